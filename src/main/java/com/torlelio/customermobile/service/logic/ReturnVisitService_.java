/*
 * Creates ReturnVisitService objects for a Context; each getInstance_ call makes a new one, and
 * init_ has nothing to set, so rebind only replaces the stored Context.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

public final class ReturnVisitService_
        extends ReturnVisitService {
    private Context context_;

    private ReturnVisitService_(Context context) {
        context_ = context;
        init_();
    }

    public static ReturnVisitService_ getInstance_(Context context) {
        return new ReturnVisitService_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
