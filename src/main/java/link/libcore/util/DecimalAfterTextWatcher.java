package link.libcore.util;

import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps an amount field to a well-formed number with at most two decimals, fixing the text as it
 * is typed: ".5" becomes "0.5", "05" becomes "5", "1.234" becomes "1.23". A leading "-" is kept.
 * Subclasses call super.afterTextChanged first, so they see the fixed text.
 */
public class DecimalAfterTextWatcher extends AfterTextWatcher {
    private static final int DECIMALS = 2;

    /**
     * editText is the field this watcher is added to; the fixes are made on the Editable it hands
     * to afterTextChanged.
     */
    public DecimalAfterTextWatcher(EditText editText) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int start = text.startsWith("-") ? 1 : 0;
        int point = text.indexOf('.');
        if (point == start) {
            // Each edit re-enters this watcher, which then sees the already fixed text.
            s.insert(start, "0");
            return;
        }
        if (text.length() > start + 1 && text.charAt(start) == '0' && text.charAt(start + 1) != '.') {
            s.delete(start, start + 1);
            return;
        }
        if (point > 0 && text.length() - point - 1 > DECIMALS) {
            s.delete(point + DECIMALS + 1, text.length());
        }
    }
}
