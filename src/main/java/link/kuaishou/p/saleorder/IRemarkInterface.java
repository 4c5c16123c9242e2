/*
 * The presenter exposes only getToken; the view receives either an OssBucketBean through
 * getTokenSuccess or a bare getTokenFail.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.OssBucketBean;
import link.libcore.view.IBaseView;

public interface IRemarkInterface {
    interface IRemarkView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getTokenSuccess(OssBucketBean bucketBean);

        void getTokenFail();

    }

    interface IRemarkPresenter {
        void getToken();
    }

}
