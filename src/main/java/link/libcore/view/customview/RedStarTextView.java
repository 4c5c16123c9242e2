/*
 * Draws a label with a red asterisk in front of it: every text passed to setText gets a leading
 * "*" coloured by a private span, unless it already starts with that span.
 */
package link.libcore.view.customview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Label for a required field: whatever text it is given is shown after a red "*".
 */
public class RedStarTextView extends TextView {
    private static final int STAR_COLOR = 0xFFFF0000;

    public RedStarTextView(Context context) {
        super(context);
    }

    public RedStarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedStarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is shown as the bare "*".
        if (text == null) {
            text = "";
        }
        // A text whose first character already carries the star span is passed through unchanged;
        // this keeps setText(getText()) from adding a second star, so "Name" stays "*Name".
        // Math.min keeps the range valid for empty text.
        if (text instanceof Spanned && ((Spanned) text).getSpans(0, Math.min(1, text.length()), StarSpan.class).length > 0) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("*");
        builder.setSpan(new StarSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        super.setText(builder, type);
    }

    private static class StarSpan extends ForegroundColorSpan {
        StarSpan() {
            super(STAR_COLOR);
        }
    }
}
