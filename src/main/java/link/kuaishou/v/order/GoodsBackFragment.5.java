package link.kuaishou.v.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddStockBackDTO;
import link.kuaishou.m.saleorder.AddStockBackDetailDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

public class GoodsBackFragment extends BaseFragment implements View.OnClickListener, IGoodsBackInterface.IGoodsBackView {

    private TextView dateTxt;
    private TextView saleTxt;
    private GoodsBackAdapter mOrderSelectGoodAdapter;

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();


    private TextView mTvAllNum;
    private TextView mTvBNum;
    private TextView mTvAllPirce;
    private TextView mTvCurrentPrice;
    private TextView mTvAccountBalance;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;

    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private EditText mEdtRemark;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private LinearLayout linearLayout;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;

    private ShopPayShopNameDTO mCurrentShopPay;
    private boolean isNetData;
    int allNum = 0;
    Double allPrice = 0.0;
    private boolean noSelect = true;
    private ExtraEvent mExtraEvent;

    private SaleMemberListDTO mCurrentSale;
    private TimePickerView mTimePickerView;
    private boolean isChange;

    private String mDeleteOrderId;
    private String orderId;
    private boolean iscontinue;
    private CustomerItem mCurrentCustomerItem;
    private TextView mTvCsrCate;
    private View mLlInView;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private boolean mFromDetail;

    private CustomerItem mLastCus;

    private TextView tv_mark;
    private List<CustomerItem> mList;
    private CommCustomeAdapter mCustomeAdapter;
    private View mCusView;
    private String mCateId;
    private boolean hasChange;
    private View fullLine;
    private View footView;
    private String mSystem_showorgprice;
    private double mSalePrice;
    private double mDiscountPrice;
    private int mSaleNum;
    private View mLlDiscountExtra;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private TextView mDebtReasonTv;
    private SaleCacheData mSaleCacheData;

    /**
     * Resets the form to a new, empty return. It clears the stored cache, the selections and the
     * payments, sets the date to today, and makes the logged-in user the salesperson when user
     * info is present.
     */
    private void clearData() {
        SPUtil.saveString("order_back_cache", "");

        setAppOrderNo();
        mSaleCacheData = new SaleCacheData();
        noSelect = true;
        hasChange = false;
        mCateId = "";
        mDeleteOrderId = "";
        mLastCus = null;
        mRbInSelect.setChecked(false);
        mRbInUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        isChange = false;
        mFromDetail = false;
        iscontinue = false;
        allPrice = 0.0;
        mSalePrice = 0.0;
        mDiscountPrice = 0.0;
        mSaleNum = 0;
        mExtraEvent = null;
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }

        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");

        mTvCsrCate.setText("");
        mTvAccountBalance.setText("￥0.00");
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvCurrentPrice.setText("￥0.00");
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvBNum.setText("");
        mTvAllNum.setText("0");
        mTvAllPirce.setText("￥0.00");
        mDebtReasonTv.setText("");

        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));

        fullLine.setVisibility(View.GONE);
        mOrderPaymentAdapter.removeAllFooterView();

        if (mOrderSelectGoodAdapter != null) {
            // Old prices are shown only when the system setting equals "1".
            mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
            mOrderSelectGoodAdapter.getData().clear();
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);

        mOrderSelectGoodAdapter.notifyDataSetChanged();
    }

    private void saveData(int sta, Integer newName) {
        // An empty category label means no category, so a stale mCateId is not sent.
        if (mTvCsrCate.getText().toString().length() == 0) {
            // 未选择客户分类
            mCateId = "";
        }

        List<AddStockBackDetailDTO> list = new ArrayList<>();
        int skuIndex = 1;
        boolean is0price = false;
        for (SelectGoodItem i : mSelectGoodItemList) {
            for (Sku j : i.getSkuList()) {
                if (j.getCount() > 0) {
                    // Only SKUs with a positive count become detail rows. skuIndex counts from 1
                    // over those rows only, so the indices stay contiguous. Every item in
                    // mSelectGoodItemList needs an entry in mSelectGoods under its id, or reading
                    // its defective status throws.
                    AddStockBackDetailDTO addCustomerSaleDetailDTO = AddStockBackDetailDTO.create()
                            .setSkuIndex(skuIndex++)
                            .setClothingId(i.getId())
                            .setSkuId(j.getSkuId())
                            .setSizeId(j.getSizeId())
                            .setColorId(j.getColorId())
                            .setPrice(StringUtil.isNotEmpty(j.getOther_price()) ? StringUtil.doubleValueOf(j.getOther_price()).doubleValue() : j.getPrice())
                            .setClothingNo(i.getClothingNo())
                            .setDefectiveStatus(mSelectGoods.get(i.getId()).getDefectiveStatus());

                    // Packs are sent as total pieces plus pack size and pack count. For example,
                    // count 3 with pack size 6 gives qty 18, packNum 6 and totalPack 3.
                    if (j.getSelectPackNum() > 1) {
                        addCustomerSaleDetailDTO.setQty(j.getCount() * j.getSelectPackNum())
                                .setPackNum(j.getSelectPackNum()).setTotalPack(j.getCount());
                    } else {
                        addCustomerSaleDetailDTO.setQty(j.getCount());
                    }
                    if (i.getOrgPrice() != null) {
                        addCustomerSaleDetailDTO.setOrgPrice(i.getOrgPrice());
                    }
                    if(StringUtil.isNotEmpty(i.getOldPrice())){
                        addCustomerSaleDetailDTO.setOldPrice(i.getOldPrice());
                    }
                    if (addCustomerSaleDetailDTO.getPrice() <= 0) {
                        is0price = true;
                    }
                    list.add(addCustomerSaleDetailDTO);
                }
            }
        }

        List<StockBackPayDTO> payDTOList = new ArrayList<>();

        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO i : mOrderPaymentAdapter.getData()) {
                // Each payment row is sent with its amount converted to a double.
                payDTOList.add(StockBackPayDTO.create().setShopPayId(i.getShopPayId()).setPayAmount(i.getMoney().doubleValue()).setPayName(i.getPayName()));

            }
        }

        // When no payment has been chosen, the not-counted amount is 0.0 and the customer ids fall
        // back to empty strings.
        AddStockBackDTO addCustomerSaleOrderDTO = AddStockBackDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ?
                        mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ?
                        mCurrentSale.getCustomerId() : "")
                .setBackDate(Tools.getDate(dateTxt.getText().toString()))
                .setDetailDTOList(list)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
                .setPayDTOList(payDTOList)
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))
                .setRealAmount(allPrice)
                .setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setNewName(newName);

        // The debt reason is sent only while the unpaid option is checked. Otherwise it is sent
        // empty.
        if (mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
            addCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        } else {
            addCustomerSaleOrderDTO.setDebtReason("");
        }
        if(mExtraEvent!=null){
            addCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
                    .setExtraName(mExtraEvent.getExtraName());
        }

        if (StringUtil.isNotEmpty(mDeleteOrderId)) {
            addCustomerSaleOrderDTO.setOrderId(mDeleteOrderId);
        }

        addCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);
        // The check-in flag is 1 unless the row is visible and the "unselect" option is explicitly
        // checked.
        if (mLlInView.getVisibility() == View.VISIBLE) {
            if (mRbInSelect.isChecked()) {
                addCustomerSaleOrderDTO.setCheckIn(1);
            } else if (mRbInUnselect.isChecked()) {
                addCustomerSaleOrderDTO.setCheckIn(0);
            } else {
                // 都没选 就当出源选中的
                addCustomerSaleOrderDTO.setCheckIn(1);
            }
        } else {
            addCustomerSaleOrderDTO.setCheckIn(1);
        }

        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            addCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        } else {
            addCustomerSaleOrderDTO.setPayRemark("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            // 只有存在时才传
            addCustomerSaleOrderDTO.setCategoryId(mCateId);
        }

        addCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked() ? 1 : 0);
        // Only the confirm button submits with status 1. Any other source id saves with status 0.
        if (sta == R.id.rl_confirm) {
            addCustomerSaleOrderDTO.setSaleStatus(1);
        } else {
            addCustomerSaleOrderDTO.setSaleStatus(0);
        }

        // A zero or negative price needs confirmation, and cancelling submits nothing. When
        // iscontinue is set, the order orderId is modified; otherwise a new return order is
        // created.
        if (is0price) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续退货？", 0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    if (iscontinue) {
                        addCustomerSaleOrderDTO.setBackId(orderId);
                        mIAddSaleOrderPresenter.modifyOrder(addCustomerSaleOrderDTO);
                    } else {
                        mIAddSaleOrderPresenter.addReturnOrder(addCustomerSaleOrderDTO);
                    }
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else {
            if (iscontinue) {
                addCustomerSaleOrderDTO.setBackId(orderId);
                mIAddSaleOrderPresenter.modifyOrder(addCustomerSaleOrderDTO);
            } else {
                mIAddSaleOrderPresenter.addReturnOrder(addCustomerSaleOrderDTO);
            }
        }
    }

    /**
     * A back press first closes an open date picker and is consumed there. Otherwise it goes to
     * the base class. isChange is reset either way.
     */
    @Override
    public boolean onBackPressed() {
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Every customer search result drops the current customer. The list view is shown only when
     * the result has entries.
     */
    @Override
    public void onSuccess(PageInfo<CustomerItem> pageBean) {
        mCurrentCustomerItem = null;

        if (pageBean != null && pageBean.getList() != null && pageBean.getList().size() > 0) {
            mList = pageBean.getList();
            mCustomeAdapter.setNewData(mList);

            if (mList != null && mList.size() > 0) {
                mCusView.setVisibility(View.VISIBLE);

            } else {
                mCusView.setVisibility(View.GONE);
            }
        } else {
            mCusView.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the quantity and amount totals from the selected SKUs, and clears a chosen
     * payment when they change. The previous totals are kept so a change can be detected.
     * isNetData skips that check for exactly one call, because it is reset at the end.
     */
    @Override
    public void updateAll() {
        int allNumTmp = allNum;
        mSaleNum = 0;
        boolean haspack = false;
        int saleNumCount = 0;
        int b_saleNumCount = 0;
        double allPriceTmp = allPrice;
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0.0;
        if (mTvExtraPrice.getVisibility() == View.VISIBLE || mTvDiscountPrice.getVisibility() == View.VISIBLE) {
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        } else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }

        for (SelectGoodItem i : mSelectGoodItemList) {
            for (Sku j : i.getSkuList()) {
                // A pack row counts count * packNum pieces. Example: 2 packs of 6 at 10.0 plus 3
                // loose pieces at 5.0 give allNum 15, allPrice 135.0 and the label "(2包+3)".
                if (j.getSelectPackNum() > 1) {
                    haspack = true;
                    allNum += j.getCount() * j.getSelectPackNum();
                    saleNumCount += j.getCount();

                    // A non-empty other_price overrides the SKU price. saveData uses the same
                    // rule, so the shown total and the submitted detail prices agree.
                    if (StringUtil.isNotEmpty(j.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(j.getOther_price()) * j.getCount() * j.getSelectPackNum();
                    } else {
                        allPrice += j.getPrice() * j.getCount() * j.getSelectPackNum();
                    }
                } else {
                    allNum += j.getCount();
                    b_saleNumCount += j.getCount();

                    if (StringUtil.isNotEmpty(j.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(j.getOther_price()) * j.getCount();
                    } else {
                        allPrice += j.getPrice() * j.getCount();
                    }
                }
            }
        }
        // mSalePrice keeps the goods total from before the extra amount is subtracted and the
        // discount is added.
        mSalePrice = allPrice;
        if(mExtraEvent != null){
            allPrice = allPrice - mExtraEvent.getExtraAmount();
        }
        mSaleNum = allNum;
        allPrice = allPrice + mDiscountPrice;

        if (haspack && saleNumCount != 0) {
            if (b_saleNumCount > 0) {
                mTvBNum.setText("(" + saleNumCount + "包+" + b_saleNumCount + ")");
            } else if (b_saleNumCount < 0) {
                mTvBNum.setText("(" + saleNumCount + "包" + b_saleNumCount + ")");
            } else {
                mTvBNum.setText("(" + saleNumCount + "包)");
            }
        } else {
            mTvBNum.setText("");
        }
        mTvAllNum.setText(allNum + "");
        // allPrice goes through Tools.getNumber before the comparison below. The previous call
        // stored its value in the same form, so like is compared with like.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));

        // The current amount is shown as the negated total.
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue() * -1.0)));
        mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
        // Payments are cleared only when one had been chosen. The emptied payment is also written
        // to the stored back-order cache when a cache object exists.
        if (!isNetData && (allNum != allNumTmp || allPrice.doubleValue() != allPriceTmp)) {
            // 有改变 把支付清空
            if (mCurrentShopPay != null) {
                mCurrentShopPay = null;
                if (mOrderPaymentAdapter != null) {
                    mOrderPaymentAdapter.getData().clear();
                    mOrderPaymentAdapter.notifyDataSetChanged();
                }
                mOrderPaymentAdapter.removeAllFooterView();
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                mRbYf.setChecked(false);
                mRbWf.setChecked(false);
                mDebtReasonTv.setText("");
                tv_mark.setText("");
                ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(null);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }
        isNetData = false;
    }
}
