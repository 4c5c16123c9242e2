/*
 * Pairs the view and presenter contracts for the cloth stock sequence screen that
 * BlAccountPresenter serves. Each presenter method takes a form and answers later through the
 * matching view callback or getStockFail. The view also supplies the CompositeDisposable that
 * holds every request, and through its parent interfaces the showDialog and hideDialog calls.
 */
package link.kuaishou.p.statis.factory;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.ClothStockSeqPageDTO;
import link.kuaishou.m.statis.factory.ClothStockSeqSumDTO;
import link.kuaishou.m.statis.factory.CutStockSeqForm;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IBlAccountInterface {

    interface IStockAccountView extends IBaseView,ICommInterface {
        CompositeDisposable getMainSubscription();

        void getclothingstockseqpageSuccess(PageInfo<ClothStockSeqPageDTO> data);

        void getclothingstockseqsumSuccess(ClothStockSeqSumDTO data);

        /**
         * BlAccountPresenter calls this with the server message for a page or sum error, and with
         * an empty string for a page transport error.
         */
        void getStockFail(String msg);

        void getImgeListSuccess(List<ImageUrlDto> result);
    }

    interface IStockAccountPresenter {

        void getclothingstockseqpage(CutStockSeqForm form);

        void getclothingstockseqsum(CutStockSeqForm form);

        void getImgList(ClothingIdForm form);
    }
}
