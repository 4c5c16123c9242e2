/*
 * Builds a draggable list of selectable entries, each showing an icon and either its alternate
 * name or, when that is empty, its plain name. Tapping an entry removes it from this adapter's own
 * data at the row's current layout position, then passes the same item to the view through
 * addItem. The view reference is the only state kept beyond the library's data list.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.p.home.IKsDefinedInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class KsDefinedHeaderAdapter extends BaseItemDraggableAdapter<MineItemTest,BaseViewHolder> {

    /**
     * Receives each item tapped out of this list; it is set once in the constructor and called on
     * every accepted tap.
     */
    IKsDefinedInterface.IKsDefinedView mView;

    public KsDefinedHeaderAdapter(int layoutResId, @Nullable List<MineItemTest> data,IKsDefinedInterface.IKsDefinedView view) {
        super(layoutResId, data);
        this.mView=view;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemTest item) {

        final View mine_item_child_background_view = helper.getView(R.id.mine_item_child_background_view);

        final ImageView mine_item_child_image = helper.getView(R.id.mine_item_child_image);
        final TextView mine_item_child_name = helper.getView(R.id.mine_item_child_name);

        mine_item_child_image.setImageResource(item.getResId());
        // The alternate name takes priority whenever StringUtil reports it non-empty; otherwise
        // the plain name is shown.
        if(StringUtil.isNotEmpty(item.getOther_name())){
            mine_item_child_name.setText(item.getOther_name());
        }else{
            mine_item_child_name.setText(item.getName());
        }

        mine_item_child_background_view.setTag(item);

        mine_item_child_background_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener acts only when the view's tag is this exact item by reference,
                // which the setTag call just above guarantees for the row as last bound.
                if (v.getTag() == item) {

                    if (Tools.isFastDoubleClick()) {
                        return;
                    } else {
                        // Removing before notifying the view means the item has already left this
                        // list when addItem receives it. The position is read at tap time, so it
                        // reflects any earlier drags or removals.
                        KsDefinedHeaderAdapter.this.remove(helper.getLayoutPosition());
                        KsDefinedHeaderAdapter.this.mView.addItem(item);
                    }

                }
            }
        });

    }
}
