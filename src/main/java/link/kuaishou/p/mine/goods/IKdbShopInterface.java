/*
 * Contract for reading and saving the Kdb shop settings of one clothing item. getKdbShopList takes
 * a ClothingIdForm and returns ClothingHccOnlineDTO entries, and saveKdbShop submits a
 * SaveClothingHccOnlineDTO. Only success callbacks are declared.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.ClothingHccOnlineDTO;
import link.kuaishou.m.mine.goods.SaveClothingHccOnlineDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.libcore.view.IBaseView;

public interface IKdbShopInterface {

    interface IKdbShopPresenter {

        void getKdbShopList(ClothingIdForm clothingIdForm);

        void saveKdbShop(SaveClothingHccOnlineDTO saveClothingHccOnlineDTO);
    }

    interface IKdbShopView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void getKdbShopListSuccess(List<ClothingHccOnlineDTO> onlineDTOS);

        void saveSuccess();
    }
}
