/*
 * Contract between a color image screen and its presenter. getToken takes an int flag, and
 * getTokenSuccess delivers an OssBucketBean together with an int flag of the same type.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.OssBucketBean;
import link.libcore.view.IBaseView;

public interface IAddColorImgInterface {
    interface IAddColorImgView extends IBaseView {
        void getTokenSuccess(OssBucketBean ossBucketBean, int flag);

        void getTokenFail();

        CompositeDisposable getMainSubscription();

    }

    interface IAddColorImgPresenter {
        void getToken(int flag);

    }
}
