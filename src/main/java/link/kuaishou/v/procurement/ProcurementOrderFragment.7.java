package link.kuaishou.v.procurement;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {
    
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    
     private RadioButton mRbWf, mRbYf;
    private ClearEditText mEdtClientName;
    private LinearLayout linearLayout;
    private TextView tv_mark;
    private TextView dateTxt;
    private TextView saleTxt;
    private ImageAdapter mImageAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private boolean mFirstChoose;
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Running order total used by the payment summary. It is unboxed in arithmetic, so it must
     * never be null.
     */
    Double  allPrice = 0d;

    //判断是否是编辑界面的，true为是编辑界面
    private boolean mIsEditor;
    private TextView tvUnpay2;
    private TextView tvUnpay1;
    private TextView tvUnPayName;
    private TextView tvUnpay;
    private TextView mTvName;
    private TextView mTvUnpayName;
    private ShopPayShopNameDTO mCurrentShopPay;
    private SupplyPageDTO mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private List<ImgBean> mImgBeanList;
    /**
     * 线下优惠信息额外增加
     */
    private ExtraEvent mExtraEvent;
    private View footView;
    private View footView1;
    private View footView2;
    private View fullLine;
    private TextView mDebtReasonTv;
    private TextView mEdtRemark;
    private TextView mTvAccountBalance;
    private TextView mTvChangePay;
    private TextView mTvCurrentPrice;
    private ClearTextView mTvExtraPrice;
    private TextView tvAccountLabel;
    private TextView tvPaymentHint;

    /**
     * Rebuilds the payment summary footers from the current pay selection, supplier and allPrice.
     * Footers are added in a fixed order: total paid, then getMljr(), then the remaining unpaid or
     * remaining balance line.
     */
    private void xUnPay() {
        if (mOrderPaymentAdapter != null) {
            // All footers are removed first so that repeated calls replace the summary instead of
            // stacking duplicate footers.
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> shopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> shopPayDTOListIndeed = new ArrayList<>();
            double thisPayTotal = 0;
            // Only rows with a non-null money value count toward the paid total and the row count.
            for (SaleOrderShopPayDTO shopPayDTO : shopPayDTOS) {
                if (shopPayDTO.getMoney() != null) {
                    thisPayTotal += shopPayDTO.getMoney();
                    shopPayDTOListIndeed.add(shopPayDTO);
                }
            }

            // The total-paid footer appears only when two or more rows carry money. It shows
            // getMoney() of the selection, not thisPayTotal.
            if (shopPayDTOListIndeed.size() > 1) {
                // Each footer view is inflated once and then reused. Its TextViews are looked up
                // only at inflation time.
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = (TextView) footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = (TextView) footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实付合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = (TextView) footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = (TextView) footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = (TextView) footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = (TextView) footView.findViewById(R.id.order_unpay_price);
            }
            // A supplier counts as chosen here only when it has a non-empty supplyId. The branch
            // without pay rows below checks only for null.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getSupplyId())) {//选择了客户

                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {//预存余额 （1-显示欠供应商款 2-显示预存余额）

                    // For balance type 2 the stored balance counts as prepaid money. Example:
                    // total 100, paid 60, getMljr() 5, balance 20 leaves 15 unpaid. With a balance
                    // of 50 the result is -15, so the else branch shows 15 as remaining balance.
                    if (allPrice - thisPayTotal - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice - thisPayTotal - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                        tvUnPayName.setText("剩余未付");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr() + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + thisPayTotal - allPrice));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // For any type other than 2 the balance is added to the amount due. Example:
                    // balance 10, total 100, paid 60, getMljr() 5 gives 45 unpaid. Only a negative
                    // sum is shown as remaining balance.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - thisPayTotal - mCurrentShopPay.getMljr() < 0) {

                        tvUnPayName.setText("剩余余额");
                        tvUnpay.setText("￥" + Tools.getNumber(thisPayTotal - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnPayName.setText("剩余未付");
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - thisPayTotal - mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {//无客户
                if (allPrice - thisPayTotal - mCurrentShopPay.getMljr() < 0) {
                    tvUnPayName.setText("剩余余额");
                    tvUnpay.setText("￥" + Tools.getNumber(thisPayTotal - allPrice + mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - thisPayTotal - mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {//选择的支付方式后面为空表示只欠款和余额

            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // The unpaid or balance footer is added only when mRbWf is checked and a supplier is
            // set. Otherwise only the payment hint is shown.
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = (TextView) footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = (TextView) footView.findViewById(R.id.order_unpay_price);
                }
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {//预存余额 （1-显示欠供应商款 2-显示预存余额）

                        if (allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余未付");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + 0 - allPrice));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    } else {

                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - 0 < 0) {
                            tvUnPayName.setText("剩余余额");
                            tvUnpay.setText("￥" + Tools.getNumber(0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice));
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnPayName.setText("剩余未付");
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - 0));
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {//无客户
                    tvPaymentHint.setVisibility(View.VISIBLE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }
    }

    /**
     * 欠款
     */
    private void getNOPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
            mOrderPaymentAdapter.removeAllFooterView();
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
    }

    /**
     * 用已有采购单的数据填充页面
     */
    private void getDetailCopy(PurchaseInfoSingleDTO itemData) {
        //客户信息
        if (StringUtil.isNotEmpty(itemData.getSupplyId())) {
            mCurrentCustomerItem = new SupplyPageDTO();
            mCurrentCustomerItem.setSupplyName(itemData.getSupplyName());
            mCurrentCustomerItem.setSupplyId(itemData.getSupplyId());
            //显示欠供应商款 显示预存余额
            if (itemData.getAccountBalanceLabelName().contains("欠供应商款")) {
                mCurrentCustomerItem.setAccountBalanceType(1);
            } else {
                mCurrentCustomerItem.setAccountBalanceType(2);
            }
            mCurrentCustomerItem.setAccountBalanceColor(itemData.getAccountBalanceColor());
            mCurrentCustomerItem.setAccountBalance(itemData.getAccountBalance());

            mEdtClientName.setText(itemData.getSupplyName());
            if (mIsEditor) {
                mEdtClientName.setClearIconVisible(false);

            }
            //显示欠还是余额和颜色，在上边，
            tvAccountLabel.setText(itemData.getAccountBalanceLabelName());
            if (StringUtil.isNotEmpty(itemData.getAccountBalanceColor())) {
                // Color.parseColor throws IllegalArgumentException for a non-empty string it
                // cannot parse.
                mTvAccountBalance.setTextColor(Color.parseColor(itemData.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            mTvAccountBalance.setText("￥" + itemData.getAccountBalance());
        }
        // The extra amount is restored only when it is positive. A zero amount leaves mExtraEvent
        // as it was.
        if (itemData.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(itemData.getExtraAmount());
            if (StringUtil.isNotEmpty(itemData.getExtraName())) {
                mExtraEvent.setExtraName(itemData.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(itemData.getExtraAmount()) + "(" + itemData.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(itemData.getExtraAmount()));
            }
        }
        // A sale member is always created, even when the order has no customer id.
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(itemData.getCustomerName());
        mCurrentSale.setCustomerId(itemData.getCustomerId());
        mCurrentSale.setCustomerName(itemData.getCustomerName());
        //实收 抹零
        if (itemData.getPayDTOList() != null && itemData.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            // The order's notCount becomes getMljr() of the restored selection, and the sum of the
            // pay amounts becomes its money.
            mCurrentShopPay.setMljr(itemData.getNotCount());

            List<SaleOrderShopPayDTO> payDTOS = new ArrayList<>();
            double realCount = 0d;
            for (SaleOrderPayDTO orderPayDTO : itemData.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(orderPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(orderPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(orderPayDTO.getShopPayId());
                realCount += orderPayDTO.getPayAmount();
                payDTOS.add(saleOrderShopPayDTO);
            }

            mCurrentShopPay.setMoney(realCount);
            mCurrentShopPay.setSaleOrderShopPayDTOS(payDTOS);
            // An order with pay rows restores the mRbYf choice.
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(itemData.getPayRemark())) {
                mCurrentShopPay.setMark(itemData.getPayRemark());
            }
        }
        //商品
        for (SaleOrderShowDetailClothingDTO detailSaleDTO : itemData.getDetailClothingDTOList()) {
            List<List<SaleOrderDetailClothingDTO>> clothingList = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = detailSaleDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO showDetailGoodDTO : detailClothingDTOList) {
                List<SaleOrderDetailClothingDTO> goodList = new ArrayList<>();
                //没有选择过
                if (!showDetailGoodDTO.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO detailGoodDTO : detailClothingDTOList) {
                        //没有选择该尺码并且颜色相同
                        if (!detailGoodDTO.isHasCheck()) {
                            //找到颜色相同的
                            if (showDetailGoodDTO.getColorId().equals(detailGoodDTO.getColorId())) {
                                // The hasCheck flags are written onto the incoming DTOs, so
                                // running this method again on the same itemData finds every row
                                // checked and builds no color groups.
                                showDetailGoodDTO.setHasCheck(true);
                                detailGoodDTO.setHasCheck(true);
                                goodList.add(detailGoodDTO);
                            }
                        }
                    }
                }
                //将所有相同颜色的加入到集合中
                if (goodList.size() > 0) {
                    clothingList.add(goodList);
                }
            }

            //生成商品
            SaleOrderClothingDTO selectGoodBean = new SaleOrderClothingDTO();
            selectGoodBean.setClothingId(detailSaleDTO.getClothingId());
            selectGoodBean.setClothingNo(detailSaleDTO.getClothingNo());
            selectGoodBean.setClothingName(detailSaleDTO.getClothingName());
            selectGoodBean.setImageUrl(detailSaleDTO.getImageUrl());

            List<SaleOrderClothingInfoDTO> infoBeans = new ArrayList<>();
            //选中的颜色
            for (List<SaleOrderDetailClothingDTO> selectGoodClothingDTO : clothingList) {
                SaleOrderClothingInfoDTO colorBean = new SaleOrderClothingInfoDTO();
                //对应颜色的所有SKU
                int colorTotal = 0;
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = new ArrayList<>();
                for (SaleOrderDetailClothingDTO selectGoodDTO : selectGoodClothingDTO) {
                    colorBean.setColorId(selectGoodDTO.getColorId());
                    colorBean.setColorName(selectGoodDTO.getColorName());

                    ClothingChooseSizeDTO sizeBean = new ClothingChooseSizeDTO();
                    sizeBean.setSkuId(selectGoodDTO.getSkuId());
                    sizeBean.setSizeName(selectGoodDTO.getSizeName());
                    sizeBean.setSizeId(selectGoodDTO.getSizeId());
                    sizeBean.setSelectNum(selectGoodDTO.getQty());
                    sizeBean.setAllocatedNum(selectGoodDTO.getQty());
                    sizeBean.setOther_price(selectGoodDTO.getPrice() + "");
                    //编辑重新编辑的时候 需要减出库的数量
                    if (mIsEditor) {
                        sizeBean.setOutQty(selectGoodDTO.getOutQty());
                    }
                    clothingChooseSizeDTOList.add(sizeBean);
                    // Each size row overwrites the price, so the last row wins. A positive
                    // orgPrice below replaces it.
                    selectGoodBean.setPrice(Double.valueOf(selectGoodDTO.getPrice().toString()));
                    colorTotal += selectGoodDTO.getQty();
                    // selectNum counts size rows, while allSelectNum adds up quantities. Two sizes
                    // with qty 2 and 3 give selectNum 2 and allSelectNum 5.
                    selectGoodBean.setSelectNum(selectGoodBean.getSelectNum() + 1);
                }

                colorBean.setSelectNum(colorTotal);
                colorBean.setSelect(true);
                colorBean.setSizeList(clothingChooseSizeDTOList);
                selectGoodBean.setAllSelectNum(selectGoodBean.getAllSelectNum() + colorTotal);
                infoBeans.add(colorBean);
            }
            if (detailSaleDTO.getOrgPrice() != null && detailSaleDTO.getOrgPrice() > 0) {
                selectGoodBean.setPrice(StringUtil.doubleValueOf(detailSaleDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(detailSaleDTO.getOldPrice())) {
                selectGoodBean.setOldPrice(detailSaleDTO.getOldPrice());
                selectGoodBean.setDefaultPrice(StringUtil.doubleValueOf(detailSaleDTO.getOldPrice()));
            }
            selectGoodBean.setClothingInfoDTOS(infoBeans);
            // The map is keyed by clothingId. A repeated id replaces the earlier entry but keeps
            // its original position in the LinkedHashMap.
            mSelectGoods.put(detailSaleDTO.getClothingId(), selectGoodBean);
        }
        // The converted items are appended to the list. The list is not cleared here.
        mSelectGoodItemList.addAll(convert(mSelectGoods));

        mOrderSelectGoodAdapter.notifyDataSetChanged();
        //日期
        if (StringUtil.isNotEmpty(itemData.getPurchaseDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(itemData.getPurchaseDate()), "yyyy-MM-dd"));
        } else {
            // Without a purchase date, today's date is shown.
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        mEdtRemark.setText(itemData.getRemark());
        // The real amount is shown as an absolute value, so a negative amount appears without its
        // sign.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(itemData.getRealAmount()))));
        // This overwrites the balance text set above with a formatted value. It also runs when no
        // supplier was restored.
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(itemData.getAccountBalance())));


        if (itemData.getPayDTOList() != null && itemData.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> payDTOList = itemData.getPayDTOList();
            // The adapter gets its own new row objects, separate from the rows held by
            // mCurrentShopPay.
            List<SaleOrderShopPayDTO> payDTOS = new ArrayList<>();
            for (SaleOrderPayDTO orderPayDTO : payDTOList) {
                SaleOrderShopPayDTO payDTO = new SaleOrderShopPayDTO();
                payDTO.setPayName(orderPayDTO.getPayName());
                payDTO.setMoney(orderPayDTO.getPayAmount());
                payDTO.setShopPayId(orderPayDTO.getShopPayId());
                payDTOS.add(payDTO);
            }
            mOrderPaymentAdapter.setNewData(payDTOS);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }
            // The remark row and its divider are shown only when a pay remark exists.
            if (StringUtil.isNotEmpty(itemData.getPayRemark())) {
                tv_mark.setText(itemData.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }

        } else if (StringUtil.isNotEmpty(itemData.getDebtReason()) || itemData.getNotPay() == 1) {
            // The flag is set before the button is checked, so it is already true when any
            // check-change callback runs.
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(itemData.getDebtReason());
        }
        if (itemData.getImageDTOList() != null) {
            for (SaleOrderImageDTO dto : itemData.getImageDTOList()) {
                ImgBean bean = new ImgBean();
                bean.setIndex(dto.getImageIndex());
                bean.setNetUrl(dto.getImageUrl());
                bean.setShow_arrow(true);
                bean.setOssKey(dto.getOssKey());
                bean.setOssBucket(dto.getOssBucket());
                // Images are appended with the index stored on the order, not their position in
                // this list.
                mImgBeanList.add(bean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        //设置选择颜色和尺寸
        setChooseGoodsVH();
        updateAll();
    }
}
