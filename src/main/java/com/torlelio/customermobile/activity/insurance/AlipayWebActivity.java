/*
 * Shows a payment page from the url extra in a WebView, with a progress bar and a loading dialog
 * covering the first load. One client passes load progress to the bar. The other retitles the
 * screen from each finished page, closes the dialog, and finishes the activity with RESULT_OK once
 * the payment callback address is reached.
 */
package com.torlelio.customermobile.activity.insurance;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.views.ProgressBarView;
import com.torlelio.plugin.dialog.LoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

// 加载支付宝页面
@EActivity(R.layout.activity_alipay_web)
public class AlipayWebActivity extends BaseActivity {

    @Extra
    String url;

    @ViewById
    WebView webView;
    @ViewById(R.id.pbar)
    ProgressBarView progressBar;

    private LoadingDialog loadingDialog;

    @AfterViews
    protected void setupWebView() {
        initTitle("支付宝支付");
        enableBackButton();

        // The dialog is shown before loading starts and is dismissed only in onPageFinished, so it
        // covers the wait for the first page.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageLoadClient());
        webView.loadUrl(url);
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
            // At 100 the bar is hidden, and nothing here shows it again for later pages.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // An empty title leaves the current screen title in place. Any exception while
                // reading the title, such as a null title, is swallowed so the dialog below is
                // still dismissed.
                if (view.getTitle().length() > 0) {
                    initTitle(view.getTitle());
                }
            } catch (Exception e) {
                // 获取页面标题失败时忽略
            }

            loadingDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("health-portal.example/payCallback")) {
                setResult(RESULT_OK);
                finish();
            }

            // Each address is loaded here explicitly, and true is returned so the WebView does not
            // load it a second time.
            view.loadUrl(url);
            return true;
        }
    }

    @Click(R.id.btnNavLeft)
    public void onBackClick() {
        // Back steps through the page history first. With no history left, the activity finishes
        // with RESULT_OK, the same result the callback address gives.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before the superclass teardown runs.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }
}
