/*
 * Sets the contract for a stock-in record screen. The presenter loads clothing images, loads one
 * stock-in record by order id and cancels a stock-in. The view receives the images, the
 * StockInSingleDTO and the cancel outcome, and it also extends ICommInterface.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface ISupplyAllInputInterface {

    interface ISupplyAllInputPresenter {
        void getImgList(ClothingIdForm clothingIdForm);

        void getStockInDetail(OrderIdForm idForm);

        void cancelStockIn(CancelForm cancelForm);
    }

    interface ISupplyAllInputView extends IBaseView, ICommInterface {
        CompositeDisposable getMainSubscription();

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getStockInDetailSuccess(StockInSingleDTO dto);

        void cancelStockInSuccess(String msg);

        /**
         * A second text-only cancel callback next to cancelStockInSuccess, with the same String
         * signature.
         */
        void cancelWithTxt(String msg);
    }
}
