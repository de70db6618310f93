/*
 * Shows one article in a bridge-enabled WebView, with an optional bottom bar for liking and
 * sharing. Callers launch it through start, which packs every setting into Intent extras. The base
 * onCreate calls initViews, which configures the WebView and registers the presenter's JS
 * handlers. It then calls loadData, which reads the extras back into fields, sets the header and
 * bar, and loads the URL. Like and share clicks go to the presenter, which reports a successful
 * like back through showFavorSuccess.
 */
package com.torlelio.customermobile.ui.article;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.ShareDialog;
import com.torlelio.customermobile.ui.article.contract.ArticleWebContract;
import com.torlelio.customermobile.ui.article.presenter.ArticleWebPresenter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.views.ProgressBarView;
import com.torlelio.jsbridgelibrary.BridgeWebView;
import com.torlelio.jsbridgelibrary.DefaultHandler;

/**
 * @description:站内文章页面
 */

public class ArticleWebActivity extends BaseActivity<ArticleWebPresenter> implements View.OnClickListener,
        ArticleWebContract.IView {

    @BindView(R.id.pbar)
    ProgressBarView progressBarView;

    @BindView(R.id.webView)
    BridgeWebView webView;

    @BindView(R.id.tvFavorNumber)
    TextView tvFavorNumber;

    @BindView(R.id.imgFavor)
    ImageView imgFavor;

    /**
     * Title from the launch extras; while it is empty, a title reported by the page may take over
     * the header.
     */
    private String title;
    private String summary;
    private String url;
    private String shareImageUrl;
    /**
     * Set to 0 for the WXSession option and 1 for the WXTimeline option just before each
     * presenter.share call.
     */
    private int shareType = 0;
    private boolean showBottomView;
    private boolean canShare;
    private int jumpType;
    /**
     * Seeded from the extras and raised by one locally in showFavorSuccess.
     */
    private int loveCount;
    private int articleId;

    /**
     * Each key written here must match the key loadData reads. A mismatched key silently falls
     * back to that read's default: null for strings, false, 1 or 0.
     */
    public static void start(Context context, String url, String title,
                             String summary, String shareImageUrl, boolean showBottomView,
                             boolean canShare, int jumpType, int loveCount, int articleId) {
        Intent intent = new Intent(context, ArticleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("summary", summary);
        intent.putExtra("shareImageUrl", shareImageUrl);
        intent.putExtra("showBottomView", showBottomView);
        intent.putExtra("canShare", canShare);
        intent.putExtra("jumpType", jumpType);
        intent.putExtra("loveCount", loveCount);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }
    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // The back button, both share entries and the like entry all go to this activity's
        // onClick, which tells them apart by view id.
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        findViewById(R.id.btnNavLeft).setOnClickListener(this);
        findViewById(R.id.btnRightShare).setOnClickListener(this);
        findViewById(R.id.layoutShare).setOnClickListener(this);
        findViewById(R.id.layoutFavor).setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);

        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);

        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);

        // 隐藏缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);

        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        // Cached content is used whenever present, even if expired, and the network is asked only
        // when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);

        // 禁止长按事件去掉复制链接等
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, which is what suppresses the
                // default handling.
                return true;
            }
        });

        //设置进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView1, int newProgress) {
                super.onProgressChanged(webView1, newProgress);
                // The binding nulls this field on unbind, so a progress callback arriving after
                // destroy returns here rather than throwing.
                if (progressBarView == null) {
                    return;
                }
                // For example, reports of 30 then 80 show the bar at those values, and 100 hides
                // it. A later load that reports below 100 shows it again.
                if (newProgress == 100) {
                    progressBarView.setVisibility(View.GONE);
                } else {
                    progressBarView.setVisibility(View.VISIBLE);
                    progressBarView.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView1, String titleReceived) {
                super.onReceivedTitle(webView1, titleReceived);
                // A caller-supplied title always wins; the page title is used only when the extras
                // gave none, and an empty page title is ignored.
                if (!TextUtils.isEmpty(titleReceived) && TextUtils.isEmpty(title)) {
                    ArticleWebActivity.this.setTitle(titleReceived);
                }
            }
        });

        webView.setDefaultHandler(new DefaultHandler());

        // Safe to use presenter here because the base onCreate injects and attaches it before
        // calling initViews.
        presenter.registerJsHandlers(this, webView);
    }

    @Override
    public void showFavorSuccess(DefaultBean object) {
        // Updates the bar from the stored count; for example, a shown count of 12 becomes 13.
        imgFavor.setImageResource(R.drawable.icon_video_favor_highlight);
        loveCount++;
        tvFavorNumber.setText(String.valueOf(loveCount));
        tvFavorNumber.setTextColor(context.getResources().getColor(R.color.green_v2));
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_web;
    }

    @Override
    public void loadData() {

        // Without an intent, every field keeps its default, no header title is set and nothing
        // loads.
        if (getIntent() == null) {
            return;
        }

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        summary = getIntent().getStringExtra("summary");
        shareImageUrl = getIntent().getStringExtra("shareImageUrl");
        showBottomView = getIntent().getBooleanExtra("showBottomView", false);
        canShare = getIntent().getBooleanExtra("canShare", false);
        jumpType = getIntent().getIntExtra("jumpType", 1);
        loveCount = getIntent().getIntExtra("loveCount", 0);
        articleId = getIntent().getIntExtra("articleId", 0);

        // Falls back to the app name when the extras carry no title.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);

        // With the bottom bar, the count is shown and sharing lives in the bar's share entry.
        // Without it, sharing falls back to the top-right button, which is left in its layout
        // state when canShare is false.
        if (showBottomView) {
            findViewById(R.id.layoutWebBottom).setVisibility(View.VISIBLE);
            tvFavorNumber.setText(String.valueOf(loveCount));
            findViewById(R.id.layoutShare).setVisibility(canShare ? View.VISIBLE : View.GONE);
        } else {
            if (canShare) {
                findViewById(R.id.btnRightShare).setVisibility(View.VISIBLE);
            }
        }

        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            //加载链接
            webView.loadUrl(url);
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onBackPressedSupport() {
        // Walks the web history first; only when nothing is left does the base delegate's back
        // handling run.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNavLeft:
                if (webView.canGoBack()) {
                    // 优先返回web历史页面
                    webView.goBack();
                } else {
                    // onBackPressedSupport checks canGoBack again, which is false here, so it goes
                    // straight to the base handling.
                    onBackPressedSupport();
                }
                break;
            case R.id.layoutShare:
            case R.id.btnRightShare:
                //弹出分享
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setTitle(getString(R.string.title_share_dialog));
                shareDialog.setOnWXSessionClickListener(new ShareDialog.OnWXSessionClickListener() {
                    @Override
                    public void onClick() {
                        // The listener reads url, title and the other fields when the option is
                        // tapped, not when the dialog was built.
                        shareType = 0;
                        presenter.share(context, url, jumpType, shareType, title, summary, shareImageUrl);
                    }
                });
                shareDialog.setOnWXTimelineClickListener(new ShareDialog.OnWXTimelineClickListener() {
                    @Override
                    public void onClick() {
                        shareType = 1;
                        presenter.share(context, url, jumpType, shareType, title, summary, shareImageUrl);
                    }
                });
                shareDialog.getDialog().show();
                break;
            case R.id.layoutFavor:
                // articleId is 0 when the launch did not supply one.
                presenter.addFavor(articleId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
