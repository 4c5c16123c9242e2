/*
 * Contract for a paged staff list filtered by keyword and shop, plus loading the user's shops and
 * setting a current shop.
 */
package link.kuaishou.p.staff;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.staff.StaffBean;

public interface IStaffInterface {

    /**
     * Unlike the other view contracts in this package, IStaffView does not extend IBaseView.
     */
    interface IStaffView {
        void getDataSuccess(PageInfo<StaffBean> pageDataBeans);
        void getFail(String s);

        CompositeDisposable getMainSubscription();

        void getMoreSuccess(PageInfo<StaffBean> pageDataBeans);

        void getMyShopsListSuccess(List<CurrentShopDTO> shopBeans);

        void setShopSuccess();

    }

    interface IStaffPresenter {
        /**
         * Takes paging as pageNum and pageSize together with keyWord and shopId filters.
         */
        void getData(int pageNum,int pageSize,String keyWord, String shopId);

        void getMyShopsList();

        void setCurrentShop(String shopId);
    }
}
