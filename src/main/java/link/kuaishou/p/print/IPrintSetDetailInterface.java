/*
 * Declares the view and presenter for a print setting detail screen. The presenter saves either
 * one print setting or a list of customer setting updates. The view handles edits by list position
 * through removeData and goQrcode, plus a changed flag.
 */
package link.kuaishou.p.print;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.libcore.view.IBaseView;

public interface IPrintSetDetailInterface {
    interface IPrintSetDetailView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void removeData(int position);

        void setChange(boolean isChange);

        void goQrcode(int position);

        void saveSuccess();
        void saveFail();
    }

    interface IPrintSetDetailPresenter {

        void savePrint(UpdatePrintSettingDTO updatePrintSettingDTO);
        void updatecustomerpersonsetting(List<UpdateCustomerMasterSettingDTO> updateCustomerMasterSettingDTO);

    }
}
