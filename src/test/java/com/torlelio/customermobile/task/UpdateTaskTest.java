package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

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
        BDAutoUpdateSDK.setUpdate(null, null);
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
        assertEquals("1", backend.lastRequest("/meta?m=upgrade&os=android").param("versionCode"));
        int asked = backend.requests().size();
        UpdateTask_.getInstance_(app).checkUpdateInfo(false);
        Thread.sleep(300);
        assertEquals(asked, backend.requests().size());
        assertEquals(today(), DeviceService_.getInstance_(app).getLatestCheckUpdateDate());
    }

    @Test
    public void baiduManualCheckWithNoUpdateShowsNothing() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduUpdateTask_.getInstance_(screen).checkUpdateInfo(true);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(today(), DeviceService_.getInstance_(app).getLatestCheckUpdateDate());
    }

    @Test
    public void baiduManualCheckShowsTheUpdate() {
        BDAutoUpdateSDK.setUpdate("2.0", "fixes");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduUpdateTask_.getInstance_(screen).checkUpdateInfo(true);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.0", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void baiduAutomaticCheckOffWifiIsSkipped() {
        BDAutoUpdateSDK.setUpdate("2.0", "fixes");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduUpdateTask_.getInstance_(screen).checkUpdateInfo(false);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", DeviceService_.getInstance_(app).getLatestCheckUpdateDate());
    }
}
