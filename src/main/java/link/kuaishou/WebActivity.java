/*
 * Shows one of several fixed web pages in a WebView, chosen by the integer intent extra
 * "comm_data" and titled to match. onCreate reads the type and registers with the WeChat SDK only
 * for type 3. It then configures the WebView and loads the page. The WebViewClient keeps every
 * link inside this view, except that on type 3 a link whose URL contains "weixin" opens a WeChat
 * customer-service chat through shareKf instead. Back walks the page history before closing the
 * screen.
 */
package link.kuaishou;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import link.kuaishou.m.common.AgentInfoDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseActivity;

public class WebActivity extends BaseActivity {

    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

    private WebView mWebView;
    private TextView mTvTitle;

    /**
     * 1 用户协议 2 隐私政策 3 合作加盟
     */
    private int mType;
    /**
     * Created only by regToWx, so it is non-null only when mType is 3; shareKf depends on this and
     * is reached only on that same type.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        if (getIntent() != null) {
            // A missing extra gives type 1; with no intent at all mType stays 0 and goes to the
            // last page-loading branch below.
            mType = getIntent().getIntExtra("comm_data", 1);
        }
        // Registration has to happen here, before any link click can reach shareKf.
        if (mType == 3) {
            regToWx();
        }
        mWebView = xFindViewById(R.id.web_view);
        mTvTitle = xFindViewById(R.id.tv_title);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true); //是否支持图片放大，转小,默认true
        webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮
        webSettings.setUseWideViewPort(true);   //设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//图片自适应
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true on every path stops the WebView's own navigation, so this method
                // decides every load. A WeChat link on type 3 opens the chat and leaves the
                // current page as it is; anything else is loaded here in the same view.
                if (mType == 3 && StringUtil.isNotEmpty(url) && url.contains("weixin")) {
                    shareKf();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling aborts the load on any certificate error, so such a page shows no
                // content.
                handler.cancel();
            }
        });
        // Types other than 1 to 3 load the last page and leave the title as the layout sets it.
        if (mType == 1) {
            mTvTitle.setText("用户协议");
            mWebView.loadUrl("https://static.app.example/fuwutiaokuan.html");
        } else if (mType == 2) {
            mTvTitle.setText("隐私政策");
            mWebView.loadUrl("https://static.app.example/yinsitiaoyue.html");
        } else if (mType == 3) {
            mTvTitle.setText("合作加盟");
            mWebView.loadUrl("https://app.example/jiameng_01.html");
        } else {
            mWebView.loadUrl("https://static.app.example/privacypolicy2.html");
        }
        xFindViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap that Tools.isFastDoubleClick reports as too quick is ignored.
                if (Tools.isFastDoubleClick()) return;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited inside the WebView and closes the screen only when
        // no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
//将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    private void shareKf() {
        // Nothing happens if the installed WeChat reports an API level below this threshold.
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            //企业微信id
            AgentInfoDTO agentInfoDTO = KuaiShouAppHolder.getAgentInfoDTO();
            // When no agent info is held, both the corp id and the chat URL fall back to the
            // constants written here.
            req.corpId = agentInfoDTO != null ? agentInfoDTO.getCorpId() : "CORP_ID_PLACEHOLDER";
            //客服url
            req.url = agentInfoDTO != null ? agentInfoDTO.getUrl() : "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER";
            // Hands the request to WeChat, which opens the customer-service chat for that corp id
            // and URL.
            api.sendReq(req);
        }
    }
}
