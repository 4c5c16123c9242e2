/*
 * Shows each string from the supplied list as the text of tv_comm in location_txt_layout, with no
 * click handling.
 */
package link.kuaishou.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class LocationAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

    public LocationAdapter(@Nullable List<String> data ) {
        super(R.layout.location_txt_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        // The string is set as is; no formatting or empty-value fallback is applied.
        helper.setText(R.id.tv_comm,s);
    }
}
