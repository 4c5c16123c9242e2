/*
 * Defines the contract for a settings screen. The presenter loads a shop list, reads visibility
 * info for a shop id, and updates a list of customer setting DTOs. The view gets matching success
 * callbacks.
 */
package link.kuaishou.p.mine.kdb;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.kdb.VisibleInfoDTO;
import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.libcore.view.IBaseView;

public interface IKdbSettingInterface {

    interface IKdbSettingView extends IBaseView {


        CompositeDisposable getMainSubscription();


        void updateSuccess(int type);



        void getVisitInfoSuccess(VisibleInfoDTO visibleInfoDTO);

        void getMyShopsListSuccess(List<CurrentShopDTO> list);
    }


    interface IKdbSettingPresenter {
        void getMyShopsList();

        /**
         * The boolean upload is passed alongside the shop id. Its effect depends on the
         * implementing presenter.
         */
        void getVisitInfo(ShopIdDTO shopIdDTO, boolean upload);

        /**
         * Takes an int type next to the settings list, and updateSuccess on the view likewise
         * receives an int type.
         */
        void updatecustomerpersonsetting( List<UpdateCustomerMasterSettingDTO> settingDTO, int type);
    }

}
