package link.kuaishou.v.procurement;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.KeyboardUtils;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * Shows one purchase order's detail: the goods table, totals, balances and payments. The table
 * widens to fit its size columns.
 */
public class ProcurementOrderFragment extends BaseFragment implements  IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {

    private int mPurchaseStatus;

      private TextView mTvOrderNo, mTvXnumLabel, mTvTnumLabel, mTvOrderFjf,mTvOrderBdje, mTvOrderDate, mTvOrderCusName, mTvOrderPhone, mTvOrderCus, mTvOrderHj, mTvOrderSs, mTvOrderCq, mTvOrderBd, mTvOrderLj, mTvOrderXz, mTvOrderWf, mTvOrderYh, mTvOrderYj, mTvOrderPrice, mTvOrderTitle, mTvOrderYm, mTvTnum, mTvXnum, mTvOrderSend, mTvOrderRemark, mTvPayRemark, mTvOrderGoodsHj;
    private View mLlQk;

    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;




    private NestedScrollView mNestedScrollView;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;





    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private View mLlImage;
    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;
    private void initOrderView(View rootView) {

        mNestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nsv_detail);
        mRvGoodsDetail = (RecyclerView) rootView.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = (RecyclerView) rootView.findViewById(R.id.rv_price_detail);
        mTvOrderTitle = (TextView) rootView.findViewById(R.id.tv_order_title);
        mTvOrderYm = (TextView) rootView.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = (TextView) rootView.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = (TextView) rootView.findViewById(R.id.tv_order_phone);
        mTvOrderNo = (TextView) rootView.findViewById(R.id.tv_order_no);
        mTvOrderDate = (TextView) rootView.findViewById(R.id.tv_order_date);
        mTvOrderCus = (TextView) rootView.findViewById(R.id.tv_order_cus);
        mTvOrderHj = (TextView) rootView.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = (TextView) rootView.findViewById(R.id.tv_order_price);
        mTvOrderSs = (TextView) rootView.findViewById(R.id.tv_order_ss);
        mTvOrderCq = (TextView) rootView.findViewById(R.id.tv_order_cq);
        mTvOrderBd = (TextView) rootView.findViewById(R.id.tv_order_bd);
        mTvOrderLj = (TextView) rootView.findViewById(R.id.tv_order_lj);
        mTvOrderXz = (TextView) rootView.findViewById(R.id.tv_order_xz);
        mTvOrderYh = (TextView) rootView.findViewById(R.id.tv_order_yh);
        mTvOrderSend = (TextView) rootView.findViewById(R.id.tv_order_send);
        mTvOrderRemark = (TextView) rootView.findViewById(R.id.tv_order_remark);
        mTvPayRemark = (TextView) rootView.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = (TextView) rootView.findViewById(R.id.tv_order_wf);
        mTvOrderYj = (TextView) rootView.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = rootView.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = rootView.findViewById(R.id.tv_order_fjf);
        mTvXnum = (TextView) rootView.findViewById(R.id.tv_sharex_num);
        mTvTnum = (TextView) rootView.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = (TextView) rootView.findViewById(R.id.tv_order_bdje);

        mTvXnumLabel = rootView.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = rootView.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = rootView.findViewById(R.id.tv_print_version);

        mLlImage = (View) rootView.findViewById(R.id.ll_image);
        mLlIv1 = (View) rootView.findViewById(R.id.ll_iv1);
        mIv1 = (ImageView) rootView.findViewById(R.id.iv1);
        mTv1 = (TextView) rootView.findViewById(R.id.tv1);
        mLlIv2 = (View) rootView.findViewById(R.id.ll_iv2);
        mIv2 = (ImageView) rootView.findViewById(R.id.iv2);
        mTv2 = (TextView) rootView.findViewById(R.id.tv2);
        mLlIv3 = (View) rootView.findViewById(R.id.ll_iv3);
        mIv3 = (ImageView) rootView.findViewById(R.id.iv3);
        mTv3 = (TextView) rootView.findViewById(R.id.tv3);
        mLlIv4 = (View) rootView.findViewById(R.id.ll_iv4);
        mIv4 = (ImageView) rootView.findViewById(R.id.iv4);
        mTv4 = (TextView) rootView.findViewById(R.id.tv4);
        mLlQk = rootView.findViewById(R.id.ll_qk);

        TextView kfwx = rootView.findViewById(R.id.tv_kfwx);
        // The support WeChat id is read from the app holder once, when the views are bound. It is
        // not refreshed afterwards.
        kfwx.setText("快售客服微信:"+KuaiShouAppHolder.getmKfwx());
    }



    @SuppressLint("SetTextI18n")
    private void setDetailData(PurchaseInfoSingleDTO purchaseInfoSingleDTO) {
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList1 = new ArrayList<>();
        // The order's item list must not be null, because addAll throws on a null list. Each
        // item's inner row list must not be null either.
        detailClothingDTOList1.addAll(purchaseInfoSingleDTO.getDetailClothingDTOList());
        List<ShareSaleBean> shareDetailClothingDTOList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO detailClothingDTO : detailClothingDTOList1) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create().setName(detailClothingDTO.getClothingName()).setNum(detailClothingDTO.getClothingNo())
                    .setImageUrl(detailClothingDTO.getImageUrl()).setSubAmount(detailClothingDTO.getSubAmount()).setSubQty(detailClothingDTO.getSubQty()).setTui(detailClothingDTO.isTui());
            List<ShareSizeName> shareSizeNameList = new ArrayList<>();
            List<String> sizeNameList = new ArrayList<>(); //用来添加size的key
            // Rows with the same color name go into one SaleColorBean, so each color shows once
            // with all its sizes. A later row with the same color and size replaces the earlier
            // quantity for that size.
            for (SaleOrderDetailClothingDTO clothingDTO : detailClothingDTO.getDetailClothingDTOList()) {
                //获取或创建 SaleColorBean
                SaleColorBean saleColorBean = shareSaleBean.getColorDetails().get(clothingDTO.getColorName());
                if (saleColorBean == null)
                    saleColorBean = SaleColorBean.create().setColor(clothingDTO.getColorName());

                //将属性设置进行
                shareSaleBean.setPrice(Double.valueOf(clothingDTO.getPrice().toString()));
                saleColorBean.putSizeMapValue(clothingDTO.getSizeName(), String.valueOf(clothingDTO.getQty()));

                shareSaleBean.putSaleColorBean(clothingDTO.getColorName(), saleColorBean);
                // Size names keep the order in which they first appear, and a repeated size is
                // added only once.
                if (!sizeNameList.contains(clothingDTO.getSizeName()))
                    sizeNameList.add(clothingDTO.getSizeName());
            }
            for (String sizeName : sizeNameList) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(sizeName);
                shareSizeNameList.add(shareSizeName);
            }
            shareSaleBean.setMaxShareSizeList(shareSizeNameList);
            shareDetailClothingDTOList.add(shareSaleBean);
        }

        int maxSizeWidthInRV = 0; //记录一下最多size的款
        // The widest size list among all items sets the column count shared by every row in the
        // goods table. It stays 0 when the order has no items.
        for (ShareSaleBean shareSaleBean : shareDetailClothingDTOList) {
            if (maxSizeWidthInRV < shareSaleBean.getMaxShareSizeList().size())
                maxSizeWidthInRV = shareSaleBean.getMaxShareSizeList().size();
        }


        // getActivity() must not be null here, so this method may only run while the fragment is
        // attached.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int nameW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int numW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int colorW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int priceW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        // Example: with at most 3 sizes per item the size area is dip2px(3 * 80 + 10) =
        // dip2px(250). Adding the 60 + 80 + 80 + 80 dp columns gives 550 dp in pixels. With no
        // items the size area is 10 dp and the total is 310 dp.
        int totalW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), maxSizeWidthInRV * 80 + 10);
        int totals;
        // With exactly one size column the 60 dp name column is not counted, so such orders need
        // less width before the view is widened.
        if (maxSizeWidthInRV == 1) {
            totals = numW + colorW + priceW + totalW;
        } else {
            totals = nameW + numW + colorW + priceW + totalW;
        }
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // The scroll view is never narrower than the screen. If the columns need more pixels than
        // the screen is wide, it grows to that width so the table can scroll sideways instead of
        // squeezing the columns.
        if (totals > widthPixels) {
            p.width = totals;
            mNestedScrollView.setLayoutParams(p);
        } else {
            p.width = widthPixels;
            mNestedScrollView.setLayoutParams(p);
        }

        GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), shareDetailClothingDTOList, maxSizeWidthInRV);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter));
        mRvGoodsDetail.setAdapter(goodsDetailAdapter);

        mTvOrderCusName.setText("供应商：" + purchaseInfoSingleDTO.getSupplyName());
        mTvOrderPhone.setText("联系方式：" + purchaseInfoSingleDTO.getSupplyMobile());
        mTvOrderNo.setText("单据编号：" + purchaseInfoSingleDTO.getPurchaseNo() + "【" + purchaseInfoSingleDTO.getShotNo() + "】");
        mTvOrderDate.setText("采购时间：" + purchaseInfoSingleDTO.getPurchaseDate());
        mTvOrderCus.setText("经  手  人：" + purchaseInfoSingleDTO.getCustomerName());
        //设置总数量和总金额
        double amountTotal = 0;
        int qtyTotal = 0;
        // Totals come from each item's subQty and subAmount, not from the size rows, so the header
        // matches the server subtotals even if the rows differ.
        for(SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO:purchaseInfoSingleDTO.getDetailClothingDTOList()){
            qtyTotal = qtyTotal+saleOrderShowDetailClothingDTO.getSubQty();
            amountTotal = amountTotal+saleOrderShowDetailClothingDTO.getSubAmount();
        }
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(amountTotal)));
        mTvXnumLabel.setText("采购：" + qtyTotal);
        // The return label and amount are filled in but always hidden, since purchase orders here
        // carry no return lines.
        mTvTnumLabel.setText("退货：" + 0);
        mTvTnumLabel.setVisibility(View.GONE);
        mTvTnum.setVisibility(View.GONE);
        mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.00)));

        //减去退货的金额
        double qrje = 0.00;//确认金额
        // Returns are always 0 here, so the confirmed amount is the goods total plus the extra
        // fee. For example 500.00 + 20.00 = 520.00.
        qrje = amountTotal-Math.abs(0)+purchaseInfoSingleDTO.getExtraAmount();
        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(amountTotal+0.00));

        //附加项
        if (purchaseInfoSingleDTO.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getExtraAmount()) + "(" + purchaseInfoSingleDTO.getExtraName() + ")");
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(qrje));
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
            mTvOrderBdje.setVisibility(View.GONE);
        }
        mTvOrderHj.setText((qtyTotal-0) + "");
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(amountTotal+0.00));

        //优惠
        if (purchaseInfoSingleDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            // A negative confirmed amount means money flows back. From here on, that switches
            // every label to refund wording: waived refund, refunded amount and refund remark.
            if (qrje < 0) { //退款

                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }


        String labelNameCQ = purchaseInfoSingleDTO.getPreBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getPreBalance());
        mTvOrderCq.setText(labelNameCQ);

        String labelName = purchaseInfoSingleDTO.getCurrentBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getCurrentBalance());
        mTvOrderBd.setText(labelName);

        labelName = purchaseInfoSingleDTO.getAddupBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getAddupBalance());
        mTvOrderLj.setText(labelName);
        mTvOrderXz.setText(purchaseInfoSingleDTO.getAccountBalanceLabelName()+"：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getAccountBalance()));

         //物流设置
        mTvOrderSend.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(purchaseInfoSingleDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + purchaseInfoSingleDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }

        if (purchaseInfoSingleDTO.getPayDTOList() != null && purchaseInfoSingleDTO.getPayDTOList().size() > 0) {
            //实付金额区设置
            if (purchaseInfoSingleDTO.getPayDTOList().size() > 1) {
                if (qrje < 0) { //金额为负数
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getRealAmount()));
                }else{
                    mTvOrderSs.setText("实付金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getRealAmount()));

                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            //支付列表数据设置或隐藏
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Orders with payments use the three-argument adapter constructor, and orders without
            // payments use the two-argument one. Keep them apart so both cases keep their current
            // display.
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(purchaseInfoSingleDTO.getPayDTOList(), qrje < 0 ? true : false, true);
            mRvPriceDetail.setAdapter(payDetailAdapter);

            //未付金额隐藏
            mTvOrderWf.setVisibility(View.GONE);
            //付款备注
            if (StringUtil.isNotEmpty(purchaseInfoSingleDTO.getPayRemark())) {
                if(qrje < 0){
                    mTvPayRemark.setText("退款备注：" + purchaseInfoSingleDTO.getPayRemark());
                }else{
                    mTvPayRemark.setText("付款备注：" + purchaseInfoSingleDTO.getPayRemark());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            // With no payment records the paid amount is shown as 0.00, marked unpaid or
            // unrefunded. The debt reason then takes the place of the payment remark.
            mTvOrderSs.setVisibility(View.GONE);
            //支付列表数据设置或隐藏
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), qrje < 0 ? true : false);
            mRvPriceDetail.setAdapter(payDetailAdapter);

            //未付项做设置
            mTvOrderWf.setVisibility(View.VISIBLE);
            if (qrje< 0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实付金额：￥0.00(未付)");
            }

            if (StringUtil.isNotEmpty(purchaseInfoSingleDTO.getDebtReason())) {
                if(qrje < 0 ){
                    mTvPayRemark.setText("退款备注：" + purchaseInfoSingleDTO.getDebtReason());
                }else{
                    mTvPayRemark.setText("付款备注：" + purchaseInfoSingleDTO.getDebtReason());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // The status is stored before setPrintData runs, so anything there that reads this field
        // sees the current order.
        mPurchaseStatus = purchaseInfoSingleDTO.getPurchaseStatus();

        setPrintData();

    }


    @Override
    public void onDestroyView() {
        // The keyboard listener is removed only if one was registered. This happens before
        // super.onDestroyView(), while the view is still alive.
        if(keyboardToggleListener!=null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        // A disconnect event is posted every time this view is destroyed, whether or not a printer
        // connection was opened.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        super.onDestroyView();
    }

    @Override
    public void showDialog() {
       showWaitDialogNoTouch();
    }

}
