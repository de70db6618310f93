/*
 * Holds a list of banners. Each banner has an image URL, a title, a summary, a canShare flag and a
 * jump target given as jumpType plus jumpVal. The bean stores these values as given; it does not
 * decide how jumpType gives meaning to jumpVal, and every field is 0 or null until set.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class BannerListBean implements Serializable {

    private List<BannerBean> list;

    public List<BannerBean> getList() {
        return list;
    }

    public void setList(List<BannerBean> list) {
        this.list = list;
    }

    public static class BannerBean implements Serializable {

        /**
         * canShare is an int rather than a boolean, so callers compare it to a number, and nothing
         * limits it to 0 or 1.
         */
        private int canShare;
        private String imgUrl;
        private int jumpType;
        /**
         * jumpVal is a string whatever jumpType is, so a numeric target arrives as text and the
         * caller has to parse it.
         */
        private String jumpVal;
        private String summary;
        private String title;

        public int getCanShare() {
            return canShare;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpVal() {
            return jumpVal;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public void setCanShare(int canShare) {
            this.canShare = canShare;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpVal(String jumpVal) {
            this.jumpVal = jumpVal;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
