/*
 * Shows sections, each a title over a three-column grid of KsDefinedItemAdapter cells that also
 * receive the IKsDefinedView. A delete callback from a grid removes an entry from this adapter's
 * data.
 */
package link.kuaishou.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.KsStatisBean;
import link.kuaishou.p.home.IKsDefinedInterface;
import link.libcore.AppHolder;

//自定义功能 适配器
public class KsDefinedAdapter extends BaseQuickAdapter<KsStatisBean, BaseViewHolder> {

    IKsDefinedInterface.IKsDefinedView mView;

    public KsDefinedAdapter(List<KsStatisBean> data, IKsDefinedInterface.IKsDefinedView mView) {
        super(R.layout.ks_defined_layout, data);
        this.mView=mView;
    }

    @Override
    protected void convert(BaseViewHolder helper, KsStatisBean item) {
        helper.setText(R.id.tv_title,item.getTitle() );
        final RecyclerView rv = helper.getView(R.id.rv_statis_item);
        rv.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 3));
        KsDefinedItemAdapter ksDefinedItemAdapter = new KsDefinedItemAdapter(R.layout.ks_defined_item, item.getList(),mView,new KsDefinedItemAdapter.KsDefinedItemAdapterInterface(){

            @Override
            public void delete() {
                // The data index is the current layout position minus one, while the removal
                // notice uses the layout position itself. A section at position 2 drops data entry
                // 1 and animates position 2. The position is read when delete runs, not at bind
                // time.
                getData().remove(helper.getLayoutPosition() - 1);
                notifyItemRemoved(helper.getLayoutPosition());
            }
        });
        rv.setAdapter(ksDefinedItemAdapter);


    }

}
