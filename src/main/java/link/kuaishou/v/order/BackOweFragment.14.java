package link.kuaishou.v.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.KeyboardUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * 退货-订单详情
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {

    //是否是编辑
    private boolean mIsEditor;

    private NestedScrollView mNestedScrollView;

    //进价详情和销售详情
    private TextView mTvGoodsArrow;
    private RecyclerView mRvGoodsDetail, mRvPriceDetail;

    /**
     * 订单标题和联系人
     */
    private TextView mTvOrderTitle, mTvOrderYm, mTvOrderCusName, mTvOrderPhone;

    /**
     * 订单头部信息
     */
    private TextView mTvOrderNo, mTvOrderDate, mTvOrderCus;

    /**
     * 金额数量总计
     */
    private TextView mTvOrderHj, mTvOrderPrice, mTvOrderSs, mTvOrderCq, mTvOrderBd, mTvOrderLj;

    /**
     * 销售详情的金额和数量以及详情
     */
    private TextView mTvXnum, mTvTnum, mTvOrderBdje, mTvOrderXz, mTvOrderYh, mTvOrderSend,
            mTvOrderRemark, mTvPayRemark, mTvOrderWf, mTvOrderYj, mTvOrderGoodsHj, mTvOrderFjf;
    private TextView mTvXnumLabel, mTvTnumLabel;

    private PrintFromData printFromData;
    private RxPermissions rxPermissions;
    private String msgJson;

    private int printNum;

    private BlueTools blueTools;

    /**
     * 将销售的商品和价格放入一个集合里
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> map, List<FreshenClothingPriceDTO> priceDTOList) {
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        Map<String, Double> priceMap = new HashMap<>();
        List<String> deleteList = new ArrayList<>();
        for (FreshenClothingPriceDTO priceDTO : priceDTOList) {
            priceMap.put(priceDTO.getClothingId(), priceDTO.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String id = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(value.getReplenishStatus());
            item.setSelectPackNum(value.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOList = value.getClothingInfoDTOS();
            double price;
            // The map key is used to look up the refreshed price, so keys must equal the
            // clothingId of the price records. If two price records share a clothingId, the later
            // one wins.
            if (priceMap.get(id) != null) {
                double newPrice = priceMap.get(id);
                price = newPrice;
                //把新价格放入map中
                entry.getValue().setPrice(newPrice);
            } else {
                if (entry.getValue().getPrice() != null) {
                    price = entry.getValue().getPrice();
                } else {
                    price = 0;
                }
            }
            // orgPrice is only touched when oldPrice is present. It stays null when the price
            // equals oldPrice exactly, so a non-null orgPrice always differs from oldPrice.
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                item.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double itemPrice = value.getPrice();
                    if (itemPrice == StringUtil.doubleValueOf(value.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(itemPrice);
                    }
                }
            }
            // getClothingInfoDTOS and each getSizeList must not be null, because they are iterated
            // directly.
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOList) {
                List<ClothingChooseSizeDTO> sizeList = clothingInfoDTO.getSizeList();
                //每个尺码都放上当前价格
                for (ClothingChooseSizeDTO chooseSizeDTO : sizeList) {
                    // Every size gets the price, including sizes with no selection, so a later
                    // pass sees a consistent other_price on all sizes.
                    chooseSizeDTO.setOther_price(price + "");
                }
                // Every color ends deselected whether or not it had a selection. Only colors with
                // a non-zero count contribute skus.
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : sizeList) {
                        if (sizeDTO.getSelectNum() != 0) {
                            // The item count accumulates across all colors and sizes of the
                            // clothing.
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            sku.setOther_price(price + "");
                            // outQty is copied only in edit mode and is left unset otherwise.
                            if (mIsEditor) {
                                sku.setOutQty(sizeDTO.getOutQty());
                            }
                            sku.setSelectPackNum(value.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            // A clothing with no selected sku gets no item and is queued for removal from the map.
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                double p = 0;
                for (Sku sku : skuList) {
                    // allPrice is the sum of price × count over the skus. For example, 12.5 × 2 +
                    // 12.5 × 3 = 62.5. The sum is passed through Tools.getNumber and parsed back
                    // to a double.
                    p = p + (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                }
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(p)));
                selectGoodItems.add(item);
            } else {
                deleteList.add(item.getId());
            }
        }
        // Removal waits until the loop ends so the entrySet is not changed while it is being
        // iterated. The caller's map is changed: clothing with no selected size is dropped from
        // it.
        for (String s : deleteList) {
            map.remove(s);
        }
        return selectGoodItems;
    }

    /**
     * 把之前的数据转换成SelectGoodItem
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        List<String> deleteList = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String id = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            boolean isChange = value.isChange();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(value.getReplenishStatus());
            item.setSelectPackNum(value.getSelectPackNum());
            //如果没修改的话就是用的默认的，有修改的就是用的变化的
            if (!isChange) {
                value.setPrice(value.getDefaultPrice());
            }
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                item.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double itemPrice = value.getPrice();
                    if (itemPrice == StringUtil.doubleValueOf(value.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(itemPrice);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            double p = 0;
            for (SaleOrderClothingInfoDTO clothingInfoDTO : value.getClothingInfoDTOS()) {
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : clothingInfoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            //没修改价格就给每个尺码都放上最外层最新的price
                            if (!isChange) {
                                sizeDTO.setOther_price(value.getPrice() + "");
                            }
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(value.getPrice() == null ? 0 : value.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            // A per-size other_price takes precedence over the clothing price in
                            // the total. For example, price 10 with sizes at "12"×2 and empty×1
                            // gives 2×12 + 1×10 = 34.
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                sku.setOther_price(sizeDTO.getOther_price());
                                p = p + (StringUtil.doubleValueOf(sizeDTO.getOther_price()) * sku.getCount());
                            } else {
                                p = p + (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                            }
                            if (mIsEditor) {
                                sku.setOutQty(sizeDTO.getOutQty());
                            }
                            sku.setSelectPackNum(value.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(p)));
                selectGoodItems.add(item);
            } else {
                deleteList.add(item.getId());
            }
        }
        //删除没有选中sku的商品
        for (String s : deleteList) {
            map.remove(s);
        }
        return selectGoodItems;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    private void initPermission() {
        // Printing needs the print JSON. When it is empty, nothing is requested and only a toast
        // is shown.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                //连接蓝牙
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
                            PrintDetailBean data = Tools.getPrintData(printFromData.getType());
                            printNum = data.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        // An unbonded printer is handled the same way as no printer: the user is
                        // sent to the search screen.
                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        // printNum is set in blueIsOpen and counts down once per finished print.
                        // For example, a count of 3 prints three times and closes the port after
                        // the third. A count of 0 or less still prints one copy, because
                        // blueIsOpen prints before checking, and then closes the port.
                        @Override
                        public void printFinish() {
                            printNum = printNum - 1;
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
            public void onRequestPermissionNeverDenied(String errorStr) {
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
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * 跳转至蓝牙查询界面
     */
    private void goToBlueSearch(String printDataJson) {
        if (StringUtil.isEmpty(printDataJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        // The JSON is parsed again into a local object, separate from the printFromData field.
        PrintFromData printFromData = JsonUtil.fromJson(printDataJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        //主ID
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        //打印的来源
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // The disconnect event is posted before the view is torn down, along with removing the
        // keyboard listener.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        super.onDestroyView();
    }

    @Override
    public void showDialog() {
        // This is the wait dialog that blocks touches while work runs.
        showWaitDialogNoTouch();
    }

    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    /**
     * --------------------------init--------------------------------
     */

    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);

        /**
         * 订单标题和联系人
         */
        mTvOrderTitle = view.findViewById(R.id.tv_order_title);
        mTvOrderYm = view.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = view.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = view.findViewById(R.id.tv_order_phone);

        /**
         * 订单头部信息
         */
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvOrderDate = view.findViewById(R.id.tv_order_date);
        mTvOrderCus = view.findViewById(R.id.tv_order_cus);

        /**
         * 金额数量总计
         */
        mTvOrderHj = view.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = view.findViewById(R.id.tv_order_price);
        mTvOrderSs = view.findViewById(R.id.tv_order_ss);
        mTvOrderCq = view.findViewById(R.id.tv_order_cq);
        mTvOrderBd = view.findViewById(R.id.tv_order_bd);
        mTvOrderLj = view.findViewById(R.id.tv_order_lj);

        /**
         * 销售详情的金额和数量以及详情
         */
        mTvOrderXz = view.findViewById(R.id.tv_order_xz);
        mTvOrderYh = view.findViewById(R.id.tv_order_yh);
        mTvOrderSend = view.findViewById(R.id.tv_order_send);
        mTvOrderRemark = view.findViewById(R.id.tv_order_remark);
        mTvPayRemark = view.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = view.findViewById(R.id.tv_order_wf);
        mTvOrderYj = view.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = view.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = view.findViewById(R.id.tv_order_fjf);
        mTvXnum = view.findViewById(R.id.tv_sharex_num);
        mTvTnum = view.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = view.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = view.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = view.findViewById(R.id.tv_sharet_num_label);

        TextView tv_print_version = view.findViewById(R.id.tv_print_version);
        TextView tv_kfwx = view.findViewById(R.id.tv_kfwx);
        String s = "快售客服微信:" + KuaiShouAppHolder.getmKfwx();
        tv_kfwx.setText(s);

    }

    private void setShareData() {
        ///执行分享
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Bitmap bitmap = Tools.getBitmapByView(mNestedScrollView);
                //超过10MB时压缩
                if (bitmap != null && bitmap.getByteCount() > 10485760) {
                    bitmap = ImageUtils.compressImage(bitmap, 10485760L);
                }
                emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), bitmap));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String imagePath) throws Exception {
                hideDialog();
                // An empty path ends the flow with the dialog hidden and nothing shared.
                if (StringUtil.isNotEmpty(imagePath)) {
                    ToastUtils.showShort("图片生成成功");
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setImagePath(imagePath);
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    //微信好友分享
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            LogUtil.e("=============WX_ERROR", throwable.getMessage());
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    // 执行图片分享
                    wechat.share(sp);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On any error in capture or save, the error is logged and the dialog is closed.
                LogUtil.e("===========RX", throwable.getMessage());
                hideDialog();
            }
        }));
    }
}
