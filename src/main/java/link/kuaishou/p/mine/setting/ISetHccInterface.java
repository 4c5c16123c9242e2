/*
 * Contract for the Hcc setting screen: the presenter loads Hcc shop lists through two queries and
 * saves a SaveHccDTO, and the view receives the list and a save confirmation.
 */
package link.kuaishou.p.mine.setting;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.setting.HccShopDTO;
import link.kuaishou.m.mine.setting.SaveHccDTO;
import link.libcore.view.IBaseView;

public interface ISetHccInterface {
    interface ISetHccView extends IBaseView{

        void getListSuccess(List<HccShopDTO> result);

        void saveSuccess();

        CompositeDisposable getMainSubscription();
    }

    interface ISetHccPresenter{
        void getHccQuertList();

        void getHccAddList();

        void saveData(SaveHccDTO saveHccDTO);
    }
}
