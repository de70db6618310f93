/*
 * Shows the share-with-friends screen and, on request, fetches an invite image, shows it in an
 * overlay and saves a copy to the DCIM camera folder. initViews sizes the banner and the invite
 * image from the screen width and creates the loading dialog. Tapping the action button while
 * logged in checks storage permission and asks the presenter for the image, which arrives through
 * showInvite. showInvite shows the dialog while Glide loads the image. On success it reveals the
 * overlay and writes the bitmap to storage; tapping the overlay hides it again.
 */
package com.torlelio.customermobile.ui.call;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.BitmapUtils;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.call.contract.InviteContract;
import com.torlelio.customermobile.ui.call.presenter.InvitePresenter;
import com.torlelio.plugin.dialog.LoadingDialog;

import java.io.File;

public class InviteActivity extends BaseActivity<InvitePresenter> implements InviteContract.IInviteView {

    @BindView(R.id.imgInfo)
    ImageView imgInfo;
    @BindView(R.id.imgInvite)
    ImageView imgInvite;
    @BindView(R.id.layoutImage)
    View layoutImage;

    /**
     * Created in initViews, so showInvite relies on initViews having run first; it is shown during
     * each image load and dismissed by the load callbacks.
     */
    private LoadingDialog loadingDialog3;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("分享好友");

        ViewGroup.LayoutParams params = imgInfo.getLayoutParams();
        params.width = ScreenUtils.getScreenSize(context)[0];
        // On a 1080-pixel-wide screen, 1080 / 75 = 14, and 14 * 139 = 1946 pixels.
        params.height = params.width / 75 * 139;
        imgInfo.setLayoutParams(params);

        params = imgInvite.getLayoutParams();
        // The width leaves 60dp of the screen free, and the height keeps a 750:1334 ratio. With
        // 1080 pixels at 3x density, 1080 - 180 = 900, and 900 * 1334 / 750 = 1600.
        params.width = ScreenUtils.getScreenSize(context)[0] - (int) ScreenUtils.dp2px(context, 60.0F);
        params.height = params.width * 1334 / 750;
        imgInvite.setLayoutParams(params);

        loadingDialog3 = new LoadingDialog(this);
    }

    @Override
    public void loadData() {

    }

    public void initListener() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @Override
    public void showInvite(DefaultBean bean) {
        // A null bean or empty URL returns before the dialog is shown, so no dialog is left open.
        if (bean == null || TextUtils.isEmpty(bean.getItem())) {
            return;
        }
        loadingDialog3.setMessage("加载中...");
        loadingDialog3.show();
        ImageLoader2.loadImage(context, bean.getItem(), imgInvite, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // The loading dialog is also dismissed after a failed load.
                loadingDialog3.dismiss();
                // Returning false lets Glide carry on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                loadingDialog3.dismiss();
                layoutImage.setVisibility(View.VISIBLE);
                // Reads the decoded resource as a BitmapDrawable to get at the raw bitmap for
                // saving.
                BitmapDrawable drawable = (BitmapDrawable) resource;
                String filePath = Environment.getExternalStorageDirectory() + File.separator
                        + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera" + File.separator;
                // The file name is the current time in whole seconds since the epoch plus .jpg, so
                // two saves within the same second produce the same path.
                BitmapUtils.saveBitmap(drawable.getBitmap(), filePath + System.currentTimeMillis() / 1000 + ".jpg");
                // Returning false lets Glide still put the image into imgInvite as usual.
                return false;
            }
        });
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_invite;
    }

    @OnClick(R.id.layoutImage)
    protected void onCloseClick() {
        layoutImage.setVisibility(View.GONE);
    }

    @OnClick(R.id.imgAction)
    protected void onActionClick() {
        if (LoginUtils.isLogin(context)) {
            // 判断读写外部储存权限
            if (Build.VERSION.SDK_INT >= 23) {
                int hasPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    // The request is asynchronous and this class handles no result for it; the
                    // image load below starts immediately in either case.
                    ActivityCompat.requestPermissions(this, permissions, 1);
                }
            }
            presenter.loadInviteImage("");
        } else {
            LoginActivity_.intent(context).start();
        }
    }

    /**
     * Both storage permissions are requested together under request code 1, but only the write
     * permission decides whether to ask.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
