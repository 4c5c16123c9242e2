/*
 * Paged-list contract whose success callback carries PushClothingPageDTO pages. Its nested
 * IXsdListView and IXsdListPresenter names repeat those in IXsdListInterface and IDdListInterface,
 * so they must be qualified.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.PushClothingPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.libcore.view.IBaseView;

public interface IPltkListInterface {

    interface IXsdListView extends IBaseView {

        void getXsdListFail();

        void getXsdListFailByPermission();

        void getXsdListSuccess(PageInfo<PushClothingPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

    }


    interface IXsdListPresenter {

        void getXsdList(SaleOrderQueryForm form);

    }

}
