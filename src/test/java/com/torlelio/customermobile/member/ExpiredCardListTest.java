package com.torlelio.customermobile.member;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.member.ExpiredCardListActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member cards: the expired cards the backend lists are shown, each with its name and expired status. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredCardListTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/customer?m=expireMemberCardList", "{\"success\":true,\"list\":[{\"cardId\":5,"
                + "\"name\":\"Family Gold Card\",\"body\":\"12 visits\",\"time\":\"2025-12-31\",\"status\":1,\"price\":99}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static boolean listShows(Activity activity, String text) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (containsText(adapter.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Loops the main looper until the condition holds or 5 s pass. */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return done.call();
    }

    @Test
    public void expiredCardsFromBackendAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(ExpiredCardListActivity_.class).setup().get();

        assertTrue(waitFor(() -> listShows(activity, "Family Gold Card")));
        assertTrue(listShows(activity, activity.getString(R.string.text_member_card_status_expired)));
    }
}
