package link.kuaishou.v.order;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private boolean mIsHuiju;
    private boolean mPreRoundSale;
    private boolean mFromDetail;
    private boolean mCheckPrint;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    /**
     * Keyed by clothing id; LinkedHashMap keeps the order in which goods were picked.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    /**
     * Keyed by order id, then by clothing id.
     */
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private RadioButton mRbHuiju;

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO mSaleOrderClothingDTO, boolean isAllSku, boolean isBackOrdered, boolean isCapture) {
        // 判断是否已经选择了该商品, 如果选择了，直接拉起修改页
        if (isBackOrdered) {
            if (isAllSku && mSelectGoodsBack != null && mSelectGoodsBack.containsKey(mSaleOrderClothingDTO.getClothingId())) {
                mSaleOrderClothingDTO = mSelectGoodsBack.get(mSaleOrderClothingDTO.getClothingId());
            }
        } else if (isAllSku && mSelectGoods != null && mSelectGoods.containsKey(mSaleOrderClothingDTO.getClothingId())) {

            // 扫码进来还不一样, 直接加入列表
            if (mSaleOrderClothingDTO.getObjectType() == 2) {
                boolean skuSuccess = false;
                // Starts at -1 and is raised at the top of each pass, so it equals the list
                // position of the current item. notifyItemChanged relies on the adapter rows
                // following mSelectGoodItemList order.
                int index = -1;
                String colorName = "";
                String sizeName = "";
                for (SelectGoodItem item : mSelectGoodItemList) {
                    index++;
                    if (item.getId().equals(mSaleOrderClothingDTO.getClothingId())) {
                        // 判断是不是选过
                        List<Sku> mSkuList = item.getSkuList();
                        for (Sku sku : mSkuList) {
                            if (sku.getSkuId().equals(mSaleOrderClothingDTO.getSkuId())) {
                                sku.setCount(sku.getCount() + 1);
                                colorName = sku.getColorName();
                                sizeName = sku.getSizeName();

                                skuSuccess = true;
                                // Passes false for back-ordered, so this only syncs mSelectGoods,
                                // and only when the item's orderId is empty.
                                updateOtherPrice(sku.getSkuId(), item.getId(), sku.getOther_price(), sku, false, item.getOrderId());
                                changeXj(item);
                                this.mOrderSelectGoodAdapter.notifyItemChanged(index);
                                updateAll();
                                break;
                            }
                        }

                        // 如果没有选中过，那么直接向该条目添加一个sku
                        if (!skuSuccess) {
                            // The new SKU takes price and other_price from the item's first SKU.
                            // With an empty SKU list nothing is added, but the tip below is still
                            // sent with an empty colour and size.
                            if (mSkuList.size() > 0) {
                                Sku sku = mSkuList.get(0);
                                String skuId = mSaleOrderClothingDTO.getSkuId();
                                String colorId = mSaleOrderClothingDTO.getColorId();
                                String colorName1 = mSaleOrderClothingDTO.getColorName();
                                String sizeId = mSaleOrderClothingDTO.getSizeId();
                                String sizeName1 = mSaleOrderClothingDTO.getSizeName();
                                Double price = sku.getPrice();
                                String other_price = sku.getOther_price();

                                Sku target = new Sku();
                                target.setCount(1).setSkuId(skuId).setSelect(true).setSelectNum(1)
                                        .setColorId(colorId).setColorName(colorName1)
                                        .setSizeId(sizeId).setSizeName(sizeName1)
                                        .setOther_price(other_price).setPrice(price);

                                // The new SKU inherits the item's pack number.
                                target.setSelectPackNum(item.getSelectPackNum());

                                colorName = mSaleOrderClothingDTO.getColorName();
                                sizeName = mSaleOrderClothingDTO.getSizeName();
                                mSkuList.add(target);

                                // Safe lookup: containsKey for this clothing id was checked on
                                // entry to this branch.
                                mSelectGoods.get(mSaleOrderClothingDTO.getClothingId()).setSelectNum(mSelectGoods.get(mSaleOrderClothingDTO.getClothingId()).getSelectNum() + 1);

                                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = mSelectGoods.get(mSaleOrderClothingDTO.getClothingId()).getClothingInfoDTOS();

                                // Mirror the new SKU into this clothing's colour and size lists
                                // before calling updateOtherPrice, which finds the size entry by
                                // skuId; without it, the selection counts for the new SKU are
                                // never synced.
                                boolean colorSuccess = false;
                                for (SaleOrderClothingInfoDTO ccc : clothingInfoDTOS) {
                                    if (ccc.getColorId().equals(target.getColorId())) {
                                        boolean sizeSuccess = false;
                                        List<ClothingChooseSizeDTO> sss = ccc.getSizeList();
                                        for (ClothingChooseSizeDTO sdto : sss) {
                                            if (sdto.getSizeId().equals(target.getSizeId())) {
                                                sizeSuccess = true;
                                                break;
                                            }
                                        }

                                        if (!sizeSuccess) {
                                            ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                            clothingChooseSizeDTO.setSkuId(target.getSkuId());
                                            clothingChooseSizeDTO.setSizeName(target.getSizeName());
                                            clothingChooseSizeDTO.setSizeId(target.getSizeId());
                                            ccc.getSizeList().add(clothingChooseSizeDTO);
                                        }

                                        colorSuccess = true;
                                        break;
                                    }
                                }

                                if (!colorSuccess) {
                                    SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();
                                    saleOrderClothingInfoDTO.setColorName(target.getColorName());
                                    saleOrderClothingInfoDTO.setSelect(true);
                                    saleOrderClothingInfoDTO.setColorId(target.getColorId());

                                    List<ClothingChooseSizeDTO> sss = new ArrayList<>();
                                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                    clothingChooseSizeDTO.setSkuId(target.getSkuId());
                                    clothingChooseSizeDTO.setSizeName(target.getSizeName());
                                    clothingChooseSizeDTO.setSizeId(target.getSizeId());
                                    sss.add(clothingChooseSizeDTO);
                                    saleOrderClothingInfoDTO.setSizeList(sss);
                                    clothingInfoDTOS.add(saleOrderClothingInfoDTO);
                                }

                                // Must come after the size entry is inserted above, so the lookup
                                // by skuId finds it.
                                updateOtherPrice(skuId, item.getId(), other_price, target, false, item.getOrderId());
                                changeXj(item);
                                this.mOrderSelectGoodAdapter.notifyItemChanged(index);
                                updateAll();
                            }

                        }
                        // Only the first list entry with this clothing id is updated. If none
                        // matches, nothing changes, but the tip is still sent.
                        break;
                    }
                }

                if (!isCapture) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + mSaleOrderClothingDTO.getClothingNo() + "，" + mSaleOrderClothingDTO.getClothingName() + "]"
                            + colorName + "-" + sizeName + "成功添加一件"));
                } else {
                    // In capture mode, ask for reloading before the same success tip is sent.
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + mSaleOrderClothingDTO.getClothingNo() + "，" + mSaleOrderClothingDTO.getClothingName() + "]"
                            + colorName + "-" + sizeName + "成功添加一件"));
                }
                // An added scan never opens the edit page.
                return;
            }

            // Reuse the stored selection so the edit page opens with what was already chosen.
            mSaleOrderClothingDTO = mSelectGoods.get(mSaleOrderClothingDTO.getClothingId());
        } else if (isAllSku) {
            // A scanned SKU not yet selected: fetch the clothing with that SKU and return. The
            // flow continues in the presenter's callback. An empty customer id is sent when no
            // customer is chosen.
            if (mSaleOrderClothingDTO.getObjectType() == 2) {
                mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId)
                        .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                        .setClothingId(mSaleOrderClothingDTO.getClothingId()), Sku.create().setSkuId(
                        mSaleOrderClothingDTO.getSkuId()).setColorId(mSaleOrderClothingDTO.getColorId()).setColorName(mSaleOrderClothingDTO.getColorName())
                        .setSizeId(mSaleOrderClothingDTO.getSizeId()).setSizeName(mSaleOrderClothingDTO.getSizeName()), isCapture);
                return;
            }
        }

        // Close capture before opening the selection page.
        if (isCapture) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO info = new ClothingInfoPageDTO();
        info.setClothingId(mSaleOrderClothingDTO.getClothingId());
        info.setClothingNo(mSaleOrderClothingDTO.getClothingNo());
        info.setClothingName(mSaleOrderClothingDTO.getClothingName());
        info.setImageUrl(mSaleOrderClothingDTO.getImageUrl());

        // 新增按钮，添加商品
        jumpToSelectTypeFragment(info, mSaleOrderClothingDTO, isBackOrdered, isCapture);

    }

    /**
     * Subtotal uses other_price when it is non-empty, else price. Example: 2 at other_price "50"
     * plus 1 at price 60 gives 160 with num 3.
     */
    private void changeXj(SelectGoodItem item) {
        double xj = 0;
        int countAll = 0;
        for (Sku sku : item.getSkuList()) {
            countAll += sku.getCount();
            int count = sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price()))
                xj += StringUtil.doubleValueOf(sku.getOther_price()) * count;
            else
                xj += sku.getPrice() * count;
        }
        item.setAllPrice(xj);
        item.setNum(countAll);
    }

    @Override
    public void showStyleGoods(String id, boolean isBackOrdered) {
        // isAllSku is false, so the already-selected branches are skipped and the stored DTO goes
        // straight to the edit page. An unknown id passes null.
        getGoodsDataSuccess(isBackOrdered ? mSelectGoodsBack.get(id) : mSelectGoods.get(id), false, isBackOrdered, false);
    }

    @Override
    public void addDataSuccess(String orderId) {
        if (mFromDetail) {
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        }
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        if (mPreRoundSale)
            AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        // Taken from the form as submitted, ahead of clearData().
        mCheckPrint = mFromDetail;
        mIsHuiju = mRbHuiju.isChecked();
        clearData();
        jumpToDetailFragment(orderId);
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        for (int i = 0, len = mImgBeanList.size(); i < len; i++) {
            // The default image entry is left as is; uploaded ones get their arrow and lose the
            // uploading state.
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
        // Per-image uploading flags are left unchanged on failure.
        mIsUploadFinish = false;
    }

    @Override
    public void updateOtherPrice(String skuId, String clothingId, String price, Sku sku, boolean isBackOrdered, String orderId) {
        // Back-ordered with an orderId uses that order's map in mSelectGoodsOwe and is synced
        // inline. The shared block below runs only when orderId is empty, so a non-back-ordered
        // call with an orderId changes nothing.
        Map<String, SaleOrderClothingDTO> mSelectGoodsView = new LinkedHashMap<>();
        if (isBackOrdered) {
            if (StringUtil.isNotEmpty(orderId)) {
                mSelectGoodsView = mSelectGoodsOwe.get(orderId);
                Map<String, SaleOrderClothingDTO> finalMSelectGoodsView = mSelectGoodsView;
                // Requires mSelectGoodsOwe to hold orderId and that map to hold clothingId; either
                // lookup returning null stops here with an exception.
                for (SaleOrderClothingInfoDTO dto : finalMSelectGoodsView.get(clothingId).getClothingInfoDTOS()) {
                    for (ClothingChooseSizeDTO sdto : dto.getSizeList()) {
                        if (skuId.equals(sdto.getSkuId())) {
                            sdto.setOther_price(price);
                            // Sync by difference: if the size entry holds 2 and the SKU count is
                            // now 5, many is 3. The clothing total and the colour count both rise
                            // by 3, and the size is set to 5, so each parent still equals the sum
                            // of its children.
                            int many = sku.getCount() - sdto.getSelectNum();
                            finalMSelectGoodsView.get(clothingId).setAllSelectNum(finalMSelectGoodsView.get(clothingId).getAllSelectNum() + many);
                            dto.setSelectNum(dto.getSelectNum() + many);
                            sdto.setSelectNum(sku.getCount());
                            break;
                        }
                    }
                }
            } else
                mSelectGoodsView = mSelectGoodsBack;
        } else
            mSelectGoodsView = mSelectGoods;

        if (StringUtil.isEmpty(orderId)) {
            Map<String, SaleOrderClothingDTO> finalMSelectGoodsView = mSelectGoodsView;
            for (SaleOrderClothingInfoDTO dto : finalMSelectGoodsView.get(clothingId).getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO sdto : dto.getSizeList()) {
                    if (skuId.equals(sdto.getSkuId())) {
                        sdto.setOther_price(price);
                        // Same sync by difference as the per-order branch, applied to the plain or
                        // back-ordered map.
                        int many = sku.getCount() - sdto.getSelectNum();
                        finalMSelectGoodsView.get(clothingId).setAllSelectNum(finalMSelectGoodsView.get(clothingId).getAllSelectNum() + many);
                        dto.setSelectNum(dto.getSelectNum() + many);
                        sdto.setSelectNum(sku.getCount());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void deleteItem(Sku mSku, String id, boolean isTrue, boolean isBackOrdered, String orderId) {
        // isTrue drops the whole clothing entry instead of just zeroing one size. In the per-order
        // branch, an order map left empty is removed from mSelectGoodsOwe.
        Map<String, SaleOrderClothingDTO> mSelectGoodsView = new LinkedHashMap<>();
        if (isBackOrdered) {
            if (StringUtil.isNotEmpty(orderId)) {
                mSelectGoodsView = mSelectGoodsOwe.get(orderId);
                Map<String, SaleOrderClothingDTO> finalMSelectGoodsView = mSelectGoodsView;
                for (SaleOrderClothingInfoDTO dto : finalMSelectGoodsView.get(id).getClothingInfoDTOS()) {
                    for (ClothingChooseSizeDTO sdto : dto.getSizeList()) {
                        if (mSku.getSkuId().equals(sdto.getSkuId())) {
                            sdto.setSelectNum(0);
                            // Subtract the SKU's count from the colour and the clothing totals so
                            // they stay equal to the sum of their sizes.
                            dto.setSelectNum(dto.getSelectNum() - mSku.getCount());
                            finalMSelectGoodsView.get(id).setAllSelectNum(finalMSelectGoodsView.get(id).getAllSelectNum() - mSku.getCount());
                            if (isTrue) {
                                dto.setSelectNum(0);
                                dto.setSelect(false);
                                finalMSelectGoodsView.remove(id);
                                if (finalMSelectGoodsView.size() == 0) {
                                    mSelectGoodsOwe.remove(orderId);
                                }
                            }
                            break;
                        }
                    }
                }
            } else
                mSelectGoodsView = mSelectGoodsBack;
        } else
            mSelectGoodsView = mSelectGoods;

        // Null guards exist only on this path; the per-order path assumes both keys are present.
        if (StringUtil.isEmpty(orderId) && mSelectGoodsView.get(id) != null && mSelectGoodsView.get(id).getClothingInfoDTOS() != null) {
            Map<String, SaleOrderClothingDTO> finalMSelectGoodsView = mSelectGoodsView;
            for (SaleOrderClothingInfoDTO dto : finalMSelectGoodsView.get(id).getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO sdto : dto.getSizeList()) {
                    if (mSku.getSkuId().equals(sdto.getSkuId())) {
                        sdto.setSelectNum(0);
                        dto.setSelectNum(dto.getSelectNum() - mSku.getCount());
                        finalMSelectGoodsView.get(id).setAllSelectNum(finalMSelectGoodsView.get(id).getAllSelectNum() - mSku.getCount());
                        if (isTrue) {
                            dto.setSelectNum(0);
                            dto.setSelect(false);
                            finalMSelectGoodsView.remove(id);
                        }
                        break;
                    }
                }
            }
        }
    }

    Double allPrice = 0.00;
    private TextView mTvBzLabel, tvPaymentHint;
    private boolean mIsUploadFinish = true;
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;

    @Override
    public List<SelectGoodItem> getSelectData() {
        // Returns the live list, not a copy; changes made by callers show in this fragment.
        return mSelectGoodItemList;
    }

    private void getUnPay() {
        // Only a negative total switches to refund wording; zero counts as collecting.
        if (allPrice < 0.0) {
            tUnPay();
            mTvBzLabel.setText("退款备注");
            tvPaymentHint.setText("还没退款，别忘了退款喔...");
        } else {
            xUnPay();
            mTvBzLabel.setText("收款备注");
            tvPaymentHint.setText("还没收款，别忘了收款喔...");

        }
    }


    private CustomerItem mCurrentCustomerItem;
    private String mCateId;
}
