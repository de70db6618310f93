/*
 * Subclass of GiftTask that fills in its context and a GiftService_ instance; getInstance_ builds
 * a new one per call, and rebind swaps the context and fetches the service again.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.GiftService_;

public final class GiftTask_
    extends GiftTask
{

    private Context context_;

    private GiftTask_(Context context) {
        context_ = context;
        init_();
    }

    public static GiftTask_ getInstance_(Context context) {
        return new GiftTask_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        giftService = GiftService_.getInstance_(context_);
        context = context_;
    }

}
