/*
 * Contract for deleting a clothing item by id and changing its status, with view callbacks for the
 * success and failure of each request.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.libcore.view.IBaseView;

public interface IGoodsDataInterface {

    interface IGoodsDataPresenter {

        void deleteClothing(String clothingId);

        void modifyStatus(ClothingStatusForm clothingStatusForm);
    }

    interface IGoodsDataView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void deleteSuccess();

        void deleteFail(String msg);

        void modifySuccess();

        void modifyFail(String msg);

        /**
         * Delete failure variant that hands back a StopGoodsDto along with the message.
         */
        void deleteError(String msg,StopGoodsDto goodsDto);

        /**
         * Status-change failure variant that carries the submitted form back together with the
         * message and a numeric code.
         */
        void modifyFailCheckNo(ClothingStatusForm clothingStatusForm,String msg, int code);
    }
}
