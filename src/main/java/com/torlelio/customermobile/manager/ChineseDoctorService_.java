/*
 * Builds ChineseDoctorService instances for a context; getInstance_ returns a new object on each
 * call, and init_ has nothing to fill, so rebind only stores the context.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;

public final class ChineseDoctorService_
    extends ChineseDoctorService
{
    private Context context_;

    private ChineseDoctorService_(Context context) {
        context_ = context;
        init_();
    }

    public static ChineseDoctorService_ getInstance_(Context context) {
        return new ChineseDoctorService_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
