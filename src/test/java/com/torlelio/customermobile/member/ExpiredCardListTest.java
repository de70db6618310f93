/*
 * Checks that the expired member card screen shows what the backend sends. One stub backend serves
 * the whole class and is told in advance how to answer the expired-card path. The test then opens
 * the screen, waits for that card's name and looks for the expired status text in the same list.
 */
package com.torlelio.customermobile.member;

import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.app.Activity;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Member cards: the expired cards the backend lists are shown, each with its name and expired status. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExpiredCardListTest {

    /**
     * Started before the first test and stopped after the last, so every answer for this class
     * goes through this one instance.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // The reply holds a single card, so any row the list draws can only come from it.
        backend.answer("/customer?m=expireMemberCardList", "{\"success\":true,\"list\":[{\"cardId\":5,"
                + "\"name\":\"Family Gold Card\",\"body\":\"12 visits\",\"time\":\"2025-12-31\",\"status\":1,\"price\":99}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void expiredCardsFromBackendAreListed() throws Exception {
        // Singletons are reset before the screen is built, so state left by other test classes
        // cannot reach this screen.
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(ExpiredCardListActivity_.class).setup().get();

        final View list = activity.findViewById(R.id.list_view);
        // Loading finishes after setup returns, so the test polls until the name is drawn; the
        // trailing '|' makes the match end where a drawn text ends, not inside a longer one.
        assertTrue(loopUntil(() -> drawnTexts(list).contains("Family Gold Card|")));
        String drawn = drawnTexts(list);
        assertTrue(drawn, drawn.contains(activity.getString(R.string.text_member_card_status_expired) + "|"));
    }
}
