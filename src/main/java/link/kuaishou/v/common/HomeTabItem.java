package link.kuaishou.v.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import link.kuaishou.R;
import link.libcore.AppHolder;

public class HomeTabItem {

    /**
     * The view is inflated with no parent, so layout_* attributes on the layout root are ignored;
     * its size comes from the container it is added to.
     */
    public static View getTab(String tabText, int resId) {
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_main_tab_item, null);
        ((ImageView) view.findViewById(R.id.com_main_tab_item_img)).setImageResource(resId);
        ((TextView) view.findViewById(R.id.com_main_tab_item_txt)).setText(tabText);
        return view;
    }

}
