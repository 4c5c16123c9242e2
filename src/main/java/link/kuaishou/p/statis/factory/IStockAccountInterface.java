/*
 * Mirrors IBlAccountInterface for the cut stock sequence. It has the same presenter calls on
 * CutStockSeqForm and ClothingIdForm, but the view's page and sum callbacks carry
 * CutStockSeqPageDTO and CutStockSeqSumDTO.
 */
package link.kuaishou.p.statis.factory;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.CutStockSeqForm;
import link.kuaishou.m.statis.factory.CutStockSeqPageDTO;
import link.kuaishou.m.statis.factory.CutStockSeqSumDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IStockAccountInterface {

    interface IStockAccountView extends IBaseView,ICommInterface {
        CompositeDisposable getMainSubscription();

        void getclothingstockseqpageSuccess(PageInfo<CutStockSeqPageDTO> data);

        void getclothingstockseqsumSuccess(CutStockSeqSumDTO data);

        /**
         * A single failure callback is shared by the page and sum requests, and it receives only a
         * message string.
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
