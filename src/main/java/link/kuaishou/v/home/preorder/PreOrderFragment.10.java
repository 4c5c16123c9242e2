package link.kuaishou.v.home.preorder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Order-entry screen that tracks two keyed sets of selected goods and, from the signed total
 * allPrice, builds the payment footer rows for either collecting money or refunding it.
 */
public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {

    private TextView              tvUnPayName;
    private TextView              tv_mark;
    private LinearLayout          linearLayout;
    private TextView              tvUnpay;
    private TextView              tvUnpay1;
    private TextView              tvUnpay2;
    private View                  fullLine;
    private TextView              tvPaymentHint;
    private RadioButton           mRbYf;
    private RadioButton           mRbWf;
    private TextView              mTvUnpayName;
    private TextView              mTvName;
    private TextView              mTvBzLabel;
    private TextView              mTvChangePay;
    private   List<SelectGoodItem>          mSelectGoodItemList     = new ArrayList<>();
    /**
     * LinkedHashMap keeps goods in the order they were added; the same ordering is written to the
     * cache.
     */
    private   Map<String, SaleOrderClothingDTO> mSelectGoods            = new LinkedHashMap<>();
    private   Map<String, SaleOrderClothingDTO> mSelectGoodsBack        = new LinkedHashMap<>();
    /**
     * Sign matters: a negative total sends getUnPay down the refund branch, zero or positive down
     * the collect branch.
     */
    Double allPrice = 0.00;
    private SaleCacheData     mSaleCacheData;
    private View footView2;
    private View footView1;
    private View footView;
    private CustomerItem    mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;
    private OrderPaymentAdapter     mOrderPaymentAdapter;

    /**
     * Replaces a size's other price and count, and moves the group and item totals by the same
     * difference so the three counts stay in step.
     */
    @Override
    public void updateOtherPrice(String skuId, String key, String price, Sku sku, boolean is) {
        Map<String, SaleOrderClothingDTO> saleOrderClothingDTOList = new LinkedHashMap<>();

        if (is) {
            saleOrderClothingDTOList = mSelectGoodsBack;

        } else {
            saleOrderClothingDTOList = mSelectGoods;

        }
        // The key must already be present in the chosen map; there is no null check before
        // iterating.
        SaleOrderClothingDTO saleOrderClothingDTO = saleOrderClothingDTOList.get(key);
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO
                : saleOrderClothingDTO.getClothingInfoDTOS()) {

            for (ClothingChooseSizeDTO clothingChooseSizeDTO
                    : saleOrderClothingInfoDTO.getSizeList()) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(price);
                    // The difference has to be taken before the size's count is overwritten below.
                    // Example: stored 3, new count 5 gives num 2, so both totals rise by 2.
                    int num =
                            sku.getCount() - clothingChooseSizeDTO.getSelectNum();
                    saleOrderClothingDTOList.get(key).setAllSelectNum(saleOrderClothingDTOList.get(
                            key).getAllSelectNum() + num);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() + num);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    // Leaves only the size loop; the outer loop still visits the remaining items
                    // of the group.
                    break;
                }
            }
        }
        // The map just edited, whichever flag chose it, becomes the cached sale map under
        // "pre_cache"; without a cache object the change stays in memory only.
        if (mSaleCacheData!=null){
            mSaleCacheData.setSaleMap(saleOrderClothingDTOList);
            SPUtil.saveString("pre_cache",JsonUtil.toJson(mSaleCacheData));
        }

    }

    /**
     * Zeroes one size and subtracts the sku's count from the item and group totals, so
     * sku.getCount() is expected to equal the count stored for that size.
     */
    @Override
    public void deleteItem(Sku sku, String key, boolean isAll, boolean isback) {
        Map<String, SaleOrderClothingDTO> saleOrderClothingDTOList = new LinkedHashMap<>();
        if (isback) {
            saleOrderClothingDTOList = mSelectGoodsBack;
        } else {
            saleOrderClothingDTOList = mSelectGoods;
        }
        SaleOrderClothingDTO saleOrderClothingDTO = saleOrderClothingDTOList.get(key);
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO
                : saleOrderClothingDTO.getClothingInfoDTOS()) {

            for (ClothingChooseSizeDTO clothingChooseSizeDTO
                    : saleOrderClothingInfoDTO.getSizeList()) {
                if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() - sku.getCount());
                    saleOrderClothingDTOList.get(
                            key).setAllSelectNum(saleOrderClothingDTOList.get(
                            key).getAllSelectNum() - sku.getCount());
                    // With isAll the whole group is removed from the map. The outer loop keeps
                    // running over the removed group through the local reference.
                    if (isAll) {
                        saleOrderClothingInfoDTO.setSelectNum(0);
                        saleOrderClothingInfoDTO.setSelect(false);
                        saleOrderClothingDTOList.remove(key);
                    }
                    break;
                }
            }
        }
        if (mSaleCacheData!=null){
            mSaleCacheData.setSaleMap(saleOrderClothingDTOList);
            SPUtil.saveString("pre_cache",JsonUtil.toJson(mSaleCacheData));
        }


    }

    /**
     * Returns the live list, so callers that change it change this fragment's state.
     */
    @Override
    public List<SelectGoodItem> getSelectData() {
        return mSelectGoodItemList;
    }


    /**
     * Chooses the refund or collect footers and the matching remark label and hint from the sign
     * of allPrice.
     */
    private void getUnPay() {

        // A negative total means money is to be refunded
        if (allPrice < 0) {
            tUnPay();
            mTvBzLabel.setText("退款备注");
            tvPaymentHint.setText("还没退款，别忘了退款喔...");
        } else {
            xUnPay();
            mTvBzLabel.setText("收款备注");
            tvPaymentHint.setText("还没收订金，别忘了收订金喔...");
        }

    }

    // Builds the payment footers for an order where money is collected
    private void xUnPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }

        // With no payment records the payment rows are cleared and only the unpaid row can appear,
        // and only when mRbWf is checked.
        if (mCurrentShopPay == null || mCurrentShopPay.getSaleOrderShopPayDTOS() == null) {
            if (mOrderPaymentAdapter != null) {
                {
                    mOrderPaymentAdapter.getData().clear();
                    mOrderPaymentAdapter.setTui(false);
                    mOrderPaymentAdapter.notifyDataSetChanged();
                }
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    if ((allPrice - 0) < 0) {
                        tvUnPayName.setText("本单余额");
                    } else {
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice - 0)).doubleValue()));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    if (allPrice < 0) {
                        tvUnPayName.setText("本单余额");
                    } else {
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice)).doubleValue()));
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }

            fullLine.setVisibility(View.GONE);
            return;
        }

        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
        List<SaleOrderShopPayDTO> payDTOS = new ArrayList<>();
        // Sums only entries whose money is non-null; the same entries are counted for the "more
        // than one payment" check.
        double ysje = 0;
        for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleOrderShopPayDTOS) {
            if (saleOrderShopPayDTO.getMoney() != null) {
                ysje += saleOrderShopPayDTO.getMoney();
                payDTOS.add(saleOrderShopPayDTO);
            }
        }
        // A combined total row appears only when at least two payments carry an amount.
        if (payDTOS.size() > 1) {
            if (footView2 == null) {
                footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                mTvName = footView2.findViewById(R.id.order_name);
            }
            tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
            mTvName.setText("实收合计");
            mOrderPaymentAdapter.addFooterView(footView2);
        }
        if (mCurrentShopPay.getMljr() > 0) {

            if (footView1 == null) {
                footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
            }
            mTvUnpayName.setText("优惠金额");
            tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
            mOrderPaymentAdapter.addFooterView(footView1);

        }

        if (footView == null) {
            footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
            tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
            tvUnpay = footView.findViewById(R.id.order_unpay_price);
        }

        // A result below zero means more was received than owed, so the label switches and the
        // absolute value is shown. Example: allPrice 100, ysje 120 gives -20, shown as ￥20 under
        // the balance label.
        if (allPrice - ysje < 0) {
            tvUnPayName.setText("本单余额");
        } else {
            tvUnPayName.setText("本单未付");
        }
        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice - ysje)).doubleValue()));
        mOrderPaymentAdapter.addFooterView(footView);
    }

    // Builds the payment footers for an order where money is refunded
    private void tUnPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay == null || mCurrentShopPay.getSaleOrderShopPayDTOS() == null) {
            if (mOrderPaymentAdapter != null) {
                {
                    mOrderPaymentAdapter.getData().clear();
                    mOrderPaymentAdapter.setTui(false);
                    mOrderPaymentAdapter.notifyDataSetChanged();
                }
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    // Type 2 adds the refund to the customer's balance. Example: balance 50,
                    // allPrice -30 shows 80 as remaining balance.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() - Math.abs(allPrice)));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue()));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Without a customer the whole refund is shown as remaining debt.
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }

            fullLine.setVisibility(View.GONE);
            return;
        }
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
        List<SaleOrderShopPayDTO> payDTOS = new ArrayList<>();
        double ysje = 0;
        for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleOrderShopPayDTOS) {
            if (saleOrderShopPayDTO.getMoney() != null) {
                ysje += saleOrderShopPayDTO.getMoney();
                payDTOS.add(saleOrderShopPayDTO);
            }
        }

        if (payDTOS.size() > 1) {
            if (footView2 == null) {
                footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                mTvName = footView2.findViewById(R.id.order_name);
            }
            tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
            mTvName.setText("实退合计");
            mOrderPaymentAdapter.addFooterView(footView2);
        }
        // mljr is only shown when positive, but it enters every comparison below regardless.
        if (mCurrentShopPay.getMljr() > 0) {
            if (footView1 == null) {
                footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
            }
            tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
            mTvUnpayName.setText("免退金额");
            mOrderPaymentAdapter.addFooterView(footView1);
        }
        if (footView == null) {
            footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
            tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
            tvUnpay = footView.findViewById(R.id.order_unpay_price);
        }
        if (mCurrentCustomerItem != null) {
            if (mCurrentCustomerItem.getAccountBalanceType()==2){
                // Type 2: balance plus refund, less mljr, against what was paid out. Example:
                // balance 50, allPrice -30, mljr 5, ysje 40 gives 75 > 40, so 35 remaining
                // balance.
                if (((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice))- mCurrentShopPay.getMljr())>ysje){
                    tvUnpay.setText(
                            "￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())
                                    .doubleValue() + Math.abs(allPrice) - mCurrentShopPay.getMljr() - ysje));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                }else{
                    tvUnpay.setText(
                            "￥" + Tools.getNumber(ysje -StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())
                                    .doubleValue() - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }

            }else{
               // Other types: balance plus paid out against the refund less mljr. Example: balance
               // 20, ysje 10, allPrice -50, mljr 5 gives 30 vs 45, so 15 remaining balance.
               if ((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+ysje)>(Math.abs(allPrice) - mCurrentShopPay.getMljr())){
                    tvUnpay.setText(
                            "￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())
                                    .doubleValue() + ysje - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }else{
                    tvUnpay.setText("￥" + Tools.getNumber((Math.abs(allPrice) - mCurrentShopPay.getMljr()) -
                            StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() - ysje));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            // Without a customer: refund less mljr against paid out. The larger side decides
            // between the balance and debt labels, and the display shows the difference.
            if ((Math.abs(allPrice) - mCurrentShopPay.getMljr())> ysje){
                tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - ysje));
                tvUnPayName.setText("剩余余额");
                mOrderPaymentAdapter.addFooterView(footView);
            }else{
                tvUnpay.setText("￥" + Tools.getNumber(ysje - Math.abs(allPrice) + mCurrentShopPay
                        .getMljr()));
                tvUnPayName.setText("剩余欠款");
                mOrderPaymentAdapter.addFooterView(footView);
            }
                 }
    }

    /**
     * Resets to the no-payment state: clears rows and footers, blanks the remark, and shows the
     * payment hint.
     */
    private void getNOPay() {
        if (mOrderPaymentAdapter != null) {
            {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
                mOrderPaymentAdapter.removeAllFooterView();
            }
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
    }


}
