/*
 * Shows a signing agreement fetched from the server in a WebView and records the user's consent
 * through QyxyPresenter. onViewCreated creates the presenter, reads the fragment arguments in
 * initView and then requests the contract text, which comes back through getSignContentSuccess or
 * getSignContentFail. Tapping agree asks for confirmation before calling comfirmSign. On success
 * the fragment posts an event on the app event bus that leads to the certificate upload step, then
 * closes itself. The argument flags shared by these methods decide which events are sent.
 */
package link.kuaishou.v.mine.huiju;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.UpdateUniStatusEvent;
import link.kuaishou.m.mine.huiju.SignContent;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.kuaishou.p.mine.huiju.IQyxyInterface;
import link.kuaishou.p.mine.huiju.QyxyPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class QyxyFragment extends BaseFragment implements IQyxyInterface.IHuiJuView, View.OnClickListener {
    private IQyxyInterface.IHuiJuPresenter mIHuiJuPresenter;
    WebView web_view;
    /**
     * True when opened from the order flow; after signing it selects CardImageFragment inside an
     * OrderNewEvent instead of the plain upload menu item.
     */
    private boolean mCreateOrder;
    private int mAltmerchantType;
    /**
     * Read from the "comm_data" argument; when true, a successful signing also posts
     * UpdateUniStatusEvent.
     */
    private boolean mNoImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qyxy_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIHuiJuPresenter = new QyxyPresenter(this);
        // Must run before the request below, because initView is what copies altmerchant_type from
        // the arguments into mAltmerchantType.
        initView();
        // getInt returns 0 when altmerchant_type is absent, so 0 is sent as null here, while
        // comfirmSign later passes the raw value, 0 included.
        mIHuiJuPresenter.getSignContent(SignContentForm.create().setAltMerchantType(mAltmerchantType!=0?mAltmerchantType:null)
                .setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()));
    }

    private void initView() {
        web_view = xFindViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许WebView使用缩放的功能
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //根据webView大小的一个缩放（根据屏幕）
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 缓存与存储设置
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);

        xFindViewById(R.id.iv_back).setOnClickListener(this);
        xFindViewById(R.id.fl_agree).setOnClickListener(this);

        if(getArguments() != null){
            mNoImg = getArguments().getBoolean("comm_data");
            mCreateOrder = getArguments().getBoolean("from_order_huijucreate");
            mAltmerchantType = getArguments().getInt("altmerchant_type");
        }

    }


    @Override
    public void getSignContentSuccess(SignContent signContent) {
        String qyXy = signContent.getSign_content();
        // The HTML is Base64-encoded and loaded with the "base64" encoding so that characters such
        // as # and % in the contract are not read as URL escapes by loadData. getBytes uses the
        // platform default charset.
        byte[] bytes = qyXy.getBytes();
        String encode = Base64.encodeToString(bytes, Base64.NO_PADDING);
        web_view.loadData(encode, "text/html", "base64");
    }

    @Override
    public void getSignContentFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void comfirmSignSuccess() {
        ToastUtils.showShort("签约成功");
        if(mNoImg){
            AppHolder.getEventBus().onNext(new UpdateUniStatusEvent());
        }
        if(mCreateOrder){
            // In the order flow the next page is built here, with from_order_huijucreate set and
            // the same merchant type, and handed over inside an OrderNewEvent for its receiver to
            // show.
            CardImageFragment fragment = new CardImageFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_order_huijucreate",true);
            bundle.putInt("altmerchant_type",mAltmerchantType);
            fragment.setArguments(bundle);
            AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
        }else{
            // Outside the order flow the next step is posted as a MineItemTest named for
            // certificate upload, and its bundle carries only the merchant type.
            MineItemTest mineItemTest = new MineItemTest();
            mineItemTest.setName("上传证件");
            Bundle bundle = new Bundle();
            bundle.putInt("altmerchant_type",mAltmerchantType);
            mineItemTest.setBundle(bundle);
            AppHolder.getEventBus().onNext(mineItemTest);
        }

        // Closes the agreement page in every success case, after the follow-up event has been
        // posted.
        onBackPressed();
    }

    @Override
    public void comfirmSignFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_agree:
                // The sign request is sent only from onClickSure, and cancelling leaves the page
                // as it is. The outcome arrives later through comfirmSignSuccess or
                // comfirmSignFail.
                DialogUtil.getMessageDialog(getActivity(), "提示", "确认同意并签署？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mIHuiJuPresenter.comfirmSign(SignContentForm.create().setAltMerchantType(mAltmerchantType)
                                .setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
        }
    }

}
