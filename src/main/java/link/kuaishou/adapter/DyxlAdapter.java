/*
 * Binds one card per shop sales record, and builds a nested list of customer rows for it with
 * DyxlItemAdapter. Each figure shows the record's UI string when present and otherwise formats the
 * raw number. Tapping the total-sales or profit field passes the raw value and a label to the
 * view's getDialog. The record's shopSelect flag decides whether its customer list shows every row
 * or only the first three.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisShopSaleDetailDTO;
import link.kuaishou.p.statis.IDyxlInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class DyxlAdapter extends BaseQuickAdapter<StatisShopSaleDetailDTO, BaseViewHolder> {

    /**
     * Gets the getDialog calls from this card's click handlers and is handed to every nested
     * DyxlItemAdapter.
     */
    IDyxlInterface.IDyxlView mView;
    /**
     * When true, profit and margin that have no UI string render as "***", and the profit tap
     * opens nothing; it affects only rows bound after setOpen is called.
     */
    boolean isOpen;

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public DyxlAdapter(List<StatisShopSaleDetailDTO> data, IDyxlInterface.IDyxlView mView) {
        super(R.layout.dyxl_item_layout, data);
        this.mView = mView;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisShopSaleDetailDTO item) {

        helper.setText(R.id.tv_md, item.getShopName());
        helper.setText(R.id.tv_kds, item.getKds() + "");

        if (StringUtil.isNotEmpty(item.getSaleQtyUI())) {
            helper.setText(R.id.tv_khs, item.getSaleQtyUI());
        } else
            helper.setText(R.id.tv_khs, item.getSaleQty() + "");

        TextView tv = helper.getView(R.id.tv_jrxz);
        // The tag is reset to the current record on every bind, so the identity check in the
        // listener holds only while this recycled view still shows that record.
        tv.setTag(item);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is offered only when the amount is shown from the raw number, not
                // from a UI string.
                if (v.getTag() == item && StringUtil.isEmpty(item.getSaleAmountUI()))
                    mView.getDialog(item.getSaleAmount().doubleValue(), "总销售额");
            }
        });

        if (StringUtil.isNotEmpty(item.getSaleAmountUI())){
            tv.setText(item.getSaleAmountUI());
        }
        else {
            tv.setText(Tools.getPriceDeformatForW(item.getSaleAmount().doubleValue()));
        }

        TextView tvZQK = helper.getView(R.id.tv_zqk);
        tvZQK.setTag(item);
        tvZQK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profit also stays closed while the flag is set, so no dialog opens for a masked
                // figure.
                if (v.getTag() == item && StringUtil.isEmpty(item.getGrossProfitUI()) && !isOpen) {
                    mView.getDialog(item.getGrossProfit().doubleValue(), "毛利");
                }
            }
        });
        if (StringUtil.isNotEmpty(item.getGrossProfitUI())){
            tvZQK.setText(item.getGrossProfitUI());
        }
        else {
            double d = item.getGrossProfit().doubleValue();
            if (isOpen){
                tvZQK.setText("***");
            }
            else {
                tvZQK.setText(Tools.getPriceDeformatForW(d));
            }
        }

        if (StringUtil.isNotEmpty(item.getGrossProfitMarginUI())){
            helper.setText(R.id.tv_zye, item.getGrossProfitMarginUI());
        }
        else {
            if (isOpen){
                helper.setText(R.id.tv_zye, "***");
            }
            else {
                // Margin is multiplied by 100 before "%" is appended; for example 0.2537 becomes
                // 25.37 and is passed through Tools.get2Number.
                helper.setText(R.id.tv_zye, Tools.get2Number(item.getGrossProfitMargin().doubleValue() * 100) + "%");
            }
        }


        RecyclerView rvSku = helper.getView(R.id.rv_sku_data);
        rvSku.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        DyxlItemAdapter dyxlItemAdapter = new DyxlItemAdapter(new ArrayList<>(), mView);

        TextView tvMore = helper.getView(R.id.tv_more);
        tvMore.setTag(item);
        // The selected state and label mirror shopSelect, so a recycled view shows the correct
        // expand state before any tap.
        tvMore.setSelected(item.isShopSelect());
        if (item.isShopSelect()) {
            tvMore.setText("收起列表");
        } else {
            tvMore.setText("查看更多");
        }

        if (item.getStatisCustomerSaleDTOList() != null && item.getStatisCustomerSaleDTOList().size() > 0) {

            // setGone(id, true) makes a view visible and false hides it, so the customer table and
            // the no-data text are never shown together.
            helper.setGone(R.id.hsv_md, true);
            helper.setGone(R.id.tv_no_data, false);

            // With more than three customer rows, only the first three are shown unless the item
            // is expanded, and the expand bar appears.
            if (item.getStatisCustomerSaleDTOList().size() > 3) {//三行之后出现展开
                helper.setGone(R.id.fl_more, true);

                // subList returns a view backed by the same list; with five customers and
                // shopSelect false, the nested adapter gets customers 0 to 2.
                dyxlItemAdapter = new DyxlItemAdapter(item.isShopSelect() ? item.getStatisCustomerSaleDTOList() : item.getStatisCustomerSaleDTOList().subList(0, 3), mView);
                rvSku.setAdapter(dyxlItemAdapter);

            } else {
                helper.setGone(R.id.fl_more, false);

                dyxlItemAdapter = new DyxlItemAdapter(item.getStatisCustomerSaleDTOList(), mView);
                rvSku.setAdapter(dyxlItemAdapter);
            }
        } else {//空数据时的处理
            helper.setGone(R.id.hsv_md, false);
            helper.setGone(R.id.tv_no_data, true);

            dyxlItemAdapter = new DyxlItemAdapter(item.getStatisCustomerSaleDTOList(), mView);
            rvSku.setAdapter(dyxlItemAdapter);
        }

        // Copied to a final local so the listener can reach the adapter actually attached to
        // rvSku.
        DyxlItemAdapter finalDyxlItemAdapter1 = dyxlItemAdapter;
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The flag lives on the record, so the state survives rebinding; only the
                    // nested adapter's data is swapped, and the card itself is not rebound.
                    item.setShopSelect(!item.isShopSelect());

                    if (item.isShopSelect()) {
                        tvMore.setText("收起列表");
                        finalDyxlItemAdapter1.setNewData(item.getStatisCustomerSaleDTOList());
                    } else {
                        tvMore.setText("查看更多");
                        finalDyxlItemAdapter1.setNewData(item.getStatisCustomerSaleDTOList().subList(0, 3));
                    }
                }
            }
        });

    }
}
