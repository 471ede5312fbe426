/*
 * Receives the WeChat SDK's callback intents and lets IWXAPI.handleIntent route each one back to
 * onResp. A payment response becomes a yes/no result, sent through PayUtils.sendWxPayResult, and
 * then the screen closes.
 */
package com.android.jsbcmasterapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.utils.pay.PayUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Where WeChat answers a payment: passes it on as the "<app_package>.wxpay" broadcast and closes. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // handleIntent returns false when the intent holds no SDK response; nothing will then call
        // onResp, so the screen closes at once.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == PayUtils.TYPE_WXPAY)
            PayUtils.sendWxPayResult(this, resp.errCode == BaseResp.ErrCode.ERR_OK);
        // Every response ends the screen, paid or not.
        finish();
    }
}
