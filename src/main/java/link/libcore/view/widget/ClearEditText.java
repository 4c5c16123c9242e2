package link.libcore.view.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and holds
 * text; a tap on it empties the field. A right drawable given in the layout is used as the icon,
 * otherwise a round grey "x" drawn in code.
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            right = getCompoundDrawablesRelative()[2];
        }
        mClearDrawable = right != null ? right : new ClearIconDrawable(getResources().getDisplayMetrics().density);
        if (mClearDrawable.getBounds().isEmpty()) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        }
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mHasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mHasFocus = focused;
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null && isEnabled()) {
            int right = getWidth() - getPaddingRight();
            boolean onIcon = event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < getWidth();
            if (onIcon) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Colours the clear icon (for example white on a dark search bar).
     */
    public void setColor(int color) {
        if (mClearDrawable instanceof ClearIconDrawable) {
            ((ClearIconDrawable) mClearDrawable).setColor(color);
        } else {
            mClearDrawable = mClearDrawable.mutate();
            mClearDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Shows or hides the clear icon; the field's other compound drawables stay.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }
}
