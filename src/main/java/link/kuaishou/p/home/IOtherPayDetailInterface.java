/*
 * Declares a detail contract for one record identified by an OtherSeqSingleForm. The presenter
 * fetches or deletes it, and the view gets the OtherDetailDTO or a deletion notice.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.other.OtherDetailDTO;
import link.kuaishou.m.other.OtherSeqSingleForm;
import link.libcore.view.IBaseView;

public interface IOtherPayDetailInterface {
    interface IOtherPayDetailView extends IBaseView {
        void deleteSuccess();

        void getDetailSuccess(OtherDetailDTO data);

        CompositeDisposable getMainSubscription();
    }

    interface IOtherPayDetailPresenter {

        void deleteDetail(OtherSeqSingleForm singleForm);

        void getDetail(OtherSeqSingleForm singleForm);
    }
}
