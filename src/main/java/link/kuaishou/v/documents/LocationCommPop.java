/*
 * Shows a list of strings in a popup, reports the tapped entry through onShopClickListener, then
 * closes itself. The content is measured once in the constructor, so showUp can place the popup
 * with its bottom edge on the anchor's top edge.
 */
package link.kuaishou.v.documents;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.LocationAdapter;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class LocationCommPop extends PopupWindow {

    /**
     * Called with the tapped row's string, just before the popup dismisses.
     */
    private onShopClickListener mOnDeptClickListener;
    private LocationAdapter mLocationAdapter;
    /**
     * Measured height of the content, used by showUp to lift the popup above its anchor.
     */
    private int mPopupHeight;
    private int mPopupWidth;

    public LocationCommPop(Context context, List<String> data,
                           onShopClickListener onDeptClickListener) {
        super(context);
        mOnDeptClickListener = onDeptClickListener;

        // 加载弹出框的布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.location_pop_height, null);
        setContentView(contentView);
        // 设置动画
        setAnimationStyle(R.style.dialog_anim);
        // 设置宽高
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // With focus, outside touch and a background drawable all set, a touch outside the popup
        // dismisses it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        RecyclerView rvMoreBrand = contentView.findViewById(R.id.rv_more_price);
        rvMoreBrand.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvMoreBrand.addItemDecoration(itemDecoration);
        mLocationAdapter = new LocationAdapter(data);
        rvMoreBrand.setAdapter(mLocationAdapter);

        // 测量View的宽高以及获取最终宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupHeight = contentView.getMeasuredHeight();
        mPopupWidth = contentView.getMeasuredWidth();


        rvMoreBrand.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The string is read from the adapter's data at the tapped position, so the
                // callback receives exactly the entry shown in that row.
                mOnDeptClickListener.onShopClick(mLocationAdapter.getData().get(position));
                dismiss();
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * 显示PopupWindow
     */
    public void showUp(View parent) {
        // getLocationOnScreen fills this with the anchor's top-left corner. With NO_GRAVITY, the x
        // and y passed in are screen coordinates. For example, an anchor at y 800 and a popup 300
        // tall puts the popup at y 500, directly above the anchor.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - mPopupHeight);
    }


    /**
     * 门店选择回调函数
     */
    public interface onShopClickListener {
        void onShopClick(String dept);
    }
}
