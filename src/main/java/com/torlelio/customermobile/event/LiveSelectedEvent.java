/*
 * Carries a Live, a Video detail for it and an int type, all fixed at construction.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.Video;

public class LiveSelectedEvent {

    private Live live;
    /**
     * Typed as Video although named liveDetail; getLiveDetail returns this Video object.
     */
    private Video liveDetail;
    private int type;

    public LiveSelectedEvent(Live live, Video liveDetail, int type) {
        this.live = live;
        this.liveDetail = liveDetail;
        this.type = type;
    }

    public Live getLive() {
        return live;
    }

    public Video getLiveDetail() {
        return liveDetail;
    }

    public int getType() {
        return type;
    }
}
