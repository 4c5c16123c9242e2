/*
 * Pairs the batch-check view with its presenter: the view supplies the CompositeDisposable and
 * receives the results, and the presenter starts the requests.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.saleorder.CheckDate;
import link.libcore.view.IBaseView;

public interface IAllSendInterface {
    interface IAllCheckView extends IBaseView {
        CompositeDisposable getMainSubscription();

        /**
         * Called on code 1000 from either batch check.
         */
        void checkSuccess();

        void getDeptDataSuccess(List<CustomerDeptDTO> data);
    }

    interface IAllCheckPresenter {
        void checkAllSonghuo(CheckDate form);

        void checkAllPeihuo(CheckDate form);

        void getDeptData();
    }
}
