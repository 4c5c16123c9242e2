/*
 * Contract for the TbDetail presenter and view around one order. It covers loading its
 * AllotStockSingleDTO detail with or without a dialog, the allOut and allIn actions, cancelling,
 * and fetching images for a ClothingIdForm. The view also implements ICommInterface and supplies
 * the CompositeDisposable for the requests.
 */
package link.kuaishou.p.mine.dept;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface ITbDetailInterface {

    interface ITbDetailPresenter{
        /**
         * The boolean decides whether the view's dialog is shown while the detail loads.
         * TbDetailPresenter names this parameter needDialog.
         */
        void getDetail(OrderIdForm form,boolean showDialog);
        void allOut(OrderIdForm form);
        void allIn(OrderIdForm form);

        void cancelOrder(CancelForm cancelForm);

        void getImgList(ClothingIdForm classifyId);
    }
    interface ITbDetailView extends IBaseView, ICommInterface {
        void getDetailSuccess(AllotStockSingleDTO data);
        void allSuccess();

        void cancelSuccess();

        void getImgeListSuccess(List<ImageUrlDto> listDTOS);

        void cancelFailWithTxt(String msg);

        void cancelFailWithTxt2(String msg);

        CompositeDisposable getMainSubscription();
    }
}
