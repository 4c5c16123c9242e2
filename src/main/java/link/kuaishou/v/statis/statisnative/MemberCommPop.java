/*
 * A popup that lists shop member records in a vertical list with divider lines and reports the
 * tapped record to a caller-supplied listener, then closes itself. The constructor builds the
 * whole view and wires the click handling, and setData later swaps the listed records.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.MemCommAdapter;
import link.kuaishou.m.statis.ShopMemberDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class MemberCommPop extends PopupWindow {
    private onShopClickListener mOnDeptClickListener;
    private MemCommAdapter mMemCommAdapter;

    public interface onShopClickListener {
        void onShopClick(ShopMemberDTO shop);
    }

    public MemberCommPop(final Context context, List<ShopMemberDTO> con, onShopClickListener onDeptClickListener) {
        super(context);
        // The listener is called with no null check on every item tap, so callers must pass a
        // non-null one.
        this.mOnDeptClickListener = onDeptClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pay_ment_pop, null);
        this.setContentView(contentView);
        this.setAnimationStyle(R.style.dialog_anim);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A non-null background, here transparent, works together with setOutsideTouchable so that
        // touches outside the popup dismiss it on older platform versions.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        RecyclerView rvMorePrice = contentView.findViewById(R.id.rv_more_price);
        rvMorePrice.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvMorePrice.addItemDecoration(itemDecoration);
        mMemCommAdapter = new MemCommAdapter(con);
        rvMorePrice.setAdapter(mMemCommAdapter);

        // Only plain item taps act; the long-tap and child-view overrides are empty.
        rvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The record is read from the adapter's current data at the tapped position, so
                // after setData a tap maps into the new list.
                mOnDeptClickListener.onShopClick(mMemCommAdapter.getData().get(position));
                dismiss();

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

    public void setData(List<ShopMemberDTO> data) {
        // Replaces the adapter's records with data, which later taps index into.
        mMemCommAdapter.setNewData(data);
    }

}
