/*
 * Shows ClearIconDrawable, or a right or end drawable from the layout, in the right compound slot
 * while the text is non-empty, with a text watcher toggling it. Touches are split by where the
 * press starts: a press starting on the icon is consumed until it ends and clears only if released
 * still over the icon, while every other press gets TextView's normal handling. mDownOnIcon
 * carries that decision from ACTION_DOWN to the later events of the same gesture.
 */
package link.libcore.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView (usually a picked value) with a clear icon at its right end while it holds text. A
 * tap on the icon empties the text and tells the onTextClearListener; a tap elsewhere is an
 * ordinary click.
 */
public class ClearTextView extends TextView {
    private Drawable mClearDrawable;
    private onTextClearListener mOnTextClearListener;
    private boolean mDownOnIcon;

    public ClearTextView(Context context) {
        super(context);
        init();
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right slot; the relative end slot is checked as well so a layout using
        // drawableEnd also works.
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            right = getCompoundDrawablesRelative()[2];
        }
        mClearDrawable = right != null ? right : new ClearIconDrawable(getResources().getDisplayMetrics().density);
        // A layout drawable may have no bounds, which setCompoundDrawables needs in order to show
        // it, so its intrinsic size is applied.
        if (mClearDrawable.getBounds().isEmpty()) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // The 4dp gap between text and icon is set only when the layout gave no padding of its
        // own.
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        }
        // Matches the icon to text set in the layout, since the watcher added next sees only later
        // changes.
        setClearIconVisible(getText() != null && getText().length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone runs from the icon's width inside the right padding edge out to the view's
        // right edge, and counts only while the icon is showing and the view is enabled.
        boolean onIcon = getCompoundDrawables()[2] != null && isEnabled()
                && event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()
                && event.getX() < getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownOnIcon = onIcon;
                if (onIcon) {
                    // Consuming ACTION_DOWN keeps the rest of the gesture here while TextView's
                    // own press and click handling never starts.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownOnIcon) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDownOnIcon) {
                    mDownOnIcon = false;
                    // Sliding off the icon before lifting cancels the clear.
                    if (onIcon) {
                        clear();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDownOnIcon) {
                    mDownOnIcon = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void clear() {
        // The watcher hides the icon as the text empties, before the listener is told.
        setText("");
        if (mOnTextClearListener != null) {
            mOnTextClearListener.onClear();
        }
    }

    /**
     * Shows or hides the clear icon; the other compound drawables stay.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are read back and passed again so only the right slot
        // changes.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    public void setOnTextClearListener(onTextClearListener onTextClearListener) {
        mOnTextClearListener = onTextClearListener;
    }

    /**
     * Told after a tap on the clear icon has emptied the text.
     */
    public interface onTextClearListener {
        void onClear();
    }
}
