package link.kuaishou.v.order;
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
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    private RecyclerView mRvGoodsDetail, mRvPriceDetail, mRvJs;
    private TextView mTvOrderCusName, mTvOrderPhone, mTvOrderNo, mTvOrderDate, mTvOrderCus, mTvXnum, mTvXnumLabel, mTvTnumLabel, mTvTnum
            , mTvOrderGoodsHj, mTvOrderBdje, mTvOrderFjf, mTvOrderJm, mTvOrderHj, mTvOrderPrice, mTvOrderYh, mTvOrderCq, mTvOrderWf, mTvOrderBd, mTvOrderLj
            , mTvOrderXz, mTvOrderRemark, mTvOrderJh, mTvAllBNum, mTvSharexBnum, mTvSharetBnum, mTvSharexTNum, mTvOrderSs, mTvOrderSend;
    private NestedScrollView mNestedScrollView;
    private TextView mTvShareHj, mTvShareHjPrice;
    private View mLlQk;

    private TextView mTvPayRemark;
    private int mSaleStatus;

    /**
     * Fills the whole order view from the DTO. getClothingDTOList() must not be null, because it
     * is read without a check. The return list may be null.
     */
    private void setDetailData(SaleOrderDetailDTO saleOrderKsyDetailDTO) {
        mLlQk.setVisibility(saleOrderKsyDetailDTO.getSaleStatus() == 1 ? View.VISIBLE : View.GONE);
        double xAmount = 0, tAmount = 0;
        List<SaleOrderShowDetailClothingDTO> saleOrderShowDetailClothingDTOS = new ArrayList<>();
        // Sale lines come first and return lines are appended after them, so the table lists sales
        // before returns.
        saleOrderShowDetailClothingDTOS.addAll(saleOrderKsyDetailDTO.getClothingDTOList());
        // xNum counts styles (lines), not pieces. Pieces are summed into xTnum.
        int xNum = saleOrderKsyDetailDTO.getClothingDTOList().size();
        int tNum = 0;
        int xTnum = 0, tTnum = 0;
        //退货是否有包件数、合计是否有包件数
        int bTHasB = 0, bHasB1 = 0;
        //合计包数、退货包数
        int ax = 0, xT = 0;
        //退货件数、合计件数
        int aT = 0, aX = 0;
        // With no return list, tNum, tTnum and tAmount stay 0, and only sales are counted.
        if (saleOrderKsyDetailDTO.getBackClothingDTOList() != null) {
            tNum = saleOrderKsyDetailDTO.getBackClothingDTOList().size();
            List<SaleOrderShowDetailClothingDTO> tList = saleOrderKsyDetailDTO.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : tList) {
                // This marks the DTO itself as a return. The flag is copied into its ShareSaleBean
                // below.
                saleOrderShowDetailClothingDTO.setTui(true);
                tTnum += saleOrderShowDetailClothingDTO.getSubQty();
                tAmount += saleOrderShowDetailClothingDTO.getSubAmount();
                for (SaleOrderDetailClothingDTO items : saleOrderShowDetailClothingDTO.getDetailClothingDTOList()) {
                    // A line with packNum above 1 is counted in packs (totalPack); any other line
                    // is counted in pieces (qty). Returns add to the return totals xT/aT and
                    // subtract from the combined totals ax/aX.
                    if (items.getPackNum() > 1) {
                        //按包件数算的话退货
                        //合计的退货赋值,如果是包件数则记录，
                        ax = ax - items.getTotalPack();
                        xT = xT + items.getTotalPack();
                        bTHasB = 1;
                        bHasB1 = 1;
                    } else {
                        //否则按件数赋值
                        //合计的退货赋值
                        aT = aT + items.getQty();
                        aX = aX - items.getQty();
                    }
                }
            }
            saleOrderShowDetailClothingDTOS.addAll(tList);
        }
        List<ShareSaleBean> shareSaleBeans = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderShowDetailClothingDTOS) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create()
                    .setName(saleOrderShowDetailClothingDTO.getClothingName())
                    .setNum(saleOrderShowDetailClothingDTO.getClothingNo())
                    .setImageUrl(saleOrderShowDetailClothingDTO.getImageUrl())
                    .setSubAmount(saleOrderShowDetailClothingDTO.getSubAmount())
                    .setSubQty(saleOrderShowDetailClothingDTO.getSubQty())
                    .setTui(saleOrderShowDetailClothingDTO.isTui());
            List<ShareSizeName> list = new ArrayList<>();
            //去完重Size
            List<String> sizes = new ArrayList<>();
            List<SizeIndexBean> sizesBean = new ArrayList<>();
            //key是颜色值
            for (SaleOrderDetailClothingDTO detailClothingDTO :
                    saleOrderShowDetailClothingDTO.getDetailClothingDTOList()) {

                // Color beans are keyed by color name, so every size of one color lands in the
                // same bean. Putting it back under the same key at the end of the loop is
                // harmless.
                SaleColorBean saleColorBean = (SaleColorBean) shareSaleBean.getColorDetails()
                        .get(detailClothingDTO.getColorName());
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create()
                            .setColor(detailClothingDTO.getColorName());
                }
                // The price is set again for every detail item, so the bean keeps the price of the
                // last item. getPrice() must not be null.
                shareSaleBean.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
                if (detailClothingDTO.getPackNum() > 1) {
                    //按包件数记录
                    saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), detailClothingDTO.getTotalPack() + "×" + detailClothingDTO.getPackNum());
                } else {
                    //按件数记录
                    saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), String.valueOf(detailClothingDTO.getQty()));
                }
                shareSaleBean.putSaleColorBean(detailClothingDTO.getColorName(), saleColorBean);

                // Sizes are deduplicated by name. The sizeIndex of the first item with that name
                // decides the column order.
                if (!sizes.contains(detailClothingDTO.getSizeName())) {
                    sizes.add(detailClothingDTO.getSizeName());
                    sizesBean.add(new SizeIndexBean(detailClothingDTO.getSizeIndex().intValue(), detailClothingDTO.getSizeName()));
                }

            }
            // The order comes from SizeIndexBean's own comparison.
            Collections.sort(sizesBean);//排序
            for (SizeIndexBean indexBean : sizesBean) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(indexBean.getName());
                list.add(shareSizeName);
            }

            shareSaleBean.setMaxShareSizeList(list);
            shareSaleBeans.add(shareSaleBean);
        }
        // maxSize is the largest count of distinct sizes over all lines, sales and returns. It
        // sets both the table width and the adapter's column count.
        int maxSize = 0;
        for (ShareSaleBean bean : shareSaleBeans) {
            if (maxSize < bean.getMaxShareSizeList().size()) {
                maxSize = bean.getMaxShareSizeList().size();
            }
        }

        // This needs the fragment to be attached, because getActivity() is used directly.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        //默认设备window会放在用户当前屏幕，所以返回的metrics就是展示窗口的大小
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int h1 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int h2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int h3 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int h4 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        // Each size column takes 80dp, plus a 10dp margin. For maxSize 2 the content is
        // 60+80+80+80+170 = 470dp. When maxSize is 1 the 60dp part is left out.
        int hSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), (maxSize * 80) + 10);
        int h5 = 0;
        if (maxSize == 1) {
            h5 = h2 + h3 + h4 + hSize;
        } else {
            h5 = h1 + h2 + h3 + h4 + hSize;
        }
        //设置宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // The scroll view is never narrower than the screen. When the content is wider than the
        // screen, the extra width lets it scroll sideways.
        if (h5 > width) {
            layoutParams.width = h5;
            mNestedScrollView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = width;
            //不需要可以跳动
            mNestedScrollView.setLayoutParams(layoutParams);
        }
        GoodsDetailAdapter shareGoodsAdapter = new GoodsDetailAdapter(getActivity(), shareSaleBeans, maxSize);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, shareGoodsAdapter));
        mRvGoodsDetail.setAdapter(shareGoodsAdapter);


        mTvOrderCusName.setText("客户：" + saleOrderKsyDetailDTO.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + saleOrderKsyDetailDTO.getCsrCustomerTel());
        mTvOrderJh.setText("【" + saleOrderKsyDetailDTO.getShotNo() + "】");
        mTvOrderNo.setText("单据编号：" + saleOrderKsyDetailDTO.getOrderNo());
        mTvOrderDate.setText("销售时间：" + saleOrderKsyDetailDTO.getOrderDate());
        mTvOrderCus.setText("销  售  员：" + saleOrderKsyDetailDTO.getCustomerName());
        //销售是否有包件数、销售包数
        int aXHasB = 0, xX1 = 0;
        //销售件数
        int aX1 = 0;
        // This loop must run after the return loop, since ax and aX already hold the negated
        // returns. For example, 2 packs returned and 5 packs sold leave ax = 3.
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderKsyDetailDTO.getClothingDTOList()) {
            xAmount += saleOrderShowDetailClothingDTO.getSubAmount();
            xTnum += saleOrderShowDetailClothingDTO.getSubQty();
            for (SaleOrderDetailClothingDTO items : saleOrderShowDetailClothingDTO.getDetailClothingDTOList()) {
                if (items.getPackNum() > 1) {
                    //按包件数算的话合计
                    ax = ax + items.getTotalPack();
                    xX1 = xX1 + items.getTotalPack();
                    aXHasB = 1;
                    bHasB1 = 1;
                } else {
                    //否则按件数赋值
                    //合计的商品
                    aX1 = aX1 + items.getQty();
                    aX = aX + items.getQty();
                }
            }

        }
        // The pack suffix appears only when the sales have at least one pack. A negative piece
        // count already carries its own minus sign, so no "+" is added.
        if (aXHasB == 0 || xX1 == 0) {
            mTvSharexBnum.setText("");
        } else {
            if (aX1 > 0) {
                mTvSharexBnum.setText("(" + xX1 + "包+" + aX1 + ")");
            } else if (aX1 < 0) {
                mTvSharexBnum.setText("(" + xX1 + "包" + aX1 + ")");
            } else {
                mTvSharexBnum.setText("(" + xX1 + "包)");
            }
        }
        if (bTHasB == 0 || xT == 0) {
            mTvSharetBnum.setText("");
        } else {
            if (aT > 0) {
                mTvSharetBnum.setText("(" + xT + "包+" + aT + ")");
            } else if (aX1 < 0) {
                mTvSharetBnum.setText("(" + xT + "包" + aT + ")");
            } else {
                mTvSharetBnum.setText("(" + xT + "包)");
            }
        }
        // The combined suffix shows the net packs with the net pieces signed. For example, 3 packs
        // and 4 pieces give "(3包+4)", and 3 packs with -2 pieces give "(3包-2)". If the packs net
        // to zero, the suffix is blank even when pieces remain.
        if (bHasB1 == 0 || ax == 0) {
            mTvAllBNum.setText("");
        } else {
            if (aX > 0) {
                mTvAllBNum.setText("(" + ax + "包+" + aX + ")");
            } else if (aX < 0) {
                mTvAllBNum.setText("(" + ax + "包" + aX + ")");
            } else {
                mTvAllBNum.setText("(" + ax + "包)");
            }
        }
        mTvXnum.setText("   ￥" +
                Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xAmount)));
        mTvXnumLabel.setText("销售：" + xTnum);
        mTvTnumLabel.setText("退货：" + tTnum);
        mTvShareHj.setText(xTnum - tTnum + "");
        mTvShareHjPrice.setText(Tools.getPriceDeformat(xAmount + tAmount));
        // When either the sales or the returns have no pieces, only one style count is shown, and
        // sales win when both are non-zero. Otherwise the format is, for example,
        // "(销10/2款、退3/1款)".
        if (tTnum == 0 || xTnum == 0) {
            //只有销货的
            if (xNum != 0) {
                mTvSharexTNum.setText("(" + xNum + "款)");
            } else if (tNum != 0) {
                //只有退货的
                mTvSharexTNum.setText("(" + tNum + "款)");
            } else {
                //都是0 那么就无
                mTvSharexTNum.setText("");
            }
        } else {
            mTvSharexTNum.setText("(销" + xTnum + "/" + xNum + "款、退" + tTnum + "/" + tNum + "款)");
        }
        // The return amount is always printed as zero or negative, whatever sign tAmount is stored
        // with.
        if (tAmount > 0) {
            mTvTnum.setText("   ￥" +
                    Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * tAmount)));
        } else {
            mTvTnum.setText("   ￥" +
                    Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tAmount)));
        }
        // bd is the net of the order: sales, minus the size of the returns whatever their sign,
        // plus the extra fee, minus the derate. For example, 100 sold, 150 returned, 10 extra and
        // 5 derated gives bd = -45. A negative bd switches the labels below and the
        // PayDetailAdapter flag to their refund forms.
        double bd = (xAmount - Math.abs(tAmount) + saleOrderKsyDetailDTO.getExtraAmount()) - saleOrderKsyDetailDTO.getDerateAmount();
        mTvOrderGoodsHj.setVisibility(tTnum > 0 ? View.VISIBLE : View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xAmount + tAmount));
        if (saleOrderKsyDetailDTO.getDerateAmount() > 0 || saleOrderKsyDetailDTO.getExtraAmount() > 0) {
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(bd));
        } else {
            mTvOrderBdje.setVisibility(View.GONE);
        }
        if (saleOrderKsyDetailDTO.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getExtraAmount()) +
                    "(" + saleOrderKsyDetailDTO.getExtraName() + ")");
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
        }
        if (saleOrderKsyDetailDTO.getDerateAmount() > 0) {
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("减免金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getDerateAmount()));
        } else {
            mTvOrderJm.setVisibility(View.GONE);
        }
        mTvOrderHj.setText(xTnum - tTnum + "");
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xAmount + tAmount));
        if (saleOrderKsyDetailDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            //小于零退货
            if (bd < 0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }
        // A balance of zero or more is shown as debt (欠款). A negative balance is shown as credit
        // (余额) with the sign flipped, so -20 is printed as 20. The two lines below follow the same
        // rule.
        String cqye = "此前" + (saleOrderKsyDetailDTO.getCurrentBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getCurrentBalance())
                : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getCurrentBalance() * -1));
        mTvOrderCq.setText(cqye);
        String benList = "本单" + (saleOrderKsyDetailDTO.getOrderBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getOrderBalance())
                : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getOrderBalance() * -1));
        mTvOrderBd.setText(benList);
        String lj = "累计" + (saleOrderKsyDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getCurrentSurplusBalance())
                : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(lj);
        // Only accountBalanceType 1 is shown as debt. The amount is printed without changing its
        // sign.
        if (saleOrderKsyDetailDTO.getAccountBalanceType() == 1) {
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getAccountBalance()));
        } else {
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getAccountBalance()));
        }
        mTvOrderSend.setVisibility(View.VISIBLE);
        mTvOrderSend.setText("送货方式：" + saleOrderKsyDetailDTO.getSendAdress());
        if (StringUtil.isNotEmpty(saleOrderKsyDetailDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + saleOrderKsyDetailDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        if (saleOrderKsyDetailDTO.getPayDTOList() != null && saleOrderKsyDetailDTO.getPayDTOList().size() > 0) {
            // The received or refunded total is shown only when there is more than one payment. A
            // single payment is already shown in full by the list.
            if (saleOrderKsyDetailDTO.getPayDTOList().size() > 1) {
                mTvOrderSs.setText((bd < 0 ? "实退金额：￥" : "实收金额：￥") + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getRealAmount()));
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity())); // 布局管理器。
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(saleOrderKsyDetailDTO.getPayDTOList(), bd < 0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(saleOrderKsyDetailDTO.getPayRemark())) {
                mTvPayRemark.setText((bd < 0 ? "退款备注：" : "收款备注：") + saleOrderKsyDetailDTO.getPayRemark());
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity())); // 布局管理器。
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), bd < 0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);
            mTvOrderWf.setText(bd < 0 ? "实退金额：￥0.00(未退)" : "实收金额：￥0.00(未付)");
            if (StringUtil.isNotEmpty(saleOrderKsyDetailDTO.getDebtReason())) {
                mTvPayRemark.setText((bd < 0 ? "退款备注：" : "收款备注：") + saleOrderKsyDetailDTO.getDebtReason());
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // The check list is shown only when it is non-null and non-empty. Otherwise it is hidden.
        if (saleOrderKsyDetailDTO.getOrderSeqCheckListDTOList() != null && saleOrderKsyDetailDTO.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity())); // 布局管理器。
            JsAdapter jsAdapter = new JsAdapter(saleOrderKsyDetailDTO.getOrderSeqCheckListDTOList(), false);
            mRvJs.setAdapter(jsAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }
        // The status is stored before setPrintData() is called.
        mSaleStatus = saleOrderKsyDetailDTO.getSaleStatus();
        setPrintData();
    }

}
