/*
 * Contract for a paged list of UpdateRecordDTO: getList takes a SaleOrderQueryForm, and the view
 * hears back through a page, a plain failure, or getListNoPermission, which keeps a denied request
 * apart.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.UpdateRecordDTO;
import link.libcore.view.IBaseView;

public interface IXsdRecordInterface {
    interface IXsdRecordPresenter{
        void getList(SaleOrderQueryForm data);
    }

    interface IXsdRecordView extends IBaseView{
        void getListSuccess(PageInfo<UpdateRecordDTO> data);
        
        void getListFail();

        void getListNoPermission();


        CompositeDisposable getMainSubscription();

    }
}
