/*
 * Builds a ready AccountTask: getInstance_ creates a new instance on every call, init_ fills the
 * service and context fields, and rebind reruns that wiring with another context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.AccountService_;

public final class AccountTask_
    extends AccountTask
{

    private Context context_;

    private AccountTask_(Context context) {
        context_ = context;
        init_();
    }

    public static AccountTask_ getInstance_(Context context) {
        return new AccountTask_(context);
    }

    private void init_() {
        accountService = AccountService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
