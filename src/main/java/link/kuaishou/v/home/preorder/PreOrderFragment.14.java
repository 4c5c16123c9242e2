package link.kuaishou.v.home.preorder;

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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.p.home.IPreOrderInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * Shows one pre-order's detail: buyer, sold and returned goods in a size grid, totals, balances,
 * payments and settlement rows.
 */
public class PreOrderFragment extends BaseFragment implements  IPreOrderInterface.IPreOrderView, View.OnClickListener {

    private TextView mTvPayRemark;


    private NestedScrollView mNestedScrollView;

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
    private TextView mTvOrderBdje;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderFjf;
    private TextView mTvOrderJm;
    private TextView mTvOrderWf;


    private TextView mTvOrderYj;
    private TextView mTvXnum;
    private TextView mTvTnum;


    private TextView mTvXnumLabel;
    private TextView mTvTnumLabel;

    private RecyclerView mRvPriceDetail;
    private RecyclerView mRvGoodsDetail;

    private RecyclerView mRvJs;
    private View mLlQk;

    private View mLlImage;
    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;

    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;

    private int mSaleStatus;


    /**
     * Binds every view once; setDetailData() relies on all of these fields being set first.
     */
    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mLlQk = view.findViewById(R.id.ll_qk);
        mRvJs = view.findViewById(R.id.rv_js);
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);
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

        TextView mTvPrintVersion = view.findViewById(R.id.tv_print_version);


        mLlImage = view.findViewById(R.id.ll_image);
        mLlIv1 = view.findViewById(R.id.ll_iv1);
        mIv1 =view.findViewById(R.id.iv1);
        mTv1 =view.findViewById(R.id.tv1);
        mLlIv2 = view.findViewById(R.id.ll_iv2);
        mIv2 =view.findViewById(R.id.iv2);
        mTv2 =view.findViewById(R.id.tv2);
        mLlIv3 = view.findViewById(R.id.ll_iv3);
        mIv3 =view.findViewById(R.id.iv3);
        mTv3 =view.findViewById(R.id.tv3);
        mLlIv4 = view.findViewById(R.id.ll_iv4);
        mIv4 =view.findViewById(R.id.iv4);
        mTv4 =view.findViewById(R.id.tv4);

        TextView mTvKfwx = view.findViewById(R.id.tv_kfwx);
        mTvKfwx.setText("快售客服微信:"+ KuaiShouAppHolder.getmKfwx());
    }



    /**
     * Must run while the fragment is attached, because getActivity() is used for the window size
     * and adapters. getClothingDTOList() must not be null, while the returned list may be.
     */
    private void setDetailData(SaleOrderDetailDTO saleOrderDetailDTO) {
        // The ll_qk block shows only when sale status is 1.
        mLlQk.setVisibility(saleOrderDetailDTO.getSaleStatus() == 1 ? View.VISIBLE : View.GONE);
        List<SaleOrderShowDetailClothingDTO> clothingDTOS = new ArrayList<>();
        // Sold items come first in the grid and returned items are appended after them.
        clothingDTOS.addAll(saleOrderDetailDTO.getClothingDTOList());

        int tNum = 0;//退货总件数
        double tCount = 0;//退货总额

        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            List<SaleOrderShowDetailClothingDTO> backdtoList = saleOrderDetailDTO.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO dto : backdtoList) {
                // This marks the DTOs in the order's own return list, so they stay flagged as
                // returns after this call.
                dto.setTui(true);
                tNum += dto.getSubQty();
                tCount += dto.getSubAmount();
            }
            clothingDTOS.addAll(backdtoList);
        }

        List<ShareSaleBean> shareSaleBeans = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOS) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create()
                    .setName(clothingDTO.getClothingName())
                    .setNum(clothingDTO.getClothingNo())
                    .setImageUrl(clothingDTO.getImageUrl())
                    .setSubAmount(clothingDTO.getSubAmount())
                    .setSubQty(clothingDTO.getSubQty())
                    .setTui(clothingDTO.isTui());
            List<ShareSizeName> shareSizeNames = new ArrayList<>();
            List<String> stringList = new ArrayList<>();
            List<SizeIndexBean> sizeIndexBeans = new ArrayList<>();
            SaleColorBean saleColorBean= null;
            // Rows of one item are grouped by color name. An existing color bean is reused so
            // every size quantity of that color lands in one bean.
            for (SaleOrderDetailClothingDTO orderDetailClothingDTO : clothingDTO.getDetailClothingDTOList()) {
                saleColorBean = shareSaleBean.getColorDetails().get(orderDetailClothingDTO.getColorName());
                if (saleColorBean == null){
                    saleColorBean = SaleColorBean.create().setColor(orderDetailClothingDTO.getColorName());
                }
                // Each row overwrites the item price, so the last row's price is the one kept.
                shareSaleBean.setPrice(Double.valueOf(orderDetailClothingDTO.getPrice().toString()));
                saleColorBean.putSizeMapValue(orderDetailClothingDTO.getSizeName(),String.valueOf(orderDetailClothingDTO.getQty()));
                shareSaleBean.putSaleColorBean(orderDetailClothingDTO.getColorName(),saleColorBean);
                // A size name is added once; the size index of its first row is the one sorted on.
                if (!stringList.contains(orderDetailClothingDTO.getSizeName())){
                    stringList.add(orderDetailClothingDTO.getSizeName());
                    sizeIndexBeans.add(new SizeIndexBean(orderDetailClothingDTO.getSizeIndex(),orderDetailClothingDTO.getSizeName()));
                }
            }
            // Orders the size header columns by SizeIndexBean's own ordering, not by the order the
            // rows arrived in.
            Collections.sort(sizeIndexBeans);
            for (SizeIndexBean sizeIndex :
                    sizeIndexBeans) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(sizeIndex.getName());
                shareSizeNames.add(shareSizeName);
            }
            shareSaleBean.setMaxShareSizeList(shareSizeNames);
            shareSaleBeans.add(shareSaleBean);
        }
        // The widest size header of any item sets the table width, so every row gets the same
        // number of size columns.
        int maxSizeLength =0;
        for (ShareSaleBean bean :
                shareSaleBeans) {
            if (maxSizeLength <bean.getMaxShareSizeList().size()){
                maxSizeLength = bean.getMaxShareSizeList().size();
            }
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Fixed columns of 60, 80, 80 and 80 dp plus 60 dp per size column. Example: 5 sizes give
        // 60+80+80+80+300 = 600 dp.
        int w =SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60)+
                SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80)+
                SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80)+
                SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80)+
        SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60*maxSizeLength);
        LinearLayout.LayoutParams layoutParams ;
        // The cast requires the scroll view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // Widens the scroll view past the screen when the grid needs more room; otherwise it spans
        // exactly the screen width.
        if (w>width){
            layoutParams.width =w;
            mNestedScrollView.setLayoutParams(layoutParams);
        }else {
            layoutParams.width =width;
            mNestedScrollView.setLayoutParams(layoutParams);
        }
        GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), shareSaleBeans);
        // One span, so each group takes a full row.
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter));
        mRvGoodsDetail.setAdapter(goodsDetailAdapter);



        mTvOrderCusName.setText("客户：" + saleOrderDetailDTO.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + saleOrderDetailDTO.getCsrCustomerTel());
        mTvOrderNo.setText("单据编号：" + saleOrderDetailDTO.getOrderNo()+"【"+saleOrderDetailDTO.getShotNo()+"】");
        mTvOrderDate.setText("销售时间：" + saleOrderDetailDTO.getPreDate());
        mTvOrderCus.setText("销  售  员：" + saleOrderDetailDTO.getCustomerName());
        int xNum = 0;//销售总件数
        double xCount = 0.0;//销售总额
        // Sale totals come from the sale list only; returns were summed separately above.
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            xNum += clothingDTO.getSubQty();
            xCount += clothingDTO.getSubAmount();
        }


        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xCount)));
        mTvXnumLabel.setText("销售：" + xNum);
        mTvTnumLabel.setText("退货：" + tNum);
        // Returns are always shown as a non-positive amount: 100 is shown as -100, and -100 stays
        // -100.
        if (tCount > 0) {
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * tCount)));
        } else {
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tCount)));
        }
        //本单合计
        double bd = xCount - Math.abs(tCount) + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount();

        //商品合计
        mTvOrderGoodsHj.setVisibility(tNum > 0 ? View.VISIBLE : View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xCount + tCount));
        //减免 应付
        if (saleOrderDetailDTO.getDerateAmount() > 0 || saleOrderDetailDTO.getExtraAmount() > 0) {
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(bd));
        } else {
            mTvOrderBdje.setVisibility(View.GONE);
        }
        if (saleOrderDetailDTO.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
        }
        if (saleOrderDetailDTO.getDerateAmount() > 0) {
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("减免金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getDerateAmount()));
        } else {
            mTvOrderJm.setVisibility(View.GONE);
        }
        // Net piece count. Example: 10 sold and 2 returned show 8.
        mTvOrderHj.setText("" + (xNum - tNum));
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xCount + tCount));
        // A negative order total means money goes back to the customer, so the label switches to
        // the refund wording. The same test on bd picks the wording below.
        if (saleOrderDetailDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (bd < 0.0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }

        // A balance of zero or more is shown as debt; a negative one is shown as credit with the
        // sign flipped, so the amount shown is never negative.
        String cq = "此前" + (saleOrderDetailDTO.getCurrentBalance() >= 0.00 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(-1 * saleOrderDetailDTO.getCurrentBalance()));
        mTvOrderCq.setText(cq);
        String bd1 = "本单" + (saleOrderDetailDTO.getOrderBalance() >= 0.00 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(-1 * saleOrderDetailDTO.getOrderBalance()));
        mTvOrderBd.setText(bd1);
        String lj = "累计" + (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0.00 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(-1 * saleOrderDetailDTO.getCurrentSurplusBalance()));
        mTvOrderLj.setText(lj);
        // The amount is printed as given; only the label depends on the type.
        if (saleOrderDetailDTO.getAccountBalanceType() == 1) {//欠款
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
        } else {//余额
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
        }
        mTvOrderSend.setVisibility(View.VISIBLE);
        mTvOrderSend.setText("送货方式：" + saleOrderDetailDTO.getSendAdress());
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + saleOrderDetailDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        // With more than one payment, the real amount gets its own line. With exactly one, that
        // line is hidden.
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {
            if (saleOrderDetailDTO.getPayDTOList().size() > 1) {
                if (bd < 0.0) {
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                } else {
                    mTvOrderSs.setText("实收金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter is told whether this is a refund so its rows can use the matching
            // wording.
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(saleOrderDetailDTO.getPayDTOList(), bd < 0.0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                if (bd < 0.0) {
                    mTvPayRemark.setText("退款备注：" + saleOrderDetailDTO.getPayRemark());
                } else {
                    mTvPayRemark.setText("收款备注：" + saleOrderDetailDTO.getPayRemark());
                }

                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // An empty adapter is still set so rows from an earlier order do not stay on screen.
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), bd < 0.0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            // With no payments, a zero amount is shown, marked as unpaid or not refunded.
            mTvOrderWf.setVisibility(View.VISIBLE);
            if (bd < 0.0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实收金额：￥0.00(未付)");
            }

            // Without payments, the debt reason fills the remark line instead of the pay remark.
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
                if (bd < 0.0) {
                    mTvPayRemark.setText("退款备注：" + saleOrderDetailDTO.getDebtReason());
                } else {
                    mTvPayRemark.setText("收款备注：" + saleOrderDetailDTO.getDebtReason());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // The js list is hidden when there are no check entries.
        if (saleOrderDetailDTO.getOrderSeqCheckListDTOList() != null && saleOrderDetailDTO.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter jsAdapter = new JsAdapter(saleOrderDetailDTO.getOrderSeqCheckListDTOList(), false);
            mRvJs.setAdapter(jsAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }

        // Recorded after all views are filled and just before setPrintData() is called.
        mSaleStatus = saleOrderDetailDTO.getSaleStatus();

        setPrintData();
    }


}
