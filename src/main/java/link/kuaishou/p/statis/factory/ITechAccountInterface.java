/*
 * Has the same shape as IProcureAccountInterface and keeps its IProcureAccountView and
 * IProcureAccountPresenter names, but serves a tech factory account. Requests take a
 * TechAccountSeqForm, the list arrives as TechAccountSeqSingleDTO and the detail as
 * TechFacInfoSingleDTO.
 */
package link.kuaishou.p.statis.factory;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.statis.factory.TechAccountSeqForm;
import link.kuaishou.m.statis.factory.TechAccountSeqSingleDTO;
import link.kuaishou.m.statis.factory.TechFacInfoSingleDTO;
import link.libcore.view.IBaseView;

public interface ITechAccountInterface {

    interface IProcureAccountView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getDataSuccess(TechAccountSeqSingleDTO data);

        void onLoadMoreSuccess(TechAccountSeqSingleDTO data);

        void getDataFail(String errMessage);

        void getDetailSuccess(TechFacInfoSingleDTO result);

        /**
         * getShareSuccess carries a ShareBean, while the share list and Excel callbacks below
         * carry AccountShareBean.
         */
        void getShareSuccess(ShareBean result);

        void getShareListSuccess(AccountShareBean result);

        void getShareDetailListSuccess(AccountShareBean result);

        void getShareExcelSuccess(AccountShareBean result);

        void getShareDetailListExcelSuccess(AccountShareBean result);

        void getShareListFail();

        void getShareDetailListFail();
    }

    interface IProcureAccountPresenter {
        void getData(TechAccountSeqForm form);

        /**
         * Takes only an id string, not the form, and answers through getDetailSuccess.
         */
        void getDetailData(String id);

        void getShareUrl(TechAccountSeqForm form);

        void getShareListData(TechAccountSeqForm form);

        void getShareDetailListData(TechAccountSeqForm form);

        void getShareExcel(TechAccountSeqForm form);

        void getShareDetailListExcel(TechAccountSeqForm form);
    }
}
