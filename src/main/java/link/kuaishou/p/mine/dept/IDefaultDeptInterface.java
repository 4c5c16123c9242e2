/*
 * Contract for loading and saving the default shop department list and the shop pay default list.
 * The view receives either list, one failure callback and one save callback shared by both kinds,
 * and supplies the CompositeDisposable that holds the requests.
 */
package link.kuaishou.p.mine.dept;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.DefaultShopDeptDTO;
import link.kuaishou.m.mine.dept.ShopDeptListDTO;
import link.kuaishou.m.mine.setting.SaveShopPayDefaultDTO;
import link.kuaishou.m.mine.setting.ShopDefaultListDTO;
import link.libcore.view.IBaseView;

public interface IDefaultDeptInterface {
    interface IDefaultDeptPresenter{
        void getData();

        void saveDept(List<DefaultShopDeptDTO> listDTOS);

        void savePay(List<SaveShopPayDefaultDTO> shopPayDefaultDTOS);

        void getPayData();
    }

    interface IDefaultDeptView extends IBaseView {
        void getDataSuccess(List<ShopDeptListDTO> listDTOS);

        /**
         * DefaultDeptPresenter calls this for failures of both getData and getPayData.
         */
        void getDataFail();

        void saveSuccess();

        CompositeDisposable getMainSubscription();

        void getPaySuccess(List<ShopDefaultListDTO> data);
    }
}
