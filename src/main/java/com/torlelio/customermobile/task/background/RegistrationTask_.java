/*
 * Creates a RegistrationTask bound to a context, filling its registrationService and context
 * fields through init_. init_ runs at construction and again on rebind, so a new context also gets
 * a service looked up for it.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.RegistrationService_;

public final class RegistrationTask_
        extends RegistrationTask {

    private Context context_;

    private RegistrationTask_(Context context) {
        context_ = context;
        init_();
    }

    public static RegistrationTask_ getInstance_(Context context) {
        return new RegistrationTask_(context);
    }

    private void init_() {
        registrationService = RegistrationService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
