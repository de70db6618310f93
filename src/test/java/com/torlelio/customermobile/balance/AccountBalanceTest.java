/*
 * Verifies that the account balance screen loads the customer's fund and the recharge discount
 * list from a stub backend and draws the balance and each offer. It also checks that the bonus
 * text is hidden for an offer without one, and that a tapped offer starts the recharge screen with
 * its amounts. One stub server lives for the whole class. The test registers canned JSON answers,
 * builds the activity, and polls until the list shows the wanted row before it checks the drawn
 * text and the started intent.
 */
package com.torlelio.customermobile.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.balance.AccountBalanceActivity_;
import com.torlelio.customermobile.activity.balance.RechargeBalanceActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Account balance: the recharge amounts the backend offers are listed, and a tap opens the recharge for one. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceTest {

    /**
     * Shared by every test in the class; it is started once before them all and stopped once
     * after.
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

    /** The list position whose row shows the text in the view id, or -1. */
    private static int rowShowing(ListView list, int id, String text) {
        ListAdapter adapter = list.getAdapter();
        // Each row is built afresh through getView with no recycled view. A null adapter, a null
        // row or a row without the view id counts as no match rather than a failure, so callers
        // can poll this before the data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView view = row == null ? null : (TextView) row.findViewById(id);
            if (view != null && view.getText().toString().contains(text)) {
                // The adapter index is passed through BackendTestSupport.position before it is
                // returned, because performItemClick and rowView below are given this result.
                return BackendTestSupport.position(list, i);
            }
        }
        return -1;
    }

    @Test
    public void listsRechargeAmountsAndOpensTheRechargeOfOne() throws Exception {
        // Runs before the answers are registered and the activity is built, so the screen starts
        // from freshly reset singletons.
        BackendTestSupport.resetSingletons();
        backend.answer("/customer?m=getCustomerFund", "{\"success\":true,\"item\":{\"balance\":30.5}}");
        backend.answer("/recharge?m=rechargeDiscountList", "{\"success\":true,\"list\":["
                + "{\"id\":1,\"rechargeMoney\":100,\"rechargeDesc\":\"Top up 100\",\"giveMoney\":0,\"giveDesc\":\"\"},"
                + "{\"id\":2,\"rechargeMoney\":500,\"rechargeDesc\":\"Top up 500\",\"giveMoney\":50,\"giveDesc\":\"50 on top\"}]}");
        AccountBalanceActivity_ a = Robolectric.buildActivity(AccountBalanceActivity_.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(list, R.id.tvRechargeDesc, "Top up 500") >= 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutRechargeAmountInfo).getVisibility());
        // the balance counts up to its value, and the amounts are drawn below it
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("30.50|") && drawn.contains("Top up 100|") && drawn.contains("Top up 500|")
                && drawn.contains("50 on top|"));

        int row = rowShowing(list, R.id.tvRechargeDesc, "Top up 500");
        // The offer whose giveMoney is 0 must have its bonus description view GONE, not merely
        // empty.
        assertEquals(View.GONE, BackendTestSupport.rowView(list, rowShowing(list, R.id.tvRechargeDesc, "Top up 100"))
                .findViewById(R.id.tvGiveDesc).getVisibility());

        // The tapped offer's rechargeMoney 500 and giveMoney 50 must arrive as int extras, and the
        // 30.5 balance as a double extra.
        list.performItemClick(null, row, 0);
        // Looks only at activities started for a result, so the recharge screen has to be opened
        // that way for this record to hold it.
        Intent started = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertNotNull(started);
        assertEquals(RechargeBalanceActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(500, started.getIntExtra("rechargePrice", 0));
        assertEquals(50, started.getIntExtra("givePrice", 0));
        assertEquals(30.5, started.getDoubleExtra("currentBalance", 0), 0.001);
    }
}
