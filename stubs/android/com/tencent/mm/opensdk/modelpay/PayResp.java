// Stand-in for the WeChat open SDK's PayResp (com.tencent.mm.opensdk.modelpay), not served.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId, extData;

    @Override
    public int getType() {
        return 5; // ConstantsAPI.COMMAND_PAY_BY_WX
    }
}
