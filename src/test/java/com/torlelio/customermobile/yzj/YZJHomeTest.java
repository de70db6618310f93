/*
 * Opens the YZJ home screen against two banners for position 2 and four services, then checks the
 * single RecyclerView that holds them. The list's drawn texts must be the 全部服务 heading followed by
 * each service's title and summary in backend order, with nothing else. The list's first child
 * must become a BannerAdView, must be drawn, and must end no lower than the heading's top.
 */
package com.torlelio.customermobile.yzj;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.yzj.YZJHomeActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.views.widget.BannerAdView;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The YZJ home page draws the banner and the four services the backend gives, the banner above the services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YZJHomeTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/meta?m=banners&position=2", "{\"success\":true,\"list\":[{\"imgUrl\":\"b1\",\"url\":\"http://x/1\"},"
                + "{\"imgUrl\":\"b2\",\"url\":\"http://x/2\"}]}");
        backend.answer("/confidant?m=service", "{\"success\":true,\"list\":[{\"title\":\"住院A\",\"summary\":\"三天内\"},"
                + "{\"title\":\"手术B\",\"summary\":\"一周内\"},{\"title\":\"会诊C\",\"summary\":\"面对面\"},{\"title\":\"建档D\",\"summary\":\"建档\"}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void bannerAndServicesAreDrawn() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(YZJHomeActivity_.class).setup().get();
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.recyclerview);
        // matches needs the whole string, so any extra or missing text in the list, or a different
        // order, keeps the loop from succeeding.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(list)
                .matches("全部服务\\|住院A\\|三天内\\|手术B\\|一周内\\|会诊C\\|面对面\\|建档D\\|建档\\|")));
        // The banner answers carry only image URLs and links, so the text match says nothing about
        // the banner; this separate wait checks for it.
        assertTrue(BackendTestSupport.loopUntil(() -> list.getChildAt(0) instanceof BannerAdView));
        View banner = list.getChildAt(0);
        assertTrue(BackendTestSupport.drawn(banner));
        // A banner bottom at or above the heading's top puts the banner above the services within
        // the list.
        assertTrue(banner.getBottom() <= BackendTestSupport.viewWithText(list, "全部服务").getTop());
    }
}
