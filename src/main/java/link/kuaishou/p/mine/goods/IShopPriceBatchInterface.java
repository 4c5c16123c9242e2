/*
 * Contract for choosing shop categories in a batch price flow. getShop returns
 * MasterShopCategroyDTO entries, and itemCheck reports that a single entry was checked.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.libcore.view.IBaseView;

public interface IShopPriceBatchInterface {

    interface IShopPriceBatchPresenter {

        void getShop();
    }

    interface IShopPriceBatchView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void onGetShopSuccess(List<MasterShopCategroyDTO> result);

        void itemCheck(MasterShopCategroyDTO item);

    }
}
