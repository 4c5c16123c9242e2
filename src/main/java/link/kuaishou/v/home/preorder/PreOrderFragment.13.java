package link.kuaishou.v.home.preorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.home.IPreOrderInterface;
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

public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Backup selection map, so deleteGroup can remove from either map independently.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;


    private TextView mTvGoodsArrow;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private ProOrderAdapter mOrderSelectGoodAdapter;
    private RxPermissions rxPermissions;
    private BlueTools blueTools;
    private String msgJson;
    private PrintFromData printFromData;
    private int printNum;
    private SaleCacheData mSaleCacheData;
    private boolean hasChange;
    private boolean mIsEditor;

    /**
     * 选择的商品详情
     */
    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku) {
        // Marks the order as changed once a scanned piece is added.
        hasChange = true;
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
        clothingDTO.setSelectPackNum(clothingDTO.getPackNum());
        for (SaleOrderClothingInfoDTO dto : clothingInfoDTOS) {
            // Only the first colour matching the sku is used, and within it only the first
            // matching size. The breaks stop the search after one piece has been added.
            if (dto.getColorId().equals(sku.getColorId())) {
                for (ClothingChooseSizeDTO chooseSizeDTO : dto.getSizeList()) {
                    if (chooseSizeDTO.getSizeId().equals(sku.getSizeId())) {
                        chooseSizeDTO.setSelectNum(1);
                        dto.setSelectNum(1);
                        dto.setChoiceNum(1);
                        clothingDTO.setAllSelectNum(1);
                        clothingDTO.setSelectNum(1);//选择的件数
                        clothingDTO.setOldPrice("" + clothingDTO.getDefaultPrice());
                        // Keyed by clothing id, so a clothing id that is already selected is
                        // replaced. LinkedHashMap keeps the selection order for the list
                        // conversions.
                        mSelectGoods.put(clothingDTO.getClothingId(), clothingDTO);
                        //再填充到列表
                        SelectGoodItem item = SelectGoodItem.create().setClothingNo(clothingDTO.getClothingNo())
                                .setId(clothingDTO.getClothingId()).setName(clothingDTO.getClothingName())
                                .setPicUrl(clothingDTO.getImageUrl()).setOpen(mTvGoodsArrow.isSelected())
                                .setReplenishStatus(clothingDTO.getReplenishStatus());
                        item.setSelectPackNum(clothingDTO.getPackNum());
                        if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                            item.setOldPrice(clothingDTO.getOldPrice());
                            if (clothingDTO.getPrice() == null) {
                                item.setOrgPrice(null);
                            } else {
                                double realPrice = clothingDTO.getPrice();
                                // An org price is shown only when the current price differs from
                                // the old price. The values are compared as exact doubles.
                                if (realPrice == StringUtil.doubleValueOf(clothingDTO.getOldPrice())) {
                                    item.setOrgPrice(null);
                                } else {
                                    item.setOrgPrice(realPrice);
                                }
                            }
                        }
                        double price = 0d;
                        List<Sku> skuList1 = new ArrayList<>();
                        item.setNum(1);

                        Sku sku1 = Sku.create().setSkuId(sku.getSkuId()).setColorId(sku.getColorId())
                                .setColorName(sku.getColorName()).setCount(1)
                                .setPrice(clothingDTO.getPrice() == null ? 0d : clothingDTO.getPrice())
                                .setSizeId(sku.getSizeId()).setSizeName(sku.getSizeName());
                        // The sku's own other_price takes precedence over the clothing price. The
                        // count is always 1, so the total equals that single unit price.
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            sku1.setOther_price(sku.getOther_price());
                            price = price + StringUtil.doubleValueOf(sku.getOther_price()) * sku1.getCount();
                        } else {
                            price = price + StringUtil.doubleValueOf(sku1.getPrice()) * sku1.getCount();
                        }
                        sku1.setSelectPackNum(clothingDTO.getPackNum());
                        skuList1.add(sku1);
                        item.setSkuList(skuList1);
                        // The Tools.getNumber string is parsed back to a double before it is
                        // stored as the item total.
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                break;
            }
        }
        //告诉扫码页面刷新数据
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingDTO.getClothingNo() + "，" + clothingDTO.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        // The selection is persisted under "pre_cache" after each add, but only when a cache
        // object exists.
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard listener is removed so it does not outlive this view.
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        // Asks for the quick Bluetooth connection to be dropped when this view is destroyed.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        super.onDestroyView();
    }

    @Override
    public void deleteGroup(String cidStr, boolean isBackUp) {
        // Removes only from the map named by isBackUp; the displayed list is left unchanged.
        if (isBackUp) {
            mSelectGoodsBack.remove(cidStr);
        } else {
            mSelectGoods.remove(cidStr);
        }
    }

    private void toDefaultDept() {
        DefaultDeptFragment defaultDeptFragment = new DefaultDeptFragment();
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.add(R.id.order_new_order_frame1, defaultDeptFragment, defaultDeptFragment.getClass().getSimpleName());
        tx.show(defaultDeptFragment);
        // Allows the commit after state has been saved, instead of throwing; the added fragment
        // can be lost on restore.
        tx.commitAllowingStateLoss();
    }

    /**
     * 价格切换
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> mSelectGoodsData, List<FreshenClothingPriceDTO> otherPriceDTOS) {
        List<SelectGoodItem> list = new ArrayList<>();
        Map<String, Double> hashMap = new HashMap<>();
        List<String> deleteClothingIds = new ArrayList<>();
        for (FreshenClothingPriceDTO freshClothingPriceInfoDTO : otherPriceDTOS) {
            hashMap.put(freshClothingPriceInfoDTO.getClothingId(), freshClothingPriceInfoDTO.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoodsData.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO item = entry.getValue();
            SelectGoodItem saleGoodItem = SelectGoodItem.create().setClothingNo(item.getClothingNo())
                    .setId(item.getClothingId()).setName(item.getClothingName()).setPicUrl(item.getImageUrl()).setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(item.getReplenishStatus());
            saleGoodItem.setSelectPackNum(item.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> colorPriceList = item.getClothingInfoDTOS();
            Double price;
            // The refreshed price for this clothing is used first, then its current price, then 0.
            // If the refresh list repeats a clothing id, the last entry wins.
            if (hashMap.get(key) != null) {
                price = hashMap.get(key);
                // entry.getValue() is the same object as item, so the org price check below
                // already sees the refreshed price.
                entry.getValue().setPrice(price);
            } else if (entry.getValue().getPrice() != null) {
                price = entry.getValue().getPrice();
            } else {
                price = 0d;
            }
            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                saleGoodItem.setOldPrice(item.getOldPrice());
                if (item.getPrice() == null) {
                    saleGoodItem.setOrgPrice(null);
                } else {
                    double realPrice = item.getPrice();
                    if (realPrice == StringUtil.doubleValueOf(item.getOldPrice())) {
                        saleGoodItem.setOrgPrice(null);
                    } else {
                        saleGoodItem.setOrgPrice(realPrice);
                    }
                }
            }
            double price1 = 0d;
            for (SaleOrderClothingInfoDTO dto : colorPriceList) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : dto.getSizeList()) {
                    // Every size of every colour gets the new price as other_price, selected or
                    // not, so later totals that prefer other_price follow the switched price.
                    clothingChooseSizeDTO.setOther_price("" + price);
                }
                // Selection flags on every colour are cleared whether or not it has selected
                // pieces.
                if (dto.getSelectNum() != 0) {
                    dto.setSelect(false);
                    for (ClothingChooseSizeDTO sizePriceDTO : dto.getSizeList()) {
                        if (sizePriceDTO.getSelectNum() != 0) {
                            saleGoodItem.setNum(sizePriceDTO.getSelectNum() + saleGoodItem.getNum());
                            Sku sku = Sku.create().setSkuId(sizePriceDTO.getSkuId()).setColorId(dto.getColorId())
                                    .setColorName(dto.getColorName()).setCount(sizePriceDTO.getSelectNum()).setPrice(price)
                                    .setSizeId(sizePriceDTO.getSizeId()).setSizeName(sizePriceDTO.getSizeName());
                            sku.setOther_price("" + price);
                            if (mIsEditor) {
                                sku.setConverQty(sizePriceDTO.getConverQty());
                                sku.setOutQty(sizePriceDTO.getOutQty());
                                sku.setParentReturnQty(sizePriceDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(item.getSelectPackNum());
                            skuList.add(sku);
                            double dou = StringUtil.doubleValueOf(sku.getPrice());
                            // The total is price times the count of each selected size. At price
                            // 30 with sizes picked 2 and 1, num becomes 3 and allPrice 90.
                            double doublePrice = price1 + dou * sku.getCount();
                            price1 = doublePrice;
                        }
                    }
                } else {
                    dto.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                saleGoodItem.setSkuList(skuList);
                saleGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price1)));
                list.add(saleGoodItem);
            } else {
                // Clothing with no selected size is dropped. Ids are collected here and removed
                // after the loop, because removing from the map while iterating it would throw
                // ConcurrentModificationException.
                deleteClothingIds.add(saleGoodItem.getId());
            }
        }
        // This changes the caller's map, so the source map and the returned list hold the same
        // clothing.
        for (String str : deleteClothingIds) {
            mSelectGoodsData.remove(str);
        }
        return list;
    }

    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> mSelectGoodsData) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> deleteClothingIds = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoodsData.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO item = entry.getValue();
            boolean isChange = item.isChange();
            SelectGoodItem saleGoodItem = SelectGoodItem.create()
                    .setClothingNo(item.getClothingNo())
                    .setId(item.getClothingId())
                    .setName(item.getClothingName())
                    .setPicUrl(item.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(item.getReplenishStatus());
            saleGoodItem.setSelectPackNum(item.getSelectPackNum());
            // Only clothing whose price was not edited is reset to its default price. Edited
            // clothing keeps its price and its per-size other_price.
            if (!isChange) {
                item.setPrice(item.getDefaultPrice());//价格没有变动时恢复默认价
            }
            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                saleGoodItem.setOldPrice(item.getOldPrice());
                if (item.getPrice() == null) {
                    saleGoodItem.setOrgPrice(null);
                } else {
                    double realPrice = item.getPrice();
                    if (realPrice == StringUtil.doubleValueOf(item.getOldPrice())) {
                        saleGoodItem.setOrgPrice(null);
                    } else {
                        saleGoodItem.setOrgPrice(realPrice);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            double price1 = 0d;
            for (SaleOrderClothingInfoDTO dto : item.getClothingInfoDTOS()) {
                if (dto.getSelectNum() != 0) {
                    dto.setSelect(false);
                    for (ClothingChooseSizeDTO sizePriceDTO : dto.getSizeList()) {
                        if (sizePriceDTO.getSelectNum() != 0) {
                            saleGoodItem.setNum(sizePriceDTO.getSelectNum() + saleGoodItem.getNum());
                            if (!isChange) {
                                // For unedited clothing the size's other_price is overwritten with
                                // the reset price, so a stale override cannot change the total
                                // below.
                                sizePriceDTO.setOther_price("" + item.getPrice());
                            }
                            Sku sku = Sku.create().setSkuId(sizePriceDTO.getSkuId()).setColorId(dto.getColorId())
                                    .setColorName(dto.getColorName()).setCount(sizePriceDTO.getSelectNum())
                                    .setPrice(item.getPrice() == null ? 0 : item.getPrice())
                                    .setSizeId(sizePriceDTO.getSizeId()).setSizeName(sizePriceDTO.getSizeName());
                            if (StringUtil.isNotEmpty(sizePriceDTO.getOther_price())) {
                                sku.setOther_price(sizePriceDTO.getOther_price());
                                // A size's other_price takes precedence over the clothing price.
                                // At price 40 with other_price "35" and a count of 2, this adds
                                // 70.
                                price1 = price1 + StringUtil.doubleValueOf(sizePriceDTO.getOther_price()) * sku.getCount();
                            } else {
                                price1 = price1 + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            // Converted, shipped and parent-returned quantities are carried over
                            // only when an existing order is being edited.
                            if (mIsEditor) {
                                sku.setConverQty(sizePriceDTO.getConverQty());
                                sku.setOutQty(sizePriceDTO.getOutQty());
                                sku.setParentReturnQty(sizePriceDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(item.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    dto.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                saleGoodItem.setSkuList(skuList);
                saleGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price1)));
                list.add(saleGoodItem);
            } else {
                deleteClothingIds.add(saleGoodItem.getId());
            }
        }
        for (String str : deleteClothingIds) {
            mSelectGoodsData.remove(str);
        }
        return list;
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }

    private void initPermission() {
        // Without print data nothing is requested; the user gets a toast instead.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // BlueTools is built once and reused on later prints, so its callbacks stay bound
                // to this first instance and only check() runs again.
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        // Each finished job lowers printNum and prints again while copies remain;
                        // the port is closed once it reaches zero or below. With a configured
                        // count of 3 the ticket prints three times and the port closes after the
                        // third finish; with a count of 0 it prints once and then closes.
                        @Override
                        public void printFinish() {
                            printNum -= 1;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }


                        @Override
                        public void blueIsOpen() {
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            // The copy count is read from the print settings for this ticket type
                            // each time Bluetooth is found open, which restarts the countdown.
                            printNum = printDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        // A device that is not bonded is handled like no device at all, which
                        // sends the user to the search screen.
                        @Override
                        public void noBond() {
                            noDevice();
                        }
                    }, 7);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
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
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");

    }


    private void goToBlueSearch(String msg) {
        if (StringUtil.isEmpty(msg)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        // This local value shadows the field and is parsed from msg, so the field is not changed
        // here.
        PrintFromData printFromData = JsonUtil.fromJson(msg, PrintFromData.class);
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
        // Uses the wait dialog variant that does not react to touches.
        showWaitDialogNoTouch();
    }

}
