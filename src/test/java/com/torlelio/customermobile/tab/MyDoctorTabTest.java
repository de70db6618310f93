package com.torlelio.customermobile.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "my doctors" tab of the G1 tab host lists the doctors the logged-in customer follows. */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorTabTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/customer?m=getFollowConsultant", "{\"success\":true,\"list\":[{\"id\":5,\"name\":\"Dr Zhao\"}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void followedDoctorsAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");

        Intent intent = MainTabActivity_.intent(RuntimeEnvironment.getApplication()).tabPosition(2).get();
        Activity activity = Robolectric.buildActivity(MainTabActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        assertTrue(BackendTestSupport.loopUntil(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof Doctor) {
                    return true;
                }
            }
            return false;
        }));
        int row = 0;
        while (!(list.getItemAtPosition(row) instanceof Doctor)) {
            row++;
        }
        assertEquals("Dr Zhao", ((Doctor) list.getItemAtPosition(row)).getName());
    }
}
