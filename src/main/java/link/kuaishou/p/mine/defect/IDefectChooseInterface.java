/*
 * Defines a small shop-picking contract in which getShopList takes no input and the shops come
 * back through getShopListSuccess.
 */
package link.kuaishou.p.mine.defect;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.libcore.view.IBaseView;

public interface IDefectChooseInterface {

      interface IDefectChooseView extends IBaseView {

          //获取当前账户所有店铺列表成功
          void getShopListSuccess(List<CurrentShopDTO> shopList);

          /**
           * Holds the presenter's subscriptions so the view can cancel them.
           */
          CompositeDisposable getMainSubscription();
      }

     interface IDefectChoosePresenter{

         //获取当前账户所有店铺列表信息
          void getShopList();
     }

}
