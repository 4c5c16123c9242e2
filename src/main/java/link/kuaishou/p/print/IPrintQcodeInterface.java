/*
 * Declares the view and presenter for a print settings screen. Its presenter saves an
 * UpdatePrintSettingDTO and answers through saveSuccess or saveFail.
 */
package link.kuaishou.p.print;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.libcore.view.IBaseView;

public interface IPrintQcodeInterface {
    interface IPrintQcodeView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void removeData(int position);

        void setChange(boolean isChange);

        void goQrcode(int position);

        void saveSuccess();

        void saveFail();
    }

    interface IPrintQcodePresenter {
        void savePrint(UpdatePrintSettingDTO updatePrintSettingDTO);
    }
}
