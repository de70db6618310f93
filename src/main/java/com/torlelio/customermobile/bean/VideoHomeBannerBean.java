/*
 * Two independent lists for the home page video section. Each getter can return null on its own,
 * so the banner and the channel row have to be checked separately.
 */
package com.torlelio.customermobile.bean;

import com.torlelio.customermobile.model.Live;

import java.io.Serializable;
import java.util.List;

/**
 * The home page video section: the lives of the banner and the video channels. Either list is
 * null when absent.
 */
public class VideoHomeBannerBean implements Serializable {

    private List<Live> liveBannerList;
    private List<VideoChannelBean> videoChannelList;

    public List<Live> getLiveBannerList() {
        return liveBannerList;
    }

    public List<VideoChannelBean> getVideoChannelList() {
        return videoChannelList;
    }
}
