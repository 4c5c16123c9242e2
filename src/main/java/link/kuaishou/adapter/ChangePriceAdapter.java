/*
 * Binds each price-change bill to one row. The row shows a signed amount, the counterparty and
 * operator labels, the date, the bill number, a quantity summary and a bill-type badge whose
 * background depends on both the type and the sign of the amount. Each row also holds a nested
 * list of clothing entries, built through ChangePriceItemAdapter on every bind. A click on any
 * nested entry asks the view to open the outer bill's target through goDetail. The expanded or
 * collapsed state of the extra section is kept on the bill object through isMore/setMore, so
 * binding restores it and the toggle flips it in place.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.statis.ChangPriceBillPageDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.statis.IChangePriceInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class ChangePriceAdapter extends BaseQuickAdapter<ChangPriceBillPageDTO, BaseViewHolder> {

    /**
     * Receives goDetail calls from nested-list clicks; it is set in the constructor and not
     * null-checked here.
     */
    IChangePriceInterface.IChangePriceView mView;

    /**
     * These colours are resolved once per adapter from the application context, so binding a row
     * does not read Resources each time.
     */
    private final int mXsdcolor, mColorMain, mInfoColor, mOrangeColor, mGreenColor;

    public ChangePriceAdapter(List<ChangPriceBillPageDTO> data, IChangePriceInterface.IChangePriceView mView) {
        super(R.layout.changeprice_item, data);
        this.mView = mView;
        mXsdcolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_xsd);
        mColorMain = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        mInfoColor = AppHolder.getApplicationContext().getResources().getColor(R.color.infotextcolor);
        mOrangeColor = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
        mGreenColor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_tk_th);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChangPriceBillPageDTO item) {

        // Only a strictly positive amount gets an explicit "+" prefix. Zero and negative values
        // are shown exactly as the shared formatter renders them, so 12.5 becomes "+" plus the
        // formatted 12.5, while -3 keeps the formatter's own minus sign.
        if (item.getAmount() > 0)
            helper.setText(R.id.tv_order_price, "+" + Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
        else helper.setText(R.id.tv_order_price, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
        // An empty or missing name still sets the bare label, so a recycled row never keeps
        // showing the previous bill's name.
        if (StringUtil.isNotEmpty(item.getCsrCustomerName())) {
            helper.setText(R.id.tv_order_jyf, "交易方：" + item.getCsrCustomerName());
        } else {
            helper.setText(R.id.tv_order_jyf, "交易方：");
        }
        if (StringUtil.isNotEmpty(item.getCustomerName())) {
            helper.setText(R.id.tv_order_czr, "操作人：" + item.getCustomerName());
        } else {
            helper.setText(R.id.tv_order_czr, "操作人：");
        }
        helper.setText(R.id.tv_order_date, (item.getBillDate()));
        helper.setText(R.id.tv_order_no, item.getBillNo());

        TextView tv_num_qty = helper.getView(R.id.tv_num_qty);
        // With qty 8 and clothingNum 3 this shows "8件/3款".
        tv_num_qty.setText(item.getQty() + "件/" + item.getClothingNum() + "款");
        TextView tv_order_name = helper.getView(R.id.tv_order_name);
        tv_order_name.setVisibility(View.VISIBLE);
        tv_order_name.setText(item.getBillType());
        // The badge colour follows the type and the sign. A sale with a negative amount uses
        // mXsdcolor, otherwise mColorMain. A return with a negative amount uses orange, otherwise
        // green. Any other type falls back to mXsdcolor. The bill type must be non-null, since a
        // switch on a null String throws NullPointerException.
        switch (item.getBillType()) {
            case "销售单":
                if (item.getAmount() < 0) {
                    tv_num_qty.setTextColor(mInfoColor);
                    tv_order_name.setBackgroundColor(mXsdcolor);
                } else {
                    tv_num_qty.setTextColor(mInfoColor);
                    tv_order_name.setBackgroundColor(mColorMain);
                }
                break;
            case "退货单":
                if (item.getAmount() < 0) {
                    tv_num_qty.setTextColor(mInfoColor);
                    tv_order_name.setBackgroundColor(mOrangeColor);
                } else {
                    tv_num_qty.setTextColor(mInfoColor);
                    tv_order_name.setBackgroundColor(mGreenColor);
                }
                break;
            default:
                tv_order_name.setBackgroundColor(mXsdcolor);
                break;
        }

        // The nested list gets a new layout manager and adapter each time the row binds; the
        // decoration is added only once per view.
        RecyclerView rv_list = helper.getView(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Decorations on a RecyclerView accumulate, so adding one on every rebind of a recycled
        // row would stack extra dividers and offsets.
        if (rv_list.getItemDecorationCount() == 0) {
            RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rv_list.addItemDecoration(recyclerItemDecoration);
        }
        // The inner adapter wraps this bill's own clothing list, so the nested rows reflect the
        // list held by the bill object.
        ChangePriceItemAdapter changePriceItemAdapter = new ChangePriceItemAdapter(item.getChangePriceClothingDTOList());
        rv_list.setAdapter(changePriceItemAdapter);

        // The clicked position is ignored: every inner entry opens the same target, taken from the
        // outer bill's jump type and jump id.
        changePriceItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mView.goDetail(item.getJumpType(), item.getJumpId());
            }
        });

        TextView tvMore = helper.getView(R.id.tv_more);

        // setGone with true shows ll_more and with false removes it from layout; the toggle label
        // and selected state follow the same flag.
        if (item.isMore()) {
            tvMore.setText("收起");
            tvMore.setSelected(true);
            helper.setGone(R.id.ll_more, true);
        } else {
            tvMore.setText("展开");
            tvMore.setSelected(false);
            helper.setGone(R.id.ll_more, false);
        }

        // The tag pairs the toggle with the bill bound in this pass, and the handler only acts
        // while the tag is still that same object reference.
        tvMore.setTag(item);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The model flag is flipped first, then the views are updated directly without
                    // notifying the adapter; the next bind reads the same flag and redraws the
                    // same state.
                    item.setMore(!item.isMore());
                    if (item.isMore()) {
                        tvMore.setText("收起");
                        tvMore.setSelected(true);
                        helper.setGone(R.id.ll_more, true);
                    } else {
                        tvMore.setText("展开");
                        tvMore.setSelected(false);
                        helper.setGone(R.id.ll_more, false);
                    }
                }
            }
        });

    }
}
