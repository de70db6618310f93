/*
 * Checks that the registration order detail screen, opened with an order number in its intent,
 * loads that order from a stub backend and draws its fields. The answer is registered once for the
 * class. The test resets the app singletons and builds the activity with the order number extra.
 * It then waits on the main looper until the number appears and reads every drawn text in the
 * window.
 */
package com.torlelio.customermobile.registration;

import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.app.Activity;
import android.content.Intent;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.registration.RegistrationOrderDetailActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A registration order's detail: the order asked for by its number is shown as the backend gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegistrationOrderDetailTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // consultantName is empty, so the screen must fall back to its default consultant text.
        // orderStatus 1 is checked against the registered-status string, and price "15" must be
        // drawn as "¥15".
        backend.answer("/reg?m=orderInfo&orderNo=R-77", "{\"success\":true,\"item\":{\"orderNo\":\"R-77\","
                + "\"hospitalName\":\"First Hospital\",\"deptName\":\"Cardiology\",\"consultantName\":\"\","
                + "\"price\":\"15\",\"customerName\":\"Wang\",\"scheduleTime\":\"2026-12-20 09:00\",\"orderStatus\":1}}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void orderFromBackendIsShown() throws Exception {
        BackendTestSupport.resetSingletons();
        Intent intent = RegistrationOrderDetailActivity_.intent(RuntimeEnvironment.getApplication()).orderNo("R-77").get();
        final Activity activity = Robolectric.buildActivity(RegistrationOrderDetailActivity_.class, intent).setup().get();

        // The answer arrives off the main thread, so this waits up to about 5 s of looping for
        // tvOrderNum before it reads the whole window.
        assertTrue(loopUntil(() -> "R-77".equals(text(activity, R.id.tvOrderNum))));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // Each drawn text is followed by '|', so "|R-77|" matches only a whole TextView text that
        // has another text drawn before it. On failure, the whole drawn string is the message.
        assertTrue(shown, shown.contains("|R-77|") && shown.contains("|" + activity.getString(R.string.text_registration_order_status_registered) + "|")
                && shown.contains("|First Hospital|") && shown.contains("|Cardiology|")
                && shown.contains("|" + activity.getString(R.string.text_registration_consultant_name_default) + "|")
                && shown.contains("|¥15|"));
    }
}
