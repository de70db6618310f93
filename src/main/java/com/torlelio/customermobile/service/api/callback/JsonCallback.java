/*
 * Adapts loopj's JSON response handler to the server's envelope: a JSON body is split by its
 * "success" flag, both failure overloads show one generic message, and the loading dialog lives
 * from onStart to onFinish. Subclasses implement onSuccess(JSONObject) and may override onError to
 * react to errorCode.
 */
package com.torlelio.customermobile.service.api.callback;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.LoadingDialogHelper;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Response handler of the API beans. A body whose "success" is true goes to onSuccess; any other
 * body goes to onError with its "errorCode" and "failDesc". showLoading shows the loading dialog
 * while the request runs, showError shows the server's message (or the network error) as a Toast.
 */
public abstract class JsonCallback extends JsonHttpResponseHandler {

    /**
     * Used for the dialog, the string resources and the Toast; getString runs before the showError
     * check, so a context is needed even when errors are hidden.
     */
    private Context context;
    private boolean showLoading;
    private boolean showError;
    /**
     * Set only in onStart when showLoading is true; a new dialog is made on every start.
     */
    private Dialog loadingDialog;

    public JsonCallback(Context context) {
        this(context, false, true);
    }

    public JsonCallback(Context context, boolean showLoading, boolean showError) {
        super();
        this.context = context;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showLoading) {
            loadingDialog = LoadingDialogHelper.create(context);
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // optBoolean gives false when "success" is missing, so such a body goes to onError with
        // errorCode 0 and failDesc "".
        if (response.optBoolean("success")) {
            onSuccess(response);
        } else {
            onError(response.optInt("errorCode"), response.optString("failDesc"), response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        showErrorTip(context.getString(R.string.tip_net_connection_error));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        showErrorTip(context.getString(R.string.tip_net_connection_error));
    }

    /**
     * A blank failDesc shows the generic network error instead.
     */
    public void onError(int errorCode, String failDesc, JSONObject response) {
        // failDesc "" is also what optString gives for a missing field, and it shows
        // tip_net_connection_error.
        if ("".equals(failDesc)) {
            showErrorTip(context.getString(R.string.tip_net_connection_error));
        } else {
            showErrorTip(failDesc);
        }
    }

    public abstract void onSuccess(JSONObject response);

    private void showErrorTip(String message) {
        // With showError false every message is dropped, including the server's failDesc.
        if (showError) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

}
