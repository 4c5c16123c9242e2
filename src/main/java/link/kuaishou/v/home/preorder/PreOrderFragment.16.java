package link.kuaishou.v.home.preorder;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {


    //缓存数据
    private SaleCacheData mSaleCacheData;

    private boolean hasChange;
    //选择商品相关
    //分类ID
    private String mCateId;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private boolean isNetData;

    private ClearEditText mEdtClientName;//客户名称
    private ClearTextView clearEditText;
    private TextView mTvCsrCate;//分类
    private View mLlOwe;//欠款区域
    private TextView mTvOweLabel;//欠款
    private TextView tv_mark;//支付备注
    private TextView tvAccountLabel;//账号余额


    private LinearLayout linearLayout;//支付备注区域

    private View fullLine;//中间提示线条
    private TextView mTvOwePrice;//底部，欠款钱
    private TextView mTvAccountBalance;//底部账户余额

    private SaleMemberListDTO mCurrentSale;//业务导购
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private ProOrderAdapter mOrderSelectGoodAdapter;//订单商品
    private OrderPaymentAdapter mOrderPaymentAdapter;//支付adapter
    private ProOrderAdapter mBackOrderAdapter;//退货adapter


    //改变支付方式
    private TextView mTvChangePay;
    private TextView mEdtRemark;//备注
    private ClearTextView mTvExtraPrice;//额外费用
    private ClearTextView mTvDiscountPrice;//折扣费用
    private double mDiscountPrice;//记录折扣的钱
    private ShopPayShopNameDTO mCurrentShopPay;


    private TextView saleTxt;//业务导购的名字

    //图片
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private EditText mEdtClientTel;

    //核销状态
    private RadioButton rbSelect;
    private RadioButton rbUnselect;

    //支付状态
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RadioButton mRbHuiju;

    private RemarkBean mRemarkBean;

    //支付提示
    private TextView tvPaymentHint;
    private SelectDeliveryEvent mDeliveryEvent = null;//记录发货方式的实体类
    private int sendType;
    private TextView deliveryTxt;
    private ExtraEvent mExtraEvent;
    private SendAddressBean mSendAddressBean;
    @Override
    public void getDetail2(StockBackSingleDTO detailBean) {

    }
     Double allPrice = 0.00;
    boolean showList = true;
    private String mSystem_showorgprice = "";//系统设置

    boolean isDefaultSaler = false;


    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> orderDTOPageInfo) {

    }

    @Override
    public void mofifyFail(String mas) {

    }

    @Override
    public void update(Sku sku, int count) {

    }

    /**
     * Restores the whole order form from a cached draft. hasChange and showList are set even when
     * cacheData is null, and in that case nothing else is touched.
     */
    public void getCacheData(SaleCacheData cacheData) {
        hasChange = true;
        showList = false;
        if (cacheData != null) {
            this.mSaleCacheData = cacheData;
            //客户信息
            if (mSaleCacheData.getCustomerItem() != null) {
                // mLastCus is a separate object holding only the customer id and, when non-empty,
                // the category. mCurrentCustomerItem is the cached object itself.
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = mSaleCacheData.getCustomerItem();
                mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                    mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                    mCateId = mCurrentCustomerItem.getCategoryId();
                    mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                    clearEditText.setClearIconVisible(false);
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());

                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // Type 2 means the balance is shown as a prior balance in orange. Every other type
                // is shown as prior arrears in red.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {//余额

                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {

                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));


                }
                //账户余额样式
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    // Color.parseColor throws IllegalArgumentException on a color string it cannot
                    // parse, so the cached value must be a valid color.
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));

                }
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());

                // Double.valueOf throws on a null or non-numeric balance. Only a strictly positive
                // balance shows the owe row, while zero or negative hides it.
                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

                } else {
                    mLlOwe.setVisibility(View.GONE);

                }


            }
            //选择商品
           if (mSaleCacheData.getSaleMap() != null) {
               // The field now points at the cache's map itself. The list below is cleared and
               // refilled in place rather than replaced, then the adapter is notified.
               mSelectGoods = mSaleCacheData.getSaleMap();
                   mSelectGoodItemList.clear();

                   mSelectGoodItemList.addAll(convert(mSelectGoods));
                   mOrderSelectGoodAdapter.notifyDataSetChanged();
           }

            if (mSaleCacheData.getBackMap() != null) {
                // Returned goods are restored the same way as sold goods, into the separate back
                // list and adapter.
                mSelectGoodsBack = mSaleCacheData.getBackMap();
                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                mBackOrderAdapter.notifyDataSetChanged();

            }

            // The setting is read under the key "stockBackCheckIn" on every restore, even though
            // the field has a different name.
            mSystem_showorgprice= Tools.getSysSetting("stockBackCheckIn");



            //发货
            if (mSaleCacheData.getSelectDeliveryEvent() != null) {

                mDeliveryEvent = mSaleCacheData.getSelectDeliveryEvent();

                sendType = mSaleCacheData.getSelectDeliveryEvent().getSendType();

                if(mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean() != null){
                      mSendAddressBean = new SendAddressBean();
                       mSendAddressBean = mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean();
                       // With an address, the text is name, tel and detail joined by single
                       // spaces. Without one, the event's own select text is shown.
                       deliveryTxt.setText(mSendAddressBean.getAdressName() + " "+mSendAddressBean.getAdressTel() +" "+mSendAddressBean.getAdressDetail());
                }else {
                    deliveryTxt.setText(mSaleCacheData.getSelectDeliveryEvent().getSelectText());
                }


            }


            //额外费用
            if (mSaleCacheData.getExtraEvent() != null) {
                mExtraEvent = mSaleCacheData.getExtraEvent();
                if(StringUtil.isNotEmpty(mExtraEvent.getExtraName())){
                    // When the extra fee has a name, the name follows the amount in parentheses.
                    // With no cached extra event, the fee row is hidden.
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount())+"("+mExtraEvent.getExtraName()+")");

                }else{
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }

                mTvExtraPrice.setVisibility(View.VISIBLE);
            }else{
                mTvExtraPrice.setVisibility(View.GONE);
            }

            // Double.valueOf throws on a non-numeric amount. When the amount is empty,
            // mDiscountPrice keeps whatever value it already had; only the text is cleared.
            if(StringUtil.isNotEmpty(mSaleCacheData.getDerateAmount())){
                mDiscountPrice = Double.valueOf(mSaleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥"+Tools.get2Number(mDiscountPrice)+ "减额");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            }else{
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }




            if(mSaleCacheData.getSaleMemberListDTO() != null){
                saleTxt.setText(mSaleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = mSaleCacheData.getSaleMemberListDTO();
                // A saler taken from the cache is never treated as the default one and is drawn in
                // black.
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }



            // setChooseGoodsVH and updateAll run after goods, returns, delivery, extra fee,
            // discount and saler are restored, but before the remark and payment sections.
            setChooseGoodsVH();

            isNetData = true;
            updateAll();
            //备注
            if(mSaleCacheData.getRemarkBean() !=null){
                mRemarkBean = mSaleCacheData.getRemarkBean();
                if(StringUtil.isNotEmpty(mRemarkBean.getRemark())){
                    mEdtRemark.setText(mRemarkBean.getRemark());
                }else{
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }

            //是否核销

            if(mSaleCacheData.getOutStatus() !=null){
                // Status 0 selects the unselect radio, and any other non-null value selects the
                // other one. A null status leaves both radios untouched.
                if(mSaleCacheData.getOutStatus() == 0){
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                }else{
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }

            //支付状态
            if(mSaleCacheData.getPayStatus() !=null && mSaleCacheData.getPayStatus()==0){
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
                mRbHuiju.setChecked(false);

            }else if(mSaleCacheData.getShopPayShopNameDTO() !=null && mSaleCacheData.getPayStatus() !=null&& mSaleCacheData.getPayStatus()==1){
                List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
                // The DTO list must not be null here. Lines with a null or zero amount are
                // dropped, so only amounts actually paid are listed.
                for(SaleOrderShopPayDTO s : mSaleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()){
                    if(s.getMoney() !=null &&s.getMoney().doubleValue() !=0){
                        saleOrderShopPayDTOList.add(s);
                    }
                }
                mCurrentShopPay = mSaleCacheData.getShopPayShopNameDTO();
                // allPrice is read after updateAll() has run above, so whatever total stands at
                // that point decides what setTui receives (true only when it is below zero).
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOList);
                if(saleOrderShopPayDTOList.size() >0){
                    tvPaymentHint.setVisibility(View.GONE);
                    // This reads the radio state from before this branch sets it at the end, so
                    // with a restored paid status the visibility chosen here can be overridden by
                    // the unconditional show below.
                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }


                }

                getUnPay();


                // A non-null mark shows the remark area even if the mark is empty. Only null hides
                // it and clears the text.
                if(mSaleCacheData.getShopPayShopNameDTO().getMark() !=null){
                    tv_mark.setText(mSaleCacheData.getShopPayShopNameDTO().getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);
                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }else{
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");

                }

                if(saleOrderShopPayDTOList.size() >=1){
                    tvPaymentHint.setVisibility(View.GONE);
                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }

                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mRbHuiju.setChecked(false);
                // mTvChangePay is always shown once this paid branch finishes, whatever the three
                // earlier isChecked() checks decided.
                mTvChangePay.setVisibility(View.VISIBLE);


            }

        }
    }


    //打开扫一扫页面
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // more_scan and from_view 7 go with this scan. The payment scan below passes from_view 59
        // instead.
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }



    //扫码支付跳转界面
    private void goToCaptureByPay() {
        // Status 1 opens the payment scanner directly. Otherwise a dialog is shown, and its
        // content depends on the account type.
        if(KuaiShouAppHolder.getUniPayStatus()==1){
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 59);
            startActivity(intent);
        }else {
            if(KuaiShouAppHolder.getAccountType() ==2){
                // For account type 2 both dialog callbacks are empty, so the dialog only informs
                // the user.
                DialogUtil.getMessageDialog(getActivity(), "提示", "暂未开通聚合支付，如需使用请让管理员先联系快售客服人员开通！", 0, "", "返回开单", true ,new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                    }
                });

            }else{
                DialogUtil.getMessageDialog(getActivity(), "提示", "您当前未开通聚合支付，请先开通！", 0, "返回开单", "去开通", true ,new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {
                        // Confirming posts a MineItemTest named "汇聚支付" on the app event bus. This
                        // fragment does not navigate by itself.
                        MineItemTest mineItem = new MineItemTest();
                        mineItem.setName("汇聚支付");
                        AppHolder.getEventBus().onNext(mineItem);

                    }

                });
            }

        }

    }



}
