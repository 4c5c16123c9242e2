package link.kuaishou.v.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    private View flOrder;

    private String msgJson;

    private int printNum;

    private boolean isChange;

    private SharePop mSharePop;
    private Bitmap mBitmap;

    private PrintFromData printFromData;

    private RxPermissions rxPermissions;

    private BlueTools blueTools;

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    private NestedScrollView mNestedScrollView;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;
    private TextView mTvOrderTitle;
    private TextView mTvOrderYm;
    private TextView mTvOrderCusName;
    private TextView mTvOrderPhone;
    private TextView mTvOrderNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderCus;
    private TextView mTvOrderHj;
    private TextView mTvOrderPrice;
    private TextView mTvOrderSs;
    private TextView mTvOrderCq;
    private TextView mTvOrderBd;
    private TextView mTvOrderLj;
    private TextView mTvOrderXz;
    private TextView mTvOrderYh;
    private TextView mTvOrderSend;
    private TextView mTvOrderRemark;
    private TextView mTvPayRemark;
    private TextView mTvOrderWf;
    private TextView mTvOrderYj;
    private TextView mTvOrderFjf;
    private TextView mTvOrderJm;
    private TextView mTvOrderGoodsHj;
    private TextView mTvXnum;
    private TextView mTvTnum;
    private TextView mTvOrderBdje;
    private TextView mTvXnumLabel;
    private TextView mTvTnumLabel;

    private View mLlImage;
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
    private View mLlQk;
    private TextView mTvSharexBnum;
    private TextView mTvSharetBnum;
    private TextView mTvAllBNum;
    private TextView mTvShareHj;
    private TextView mTvShareHjPrice;
    private TextView mTvSharexTNum;

    // Builds the selected items with refreshed prices; goods without selected SKUs are removed from the given map.
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> select, List<FreshenClothingPriceDTO> remoteDatas) {
        List<SelectGoodItem> result = new ArrayList<>();
        Map<String, Double> remotePriceMap = new HashMap<>();
        List<String> allUnselectedList = new ArrayList<>();
        for (FreshenClothingPriceDTO remoteData : remoteDatas) {
            remotePriceMap.put(remoteData.getClothingId(), remoteData.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl());
            selectGoodItem.setSelectPackNum(value.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = value.getClothingInfoDTOS();
            double price = 0;
            double allPrice = 0;
            // A remote price takes precedence and is also written back onto the stored DTO.
            // Otherwise the DTO's own price is used. If neither exists, the price stays 0.
            if (remotePriceMap.get(key) != null) {
                price = remotePriceMap.get(key);
                entry.getValue().setPrice(price);
            } else if (entry.getValue().getPrice() != null){
                price = entry.getValue().getPrice();
            }
            // The original price is shown only when oldPrice is present and differs from the
            // current price. For example, oldPrice "50" with price 45.0 sets orgPrice to 45.0. A
            // price of 50.0, or a null price, clears it.
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                selectGoodItem.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    selectGoodItem.setOrgPrice(null);
                } else {
                    if (value.getPrice() == StringUtil.doubleValueOf(value.getOldPrice()).doubleValue()) {
                        selectGoodItem.setOrgPrice(null);
                    } else {
                        selectGoodItem.setOrgPrice(value.getPrice());
                    }
                }
            }
            // Every size gets the unit price as a string, including sizes that are not selected.
            // The selection flag is cleared on every colour, whichever branch runs.
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                for (ClothingChooseSizeDTO sizeDTO : clothingInfoDTO.getSizeList()) {
                    sizeDTO.setOther_price(price + "");
                }
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeBean : clothingInfoDTO.getSizeList()) {
                        if (sizeBean.getSelectNum() != 0) {
                            selectGoodItem.setNum(sizeBean.getSelectNum() + selectGoodItem.getNum());
                            Sku sku = Sku.create()
                                    .setSkuId(sizeBean.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(sizeBean.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(sizeBean.getSizeId())
                                    .setSizeName(sizeBean.getSizeName());
                            sku.setOther_price(price + "");
                            sku.setSelectPackNum(value.getSelectPackNum());
                            skuList.add(sku);
                            // Adds count times unit price for each SKU. For example, 3 pieces at
                            // 45.5 adds 136.5. The item total is formatted through Tools.getNumber
                            // before it is stored.
                            allPrice = allPrice + sku.getCount() * StringUtil.doubleValueOf(sku.getPrice());
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                selectGoodItem.setSkuList(skuList);
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                result.add(selectGoodItem);
            } else {
                allUnselectedList.add(selectGoodItem.getId());
            }

        }
        // Removal waits until after the loop. Removing entries from the map being iterated would
        // throw ConcurrentModificationException when select is mSelectGoods.
        for (String id : allUnselectedList) {
           select.remove(id);
        }
        return result;
    }

    @Override
    public void onFail(String propertyMethod) {
        hideWaitDialog();
        ToastUtils.showShort(propertyMethod);
    }

    /**
     * Printing needs a non-empty msgJson. Location and Bluetooth scan/connect permissions are
     * requested before the printer is checked. If permission is denied for good, a dialog offers
     * the system settings screen.
     */
    private void initPermission() {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // The BlueTools instance and its callbacks are built once and reused on later
                // print requests. Only check(msgJson) runs every time.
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
                            // The copy count comes from the print settings for this print type, so
                            // printFromData must be set before Bluetooth reports open.
                            PrintDetailBean printData = Tools.getPrintData(printFromData.getType());
                            printNum = printData.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            // An unbonded printer is handled the same way as a missing one.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Each finished job lowers the remaining count. The next copy prints
                            // only while copies remain, and the port closes once it reaches zero.
                            // With printNum 2, the first finish prints again and the second closes
                            // the port.
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }
                    }, 8);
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
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)) {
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

    /**
     * Asks whether to refresh prices, but only when goods are already selected. isChange stays
     * true while the dialog is open and is reset by either button, or straight away when nothing
     * is selected.
     */
    private void changeGoodsPrice2() {
        if (mSelectGoodItemList.size() > 0) {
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

    private void initOrderView(View orderView) {
        mNestedScrollView = (NestedScrollView) orderView.findViewById(R.id.nsv_detail);
        mRvGoodsDetail = (RecyclerView) orderView.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = (RecyclerView) orderView.findViewById(R.id.rv_price_detail);
        mTvOrderTitle = (TextView) orderView.findViewById(R.id.tv_order_title);
        mTvOrderYm = (TextView) orderView.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = (TextView) orderView.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = (TextView) orderView.findViewById(R.id.tv_order_phone);
        mTvOrderNo = (TextView) orderView.findViewById(R.id.tv_order_no);
        mTvOrderDate = (TextView) orderView.findViewById(R.id.tv_order_date);
        mTvOrderCus = (TextView) orderView.findViewById(R.id.tv_order_cus);
        mTvOrderHj = (TextView) orderView.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = (TextView) orderView.findViewById(R.id.tv_order_price);
        mTvOrderSs = (TextView) orderView.findViewById(R.id.tv_order_ss);
        mTvOrderCq = (TextView) orderView.findViewById(R.id.tv_order_cq);
        mTvOrderBd = (TextView) orderView.findViewById(R.id.tv_order_bd);
        mTvOrderLj = (TextView) orderView.findViewById(R.id.tv_order_lj);
        mTvOrderXz = (TextView) orderView.findViewById(R.id.tv_order_xz);
        mTvOrderYh = (TextView) orderView.findViewById(R.id.tv_order_yh);
        mTvOrderSend = (TextView) orderView.findViewById(R.id.tv_order_send);
        mTvOrderRemark = (TextView) orderView.findViewById(R.id.tv_order_remark);
        mTvPayRemark = (TextView) orderView.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = (TextView) orderView.findViewById(R.id.tv_order_wf);
        mTvOrderYj = (TextView) orderView.findViewById(R.id.tv_order_yj);
        mTvOrderFjf = (TextView) orderView.findViewById(R.id.tv_order_fjf);
        mTvOrderJm = (TextView) orderView.findViewById(R.id.tv_order_jm);
        mTvOrderGoodsHj = (TextView) orderView.findViewById(R.id.tv_order_goodshj);
        mTvXnum = orderView.findViewById(R.id.tv_sharex_num);
        mTvTnum = orderView.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = orderView.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = orderView.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = orderView.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = (TextView) orderView.findViewById(R.id.tv_print_version);

        mLlImage = orderView.findViewById(R.id.ll_image);
        mLlIv1 = orderView.findViewById(R.id.ll_iv1);
        mIv1 = (ImageView) orderView.findViewById(R.id.iv1);
        mTv1 = (TextView) orderView.findViewById(R.id.tv1);
        mLlIv2 = orderView.findViewById(R.id.ll_iv2);
        mIv2 = (ImageView) orderView.findViewById(R.id.iv2);
        mTv2 = (TextView) orderView.findViewById(R.id.tv2);
        mLlIv3 = orderView.findViewById(R.id.ll_iv3);
        mIv3 = (ImageView) orderView.findViewById(R.id.iv3);
        mTv3 = (TextView) orderView.findViewById(R.id.tv3);
        mLlIv4 = orderView.findViewById(R.id.ll_iv4);
        mIv4 = (ImageView) orderView.findViewById(R.id.iv4);
        mTv4 = (TextView) orderView.findViewById(R.id.tv4);
        mLlQk = orderView.findViewById(R.id.ll_qk);
        mTvSharexBnum = (TextView) orderView.findViewById(R.id.tv_sharex_bnum);
        mTvSharetBnum = (TextView) orderView.findViewById(R.id.tv_sharet_bnum);
        mTvAllBNum = (TextView) orderView.findViewById(R.id.tv_bNum);

        mTvShareHj = (TextView) orderView.findViewById(R.id.tv_share_hj);
        mTvShareHjPrice = (TextView) orderView.findViewById(R.id.tv_share_hj_price);
        mTvSharexTNum = (TextView) orderView.findViewById(R.id.tv_sharex_t_num);
        // In this layout the new share block is shown, while the old totals row and share totals
        // row are hidden.
        orderView.findViewById(R.id.ll_hj_info).setVisibility(View.GONE);
        orderView.findViewById(R.id.ll_share_new).setVisibility(View.VISIBLE);
        orderView.findViewById(R.id.rl_share_hj).setVisibility(View.GONE);
        TextView tvKfwx = (TextView) orderView.findViewById(R.id.tv_kfwx);
        // The support WeChat id comes from the app holder at the moment the view is built.
        tvKfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
    }

    private void setShareData() {
        // With no subscription container there is nowhere to register the stream, so nothing is
        // generated.
        if (mMainSubscription == null) {
            return;
        }
        // The view is drawn into a bitmap here on the main thread, before the work moves to the io
        // thread.
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String path = "";
                // Bitmaps larger than 10 * 1024 * 1024 = 10,485,760 bytes are compressed toward
                // that size before saving. Smaller ones are saved as they are.
                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                    mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024L);
                }
                // Saving runs on the io thread, and the resulting path is delivered on the main
                // thread.
                path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                hideDialog();
                // An empty path only closes the dialog, and nothing is shared.
                if (StringUtil.isNotEmpty(path)) {
                    ToastUtils.showShort("图片生成成功");
                    String isMutiShare = Tools.getSysSetting("shareMutiChannel");
                    // When the shareMutiChannel setting is "1", a popup offers WeChat, WeChat
                    // Moments and WeCom. Any other value shares straight to WeChat.
                    if (StringUtil.isNotEmpty(isMutiShare) && "1".equals(isMutiShare)) {
                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                            @Override
                            public void onWxFriendClick() {
                                // Each option closes the popup before sharing the saved image
                                // path.
                                mSharePop.dismiss();
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(2);
                                sp.setImagePath(path);
                                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                                wx.share(sp);
                            }

                            @Override
                            public void onWxLineClick() {
                                mSharePop.dismiss();
                                Tools.shareFile(getActivity(), path, 2);
                            }

                            @Override
                            public void onWeworkClick() {
                                mSharePop.dismiss();
                                Tools.shareFile(getActivity(), path, 3);
                            }
                        });
                        mSharePop.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(2);
                        sp.setImagePath(path);
                        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                        wx.share(sp);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("===========RX", throwable.getMessage());
                hideDialog();
            }
        }));
    }

}
