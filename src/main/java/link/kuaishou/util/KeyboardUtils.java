/*
 * Each registered listener gets its own instance, kept in a static map keyed by the listener,
 * which hooks a global layout listener onto the activity's content view. On every layout pass the
 * instance compares the visible window frame with the root view height and calls the listener only
 * when the keyboard state changes. Removal unhooks the layout listener and clears the callback.
 */
package link.kuaishou.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Soft keyboard helpers: shows the keyboard for a view, and tells listeners when it opens or
 * closes, judged by how much of the activity's content the visible frame leaves uncovered.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A visible frame shorter than the content by more than this share means the keyboard is up.
     */
    private static final float MAGIC_NUMBER = 0.15f;
    /**
     * Holds each instance, and through it the content view, until removeKeyboardToggleListener is
     * called for its listener.
     */
    private static final Map<SoftKeyboardToggleListener, KeyboardUtils> sListenerMap = new HashMap<>();

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private final View mRootView;
    private SoftKeyboardToggleListener mCallback;
    /**
     * Null until the first layout pass, so the first result is always reported.
     */
    private Boolean prevValue;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        mCallback = listener;
        mRootView = activity.findViewById(android.R.id.content);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mRootView.getRootView().getHeight();
        // Example: a root height of 2000 and a visible frame of 1200 give 800 > 300, so the
        // keyboard is up; a 100 pixel gap gives 100 < 300, so it is down. A zero height, before
        // layout, counts as down.
        boolean isVisible = screenHeight > 0 && (screenHeight - r.height()) > screenHeight * MAGIC_NUMBER;
        if (mCallback != null && (prevValue == null || isVisible != prevValue)) {
            prevValue = isVisible;
            mCallback.onToggleSoftKeyboard(isVisible);
        }
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        // Removing first means a listener registered twice has one layout hook, not two.
        removeKeyboardToggleListener(listener);
        sListenerMap.put(listener, new KeyboardUtils(activity, listener));
    }

    public static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        KeyboardUtils utils = sListenerMap.remove(listener);
        if (utils != null) {
            // Clearing the callback stops a layout pass already under way from reporting after
            // removal.
            utils.mCallback = null;
            utils.mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(utils);
        }
    }

    public static void showSoftInput(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
