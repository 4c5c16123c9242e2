/*
 * Shows a fixed explainer page about aggregated payment and lets the user open a WeChat
 * customer-service chat. onCreateView inflates the layout and registers with WeChat, so api exists
 * before any tap can reach it. onViewCreated then fills the two question texts and wires the back
 * and agree buttons to onClick. Agree goes through shareKf, which builds the chat request from the
 * current agent info.
 */
package link.kuaishou.v.mine.huiju;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.AgentInfoDTO;
import link.kuaishou.util.Tools;
import link.libcore.view.BaseFragment;

public class HuijuDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The same id is passed to both createWXAPI and registerApp in regToWx, so the two calls
     * always agree.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.huiju_detail_fragment, null);
        // Runs before onViewCreated wires the buttons, so api is already set when onClick can
        // first call shareKf.
        regToWx();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView tv_question2 = xFindViewById(R.id.tv_question2);
        TextView tv_question3 = xFindViewById(R.id.tv_question3);
        // Html.fromHtml turns the &nbsp; runs into indentation and the font tags into coloured
        // spans; plain setText would show the tags literally.
        tv_question2.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(1)传统收款方式是客户扫您的二维码，容易<font color=\"#de4747\">漏查看</font>客户是否付款正确和成功，而客户经常<font color=\"#de4747\">抹零尾数</font>。<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;而聚合支付是主动扫客户的付款码收款则不存在这个问题。<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(2)传统收款方式需要商户提供<font color=\"#de4747\">多个二维码</font>，每个收款方式一个二维码，多店的商家则需要更多收款二维码。而且很多收款二维码不支持<font color=\"#de4747\">花呗和信用卡</font>。<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;而聚合支付则统一一个账号收款即可，并且支持微信、支付宝、花呗、信用卡等等付款方式，而且多门店的商户系统会自动区分对账。<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(3)传统收款方式在收款后需要<font color=\"#de4747\">手动录入</font>系统去记录单据的收款情况，非常耗人力时间而且容易操作错导致<font color=\"#de4747\">对账麻烦</font>。<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;而聚合支付是系统自动记录单据的收款情况和自动统计收款金额，省去人力和时间查账对账。"));
        tv_question3.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;聚合支付收款是收取<font color=\"#de4747\">0.38%</font>的手续费(即是1万元收取38元手续费)，另外第二天每提现到账5万元扣除1元手续费。<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;相对比微信支付宝商业收款码的0.6%和常见银行及第三方 POS机收取的0.45%左右的费率，<font color=\"#FFA500\">快售聚合支付收款的费率还是比较优惠划算的，而且省去了很多人工成本。</font>"));
        xFindViewById(R.id.iv_back).setOnClickListener(this);
        xFindViewById(R.id.fl_agree).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Taps for which Tools.isFastDoubleClick() returns true are dropped, so a quick double tap
        // does not send two chat requests or pop back twice.
        if(Tools.isFastDoubleClick()) return;
        switch(v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_agree:
                shareKf();
                break;
        }
    }

    private void regToWx() {
        // The true argument asks the SDK to check the installed WeChat app's signature, and
        // getActivity() supplies the context.
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);//将应用的appId注册到微信
    }


    /**
     * 打开微信客服
     */
    private void shareKf(){
        //判断当前微信的版本是否支持拉客服功能
        if (api.getWXAppSupportAPI() >= 671090490) {
            // Only reached when the installed WeChat reports an API level at or above the
            // threshold; on older versions the tap does nothing and shows no message.
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            AgentInfoDTO agentInfoDTO = KuaiShouAppHolder.getAgentInfoDTO();
            // corpId and url both come from the same agent info object when one is held, otherwise
            // each falls back to its constant, so the pair never mixes the two sources.
            req.corpId = agentInfoDTO!=null?agentInfoDTO.getCorpId():"YOUR_CORP_ID";// 企业ID
            req.url = agentInfoDTO!=null?agentInfoDTO.getUrl():"https://work.weixin.qq.com/kfid/YOUR_KF_ID";// 客服链接
            // sendReq hands the request to the WeChat app, which opens the chat for that corpId
            // and url.
            api.sendReq(req);
        }
    }

}
