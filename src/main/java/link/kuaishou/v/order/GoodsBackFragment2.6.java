package link.kuaishou.v.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    private RadioButton mRbWf;
    private RadioButton mRbYf;

    private TextView mTvChangePay;

    private GoodsBackAdapter mOrderSelectGoodAdapter;

    private TextView tvPaymentHint;

    private View footView;
    private View footView2;
    private View footView1;
    private TextView tvUnPayName, tvName, tvUnpay, tvUnpay2, tvUnpayName, tvUnpay1;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;

    /**
     * Holds one row per selected clothing, in adapter order.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    //  这个Map的key是clothingId
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();

    private String mCateId;

    private OrderPaymentAdapter mOrderPaymentAdapter;

    private TextView tv_mark;
    private LinearLayout linearLayout;
    private View fullLine;

    private CustomerItem mCurrentCustomerItem;

    private ShopPayShopNameDTO mCurrentShopPay;

    boolean hasChange;

    /**
     * The order total used by getUnPay; changeXj does not write it.
     */
    Double allPrice = 0.0;

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO goodsData, boolean isUse, boolean isFromCapture) {
        String colorName = "";
        String sizeName = "";

        // 如果勾选了，并且需要将数据更新到列表上面去
        if (isUse && mSelectGoods != null && mSelectGoods.containsKey(goodsData.getClothingId())) {
            if (goodsData.getObjectType() == 2) {
                int finalIndex = 0;
                int k = 0;
                // k counts positions in mSelectGoodItemList and is passed to notifyItemChanged, so
                // this list's order must match the adapter's rows.
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    if (selectGoodItem.getId().equals(goodsData.getClothingId())) {

                        List<Sku> skuList = selectGoodItem.getSkuList();

                        boolean isFound = false;
                        for (Sku sku : skuList) {
                            if (sku.getSkuId().equals(goodsData.getSkuId())) {
                                finalIndex = k;
                                int i = sku.getCount();
                                sku.setCount(i + 1);
                                colorName = sku.getColorName();
                                sizeName = sku.getSizeName();
                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(finalIndex);
                                updateAll();
                                isFound = true;
                                break;
                            }
                        }
                        //  如果是这个中选中的商品规格下面没有这个尺寸，那么这里就需要添加到下面
                        if (!isFound && skuList.size() > 0) {
                            Sku sku = skuList.get(0);

                            Sku sku1 = new Sku();
                            sku1.setCount(1).setSkuId(goodsData.getSkuId()).setSelect(true).setSelectNum(1).setColorId(goodsData.getColorId()).setColorName(goodsData.getColorName())
                                    .setSizeId(goodsData.getSizeId()).setSizeName(goodsData.getSizeName()).setOther_price(sku.getOther_price()).setPrice(sku.getPrice());

                            sku1.setSelectPackNum(selectGoodItem.getSelectPackNum());
                            colorName = goodsData.getColorName();
                            sizeName = goodsData.getSizeName();
                            skuList.add(sku1);
                            mSelectGoods.get(goodsData.getClothingId()).setSelectNum(mSelectGoods.get(goodsData.getClothingId()).getSelectNum() + 1);


                            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = mSelectGoods.get(goodsData.getClothingId()).getClothingInfoDTOS();

                            boolean colorIsChange = false;

                            // Copy the new sku into the selected clothing's color/size tree. If a
                            // color entry has the same colorId, reuse it and add the size only
                            // when it is missing. Otherwise add a new selected color that holds
                            // just this size.
                            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                                if (clothingInfoDTO.getColorId().equals(sku1.getColorId())) {
                                    boolean sizeIsChange1 = false;
                                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : clothingInfoDTO.getSizeList()) {
                                        if (clothingChooseSizeDTO.getSizeId().equals(sku1.getSizeId())) {
                                            sizeIsChange1 = true;
                                            break;
                                        }
                                    }
                                    if (!sizeIsChange1) {
                                        ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                        clothingChooseSizeDTO.setSkuId(sku1.getSkuId());
                                        clothingChooseSizeDTO.setSizeName(sku1.getSizeName());
                                        clothingChooseSizeDTO.setSizeId(sku1.getSizeId());
                                        clothingInfoDTO.getSizeList().add(clothingChooseSizeDTO);
                                    }
                                    colorIsChange = true;
                                    break;
                                }
                            }
                            if (!colorIsChange) {
                                SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();
                                saleOrderClothingInfoDTO.setColorName(sku1.getColorName());
                                saleOrderClothingInfoDTO.setSelect(true);
                                saleOrderClothingInfoDTO.setColorId(sku1.getColorId());
                                List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                                ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                clothingChooseSizeDTO.setSkuId(sku1.getSkuId());
                                clothingChooseSizeDTO.setSizeName(sku1.getSizeName());
                                clothingChooseSizeDTO.setSizeId(sku1.getSizeId());
                                sizeList.add(clothingChooseSizeDTO);
                                saleOrderClothingInfoDTO.setSizeList(sizeList);
                                clothingInfoDTOS.add(saleOrderClothingInfoDTO);
                            }
                            // This call must come after the size entry is added to the color/size
                            // tree above, because updateOtherPrice finds the entry by skuId; a sku
                            // without an entry leaves every total unchanged.
                            updateOtherPrice(sku1.getSkuId(), selectGoodItem.getId(), sku1.getOther_price(), sku1);
                            changeXj(selectGoodItem);
                            mOrderSelectGoodAdapter.notifyItemChanged(k);
                            updateAll();
                        }
                        // Only the first item with this clothingId is updated.
                        break;
                    }
                    k++;
                }
                // isUse is always true inside this branch, so a call that is not from capture
                // always posts the tip. A capture call also tells the capture screen to reload.
                if (isFromCapture) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));

                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsData.getClothingNo() + "，" + goodsData.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));

                } else if (isUse) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsData.getClothingNo() + "，" + goodsData.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));

                }
                // Returning here means an in-place add never opens the selection page.
                return;
            } else {
                // The selection page gets the stored DTO, with its current selections, instead of
                // the incoming one.
                goodsData = mSelectGoods.get(goodsData.getClothingId());
            }
        }
        else if (isUse && goodsData.getObjectType() == 2) {
            // No page opens on this path. The clothing is fetched with the scanned sku attached,
            // and the capture flag is passed along.
            mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId).setCsrCustomerId(mCurrentCustomerItem == null ? colorName : mCurrentCustomerItem.getCsrCustomerId()).setClothingId(goodsData.getClothingId()), Sku.create().setSkuId(goodsData.getSkuId()).setColorId(goodsData.getColorId()).setColorName(goodsData.getColorName()).setSizeId(goodsData.getSizeId()).setSizeName(goodsData.getSizeName()), isFromCapture);
            return;


        }
        // Only calls that reach the selection page tell the capture screen to finish; in-place
        // adds above ask it to reload instead.
        if (isFromCapture) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }
        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(goodsData.getClothingId());
        clothingInfoPageDTO.setClothingNo(goodsData.getClothingNo());
        clothingInfoPageDTO.setClothingName(goodsData.getClothingName());
        clothingInfoPageDTO.setImageUrl(goodsData.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoPageDTO, goodsData, isFromCapture);

    }

    /**
     * Recomputes an item's piece count and subtotal from all of its skus. A non-empty other price
     * takes the place of the price: 3 pieces at other price "12.5" give 37.5, and 3 pieces at
     * price 10 with no other price give 30. The local allPrice hides the field, which is not
     * written here.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        int number = 0;
        double allPrice = 0;
        List<Sku> skuList = selectGoodItem.getSkuList();
        for (Sku sku : skuList) {
            number += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                allPrice += sku.getPrice() * sku.getCount();
            }
        }
        selectGoodItem.setAllPrice(allPrice);
        selectGoodItem.setNum(number);
    }

    @Override
    public void showStyleGoods(String colorId) {
        // With isUse false, both update branches are skipped and the stored goods go straight to
        // the selection page.
        getGoodsDataSuccess(mSelectGoods.get(colorId), false, false);
    }

    @Override
    public void addDataSuccess(String id) {
        hideWaitDialog();
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        jumpToDetailFragment(id);
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
    }

    @Override
    public void updateOtherPrice(String skuId, String clothingId, String price, Sku sku) {
        // Any per-sku change marks the order as edited; addDataSuccess clears the flag.
        hasChange = true;
        for (SaleOrderClothingInfoDTO e : mSelectGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : e.getSizeList()) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(price);
                    // Only the change since the last update is added to the color and clothing
                    // totals, so calling this again for the same sku never counts pieces twice.
                    // Example: the entry records 2 and the sku now has 3, so both totals go up by
                    // 1 and the entry becomes 3.
                    int num = sku.getCount() - clothingChooseSizeDTO.getSelectNum();
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum() + num);
                    e.setSelectNum(e.getSelectNum() + num);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    break;
                }
            }
        }
    }

    @Override
    public void deleteItem(Sku sku, String clothingId, boolean isDeleteAllColor) {
        // Sets the size entry to 0 and subtracts the sku's pieces from the color and clothing
        // totals. With isDeleteAllColor, the color is also cleared and the clothing is removed
        // from mSelectGoods, so getGoodsDataSuccess no longer treats it as selected.
        for (SaleOrderClothingInfoDTO e : mSelectGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : e.getSizeList()) {
                if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    e.setSelectNum(e.getSelectNum() - sku.getCount());
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum() - sku.getCount());
                    if (isDeleteAllColor) {
                        e.setSelectNum(0);
                        e.setSelect(false);
                        mSelectGoods.remove(clothingId);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        // Returns the live list, so a caller's changes become this fragment's state.
        return mSelectGoodItemList;
    }


    private void getUnPay() {
        // Footers are removed and added again on every call. Each footer view is inflated once and
        // reused, so repeated calls never stack duplicates.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if(mCurrentShopPay!=null&&mCurrentShopPay.getSaleOrderShopPayDTOS()!=null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS2 = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double xj = 0.0;
            // Only payments with a money value are summed and counted. A null entry adds nothing
            // to xj and does not count toward the check below.
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleOrderShopPayDTOS2) {
                if (saleOrderShopPayDTO.getMoney() != null) {
                    xj += saleOrderShopPayDTO.getMoney();
                    saleOrderShopPayDTOS.add(saleOrderShopPayDTO);
                }
            }
            // The refund total footer appears only when more than one payment has money.
            if (saleOrderShopPayDTOS.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    tvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                tvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    tvUnpayName = footView1.findViewById(R.id.order_unpay_name);

                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                tvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            // The last footer shows what is left after payments. For balance type 2 with balance
            // 100, allPrice 50, mljr 10 and xj 120: 100 + 50 - 10 = 140 is more than 120, so 20 is
            // shown as remaining balance. With xj 150 it would show 10 as remaining debt.
            if (mCurrentCustomerItem != null) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() > xj) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() - xj));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(xj - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // For other balance types the balance is added on the payment side: balance +
                    // xj is compared with allPrice - mljr, and the two labels swap places.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + xj > allPrice - mCurrentShopPay.getMljr()) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + xj - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - xj));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // With no customer, the comparison uses only allPrice, mljr and xj.
                if (allPrice - mCurrentShopPay.getMljr() > xj) {
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - xj));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(xj - allPrice + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else
        {
            // With no shop payments, clear the payment rows and the mark text, then hide
            // linearLayout and fullLine.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // The remaining footer appears only when mRbWf is checked; otherwise only the payment
            // hint is shown.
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
                    // Type 2 adds allPrice to the balance. Other types show the difference,
                    // labeled as debt when the balance is larger.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > allPrice) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            }else
                {
                    tvPaymentHint.setVisibility(View.VISIBLE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            fullLine.setVisibility(View.GONE);

        }
    }


}
