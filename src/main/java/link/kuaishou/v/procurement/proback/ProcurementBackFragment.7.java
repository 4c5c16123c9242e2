package link.kuaishou.v.procurement.proback;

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
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * 采购退货单
 */
public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {

    private LinearLayout linearLayout;
    private ClearEditText mEdtClientName;

    private OrderPaymentAdapter mOrderPaymentAdapter;

    private ProcurementBackAdapter mOrderSelectGoodAdapter;

    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;

    private TextView mDebtReasonTv;

    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;

    private ExtraEvent mExtraEvent;
    private TextView mTvAccountBalance;
    private TextView tvAccountLabel;
    private TextView mTvCurrentPrice;
    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleCacheData mSaleCacheData;
    private ClearTextView mTvExtraPrice;
    private SaleMemberListDTO mCurrentSale;

    private TextView dateTxt;
    private TextView mEdtRemark;

    private SupplyPageDTO mCurrentCustomerItem;

    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private TextView tv_mark;
    private View fullLine;

    private boolean hasChange;
    private boolean isNetData;
    private boolean mFirstChoose;
    private boolean mIsEditor;
    private TextView saleTxt;

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    /**
     * Puts the payment area back to its no-payment state: clears the payment rows and their
     * footer, turns off the adapter's setTui flag, and hides the payment remark row, the
     * change-payment link and the divider.
     */
    private void getNOPay(){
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
     * 复制数据
     *
     */
    private void getDetailCopy(PurchaseInfoSingleDTO data) {
        hasChange = true;
        //供应商
        if (StringUtil.isNotEmpty(data.getSupplyId())) {
            mCurrentCustomerItem = new SupplyPageDTO();
            mCurrentCustomerItem.setSupplyName(data.getSupplyName());
            mCurrentCustomerItem.setSupplyId(data.getSupplyId());

            // The balance type comes from the label text only: a label containing the
            // supplier-debt phrase gives type 1, and any other label gives type 2.
            if (data.getAccountBalanceLabelName().contains("欠供应商款")) {
                mCurrentCustomerItem.setAccountBalanceType(1);
            } else {
                mCurrentCustomerItem.setAccountBalanceType(2);
            }

            mCurrentCustomerItem.setAccountBalanceColor(data.getAccountBalanceColor());
            mCurrentCustomerItem.setAccountBalance(data.getAccountBalance());

            mEdtClientName.setText(data.getSupplyName());
            // In edit mode the supplier cannot be cleared, so the clear icon stays hidden.
            if(mIsEditor){
                mEdtClientName.setClearIconVisible(false);
            }

            tvAccountLabel.setText(data.getAccountBalanceLabelName());

            if (StringUtil.isNotEmpty(data.getAccountBalanceColor())) {
                // Color.parseColor throws IllegalArgumentException on a malformed colour string.
                // Only an empty value falls back to black.
                mTvAccountBalance.setTextColor(Color.parseColor(data.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            // This raw balance text is replaced later by the formatted value.
            mTvAccountBalance.setText("￥" + data.getAccountBalance());
        }

        //额外费用
        if (data.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(data.getExtraAmount());
            if (StringUtil.isNotEmpty(data.getExtraName())) {
                mExtraEvent.setExtraName(data.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(data.getExtraAmount()) + "(" + data.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(data.getExtraAmount()));
            }
        }

        // The customer object is always created, even when the record carries no customer id.
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(data.getCustomerName());
        mCurrentSale.setCustomerId(data.getCustomerId());
        mCurrentSale.setCustomerName(data.getCustomerName());

        //付款
        if (data.getPayDTOList() != null && data.getPayDTOList().size() > 0) {
           mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(data.getNotCount());

            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double money = 0.0;
            for (SaleOrderPayDTO temp : data.getPayDTOList()) {
                SaleOrderShopPayDTO dto = new SaleOrderShopPayDTO();
                dto.setPayName(temp.getPayName());
                dto.setMoney(temp.getPayAmount());
                dto.setShopPayId(temp.getShopPayId());
                money += temp.getPayAmount();
                saleOrderShopPayDTOS.add(dto);
            }
            mCurrentShopPay.setMoney(money);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
            mRbYf.setChecked(true);

            if (StringUtil.isNotEmpty(data.getPayRemark())) {
                mCurrentShopPay.setMark(data.getPayRemark());
            }

        }

        // Sizes are grouped by colour in order of first appearance. For example, sizes with
        // colours A, B, A become [[A1, A2], [B]]. Grouping marks the input DTOs with hasCheck and
        // never clears it, so the same DTOs yield no groups on a second pass.
        for (SaleOrderShowDetailClothingDTO temp : data.getDetailClothingDTOList()) {
            //根据颜色id分组
            List<List<SaleOrderDetailClothingDTO>> list = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = temp.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO temp1 : detailClothingDTOList) {
                List<SaleOrderDetailClothingDTO> subList = new ArrayList<>();
                boolean hasCheck = temp1.isHasCheck();
                if (!hasCheck) {
                    for (SaleOrderDetailClothingDTO temp2 : detailClothingDTOList) {
                        boolean hasCheck1 = temp2.isHasCheck();
                        if (!hasCheck1) {
                            if (temp1.getColorId().equals(temp2.getColorId())) {
                                temp1.setHasCheck(true);
                                temp2.setHasCheck(true);
                                subList.add(temp2);
                            }
                        }
                    }
                }
                if (subList.size() > 0) {
                    list.add(subList);
                }
            }


            SaleOrderClothingDTO saleData = new SaleOrderClothingDTO();
            saleData.setClothingId(temp.getClothingId());
            saleData.setClothingNo(temp.getClothingNo());
            saleData.setClothingName(temp.getClothingName());
            saleData.setImageUrl(temp.getImageUrl());

            List<SaleOrderClothingInfoDTO> saleOrderClothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> templ : list) {
                SaleOrderClothingInfoDTO saleInfoData = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> sizeDTOList = new ArrayList<>();
                int colorSelectNum = 0;
                for (SaleOrderDetailClothingDTO tempSize : templ) {
                    saleInfoData.setColorId(tempSize.getColorId());
                    saleInfoData.setColorName(tempSize.getColorName());
                    ClothingChooseSizeDTO size = new ClothingChooseSizeDTO();
                    size.setSkuId(tempSize.getSkuId());
                    size.setSizeName(tempSize.getSizeName());
                    size.setSizeId(tempSize.getSizeId());
                    size.setSelectNum(tempSize.getQty());
                    size.setAllocatedNum(tempSize.getQty());
                    size.setOther_price(tempSize.getPrice() + "");
                    if (mIsEditor) {
                        size.setOutQty(tempSize.getOutQty());
                    }
                    sizeDTOList.add(size);
                    // The price is overwritten by each size, so the last size's price is kept. A
                    // positive orgPrice replaces it below.
                    saleData.setPrice(Double.valueOf(tempSize.getPrice().toString()));
                    colorSelectNum += tempSize.getQty();
                    // selectNum counts size rows, while allSelectNum adds up quantities. Sizes
                    // with qty 3 and 2 give selectNum 2 and allSelectNum 5.
                    saleData.setSelectNum(saleData.getSelectNum() + 1);
                }
                saleInfoData.setSelectNum(colorSelectNum);
                saleInfoData.setSelect(true);
                saleInfoData.setSizeList(sizeDTOList);
                saleData.setAllSelectNum(saleData.getAllSelectNum() + colorSelectNum);
                saleOrderClothingInfoDTOS.add(saleInfoData);

            }

            if (temp.getOrgPrice() != null && temp.getOrgPrice() > 0) {
                saleData.setPrice(StringUtil.doubleValueOf(temp.getOrgPrice().doubleValue()));
            }

            if (StringUtil.isNotEmpty(temp.getOldPrice())) {
                saleData.setOldPrice(temp.getOldPrice());
                saleData.setDefaultPrice(StringUtil.doubleValueOf(temp.getOldPrice()));
            }

            saleData.setClothingInfoDTOS(saleOrderClothingInfoDTOS);
            // Keyed by clothing id, so a repeated id replaces the earlier entry. The LinkedHashMap
            // keeps that entry's original position.
            mSelectGoods.put(temp.getClothingId(), saleData);
        }

        // Appends to the existing list rather than replacing it.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        if (StringUtil.isNotEmpty(data.getPurchaseDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(data.getPurchaseDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }


        mEdtRemark.setText(data.getRemark());
        // The amount is shown without a sign. Both -120.5 and 120.5 display as 120.5.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(data.getRealAmount() * -1))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(data.getAccountBalance())));

        // The adapter gets its own row objects, separate from the list inside mCurrentShopPay.
        if (data.getPayDTOList() != null && data.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> saleOrderPayDTOList = data.getPayDTOList();

            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            for (SaleOrderPayDTO temp : saleOrderPayDTOList) {
                SaleOrderShopPayDTO data1 = new SaleOrderShopPayDTO();
                data1.setPayName(temp.getPayName());
                data1.setMoney(temp.getPayAmount());
                data1.setShopPayId(temp.getShopPayId());
                list.add(data1);
            }
            mOrderPaymentAdapter.setNewData(list);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            // mRbYf was checked in the payment block above, so this branch is the one taken when
            // payments exist.
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }

            // The remark row and its divider appear only when a payment remark exists. This
            // overrides the divider hiding just above.
            if (StringUtil.isNotEmpty(data.getPayRemark())) {
                tv_mark.setText(data.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(data.getDebtReason()) || data.getNotPay() == 1) {
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(data.getDebtReason());
        }

        // Images are appended to mImgBeanList, not swapped in.
        if (data.getImageDTOList() != null) {
            for (SaleOrderImageDTO temp : data.getImageDTOList()) {
                ImgBean saleMultiImgBean = new ImgBean();
                saleMultiImgBean.setIndex(temp.getImageIndex());
                saleMultiImgBean.setNetUrl(temp.getImageUrl());
                saleMultiImgBean.setShow_arrow(true);
                saleMultiImgBean.setOssKey(temp.getOssKey());
                saleMultiImgBean.setOssBucket(temp.getOssBucket());
                mImgBeanList.add(saleMultiImgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }
        mSaleCacheData.setSupplyPageDTO(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        // Pay status is 0 for unpaid and 1 for paid. If neither radio is checked, the cached value
        // is left unchanged.
        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }

        if (rbSelect.isChecked()) {
            mSaleCacheData.setInStatus(1);
        } else if (rbUnselect.isChecked()) {
            mSaleCacheData.setInStatus(0);
        }

        // A remark bean is stored only when there are images or a remark. The text is read back
        // from the field set above.
        if ((mImgBeanList != null && mImgBeanList.size() > 0) || StringUtil.isNotEmpty(data.getRemark())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(1);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            remarkBean.setImgList(mImgBeanList);
            mSaleCacheData.setRemarkBean(remarkBean);
        }

        // Runs after every cache field is set, so the saved JSON holds the complete copied order.
        SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
        setChooseGoodsVH();

        // isNetData is set after the cache write and before updateAll runs.
        isNetData = true;
        updateAll();
    }


}
