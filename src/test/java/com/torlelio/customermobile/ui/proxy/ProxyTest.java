/*
 * Opens the proxy screens directly by intent, answering their requests from a BackendStub shared
 * by the class, with singletons reset before each test. Screens they start are followed through
 * the recorded intents. Picker results are handed back with receiveResult instead of driving the
 * pickers themselves. Form checks are read from the latest toast, and posts are taken from the
 * backend by path and read param by param.
 */
package com.torlelio.customermobile.ui.proxy;

import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.ProxyDoctorListBean;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Proxy centre (MyProxyActivity) and the screens it opens: its order counts, the orders of a settle
 * status, the add-doctor form and the commit-order form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProxyTest {

    /**
     * Shared by all tests, so request checks either take the matching request or count requests by
     * their params.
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

    @Before
    public void reset() throws Exception {
        // Runs before each test so login and other app state do not leak from test to test.
        BackendTestSupport.resetSingletons();
    }

    /** Starts the activity with the intent a screen started, as the system would. */
    private static <T extends Activity> T follow(Intent started, Class<T> type) {
        // Fails when no activity was started.
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void proxyCentreShowsCountsAndOpensOrdersOfStatus() throws Exception {
        // The counts 4, 2 and 7 and proxy number 1035 must be drawn, in that order, with the
        // labels 待结算, 结算中 and 已结算.
        backend.answer("/proxy?m=info", "{\"success\":true,\"item\":{\"unSettle\":4,\"settlling\":2,"
                + "\"hasSettle\":7,\"proxyNo\":1035}}");
        backend.answer("/proxy?m=orderList", "{\"success\":true,\"list\":[{\"id\":1,\"doctorName\":\"Li\","
                + "\"doctorHospital\":\"Union\",\"doctorDept\":\"Heart\",\"customerName\":\"Zhao\",\"createTime\":0,"
                + "\"statusName\":\"Done\",\"settleStatusName\":\"Unsettled\",\"settlePrice\":\"80\"}]}");
        Activity centre = Robolectric.buildActivity(MyProxyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProxyActivity.class)).setup().get();
        final View centreRoot = centre.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(centreRoot).contains("|代理号:1035|4|待结算|2|结算中|7|已结算|")));

        ShadowLooper.idleMainLooper();
        // Idled first so this click does not fall in the same frame as an earlier one.
        centre.findViewById(R.id.layoutUnSettle).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        // The unsettled box opens the order screen on tab 1, whose request carries settleStatus 0.
        assertEquals(1, started.getIntExtra("tabPosition", -1));
        final Activity orders = follow(started, MyProxyOrderActivity.class);
        // Only the content view is searched, leaving out the window's decor.
        final View root = orders.findViewById(android.R.id.content);
        // Doctor name, hospital and department are joined with spaces into one text: Li, Union and
        // Heart give "Li Union Heart".
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|Li Union Heart|就诊人：Zhao|")));
        // The settle status name and price are drawn joined by a space.
        assertTrue(drawnTexts(root).contains("Unsettled 80|"));
        assertNotNull(backend.lastRequest("/proxy?m=orderList&settleStatus=0"));
    }

    @Test
    public void proxyCentreShowsTheFailureOfItsRequest() throws Exception {
        backend.answer("/proxy?m=info", "{\"success\":false,\"failDesc\":\"您还不是代理人\"}");
        Robolectric.buildActivity(MyProxyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProxyActivity.class)).setup().get();
        // A failed answer shows its failDesc as a toast.
        assertTrue(BackendTestSupport.loopUntil(() -> "您还不是代理人".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void addProxyDoctorChecksFieldsAndPostsTheForm() throws Exception {
        backend.answer("/proxy?m=addDoctor", "{\"success\":true}");
        Activity form = Robolectric.buildActivity(AddProxyDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddProxyDoctorActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // With every field empty, the first check is the doctor name, and nothing is posted.
        form.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请填写医生姓名", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/proxy?m=addDoctor"));

        ((EditText) form.findViewById(R.id.etDoctorName)).setText(" Wang ");
        ShadowLooper.idleMainLooper();
        // The city picker's result is returned with receiveResult, as if SelectCityActivity had
        // finished with RESULT_OK.
        form.findViewById(R.id.layoutCity).performClick();
        Intent cityPicker = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), cityPicker.getComponent().getClassName());
        shadowOf(form).receiveResult(cityPicker, Activity.RESULT_OK,
                new Intent().putExtra("city", "北京").putExtra("cityId", 110));
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.layoutHospital).performClick();
        Intent hospitalPicker = shadowOf(form).getNextStartedActivity();
        // The city id 110 from the city result is passed on to the hospital picker.
        assertEquals(110, hospitalPicker.getIntExtra("cityId", 0));
        shadowOf(form).receiveResult(hospitalPicker, Activity.RESULT_OK,
                new Intent().putExtra("hospitalId", 9).putExtra("hospitalName", "Union"));
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.layoutTitle).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("titleId", 3).putExtra("titleName", "Chief"));
        ((EditText) form.findViewById(R.id.etDeptName)).setText("Heart");
        ((EditText) form.findViewById(R.id.etMobile)).setText("1380013");
        ShadowLooper.idleMainLooper();
        // 1380013 has only 7 digits, so the mobile check fails before any post.
        form.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etMobile)).setText("13800138000");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();
        // takeRequest gets the addDoctor post for its params to be checked.
        BackendStub.Request post = backend.takeRequest("/proxy?m=addDoctor");
        assertNotNull(post);
        // The name typed as " Wang " is posted trimmed.
        assertEquals("Wang", post.param("doctorName"));
        assertEquals("北京", post.param("city"));
        assertEquals("9", post.param("hospitalId"));
        assertEquals("Union", post.param("hospitalName"));
        assertEquals("3", post.param("titleId"));
        assertEquals("Chief", post.param("titleName"));
        assertEquals("Heart", post.param("deptName"));
        assertEquals("13800138000", post.param("mobile"));
        // After a successful post the form finishes and starts the success screen.
        assertTrue(BackendTestSupport.loopUntil(() -> form.isFinishing()));
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(AddProxyDoctorSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    @Test
    public void commitProxyOrderPostsAndShowsTheFailure() throws Exception {
        // The commit fails, and its failDesc must show on the form.
        backend.answer("/proxy?m=commitOrder", "{\"success\":false,\"failDesc\":\"医生已停诊\"}");
        Activity form = Robolectric.buildActivity(CommitProxyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommitProxyOrderActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();
        // Confirm without a doctor is refused before any field is read.
        assertEquals("请选择代理医生", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.layoutDoctor).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectDoctorActivity.class.getName(), picker.getComponent().getClassName());
        // The picked doctor is built from JSON with Gson and passed back as the doctor extra.
        ProxyDoctorListBean.ProxyDoctorBean doctor = new com.google.gson.Gson().fromJson(
                "{\"id\":12,\"name\":\"Li\"}", ProxyDoctorListBean.ProxyDoctorBean.class);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("doctor", doctor));
        // The picked doctor's name is drawn at once.
        assertTrue(drawnTexts(form.getWindow().getDecorView()).contains("|Li|"));
        ((EditText) form.findViewById(R.id.etCustomerName)).setText("Zhao");
        ((EditText) form.findViewById(R.id.etCustomerMobile)).setText("13800138000");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();

        BackendStub.Request post = backend.takeRequest("/proxy?m=commitOrder");
        assertNotNull(post);
        assertEquals("12", post.param("doctorId"));
        assertEquals("Li", post.param("doctorName"));
        assertEquals("Zhao", post.param("customerName"));
        assertEquals("13800138000", post.param("customerMobile"));
        // The failure is drawn on the form as its failDesc with a leading *.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(form.getWindow().getDecorView()).contains("|*医生已停诊|")));
    }

    /** My doctors: a failed next page offers 加载失败，点击重试, and the tap asks for that page again. */
    @Test
    public void myDoctorsAskAgainForAFailedPage() throws Exception {
        // A full first page of two doctors leads the list to ask for page 2.
        backend.answer("/proxy?m=doctorList&pageNo=1", "{\"success\":true,\"list\":[{\"id\":1,\"name\":\"Wang\"},"
                + "{\"id\":2,\"name\":\"Li\"}]}");
        // Page 2 fails, which shows the retry footer.
        backend.answer("/proxy?m=doctorList&pageNo=2", "{\"success\":false}");
        Activity doctors = Robolectric.buildActivity(MyProxyDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProxyDoctorActivity.class)).setup().get();
        View root = doctors.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|加载失败，点击重试|")));
        // Only one page 2 request is made before the tap.
        assertEquals(1, pageTwoRequests());

        ((View) BackendTestSupport.viewWithText(root, "加载失败，点击重试").getParent()).performClick();
        // The tap repeats the page 2 request, raising the count to 2.
        assertTrue(BackendTestSupport.loopUntil(() -> pageTwoRequests() == 2));
    }

    /**
     * Counts every doctorList page 2 request the shared backend has recorded, so it relies on no
     * other test in this class asking for that page.
     */
    private static long pageTwoRequests() {
        return backend.requests().stream().filter(request -> "doctorList".equals(request.param("m"))
                && "2".equals(request.param("pageNo"))).count();
    }
}
