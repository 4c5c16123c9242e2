/*
 * Defines the contract for a screen that loads settings home info and shop share info, and then
 * downloads an image. getNetImage carries a ShareMiniProgram through, so the view gets the raw
 * image body together with the info it was requested for.
 */
package link.kuaishou.p.mine.kdb;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.kdb.HccSettingHomeInfoDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.libcore.view.IBaseView;

import okhttp3.ResponseBody;

public interface IKdbInterface {

    interface IKdbView extends IBaseView {

        void getShareShopInfoSuccess(ShareMiniProgram data);

        CompositeDisposable getMainSubscription();

        void getHccHomeDataSuccess(HccSettingHomeInfoDTO dto);
        void getNetImageSuccess(ResponseBody body, ShareMiniProgram info);
    }


    interface IKdbPresenter {
        void getShareShopInfo();

        void getHccHomeData();
        void getNetImage( String img, ShareMiniProgram info);
    }
}
