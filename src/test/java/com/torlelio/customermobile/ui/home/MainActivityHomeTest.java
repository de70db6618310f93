package com.torlelio.customermobile.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.startMain;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * The start screen MainActivity with its home tab, fed from the backend stand-in with the data of
 * src/test/resources/launch-data/answers.json.
 */
@RunWith(RobolectricTestRunner.class)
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

    private static boolean containsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Home tab: banners, departments and hot hospitals from the stand-in; a location fix loads the nearby hospitals. */
    @Test
    public void homeTabShowsSectionsAndNearbyHospitals() throws Exception {
        final Activity activity = startMain(-1);
        final View root = activity.getWindow().getDecorView();

        assertTrue(activity.findViewById(R.id.tabHome).isSelected());
        assertTrue(BackendTestSupport.loopUntil(() -> containsText(root, "市第一人民医院") && containsText(root, "骨科")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBanner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewBannerDefault).getVisibility());
        assertEquals("市第一人民医院", ((TextView) activity.findViewById(R.id.tvHotHospital_0)).getText().toString());

        Fragment home = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("com.torlelio.customermobile.ui.home.HomeFragment");
        assertNotNull(home);
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        ((AMapLocationListener) home).onLocationChanged(location);

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        assertTrue(BackendTestSupport.loopUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            return containsText(list, "仁和口腔医院");
        }));
        BackendStub.Request request = backend.lastRequest("/hospital?m=nearby");
        assertEquals("1", request.param("page"));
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
