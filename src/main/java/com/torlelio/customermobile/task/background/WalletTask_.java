/*
 * Subclass of WalletTask that supplies its wallet service and root context from a given Context;
 * rebind swaps the context and fetches the service again for it.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.WalletService_;

public final class WalletTask_
    extends WalletTask
{

    private Context context_;

    private WalletTask_(Context context) {
        context_ = context;
        init_();
    }

    public static WalletTask_ getInstance_(Context context) {
        return new WalletTask_(context);
    }

    private void init_() {
        walletService = WalletService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
