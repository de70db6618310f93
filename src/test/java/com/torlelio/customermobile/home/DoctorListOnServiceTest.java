/*
 * Builds the doctors-on-service screen for a city, order type and scope, and lets the stub backend
 * answer the consultant search. It then checks the drawn list, that the refresh label is gone,
 * that page 1 was asked for, and that clicking a doctor starts the phone time screen with that
 * consultant id. rowOf reads the wrapped adapter so header rows do not shift the index, then adds
 * one for the header row. Native graphics mode and fixed qualifiers keep the drawn-text checks
 * consistent between runs.
 */
package com.torlelio.customermobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.home.SelectPhoneOrderTimeActivity_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** Doctors on service: the city's doctors of the scope are listed, and a phone-service doctor opens the phone time selection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DoctorListOnServiceTest {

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
    }

    /** The list position (one header row) of the doctor in the list's own adapter, as the screen reads it; or -1. */
    private static int rowOf(ListView list, int consultantId) {
        // Unwraps the header wrapper so i is the doctor's own index; a list without headers is
        // read directly. A null adapter ends the loop at once and gives -1.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Doctor && ((Doctor) item).getConsultantId() == consultantId) {
                // One header row sits above the items, so item 0 is clicked at position 1.
                return i + 1;
            }
        }
        return -1;
    }

    @Test
    public void phoneDoctorsOfTheCityAreListedAndOneOpensItsPhoneTimes() throws Exception {
        // The answer is registered for the query the screen should send: scope phone and the city
        // id 10003 also passed in the intent.
        backend.answer("/search?m=consultant&scope=phone&cityId=10003", "{\"success\":true,\"list\":[{\"id\":7,"
                + "\"name\":\"Dr Wang\"},{\"id\":8,\"name\":\"Dr Qian\"}]}");
        Intent intent = DoctorListOnServiceActivity_.intent(RuntimeEnvironment.getApplication()).cityId(10003)
                .orderType(2).scope("phone").get();
        final Activity activity = Robolectric.buildActivity(DoctorListOnServiceActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The list fills after the answer arrives, so this polls until doctor 7 has a row.
        assertTrue(BackendTestSupport.loopUntil(() -> rowOf(list, 7) >= 0));
        // Both names must be drawn in this order, each one ending a drawn text.
        assertTrue(BackendTestSupport.drawnTexts(list).matches(".*Dr Wang\\|.*Dr Qian\\|.*"));
        String loading = activity.getString(R.string.tip_pull_to_refresh_refreshing_label);
        // Once the list is shown, the pull-to-refresh loading label must no longer be drawn.
        assertFalse(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains(loading));
        // The first search must ask for page 1.
        assertEquals("1", backend.lastRequest("/search?m=consultant").param("page"));

        // Clicks the header-adjusted position of doctor 7.
        list.performItemClick(null, rowOf(list, 7), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPhoneOrderTimeActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("consultantId", -1));
    }
}
