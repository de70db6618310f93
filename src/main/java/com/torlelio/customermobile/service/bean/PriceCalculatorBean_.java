/*
 * Builds PriceCalculatorBean objects bound to a Context. getInstance_ returns a new object on
 * every call, so each holds its own total and flag, and rebind swaps the Context and reruns the
 * empty init_.
 */
package com.torlelio.customermobile.service.bean;

import android.content.Context;

public final class PriceCalculatorBean_
        extends PriceCalculatorBean {
    private Context context_;

    private PriceCalculatorBean_(Context context) {
        context_ = context;
        init_();
    }

    public static PriceCalculatorBean_ getInstance_(Context context) {
        return new PriceCalculatorBean_(context);
    }

    private void init_() {

    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
