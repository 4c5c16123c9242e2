/*
 * Declares the contract between an add-or-edit screen and its presenter. The presenter exposes
 * save, edit, token and payment-data requests. The view receives results through success or
 * failure callbacks and exposes a CompositeDisposable, where RxJava subscriptions can be collected
 * and disposed together.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.other.AddOtherSeqDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.libcore.view.IBaseView;

public interface IAddOtherInterface {
    interface IAddOtherView extends IBaseView {
        void getTokenSuccess(OssBucketBean bean);

        void getTokenFail();

        void onSuccess(List<SaleOrderShopPayDTO> data);

        void saveSuccess();

        void editSuccess();

        CompositeDisposable getMainSubscription();
    }

    interface IAddOtherPresenter {
        void saveData(AddOtherSeqDTO dto);

        void getToken();

        void getPayData();

        void editData(AddOtherSeqDTO dto);
    }
}
