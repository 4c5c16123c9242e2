/*
 * Binds one cloth stock row per item: names, linked clothing and supplier text, piece count,
 * quantity and amount, plus a collapsible detail table. The table is made of two nested lists fed
 * the same stock detail list: BlkcColorAdapter shows the colours, and BlkcDetailItemAdapter shows
 * the detail figures. Both compute each row's height from its number of mx lines, so the rows line
 * up. The item's mx width is applied to fl_mx here and to every detail row, and the ledger link
 * hands the item to the IKcView given at construction.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.factory.ClothStockPageDTO;
import link.kuaishou.p.statis.factory.IKcInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;

/**
 * 查看布料商明细适配器
 */
public class BlkcAdapter extends BaseQuickAdapter<ClothStockPageDTO, BaseViewHolder> {

    /**
     * Receives goToAccount calls from the ledger link of every row.
     */
    IKcInterface.IKcView mView ;

    public BlkcAdapter(List<ClothStockPageDTO> data,IKcInterface.IKcView mView) {
        super(R.layout.blkc_item_header, data);
        this.mView = mView;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothStockPageDTO item) {

        helper.setText(R.id.order_select_goods_bl_name, item.getClothName());

        // Missing linked clothing or supplier text is shown as 未关联 (not linked).
        if (StringUtil.isEmpty(item.getClothingStr())) {
            helper.setText(R.id.tv_goods_name, "未关联");
        } else {
            helper.setText(R.id.tv_goods_name, item.getClothingStr());
        }

        if (StringUtil.isEmpty(item.getSupplyStr())) {
            helper.setText(R.id.tv_supply_name, "未关联");
        } else {
            helper.setText(R.id.tv_supply_name, item.getSupplyStr());
        }

        helper.setText(R.id.tv_p_num, item.getpNum() + "");
        helper.setText(R.id.tv_sl, Tools.getPointStr(item.getQty()));
        // The amount is prefixed with a yuan sign.
        helper.setText(R.id.tv_je, "￥" + Tools.get2Number(item.getAmount()));

        FrameLayout flMx = helper.getView(R.id.fl_mx);

        // getMxWidth is in dp and is converted to pixels here; the cast below requires fl_mx to
        // sit inside a LinearLayout.
        int widthPx = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), item.getMxWidth());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flMx.getLayoutParams();
        layoutParams.width = widthPx;
        flMx.setLayoutParams(layoutParams);

        RecyclerView rvColor = helper.getView(R.id.rv_color);
        rvColor.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Both nested lists get fresh layout managers and adapters on every bind, so a recycled
        // row shows only this item's details.
        rvColor.setAdapter(new BlkcColorAdapter(item.getStockDetailDTOList()));

        RecyclerView rvItemGoods = helper.getView(R.id.rv_item_goods);
        rvItemGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        rvItemGoods.setAdapter(new BlkcDetailItemAdapter(item.getStockDetailDTOList(),item.getMxWidth()));

        View hsvSku = helper.getView(R.id.ll_item);
        // The table starts collapsed on every bind, so an expanded row collapses again once it is
        // rebound after scrolling.
        hsvSku.setVisibility(View.GONE);

        TextView tv_more = helper.getView(R.id.tv_more);
        tv_more.setText("展开↓");
        tv_more.setTag(item);
        // Each tap reads the current visibility of the captured view and flips it, switching
        // between collapsed (展开↓, expand) and expanded (收起↑, collapse). The label always names the
        // next action.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    if (hsvSku.getVisibility() == View.VISIBLE) {
                        hsvSku.setVisibility(View.GONE);
                        tv_more.setText("展开↓");
                    } else {
                        hsvSku.setVisibility(View.VISIBLE);
                        tv_more.setText("收起↑");
                    }
                }
            }
        });

        TextView tvLs = helper.getView(R.id.tv_ls);

        tvLs.setTag(item);
        // Opens the ledger for this item through the view callback.
        tvLs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    mView.goToAccount(item);
                }
            }
        });

    }
}
