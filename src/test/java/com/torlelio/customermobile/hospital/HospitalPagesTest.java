/*
 * Robolectric tests with native graphics that walk hospital screens against one BackendStub. They
 * register canned JSON answers, drive taps, and read the results back from what the window draws,
 * from the stub's request log and from recorded intents and dialogs. Four helpers carry the
 * reading. shown asserts a TextView is drawn and returns its text. shows matches a whole drawn
 * text. rowShowing maps a drawn row back to its adapter index, which callers turn into a list
 * position by adding the header count before performItemClick. started idles the main looper and
 * peeks for a started activity, so the intent stays available for getNextStartedActivity.
 * openServicePayment builds the payment screen shared by the two pay-status tests. Those tests set
 * PayTask's result status and restore it in a finally block.
 */
package com.torlelio.customermobile.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.PermissionsActivity_;
import com.torlelio.customermobile.activity.hospital.AuthHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.CreateHospitalServiceOrderActivity_;
import com.torlelio.customermobile.activity.hospital.HospitalCommentDetailActivity_;
import com.torlelio.customermobile.activity.hospital.HospitalFAQActivityV2_;
import com.torlelio.customermobile.activity.hospital.HospitalFAQActivityV3_;
import com.torlelio.customermobile.activity.hospital.HospitalServiceDetailActivity_;
import com.torlelio.customermobile.activity.hospital.PayHospitalServiceOrderSuccessActivity_;
import com.torlelio.customermobile.activity.hospital.SelectHospitalCityActivity_;
import com.torlelio.customermobile.activity.hospital.SubHospitalListActivity;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Hospital pages fed from the backend stand-in: a comment's detail and replies, the treatment guide
 * feeds (V2 list, V3 menu tabs), a hospital service from its detail to its paid order, the branch
 * hospitals of a hospital and claiming a hospital (with its city picker). Data is read from what the
 * window draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HospitalPagesTest {

    /**
     * One stub serves every test in the class; startBackend and stopBackend bound its life.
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

    /** The text of the TextView with the id, which must be drawn inside the window. */
    private static String shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The failure message names the view by its resource entry name, so a view laid out
        // outside the window is easy to identify.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not drawn", drawn(view));
        // The cast fails if the id belongs to a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** Whether the view draws a TextView showing exactly the text. */
    private static boolean shows(View view, String text) {
        // drawnTexts ends each text with "|", so prefixing "|" lets the first text match too and
        // only whole texts match: for "Lin|Linda|", "|Lin|" is found but "|Lind|" is not.
        return ("|" + drawnTexts(view)).contains("|" + text + "|");
    }

    /** The adapter index of the list row that draws the text, or -1. */
    private static int rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                // Turns a child index into an adapter index: with first visible position 3, child
                // 1 and one header, the result is 3 + 1 - 1 = 3.
                return list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            }
        }
        // -1 covers rows that are not laid out or not drawn, as well as text that is absent.
        return -1;
    }

    private static boolean started(Activity activity) {
        // Runs posted main-thread work for 100 ms so a pending start can happen; peek leaves the
        // intent for getNextStartedActivity.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    @Test
    public void commentDetailShowsTheRepliesAndPostsANewOne() throws Exception {
        BackendTestSupport.resetSingletons();
        // The comment has one reply, from the hospital to the comment's author, so the reply line
        // and count can be checked.
        backend.answer("/comment?m=detail", "{\"success\":true,\"comment\":{\"id\":31,\"customerName\":\"Lin\",\"star\":5,"
                + "\"content\":\"Short wait, kind nurses\",\"replyNum\":1,\"replyList\":[{\"id\":5,\"name\":\"Renhe Hospital\","
                + "\"source\":\"hospital\",\"replyCustomerName\":\"Lin\",\"content\":\"Thank you for coming\"}]}}");
        backend.answer("POST /comment?m=reply", "{\"success\":true}");
        Intent intent = HospitalCommentDetailActivity_.intent(RuntimeEnvironment.getApplication()).commentId(31).get();
        final Activity activity = Robolectric.buildActivity(HospitalCommentDetailActivity_.class, intent).setup().get();

        // the reply rows hold views of the same ids as the comment, so the page is read as a whole
        final View page = activity.getWindow().getDecorView();
        // Both the author and the content must be drawn; the load is asynchronous, so this is
        // polled.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(page).contains("Lin|") && shows(page, "Short wait, kind nurses")));
        // The count label is built from replyNum 1.
        assertEquals("评论(1)", shown(activity, R.id.tvReplyNum));
        String replies = drawnTexts(activity.findViewById(R.id.layoutReplyContainer));
        // A reply line reads as the replier's name, a fixed word, the customer replied to and a
        // colon, followed by the reply content as its own text.
        assertTrue(replies, replies.contains("Renhe Hospital 回应 Lin：|Thank you for coming|"));
        assertEquals("31", backend.lastRequest("/comment?m=detail").param("commentId"));
        // Snapshot of the request count before replying, used below to detect the reload.
        int loads = backend.requests().size();

        activity.findViewById(R.id.tvSend).performClick();
        // An empty reply only shows a tip; the null lastRequest proves nothing was posted.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("POST /comment?m=reply"));

        ((EditText) activity.findViewById(R.id.etComment)).setText("Glad to hear it");
        activity.findViewById(R.id.tvSend).performClick();
        BackendStub.Request reply = backend.takeRequest("POST /comment?m=reply");
        assertEquals("31", reply.param("commentId"));
        // With no reply chosen, replyId is sent as "0", so the reply goes to the comment itself.
        assertEquals("0", reply.param("replyId"));
        assertEquals("Glad to hear it", reply.param("content"));
        // The input is emptied once the reply has been posted.
        assertEquals("", shown(activity, R.id.etComment));
        // the detail is loaded again once the reply is in
        assertTrue(BackendTestSupport.loopUntil(() -> backend.requests().size() > loads + 1
                && backend.requests().get(backend.requests().size() - 1).query.contains("m=detail")));
    }

    @Test
    public void guideFeedsAreListedAndAVideoFeedOpensThePlayer() throws Exception {
        BackendTestSupport.resetSingletons();
        // Two feeds: type 3 carries a url, and type 1 is a video whose id 71 must be fetched on
        // tap.
        backend.answer("/hospital?m=faqFeeds", "{\"success\":true,\"list\":[{\"id\":3,\"type\":3,\"title\":\"How to book\","
                + "\"url\":\"http://h5/book\"},{\"id\":71,\"type\":1,\"title\":\"Knee care video\",\"viewers\":12}]}");
        backend.answer("/live?m=videoDetail", "{\"success\":true,\"item\":{\"id\":71,\"sdMp4Url\":\"http://cdn/71.mp4\","
                + "\"themeDesc\":\"Rest;Ice\"}}");
        final Activity activity = Robolectric.buildActivity(HospitalFAQActivityV2_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(list, "Knee care video") >= 0));
        assertTrue(rowShowing(list, "How to book") >= 0);
        // The first load asks for page "1".
        assertEquals("1", backend.lastRequest("/hospital?m=faqFeeds").param("page"));

        // Adding the header count turns the adapter index from rowShowing into the list position
        // that performItemClick expects.
        list.performItemClick(null, rowShowing(list, "Knee care video") + list.getHeaderViewsCount(), 0);
        // Tapping the video feed first fetches its detail by id 71; the player opens only after
        // that answer.
        assertTrue(backend.takeRequest("/live?m=videoDetail").query.contains("id=71"));
        assertTrue(BackendTestSupport.loopUntil(() -> started(activity)));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_.class.getName(), player.getComponent().getClassName());
        // The player receives the detail's sdMp4Url under the "mVideoPath" extra.
        assertEquals("http://cdn/71.mp4", player.getStringExtra("mVideoPath"));
    }

    @Test
    public void guideMenusBecomeTabsAndTheFirstShowsItsArticles() throws Exception {
        BackendTestSupport.resetSingletons();
        // Two menus become two tabs, and each menu's articles get their own answer keyed by
        // menuId.
        backend.answer("/hospital?m=menus", "{\"success\":true,\"list\":[{\"id\":4,\"name\":\"Before the visit\"},"
                + "{\"id\":5,\"name\":\"After the visit\"}]}");
        backend.answer("/article?m=list&menuId=4", "{\"success\":true,\"list\":[{\"id\":90,\"type\":3,"
                + "\"title\":\"Bring your insurance card\"}]}");
        backend.answer("/article?m=list&menuId=5", "{\"success\":true,\"list\":[{\"id\":91,\"type\":3,"
                + "\"title\":\"Follow-up checks\"}]}");
        Intent intent = HospitalFAQActivityV3_.intent(RuntimeEnvironment.getApplication()).pageId(2).get();
        final Activity activity = Robolectric.buildActivity(HospitalFAQActivityV3_.class, intent).setup().get();
        final View pager = activity.findViewById(R.id.viewPager);

        // The first tab's article must be drawn inside the pager; this is polled because the menus
        // and then the articles load in turn.
        assertTrue(BackendTestSupport.loopUntil(() -> shows(pager, "Bring your insurance card")));
        String tabs = drawnTexts(activity.findViewById(R.id.radioGroup));
        // Exact equality proves both tabs are drawn, in the menus' order, and nothing else is.
        assertEquals("Before the visit|After the visit|", tabs);
        assertEquals(0, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        BackendStub.Request request = backend.lastRequest("/article?m=list&menuId=4");
        // The pageId extra of 2 from the intent is passed on in the article request.
        assertEquals("2", request.param("pageId"));
    }

    /**
     * Shared fixture parsed through the model's own parser: service 81 of hospital 9, priced 200
     * with an original price of 260; its description is expected in the success tip.
     */
    private static HospitalService service() throws Exception {
        return HospitalService.parseHospitalService(new JSONObject("{\"id\":81,\"hospitalId\":9,\"name\":\"Full body check\","
                + "\"price\":200,\"originalPrice\":260,\"synopsis\":\"Blood, heart, lungs\",\"description\":\"Fasting needed\"}"));
    }

    @Test
    public void serviceDetailCreatesTheOrderAndOpensItsPayment() throws Exception {
        BackendTestSupport.resetSingletons();
        // User 42 is later expected as the posted userId.
        logInUser(42, null);
        backend.answer("/hospitalService?m=comments", "{\"success\":true,\"list\":[]}");
        backend.answer("POST /hospitalService?m=createOrder", "{\"success\":true,\"orderId\":501}");
        Intent intent = HospitalServiceDetailActivity_.intent(RuntimeEnvironment.getApplication()).service(service())
                .hospitalName("Renhe Private Hospital").address("3 Park Lane").coordinate("120.1:30.2").get();
        final Activity activity = Robolectric.buildActivity(HospitalServiceDetailActivity_.class, intent).setup().get();

        assertEquals("Full body check", shown(activity, R.id.tvName));
        // The price is shown bare, while the original price carries a "¥" prefix.
        assertEquals("200", shown(activity, R.id.tvPrice));
        assertEquals("¥260", shown(activity, R.id.tvOriginalPrice));
        // Opening the detail loads the comments of service 81.
        assertEquals("81", backend.takeRequest("/hospitalService?m=comments").param("serviceId"));

        activity.findViewById(R.id.tvPay).performClick();
        // The order takes the hospital and service ids from the service, and the name and address
        // from the intent extras.
        BackendStub.Request order = backend.takeRequest("POST /hospitalService?m=createOrder");
        assertEquals("9", order.param("hospitalId"));
        assertEquals("81", order.param("serviceId"));
        assertEquals("Renhe Private Hospital", order.param("hospitalName"));
        assertEquals("3 Park Lane", order.param("address"));
        assertTrue(BackendTestSupport.loopUntil(() -> started(activity)));
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateHospitalServiceOrderActivity_.class.getName(), payment.getComponent().getClassName());

        // The payment screen is built from the recorded intent, so it sees the extras the detail
        // screen passed.
        Activity pay = Robolectric.buildActivity(CreateHospitalServiceOrderActivity_.class, payment).setup().get();
        assertEquals("Full body check", shown(pay, R.id.tvName));
        assertEquals("Renhe Private Hospital", shown(pay, R.id.tvHospital));
        assertEquals("¥200", shown(pay, R.id.tvPrice));
        // The amount due is formatted with two decimals: 200 becomes "¥200.00".
        assertEquals("¥200.00", shown(pay, R.id.tvNeedPay));
    }

    /**
     * Logs in user 42, answers the fund and pay calls, builds the payment screen for order 501 at
     * price 200 and selects the layoutPayViaAlipay option. Callers reset singletons first and
     * register their own payStatus answer.
     */
    private Activity openServicePayment() throws Exception {
        logInUser(42, null);
        // The fund answer has a zero balance and an empty list; the pay request later posts
        // couponPrice "0".
        backend.answer("/customer?m=getCustomerFund", "{\"success\":true,\"item\":{\"balance\":0,\"list\":[]}}");
        backend.answer("POST /hospitalService?m=pay", "{\"success\":true,\"payInfo\":{\"orderInfo\":\"order=501\"}}");
        Intent intent = CreateHospitalServiceOrderActivity_.intent(RuntimeEnvironment.getApplication()).orderId(501).price(200)
                .service(service()).hospitalName("Renhe Private Hospital").get();
        Activity activity = Robolectric.buildActivity(CreateHospitalServiceOrderActivity_.class, intent).setup().get();
        // Choosing this option is what makes the pay request carry payType "5".
        activity.findViewById(R.id.layoutPayViaAlipay).performClick();
        return activity;
    }

    @Test
    public void paidServiceOrderOpensThePaySuccessPage() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/hospitalService?m=payStatus", "{\"success\":true,\"paid\":true}");
        final Activity activity = openServicePayment();

        // Sets the status that PayTask returns in these tests; the finally block puts back "6001"
        // so later tests see that value even if an assertion fails.
        PayTask.setResultStatus("9000");
        try {
            activity.findViewById(R.id.tvPay).performClick();
            BackendStub.Request pay = backend.takeRequest("POST /hospitalService?m=pay");
            assertEquals("501", pay.param("orderId"));
            assertEquals("42", pay.param("userId"));
            assertEquals("5", pay.param("payType"));
            assertEquals("200", pay.param("price"));
            assertEquals("0", pay.param("couponPrice"));
            // The next screen opens only after the pay answer and the status check, so started is
            // polled.
            assertTrue(BackendTestSupport.loopUntil(() -> started(activity)));
        } finally {
            PayTask.setResultStatus("6001");
        }
        // After paying, the screen asks payStatus about order 501 before leaving.
        assertEquals("501", backend.lastRequest("/hospitalService?m=payStatus").param("orderId"));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayHospitalServiceOrderSuccessActivity_.class.getName(), success.getComponent().getClassName());
        // The payment screen finishes itself after opening the success page.
        assertTrue(activity.isFinishing());

        Activity page = Robolectric.buildActivity(PayHospitalServiceOrderSuccessActivity_.class, success).setup().get();
        assertEquals("Full body check", shown(page, R.id.tvServiceName));
        assertEquals("Renhe Private Hospital", shown(page, R.id.tvHospitalName));
        assertEquals("¥200", shown(page, R.id.tvPrice));
        // The tip is a fixed prefix followed by the service description "Fasting needed".
        assertEquals("已支付：Fasting needed", shown(page, R.id.tvTip));
        page.findViewById(R.id.tvConfirmButton).performClick();
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(com.torlelio.customermobile.MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of 0 in getIntExtra means a missing tabPosition would fail; 3 is the
        // expected tab.
        assertEquals(3, main.getIntExtra("tabPosition", 0));
    }

    @Test
    public void unpaidServiceOrderShowsTheFailureDialog() throws Exception {
        BackendTestSupport.resetSingletons();
        // Every status check answers unpaid, so both the first check and the retry fail.
        backend.answer("/hospitalService?m=payStatus", "{\"success\":true,\"paid\":false}");
        final Activity activity = openServicePayment();

        PayTask.setResultStatus("9000");
        try {
            activity.findViewById(R.id.tvPay).performClick();
            // the first failed check offers to check again; the second failure shows the final message
            final String first = activity.getString(R.string.text_check_order_first_time);
            // Each poll idles the looper before looking for a showing dialog with the first-check
            // text.
            assertTrue(BackendTestSupport.loopUntil(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && drawnTexts(dialog.getWindow().getDecorView()).contains(first);
            }));
            // Confirming the first dialog starts the second check, which also answers unpaid.
            ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
            final String message = activity.getString(R.string.text_check_order_failure_after_retry);
            assertTrue(BackendTestSupport.loopUntil(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && drawnTexts(dialog.getWindow().getDecorView()).contains(message);
            }));
        } finally {
            PayTask.setResultStatus("6001");
        }
        // With both checks unpaid, nothing is started and the payment screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void branchHospitalsAreListedAndOpenTheRoute() throws Exception {
        BackendTestSupport.resetSingletons();
        // The east branch has an address and the coordinate "120.5:30.25"; the west branch has
        // neither, so tapping it cannot route.
        ArrayList<Hospital> branches = new ArrayList<>(Hospital.parseHospitalList(new org.json.JSONArray(
                "[{\"id\":91,\"name\":\"Renhe East Branch\",\"address\":\"8 East Road\",\"coordinate\":\"120.5:30.25\"},"
                + "{\"id\":92,\"name\":\"Renhe West Branch\"}]")));
        // SubHospitalListActivity has no generated intent builder here, so the extras are put
        // under their string keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubHospitalListActivity.class)
                .putExtra("hospitalId", 9).putExtra("hospitalName", "Renhe Hospital").putExtra("subHospitalList", branches);
        Activity activity = Robolectric.buildActivity(SubHospitalListActivity.class, intent).setup().get();

        assertEquals("Renhe Hospital", shown(activity, R.id.tvNavTitle));
        // The count label reflects the two branches in the list.
        assertEquals("共2家分院", shown(activity, R.id.tvSubHospitalInfo));
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        int eastRow = rowShowing(list, "Renhe East Branch");
        assertTrue(eastRow >= 0);

        // Adding 1 turns the adapter index into the list position, which here is one row ahead.
        list.performItemClick(null, rowShowing(list, "Renhe West Branch") + 1, 0);
        // The west branch has no coordinate, so a toast appears and no route is started.
        assertEquals("数据错误,无法为您导航", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(null, eastRow + 1, 0);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        // "120.5:30.25" is split with longitude first: latitude becomes 30.25 and longitude 120.5.
        assertEquals(30.25, route.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.5, route.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("8 East Road", route.getStringExtra("addressName"));

        // the route screen draws its modes; tapping one searches that kind of route
        Activity map = Robolectric.buildActivity(RouteActivity.class, route).setup().get();
        assertTrue(drawnTexts(map.getWindow().getDecorView()).contains("公交|驾车|步行|"));
        // The walk mode's tappable view is the parent of route_walk.
        View walk = (View) map.findViewById(R.id.route_walk).getParent();
        assertTrue(drawn(walk));
        // the route starts from the position of the first fix
        ((RouteActivity) map).activate(new com.amap.api.maps2d.LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
            }
        });
        // A fix at 30.2, 120.4 gives the route its starting point.
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setLatitude(30.2);
        fix.setLongitude(120.4);
        ((RouteActivity) map).onLocationChanged(fix);
        walk.performClick();
        // Tapping the walk mode shows a dialog at once while the route is searched.
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching != null && searching.isShowing());
    }

    @Test
    public void claimFormChecksItsFieldsAndTakesThePickedCity() throws Exception {
        BackendTestSupport.resetSingletons();
        // Two cities with no hot list; the assertion below requires Shanghai to be drawn below
        // Hangzhou.
        backend.answer("/hospital?m=city", "{\"success\":true,\"hotList\":[],\"list\":[{\"id\":330100,\"name\":\"Hangzhou\","
                + "\"code\":\"hangzhou\"},{\"id\":310100,\"name\":\"Shanghai\",\"code\":\"shanghai\"}]}");
        // The upload and auth answers are registered, but this test stops at the certificate
        // check.
        backend.answer("POST /file?m=upload&type=img", "{\"success\":true,\"path\":\"/cert/1.jpg\"}");
        backend.answer("POST /hospital?m=auth", "{\"success\":true}");
        final Activity activity = Robolectric.buildActivity(AuthHospitalActivity_.class).setup().get();

        // On an empty form the first tip concerns the name.
        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        // the city comes from the city picker
        activity.findViewById(R.id.layoutCity).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectHospitalCityActivity_.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SelectHospitalCityActivity_.class, pick).setup().get();
        final ListView cities = (ListView) picker.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(cities, "Shanghai") >= 0));
        assertTrue(rowShowing(cities, "Shanghai") > rowShowing(cities, "Hangzhou"));
        // The adapter index plus the header count gives the list position to click.
        cities.performItemClick(null, rowShowing(cities, "Shanghai") + cities.getHeaderViewsCount(), 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Shanghai", ((City) result.getSerializableExtra("city")).getName());
        // The picker's result intent is handed back to the form, as Android would deliver it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("Shanghai", shown(activity, R.id.tvCity));

        ((EditText) activity.findViewById(R.id.etHospitalName)).setText("Renhe Clinic");
        ((EditText) activity.findViewById(R.id.etAddress)).setText("5 Bund Road");
        ((EditText) activity.findViewById(R.id.etContactName)).setText("Zhao Min");
        ((EditText) activity.findViewById(R.id.etContactPhone)).setText("13900000002");
        ((EditText) activity.findViewById(R.id.etContent)).setText("Family clinic");
        activity.findViewById(R.id.tvConfirm).performClick();
        // With every text field and the city filled but no certificate uploaded, the form stops
        // with the upload tip.
        assertEquals("请上传资质证明", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityPickerLocatesOnceLocationIsGrantedAndTakesTheLocatedCity() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/hospital?m=city", "{\"success\":true,\"hotList\":[],\"list\":[{\"id\":330100,\"name\":\"Hangzhou\"}]}");
        final Activity picker = Robolectric.buildActivity(SelectHospitalCityActivity_.class).setup().get();
        // Before location permission is granted, the located-city row shows its retry text.
        assertTrue(BackendTestSupport.loopUntil(() -> shows(picker.getWindow().getDecorView(), "定位失败，点击重新定位")));

        picker.findViewById(R.id.layoutLocationCity).performClick();
        // Tapping the row asks for location permission through PermissionsActivity_.
        Intent ask = shadowOf(picker).getNextStartedActivity();
        assertEquals(PermissionsActivity_.class.getName(), ask.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // The permissions are granted before the OK result arrives, so the picker can locate and
        // draw the located city.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(shows(picker.getWindow().getDecorView(), "北京"));

        picker.findViewById(R.id.layoutLocationCity).performClick();
        // Tapping the located city finishes the picker with that city as its result.
        assertTrue(picker.isFinishing());
        assertEquals("北京", ((City) shadowOf(picker).getResultIntent().getSerializableExtra("city")).getName());
    }
}
