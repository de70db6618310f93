/*
 * Everything a share needs. The outer item may be null, and every string inside defaults to null.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * Wrapper whose item holds what a share shows: page url, title, description, icon and the image
 * of the share dialog.
 */
public class ShareInfoBean implements Serializable {

    private ShareInfoItemBean item;

    public ShareInfoItemBean getItem() {
        return item;
    }

    /**
     * Read-only; all five fields are strings, including the two image addresses.
     */
    public static class ShareInfoItemBean implements Serializable {

        private String url;
        private String title;
        private String desc;
        private String icon;
        /**
         * Kept apart from icon; the class comment gives this image to the share dialog.
         */
        private String imageUrl;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
