/*
 * A drop-down popup that lists the given strings. Tapping a row dismisses the popup and then
 * passes that row's position to the caller's listener. The two constructors do the same setup,
 * except that the four-argument one can use a centered layout when isWarn is true. Both
 * showAsDropDown overrides, on API 24 and later, stretch the popup from the anchor's bottom edge
 * to the bottom of the screen. That is why the root view dismisses on its own click.
 */
package link.kuaishou.v.order;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.MorePopAdapter;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class MoreTextPop extends PopupWindow {

    /**
     * Receives the index of the tapped string in the list the popup was built with.
     */
    public interface CopyItemClickListener {
        void onItemClick(int position);
    }

    public MoreTextPop(Context context, List<String> list, final CopyItemClickListener copyItemClickListener) {
        super(context);
        // 设置悬浮窗口长宽数据
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.more_pop_layout, null);
        this.setContentView(view);
        // the see-through room below the box is outside the menu too: a tap there closes it
        view.setOnClickListener(v -> dismiss());

        // Focusable plus outside-touchable lets a touch outside the window, or the back key,
        // dismiss the popup.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        // A background drawable, here a transparent one, is needed for outside-touch dismissal to
        // work on older platform versions.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);

        RecyclerView recyclerView = view.findViewById(R.id.rv_more);
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        recyclerView.addItemDecoration(decoration);


        LinearLayoutManager layoutManager = new LinearLayoutManager(AppHolder.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);


        MorePopAdapter morePopAdapter = new MorePopAdapter(list);
        recyclerView.setAdapter(morePopAdapter);

        morePopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup is closed before the caller is told, so the callback runs with the
                // popup already gone.
                MoreTextPop.this.dismiss();
                copyItemClickListener.onItemClick(position);
            }
        });
    }

    public MoreTextPop(Context context, List<String> list, boolean isWarn, final CopyItemClickListener copyItemClickListener) {
        super(context);
        // 设置悬浮窗口长宽数据
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // isWarn only picks the layout; more_pop_center_layout must also contain rv_more, or the
        // lookup below finds no list.
        if (isWarn) {
            view = inflater.inflate(R.layout.more_pop_center_layout, null);
        } else {
            view = inflater.inflate(R.layout.more_pop_layout, null);
        }
        this.setContentView(view);
        // the see-through room below the box is outside the menu too: a tap there closes it
        view.setOnClickListener(v -> dismiss());

        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);

        RecyclerView recyclerView = view.findViewById(R.id.rv_more);
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        recyclerView.addItemDecoration(decoration);


        LinearLayoutManager layoutManager = new LinearLayoutManager(AppHolder.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);


        MorePopAdapter morePopAdapter = new MorePopAdapter(list);
        recyclerView.setAdapter(morePopAdapter);

        morePopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MoreTextPop.this.dismiss();
                copyItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The height becomes the space from the anchor's visible bottom edge to the screen's
        // bottom. For example, a 1920 px screen with the anchor ending at 400 gives 1520, so the
        // popup fills everything below the anchor.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Same height rule as the one-argument version; the offsets are passed on but not used in
        // the height.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

}
