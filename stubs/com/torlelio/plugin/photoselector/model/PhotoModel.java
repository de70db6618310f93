// Stand-in for the product's own plugin module (not in the first commit).
package com.torlelio.plugin.photoselector.model;

import java.io.Serializable;

/**
 * A photo handed to or returned by the photo selector: a local file path or an http(s) url.
 */
public class PhotoModel implements Serializable {

    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
