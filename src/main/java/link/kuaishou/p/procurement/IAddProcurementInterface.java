/*
 * Declares the contract between the supplier add and edit screen and AddProcurementPresenter. The
 * view supplies the CompositeDisposable that holds each request and receives its outcomes through
 * the callbacks.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.procurement.AddProcurementDTO;
import link.kuaishou.m.procurement.DeleteProDto;
import link.kuaishou.m.procurement.SupplyIdForm;
import link.libcore.view.IBaseView;

/**
 * Groups the view and presenter sides so both are referenced by one outer name.
 */
public interface IAddProcurementInterface {

    interface IAddProcurementView extends IBaseView {
        /**
         * 添加成功
         */
        void addCustomerSuccess();

        /**
         * getmainSubscription
         */
        CompositeDisposable getMainSubscription();

        /**
         * 失败
         */
        void onFail(String msg);

        /**
         * 删除成功
         */
        void deleteSuccess(DeleteProDto dto, String tip);

        /**
         * 修改成功
         */
        void modifySuccess();
    }

    interface IAddProcurementPresenter {
        /**
         * AddProcurementPresenter answers a successful add with addCustomerSuccess and a failure
         * code with onFail.
         */
        void addCustomer(AddProcurementDTO base);

        /**
         * 编辑客户
         */
        void editCustomer(AddProcurementDTO base);

        /**
         * The view receives the returned DeleteProDto and the server message through
         * deleteSuccess.
         */
        void deleteCustomer(SupplyIdForm form);

        /**
         * 修改客户状态
         */
        void changeStatus(DeleteProDto form);

    }
}
