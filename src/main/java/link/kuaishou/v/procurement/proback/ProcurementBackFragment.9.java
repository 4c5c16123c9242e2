package link.kuaishou.v.procurement.proback;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;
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
import link.kuaishou.adapter.CommSupplyAdapter;
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshDetailEvent;
import link.kuaishou.m.event.RefreshFromSalesEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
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
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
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

/**
 * 采购退货编辑列表
 */
public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {
    private View mCusView;
    // 选择的商品集合 key是商品Id
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private TextView mTvGoodsArrow;

    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;//要处理的事物
    private List<SupplyPageDTO> mList;
    private SupplyPageDTO mCurrentCustomerItem;
    private CommSupplyAdapter mCustomeAdapter;
    private FrameLayout frameLayout;//蒙版
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private ProcurementBackAdapter mOrderSelectGoodAdapter;
    private RxPermissions rxPermissions;//检查权限
    private BlueTools blueTools;
    private String msgJson;
    private int printNum;
    private PrintFromData printFromData;
    private boolean hasChange;
    private boolean isChange;
    private SaleCacheData mSaleCacheData;
    private boolean mIsEditor;// 是否是编辑状态
    private boolean mFromSalesDetailFragment;// 是否是从销售单查看详情点进来的

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO response, Sku skuInfo) {
        hasChange=true;
        String colorId = skuInfo.getColorId();
        // The labelled break stops at the first colour that matches, whether or not a size
        // matched. If the size is not found, nothing is added. The reload and tip events below are
        // still sent in that case.
        OK:
        for (SaleOrderClothingInfoDTO clothingInfoDTO : response.getClothingInfoDTOS()) {
            if (clothingInfoDTO.getColorId().equals(colorId)) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : clothingInfoDTO.getSizeList()) {
                    if (clothingChooseSizeDTO.getSizeId().equals(skuInfo.getSizeId())) {
                        clothingChooseSizeDTO.setSelectNum(1);
                        clothingInfoDTO.setSelectNum(1);
                        clothingInfoDTO.setChoiceNum(1);
                        response.setAllSelectNum(1);
                        response.setSelectNum(1);
                        response.setOldPrice(response.getDefaultPrice()+"");
                        // The map is keyed by clothing id, so this replaces any entry already held
                        // for the same item. The item is also appended to the display list as a
                        // new row with a count of 1.
                        mSelectGoods.put(response.getClothingId(), response);
                        int num=1;
                        double price=response.getPrice()==null?0.0:response.getPrice();
                        SelectGoodItem goodItem = SelectGoodItem.create()
                                .setClothingNo(response.getClothingNo())
                                .setId(response.getClothingId())
                                .setName(response.getClothingName())
                                .setPicUrl(response.getImageUrl())
                                .setOpen(mTvGoodsArrow.isSelected())
                                .setReplenishStatus(response.getReplenishStatus());
                        // 设置原价
                        if (StringUtil.isNotEmpty(response.getOldPrice())) {
                            goodItem.setOldPrice(response.getOldPrice());
                            if (response.getPrice()==null){
                                goodItem.setOrgPrice(null);
                            }else {
                                double currentVal = response.getPrice();
                                // The original price is shown only when it differs from the
                                // current price. With old price "59", a current price of 59.0
                                // leaves orgPrice null, and a current price of 49.0 sets it to
                                // 49.0. The comparison is exact on doubles.
                                if (currentVal == StringUtil.doubleValueOf(response.getOldPrice())) {
                                    goodItem.setOrgPrice(null);
                                } else {
                                    goodItem.setOrgPrice(currentVal);
                                }
                            }
                        }
                        List<Sku> skuList = new ArrayList<>();

                        goodItem.setNum(num);
                        Sku sku=Sku.create().setSkuId(skuInfo.getSkuId())
                                .setColorId(skuInfo.getColorId())
                                .setColorName(skuInfo.getColorName())
                                .setCount(num)
                                .setPrice(price)
                                .setSizeId(skuInfo.getSizeId())
                                .setSizeName(skuInfo.getSizeName());
                        double allPrice;
                        //特殊单价
                        if (StringUtil.isNotEmpty(skuInfo.getOther_price())){
                            sku.setOther_price(skuInfo.getOther_price());
                            allPrice=StringUtil.doubleValueOf(sku.getOther_price())*sku.getCount();
                        }else {
                            allPrice=StringUtil.doubleValueOf(sku.getPrice())*sku.getCount();
                        }
                        skuList.add(sku);
                        goodItem.setSkuList(skuList);// 放到goodItem的skuList里面
                        // The total is rounded through Tools.getNumber and parsed back to a
                        // double, so the value stored is the rounded figure.
                        goodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(goodItem);// 放到集合中
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break OK;
                    }
                }
                // 颜色匹配但没有对应尺码时不再继续查找
                break OK;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + response.getClothingNo() + "，" + response.getClothingName() + "]" + skuInfo.getColorName() + "-" + skuInfo.getSizeName() + "成功添加一件"));
        //加入购物车后刷新缓存
        if (mSaleCacheData!=null){
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("cgth_cache",JsonUtil.toJson(mSaleCacheData));
        }
    }

    //删除对应的商品
    @Override
    public void deleteGroup(String id){
        // This removes the item only from the selection map. The display list is left as it is.
        mSelectGoods.remove(id);
    }

    @Override
    public void changeEditPriceMode(boolean b, View[] orderBottomView) {
        // In price-edit mode the bottom views are passed to Tools.setNoTouch along with the mask.
        // Leaving that mode passes null instead.
        if(b){
            Tools.setNoTouch(frameLayout, orderBottomView,getContext());
        }else {
            Tools.setNoTouch(frameLayout, null,getContext());
        }
    }

    //切换客户等级刷新价格信息时 判断是否有改变
    private void changeGoodsPrice2() {
        // The prompt appears only when goods are already selected. isChange stays true while the
        // dialog is open and is cleared by either button. hasChange stays true even if the user
        // keeps the current prices.
        if (mSelectGoodItemList.size() > 0) {      //是否要更新商品价格
            hasChange=true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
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
        } else {
            isChange = false;
        }
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
     // A null or empty image list opens no preview.
     if (list !=null && list.size()>0){
         ArrayList<String> myList=new ArrayList<>();
         for (ImageUrlDto imageUrlDto : list) {
             myList.add(imageUrlDto.getImageUrl());
         }
         KsImagePreActivity.ImagePre(getActivity(),myList);
     }
    }

    @Override
    public void getImageListData(String id) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(id));
    }

    //保存订单
    @Override
    public void updateOrderSuccess(String tips) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // A detail screen reached from a sales order gets its own refresh event. Otherwise the
        // regular detail refresh is sent. The order list is refreshed in both cases.
        if (mFromSalesDetailFragment){
            AppHolder.getEventBus().onNext(new RefreshFromSalesEvent());
        }else {
            AppHolder.getEventBus().onNext(new RefreshDetailEvent());
        }
        // The unsaved-change flag is cleared before onBackPressed runs.
        hasChange=false;
        onBackPressed();
    }

    //无默认配货部门
    @Override
    public void noSetDefault(String msg) {
        DialogUtil.getMessageDialog(getActivity(), "提示",
                msg, 0, "关闭",
                "去设置", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        //去设置默认配货部门
                        toDefaultDept();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
    }
    /**
     * The default department screen is added as a child fragment into order_new_order_frame1.
     * commitAllowingStateLoss means the transaction can be dropped if it runs after the state has
     * been saved.
     */
    private void toDefaultDept(){
        DefaultDeptFragment f = new DefaultDeptFragment();
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        fragmentTransaction.show(f);
        fragmentTransaction.commitAllowingStateLoss();
    }
    //更新商品价格
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> map,List<FreshenClothingPriceDTO> mFreshenList) {
        List<SelectGoodItem> result = new ArrayList<>();
        Map<String, Double> map1 = new HashMap<>();
        List<String> deleteKeys = new ArrayList<>();
        for (FreshenClothingPriceDTO freshenClothingPriceDTO : mFreshenList) {
            map1.put(freshenClothingPriceDTO.getClothingId(), freshenClothingPriceDTO.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String key = entry.getKey();// key 商品ID
            SaleOrderClothingDTO saleOrderClothingDTO = entry.getValue();
            SelectGoodItem goodItem = SelectGoodItem.create().setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoList = saleOrderClothingDTO.getClothingInfoDTOS();
            double allPrice = 0.0;
            double price;
            // Price priority is the refreshed price from the server, then the item's current
            // price, then 0.0. A refreshed price is also written back into the stored DTO, so the
            // original-price check below compares against the new value.
            if (map1.get(key) != null) {
                price = map1.get(key);
                Double aDouble = map1.get(key);
                entry.getValue().setPrice(aDouble);
            } else if (entry.getValue().getPrice() != null) {
                price = entry.getValue().getPrice();
            }else {
                price = 0.0;
            }

            // 设置原价
            if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                goodItem.setOldPrice(saleOrderClothingDTO.getOldPrice());
                if (saleOrderClothingDTO.getPrice()==null){
                    goodItem.setOrgPrice(null);
                }else {
                    double currentVal = saleOrderClothingDTO.getPrice();
                    if (currentVal == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                        goodItem.setOrgPrice(null);
                    } else {
                        goodItem.setOrgPrice(currentVal);
                    }
                }
            }
            for (SaleOrderClothingInfoDTO info : infoList) {

                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : info.getSizeList()) {
                        // Every size of every colour, selected or not, gets the resolved price as
                        // its special price. This overwrites any special price set earlier, so
                        // after a refresh all sizes of one item share a single price.
                        clothingChooseSizeDTO.setOther_price(price +"");
                    }
                // 有选中
                if (info.getSelectNum() != 0) {
                    // Every colour is marked unselected whether or not it has picks. Only colours
                    // with a non-zero count produce skus.
                    info.setSelect(false);//未解锁
                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : info.getSizeList()) {
                        // 有选中
                        if (clothingChooseSizeDTO.getSelectNum() != 0) {
                            goodItem.setNum(clothingChooseSizeDTO.getSelectNum()+goodItem.getNum());
                            Sku sku=Sku.create().setSkuId(clothingChooseSizeDTO.getSkuId())
                                    .setColorId(info.getColorId()).setColorName(info.getColorName())
                                    .setCount(clothingChooseSizeDTO.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(clothingChooseSizeDTO.getSizeId())
                                    .setSizeName(clothingChooseSizeDTO.getSizeName());
                            sku.setOther_price(price+"");
                            // The outbound quantity is carried on each sku only while an existing
                            // order is being edited.
                            if (mIsEditor) {
                                sku.setOutQty(clothingChooseSizeDTO.getOutQty());
                            }
                            skuList.add(sku);
                            // The line total here uses the sku price and never the special price.
                            // Both are the same value in this method. For example, a price of 50
                            // with sizes selected 2 and 3 gives num 5 and allPrice 250.
                            allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }
                    }
                } else {
                    info.setSelect(false);
                }
            }


            if (skuList.size() > 0) {
                goodItem.setSkuList(skuList);// 放到goodItem的skuList里面
                goodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                result.add(goodItem);// 放到集合中
            } else { // 如果skuList没有选中项 remove掉这个商品
                deleteKeys.add(goodItem.getId());
            }
        }
        // Keys are collected during the loop and removed only afterwards, because removing from
        // the map while iterating its entrySet would throw ConcurrentModificationException. Any
        // item left with no selected size is dropped from both the result and the map.
        for (String deleteKey : deleteKeys) {
            map.remove(deleteKey);
        }
        return result;
    }

    /**
     * This rebuilds the display rows from the selection map without a server refresh. It also
     * mutates the DTOs in the map and removes items that have no selected size.
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> result = new ArrayList<>();
        List<String> deleteKeys = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String key = entry.getKey();// key 商品ID
            SaleOrderClothingDTO saleOrderClothingDTO = entry.getValue();
            boolean aChange = saleOrderClothingDTO.isChange();//有修改过
            // 没有修改过 价格为默认价格
            SelectGoodItem goodItem = SelectGoodItem.create()
                    .setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());

            // Items the user has not edited fall back to the default price. Only for those items
            // are the size special prices reset to it. Edited items keep their own price and
            // per-size special prices.
            if (!aChange)// 没有修改过
            {
                saleOrderClothingDTO.setPrice(saleOrderClothingDTO.getDefaultPrice());//没有修改过 就把默认价格给当前价格
            }
                // 设置原价
            if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                goodItem.setOldPrice(saleOrderClothingDTO.getOldPrice());
                if (saleOrderClothingDTO.getPrice()==null){
                    goodItem.setOrgPrice(null);
                }else {
                    double currentVal = saleOrderClothingDTO.getPrice();
                    if (currentVal == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                        goodItem.setOrgPrice(null);
                    } else {
                        goodItem.setOrgPrice(currentVal);
                    }
                }
            }

            double thisTotalPrice = 0.0;
            List<Sku> skuList = new ArrayList<>();
            for (SaleOrderClothingInfoDTO info : saleOrderClothingDTO.getClothingInfoDTOS()) {
                // 有选中
                if (info.getSelectNum() != 0) {
                    info.setSelect(false);
                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : info.getSizeList()) {
                        // 有选中
                        if (clothingChooseSizeDTO.getSelectNum() != 0) {
                            goodItem.setNum(clothingChooseSizeDTO.getSelectNum()+goodItem.getNum());
                            if (!aChange){
                                clothingChooseSizeDTO.setOther_price(saleOrderClothingDTO.getPrice()+"");
                            }
                            Sku sku=Sku.create().setSkuId(clothingChooseSizeDTO.getSkuId())
                                    .setColorId(info.getColorId())
                                    .setColorName(info.getColorName())
                                    .setCount(clothingChooseSizeDTO.getSelectNum())
                                    .setPrice(saleOrderClothingDTO.getPrice()==null?0.0:saleOrderClothingDTO.getPrice())
                                    .setSizeId(clothingChooseSizeDTO.getSizeId())
                                    .setSizeName(clothingChooseSizeDTO.getSizeName() );

                            // A non-empty special price takes precedence over the unit price for
                            // the total. For example, price 60 with a special price "45" and 2
                            // pieces adds 90, not 120.
                            if (StringUtil.isNotEmpty(clothingChooseSizeDTO.getOther_price())){
                                sku.setOther_price(clothingChooseSizeDTO.getOther_price());
                                thisTotalPrice+=StringUtil.doubleValueOf(sku.getOther_price())*sku.getCount();
                            }else {
                                thisTotalPrice+=StringUtil.doubleValueOf(sku.getPrice())*sku.getCount();
                            }


                            if (mIsEditor) {
                                sku.setOutQty(clothingChooseSizeDTO.getOutQty());
                            }
                            skuList.add(sku);
                        }
                    }
                } else {
                    info.setSelect(false);
                }
            }

            if (skuList.size() > 0) {//判断商品里是否还有选中颜色
                goodItem.setSkuList(skuList);// 放到goodItem的skuList里面
                goodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(thisTotalPrice)));
                result.add(goodItem);// 放到集合中
            } else { // 如果skuList没有选中项 remove掉这个商品
                deleteKeys.add(goodItem.getId());
            }
        }
        for (String deleteKey : deleteKeys) {
            map.remove(deleteKey);
        }
        return result;
    }

    //获取供应商列表
    @Override
    public void onSuccess(PageInfo<SupplyPageDTO> response) {
        // The current supplier is cleared on every response. When the response is empty, the list
        // view is hidden but the adapter keeps its previous data.
        mCurrentCustomerItem = null;
        if (response!=null&&response.getList()!=null&&response.getList().size()>0){
            mList=response.getList();
            if (mList!=null&&mList.size()>0) {
                mCustomeAdapter.setNewData(mList);
            }
            if (mList!=null&&mList.size()>0)
                mCusView.setVisibility(View.VISIBLE);
            else mCusView.setVisibility(View.GONE);
        }else {
            mCusView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFail(String tips) {
        ToastUtils.showShort(tips);
    }

    private void initPermission() {
        // Printing needs the order JSON loaded first. Without it, the user gets a toast and no
        // permission request is made.
        if (StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        // Location and both Bluetooth permissions are requested together. A plain denial does
        // nothing, and "never ask again" sends the user to system settings.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // BlueTools is created once and reused on later print requests, so the callbacks
                // keep pointing at this fragment's fields.
                if (blueTools==null) {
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
                            // The number of copies is reloaded from the print settings of this
                            // order type each time Bluetooth is found open, so a change in
                            // settings applies to the next print.
                            PrintDetailBean printData = Tools.getPrintData(printFromData.getType());
                            printNum = printData.getPrintNum();
                            blueTools.onlyPrint();
                        }
                        // An unbonded printer is handled the same way as no printer, which opens
                        // the device search with the order JSON.
                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Each finished copy lowers the count. With 2 copies, the first finish
                            // prints again and the second closes the port.
                            printNum--;
                            if (printNum>0) blueTools.onlyPrint();
                            if (printNum<=0){
                                blueTools.closeport();
                            }
                        }
                    }, 7);
                }
                blueTools.check(msgJson);
            }
            @Override
            public void onRequestPermissionNeverDenied(String permission) {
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
        },rxPermissions,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_SCAN);


    }
}
