/*
 * Logs user 42 in through UserService, sets the answers for activity switches, invite account,
 * invitees and withdraw flow, and builds MainActivity on tab 3. From there it follows the VIP
 * orders entry and the withdraw entry. The withdraw screen in turn opens its records. Each hop
 * goes through follow, which checks the started intent's class and builds that activity.
 */
package com.torlelio.customermobile.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.service.logic.UserService_;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Personal tab of a logged-in user: the VIP orders entry, and the cash-back (withdraw) screen with
 * its invitees, the withdraw rule and the withdraw records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalVipAndWithdrawTest {

    /**
     * Started once for the class and shared by its only test.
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

    /**
     * Fails when nothing was started or a different class was started; otherwise builds the
     * started activity with its intent.
     */
    private static Activity follow(Intent started, Class<? extends Activity> type) {
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void vipOrdersOpenAndWithdrawShowsIncomeInviteesAndRecords() throws Exception {
        BackendTestSupport.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // The user is stored and marked logged in through the service, before MainActivity reads
        // that state.
        UserService users = UserService_.getInstance_(app);
        User user = new User();
        user.setId(42);
        users.saveUser(user);
        users.setIsLogin(true);
        backend.answer("/meta?m=activitySwitches", "{\"success\":true,\"list\":[]}");
        // Income 30 of which 0 can be withdrawn; the 0 is what makes the withdraw tap toast
        // 暂无可提现金额.
        backend.answer("/call?m=inviteAccount", "{\"success\":true,\"item\":{\"totalIncome\":30,\"canWithdrawIncome\":0}}");
        backend.answer("/call?m=inviteList", "{\"success\":true,\"list\":[{\"nick_name\":\"小王\",\"mobile\":\"138****8000\","
                + "\"openTime\":\"2026-12-01\",\"statusName\":\"已开通\",\"income\":30}]}");
        backend.answer("/call?m=withdrawFlow", "{\"success\":true,\"list\":[{\"flowTime\":\"2026-12-05\",\"money\":20,"
                + "\"statusName\":\"已到账\"}]}");

        // The tabPosition extra 3 opens the personal tab.
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tabPosition", 3)).setup().get();
        assertTrue(BackendTestSupport.drawn(main.findViewById(R.id.layoutVipOrder)));
        // Keeps this click out of the frame of the tab's own click.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layoutVipOrder).performClick();
        Activity vipOrders = follow(shadowOf(main).getNextStartedActivity(), MyVipOrderActivity.class);
        assertTrue(BackendTestSupport.drawn(vipOrders.findViewById(R.id.imgTip)));

        ShadowLooper.idleMainLooper();
        // MainActivity is still the screen that starts the next one, since the VIP screen was only
        // built from its intent.
        main.findViewById(R.id.layoutMyWithdraw).performClick();
        final Activity withdraw = follow(shadowOf(main).getNextStartedActivity(), CallVipWithdrawActivity.class);
        final View withdrawRoot = withdraw.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(withdrawRoot).contains("|小王|")));
        String drawn = drawnTexts(withdrawRoot);
        // The total 30 and the withdrawable 0 are drawn as separate texts next to the invitee's
        // status.
        assertTrue(drawn, drawn.contains("|30|") && drawn.contains("|0|") && drawn.contains("|已开通|"));

        ShadowLooper.idleMainLooper();
        withdraw.findViewById(R.id.imgWithdraw).performClick();
        assertEquals("暂无可提现金额", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper();
        // The nav bar's right button opens the withdraw records.
        withdraw.findViewById(R.id.btnNavRight).performClick();
        Activity flow = follow(shadowOf(withdraw).getNextStartedActivity(), CallVipWithdrawFlowActivity.class);
        final View records = flow.getWindow().getDecorView();
        // A record is drawn as amount, status and time, in that order.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(records).contains("|20|已到账|2026-12-05|")));
    }
}
