/*
 * Covers two update checks. UpdateTask asks the backend, posts GetUpdateInfoEvent and stores
 * today's date in DeviceService; a second automatic check the same day sends no request.
 * BaiduUpdateTask runs from a plain Activity, and BDAutoUpdateSDK.setUpdate decides whether an
 * update is offered. That update is cleared after every test so it cannot reach the next one.
 */
package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.torlelio.customermobile.event.GetUpdateInfoEvent;
import com.torlelio.customermobile.service.logic.DeviceService_;
import com.torlelio.customermobile.task.background.BaiduUpdateTask_;
import com.torlelio.customermobile.task.background.UpdateTask_;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The update check: UpdateTask against the backend, BaiduUpdateTask against the Baidu update stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTaskTest extends TaskTestBase {

    @BeforeClass
    public static void answers() {
        backend.answer("GET /meta?m=upgrade",
                "{\"success\":true,\"item\":{\"versionCode\":5,\"info\":\"fixes\",\"url\":\"http://x/app.apk\"}}");
    }

    @After
    public void noUpdate() {
        // The offered update is static, so clearing it keeps tests independent of their order.
        BDAutoUpdateSDK.setUpdate(null, null);
    }

    /** The check as a screen starts it (AboutUsActivity manual, HomeFragment automatic). */
    private void baiduCheck(boolean manual) {
        // A real Activity serves as the context, since a found update is shown as an AlertDialog.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduUpdateTask_.getInstance_(screen).checkUpdateInfo(manual);
        // Runs what the check posted to the main looper, such as the dialog, before the assertions
        // look.
        ShadowLooper.idleMainLooper();
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void automaticCheckAsksTheBackendOncePerDay() throws Exception {
        UpdateTask_.getInstance_(app).checkUpdateInfo(false);
        GetUpdateInfoEvent event = subscriber.await(GetUpdateInfoEvent.class);
        assertEquals(5, event.getLatestVersionCode());
        assertEquals("http://x/app.apk", event.getUrl());
        // The request carries versionCode "1", while the event reports the answer's versionCode 5.
        assertEquals("1", backend.lastRequest("/meta?m=upgrade&os=android").param("versionCode"));
        int asked = backend.requests().size();
        UpdateTask_.getInstance_(app).checkUpdateInfo(false);
        // Gives a second request time to reach the backend if one were sent, so equal counts mean
        // it really was skipped.
        Thread.sleep(300);
        assertEquals(asked, backend.requests().size());
        // The date stored by the first check is what makes the second automatic check skip the
        // request.
        assertEquals(today(), DeviceService_.getInstance_(app).getLatestCheckUpdateDate());
    }

    @Test
    public void baiduManualCheckWithNoUpdateShowsNothing() {
        baiduCheck(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A manual check stores the date even when no update is found.
        assertEquals(today(), DeviceService_.getInstance_(app).getLatestCheckUpdateDate());
    }

    @Test
    public void baiduManualCheckShowsTheUpdate() {
        BDAutoUpdateSDK.setUpdate("2.0", "fixes");
        baiduCheck(true);
        // The dialog title is the offered version "2.0".
        assertEquals("2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void baiduAutomaticCheckOffWifiIsSkipped() {
        BDAutoUpdateSDK.setUpdate("2.0", "fixes");
        baiduCheck(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A skipped automatic check leaves the stored date empty and shows no dialog, even with an
        // update offered.
        assertEquals("", DeviceService_.getInstance_(app).getLatestCheckUpdateDate());
    }
}
