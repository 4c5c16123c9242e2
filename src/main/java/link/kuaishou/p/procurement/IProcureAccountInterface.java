/*
 * Declares the view and presenter contract for a supplier account statement screen. Every
 * presenter request takes a SupplyAccountSeqForm, except getDetailData, which takes only a
 * supplyId string. The view exposes its CompositeDisposable and receives list pages, supplier
 * details, share data and export data. The two share lists, funds destination and funds source,
 * each have their own success and failure callbacks.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.procurement.SupplyAccountSeqForm;
import link.kuaishou.m.procurement.SupplyAccountSeqSingleDTO;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.libcore.view.IBaseView;

public interface IProcureAccountInterface {

    /**
     * getDataSuccess and onLoadMoreSuccess both receive a SupplyAccountSeqSingleDTO, so the view
     * chooses between replacing and appending by which callback arrives.
     */
    interface IProcureAccountView extends IBaseView {

        /**
         * getmainSubscription
         */
        CompositeDisposable getMainSubscription();

        /**
         * getdata
         */
        void getDataSuccess(SupplyAccountSeqSingleDTO pageInfo);

        /**
         * 获取数据失败
         */
        void getDataFail(String msg);

        /**
         * 加载更多
         */
        void onLoadMoreSuccess(SupplyAccountSeqSingleDTO pageInfo);

        /**
         * 获取到详细数据
         */
        void getDetailSuccess(SupplySingleDTO data);

        /**
         * 获取分享数据
         */
        void getShareSuccess(ShareBean data);

        /**
         * 获取资金去向分享数据
         */
        void getShareListSuccess(AccountShareBean data);

        /**
         * 获取资金来源分享数据
         */
        void getShareDetailListSuccess(AccountShareBean data);

        /**
         * 获取资金来源分享数据失败
         */
        void getShareDetailListFail();

        /**
         * 获取资金去向分享数据失败
         */
        void getShareListFail();

        /**
         * 获取导出数据
         */
        void getShareExcelSuccess(AccountShareBean data);

        /**
         * 获取导出数据
         */
        void getShareDetailListExcelSuccess(AccountShareBean data);
    }

    /**
     * The share and export methods come in pairs for the funds destination and funds source data.
     * Their results arrive as AccountShareBean, except getShareUrl, whose result is typed as
     * ShareBean.
     */
    interface IProcureAccountPresenter {
        /**
         * 获取数据
         */
        void getData(SupplyAccountSeqForm form);

        /**
         * 获取详细数据
         */
        void getDetailData(String supplyId);

        /**
         * 获取分享数据
         */
        void getShareUrl(SupplyAccountSeqForm form);

        /**
         * 获取资金去向分享数据
         */
        void getShareListData(SupplyAccountSeqForm form);

        /**
         * 获取资金来源分享数据
         */
        void getShareDetailListData(SupplyAccountSeqForm form);

        /**
         * 获取资金来源导出数据
         */
        void getShareDetailListExcel(SupplyAccountSeqForm form);

        /**
         * 获取导出数据
         */
        void getShareExcel(SupplyAccountSeqForm form);
    }
}
