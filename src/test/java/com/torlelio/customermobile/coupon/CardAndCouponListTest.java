/*
 * Checks the card and coupon screens against answers registered on a backend started once for the
 * class. The first test answers both the money-card and the coupon list requests and waits until
 * one activity shows rows from both. The second answers an empty card list and checks three
 * things: the list is hidden, the empty tip and history link are shown and drawn, and tapping the
 * link starts the card history screen. Each test resets singletons first so no earlier screen
 * state leaks in.
 */
package com.torlelio.customermobile.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.coupon.AllCardActivity_;
import com.torlelio.customermobile.activity.coupon.AllCardHistoryActivity_;
import com.torlelio.customermobile.activity.coupon.CouponActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Cards and coupons: the usable money cards and coupons are listed together; with no cards the empty tip and history link show. */
@RunWith(RobolectricTestRunner.class)
public class CardAndCouponListTest {

    /**
     * Shared by both tests; it is started in startBackend and stopped in stopBackend, so it lives
     * for the whole class.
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

    /** True when a row of the list shows the card name. */
    private static boolean listShows(ListView list, String name) {
        // Each row is inflated afresh. A null adapter, a null row or a row without tvCardName
        // counts as no match, so an empty list returns false.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView view = row == null ? null : (TextView) row.findViewById(R.id.tvCardName);
            if (view != null && name.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsMoneyCardsThenCoupons() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/couponAndCard?m=getMoneyCardListByUserId&valid=1", "{\"success\":true,\"list\":["
                + "{\"id\":\"c1\",\"name\":\"Gold card\",\"money\":200,\"expiredTime\":1900000000}]}");
        backend.answer("/couponAndCard?m=getCouponListByUserId&valid=1", "{\"success\":true,\"list\":["
                + "{\"id\":\"k1\",\"name\":\"Ten off\",\"face_value\":10,\"expiry_date\":1900000000}]}");
        CouponActivity_ a = Robolectric.buildActivity(CouponActivity_.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);

        // The rows arrive only after the answers are fetched, so the condition is retried through
        // loopUntil instead of checked once.
        assertTrue(BackendTestSupport.loopUntil(() -> listShows(list, "Gold card") && listShows(list, "Ten off")));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Gold card|") && drawn.contains("Ten off|"));
    }

    @Test
    public void noCardsShowsEmptyTipAndHistoryLink() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/couponAndCard?m=getMoneyCardListByUserId&valid=1", "{\"success\":true,\"list\":[]}");
        final AllCardActivity_ a = Robolectric.buildActivity(AllCardActivity_.class).setup().get();

        // Waits for the list itself to turn GONE, the sign that the empty answer has been handled,
        // before the tip and link are checked.
        assertTrue(BackendTestSupport.loopUntil(() -> a.findViewById(R.id.refreshableListview).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutEmptyTip).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutCardHistory).getVisibility());
        // Visibility alone is not enough: the tip and the history text must also be drawn in the
        // window.
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.layoutEmptyTip)));
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.tvCardHistory)));

        a.findViewById(R.id.layoutCardHistory).performClick();
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AllCardHistoryActivity_.class.getName(), started.getComponent().getClassName());
    }
}
