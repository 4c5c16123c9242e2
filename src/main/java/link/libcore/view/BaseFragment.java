package link.libcore.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import link.libcore.AppHolder;
import link.libcore.view.widget.CustomProgressDialog;

/**
 * Base of every page. Pages are fragments: MainFragment adds them on top of the tabs, and a page
 * adds its own sub-pages to its child fragment manager. Back presses travel down to the topmost
 * shown page (see onBackPressed), which closes by removing itself.
 */
public class BaseFragment extends Fragment implements IBaseView {

    /**
     * Request and event-bus subscriptions of this page; cleared when its view is destroyed.
     */
    protected CompositeDisposable mMainSubscription = new CompositeDisposable();

    /**
     * Set by pages that must stay while the screen lives (the bottom tabs, the documents tab):
     * back never closes them; it goes to their shown child page if any, else returns false and
     * leaves the decision to the host.
     */
    protected boolean isRoot;

    private CustomProgressDialog mWaitDialog;

    @Override
    public CompositeDisposable getMainSubscription() {
        return mMainSubscription;
    }

    /**
     * findViewById on this page's view, typed as the caller needs it; valid from onViewCreated on.
     */
    public <T extends View> T xFindViewById(@IdRes int id) {
        View view = getView();
        return view == null ? null : view.<T>findViewById(id);
    }

    /**
     * Handles a back press, returning true when it was used. The topmost shown child page (the
     * last added one that is not hidden) gets it and its answer is returned; with no child page, a
     * root page returns false, any other hides the keyboard, removes itself and returns true.
     * Pages override this to close a picker or ask about unsaved input first, then call super.
     */
    public boolean onBackPressed() {
        BaseFragment top = topChild();
        if (top != null) {
            return top.onBackPressed();
        }
        if (isRoot) {
            return false;
        }
        hideKeyBroad();
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        return true;
    }

    private BaseFragment topChild() {
        if (!isAdded()) {
            return null;
        }
        List<Fragment> children = getChildFragmentManager().getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child instanceof BaseFragment && child.isAdded() && !child.isHidden() && !child.isRemoving()) {
                return (BaseFragment) child;
            }
        }
        return null;
    }

    public void hideKeyBroad() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : getView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * The wait dialog; the back key closes it.
     */
    public void showWaitDialog() {
        showWait(true);
    }

    /**
     * The wait dialog that nothing but hideWaitDialog closes, for requests that must not be left.
     */
    public void showWaitDialogNoTouch() {
        showWait(false);
    }

    private void showWait(boolean cancelable) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new CustomProgressDialog(activity, AppHolder.getResourceStyleId("loading_dialog"));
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
    public void onDestroyView() {
        hideWaitDialog();
        mMainSubscription.clear();
        super.onDestroyView();
    }
}
