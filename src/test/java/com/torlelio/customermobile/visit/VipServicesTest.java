/*
 * Walks the VIP service pages in Robolectric against one stub backend shared by the class. Every
 * test resets singletons and sets the login state itself, because there is no per-test setup. The
 * helpers form a chain: fromVipHome opens a service page through its tile on the VIP home, buyOn
 * clicks a buy button and returns the purchase intent, and open builds whatever page an intent
 * names. The purchase tests drive the Alipay PayTask through a static result status, which is
 * always set back afterwards. The hospital-list test sends taps to a RecyclerView by hand.
 */
package com.torlelio.customermobile.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.ui.visit.ApplySuccessActivity;
import com.torlelio.customermobile.ui.visit.VisitHospitalActivity;
import com.torlelio.customermobile.ui.visit.VisitHospitalInfoActivity;
import com.torlelio.customermobile.ui.vip.BuyServiceActivity;
import com.torlelio.customermobile.ui.vip.CarActivity;
import com.torlelio.customermobile.ui.vip.DaiActivity;
import com.torlelio.customermobile.ui.vip.GreenActivity;
import com.torlelio.customermobile.ui.vip.GreenOperationActivity;
import com.torlelio.customermobile.ui.vip.MotherActivity;
import com.torlelio.customermobile.ui.vip.PeiActivity;
import com.torlelio.customermobile.ui.vip.VipMainActivity;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP service pages opened from the VIP home (accompanied visit, visit by proxy, parking, green
 * channel, mother care), buying a service or card through Alipay, the application forms, and the
 * hospital list with its famous / distance sort of the visit tab.
 */
@RunWith(RobolectricTestRunner.class)
public class VipServicesTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Saves user 42 and sets the login flag. Callers reset singletons first, since nothing else
     * clears the stored user between tests.
     */
    private static void logIn(boolean in) {
        UserService users = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId(42);
        users.saveUser(user);
        users.setIsLogin(in);
    }

    /** Clicks after letting ButterKnife's debounce of the previous click run out. */
    private static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class is looked up from the intent's component name, so a started page can be built
        // from the very intent that started it, extras included.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the page from the VIP home through its tile and checks which screen it is. */
    private static Activity fromVipHome(int tile, Class<?> expected) throws Exception {
        Activity vip = Robolectric.buildActivity(VipMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipMainActivity.class)).setup().get();
        ((android.widget.ScrollView) vip.findViewById(tile).getParent().getParent()).scrollTo(0, vip.findViewById(tile).getTop());
        assertTrue(BackendTestSupport.drawn(vip.findViewById(tile)));
        click(vip, tile);
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * Clicks the page's buy button and returns the intent it started, which must be for
     * BuyServiceActivity. The caller checks the extras.
     */
    private static Intent buyOn(Activity page, int buttonId) {
        click(page, buttonId);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyServiceActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void servicePagesOpenTheirPurchaseAndAskSignedOutUsersToLogIn() throws Exception {
        BackendTestSupport.resetSingletons();
        // While signed out, the buy image starts the login page rather than a purchase.
        logIn(false);
        Activity pei = fromVipHome(R.id.layoutServicePei, PeiActivity.class);
        click(pei, R.id.img_0);
        assertEquals(LoginActivity_.class.getName(), shadowOf(pei).getNextStartedActivity().getComponent().getClassName());

        // Logging in on the same page object is enough: the next click on the same image goes to
        // the purchase page.
        logIn(true);
        Intent buy = buyOn(pei, R.id.img_0);
        assertEquals("全程陪诊", buy.getStringExtra("serviceName"));
        // A default of -1 means a missing serviceType fails the check. The pages send 0 for 陪诊, 1
        // for 代就诊, 2 for 代停车 and 8 for the mother card.
        assertEquals(0, buy.getIntExtra("serviceType", -1));
        assertEquals(199, buy.getIntExtra("price", 0));
        // Each isBuyCard check uses the opposite of the expected value as its default, so only a
        // present extra passes: false for services, true for the mother card.
        assertFalse(buy.getBooleanExtra("isBuyCard", true));

        buy = buyOn(fromVipHome(R.id.layoutServiceDai, DaiActivity.class), R.id.img_0);
        assertEquals("代就诊", buy.getStringExtra("serviceName"));
        assertEquals(1, buy.getIntExtra("serviceType", -1));
        assertEquals(299, buy.getIntExtra("price", 0));

        buy = buyOn(fromVipHome(R.id.layoutServiceCar, CarActivity.class), R.id.img_0);
        assertEquals("代停车", buy.getStringExtra("serviceName"));
        assertEquals(2, buy.getIntExtra("serviceType", -1));

        buy = buyOn(fromVipHome(R.id.layoutMother, MotherActivity.class), R.id.img_0_4);
        assertEquals("孕妈呵护卡", buy.getStringExtra("serviceName"));
        assertEquals(8, buy.getIntExtra("serviceType", -1));
        assertEquals(899, buy.getIntExtra("price", 0));
        assertTrue(buy.getBooleanExtra("isBuyCard", false));

        // The green-channel page is not checked for a purchase here; its operation entry opens the
        // application form.
        Activity green = fromVipHome(R.id.layoutServiceGreen, GreenActivity.class);
        click(green, R.id.layoutOperation);
        assertEquals(GreenOperationActivity.class.getName(), shadowOf(green).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the intent a service page would send, so the buy page can be tested without going
     * through the VIP home.
     */
    private static Intent buyIntent(String name, int type, int price, boolean card) {
        return new Intent(RuntimeEnvironment.getApplication(), BuyServiceActivity.class).putExtra("serviceName", name)
                .putExtra("serviceType", type).putExtra("price", price).putExtra("isBuyCard", card);
    }

    @Test
    public void servicePaidThroughAlipayOpensTheSuccessPage() throws Exception {
        BackendTestSupport.resetSingletons();
        logIn(true);
        backend.answer("POST /vip?m=buyService", "{\"success\":true,\"item\":{\"payInfo\":\"order=vip1\"}}");
        final Activity activity = open(buyIntent("代就诊", 1, 299, false));
        String shown = BackendTestSupport.drawnTexts(activity.getWindow().getDecorView());
        // The page shows the name and price at the top, Alipay as the payment choice, and the
        // price again beside the buy button.
        assertTrue(shown, shown.contains("|代就诊|¥299|") && shown.contains("|支付宝支付|") && shown.contains("|¥299|立即购买|"));

        // The status is changed for this test only. The finally sets it back to 6001, the status
        // the card test relies on for a cancelled payment, whatever happens here.
        PayTask.setResultStatus("9000");
        try {
            click(activity, R.id.layoutPayViaAlipay);
            click(activity, R.id.tvActionBuy);
            BackendStub.Request request = backend.takeRequest("POST /vip?m=buyService");
            // Alipay is sent as payType 5, and the service fields go as form strings.
            assertEquals("5", request.param("payType"));
            assertEquals("代就诊", request.param("serviceName"));
            assertEquals("1", request.param("serviceType"));
            assertEquals("299", request.param("price"));
            // Payment and the page start run asynchronously, so the test waits until an activity
            // has been started. Using peek leaves that activity for the next assertion.
            assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        } finally {
            PayTask.setResultStatus("6001");
        }
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After a paid service, the success page opens and the buy page finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardPurchaseSendsOnlyItsTypeAndACancelledPaymentStays() throws Exception {
        BackendTestSupport.resetSingletons();
        logIn(true);
        backend.answer("POST /vip?m=buyCard", "{\"success\":true,\"item\":{\"payInfo\":\"order=card8\"}}");
        final Activity activity = open(buyIntent("孕妈呵护卡", 8, 899, true));

        click(activity, R.id.layoutPayViaAlipay);
        click(activity, R.id.tvActionBuy);
        BackendStub.Request request = backend.takeRequest("POST /vip?m=buyCard");
        // A card post carries only its type; name and price are left out.
        assertEquals("8", request.param("serviceType"));
        assertNull(request.param("price"));
        assertNull(request.param("serviceName"));
        final String cancelled = activity.getString(R.string.tip_pay_status_cancel);
        // With the status left at 6001, the payment ends cancelled: the cancel tip is shown,
        // nothing is started and the page stays open.
        assertTrue(BackendTestSupport.loopUntil(() -> cancelled.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void greenChannelFormChecksTheMobileSendsTheCodeAndPostsTheApplication() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("POST /customer?m=sendValidCode", "{\"success\":true}");
        backend.answer("POST /vip?m=applyGreenChannel", "{\"success\":true}");
        final Activity activity = Robolectric.buildActivity(GreenOperationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GreenOperationActivity.class)).setup().get();

        ((EditText) activity.findViewById(R.id.etMobile)).setText("1380000");
        // A 7-digit mobile is rejected on the page with a toast, before any code request.
        click(activity, R.id.tvValidCodeInfo);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etMobile)).setText("13800000004");
        click(activity, R.id.tvValidCodeInfo);
        // An 11-digit number is sent to the code endpoint, and the label turns into the code-sent
        // text once the answer arrives.
        assertEquals("13800000004", backend.takeRequest("POST /customer?m=sendValidCode").param("mobile"));
        final TextView codeInfo = (TextView) activity.findViewById(R.id.tvValidCodeInfo);
        assertTrue(BackendTestSupport.loopUntil(() -> "验证码已发送".contentEquals(codeInfo.getText())));

        ((EditText) activity.findViewById(R.id.etName)).setText("Chen Jie");
        ((EditText) activity.findViewById(R.id.etValidCode)).setText("5566");
        click(activity, R.id.tvConfirm);
        BackendStub.Request apply = backend.takeRequest("POST /vip?m=applyGreenChannel");
        assertEquals("Chen Jie", apply.param("name"));
        assertEquals("13800000004", apply.param("mobile"));
        assertEquals("5566", apply.param("validCode"));
        // The green-channel application carries type 2 along with the typed fields.
        assertEquals("2", apply.param("type"));
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void motherCareFormPostsTheApplication() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("POST /vip?m=applyMother", "{\"success\":true}");
        final Activity activity = Robolectric.buildActivity(MotherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MotherActivity.class)).setup().get();

        // Choosing the second tab switches to the form, so the card's buy image is no longer
        // shown.
        click(activity, R.id.layoutTab_1);
        assertFalse(activity.findViewById(R.id.img_0_4).isShown());
        // Focus brings the name field into view so that it is drawn.
        activity.findViewById(R.id.etName).requestFocus();
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.etName)));
        ((EditText) activity.findViewById(R.id.etName)).setText("Liu Yan");
        ((EditText) activity.findViewById(R.id.etMobile)).setText("13800000005");
        ((EditText) activity.findViewById(R.id.etValidCode)).setText("7788");
        // On this tab, img_1_1 submits the form.
        click(activity, R.id.img_1_1);

        BackendStub.Request apply = backend.takeRequest("POST /vip?m=applyMother");
        assertEquals("Liu Yan", apply.param("name"));
        assertEquals("13800000005", apply.param("mobile"));
        assertEquals("7788", apply.param("validCode"));
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The texts the list draws, once they hold the text (or after 5 s). */
    private static String listed(final RecyclerView list, final String text) throws Exception {
        // The result of the wait is ignored. Callers assert on the returned texts, so a timeout
        // shows up as a failed contains with the texts as its message.
        BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(list).contains(text + "|"));
        return BackendTestSupport.drawnTexts(list);
    }

    private static void tap(RecyclerView list, View child) {
        // Child left and top are relative to the list, the same frame that dispatchTouchEvent
        // uses, so this is the child's center. For example, a child at left 0 with width 360 gives
        // x 180.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // RecyclerView has no item-click call, so a down and an up at the same point, 50 ms apart,
        // are dispatched as a tap for the list's touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void hospitalListLoadsFamousFirstReloadsByDistanceAndOpensAHospital() throws Exception {
        BackendTestSupport.resetSingletons();
        // The plain visitList key answers an empty list. The two keys with filterType and page 1
        // carry the famous and the nearby hospitals.
        backend.answer("/hospital?m=visitList", "{\"success\":true,\"item\":{\"list\":[]}}");
        backend.answer("/hospital?m=visitList&filterType=1&page=1", "{\"success\":true,\"item\":{\"list\":[{\"id\":1001,"
                + "\"hospitalId\":1001,\"name\":\"Famous First Hospital\",\"avatar\":\"\"}]}}");
        backend.answer("/hospital?m=visitList&filterType=0&page=1", "{\"success\":true,\"item\":{\"list\":[{\"id\":1002,"
                + "\"hospitalId\":1002,\"name\":\"Nearby Clinic\",\"avatar\":\"\"}]}}");
        final Activity activity = Robolectric.buildActivity(VisitHospitalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitHospitalActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        // The page opens on the famous filter and requests filterType=1, page 1.
        String shown = listed(list, "Famous First Hospital");
        assertTrue(shown, shown.contains("Famous First Hospital"));
        assertTrue(activity.findViewById(R.id.layoutFilterFamous).isSelected());
        assertNotNull(backend.lastRequest("/hospital?m=visitList&filterType=1&page=1"));

        // Switching to distance reloads page 1 with filterType=0 and replaces the list instead of
        // appending to it. The selection moves from the famous tab to the distance tab.
        click(activity, R.id.layoutFilterDistance);
        shown = listed(list, "Nearby Clinic");
        assertTrue(shown, shown.contains("Nearby Clinic"));
        assertFalse(shown, shown.contains("Famous First Hospital"));
        assertTrue(activity.findViewById(R.id.layoutFilterDistance).isSelected());
        assertFalse(activity.findViewById(R.id.layoutFilterFamous).isSelected());
        assertNotNull(backend.lastRequest("/hospital?m=visitList&filterType=0&page=1"));

        // The first row is now the nearby clinic, so the tap opens the hospital info page with its
        // id, 1002.
        tap(list, list.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitHospitalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("hospitalId", 0));
    }
}
