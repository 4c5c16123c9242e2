/*
 * Contract for a single stock-check record screen. The presenter methods take an OrderIdForm, a
 * ClothingIdForm and a CancelForm. The view declares matching callbacks that receive a
 * StockCheckSingleDTO, a list of ImageUrlDto, and cancel success or a failure message. Because the
 * view extends ICommInterface as well as IBaseView, implementers must satisfy both contracts.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

/**
 * 盘点详情 接口
 */
public interface ICheckDetailInterface {

    interface ICheckDetailView extends IBaseView, ICommInterface {

        void getStockCheckDetailSuccess(StockCheckSingleDTO dto);

        void getImgeListSuccess(List<ImageUrlDto> imageUrls);

        void cancelStockCheckSuccess();

        void cancelStockCheckFail(String msg);

        CompositeDisposable getMainSubscription();

    }

    interface ICheckDetailPresenter {

        void getImgList(ClothingIdForm clothingIdForm);

        void cancelStockCheck(CancelForm cancelForm);

        void getStockCheckDetail(OrderIdForm orderIdForm);
    }

}
