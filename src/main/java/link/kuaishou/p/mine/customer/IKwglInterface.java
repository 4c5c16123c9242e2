/*
 * Contract for paging CustomerDeptPostionPageDTO rows and for adding, editing or deleting records
 * through AddCustomerDeptPostionDTO requests. KwglPresenter implements the presenter side.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AddCustomerDeptPostionDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageForm;
import link.libcore.view.IBaseView;

public interface IKwglInterface {
    interface IKwglPresenter {
        void getListData(CustomerDeptPostionPageForm form);

        void deleteItem(AddCustomerDeptPostionDTO form);

        void editItem(AddCustomerDeptPostionDTO form);

        void addItem(AddCustomerDeptPostionDTO form);
    }

    interface IKwglView extends IBaseView {
        void getListSuccess(PageInfo<CustomerDeptPostionPageDTO> pageInfo);

        /**
         * onDeleteClick and onEditClick take a row DTO, while deleteItem and editItem on the
         * presenter take an AddCustomerDeptPostionDTO.
         */
        void onDeleteClick(CustomerDeptPostionPageDTO dto);

        void onEditClick(CustomerDeptPostionPageDTO dto);

        /**
         * KwglPresenter calls onFail only from the list load. Failed add, edit and delete requests
         * only toast and hide the dialog.
         */
        void onFail();

        CompositeDisposable getMainSubscription();

        void addSuccess();

        void deleteSuccess();

        void editSuccess();
    }
}
