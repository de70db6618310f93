/*
 * Drives the insurance order screens under Robolectric against one local backend stub. Each test
 * registers canned JSON answers for the paths it expects, builds the activity, and pumps the main
 * looper until the expected row or text is drawn. It then checks what reached the backend and
 * which activity was started next. The same stub serves every test in the class, so each test
 * first calls resetSingletons to keep cached app state from an earlier test out of its own run.
 */
package com.torlelio.customermobile.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.insurance.AlipayWebActivity_;
import com.torlelio.customermobile.activity.insurance.InsuranceOrderActivity_;
import com.torlelio.customermobile.activity.insurance.PayInsuranceOrderActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Insurance orders: the unpaid tab offers pay on its orders; paying goes through the Alipay page and a failed check says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InsuranceOrderTest {

    /**
     * Started once before the first test and stopped after the last, so every test talks to the
     * same stub.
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

    /** The row of a pager page's list that draws the product name, or null. */
    private static View rowShowing(ViewGroup pager, String name) {
        // Each pager child is one inflated page; a page without list_view gives null, and the
        // inner loop's null check skips it instead of failing.
        for (int p = 0; p < pager.getChildCount(); p++) {
            ListView list = (ListView) pager.getChildAt(p).findViewById(R.id.list_view);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView view = (TextView) list.getChildAt(i).findViewById(R.id.tvProductName);
                // contentEquals compares the CharSequence from getText directly; the drawn check
                // must also hold, so a row that exists but is not drawn does not match.
                if (view != null && name.contentEquals(view.getText()) && BackendTestSupport.drawn(view)) {
                    // Returns the whole row, not the name view, so the caller can find that row's
                    // own pay button.
                    return list.getChildAt(i);
                }
            }
        }
        // Null while the list is still loading as well as when no row matches; loopUntil keeps
        // polling on that null.
        return null;
    }

    @Test
    public void unpaidTabListsOrdersWithPay() throws Exception {
        BackendTestSupport.resetSingletons();
        // The unpaid tab asks with status=0. The single order's id 31 is what the pay click later
        // hands on as the orderId extra.
        backend.answer("/insurance?m=orders&status=0", "{\"success\":true,\"list\":[{\"id\":31,"
                + "\"insuranceName\":\"Surgery cover\",\"price\":99,\"status\":0}]}");
        Activity a = Robolectric.buildActivity(InsuranceOrderActivity_.class).setup().get();
        final ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewPager);
        // The row appears only after the stubbed answer is handled, so the looper is pumped until
        // then; assertTrue turns a false from loopUntil into a failure.
        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(pager, "Surgery cover") != null));
        // Checks the status parameter the activity actually sent, apart from the key the answer
        // was registered under.
        assertEquals("0", backend.lastRequest("/insurance?m=orders").param("status"));
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.tvTab_0)) && BackendTestSupport.drawn(a.findViewById(R.id.tvTab_2)));

        View pay = rowShowing(pager, "Surgery cover").findViewById(R.id.btnPay);
        assertTrue(BackendTestSupport.drawn(pay));
        pay.performClick();
        // Null here would mean the click started nothing, which the next assertion reports.
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PayInsuranceOrderActivity_.class.getName(), started.getComponent().getClassName());
        // The JSON number 31 reaches the pay screen as the string extra "31".
        assertEquals("31", started.getStringExtra("orderId"));
    }

    @Test
    public void alipayPaymentThatIsNotMadeShowsFailure() throws Exception {
        BackendTestSupport.resetSingletons();
        // Three answers drive the flow: the detail fills the screen, the pay POST returns the web
        // page url, and the status check answers status 0, which must end as a failure.
        backend.answer("/insurance?m=orderDetail&orderId=31", "{\"success\":true,\"item\":{\"productName\":\"Surgery cover\","
                + "\"price\":99,\"originalPrice\":120,\"cycle\":\"1 year\",\"hospitalName\":\"City Hospital\"}}");
        backend.answer("POST /insurance?m=pay", "{\"success\":true,\"item\":{\"url\":\"http://127.0.0.1/alipay/31\"}}");
        backend.answer("/insurance?m=checkPayStatus&orderId=31", "{\"success\":true,\"item\":{\"status\":0}}");
        // The generated intent builder stores orderId as the extra the pay screen is opened with.
        Intent intent = PayInsuranceOrderActivity_.intent(RuntimeEnvironment.getApplication()).orderId("31").get();
        final Activity a = Robolectric.buildActivity(PayInsuranceOrderActivity_.class, intent).setup().get();
        final TextView name = (TextView) a.findViewById(R.id.tvInsuranceName);
        assertTrue(BackendTestSupport.loopUntil(() -> "Surgery cover".contentEquals(name.getText())));
        assertEquals("City Hospital", ((TextView) a.findViewById(R.id.tvInsuranceHospital)).getText().toString());
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        // Each value ends with the '|' that drawnTexts puts after a text, so it must end a drawn
        // text; on failure the message prints the whole drawn text.
        assertTrue(drawn, drawn.contains("Surgery cover|") && drawn.contains("City Hospital|") && drawn.contains("1 year|"));
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.layoutPayViaAlipay)) && BackendTestSupport.drawn(a.findViewById(R.id.tvPay)));

        // The method is chosen before pay is clicked; the POST checked below must carry pay_type 2
        // and order_id 31.
        a.findViewById(R.id.layoutPayViaAlipay).performClick();
        a.findViewById(R.id.tvPay).performClick();
        BackendStub.Request r = backend.takeRequest("POST /insurance?m=pay");
        assertEquals("31", r.param("order_id"));
        assertEquals("2", r.param("pay_type"));
        final ShadowActivity shadow = Shadows.shadowOf(a);
        // The web page is started for a result only after the pay answer is handled, so the looper
        // is pumped until it is queued; peek leaves it for the get below.
        assertTrue(BackendTestSupport.loopUntil(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult web = shadow.getNextStartedActivityForResult();
        assertEquals(AlipayWebActivity_.class.getName(), web.intent.getComponent().getClassName());
        // The url from the pay answer is passed through unchanged as the url extra.
        assertEquals("http://127.0.0.1/alipay/31", web.intent.getStringExtra("url"));

        // Plays the web page returning RESULT_OK with no data, which must make the screen check
        // the payment status.
        shadow.receiveResult(web.intent, Activity.RESULT_OK, null);
        // Runs main-looper work due within the next 500 ms so the status request goes out before
        // it is looked for.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull(backend.takeRequest("/insurance?m=checkPayStatus&orderId=31"));
        // Status 0 from the check must surface as the failure toast text.
        assertTrue(BackendTestSupport.loopUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // After a failed payment the pay screen stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void anUnpaidOrderDetailOffersPayAndCancel() throws Exception {
        BackendTestSupport.resetSingletons();
        // An order with status 0, and its order number IN33, which the test waits for.
        backend.answer("/insurance?m=orderDetail&orderId=33", "{\"success\":true,\"item\":{\"productName\":\"Surgery cover\","
                + "\"orderNo\":\"IN33\",\"price\":99,\"status\":0,\"statusName\":\"Unpaid\",\"hospitalName\":\"City Hospital\"}}");
        Intent intent = com.torlelio.customermobile.activity.usercenter.order.InsuranceOrderDetailV2Activity_
                .intent(RuntimeEnvironment.getApplication()).orderId("33").get();
        // The detail activity is named in full because it is not imported.
        final Activity a = Robolectric.buildActivity(com.torlelio.customermobile.activity.usercenter.order.InsuranceOrderDetailV2Activity_.class, intent).setup().get();
        // The order number being drawn is the sign that the detail answer has been bound to the
        // views.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(a.getWindow().getDecorView()).contains("IN33|")));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        // The price 99 must be drawn with the ¥ prefix.
        assertTrue(drawn, drawn.contains("Surgery cover|") && drawn.contains("City Hospital|") && drawn.contains("¥99|"));
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.payButton)) && BackendTestSupport.drawn(a.findViewById(R.id.tvCancel)));

        // Clicks tvAction, while payButton and tvCancel are only checked for being drawn; the next
        // started activity must be the pay screen.
        a.findViewById(R.id.tvAction).performClick();
        assertEquals(PayInsuranceOrderActivity_.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
