/*
 * Builds ConfirmPayHelperBean objects bound to a Context. getInstance_ makes a new object on every
 * call and never returns a shared one, and rebind swaps the stored Context and reruns the empty
 * init_.
 */
package com.torlelio.customermobile.service.bean;

import android.content.Context;

public final class ConfirmPayHelperBean_
        extends ConfirmPayHelperBean {
    private Context context_;

    private ConfirmPayHelperBean_(Context context) {
        context_ = context;
        init_();
    }

    public static ConfirmPayHelperBean_ getInstance_(Context context) {
        return new ConfirmPayHelperBean_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
