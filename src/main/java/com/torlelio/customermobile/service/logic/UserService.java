/*
 * Keeps the user's login state in the CustomerMobile_User preferences file: the user as JSON, the
 * plain token, an API login flag and an XMPP login flag. Each method opens the file anew and saves
 * with commit, so a value is on disk when its setter returns. getRsaEncodedToken reads the same
 * token key as getToken and returns it passed through SecurityUtils.rsaEncrypt. logout resets the
 * token and both flags in one commit.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.util.SecurityUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * 用户信息服务
 *
 */
@EBean
public class UserService {
    /**
     * Used only to open the shared preferences file.
     */
    @App
    protected ApplicationContext applicationContext;

    /**
     * 是否已认证调接口登录
     * @return
     */
    public boolean isLogin() {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        // Reads false until setIsLogin(true) has been called, and again after logout.
        return preferences.getBoolean("isLogin", false);
    }

    /**
     * 本地保存用户信息
     * @param user
     */
    public void saveUser(User user) {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as the user's JSON string and read back by findUser through
        // User.fromLocalJSONString.
        editor.putString("user", user.toJsonString());
        editor.commit();
    }

    /**
     * 获取用户信息
     * @return
     */
    public User findUser() {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        // A null default marks that no user was saved, so findUser returns null without parsing.
        String userJson = preferences.getString("user", null);
        User user = null;

        if (userJson != null) {
            user = User.fromLocalJSONString(userJson);
        }

        return user;
    }

    /**
     * 本地保存token
     */
    public void saveToken(String token) {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    /**
     * 是否已经登录认证
     * @param isLogin
     */
    public void setIsLogin(boolean isLogin) {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    /**
     * 获取token明文
     * @return
     */
    public String getToken() {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        // Empty string when no token was saved or after logout.
        String token =  preferences.getString("token", "");

        return token;
    }

    /**
     * 获取token密文
     * @return
     */
    public String getRsaEncodedToken() {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        String token =  preferences.getString("token", "");

        return SecurityUtils.rsaEncrypt(token);
    }

    /**
     * 登录xmpp
     * @param loginStatus
     */
    public void setXmppLoginStatus(boolean loginStatus) {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("xmpp_login_status", loginStatus);
        editor.commit();
    }

    /**
     * 获取xmpp登录状态
     * @return
     */
    public boolean isXmppLogin() {
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        return preferences.getBoolean("xmpp_login_status", false);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Only the token and the two login flags are reset; the saved user JSON and the
        // is_synchronized flag written by SessionService stay in the file.
        SharedPreferences preferences = applicationContext.getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", "");
        editor.putBoolean("xmpp_login_status", false);
        editor.putBoolean("isLogin", false);
        editor.commit();
    }
}
