/*
 * Reads and updates the gift delivery address and pages through the customers this user invited.
 */
package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class GiftService extends BaseHttpService {

    public GiftService() {

    }

    public void getGiftAddress() {

        get("/customer?m=address", null);
    }

    /**
     * The address travels as a POST form field, so this method does no URL encoding.
     */
    public void editGiftAddress(String address) {

        RequestParams params = new RequestParams();
        params.put("address", address);

        post("/customer?m=updateAddress", params);
    }

    /**
     * page is formatted in decimal into the query string.
     */
    public void getInvitedCustomerList(int page) {

        get(String.format("/customer?m=findInvite&page=%d", page), null);
    }
}
