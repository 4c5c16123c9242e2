package link.libcore.view.customview.picker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet for pickers, built in code: a dimmed cover over the activity's content with a
 * white panel at the bottom, whose top bar holds "取消" (cancel, closes the sheet), the title and
 * "确定" (submit, handled by the subclass through onSubmit). The sheet stays open after submit:
 * the listener closes it with dismiss() once it accepts the choice. When cancelable, a tap on the
 * dimmed part closes it too.
 */
public class BasePickerView {
    protected final Context context;
    /** The whole sheet: the dimmed cover with the panel in it. */
    protected final FrameLayout rootView;
    /** The white panel; subclasses add their wheels to it below the top bar. */
    protected final LinearLayout contentContainer;
    protected final TextView tvTitle;
    protected final TextView btnSubmit;
    protected final TextView btnCancel;
    private boolean mCancelable;

    public BasePickerView(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int accent = resolveAccent(context);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelable) {
                    dismiss();
                }
            }
        });

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        // Taps on the panel must not reach the cover behind it.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0xFFF5F5F5);
        contentContainer.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * density)));

        int pad = (int) (16 * density);
        btnCancel = new TextView(context);
        btnCancel.setText("取消");
        btnCancel.setTextColor(accent);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setPadding(pad, 0, pad, 0);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        topBar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        btnSubmit = new TextView(context);
        btnSubmit.setText("确定");
        btnSubmit.setTextColor(accent);
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnSubmit.setGravity(Gravity.CENTER);
        btnSubmit.setPadding(pad, 0, pad, 0);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        topBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static int resolveAccent(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, 0);
        a.recycle();
        return Color.alpha(color) == 0 ? 0xFFFF6600 : color;
    }

    /**
     * Called on "确定"; the subclass reports the choice to its listener.
     */
    protected void onSubmit() {
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Whether a tap on the dimmed part outside the panel closes the sheet.
     */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    /**
     * Puts the sheet over the content of the activity the picker was made with.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        ViewGroup decor = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
