package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

public class CommentEvent {

    private Doctor data;

    public CommentEvent(Doctor data) {
        this.data = data;
    }

    public Doctor getData() {
        return data;
    }
}
