/*
 * Describes a supplier account sequence screen. From a SupplyBlAccountSeqForm, the presenter loads
 * the data, share URLs, share lists and their Excel exports; it loads a single detail by id alone.
 * The view receives each result through a separate callback.
 */
package link.kuaishou.p.statis.factory;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.procurement.SupplyAccountSeqSingleDTO;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.statis.factory.SupplyBlAccountSeqForm;
import link.libcore.view.IBaseView;

public interface IProcureAccountInterface {

    interface IProcureAccountView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getDataSuccess(SupplyAccountSeqSingleDTO data);

        /**
         * Takes the same SupplyAccountSeqSingleDTO type as getDataSuccess; which of the two is
         * called tells the view a first load from a further page.
         */
        void onLoadMoreSuccess(SupplyAccountSeqSingleDTO data);

        void getDataFail(String errMessage);

        void getDetailSuccess(SupplySingleDTO result);

        void getShareSuccess(ShareBean result);

        void getShareListSuccess(AccountShareBean result);

        void getShareDetailListSuccess(AccountShareBean result);

        void getShareExcelSuccess(AccountShareBean result);

        void getShareDetailListExcelSuccess(AccountShareBean result);

        /**
         * The two share list failure callbacks take no message, unlike getDataFail.
         */
        void getShareListFail();

        void getShareDetailListFail();
    }

    interface IProcureAccountPresenter {
        void getData(SupplyBlAccountSeqForm form);

        void getDetailData(String id);

        void getShareUrl(SupplyBlAccountSeqForm form);

        void getShareListData(SupplyBlAccountSeqForm form);

        void getShareDetailListData(SupplyBlAccountSeqForm form);

        void getShareExcel(SupplyBlAccountSeqForm form);

        void getShareDetailListExcel(SupplyBlAccountSeqForm form);
    }
}
