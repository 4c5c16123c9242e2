/*
 * Builds a two-option popup from the other_editor_pop layout. It fills two text views with labels
 * supplied by the caller, and each tap calls one method of OnCommPopListener and then dismisses
 * the popup. The constructor measures the content once, so showUp can place the popup against an
 * anchor view without waiting for a layout pass. The listener passed in is called directly and so
 * must not be null.
 */
package link.kuaishou.v.procurement;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import link.kuaishou.R;

/**
 * 自定义PopWindow
 */

public class CommPop extends PopupWindow {
    OnCommPopListener mOnCommPopListener;
    /**
     * Measured content size, captured in the constructor and read only by showUp for positioning.
     */
    private int mPopupHeight;
    private int mPopupWidth;

    public CommPop(final Context context, String oneText, String twoText, OnCommPopListener mOnCommPopListener1) {
        super(context);
        mOnCommPopListener = mOnCommPopListener1;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.other_editor_pop, null);
        setContentView(view);

        //设置动画
        setAnimationStyle(R.style.dialog_anim);

        //设置弹窗的宽度和高度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹窗可获取焦点
        setFocusable(true);
        setTouchable(true);
        //设置点击弹窗外可消失
        setOutsideTouchable(true);
        //设置弹窗的背景
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        //测量后才能获取到弹窗内容的宽高
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupHeight = view.getMeasuredHeight();
        mPopupWidth = view.getMeasuredWidth();
        //初始化控件
        TextView tvOne = view.findViewById(R.id.tv_editor_type);
        tvOne.setText(oneText);
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnCommPopListener.onOneClick();
                dismiss();
            }
        });
        TextView tvTwo = view.findViewById(R.id.tv_delete_type);
        tvTwo.setText(twoText);
        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnCommPopListener.onTwoClick();
                dismiss();
            }
        });
    }

    public void showUp(View view) {
        //获取view在屏幕的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Puts the popup's left edge half its width left of the anchor's left edge, and its bottom
        // at the anchor's top: an anchor at (300, 800) with a 200x100 popup gives (200, 700).
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
    }

    interface OnCommPopListener {
        void onOneClick();

        void onTwoClick();
    }
}
