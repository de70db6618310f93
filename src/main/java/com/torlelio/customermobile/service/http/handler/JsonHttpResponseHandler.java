/*
 * Extends the library's JSON response handler to show an optional progress HUD, turn the server's
 * success flag into onSuccess or onError calls, and report failures. Subclasses must implement
 * onSuccess(JSONObject) and may override onError, onNetFailure and onSuccess(JSONArray). A request
 * starts with onStart, which shows the HUD when enabled; a JSON object reply is then split on its
 * success field, while failures go to showErrorTip and then onNetFailure.
 */
package com.torlelio.customermobile.service.http.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.ReLoginEvent;
import com.torlelio.plugin.hud.ZProgressHUD;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    private ZProgressHUD hud;
    private Context context;
    private boolean enableIndicator;
    private boolean enableErrorToast;

    public JsonHttpResponseHandler(Context context) {
        // Defaults: no progress indicator, error messages enabled.
        this(context, false);
    }

    public JsonHttpResponseHandler(Context context, Boolean enableIndicator) {
        this(context, enableIndicator, true);
    }

    public JsonHttpResponseHandler(Context context, boolean enableIndicator, boolean enableErrorToast) {
        super();
        this.context = context;
        this.enableIndicator = enableIndicator;
        this.enableErrorToast = enableErrorToast;
        hud = new ZProgressHUD(context);
        hud.setSpinnerType(2);
    }

    public void onStart() {
        super.onStart();
        if (enableIndicator) {
            hud.show();
        }
    }

    public void onFinish() {
        super.onFinish();
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        showErrorTip();
        onNetFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        showErrorTip();
        onNetFailure();
    }

    public void onNetFailure() {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // The HUD is dismissed here first, so the onError path below need not dismiss it again.
        if (enableIndicator) {
            try {
                hud.dismiss();
            } catch (Exception e) {
            }
        }
        // A missing success field counts as false; a missing errorCode reads as 0 and a missing
        // failDesc as an empty string, which onError treats as no message.
        if (response.optBoolean("success")) {
            onSuccess(response);
        } else {
            onError(response.optInt("errorCode"), response.optString("failDesc"), response);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        if (enableIndicator) {
            hud.dismiss();
        }
        onSuccess(response);
    }

    public void onSuccess(JSONArray response) {
    }

    public void onError(int errorCode, String failDesc, JSONObject response) {
        // 401 shows a token-invalid toast and posts a ReLoginEvent on the default EventBus instead
        // of using the HUD.
        if (errorCode == 401) {
            Toast.makeText(context, R.string.tip_net_token_invalid,Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new ReLoginEvent());
        } else if ("".equals(failDesc)) {
            showErrorTip();
        } else {
            showErrorTip(failDesc);
        }
    }

    public abstract void onSuccess(JSONObject response);

    @SuppressLint("ShowToast")
    private void showErrorTip() {
        // With error messages off, an enabled HUD is only dismissed, without a message.
        if (enableErrorToast) {
            hud.dismissWithFailure(context.getString(R.string.tip_net_connection_error));
        } else if (enableIndicator) {
            hud.dismiss();
        }
    }

    private void showErrorTip(String failDesc) {
        if (enableErrorToast) {
            hud.dismissWithFailure(failDesc);
        }
    }

}
