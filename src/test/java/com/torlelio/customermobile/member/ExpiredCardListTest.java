package com.torlelio.customermobile.member;

import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.containsText;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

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

    @Test
    public void expiredCardsFromBackendAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(ExpiredCardListActivity_.class).setup().get();

        assertTrue(loopUntil(() -> listShows(activity, "Family Gold Card")));
        assertTrue(listShows(activity, activity.getString(R.string.text_member_card_status_expired)));
    }
}
