package link.kuaishou.v.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.OrderEnterEditPriceEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * 退货单
 */
public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private CustomerItem mLastCus;
    private SaleCacheData mSaleCacheData;
    private CustomerItem mCurrentCustomerItem;

    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private String mAppOrderNo;
    private boolean isChange;
    private OptionsPickerView mOptionsPickerView;
    private String mCateId;
    private TextView mTvCsrCate;
    private int touchId;

    private List<SelectGoodItem> convert3() {
        List<SelectGoodItem> selectGoodItemList = new ArrayList<>();
        List<String> emptyClothIds = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String clothingId = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            boolean isChange = clothingDTO.isChange();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl());
            item.setSelectPackNum(clothingDTO.getSelectPackNum());
            // This local isChange comes from the DTO and shadows the field. Unless the item's
            // price was edited, it is reset to the default price, and line 102 copies that price
            // onto each selected size.
            if (!isChange) {
                clothingDTO.setPrice(clothingDTO.getDefaultPrice());
            }
            // orgPrice is only set when the current price differs from the recorded oldPrice; null
            // means unchanged. For example, oldPrice "100" with price 80.0 gives orgPrice 80.0,
            // while price 100.0 gives null.
            if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                item.setOldPrice(clothingDTO.getOldPrice());
                if (clothingDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    // The left side is unboxed, so this compares numeric values, not object
                    // identity.
                    if (clothingDTO.getPrice() == StringUtil.doubleValueOf(clothingDTO.getOldPrice()).doubleValue()) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(clothingDTO.getPrice());
                    }
                }
            }
            List<Sku> mList = new ArrayList<>();
            double allPrice = 0;
            List<SaleOrderClothingInfoDTO> infoDTOS = clothingDTO.getClothingInfoDTOS();
            for (SaleOrderClothingInfoDTO dto : infoDTOS) {
                // Every colour group ends deselected whether or not it has a count. Only groups
                // and sizes with a non-zero selectNum produce SKUs and add to the item's num.
                if (dto.getSelectNum() != 0) {
                    dto.setSelect(false);
                    List<ClothingChooseSizeDTO> groupItems2 = dto.getSizeList();
                    for (ClothingChooseSizeDTO dto2 : groupItems2) {
                        if (dto2.getSelectNum() != 0) {
                            item.setNum(item.getNum() + dto2.getSelectNum());
                            if (!isChange) {
                                dto2.setOther_price("" + clothingDTO.getPrice());
                            }
                            // A null item price becomes 0 on the SKU, so the total falls back to 0
                            // for sizes without other_price.
                            Sku sku = Sku.create().setSkuId(dto2.getSkuId())
                                    .setColorId(dto.getColorId())
                                    .setColorName(dto.getColorName())
                                    .setCount(dto2.getSelectNum())
                                    .setPrice(clothingDTO.getPrice() == null ? 0 : clothingDTO.getPrice())
                                    .setSizeId(dto2.getSizeId())
                                    .setSizeName(dto2.getSizeName());
                            // A per-size other_price takes precedence over the item price in the
                            // total. For example, other_price "12.5" with count 3 adds 37.5.
                            if (StringUtil.isNotEmpty(dto2.getOther_price())) {
                                sku.setOther_price(dto2.getOther_price());
                                allPrice = allPrice + (StringUtil.doubleValueOf(dto2.getOther_price()) * sku.getCount());
                            } else {
                                allPrice = allPrice + (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                            }
                            sku.setSelectPackNum(clothingDTO.getSelectPackNum());
                            mList.add(sku);
                        }
                    }
                } else {
                    dto.setSelect(false);
                }
            }
            // An item is only listed when at least one SKU was built. Its total goes through
            // Tools.getNumber and is parsed back to a double.
            if (mList.size() > 0) {
                item.setSkuList(mList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectGoodItemList.add(item);
            } else {
                emptyClothIds.add(item.getId());
            }
        }
        // Removals are collected first and applied after the loop, because removing from
        // mSelectGoods while iterating its entry set would throw ConcurrentModificationException.
        // Clothing with no selected size is dropped from the selection map.
        for (String clothingId : emptyClothIds) {
            mSelectGoods.remove(clothingId);
        }
        return selectGoodItemList;
    }


    @Override
    public void changeEditPriceMode(boolean isOpen, View[] views) {
        // Sending null views tells listeners that edit-price mode has been closed.
        if (isOpen) {
            AppHolder.getEventBus().onNext(new OrderEnterEditPriceEvent(views));
        } else {
            AppHolder.getEventBus().onNext(new OrderEnterEditPriceEvent(null));
        }
    }


    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> orgMap, List<FreshenClothingPriceDTO> freshenClothingPriceDTOS) {
        List<SelectGoodItem> selectGoodItemList = new ArrayList<>();
        Map<String, Double> freshenMap = new HashMap<>();
        List<String> emptyClothIds = new ArrayList<>();
        for (FreshenClothingPriceDTO dto : freshenClothingPriceDTOS) {
            freshenMap.put(dto.getClothingId(), dto.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String clothingId = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl());
            List<Sku> mList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOS = clothingDTO.getClothingInfoDTOS();
            double allPrice = 0;
            item.setSelectPackNum(clothingDTO.getSelectPackNum());
            // The price comes from the refreshed map first, then the DTO's own price, then 0. For
            // example, a refreshed 88.0 wins over a stored 100.0.
            double price = freshenMap.get(clothingId) != null ? freshenMap.get(clothingId) : (entry.getValue().getPrice() != null ? entry.getValue().getPrice() : 0);
            // The refreshed price is written back into the DTO, so a later convert3 starts from
            // the refreshed value rather than the old one.
            if (freshenMap.get(clothingId) != null) {
                entry.getValue().setPrice(freshenMap.get(clothingId));
                price = freshenMap.get(clothingId);
            }
            if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                item.setOldPrice(clothingDTO.getOldPrice());
                if (clothingDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    if (clothingDTO.getPrice() == StringUtil.doubleValueOf(clothingDTO.getOldPrice()).doubleValue()) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(clothingDTO.getPrice());
                    }
                }
            }
            for (SaleOrderClothingInfoDTO dto : infoDTOS) {
                List<ClothingChooseSizeDTO> groupItems2 = dto.getSizeList();
                for (ClothingChooseSizeDTO dtoo : groupItems2) {
                    // Every size of the colour gets the new price as other_price, including
                    // unselected sizes. A size picked later then already carries the refreshed
                    // price.
                    dtoo.setOther_price("" + price);
                }
                if (dto.getSelectNum() != 0) {
                    dto.setSelect(false);
                    List<ClothingChooseSizeDTO> groupItems = dto.getSizeList();
                    for (ClothingChooseSizeDTO dto2 : groupItems) {
                        if (dto2.getSelectNum() != 0) {
                            item.setNum(item.getNum() + dto2.getSelectNum());
                            Sku sku = Sku.create().setSkuId(dto2.getSkuId())
                                    .setColorId(dto.getColorId())
                                    .setColorName(dto.getColorName())
                                    .setCount(dto2.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(dto2.getSizeId())
                                    .setSizeName(dto2.getSizeName());
                            sku.setOther_price("" + price);
                            sku.setSelectPackNum(clothingDTO.getSelectPackNum());
                            mList.add(sku);
                            allPrice = allPrice + (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                        }
                    }
                } else {
                    dto.setSelect(false);
                }
            }
            if (mList.size() > 0) {
                item.setSkuList(mList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectGoodItemList.add(item);
            } else {
                emptyClothIds.add(item.getId());
            }
        }
        // Removal happens only after the loop has finished, so the map being iterated is not
        // changed mid-iteration. Clothing that ended with no SKU is dropped from orgMap.
        for (String clothingId : emptyClothIds) {
            orgMap.remove(clothingId);
        }
        return selectGoodItemList;
    }


    @Override
    public void onFail(String msg) {
        // The wait dialog is hidden before the message is shown, so a failed request does not
        // leave it on screen.
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void setWhenSamePrice(SelectGoodItem selectGoodItem, boolean isReturn) {
        if (mSelectGoods != null) {
            SaleOrderClothingDTO clothingdto = mSelectGoods.get(selectGoodItem.getId());
            if (isReturn) {
                if (StringUtil.isEmpty(clothingdto.getOldPrice())) {
                    clothingdto.setOldPrice("" + clothingdto.getPrice());
                    selectGoodItem.setOldPrice("" + clothingdto.getPrice());
                }
                clothingdto.setPrice(selectGoodItem.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(clothingdto.getOldPrice())) {
                    clothingdto.setOldPrice("" + clothingdto.getPrice());
                    selectGoodItem.setOldPrice("" + clothingdto.getPrice());
                } else {
                    selectGoodItem.setOldPrice("" + clothingdto.getOldPrice());
                }
            }
        }
    }


    @Override
    public void orderFail(String msg, int errorCode, final String csrCustomerId, final String cusName) {
        hideWaitDialog();
        String source = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>已被" +
                "<font color=\"#FE6026\">" + cusName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";
        // Error code 1 offers three choices. Returning does nothing. The old name reuses the
        // existing customer's name and id and saves with mode 0. The new name saves with mode 1.
        // Any other code only offers a new name or returning.
        if (errorCode == 1) {
            DialogUtil.threeBtnDialog(getActivity(), source, "返回修改", "旧名称开单", "新名称开单",
                    new DialogUtil.OnGdClickListener() {

                        // The existing customer's name and id are copied into the current
                        // customer, if any, before saving with the last touchId.
                        @Override
                        public void onClick2() {
                            //旧名称开单
                            if (mCurrentCustomerItem != null) {
                                mCurrentCustomerItem.setCsrCustomerName(cusName);
                                mCurrentCustomerItem.setCsrCustomerId(csrCustomerId);
                            }
                            mEdtClientName.setText(cusName);
                            saveData(touchId, 0);
                        }

                        @Override
                        public void onClick3() {
                            //新名称开单
                            saveData(touchId, 1);
                        }

                        @Override
                        public void onClick1() {

                        }

                    });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", source, 0,
                    "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            //新名称开单
                            saveData(touchId, 1);
                        }

                        @Override
                        public void onClickCancel() {
                            //返回修改
                        }
                    });
        }
    }


    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> l) {
        final List<CustomerTypeBean> list = l;
        List<String> typeList = new ArrayList<>();
        for (CustomerTypeBean b : list) {
            typeList.add(b.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // The category must be compared before line 327 overwrites mCateId. Otherwise the
                // refresh prompt would never fire. Re-picking the same category does not prompt.
                if (!list.get(options1).getCategoryId().equals(mCateId)) {
                    //价格更新弹窗
                    changeGoodsPrice2();
                }
                mCateId = list.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(typeList.get(options1));
                // The cache is only rewritten when a cached customer exists. The category id and
                // name are stored under "order_back_cache".
                if (mSaleCacheData != null) {
                    if (mSaleCacheData.getCustomerItem() != null) {
                        mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                        mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName(typeList.get(options1));
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void noSetDefault(String msg) {
        // Without a default department, the dialog offers to open the default department settings.
        hideWaitDialog();
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "关闭",
                "去设置", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        //设置默认部门
                        toDefaultDept();
                    }

                    @Override
                    public void onClickCancel() {
                        //关闭
                    }
                });
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku) {
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
        clothingDTO.setSelectPackNum(clothingDTO.getPackNum());
        for (SaleOrderClothingInfoDTO dto : clothingInfoDTOS) {
            // The outer break stops after the first colour with a matching id, whether or not a
            // size matched. The inner break stops after the first matching size.
            if (dto.getColorId().equals(sku.getColorId())) {
                List<ClothingChooseSizeDTO> sList = dto.getSizeList();
                for (ClothingChooseSizeDTO s : sList) {
                    if (s.getSizeId().equals(sku.getSizeId())) {
                        s.setSelectNum(1);
                        dto.setSelectNum(1);
                        dto.setChoiceNum(1);
                        clothingDTO.setAllSelectNum(1);
                        clothingDTO.setSelectNum(1);
                        clothingDTO.setOldPrice("" + clothingDTO.getDefaultPrice());
                        // Putting by clothing id replaces any earlier DTO for the same clothing in
                        // the selection map.
                        mSelectGoods.put(clothingDTO.getClothingId(), clothingDTO);
                        List<Sku> mList = new ArrayList<>();
                        SelectGoodItem item = SelectGoodItem
                                .create().setClothingNo(clothingDTO.getClothingNo())
                                .setId(clothingDTO.getClothingId())
                                .setName(clothingDTO.getClothingName())
                                .setPicUrl(clothingDTO.getImageUrl()).setOpen(true).setReplenishStatus(clothingDTO.getReplenishStatus());
                        item.setSelectPackNum(clothingDTO.getPackNum());
                        if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                            item.setOldPrice(clothingDTO.getOldPrice());
                            if (clothingDTO.getPrice() == null) {
                                item.setOrgPrice(null);
                            } else {
                                if (clothingDTO.getPrice() == StringUtil.doubleValueOf(clothingDTO.getOldPrice()).doubleValue()) {
                                    item.setOrgPrice(null);
                                } else {
                                    item.setOrgPrice(clothingDTO.getPrice());
                                }
                            }
                        }
                        double allPrice = 0.0;
                        item.setNum(1);
                        Sku sku1 = Sku
                                .create().setSkuId(sku.getSkuId())
                                .setColorId(sku.getColorId())
                                .setColorName(sku.getColorName())
                                .setCount(1).setPrice(clothingDTO.getPrice() == null ? 0 : clothingDTO.getPrice())
                                .setSizeId(sku.getSizeId())
                                .setSizeName(sku.getSizeName());
                        // The total uses the scanned SKU's other_price when present, otherwise the
                        // item price times one.
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            sku1.setOther_price(sku.getOther_price());
                            allPrice = allPrice + (StringUtil.doubleValueOf(sku.getOther_price()) * sku1.getCount());
                        } else {
                            allPrice = allPrice + (StringUtil.doubleValueOf(sku1.getPrice()) * sku1.getCount());
                        }
                        sku1.setSelectPackNum(clothingDTO.getPackNum());
                        mList.add(sku1);
                        item.setSkuList(mList);
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                break;
            }
        }
        // The reload and voice-tip events are posted after the loop in every case. The cache is
        // then rewritten with the whole selection map when a cache object exists.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingDTO.getClothingNo() + "，" + clothingDTO.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteGroup(String clothingId) {
        // Only the selection map entry is removed. The displayed item list is not touched here.
        mSelectGoods.remove(clothingId);
    }

    @Override
    public void setAppOrderNo() {
        // The order number is the current time in milliseconds and is replaced on every call.
        mAppOrderNo = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    //设置默认开单部门
    private void toDefaultDept() {
        AppHolder.getEventBus().onNext(OrderNewEvent.create(new DefaultDeptFragment()));
    }

    //改变商品价格 弹窗 改变客户等级时使用
    private void changeGoodsPrice2() {
        // The isChange field stays true while the non-cancelable dialog is open. Either button
        // sets it back to false. With nothing selected, no dialog is shown.
        if (mSelectGoodItemList.size() > 0) {
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0,
                    "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            //刷新
                            refreshPrice();
                            isChange = false;
                        }

                        @Override
                        public void onClickCancel() {
                            //保留
                            isChange = false;
                        }
                    });
        } else {
            isChange = false;
        }
    }

    //暂存退货单
    public void saveCg() {
        // Saving needs at least one selected item. An empty customer name asks whether to continue
        // as a walk-in customer or go pick one.
        if (mSelectGoodItemList.size() == 0) {
            ToastUtils.showLong("请选择商品");
            return;
        }

        if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
            DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    //普通路人
                    comfirmData(R.id.rl_caogao);
                }

                @Override
                public void onClickCancel() {
                    //去选择客户
                    toCustomerFragment();
                }
            });
        } else {
            comfirmData(R.id.rl_caogao);
        }
    }

    //打开连续扫码
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The "more_scan" flag opens the scanner in continuous-scan mode.
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 2);
        startActivity(intent);
    }

}
