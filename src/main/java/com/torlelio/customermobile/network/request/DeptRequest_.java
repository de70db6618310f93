/*
 * Wraps DeptRequest with a stored Context. init_ sets nothing, so getInstance_ and rebind only
 * record the Context they are given.
 */
package com.torlelio.customermobile.network.request;

import android.content.Context;

public final class DeptRequest_
        extends DeptRequest {
    private Context context_;

    private DeptRequest_(Context context) {
        context_ = context;
        init_();
    }

    public static DeptRequest_ getInstance_(Context context) {
        return new DeptRequest_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
