/*
 * Renders statistics sections, each with a title and a nested four-column grid of entries. Every
 * bind gives the section's inner RecyclerView a fresh grid layout manager and a new
 * KsStatisItemAdapter over that section's list.
 */
package link.kuaishou.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.KsStatisBean;
import link.libcore.AppHolder;

public class KsStatisAdapter extends BaseQuickAdapter<KsStatisBean, BaseViewHolder> {

    public KsStatisAdapter(@Nullable List<KsStatisBean> data) {
        super(R.layout.ks_statis_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KsStatisBean item) {

        helper.setText(R.id.tv_title, item.getTitle());

        RecyclerView recyclerView = helper.getView(R.id.rv_statis_item);
        // Four columns, so a section with ten entries lays out as rows of 4, 4 and 2. The manager
        // and adapter are replaced on every bind, including when a recycled row is reused.
        recyclerView.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 4));
        KsStatisItemAdapter ksStatisItemAdapter = new KsStatisItemAdapter(R.layout.statis_item_child,item.getList());
        recyclerView.setAdapter(ksStatisItemAdapter);

    }

}
