/*
 * Defines the contract for reading and saving one KDBStartOrderDTO. The same DTO type comes back
 * through getQtySuccess and is sent by saveQty, and saveQtySuccess reports completion.
 */
package link.kuaishou.p.mine.kdb;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.kdb.KDBStartOrderDTO;
import link.libcore.view.IBaseView;

public interface IStartOrderInterface {

    interface IStartOrderView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void getQtySuccess(KDBStartOrderDTO kdbIsOPenDTO);
        void saveQtySuccess();
    }

    interface IStartOrderPresenter {
        void getQty();
        void saveQty( KDBStartOrderDTO kdbStartOrderDTO);
    }
}
