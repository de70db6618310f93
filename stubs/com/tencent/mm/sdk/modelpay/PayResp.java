// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the WeChat Pay response (paid when errCode is ERR_OK).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Carries only the inherited errCode, unlike WeChat's PayResp, which also returns prepayId,
 * returnKey and extData.
 */
public class PayResp extends BaseResp {
}
