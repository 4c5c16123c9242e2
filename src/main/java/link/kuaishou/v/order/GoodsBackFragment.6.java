package link.kuaishou.v.order;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Screen for goods being returned. It keeps each chosen style in two forms, the adapter rows in
 * mSelectGoodItemList and the per-size DTOs in mSelectGoods, and saves the DTO map to
 * "order_back_cache" after each change.
 */
public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    private String mCateId;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * Keyed by clothing id. LinkedHashMap keeps styles in the order they were first chosen, so the
     * cached map keeps that order too.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private SaleCacheData mSaleCacheData;
    private CustomerItem mCurrentCustomerItem;

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO clothingInfoDTO, boolean reload, boolean isCapture) {
        if (reload && mSelectGoods != null && mSelectGoods.containsKey(clothingInfoDTO.getClothingId())) {
            SaleOrderClothingDTO clothingSelectDTO = null;
            // objectType 2 results carry one sku id, color and size, so one piece can be added
            // directly without asking for sizes.
            if (clothingInfoDTO.getObjectType() == 2) {
                String color = "";
                String size = "";

                // Counts only the rows before the match, so index ends as that row's position for
                // notifyItemChanged.
                int index = 0;
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    if (selectGoodItem.getId().equals(clothingInfoDTO.getClothingId())) {
                        boolean find = false;
                        for (Sku sku : selectGoodItem.getSkuList()){
                            if (sku.getSkuId().equals(clothingInfoDTO.getSkuId())) {
                                find = true;

                                color = sku.getColorName();
                                size = sku.getSizeName();

                                // Bump the row first. updateOtherPrice then moves the DTO counts
                                // by the difference. For example, a count going from 3 to 4
                                // against a stored selectNum of 3 adds 1 to allSelectNum.
                                sku.setCount(sku.getCount() + 1);

                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);

                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(index);

                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("order_back_cache",
                                            JsonUtil.toJson(mSaleCacheData));
                                }

                                updateAll();
                                break;
                            }
                        }

                        // The scanned color and size are not yet in this row, so a new sku with
                        // one piece is added to it.
                        if (!find) {
                            List<Sku> skuList = selectGoodItem.getSkuList();
                            if (skuList.size() > 0) {
                                Sku sku0 = skuList.get(0);
                                Sku sku = new Sku();
                                // A new sku takes its prices from the row's first sku, so an empty
                                // row adds nothing here.
                                sku.setCount(1).setSkuId(clothingInfoDTO.getSkuId())
                                        .setSelect(true).setSelectNum(1)
                                        .setColorId(clothingInfoDTO.getColorId())
                                        .setColorName(clothingInfoDTO.getColorName())
                                        .setSizeId(clothingInfoDTO.getSizeId())
                                        .setSizeName(clothingInfoDTO.getSizeName())
                                        .setOther_price(sku0.getOther_price())
                                        .setPrice(sku0.getPrice());
                                sku.setSelectPackNum(selectGoodItem.getSelectPackNum());

                                color = clothingInfoDTO.getColorName();
                                size = clothingInfoDTO.getSizeName();

                                skuList.add(sku);

                                // selectNum goes up once per newly added sku. Piece totals go
                                // through updateOtherPrice instead.
                                mSelectGoods.get(clothingInfoDTO.getClothingId()).setSelectNum(mSelectGoods.get(clothingInfoDTO.getClothingId()).getSelectNum() + 1);

                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);

                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(index);

                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("order_back_cache",
                                            JsonUtil.toJson(mSaleCacheData));
                                }

                                updateAll();
                            }
                        }
                        break;
                    } else {
                        index++;
                    }
                }
                // A capture asks for the next scan with reload set. A plain reload only shows the
                // tip.
                if (isCapture) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingInfoDTO.getClothingNo() + "，" + clothingInfoDTO.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                } else   if (reload) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingInfoDTO.getClothingNo() + "，" + clothingInfoDTO.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                }
            } else {
                // Results other than objectType 2 have no single sku, so the stored style opens
                // its size page instead.
                clothingSelectDTO = mSelectGoods.get(clothingInfoDTO.getClothingId());

                if (isCapture) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
                }

                ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                clothingInfoPageDTO.setClothingId(clothingSelectDTO.getClothingId());
                clothingInfoPageDTO.setClothingNo(clothingSelectDTO.getClothingNo());
                clothingInfoPageDTO.setClothingName(clothingSelectDTO.getClothingName());
                clothingInfoPageDTO.setImageUrl(clothingSelectDTO.getImageUrl());

                jumpToSelectTypeFragment(clothingInfoPageDTO, clothingSelectDTO, isCapture);
            }
        } else if (reload && clothingInfoDTO.getObjectType() == 2) {
            // 按款式id查询单品信息
            mIAddSaleOrderPresenter.getClothingSingle(
                    ClothingInfoSingleForm.create().setCategoryId(mCateId)
                            .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                            .setClothingId(clothingInfoDTO.getClothingId()),
                    Sku.create().setSkuId(clothingInfoDTO.getSkuId())
                            .setColorId(clothingInfoDTO.getColorId())
                            .setColorName(clothingInfoDTO.getColorName())
                            .setSizeId(clothingInfoDTO.getSizeId())
                            .setSizeName(clothingInfoDTO.getSizeName()), isCapture);
        } else {
            // A capture is finished here because the size page takes over.
            if (isCapture) {
                AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
            }

            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setClothingId(clothingInfoDTO.getClothingId());
            clothingInfoPageDTO.setClothingNo(clothingInfoDTO.getClothingNo());
            clothingInfoPageDTO.setClothingName(clothingInfoDTO.getClothingName());
            clothingInfoPageDTO.setImageUrl(clothingInfoDTO.getImageUrl());

            jumpToSelectTypeFragment(clothingInfoPageDTO, clothingInfoDTO, isCapture);
        }
    }

    /**
     * Row subtotal. A non-empty other_price replaces price for that sku. For example, 2 pieces at
     * other_price "15" plus 1 piece at price 20 with no other_price gives num 3 and allPrice 50.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        int num = 0;
        double otherPrice = 0;
        for (Sku sku : selectGoodItem.getSkuList()) {
            num += sku.getCount();

            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                otherPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                otherPrice += sku.getPrice() * sku.getCount();
            }
        }
        selectGoodItem.setAllPrice((otherPrice));
        selectGoodItem.setNum(num);
    }

    @Override
    public void showStyleGoods(String clothingId) {
        // reload is false, so this always takes the last branch and opens the size page for the
        // stored style.
        getGoodsDataSuccess(mSelectGoods.get(clothingId), false, false);
    }

    @Override
    public void addDataSuccess(String orderId) {
        // Listeners are told to refresh and clear before local data is cleared and the order
        // detail is opened.
        hideWaitDialog();
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(0));
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        clearData();

        jumpToDetailFragment(orderId);
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
    }

    @Override
    public void updateOtherPrice(String skuId, String styleId, String otherPrice, Sku sku) {
        // styleId must be a key of mSelectGoods. The break only ends the size loop, so every
        // chooseInfo is still checked.
        for (SaleOrderClothingInfoDTO chooseInfo : mSelectGoods.get(styleId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseInfo.getSizeList()) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(otherPrice);

                    // The difference between the new and stored counts keeps allSelectNum and the
                    // chooseInfo total consistent whether the count went up or down.
                    int selectNum = sku.getCount() - clothingChooseSizeDTO.getSelectNum();
                    mSelectGoods.get(styleId).setAllSelectNum(mSelectGoods.get(styleId).getAllSelectNum() + selectNum);
                    chooseInfo.setSelectNum(chooseInfo.getSelectNum() + selectNum);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    break;
                }
            }
        }

        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("order_back_cache",
                    JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteItem(Sku sku, String styleId, boolean delete) {
        // Counts drop by the sku's whole count. With delete set, the whole style leaves the map
        // after its totals are adjusted.
        for (SaleOrderClothingInfoDTO chooseInfo : mSelectGoods.get(styleId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseInfo.getSizeList()) {
                if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    chooseInfo.setSelectNum(chooseInfo.getSelectNum() - sku.getCount());
                    mSelectGoods.get(styleId).setAllSelectNum(mSelectGoods.get(styleId).getAllSelectNum() - sku.getCount());
                    if (delete) {
                        chooseInfo.setSelectNum(0);
                        chooseInfo.setSelect(false);
                        mSelectGoods.remove(styleId);
                    }
                    break;
                }
            }
        }

        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("order_back_cache",
                    JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        return mSelectGoodItemList;
    }
}
