/*
 * Contract for picking a sales member: getSaler takes a PageDTO and answers with one PageInfo page
 * of SaleMemberListDTO or a failure message; CompleteReturn takes no arguments.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleMemberListDTO;

public interface ISelectSalerInterface {


    interface IAddSaleOrderView {
         void getSalerSuccess(PageInfo<SaleMemberListDTO> data);

         void getSalerFail(String msg);

        void CompleteReturn();

        CompositeDisposable getMainSubscription();
    }

    interface IAddSaleOrderPresenter {
         void getSaler(PageDTO pageDTO);
    }
}
