// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the WeChat sign-in request and its response.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;

        public String state;
    }

    /** A granted sign-in (errCode ERR_OK) carries the code the app's server exchanges for the user. */
    public static class Resp extends BaseResp {

        /**
         * WeChat's Resp also carries state, lang, country and url; this stub keeps only code.
         */
        public String code;
    }
}
