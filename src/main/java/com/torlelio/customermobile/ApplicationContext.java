/*
 * Serves as the process-wide Application object. onCreate stores the one instance in a static
 * field and builds the WeChat API object, so code without a Context can reach the app, clear
 * cookies and read server addresses through static getters. Every address getter reads Java system
 * properties on each call, so the many aliases resolve to four values: the web/API root, the image
 * root, the XMPP host and the XMPP domain. instance and wxApi stay null until onCreate has run.
 */
package com.torlelio.customermobile;

import android.app.Application;
import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlelio.customermobile.asmack.listener.MessageInterceptor;
import com.torlelio.customermobile.asmack.listener.MessageListener;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.task.background.chat.ReceiveConflictMessageTask;
import com.torlelio.customermobile.task.background.chat.ReceiveMessageTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

/**
 * The app object. Holds the WeChat API, the XMPP packet interceptor and listener, and the server
 * addresses. The addresses are settings read from Java system properties, so a run points the app
 * at the servers on this machine:
 * <ul>
 * <li>backend.url: JSON API base, no trailing slash (callers append "/order?m=..."); default
 * http://127.0.0.1:18080</li>
 * <li>backend.image.url: image prefix, callers append a key plus ".jpg"; default backend.url +
 * "/res/"</li>
 * <li>xmpp.host: XMPP server host, default 127.0.0.1; xmpp.domain: XMPP domain for JIDs, default
 * xmpp.host</li>
 * </ul>
 */
@EApplication
public class ApplicationContext extends Application {

    /**
     * Null until onCreate creates it; static so WeChat calls can be made from anywhere without a
     * Context.
     */
    public static IWXAPI wxApi;

    /** Code handed back by WeChat login, read by the WeChat login screen. */
    public static String WX_AUTH_CODE;

    public static MessageInterceptor mMessageInterceptor;

    public static MessageListener mMessageListener;

    /**
     * Set in onCreate; getInstance, getAppContext and clearCookie all read it, so they need
     * onCreate to have run first.
     */
    private static ApplicationContext instance;

    /** Started with the app: they take the chat broadcasts (messages in, login conflict) for its lifetime. */
    @Bean
    protected ReceiveMessageTask receiveMessageTask;

    @Bean
    protected ReceiveConflictMessageTask receiveConflictMessageTask;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The WeChat app id is not in the sources; the stand-in factory does not need one.
        wxApi = WXAPIFactory.createWXAPI(this, null);
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    public ActivityModule getActivityModule() {
        // Each call builds a fresh ActivityModule bound to this app object; nothing is cached.
        return new ActivityModule(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    /** Drops the cookies the HTTP services keep in loopj's PersistentCookieStore. */
    public static void clearCookie() {
        new PersistentCookieStore(instance).clear();
    }

    public static String getWebSite() {
        // Read on every call, not cached; AppConfig.WEB_HOST and Config.ONLINE_SHARE copy it once
        // at class load, so later property changes reach only the live getters.
        return System.getProperty("backend.url", "http://127.0.0.1:18080");
    }

    public static String getServerUrl() {
        return getWebSite();
    }

    public static String getApiBaseUrl() {
        return getWebSite();
    }

    public static String getBaseUrl() {
        return getWebSite();
    }

    public static String getImageBaseUrl() {
        // Worked value: with backend.url set to B and backend.image.url unset, this yields B +
        // "/res/"; an explicit backend.image.url wins outright and is not joined to backend.url.
        return System.getProperty("backend.image.url", getWebSite() + "/res/");
    }

    public static String getImageServerUrl() {
        return getImageBaseUrl();
    }

    public static String getImageUrlPrefix() {
        return getImageBaseUrl();
    }

    public static String getResourceSite() {
        return getImageBaseUrl();
    }

    public static String getImagePath() {
        return getImageBaseUrl();
    }

    public static String getServerHost() {
        return System.getProperty("xmpp.host", "127.0.0.1");
    }

    public static String getServerName() {
        // With only xmpp.host set to h, the domain is h as well.
        return System.getProperty("xmpp.domain", getServerHost());
    }

}
