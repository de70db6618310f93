/*
 * Wraps one CommentTag, which the getter returns unchanged, null included.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.CommentTag;

public class CommentTagEvent {

    private CommentTag tag;

    public CommentTagEvent(CommentTag tag) {
        this.tag = tag;
    }

    public CommentTag getTag() {
        return tag;
    }
}
