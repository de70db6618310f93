// Stand-in for the product's own plugin module (not in the first commit).
package com.torlelio.plugin.event;

/**
 * Posted by the photo preview when the user deletes a photo; filePath is the photo's path.
 */
public class RemoveImageEvent {

    private String filePath;

    public RemoveImageEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
