/*
 * Shows each string in a single text view, in white or black text depending on the flag fixed at
 * construction.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.libcore.AppHolder;

public class TextCommAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    boolean white;
    public TextCommAdapter(List<String> data,boolean white) {
        super(R.layout.comm_txt_layout, data);
        this.white=white;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_comm,item);
        // Both branches set a color, so a recycled view cannot keep a color from an earlier bind.
        // The color is resolved through the application context.
        if (white){
            helper.setTextColor(R.id.tv_comm, AppHolder.getApplicationContext().getResources().getColor(R.color.white));
        }else {
            helper.setTextColor(R.id.tv_comm, AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
    }
}
