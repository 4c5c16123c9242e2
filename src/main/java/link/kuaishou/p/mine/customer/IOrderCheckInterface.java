/*
 * Contract for paging CheckBillDTO records by a CheckBillForm and clearing the account for a
 * chosen list of them. Success and failure callbacks are separate, and the view is an IBaseView.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillForm;
import link.libcore.view.IBaseView;

public interface IOrderCheckInterface {
    interface IOrderCheckPresenter {
        void getCheckList(CheckBillForm form);

        void clearAccount(List<CheckBillDTO> items);
    }

    interface IOrderCheckView extends IBaseView {
        void getCheckSuccess(PageInfo<CheckBillDTO> pageInfo);

        void getCheckFail();

        void itemCheck(CheckBillDTO item);

        void clearSuccess();

        CompositeDisposable getMainSubscription();
    }
}
