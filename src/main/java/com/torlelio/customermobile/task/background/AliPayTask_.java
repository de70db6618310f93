/*
 * Wraps AliPayTask so it can be built from a Context: getInstance_ returns a new instance on each
 * call, and init_ fills the inherited wallet service, order service and context fields.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.OrderService_;
import com.torlelio.customermobile.service.http.WalletService_;

public final class AliPayTask_
    extends AliPayTask
{

    private Context context_;

    private AliPayTask_(Context context) {
        context_ = context;
        init_();
    }

    public static AliPayTask_ getInstance_(Context context) {
        return new AliPayTask_(context);
    }

    private void init_() {
        walletService = WalletService_.getInstance_(context_);
        orderService = OrderService_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps the stored context and runs init_ again, so both services are fetched anew for the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
