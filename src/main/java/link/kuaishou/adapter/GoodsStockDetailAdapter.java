/*
 * Renders a grouped list of sale items, with one header row per ShareSaleBean and one child row
 * per entry of its colorDetails map. A header shows the image, number and name, a quantity or pack
 * summary, an optional price and amount, and a horizontal strip of size names. A child shows one
 * colour's quantity per size, the total pieces, the price and the amount. Header and child binding
 * apply the same column-width rules, driven by maxSize and showPrice, so header and child rows of
 * a group get the same widths. The width each row picks is handed to GoodsSizeHeaderAdapter or
 * GoodsSizeAdapter for its size cells, so showPrice and maxSize must be set, by constructor or
 * setter, before rows are bound.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

/**
 * 选中的商品列表
 */
public class GoodsStockDetailAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Backing groups; getSelectGoodItemList returns this same reference, and setGroups only swaps
     * it without refreshing the list, so callers trigger the redraw themselves.
     */
    private List<ShareSaleBean> mGroups;
    private final int mGreen;
    /**
     * Colours are resolved once at construction from application resources: orange for the header
     * price, the main colour for the header quantity when prices are hidden.
     */
    private final int mOrange;
    /**
     * When false, the price and amount columns are hidden, the header shows the quantity where the
     * price would be, and the width formulas change.
     */
    boolean showPrice;
    private int mColorMain;
    /**
     * Size-column count that each row's size count is compared with; a row whose count equals it
     * gets fixed 80dp columns. Stays 0 under the showPrice constructor until setMaxSize is called.
     */
    int maxSize;

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setMaxSize(int maxSize){
        this.maxSize = maxSize;
    }

    public List<ShareSaleBean> getSelectGoodItemList(){
        return mGroups;
    }

    public void setGroups(List<ShareSaleBean> mGroups){
        this.mGroups = mGroups;
    }

    /**
     * maxSize keeps its default 0 here until setMaxSize is called.
     */
    public GoodsStockDetailAdapter(Context context, List<ShareSaleBean> groups,boolean showPrice) {
        super(context);
        mGroups = groups;
        this.showPrice =showPrice;
        mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
        mColorMain =  AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
    }

    /**
     * showPrice keeps its default false here until setShowPrice is called.
     */
    public GoodsStockDetailAdapter(Context context, List<ShareSaleBean> groups,int maxSize) {
        super(context);
        mGroups = groups;
        mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
        mColorMain =  AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        this.maxSize = maxSize;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per colour entry; a null colour map gives the group no children, leaving only
        // its header.
        return mGroups.get(groupPosition).getColorDetails() == null ? 0 : mGroups.get(groupPosition).getColorDetails().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header and none has a footer, so getFooterLayout's 0 is never
        // inflated.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.goods_detail_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.share_title;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ShareSaleBean baseGroup = mGroups.get(groupPosition);
        TextView tv_parentNo = holder.get(R.id.tv_parent_no);
        // The parent-order line is cleared and hidden when there is no parent number, so a
        // recycled header never keeps the previous group's number.
        if(StringUtil.isNotEmpty(baseGroup.getParentNo())){
            tv_parentNo.setVisibility(View.VISIBLE);
            tv_parentNo.setText("退欠销售单:"+baseGroup.getParentNo());
        }else{
            tv_parentNo.setText("");
            tv_parentNo.setVisibility(View.GONE);
        }
        ImageView imgView = holder.get(R.id.order_select_goods_url);
        TextView tvGoodsNum = holder.get(R.id.tv_goods_num);
        // With packs, e.g. 3 packs of 10 show "(3包X10) X"; isTui prefixes a minus. Otherwise
        // subQty is shown, except that with prices hidden and no isTui the label becomes a
        // subtotal caption and the quantity moves to tv_goods_dj below.
        if (baseGroup.getPackNum() > 1) {
            if(baseGroup.isTui()){
                tvGoodsNum.setText("(-" + baseGroup.getTotalPack() + "包X" + baseGroup.getPackNum()+") X");
            }else {
                tvGoodsNum.setText("(" + baseGroup.getTotalPack() + "包X" + baseGroup.getPackNum()+") X");
            }
        } else {
            if(baseGroup.isTui()){
                tvGoodsNum.setText("-" + baseGroup.getSubQty()  + " X");
            } else if(showPrice){
                tvGoodsNum.setText(baseGroup.getSubQty()  + " X");
            } else {
                tvGoodsNum.setText("小计: ");
            }
        }

        // With prices, tv_goods_dj shows the unit price via Tools.get2Number and tv_goods_xj shows
        // "=" plus the formatted subtotal; without, tv_goods_dj carries subQty in the main colour.
        if(showPrice) {
            holder.setTextColor(R.id.tv_goods_dj, mOrange);
            holder.setText(R.id.tv_goods_dj, " ￥" + Tools.get2Number(baseGroup.getPrice()));
            holder.setText(R.id.tv_goods_xj, " =" + Tools.getPriceDeformat(baseGroup.getSubAmount()));
        } else{
            holder.setText(R.id.tv_goods_dj, ""+baseGroup.getSubQty());
            holder.setTextColor(R.id.tv_goods_dj, mColorMain);
            holder.setVisible(R.id.tv_goods_xj,false);
        }

        // Headers have no colour of their own, so the colour name view is cleared.
        holder.setText(R.id.tv_colorname, "");
        FrameLayout fl_xj = holder.get(R.id.fl_xj);
        FrameLayout fl_dj = holder.get(R.id.fl_dj);
        FrameLayout fl_xl = holder.get(R.id.fl_xl);

        if(showPrice) {
            fl_dj.setVisibility(View.VISIBLE);
            fl_xj.setVisibility(View.VISIBLE);
        } else {
            fl_dj.setVisibility(View.GONE);
            fl_xj.setVisibility(View.GONE);
        }

        // These casts require the three frames to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams xj_lp = (LinearLayout.LayoutParams) fl_xj.getLayoutParams();
        LinearLayout.LayoutParams dj_lp = (LinearLayout.LayoutParams) fl_dj.getLayoutParams();
        LinearLayout.LayoutParams xl_lp = (LinearLayout.LayoutParams) fl_xl.getLayoutParams();

        // More than one size keeps the count column. A count equal to maxSize gives 80dp columns;
        // otherwise integer division scales the width, e.g. maxSize 5 with 3 sizes gives 80*8/6 =
        // 106dp with prices, or 80*6/4 = 120dp without.
        if(baseGroup.getMaxShareSizeList().size() > 1){

            fl_xl.setVisibility(View.VISIBLE);
            if(baseGroup.getMaxShareSizeList().size() == maxSize){
                xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
                dj_lp.width = xj_lp.width;
                xl_lp.width = xj_lp.width;
                fl_xj.setLayoutParams(xj_lp);
                fl_dj.setLayoutParams(dj_lp);
                fl_xl.setLayoutParams(xl_lp);
            }else if(showPrice){
                int width = (80*(maxSize+3))/(baseGroup.getMaxShareSizeList().size() + 3);
                xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),width);
                dj_lp.width = xj_lp.width;
                xl_lp.width = xj_lp.width;
                fl_xj.setLayoutParams(xj_lp);
                fl_dj.setLayoutParams(dj_lp);
                fl_xl.setLayoutParams(xl_lp);
            }else {
                // Only fl_xl receives new params here because the price and amount frames are
                // gone, but xj_lp.width is still updated and later sizes the cells.
                int width = (80*(maxSize+1))/(baseGroup.getMaxShareSizeList().size() + 1);
                xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),width);
                dj_lp.width = xj_lp.width;
                xl_lp.width = xj_lp.width;
                fl_xl.setLayoutParams(xl_lp);
            }
        }else{
            // With one size or none, the count column is hidden; maxSize 1 gives 80dp, and with
            // prices maxSize 4 and one size gives 80*7/3 = 186dp, while an empty list divides by
            // 2.
            fl_xl.setVisibility(View.GONE);
            if(maxSize == 1){
                xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
                dj_lp.width = xj_lp.width;
                xl_lp.width = xj_lp.width;
                fl_xj.setLayoutParams(xj_lp);
                fl_dj.setLayoutParams(dj_lp);
                fl_xl.setLayoutParams(xl_lp);
            }else if(showPrice){
                int width = (80*(maxSize+3))/(baseGroup.getMaxShareSizeList().size() + 2);
                xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),width);
                dj_lp.width = xj_lp.width;
                xl_lp.width = xj_lp.width;
                fl_xj.setLayoutParams(xj_lp);
                fl_dj.setLayoutParams(dj_lp);
                fl_xl.setLayoutParams(xl_lp);
            }else {
                // The divisor is the size count itself, at least one, so an empty size list is
                // laid out like a single size. With maxSize 4, one size gives 400dp.
                int width = (80*(maxSize+1))/Math.max(1, baseGroup.getMaxShareSizeList().size());
                xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),width);
                dj_lp.width = xj_lp.width;
                xl_lp.width = xj_lp.width;
                fl_xj.setLayoutParams(xj_lp);
                fl_dj.setLayoutParams(dj_lp);
                fl_xl.setLayoutParams(xl_lp);
            }
        }

        // Column captions are fixed text and do not depend on showPrice.
        holder.setText(R.id.tv_num, "数量");
        holder.setText(R.id.tv_price, "价格");

        holder.setText(R.id.tv_xj, "金额");
        holder.setText(R.id.order_select_goods_group_name,(baseGroup.getNum() + "  " + baseGroup.getName()));
        // The image is loaded with the application context rather than the adapter's context.
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), baseGroup.getImageUrl(),imgView);

        // A fresh layout manager and size adapter are attached on every bind, replacing whatever a
        // recycled holder carried for another group.
        RecyclerView rv_sizeName = holder.get(R.id.rv_size);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sizeName.setLayoutManager(linearLayoutManager);
        // The width passed is xj_lp.width after dip2px, so every branch above must set it before
        // this line.
        GoodsSizeHeaderAdapter goodsSizeHeaderAdapter = new GoodsSizeHeaderAdapter(baseGroup.getMaxShareSizeList(),xj_lp.width);
        rv_sizeName.setAdapter(goodsSizeHeaderAdapter);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        RecyclerView rv_sizeName = holder.get(R.id.rv_size);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sizeName.setLayoutManager(linearLayoutManager);

        // Child binding repeats the header's width rules using this colour's cell count, which
        // matches the header's size count, so the child's size cells line up with the header's.
        ShareSaleBean baseGroup = mGroups.get(groupPosition);
        // colorDetails is a LinkedHashMap, so iteration follows insertion order and the n-th child
        // is the n-th inserted colour.
        LinkedHashMap<String, SaleColorBean> colorDetails = baseGroup.getColorDetails();

        // Collects one cell per header size, in the header's order, so child columns align with
        // header columns.
        List<ShareSizeName> value = new ArrayList<>();

        // The return marker follows the group's isTui flag, and so does each cell below.
        holder.setVisible(R.id.tv_tui,baseGroup.isTui());

        TextView tv_num = holder.get(R.id.tv_num);
        TextView tv_price = holder.get(R.id.tv_price);
        TextView tv_xj = holder.get(R.id.tv_xj);
        // Running piece total for this colour across all sizes, used for the count and the amount.
        int nums = 0;


        FrameLayout fl_xj = holder.get(R.id.fl_xj);
        FrameLayout fl_dj = holder.get(R.id.fl_dj);
        FrameLayout fl_xl = holder.get(R.id.fl_xl);

        if(showPrice) {
            fl_dj.setVisibility(View.VISIBLE);
            fl_xj.setVisibility(View.VISIBLE);
            tv_price.setVisibility(View.VISIBLE);
            tv_xj.setVisibility(View.VISIBLE);
        } else {
            fl_dj.setVisibility(View.GONE);
            fl_xj.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
            tv_xj.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams xj_lp = (LinearLayout.LayoutParams) fl_xj.getLayoutParams();
        LinearLayout.LayoutParams dj_lp = (LinearLayout.LayoutParams) fl_dj.getLayoutParams();
        LinearLayout.LayoutParams xl_lp = (LinearLayout.LayoutParams) fl_xl.getLayoutParams();


        // Linear scan for the entry at childPosition; on a match it breaks. If none matches, value
        // stays empty and the widths keep their current values.
        int size_pos_i = 0;
        for (SaleColorBean saleColorBean : colorDetails.values()) {

            if (size_pos_i == childPosition) {
                for (ShareSizeName shareSizeName : baseGroup.getMaxShareSizeList()) {
                    ShareSizeName shareSizeName2 = new ShareSizeName();
                    shareSizeName2.setTui(baseGroup.isTui());
                    shareSizeName2.setTitle(false);
                    // Sizes missing from this colour's sizeMap get an empty cell; present values
                    // are stored as-is, so "2×6" is shown raw while 12 is added to nums.
                    if(saleColorBean.getSizeMap().containsKey(shareSizeName.getName())){
                        shareSizeName2.setNum(saleColorBean.getSizeMap().get(shareSizeName.getName()));

                        String s = saleColorBean.getSizeMap().get(shareSizeName.getName());
                        // Empty strings add nothing; Integer.valueOf throws NumberFormatException
                        // on any part that is not an integer.
                        if (StringUtil.isNotEmpty(s)) {
                            // "packs×pieces" entries count as their product
                            if (s.contains("×")) {
                                String[] split = s.split("×");
                                String s1 = split[0];
                                String s2 = split[1];
                                nums += (Integer.valueOf(s1)* Integer.valueOf(s2) );
                            } else {
                                nums += Integer.valueOf(s);
                            }
                        }
                    }else{
                        shareSizeName2.setNum("");
                    }
                    value.add(shareSizeName2);
                }

                holder.setText(R.id.tv_colorname, saleColorBean.getColor());

                // Because value holds one cell per header size, these branches pick the same width
                // as the header of this group.
                if(value.size() > 1){
                    fl_xl.setVisibility(View.VISIBLE);
                    if(value.size() == maxSize){
                        xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
                        dj_lp.width = xj_lp.width;
                        xl_lp.width = xj_lp.width;
                        fl_xj.setLayoutParams(xj_lp);
                        fl_dj.setLayoutParams(dj_lp);
                        fl_xl.setLayoutParams(xl_lp);
                    }else if(showPrice){
                        int width = (80*(maxSize+3))/(value.size() + 3);
                        xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),width);
                        dj_lp.width = xj_lp.width;
                        xl_lp.width = xj_lp.width;
                        fl_xj.setLayoutParams(xj_lp);
                        fl_dj.setLayoutParams(dj_lp);
                        fl_xl.setLayoutParams(xl_lp);
                    }else {
                        int width = (80*(maxSize+1))/(value.size() + 1);
                        xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),width);
                        dj_lp.width = xj_lp.width;
                        xl_lp.width = xj_lp.width;
                        fl_xj.setLayoutParams(xj_lp);
                        fl_dj.setLayoutParams(dj_lp);
                        fl_xl.setLayoutParams(xl_lp);
                    }
                }else{
                    fl_xl.setVisibility(View.GONE);
                    if(maxSize == 1){
                        xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
                        dj_lp.width = xj_lp.width;
                        xl_lp.width = xj_lp.width;
                        fl_xj.setLayoutParams(xj_lp);
                        fl_dj.setLayoutParams(dj_lp);
                        fl_xl.setLayoutParams(xl_lp);
                    }else if(showPrice){
                        int width = (80*(maxSize+3))/(value.size() + 2);
                        xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),width);
                        dj_lp.width = xj_lp.width;
                        xl_lp.width = xj_lp.width;
                        fl_xj.setLayoutParams(xj_lp);
                        fl_dj.setLayoutParams(dj_lp);
                        fl_xl.setLayoutParams(xl_lp);
                    }else {
                        int width = (80*(maxSize+1))/value.size();
                        xj_lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),width);
                        dj_lp.width = xj_lp.width;
                        xl_lp.width = xj_lp.width;
                        fl_xj.setLayoutParams(xj_lp);
                        fl_dj.setLayoutParams(dj_lp);
                        fl_xl.setLayoutParams(xl_lp);
                    }
                }

                // Price and amount are filled even when their views are hidden, so toggling
                // showPrice needs only a rebind.
                tv_num.setText(nums + "");
                tv_price.setText(Tools.get2Number(baseGroup.getPrice()));

                // The amount is computed as double, e.g. nums 30 at price 12.5 gives 375.
                double xj = nums * baseGroup.getPrice();
                // The double amount is rendered through Constant.DEFAULT_DECIMAL_FORMAT rather
                // than Tools.get2Number used for the price.
                String textNum = Constant.DEFAULT_DECIMAL_FORMAT.format(xj);
                tv_xj.setText(textNum);
                break;
            }
            size_pos_i++;
        }

        // Attached after the loop, so an unmatched child still gets an empty strip instead of
        // keeping a recycled one.
        GoodsSizeAdapter goodsSizeAdapter = new GoodsSizeAdapter(value, xj_lp.width);
        rv_sizeName.setAdapter(goodsSizeAdapter);
    }
}
