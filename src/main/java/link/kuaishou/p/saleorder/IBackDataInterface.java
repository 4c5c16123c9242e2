/*
 * Contract for a screen that pages through returned sale orders and loads goods images. The
 * presenter takes a SaleOrderQueryForm or a ClothingIdForm; the view answers with a PageInfo page,
 * an image list or a bare failure, and exposes an int current position.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.libcore.view.IBaseView;

public interface IBackDataInterface {
    interface IBackDataView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> data);

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getImageListData(String fristImgUrl);

        void getReturnDataFail();

        /**
         * updateNum and setWaitNum take a position of the same int kind this returns.
         */
        int getCurrentPosition();

        void updateNum(int currentPosition);

        void setWaitNum(int waitNum, int currentPosition);
    }

    interface IBackDataPresenter {
        void getReturnData(SaleOrderQueryForm from);

        void getImgList(ClothingIdForm id);
    }

}
