/*
 * Adds group-management names over HospitalCommentAdapter and routes picture taps to the global
 * EventBus, so any subscriber can open the preview.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;

import com.torlelio.customermobile.event.PhotoPreviewEvent;
import com.torlelio.customermobile.model.Comment;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Comment rows: avatar, customer name, stars, evaluation date, content and the comment's pictures.
 * Tapping a picture posts a PhotoPreviewEvent with the comment's pictures and the tapped index.
 */
public class CommentListAdapter2 extends HospitalCommentAdapter {

    public CommentListAdapter2(Context context) {
        super(context);
    }

    /**
     * Same effect as addSection: both append a titled group.
     */
    public void appendItems(String title, List<Comment> comments) {
        addGroup(title, comments);
    }

    public void addSection(String title, List<Comment> comments) {
        addGroup(title, comments);
    }

    /**
     * Same effect as clearSections: both call clear() on the base.
     */
    public void resetItems() {
        clear();
    }

    public void clearSections() {
        clear();
    }

    @Override
    void onPhotoClick(List<String> images, int index) {
        // The event's constructor takes the index before the list, the opposite order to this
        // method's parameters.
        EventBus.getDefault().post(new PhotoPreviewEvent(index, images));
    }
}
