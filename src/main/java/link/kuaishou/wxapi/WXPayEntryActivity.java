/*
 * Receives WeChat payment results: each incoming intent is handed to the WeChat API object built
 * in onCreate, which calls back into onResp. A successful payment is posted to AppHolder's shared
 * event bus as a WxPaySuccessEvent, while failure or cancellation shows a toast; the activity then
 * closes.
 */
package link.kuaishou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import link.kuaishou.m.event.WxPaySuccessEvent;
import link.libcore.AppHolder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String WX_APP_ID = "YOUR_WECHAT_APP_ID";
        wxAPI = WXAPIFactory.createWXAPI(this,WX_APP_ID);
        wxAPI.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() consistent with the intent just handled
        // when this activity instance is reused.
        setIntent(intent);
        wxAPI.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp instanceof PayResp){
            PayResp payResp = (PayResp)resp;
            int code = payResp.errCode;
            String msg = payResp.errStr;
            // Code 0 is success, -1 failure (retry prompt) and -2 cancellation; any other code
            // shows nothing but still finishes the activity.
            if(code == 0){
                AppHolder.getEventBus().onNext(new WxPaySuccessEvent());
            } else if(code == -1){
                ToastUtils.showShort("支付失败，请重新尝试");
            } else if(code == -2){
                ToastUtils.showShort("支付取消");
            }
            finish();
        }
    }
}
