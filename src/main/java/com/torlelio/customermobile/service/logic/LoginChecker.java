/*
 * Both methods forward to the injected UserService, so the answer is whatever UserService reports
 * at call time; nothing is cached here. userService stays null until init_ of LoginChecker_ runs.
 */
package com.torlelio.customermobile.service.logic;

import com.torlelio.customermobile.model.User;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Login state of the AndroidAnnotations screens, read from the stored user of UserService. The
 * screens open LoginActivity_ themselves when isLoggedIn is false.
 */
@EBean
public class LoginChecker {

    @Bean
    protected UserService userService;

    public boolean isLoggedIn() {
        return userService.isLogin();
    }

    /**
     * The stored user; null when no user has been saved.
     */
    public User getUser() {
        return userService.findUser();
    }

}
