/*
 * Pops up a list of CurrentShopDTO items and reports the one the user taps. The constructor
 * inflates the layout, measures it once with unbounded specs to record its width and height, and
 * binds the list to a CurrentShopAdapter. showUp then uses those stored sizes to place the window
 * above an anchor view. Tapping a row passes that item to OnShopClickListener and closes the
 * window.
 */
package link.kuaishou.v.mine.dept;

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
import link.kuaishou.adapter.CurrentShopAdapter;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class ShopCommPopWindow extends PopupWindow {
    /**
     * Measured in the constructor and read by showUp to offset the window.
     */
    private int mPopupWidth;
    private int mPopupHeight;
    private CurrentShopAdapter mCurrentShopAdapter;
    private OnShopClickListener mOnDeptClickListener;

    public ShopCommPopWindow(Context context, List<CurrentShopDTO> dlist, OnShopClickListener deptClickListener) {
        super(context);

        // Called on every item tap with no null check, so a listener must be supplied.
        mOnDeptClickListener = deptClickListener;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pay_ment_pop, null);

        setContentView(view);

        setAnimationStyle(R.style.dialog_anim);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // UNSPECIFIED lets the content take its own preferred size, because a WRAP_CONTENT popup
        // has no parent to measure against.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mPopupHeight = view.getMeasuredHeight();
        mPopupWidth = view.getMeasuredWidth();

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // Together with setOutsideTouchable, setting a background drawable lets touches outside
        // the popup close it; the transparent colour keeps the inflated layout's own look.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        RecyclerView rv = view.findViewById(R.id.rv_more_price);
        rv.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                LinearLayoutManager.VERTICAL);
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().
                getDrawable(R.drawable.comm_line_shape));
        rv.addItemDecoration(recyclerItemDecoration);
        mCurrentShopAdapter = new CurrentShopAdapter(R.layout.comm_txt_layout, dlist);
        rv.setAdapter(mCurrentShopAdapter);
        rv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data at the tapped position, and
                // then the window dismisses itself.
                mOnDeptClickListener.onShopClick(mCurrentShopAdapter.getData().get(position));
                dismiss();
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    public void showUp(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Gravity 0 puts the popup's top-left corner at the given screen point, so its bottom sits
        // on the anchor's top and its centre lies on the anchor's left edge. For example, an
        // anchor at (300, 800) with a 200x150 popup shows it at (200, 650).
        showAtLocation(anchor, 0, x - (mPopupWidth / 2), y - mPopupHeight);
    }


    /**
     * Receives the row tapped in the popup.
     */
    public interface OnShopClickListener {
        void onShopClick(CurrentShopDTO moreDTO);
    }
}
