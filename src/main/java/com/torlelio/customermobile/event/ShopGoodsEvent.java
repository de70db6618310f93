/*
 * Carries a list of ShopGoods by reference, neither copied nor checked, so an empty or null list
 * reaches readers exactly as sent.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ShopGoods;
import java.util.List;

public class ShopGoodsEvent {

    private List<ShopGoods> goodsList;

    public ShopGoodsEvent(List<ShopGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public List<ShopGoods> getGoodsList() {
        return goodsList;
    }
}
