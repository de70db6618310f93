/*
 * Tests the login state that UserService stores and that LoginUserManager caches in memory. logIn
 * writes the user, the token and both login flags. The tests show that UserService.logout clears
 * the token and flags but keeps the stored user. They also show that the manager's cached token
 * survives that logout until the manager's own logout runs.
 */
package com.torlelio.customermobile.service.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login state kept by UserService (stored) and LoginUserManager (cached in memory). */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    private UserService userService;
    private LoginUserManager_ manager;

    @Before
    public void setUp() throws Exception {
        // Reset so every test starts logged out.
        BackendTestSupport.resetSingletons();
        userService = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        manager = LoginUserManager_.getInstance_(RuntimeEnvironment.getApplication());
    }

    /** As the login screens do on LoginEvent. */
    private void logIn() {
        User user = new User();
        user.setId(42);
        userService.saveUser(user);
        userService.saveToken("tk42");
        userService.setIsLogin(true);
        userService.setXmppLoginStatus(true);
    }

    @Test
    public void loginIsSavedAndAnswered() {
        assertFalse(userService.isLogin());
        // A logged-out token reads as an empty string, not null.
        assertEquals("", userService.getToken());
        logIn();
        assertTrue(userService.isLogin());
        assertEquals("tk42", userService.getToken());
        assertEquals(42, userService.findUser().getId());
        // The manager returns the user and token that were written through UserService.
        assertEquals(42, manager.getUser().getId());
        assertEquals("tk42", manager.getAuthCode());
    }

    @Test
    public void logoutClearsTokenAndFlagsButKeepsTheUser() {
        logIn();
        userService.logout();
        assertFalse(userService.isLogin());
        assertFalse(userService.isXmppLogin());
        assertEquals("", userService.getToken());
        assertEquals(42, userService.findUser().getId());
    }

    @Test
    public void managerKeepsItsCachedTokenUntilItsOwnLogout() {
        logIn();
        assertEquals("tk42", manager.getAuthCode());
        userService.logout();
        // Still "tk42": UserService.logout does not clear the manager's cached token.
        assertEquals("tk42", manager.getAuthCode());
        manager.logout();
        // Only the manager's own logout empties it, to "".
        assertEquals("", manager.getAuthCode());
    }
}
