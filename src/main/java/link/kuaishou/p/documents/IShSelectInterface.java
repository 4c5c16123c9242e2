/*
 * Minimal contract with one presenter call, getLocation, which takes no input, and one view
 * callback that receives a list of SendLocationBean; no failure callback is declared.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.SendLocationBean;
import link.libcore.view.IBaseView;

/**
 * 选择门店 接口
 */
public interface IShSelectInterface {

    interface IShSelectlView extends IBaseView {

        void getLocationSuccess(List<SendLocationBean> locations);

        CompositeDisposable getMainSubscription();
    }


    interface IShSelectPresenter {

        void getLocation();

    }

}
