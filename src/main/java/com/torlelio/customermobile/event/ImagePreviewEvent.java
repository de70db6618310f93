/*
 * Carries a start position and a list of image strings; the list is stored by reference, without
 * copying.
 */
package com.torlelio.customermobile.event;

import java.util.List;

public class ImagePreviewEvent {

    private int position;

    private List<String> images;

    public ImagePreviewEvent(int position, List<String> images) {
        this.position = position;
        this.images = images;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Returns the same list as getImages, since both getters read the one images field.
     */
    public List<String> getUrls() {
        return images;
    }
}
