/*
 * Binds menu entries in a grid, with an icon, a display name and an optional marker driven by
 * item.isGc(). A tap either shows a short toast for entries that are not open, or checks the
 * entry's permission and then posts to the application event bus. Four named entries are wrapped
 * in a CheckGcEvent, and every other entry is posted as the item itself.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CheckGcEvent;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class KsStatisItemAdapter extends BaseQuickAdapter<MineItemTest, BaseViewHolder> {

    public KsStatisItemAdapter(int layoutResId, @Nullable List<MineItemTest> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemTest item) {

        final View mine_item_child_background_view = helper.getView(R.id.mine_item_child_background_view);

        final ImageView mine_item_child_image = helper.getView(R.id.mine_item_child_image);
        final TextView mine_item_child_name = helper.getView(R.id.mine_item_child_name);
        // The layout id comes from the caller, so tv_gc is touched only when it exists. When
        // present, it is visible only if item.isGc() is true, and gone otherwise.
        if(helper.getView(R.id.tv_gc)!=null) helper.setGone(R.id.tv_gc, item.isGc());
        TextView textView = helper.getView(R.id.tv_num);
        // The count view is always hidden by this adapter, whatever the item holds.
        textView.setVisibility(View.GONE);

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
                    // Entries that are not open never reach the permission check or the event bus;
                    // they only show a toast.
                    if(item.isOpen()){
                        // An empty permission name means no check. A non-empty one must pass
                        // Tools.checkPermission, and if it fails the tap does nothing here.
                        if (StringUtil.isEmpty(item.getPermission_name()) || Tools.checkPermission(item.getPermission_name())) {
                            // The names are compared exactly against the plain name, not the
                            // alternate name, so renaming an entry's display text does not change
                            // its routing.
                            if(item.getName().equals("工艺厂对账")
                                    || item.getName().equals("布行对账")
                                    || item.getName().equals("裁片库存")
                                    || item.getName().equals("布料库存")){
                                CheckGcEvent checkGcEvent = new CheckGcEvent();
                                checkGcEvent.setMineItemTest(item);
                                AppHolder.getEventBus().onNext(checkGcEvent);
                            }else{
                                // Every other permitted entry is published unwrapped, so
                                // subscribers receive the MineItemTest itself.
                                AppHolder.getEventBus().onNext(item);//跳转
                            }
                        }

                    }else{
                        ToastUtils.showShort("努力开发中，尽请期待~");
                    }

                }
            }
        });


    }

}
