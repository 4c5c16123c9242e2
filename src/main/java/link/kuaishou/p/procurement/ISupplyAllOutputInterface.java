/*
 * Sets the contract for a stock-out record screen. Besides images, detail and cancel, the
 * presenter changes the outbound address, downloads images and videos, and updates a print count.
 * Downloads reach the view as okhttp ResponseBody objects, which the receiver has to read and
 * close. The view also exposes its Activity and extends ICommInterface.
 */
package link.kuaishou.p.procurement;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.StockOutImageDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.ICommInterface;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.libcore.view.IBaseView;

import okhttp3.ResponseBody;

public interface ISupplyAllOutputInterface {

    interface ISupplyAllOutputPresenter {
        void getImgList(ClothingIdForm clothingIdForm);

        /**
         * isPrint is the extra flag that separates this detail load from the stock-in variant's.
         */
        void getStockInDetail(OrderIdForm idForm, boolean isPrint);

        void cancelStockIn(CancelForm cancelForm);

        void changeOutAddress(UpdateOutAdressDTO updateOutAdressDTO);

        /**
         * time and name come back in getImageSuccess, which has a position argument where this
         * call has scanType.
         */
        void getImage(String name, boolean time, int scanType);

        void getVideo(String fromClothingId, boolean isAgain);

        /**
         * updatePrintNum's isOne flag returns in updatePrintNumSuccess, and
         * updatePrintNumByFinishSuccess takes an int count. Both share the single
         * updatePrintNumFail.
         */
        void updatePrintNum(OrderIdForm idForm, boolean isOne);

        void updatePrintNumByFinish(OrderIdForm idForm);
    }

    interface ISupplyAllOutputView extends IBaseView, ICommInterface {
        CompositeDisposable getMainSubscription();

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getStockInDetailSuccess(StockOutSingleDTO dto);

        void cancelStockInSuccess(String msg);

        void cancelWithTxt(String msg);

        void updateOutSuccess();

        void getImageSuccess(ResponseBody responseBody, boolean time, String name, int position);

        void getImageData(List<StockOutImageDTO> data, int position);

        void getVideoData(String fromClothingId);

        /**
         * getVideoSuccess and getVideoSuccessByDown have identical signatures, so only the method
         * chosen tells the two apart.
         */
        void getVideoSuccess(ResponseBody body, String videoUrl);

        void getVideoSuccessByDown(ResponseBody body, String videoUrl);

        void updatePrintNumSuccess(boolean isOne);

        void updatePrintNumByFinishSuccess(int num);

        void updatePrintNumFail();

        /**
         * Returns the view's Activity, for callers that need a context.
         */
        Activity getCxt();
    }
}
