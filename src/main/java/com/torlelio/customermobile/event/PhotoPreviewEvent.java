/*
 * Carries a position and a list of photo strings. getPhotos, getUrls and getImages all return the
 * same list reference, so a reader sees identical data whichever name it uses.
 */
package com.torlelio.customermobile.event;

import java.util.List;

public class PhotoPreviewEvent {

    private int position;

    private List<String> photos;

    public PhotoPreviewEvent(int position, List<String> photos) {
        this.position = position;
        this.photos = photos;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<String> getUrls() {
        return photos;
    }

    public List<String> getImages() {
        return photos;
    }
}
