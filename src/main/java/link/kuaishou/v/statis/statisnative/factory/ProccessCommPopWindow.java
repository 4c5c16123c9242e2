/*
 * Shows a list of ProcessInfoPageDTO entries in a popup. Tapping a row passes that entry to the
 * OnDeptClickListener given to the constructor, then closes the popup. The popup sizes itself to
 * its content, takes focus, and also accepts touches outside its content.
 */
package link.kuaishou.v.statis.statisnative.factory;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.ProccessAdapter;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class ProccessCommPopWindow extends PopupWindow {
    private OnDeptClickListener mOnDeptClickListener;
    private ProccessAdapter mProcessAdapter;

    /**
     * The given list becomes the adapter's data. The listener must not be null, because every row
     * tap calls it directly.
     */
    public ProccessCommPopWindow(Context context, List<ProcessInfoPageDTO> data,
                                 final OnDeptClickListener onDeptClickListener) {
        super(context);
        mOnDeptClickListener = onDeptClickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pay_ment_pop, null);
        setContentView(view);

        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background together with outside touchability lets touches outside the
        // content reach the popup while drawing nothing behind the list.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        RecyclerView recyclerView = view.findViewById(R.id.rv_more_price);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayout.VERTICAL);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        recyclerView.addItemDecoration(itemDecoration);


        mProcessAdapter = new ProccessAdapter(R.layout.comm_txt_layout, data);
        recyclerView.setAdapter(mProcessAdapter);
        // Only plain row taps do anything; child clicks and long presses are ignored.
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the entry from the adapter data at the tapped position and notifies the
                // listener before dismissing, so the listener runs while the popup is still
                // showing.
                mOnDeptClickListener.onDeptClick(mProcessAdapter.getData().get(position));
                ProccessCommPopWindow.this.dismiss();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


    }

    /**
     * Receives the chosen process entry once per row tap, after which the popup closes.
     */
    public interface OnDeptClickListener {
        void onDeptClick(ProcessInfoPageDTO processInfoPageDTO);
    }
}
