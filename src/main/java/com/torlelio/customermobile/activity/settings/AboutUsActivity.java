/*
 * Shows the installed version name and opens the agreement page and the contact screen. It also
 * runs an update check on request. The check picks one of two update tasks depending on whether a
 * class can be loaded. The answer comes back later as a GetUpdateInfoEvent, which compares version
 * codes and either offers a download through APKDownloadService or shows a toast. The EventBus
 * registration is tied to onCreate and onDestroy.
 */
package com.torlelio.customermobile.activity.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.UpdateTipDialog;
import com.torlelio.customermobile.event.GetUpdateInfoEvent;
import com.torlelio.customermobile.service.APKDownloadService;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.task.background.BaiduUpdateTask;
import com.torlelio.customermobile.task.background.UpdateTask;
import com.torlelio.customermobile.util.UIHelper;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {
    @ViewById
    TextView tvVersion;

    @Bean
    UpdateTask updateTask;
    @Bean
    BaiduUpdateTask baiduUpdateTask;
    @Bean
    DeviceService deviceService;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_about_us);

        // Reads the version of this app's own package. If the lookup throws NameNotFoundException,
        // the exception is swallowed and tvVersion keeps its layout text.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(String.format(getString(R.string.text_current_version_name), versionName));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Click(R.id.layout_protocol)
    protected void onLayoutProtocolClick() {
        WebBrowserActivity_.intent(AboutUsActivity.this)
                .title(getString(R.string.title_agreement))
                .url("http://api.example/meta?m=userProtocol")
                .start();
    }

    @Click(R.id.layout_contact_us)
    protected void onLayoutContactUs() {
        ContactUsActivity_.intent(this).start();
    }

    @Click(R.id.layout_check_version)
    protected void onLayoutCheckVersion() {
        // The toast is shown before the check starts because the result arrives asynchronously
        // through the event handler.
        Toast.makeText(this, getString(R.string.tip_checking_version), Toast.LENGTH_SHORT).show();
        try {
            // Class.forName is used only as a presence test. If the class loads, baiduUpdateTask
            // runs; otherwise the ClassNotFoundException routes the check to updateTask, and both
            // receive true.
            Class.forName("com.baidu.autoupdatesdk.BDAutoUpdateSDK");
            baiduUpdateTask.checkUpdateInfo(true);
        } catch (ClassNotFoundException e) {
            updateTask.checkUpdateInfo(true);
        }
    }

    /**
     * Handles every GetUpdateInfoEvent delivered while this activity is registered, not only
     * events caused by the check button.
     */
    public void onEventMainThread(GetUpdateInfoEvent event) {
        final int latestVersionCode = event.getLatestVersionCode();
        final String info = event.getInfo();
        final String url = event.getUrl();
        // The comparison below is strict: a current code of 12 with a latest of 13 shows the
        // dialog, while 13 against 13 shows the no-update toast.
        final int currentVersionCode = deviceService.getVersionCode();

        // 检查更新
        if (currentVersionCode < latestVersionCode) {
            UpdateTipDialog dialog = new UpdateTipDialog(AboutUsActivity.this);
            dialog.setTipTitle(getString(R.string.tip_new_verison));
            dialog.setTipContent(info);
            dialog.setConfirmName(getString(R.string.text_update_now));
            // The listener reads url and currentVersionCode after this method has returned, which
            // is why those locals are final.
            dialog.setOnConfirmButtonClickListener(new UpdateTipDialog.OnConfirmButtonClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(AboutUsActivity.this, APKDownloadService.class);
                    intent.putExtra("ver", String.valueOf(currentVersionCode + 1));
                    intent.putExtra("download_url", url);
                    AboutUsActivity.this.startService(intent);
                }
            });
            dialog.getDialog().show();
        } else {
            Toast.makeText(this, getString(R.string.tip_no_latest_version), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UIHelper.clearCrouton();
        EventBus.getDefault().unregister(this);
    }
}
