/*
 * Issues the customer app's account requests: code-based login, mobile and password login, SMS or
 * voice verification codes, registration, password setting, mobile number changes and push client
 * id upload. Each method turns its arguments into a formatted query string or a RequestParams body
 * and passes a relative path to the inherited get or post. Nothing is returned, so any response
 * reaches callers only through BaseHttpService. Every password argument goes through
 * EncodeUtils.getMD5 here, so callers pass plain text and must not hash it first.
 */
package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.util.EncodeUtils;

import org.androidannotations.annotations.EBean;

/**
 * 用戶登陸請求服務
 */
@EBean
public class UserLoginService extends BaseHttpService {

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        get("/service/user/patient/info/", null);
    }

    /**
     * 通過微信code登錄
     *
     * @param code
     */
    public void login(String code) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        post("/auth?m=loginByWX", params);
    }

    /**
     * 发送手机验证码
     *
     * @param mobileNo
     */
    public void requestValidCode(String mobileNo) {
        // The SMS and voice variants post the same mobile field and differ only in the path's type
        // value, sms versus voice.
        RequestParams params = new RequestParams();
        params.put("mobile", mobileNo);
        post("/auth?m=sendValidCode&type=sms", params);
    }

    /**
     * 语音发送手机验证码
     *
     * @param mobileNo
     */
    public void requestValidCodeViaPhone(String mobileNo) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobileNo);
        post("/auth?m=sendValidCode&type=voice", params);
    }

    /**
     * 保存手机号码
     *
     * @param mobileCode
     */
    public void saveUserMobile(String mobileCode) {
        // Shares the updateMobile endpoint with changeUserMobile but posts only the code field;
        // changeUserMobile adds mobile and yh_id.
        RequestParams params = new RequestParams();
        params.put("code", mobileCode);
        post("/auth?m=updateMobile", params);
    }

    /**
     * 更换手机号码
     *
     * @param newPhoneNo
     * @param mobileCode
     * @param userId
     */
    public void changeUserMobile(String newPhoneNo, String mobileCode, int userId) {
        RequestParams params = new RequestParams();
        params.put("mobile", newPhoneNo);
        params.put("code", mobileCode);
        params.put("yh_id", userId);
        post("/auth?m=updateMobile", params);
    }

    /**
     * 使用手機登陸
     *
     * @param mobile
     * @param pwd
     */
    public void loginWithMobile(String mobile, String pwd) {
        // Only the MD5 digest of pwd goes into the URL. String.format renders a null mobile as the
        // text null rather than failing.
        String url = String.format("/auth?m=loginByMobile&mobile=%s&password=%s", mobile, EncodeUtils.getMD5(pwd));
        get(url, null);
    }

    /**
     * 注册时请求短信验证码
     *
     * @param mobile
     */
    public void getValidCodeForRegister(String mobile) {
        // Uses the same sendValidCode endpoint and sms type as requestValidCode, but sends a GET
        // with the mobile in the query string.
        String url = String.format("/auth?m=sendValidCode&type=sms&mobile=%s", mobile);
        get(url, null);
    }

    /**
     * 手机注册接口
     *
     * @param validCode
     * @param password
     */
    public void requestRegisterByMobile(String mobile, String validCode, String password) {
        // The mobile number is sent under the key account, and source is always customer.
        RequestParams params = new RequestParams();
        params.put("account", mobile);
        params.put("code", validCode);
        params.put("password", EncodeUtils.getMD5(password));
        params.put("source", "customer");
        post("/auth?m=register", params);
    }

    /**
     * 忘记密码进行密码重置请求
     *
     * @param mobile
     * @param validCode
     */
    public void requestSetPassword(String mobile, String validCode, String newPwd) {
        // This reset and requestSetQuickLoginPassword both post to setPwd. This one identifies the
        // user by mobile plus verification code; the other uses customerId.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", validCode);
        params.put("password", EncodeUtils.getMD5(newPwd));
        post("/auth?m=setPwd", params);
    }

    /**
     * 快速登录
     *
     * @param mobile
     * @param validCode
     */
    public void requestQuickLogin(String mobile, String validCode) {
        // Logs in by mobile and verification code alone, with no password field.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", validCode);
        post("/auth?m=loginByMobileWithoutPwd", params);
    }

    /**
     * 快速登录设置开通密码
     *
     * @param userId
     * @param newPwd
     */
    public void requestSetQuickLoginPassword(int userId, String newPwd) {
        RequestParams params = new RequestParams();
        params.put("customerId", userId);
        params.put("password", EncodeUtils.getMD5(newPwd));
        post("/auth?m=setPwd", params);
    }

    /**
     * 推送cid
     *
     * @param cid
     */
    public void pushClientId(String cid) {
        RequestParams params = new RequestParams();
        params.put("cid", cid);
        post("/meta?m=pushKeys", params);
    }

}
