/*
 * Runs MainActivity's home tab against a BackendStub that is shared by the class, started once and
 * loaded from answers.json. Single tests add or override answers with backend.answer, and call
 * resetSingletons first so login and city state from earlier tests do not carry over. Each test
 * starts the screen through startMain and drives it with clicks, scrolls, posted events or
 * location callbacks. It then waits with loopUntil until the expected texts are in drawnTexts, and
 * checks the requests the backend recorded. Screens that are opened are followed by building the
 * started intent's activity with Robolectric.
 */
package com.torlelio.customermobile.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.nextStarted;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.startMain;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.viewWithText;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.AllDepartmentTagActivity_;
import com.torlelio.customermobile.activity.hospital.HotHospitalMoreActivityV3_;
import com.torlelio.customermobile.event.CityChangedEvent3;
import com.torlelio.customermobile.ui.ai.AiVoiceActivity;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.util.LocationUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import backend.BackendStub;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start screen MainActivity with its home tab, fed from the backend stand-in with the data of
 * src/test/resources/launch-data/answers.json.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityHomeTest {

    /**
     * Shared by every test of the class; its recorded requests build up across tests, so request
     * checks look at the last matching request or at requests made after a saved count.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Answers loaded here feed the tests that set none of their own, such as the 骨科 department
        // and the 市第一人民医院 and 仁和口腔医院 hospitals.
        backend = BackendTestSupport.startBackend();
        backend.load(new File("src/test/resources/launch-data/answers.json"));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Home tab: banners, departments and hot hospitals from the stand-in; a location fix loads the nearby hospitals. */
    @Test
    public void homeTabShowsSectionsAndNearbyHospitals() throws Exception {
        // With -1 the home tab is selected, where 3 selects the personal tab.
        final Activity activity = startMain(-1);
        final View root = activity.getWindow().getDecorView();

        assertTrue(activity.findViewById(R.id.tabHome).isSelected());
        // Waiting for the department text means the home answers have arrived and been drawn;
        // loopUntil's result is asserted, so the test fails if it never appears.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|骨科|")));
        // The top bar texts must be drawn in this order, one after another: city, search hint, 导诊,
        // 更多.
        assertTrue(drawnTexts(root).contains("北京|搜索医院、医生、疾病|导诊|更多|"));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layoutBanner)));
        // Once banners are loaded, the default banner placeholder is gone rather than just hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.viewBannerDefault).getVisibility());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // The hot hospitals sit below the first screen, and RecyclerView only lays out the rows in
        // view, so the list is scrolled before looking for them.
        list.scrollBy(0, 600);
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|市第一人民医院|")));

        // HomeFragment is looked up by its class name, which is the tag it was added under.
        Fragment home = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("com.torlelio.customermobile.ui.home.HomeFragment");
        assertNotNull(home);
        // The fix is handed straight to the fragment's listener, so no location service is
        // involved; its coordinates must reach the nearby request.
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        ((AMapLocationListener) home).onLocationChanged(location);

        // Each pass scrolls a further 300 px, so the nearby rows below the earlier sections come
        // into view while their answer arrives.
        assertTrue(BackendTestSupport.loopUntil(() -> {
            list.scrollBy(0, 300);
            return drawnTexts(root).contains("|仁和口腔医院|");
        }));
        // scrolling the drawn list may go on to load page 2: page 1 went for the location
        BackendStub.Request request = backend.lastRequest("/hospital?m=nearby&page=1");
        // The coordinates reach the request as the plain decimal strings of the fix.
        assertEquals("30.25", request.param("latitude"));
        assertEquals("120.17", request.param("longitude"));
    }

    /** The extra tabPosition 3 (sent by the order success screens) opens the personal tab. */
    @Test
    public void tabPositionThreeSelectsPersonalTab() {
        Activity activity = startMain(3);
        assertTrue(activity.findViewById(R.id.tabPersonal).isSelected());
        assertTrue(!activity.findViewById(R.id.tabHome).isSelected());
    }

    /** 全部科室 lists the department tags, three to a row; a tag lists the hospitals of its department, and a short page ends it. */
    @Test
    public void allDepartmentsListTheTagsAndATagListsItsHospitals() throws Exception {
        // Clears login and city state left by earlier tests, so the home screen starts with
        // default values.
        BackendTestSupport.resetSingletons();
        // Three tags, which fit on a single row of three.
        backend.answer("/hospital?m=deptTags", "{\"success\":true,\"list\":[{\"id\":\"12\",\"name\":\"骨科\"},"
                + "{\"id\":\"13\",\"name\":\"儿科\"},{\"id\":\"14\",\"name\":\"眼科\"}]}");
        // Only the page 1 answer holds hospitals: two, a short page.
        backend.answer("/hospital?m=moreHot", "{\"success\":true,\"list\":[]}");
        backend.answer("/hospital?m=moreHot&page=1", "{\"success\":true,\"list\":[{\"id\":31,\"name\":\"明视眼科医院\","
                + "\"address\":\"湖滨路 5 号\"},{\"id\":32,\"name\":\"光明眼科医院\",\"address\":\"山路 9 号\"}]}");
        Activity main = startMain(0);
        // Wait until the entry is drawn before clicking it.
        assertTrue(loopUntil(() -> drawnTexts(main.getWindow().getDecorView()).contains("|全部科室|")));
        ((View) viewWithText(main.getWindow().getDecorView(), "全部科室").getParent()).performClick();
        // nextStarted returns the intent the click started; building AllDepartmentTagActivity_
        // from it opens that screen as the system would.
        Activity tags = Robolectric.buildActivity(AllDepartmentTagActivity_.class,
                nextStarted(main, AllDepartmentTagActivity_.class)).setup().get();
        assertTrue(loopUntil(() -> drawnTexts(tags.getWindow().getDecorView()).contains("|骨科|儿科|眼科|")));
        View eye = (View) viewWithText(tags.getWindow().getDecorView(), "眼科").getParent();
        // With three to a row, the first tag 骨科 and the third tag 眼科 share one row parent and the
        // same top.
        assertEquals(viewWithText(tags.getWindow().getDecorView(), "骨科").getParent().getParent(), eye.getParent());
        assertEquals(((View) viewWithText(tags.getWindow().getDecorView(), "骨科").getParent()).getTop(), eye.getTop());

        // Later request counts are taken from this index on, so requests from earlier tests or
        // screens are left out.
        int before = backend.requests().size();
        eye.performClick();
        Activity hospitals = Robolectric.buildActivity(HotHospitalMoreActivityV3_.class,
                nextStarted(tags, HotHospitalMoreActivityV3_.class)).setup().get();
        assertTrue(loopUntil(() -> drawnTexts(hospitals.getWindow().getDecorView()).contains("|明视眼科医院|")));
        String shown = drawnTexts(hospitals.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|眼科|") && shown.contains("|光明眼科医院|") && shown.contains("|山路 9 号|"));
        // The request carries the id of the tapped 眼科 tag, 14, as categoryId.
        assertEquals("14", backend.lastRequest("/hospital?m=moreHot").param("categoryId"));
        // the short page is the last: 没有更多了 ends the list and no next page is asked for
        assertTrue(loopUntil(() -> drawnTexts(hospitals.getWindow().getDecorView()).contains("|没有更多了|")));
        // Exactly one moreHot request after the tap shows that no page 2 was asked for.
        assertEquals(1, backend.requests().subList(before, backend.requests().size()).stream()
                .filter(request -> "moreHot".equals(request.param("m"))).count());
    }

    /** 导诊 opens the voice assistant with its tip for a user who has never logged in. */
    @Test
    public void guideOpensTheVoiceAssistantLoggedOut() throws Exception {
        // After the reset no user is logged in, which is the case that shows the tip.
        BackendTestSupport.resetSingletons();
        Activity main = startMain(0);
        // imgNavAi is the 导诊 entry of the top bar.
        main.findViewById(R.id.imgNavAi).performClick();
        Activity voice = Robolectric.buildActivity(AiVoiceActivity.class, nextStarted(main, AiVoiceActivity.class)).setup().get();
        assertTrue(drawnTexts(voice.getWindow().getDecorView()).contains("|按住下方按钮，说出您想问的病情、医院或医生|"));
    }

    /** A new city with one hot hospital leaves none of the old city's three hot hospitals shown. */
    @Test
    public void aCityWithFewerHotHospitalsHidesTheOldOnes() throws Exception {
        BackendTestSupport.resetSingletons();
        // City 30001 has three hot hospitals and city 30002 has one, so the row count falls from
        // three to one.
        backend.answer("/hospital?m=hot&cityId=30001", "{\"success\":true,\"list\":[{\"id\":1,\"hospitalName\":\"东城医院\"},"
                + "{\"id\":2,\"hospitalName\":\"西城医院\"},{\"id\":3,\"hospitalName\":\"南城医院\"}]}");
        backend.answer("/hospital?m=hot&cityId=30002", "{\"success\":true,\"list\":[{\"id\":4,\"hospitalName\":\"北城医院\"}]}");
        // Set before the screen starts, so the first load asks for city 30001.
        LocationUtils.setCityId(30001);
        Activity main = startMain(0);
        final View root = main.getWindow().getDecorView();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecyclerView);
        assertTrue(loopUntil(() -> {
            // Scrolls to an absolute offset of 600 whatever the current offset: at offset 250 it
            // scrolls by 350, and at 600 by 0. This holds even after new data resets the list to
            // the top.
            list.scrollBy(0, 600 - list.computeVerticalScrollOffset());
            return drawnTexts(root).contains("|东城医院|西城医院|南城医院|");
        }));

        LocationUtils.setCityId(30002);
        // Posting the event makes the home tab load again, for the city id now stored.
        EventBus.getDefault().post(new CityChangedEvent3());
        // the new city's answers are in when its hot hospital and its nearby hospitals show (the
        // nearby ones scroll the list back to its top)
        assertTrue(loopUntil(() -> {
            list.scrollBy(0, 600 - list.computeVerticalScrollOffset());
            String shown = drawnTexts(root);
            return shown.contains("|北城医院|") && shown.contains("|市第一人民医院|");
        }));
        String shown = drawnTexts(root);
        // Both old rows must be gone; with three rows shrinking to one, keeping stale rows would
        // show them.
        assertTrue(shown, !shown.contains("西城医院") && !shown.contains("南城医院"));
    }

    /** A pull-to-refresh ends when the nearby answer holds no page of hospitals. */
    @Test
    public void refreshEndsOnANearbyAnswerWithoutHospitals() throws Exception {
        BackendTestSupport.resetSingletons();
        // A successful answer without any list, the case the refresh must still end on.
        backend.answer("/hospital?m=nearby&cityId=30003", "{\"success\":true}");
        // Makes the nearby request carry city 30003, which the answer above is keyed to.
        LocationUtils.setCityId(30003);
        Activity main = startMain(0);
        assertTrue(loopUntil(() -> drawnTexts(main.getWindow().getDecorView()).contains("|骨科|")));
        final PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.mPtrFrameLayout);
        // Starts a refresh without a touch gesture.
        ptr.autoRefresh();
        // the refresh runs on the frame's animation clock
        assertTrue(loopUntil(() -> {
            // Each pass moves the main looper clock 100 ms on, so the frame's animation and the
            // refresh request can go ahead.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Passes only once the nearby request was made and the frame is no longer refreshing;
            // a refresh left running makes loopUntil give up.
            return backend.lastRequest("/hospital?m=nearby&cityId=30003") != null && !ptr.isRefreshing();
        }));
    }

    /** A failed location fix keeps the stored coordinates and shows the no-location hint. */
    @Test
    public void aFailedFixKeepsTheStoredLocation() throws Exception {
        // Uses the default city and answers.json, with no reset.
        Activity main = startMain(0);
        Fragment home = ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("com.torlelio.customermobile.ui.home.HomeFragment");
        // A good fix comes first and stores 30.25, 120.17; the failing fix after it must not
        // replace them.
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        ((AMapLocationListener) home).onLocationChanged(location);
        ((AMapLocationListener) home).onLocationChanged(new AMapLocation("gps") {{ setErrorCode(12); }});
        // Runs the work the failed fix posted before the checks are made.
        ShadowLooper.idleMainLooper();
        // A delta of 0 demands exactly the stored 30.25.
        assertEquals(30.25, LocationUtils.getLatitude(), 0);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.layoutWithNoLocation).getVisibility());
    }
}
