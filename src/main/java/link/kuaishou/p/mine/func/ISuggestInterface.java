/*
 * Contract between the feedback screen and its presenter: the presenter fetches an upload token
 * and submits feedback, answering through the view callbacks, whose CompositeDisposable holds
 * pending requests.
 */
package link.kuaishou.p.mine.func;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.customer.AddFeedbackInfoDTO;
import link.libcore.view.IBaseView;

public interface ISuggestInterface {
    interface ISuggestPresenter {
        void getToken();

        void confirmData(AddFeedbackInfoDTO addFeedbackInfoDTO);
    }

    interface ISuggestView extends IBaseView {
        void getTokenSuccess(OssBucketBean ossBucketBean);

        void getTokenFail();

        void confirmSuccess();

        CompositeDisposable getMainSubscription();
    }
}
