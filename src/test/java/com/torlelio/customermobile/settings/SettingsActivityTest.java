/*
 * Drives the settings screen's logout from a seeded logged-in state. The test clicks the logout
 * button and checks the confirm dialog's text. Login must still be set at that point. It then
 * confirms and checks that the token and flag are cleared and that MainTabActivity_ is started at
 * position 0 with CLEAR_TOP.
 */
package com.torlelio.customermobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.settings.SettingsActivity_;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.service.logic.UserService_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Settings: logging out asks first, then clears the login and returns to the first tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void logoutAsksThenClearsTheLoginAndOpensTheFirstTab() {
        UserService users = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId(42);
        users.saveUser(user);
        users.saveToken("tk42");
        users.setIsLogin(true);

        // setup() takes the activity through create, start and resume, so its views exist.
        SettingsActivity_ a = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        // The test requires BackendTestSupport.drawn to accept the logout button before clicking
        // it.
        assertTrue(com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn(a.findViewById(R.id.button_logout)));
        a.findViewById(R.id.button_logout).performClick();
        // The latest dialog is the one opened by the logout click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.tip_logout),
                ((TextView) dialog.findViewById(R.id.tvTipContent)).getText().toString());
        assertTrue(users.isLogin()); // nothing happens before the user confirms

        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(users.isLogin());
        assertEquals("", users.getToken());
        // Only recorded by Robolectric, not actually launched.
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("com.torlelio.customermobile.activity.MainTabActivity_", started.getComponent().getClassName());
        // The default -1 makes a missing position extra fail the check.
        assertEquals(0, started.getIntExtra("position", -1));
        // Tests only the CLEAR_TOP bit; other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
