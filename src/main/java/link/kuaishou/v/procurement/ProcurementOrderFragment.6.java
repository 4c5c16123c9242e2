package link.kuaishou.v.procurement;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {

    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private int mSaleNum;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private TextView mTvCurrentPrice;
    private TextView mDebtReasonTv;
    private TextView mTv_x_num_label;
    private TextView mTv_x_num;
    private TextView mTv_t_num;
    private TextView mTvChangePay;
    private View mRlGoodsSum;
    private ShopPayShopNameDTO mCurrentShopPay;

    private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;

    private boolean hasChange = false;
    private SaleCacheData mSaleCacheData;
    private SupplyPageDTO mCurrentCustomerItem;
    private boolean isNetData;
    private LinearLayout linearLayout;
    private boolean mIsEditor = false;
    private ExtraEvent mExtraEvent;
    private TextView tvPaymentHint;
    private View footView;
    private TextView tv_mark;
    int allNum = 0;
    Double allPrice = 0.0;

    @Override
    public void updateAll() {
        // Snapshot of the previous totals, taken before the reset. The check near the end compares
        // against it to tell whether the order amount actually moved.
        int tempSaleNum = allNum;
        double tempSalePrice = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0.0;
        // A non-empty other_price overrides the base price for that SKU. For example, count 3 at
        // price 10 plus count 2 with other_price "12.5" gives allNum 5 and allPrice 30 + 25 = 55.
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            for (Sku selectSku : selectGoodItem.getSkuList()) {
                allNum += selectSku.getCount();
                if (StringUtil.isNotEmpty(selectSku.getOther_price())) {
                    allPrice += StringUtil.doubleValueOf(selectSku.getOther_price()) * selectSku.getCount();
                } else {
                    allPrice += selectSku.getPrice() * selectSku.getCount();
                }
            }
        }

        mSaleNum = allNum;
        if (mSaleNum <= 0) {
            mRlGoodsSum.setVisibility(View.GONE);
        } else {
            mRlGoodsSum.setVisibility(View.VISIBLE);

        }
        // The returned-goods line is always shown as zero here.
        mTv_t_num.setText("0" + "   " + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));
        mTv_x_num_label.setText("合计：" + allNum);
        // This goods-only subtotal is written before the extra amount is added below. It therefore
        // never includes mExtraEvent, while mTvAllPirce and mTvCurrentPrice do.
        mTv_x_num.setText("   " + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
        allNum = allNum - 0;
        allPrice = allPrice - 0;


        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();
        }


        mTvAllNum.setText(allNum + "件");
        // allPrice is rounded before it is stored. The next call's tempSalePrice is then this
        // rounded, extra-inclusive value, so the change comparison works on like-for-like amounts.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice));

        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        // A negative total is treated as a refund. The radio labels, the hint, the colour and the
        // payment adapter's setTui flag all switch to refund wording together.
        if (allPrice < 0) {
            mRbWf.setText("未退");
            mRbYf.setText("已退");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            mRbWf.setText("未付");
            mRbYf.setText("已付");
            mDebtReasonTv.setHint("未付原因（非必填）");
            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);

            mOrderPaymentAdapter.notifyDataSetChanged();
        } else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }

        }

        getUnPay();
        // A changed total invalidates the payment entered so far
        if (!isNetData && !mIsEditor && (allNum != tempSaleNum || allPrice != tempSalePrice) && mCurrentShopPay != null) {
            // The cleared payment has to be persisted below as well. Otherwise a reloaded draft
            // would bring back the stale payment.
            mCurrentShopPay = null;
            if (null != mOrderPaymentAdapter) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);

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
                SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
            }


        }

        // isNetData suppresses the payment reset for one recompute only.
        isNetData = false;
    }


    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean isVoice, boolean isCloseCamera) {
        SaleOrderClothingDTO bean = dto;
        // A voice scan of a clothing item that is already selected adds one piece in place,
        // without opening the selection page. For objectType 2 this happens even when the SKU is
        // new to the item.
        if (isVoice && mSelectGoods != null && mSelectGoods.containsKey(dto.getClothingId())) {


            if (dto.getObjectType() == 2) {

                hasChange = true;
                String colorName = "";
                String sizeName = "";
                // isExit becomes true on a SKU match and false on each mismatch. It is false after
                // the loop only when no SKU matched. An empty SKU list leaves it true, so nothing
                // is added.
                boolean isExit = true;

                for (int i = 0; i < mSelectGoodItemList.size(); i++) {
                    SelectGoodItem selectGoodItem = mSelectGoodItemList.get(i);
                    if (selectGoodItem.getId().equals(dto.getClothingId())) {
                        List<Sku> skuList = selectGoodItem.getSkuList();
                        for (int j = 0; j < skuList.size(); j++) {
                            Sku sku = skuList.get(j);
                            if (sku.getSkuId().equals(dto.getSkuId())) {
                                colorName = sku.getColorName();
                                sizeName = sku.getSizeName();

                                sku.setCount(sku.getCount() + 1);
                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);


                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                                isExit = true;
                                break;
                            } else {
                                isExit = false;
                            }
                        }
                        if (!isExit&&skuList.size() > 0) {
                            Sku skup = skuList.get(0);
                            Sku sku = new Sku();
                            // A SKU new to the item takes its price and other_price from the
                            // item's first SKU.
                            sku.setCount(1).setSkuId(dto.getSkuId()).setSelect(true).setSelectNum(1).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()).setOther_price(skup.getOther_price()).setPrice(skup.getPrice());
                            sku.setSelectPackNum(selectGoodItem.getSelectPackNum());

                            colorName = dto.getColorName();
                            sizeName = dto.getSizeName();

                            skuList.add(sku);

                            mSelectGoods.get(dto.getClothingId()).setSelectNum(mSelectGoods.get(dto.getClothingId()).getSelectNum() + 1);


                            // updateOtherPrice only touches sizes whose skuId already exists in
                            // the clothing info tree. In editor mode the colour or size entry is
                            // added first, so the new count reaches those totals.
                            if (mIsEditor) {
                                List<SaleOrderClothingInfoDTO> clothingInfoList = mSelectGoods.get(dto.getClothingId()).getClothingInfoDTOS();
                                boolean isEx = false;
                                for (SaleOrderClothingInfoDTO item : clothingInfoList) {
                                    if (item.getColorId().equals(sku.getColorId())) {
                                        boolean isSize = false;
                                        for (ClothingChooseSizeDTO sizeDTO : item.getSizeList()) {
                                            if (sizeDTO.getSizeId().equals(sku.getSizeId())) {
                                                isSize = true;
                                                break;
                                            }
                                        }
                                        if (!isSize) {
                                            ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                            clothingChooseSizeDTO.setSkuId(sku.getSkuId());
                                            clothingChooseSizeDTO.setSizeName(sku.getSizeName());
                                            clothingChooseSizeDTO.setSizeId(sku.getSizeId());
                                            item.getSizeList().add(clothingChooseSizeDTO);
                                        }
                                        isEx = true;

                                        break;
                                    }
                                }
                                if (!isEx) {
                                    SaleOrderClothingInfoDTO info = new SaleOrderClothingInfoDTO();
                                    info.setColorName(sku.getColorName());
                                    info.setSelect(true);
                                    info.setColorId(sku.getColorId());
                                    List<ClothingChooseSizeDTO> sizes = new ArrayList<>();
                                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                    clothingChooseSizeDTO.setSkuId(sku.getSkuId());
                                    clothingChooseSizeDTO.setSizeName(sku.getSizeName());
                                    clothingChooseSizeDTO.setSizeId(sku.getSizeId());
                                    sizes.add(clothingChooseSizeDTO);
                                    info.setSizeList(sizes);
                                    clothingInfoList.add(info);
                                }
                            }
                            updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                            changeXj(selectGoodItem);
                            mOrderSelectGoodAdapter.notifyItemChanged(i);


                            if (mSaleCacheData != null) {
                                mSaleCacheData.setSaleMap(mSelectGoods);
                                SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
                            }
                            updateAll();
                        }
                        // Only the first item with a matching id is updated.
                        break;
                    }
                }
                // Tips are sent even if no SKU was changed. In that case the colour and size names
                // are empty.
                if (isCloseCamera) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));

                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));

                } else if (isVoice) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                }
                return;

            }
            // For other object types, an existing item opens the selection page with the stored
            // DTO rather than the scanned one.
            bean = mSelectGoods.get(dto.getClothingId());


        } else {
            if (isVoice) {
                // A single-SKU scan of an item not yet selected is fetched through the presenter.
                // The supplier id is empty when no supplier is chosen.
                if (dto.getObjectType() == 2) {
                    mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setOtherSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : "").setClothingId(dto.getClothingId()), Sku.create().setSkuId(dto.getSkuId()).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()), isCloseCamera);

                    return;
                }
            }
        }
        if (isCloseCamera) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO itemEntity = new ClothingInfoPageDTO();
        itemEntity.setClothingId(bean.getClothingId());
        itemEntity.setClothingNo(bean.getClothingNo());
        itemEntity.setClothingName(bean.getClothingName());
        itemEntity.setImageUrl(bean.getImageUrl());

        jumpToSelectTypeFragment(itemEntity, bean, isCloseCamera);
    }

    /**
     * Recomputes one item's subtotal and piece count with the same other_price-over-price rule
     * that updateAll uses.
     */
    private void changeXj(SelectGoodItem selectGoodItem1) {
        double select = 0;
        int num = 0;
        for (Sku sku1 : selectGoodItem1.getSkuList()) {
            num += sku1.getCount();
            if (StringUtil.isNotEmpty(sku1.getOther_price())) {
                select += StringUtil.doubleValueOf(sku1.getOther_price()) * sku1.getCount();

            } else {
                select += (sku1.getPrice() * sku1.getCount());
            }
        }

        selectGoodItem1.setAllPrice(select);
        selectGoodItem1.setNum(num);
    }


    @Override
    public void showStyleGoods(String clent_code) {
        // The code must be a key of mSelectGoods. Otherwise the DTO passed on is null and
        // getGoodsDataSuccess dereferences it.
        getGoodsDataSuccess(mSelectGoods.get(clent_code), false, false);
    }


    @Override
    public void addDataSuccess(String mId) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        hasChange = false;
        MineItemTest purchaseOrderDetailFragment = new MineItemTest();

        purchaseOrderDetailFragment.setName("采购单详情");

        Bundle bdl = new Bundle();
        bdl.putString("comm_data", mId);

        purchaseOrderDetailFragment.setBundle(bdl);
        AppHolder.getEventBus().onNext(purchaseOrderDetailFragment);
        // The draft cache is emptied only after the order has been saved.
        SPUtil.saveString("cg_cache", "");
        onBackPressed();

    }


    /**
     * 更新商品
     */
    @Override
    public void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku) {

        Map<String, SaleOrderClothingDTO> saleOrderClothingDTOList = new LinkedHashMap<>();
        // From here on the live mSelectGoods map is mutated, not a separate map. clothingId must
        // be present, since get returns null otherwise and the loop throws.
        saleOrderClothingDTOList = mSelectGoods;

        SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = null;
        for (SaleOrderClothingInfoDTO item : saleOrderClothingDTOList.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO size : item.getSizeList()) {
                if (skuId.equals(size.getSkuId())) {
                    saleOrderClothingInfoDTO = item;
                    size.setOther_price(otherPrice);
                    // The delta must be taken before size.setSelectNum overwrites the old count.
                    // For example, a size holding 2 whose SKU is now 3 adds 1 to both the colour
                    // and the clothing totals, then stores 3.
                    int addn = sku.getCount() - size.getSelectNum();
                    saleOrderClothingDTOList.get(clothingId).setAllSelectNum(saleOrderClothingDTOList.get(clothingId).getAllSelectNum() + addn);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() + addn);
                    size.setSelectNum(sku.getCount());
                    // This break leaves only the size loop. Other colours are still scanned.
                    break;
                }
            }

        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(saleOrderClothingDTOList);
            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    /**
     * 删除商品信息,同时减去
     */
    @Override
    public void deleteItem(Sku sku, String clothingId, boolean isRemoveAll) {
        Map<String, SaleOrderClothingDTO> saleOrderClothingDTOList = new LinkedHashMap<>();
        saleOrderClothingDTOList = mSelectGoods;

        SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = null;
        // As in updateOtherPrice, clothingId must be a key of mSelectGoods.
        for (SaleOrderClothingInfoDTO item : saleOrderClothingDTOList.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO size : item.getSizeList()) {
                if (sku.getSkuId().equals(size.getSkuId())) {
                    saleOrderClothingInfoDTO = item;
                    // The SKU's whole count is subtracted from the colour and clothing totals, not
                    // just one piece.
                    size.setSelectNum(0);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() - sku.getCount());
                    saleOrderClothingDTOList.get(clothingId).setAllSelectNum(saleOrderClothingDTOList.get(clothingId).getAllSelectNum() - sku.getCount());
                    // With isRemoveAll, the whole clothing entry leaves mSelectGoods, and the
                    // cache saved below no longer contains it.
                    if (isRemoveAll) {
                        saleOrderClothingInfoDTO.setSelectNum(0);
                        saleOrderClothingInfoDTO.setSelect(false);
                        saleOrderClothingDTOList.remove(clothingId);
                    }
                    break;
                }
            }

        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(saleOrderClothingDTOList);
            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }


    @Override
    public List<SelectGoodItem> getSelectData() {
        // This returns the live list that updateAll sums, so changes a caller makes to it show up
        // in the next totals.
        return mSelectGoodItemList;
    }

    private void getUnPay() {
        xUnPay();
    }


}
