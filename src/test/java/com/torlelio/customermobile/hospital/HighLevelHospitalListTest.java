package com.torlelio.customermobile.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.HighLevelHospitalListActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hospital lists: the high-level hospitals the backend returns for page 1 are listed with name and address. */
@RunWith(RobolectricTestRunner.class)
public class HighLevelHospitalListTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/hospital?m=highLevelList", "{\"success\":true,\"list\":[{\"id\":7,\"name\":\"Renhe International\","
                + "\"address\":\"12 Lake Road\",\"coordinate\":\"120.1:30.2\",\"distance\":\"2km\"}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static boolean listShows(Activity activity, String text) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (containsText(adapter.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void hospitalsFromBackendAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(HighLevelHospitalListActivity_.class).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> listShows(activity, "Renhe International")));
        assertTrue(listShows(activity, "12 Lake Road"));
        BackendStub.Request request = backend.lastRequest("/hospital?m=highLevelList");
        assertNotNull(request);
        assertEquals("1", request.param("page"));
    }
}
