package link.kuaishou.v.mine.kdb.pltk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.KeyboardUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.widget.ClearEditText;

/**
 * Fragment for building and editing an order. It keeps the selected goods, the customer and its
 * category, the default payment and the Bluetooth printing state.
 */
public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener {
    


    private ClearEditText mEdtClientName;
    private TextView mTvCsrCate;
    private EditText mEdtClientTel;
    private TextView mTvGoodsArrow;
    private NestedScrollView mNstOrder;

    private IPltkInterface.IPreOrderPresenter mIAddSaleOrderPresenter;

    private boolean hasChange;
    private CustomerItem mCurrentCustomerItem;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private PrintFromData printFromData;
    /**
     * Selected goods are keyed by clothing id. LinkedHashMap keeps them in the order they were
     * added.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();

    @Override
    public void noSetDefault(String message) {
        DialogUtil.getMessageDialog(getActivity(), "提示", message, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                toDefaultDept();
            }

            @Override
            public void onClickCancel() {


            }
        });
    }

    /**
     * Each call adds a new DefaultDeptFragment to order_new_order_frame1, tagged with its class
     * name. commitAllowingStateLoss lets the commit go through even after the fragment's state has
     * been saved.
     */
    private void toDefaultDept() {
        DefaultDeptFragment defaultDept = new DefaultDeptFragment();
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.add(R.id.order_new_order_frame1, defaultDept, defaultDept.getClass().getSimpleName());
        t.show(defaultDept);
        t.commitAllowingStateLoss();

    }

    private String mCateId;


    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO shopPayDefaultListDTO) {
        mShopPayDefaultListDTO = shopPayDefaultListDTO;
    }

    /**
     * This clears any earlier default so a failed load leaves no stale payment default.
     */
    @Override
    public void getDefaultPayFail() {
        mShopPayDefaultListDTO = null;
    }

    /**
     * Customer data is still applied when the replenish list fails to load.
     */
    @Override
    public void getReplenishListFail(CustomerItem customerItem) {
        setCusData(customerItem);
    }


    private boolean mIsEditor;
    private CustomerItem mLastCus;

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO orderClothingDTO, Sku sku) {
        hasChange = true;
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = orderClothingDTO.getClothingInfoDTOS();
        // The selected pack count starts equal to the item's pack count.
        orderClothingDTO.setSelectPackNum(orderClothingDTO.getPackNum());
    }


    @Override
    public Activity getAc() {
        return getActivity();
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }


    @Override
    public void deleteGroup(String orgId, boolean mIsDelete) {
        mSelectGoods.remove(orgId);
        updateAll();
    }

    @Override
    public void updateOrderSuccess(String message) {
        // Both list-refresh events are posted before leaving. hasChange is cleared first so the
        // back navigation sees no pending change.
        AppHolder.getEventBus().onNext(new RefreshPreOrderEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        hasChange = false;
        onBackPressed();
    }


    private int touchId;

    private SaleCacheData mSaleCacheData;

    /**
     * list holds the names in the same order as list1, so the picker index selects the same entry
     * in both. The picker is rebuilt on every call.
     */
    @Override
    public void getCusTypeSuccess(final List<CustomerTypeBean> list1) {

        final List<String> list = new ArrayList<>();
        for (CustomerTypeBean categoryBean : list1) {
            list.add(categoryBean.getCategoryName());
        }

        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // Prices are rewritten only when the chosen category differs from the current one.
                // This check runs before mCateId is updated, so the comparison is against the old
                // category.
                if (!list1.get(options1).getCategoryId().equals(mCateId)) {
                    //价格重新写入
                    changeGoodsPrice2();
                }
                mCateId = list1.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(list.get(options1));
                // The new category is written into the cached customer and saved under
                // "pltk_cache" only when a cache with a customer already exists.
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName(list.get(options1));
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dto) {
        // The preview opens only when at least one image URL came back.
        if (dto != null && dto.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (ImageUrlDto o : dto) {
                list.add(o.getImageUrl());
            }

            KsImagePreActivity.ImagePre(getActivity(), list);

        }
    }

    /**
     * The clothing id must already be a key in mSelectGoods.
     */
    @Override
    public void changePrice(ClothingInfoPageDTO clothingInfoPageDTO) {
        ClothingInfoPageDTO clothingInfoPageDTO1 = mSelectGoods.get(clothingInfoPageDTO.getClothingId());
        clothingInfoPageDTO1.setBjPrice(clothingInfoPageDTO.getBjPrice());
    }

    @Override
    public void changeEditPriceMode(boolean b, View[] childView) {
        if (b) Tools.setNoTouch(frameLayout, childView, getContext());
        else Tools.setNoTouch(frameLayout, null, getContext());
    }


    @Override
    public void getImageListData(String clothingId) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void scroll() {
        View focusView = getActivity().getWindow().getDecorView().findFocus();
        // Nothing scrolls when no view has focus.
        if (focusView != null) {
            mNstOrder.smoothScrollTo(0, focusView.getTop());
        }
    }

    /**
     * type 1 offers three choices. "返回修改" does nothing. "旧名称开单" adopts the existing customer's
     * name and id and calls saveData with 0. "新名称开单" calls saveData with 1. Any other type offers
     * only the back button and the new-name choice.
     */
    @Override
    public void orderFail(String message, int type, final String cusId, final String cusName) {
        String message1 = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>已被<font color=\"#FE6026\">" + cusName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";

        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(), message1, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    // The name field is updated even when no current customer item exists, so
                    // saveData always sees the existing name.
                    if (mCurrentCustomerItem != null) {
                        mCurrentCustomerItem.setCsrCustomerName(cusName);
                        mCurrentCustomerItem.setCsrCustomerId(cusId);
                    }
                    mEdtClientName.setText(cusName);
                    saveData(touchId, 0);
                }

                @Override
                public void onClick3() {
                    saveData(touchId, 1);
                }
            });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", message1, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(touchId, 1);
                }

                @Override
                public void onClickCancel() {

                }
            });
        }
    }

    // Builds the selected goods list using the refreshed prices; entries with nothing selected are removed from the map.
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> orderClothingDTOs, List<FreshenClothingPriceDTO> mFreshenClothingPriceDTO) {
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        Map<String, Double> priceMap = new HashMap<>();
        List<String> delId = new ArrayList<>();
        // If several refreshed entries share a clothing id, the last one in the list sets the
        // price.
        for (FreshenClothingPriceDTO freshenClothingPriceDTO : mFreshenClothingPriceDTO) {
            priceMap.put(freshenClothingPriceDTO.getClothingId(), freshenClothingPriceDTO.getPrice());
        }
        Iterator<Map.Entry<String, SaleOrderClothingDTO>> iterator = orderClothingDTOs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SaleOrderClothingDTO> entry = iterator.next();
            String clId = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();

            //商品父布置
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(clothingDTO.getReplenishStatus());
            selectGoodItem.setSelectPackNum(clothingDTO.getSelectPackNum());
            List<Sku> selectSkus = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOs = clothingDTO.getClothingInfoDTOS();

            // The refreshed price wins, then the item's own price, then 0.0. For example, a
            // refreshed 59.0 gives 59.0; no refreshed entry and a null item price gives 0.0. Every
            // sku of this item uses this one value.
            double backP = priceMap.get(clId) != null ? priceMap.get(clId) : (entry.getValue().getPrice() != null ? entry.getValue().getPrice() : 0.0);
            // This writes the refreshed price back onto the map's own DTO before the old-price
            // check below, so that check and later readers see the new price.
            if (priceMap.get(clId) != null) {
                entry.getValue().setPrice(priceMap.get(clId));
            }

            // orgPrice is set only when an old price exists and the current price differs from it.
            // A null price or an exactly equal price leaves orgPrice null.
            if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                selectGoodItem.setOldPrice(clothingDTO.getOldPrice());
                //实际换货价
                if (clothingDTO.getPrice() == null) {
                    selectGoodItem.setOrgPrice(null);
                } else {
                    double price = clothingDTO.getPrice();
                    double oPrice = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                    if (price == oPrice) {
                        selectGoodItem.setOrgPrice(null);
                    } else {
                        selectGoodItem.setOrgPrice(price);
                    }
                }
            }

            double mAllPrice = 0.0;
            //每个颜色
            for (SaleOrderClothingInfoDTO infoDTO : infoDTOs) {

                // Every size of every color gets other_price set to backP as text (e.g. "59.0"),
                // including sizes with nothing selected.
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : infoDTO.getSizeList()) {
                    clothingChooseSizeDTO.setOther_price(backP + "");
                }
                // Every color ends with select set to false, whether or not anything in it was
                // selected.
                if (infoDTO.getSelectNum() != 0) {
                    //商品
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            selectGoodItem.setNum(sizeDTO.getSelectNum() + selectGoodItem.getNum());
                            //子布置
                            Sku selectSku = Sku.create().
                                    setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(backP)
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());

                            selectSku.setOther_price(backP + "");
                            // The conversion, outbound and parent-return quantities are copied
                            // onto the sku only in editor mode.
                            if (mIsEditor) {
                                selectSku.setConverQty(sizeDTO.getConverQty());
                                selectSku.setOutQty(sizeDTO.getOutQty());
                                selectSku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            selectSku.setSelectPackNum(clothingDTO.getSelectPackNum());
                            selectSkus.add(selectSku);
                            // The item total is the sum of price times count over the selected
                            // skus. For example, counts 3 and 2 at 59.0 give 295.0, which is then
                            // passed through Tools.getNumber and parsed back to a double.
                            mAllPrice += StringUtil.doubleValueOf(selectSku.getPrice()) * selectSku.getCount();
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            // Items with no selected sku are not returned, and their ids are removed from the
            // caller's map. The removal waits until the loop ends because removing from the map
            // while iterating its entry set would break the iterator.
            if (selectSkus.size() > 0) {
                selectGoodItem.setSkuList(selectSkus);
                //实际价格换货价
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(mAllPrice)));
                selectGoodItems.add(selectGoodItem);
            } else {
                delId.add(selectGoodItem.getId());
            }
        }
        for (String id : delId) {
            orderClothingDTOs.remove(id);
        }
        return selectGoodItems;
    }


    // Builds the selected goods list from each item's own price; entries with nothing selected are removed from the map.
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> orderClothingDTOs) {
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        List<String> delId = new ArrayList<>();
        Iterator<Map.Entry<String, SaleOrderClothingDTO>> iterator = orderClothingDTOs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SaleOrderClothingDTO> entry = iterator.next();
            String clId = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            boolean isChange = clothingDTO.isChange();

            //商品父布置
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(clothingDTO.getReplenishStatus());
            selectGoodItem.setSelectPackNum(clothingDTO.getSelectPackNum());

            // Unchanged items are reset to their default price here, before the old-price
            // comparison. That comparison therefore sees the default price, not whatever price the
            // DTO held before.
            if (!isChange) {//没改过的流水价格均为默认显示
                clothingDTO.setPrice(clothingDTO.getDefaultPrice());
            }


            if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                selectGoodItem.setOldPrice(clothingDTO.getOldPrice());
                //实际换货价
                if (clothingDTO.getPrice() == null) {
                    selectGoodItem.setOrgPrice(null);
                } else {
                    double price = clothingDTO.getPrice();
                    double oPrice = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                    if (price == oPrice) {
                        selectGoodItem.setOrgPrice(null);
                    } else {
                        selectGoodItem.setOrgPrice(price);
                    }
                }
            }


            List<Sku> selectSkus = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOs = clothingDTO.getClothingInfoDTOS();
            double mAllPrice = 0.0;
            //每个颜色
            for (SaleOrderClothingInfoDTO infoDTO : infoDTOs) {
                if (infoDTO.getSelectNum() != 0) {
                    //商品
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            selectGoodItem.setNum(sizeDTO.getSelectNum() + selectGoodItem.getNum());
                            // Only unchanged items have their size prices overwritten. A changed
                            // item keeps each size's own other_price, which then takes priority in
                            // the total below.
                            if (!isChange) {//没改过的流水价格均为默认显示
                                sizeDTO.setOther_price("" + clothingDTO.getPrice());
                            }
                            //子布置
                            Sku selectSku = Sku.create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(clothingDTO.getPrice() == null ? 0 : clothingDTO.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());


                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                selectSku.setOther_price(sizeDTO.getOther_price());
                            }
                            // A non-empty size other_price is used for the total instead of the
                            // item price. For example, a price of 50, other_price "45" and a count
                            // of 2 add 90.
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                mAllPrice += StringUtil.doubleValueOf(sizeDTO.getOther_price()) * selectSku.getCount();
                            } else {
                                mAllPrice += StringUtil.doubleValueOf(selectSku.getPrice()) * selectSku.getCount();
                            }
                            if (mIsEditor) {
                                selectSku.setConverQty(sizeDTO.getConverQty());
                                selectSku.setOutQty(sizeDTO.getOutQty());
                                selectSku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            selectSku.setSelectPackNum(clothingDTO.getSelectPackNum());


                            selectSkus.add(selectSku);
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            if (selectSkus.size() > 0) {
                selectGoodItem.setSkuList(selectSkus);
                //实际价格换货价
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(mAllPrice)));
                selectGoodItems.add(selectGoodItem);
            } else {
                delId.add(selectGoodItem.getId());
            }
        }
        for (String id : delId) {
            orderClothingDTOs.remove(id);
        }
        return selectGoodItems;
    }

    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    private BlueTools blueTools;
    private String msgJson;

    /**
     * The keyboard listener is removed and the Bluetooth disconnect event is posted while the view
     * still exists, before super.onDestroyView runs.
     */
    @Override
    public void onDestroyView() {
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }

        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());

        super.onDestroyView();
    }

    private int printNum;

    private void initPermission() {
        // Printing needs msgJson. When it is empty, the user gets a toast and no permission
        // request is made.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();

                // The BlueTools instance is created once and reused on later print requests. The
                // callbacks below are fixed at creation.
                if (blueTools == null) {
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
                            // The number of copies comes from the print settings for
                            // printFromData's type, so the printFromData field must be set before
                            // Bluetooth reports it is open.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        // Having no bonded device takes the same path as finding no device: the
                        // wait dialog closes and the device search screen opens.
                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        // Each finished print uses up one copy. With printNum 2, the first finish
                        // prints again and the second closes the port.
                        @Override
                        public void printFinish() {
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }

                        }
                    }, 7);

                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionDenied() {

            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new  DialogUtil.OnClickListener(){
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.getToSettingActivity(getActivity());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);

    }

    private RxPermissions rxPermissions;
    private FrameLayout frameLayout;
    private OptionsPickerView mOptionsPickerView;

    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }

        // This parses msgJson into a local PrintFromData, which hides the field of the same name.
        // The field is not updated here.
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


    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }



}
