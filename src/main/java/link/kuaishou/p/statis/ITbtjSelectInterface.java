/*
 * Sets the contract for a filter screen that loads department data and property groups. The index
 * passed to each presenter request is handed back in the matching success callback, and for
 * property info the TextView is too. That way the view can tell which row or widget a result
 * belongs to.
 */
package link.kuaishou.p.statis;

import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.libcore.view.IBaseView;

public interface ITbtjSelectInterface {
    interface ITbtjSelectView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void getDeptDataSuccess(List<CustomerDeptDTO> customerDeptDTOList, int index);



        void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> list, int index, TextView textView);
    }

    interface ITbtjSelectPresenter {

        void getPropertyInfo(ClothingPropertyForm clothingPropertyForm, int index, TextView textView);

        void getDeptData(int index);
    }
}
