/*
 * Shows a grouped list of goods with one header row per goods group and one child row per colour.
 * Each row also holds a horizontal strip of size cells. The header shows the goods image, name and
 * number, and the pack or quantity line with price and amount. Each child row shows one colour's
 * quantity per size, and sums those quantities into a count and an amount. Both kinds of row size
 * their amount, price and quantity columns from the shared maxSize, so that rows with fewer sizes
 * still fill the same total width.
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

public class GoodsDetailAdapter  extends GroupedRecyclerViewAdapter {

    /**
     * Goods groups backing the adapter. It may be null, in which case getGroupCount reports zero
     * groups, but getChildrenCount and the bind methods read it without a null check.
     */
    private List<ShareSaleBean> mGroups;

    /**
     * Reference size count for column widths. A row whose size count equals this value gets 80dp
     * columns; rows with other counts spread the same total width over their own columns.
     */
    int maxSize;

    /**
     * Price colours resolved once per adapter from the application context: green for return
     * ("tui") groups, orange otherwise.
     */
    private final int mGreen;
    private final int mOrange;

    /**
     * Only stores the value. Rows already bound keep their widths until they are bound again.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public List<ShareSaleBean> getSelectGoodItemList() {
        return mGroups;
    }

    /**
     * Swaps the list reference only and triggers no refresh here.
     */
    public void setGroups(List<ShareSaleBean> groups) {
        this.mGroups = groups;
    }

    /**
     * Leaves maxSize at 0 until setMaxSize is called.
     */
    public GoodsDetailAdapter(Context context, List<ShareSaleBean> groups) {
        super(context);
        this.mGroups = groups;
        mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    }

    public GoodsDetailAdapter(Context context, List<ShareSaleBean> groups, int maxSize) {
        super(context);
        this.mGroups = groups;
        mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
        this.maxSize = maxSize;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per entry in the group's colour map; a null map gives no children.
        return  mGroups.get(groupPosition).getColorDetails() == null ? 0 : mGroups.get(groupPosition).getColorDetails().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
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

    /**
     * Binds a group header with its goods info and pack or quantity text. Return groups show a
     * leading minus and a green price. It also sets widths on the amount, price and quantity
     * columns and attaches a fresh size-header strip using the computed width in pixels.
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ShareSaleBean group = mGroups.get(groupPosition);

        TextView tv_parent_no = holder.get(R.id.tv_parent_no);
        View ll_parent_no = holder.get(R.id.ll_parent_no);
        if(StringUtil.isNotEmpty(group.getParentNo())){
            ll_parent_no.setVisibility(View.VISIBLE);
            tv_parent_no.setText(group.getParentNo());
        }else{
            ll_parent_no.setVisibility(View.GONE);
            tv_parent_no.setText("");
        }

        ImageView imageView = holder.get(R.id.order_select_goods_url);
        TextView tv_goods_num = holder.get(R.id.tv_goods_num);
        // A pack count above 1 shows packs × pieces per pack; otherwise the plain sub-quantity is
        // shown.
        if(group.getPackNum() > 1){
            if(group.isTui()){
                tv_goods_num.setText("(-"+group.getTotalPack() + "包X" + group.getPackNum()+") X");
            }else{
                tv_goods_num.setText("("+group.getTotalPack() + "包X" + group.getPackNum()+") X");
            }
        }else{
            if(group.isTui()){
                tv_goods_num.setText("-" + group.getSubQty() + " X");
            }else {
                tv_goods_num.setText(group.getSubQty() + " X");
            }
        }
        if(group.isTui()){
            holder.setTextColor(R.id.tv_goods_dj, mGreen);
        }else{
            holder.setTextColor(R.id.tv_goods_dj, mOrange);
        }
        holder.setText(R.id.tv_goods_dj, " ￥" + Tools.get2Number(group.getPrice()));
        holder.setText(R.id.tv_goods_xj, " =" + Tools.getPriceDeformat(group.getSubAmount()));
        // Cleared in the header, since the same layout field is filled with the colour name only
        // in child rows.
        holder.setText(R.id.tv_colorname,"");

        FrameLayout fl_xj = holder.get(R.id.fl_xj);
        FrameLayout fl_dj = holder.get(R.id.fl_dj);
        FrameLayout fl_xl = holder.get(R.id.fl_xl);
        LinearLayout.LayoutParams xj_layoutParams = (LinearLayout.LayoutParams) fl_xj.getLayoutParams();
        LinearLayout.LayoutParams dj_layoutParams = (LinearLayout.LayoutParams) fl_dj.getLayoutParams();
        LinearLayout.LayoutParams xl_layoutParams = (LinearLayout.LayoutParams) fl_xl.getLayoutParams();
        // The total width is taken as 80dp × (maxSize + 3), split over the row's size columns plus
        // three fixed columns. With maxSize 5 and 3 sizes, dp = 80·8/6 = 106 after integer
        // division.
        int dp=80;
        if(group.getMaxShareSizeList().size() > 1){
            fl_xl.setVisibility(View.VISIBLE);
            if(group.getMaxShareSizeList().size() == maxSize){
                xj_layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dp);
                dj_layoutParams.width = xj_layoutParams.width;
                xl_layoutParams.width = xj_layoutParams.width;

                fl_xj.setLayoutParams(xj_layoutParams);
                fl_dj.setLayoutParams(dj_layoutParams);
                fl_xl.setLayoutParams(xl_layoutParams);
            }else{
                dp = 80 * (maxSize+3)/(group.getMaxShareSizeList().size()+3);
                xj_layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dp);
                dj_layoutParams.width = xj_layoutParams.width;
                xl_layoutParams.width = xj_layoutParams.width;

                fl_xj.setLayoutParams(xj_layoutParams);
                fl_dj.setLayoutParams(dj_layoutParams);
                fl_xl.setLayoutParams(xl_layoutParams);
            }

        }else{
            // With at most one size the quantity column is hidden, so the divisor drops to size +
            // 2. With maxSize 5 and 1 size, dp = 80·8/3 = 213. An empty size list gives 80·8/2 =
            // 320.
            fl_xl.setVisibility(View.GONE);
            if(maxSize == 1){
                xj_layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dp);
                dj_layoutParams.width = xj_layoutParams.width;
                xl_layoutParams.width = xj_layoutParams.width;

                fl_xj.setLayoutParams(xj_layoutParams);
                fl_dj.setLayoutParams(dj_layoutParams);
                fl_xl.setLayoutParams(xl_layoutParams);
            }else {
                dp = 80 * (maxSize+3)/(group.getMaxShareSizeList().size()+2);
                xj_layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dp);
                dj_layoutParams.width = xj_layoutParams.width;
                xl_layoutParams.width = xj_layoutParams.width;

                fl_xj.setLayoutParams(xj_layoutParams);
                fl_dj.setLayoutParams(dj_layoutParams);
                fl_xl.setLayoutParams(xl_layoutParams);
            }
        }
        holder.setText(R.id.tv_num,"数量");
        holder.setText(R.id.tv_price,"价格");
        holder.setText(R.id.tv_xj,"金额");
        holder.setText(R.id.order_select_goods_group_name, group.getNum() + "  " + group.getName());
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), group.getImageUrl(), imageView);

        RecyclerView rv_size = holder.get(R.id.rv_size);
        // A new layout manager and adapter are made on every bind, so a recycled holder never
        // keeps another group's sizes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_size.setLayoutManager(layoutManager);
        GoodsSizeHeaderAdapter headerAdapter = new GoodsSizeHeaderAdapter(group.getMaxShareSizeList(),xj_layoutParams.width);
        rv_size.setAdapter(headerAdapter);

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        RecyclerView rv_size = holder.get(R.id.rv_size);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_size.setLayoutManager(layoutManager);

        ShareSaleBean group = mGroups.get(groupPosition);

        LinkedHashMap<String, SaleColorBean> colorBeanLinkedHashMap = group.getColorDetails();
        List<ShareSizeName> shareSizeNameList = new ArrayList<>();
        holder.setVisible(R.id.tv_tui,group.isTui());
        TextView tv_num = holder.get(R.id.tv_num);
        TextView tv_price = holder.get(R.id.tv_price);
        TextView tv_xj = holder.get(R.id.tv_xj);
        FrameLayout fl_xj = holder.get(R.id.fl_xj);
        FrameLayout fl_dj = holder.get(R.id.fl_dj);
        FrameLayout fl_xl = holder.get(R.id.fl_xl);
        LinearLayout.LayoutParams xj_layoutParams = (LinearLayout.LayoutParams) fl_xj.getLayoutParams();
        LinearLayout.LayoutParams dj_layoutParams = (LinearLayout.LayoutParams) fl_dj.getLayoutParams();
        LinearLayout.LayoutParams xl_layoutParams = (LinearLayout.LayoutParams) fl_xl.getLayoutParams();
        int i=0;
        int dp=80;
        for (Object value : colorBeanLinkedHashMap.values()) {
            i++;
            // i is 1-based, so childPosition 0 matches the first colour.
            if (i==childPosition+1){
                int packNum = 0;

                for (ShareSizeName sizeName : group.getMaxShareSizeList()) {
                    ShareSizeName shareSizeName = new ShareSizeName();
                    shareSizeName.setTui(group.isTui());
                    // Sizes this colour lacks still get a cell with an empty number, which keeps
                    // the cells lined up with the header's size columns.
                    shareSizeName.setTitle(false);
                    // 如果颜色适配的尺码大小 和分享答得属性 小票打印一致
                    if (((SaleColorBean) value).getSizeMap().containsKey(sizeName.getName())) {
                        shareSizeName.setNum(((SaleColorBean) value).getSizeMap().get(sizeName.getName()));

                        //累加 件数
                        String num = ((SaleColorBean) value).getSizeMap().get(sizeName.getName());
                        if (StringUtil.isNotEmpty(num)) {
                            // A value written as "pack×pieces" adds their product, so "2×6" adds
                            // 12; a plain value such as "4" adds 4. Text that is not a whole
                            // number makes Integer.valueOf throw NumberFormatException.
                            if (num.contains("×")) {
                                String[] s = num.split("×");
                                String pack = s[0];
                                String xl = s[1];
                                packNum += Integer.valueOf(pack)*Integer.valueOf(xl);

                            }else {
                                packNum += Integer.valueOf(num);
                            }
                        }
                    }else{
                        shareSizeName.setNum("");
                    }
                    shareSizeNameList.add(shareSizeName);
                }
                holder.setText(R.id.tv_colorname,((SaleColorBean) value).getColor());

                // Same width rule as the header, with this row's cell count in place of the
                // group's size-list size. The cell count always equals that size, since one cell
                // is added per listed size.
                if(shareSizeNameList.size() > 1){
                    fl_xl.setVisibility(View.VISIBLE);
                    if(shareSizeNameList.size() == maxSize){
                        xj_layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dp);
                        dj_layoutParams.width = xj_layoutParams.width;
                        xl_layoutParams.width = xj_layoutParams.width;

                        fl_xj.setLayoutParams(xj_layoutParams);
                        fl_dj.setLayoutParams(dj_layoutParams);
                        fl_xl.setLayoutParams(xl_layoutParams);
                    }else{
                        dp = 80 * (maxSize+3)/(shareSizeNameList.size()+3);
                        xj_layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dp);
                        dj_layoutParams.width = xj_layoutParams.width;
                        xl_layoutParams.width = xj_layoutParams.width;

                        fl_xj.setLayoutParams(xj_layoutParams);
                        fl_dj.setLayoutParams(dj_layoutParams);
                        fl_xl.setLayoutParams(xl_layoutParams);
                    }

                }else{
                    fl_xl.setVisibility(View.GONE);
                    if(maxSize == 1){
                        xj_layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dp);
                        dj_layoutParams.width = xj_layoutParams.width;
                        xl_layoutParams.width = xj_layoutParams.width;

                        fl_xj.setLayoutParams(xj_layoutParams);
                        fl_dj.setLayoutParams(dj_layoutParams);
                        fl_xl.setLayoutParams(xl_layoutParams);
                    }else {
                        dp = 80 * (maxSize+3)/(shareSizeNameList.size()+2);
                        xj_layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dp);
                        dj_layoutParams.width = xj_layoutParams.width;
                        xl_layoutParams.width = xj_layoutParams.width;

                        fl_xj.setLayoutParams(xj_layoutParams);
                        fl_dj.setLayoutParams(dj_layoutParams);
                        fl_xl.setLayoutParams(xl_layoutParams);
                    }
                }
                tv_num.setText(""+packNum);
                tv_price.setText(Tools.get2Number(group.getPrice()));
                // The amount is the summed pieces times the group unit price. For example, 12
                // pieces at 15.5 gives 186, formatted with the shared decimal format.
                tv_xj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(packNum*group.getPrice()));

                break;
            }
        }

        // The width passed is in pixels, as returned by dip2px.
        GoodsSizeAdapter adapter = new GoodsSizeAdapter(shareSizeNameList,xj_layoutParams.width);
        rv_size.setAdapter(adapter);
    }
}
