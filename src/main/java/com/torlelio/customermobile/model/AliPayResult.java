/*
 * Splits the raw payment result on ";" and keeps the resultStatus and result values. Other parts,
 * such as memo, are ignored. Both fields stay null when the input is empty or the key is absent.
 */
package com.torlelio.customermobile.model;

import android.text.TextUtils;

/**
 * 支付宝 SDK 返回的支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus=")) {
                // "resultStatus=" does not start with "result=", so the two branches never catch
                // each other's part.
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last "}", e.g. "resultStatus={9000}" gives "9000".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // lastIndexOf keeps inner braces, so "result={a{b}c}" gives "a{b}c".
        int end = content.lastIndexOf("}");
        // A part without "={", or without a closing brace after it, gives "". For example,
        // "resultStatus={9000" has end -1.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
