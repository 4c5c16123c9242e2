/*
 * Binds each colour name string to the tv_color_name text of an xsd_color_item row;
 * XsdDetailAdapter uses it for the colour column beside its size grid.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class XsdColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public XsdColorAdapter(List<String> list) {
        super(R.layout.xsd_color_item, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_color_name, s);

    }
}
