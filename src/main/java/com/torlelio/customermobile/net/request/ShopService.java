/*
 * Requests the goods of the shop home page and posts them as one ShopGoodsEvent on the default
 * EventBus. Callers get the result only through that event.
 */
package com.torlelio.customermobile.net.request;

import android.content.Context;

import com.torlelio.customermobile.event.ShopGoodsEvent;
import com.torlelio.customermobile.model.ShopGoods;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The goods of the shop home page; posts ShopGoodsEvent.
 */
@EBean
public class ShopService extends BaseHttpService {

    @RootContext
    Context context;

    public void loadGoods() {
        // The handler is set before get is called, so this request's reply is handled by it.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // When the reply has no list array, optJSONArray passes null to
                // ShopGoods.parseShopGoodsList.
                EventBus.getDefault().post(new ShopGoodsEvent(ShopGoods.parseShopGoodsList(response.optJSONArray("list"))));
            }
        });
        get("/shop?m=goods", null);
    }

}
