/*
 * Lists per-customer totals for sales, or for orders in pre-order mode. Each row expands into a
 * nested SalesItemAdapter showing that customer's bills. The isPre flag, set through setPre,
 * chooses the quantity label, is passed to the nested adapter, and decides which detail screen a
 * bill tap requests. The expanded state lives in each item's check flag. A bill tap does not open
 * a screen directly; it posts a MineItemTest carrying a name and a bundle with the bill id to the
 * app event bus.
 */
package link.kuaishou.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.goods.CsrCustomerSaleDetailDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

/**
 * Describe: 货品销售清单适配器
 */
public class GoodsSalesAdapter extends BaseQuickAdapter<CsrCustomerSaleDetailDTO, BaseViewHolder> {
    /**
     * Pre-order mode. It is read on every bind and every bill tap, so rows already bound keep
     * their old label until they are bound again.
     */
    boolean isPre;

    public void setPre(boolean pre) {
        isPre = pre;
    }

    public GoodsSalesAdapter(List<CsrCustomerSaleDetailDTO> data) {
        super(R.layout.goods_sales_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CsrCustomerSaleDetailDTO item) {
        // The label is "订货" (orders) in pre-order mode and "销量" (sales) otherwise.
        if (isPre) {
            helper.setText(R.id.tv_sale_num_label, "订货");
        } else {
            helper.setText(R.id.tv_sale_num_label, "销量");
        }
        helper.setText(R.id.tv_order_csr, item.getCsrCustomerName());
        helper.setText(R.id.tv_item_ds, item.getSaleCount() + "");
        helper.setText(R.id.tv_item_xl, item.getQty() + "");
        ImageView iv_item_arrow = helper.getView(R.id.iv_item_arrow);
        RecyclerView rv_item_list = helper.getView(R.id.rv_item_list);
        // Visibility comes from the item's stored check flag, so a recycled row restores its own
        // expanded or collapsed state.
        rv_item_list.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        rv_item_list.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        // A decoration is built on every bind but added only when the list has none, so recycled
        // rows don't stack divider lines.
        if (rv_item_list.getItemDecorationCount() == 0) {
            rv_item_list.addItemDecoration(decoration);
        }
        // The nested adapter is rebuilt from this item's bill list each time, so it never shows
        // another customer's bills after recycling.
        SalesItemAdapter adapter = new SalesItemAdapter(item.getCustomerBillDTOList());
        adapter.setPre(isPre);
        rv_item_list.setAdapter(adapter);
        // The tag lets the arrow's listener act only for the item this view is bound to.
        iv_item_arrow.setTag(item);
        iv_item_arrow.setSelected(item.isCheck());
        iv_item_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Flips the arrow's selected state and copies it into the item so it survives
                    // recycling, then shows or hides the nested list without a rebind.
                    iv_item_arrow.setSelected(!iv_item_arrow.isSelected());
                    item.setCheck(iv_item_arrow.isSelected());
                    rv_item_list.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
                }

            }
        });
        // The position is within the nested adapter, so it indexes this customer's bill list.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A pre-order bill requests "订单详情" (order details) with only the bill id under
                // comm_data.
                if (isPre) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", item.getCustomerBillDTOList().get(position).getBillId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("订单详情");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", item.getCustomerBillDTOList().get(position).getBillId());
                    // A sales bill requests "销售详情" (sales details) with from_view set to 7, and a
                    // bill of type 2 also gets comm_data_2 set to 1.
                    bundle.putInt("from_view", 7);
                    if (item.getCustomerBillDTOList().get(position).getBillType() == 2) {
                        bundle.putInt("comm_data_2", 1);
                    }
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("销售详情");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });

    }


}
