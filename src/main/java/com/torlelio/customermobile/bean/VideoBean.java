/*
 * One recorded video, wrapped in item. To reach the play address, callers read
 * getItem().getSdMp4Url(), and item may be null.
 */
package com.torlelio.customermobile.bean;

import com.torlelio.customermobile.model.RecommendVideo;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper whose item holds a recorded video: its play url, theme description and the videos
 * recommended with it.
 */
public class VideoBean implements Serializable {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    /**
     * Read-only; the list of recommended videos may be null as well as empty.
     */
    public static class ItemBean implements Serializable {

        /**
         * The address of the standard-definition MP4 file to play.
         */
        private String sdMp4Url;
        private String themeDesc;
        private List<RecommendVideo> recommendVideoList;

        public String getSdMp4Url() {
            return sdMp4Url;
        }

        public String getThemeDesc() {
            return themeDesc;
        }

        public List<RecommendVideo> getRecommendVideoList() {
            return recommendVideoList;
        }
    }
}
