package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView,
        View.OnClickListener {

    private TextView dateTxt;
    private TextView deliveryTxt;
    private TextView saleTxt;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvBackGoods;
    private TextView mEdtRemark;
    private TextView mTvAccountBalance;
    private TextView mTvCurrentPrice;
    private TextView mTvAllNum;
    private TextView mTv_t_num;
    private TextView mTvTKnum;
    private TextView mTv_x_num;
    private TextView mTvXKnum;
    private TextView mTvBNum;
    private TextView mTvAllPirce;
    private View mLlDiscountExtra;
    private View mLlInView;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private ClearTextView clearEditText;
    private LinearLayout linearLayout;
    private View fullLine;
    private TextView tv_mark;
    private TextView mTvChangePay;
    private TextView tvPaymentHint;
    private EditText mDebtReasonTv;
    private TextView mTvGoodsArrow;
    private TextView mTvBzLabel;
    private NestedScrollView mNstOrder;
    private View mLlHuiju;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private RadioButton mRbWf;
    private View mRlGoodsSum;
    private TextView mTvChooseGoodsLabel;
    private TextView mTv_t_num_label;
    private TextView mTv_x_num_label;
    private RadioButton mRbYf;
    private RadioButton mRbHuiju;
    private ImageAdapter mImageAdapter;
    private double mSalePrice;
    private double mDiscountPrice;
    private List<ImgBean> mImgBeanList;
    private List<String> mImagePaths;
    private String mCateId;
    private boolean mFromDetail;
    private boolean mShowTips;
    private ExtraEvent mExtraEvent;
    private RemarkBean mRemarkBean;
    private ShopPayShopNameDTO mCurrentShopPay;
    private String mPeron_defaultpaystatus;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private CustomerItem mLastCus;
    private CustomerItem mCurrentCustomerItem;
    private int mSaleNum;
    private String mMustPay;
    private SaleMemberListDTO mCurrentSale;
    private boolean isChange;
    private boolean iscontinue;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    Double allPrice = 0.0;
    private NewOrderAdapter mBackOrderAdapter;
    private String mSystem_showorgprice = "";
    boolean isDefaultSaler = false;
    private boolean noSelect = true;
    private SaleCacheData mSaleCacheData;
    boolean hasChange;
    private boolean hasChangeAddress = false;

    /**
     * Checks run in a fixed order, and each failure stops the save: only-return goods, no goods,
     * in-stock choice, delivery method, discount limit, payment and cashier, customer,
     * salesperson.
     */
    private void saveConfirm() {
        // An order with only returned goods cannot be saved as a sale. The user is offered a copy
        // as a return order instead. Saving stops here whichever button is pressed, and Cancel
        // leaves the form as it is.
        if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
            // 保存时校验是否全部商品都是退货（即商品中只有退货商品）
            DialogUtil.getMessageDialog(getActivity(), "提示", "该单商品全部为退货，是否复制为退货单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    ToCopyBackEvent event = new ToCopyBackEvent();
                    if (mCurrentCustomerItem != null) {
                        if (StringUtil.isNotEmpty(mCateId)) {
                            mCurrentCustomerItem.setCategoryId(mCateId);
                        }
                        if (StringUtil.isNotEmpty(clearEditText.getText().toString())) {
                            mCurrentCustomerItem.setCsrCustomerCategoryName(clearEditText.getText().toString());
                        }
                        if (StringUtil.isNotEmpty(mEdtClientTel.getText().toString())) {
                            mCurrentCustomerItem.setCsrCustomerTel(mEdtClientTel.getText().toString());
                        }
                        event.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
                    }else {
                        event.setCusJson("");
                    }
                    // Pay status carried over to the return order: 1 = unpaid (with an optional
                    // reason), 2 = paid with the chosen cashier entry, 0 for anything else. This
                    // includes "paid" with no cashier entry chosen.
                    if (mRbWf.isChecked()) {
                        event.setPayStatus(1);
                        if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                            event.setDereson(mDebtReasonTv.getText().toString());
                        }
                    } else if (mRbYf.isChecked() && mCurrentShopPay != null) {
                        event.setPayStatus(2);
                        event.setPayJson(JsonUtil.toJson(mCurrentShopPay));
                    } else {
                        event.setPayStatus(0);
                    }
                    // Posts a copy of the return goods because clearData() below empties
                    // mSelectGoodsBack right after the event is sent. The LinkedHashMap copy keeps
                    // the goods in their original order.
                    event.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
                    AppHolder.getEventBus().onNext(event);
                    clearData();
                }

                @Override
                public void onClickCancel() {
                }
            });
            return;
        }
        if (mSelectGoodItemList.size() == 0) { //商品为非空校验
            ToastUtils.showLong("请选择商品");
            return;
        }
        // The in-stock choice is only needed when its row is shown. clearData() hides that row.
        if (mLlInView.getVisibility() == View.VISIBLE&&!mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
            ToastUtils.showLong("请选择是否已入库");
            return;
        }
        if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
            ToastUtils.showShort("请选择送货方式");
            return;
        }
        // Skipped when there is no discount. For example, goods worth 100.00 with a discount of
        // 120.00 are rejected, while a discount of 100.00 is accepted.
        if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
            ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
            return;
        }
        // && binds tighter than ||, so this reads as (mMustPay is set and is not "1") or any
        // payment radio is checked. When mMustPay is empty or "1", one of unpaid, paid or Huiju
        // must be chosen, or the toast below is shown.
        if (!StringUtil.isEmpty(mMustPay) && !"1".equals(mMustPay) || mRbYf.isChecked() || mRbWf.isChecked()
                || mRbHuiju.isChecked()) {
            if (mRbYf.isChecked() && mCurrentShopPay == null) {
                ToastUtils.showLong("请选择收款金额");
                return;
            }
            // With no customer name, Sure saves the order without a customer and Cancel opens the
            // customer picker.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(R.id.rl_confirm, 0);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                // Asked only while the salesperson is still the auto-filled one and differs from
                // the logged-in user. Sure keeps the shown salesperson. Cancel switches the order
                // to the logged-in user, then saves.
                if (isDefaultSaler && mCurrentSale != null && !mCurrentSale.getCustomerId().equals(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId())
                        && StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.newStyleDialog(getActivity(), "“" + mEdtClientName.getText().toString() + "”属于“" + saleTxt.getText().toString() + "”的客户，该单所属销售员是谁", "我自己", saleTxt.getText().toString(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(R.id.rl_confirm, 0);
                        }

                        @Override
                        public void onClickCancel() {
                            isDefaultSaler = false;
                            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                                mCurrentSale = new SaleMemberListDTO();
                                mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                                mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                            }
                            comfirmData(R.id.rl_confirm, 0);
                        }
                    });
                    // Returns so the save below does not also run. Each dialog button saves once
                    // on its own.
                    return;
                }
                comfirmData(R.id.rl_confirm, 0);
            }
            // Every branch above either saves, opens a dialog or stops. The cashier toast is
            // reached only when no payment choice applies.
            return;
        }
        ToastUtils.showLong("请选择收银台");
    }

    private void toCustomerFragment() {
        Fragment fragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", 1);
        bundle.putInt("from_view", 1);
        fragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }

    private int touchId;

    /**
     * touchId records which control started the save. comfireStatus is passed through unchanged.
     */
    private void comfirmData(int id, int comfireStatus) {
        touchId = id;
        // An empty phone number is allowed. Otherwise the raw text must be exactly 11 characters,
        // so "138 0000 0000" (13 characters) brings up the prompt. Saving can still go ahead from
        // there.
        if (!StringUtil.isEmpty(mEdtClientTel.getText().toString()) && mEdtClientTel.getText().toString().length() != 11) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(id, null, comfireStatus);
                }

                @Override
                public void onClickCancel() {

                }
            });

        } else {
            saveData(id, null, comfireStatus);
        }
    }


    /**
     * The "choose goods" hint shows only when both the sale list and the return list are empty.
     */
    private void setChooseGoodsVH() {
        if (mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets only the goods, payment choice and images, and keeps the customer, salesperson, date
     * and remark. updateAll() then recomputes the totals from the now-empty lists.
     */
    private void clearGoodsData() {
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);

        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("");

        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);
        mCurrentShopPay = null;

        if (mSelectGoodItemListBack != null) {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsBack != null) {
            mSelectGoodsBack.clear();
        }

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }

        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }

        if (mImagePaths != null) {
            mImagePaths.clear();
        }

        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        updateAll();
    }

    /**
     * Full reset to a blank new order, used after the order has been handed off.
     */
    private void clearData() {
        // Empties the saved draft so a discarded or finished order is not restored.
        SPUtil.saveString("order_cache","");
        // Each new order gets a fresh order number.
        setAppOrderNo();//重新生成单据号码
        mSaleCacheData = new SaleCacheData();
        noSelect = true;
        hasChange = false;
        hasChangeAddress =false;
        mLlHuiju.setVisibility(View.VISIBLE);
        tvPaymentHint.setText("还没收款，别忘了收款喔...");
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mRbWf.setText("未付");
        mRbYf.setText("已付");
        mDebtReasonTv.setHint("未付原因（非必填）");
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mTvBzLabel.setText("收款备注");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);

        mTv_x_num.setText("");
        mTv_t_num.setText("");

        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");

        mTvXKnum.setText("");
        mTvTKnum.setText("");
        mExtraEvent = null;
        mTvExtraPrice.setText("");
        mCateId = "";
        mShowTips = false;
        mRemarkBean = null;
        mLastCus = null;
        // A personal default pay status of "1" preselects "unpaid" for every new order.
        if (StringUtil.isNotEmpty(mPeron_defaultpaystatus) && "1".equals(mPeron_defaultpaystatus)) {
            mRbWf.setChecked(true);
        } else {
            mRbWf.setChecked(false);//未付点击状态
            mRbHuiju.setChecked(false);
        }
        mRbYf.setChecked(false); //已付点击状态
        mLlInView.setVisibility(View.GONE);
        isChange = false;
        iscontinue = false;
        mFromDetail = false;

        allPrice = 0.0;
        mSaleNum = 0;
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        mDeliveryEvent = null;
        setPeiStatus();
        if (mSelectGoodItemListBack != null) {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsBack != null) {
            mSelectGoodsBack.clear();
        }

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }

        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }

        mSalePrice = 0;
        mDiscountPrice = 0;
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);

        // The order date resets to today, as yyyy-MM-dd.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mTvCsrCate.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("￥0.00");
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor((R.color.black)));

        mTvCurrentPrice.setText("￥0.00");
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor((R.color.black)));

        mTvAllNum.setText("0");

        mTvBNum.setText("");


        mTvAllPirce.setText("￥0.00");
        mDebtReasonTv.setText("");

        tv_mark.setText("");

        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

        // The salesperson defaults to the logged-in user. isDefaultSaler is cleared, so the
        // salesperson prompt in saveConfirm() stays off until it is set again.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }
        isDefaultSaler = false;
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));

        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        // The showOrgPrice setting is read again on every reset, so a changed setting applies to
        // the next order. Only "1" shows the original price in both goods lists.
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        if (mOrderSelectGoodAdapter != null) {
            mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
            mOrderSelectGoodAdapter.getData().clear();
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        mOrderPaymentAdapter.removeAllFooterView();
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mBackOrderAdapter.notifyDataSetChanged();
        // Scrolls back to the top so the new order starts at its first field.
        mNstOrder.scrollTo(0,0);
    }

}
