/*
 * Hosts a web page in a BridgeWebView and lets the page call native features through named bridge
 * handlers: getting the login token, starting WeChat or Alipay payment, picking a date and hour,
 * and jumping to the order tab or the member center. Native code answers by calling back into the
 * page on separate response channel names. Two fields carry state between steps: payMethod
 * remembers which payment was last started, and scene remembers the share target chosen in the
 * dialog. The activity is registered on EventBus from onCreate to onDestroy, so it receives
 * share-success and order-status events. It can also share the page URL to WeChat.
 */
package com.torlelio.customermobile.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.member.MemberActivity_;
import com.torlelio.customermobile.dialog.DateTimePickDialog;
import com.torlelio.customermobile.dialog.ShareDialog;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.ShareWXSuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.WxPayTask;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.views.ProgressBarView;
import com.torlelio.jsbridgelibrary.BridgeHandler;
import com.torlelio.jsbridgelibrary.BridgeWebView;
import com.torlelio.jsbridgelibrary.CallBackFunction;
import com.torlelio.jsbridgelibrary.DefaultHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_native_h5_web_browser)
public class NativeH5WebBrowserActivity extends BaseActivity {

    /**
     * Channel names the page calls into. Each must match the name the page script uses exactly.
     */
    private static final String REGISTER_USER_TOKEN_REQUEST = "userTokenRequest";// h5 获取userToken的通道;
    private static final String REGISTER_WECHAT_PAY_REQUEST = "wechatPayRequest"; // h5 获取微信支付的通道
    private static final String REGISTER_ALIPAY_REQUEST = "aliPayRequest"; // h5支付宝
    private static final String REGISTER_CALENDER_REQUEST = "calenderRequest"; // 日历控件
    private static final String REGISTER_PUSH_TO_ORDER_REQUEST = "pushToOrderRequest"; //h5通知跳转至订单页
    private static final String REGISTER_PUSH_TO_MEMBER_CENTER_REQUEST = "pushToMemberCenterRequest"; //h5通知跳转至会员中心

    /**
     * Handler names on the page side that native code calls back with results.
     */
    private static final String CALL_USER_TOKEN_RESPONSE = "userTokenResponse";
    private static final String CALL_WECHAT_PAY_RESPONSE = "wechatPayResponse";
    private static final String CALL_ALIPAY_RESPONSE = "aliPayResponse";
    private static final String CALL_CALENDER_RESPONSE = "calenderResponse";

    private static final int REQUEST_CODE_LOGIN = 10003;

    /**
     * Set by the share dialog just before shareToWX, which reads it instead of taking a parameter.
     */
    private int scene = 0;
    /**
     * Holds 1 after a WeChat request and 5 after an Alipay request, and the CheckOrderStatusEvent
     * handler reads it. Because it starts at 1, a status event that arrives before any payment is
     * answered on the WeChat channel.
     */
    private int payMethod = 1;

    @ViewById
    ProgressBarView pbar;
    @ViewById
    BridgeWebView webView;

    @Bean
    UserService userService;
    @Bean
    WxPayTask wxPayTask;
    @Bean
    AliPayTask aliPayTask;
    @Bean
    LoginUserManager userManager;

    @Extra
    String url;

    @Extra
    String summary;

    @Extra
    String title;

    @Extra
    boolean canShare;

    /**
     * 2 = 分享时去掉url的参数
     */
    @Extra
    int jumpType;

    @SuppressLint("JavascriptInterface")
    @AfterViews
    protected void init() {
        // Falls back to the app name when no title extra is given or it is empty.
        initTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        if (canShare) {
            showRightShareButton();
        }
        webView.setWebChromeClient(new BrowserChromeClient());
        // Handles bridge messages whose name matches none of the handlers registered below.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(url);
        //注册通知回调,放在loadUrl后
        registerHandler();
    }

    private void registerHandler() {
        //H5通知获取用户token
        webView.registerHandler(REGISTER_USER_TOKEN_REQUEST, new UserTokenHandler());
        //H5通知微信支付
        webView.registerHandler(REGISTER_WECHAT_PAY_REQUEST, new WechatPayHandler());
        //H5通知阿里支付
        webView.registerHandler(REGISTER_ALIPAY_REQUEST, new AlipayHandler());
        //H5通知日历
        webView.registerHandler(REGISTER_CALENDER_REQUEST, new CalenderHandler());
        //H5通知跳转订单页
        webView.registerHandler(REGISTER_PUSH_TO_ORDER_REQUEST, new PushToOrderHandler());
        //H5通知跳转会员中心
        webView.registerHandler(REGISTER_PUSH_TO_MEMBER_CENTER_REQUEST, new PushToMemberCenterHandler());
    }

    @Click(R.id.btnNavLeft)
    public void back() {
        // Steps back through the page history first. The activity is left only when there is no
        // history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    /**
     * Mirrors load progress (0 to 100) on the bar and hides it at 100. Nothing shown here makes
     * the bar visible again.
     */
    class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (pbar != null) {
                pbar.setProgress(newProgress);
            }
            if (newProgress == 100) {
                pbar.setVisibility(View.GONE);
            }
        }
    }

    @Click(R.id.right_btn)
    protected void onRightShareClick() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setTitle(getString(R.string.title_share_dialog));
        // Each option sets scene before calling shareToWX, so the message goes to the chosen
        // target.
        dialog.setOnWXSessionClickListener(new ShareDialog.OnWXSessionClickListener() {
            @Override
            public void onClick() {
                scene = SendMessageToWX.Req.WXSceneSession;
                shareToWX();
            }
        });
        dialog.setOnWXTimelineClickListener(new ShareDialog.OnWXTimelineClickListener() {
            @Override
            public void onClick() {
                scene = SendMessageToWX.Req.WXSceneTimeline;
                shareToWX();
            }
        });
        dialog.getDialog().show();
    }

    /**
     * When login returns RESULT_OK, injectToken runs again and now finds a user, so it sends the
     * token. A cancelled login sends nothing.
     */
    @OnActivityResult(REQUEST_CODE_LOGIN)
    public void onLoginResult(int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            injectToken();
        }
    }

    /**
     * Gson uses these field names as JSON keys; for example, the page receives {"token":"..."}.
     * Renaming a field changes what the page sees.
     */
    static class Token {
        String token;
    }

    static class SelectedDate {
        String selectedDate;
    }

    static class CheckStatus {
        boolean checkStatus;
    }

    private class UserTokenHandler implements BridgeHandler {

        /**
         * Ignores both the data and the page's callback. The reply goes out as a separate
         * userTokenResponse call, and only while the current page has the same origin as the start
         * URL.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            if (isSameOriginAsStartUrl()) {
                injectToken();
            }
        }
    }

    private boolean isSameOriginAsStartUrl() {
        String current = webView.getUrl();
        if (url == null || current == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri page = Uri.parse(current);
        return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(start.getScheme(), page.getScheme()) && start.getPort() == page.getPort();
    }

    private void injectToken() {
        // If no user is logged in, login opens for a result, and onLoginResult calls this method
        // again.
        if (userService.isLogin()) {
            Token token = new Token();
            token.token = userManager.getAuthCode();
            webView.callHandler(CALL_USER_TOKEN_RESPONSE, new Gson().toJson(token), new DefaultCallBackFunction());
        } else {
            LoginActivity_.intent(this).startForResult(REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Empty reply callback, used where the page's answer is not needed.
     */
    private class DefaultCallBackFunction implements CallBackFunction {
        @Override
        public void onCallBack(String data) {
        }
    }

    private class WechatPayHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            // The "payInfo" value is itself a JSON string and is parsed a second time. Missing
            // keys reach requestPay as empty strings. Bad or empty payInfo throws before payMethod
            // is set, so payMethod keeps its old value.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String payInfo = jsonObject.optString("payInfo");
                JSONObject payInfoObject = new JSONObject(payInfo);
                payMethod = 1;
                //微信支付
                wxPayTask.requestPay(payInfoObject.optString("appid"), payInfoObject.optString("mchId"), payInfoObject.optString("timestamp"), payInfoObject.optString("nonceStr"), payInfoObject.optString("prepayId"), payInfoObject.optString("sign"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private class AlipayHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            // payInfo is passed on as a raw string. payMethod becomes 5 only after the outer JSON
            // parses.
            try {
                JSONObject jsonObject = new JSONObject(data);
                payMethod = 5;
                //阿里支付
                aliPayTask.requestPay(jsonObject.optString("payInfo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class CalenderHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String param = jsonObject.optString("param"); //param里包含服务开始时间和服务结束时间的信息

                JSONObject jsonParam = new JSONObject(param);

                // Keeps only the hour: "08:30" becomes 8. A missing time gives an empty string,
                // and parseInt then throws. The generic catch below takes that case, so no dialog
                // appears.
                int startHour = Integer.parseInt(jsonParam.optString("openTime").split(":")[0]); //服务开始时间信息
                int endHour = Integer.parseInt(jsonParam.optString("closeTime").split(":")[0]); //服务结束时间信息
                //日历控件,传入服务开始和服务结束时间
                DateTimePickDialog dialog = new DateTimePickDialog(NativeH5WebBrowserActivity.this);
                dialog.showDateHourTimePickDialog(startHour, endHour);
                // The confirmed date goes back to the page as {"selectedDate": ...} on the
                // calendar response channel.
                dialog.setOnDateConfirmButtonClick(new DateTimePickDialog.OnDateConfirmButtonClick() {
                    @Override
                    public void onClick(String selectedDate) {
                        SelectedDate date = new SelectedDate();
                        date.selectedDate = selectedDate;
                        webView.callHandler(CALL_CALENDER_RESPONSE, new Gson().toJson(date), new DefaultCallBackFunction());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    private class PushToOrderHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Opens the main tabs at position 1. CLEAR_TOP reuses an existing instance in the task
            // and clears the activities above it.
            MainTabActivity_.intent(NativeH5WebBrowserActivity.this).extra("position", 1).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    private class PushToMemberCenterHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            MemberActivity_.intent(NativeH5WebBrowserActivity.this).start();
        }
    }

    private void shareToWX() {
        WXWebpageObject webpage = new WXWebpageObject();
        String shareUrl = url;
        try {
            if (jumpType == 2) {
                shareUrl = url.substring(0, url.indexOf("?"));  //切掉url后面的参数
            }
        } catch (Exception e) {
            shareUrl = url;
        }
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title fallback depends on the share target. The description falls back to the
        // session title text for both targets.
        if (scene == SendMessageToWX.Req.WXSceneSession) {
            msg.title = TextUtils.isEmpty(title) ? getString(R.string.text_share_session_title) : title;
        } else {
            msg.title = TextUtils.isEmpty(title) ? getString(R.string.text_share_timeline_title) : title;
        }
        msg.description = TextUtils.isEmpty(summary) ? getString(R.string.text_share_session_title) : summary;
        msg.thumbData = ImageUtils.bmpToByteArray(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_large), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        req.scene = scene;
        // Sent through the app-wide API object. When the success event arrives, a toast confirms
        // the share.
        ApplicationContext.wxApi.sendReq(req);
    }

    public void onEventMainThread(ShareWXSuccessEvent event) {
        Toast.makeText(this, R.string.tip_share_success, Toast.LENGTH_SHORT).show();
    }

    public void onEventMainThread(CheckOrderStatusEvent event) {
        Token token = new Token();
        token.token = userManager.getAuthCode();
        // Answers on the channel of the last payment started. Alipay gets the literal "1", and
        // WeChat gets the token JSON.
        if (payMethod == 5) {
            CheckStatus status = new CheckStatus();
            status.checkStatus = true;
            webView.callHandler(CALL_ALIPAY_RESPONSE, "1", new DefaultCallBackFunction()); //阿里支付回传 1
        } else {
            webView.callHandler(CALL_WECHAT_PAY_RESPONSE, new Gson().toJson(token), new DefaultCallBackFunction());
        }
        webView.send("hello");
    }

    @Override
    protected void onResume() {
        // The web view is resumed and paused alongside the activity, so page timers and media
        // follow the activity's lifecycle.
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading stops and the view is destroyed before super.onDestroy. Unregistering then
        // prevents later events from reaching the destroyed view.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration comes after super.onCreate. This lets the share and order-status events
        // reach this activity while it exists.
        EventBus.getDefault().register(this);
    }
}
