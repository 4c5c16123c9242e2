/*
 * Contract behind GoodsDeptPresenter: one request from a ClothingInfoSingleForm, one callback with
 * the OtherDeptStockDTO list.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.OtherDeptStockDTO;
import link.libcore.view.IBaseView;

public interface IGoodsDeptInterface {

    /**
     * showDialog and hideDialog, called on this view, come from IBaseView.
     */
    interface IGoodsDeptView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getDataSuccess(List<OtherDeptStockDTO> data);
    }

    interface IGoodsDeptPresenter {
        void getData(ClothingInfoSingleForm form);
    }

}
