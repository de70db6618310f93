/*
 * Carries a list of RecommendVideo entries. The reference is stored as given, so if the sender
 * changes the list after building the event, readers see those changes.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RecommendVideo;
import java.util.List;

public class RecommendVideoListEvent {

    private List<RecommendVideo> recommendVideos;

    public RecommendVideoListEvent(List<RecommendVideo> recommendVideos) {
        this.recommendVideos = recommendVideos;
    }

    public List<RecommendVideo> getRecommendVideos() {
        return recommendVideos;
    }
}
