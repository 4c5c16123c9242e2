/*
 * Declares the view and presenter for a per-person print setting screen. It adds a
 * getPersonSetting request whose PrintDetailBean comes back through getPersonSettingSuccess. Its
 * nested types reuse the names IPrintSetDetailView and IPrintSetDetailPresenter, so code must
 * qualify them with this outer interface to tell them apart from those in
 * IPrintSetDetailInterface.
 */
package link.kuaishou.p.print;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.print.GetPersonSettingForm;
import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.libcore.view.IBaseView;

public interface IPrintSetPersonDetailInterface {
    interface IPrintSetDetailView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void removeData(int position);

        void setChange(boolean isChange);

        void goQrcode(int position);

        void getPersonSettingSuccess(PrintDetailBean printDetailBean);

        void saveSuccess();

        void saveFail();
    }

    interface IPrintSetDetailPresenter {
        void getPersonSetting(GetPersonSettingForm getPersonSettingForm);

        void savePrint(UpdatePrintSettingDTO updatePrintSettingDTO);

        void updatecustomerpersonsetting(List<UpdateCustomerMasterSettingDTO> updateCustomerMasterSettingDTO);

    }
}
