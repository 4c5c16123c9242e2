package link.kuaishou.v.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.XsdBackEvent;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.KeyboardUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

// Builds and prints sales orders: converts clothing and price data into order items,
// handles Bluetooth printing and permissions, and binds the order views.
public class NewOrderFragment2 extends BaseFragment implements View.OnClickListener , IAddSaleOrderInterface.IAddSaleOrderView {

    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    private View mLlQk;
    private View mLlImage;
    private RecyclerView mRvJs;
    private String msgJson;
    private RxPermissions rxPermissions;
    private BlueTools blueTools;
    private TextView mTvXnum;
    private TextView mTvTnum;
    private TextView mTvSharexBnum;
    private TextView mTvSharetBnum;
    private TextView mTvSharexTNum;
    private TextView mTvAllBNum;
    private TextView mTvShareHj;
    private TextView mTvShareHjPrice;
    private TextView mTvOrderBdje;
    private TextView mTvXnumLabel;
    private TextView mTvTnumLabel;
    private View mLlIv1;
    private ImageView mIv1;
    private TextView mTv1;
    private View mLlIv2;
    private ImageView mIv2;
    private TextView mTv2;
    private View mLlIv3;
    private ImageView mIv3;
    private TextView mTv3;
    private View mLlIv4;
    private ImageView mIv4;
    private TextView mTv4;
    private NestedScrollView mNestedScrollView;
    private TextView mTvGoodsArrow;
    private TextView mTvPayRemark;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;
    //订单信息控件
    private TextView mTvOrderTitle, mTvOrderYm, mTvOrderCusName, mTvOrderPhone, mTvOrderNo, mTvOrderDate, mTvOrderCus, mTvOrderHj,
            mTvOrderPrice, mTvOrderSs, mTvOrderCq, mTvOrderBd, mTvOrderLj, mTvOrderXz, mTvOrderYh, mTvOrderSend, mTvOrderRemark,
            mTvOrderWf, mTvOrderYj, mTvOrderGoodsHj, mTvOrderFjf, mTvOrderJm, mTvOrderJh;
    private PrintFromData printFromData;
    private boolean mFromList;
    private String orderId;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    private int printNum;
    private boolean mIsEditor;

    /**
     * 适用订单提交和订单修改的数据转换,使用刷新后的商品价格
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> selectGoodMap, List<FreshenClothingPriceDTO> goodsPriceList) {
        // Converts the selected goods using refreshed prices and mutates its inputs: matched DTOs
        // get the refreshed price, every size's other_price is overwritten, every color is
        // deselected, and goods with no selected size are removed from selectGoodMap.
        List<SelectGoodItem> items = new ArrayList<>();

        Map<String, Double> clothingPriceMap = new HashMap<>();

        List<String> delList = new ArrayList<>();

        for (FreshenClothingPriceDTO freshenClothingPriceDTO1 : goodsPriceList) {
            // A later entry with the same clothing id overwrites an earlier one, so the last
            // refreshed price wins.
            clothingPriceMap.put(freshenClothingPriceDTO1.getClothingId(), freshenClothingPriceDTO1.getPrice());
        }

        Set<Map.Entry<String, SaleOrderClothingDTO>> entrySet = selectGoodMap.entrySet();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : entrySet) {
            String key = entry.getKey();
            SaleOrderClothingDTO saleOrderClothingDTO = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(saleOrderClothingDTO.getReplenishStatus());
            item.setSelectPackNum(saleOrderClothingDTO.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = saleOrderClothingDTO.getClothingInfoDTOS();
            double price = 0;
            // The refreshed price takes precedence and is written back to the DTO. Otherwise the
            // DTO's own price is used, and if that is null the price stays 0.
            if (clothingPriceMap.get(key) != null) {
                price = clothingPriceMap.get(key);
                saleOrderClothingDTO.setPrice(price);

            } else if (entry.getValue().getPrice() != null) {
                price = entry.getValue().getPrice();
            }
            if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                item.setOldPrice(saleOrderClothingDTO.getOldPrice());
                if (saleOrderClothingDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double currentPrice = saleOrderClothingDTO.getPrice();
                    //如果 当前售价和批次定价相同，则此处不显示修改之前的原价也就是批次定价
                    //当然如果 修改之前的原价和修改之后的售价相同，这里也会隐藏
                    if (currentPrice == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {//否则显示修改之前的原价
                        item.setOrgPrice(currentPrice);
                    }
                }

            }
            double allPrice = 0;
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                List<ClothingChooseSizeDTO> sizeListmodel = clothingInfoDTO.getSizeList();
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeListmodel) {
                    // This sets other_price on every size of every color, not only the selected
                    // ones, so convert3 run afterwards will total by this price.
                    clothingChooseSizeDTO.setOther_price("" + price);
                }
                //是否此款色整体选中
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    //判断颜色下SKU选择情况
                    List<ClothingChooseSizeDTO> sizeList = clothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                        if (clothingChooseSizeDTO.getSelectNum() != 0) {
                            // The item count accumulates across all colors and sizes of this goods
                            // entry.
                            item.setNum(clothingChooseSizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create()
                                    .setSkuId(clothingChooseSizeDTO.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(clothingChooseSizeDTO.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(clothingChooseSizeDTO.getSizeId())
                                    .setSizeName(clothingChooseSizeDTO.getSizeName());
                            sku.setOther_price("" + price);
                            // Only editing an order carries outQty and parentReturnQty onto the
                            // SKU.
                            if (mIsEditor) {//修改订单的数据转换需要设置outQty和parentReturnQty
                                sku.setOutQty(clothingChooseSizeDTO.getOutQty());
                                sku.setParentReturnQty(clothingChooseSizeDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(saleOrderClothingDTO.getSelectPackNum());
                            skuList.add(sku);
                            // The goods total is the sum of price times count. For example, with
                            // price 25.5 and sizes of 2 and 3 pieces, the total is 25.5 × 2 + 25.5
                            // × 3 = 127.5.
                            allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }

            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                // The total passes through Tools.getNumber and is parsed back to a double before
                // it is stored.
                item.setAllPrice(StringUtil.doubleValueOf((Tools.getNumber(allPrice))));
                items.add(item);
            } else {
                //没有选中skucode
                delList.add(item.getId());
            }
        }
        //去除没有选中的数据
        for (String delId : delList) {
            selectGoodMap.remove(delId);
        }

        return items;
    }

    /**
     * 适用订单提交和订单修改的数据转换
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> selectGoodMap) {
        // Converts the selected goods using the prices already on the DTOs. Like convert2, it
        // deselects every color and removes goods with no selected size from selectGoodMap.
        List<SelectGoodItem> items = new ArrayList<>();

        List<String> delList = new ArrayList<>();
        Set<Map.Entry<String, SaleOrderClothingDTO>> entrySet = selectGoodMap.entrySet();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : entrySet) {
            String key = entry.getKey();
            SaleOrderClothingDTO saleOrderClothingDTO = entry.getValue();
            //判断contaction没有没有修改过
            boolean isChange = saleOrderClothingDTO.isChange();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(saleOrderClothingDTO.getReplenishStatus());

            item.setSelectPackNum(saleOrderClothingDTO.getSelectPackNum());
            if (!isChange) {//contaction没有没有修改过 不计算其他价格
                // Unchanged goods are reset to their default price, which discards any earlier
                // price on the DTO before the totals below are taken.
                saleOrderClothingDTO.setPrice(saleOrderClothingDTO.getDefaultPrice());
            }
            if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                item.setOldPrice(saleOrderClothingDTO.getOldPrice());
                if (saleOrderClothingDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double currentPrice = saleOrderClothingDTO.getPrice();
                    //如果 当前售价和批次定价相同，则此处不显示修改之前的原价也就是批次定价
                    //当然如果 修改之前的原价和修改之后的售价相同，这里也会隐藏
                    if (currentPrice == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {//否则显示修改之前的原价
                        item.setOrgPrice(currentPrice);
                    }
                }

            }
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = saleOrderClothingDTO.getClothingInfoDTOS();
            double allPrice = 0;
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                //是否此款色整体选中
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                } else {
                    clothingInfoDTO.setSelect(false);
                    //skuCode不参与数据计算结算
                    continue;
                }
                //判断颜色下SKU选择情况
                List<ClothingChooseSizeDTO> sizeList = clothingInfoDTO.getSizeList();
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                    if (clothingChooseSizeDTO.getSelectNum() != 0) {
                        item.setNum(clothingChooseSizeDTO.getSelectNum() + item.getNum());
                        if (!isChange) {//contaction没有没有修改过 不计算其他价格
                            // For unchanged goods, other_price follows the reset price. For
                            // changed goods, whatever other_price the size already holds is kept.
                            clothingChooseSizeDTO.setOther_price("" + saleOrderClothingDTO.getPrice());
                        }
                        Sku sku = Sku.create()
                                .setSkuId(clothingChooseSizeDTO.getSkuId())
                                .setColorId(clothingInfoDTO.getColorId())
                                .setColorName(clothingInfoDTO.getColorName())
                                .setCount(clothingChooseSizeDTO.getSelectNum())
                                .setPrice(saleOrderClothingDTO.getPrice() == null ? 0 : saleOrderClothingDTO.getPrice())
                                .setSizeId(clothingChooseSizeDTO.getSizeId())
                                .setSizeName(clothingChooseSizeDTO.getSizeName());
                        // other_price wins over the SKU price for the total. For example, price
                        // 20, other_price "18" and 3 pieces add 54, not 60.
                        if (StringUtil.isNotEmpty(clothingChooseSizeDTO.getOther_price())) {
                            sku.setOther_price(clothingChooseSizeDTO.getOther_price());
                            allPrice += StringUtil.doubleValueOf(clothingChooseSizeDTO.getOther_price()) * sku.getCount();
                        } else {
                            allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }
                        if (mIsEditor) {//修改订单的数据转换需要设置outQty和parentReturnQty
                            sku.setOutQty(clothingChooseSizeDTO.getOutQty());
                            sku.setParentReturnQty(clothingChooseSizeDTO.getParentReturnQty());
                        }
                        sku.setSelectPackNum(saleOrderClothingDTO.getSelectPackNum());
                        skuList.add(sku);
                    }
                }
            }



            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf((Tools.getNumber(allPrice))));
                items.add(item);
            } else {
                //没有选中skucode
                delList.add(item.getId());
            }
        }
        //去除没有选中的数据
        for (String delId : delList) {
            selectGoodMap.remove(delId);
        }

        return items;
    }


    @Override
    public void onFail(String message) {
         ToastUtils.showShort(message);
    }

    private void initPermission() {

        // Without print data there is nothing to send, so the method stops before any permission
        // prompt.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort( "数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // The BlueTools instance is created once and then reused. Its callbacks read the
                // msgJson field when they run, so later prints use the current value.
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
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            // The copy count comes from the print settings for this order's type.
                            // One print is started here, and further copies are started from
                            // printFinish.
                            printNum = printDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            // A printer with no bond is handled the same as having no device: the
                            // user is sent to the search screen.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            printNum--;
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            // For compatible types 4 and 6, no further copies are started after
                            // the first finish.
                            if (printNum > 0 && printDetailBean.getCompatibleType() != 4 && printDetailBean.getCompatibleType() != 6) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                // The port is closed only when no copies remain.
                                blueTools.closeport();
                            }
                            // The print count is reported once all copies are done, or after the
                            // first finish for types 4 and 6.
                            if (printFromData != null && (printNum <= 0 || printDetailBean.getCompatibleType() == 4 || printDetailBean.getCompatibleType() == 6)) {
                                OrderIdForm orderIdForm = new OrderIdForm();
                                orderIdForm.setOrderId(printFromData.getId());
                                mIAddSaleOrderPresenter.updatePrintNumByFinish(orderIdForm);
                            }
                        }
                    }, 7);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionNeverDenied(String message) {
                // When the permission has been refused permanently, the only way forward is the
                // system settings screen, so the dialog offers to open it.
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
        }, rxPermissions,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);

    }

    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort( "数据加载失败，无法打印");
            return;
        }
        // The id, type and print data from the parsed JSON are handed to the search screen, which
        // can then print once a device is chosen.
        PrintFromData push = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", push.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", push.getType());
        bundle.putString("print_data", push.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Removing the listener keeps it from outliving this view.
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        // Only when opened from the list is the order id posted back on the event bus.
        if (mFromList) {
            hideWaitDialog();
            AppHolder.getEventBus().onNext(XsdBackEvent.create().setId(orderId));
        }
        // A disconnect event is posted on every teardown, so the Bluetooth link does not outlive
        // this screen.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        super.onDestroyView();
    }

    /**
     * 检测打印控制
     */
    private void checkPrint(boolean printAll) {
        // 权限控制，控制当前用户是否有打印权限
        if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
            initPermission();
        } else {
            //后台打印增加次数
            OrderIdForm orderIdForm = new OrderIdForm();
            orderIdForm.setOrderId(printFromData.getId());
            // printAll is used only on the backend path. The local path ignores it.
            mIAddSaleOrderPresenter.updatePrintNum(orderIdForm, printAll);
        }
    }

    @Override
    public void showDialog() {
        // The wait dialog blocks touches so the order cannot be changed while a request is
        // running.
        showWaitDialogNoTouch();

    }

    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        //商品金额相关
        mLlQk = view.findViewById(R.id.ll_qk);
        mRvJs = view.findViewById(R.id.rv_js);
        //商品详情
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        //支付详情
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);

        //订单信息相关
        mTvOrderJh = view.findViewById(R.id.tv_order_jh);
        mTvOrderTitle = view.findViewById(R.id.tv_order_title);
        mTvOrderYm = view.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = view.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = view.findViewById(R.id.tv_order_phone);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvOrderDate = view.findViewById(R.id.tv_order_date);
        mTvOrderCus = view.findViewById(R.id.tv_order_cus);
        mTvOrderHj = view.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = view.findViewById(R.id.tv_order_price);
        mTvOrderSs = view.findViewById(R.id.tv_order_ss);
        mTvOrderCq = view.findViewById(R.id.tv_order_cq);
        mTvOrderBd = view.findViewById(R.id.tv_order_bd);
        mTvOrderLj = view.findViewById(R.id.tv_order_lj);
        mTvOrderXz = view.findViewById(R.id.tv_order_xz);
        mTvOrderYh = view.findViewById(R.id.tv_order_yh);
        mTvOrderSend = view.findViewById(R.id.tv_order_send);
        mTvOrderRemark = view.findViewById(R.id.tv_order_remark);
        mTvPayRemark = view.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = view.findViewById(R.id.tv_order_wf);
        mTvOrderYj = view.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = view.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = view.findViewById(R.id.tv_order_fjf);
        mTvOrderJm = view.findViewById(R.id.tv_order_jm);
        mTvXnum = view.findViewById(R.id.tv_sharex_num);
        mTvTnum = view.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = view.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = view.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = view.findViewById(R.id.tv_sharet_num_label);
        TextView mTvPtTag = view.findViewById(R.id.tv_print_version);
        mLlImage = view.findViewById(R.id.ll_image);
        mLlIv1 = view.findViewById(R.id.ll_iv1);
        mIv1 = view.findViewById(R.id.iv1);
        mTv1 = view.findViewById(R.id.tv1);
        mLlIv2 = view.findViewById(R.id.ll_iv2);
        mIv2 = view.findViewById(R.id.iv2);
        mTv2 = view.findViewById(R.id.tv2);
        mLlIv3 = view.findViewById(R.id.ll_iv3);
        mIv3 = view.findViewById(R.id.iv3);
        mTv3 = view.findViewById(R.id.tv3);
        mLlIv4 = view.findViewById(R.id.ll_iv4);
        mIv4 = view.findViewById(R.id.iv4);
        mTv4 = view.findViewById(R.id.tv4);
        mTvSharexBnum = view.findViewById(R.id.tv_sharex_bnum);
        mTvSharetBnum = view.findViewById(R.id.tv_sharet_bnum);
        mTvAllBNum = view.findViewById(R.id.tv_bNum);
        mTvShareHj = view.findViewById(R.id.tv_share_hj);
        mTvShareHjPrice = view.findViewById(R.id.tv_share_hj_price);
        mTvSharexTNum = view.findViewById(R.id.tv_sharex_t_num);
        View mLlShareNew = view.findViewById(R.id.ll_share_new);
        // The new share layout is shown and the old total row is hidden.
        mLlShareNew.setVisibility(View.VISIBLE);
        View mRlShareHj = view.findViewById(R.id.rl_share_hj);
        mRlShareHj.setVisibility(View.GONE);
        TextView mTvKfwx = view.findViewById(R.id.tv_kfwx);
        // The customer-service WeChat id is read from the app holder at bind time.
        mTvKfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
    }


}
