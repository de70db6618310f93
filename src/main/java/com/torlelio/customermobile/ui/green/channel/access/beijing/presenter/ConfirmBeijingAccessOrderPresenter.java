/*
 * Reuses all of GreenChannelServicePresenter's request and view handling for the Beijing access
 * page. The only addition is submitOrder, which sends the case text through the parent's protected
 * createOrder.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing.presenter;

import android.content.Context;

import com.torlelio.customermobile.ui.green.channel.access.beijing.contract.ConfirmBeijingAccessOrderContract;
import com.torlelio.customermobile.ui.green.channel.presenter.GreenChannelServicePresenter;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class ConfirmBeijingAccessOrderPresenter extends GreenChannelServicePresenter implements ConfirmBeijingAccessOrderContract.Presenter {

    @Inject
    public ConfirmBeijingAccessOrderPresenter(Context context) {
        super(context);
    }

    @Override
    public void submitOrder(int serviceType, String customerName, String customerMobile, String validCode, String _case) {
        // The public four-argument createOrder sends null for the case; this call passes the
        // caller's case text to the same order request.
        createOrder(serviceType, customerName, customerMobile, validCode, _case);
    }
}
