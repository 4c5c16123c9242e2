/*
 * Holds the view a presenter reports to; onDestroy sets it to null, so late callbacks must check
 * it.
 */
package link.kuaishou.p.common;

public abstract class BasePresenter<T> {
    protected T mView;
    public BasePresenter(T view) {
        mView = view;
    }

    public void onDestroy() {
        mView = null;
    }
}
