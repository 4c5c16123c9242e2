/*
 * Contract for a goods code list. getCodeList takes one ClothingIdForm and delivers a list of
 * PreSkuCodeDTO to getCodeListSuccess. createCode takes a list of ClothingIdForm and reports only
 * createCodeSuccess, which carries no data.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.statis.PreSkuCodeDTO;
import link.libcore.view.IBaseView;

public interface IGoodsCodeListInterface {

    interface IGoodsCodeListView extends IBaseView {
        void getCodeListSuccess(List<PreSkuCodeDTO> clothingColorImages);

        void createCodeSuccess();

        CompositeDisposable getMainSubscription();

    }

    interface IGoodsCodeListPresenter {
        void getCodeList(ClothingIdForm clothingIdForm);

        void createCode(List<ClothingIdForm> clothingIdForm);

    }
}
