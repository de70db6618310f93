/*
 * Runs the grab monitor forms end to end against one stub backend; the config, add and delete
 * answers are registered once for the class. A new monitor on the edit form loads the hospital
 * config and picks a patient through the contacts screen and then the customer check screen, both
 * answered with receiveResult. It then posts the monitor and finishes after a confirmation dialog.
 * The same form opened with a monitor id deletes that monitor after a confirmation. The add form
 * refuses to post without a patient, then posts the picked contact. The request log is shared
 * across tests, so each post is found by counting requests before the click and searching only
 * those recorded after it.
 */
package com.torlelio.customermobile.grab;

import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.grab.AddGrabMonitorActivity_;
import com.torlelio.customermobile.activity.grab.EditGrabMonitorActivity_;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.activity.visit.CheckRegisterCustomerInfoActivity_;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.List;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Grab monitors: a new monitor for a doctor posts the patient picked through the contact list and
 * the customer check, an existing monitor is deleted, and the plain add form posts its contact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GrabMonitorFormsTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // The sourceNo and autoOrder values of this config answer reappear as parameters of the
        // posted add. The first test also waits for the auto-order row it makes visible.
        backend.answer("/grab?m=config", "{\"success\":true,\"grabMonitor\":true,\"sourceNo\":\"zjyy\",\"autoOrder\":true}");
        // Add and delete are answered for POST only. The tests look them up later under these same
        // method-prefixed keys.
        backend.answer("POST /grab?m=add", "{\"success\":true}");
        backend.answer("POST /grab?m=delete", "{\"success\":true}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * A new doctor on every call. Its consultant id 5, department id 21, hospital id 1001 and
     * names are the values the forms draw and post.
     */
    private static Doctor doctor() {
        Doctor doctor = new Doctor();
        doctor.setConsultantId(5);
        doctor.setName("Dr Zhou");
        doctor.setTitleName("Chief physician");
        doctor.setHospitalId(1001);
        doctor.setHospitalName("Union Hospital");
        doctor.setDepartmentId(21);
        doctor.setDepartmentName("Cardiology");
        doctor.setAvatar("");
        return doctor;
    }

    /**
     * Parses a one-element array with the model's own parser and keeps that contact. Its name,
     * mobile and card number reappear in the posted add.
     */
    private static Contacts contact() throws Exception {
        return Contacts.parseContactsList(new JSONArray("[{\"id\":3,\"name\":\"Wang Fang\",\"mobile\":\"13800000003\","
                + "\"cardNo\":\"330102199001011234\"}]")).get(0);
    }

    /**
     * Only a dialog that is still showing counts. Its text may sit in either of two message views,
     * so both are checked and a view that is absent is skipped. contentEquals compares the
     * characters, so styled text still matches.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        TextView message = (TextView) dialog.findViewById(R.id.tvTipMessage);
        TextView plain = (TextView) dialog.findViewById(R.id.tvMessage);
        return (message != null && text.contentEquals(message.getText())) || (plain != null && text.contentEquals(plain.getText()));
    }

    /** The monitor this test posted: the newest one, once it arrived after the first sent requests. */
    private static BackendStub.Request addPostedAfter(final int sent) throws Exception {
        // Polls until the newest add POST is among the requests recorded from index sent onward.
        // An add left by an earlier test sits before sent and does not satisfy the wait. For
        // example, with 12 requests before the click, only request 12 and later are searched.
        assertTrue(BackendTestSupport.loopUntil(() -> {
            List<BackendStub.Request> all = backend.requests();
            return all.subList(sent, all.size()).contains(backend.lastRequest("POST /grab?m=add"));
        }));
        // Read again after the wait, which has proved this request belongs to the current test.
        return backend.lastRequest("POST /grab?m=add");
    }

    /** Lets the main looper take in an answer that shows nothing on screen. */
    private static void settle() throws Exception {
        // Waits about half a second in 25 steps of 20 ms, draining the main looper after each
        // step. This lets a late answer be handled before the caller counts requests.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void newMonitorPostsThePatientCheckedForTheDoctorAndCloses() throws Exception {
        BackendTestSupport.resetSingletons();
        // The form gets a doctor but no monitor id, so it opens as a new monitor.
        Intent intent = EditGrabMonitorActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor()).get();
        final Activity activity = Robolectric.buildActivity(EditGrabMonitorActivity_.class, intent).setup().get();
        String shown = drawnTexts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Dr Zhou|Union Hospital|Cardiology|"));
        // Opening the form asks for the config of the doctor's hospital, id 1001 from doctor().
        assertEquals("1001", backend.takeRequest("/grab?m=config").param("hospitalId"));
        final android.view.View autoOrder = activity.findViewById(R.id.autoOrderLayout);
        // The auto-order row becomes visible once the config answer is handled, so this waits for
        // it.
        assertTrue(BackendTestSupport.loopUntil(() -> autoOrder.getVisibility() == android.view.View.VISIBLE));

        // the patient: a contact, then the check of the hospital's customer details
        activity.findViewById(R.id.layoutCustomer).performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyContactsActivity_.class.getName(), contacts.getComponent().getClassName());
        // Stands in for the contacts screen returning the contact. The form must then start the
        // customer check screen with that contact's name.
        shadowOf(activity).receiveResult(contacts, Activity.RESULT_OK, new Intent().putExtra("contacts", contact()));
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckRegisterCustomerInfoActivity_.class.getName(), check.getComponent().getClassName());
        assertEquals("Wang Fang", check.getStringExtra("customerName"));
        // Stands in for the check screen confirming the details. The name, card number and mobile
        // returned here are what the post is checked against.
        shadowOf(activity).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("customerName", "Wang Fang")
                .putExtra("cardNo", "330102199001011234").putExtra("customerMobile", "13800000003")
                .putExtra("cName", "").putExtra("cIdCardNo", ""));
        assertTrue(drawnTexts(activity.getWindow().getDecorView()).contains("|Wang Fang|"));

        // Counted before the confirm so addPostedAfter skips add posts from earlier tests.
        final int sent = backend.requests().size();
        activity.findViewById(R.id.tvConfirm).performClick();
        BackendStub.Request add = addPostedAfter(sent);
        assertEquals("Wang Fang", add.param("customerName"));
        // consultantId and deptId come from doctor(). sourceNo and autoOrder come from the config
        // answer, whose autoOrder true is posted as 1.
        assertEquals("5", add.param("consultantId"));
        assertEquals("21", add.param("deptId"));
        assertEquals("13800000003", add.param("mobile"));
        assertEquals("330102199001011234", add.param("cardNo"));
        assertEquals("zjyy", add.param("sourceNo"));
        assertEquals("1", add.param("autoOrder"));

        final String started = "已经开始为您监控第三方号源，请您关注抢号动态";
        // The confirmation dialog follows the add answer, so the test polls for its exact text.
        assertTrue(BackendTestSupport.loopUntil(() -> dialogShows(started)));
        // Confirming the dialog must finish the activity with RESULT_OK, the result a caller that
        // started it for a result receives.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(BackendTestSupport.loopUntil(() -> activity.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void existingMonitorIsDeletedAfterConfirmation() throws Exception {
        BackendTestSupport.resetSingletons();
        // The intent carries a monitor id plus the display values of an existing monitor.
        // durationType 1 must render the duration text asserted below.
        Intent intent = EditGrabMonitorActivity_.intent(RuntimeEnvironment.getApplication()).monitorId(55)
                .hospitalName("Union Hospital").departmentName("Cardiology").doctorName("Dr Zhou").sourceNo("zjyy")
                .autoOrderSupported(true).durationType(1).customerName("Wang Fang").get();
        final Activity activity = Robolectric.buildActivity(EditGrabMonitorActivity_.class, intent).setup().get();
        String shown = drawnTexts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|不限定日期，直到挂上号为止|") && shown.contains("|Wang Fang|"));
        // The delete button's text must be drawn for an existing monitor.
        assertTrue(shown, shown.contains("|删除|"));

        // Delete first asks in a dialog; the POST is sent only after that dialog's confirm is
        // clicked.
        activity.findViewById(R.id.tvDelete).performClick();
        assertTrue(dialogShows("是否删除该号源监控？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        // The posted id is the monitor id given in the intent.
        assertEquals("55", backend.takeRequest("POST /grab?m=delete").param("id"));
        assertTrue(BackendTestSupport.loopUntil(() -> activity.isFinishing()));
    }

    @Test
    public void addFormNeedsAPatientAndPostsThePickedContact() throws Exception {
        BackendTestSupport.resetSingletons();
        // A plain intent carrying the doctor as an extra named doctor, rather than a generated
        // intent builder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGrabMonitorActivity_.class).putExtra("doctor", doctor());
        final Activity activity = Robolectric.buildActivity(AddGrabMonitorActivity_.class, intent).setup().get();
        assertTrue(drawnTexts(activity.getWindow().getDecorView()).contains("|Dr Zhou|Cardiology|Union Hospital|"));
        // Waits for the config request, then settles so its answer is handled before the request
        // count is taken. The count then cannot move for reasons unrelated to the confirm.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/grab?m=config") != null));
        settle();
        int before = backend.requests().size();

        activity.findViewById(R.id.tvConfirm).performClick();
        // Confirming without a patient must show this toast and send nothing; the request count
        // stays the same.
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests().size());

        activity.findViewById(R.id.layoutCustomer).performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyContactsActivity_.class.getName(), contacts.getComponent().getClassName());
        shadowOf(activity).receiveResult(contacts, Activity.RESULT_OK, new Intent().putExtra("contacts", contact()));
        assertTrue(drawnTexts(activity.getWindow().getDecorView()).contains("|Wang Fang|"));

        final int sent = backend.requests().size();
        activity.findViewById(R.id.tvConfirm).performClick();
        // This form posts the hospital id and department name, where the edit form posts a
        // department id.
        BackendStub.Request add = addPostedAfter(sent);
        assertEquals("Wang Fang", add.param("customerName"));
        assertEquals("13800000003", add.param("mobile"));
        assertEquals("1001", add.param("hospitalId"));
        assertEquals("Cardiology", add.param("deptName"));
        assertEquals("zjyy", add.param("sourceNo"));
        // No further screen is started. The patient comes from the contacts result alone, with no
        // customer check step.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
