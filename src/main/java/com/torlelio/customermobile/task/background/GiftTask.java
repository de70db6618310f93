/*
 * Loads and saves the gift delivery address and lists invited customers. Each method puts a
 * JsonHttpResponseHandler on the shared giftService and then issues the request. A success posts
 * an event on the default EventBus, while an error shows the server's failDesc as a short toast
 * through the injected context. The three methods differ only in the request made and the event
 * built from the reply.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.Toast;

import com.torlelio.customermobile.event.EditGiftAddressEvent;
import com.torlelio.customermobile.event.GetGiftAddressEvent;
import com.torlelio.customermobile.event.GetInvitedCustomersEvent;
import com.torlelio.customermobile.model.InvitedCustomer;
import com.torlelio.customermobile.service.http.GiftService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class GiftTask {
    @RootContext
    Context context;
    @Bean
    GiftService giftService;

    public void getGiftAddress() {
        giftService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // optString returns an empty string rather than null when address is
                        // missing, so subscribers get a non-null string.
                        EventBus.getDefault().post(new GetGiftAddressEvent(response.optString("address")));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        // failDesc is shown as is; errorCode and the error body are not used.
                        Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        giftService.getGiftAddress();
    }

    public void editGiftAddress(String address) {
        giftService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The event carries no data, and the address that was sent is not echoed
                        // back to subscribers.
                        EventBus.getDefault().post(new EditGiftAddressEvent());
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(context,failDesc,Toast.LENGTH_SHORT).show();
                    }
                }
        );
        giftService.editGiftAddress(address);
    }

    public void getInvitedCustomerList(int page) {
        giftService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // page is passed through unchanged, and the reply's list array is parsed
                        // into InvitedCustomer items before posting.
                        EventBus.getDefault().post(new GetInvitedCustomersEvent(InvitedCustomer.parseInvitedCustomerList(response.optJSONArray("list"))));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(context,failDesc,Toast.LENGTH_SHORT).show();
                    }
                }
        );
        giftService.getInvitedCustomerList(page);
    }

}
