package link.libcore.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import link.libcore.AppHolder;
import link.libcore.view.widget.CustomProgressDialog;

/**
 * Base of the app's activities: subscriptions cleared with the activity, the wait dialog, typed
 * view lookup, and back presses handed to the topmost shown page first.
 */
public class BaseActivity extends AppCompatActivity implements IBaseView {

    /**
     * Request and event-bus subscriptions of this activity; cleared in onDestroy.
     */
    protected CompositeDisposable mMainSubscription = new CompositeDisposable();

    private CustomProgressDialog mWaitDialog;

    @Override
    public CompositeDisposable getMainSubscription() {
        return mMainSubscription;
    }

    public <T extends View> T xFindViewById(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * The last added shown page gets the press first (BaseFragment.onBackPressed); when it does
     * not use it, or there is none, the activity handles it as usual.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isAdded() && !fragment.isHidden()
                    && !fragment.isRemoving()) {
                if (((BaseFragment) fragment).onBackPressed()) {
                    return;
                }
                break;
            }
        }
        super.onBackPressed();
    }

    public void hideKeyBroad() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The wait dialog; the back key closes it.
     */
    public void showWaitDialog() {
        showWait(true);
    }

    /**
     * The wait dialog that nothing but hideWaitDialog closes.
     */
    public void showWaitDialogNoTouch() {
        showWait(false);
    }

    private void showWait(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new CustomProgressDialog(this, AppHolder.getResourceStyleId("loading_dialog"));
        }
        mWaitDialog.setCancelable(cancelable);
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showDialog() {
        showWaitDialog();
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        mMainSubscription.clear();
        super.onDestroy();
    }
}
