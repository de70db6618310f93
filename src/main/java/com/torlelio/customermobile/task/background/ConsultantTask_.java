/*
 * Creates a ConsultantTask for a Context, setting its context field and a ConsultantService
 * instance for that context; rebind does the same again for a new context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.ConsultantService_;

public final class ConsultantTask_
        extends ConsultantTask {

    private Context context_;

    private ConsultantTask_(Context context) {
        context_ = context;
        init_();
    }

    public static ConsultantTask_ getInstance_(Context context) {
        return new ConsultantTask_(context);
    }

    private void init_() {
        consultantService = ConsultantService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
