/*
 * Shows chosen entries as icon plus alternate name, falling back to the plain name, and lets a tap
 * take an entry out. A tap removes the row from this adapter unless it is the last one left, in
 * which case the owner's delete callback runs instead. In both cases the view is then told through
 * removeItem.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.p.home.IKsDefinedInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class KsDefinedItemAdapter extends BaseQuickAdapter<MineItemTest, BaseViewHolder> {

    IKsDefinedInterface.IKsDefinedView mView;
    /**
     * Owner callback used instead of a row removal when the tapped entry is the only one in the
     * list.
     */
    KsDefinedItemAdapterInterface mKsDefinedItemAdapterInterface;

    public KsDefinedItemAdapter(int layoutResId, @Nullable List<MineItemTest> data, IKsDefinedInterface.IKsDefinedView mView,KsDefinedItemAdapterInterface ksDefinedItemAdapterInterface) {
        super(layoutResId, data);
        this.mView = mView;
        this.mKsDefinedItemAdapterInterface = ksDefinedItemAdapterInterface;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemTest item) {

        final View mine_item_child_background_view = helper.getView(R.id.mine_item_child_background_view);

        final ImageView mine_item_child_image = helper.getView(R.id.mine_item_child_image);
        final TextView mine_item_child_name = helper.getView(R.id.mine_item_child_name);

        mine_item_child_image.setImageResource(item.getResId());

        if(StringUtil.isNotEmpty(item.getOther_name())){
            mine_item_child_name.setText(item.getOther_name());
        }else{
            mine_item_child_name.setText(item.getName());
        }

        mine_item_child_background_view.setTag(item);

        mine_item_child_background_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // When Tools.isFastDoubleClick() returns true the tap is ignored entirely, so
                    // neither the list nor the view changes.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    } else {
                        // With three items, a tap removes that row and two remain. With one item,
                        // delete() runs and this adapter's data still holds that item.
                        if (KsDefinedItemAdapter.this.getData().size() == 1) {
                            mKsDefinedItemAdapterInterface.delete();
                        } else {
                            KsDefinedItemAdapter.this.remove(helper.getLayoutPosition());
                        }
                        // Runs after either branch, so the view hears about every accepted tap,
                        // including the one on the last remaining entry.
                        KsDefinedItemAdapter.this.mView.removeItem(item);
                    }

                }
            }
        });


    }


    /**
     * Implemented by the owner to handle the tap on the final entry, since this adapter does not
     * remove that row itself.
     */
    public interface KsDefinedItemAdapterInterface{
        void delete();
    }

}
