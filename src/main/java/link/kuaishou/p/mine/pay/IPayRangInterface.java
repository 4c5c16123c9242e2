/*
 * Contract for a screen that loads shop payment options and submits a ShiftAmountDTO through
 * shiftamount; the view gets the payment list and a bare success signal.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.Pay.ShiftAmountDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.libcore.view.IBaseView;

public interface IPayRangInterface {
    interface IPayRangPresenter {
        void getData();
        void shiftamount(ShiftAmountDTO shiftAmountDTO);
    }

    interface IPayRangView extends IBaseView {
        void getShopPaySuccess(List<SaleOrderShopPayDTO> payDTOList);
        void shiftamountSuccess();
        CompositeDisposable getMainSubscription();
    }
}
