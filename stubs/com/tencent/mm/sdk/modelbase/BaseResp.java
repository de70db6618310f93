// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): base of the responses WeChat hands back through IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** Result codes of errCode. */
    public interface ErrCode {

        int ERR_OK = 0;

        /**
         * WeChat's ErrCode also defines ERR_COMM (-1), ERR_SENT_FAILED (-3) and ERR_UNSUPPORT
         * (-5), which this stub leaves out; the values kept here are the same.
         */
        int ERR_USER_CANCEL = -2;

        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
