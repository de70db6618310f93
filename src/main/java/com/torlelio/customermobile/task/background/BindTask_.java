/*
 * Creates a BindTask for a Context. init_ runs from the constructor and from rebind; it fetches
 * the BindService for that context and copies the context into the inherited field.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.BindService_;

public final class BindTask_
    extends BindTask
{

    private Context context_;

    private BindTask_(Context context) {
        context_ = context;
        init_();
    }

    public static BindTask_ getInstance_(Context context) {
        return new BindTask_(context);
    }

    private void init_() {
        bindService = BindService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
