/*
 * Popup listing the given shops in a vertical list with divider lines; tapping a row passes that
 * CurrentShopDTO to the listener given to the constructor and then closes the popup. The popup
 * wraps its content, takes focus and accepts touches outside itself.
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
import link.kuaishou.adapter.ShopAdapter;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class ShopCommPop extends PopupWindow {

    private ShopAdapter mShopAdapter;
    /**
     * Called on every row tap with no null check, so the constructor's listener must not be null.
     */
    private onShopClickListener mOnDeptClickListener;


    public ShopCommPop(Context context, List<CurrentShopDTO> list, onShopClickListener onDeptClickListener) {
        super(context);
        mOnDeptClickListener = onDeptClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The shared popup layout must contain a RecyclerView with id rv_more_price, which is
        // looked up below.
        View view = inflater.inflate(R.layout.pay_ment_pop, null);
        setContentView(view);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background drawable draws nothing itself, but on older Android versions a
        // popup needs a background for outside touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        RecyclerView recyclerView = view.findViewById(R.id.rv_more_price);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        recyclerView.addItemDecoration(itemDecoration);

        mShopAdapter = new ShopAdapter(list);
        recyclerView.setAdapter(mShopAdapter);
        // Only a plain row tap is handled; SimpleClickListener requires all four callbacks, so the
        // other three are left empty.
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, and the listener is called before dismiss,
                // so it runs while the popup is still showing.
                mOnDeptClickListener.onShopClick(mShopAdapter.getData().get(position));
                dismiss();
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }


    /**
     * Callback for the chosen shop, called once per row tap.
     */
    public interface onShopClickListener {
        void onShopClick(CurrentShopDTO lcsrProductPropertyDetailDTO);
    }

}
