/*
 * Contract between the shop list screen and its presenter. Paged loading comes in two forms, a
 * first load and a load-more, and each has its own success and failure callbacks so the results
 * reach different handlers. It also covers switching company, refreshing user info and fetching an
 * upload token, each with its own view callbacks.
 */
package link.kuaishou.p.mine.shops;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.mine.shops.UpdateCompanyForm;
import link.libcore.view.IBaseView;

public interface IShopsManageInterface {
    interface IShopsManagePresenter{
        void getData(int pageNum,int pageSize);
        void getMoreData(int pageNum,int pageSize);
        void setNewCompany(UpdateCompanyForm form);
        void getUserInfo();
        void getToken();
    }
    interface IShopsManageView extends IBaseView{
        CompositeDisposable getMainSubscription();
        /**
         * Receives the page together with the server message from a first load.
         */
        void onSuccess(PageInfo<ShopInfoPageDTO> pageInfo,String msg);

        void onFail(String msg);

        void onLoadMoreSuccess(PageInfo<ShopInfoPageDTO> pageInfo,String msg);

        void onLoadMoreFail(String msg);

        void getUserInfoSuccess(UserInfoBean data);

        /**
         * setSuccess and setFail pair with setNewCompany on the presenter side.
         */
        void setSuccess();

        void setFail();

        void getTokenFail();

        void getTokenSuccess(OssBucketBean data);
    }
}
