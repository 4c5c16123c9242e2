package link.kuaishou.p.mine.dept;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.libcore.view.IBaseView;

/**
 * Contract for the warehouse list screen.
 */
public interface IWareHouseListInterface {
    interface IIWareHouseListPresenter{
        void getData();
    }

    interface IWareHouseListView extends IBaseView {
        void getDataSuccess(List<CustomerDeptDTO> data);
        void getDataFail();

        /**
         * Presenters add their requests here, so the view owns their lifetime.
         */
        CompositeDisposable getMainSubscription();
    }
}
