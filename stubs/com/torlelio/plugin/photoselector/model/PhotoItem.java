// Stand-in for the product's own plugin module (not in the first commit).
package com.torlelio.plugin.photoselector.model;

/**
 * Photo of the plugin screens: a path (local file or url) with an optional title that the
 * preview shows. It is a PhotoModel, so callers of either type read the same "photos" result.
 */
public class PhotoItem extends PhotoModel {

    private String title;

    public PhotoItem(String path) {
        super(path);
    }

    public String getPath() {
        return getOriginalPath();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
