package link.kuaishou.v.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.huiju.HuiJuFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private boolean isNetData;
    private NewOrderAdapter mBackOrderAdapter;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    /**
     * LinkedHashMap keeps goods in the order they were added, keyed by string. Each map has a list
     * mirror that feeds the adapters.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private double mDiscountPrice;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private SaleMemberListDTO mCurrentSale;
    private SaleCacheData mSaleCacheData;
    private CustomerItem mLastCus;
    private CustomerItem mCurrentCustomerItem;
    private String mCateId;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;


    private TextView mTvCsrCate;
    private ClearTextView clearEditText;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView deliveryTxt;
    private TextView saleTxt;
    private RadioButton rbUnselect;
    private RadioButton rbSelect;
    private RadioButton mRbInUnselect;
    private RadioButton mRbInSelect;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView mEdtRemark, tv_mark;
    private View mLlInView;
    private int sendType;
    boolean hasChange;
    /**
     * A negative total marks the order as a refund to the customer (see setTui).
     */
    Double allPrice = 0d;//总的应收应退价格
    boolean showList = true;
    private SendAddressBean mSendAddressBean;
    private String mSystem_stockbackcheckin;
    private String mSystem_showorgprice = "";
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private RemarkBean mRemarkBean;
    boolean isDefaultSaler = false;
    private ShopPayShopNameDTO mCurrentShopPay;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView tvPaymentHint;
    private TextView tvAccountLabel;
    private TextView mTvAccountBalance;
    private View mLlOwe;
    private TextView mTvOwePrice;
    private TextView mTvOweLabel;
    private ExtraEvent mExtraEvent;
    private LinearLayout linearLayout;
    private View fullLine;
    private TextView mTvChangePay;

    /**
     * Restores the whole order form from a cache. hasChange and showList are set even when the
     * cache is null; every later step is skipped then, and any null section leaves its fields as
     * they were.
     */
    public void getCacheData(SaleCacheData mSaleCacheData) {
        hasChange = true;
        showList = false;
        if (mSaleCacheData != null) {
            this.mSaleCacheData = mSaleCacheData;
            if (mSaleCacheData.getCustomerItem() != null) {
                // mLastCus is a separate object holding only the customer id and category id, not
                // the cached customer itself.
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
                // Balance type 2 labels the amount as a prior balance in orange; any other type
                // labels it as prior debt in red.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    // Color.parseColor throws IllegalArgumentException if the cached color string
                    // is not a valid color.
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }

                // The top line shows the raw balance string, while the owe row below shows it
                // through DEFAULT_DECIMAL_FORMAT.
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
                // Double.valueOf throws on a null or non-numeric balance. The owe row appears only
                // for a balance above zero; zero or negative hides it.
                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
            if (mSaleCacheData.getSaleMap() != null) {
                // The cache's own map is assigned, not copied, so later edits to the selection
                // change the map held by the cache. The adapter list is then rebuilt from it.
                mSelectGoods = mSaleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            if (mSaleCacheData.getBackMap() != null) {
                // Same as the sale map: the return map is shared with the cache, and its adapter
                // list is rebuilt.
                mSelectGoodsBack = mSaleCacheData.getBackMap();
                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                mBackOrderAdapter.notifyDataSetChanged();
            }

            mSystem_showorgprice = Tools.getSysSetting("stockBackCheckIn");  //系统默认设置
            if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
                // In status 1 checks mRbInUnselect and 0 checks mRbInSelect. Null leaves both
                // unchecked, so no choice is preselected.
                if (mSaleCacheData.getInStatus() != null && mSaleCacheData.getInStatus() == 1) {
                    mRbInSelect.setChecked(false);
                    mRbInUnselect.setChecked(true);
                } else if (mSaleCacheData.getInStatus() != null && mSaleCacheData.getInStatus() == 0) {
                    mRbInSelect.setChecked(true);
                    mRbInUnselect.setChecked(false);
                } else {
                    mRbInSelect.setChecked(false);
                    mRbInUnselect.setChecked(false);
                }
                mLlInView.setVisibility(View.VISIBLE);
            } else {
                mLlInView.setVisibility(View.GONE);
            }
            if (mSaleCacheData.getSelectDeliveryEvent() != null) {
                mDeliveryEvent = mSaleCacheData.getSelectDeliveryEvent();
                sendType = mSaleCacheData.getSelectDeliveryEvent().getSendType();
                // A saved address wins over the plain selection text. Its text is name, phone and
                // detail joined by spaces.
                if (mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean() != null) {
                    mSendAddressBean = new SendAddressBean();
                    mSendAddressBean = mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName() + " " + mSendAddressBean.getAdressTel() + " " + mSendAddressBean.getAdressDetail());
                } else {
                    deliveryTxt.setText(mSaleCacheData.getSelectDeliveryEvent().getSelectText());
                }
            }

            if (mSaleCacheData.getExtraEvent() != null) {
                mExtraEvent = mSaleCacheData.getExtraEvent();
                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    // The extra charge name is shown in parentheses only when it is not empty.
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));

                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(mSaleCacheData.getDerateAmount())) {
                // Double.valueOf throws on a non-numeric derate amount. An empty amount clears and
                // hides the discount field.
                mDiscountPrice = Double.valueOf(mSaleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "减额");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            } else {
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }
            // A cached salesman replaces any default one, so isDefaultSaler is cleared.
            if (mSaleCacheData.getSaleMemberListDTO() != null) { //业务员
                saleTxt.setText(mSaleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = mSaleCacheData.getSaleMemberListDTO();
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }


            // Called after the goods lists, extra charge and discount are in place. The payment
            // block below reads allPrice afterwards.
            setChooseGoodsVH();
            isNetData = true;
            updateAll();

            if (mSaleCacheData.getRemarkBean() != null) {  //订单备注
                mRemarkBean = mSaleCacheData.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList); //订单图片
            }
            // Out status 0 checks rbUnselect and any other value checks rbSelect. Null leaves both
            // radios untouched.
            if (mSaleCacheData.getOutStatus() != null) { //是否出库
                if (mSaleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }
            // Pay status 0 means unpaid. Status 1 is restored only when the shop-pay data exists
            // too; any other combination leaves the pay radios unchanged.
            if (mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
            } else if (mSaleCacheData.getShopPayShopNameDTO() != null && mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 1) { //支付信息
                //已付款
                List<SaleOrderShopPayDTO> payList = new ArrayList<>();
                // Only entries with a non-null, non-zero amount are listed. A null payment list
                // here throws NullPointerException.
                for (SaleOrderShopPayDTO dto : mSaleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()) {
                    if (dto.getMoney() != null && dto.getMoney() != 0) {
                        payList.add(dto);
                    }
                }
                mCurrentShopPay = mSaleCacheData.getShopPayShopNameDTO();
                // A negative total puts the payment list into refund mode.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(payList);
                if (payList.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();
                // A non-null mark shows the mark row, even if the mark is an empty string.
                if (mSaleCacheData.getShopPayShopNameDTO().getMark() != null) {
                    tv_mark.setText(mSaleCacheData.getShopPayShopNameDTO().getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }
                if (payList.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                // Paid is checked only after the isChecked tests above, so those tests see the
                // radio state from before this restore. The change-pay link ends up visible either
                // way.
                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 进入扫码页面
     */
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 1);
        startActivity(intent);
    }

    /**
     * Aggregated code payment opens the scanner only when getUniPayStatus() is 1. Otherwise
     * account type 2 gets an information dialog with no action, and other accounts are offered a
     * way to open the service.
     */
    private void goToCaptureByPay() {
        //激活后才可以接入聚合码支付
        if (KuaiShouAppHolder.getUniPayStatus() == 1) { //1已激活
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 58);
            startActivity(intent);
        } else {
            if (KuaiShouAppHolder.getAccountType() == 2) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "暂未开通聚合支付，如需使用请让管理员先联系易达客服人员开通！", 0, "", "返回开单", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                DialogUtil.getMessageDialog(getActivity(), "提示", "您当前未开通聚合支付，请先开通！", 0, "返回开单", "去开通", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Opens HuiJuFragment through the app event bus, flagged so it knows it
                        // was opened from order creation.
                        HuiJuFragment huiJuFragment = new HuiJuFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("from_order_huijucreate", true);
                        huiJuFragment.setArguments(bundle);
                        AppHolder.getEventBus().onNext(OrderNewEvent.create(huiJuFragment));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }

    }


    @Override
    public void getTobeSaleOrderDetailSuccess(TobeSaleOrderDetailDTO tobeSaleOrderDetailDTO) {

    }

    @Override
    public void getDetailFail(String string) {

    }


    @Override
    public void deleteFail(String string) {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void getShareSuccess(String str) {

    }



    @Override
    public void updatePrintNumSuccess(boolean b) {

    }

    @Override
    public void mofifyFail(String string) {

    }


    @Override
    public void updateOrderSuccess(String string) {

    }

    @Override
    public void update(Sku sku, int quantity) {

    }

    /**
     * Small popup anchored above a view with two actions: returning goods and returning owed
     * goods.
     */
    class EditorPopWindow extends PopupWindow {
        private final int mPopupWidth;   // 悬浮宽度
        private final int mPopupHeight;   // 悬浮高度

        public EditorPopWindow(Context context) {
            super(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.other_editor_pop, null);
            setContentView(view);
            // 设置动画
            setAnimationStyle(R.style.dialog_anim);
            // 设置悬浮窗的宽高
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 响应touch事件
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // 设置背景颜色 使其能按返回键关掉pw窗口
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            // 获取自身宽高  因为是预先知道xml布局  可在屏幕绘制之前调用的到  如果是动态变换的布局则需要调用view的measure方法  才能得到宽高
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = view.getMeasuredHeight();
            mPopupWidth = view.getMeasuredWidth();

            TextView mTvPrintType = (TextView) view.findViewById(R.id.tv_editor_type);
            // 退货按钮
            mTvPrintType.setText("退货");
            mTvPrintType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到商品页面
                    JumpToSelectGoods("", true);
                    dismiss();
                }
            });
            TextView mTvReturnType = (TextView) view.findViewById(R.id.tv_delete_type);
            mTvReturnType.setText("退欠货");
            mTvReturnType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returning owed goods is refused while return items exist. It also needs a
                    // customer, and a customer typed by name without an id has no owed goods. The
                    // lookup queries page 1 with page size 2 for this customer id.
                    if (mSelectGoodItemListBack.size() > 0) {
                        ToastUtils.showShort("已有退货商品，不能退欠货");
                    } else if (mCurrentCustomerItem == null) {
                        ToastUtils.showShort("请先选择客户");
                    } else if (StringUtil.isEmpty(mCurrentCustomerItem.getCsrCustomerId()) && StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {//如果是编辑新订单且客户没有id 没有欠货可退
                        ToastUtils.showShort("该客户没有欠货！");
                    } else {//退欠货
                        SaleOrderQueryForm mIndexFormBean1 = new SaleOrderQueryForm();
                        mIndexFormBean1.setPageNum(1);
                        mIndexFormBean1.setPageSize(2);
                        mIndexFormBean1.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                        mIAddSaleOrderPresenter.getReturnData(mIndexFormBean1);
                    }
                    // Dismisses in every branch, including after a refusal toast.
                    dismiss();

                }
            });

        }

        /**
         * Places the popup so its horizontal middle sits on the anchor's left edge and its bottom
         * on the anchor's top. Example: anchor at (300, 800) with a 200×120 popup gives (200,
         * 680). An anchor near the left screen edge gives a negative x.
         */
        public void showUp(View anchorView) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // 设置悬浮窗口起始位置的 x、y坐标
            int x = location[0] - mPopupWidth / 2;//锚点的x坐标-悬浮窗宽度/2
            int y = location[1] - mPopupHeight;//锚点的y坐标-悬浮窗高度
            showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
    }
}
