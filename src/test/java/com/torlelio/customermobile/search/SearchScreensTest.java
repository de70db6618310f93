/*
 * Robolectric tests that drive the search screens against a stubbed HTTP backend. Each test gives
 * the shared BackendStub a canned JSON answer for a request key and builds the screen from an
 * intent. It then types or clicks and loops the main looper until the expected text is drawn.
 * Last, it checks the parameters the backend received and the next activity the screen started.
 * The stub is started once for the class, and the app's singletons are reset before each test so
 * no screen or bean from an earlier test reacts to this one.
 */
package com.torlelio.customermobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.nextStarted;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.visibleTexts;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.doctor.HospitalListActivity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.search.SearchActivity_;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.activity.search.SearchHospitalActivity_;
import com.torlelio.customermobile.activity.search.SearchHospitalFAQActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The grouped search (suggestions, then doctors and hospitals found), the hospital search and the
 * FAQ search, and the doctor search with its filter panel. Results are read from what the window
 * draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchScreensTest {

    /**
     * Shared by every test of the class: started in startBackend, stopped in stopBackend, and
     * given answers by each test before it drives a screen.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The stub may end up on the port of a URL loaded by an earlier test class, because
        // BaseHttpService keeps the BASE_URL it first loaded.
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after all tests of the class, so the port can be bound again by the next
        // class's stub.
        backend.stop();
    }

    @Before
    public void reset() throws Exception {
        // Robolectric makes a new Application per test, so the singleton beans, the event bus, the
        // click debounce flag and the local broadcast manager are dropped and the chat receivers
        // restarted.
        BackendTestSupport.resetSingletons();
    }

    /** The view under the root whose own texts include the text and that answers a click. */
    private static View clickableShowing(View view, String text) {
        // Checks the parent before its children, and visibleTexts includes the texts of all shown
        // descendants. So the outermost clickable view whose subtree shows the text wins. For
        // example, a clickable row holding a TextView "Heart Hospital" is returned rather than the
        // TextView. The appended '|' requires a text to end there, and a hidden view contributes
        // no texts.
        if (view.hasOnClickListeners() && visibleTexts(view).contains(text + "|")) {
            return view;
        }
        // The instanceof test in the condition makes the loop run no times for a view that is not
        // a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no clickable view in this subtree shows the text.
        return null;
    }

    /** The list position of the row that draws exactly the text, or -1. */
    private static int rowWithText(ListView list, String text) {
        // Only the rows the list has laid out are children, so i counts from the first visible row
        // and is shifted by getFirstVisiblePosition into a list position. Wrapping both sides in
        // '|' demands a whole-text match: "Heart" does not match "Heart Failure|". Each drawnTexts
        // call also idles the main looper for up to 100 ms.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (("|" + drawnTexts(list.getChildAt(i))).contains("|" + text + "|")) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        // -1 while the row is not yet laid out, which lets loopUntil keep polling.
        return -1;
    }

    @Test
    public void groupSearchSuggestsKeywordsAndShowsTheDoctorsAndHospitalsOfOne() throws Exception {
        // The suggestion's type "dept" is later sent back as the group search's category.
        backend.answer("/search?m=associateKey", "{\"success\":true,\"list\":[{\"name\":\"Cardiology\",\"type\":\"dept\"}]}");
        backend.answer("/search?m=group", "{\"success\":true,\"keyword\":\"Cardiology\",\"consultantFirst\":true,"
                + "\"consultants\":[{\"consultantId\":5,\"name\":\"Dr Li\",\"isWellKnown\":1,\"reputation\":4.5,\"orderCount\":36,"
                + "\"coopHospitals\":[{\"id\":9,\"name\":\"Renhe Clinic\"}]}],\"consultantCount\":1,"
                + "\"hospitals\":[{\"id\":8,\"name\":\"Heart Hospital\"}],\"hospitalCount\":1}");
        // The group result screen is opened with scope "all", and typing in its box fetches the
        // keyword suggestions.
        Intent intent = SearchGroupResultActivity_.intent(RuntimeEnvironment.getApplication()).scope("all").get();
        final Activity a = Robolectric.buildActivity(SearchGroupResultActivity_.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.etSearch)).setText("card");
        final ListView suggestions = (ListView) a.findViewById(R.id.layoutAssociateKeyWord).findViewById(R.id.list_view);
        // Typing sends the associate-key request asynchronously; loopUntil polls up to 5 s until
        // the suggestion row is laid out.
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(suggestions, "Cardiology") >= 0));
        assertEquals("card", backend.lastRequest("/search?m=associateKey").param("keyword"));

        // a tap touches the list before it clicks the row
        suggestions.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The item is clicked at its list position with a null view and id 0, as the screen's item
        // listener receives it.
        suggestions.performItemClick(null, rowWithText(suggestions, "Cardiology"), 0);
        final View results = a.findViewById(R.id.layoutSearchGroupResult);
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(results).contains("Heart Hospital|")));
        String shown = drawnTexts(results);
        // Dr Li must be drawn before Heart Hospital, matching consultantFirst true in the answer.
        assertTrue(shown, shown.indexOf("Dr Li|") >= 0 && shown.indexOf("Dr Li|") < shown.indexOf("Heart Hospital|"));
        // Each text is matched whole: the reputation 4.5, the order count 36 with its label, and
        // the cooperating hospital's name.
        assertTrue(shown, shown.contains("|4.5|") && shown.contains("|预约量：36|") && shown.contains("|Renhe Clinic|"));
        // The well-known badge is drawn because the doctor's isWellKnown is 1.
        assertTrue(drawn(results.findViewById(R.id.imgDoctorWellKnown)));
        BackendStub.Request group = backend.lastRequest("/search?m=group");
        assertEquals("Cardiology", group.param("keyword"));
        // The keyword and the category both come from the chosen suggestion.
        assertEquals("dept", group.param("category"));

        // Clicks the clickable view that shows the hospital's name; its id 8 must reach the
        // hospital screen.
        clickableShowing(results, "Heart Hospital").performClick();
        // nextStarted takes the next started intent off the queue and checks which screen it
        // starts.
        assertEquals(8, nextStarted(a, PrivateHospitalActivity_.class).getIntExtra("hospitalId", 0));
    }

    @Test
    public void faqSearchListsTheFeedsFoundAndOpensAGuide() throws Exception {
        // A feed of type 3 that carries the URL the guide opens.
        backend.answer("/search?m=feed", "{\"success\":true,\"list\":[{\"id\":1,\"type\":3,\"title\":\"Booking guide\","
                + "\"url\":\"http://faq.example/1\",\"images\":\"a.jpg\"}]}");
        // The hint "visiting hours" is given to the FAQ search screen as an extra.
        Intent intent = SearchHospitalFAQActivity_.intent(RuntimeEnvironment.getApplication()).setSearchHint("visiting hours").get();
        Activity a = Robolectric.buildActivity(SearchHospitalFAQActivity_.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.etSearch)).setText("booking");
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(list, "Booking guide") >= 0));
        // The typed text is sent as the feed search's keyword.
        assertEquals("booking", backend.lastRequest("/search?m=feed").param("keyword"));

        list.performItemClick(null, rowWithText(list, "Booking guide"), 0);
        // Clicking the row opens the in-app browser with the feed's url.
        assertEquals("http://faq.example/1", nextStarted(a, NativeH5WebBrowserActivity_.class).getStringExtra("url"));
    }

    @Test
    public void faqSearchWithAnEmptyBoxSearchesTheHint() throws Exception {
        // An empty list, so the screen shows its empty tip.
        backend.answer("/search?m=feed", "{\"success\":true,\"list\":[]}");
        Intent intent = SearchHospitalFAQActivity_.intent(RuntimeEnvironment.getApplication()).setSearchHint("visiting hours").get();
        final Activity a = Robolectric.buildActivity(SearchHospitalFAQActivity_.class, intent).setup().get();
        // Enter is pressed on the box while it holds no text.
        a.findViewById(R.id.etSearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(BackendTestSupport.loopUntil(() -> drawn(a.findViewById(R.id.layoutEmptyTip))));
        // With the box empty, the hint is searched instead.
        assertEquals("visiting hours", backend.lastRequest("/search?m=feed").param("keyword"));
    }

    @Test
    public void hospitalSearchSuggestsKeywordsAndOpensTheHospitalsOfOne() throws Exception {
        // Two suggestions of different types; the type picks what the chosen keyword opens.
        backend.answer("/search?m=associateKey", "{\"success\":true,\"list\":[{\"name\":\"Heart Hospital\",\"type\":\"hospital\"},"
                + "{\"name\":\"Heart Failure\",\"type\":\"disease\"}]}");
        // regionId 3 reaches the backend as the cityId parameter.
        Intent intent = SearchHospitalActivity_.intent(RuntimeEnvironment.getApplication()).regionId(3).origin("hospital").get();
        final Activity a = Robolectric.buildActivity(SearchHospitalActivity_.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.searchInput)).setText("heart");
        final ListView suggestions = (ListView) a.findViewById(R.id.associateContainer).findViewById(R.id.list_view);
        // Waits for the second row so that both rows have been laid out.
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(suggestions, "Heart Failure") >= 0));
        String rows = "|" + drawnTexts(suggestions);
        // The type values must not be drawn as texts; the leading '|' also wraps the first text
        // for the whole-text match.
        assertFalse(rows, rows.contains("|hospital|") || rows.contains("|disease|"));
        BackendStub.Request associate = backend.lastRequest("/search?m=associateKey");
        assertEquals("heart", associate.param("keyword"));
        // The region reaches the backend as the string "3".
        assertEquals("3", associate.param("cityId"));

        suggestions.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        suggestions.performItemClick(null, rowWithText(suggestions, "Heart Hospital"), 0);
        // Choosing a hospital-type suggestion opens the hospital list with the keyword, its type
        // and the city.
        Intent list = nextStarted(a, HospitalListActivity_.class);
        assertEquals("Heart Hospital", list.getStringExtra("searchKey"));
        assertEquals("hospital", list.getStringExtra("keyWordType"));
        assertEquals(3, list.getIntExtra("cityId", 0));
    }

    @Test
    public void hospitalSearchShowsOnlyTheDoctorsOfTheLatestGroupSearch() throws Exception {
        // Each key adds the keyword parameter, giving one answer per keyword.
        backend.answer("/search?m=group&keyword=alpha", "{\"success\":true,\"keyword\":\"alpha\","
                + "\"consultants\":[{\"consultantId\":5,\"name\":\"Dr alpha\"}],\"consultantCount\":1,\"hospitals\":[]}");
        backend.answer("/search?m=group&keyword=beta", "{\"success\":true,\"keyword\":\"beta\","
                + "\"consultants\":[{\"consultantId\":6,\"name\":\"Dr beta\"}],\"consultantCount\":1,\"hospitals\":[]}");
        Intent intent = SearchHospitalActivity_.intent(RuntimeEnvironment.getApplication()).regionId(3).origin("hospital").get();
        // This hospital search screen stays open while the group searches are built and torn down
        // beside it.
        final Activity a = Robolectric.buildActivity(SearchHospitalActivity_.class, intent).setup().get();
        // from its hospital list the user opens the group search twice, one keyword each time
        for (final String keyword : new String[] {"alpha", "beta"}) {
            Intent group = SearchGroupResultActivity_.intent(RuntimeEnvironment.getApplication()).scope("visit").get();
            ActivityController<SearchGroupResultActivity_> search = Robolectric.buildActivity(SearchGroupResultActivity_.class, group).setup();
            ((EditText) search.get().findViewById(R.id.etSearch)).setText(keyword);
            search.get().findViewById(R.id.imgSearch).performClick();
            // The doctors must show up in the hospital screen a, not only in the group screen that
            // searched.
            assertTrue(BackendTestSupport.loopUntil(() -> visibleTexts(a.findViewById(R.id.doctorContainer)).contains("Dr " + keyword + "|")));
            // Each group screen is destroyed before the next keyword is searched.
            search.pause().stop().destroy();
        }

        assertEquals("beta", BackendTestSupport.text(a, R.id.keywordView));
        // After the second search the first keyword's doctor must no longer be shown.
        assertFalse(visibleTexts(a.findViewById(R.id.doctorContainer)).contains("Dr alpha|"));
    }

    @Test
    public void doctorSearchTypedWhileTheLastOneLoadsShowsItsDoctors() throws Exception {
        // One answer per query, so the two searches can be told apart on screen.
        backend.answer("/search?m=consultant&q=cardio", "{\"success\":true,\"list\":[{\"consultantId\":4,\"name\":\"Dr Cardio\"}]}");
        backend.answer("/search?m=consultant&q=lung", "{\"success\":true,\"list\":[{\"consultantId\":7,\"name\":\"Dr Lung\"}]}");
        Intent intent = SearchActivity_.intent(RuntimeEnvironment.getApplication()).cityId(3).scope("visit").get();
        final Activity a = Robolectric.buildActivity(SearchActivity_.class, intent).setup().get();
        // the search for "cardio" is still open when "lung" is searched
        synchronized (backend) {
            ((EditText) a.findViewById(R.id.etSearch)).setText("cardio");
            // Sends the q=cardio search while this thread still holds the stub's monitor; the lung
            // search follows under the same monitor.
            a.findViewById(R.id.ivSearch).performClick();
            ((EditText) a.findViewById(R.id.etSearch)).setText("lung");
            a.findViewById(R.id.ivSearch).performClick();
        }

        final View content = a.findViewById(R.id.layoutContent);
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(content).contains("Dr Lung|")));
        // Only the later search's doctors may be drawn, even if the cardio answer arrives.
        assertFalse(drawnTexts(content).contains("Dr Cardio|"));
        // The key label shows the later keyword.
        assertEquals("lung", BackendTestSupport.text(a, R.id.tvSearchKey));
    }

    @Test
    public void doctorSearchListsTheDoctorsBelowTheBoxAndFiltersByHospital() throws Exception {
        // Two doctors at different hospitals, for the hospital filter to choose between.
        backend.answer("/search?m=consultant", "{\"success\":true,\"list\":[{\"consultantId\":5,\"name\":\"Dr Li\","
                + "\"hospitalName\":\"Heart Hospital\",\"speciality\":\"Arrhythmia\"},{\"consultantId\":6,\"name\":\"Dr Wang\","
                + "\"hospitalName\":\"City Hospital\",\"speciality\":\"Hypertension\"}]}");
        // The hospitals offered by the filter panel.
        backend.answer("/search?m=hospital", "{\"success\":true,\"list\":[{\"id\":8,\"name\":\"Heart Hospital\"},"
                + "{\"id\":9,\"name\":\"City Hospital\"}]}");
        Intent intent = SearchActivity_.intent(RuntimeEnvironment.getApplication()).cityId(3).scope("visit").get();
        final Activity a = Robolectric.buildActivity(SearchActivity_.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.etSearch)).setText("heart");
        a.findViewById(R.id.ivSearch).performClick();

        final View content = a.findViewById(R.id.layoutContent);
        // Waits for the second doctor; the first is then checked without waiting.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(content).contains("Dr Wang|")));
        assertTrue(drawnTexts(content).contains("Dr Li|"));
        // The search box must still be drawn above the results.
        assertTrue(drawn(a.findViewById(R.id.etSearch)));
        // The doctor search sends the keyword as q.
        assertEquals("heart", backend.lastRequest("/search?m=consultant").param("q"));

        // the hospital tab opens the panel with the hospitals to filter by
        a.findViewById(R.id.layoutFilterHospital).performClick();
        final View panel = a.findViewById(R.id.layoutHospital);
        // Clicking the filter tab fetches the hospitals; the panel is polled until the last one is
        // drawn.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(panel).contains("City Hospital|")));
        // Besides the answered hospitals, the panel shows an entry 全部.
        assertTrue(drawnTexts(panel).contains("全部|"));
    }
}
