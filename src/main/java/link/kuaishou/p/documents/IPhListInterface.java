/*
 * List contract built on DisSaleOrderPageForm queries. The presenter can fetch a DisSaleOrderDTO
 * page, fetch a DisSaleOrderSingleDTO, list CurrentShopDTO shops, set the current shop by id and
 * check a CheckToBeOutForm. The view declares a callback for each of these, plus a general and a
 * permission failure.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.CheckToBeOutForm;
import link.kuaishou.m.saleorder.DisSaleOrderDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageForm;
import link.kuaishou.m.saleorder.DisSaleOrderSingleDTO;
import link.libcore.view.IBaseView;

/**
 * 配货出库列表
 */
public interface IPhListInterface {

    interface IPhListView extends IBaseView {

        void getListFail();

        void getListFailPermission();

        CompositeDisposable getMainSubscription();

        void getMyShopsListSuccess(List<CurrentShopDTO> currentShopDTOList);

        void getDisSaleOrderSuccess(DisSaleOrderDTO disSaleOrderDTO);

        /**
         * Carries a shopId beside the result, although getDisSaleOrderSingle takes only the form.
         */
        void getDisSaleOrderSingleSuccess(DisSaleOrderSingleDTO disSaleOrderSingleDTO, String shopId);

        void setShopSuccess();

        void checkSuccess(String shopId);

    }


    interface IPhListPresenter {

        void getDisSaleOrder(DisSaleOrderPageForm disSaleOrderPageDTO);

        void getDisSaleOrderSingle(DisSaleOrderPageForm disSaleOrderPageDTO);

        void getMyShopsList();

        void setCurrentShop(String shopId);

        void checkNum(CheckToBeOutForm form);

    }

}
