package link.kuaishou.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;

/**
 * Binds detail-statement entries to account_share_detail_item rows like AccountShareDetailAdapter,
 * but fills the nested RecyclerView through AccountShareItemAdapter2 and never shows the status
 * label. Each row's height follows its number of detail lines. The balance cell adds any
 * surcharge, and the real-amount cell adds any free amount. Date, number, balance and amount text
 * is black for bill types "1" and "3" and green otherwise.
 */
public class AccountShareDetailAdapter2 extends BaseQuickAdapter<AccountShareItem, BaseViewHolder> {
    /**
     * Read on every bind; rows bound before setPro is called keep their old state.
     */
    boolean isPro;
    private final int mGreen;
    private final int mOrange;
    private final int mBlack;

    public void setPro(boolean isPro) {
        this.isPro = isPro;
    }

    public AccountShareDetailAdapter2(List<AccountShareItem> list) {
        super(R.layout.account_share_detail_item, list);
        mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
        mBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountShareItem item) {
        // Requires a non-null detail list. At 50 dp per line, 4 lines pass 200 to dip2px, and the
        // container takes that height, overriding what a reused row held.
        int size = item.getBillClothingDetailDTOList().size();
        int height2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), size * 50);
        LinearLayout llDetailItem = helper.getView(R.id.ll_detail_item);
        ViewGroup.LayoutParams params2 = llDetailItem.getLayoutParams();
        params2.height = height2;
        llDetailItem.setLayoutParams(params2);
        TextView tvSurplus = helper.getView(R.id.tv_item_bdys);//本单余额
        helper.setText(R.id.tv_item_date, item.getBillDate());
        helper.setText(R.id.tv_item_no, item.getBillNo());
        if (isPro) {
            helper.setVisible(R.id.tv_item_status, false);
        } else {
            // For pay types 0 and 1 the text and colour are still written, but the label is set
            // invisible on every path here.
            if (item.getPayType() == 0) {
                helper.setVisible(R.id.tv_item_status, false);
                helper.setText(R.id.tv_item_status, "未核销");
                helper.setTextColor(R.id.tv_item_status, AppHolder.getApplicationContext().getResources().getColor(R.color.red));
            } else if (item.getPayType() == 1) {
                helper.setVisible(R.id.tv_item_status, false);
                helper.setText(R.id.tv_item_status, "未核完");
                helper.setTextColor(R.id.tv_item_status, AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
            } else {
                helper.setVisible(R.id.tv_item_status, false);
            }
        }
        TextView tvLjys = helper.getView(R.id.tv_item_ljys);//累计余额
        // A non-empty extra name puts "(附加费:" plus the raw extra amount on a second line under the
        // formatted balance, at text size 16. Without one the balance stands alone at size 20.
        if (StringUtil.isNotEmpty(item.getExtraName())) {
            tvLjys.setTextSize(16);
            tvLjys.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()) + "\n(附加费:" + item.getExtraAmount() + ")");
        } else {
            tvLjys.setTextSize(20);
            tvLjys.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()));
        }
        RecyclerView recyclerView = helper.getView(R.id.rv_item_type);
        // recycled rows already carry the divider
        if (recyclerView.getItemDecorationCount() == 0) {
            RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.black_line));
            recyclerView.addItemDecoration(recyclerItemDecoration);
        }
        // Each bind installs a new layout manager and nested adapter, dropping those left from the
        // row's previous entry.
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Only bill type "1" gives black nested lines; every other type, "3" included, gives green
        // ones.
        AccountShareItemAdapter2 accountShareItemAdapter = new AccountShareItemAdapter2(item.getBillClothingDetailDTOList(), "1".equals(item.getBillType()) ? mBlack : mGreen);
        recyclerView.setAdapter(accountShareItemAdapter);
        // A positive free amount is shown as real amount, "+", free label and Tools.get2Number of
        // the free amount, at text size 16. Zero or less shows the real amount alone at size 20.
        if (item.getFreeAmount() > 0) {
            tvSurplus.setTextSize(16);
            tvSurplus.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getRealAmount()) + "+" + item.getFreeLableName() + Tools.get2Number(item.getFreeAmount()));
        } else {
            tvSurplus.setTextSize(20);
            tvSurplus.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getRealAmount()));
        }
        // Both branches set every colour, so a recycled row cannot keep the previous entry's
        // colours.
        if ("1".equals(item.getBillType()) || "3".equals(item.getBillType())) {
            helper.setTextColor(R.id.tv_item_date, mBlack);
            helper.setTextColor(R.id.tv_item_no, mBlack);
            helper.setTextColor(R.id.tv_item_ljys, mBlack);
            tvSurplus.setTextColor(mBlack);
        } else {
            helper.setTextColor(R.id.tv_item_date, mGreen);
            helper.setTextColor(R.id.tv_item_no, mGreen);
            helper.setTextColor(R.id.tv_item_ljys, mGreen);
            tvSurplus.setTextColor(mGreen);
        }

    }
}
