/*
 * Builds its whole content in onCreate: a centred vertical LinearLayout with a translucent black
 * rounded background holding a 40dp ProgressBar and a white 14sp caption below it. A touch outside
 * the dialog does not dismiss it.
 */
package link.libcore.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wait dialog: a spinner over a short "loading" text on a dark rounded panel, built in code. The
 * theme (DialogUtil passes R.style.loading_dialog) gives the window its look.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        // Only outside touches are blocked here; whether the Back key cancels the dialog is not
        // changed.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is about 80% opacity, so the screen behind shows faintly through the panel.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        panel.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(getContext());
        panel.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        TextView message = new TextView(getContext());
        message.setText("加载中...");
        message.setTextColor(Color.WHITE);
        // setTextSize without a unit uses sp, so the caption follows the user's font scale.
        message.setTextSize(14);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (8 * density);
        panel.addView(message, lp);

        setContentView(panel);
    }
}
