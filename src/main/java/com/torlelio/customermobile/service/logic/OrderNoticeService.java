/*
 * Tracks which order notices the user has read, plus a flag saying whether home content needs
 * refreshing, in the private SharedPreferences file "home_remind". The read list is kept as a JSON
 * array under "readed_order_notice" and converted by OrderNoticeReaded. getReadedOrderNoticeList
 * parses it, isReadedOrderNotice and setOrderNoticeReaded look up or add one order by id, and
 * updateReadedOrderNoticeData rewrites the list from a batch of orders.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.model.OrderNoticeReaded;

import java.util.ArrayList;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.json.JSONArray;
import org.json.JSONException;

@EBean
public class OrderNoticeService {

    @App
    protected ApplicationContext applicationContext;

    private final static String NAME = "home_remind";

    public boolean isNeedUpdateHomeContent() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Defaults to true, so home content counts as needing an update until the flag is set
        // false.
        return sharedPreferences.getBoolean("update_home_content", true);
    }

    public void setNeedUpdateHomeContent(boolean isNeed) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("update_home_content", isNeed);
        editor.commit();
    }

    public ArrayList<OrderNoticeReaded> getReadedOrderNoticeList() {
        ArrayList<OrderNoticeReaded> list = null;
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String readedOrderStr = sharedPreferences.getString("readed_order_notice", "");
        // The list stays null when nothing is stored or the text is not a valid JSON array, since
        // the JSONException is swallowed.
        try {
            JSONArray jsonArray = new JSONArray(readedOrderStr);
            list = OrderNoticeReaded.parseOrderList(jsonArray);
        } catch (JSONException e) {
        }
        return list;
    }

    public boolean isReadedOrderNotice(final OrderDetail order) {
        ArrayList<OrderNoticeReaded> orderNoticeReadeds = getReadedOrderNoticeList();
        boolean result = false;
        // A null list means no order is marked read; matching compares order ids with equals.
        for (int i = 0; orderNoticeReadeds != null && i < orderNoticeReadeds.size(); i++) {
            if (order.getId().equals(orderNoticeReadeds.get(i).getOrderId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setOrderNoticeReaded(final OrderDetail order) {
        ArrayList<OrderNoticeReaded> orderNoticeReadeds = getReadedOrderNoticeList();
        // Only an existing, parseable list is extended; when getReadedOrderNoticeList returns null
        // nothing is written, so the first entries come from updateReadedOrderNoticeData.
        if (orderNoticeReadeds != null) {
            for (int i = 0; i < orderNoticeReadeds.size(); i ++) {
                // An id already in the list ends the call without writing, so entries are not
                // duplicated.
                if (order.getId().equals(orderNoticeReadeds.get(i).getOrderId())) {
                    return;
                }
            }
            OrderNoticeReaded orderNoticeReaded = new OrderNoticeReaded();
            orderNoticeReaded.setOrderId(order.getId());
            orderNoticeReadeds.add(orderNoticeReaded);
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("readed_order_notice", OrderNoticeReaded.parseJSONArrayString(orderNoticeReadeds));
            editor.commit();
        }
    }

    public void updateReadedOrderNoticeData(final ArrayList<OrderDetail> orderList) {
        // An empty batch leaves the stored list untouched.
        if (orderList.size() == 0) {
            return;
        }

        // The new list holds only orders in this batch whose isReaded is true and replaces the
        // stored one, so ids missing from the batch are dropped; orders 1 and 2 with only 2 read
        // store just 2.
        ArrayList<OrderNoticeReaded> orderNoticeReadedList = new ArrayList<OrderNoticeReaded>();
        for (int i = 0; i < orderList.size(); i ++) {
            if (orderList.get(i).isReaded()) {
                OrderNoticeReaded item = new OrderNoticeReaded();
                item.setOrderId(orderList.get(i).getId());
                orderNoticeReadedList.add(item);
            }
        }
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("readed_order_notice", OrderNoticeReaded.parseJSONArrayString(orderNoticeReadedList));
        editor.commit();
    }

}
