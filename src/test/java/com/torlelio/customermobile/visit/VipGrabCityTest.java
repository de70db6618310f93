/*
 * Runs four pages against one stub backend whose answers are all registered when the class starts:
 * the grab hospital list, the custom VIP form, the city picker and the call VIP page. Before each
 * test, ButterKnife's static click flag is switched back on so clicks are not swallowed. Each test
 * builds its page and waits with loopUntil for asynchronous loads. It then checks drawn texts, the
 * requests the stub recorded, the started intents or results, and for the city picker the saved
 * city and the posted event.
 */
package com.torlelio.customermobile.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CityBean;
import com.torlelio.customermobile.event.CityChangedEvent3;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.ui.grab.HospitalActivity;
import com.torlelio.customermobile.ui.home.SelectCityActivity;
import com.torlelio.customermobile.ui.vip.CallActivity;
import com.torlelio.customermobile.ui.vip.CustomActivity;
import com.torlelio.customermobile.ui.vip.VipMainActivity;
import com.torlelio.customermobile.util.LocationUtils;

import backend.BackendStub;
import butterknife.internal.DebouncingOnClickListener;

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
import org.robolectric.shadows.ShadowLooper;

/**
 * The grab hospital list, the VIP pages (an application form, call VIP) and the city picker of the home
 * tab, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipGrabCityTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // Every test below sees the same answers. The city list gives 上海 as the only hot city, and
        // 杭州 and 苏州 with their capitals.
        backend.answer("/grab?m=hospitals", "{\"success\":true,\"item\":{\"list\":[{\"id\":1001,\"hospitalId\":1001,"
                + "\"name\":\"市第一人民医院\",\"address\":\"人民路 1 号\",\"avatar\":\"\"}]}}");
        backend.answer("POST /vip?m=applyCustom", 200, "{\"success\":true}");
        backend.answer("/call?m=config", "{\"success\":true,\"item\":{\"callTips\":\"每日免费问诊\",\"callCount\":3}}");
        backend.answer("/meta?m=allCities", "{\"success\":true,\"hotList\":[{\"id\":10004,"
                + "\"name\":\"上海\"}],\"list\":[{\"id\":10003,\"name\":\"杭州\",\"capital\":\"H\"},{\"id\":10005,\"name\":\"苏州\",\"capital\":\"S\"}]}");
    }

    /**
     * ButterKnife's click debounce is a static flag set back by a main-looper post, which the looper of
     * an earlier test may never have run.
     */
    @Before
    public void enableClicks() throws Exception {
        // The field is static, so setBoolean is given a null receiver. setAccessible lifts the
        // access check on the declared field.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The grab list shows the hospitals of the user's city from the stand-in. */
    @Test
    public void grabListShowsHospitals() throws Exception {
        Activity activity = Robolectric.buildActivity(HospitalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HospitalActivity.class)).setup().get();
        final View root = activity.getWindow().getDecorView();
        // Name and address must be drawn next to each other, in that order, once the asynchronous
        // load has filled the list.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|市第一人民医院|人民路 1 号|")));
        // The hospitals request carries the city id that LocationUtils holds, so the list follows
        // the saved city.
        assertEquals(String.valueOf(LocationUtils.getCityId()), backend.lastRequest("/grab?m=hospitals").param("cityId"));
    }

    /** The custom VIP form, below its pictures, is drawn once scrolled to and posts what was typed. */
    @Test
    public void customVipFormPostsApplication() throws Exception {
        Activity activity = Robolectric.buildActivity(CustomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomActivity.class)).setup().get();
        // the form lies below the service's three pictures: the user scrolls down to it
        ((View) activity.findViewById(R.id.etName).getParent().getParent()).scrollTo(0, 10000);
        // Each form part must actually be drawn after the scroll. The resource entry name is used
        // as the assertion message, so a failure names the view.
        for (int id : new int[] {R.id.etName, R.id.etMobile, R.id.etValidCode, R.id.tvValidCodeInfo, R.id.etContent, R.id.tvConfirm}) {
            assertTrue(activity.getResources().getResourceEntryName(id), BackendTestSupport.drawn(activity.findViewById(id)));
        }
        ((EditText) activity.findViewById(R.id.etName)).setText("王五");
        ((EditText) activity.findViewById(R.id.etMobile)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.etValidCode)).setText("1234");
        ((EditText) activity.findViewById(R.id.etContent)).setText("想去北京看病");
        // Idling lets pending posted work settle before the confirm click.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tvConfirm).performClick();
        // The post is looked up by method and path, and each field must be the typed value
        // unchanged.
        BackendStub.Request request = backend.takeRequest("POST /vip?m=applyCustom");
        assertNotNull(request);
        assertEquals("王五", request.param("name"));
        assertEquals("13800000000", request.param("mobile"));
        assertEquals("1234", request.param("validCode"));
        assertEquals("想去北京看病", request.param("content"));
    }

    /** Picking a city saves it, tells the tabs and returns it to the caller. */
    @Test
    public void selectCitySavesAndAnnouncesCity() throws Exception {
        // Created before the page and the pick, so that await below can see the CityChangedEvent3
        // posted by the pick.
        BackendTestSupport.Subscriber subscriber = new BackendTestSupport.Subscriber();
        // The caller passes the current city, 北京 with id 10002, which the page draws under its
        // current-city heading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)
                .putExtra("cityId", 10002).putExtra("cityName", "北京");
        final Activity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        final ListView cities = (ListView) activity.findViewById(R.id.list_view);
        // The page is ready once the adapter holds at least one CityBean, that is, once the
        // all-cities answer has been turned into rows.
        assertTrue(BackendTestSupport.loopUntil(() -> {
            for (int i = 0; i < cities.getCount(); i++) {
                if (cities.getItemAtPosition(i) instanceof CityBean) {
                    return true;
                }
            }
            return false;
        }));
        String drawn = drawnTexts(activity.getWindow().getDecorView());
        // Checks the order: current city, then the hot list with 上海, and the two cities of the
        // full list elsewhere.
        assertTrue(drawn, drawn.contains("|当前城市|北京|热门城市|上海|") && drawn.contains("|杭州|") && drawn.contains("|苏州|"));
        // Walks to the first CityBean entry. The asserts below expect the pick to be 杭州 with id
        // 10003.
        int index = 0;
        while (!(cities.getItemAtPosition(index) instanceof CityBean)) {
            index++;
        }
        cities.performItemClick(null, cities.getHeaderViewsCount() + index, 0);
        // The pick is saved in LocationUtils, announced with a CityChangedEvent3, and returned as
        // RESULT_OK with the city name in the result intent.
        assertEquals("杭州", LocationUtils.getCityName());
        assertEquals(10003, LocationUtils.getCityId());
        assertNotNull(subscriber.await(CityChangedEvent3.class));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("杭州", shadowOf(activity).getResultIntent().getStringExtra("cityName"));
    }

    /** The VIP page's phone doctor entry opens call VIP, which shows the call count from the stand-in. */
    @Test
    public void vipPageOpensCallVip() throws Exception {
        Activity vip = Robolectric.buildActivity(VipMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipMainActivity.class)).setup().get();
        // The layoutCard tile starts CallActivity. The intent it started is then used to build
        // that page, so any extras reach it.
        vip.findViewById(R.id.layoutCard).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());

        Activity call = Robolectric.buildActivity(CallActivity.class, next).setup().get();
        final TextView tvCallCount = (TextView) call.findViewById(R.id.tvCallCount);
        // getText returns a CharSequence, so contentEquals compares its characters. 3 is the
        // callCount from the config answer.
        assertTrue(BackendTestSupport.loopUntil(() -> "3".contentEquals(tvCallCount.getText())));
    }
}
