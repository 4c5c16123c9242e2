/*
 * Contract for the system settings screen. The presenter reads and updates the master and person
 * setting lists, loads data for a View, saves a default shop payment and fetches user permissions.
 * The view gets each result back, together with navigation callbacks that open sub-screens for a
 * chosen setting. Several of these callbacks take the row's CustomerMasterSettingDTO and its list
 * position.
 */
package link.kuaishou.p.mine.setting;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.setting.CustomerMasterSettingDTO;
import link.kuaishou.m.mine.setting.CustomerMasterSettingGroupDTO;
import link.kuaishou.m.mine.setting.SaveShopPayDefaultDTO;
import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.libcore.view.IBaseView;

public interface ISystemSettingInterface {
    interface ISystemSettingView extends IBaseView{

        void getSuccess(List<CustomerMasterSettingDTO> result);

        void showPayment(CustomerMasterSettingDTO data , int position ,View view);

        void getPaySuccess(List<SaleOrderShopPayDTO> result ,  View view);

        void changeView();

        void updateSuccess();

        /**
         * updateFail and getFail carry no message, while saveSuccess receives one.
         */
        void updateFail();

        void saveSuccess(String message);

        void getFail();

        void goPriceSet(CustomerMasterSettingDTO data , int postion);

        void chooseLockDate(CustomerMasterSettingDTO data , int position);

        void goShareModel(CustomerMasterSettingDTO data , int position);

        void goSetHcc(int position ,int value);

        void goDefaultDept(boolean isOpen);

        void jumpToCheckFragment(boolean isOpen);

        void jumpToShopSortFragment();

        void jumpToStartOrderFragment();

        void jumpToLockFragment(String title ,int type);

        void getSysSuccess(List<CustomerMasterSettingGroupDTO> result);

        void getUserPermissionSuccess(PermissionSettingData result);

        CompositeDisposable getMainSubscription();


    }

    interface ISystemSettingPresenter{
        /**
         * The two update methods take the same list type; the person and master variants match the
         * two list getters below.
         */
        void updatecustomerpersonsetting(List<UpdateCustomerMasterSettingDTO> updateCustomerMasterSettingList);

        void updatecustomermastersetting(List<UpdateCustomerMasterSettingDTO> updateCustomerMasterSettingList);

        void getData(View view);

        void getcustomermastersettinglist();

        void getcustomerpersonsettinglist();

        void saveShopPay(SaveShopPayDefaultDTO data , String shopId);

        void getUserPermission(ActivationAppForm form);
    }
}
