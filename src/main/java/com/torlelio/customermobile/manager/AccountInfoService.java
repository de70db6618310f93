/*
 * Gives screens one place for account data: the token comes from the injected UserService, the
 * saved user from the injected LoginUserManager, and saving goes through UserService.
 */
package com.torlelio.customermobile.manager;

import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.logic.UserService;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The logged-in user and the token kept on this device.
 */
@EBean
public class AccountInfoService {

    @Bean
    protected UserService userService;
    @Bean
    protected LoginUserManager userManager;

    /**
     * "" when no one is logged in.
     */
    public String getToken() {
        return userService.getToken();
    }

    /**
     * null when no user has been saved. The user of LoginUserManager, whose setters work and save
     * each change.
     */
    public User getUser() {
        return userManager.getUser();
    }

    /**
     * Saves through UserService, while getUser reads through LoginUserManager, so a write and a
     * read here pass through two different beans.
     */
    public void saveUser(User user) {
        userService.saveUser(user);
    }
}
