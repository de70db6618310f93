/*
 * Checks that the casebook screen lists the entries the stub backend returns and opens the
 * casebook list for a tapped one, and that an empty answer draws the empty-list tip. Rows are
 * found by building each adapter row and reading its name view. The screen is polled until the
 * backend's data has reached the list or the tip is drawn.
 */
package com.torlelio.customermobile.casebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.casebook.CasebookListActivity_;
import com.torlelio.customermobile.activity.casebook.MyCasebookActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** My casebook: the doctors the backend lists are shown, and a tap opens that doctor's casebook. */
@RunWith(RobolectricTestRunner.class)
public class MyCasebookActivityTest {

    /**
     * Shared by every test in the class; it is started once before them all and stopped once
     * after.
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

    /** The list position whose row shows the text, or -1. */
    private static int rowShowing(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // Builds each row with no recycled view. A missing adapter, row or name view counts as no
        // match, so polling before the data arrives returns -1 rather than failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView name = row == null ? null : (TextView) row.findViewById(R.id.tvName);
            if (name != null && name.getText().toString().contains(text)) {
                // The adapter index goes through BackendTestSupport.position, so the click below
                // is given a list position.
                return BackendTestSupport.position(list, i);
            }
        }
        return -1;
    }

    @Test
    public void listsCasebookDoctorsAndOpensOne() throws Exception {
        // The entry's own id, cb5, is what must be passed on, not its consultant id 5.
        backend.answer("/customer?m=casebook", "{\"success\":true,\"list\":[{\"id\":\"cb5\",\"consultantId\":5,"
                + "\"consultantName\":\"Wang\",\"hospitalName\":\"City Hospital\",\"deptName\":\"Heart\"}]}");
        final MyCasebookActivity_ a = Robolectric.buildActivity(MyCasebookActivity_.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue(loopUntil(() -> rowShowing(list, "Wang") >= 0));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Wang") && drawn.contains("City Hospital"));

        list.performItemClick(null, rowShowing(list, "Wang"), 0);
        // A plain start, not one for a result; the entry id travels as a string extra.
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CasebookListActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("cb5", started.getStringExtra("casebookId"));
    }

    @Test
    public void noCasebookDrawsTheEmptyTip() throws Exception {
        backend.answer("/customer?m=casebook", "{\"success\":true,\"list\":[]}");
        final MyCasebookActivity_ a = Robolectric.buildActivity(MyCasebookActivity_.class).setup().get();
        // The empty tip must be drawn as a whole text of its own, between separators, once the
        // empty list has been loaded.
        assertTrue(loopUntil(() -> BackendTestSupport.drawnTexts(a.getWindow().getDecorView()).contains("|暂无内容|")));
    }
}
