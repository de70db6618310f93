// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; the served aar is not in the build).
// No payment can be made here: pay answers that the payment was not made (status 6001, cancelled
// by the user) unless a test has set another status with setResultStatus, e.g. "9000" for paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** The status the next payments answer with ("9000" = paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** Answers in the SDK's result form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
