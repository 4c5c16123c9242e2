package link.kuaishou.v.order;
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
import link.kuaishou.adapter.PayStockDetailAdapter;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * Shows the detail of a single goods-return order: goods table, totals, balances and refund
 * payments.
 */
public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {
    private TextView mTvAllBNum,mTvOrderPhone,mTvOrderNo,mTvOrderDate,mTvOrderCus,mTvShareHj;
    private TextView mTvShareHjPrice,mTvSharexTNum,mTvXnum,mTvTnum,mTvOrderGoodsHj,mTvOrderBdje;
    private TextView mTvOrderFjf,mTvOrderJm,mTvOrderCq,mTvOrderBd,mTvOrderLj,mTvOrderXz,mTvOrderCusName;
    private TextView mTvOrderYh,mTvOrderSs,mTvOrderWf,mTvOrderSend,mTvOrderRemark,mTvOrderHj,mTvOrderPrice;
    private TextView mTvTnumLabel,mTvXnumLabel,mTvPayRemark;
    private RecyclerView mRvPriceDetail,mRvGoodsDetail;
    private NestedScrollView mNestedScrollView;
    private int mSaleStatus;

    /**
     * 展示  退货单号 单据详情数据
     */
    private void setStockDetailData(StockBackSingleDTO data) {
        // One entry per goods line. Amounts and sizes are regrouped by colour for the goods table.
        List<ShareSaleBean> saleBeanList=new ArrayList<>();
        for (StockBackShowDetailDTO showDetailDTO:data.getStockBackShowDetailDTOList()){
            ShareSaleBean bean= ShareSaleBean.create()
                    .setName(showDetailDTO.getClothingName())
                    .setNum(showDetailDTO.getClothingNo())
                    .setImageUrl(showDetailDTO.getImageUrl())
                    .setSubAmount(showDetailDTO.getSubAmount()*-1)
                    .setSubQty(showDetailDTO.getSubQty())
                    .setTui(true);
            List<ShareSizeName> list=new ArrayList<>();
            List<String> list1new=new ArrayList<>();
            List<SizeIndexBean> indexBeanList=new ArrayList<>();
            for (StockBackDetailDTO detailDTO:showDetailDTO.getStockBackDetailDTOList()){
                // Reuses the colour already on this goods entry, so several sizes of one colour
                // collect in one row.
                SaleColorBean colorBean = (SaleColorBean) bean.getColorDetails().get(detailDTO.getColorName());
                if (colorBean==null){
                    colorBean=SaleColorBean.create().setColor(detailDTO.getColorName());
                }
                // The price is overwritten for every detail, so the last detail's price is the one
                // shown.
                bean.setPrice(Double.valueOf(detailDTO.getPrice().toString()));

                // Packed lines show "packs×per-pack", e.g. "3×6"; others show the plain returned
                // quantity.
                if (detailDTO.getPackNum()>1){
                    colorBean.putSizeMapValue(detailDTO.getSizeName(),""+ detailDTO.getTotalPack()+"×"+detailDTO.getPackNum());
                }else {
                    colorBean.putSizeMapValue(detailDTO.getSizeName(),""+ detailDTO.getBackQty());
                }

                bean.putSaleColorBean(detailDTO.getColorName(),colorBean);
                // Size names are de-duplicated by name, and the first sizeIndex seen for a name is
                // the one kept for sorting.
                if (!list1new.contains(detailDTO.getSizeName())){
                    list1new.add(detailDTO.getSizeName());
                    indexBeanList.add(new SizeIndexBean(detailDTO.getSizeIndex(), detailDTO.getSizeName()));
                }
            }
            Collections.sort(indexBeanList);
            for (SizeIndexBean indexBean:indexBeanList){
                ShareSizeName shareSizeName=new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(indexBean.getName());
                list.add(shareSizeName);
            }
            bean.setMaxShareSizeList(list);
            saleBeanList.add(bean);
        }
        // Every goods row is laid out with the widest size count found across all goods, so the
        // columns line up.
        int maxSize=0;
        for (ShareSaleBean saleBean:saleBeanList){
            if (maxSize<saleBean.getMaxShareSizeList().size()){
                maxSize=saleBean.getMaxShareSizeList().size();
            }
        }
        // getActivity() is dereferenced, so this must run while the fragment is attached.
        WindowManager wm = (WindowManager)this.getActivity().getSystemService(android.content.Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth=displayMetrics.widthPixels;
        int leftWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60);
        int nowR=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
        int sxR=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
        int numR=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
        // Each size column takes 80dp plus a 10dp margin, so 4 sizes give 330dp.
        int sizeR=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),maxSize*80+10);
        int allR;
        // With a single size column, the 60dp left column is left out. For example, with 3 sizes
        // the width is 60+80+80+80+250 = 550dp. If that exceeds the screen, the scroll view is
        // widened so the table scrolls sideways; otherwise it fills the screen.
        if (maxSize==1){
            allR= nowR + sxR  + numR +  sizeR;
        }else {
            allR=leftWidth + nowR + sxR  + numR +  sizeR;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mNestedScrollView.getLayoutParams();
        if (allR>screenWidth){
            params.width=allR;
            mNestedScrollView.setLayoutParams(params);
        }else {
            params.width=screenWidth;
            mNestedScrollView.setLayoutParams(params);
        }

        GoodsDetailAdapter adapter1=new GoodsDetailAdapter(getActivity(),saleBeanList,maxSize);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(),1,adapter1));
        mRvGoodsDetail.setAdapter(adapter1);


        mTvOrderCusName.setText("客户："+data.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式："+data.getCsrCustomerTel());
        mTvOrderNo.setText("单据编号："+data.getBackNo()+"【"+data.getShotNo()+"】");
        mTvOrderDate.setText("退货时间："+data.getBackDate());
        mTvOrderCus.setText("销  售  员："+data.getCustomerName());
        double moneyAll=0;
        int backNum=0;
        int allBackPack=0;
        int backQty=0;
        boolean isPack=false;
        for (StockBackShowDetailDTO detailDTO:data.getStockBackShowDetailDTOList()){
            backNum+=detailDTO.getSubQty();
            moneyAll+=detailDTO.getSubAmount();
            for (StockBackDetailDTO detailDTO1:detailDTO.getStockBackDetailDTOList()){
                if (detailDTO1.getPackNum()>1){
                    allBackPack+=detailDTO1.getTotalPack();
                    isPack=true;
                }else {
                    backQty+=detailDTO1.getBackQty();
                }
            }
        }
        // Packs are summed only over details with packNum above 1 and shown negated. With 2 packs
        // and backQty 5 this gives "(-2包-5)", and with backQty -5 it gives "(-2包-5)" too, since
        // the number carries its own minus sign. If the packs sum to zero, the text is cleared.
        if (isPack&&allBackPack!=0){
            if (backQty>0){
                mTvAllBNum.setText("("+allBackPack*-1+"包-"+backQty+")");
            }else if (backQty<0){
                mTvAllBNum.setText("("+allBackPack*-1+"包"+backQty+")");
            }else {
                mTvAllBNum.setText("("+allBackPack*-1+"包)");
            }
        }else {
            mTvAllBNum.setText("");
        }
        moneyAll=moneyAll*-1;
        // The totals fields show the negated count, while the label below shows it unflipped.
        mTvOrderHj.setText(""+backNum*-1);
        mTvOrderPrice.setText("￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(moneyAll));
        mTvTnumLabel.setText("退货："+backNum);
        mTvXnumLabel.setText("销售："+0);
        mTvShareHj.setText(""+backNum*-1);
        mTvShareHjPrice.setText(Tools.getPriceDeformat(moneyAll));
        mTvSharexTNum.setText("");
        mTvXnum.setText("   ￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));
        mTvTnum.setText("   ￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(moneyAll)));
        //退货不展示商品合计
        mTvOrderGoodsHj.setVisibility(View.GONE);
        // The text is set even though the view stays hidden.
        mTvOrderGoodsHj.setText("商品合计："+"￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(moneyAll));

        // For example, 100 + 10 extra - 5 derate = 105. This row is shown only when either amount
        // is positive.
        double all = moneyAll+data.getExtraAmount()-data.getDerateAmount();
        if (data.getDerateAmount()>0 || data.getExtraAmount()>0){
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计："+"￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(all));
        }else {
            mTvOrderBdje.setVisibility(View.GONE);
        }
        if (data.getExtraAmount()>0){
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费："+"￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getExtraAmount())+"("+data.getExtraName()+")");
        }else {
            mTvOrderFjf.setVisibility(View.GONE);
        }
        if (data.getDerateAmount()>0){
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("加退金额："+"￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getDerateAmount()));
        }else {
            mTvOrderJm.setVisibility(View.GONE);
        }
        // A zero balance falls into the first branch. A negative value is shown as its positive
        // magnitude under the opposite label, and the "current" and "order" lines use opposite
        // labels for the same sign.
        String orderBeforeBalance="此前"+(data.getCurrentBalance() >= 0?"欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentBalance()): "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentBalance() * -1));
        mTvOrderCq.setText(orderBeforeBalance);
        String orderBalance="本单"+(data.getOrderBalance() >= 0?"余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getOrderBalance()): "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getOrderBalance() * -1));
        mTvOrderBd.setText(orderBalance);
        String allBalance = "累计"+(data.getCurrentSurplusBalance() >= 0? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentSurplusBalance()): "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(allBalance);
        if (data.getAccountBalanceType()==1){
            mTvOrderXz.setText("现总欠款：￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getAccountBalance()));
        }else {
            mTvOrderXz.setText("现总余额：￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getAccountBalance()));
        }
        // Any non-zero amount is shown, including a negative one.
        if (data.getNotCount()!=0){
            mTvOrderYh.setVisibility(View.VISIBLE);
            mTvOrderYh.setText("免退金额：￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getNotCount()));
        }else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }
        mTvOrderSend.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(data.getRemark())){
            mTvOrderRemark.setText("备注："+data.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        }else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        // With one payment the list alone shows the amount. With several, the real amount is also
        // given as a total.
        if (data.getPayDTOList()!=null&&data.getPayDTOList().size()>0){
            if (data.getPayDTOList().size()>1){
                mTvOrderSs.setVisibility(View.VISIBLE);
                mTvOrderSs.setText("实退金额："+"￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(data.getRealAmount()));
            }else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayStockDetailAdapter payDetailAdapter=new PayStockDetailAdapter(data.getPayDTOList());
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(data.getPayRemark())){
                mTvPayRemark.setText("退款备注："+data.getPayRemark());
                mTvPayRemark.setVisibility(View.VISIBLE);
            }else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }else {

            mTvOrderSs.setVisibility(View.GONE);

            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayStockDetailAdapter payDetailAdapter=new PayStockDetailAdapter(new ArrayList<>());
            mRvPriceDetail.setAdapter(payDetailAdapter);


            mTvOrderWf.setVisibility(View.VISIBLE);
            mTvOrderWf.setText("实退金额："+"￥0.00(未退)");

            if (StringUtil.isNotEmpty(data.getDebtReason())){
                mTvPayRemark.setText("退款备注："+data.getDebtReason());
                mTvPayRemark.setVisibility(View.VISIBLE);
            }else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // The status is stored before setPrintData, which runs last, once every field has been
        // filled.
        mSaleStatus=data.getSaleStatus();
        setPrintData();
    }

}
