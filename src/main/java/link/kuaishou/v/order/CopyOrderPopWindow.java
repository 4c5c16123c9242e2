/*
 * A popup that offers one or two copy choices under an anchor view and reports which one was
 * tapped. Both constructors inflate the same layout and set up the window the same way. The second
 * constructor also sets the two labels and can hide the second choice. Each choice dismisses the
 * popup, then calls CopyItemClickListener.onItemClick with 1 for the first row or 2 for the
 * second. On Android N and later, both showAsDropDown overloads stretch the height from the
 * anchor's visible bottom to the bottom of the display before showing.
 */
package link.kuaishou.v.order;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import link.kuaishou.R;
import link.libcore.util.StringUtil;

public class CopyOrderPopWindow extends PopupWindow {

    public CopyOrderPopWindow(Context context, CopyItemClickListener itemClickListener){

        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View view = mLayoutInflater.inflate(R.layout.copy_order_pop_window, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable are set, and a non-null background lets a touch outside
        // the window dismiss the popup; the transparent color leaves the layout's own look
        // unchanged.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        view.findViewById(R.id.tv_txt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the listener runs, and the value 1 identifies the
                // tv_txt1 row.
                dismiss();
                itemClickListener.onItemClick(1);
            }
        });
        view.findViewById(R.id.tv_txt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                itemClickListener.onItemClick(2);
            }
        });

    }

    /**
     * Same popup, but with caller-supplied labels. When secondLabel is null or empty, the second option
     * and its divider are hidden, leaving one option.
     */
    public CopyOrderPopWindow(Context context, String firstLabel, String secondLabel, CopyItemClickListener itemClickListener){

        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View view = mLayoutInflater.inflate(R.layout.copy_order_pop_window, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        TextView txt1  =  view.findViewById(R.id.tv_txt1);
        txt1.setText(firstLabel);
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                itemClickListener.onItemClick(1);
            }
        });
        TextView txt2  =  view.findViewById(R.id.tv_txt2);
        txt2.setText(secondLabel);

        // The divider and the second row use the same test: a null or empty secondLabel gives GONE
        // for both, so only the first row shows and the second click listener, though attached,
        // cannot be reached.
        view.findViewById(R.id.line).setVisibility(StringUtil.isNotEmpty(secondLabel)?(View.VISIBLE):(View.GONE));
        txt2.setVisibility(StringUtil.isNotEmpty(secondLabel)?(View.VISIBLE):(View.GONE));
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                itemClickListener.onItemClick(2);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 适配 android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The height is the display height minus the anchor's visible bottom in screen
            // coordinates, e.g. a 1920 px display with the anchor bottom at 400 gives 1520, so the
            // window reaches the bottom edge. The value stays set for later shows and replaces the
            // WRAP_CONTENT set in the constructor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // This is the same height stretch as the one-argument overload. The x and y offsets go to
        // the base call unchanged and are not subtracted from the height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Receives the 1-based position of the tapped row, after the popup has already been dismissed.
     */
    public interface CopyItemClickListener{
        public void onItemClick(int position);
    }
}
