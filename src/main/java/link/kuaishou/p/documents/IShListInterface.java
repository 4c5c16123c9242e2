/*
 * Contract for a shipping list screen. The presenter takes a SaleOrderQueryForm for a page, a
 * single-shop page and a sum; it also lists CurrentShopDTO shops, sets the current shop by id and
 * fetches one StockOutSendInfoDTO by StockOutIdForm. The view declares a callback for each, plus
 * general and permission failures for the page query.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SendPageSumDTO;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.libcore.view.IBaseView;

/**
 * 发货单列表
 */
public interface IShListInterface {

    interface IShListView extends IBaseView {

        void getsendgetpageFail();

        void getsendgetpageFailByPermission();

        void getsendgetpageSuccess(PageInfo<StockOutPageDTO> pageInfo);


        /**
         * Unlike getsendgetpageSuccess, this also receives a shopId, although getsendgetpageSingle
         * takes only the query form.
         */
        void getsendgetpageSingleSuccess(PageInfo<StockOutPageDTO> pageInfo, String shopId);

        void getsendgetsumSuccess(SendPageSumDTO sendPageSumDTO);

        void getMyShopsListSuccess(List<CurrentShopDTO> currentShopDTOList);

        void setShopSuccess();

        CompositeDisposable getMainSubscription();

        void getDetailSuccess(StockOutSendInfoDTO stockOutSendInfoDTO);
    }


    interface IShListPresenter {

        void getsendgetpage(SaleOrderQueryForm orderQueryForm);

        void getsendgetpageSingle(SaleOrderQueryForm orderQueryForm);

        void getsendgetsum(SaleOrderQueryForm queryForm);

        void getMyShopsList();

        void setCurrentShop(String shopId);

        void getDetail(StockOutIdForm stockOutId);
    }

}
