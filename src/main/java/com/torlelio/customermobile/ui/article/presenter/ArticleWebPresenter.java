/*
 * Backs the article web page with three separate jobs: answering the page's token request over the
 * JS bridge, sending a share request to the WeChat API, and posting a favor for an article. Only
 * addFavor reports to the view, and only while it is attached, since detachView clears the
 * reference its callbacks check. share takes its strings and thumbnail from the passed activity
 * context rather than the injected one.
 */
package com.torlelio.customermobile.ui.article.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.ui.article.contract.ArticleWebContract;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.jsbridgelibrary.BridgeHandler;
import com.torlelio.jsbridgelibrary.BridgeWebView;
import com.torlelio.jsbridgelibrary.CallBackFunction;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Article page: favors through BaseHttpService, WeChat sharing and the page's JS token request;
 * a failed request shows the view's error state.
 */
public class ArticleWebPresenter implements ArticleWebContract.Presenter {

    private final Context context;
    /**
     * Used only by the addFavor callbacks.
     */
    private ArticleWebContract.IView view;

    @Inject
    public ArticleWebPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(ArticleWebContract.IView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Answers the page's "userTokenRequest" with the logged-in user's token, as the native H5
     * browser does; a logged-out user gets no answer.
     */
    @Override
    public void registerJsHandlers(Activity activity, BridgeWebView webView) {
        // Both are looked up once, when the handler is registered, and captured as finals for
        // every later request from the page.
        final UserService userService = UserService_.getInstance_(activity);
        final LoginUserManager userManager = LoginUserManager_.getInstance_(activity);
        webView.registerHandler("userTokenRequest", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The login state is checked on each request, not at registration, so a user who
                // logs in later gets an answer.
                if (userService.isLogin()) {
                    JsonObject token = new JsonObject();
                    // The reply is a one-field JSON object, token set to the auth code, sent back
                    // as text.
                    token.addProperty("token", userManager.getAuthCode());
                    function.onCallBack(token.toString());
                }
            }
        });
    }

    /**
     * Shares the article page to WeChat: shareType 0 to a chat, otherwise to moments. With jumpType
     * 2 the query of the url is cut off, as in the native H5 browser.
     */
    @Override
    public void share(Context activityContext, String url, int jumpType, int shareType, String title, String summary,
                      String shareImageUrl) {
        String shareUrl = url;
        // indexOf must be greater than 0, so a '?' at the very start is kept; page?x=1 becomes
        // page. url must not be null when jumpType is 2.
        if (jumpType == 2 && url.indexOf("?") > 0) {
            shareUrl = url.substring(0, url.indexOf("?"));
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // shareType 0 selects the chat scene; any other value, 1 or -1 alike, selects moments.
        int scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // A null or empty title falls back to a string resource chosen by shareType.
        msg.title = TextUtils.isEmpty(title) ? activityContext.getString(shareType == 0
                ? R.string.text_share_session_title : R.string.text_share_timeline_title) : title;
        // A missing summary always falls back to the session title string, whatever the shareType.
        msg.description = TextUtils.isEmpty(summary) ? activityContext.getString(R.string.text_share_session_title) : summary;
        // The thumbnail is always the bundled share icon; shareImageUrl is not read.
        msg.thumbData = ImageUtils.bmpToByteArray(
                BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.icon_share_large), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fixed transaction tag is sent with every share request.
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        req.scene = scene;
        // Sends through the shared API object held statically on ApplicationContext.
        ApplicationContext.wxApi.sendReq(req);
    }

    @Override
    public void addFavor(final int articleId) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is set before post so that the request below reports to it.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson parses the reply into a DefaultBean, which is passed to
                    // showFavorSuccess.
                    view.showFavorSuccess(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler runs first, then the view shows its error state.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        RequestParams params = new RequestParams();
        // For articleId 42 the form body carries articleId=42.
        params.put("articleId", articleId);
        httpService.post("/article?m=favor", params);
    }
}
