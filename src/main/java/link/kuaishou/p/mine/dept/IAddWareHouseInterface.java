/*
 * Pairs the presenter's add and modify operations on an AddCustomerDeptDTO with the view's result
 * callbacks and the CompositeDisposable that holds its requests.
 */
package link.kuaishou.p.mine.dept;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.dept.AddCustomerDeptDTO;
import link.libcore.view.IBaseView;

public interface IAddWareHouseInterface {
    interface IAddWareHousePresenter{
        void addDept(AddCustomerDeptDTO dept);
        void modifyDept(AddCustomerDeptDTO dept);

    }

    interface IAddWareHouseView extends IBaseView {
        void onSuccess();

        void onFail();

        CompositeDisposable getMainSubscription();
    }
}
