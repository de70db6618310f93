package com.torlelio.customermobile.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.balance.RechargeBalanceActivity_;
import com.torlelio.customermobile.activity.shop.ShopHomeActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.service.logic.UserService_;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Shop home: the goods of each group are listed; a recharge package opens the recharge, other goods their shop page. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The list position whose row shows the name, or -1. */
    private static int rowShowing(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView view = row == null ? null : (TextView) row.findViewById(R.id.tvName);
            if (view != null && name.equals(view.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsGoodsAndOpensRechargeOrShopPage() throws Exception {
        BackendTestSupport.resetSingletons();
        UserService users = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId(42);
        users.saveUser(user);
        users.saveToken("tk42");
        users.setIsLogin(true);
        backend.answer("/shop?m=goods", "{\"success\":true,\"list\":["
                + "{\"typeCode\":0,\"typeName\":\"Packages\",\"list\":[{\"id\":1,\"rechargeDesc\":\"Pay 100\",\"giveDesc\":\" get 20\","
                + "\"rechargeMoney\":100,\"giveMoney\":20}]},"
                + "{\"typeCode\":1,\"typeName\":\"Goods\",\"list\":[{\"desc\":\"Eye drops\",\"priceRegion\":\"10-20\"}]}]}");
        Activity a = Robolectric.buildActivity(ShopHomeActivity_.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(list, "Eye drops") >= 0));

        list.performItemClick(null, rowShowing(list, "【自营】Pay 100 get 20"), 0);
        Intent recharge = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeBalanceActivity_.class.getName(), recharge.getComponent().getClassName());
        assertEquals(100, recharge.getIntExtra("rechargePrice", 0));
        assertEquals(20, recharge.getIntExtra("givePrice", 0));

        list.performItemClick(null, rowShowing(list, "Eye drops"), 0);
        Intent page = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(NativeH5WebBrowserActivity_.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("?token=tk42&deviceType=android"));
        assertEquals("Goods", page.getStringExtra("title"));
    }
}
