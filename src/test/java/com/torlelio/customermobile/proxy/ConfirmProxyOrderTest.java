/*
 * Builds the proxy order confirmation screen with a logged-in user and three intent extras: a
 * doctor, a visit time and an empty hospital address. The test checks what the screen draws and
 * how it reacts to a short phone number. No stub backend is started in this class.
 */
package com.torlelio.customermobile.proxy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.proxy.ConfirmProxyOrderActivity_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import java.beans.PropertyChangeSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Proxy order confirmation: the visit and the patient are shown, and a wrong phone number brings up its tip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConfirmProxyOrderTest {

    @Test
    public void showsTheVisitAndTipsAWrongPhone() throws Exception {
        BackendTestSupport.resetSingletons();
        User user = new User();
        // As in the other tests, the built User is given its PropertyChangeSupport before
        // logInUser takes it.
        user.setChangeSupport(new PropertyChangeSupport(user));
        user.setId(42);
        user.setName("Zhang");
        BackendTestSupport.logInUser(user, "tk42");
        Doctor doctor = new Doctor();
        doctor.setName("Dr Wang");
        doctor.setHospitalName("City Hospital");
        doctor.setDepartmentName("Heart");
        AccessVisitTimeData time = new AccessVisitTimeData();
        time.setDate("2026-12-20");
        Intent intent = ConfirmProxyOrderActivity_.intent(RuntimeEnvironment.getApplication())
                .withDoctor(doctor).withVisitTimeData(time).withHospitalAddress(new HospitalAddress()).get();
        Activity a = Robolectric.buildActivity(ConfirmProxyOrderActivity_.class, intent).setup().get();
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        // The doctor and hospital come from the intent, but the patient name comes from the
        // logged-in user.
        assertTrue(drawn, drawn.contains("Dr Wang|") && drawn.contains("City Hospital|") && drawn.contains("Zhang|"));
        // The phone tip stays hidden until a confirm fails the phone check.
        assertTrue(!BackendTestSupport.drawn(a.findViewById(R.id.viewPhoneTip)));

        ((EditText) a.findViewById(R.id.etMobile)).setText("123");
        // A three-digit number fails the check, so confirm makes the tip drawn on this screen; no
        // other screen starts.
        a.findViewById(R.id.tvConfirm).performClick();
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.viewPhoneTip)));
    }
}
