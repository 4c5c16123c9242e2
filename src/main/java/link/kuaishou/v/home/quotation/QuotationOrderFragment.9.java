package link.kuaishou.v.home.quotation;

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
import link.kuaishou.p.home.IQuotationOrderInterface;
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

/**
 * Quotation order screen: converts selected goods and their sizes into order items,
 * and handles Bluetooth printing with its permission flow and view binding.
 */
public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {

    private boolean mIsEditor;
    private NestedScrollView mNestedScrollView;
    private View mLlQk;
    private RecyclerView mRvJs, mRvGoodsDetail, mRvPriceDetail;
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
    private TextView mTvOrderGoodsHj;
    private TextView mTvGoodsArrow;
    private TextView mTvOrderFjf;
    private TextView mTvOrderJm;
    private TextView mTvOrderBdje;
    private TextView mTvXnum;
    private TextView mTvTnum;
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

    /**
     * Builds order items from the selected goods, using refreshed prices from list where present.
     * It changes map in place: entries whose price was refreshed get the new price, and goods with
     * no selected size are removed.
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> map, List<FreshenClothingPriceDTO> list) {
        List<SelectGoodItem> allList = new ArrayList<>();

        Map<String, Double> vipPriceMap = new HashMap<>();
        List<String> delList = new ArrayList<>();
        // Refreshed prices are keyed by clothing id. A later entry for the same id replaces an
        // earlier one. The list must not be null.
        for (FreshenClothingPriceDTO sale : list) {
            vipPriceMap.put(sale.getClothingId(), sale.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO dto = entry.getValue();
            SelectGoodItem item = SelectGoodItem
                    .create()
                    .setClothingNo(dto.getClothingNo())
                    .setId(dto.getClothingId())
                    .setName(dto.getClothingName())
                    .setPicUrl(dto.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dto.getReplenishStatus());
            item.setSelectPackNum(dto.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = dto.getClothingInfoDTOS();
            // priceTem does two jobs. It is still 0.0 when the else branch below reads it, so
            // goods with neither a refreshed nor a stored price get a unit price of 0.0. After
            // that it holds the running total.
            double priceTem = 0.00;
            double temPrice;
            // a refreshed price for this item takes precedence over the stored one
            if (vipPriceMap.get(key) != null) {
                temPrice = vipPriceMap.get(key);
                // Writes the refreshed price back into the caller's map. Because dto is that same
                // entry value, the old-price check below compares against the refreshed price.
                map.get(key).setPrice(temPrice);
            } else if (map.get(key).getPrice() != null) {
                temPrice = map.get(key).getPrice();
            } else {
                temPrice = priceTem;
            }
            // orgPrice is set only when an old price exists and the current price differs from it
            // by exact double comparison. A missing price, or one equal to the old price, leaves
            // it null.
            if (StringUtil.isNotEmpty(dto.getOldPrice())) {
                item.setOldPrice(dto.getOldPrice());
                if (dto.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = dto.getPrice();
                    if (price == StringUtil.doubleValueOf(dto.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }
            for (SaleOrderClothingInfoDTO infoDTO : clothingInfoDTOS) {
                for (ClothingChooseSizeDTO chooseSizeDTO : infoDTO.getSizeList()) {
                    // Every size of every color, selected or not, has other_price overwritten with
                    // the unit price as text. For example, 59.5 becomes "59.5" and 0.0 becomes
                    // "0.0".
                    chooseSizeDTO.setOther_price(temPrice + "");
                }

                // The select flag is cleared in both branches, so every color ends up unselected.
                if (infoDTO.getSelectNum() != 0) {
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            // The item count is the sum of the selected counts over all colors and
                            // sizes; sizes of 2 and 3 give 5.
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(temPrice)
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());

                            sku.setOther_price(temPrice + "");
                            // Only in editor mode are the converted, out and parent-return
                            // quantities carried over. Otherwise they keep whatever Sku.create()
                            // set.
                            if (mIsEditor) {
                                sku.setConverQty(sizeDTO.getConverQty());
                                sku.setOutQty(sizeDTO.getOutQty());
                                sku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(dto.getSelectPackNum());
                            skuList.add(sku);
                            // Example: a unit price of 59.5 and a count of 3 add 178.5 to the
                            // total.
                            priceTem += ((StringUtil.doubleValueOf(sku.getPrice())) * sku.getCount());
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            // Goods with no selected size are left out of the result, and their entries are
            // removed from the map.
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                // The total goes through Tools.getNumber and is parsed back to a double before it
                // is stored.
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(priceTem)));
                allList.add(item);
            } else {
                delList.add(item.getId());
            }
        }
        // Removal waits until the loop ends because removing from the map inside its entrySet loop
        // would throw ConcurrentModificationException. Entries are removed by clothing id, so this
        // only drops them when the map key equals that id.
        for (String id : delList) {
            map.remove(id);
        }
        return allList;
    }

    /**
     * Builds order items without refreshed prices. It removes goods with no selected size from the
     * map, under the same id rule as convert2.
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> mGraBanMap) {
        List<SelectGoodItem> mGoodList = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mGraBanMap.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO dto = entry.getValue();
            boolean change = dto.isChange();
            SelectGoodItem item = SelectGoodItem
                    .create()
                    .setClothingNo(dto.getClothingNo())
                    .setId(dto.getClothingId())
                    .setName(dto.getClothingName())
                    .setPicUrl(dto.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dto.getReplenishStatus());

            item.setSelectPackNum(dto.getSelectPackNum());
            if (!change) {
                // Unchanged goods are reset to their default price before the old-price check
                // below, so their orgPrice is compared against the default.
                dto.setPrice(dto.getDefaultPrice());

            }

            if (StringUtil.isNotEmpty(dto.getOldPrice())) {
                item.setOldPrice(dto.getOldPrice());
                if (dto.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = dto.getPrice();
                    if (price == StringUtil.doubleValueOf(dto.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }


            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = dto.getClothingInfoDTOS();
            double priceTem = 0.00;
            for (SaleOrderClothingInfoDTO infoDTO : clothingInfoDTOS) {
                if (infoDTO.getSelectNum() != 0) {
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            // For unchanged goods, each selected size's other_price is overwritten
                            // with the item price. Only changed goods keep a distinct per-size
                            // price in the total below.
                            if (!change) {
                                sizeDTO.setOther_price(dto.getPrice() + "");
                            }

                            Sku sku = Sku.create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(dto.getPrice() == null ? 0.00 : dto.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());

                            // A non-empty per-size other_price takes precedence over the item
                            // price when adding to the total.
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                sku.setOther_price(sizeDTO.getOther_price());
                                priceTem += ((StringUtil.doubleValueOf(sizeDTO.getOther_price())) * sku.getCount());
                            } else {
                                priceTem += ((StringUtil.doubleValueOf(sku.getPrice())) * sku.getCount());
                            }
                            if (mIsEditor) {
                                sku.setConverQty(sizeDTO.getConverQty());
                                sku.setOutQty(sizeDTO.getOutQty());
                                sku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(dto.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(priceTem)));
                mGoodList.add(item);
            } else {
                delList.add(item.getId());
            }
        }
        for (String id : delList) {
            mGraBanMap.remove(id);
        }
        return mGoodList;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    private int printNum;
    private BlueTools blueTools;
    private String msgJson;
    private PrintFromData printFromData;

    /**
     * Printing needs a non-empty msgJson. Location and Bluetooth connect/scan permissions are
     * requested before the printer is checked.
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
                // BlueTools is created once and reused. Later grants only run check again with the
                // current msgJson.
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
                            // printFromData must be set by the time the printer is open. The
                            // number of copies comes from the print settings for its type.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            // An unbonded printer follows the same path as no device: the wait
                            // dialog is dismissed and the search screen opens.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // printNum counts the copies still to print. With 2, the first finish
                            // prints again with 1 left; the second reaches 0 and closes the port.
                            // A setting of 0 or less still prints once and then closes.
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

            // On a plain denial nothing happens and no message is shown.
            @Override
            public void onRequestPermissionDenied() {

            }

            @Override
            public void onRequestPermissionNeverDenied(String msg) {
                // When permission is permanently denied, a dialog offers the system settings page.
                // Cancelling does nothing.
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission),
                        0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(getActivity());
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    private void goToBlueSearch(String msg) {
        // msg must be non-empty JSON for a PrintFromData. Its id, type and data are passed to the
        // search screen under fixed extra keys.
        if (StringUtil.isEmpty(msg)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData data = JsonUtil.fromJson(msg, PrintFromData.class);
        Intent blueIntent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", data.getType());
        bundle.putString("print_data", data.getData());
        blueIntent.putExtras(bundle);
        startActivity(blueIntent);
    }

    private RxPermissions rxPermissions;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    @Override
    public void onDestroyView() {
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        // The disconnect event is posted on every view teardown, whether or not printing ran. The
        // keyboard listener is removed first, and both happen before the base class tears the view
        // down.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        super.onDestroyView();
    }

    @Override
    public void showDialog() {
        // Uses the variant of the wait dialog that blocks touches.
        showWaitDialogNoTouch();
    }

    private void initOrderView(View v) {
        mNestedScrollView = v.findViewById(R.id.nsv_detail);
        mLlQk = v.findViewById(R.id.ll_qk);
        mRvJs = v.findViewById(R.id.rv_js);
        mRvGoodsDetail = v.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = v.findViewById(R.id.rv_price_detail);
        mTvOrderTitle = v.findViewById(R.id.tv_order_title);
        mTvOrderYm = v.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = v.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = v.findViewById(R.id.tv_order_phone);
        mTvOrderNo = v.findViewById(R.id.tv_order_no);
        mTvOrderDate = v.findViewById(R.id.tv_order_date);
        mTvOrderCus = v.findViewById(R.id.tv_order_cus);
        mTvOrderHj = v.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = v.findViewById(R.id.tv_order_price);
        mTvOrderSs = v.findViewById(R.id.tv_order_ss);
        mTvOrderCq = v.findViewById(R.id.tv_order_cq);
        mTvOrderBd = v.findViewById(R.id.tv_order_bd);
        mTvOrderLj = v.findViewById(R.id.tv_order_lj);
        mTvOrderXz = v.findViewById(R.id.tv_order_xz);
        mTvOrderYh = v.findViewById(R.id.tv_order_yh);
        mTvOrderSend = v.findViewById(R.id.tv_order_send);
        mTvOrderRemark = v.findViewById(R.id.tv_order_remark);
        mTvPayRemark = v.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = v.findViewById(R.id.tv_order_wf);
        mTvOrderYj = v.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = v.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = v.findViewById(R.id.tv_order_fjf);
        mTvOrderJm = v.findViewById(R.id.tv_order_jm);
        mTvXnum = v.findViewById(R.id.tv_sharex_num);
        mTvTnum = v.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = v.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = v.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = v.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = v.findViewById(R.id.tv_print_version);
        mLlImage = v.findViewById(R.id.ll_image);
        mLlIv1 = v.findViewById(R.id.ll_iv1);
        mIv1 = v.findViewById(R.id.iv1);
        mTv1 = v.findViewById(R.id.tv1);
        mLlIv2 = v.findViewById(R.id.ll_iv2);
        mIv2 = v.findViewById(R.id.iv2);
        mTv2 = v.findViewById(R.id.tv2);
        mLlIv3 = v.findViewById(R.id.ll_iv3);
        mIv3 = v.findViewById(R.id.iv3);
        mTv3 = v.findViewById(R.id.tv3);
        mLlIv4 = v.findViewById(R.id.ll_iv4);
        mIv4 = v.findViewById(R.id.iv4);
        mTv4 = v.findViewById(R.id.tv4);
        TextView tv_kf_wx = v.findViewById(R.id.tv_kfwx);
        tv_kf_wx.setText("示例客服微信:" + KuaiShouAppHolder.getmKfwx());

    }




}
