/*
 * Pairs a list of image strings with an int position; the list is kept by reference, and position
 * is not checked against its size.
 */
package com.torlelio.customermobile.event;

import java.util.List;

public class PhotoClickEvent {

    private List<String> images;

    private int position;

    public PhotoClickEvent(List<String> images, int position) {
        this.images = images;
        this.position = position;
    }

    public List<String> getImages() {
        return images;
    }

    public int getPosition() {
        return position;
    }
}
