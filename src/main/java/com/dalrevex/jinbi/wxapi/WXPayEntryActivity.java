/*
 * Activity the WeChat SDK opens with a result: each intent, at creation or on reuse, is passed to
 * the shared API object from App, which calls onResp. A payment response is forwarded to
 * PayMoneyActivity, and the screen then closes.
 */
package com.dalrevex.jinbi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.activity.PayMoneyActivity;

/**
 * 微信支付结果回调页：把支付结果交给 PayMoneyActivity（action wx_pay，pay_result 0 为成功）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns the newest intent for this reused instance.
        setIntent(intent);
        handleResult(intent);
    }

    private void handleResult(Intent intent) {
        // When the SDK does not handle the intent the screen closes here, since otherwise only
        // onResp finishes it.
        if (!App.getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, PayMoneyActivity.class);
            intent.setAction("wx_pay");
            intent.putExtra("pay_result", resp.errCode);
            // CLEAR_TOP with SINGLE_TOP reuses a PayMoneyActivity already in the task, delivering
            // this intent to its onNewIntent and closing the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Runs for every response, payment or not.
        finish();
    }
}
