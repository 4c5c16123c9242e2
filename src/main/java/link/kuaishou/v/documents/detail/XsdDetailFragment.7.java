package link.kuaishou.v.documents.detail;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {
    private GoodsDetailAdapter mGoodsDetailAdapter;
    private List<ShareSaleBean> mSaleBeanList;


    private TextView mTvSharexTNum;
    private TextView mTvShareHj;
    private TextView mTvShareHjPrice;
    private NestedScrollView mNestedScrollView;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderBdje;
    private TextView mTvOrderFjf;
    private TextView mTvOrderJm;
    private TextView mTvOrderHj;
    private TextView mTvOrderPrice;
    private TextView mTvOrderYh;
    private TextView mTvOrderCq;
    private TextView mTvOrderBd;
    private TextView mTvOrderLj;
    private TextView mTvOrderXz;
    private TextView mTvOrderSend;
    private TextView mTvOrderWf;
    private TextView mTvOrderJh;
    private TextView mTvOrderDate;
    private TextView mTvOrderNo;
    private TextView mTvOrderCus;
    private TextView mTvOrderCusName;
    private TextView mTvOrderPhone;
    private TextView mTvOrderRemark;
    private TextView mTvPayRemark;
    private TextView mTvOrderSs;
    private RecyclerView mRvPriceDetail;

    private RecyclerView mRvJs;

    private String mShareJson;
    /**
     * mXCount and mBCount are style counts used only in the count summary text for sales and
     * returns.
     */
    private int mXCount;
    private int mBCount;

    private View mLlHjInfo;

    // Fills the sales order detail screen from the shared JSON: goods list, table width and amount texts.
    private void setDetailData() {
        SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(mShareJson, SaleOrderDetailDTO.class);
        setPrintData();
        mLlHjInfo.setVisibility(View.VISIBLE);
        List<SaleOrderShowDetailClothingDTO> goods = new ArrayList<>();
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList = saleOrderDetailDTO.getClothingDTOList();
        goods.addAll(detailClothingDTOList);
        // Each return batch is flattened into the back list. Only its first row gets the batch's
        // order date as parent, and that row later becomes the parentNo, so the date appears once
        // per batch.
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO.getReturnClothingDTOList().size() > 0) {
            for (ReturnClothingDetailDTO returnClothingDetailDTO : saleOrderDetailDTO.getReturnClothingDTOList()) {
                if (returnClothingDetailDTO.getReturnClothingDTOList() != null && returnClothingDetailDTO.getReturnClothingDTOList().size() > 0) {
                    returnClothingDetailDTO.getReturnClothingDTOList().get(0).setParent(returnClothingDetailDTO.getOrderDate());
                }
                saleOrderDetailDTO.getBackClothingDTOList().addAll(returnClothingDetailDTO.getReturnClothingDTOList());
            }
        }
        double backPrice = 0;
        int backCount = 0;
        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            List<SaleOrderShowDetailClothingDTO> showDetailClothingDTOList = saleOrderDetailDTO.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO item : showDetailClothingDTOList) {
                // Returned rows are flagged so they stay apart from sold rows once both are merged
                // into one list.
                item.setTui(true);
                backCount += item.getSubQty();
                backPrice += item.getSubAmount();
                List<SaleOrderDetailClothingDTO> pirceDetail = item.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO it : pirceDetail) {
                    if (it.getPackNum() > 1) {
                        it.getTotalPack();
                        it.getTotalPack();
                    } else {
                        it.getQty();
                        it.getQty();
                    }

                }
            }
            // Returned goods go after sold goods, so the shared list always shows sales first.
            goods.addAll(showDetailClothingDTOList);
        }
        mSaleBeanList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO item : goods) {
            ShareSaleBean share = ShareSaleBean.create()
                    .setClothingId(item.getClothingId())
                    .setName(item.getClothingName())
                    .setNum(item.getClothingNo())
                    .setImageUrl(item.getImageUrl())
                    .setSubAmount(item.getSubAmount())
                    .setSubQty(item.getSubQty())
                    .setTui(item.isTui());
            share.setPackNum(item.getPackNum()).setTotalPack(item.getTotalPack());
            if (StringUtil.isNotEmpty(item.getParent())) {
                share.setParentNo(item.getParent());
            }
            List<ShareSizeName> sizeNames = new ArrayList<>();
            List<String> sizeNamesS = new ArrayList<>();
            List<SizeIndexBean> sizeIndexBeans = new ArrayList<>();
            for (SaleOrderDetailClothingDTO clothingDTO : item.getDetailClothingDTOList()) {
                // Detail rows with the same color name share one color bean, so sizes of that
                // color collect on one line.
                SaleColorBean color = share.getColorDetails().get(clothingDTO.getColorName());
                if (color == null) {
                    color = SaleColorBean.create().setColor(clothingDTO.getColorName());
                }
                // The price is overwritten for every detail row, so the last row's price is the
                // one the item keeps.
                share.setPrice(Double.valueOf(clothingDTO.getPrice().toString()));
                if (clothingDTO.getPackNum() > 1) {
                    // Packed sizes show packs × pieces per pack, so 3 packs of 5 become "3×5";
                    // unpacked sizes show the plain quantity.
                    color.putSizeMapValue(clothingDTO.getSizeName(), clothingDTO.getTotalPack() + "×" + clothingDTO.getPackNum());
                } else {
                    color.putSizeMapValue(clothingDTO.getSizeName(), String.valueOf(clothingDTO.getQty()));
                }
                share.putSaleColorBean(clothingDTO.getColorName(), color);
                // Size names are deduplicated by name, and the first row's index is kept for
                // sorting. The order then follows SizeIndexBean's own ordering, not the order the
                // rows arrive in.
                if (!sizeNamesS.contains(clothingDTO.getSizeName())) {
                    sizeNamesS.add(clothingDTO.getSizeName());
                    sizeIndexBeans.add(new SizeIndexBean(clothingDTO.getSizeIndex(), clothingDTO.getSizeName()));
                }
            }
            Collections.sort(sizeIndexBeans);
            for (SizeIndexBean indexBean : sizeIndexBeans) {
                ShareSizeName name = new ShareSizeName();
                name.setTitle(true);
                name.setName(indexBean.getName());
                sizeNames.add(name);
            }
            share.setMaxShareSizeList(sizeNames);
            mSaleBeanList.add(share);
        }
        // maxSize is the largest size column count over all items, returns included. It drives
        // both the table width and the adapter layout.
        int maxSize = 0;
        for (ShareSaleBean item : mSaleBeanList) {
            if (maxSize < item.getMaxShareSizeList().size()) {
                maxSize = item.getMaxShareSizeList().size();
            }
        }


        // getActivity() is null once the fragment is detached, so this must run only while
        // attached.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int w1 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60.0f);
        int w2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80.0f);
        int w3 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80.0f);
        int w4 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80.0f);
        // Size columns take 80dp each plus 10dp, so a maxSize of 3 gives 250dp. The 60dp leading
        // column is counted only when maxSize is not 1, giving 550dp in total for maxSize 3.
        int w5 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 10 + 80 * maxSize);
        int holeWidth;
        if (maxSize == 1) {
            holeWidth = w2 + w3 + w4 + w5;
        } else {
            holeWidth = w1 + w2 + w3 + w4 + w5;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // The scroll view is never narrower than the screen; a wider table gets its full computed
        // width instead of being squeezed.
        if (holeWidth > screenWidth) {
            layoutParams.width = holeWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = screenWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        }

        mGoodsDetailAdapter.setMaxSize(maxSize);
        mGoodsDetailAdapter.setGroups(mSaleBeanList);
        mGoodsDetailAdapter.notifyDataChanged();

        mTvOrderCusName.setText("客户：" + saleOrderDetailDTO.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + saleOrderDetailDTO.getCsrCustomerTel());
        mTvOrderJh.setText("【" + saleOrderDetailDTO.getShotNo() + "】");
        mTvOrderNo.setText("单据编号：" + saleOrderDetailDTO.getOrderNo());
        mTvOrderDate.setText("销售时间：" + saleOrderDetailDTO.getOrderDate());
        mTvOrderCus.setText("销  售  员：" + saleOrderDetailDTO.getCustomerName());
        // These sums cover sold goods only; return figures come from backCount and backPrice.
        int baseNum = 0;
        double basePrice = 0;
        for (SaleOrderShowDetailClothingDTO item : saleOrderDetailDTO.getClothingDTOList()) {
            baseNum += item.getSubQty();
            basePrice += item.getSubAmount();
            List<SaleOrderDetailClothingDTO> pirceDetail = item.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO it : pirceDetail) {
                if (it.getPackNum() > 1) {
                    it.getTotalPack();
                    it.getTotalPack();
                } else {
                    it.getQty();
                    it.getQty();
                }
            }
        }
        // This shows the net quantity: 10 sold and 3 returned display as "7".
        mTvShareHj.setText("" + (baseNum - backCount));
        double goodsHj = basePrice + backPrice;
        mTvShareHjPrice.setText(Tools.getPriceDeformat(goodsHj));
        // A sales and returns breakdown appears only when both exist. Otherwise it shows the sales
        // style count, falling back to the returns style count.
        if (backCount != 0 && baseNum != 0) {
            mTvSharexTNum.setText("(销" + baseNum + "/" + mXCount + "款、退" + backCount + "/" + mBCount + "款)");
        } else if (mXCount != 0) {
            mTvSharexTNum.setText("(" + mXCount + "款)");
        } else if (mBCount != 0) {
            mTvSharexTNum.setText("(" + mBCount + "款)");
        } else {
            mTvSharexTNum.setText("");
        }
        /**
         * 【实收金额合计】
         * 卖车数+已销售待结算金额 - 退车数据-已退货待结算金额+附加费-减免金额
         */
        double orderTotal = basePrice - Math.abs(backPrice)
                + saleOrderDetailDTO.getExtraAmount()
                - saleOrderDetailDTO.getDerateAmount();

        // The goods total line is only worth showing when returns make it differ from the plain
        // sales figures.
        mTvOrderGoodsHj.setVisibility(backCount > 0 ? View.VISIBLE : View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsHj));
        // The order total appears only when an extra charge or a deduction changes it.
        if (saleOrderDetailDTO.getDerateAmount() > 0 || saleOrderDetailDTO.getExtraAmount() > 0) {
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(orderTotal));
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

        mTvOrderHj.setText("" + (baseNum - backCount));
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsHj));

        // A negative orderTotal means money goes back to the customer, so the same amount is
        // labelled as waived refund instead of discount.
        if (saleOrderDetailDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (orderTotal < 0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }

        /**
         * 此前欠款
         */
        String cqT = "此前" + (saleOrderDetailDTO.getCurrentBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance() * -1));
        mTvOrderCq.setText(cqT);
        /**
         * 本单欠款
         */
        String bdT2 = "本单" + (saleOrderDetailDTO.getOrderBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance()) :
                "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance() * -1));
        mTvOrderBd.setText(bdT2);
        String ljT = "累计" + (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance()) :
                "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(ljT);
        // Only type 1 is labelled as debt. Every other type is labelled as balance, and the amount
        // prints without any sign change.
        if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
        } else {
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
        }


        // A returns-only order has no delivery, so the delivery line is hidden.
        if (saleOrderDetailDTO.getClothingDTOList().size() == 0) {
            mTvOrderSend.setVisibility(View.GONE);
        } else {
            mTvOrderSend.setVisibility(View.VISIBLE);
        }
        mTvOrderSend.setText("送货方式：" + saleOrderDetailDTO.getSendAdress());
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + saleOrderDetailDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {
            // The received or refunded total is only added when there are several payments; a
            // single payment row already shows it.
            if (saleOrderDetailDTO.getPayDTOList().size() > 1) {
                if (orderTotal < 0) {
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                } else {
                    mTvOrderSs.setText("实收金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The negative-total flag lets the payment list use refund wording.
            PayDetailAdapter showUserAdapter = new PayDetailAdapter(saleOrderDetailDTO.getPayDTOList(), orderTotal < 0);
            mRvPriceDetail.setAdapter(showUserAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                if (orderTotal < 0) {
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
            // An empty adapter still replaces the previous one so stale payment rows do not
            // remain.
            PayDetailAdapter showUserAdapter = new PayDetailAdapter(new ArrayList<>(), orderTotal < 0);
            mRvPriceDetail.setAdapter(showUserAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);
            if (orderTotal < 0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实收金额：￥0.00(未付)");
            }
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
                if (orderTotal < 0) {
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
        mTvPayRemark.setVisibility(View.GONE);
        if (saleOrderDetailDTO.getOrderSeqCheckListDTOList() != null && saleOrderDetailDTO.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter showUserAdapter = new JsAdapter(saleOrderDetailDTO.getOrderSeqCheckListDTOList(), false);
            mRvJs.setAdapter(showUserAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }
    }
}
