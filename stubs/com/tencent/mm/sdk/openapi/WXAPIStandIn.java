// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the IWXAPI that
// WXAPIFactory hands out. There is no WeChat app on this device: it reports WeChat as not installed
// (a test may say otherwise with setWXAppInstalled) and keeps every request it is given. When said to
// be installed, it answers as WeChat would, by starting the app's callback screen with the response:
// a pay request unpaid (cancelled), a sign-in with the code a test gave with setAuthCode, else denied.
// Share requests get no answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIStandIn implements IWXAPI {

    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
    private static final int TYPE_SEND_AUTH = 1;
    private static final int TYPE_PAY = 5;

    private final Context context;

    private final List<BaseReq> sentRequests = new ArrayList<>();

    private boolean wxAppInstalled;

    private String authCode;

    public WXAPIStandIn(Context context) {
        this.context = context;
    }

    public void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** The code that the next sign-ins are granted with; without one they are denied. */
    public void setAuthCode(String code) {
        authCode = code;
    }

    /** The requests given to sendReq, oldest first. */
    public List<BaseReq> getSentRequests() {
        return sentRequests;
    }

    @Override
    public boolean isWXAppInstalled() {
        return wxAppInstalled;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // This stub gives the installed flag here; WeChat's answer also depends on the API level
        // of the installed app.
        return wxAppInstalled;
    }

    /** Keeps the request; it counts as handed over only when WeChat is said to be installed. */
    @Override
    public boolean sendReq(BaseReq req) {
        // No checkArgs is run here. WeChat's sendReq returns false for a request whose checkArgs
        // fails, such as a PayReq with an empty field, but this stub keeps and answers any
        // request.
        sentRequests.add(req);
        if (!wxAppInstalled) {
            return false;
        }
        if (req instanceof SendAuth.Req) {
            Intent answer = answer(".wxapi.WXEntryActivity", TYPE_SEND_AUTH,
                    authCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED);
            context.startActivity(answer.putExtra(AUTH_CODE, authCode));
        } else if (req instanceof PayReq) {
            context.startActivity(answer(".wxapi.WXPayEntryActivity", TYPE_PAY, BaseResp.ErrCode.ERR_USER_CANCEL));
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp;
        switch (intent.getIntExtra(TYPE, 0)) {
            case TYPE_SEND_AUTH:
                resp = new SendAuth.Resp();
                ((SendAuth.Resp) resp).code = intent.getStringExtra(AUTH_CODE);
                break;
            case TYPE_PAY:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(ERR_CODE, 0);
        handler.onResp(resp);
        return true;
    }

    /** WeChat's answer: the app's callback screen, started from outside the app. */
    private Intent answer(String screen, int type, int errCode) {
        return new Intent().setClassName(context.getPackageName(), context.getPackageName() + screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(TYPE, type)
                .putExtra(ERR_CODE, errCode);
    }
}
