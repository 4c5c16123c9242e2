/*
 * Popup listing MasterPropertyDTO entries that can be shown directly above an anchor view; tapping
 * a row hands that entry to the listener and closes the popup. The constructor picks a layout by
 * list size, builds the list, then measures the whole view once so showUp knows the popup's height
 * before it is displayed. showUp places the popup so its bottom edge meets the top of the anchor.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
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
import link.kuaishou.adapter.SxAdapter;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class SxCommPop extends PopupWindow {

    private SxAdapter mSxAdapter;
    private onShopClickListener mOnDeptClickListener;
    /**
     * Measured once in the constructor; showUp uses it to lift the popup above its anchor, so it
     * does not follow later changes to the list.
     */
    private int mPopupHeight;
    private int mPopupWidth;


    public SxCommPop(Context context, List<MasterPropertyDTO> list, onShopClickListener onDeptClickListener) {
        super(context);
        mOnDeptClickListener = onDeptClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pay_ment_pop, null);
        // Lists of four or fewer entries, an empty one included, use the other layout; the list
        // must not be null because size() is called on it.
        if (list.size() <= 4) {
            view = inflater.inflate(R.layout.pay_ment_pop_height, null);//使布局的高度适应条目
        }
        setContentView(view);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        //布局不变  条目加的多的话 滚动列表

        RecyclerView recyclerView = view.findViewById(R.id.rv_more_price);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));//线的形状
        recyclerView.addItemDecoration(itemDecoration);

        mSxAdapter = new SxAdapter(list);
        recyclerView.setAdapter(mSxAdapter);
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Called with no null check, so the listener must not be null; it runs before
                // dismiss, while the popup is still showing.
                mOnDeptClickListener.onShopClick(mSxAdapter.getData().get(position));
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
        // UNSPECIFIED specs give the content's natural size with no limit from the screen, and
        // this runs after the adapter is set.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);//动态计算子view的宽和高
        mPopupHeight = view.getMeasuredHeight();//弹出窗口的高
        mPopupWidth = view.getMeasuredWidth();//弹出窗口的宽
    }

    /**
     * Example: an anchor whose top left is at screen (40, 900) and a popup height of 300 put the
     * popup at (40, 600), left-aligned with the anchor and ending at its top.
     */
    public void showUp(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        //x,y是相对于屏幕的左上角
        this.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0], location[1] - mPopupHeight);

    }

    /**
     * Separate nested type from the listener of the same name in ShopCommPop, so implementers must
     * use this one to receive MasterPropertyDTO entries.
     */
    public interface onShopClickListener {
        void onShopClick(MasterPropertyDTO lcsrProductPropertyDetailDTO);
    }

}
