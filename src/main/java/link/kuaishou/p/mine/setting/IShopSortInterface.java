/*
 * Contract for shop sorting: the presenter loads a CustomerColuDTO and saves an edited one back,
 * and the view is told when either call succeeds.
 */
package link.kuaishou.p.mine.setting;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.setting.CustomerColuDTO;
import link.libcore.view.IBaseView;

public interface IShopSortInterface {
    interface IShopSortView extends IBaseView{

        void getListSuccess(CustomerColuDTO result);

        void saveSuccess();

        CompositeDisposable getMainSubscription();
    }

    interface IShopSortPresenter{
        void getList();

        void saveData(CustomerColuDTO customerColuDTO);
    }
}
