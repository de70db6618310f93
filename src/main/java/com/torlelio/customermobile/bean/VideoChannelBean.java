/*
 * A read-only pair; image is an address string, not a loaded image.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * A video channel of the home page: id and its image url.
 */
public class VideoChannelBean implements Serializable {

    private int id;
    private String image;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
