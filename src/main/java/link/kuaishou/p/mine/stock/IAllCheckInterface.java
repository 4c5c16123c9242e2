/*
 * Pairs a presenter that runs checkAll for a CheckDate and loads departments with a view that
 * receives checkSuccess and getDeptDataSuccess and exposes a CompositeDisposable.
 */
package link.kuaishou.p.mine.stock;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.saleorder.CheckDate;
import link.libcore.view.IBaseView;

public interface IAllCheckInterface {

    interface IAllCheckPresenter {
        void checkAll(CheckDate checkDate);

        void getDeptData();
    }

    interface IAllCheckView extends IBaseView {
        void checkSuccess();

        CompositeDisposable getMainSubscription();

        void getDeptDataSuccess(List<CustomerDeptDTO> list);

    }

}
