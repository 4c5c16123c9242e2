/*
 * Contract for resetting data behind an SMS code. The presenter can request a code and submit a
 * ResetDataForm; the view receives the code result, a failure message or reset success.
 */
package link.kuaishou.p.mine.setting;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.mine.setting.ResetDataForm;
import link.libcore.view.IBaseView;

public interface IResetDataInterface {
    interface IResetDataView extends IBaseView{

        /**
         * Called with the server's message text first and its key second.
         */
        void getCodeSuccess(String msg , String code);

        void resetDataSuccess();

        void getCodeFailed(String msg);

        CompositeDisposable getMainSubscription();
    }

    interface IResetDataPresenter{
        void getCode(AddSmsMessageDTO smsMessageDTO);

        void resetData(ResetDataForm resetDataForm);
    }
}
