/*
 * Checks the member card recharge flow against a BackendStub. The card from the launch intent is
 * drawn, and choosing Alipay then pressing pay posts a recharge form. With the PayTask result
 * status set beforehand, the result screen then opens. One stub serves the whole class, singletons
 * and the logged-in user are reset before each test, and the PayTask status is reset after it.
 */
package com.torlelio.customermobile.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.member.RechargeMemberCardActivity_;
import com.torlelio.customermobile.activity.member.RechargeMemberCardResultActivity_;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Member card recharge: the card is shown, pay posts the recharge, and a paid Alipay order opens the result page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeMemberCardTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void logIn() throws Exception {
        // Singleton state left by an earlier test is cleared before the user is logged in, so each
        // test starts from the same session.
        BackendTestSupport.resetSingletons();
        User user = new User();
        user.setChangeSupport(new java.beans.PropertyChangeSupport(user));
        user.setId(42);
        user.setName("Holder");
        logInUser(user, "tk42");
    }

    @After
    public void unpaid() {
        // PayTask's result status is static, so without this reset a status set in one test would
        // carry into the next one.
        PayTask.setResultStatus("6001");
    }

    @Test
    public void alipayRechargeIsPostedAndAPaidOrderOpensTheResult() throws Exception {
        // Registered before the screen exists, so the post made after the pay click finds its
        // answer.
        backend.answer("/recharge?m=rechargePay", "{\"success\":true,\"item\":{\"payInfo\":\"pay-info\"}}");
        PayTask.setResultStatus("9000");
        MemberCard card = new MemberCard();
        card.setName("Gold card");
        card.setPrice(365);
        card.setType(2);
        card.setTime("1 year");
        Intent intent = RechargeMemberCardActivity_.intent(RuntimeEnvironment.getApplication()).memberCard(card).get();
        final Activity activity = Robolectric.buildActivity(RechargeMemberCardActivity_.class, intent).setup().get();
        assertEquals("Gold card", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        // The needed-pay label is the price 365 with a ¥ prefix and no decimals.
        assertEquals("¥365", ((TextView) activity.findViewById(R.id.tvNeedPay)).getText().toString());
        String drawn = BackendTestSupport.drawnTexts(activity.getWindow().getDecorView());
        // Unlike the getText checks above, drawn and drawnTexts look at what the window actually
        // draws, so a view holding the text while not drawn would fail here.
        assertTrue(drawn, drawn.contains("Gold card|") && drawn.contains("¥365|"));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layoutPayViaAlipay)));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.btnPay)));

        activity.findViewById(R.id.layoutPayViaAlipay).performClick();
        activity.findViewById(R.id.btnPay).performClick();
        // The post is not recorded by the time the click returns, so the loop runs until the stub
        // has it.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/recharge?m=rechargePay") != null));
        BackendStub.Request pay = backend.lastRequest("/recharge?m=rechargePay");
        assertEquals("Holder", pay.form().get("name"));
        // Each form value traces back to the setup: name from the logged-in user, amount 365 from
        // the card's price and cardType 2 from its type; payType and rechargeType are not set by
        // the test.
        assertEquals("5", pay.form().get("payType"));
        assertEquals("365", pay.form().get("amount"));
        assertEquals("1", pay.form().get("rechargeType"));
        assertEquals("2", pay.form().get("cardType"));

        final ShadowActivity shadow = shadowOf(activity);
        // The result screen is started for a result only after the pay step completes, so it is
        // waited for as well.
        assertTrue(BackendTestSupport.loopUntil(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult result = shadow.getNextStartedActivityForResult();
        assertEquals(RechargeMemberCardResultActivity_.class.getName(), result.intent.getComponent().getClassName());
        assertEquals(10028, result.requestCode);
        assertTrue(result.intent.getBooleanExtra("paySuccess", false));
    }
}
