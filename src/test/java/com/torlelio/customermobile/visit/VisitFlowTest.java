/*
 * Runs the visit screens under Robolectric against a BackendStub that answers each request path
 * with fixed JSON. startBackend registers every answer once for the class. Each test then builds
 * an activity or opens the visit tab, waits through BackendTestSupport.loopUntil until some text
 * is drawn, and checks the requests the stub recorded and the intents the screen started. The
 * static backend and the app's shared preferences are shared by all tests. A test that overrides
 * an answer on a shared path puts the default back in a finally block, so test order does not
 * change what later tests receive.
 */
package com.torlelio.customermobile.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.bean.DoctorBean;
import com.torlelio.customermobile.bean.DoctorVisitBean;
import com.torlelio.customermobile.event.CityChangedEvent3;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.ui.visit.ApplyPrivateVisitActivity;
import com.torlelio.customermobile.ui.visit.ApplyPublicVisitActivity;
import com.torlelio.customermobile.ui.visit.DoctorListActivity;
import com.torlelio.customermobile.ui.visit.DoctorListByDiseaseActivity;
import com.torlelio.customermobile.ui.visit.DoctorMainActivity;
import com.torlelio.customermobile.ui.visit.VisitDeptActivity;
import com.torlelio.customermobile.ui.visit.VisitDiseaseActivity;
import com.torlelio.customermobile.ui.visit.VisitHospitalByDeptActivity;
import com.torlelio.customermobile.ui.visit.VisitHospitalInfoActivity;
import com.torlelio.customermobile.ui.visit.VisitMainActivity;
import com.torlelio.customermobile.util.LocationUtils;

import backend.BackendStub;
import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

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
 * The visit screens of ui/visit, fed from the backend stand-in: the visit tab of MainActivity, the visit
 * page by department, the department picker, a hospital's departments, the doctor list with its visit
 * counts, a doctor's page, the private and public visit forms and visit by disease.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitFlowTest {

    /**
     * Shared by the nearby, by-department-name and by-department paths, and restored after tests
     * that override them. The list sits under item, which is why a reply of success alone is the
     * case the no-item tests exercise.
     */
    private static final String HOSPITALS = "{\"success\":true,\"item\":{\"list\":[{\"id\":1001,\"hospitalId\":1001,"
            + "\"name\":\"市第一人民医院\",\"homePageType\":1,\"address\":\"人民路 1 号\",\"distance\":\"1.2km\",\"avatar\":\"\"}]}}";
    /**
     * A single doctor whose orderCount 36, reputation 4.5 and speciality are the values
     * doctorListAppliesForPublicVisit expects on the row. isWellKnown 0 is what keeps the
     * well-known mark hidden. The list sits at top level, unlike HOSPITALS.
     */
    private static final String DOCTORS = "{\"success\":true,\"list\":[{\"id\":5,\"name\":\"张医生\",\"titleName\":\"主任医师\","
            + "\"deptName\":\"骨科\",\"hospitalName\":\"市第一人民医院\",\"avatar\":\"\",\"orderCount\":36,\"reputation\":4.5,"
            + "\"speciality\":\"颈椎病\",\"isWellKnown\":0}]}";

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Must run before any activity is built, since the screens request data as soon as setup()
        // runs.
        backend = BackendTestSupport.startBackend();
        StringBuilder depts = new StringBuilder("{\"success\":true,\"list\":[");
        // Builds seven departments with ids 0 to 6, each name ending in its index. For i = 0 no
        // comma is added, so the result is {"id":0,...},{"id":1,...} and so on. The switch test
        // needs at least three entries, because it expects the name ending in 0 first and then
        // taps layoutDept_2 to get the name ending in 2.
        for (int i = 0; i < 7; i++) {
            depts.append(i > 0 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"科室").append(i).append("\"}");
        }
        // Closes the array and object opened in the builder before the string is registered.
        backend.answer("/meta?m=fixedDepts", depts.append("]}").toString());
        backend.answer("/hospital?m=byDeptName", HOSPITALS);
        backend.answer("/hospital?m=visitNearby", HOSPITALS);
        // Sub-department id 21 is the deptId that hospitalDepartmentOpensDoctorList expects in the
        // doctor-list intent.
        backend.answer("/hospital?m=depts", "{\"success\":true,\"list\":[{\"name\":\"外科\",\"deptList\":[{\"id\":21,\"dept\":\"骨科\"}]}]}");
        // isMedicare 1 is the value behind the medicare line that
        // hospitalDepartmentOpensDoctorList waits for. name fills tvName and is passed on as
        // hospitalName.
        backend.answer("/hospital?m=publicInfo", "{\"success\":true,\"item\":{\"name\":\"市第一人民医院\",\"reputation\":4.5,"
                + "\"isMedicare\":1,\"tag\":\"三甲\",\"upmarketImage\":\"h1001\",\"coordinate\":\"30.1:120.2\"}}");
        backend.answer("/doctor?m=visitList", DOCTORS);
        backend.answer("/doctor?m=byDisease", DOCTORS);
        // The three counts differ, so the check for the count 2 can only match the second-director
        // row. The shows() check needs an exact drawn text, so it also cannot match the doctor
        // row's 36.
        backend.answer("/doctor?m=visitCount", "{\"success\":true,\"item\":{\"majorCount\":3,\"secondDirectorCount\":2,\"directorCount\":1}}");
        // The one hospital's name becomes the applyContent extra when it is picked in the dialog.
        backend.answer("/hospital?m=publicHospitals", "{\"success\":true,\"item\":{\"list\":[{\"id\":1002,\"name\":\"和美妇儿医院\"}]}}");
        backend.answer("/meta?m=illnesses", "{\"success\":true,\"list\":[{\"name\":\"心血管\",\"illness\":[{\"id\":7,\"name\":\"高血压\"}]}]}");
        // Price 150 is checked three ways: it is drawn on the private form, posted as the price
        // param "150", and shown as "¥150" on the payment screen.
        backend.answer("/doctor?m=visitInfo", "{\"success\":true,\"item\":{\"price\":150}}");
        // The POST answer gives an explicit status 200. orderNo is the text the payment screen
        // must show.
        backend.answer("POST /order?m=createVisitOrder", 200, "{\"success\":true,\"item\":{\"orderNo\":\"V20261215001\","
                + "\"type\":4,\"consultantName\":\"张医生\",\"price\":150,\"scheduleTime\":1797307200}}");
        // orderCount 12 differs from the list's 36, so doctorMainOpensPrivateVisit can tell this
        // info reply from the list row.
        backend.answer("/doctor?m=info", "{\"success\":true,\"item\":{\"id\":5,\"name\":\"张医生\",\"titleName\":\"主任医师\","
                + "\"deptName\":\"骨科\",\"hospitalName\":\"市第一人民医院\",\"orderCount\":12}}");
        // One slot at hospital 1001 with segment 1. The doctor page draws date and week joined by
        // two spaces, which is the text the slot tests wait for.
        backend.answer("/doctor?m=visits", "{\"success\":true,\"list\":[{\"date\":\"2026-12-15\",\"week\":\"周二\","
                + "\"visit\":{\"hospitalId\":1001,\"hospitalName\":\"市第一人民医院\",\"deptName\":\"骨科\",\"segment\":1}}]}");
        backend.answer("POST /hospitalVisit?m=applyPublic", 200, "{\"success\":true,\"item\":true}");
        // Second-level department sid 11 is the deptId that departmentOpensItsHospitals expects on
        // the by-department hospital request.
        backend.answer("/meta?m=visitDepts", "{\"success\":true,\"list\":[{\"id\":1,\"name\":\"内科\","
                + "\"secondList\":[{\"sid\":11,\"sname\":\"心内科\"}]}]}");
        backend.answer("/hospital?m=byDept", HOSPITALS);
    }

    /**
     * ButterKnife's click debounce is a static flag set back by a main-looper post, which the looper of
     * an earlier test may never have run.
     */
    @Before
    public void enableClicks() throws Exception {
        // The flag is reached by reflection and set with a null receiver because it is static.
        // Without this reset, the first tap in a test could be dropped as a repeat click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after all tests in the class.
        backend.stop();
    }

    /** Whether the text comes to be drawn inside the activity's window (within 5 s). */
    private static boolean shows(Activity activity, String text) throws Exception {
        final View root = activity.getWindow().getDecorView();
        // drawnTexts output is matched as "|text|". The leading "|" lets the first drawn text
        // match the same pattern as the rest. For example, "市第一人民医院" is found, while a longer text
        // that merely contains it is not.
        return BackendTestSupport.loopUntil(() -> ("|" + drawnTexts(root)).contains("|" + text + "|"));
    }

    private static Intent intent(Class<?> cls) {
        // Built on the application context, so it can be made outside any activity and passed
        // straight to Robolectric.buildActivity.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Opens the visit tab of MainActivity with the location permissions granted. */
    private static Fragment openVisitTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before MainActivity is built, so the location permission checks made during
        // setup already pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // MainActivity is loaded by name and narrowed to an Activity subclass so it can be given
        // to buildActivity.
        Class<? extends Activity> cls = Class.forName("com.torlelio.customermobile.MainActivity").asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent(cls)).setup().get();
        activity.findViewById(R.id.tabVisit).performClick();
        // Runs the work posted by the tab click, so the fragment transaction has finished before
        // the tab state and fragment are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tabVisit).isSelected());
        // The visit fragment is found by its tag, which is its class name. An assertion fails here
        // if it is not visible.
        Fragment visit = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("com.torlelio.customermobile.ui.visit.VisitFragment");
        assertTrue(visit.isVisible());
        return visit;
    }

    /**
     * Builds a fix at fixed coordinates. The tests pass error code 0 for a good fix and 12 for a
     * failed one.
     */
    private static AMapLocation fix(int errorCode) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        location.setErrorCode(errorCode);
        return location;
    }

    /** The visit tab of MainActivity lists the hospitals near the located user. */
    @Test
    public void visitTabListsNearbyHospitals() throws Exception {
        // The fragment is the location listener itself, so calling onLocationChanged directly
        // stands in for a fix arriving.
        Fragment visit = openVisitTab();
        ((AMapLocationListener) visit).onLocationChanged(fix(0));
        assertTrue(shows(visit.getActivity(), "人民路 1 号"));
        // page=1 in the recorded query shows that the first page was asked for after the fix.
        assertNotNull(backend.lastRequest("/hospital?m=visitNearby&page=1"));
    }

    /** A failed location fix keeps the stored city and shows the no-location hint; a later good fix lists the hospitals. */
    @Test
    public void visitTabKeepsCityOnFailedFix() throws Exception {
        Fragment visit = openVisitTab();
        ((AMapLocationListener) visit).onLocationChanged(fix(12));
        ShadowLooper.idleMainLooper();
        assertEquals("北京", LocationUtils.getCityName());
        assertEquals(View.VISIBLE, visit.getView().findViewById(R.id.layoutWithNoLocation).getVisibility());
        ((AMapLocationListener) visit).onLocationChanged(fix(0));
        assertTrue(shows(visit.getActivity(), "人民路 1 号"));
    }

    /** A first page of nearby hospitals without an item leaves the tab working: the next load lists them. */
    @Test
    public void visitTabOutlivesPageWithoutItem() throws Exception {
        Fragment visit = openVisitTab();
        // Remembers the last nearby request so the wait below can tell when a new one is made.
        BackendStub.Request before = backend.lastRequest("/hospital?m=visitNearby");
        backend.answer("/hospital?m=visitNearby", "{\"success\":true}");
        try {
            ((AMapLocationListener) visit).onLocationChanged(fix(0));
            // Compares references: a different Request object means the reply without an item has
            // been fetched and handled.
            assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/hospital?m=visitNearby") != before));
            backend.answer("/hospital?m=visitNearby", HOSPITALS);
            // Restores the full answer and posts a city change to trigger a reload. The hospitals
            // being drawn proves the earlier reply did not break the tab.
            EventBus.getDefault().post(new CityChangedEvent3());
            assertTrue(shows(visit.getActivity(), "人民路 1 号"));
        } finally {
            // Runs even if an assertion fails, so later tests get HOSPITALS again.
            backend.answer("/hospital?m=visitNearby", HOSPITALS);
        }
    }

    /** Visit by department: the first department's hospitals, and a tap on another department reloads page 1 for it. */
    @Test
    public void visitByDepartmentSwitchesDepartment() throws Exception {
        Activity activity = Robolectric.buildActivity(VisitMainActivity.class, intent(VisitMainActivity.class)).setup().get();
        assertTrue(shows(activity, "市第一人民医院"));
        // The first department, index 0 from the loop in startBackend, is requested by name when
        // the page opens.
        assertEquals("科室0", backend.lastRequest("/hospital?m=byDeptName").param("deptName"));
        activity.findViewById(R.id.layoutDept_2).performClick();
        // Waits until the latest request names the tapped department, index 2. This means page 1
        // was reloaded for it.
        assertTrue(BackendTestSupport.loopUntil(() -> "科室2".equals(backend.lastRequest("/hospital?m=byDeptName").param("deptName"))));
        assertTrue(activity.findViewById(R.id.layoutDept_2).isSelected());
        // Only the selected department's bottom marker is visible; the first one's marker is
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewBottom_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewBottom_0).getVisibility());
    }

    /** Visit by department: a first page without an item shows the retry page. */
    @Test
    public void visitByDepartmentPageWithoutItemShowsRetry() throws Exception {
        // A reply of success alone, with no item, is set before the activity is built, so the very
        // first page load meets it.
        backend.answer("/hospital?m=byDeptName", "{\"success\":true}");
        try {
            Activity activity = Robolectric.buildActivity(VisitMainActivity.class, intent(VisitMainActivity.class)).setup().get();
            // The retry text is drawn instead of a list.
            assertTrue(shows(activity, "加载失败，点击重试"));
        } finally {
            backend.answer("/hospital?m=byDeptName", HOSPITALS);
        }
    }

    /** A hospital's page: its info, and a sub-department opens the doctor list of that department. */
    @Test
    public void hospitalDepartmentOpensDoctorList() throws Exception {
        Activity activity = Robolectric.buildActivity(VisitHospitalInfoActivity.class,
                intent(VisitHospitalInfoActivity.class).putExtra("hospitalId", 1001)).setup().get();
        // Both the hospital info and its department groups must be drawn before the list is
        // tapped.
        assertTrue(shows(activity, "医保无需定点"));
        assertTrue(shows(activity, "骨科"));
        assertEquals("市第一人民医院", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        ListView subDepts = (ListView) activity.findViewById(R.id.list_view);
        // Skips any header rows, so the click lands on the first sub-department, id 21.
        int position = subDepts.getHeaderViewsCount();
        // The click is made with a null view; only position and id reach the list's item listener.
        subDepts.performItemClick(null, position, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorListActivity.class.getName(), next.getComponent().getClassName());
        // deptId comes from the depts reply and hospitalName from publicInfo, so both replies feed
        // the next screen.
        assertEquals(21, next.getIntExtra("deptId", 0));
        assertEquals("市第一人民医院", next.getStringExtra("hospitalName"));
    }

    /** The doctor list: its doctors' rows, visit counts per title; the deputy director row asks for hospitals and applies for one. */
    @Test
    public void doctorListAppliesForPublicVisit() throws Exception {
        // isViaDept false and the hospital and department extras are the inputs this screen is
        // started with from a hospital page.
        Intent intent = intent(DoctorListActivity.class).putExtra("hospitalId", 1001).putExtra("hospitalName", "市第一人民医院")
                .putExtra("deptId", 21).putExtra("deptName", "骨科").putExtra("isViaDept", false);
        Activity activity = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
        assertTrue(shows(activity, "张医生"));
        // the doctor's row: order count, score and speciality from the list, and no well-known mark for him
        assertTrue(shows(activity, "预约量：36") && shows(activity, "4.5") && shows(activity, "主治：颈椎病"));
        // isShown is false when the view or any parent is not visible, which is how a doctor with
        // isWellKnown 0 appears.
        assertFalse(activity.findViewById(R.id.imgDoctorWellKnown).isShown());
        assertTrue(shows(activity, "预约量：2"));
        // The second-director row asks the backend for hospitals and shows them in a dialog.
        activity.findViewById(R.id.layoutSecondDirector).performClick();
        // The dialog appears only after the hospital reply is handled, so the test polls for it
        // instead of checking once.
        assertTrue(BackendTestSupport.loopUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The row's title is sent as doctorType.
        assertEquals("副主任医生", backend.lastRequest("/hospital?m=publicHospitals").param("doctorType"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView hospitals = (ListView) dialog.findViewById(R.id.lvHospital);
        // Picking the first hospital starts the public visit form, carrying that hospital's name
        // and the title.
        hospitals.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyPublicVisitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("和美妇儿医院", next.getStringExtra("applyContent"));
        assertEquals("副主任医生", next.getStringExtra("title"));
    }

    /** A doctor's private visit: the slot price, the empty-field message, the posted form and the order's payment. */
    @Test
    public void privateVisitFormPostsOrder() throws Exception {
        // Sets isLogin in the CustomerMobile_User preferences with commit, so the form is built
        // for a logged-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
        // Both beans are parsed from JSON with Gson and passed as extras. The form reads the
        // slot's hospital, department and segment from the visit bean.
        DoctorBean doctor = new Gson().fromJson("{\"id\":5,\"name\":\"张医生\",\"titleName\":\"主任医师\"}", DoctorBean.class);
        DoctorVisitBean visit = new Gson().fromJson("{\"date\":\"2026-12-15\",\"visit\":{\"hospitalId\":1001,"
                + "\"hospitalName\":\"市第一人民医院\",\"deptId\":21,\"deptName\":\"骨科\",\"segment\":1}}", DoctorVisitBean.class);
        Activity activity = Robolectric.buildActivity(ApplyPrivateVisitActivity.class, intent(ApplyPrivateVisitActivity.class)
                .putExtra("doctorBean", doctor).putExtra("doctorVisitBean", visit)).setup().get();
        assertTrue(shows(activity, "150"));
        // The price request carries the slot's segment, 1 here.
        assertEquals("1", backend.lastRequest("/doctor?m=visitInfo").param("segment"));

        activity.findViewById(R.id.tvConfirm).performClick();
        // With the mobile field empty, confirm shows a toast and posts nothing.
        assertEquals("请填写联系人手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etContactMobile)).setText("13800000000");
        // Lets the work queued by setText run before confirm reads the field.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tvConfirm).performClick();
        // The form posts the contact mobile, the loaded price 150 and the doctor id 5.
        BackendStub.Request request = backend.takeRequest("POST /order?m=createVisitOrder");
        assertNotNull(request);
        assertEquals("13800000000", request.param("contactMobile"));
        assertEquals("150", request.param("price"));
        assertEquals("5", request.param("doctorId"));
        // the created order goes on to payment, which shows its number and price
        Activity pay = Robolectric.buildActivity(CreateOrderActivity_.class, BackendTestSupport.awaitStarted(activity)).setup().get();
        assertTrue(shows(pay, "V20261215001"));
        String shown = drawnTexts(pay.getWindow().getDecorView());
        // The drawn texts are the failure message, so a missing price shows what was drawn
        // instead.
        assertTrue(shown, shown.contains("|¥150|"));
    }

    /** A confirm before the slot price has come (its load failed) posts no order at price 0 and asks for the price again. */
    @Test
    public void privateVisitConfirmWaitsForPrice() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
        // The failing answer is keyed to doctorId=6, so doctor 5 in the other tests still gets
        // price 150.
        backend.answer("/doctor?m=visitInfo&doctorId=6", "{\"success\":false}");
        DoctorBean doctor = new Gson().fromJson("{\"id\":6,\"name\":\"李医生\",\"titleName\":\"主任医师\"}", DoctorBean.class);
        DoctorVisitBean visit = new Gson().fromJson("{\"date\":\"2026-12-15\",\"visit\":{\"hospitalId\":1001,"
                + "\"hospitalName\":\"市第一人民医院\",\"deptId\":21,\"deptName\":\"骨科\",\"segment\":1}}", DoctorVisitBean.class);
        Activity activity = Robolectric.buildActivity(ApplyPrivateVisitActivity.class, intent(ApplyPrivateVisitActivity.class)
                .putExtra("doctorBean", doctor).putExtra("doctorVisitBean", visit)).setup().get();
        // The first price request, made during setup, fails and shows its error toast.
        assertNotNull(backend.takeRequest("/doctor?m=visitInfo&doctorId=6"));
        assertTrue(BackendTestSupport.loopUntil(() -> "获取出诊信息失败".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) activity.findViewById(R.id.etContactMobile)).setText("13800000000");
        ShadowLooper.idleMainLooper();
        // Confirm with a mobile but no price asks for the price again (the second visitInfo
        // request) and posts no order for doctor 6.
        activity.findViewById(R.id.tvConfirm).performClick();
        assertNotNull(backend.takeRequest("/doctor?m=visitInfo&doctorId=6"));
        assertNull(backend.lastRequest("POST /order?m=createVisitOrder&doctorId=6"));
    }

    /** A visit slot tapped while the doctor's info is missing (its load failed) opens nothing and does not crash. */
    @Test
    public void doctorMainSlotWaitsForDoctorInfo() throws Exception {
        // Only doctor 6's info fails; the slot list still loads from the shared visits answer.
        backend.answer("/doctor?m=info&doctorId=6", "{\"success\":false}");
        Activity activity = Robolectric.buildActivity(DoctorMainActivity.class,
                intent(DoctorMainActivity.class).putExtra("doctorId", 6)).setup().get();
        assertTrue(shows(activity, "2026-12-15  周二"));
        RecyclerView slots = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Child 1 is tapped, the same child doctorMainOpensPrivateVisit taps to open the form.
        View slot = slots.getChildAt(1);
        // A down and an up event, 50 ms apart and 5 px inside the child, make a tap through the
        // RecyclerView's own touch handling rather than a direct click.
        slots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slot.getX() + 5, slot.getY() + 5, 0));
        slots.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, slot.getX() + 5, slot.getY() + 5, 0));
        ShadowLooper.idleMainLooper();
        // No activity is started and the test ends without an exception.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /** Visit by disease: the categories with their diseases; a disease opens its doctor list. */
    @Test
    public void diseaseOpensDoctorList() throws Exception {
        Activity activity = Robolectric.buildActivity(VisitDiseaseActivity.class, intent(VisitDiseaseActivity.class)).setup().get();
        assertTrue(shows(activity, "高血压"));
        ListView diseases = (ListView) activity.findViewById(R.id.list_view);
        // Header rows are skipped, so the first disease row, id 7, is clicked.
        diseases.performItemClick(null, diseases.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorListByDiseaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("diseaseId", 0));
        // The disease name must be passed and not empty.
        assertFalse(next.getStringExtra("diseaseName").isEmpty());
    }

    /** A doctor's page: info and visit slots; a slot at a hospital opens the private visit form for it. */
    @Test
    public void doctorMainOpensPrivateVisit() throws Exception {
        Activity activity = Robolectric.buildActivity(DoctorMainActivity.class,
                intent(DoctorMainActivity.class).putExtra("doctorId", 5)).setup().get();
        // The count 12 comes from the info reply, not the list's 36.
        assertTrue(shows(activity, "预约量：12"));
        assertTrue(shows(activity, "2026-12-15  周二"));
        RecyclerView slots = (RecyclerView) activity.findViewById(R.id.recyclerView);
        View slot = slots.getChildAt(1);
        slots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slot.getX() + 5, slot.getY() + 5, 0));
        slots.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, slot.getX() + 5, slot.getY() + 5, 0));
        // The result is not asserted. If nothing is started, the next line returns null and the
        // test fails at getComponent.
        BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyPrivateVisitActivity.class.getName(), next.getComponent().getClassName());
        // The doctor bean is passed as a Serializable extra with the id from the info reply.
        assertEquals(5, ((DoctorBean) next.getSerializableExtra("doctorBean")).getId());
    }

    /** The public visit form: the empty-field message, then the posted form and the success screen. */
    @Test
    public void publicVisitFormPostsApplication() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
        // These extras match the kind the doctor list starts the form with: applyContent and title
        // from the picked hospital and row, with hospitalId and doctorId 0.
        Intent intent = intent(ApplyPublicVisitActivity.class).putExtra("doctorId", 0).putExtra("serviceType", 8)
                .putExtra("applyContent", "和美妇儿医院").putExtra("hospitalId", 0).putExtra("deptId", 21)
                .putExtra("deptName", "骨科").putExtra("title", "副主任医生").putExtra("hospitalName", "").putExtra("doctorName", "");
        Activity activity = Robolectric.buildActivity(ApplyPublicVisitActivity.class, intent).setup().get();
        // The form's default time range and sex choices are drawn before anything is entered.
        assertTrue(shows(activity, "一周内"));
        assertTrue(drawnTexts(activity.getWindow().getDecorView()).contains("|女|男|"));
        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请填写联系人手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etContactMobile)).setText("13900000000");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tvConfirm).performClick();
        // The post carries the typed mobile, the title and deptId from the extras, and the form's
        // defaults for time range and age range.
        BackendStub.Request request = backend.takeRequest("POST /hospitalVisit?m=applyPublic");
        assertNotNull(request);
        assertEquals("13900000000", request.param("customerMobile"));
        assertEquals("副主任医生", request.param("title"));
        assertEquals("21", request.param("deptId"));
        assertEquals("一周内", request.param("timeRange"));
        assertEquals("0-14", request.param("customerAgeRange"));
        // The success screen is started only after the application reply is handled, so the test
        // polls for it.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("com.torlelio.customermobile.ui.visit.ApplySuccessActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Visit by department: a second-level department opens the hospitals offering it. */
    @Test
    public void departmentOpensItsHospitals() throws Exception {
        Activity picker = Robolectric.buildActivity(VisitDeptActivity.class, intent(VisitDeptActivity.class)).setup().get();
        assertTrue(shows(picker, "心内科"));
        ListView depts = (ListView) picker.findViewById(R.id.list_view);
        // Skips header rows to click the first second-level department, sid 11.
        depts.performItemClick(null, depts.getHeaderViewsCount(), 0);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(VisitHospitalByDeptActivity.class.getName(), next.getComponent().getClassName());

        // The hospital list is built from the intent the picker started, so the department chosen
        // there drives both its title and the deptId of the request.
        Activity hospitals = Robolectric.buildActivity(VisitHospitalByDeptActivity.class, next).setup().get();
        assertTrue(shows(hospitals, "心内科相关医院"));
        assertTrue(shows(hospitals, "市第一人民医院"));
        assertEquals("11", backend.lastRequest("/hospital?m=byDept").param("deptId"));
    }
}
