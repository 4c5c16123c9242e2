/*
 * Staff list contract: the presenter loads pages by pageNum and pageSize; the view only supplies a
 * CompositeDisposable.
 */
package link.kuaishou.p.mine.staff;

import io.reactivex.disposables.CompositeDisposable;

public interface IStaffManageInteface {
    interface IStaffManagePresenter {
        void getData(int pageNum, int pageSize);
    }

    interface IStaffManageView {
        CompositeDisposable getMainSubscription();
    }
}
