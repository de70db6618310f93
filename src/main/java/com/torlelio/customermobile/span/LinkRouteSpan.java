/*
 * Click span that holds one link text. A tap posts that link on the default EventBus and does
 * nothing else.
 */
package com.torlelio.customermobile.span;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torlelio.customermobile.event.OpenChatLinkEvent;

import de.greenrobot.event.EventBus;

/**
 * Link in a chat message. A tap posts OpenChatLinkEvent with the link, so the chat screen opens
 * it the same way as a tapped link card.
 */
public class LinkRouteSpan extends ClickableSpan {

    private final String url;

    public LinkRouteSpan(Context context, String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // Fires on every tap; the span itself neither opens nor checks the url and sends it
        // exactly as it was given.
        EventBus.getDefault().post(new OpenChatLinkEvent(url));
    }
}
