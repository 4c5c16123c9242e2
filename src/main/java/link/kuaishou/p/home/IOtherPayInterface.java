/*
 * Declares a type-management contract. The presenter lists OtherInfoDTO entries filtered by a
 * GetOtherInfoListForm, adds one from an AddOtherInfoDTO, and deletes or changes one through an
 * UpdateOtherInfoDTO. The view gets the list, a list failure, or a no-argument success notice for
 * each change.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.other.AddOtherInfoDTO;
import link.kuaishou.m.other.GetOtherInfoListForm;
import link.kuaishou.m.other.OtherInfoDTO;
import link.kuaishou.m.other.UpdateOtherInfoDTO;
import link.libcore.view.IBaseView;

public interface IOtherPayInterface {
    interface IOtherPayView extends IBaseView {

        void getOtherListSuccess(List<OtherInfoDTO> data);

        void getOtherListFail();

        void addSuccess();

        void deleteSuccess();

        void changeSuccess();

        CompositeDisposable getMainSubscription();
    }

    interface IOtherPayPresenter {
        void getOtherList(GetOtherInfoListForm form);

        void addOtherType(AddOtherInfoDTO addOtherInfoDTO);

        void deleteType(UpdateOtherInfoDTO addOtherInfoDTO);

        void changeType(UpdateOtherInfoDTO addOtherInfoDTO);
    }
}
