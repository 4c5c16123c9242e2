/*
 * Binds a list of send locations to rows, each with a text view and a check icon, and lets the
 * user toggle a location by tapping its text. The selection lives in each SendLocationBean's
 * isSelect flag. convert reads that flag to draw the row, and the click listener writes it, so
 * rebinding a recycled row redraws the same state. Any number of locations may be selected, but
 * the last selected one cannot be turned off.
 */
package link.kuaishou.p.documents;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SendLocationBean;

public class SelectLocationAdapter extends BaseQuickAdapter<SendLocationBean, BaseViewHolder> {
    public SelectLocationAdapter(List<SendLocationBean> data) {
        super(R.layout.select_location_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendLocationBean item) {
        // The text view's selected state and the icon's visibility both mirror item.isSelect().
        // GONE rather than INVISIBLE means a hidden icon takes no layout space.
        TextView tv_txt = helper.getView(R.id.tv_txt);
        tv_txt.setText(item.getSendLocation());
        ImageView iv_select = helper.getView(R.id.iv_select);
        if (item.isSelect()) {
            tv_txt.setSelected(true);
            iv_select.setVisibility(View.VISIBLE);
        } else {
            tv_txt.setSelected(false);
            iv_select.setVisibility(View.GONE);
        }
        // The tag and a new listener are set on every bind, so a recycled view's click acts on the
        // bean it currently shows.
        tv_txt.setTag(item);
        tv_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag()==item){
                    // Example: with A and B selected, tapping A finds B, so A is cleared. Tapping
                    // B next finds no other selected bean and returns without change.
                    if (item.isSelect()){
                        boolean isSingle = true;
                        for (SendLocationBean locationBean : getData()) {
                            if (locationBean.isSelect()){
                                // This compares by object identity, so another selected bean with
                                // the same name counts as a separate selection.
                                if (locationBean != item) {
                                    isSingle = false;
                                    break;
                                }
                            }
                        }
                        // the last selected location cannot be deselected
                        if (isSingle){
                            return;
                        }
                        item.setSelect(false);
                        tv_txt.setSelected(false);
                        iv_select.setVisibility(View.GONE);
                    }else{
                        item.setSelect(true);
                        tv_txt.setSelected(true);
                        iv_select.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
