/*
 * Contract for a customer account statement screen. The presenter can load the statement, a
 * customer's detail, share, print and Excel variants of the list, the check-bill list and its sum,
 * and a share link. Every request except getDetailData takes the same CsrCustomerAccountSeqForm.
 * Each request has its own success callback on the view, but only the statement, share list, share
 * detail list and check list have a failure callback.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqForm;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqSignleDTO;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.UnCheckSumDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.libcore.view.IBaseView;

public interface ICustomerAccountInterface {
    interface ICustomerAccountPresenter {
        void getData(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm);

        void getDetailData(String id);

        void getShareDetailListData(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm);

        /**
         * Both print requests take an isOnly flag, and the matching print success callbacks have
         * an isOnly parameter of their own, so a result can be paired with the kind of request
         * that produced it.
         */
        void getPrintListData(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm, boolean isOnly);

        void getPrintDetailListData(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm, boolean isOnly);

        void getShareExcel(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm);

        void getShareDetailListExcel(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm);

        void getCheckList(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm);

        void getShareListData(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm);

        void getCheckSum(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm);

        void getShareUrl(CsrCustomerAccountSeqForm csrCustomerAccountSeqForm);
    }

    interface ICustomerAccountView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getDataSuccess(CsrCustomerAccountSeqSignleDTO csrCustomerAccountSeqSignleDTO);

        /**
         * getDataSuccess and onLoadMoreSuccess take the same DTO type, so the only way the view
         * can tell a first load from a later page is which of the two callbacks is called.
         */
        void onLoadMoreSuccess(CsrCustomerAccountSeqSignleDTO csrCustomerAccountSeqSignleDTO);

        void getDetailSuccess(CustomerDetailBean customerDetailBean);

        void getShareListSuccess(AccountShareBean accountShareBean);

        void getShareListFail();

        void getShareDetailListSuccess(AccountShareBean accountShareBean);

        void getShareDetailListFail();

        void getPrintListSuccess(AccountShareBean accountShareBean, boolean isOnly);

        void getPrintDetailListSuccess(AccountShareBean accountShareBean, boolean isOnly);

        void getShareExcelSuccess(AccountShareBean accountShareBean);

        void getShareDetailListExcelSuccess(AccountShareBean accountShareBean);

        void getCheckSuccess(PageInfo<CheckBillDTO> pageInfo);

        void getCheckSumSuccess(UnCheckSumDTO unCheckSumDTO);

        void getDataFail(String msg);

        void getCheckFail();

        void getShareSuccess(ShareBean shareBean);
    }
}
