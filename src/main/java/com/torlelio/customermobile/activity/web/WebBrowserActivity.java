/*
 * Loads the url extra into a WebView, titled by the title extra or the app name if that is empty,
 * with a progress bar that follows loading and hides at 100. When canShare is set, a right-hand
 * button opens a share dialog; each of its two choices stores a WeChat scene and then calls
 * shareToWX, which packs url, title, summary and a bundled thumbnail into a request sent through
 * the app-wide wxApi. The activity listens on the default EventBus from onCreate to onDestroy so a
 * ShareWXSuccessEvent can show a toast. The WebView is paused, resumed and destroyed together with
 * the activity.
 */
package com.torlelio.customermobile.activity.web;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ShareDialog;
import com.torlelio.customermobile.event.ShareWXSuccessEvent;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.views.ProgressBarView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a web page (协议、说明等) with the given title; with canShare it can be shared to WeChat.
 */
@EActivity(R.layout.activity_web_browser)
public class WebBrowserActivity extends BaseActivity {

    /**
     * Share target for the next request; the dialog listeners write it just before calling
     * shareToWX, which reads it for both the title fallback and req.scene.
     */
    private int scene = 0;

    @ViewById
    ProgressBarView pbar;
    @ViewById
    WebView webView;

    @Extra
    String url;

    @Extra
    String title;

    @Extra
    String summary;

    @Extra
    boolean canShare;

    /**
     * Runs only after the views are bound, so webView and pbar are already assigned when the url
     * is loaded here.
     */
    @AfterViews
    protected void init() {
        initTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        if (canShare) {
            showRightShareButton();
        }
        // JavaScript is turned on so pages that rely on scripts render; a null url reaches loadUrl
        // unchanged.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new BrowserChromeClient());
        // Any WebViewClient, even this plain one, makes links open inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    /**
     * Walks back through the page history first; only when the WebView has nothing to go back to
     * does the activity itself close.
     */
    @Click(R.id.btnNavLeft)
    public void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    /**
     * Copies load progress, 0 to 100, into pbar and hides it at 100; nothing in this class makes
     * it visible again for later page loads.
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
        dialog.setOnWXSessionClickListener(new ShareDialog.OnWXSessionClickListener() {
            @Override
            public void onClick() {
                // Session sends to a single chat; the timeline case below posts publicly, and each
                // uses its own fallback title.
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
     * With title null and scene set to timeline, msg.title becomes text_share_timeline_title,
     * while an empty summary falls back to text_share_session_title in both scenes.
     */
    private void shareToWX() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (scene == SendMessageToWX.Req.WXSceneSession) {
            msg.title = TextUtils.isEmpty(title) ? getString(R.string.text_share_session_title) : title;
        } else {
            msg.title = TextUtils.isEmpty(title) ? getString(R.string.text_share_timeline_title) : title;
        }
        msg.description = TextUtils.isEmpty(summary) ? getString(R.string.text_share_session_title) : summary;
        msg.thumbData = ImageUtils.bmpToByteArray(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_large), true);

        // req.scene decides where the message goes, so scene must be set before this call; while
        // it still holds its initial 0 the session title fallback is used.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        req.scene = scene;
        ApplicationContext.wxApi.sendReq(req);
    }

    /**
     * Delivered on the main thread by EventBus, which is why the toast can be shown directly.
     */
    public void onEventMainThread(ShareWXSuccessEvent event) {
        Toast.makeText(this, R.string.tip_share_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering here pairs with unregister in onDestroy; without that pairing the bus would
        // keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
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
        // Loading is stopped before destroy so no callback touches pbar after teardown; the bus is
        // left only once the parent has finished onDestroy.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
