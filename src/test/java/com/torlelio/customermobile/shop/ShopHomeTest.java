/*
 * Drives the shop home screen against a BackendStub whose goods answer holds two groups: a
 * recharge package in type 0 and an ordinary item in type 1. The test waits until the rows have
 * loaded and checks the drawn texts. It then clicks each row and inspects the Intent that the
 * activity starts next. Singletons are reset and a user is logged in before the screen is built,
 * because the shop page URL carries that user's token.
 */
package com.torlelio.customermobile.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.rowNamed;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.balance.RechargeBalanceActivity_;
import com.torlelio.customermobile.activity.shop.ShopHomeActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Shop home: the goods of each group are listed; a recharge package opens the recharge, other goods their shop page. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    /**
     * Shared by the whole class: it is started once before the tests and stopped after all of
     * them.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void listsGoodsAndOpensRechargeOrShopPage() throws Exception {
        // Reset before logging in, so a user or token left by an earlier test cannot reach this
        // screen.
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");
        // Must be registered before the activity is built, because setup() is what sends the goods
        // request.
        backend.answer("/shop?m=goods", "{\"success\":true,\"list\":["
                + "{\"typeCode\":0,\"typeName\":\"Packages\",\"list\":[{\"id\":1,\"rechargeDesc\":\"Pay 100\",\"giveDesc\":\" get 20\","
                + "\"rechargeMoney\":100,\"giveMoney\":20}]},"
                + "{\"typeCode\":1,\"typeName\":\"Goods\",\"list\":[{\"desc\":\"Eye drops\",\"priceRegion\":\"10-20\"}]}]}");
        Activity a = Robolectric.buildActivity(ShopHomeActivity_.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        // The goods arrive asynchronously, so the test loops until the "Eye drops" row exists
        // instead of reading the list right after setup().
        assertTrue(BackendTestSupport.loopUntil(() -> rowNamed(list, "Eye drops") >= 0));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Eye drops|") && drawn.contains("10-20|"));

        // The package row is found by its composed label: the prefix 【自营】, then rechargeDesc "Pay
        // 100", then giveDesc " get 20". The leading space of giveDesc yields "Pay 100 get 20".
        list.performItemClick(null, rowNamed(list, "【自营】Pay 100 get 20"), 0);
        Intent recharge = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeBalanceActivity_.class.getName(), recharge.getComponent().getClassName());
        // rechargeMoney 100 and giveMoney 20 from the answer travel as int extras; a missing extra
        // would read as the default 0 and fail here.
        assertEquals(100, recharge.getIntExtra("rechargePrice", 0));
        assertEquals(20, recharge.getIntExtra("givePrice", 0));

        list.performItemClick(null, rowNamed(list, "Eye drops"), 0);
        Intent page = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(NativeH5WebBrowserActivity_.class.getName(), page.getComponent().getClassName());
        // The token tk42 comes from logInUser above, so the page URL is tied to the logged-in
        // customer.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("?token=tk42&deviceType=android"));
        assertEquals("Goods", page.getStringExtra("title"));
    }
}
