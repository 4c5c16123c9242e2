/*
 * Shows function sections, each a title over a four-column grid of KsStatisItemAdapter cells.
 */
package link.kuaishou.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.KsStatisBean;
import link.libcore.AppHolder;

//全部功能 适配器
public class KsAllFunAdapter extends BaseQuickAdapter<KsStatisBean, BaseViewHolder> {

    public KsAllFunAdapter(List<KsStatisBean> data) {
        super(R.layout.ks_statis_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KsStatisBean item) {
        helper.setText(R.id.tv_title,item.getTitle() );
        final RecyclerView rv = helper.getView(R.id.rv_statis_item);
        rv.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 4));
        // isHasPadding picks the padded child layout, and otherwise all_statis_item_child is used.
        // A new grid adapter is created on every bind.
        rv.setAdapter(new KsStatisItemAdapter(item.isHasPadding()? R.layout.statis_item_child_haspadding:R.layout.all_statis_item_child,item.getList()));
    }

    
}
