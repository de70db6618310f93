/*
 * Subclass of WxPayTask that fills the wallet service, order service and root context from one
 * Context; rebind reruns that setup so both services are fetched for the new Context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.OrderService_;
import com.torlelio.customermobile.service.http.WalletService_;

public final class WxPayTask_
    extends WxPayTask
{

    private Context context_;

    private WxPayTask_(Context context) {
        context_ = context;
        init_();
    }

    public static WxPayTask_ getInstance_(Context context) {
        return new WxPayTask_(context);
    }

    private void init_() {
        walletService = WalletService_.getInstance_(context_);
        orderService = OrderService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
