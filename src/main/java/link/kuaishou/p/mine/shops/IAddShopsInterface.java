/*
 * Declares the contract between a shop add and edit screen and its presenter. The presenter side
 * covers creating, editing, deleting and changing the status of a shop, plus department, token and
 * single-shop lookups. The view side holds the success and failure callbacks those requests report
 * to.
 */
package link.kuaishou.p.mine.shops;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.shops.AddShopsInfoDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.libcore.view.IBaseView;

public interface IAddShopsInterface {
    interface IAddShopsPresenter{
        void addShops(AddShopsInfoDTO dto);
        void editShops(AddShopsInfoDTO dto);
        void deleteShop(ShopIdDTO dto);
        void modifyStatus(CurrentShopDTO dto);
        void getDeptData();
        void getToken(int type);
        void getShopSingle(ShopIdDTO dto);
        void getKdbShopSingle();
        void getCurrentData();
    }
    interface IAddShopsView extends IBaseView{
        /**
         * Presenters add their RxJava subscriptions to this container, so disposing it cancels
         * requests that are still pending.
         */
        CompositeDisposable getMainSubscription();
        void onSuccess(String data);
        void refreshHomeData();

        void onFail(String msg);

        /**
         * Takes the same int type that getToken(int) receives, so results for different token
         * requests can be told apart.
         */
        void getTokenSuccess(OssBucketBean data,int type);

        void getTokenFail();

        void getDeptDataSuccess(List<CustomerDeptDTO> data);

        void getShopSingleSuccess(ShopInfoPageDTO data);

        void modifyStatusSuccess();

        /**
         * Status and delete failures each have their own message callback, separate from the
         * general onFail.
         */
        void modifyFail(String msg);

        void deleteSuccess();

        void deleteFail(String msg);

        void getCurrentSuccess(CurrentShopDTO data);

        void changeStatus(String msg);
    }
}
