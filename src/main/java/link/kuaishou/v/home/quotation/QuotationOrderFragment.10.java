package link.kuaishou.v.home.quotation;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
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
import link.kuaishou.p.home.IQuotationOrderInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {



    private RecyclerView mRvGoodsDetail;
    private TextView mTvOrderCusName;
    private TextView mTvOrderPhone;
    private TextView mTvXnumLabel;
    private TextView mTvOrderNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderCus;
    private TextView mTvTnumLabel;
    private TextView mTvXnum;
    private TextView mTvTnum;
    private TextView mTvOrderHj;
    private TextView mTvOrderPrice;
    private TextView mTvOrderYh;
    private TextView mTvOrderSs;
    private TextView mTvOrderCq;
    private TextView mTvOrderSend;
    private TextView mTvOrderRemark;
    private TextView mTvOrderWf;
    private RecyclerView mRvPriceDetail;
    private RecyclerView mRvJs;
    private int mSaleStatus;
    private View mLlQk;

    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderBdje;
    private TextView mTvOrderFjf;
    private TextView mTvOrderJm;
    private NestedScrollView mNestedScrollView;
    private TextView mTvOrderBd;
    private TextView mTvOrderLj;
    private TextView mTvOrderXz;

    private TextView mTvPayRemark;

    /**
     * This fills every view from one order. The sale clothing list and each item's detail list
     * must be non-null, and the fragment must be attached because getActivity is used.
     */
    private void setDetailData(SaleOrderDetailDTO dto) {
        // The view is visible only for sale status 1.
        mLlQk.setVisibility(dto.getSaleStatus() == 1 ? View.VISIBLE : View.GONE);


        List<SaleOrderShowDetailClothingDTO> clothingDTOS = new ArrayList<>();
        // The sale list must not be null, because addAll would throw; returned goods are appended
        // after all sold goods.
        clothingDTOS.addAll(dto.getClothingDTOList());

        int tnum = 0;
        double tmoneyTotal = 0;
        if (dto.getBackClothingDTOList() != null) {
            List<SaleOrderShowDetailClothingDTO> list = dto.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO dto1 : list) {
                // This flags the returned rows on the dto's own objects, so they show as returns
                // in the adapter.
                dto1.setTui(true);

                tnum += dto1.getSubQty();

                tmoneyTotal += dto1.getSubAmount();
            }

            clothingDTOS.addAll(list);

        }

        List<ShareSaleBean> beanList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO bean : clothingDTOS) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create().setName(bean.getClothingName())
                    .setNum(bean.getClothingNo()).setImageUrl(bean.getImageUrl())
                    .setSubAmount(bean.getSubAmount()).setSubQty(bean.getSubQty())
                    .setTui(bean.isTui());
            List<ShareSizeName> sizeNameList = new ArrayList<>();
            List<String> tempSizeNameList = new ArrayList<>();
            List<SizeIndexBean> sizeIndexList = new ArrayList<>();
            for (SaleOrderDetailClothingDTO detailClothingDTO : bean.getDetailClothingDTOList()
            ) {


                // Rows are grouped by color name, so every size of one color lands in a single
                // SaleColorBean.
                SaleColorBean saleColorBean = shareSaleBean.getColorDetails().get(detailClothingDTO.getColorName());
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(detailClothingDTO.getColorName());
                }
                // Each detail row overwrites the price, so the bean keeps the price of the last
                // row in the list.
                shareSaleBean.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
                // Quantities are stored as strings keyed by size name; a repeated size within one
                // color replaces the earlier quantity.
                saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), String.valueOf(detailClothingDTO.getQty()));
                shareSaleBean.putSaleColorBean(detailClothingDTO.getColorName(), saleColorBean);



                // Sizes are deduplicated by name; the size index of the first row carrying that
                // name is the one used for ordering.
                if (!tempSizeNameList.contains(detailClothingDTO.getSizeName())) {
                    tempSizeNameList.add(detailClothingDTO.getSizeName());
                    sizeIndexList.add(new SizeIndexBean(detailClothingDTO.getSizeIndex(), detailClothingDTO.getSizeName()));
                }
            }

            // This uses SizeIndexBean's own ordering, so columns follow that order rather than the
            // order rows arrive in.
            Collections.sort(sizeIndexList);
            for(SizeIndexBean sizeName : sizeIndexList){
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(sizeName.getName());
                sizeNameList.add(shareSizeName);
            }


            shareSaleBean.setMaxShareSizeList(sizeNameList);
            beanList.add(shareSaleBean);


        }

        // This holds the largest number of distinct sizes across all goods, so every row gets the
        // same column count.
        int realSizeIndex = 0;

        for(ShareSaleBean shareSaleBean : beanList){
            if(realSizeIndex < shareSaleBean.getMaxShareSizeList().size())
                realSizeIndex = shareSaleBean.getMaxShareSizeList().size();
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // Width needed by the goods table is three 80 dp columns, one 60 dp column and 60 dp per
        // size column. For example, 5 sizes need 300 + 300 = 600 dp before conversion to pixels.
        int scrWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60) + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80
        ) + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80
        ) + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80
        ) + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60 * realSizeIndex
        );

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // The scroll view is never narrower than the screen; it only grows past the screen when
        // the size columns need more room.
        if(scrWidth > width){
            layoutParams.width = scrWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        }else{
            layoutParams.width = width;
            mNestedScrollView.setLayoutParams(layoutParams);
        }


        GoodsDetailAdapter adapter = new GoodsDetailAdapter(getActivity(), beanList);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, adapter));

        mRvGoodsDetail.setAdapter(adapter);

        mTvOrderCusName.setText("客户：" + dto.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + dto.getCsrCustomerTel());
        mTvOrderNo.setText("单据编号：" + dto.getOrderNo() + "【" + dto.getShotNo() + "】");
        mTvOrderDate.setText("销售时间：" + dto.getPreDate());
        mTvOrderCus.setText("销  售  员：" + dto.getCustomerName());


        int xnum = 0;
        double moneyTotal = 0;
        // Only sold goods are counted here; returns were summed separately above into tnum and
        // tmoneyTotal.
        for (SaleOrderShowDetailClothingDTO clothingDTO : dto.getClothingDTOList()) {
            xnum += clothingDTO.getSubQty();
            moneyTotal += clothingDTO.getSubAmount();
        }
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(moneyTotal)));

        mTvXnumLabel.setText("销售：" + xnum);

        mTvTnumLabel.setText("退货：" + tnum);

        // A positive return amount is negated, so the return figure never shows as a positive sum.
        if (tmoneyTotal > 0)
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tmoneyTotal * -1)));
        else
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tmoneyTotal)));

        // Returns are subtracted through Math.abs, so they lower the total whether they are stored
        // positive or negative. For example, sales 500, returns 120, extra 10 and derate 20 give
        // 500 - 120 + 10 - 20 = 370. A result below 0 means money goes back to the customer, and
        // every later total < 0 check relies on that.
        double total = moneyTotal - Math.abs(tmoneyTotal) + dto.getExtraAmount() - dto.getDerateAmount();




        // The goods subtotal line is shown only when at least one returned piece exists.
        mTvOrderGoodsHj.setVisibility(tnum > 0 ? View.VISIBLE : View.GONE);

        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(moneyTotal + tmoneyTotal));

        if (dto.getDerateAmount() > 0 || dto.getExtraAmount() > 0) {      //展示本单合计
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(total));
        } else {
            mTvOrderBdje.setVisibility(View.GONE);
        }

        if (dto.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
        }

        if (dto.getDerateAmount() > 0) {
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("减免金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getDerateAmount()));
        } else {
            mTvOrderJm.setVisibility(View.GONE);
        }


        // This is the net piece count, sold minus returned.
        mTvOrderHj.setText("" + (xnum - tnum));
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(moneyTotal + tmoneyTotal));


        // The same amount is labelled as a waived refund when the order pays out, and as a
        // discount when the customer pays.
        if (dto.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (total < 0) {  //总计小于0 这就是销售员要退钱
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getNotCount()));
            } else {  //总计大于0  这就是顾客要给钱
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }


        // Zero or positive means debt and is shown as it is; negative means credit and is shown
        // without its sign.
        String sqString = "此前" + (dto.getCurrentBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentBalance() * -1));
        mTvOrderCq.setText(sqString);

        String sqOrderString = "本单" + (dto.getOrderBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getOrderBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getOrderBalance() * -1));
        mTvOrderBd.setText(sqOrderString);

        String sqCurrentString = "累计" + (dto.getCurrentSurplusBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentSurplusBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(sqCurrentString);

        // Type 1 is debt and any other value is credit; the amount is printed as it is in both
        // cases.
        if (dto.getAccountBalanceType() == 1) {  // 欠款
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getAccountBalance()));
        } else { // 余额
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getAccountBalance()));
        }



        mTvOrderSend.setVisibility(View.VISIBLE);
        mTvOrderSend.setText("送货方式：" + dto.getSendAdress());

        if (StringUtil.isNotEmpty(dto.getRemark())) {
            mTvOrderRemark.setText("备注：" + dto.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }


        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {  //说明有收款记录

            // The paid or refunded summary appears only with more than one payment; a single
            // payment is shown only in the list below.
            if (dto.getPayDTOList().size() > 1) {  //有多种收款记录
                if (total < 0) {   //销售员要退钱
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getRealAmount()));
                } else {
                    mTvOrderSs.setText("实收金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getRealAmount()));
                }

                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }


            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter adapter2 = new PayDetailAdapter(dto.getPayDTOList(), total < 0);//total < 0 这就是销售员要退钱
            mRvPriceDetail.setAdapter(adapter2);

            mTvOrderWf.setVisibility(View.GONE);


            if (StringUtil.isNotEmpty(dto.getPayRemark())) {

                if (total < 0) {
                    mTvPayRemark.setText("退款备注：" + dto.getPayRemark());
                } else {
                    mTvPayRemark.setText("收款备注：" + dto.getPayRemark());
                }

                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }


        } else {
            mTvOrderSs.setVisibility(View.GONE);


            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter adapter2 = new PayDetailAdapter(new ArrayList<>(), total < 0 ? true:false);//total < 0 这就是销售员要退钱
            mRvPriceDetail.setAdapter(adapter2);

            mTvOrderWf.setVisibility(View.VISIBLE);
            if (total < 0) {   //销售员要退钱
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实收金额：￥0.00(未付)");
            }

            // With no payments, the debt reason takes the place of the pay remark under the same
            // label.
            if (StringUtil.isNotEmpty(dto.getDebtReason())) {

                if (total < 0) {
                    mTvPayRemark.setText("退款备注：" + dto.getDebtReason());
                } else {
                    mTvPayRemark.setText("收款备注：" + dto.getDebtReason());
                }

                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }


        if (dto.getOrderSeqCheckListDTOList() != null && dto.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter adapter1 = new JsAdapter(dto.getOrderSeqCheckListDTOList(), false);
            mRvJs.setAdapter(adapter1);

        } else {
            mRvJs.setVisibility(View.GONE);
        }

        mSaleStatus = dto.getSaleStatus();

        setPrintData();

    }



}
