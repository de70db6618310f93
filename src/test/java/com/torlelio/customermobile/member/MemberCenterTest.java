/*
 * Drives two member screens against a stub backend that is started once for the class. The
 * class-level answers make the user a non-member (status 0) with no privileges and one card on
 * sale at 300. The first test waits for the pay button to show that price, then checks that paying
 * with no name entered is refused with a toast and no new screen. The second test registers its
 * own card-list answers and opens the member screen of a VIP.
 */
package com.torlelio.customermobile.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.member.MemberCenterActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Member center of a non-member: the cards on sale come from the backend, and paying without a name is refused. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/customer?m=memberStatus", "{\"success\":true,\"item\":{\"status\":0}}");
        backend.answer("/customer?m=memberPrivileges", "{\"success\":true,\"list\":[]}");
        backend.answer("/customer?m=memberCardGoods", "{\"success\":true,\"list\":[{\"cardType\":2,"
                + "\"cardName\":\"Gold\",\"price\":300}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void cardsAreShownAndAnEmptyNameIsRefused() throws Exception {
        BackendTestSupport.resetSingletons();
        // Each test starts from reset singletons and a logged-in user with id 42, with null as the
        // second argument.
        logInUser(42, null);

        final Activity activity = Robolectric.buildActivity(MemberCenterActivity_.class).setup().get();
        final TextView pay = (TextView) activity.findViewById(R.id.tvPay);
        // The expected label is the pay string formatted with 300, the price from the
        // memberCardGoods answer, so waiting for it proves the goods reply reached the button.
        final String payText = activity.getString(R.string.text_pay_member_card, 300);
        assertTrue(BackendTestSupport.loopUntil(() -> payText.equals(pay.getText().toString())));
        String drawn = BackendTestSupport.drawnTexts(activity.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Gold|") && drawn.contains(payText + "|"));

        // No name was typed, so the click must stop at validation: the latest toast is the
        // invalid-name tip and no activity is started.
        pay.performClick();
        assertEquals(activity.getString(R.string.tip_edit_name_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMembersCardsAndItsRechargeAreShown() throws Exception {
        BackendTestSupport.resetSingletons();
        logInUser(42, null);
        // These answers are registered inside this test, on top of the class-level ones; isVip 1
        // marks the user as a member.
        backend.answer("/customer?m=memberCardList", "{\"success\":true,\"item\":{\"info\":{\"isVip\":1},"
                + "\"cardList\":[{\"cardId\":1,\"name\":\"Family card\",\"status\":1,\"time\":\"1 year\"}]}}");
        backend.answer("/customer?m=expireMemberCardList", "{\"success\":true,\"list\":[{\"cardId\":2,\"name\":\"Old card\"}]}");
        final Activity activity = Robolectric.buildActivity(com.torlelio.customermobile.activity.member.MemberActivity_.class).setup().get();
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains("Family card|")));
        // With a member card and an expired card in the replies, the recharge link and the
        // expired-cards section are drawn, and the not-logged-in view is not.
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.tvReRechargeMemberCard)));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layoutExpiredCards)));
        assertTrue(!BackendTestSupport.drawn(activity.findViewById(R.id.tvUnLogin)));
    }
}
