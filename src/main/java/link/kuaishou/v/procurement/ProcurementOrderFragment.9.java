package link.kuaishou.v.procurement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.CommSupplyAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Fragment for creating or editing a procurement order. It keeps the selected goods, a warehouse
 * and a supplier list, persists the selection under "cg_cache", and prints through Bluetooth.
 */
public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {

    /**
     * 已经选中的商品
     * key = 商品ID，value = 商品对象
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * When non-null, selection and warehouse changes are saved to "cg_cache".
     */
    private SaleCacheData mSaleCacheData;
    /**
     * List shown by the adapter, built from the selected goods.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    private CustomerDeptDTO mCurrentDept;
    private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;
    private boolean mIsEditor;//修改
    private PrintFromData printFromData;
    /**
     * Copies still to print in the current print job.
     */
    private int printNum;
    private BlueTools blueTools;
    private RxPermissions rxPermissions;
    private String msgJson;
    private ImageView mIvDept1;
    private ClearTextView mTvDept1;
    private TextView mTvGoodsArrow;

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku) {
        hasChange = true;
        for(SaleOrderClothingInfoDTO infodDTO : clothingDTO.getClothingInfoDTOS()){
            if(infodDTO.getColorId().equals(sku.getColorId())){
                for(ClothingChooseSizeDTO sizeDTO : infodDTO.getSizeList()){
                    if(sizeDTO.getSizeId().equals(sku.getSizeId())){
                        sizeDTO.setSelectNum(1);
                        infodDTO.setSelectNum(1);
                        infodDTO.setChoiceNum(1);
                        clothingDTO.setAllSelectNum(1);
                        clothingDTO.setSelectNum(1);
                        clothingDTO.setOldPrice("" + clothingDTO.getDefaultPrice());
                        // Replaces any entry already stored under this clothing id, while a new
                        // list item is always appended below.
                        mSelectGoods.put(clothingDTO.getClothingId(),clothingDTO);
                        SelectGoodItem item = SelectGoodItem
                                .create()
                                .setClothingNo(clothingDTO.getClothingNo())
                                .setId(clothingDTO.getClothingId())
                                .setName(clothingDTO.getClothingName())
                                .setPicUrl(clothingDTO.getImageUrl())
                                .setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(clothingDTO.getReplenishStatus());
                        // orgPrice stays null when the current price equals the old price, and is
                        // set only when they differ. The comparison is exact double equality.
                        if(StringUtil.isNotEmpty(clothingDTO.getOldPrice())){
                            item.setOldPrice(clothingDTO.getOldPrice());
                            if(clothingDTO.getPrice() == null){
                                item.setOrgPrice(null);
                            }else{
                                double a = clothingDTO.getPrice();
                                double b = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                                if(a == b){
                                    item.setOrgPrice(null);
                                }else{
                                    item.setOrgPrice(a);
                                }
                            }
                        }
                        List<Sku> skuList = new ArrayList<>();
                        double allPrice = 0;
                        item.setNum(1);
                        Sku mSku = Sku
                                .create()
                                .setSkuId(sku.getSkuId())
                                .setColorId(sku.getColorId())
                                .setColorName(sku.getColorName())
                                .setCount(1)
                                .setPrice(clothingDTO.getPrice() == null ? 0 : clothingDTO.getPrice())
                                .setSizeId(sku.getSizeId())
                                .setSizeName(sku.getSizeName());
                        // The scanned sku's other_price, when present, wins over the goods price
                        // for the total.
                        if(StringUtil.isNotEmpty(sku.getOther_price())){
                            mSku.setOther_price(sku.getOther_price());
                            allPrice += (StringUtil.doubleValueOf(sku.getOther_price())* (mSku.getCount()));
                        }else{
                            allPrice += (StringUtil.doubleValueOf(mSku.getPrice())* (mSku.getCount()));
                        }
                        skuList.add(mSku);
                        item.setSkuList(skuList);
                        // The total is passed through Tools.getNumber and parsed back to a double
                        // before being stored.
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                // Only the first color matching the sku is checked. The loop stops here even if no
                // size in it matched, in which case nothing is added.
                break;
            }
        }
        // These events are sent even when no color or size matched.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingDTO.getClothingNo()
                +"，"+clothingDTO.getClothingName()+"]"+sku.getColorName()+"-"+sku.getSizeName()+"成功添加一件"));
        // The selection is persisted under "cg_cache" only when cache data exists.
        if(mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteGroup(String clothingId) {
        // Only the map entry is removed, and the adapter list is left as it is.
        mSelectGoods.remove(clothingId);
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> customerDeptDTOS) {
        // A null or empty list shows a toast instead of the popup.
        if(customerDeptDTOS != null && customerDeptDTOS.size() != 0){
            DeptCommPopWindow deptCommPopWindow = new DeptCommPopWindow(getActivity(), customerDeptDTOS, new DeptCommPopWindow.OnDeptClickListener() {
                @Override
                public void onDeptClick(CustomerDeptDTO item) {
                    mCurrentDept = item;
                    mTvDept1.setText(mCurrentDept.getDeptName());
                    // The chosen warehouse is saved to the cache only when cache data exists.
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                        SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            });
            deptCommPopWindow.showAsDropDown(mIvDept1);
        }else{
            ToastUtils.showLong("没有可选仓库");
        }
    }

    @Override
    public void changeEditPriceMode(boolean isEdit, View[] views) {
        if (isEdit) {
            // Views are passed only in edit mode. Otherwise null is passed.
            Tools.setNoTouch(frameLayout, views, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    /**
     * Asks before refreshing prices only when goods are selected. isChange is cleared on either
     * answer, or at once when the list is empty.
     */
    private void changeGoodsPrice2() {
        if(mSelectGoodItemList.size() > 0){
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0,
                    "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            refreshPrice();
                            isChange = false;
                        }

                        @Override
                        public void onClickCancel() {
                            isChange = false;
                        }
                    });
        }else{
            isChange = false;
        }
    }


    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtoList) {

        // No preview is opened for a null or empty list.
        if(imageUrlDtoList != null && imageUrlDtoList.size() > 0){
            ArrayList<String> imgList = new ArrayList<>();
            for(ImageUrlDto urlDto : imageUrlDtoList){
                imgList.add(urlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),imgList);
        }

    }

    @Override
    public void getImageListData(String id) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(id));
    }

    @Override
    public void updateOrderSuccess(String order_id) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        // The unsaved-change flag is cleared before leaving, since the order has just been saved.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void noSetDefault(String msg) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0,
                "关闭", "去设置", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        toDefaultDept();
                    }
                    @Override
                    public void onClickCancel() {

                    }
                });
    }

    private void toDefaultDept() {
        DefaultDeptFragment fragment = new DefaultDeptFragment();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // Does not throw if the state was already saved, but the transaction can be lost if the
        // fragment is restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Rebuilds the list items using refreshed prices. A clothing's price is taken from the
     * refreshed list if present, else its own price, else 0. Goods with no selected size are
     * removed from the passed map, so the caller's map is changed.
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> clothingDTOMap,
                                          List<FreshenClothingPriceDTO>customerDeptClothingPriceDTOS){
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        Map<String, Double> priceMap = new HashMap<>();
        for(FreshenClothingPriceDTO dto : customerDeptClothingPriceDTOS){
            priceMap.put(dto.getClothingId(), dto.getPrice());
        }
        for(Map.Entry<String, SaleOrderClothingDTO> dtoEntry : clothingDTOMap.entrySet()){
            String key = dtoEntry.getKey();
            SaleOrderClothingDTO clothingDTO = dtoEntry.getValue();
            SelectGoodItem item = SelectGoodItem
                    .create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
            double allPrice = 0;

            double priceFinal;
            if(priceMap.get(key) != null){
                priceFinal = priceMap.get(key);
                dtoEntry.getValue().setPrice(priceFinal);
            }else{
                if(dtoEntry.getValue().getPrice() != null){
                    priceFinal = dtoEntry.getValue().getPrice();
                }else{
                    priceFinal = 0;
                }
            }
            // Runs after the refreshed price was written back, so orgPrice is set only when the
            // new price differs from the old price.
            if(StringUtil.isNotEmpty(clothingDTO.getOldPrice())){
                item.setOldPrice(clothingDTO.getOldPrice());
                if(clothingDTO.getPrice() == null){
                    item.setOrgPrice(null);
                }else{
                    double a = clothingDTO.getPrice();
                    double b = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                    if(a == b){
                        item.setOrgPrice(null);
                    }else{
                        item.setOrgPrice(a);
                    }
                }
            }
            for(SaleOrderClothingInfoDTO infodDTO : clothingInfoDTOS){
                for(ClothingChooseSizeDTO sizeDTO : infodDTO.getSizeList()){
                    // Every size gets the final price, including sizes with no selected quantity.
                    sizeDTO.setOther_price(priceFinal+"");
                }
                // Colors with no selected quantity still have their select flag cleared.
                if(infodDTO.getSelectNum() != 0){
                    infodDTO.setSelect(false);
                    for(ClothingChooseSizeDTO sizeDTO : infodDTO.getSizeList()){
                        if(sizeDTO.getSelectNum() != 0){
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku
                                    .create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infodDTO.getColorId())
                                    .setColorName(infodDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(priceFinal)
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            sku.setOther_price(priceFinal+"");
                            // Outgoing quantity is copied only when editing an existing order.
                            if(mIsEditor){
                                sku.setOutQty(sizeDTO.getOutQty());
                            }
                            skuList.add(sku);
                            // Total is price times count summed over selected sizes. For example,
                            // price 12.5 with counts 2 and 3 gives 62.5.
                            allPrice += (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                        }
                    }
                }else{
                    infodDTO.setSelect(false);
                }
            }
            if(skuList.size() > 0){
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectGoodItems.add(item);
            }else{
                delList.add(item.getId());
            }
        }
        // Removal is deferred until the loop ends because removing from the map during entry
        // iteration would throw ConcurrentModificationException.
        for(String str : delList){
            clothingDTOMap.remove(str);
        }
        return selectGoodItems;
    }


    /**
     * Rebuilds the list items without a price refresh. Goods not marked as changed are reset to
     * their default price and their sizes' other_price is overwritten. Changed goods keep the
     * prices they have. Goods with no selected size are removed from the passed map.
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> clothingDTOMap){
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        for(Map.Entry<String, SaleOrderClothingDTO> dtoEntry : clothingDTOMap.entrySet()){
            String key = dtoEntry.getKey();
            SaleOrderClothingDTO clothingDTO = dtoEntry.getValue();
            boolean isChange = clothingDTO.isChange();
            SelectGoodItem item = SelectGoodItem
                    .create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
            double allPrice = 0;
            if(!isChange){
                clothingDTO.setPrice(clothingDTO.getDefaultPrice());
            }
            if(StringUtil.isNotEmpty(clothingDTO.getOldPrice())){
                item.setOldPrice(clothingDTO.getOldPrice());
                if(clothingDTO.getPrice() == null){
                    item.setOrgPrice(null);
                }else{
                    double a = clothingDTO.getPrice();
                    double b = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                    if(a == b){
                        item.setOrgPrice(null);
                    }else{
                        item.setOrgPrice(a);
                    }
                }
            }
            for(SaleOrderClothingInfoDTO infodDTO : clothingInfoDTOS){
                if(infodDTO.getSelectNum() != 0){
                    infodDTO.setSelect(false);
                    for(ClothingChooseSizeDTO sizeDTO : infodDTO.getSizeList()){
                        if(sizeDTO.getSelectNum() != 0){
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            if(!isChange){
                                sizeDTO.setOther_price(clothingDTO.getPrice() + "");
                            }
                            Sku sku = Sku
                                    .create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infodDTO.getColorId())
                                    .setColorName(infodDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(clothingDTO.getPrice()==null?0:clothingDTO.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            // A size's other_price, when present, overrides the goods price in the
                            // total.
                            if(StringUtil.isNotEmpty(sizeDTO.getOther_price())){
                                sku.setOther_price(sizeDTO.getOther_price());
                                allPrice += (StringUtil.doubleValueOf(sizeDTO.getOther_price()) * sku.getCount());
                            }else{
                                allPrice += (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                            }
                            // Outgoing quantity is copied only in editor mode.
                            if(mIsEditor){
                                sku.setOutQty(sizeDTO.getOutQty());
                            }
                            skuList.add(sku);
                        }
                    }
                }else{
                    infodDTO.setSelect(false);
                }
            }
            if(skuList.size() > 0){
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectGoodItems.add(item);
            }else{
                delList.add(item.getId());
            }
        }
        // Deferred removal for the same reason as in convert2.
        for(String str : delList){
            clothingDTOMap.remove(str);
        }
        return selectGoodItems;
    }

    private List<SupplyPageDTO> mList;
    private CommSupplyAdapter mCustomeAdapter;
    private SupplyPageDTO mCurrentCustomerItem;
    /**
     * True while the price-refresh prompt is pending.
     */
    private boolean isChange;
    /**
     * Marks edits not yet saved. It is set when goods are added or the price prompt is shown, and
     * cleared after a successful update.
     */
    private boolean hasChange;
    private View mCusView;
    private FrameLayout frameLayout;

    @Override
    public void onSuccess(PageInfo<SupplyPageDTO> supplyPageDTOPageInfo) {
        // The current supplier is reset on every result, including an empty one.
        mCurrentCustomerItem = null;
        // On an empty result the view is hidden and the adapter keeps its previous data.
        if (supplyPageDTOPageInfo == null || supplyPageDTOPageInfo.getList() == null || supplyPageDTOPageInfo.getList().size() <= 0) {
            mCusView.setVisibility(View.GONE);
            return;
        }
        mList = supplyPageDTOPageInfo.getList();
        mCustomeAdapter.setNewData(mList);
        if(mList != null && mList.size() > 0){
            mCusView.setVisibility(View.VISIBLE);
        }else {
            mCusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Printing needs msgJson. When it is empty, permissions are not requested.
     */
    private void initPermission(){
        if(StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // BlueTools is created once and reused on later print requests.
                if(blueTools == null){
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // The copy count is read from the saved print settings for this print
                            // type each time Bluetooth reports open, so it restarts the countdown.
                            PrintDetailBean detailBean = Tools.getPrintData(printFromData.getType());
                            printNum = detailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            // A missing bond is handled the same as no device, by opening the
                            // device search.
                            noDevice();
                        }

                        // Counts down the copies still to print. With printNum 2, the first finish
                        // leaves 1 and prints again, and the second leaves 0 and closes the port.
                        @Override
                        public void printFinish() {
                            printNum--;
                            if(printNum>0){
                                blueTools.onlyPrint();
                            }
                            if(printNum<=0){
                                blueTools.closeport();
                            }
                        }
                    }, 7);
                }
                blueTools.check(msgJson);
            }

            // When a permission is permanently denied, a dialog offers a route to system settings.
            // A plain denial does nothing.
            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title),
                        getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(getActivity());
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }

            @Override
            public void onRequestPermissionDenied() {

            }
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    /**
     * Uses the msgJson argument and a local PrintFromData, not the fields of the same names.
     */
    private void goToBlueSearch(String msgJson){
        if(StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
