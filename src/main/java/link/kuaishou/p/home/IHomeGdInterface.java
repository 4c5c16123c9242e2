/*
 * Declares a paged sale-order list contract. The presenter queries pages with a SaleOrderQueryForm
 * and deletes orders. The view takes pages, failure messages and deletion results.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.libcore.view.IBaseView;

public interface IHomeGdInterface {
    interface IIHomeGdView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getDataSuccess(PageInfo<SaleOrderPageDTO> page);

        void getDataFail(String msg);

        void deleteFail(String msg);

        void deleteItemSuccess(int position);
    }

    interface IIHomeGdPresenter {
        void getsaleorderpage(SaleOrderQueryForm dto);

        /**
         * pos is passed as its own argument, apart from the order-id form; deleteItemSuccess on
         * the view also takes an int position.
         */
        void deleteItem(OnlyOrderIdDto form, int pos);
    }
}
