// Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.opensdk.modelpay), not served.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;

    @Override
    public int getType() {
        return 5; // ConstantsAPI.COMMAND_PAY_BY_WX
    }
}
