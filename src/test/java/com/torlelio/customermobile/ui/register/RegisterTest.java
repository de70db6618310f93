/*
 * Covers the health-card registration screen and the consultant application screen under
 * Robolectric, each fed by a stub backend that returns queued JSON per endpoint and keeps the
 * requests sent. Before every test the singletons are reset, the user is marked logged in and the
 * patients answer lists Zhao with id 31, so each form has a patient to post. Success tests go from
 * the empty-case toast through the posted parameters to the next started activity. Failure tests
 * share buyWithCase and check that the loading dialog closes. Both screens receive the doctor
 * built by doctor().
 */
package com.torlelio.customermobile.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService_;

import backend.BackendStub;

import org.json.JSONObject;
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
 * Registering with a health card (casebook, order, then the card payment) and applying for a
 * consultant's registration, each for the logged-in user's patient.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterTest {

    /**
     * Created in the BeforeClass hook and stopped in AfterClass, so one stub serves every test of
     * the class.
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
        BackendTestSupport.resetSingletons();
        // Logging in after the reset gives every test a fresh logged-in user; the patients answer
        // supplies patient 31, whom the posted requests must name.
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).setIsLogin(true);
        backend.answer("/account?m=patients", "{\"success\":true,\"list\":[{\"id\":31,\"name\":\"Zhao\","
                + "\"mobile\":\"13800138000\",\"cardNo\":\"110101199001011234\"}]}");
    }

    /** The doctor as the doctor's visit page loads him (/consultant?m=info) and passes him on. */
    private static Doctor doctor() throws Exception {
        // Parsed through fromDoctorInfoWebJson, so the id is the string 88 the requests post, and
        // reputation 4.56 is later drawn rounded to 4.6.
        return Doctor.fromDoctorInfoWebJson(new JSONObject("{\"id\":\"88\",\"name\":\"Li\","
                + "\"titleName\":\"Chief\",\"hospitalName\":\"Union\",\"deptName\":\"Heart\",\"reputation\":4.56,"
                + "\"orderCount\":12,\"speciality\":\"arrhythmia\"}"));
    }

    @Test
    public void registerWithHealthCardCreatesCasebookOrderAndPays() throws Exception {
        // The whole chain is queued first: the casebook returns bookId B9, the order returns id
        // 705 and the payment returns only success.
        backend.answer("/meta?m=tips", "{\"success\":true,\"item\":\"VIP tip\"}");
        backend.answer("/customer?m=saveCasebook", "{\"success\":true,\"bookId\":\"B9\"}");
        backend.answer("/order?m=createOrder", "{\"success\":true,\"item\":{\"id\":705}}");
        backend.answer("/pay?m=pay", "{\"success\":true}");
        // Address and time are built with Gson from JSON, which sets their fields without
        // constructors.
        HospitalAddress address = new Gson().fromJson("{\"id\":\"A3\",\"hospitalName\":\"Union\","
                + "\"address\":\"1 Shuaifuyuan\"}", HospitalAddress.class);
        AccessVisitTimeData time = new Gson().fromJson("{\"date\":\"2026-12-20\",\"week\":\"Sun\",\"segment\":1}",
                AccessVisitTimeData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmRegisterWithHealthCardActivity.class)
                .putExtra("doctor", doctor()).putExtra("address", address).putExtra("timeData", time);
        final Activity form = Robolectric.buildActivity(ConfirmRegisterWithHealthCardActivity.class, intent)
                .setup().get();
        final View screen = form.getWindow().getDecorView();
        // Segment 1 is drawn as 下午 after the date and week, and the address follows the hospital
        // name; these come from the extras, with no request involved.
        assertTrue(BackendTestSupport.drawnTexts(screen).contains("|Union|地址|1 Shuaifuyuan|就诊时间|2026-12-20  Sun  下午|"));
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|Zhao|13800138000|")));
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|VIP tip|")));

        // Runs pending main-looper work, so the tap meets a form whose loads have finished.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvActionBuy).performClick();
        // An empty case stops the buy tap at this toast.
        assertEquals("请填写病情", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edCase)).setText("fever");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvActionBuy).performClick();
        // The payment request is the last of the chain, so once it is recorded the casebook and
        // order requests are available too.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/pay?m=pay") != null));
        BackendStub.Request casebook = backend.lastRequest("/customer?m=saveCasebook");
        assertEquals("88", casebook.param("consultantId"));
        // The casebook posts the typed case as description and the doctor's id as consultantId.
        assertEquals("fever", casebook.param("description"));
        BackendStub.Request order = backend.lastRequest("/order?m=createOrder");
        assertEquals("88", order.param("consultant_id"));
        // case_id B9 is the bookId from the casebook answer.
        assertEquals("B9", order.param("case_id"));
        assertEquals("A3", order.param("address_id"));
        // date and duration come from timeData: 2026-12-20 and segment 1.
        assertEquals("2026-12-20", order.param("date"));
        assertEquals("1", order.param("duration"));
        assertEquals("31", order.param("patientId"));
        // order_id 705 is the id from the order answer, passed on to the payment.
        assertEquals("705", backend.lastRequest("/pay?m=pay").param("order_id"));
        // After payment the form finishes and opens the order detail screen, which is named by a
        // string because its class is not imported.
        assertTrue(BackendTestSupport.loopUntil(() -> form.isFinishing()));
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals("com.torlelio.customermobile.activity.usercenter.order.VisitOrderDetailActivity_",
                detail.getComponent().getClassName());
    }

    @Test
    public void consultantRegistrationPostsTheApplication() throws Exception {
        // Only the application answer is queued here, because the patients answer comes from
        // reset.
        backend.answer("/registration?m=apply", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForConsultantRegistrationActivity.class)
                .putExtra("doctor", doctor());
        final Activity form = Robolectric.buildActivity(ApplyForConsultantRegistrationActivity.class, intent)
                .setup().get();
        final View screen = form.getWindow().getDecorView();
        // The rating 4.56 is drawn as 4.6, the count as 预约量：12 and the speciality after 主治：, with
        // 未来一周 as the visit time; the drawn text is the failure message.
        assertTrue(BackendTestSupport.drawnTexts(screen), BackendTestSupport.drawnTexts(screen)
                .contains("|Li|Chief|Union|Heart|4.6|预约量：12|主治：arrhythmia|就诊时间|未来一周|"));
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|Zhao|13800138000|")));

        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvActionBuy).performClick();
        assertEquals("请填写病情", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edCase)).setText(" chest pain ");
        // The case has spaces around it, which the posted content must lose.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvActionBuy).performClick();
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/registration?m=apply") != null));
        BackendStub.Request apply = backend.lastRequest("/registration?m=apply");
        assertEquals("88", apply.param("consultantId"));
        assertEquals("31", apply.param("patientId"));
        // The patient's name Zhao is posted along with his id 31.
        assertEquals("Zhao", apply.param("name"));
        // The content is trimmed from " chest pain ".
        assertEquals("chest pain", apply.param("content"));
        assertTrue(BackendTestSupport.loopUntil(() -> form.isFinishing()));
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyForConsultantRegistrationSuccessActivity.class.getName(),
                success.getComponent().getClassName());
        // The success screen receives the same 未来一周 text the form showed as the visit time.
        assertEquals("未来一周", success.getStringExtra("date"));
    }

    /** The health-card form with the case filled in, once buy is tapped: returns the loading dialog. */
    private static Dialog submitHealthCardForm() throws Exception {
        // Only what the failure tests need: address id A3 and a date with segment 0.
        HospitalAddress address = new Gson().fromJson("{\"id\":\"A3\",\"hospitalName\":\"Union\"}", HospitalAddress.class);
        AccessVisitTimeData time = new Gson().fromJson("{\"date\":\"2026-12-20\",\"segment\":0}", AccessVisitTimeData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmRegisterWithHealthCardActivity.class)
                .putExtra("doctor", doctor()).putExtra("address", address).putExtra("timeData", time);
        // Builds the activity and hands it to buyWithCase with the case fever.
        return buyWithCase(Robolectric.buildActivity(ConfirmRegisterWithHealthCardActivity.class, intent).setup().get(), "fever");
    }

    /** Once the form shows the patient Zhao, types the case and taps buy: returns the loading dialog. */
    private static Dialog buyWithCase(Activity form, String caseText) throws Exception {
        final View screen = form.getWindow().getDecorView();
        // Waits for the patient row, so the buy tap has a patient to post.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|Zhao|13800138000|")));
        ((EditText) form.findViewById(R.id.edCase)).setText(caseText);
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvActionBuy).performClick();
        // Read right after the tap, the latest dialog is the loading one; it must be showing here,
        // or the callers' wait for it to close would prove nothing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        return loading;
    }

    @Test
    public void healthCardCasebookFailureClosesTheLoadingDialog() throws Exception {
        // The first step fails, so no order or payment answer is needed.
        backend.answer("/customer?m=saveCasebook", "{\"success\":false}");
        final Dialog loading = submitHealthCardForm();
        assertTrue(BackendTestSupport.loopUntil(() -> !loading.isShowing()));
    }

    @Test
    public void healthCardOrderFailureClosesTheLoadingDialog() throws Exception {
        backend.answer("/customer?m=saveCasebook", "{\"success\":true,\"bookId\":\"B9\"}");
        // The casebook succeeds and the second step fails, so the dialog must also close when a
        // failure follows a success.
        backend.answer("/order?m=createOrder", "{\"success\":false}");
        final Dialog loading = submitHealthCardForm();
        assertTrue(BackendTestSupport.loopUntil(() -> !loading.isShowing()));
    }

    @Test
    public void failedConsultantApplicationClosesTheLoadingDialog() throws Exception {
        // The application itself fails; the dialog must close and the form must stay open.
        backend.answer("/registration?m=apply", "{\"success\":false}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForConsultantRegistrationActivity.class)
                .putExtra("doctor", doctor());
        Activity form = Robolectric.buildActivity(ApplyForConsultantRegistrationActivity.class, intent).setup().get();
        final Dialog loading = buyWithCase(form, "chest pain");
        assertTrue(BackendTestSupport.loopUntil(() -> !loading.isShowing()));
        assertFalse(form.isFinishing());
    }
}
