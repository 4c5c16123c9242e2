/*
 * Renders each ShareSaleBean sales line as a header with image, optional struck-through original
 * price, parent-order link, owed and return counts, and a quantity × price = subtotal line. Below
 * the header, convert builds a size grid as one flat list of ShareSizeName cells: a title row,
 * then one row per colour with size cells, an optional quantity total, price and amount. That list
 * goes to XsdSizeAdapter in a GridLayoutManager whose column count equals the cells per row, and
 * the colour names go to XsdColorAdapter in a vertical list beside it. isShowOldPrice is read on
 * each bind, so changing it takes effect only after rows are rebound.
 */
package link.kuaishou.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.OweAndReturnQty;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class XsdDetailAdapter extends BaseQuickAdapter<ShareSaleBean, BaseViewHolder> {
    /**
     * Resolved once in the constructor from the application context; return lines colour the unit
     * price green and sales lines orange.
     */
    private final int mGreen;

    private  final  int mOrange;

    //是否显示原价
    boolean isShowOldPrice;

    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    public XsdDetailAdapter(List<ShareSaleBean> list) {
        super(R.layout.xsd_detail_header, list);

        mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);

        mOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShareSaleBean shareSaleBean) {

        //同圈
        helper.setGone(R.id.iv_tq,StringUtil.isNotEmpty(shareSaleBean.getParentId()));

        //日期（原单）
        final TextView tv_order_date = helper.getView(R.id.tv_order_date);

        //原价
        final TextView tv_goods_yj = helper.getView(R.id.tv_goods_yj);

        // The original price is shown only when it is non-null, differs from the current price by
        // exact double comparison, and isShowOldPrice is set; otherwise it is cleared and hidden.
        if (shareSaleBean.getOldPrice()!=null){

            double  foldPrice =  StringUtil.doubleValueOf(shareSaleBean.getOldPrice().doubleValue());

            String value = Tools.getPointStr(StringUtil.doubleValueOf(shareSaleBean.getOldPrice().doubleValue()));


            if (foldPrice!=shareSaleBean.getPrice()){
                tv_goods_yj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + value+")", 1, 1));

                tv_goods_yj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);

            }else{
                tv_goods_yj.setText("");
                tv_goods_yj.setVisibility(View.GONE);

            }

        } else {
            tv_goods_yj.setText("");
            tv_goods_yj.setVisibility(View.GONE);

        }

        // A non-empty parent number shows the parent block with that number, and clears it
        // otherwise, so a recycled row never keeps a stale number.
        if (StringUtil.isNotEmpty(shareSaleBean.getParentNo())) {
            helper.setGone(R.id.ll_parent, true);
            tv_order_date.setText(shareSaleBean.getParentNo() + "的单");
        } else {
            //隐藏原单布局
            helper.setGone(R.id.ll_parent, false);
            tv_order_date.setText("");
        }
        tv_order_date.setTag(shareSaleBean);
        tv_order_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view tag is compared with the bean captured by this listener, so a click
                // acts only for the bean last bound to this view. It then publishes a
                // SelectFragmentEvent carrying the parent id on the AppHolder event bus.
                if (v.getTag() == shareSaleBean) {
                    Bundle bundle = new Bundle();
                    //销售单ID
                    bundle.putString("comm_data", shareSaleBean.getParentId());
                    //形参不管，默认来至于子单
                    bundle.putBoolean("from_children", true);
                    SelectFragmentEvent fragmentEvent = new SelectFragmentEvent();
                    fragmentEvent.setName("销售详情");
                    fragmentEvent.setBundle(bundle);
                    //发送
                    AppHolder.getEventBus().onNext(fragmentEvent);
                }
            }
        });

        //款号
        helper.setText(R.id.order_select_goods_group_name, shareSaleBean.getNum() + "  " + shareSaleBean.getName());

        //加载图片
        ImageView imageView = helper.getView(R.id.order_select_goods_url);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), shareSaleBean.getImageUrl(), imageView);

        TextView tvQNum = helper.getView(R.id.tv_q_num);
        // Owed and returned quantities are shown only when isShowOweReturn is set, and only the
        // positive ones; when both are zero the text is hidden.
        if (shareSaleBean.isShowOweReturn()){
            if (shareSaleBean.getOweQty() > 0 && shareSaleBean.getReturnQweQty() > 0) {
                tvQNum.setVisibility(View.VISIBLE);
                tvQNum.setText("共欠" + shareSaleBean.getOweQty() + ",退欠" + shareSaleBean.getReturnQweQty());
            } else if (shareSaleBean.getOweQty() > 0) {
                tvQNum.setVisibility(View.VISIBLE);
                tvQNum.setText("共欠" + shareSaleBean.getOweQty());
            } else if (shareSaleBean.getReturnQweQty() > 0) {
                tvQNum.setVisibility(View.VISIBLE);
                tvQNum.setText("退欠" + shareSaleBean.getReturnQweQty());
            } else {
                tvQNum.setVisibility(View.GONE);
            }
        }else{
            tvQNum.setVisibility(View.GONE);
        }

        //补单
        helper.setGone(R.id.iv_bu,shareSaleBean.getReplenishStatus()!=0);

        TextView tvGoodsNum = helper.getView(R.id.tv_goods_num);
        //如果包装包数大于1
        if (shareSaleBean.getPackNum() > 1) {
            // With a pack size above 1, the quantity reads as packs × pack size, for example
            // (3包X6) X; otherwise the plain subQty is shown. Return lines get a leading minus in
            // both forms.
            if (shareSaleBean.isTui()) {
                tvGoodsNum.setText("(-" + shareSaleBean.getTotalPack() + "包X" + shareSaleBean.getPackNum() + ") X");
            } else {
                tvGoodsNum.setText("(" + shareSaleBean.getTotalPack() + "包X" + shareSaleBean.getPackNum() + ") X");
            }

        } else {
            if (shareSaleBean.isTui()) {
                tvGoodsNum.setText("-" + shareSaleBean.getSubQty() + " X");
            } else {
                tvGoodsNum.setText(shareSaleBean.getSubQty() + " X");
            }
        }

        if (shareSaleBean.isTui()) {
            helper.setTextColor(R.id.tv_goods_dj, mGreen);
        } else {
            helper.setTextColor(R.id.tv_goods_dj, mOrange);
        }

        //单价
        helper.setText(R.id.tv_goods_dj, " ￥" + Tools.get2Number(shareSaleBean.getPrice()));
        //合计
        helper.setText(R.id.tv_goods_xj, " =" + Tools.getPriceDeformat(shareSaleBean.getSubAmount()));
        RecyclerView rvColor = helper.getView(R.id.rv_color_list);
        // New layout managers and adapters are created on every bind, so the nested grids are
        // rebuilt from the bean each time.
        rvColor.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerView rvSizeNum = helper.getView(R.id.rv_size_num_list);

        LinkedHashMap<String, SaleColorBean> colorDetails = shareSaleBean.getColorDetails();
        List<String> colorList = new ArrayList<>();
        List<ShareSizeName> sizeNameList = new ArrayList<>();
        // size0 picks the grid layout. With zero or one size, each row has size0 + 2 cells: the
        // sizes, price and amount, using title types 0/3 and body types 5/7. With more sizes, a
        // quantity total column is added, giving size0 + 3 cells with title types 1/4 and body
        // types 6/8.
        int size0 = shareSaleBean.getMaxShareSizeList().size();
        //布局
        for (ShareSizeName sizeName : shareSaleBean.getMaxShareSizeList()) {
            ShareSizeName shareSizeName0 = new ShareSizeName();
            shareSizeName0.setTitle(true);
            shareSizeName0.setName(sizeName.getName());
            shareSizeName0.setType(size0 > 1 ? 1 : 0);
            sizeNameList.add(shareSizeName0);
        }
        if (size0 <= 1) {
            ShareSizeName shareSizeName0 = new ShareSizeName();
            shareSizeName0.setName("价格");
            shareSizeName0.setTitle(true);
            shareSizeName0.setType(3);
            sizeNameList.add(shareSizeName0);

            shareSizeName0 = new ShareSizeName();
            shareSizeName0.setName("金额");
            shareSizeName0.setTitle(true);
            shareSizeName0.setType(3);
            sizeNameList.add(shareSizeName0);

        } else {
            ShareSizeName shareSizeName0 = new ShareSizeName();
            shareSizeName0.setName("数量");
            shareSizeName0.setTitle(true);
            shareSizeName0.setType(4);
            sizeNameList.add(shareSizeName0);

            shareSizeName0 = new ShareSizeName();
            shareSizeName0.setName("价格");
            shareSizeName0.setTitle(true);
            shareSizeName0.setType(4);
            sizeNameList.add(shareSizeName0);

            shareSizeName0 = new ShareSizeName();
            shareSizeName0.setName("金额");
            shareSizeName0.setTitle(true);
            shareSizeName0.setType(4);
            sizeNameList.add(shareSizeName0);

        }
        for (SaleColorBean value : colorDetails.values()) {
            colorList.add(value.getColor());
            //行的合计
            int rowTotal = 0;
            for (ShareSizeName sizeName2 : shareSaleBean.getMaxShareSizeList()) {

                ShareSizeName shareSizeName1 = new ShareSizeName();
                shareSizeName1.setTitle(false);

                shareSizeName1.setTui(shareSaleBean.isTui());
                shareSizeName1.setType(size0 > 1 ? 6 : 5);
                //退欠
                shareSizeName1.setShowOweReturn(shareSaleBean.isShowOweReturn());

                // A size missing from this colour gives a blank cell that adds nothing to the row
                // total. A present size also reads its owed and returned quantities from
                // getOweReturnMap under the same name.
                if (value.getSizeMap().containsKey(sizeName2.getName())) {
                    shareSizeName1.setNum(value.getSizeMap().get(sizeName2.getName()));

                    shareSizeName1.setOweQty(value.getOweReturnMap().get(sizeName2.getName()).getOweQty());
                    shareSizeName1.setParentReturnQty(value.getOweReturnMap().get(sizeName2.getName()).getParentReturnQty());

                    //数量乘包装
                    String numName = value.getSizeMap().get(sizeName2.getName());
                    if (StringUtil.isNotEmpty(numName)) {

                        // A quantity such as 2x5 counts 2 × 5 = 10 pieces, and a plain 7 counts 7.
                        // Integer.valueOf throws NumberFormatException on any non-numeric part.
                        if (numName.contains("x")) {
                            String[] split = numName.split("x");
                            String s1 = split[0];
                            String s2 = split[1];

                            int num1 = Integer.valueOf(s1);
                            int num2 = Integer.valueOf(s2);
                            rowTotal += num1 * num2;
                        } else {
                            int number = Integer.valueOf(numName);
                            rowTotal += number;
                        }


                    }
                } else {
                    shareSizeName1.setNum("");
                }
                sizeNameList.add(shareSizeName1);
            }
            if (size0 > 1) {
                // The per-colour quantity total cell exists only in the multi-size layout,
                // matching the extra quantity title cell added above.
                sizeNameList.add(ShareSizeName.create().setTitle(false).setNum(rowTotal + "").setType(8).setTui(shareSaleBean.isTui()));
            }
            //价格
            sizeNameList.add(ShareSizeName.create().setType(size0 > 1 ? 8 : 7).setTitle(false).setNum(Tools.get2Number(shareSaleBean.getPrice())));
            //合计
            sizeNameList.add(ShareSizeName.create().setType(size0 > 1 ? 8 : 7).setTitle(false).setNum(Constant.DEFAULT_DECIMAL_FORMAT.format(rowTotal * shareSaleBean.getPrice())));
        }
        rvColor.setAdapter(new XsdColorAdapter(colorList));
        //总共列
        int colNum = 0;
        // colNum must equal the cells per row built above, or cells wrap onto the wrong rows. For
        // example, 3 sizes give 6 columns: three sizes, quantity, price and amount. With no sizes
        // there are 2 columns: price and amount.
        if (size0 <= 1) {
            colNum = size0 + 2;
        } else {
            colNum = size0 + 3;
        }
        rvSizeNum.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), colNum));
        rvSizeNum.setAdapter(new XsdSizeAdapter(sizeNameList, colNum));
        // Taps on the goods image are reported to this adapter's child-click listener.
        helper.addOnClickListener(R.id.order_select_goods_url);

    }
}
