/*
 * Sets the contract for a stock-ledger screen. The presenter takes a ClothingStockReq for the
 * paged stock sequence and its sum, or a ClothingIdForm for images. The view receives each result
 * through the matching callback, and getStockFail reports failures with a message.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.ClothingStockReq;
import link.kuaishou.m.statis.ClothingStockSeqPageDTO;
import link.kuaishou.m.statis.ClothingStockSeqSumDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IStockAccountInterface {
    /**
     * Besides IBaseView, this view also extends ICommInterface, so implementations must meet both
     * interfaces.
     */
    interface IStockAccountView extends IBaseView, ICommInterface {

        CompositeDisposable getMainSubscription();

        //库存
        void getclothingstockseqpageSuccess(PageInfo<ClothingStockSeqPageDTO> data);

        void getclothingstockseqsumSuccess(ClothingStockSeqSumDTO data);

        void getStockFail(String msg);

        void getImgeListSuccess(List<ImageUrlDto> list);

    }

    interface IStockAccountPresenter {
        //库存
        void getclothingstockseqpage(ClothingStockReq stockReq);

        void getclothingstockseqsum(ClothingStockReq stockReq);

        void getImgList(ClothingIdForm clothingIdForm);
    }
}
