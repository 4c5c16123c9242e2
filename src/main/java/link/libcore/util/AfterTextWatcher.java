/*
 * Gives each TextWatcher callback an empty body, so a subclass overrides only afterTextChanged.
 */
package link.libcore.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher where only afterTextChanged needs overriding.
 */
public class AfterTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The only callback subclasses override; the Editable can be changed here.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
