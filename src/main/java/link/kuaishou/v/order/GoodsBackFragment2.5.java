package link.kuaishou.v.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddStockBackDTO;
import link.kuaishou.m.saleorder.AddStockBackDetailDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {


    int allNum = 0;
    Double allPrice = 0.d;
    private double mDiscountPrice;
    private int mSaleNum;
    private double mSalePrice;
    private boolean isNetData;

    @Override
    public void updateAll() {
        // Keep the previous totals so that a change can be detected below. preAllPrice is a
        // primitive double, so the later != compares values rather than Double references.
        int preAllNum = allNum;
        double preAllPrice = allPrice;
        allNum = 0;
        allPrice = 0d;
        mSaleNum = 0;
        mSalePrice = 0d;
        if (mTvExtraPrice.getVisibility() == View.VISIBLE ||
                mTvDiscountPrice.getVisibility() == View.VISIBLE) {
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        } else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }
        boolean isPack = false;
        int bNum = 0;
        int nbNum = 0;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                // A pack SKU counts count × pack size pieces. For example, 3 packs of 5 at 10 add
                // 15 to allNum, 3 to bNum and 150 to allPrice.
                if (sku.getSelectPackNum() > 1) {
                    isPack = true;
                    allNum += sku.getCount() * sku.getSelectPackNum();
                    bNum += sku.getCount();
                    // A non-empty other_price takes precedence over the SKU's own price, both here
                    // and in saveData.
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum();
                    } else {
                        allPrice += sku.getPrice() * sku.getCount() * sku.getSelectPackNum();
                    }
                } else {
                    allNum += sku.getCount();
                    nbNum += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                    } else {
                        allPrice += sku.getPrice() * sku.getCount();
                    }
                }
            }
        }
        // mSalePrice holds the goods total before the extra amount and the discount are applied.
        mSalePrice = allPrice;
        if (mExtraEvent != null) {
            allPrice -= mExtraEvent.getExtraAmount();
        }
        mSaleNum = allNum;
        allPrice += mDiscountPrice;
        // Pack and loose counts are shown only when at least one pack SKU has a non-zero count.
        if (isPack && bNum != 0) {
            if (nbNum > 0) {
                mTvBNum.setText("(" + bNum + "包+" + nbNum + ")");
            } else if (nbNum < 0) {
                mTvBNum.setText("(" + bNum + "包" + nbNum + ")");
            } else {
                mTvBNum.setText("(" + bNum + "包)");
            }
        } else {
            mTvBNum.setText("");
        }
        mTvAllNum.setText("" + allNum);
        // allPrice is rounded here, so preAllPrice on the next call is also a rounded value, and
        // the change check compares rounded totals.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
        // The current amount is shown with its sign flipped, as a green figure.
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * allPrice)));
        mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
        // 数量或金额有变动时，清空已选的收银方式
        if (!isNetData && (allNum != preAllNum || allPrice != preAllPrice)) {
            // The reset and the toast happen only when a payment method had been chosen.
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
            }
        }
        isNetData = false;
    }

    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ShopPayShopNameDTO mCurrentShopPay;
    private boolean mFromDetail;

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private View mLlInView;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private TextView mTvCsrCate;
    private String mCateId;
    boolean hasChange;
    private boolean isChange;

    private void saveData(int id, Integer update) {
        // An empty category label means no category, so drop any stale id. Otherwise the old id
        // would still be sent below.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        List<AddStockBackDetailDTO> detailDTOList = new ArrayList<>();
        // skuIndex starts at 1 and advances only for SKUs with a positive count, so the sent
        // indexes stay contiguous.
        int skuIndex = 1;
        boolean isZero = false;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                // SKUs with a zero or negative count are left out of the order entirely.
                if (sku.getCount() > 0) {
                    // mSelectGoods must hold an entry for every selected item id. Otherwise the
                    // get() below returns null and getDefectiveStatus throws.
                    AddStockBackDetailDTO addStockBackDetailDTO = AddStockBackDetailDTO.create().setSkuIndex(skuIndex++)
                            .setClothingId(selectGoodItem.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(selectGoodItem.getClothingNo())
                            .setDefectiveStatus(mSelectGoods.get(selectGoodItem.getId()).getDefectiveStatus());
                    // For packs, qty is the piece total (count × pack size) and totalPack is the
                    // number of packs, matching updateAll.
                    if (sku.getSelectPackNum() > 1) {
                        addStockBackDetailDTO.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        addStockBackDetailDTO.setQty(sku.getCount());
                    }
                    if (selectGoodItem.getOrgPrice() != null) {
                        addStockBackDetailDTO.setOrgPrice(selectGoodItem.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
                        addStockBackDetailDTO.setOldPrice(selectGoodItem.getOldPrice());
                    }
                    // Any line priced at or below zero triggers a confirmation dialog before the
                    // order is sent.
                    if (addStockBackDetailDTO.getPrice() <= 0) {
                        isZero = true;
                    }
                    detailDTOList.add(addStockBackDetailDTO);
                }
            }
        }
        List<StockBackPayDTO> payDTOList = new ArrayList<>();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO shopPayDTO : mOrderPaymentAdapter.getData()) {
                payDTOList.add(StockBackPayDTO.create().setShopPayId(shopPayDTO.getShopPayId())
                        .setPayAmount(shopPayDTO.getMoney().doubleValue())
                        .setPayName(shopPayDTO.getPayName()));
            }
        }
        AddStockBackDTO addCustomerSaleOrderDTO = AddStockBackDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
                .setBackDate(Tools.getDate(dateTxt.getText().toString()))
                .setDetailDTOList(detailDTOList)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
                .setPayDTOList(payDTOList)
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))
                .setRealAmount(allPrice)
                .setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setNewName(update);
        // The debt reason is sent only when the unpaid option is checked. In every other case it
        // is an empty string.
        if (mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
            addCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        } else {
            addCustomerSaleOrderDTO.setDebtReason("");
        }
        if (mExtraEvent != null) {
            addCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
                    .setExtraName(mExtraEvent.getExtraName());
        }
        addCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);
        // checkIn is 0 only when the check-in row is visible and the "unselect" option is checked.
        // In all other cases it defaults to 1.
        if (mLlInView.getVisibility() == View.VISIBLE) {
            if (mRbInSelect.isChecked()) {
                addCustomerSaleOrderDTO.setCheckIn(1);
            } else if (mRbInUnselect.isChecked()) {
                addCustomerSaleOrderDTO.setCheckIn(0);
            } else {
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
            addCustomerSaleOrderDTO.setCategoryId(mCateId);
        }
        addCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked() ? 1 : 0);
        // Only the confirm button produces saleStatus 1. Any other id saves with status 0.
        if (id == R.id.rl_confirm) {
            addCustomerSaleOrderDTO.setSaleStatus(1);
        } else {
            addCustomerSaleOrderDTO.setSaleStatus(0);
        }
        if (isZero) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续退货？", 0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    // When opened from an order's detail, the existing order is modified by
                    // orderId. Otherwise a new return order is created.
                    if (mFromDetail) {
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
            if (mFromDetail) {
                addCustomerSaleOrderDTO.setBackId(orderId);
                mIAddSaleOrderPresenter.modifyOrder(addCustomerSaleOrderDTO);
            } else {
                mIAddSaleOrderPresenter.addReturnOrder(addCustomerSaleOrderDTO);
            }
        }
    }

    private View footView;

    private TimePickerView mTimePickerView;
    private List<CustomerItem> mList;
    private CommCustomeAdapter mCustomeAdapter;
    private View mCusView;
    private LinearLayout linearLayout;


    @Override
    public boolean onBackPressed() {
        // Leaving the screen clears isChange, even when back is consumed by a dialog below.
        isChange = false;
        // An open date picker consumes the back press and is dismissed first.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (hasChange) {
            // The unsaved-changes dialog is shown only when no child fragment is present.
            // Otherwise back goes straight to the base handling.
            if (getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), "信息有修改，是否退出不保存？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick1() {
                        // hasChange is cleared before re-entering, so the second call skips the
                        // dialog and reaches super.onBackPressed.
                        hasChange = false;
                        onBackPressed();
                    }

                    @Override
                    public void onClick2() {

                    }

                    @Override
                    public void onClick3() {
                        // Saving from the dialog passes the confirm id, so it follows the confirm
                        // path in saving.
                        dataSave(R.id.rl_confirm);
                    }
                });
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // Any new search result drops the previously picked customer, even when the result is
        // empty.
        mCurrentCustomerItem = null;
        if (pageInfo == null || pageInfo.getList() == null || pageInfo.getList().size() <= 0) {
            mCusView.setVisibility(View.GONE);
        } else {
            mList = pageInfo.getList();
            mCustomeAdapter.setNewData(mList);
            if (mList != null && mList.size() > 0) {
                mCusView.setVisibility(View.VISIBLE);
            } else {
                mCusView.setVisibility(View.GONE);
            }
        }
    }

    private ExtraEvent mExtraEvent;
    private TextView tv_mark;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private TextView dateTxt;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private String orderId;
    private TextView mTvAllPirce;
    private TextView mTvBNum;
    private TextView mTvAllNum;
    private View mLlDiscountExtra;
    private TextView mTvCurrentPrice;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private EditText mEdtRemark;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mDebtReasonTv;
}
