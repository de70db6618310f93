package com.torlelio.customermobile.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.startMain;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start screen MainActivity with its home tab, fed from the backend stand-in with the data of
 * src/test/resources/launch-data/answers.json.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityHomeTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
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
        final Activity activity = startMain(-1);
        final View root = activity.getWindow().getDecorView();

        assertTrue(activity.findViewById(R.id.tabHome).isSelected());
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|骨科|")));
        assertTrue(drawnTexts(root).contains("北京|搜索医院、医生、疾病|导诊|更多|"));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layoutBanner)));
        assertEquals(View.GONE, activity.findViewById(R.id.viewBannerDefault).getVisibility());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        list.scrollBy(0, 600);
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|市第一人民医院|")));

        Fragment home = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("com.torlelio.customermobile.ui.home.HomeFragment");
        assertNotNull(home);
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        ((AMapLocationListener) home).onLocationChanged(location);

        assertTrue(BackendTestSupport.loopUntil(() -> {
            list.scrollBy(0, 300);
            return drawnTexts(root).contains("|仁和口腔医院|");
        }));
        // scrolling the drawn list may go on to load page 2: page 1 went for the location
        BackendStub.Request request = backend.lastRequest("/hospital?m=nearby&page=1");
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
}
