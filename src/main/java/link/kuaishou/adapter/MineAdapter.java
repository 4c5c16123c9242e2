/*
 * Renders menu entries with a caption and an icon, and posts the tapped MineItem unchanged to the
 * application event bus.
 */
package link.kuaishou.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItem;
import link.libcore.AppHolder;

public class MineAdapter extends BaseQuickAdapter<MineItem, BaseViewHolder>{


    public MineAdapter(@Nullable List<MineItem> data ) {
        super(R.layout.mine_item_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MineItem mineItem) {
            helper.setText(R.id.textViewHead,mineItem.getName());
            helper.setImageResource(R.id.imageview,mineItem.getResId());
            // The whole linerlayout container is clickable. There is no permission or double-tap
            // check, so every tap publishes the item.
            helper.setOnClickListener(R.id.linerlayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppHolder.getEventBus().onNext(mineItem);
                }
            });
    }
}
