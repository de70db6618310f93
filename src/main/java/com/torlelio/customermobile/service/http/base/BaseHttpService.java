/*
 * Sends HTTP GET and POST requests through one shared AsyncHttpClient, resolving relative paths
 * against the site address and attaching the caller's login state and device details. The caller
 * sets a response handler first, then calls get, post or postWithNoOtherParams. Every request goes
 * through getClient, which refreshes the cookie store, timeout and Vendor header on the shared
 * client before use. Login data comes from UserService and device data from DeviceManager.
 */
package com.torlelio.customermobile.service.http.base;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.manager.DeviceManager;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.Device;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.util.DebugUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class BaseHttpService {

    private static final String BASE_URL = ApplicationContext.getWebSite();
    /**
     * One client for the life of this object; cancelRequest works on this same instance that sent
     * the requests.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Shared by every request; set it with setResponseHandler before get or post, since each call
     * uses whichever handler is set at that moment.
     */
    private AsyncHttpResponseHandler responseHandler;
    private int TIME_OUT = 15000;

    @App
    protected ApplicationContext appContext;

    @Bean
    protected UserService userService;

    @Bean
    protected LoginUserManager userManager;

    @Bean
    protected DeviceManager deviceManager;


    public void setResponseHandler(AsyncHttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void get(String url, RequestParams params) {
        try {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(this.getAbsoluteUrl(url));
            // Picks the separator so the state fields extend any existing query: "order/list"
            // becomes "order/list?token=...", while "order/list?page=2" becomes
            // "order/list?page=2&token=...".
            if (urlBuffer.toString().indexOf("?") < 0) {
                urlBuffer.append("?");
            } else {
                urlBuffer.append("&");
            }
            String stateInfoStr = "token=%s&yh_id=%s&user_type=%s&platform=%s&device_id=%s&device_type=%s&version=%s&system_no=%s&vendor=%s";
            Device device = deviceManager.getDevice();
            String uid = device.getUid(); // 设备唯一标识
            String versionName = device.getVersionName();
            String systemNo = Build.MODEL;
            // When not logged in, token and yh_id go out empty; user_type and platform are both
            // "customer".
            urlBuffer.append(String.format(stateInfoStr, userService.isLogin() ? userService.getToken() : "",
                    userService.isLogin() ? userService.findUser().getId() + "" : "", "customer",
                    "customer", uid, "android", versionName, systemNo, device.getChannel()));
            getClient().get(urlBuffer.toString(), params, responseHandler);
            // Logs only the base URL plus the relative path, without the appended state fields.
            DebugUtils.DebugError(getBaseUrl() + url);
        } catch (Exception e) {
            // If anything above throws, such as a device or user lookup, the request is still
            // sent, but without the state fields.
            getClient().get(getAbsoluteUrl(url), params, responseHandler);
        }
    }

    public void post(String url, RequestParams params) {
        try {
            // A null params is replaced so the state fields have somewhere to go.
            if (params == null) {
                params = new RequestParams();
            }
            params.put("token", userService.isLogin() ? userService.getToken() : "");
            params.put("yh_id", userService.isLogin() ? userService.findUser().getId() + "" : "");
            params.put("user_type", "customer");
            params.put("platform", "customer");
            Device device = deviceManager.getDevice();
            String uid = device.getUid();
            params.put("device_id", uid);
            params.put("device_type", "android");
            String versionName = device.getVersionName();
            params.put("version", versionName);
            String systemNo = Build.MODEL;
            params.put("system_no", systemNo);
            params.put("vendor", device.getChannel());
            getClient().post(getAbsoluteUrl(url), params, responseHandler);
        } catch (Exception e) {
            // After an exception, params may already hold the fields added before the failure, and
            // the request goes out with those.
            getClient().post(getAbsoluteUrl(url), params, responseHandler);
        }
    }

    /**
     * Sends params as given: no state fields are added and a null params is passed on unchanged.
     */
    public void postWithNoOtherParams(String url, RequestParams params) {
        getClient().post(getAbsoluteUrl(url), params, responseHandler);
    }

    private String getAbsoluteUrl(String relativeUrl) {
        return relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://") ? relativeUrl
                : getBaseUrl() + relativeUrl;
    }

    private String getBaseUrl() {
        return BASE_URL;
    }

    private AsyncHttpClient getClient() {
        // Runs on every request: a new cookie store backed by the application context is set on
        // the shared client, along with the timeout in milliseconds.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(appContext);
        client.setCookieStore(myCookieStore);
        client.setTimeout(TIME_OUT);
        Device device = deviceManager.getDevice();
        String uid = device.getUid();
        // The header joins channel and device id with "$", so channel c1 and uid abc give
        // "c1$abc"; with no uid it is not added on this call.
        if (uid != null) {
            client.addHeader("Vendor", device.getChannel() + "$" + uid);
        }
        return client;
    }

    public void cancelRequest(Context context) {
        // Cancels requests on the shared client tied to this Context, interrupting ones already
        // running.
        client.cancelRequests(context, true);
    }

}
