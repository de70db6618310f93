/*
 * Drives the quick-register screens under Robolectric against a stub backend. The stub answers
 * each endpoint with queued JSON and keeps the requests the screens send. The backend is started
 * once for the class, and singletons are reset before every test. Each test queues its answers,
 * builds an activity and waits with loopUntil until the answer is drawn. It then taps through the
 * screen and checks both the parameters posted and the intent the screen starts next. The
 * order-form tests share openOrderForm, which logs the user in and returns only once the patient
 * row is drawn.
 */
package com.torlelio.customermobile.ui.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.viewWithText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.QuickRegisterHospitalListBean;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.ui.quick.register.ConfirmQuickRegisterOrderActivity;
import com.torlelio.customermobile.ui.quick.register.PayQuickRegisterOrderActivity;
import com.torlelio.customermobile.ui.quick.register.PayQuickRegisterOrderSuccessActivity;
import com.torlelio.customermobile.ui.quick.register.QuickRegisterHospitalListActivity;
import com.torlelio.customermobile.ui.quick.register.SelectDeptForQuickRegisterActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Quick register: hospitals of the city, the department pick, the order form (casebook then order)
 * and its payment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickRegisterTest {

    /**
     * Static because it is created in the BeforeClass hook and stopped in AfterClass; every test
     * registers its own answers on it.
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
        // Runs before every test, so state held in singletons, such as the login flag
        // openOrderForm sets, starts fresh each time.
        BackendTestSupport.resetSingletons();
    }

    /** The list position whose row shows the text, or -1. */
    private static int rowShowing(ListView list, String text) {
        // Walks the adapter rather than the list's attached children, so a row counts even when it
        // is off screen; a missing adapter yields -1 instead of a NullPointerException.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh, detached row for every index.
            View row = adapter.getView(i, null, list);
            if (row != null && viewWithText(row, text) != null) {
                // The adapter index goes through BackendTestSupport.position, and the value
                // returned is what rowView and performItemClick later receive.
                return BackendTestSupport.position(list, i);
            }
        }
        return -1;
    }

    private static void tap(RecyclerView list, View row) {
        // Aims 5 px inside the row's top-left corner; getX and getY are relative to the
        // RecyclerView, the same frame its dispatchTouchEvent reads.
        float x = row.getX() + 5;
        float y = row.getY() + 5;
        // A DOWN at time 0 and an UP at 50 ms on the same point make a short tap rather than a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void hospitalListOfTheCityLeadsThroughDepartmentToTheOrder() throws Exception {
        // Only one city is answered, so its id 10 is the cityId the hospital request must carry.
        backend.answer("/quickRegister?m=cities", "{\"success\":true,\"list\":[{\"id\":10,\"name\":\"北京\"}]}");
        backend.answer("/quickRegister?m=hospitals", "{\"success\":true,\"list\":[{\"id\":7,\"name\":\"协和医院\"},"
                + "{\"id\":8,\"name\":\"同仁医院\"}]}");
        backend.answer("/quickRegister?m=depts", "{\"success\":true,\"list\":[{\"parentDept\":\"内科\","
                + "\"secondDeptList\":[{\"dept\":\"心内科\"},{\"dept\":\"消化内科\"}]},"
                + "{\"parentDept\":\"外科\",\"secondDeptList\":[{\"dept\":\"骨科\"}]}]}");
        Activity hospitals = Robolectric.buildActivity(QuickRegisterHospitalListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickRegisterHospitalListActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) hospitals.findViewById(R.id.recyclerView);
        final View screen = hospitals.getWindow().getDecorView();
        // The list loads asynchronously; loopUntil keeps running until the second hospital is
        // drawn, and the city and first hospital are checked after that.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("同仁医院")));
        // The bars around 北京 make the check match a whole drawn text rather than part of a longer
        // one.
        assertTrue(BackendTestSupport.drawnTexts(screen).contains("|北京|"));
        assertTrue(BackendTestSupport.drawnTexts(screen).contains("协和医院"));
        assertEquals("10", backend.lastRequest("/quickRegister?m=hospitals").param("cityId"));
        assertEquals("", backend.takeRequest("/quickRegister?m=hospitals").param("keyword"));

        // Child 0 is the first hospital of the answer, 协和医院 with id 7, which is why the started
        // intent must carry hospitalId 7.
        View row = list.getChildAt(0);
        tap(list, row);
        Intent started = shadowOf(hospitals).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SelectDeptForQuickRegisterActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 cannot equal 7, so a missing extra fails the check.
        assertEquals(7, started.getIntExtra("hospitalId", 0));

        Activity depts = Robolectric.buildActivity(SelectDeptForQuickRegisterActivity.class, started).setup().get();
        final ListView subDepts = (ListView) depts.findViewById(R.id.list_view);
        // Waits until a second-level department can be found through the adapter, which shows the
        // department answer was loaded.
        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(subDepts, "消化内科") >= 0));
        String shown = BackendTestSupport.drawnTexts(depts.getWindow().getDecorView());
        // The parent groups 内科 and 外科 and their second-level names must all be drawn; the drawn
        // text is the failure message.
        assertTrue(shown, shown.contains("内科|") && shown.contains("外科|") && shown.contains("心内科|") && shown.contains("消化内科|"));
        assertEquals("7", backend.lastRequest("/quickRegister?m=depts").param("hospitalId"));
        // The position is looked up again because the value found inside the lambda is not kept.
        int position = rowShowing(subDepts, "消化内科");
        // performItemClick needs the row view at that position, so it is fetched from the list
        // first.
        subDepts.performItemClick(BackendTestSupport.rowView(subDepts, position), position, 0);
        Intent order = shadowOf(depts).getNextStartedActivity();
        assertNotNull(order);
        assertEquals(ConfirmQuickRegisterOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the picked second-level name, not its parent group.
        assertEquals("消化内科", order.getStringExtra("dept"));
    }

    /** The order form of 协和医院 心内科 for the logged-in user, once the patient Zhao shows. */
    private static Activity openOrderForm() throws Exception {
        // Login is set and the patients answer is queued before the activity is built; the patient
        // in that answer has id 31, which the order request must later post.
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).setIsLogin(true);
        backend.answer("/account?m=patients", "{\"success\":true,\"list\":[{\"id\":31,\"name\":\"Zhao\","
                + "\"mobile\":\"13800138000\",\"cardNo\":\"110101199001011234\"}]}");
        // Built through Gson from the same JSON shape the hospital list answer uses, giving id 7
        // and name 协和医院 without touching setters.
        QuickRegisterHospitalListBean.QuickRegisterHospitalBean hospital = new Gson().fromJson(
                "{\"id\":7,\"name\":\"协和医院\"}", QuickRegisterHospitalListBean.QuickRegisterHospitalBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmQuickRegisterOrderActivity.class)
                .putExtra("HospitalBean", hospital).putExtra("dept", "心内科");
        Activity form = Robolectric.buildActivity(ConfirmQuickRegisterOrderActivity.class, intent).setup().get();
        final View formScreen = form.getWindow().getDecorView();
        // Callers get the form only once patient Zhao and his mobile are drawn.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(formScreen).contains("|Zhao|13800138000|")));
        return form;
    }

    @Test
    public void orderFormPostsCasebookAndOrderThenPaysByAlipay() throws Exception {
        // Answers for the whole chain are queued up front, and the stub serves tips, casebook,
        // order and payment as the screens ask for them.
        backend.answer("/meta?m=tips", "{\"success\":true,\"item\":\"请提前一天预约\"}");
        backend.answer("/casebook?m=create", "{\"success\":true,\"bookId\":\"B77\"}");
        backend.answer("/order?m=createQuickRegister", "{\"success\":true,\"item\":{\"id\":501,\"businessType\":12,"
                + "\"hospitalName\":\"协和医院\",\"deptName\":\"心内科\",\"price\":399}}");
        backend.answer("/order?m=pay", "{\"success\":true,\"item\":{\"payInfo\":\"order=501\"}}");
        final Activity form = openOrderForm();
        final View formScreen = form.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(formScreen).contains("|请提前一天预约|")));
        assertTrue(BackendTestSupport.drawnTexts(formScreen).contains("|心内科|"));

        // Pending main-looper tasks are run first, so the tap meets a form whose loads have
        // finished.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvActionBuy).performClick();
        // With no date picked, the buy tap stops at this toast.
        assertEquals("请选择期望就诊时间", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.layoutDate).performClick();
        // The date picker is a dialog, so it is read through ShadowDialog rather than the
        // activity's views.
        Dialog picker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // each of the seven dates reads on one line beside its 上午 / 下午
        ViewGroup days = (ViewGroup) viewWithText(picker.getWindow().getDecorView(), "下午").getParent().getParent();
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = (TextView) ((ViewGroup) days.getChildAt(i)).getChildAt(0);
            // getLineCount relies on real text layout, which the class's NATIVE graphics mode
            // provides; the day text is the failure message when it wraps.
            assertEquals(day.getText().toString(), 1, day.getLineCount());
        }
        // Picking 下午 writes the date and period into tvDate, which is read next.
        viewWithText(picker.getWindow().getDecorView(), "下午").performClick();
        String date = ((TextView) form.findViewById(R.id.tvDate)).getText().toString();
        // The period follows two spaces; this text is reused below to derive the posted date.
        assertTrue(date, date.endsWith("  下午"));
        ((EditText) form.findViewById(R.id.edCase)).setText(" 胸闷 ");
        // The case was typed with surrounding spaces, which the casebook request must not carry.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvActionBuy).performClick();

        // The brief arrives trimmed to 胸闷.
        assertEquals("胸闷", backend.takeRequest("/casebook?m=create").param("brief"));
        // the order is created once the casebook answer reaches the main looper
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/order?m=createQuickRegister") != null));
        BackendStub.Request create = backend.lastRequest("/order?m=createQuickRegister");
        // The last four characters of tvDate are the two spaces and 下午, so for a tvDate of "X  下午"
        // the posted appointmentDate must be "X" alone.
        assertEquals(date.substring(0, date.length() - 4), create.param("appointmentDate"));
        // datePeriod 1 matches the 下午 choice.
        assertEquals("1", create.param("datePeriod"));
        assertEquals("31", create.param("patientId"));
        // bookId B77 comes from the casebook answer, tying the order to the saved casebook.
        assertEquals("B77", create.param("bookId"));
        assertEquals("7", create.param("hospitalId"));
        assertEquals("心内科", create.param("department"));
        // The payment screen starts only after the order answer is handled, so the test peeks
        // until an intent exists before taking it.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent payIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(PayQuickRegisterOrderActivity.class.getName(), payIntent.getComponent().getClassName());
        // The order is passed as a serializable CreateOrderResultBean whose item id 501 comes from
        // the order answer.
        assertEquals(501, ((CreateOrderResultBean) payIntent.getSerializableExtra("order")).getItem().getId());

        final Activity pay = Robolectric.buildActivity(PayQuickRegisterOrderActivity.class, payIntent).setup().get();
        String payShown = BackendTestSupport.drawnTexts(pay.getWindow().getDecorView());
        // Hospital, department and price 399 on the payment screen all come from the order item.
        assertTrue(payShown, payShown.contains("|协和医院|") && payShown.contains("|心内科|") && payShown.contains("|¥399"));
        // PayTask's result status is static, shared state; it is set before the taps and set to
        // 6001 in finally, so a failed assertion does not leave 9000 for later tests.
        PayTask.setResultStatus("9000");
        try {
            // Alipay is chosen first and then confirmed, which sends the pay request.
            pay.findViewById(R.id.layoutPayViaAlipay).performClick();
            pay.findViewById(R.id.tvConfirm).performClick();
            BackendStub.Request payment = backend.takeRequest("/order?m=pay");
            assertNotNull(payment);
            assertEquals("5", payment.param("payType"));
            assertEquals("501", payment.param("orderId"));
            // payFlowType 12 repeats the businessType 12 of the created order, and orderId 501
            // repeats its id.
            assertEquals("12", payment.param("payFlowType"));
            // The payment screen finishes once paying succeeds, and the success screen is the next
            // activity it started.
            assertTrue(BackendTestSupport.loopUntil(() -> pay.isFinishing()));
            assertEquals(PayQuickRegisterOrderSuccessActivity.class.getName(),
                    shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void failedCasebookClosesTheLoadingDialog() throws Exception {
        // Only the casebook answer is queued, and it fails with a failDesc, so the chain stops at
        // its first request.
        backend.answer("/casebook?m=create", "{\"success\":false,\"failDesc\":\"病历保存失败\"}");
        final Activity form = openOrderForm();
        // A date must be set or buy only shows a toast; 上午 is picked here because the period does
        // not matter to this test.
        form.findViewById(R.id.layoutDate).performClick();
        ShadowLooper.idleMainLooper();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上午").performClick();
        ((EditText) form.findViewById(R.id.edCase)).setText("胸闷");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvActionBuy).performClick();
        // Read right after the buy tap, the latest dialog is the loading one; it must be showing
        // now and close once the failure is handled.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(BackendTestSupport.loopUntil(() -> !loading.isShowing()));
        // The failure must leave the form open rather than finish it.
        assertFalse(form.isFinishing());
    }
}
