/*
 * Route screen that, once its views are ready, asks the user to turn on location. On confirm it
 * opens the system location settings with request code 32, falling back to general settings. The
 * result for that code comes back through handleRouteResult.
 */
package com.torlelio.customermobile.activity.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;

@EActivity(R.layout.activity_route)
public class NewRouteActivity extends BaseActivity {
  /**
   * Called when the views are set and ready to use
   */
  @AfterViews
  protected void onViewsReady() {
    showGpsDialog();
  }

  /**
   * The request code must match the 32 used in openLocationSettings, so that returning from
   * settings is routed here.
   */
  @OnActivityResult(32)
  protected void handleRouteResult(int resultCode, Intent data) {
  }

  protected void showGpsDialog() {
    ConfirmDialog2 dialog = new ConfirmDialog2(this);
    dialog.setMessage(getString(R.string.tip_set_gps));
    dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener(){
      @Override
      public void onConfirm() {
        openLocationSettings();
      }
    });
    dialog.create().show();
  }

  protected void openLocationSettings() {
    //跳转到定位设置页面
    Intent intent= new Intent();
    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    try {
      startActivityForResult(intent, 32);
    } catch (ActivityNotFoundException ex) {
      //尝试请求一般设置
      intent.setAction(Settings.ACTION_SETTINGS);
      // If no activity handles the location action, the same intent is retried with the general
      // settings action. A failure there is swallowed, and the screen stays as it is.
      try {
        startActivityForResult(intent, 32);
      } catch (Exception e) {
      }
    }
  }
}
