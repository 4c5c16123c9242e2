/*
 * View–presenter contract for a selection screen: the presenter loads the user's shops, customer
 * types for a ShopIdDTO, and property groups for a ClothingPropertyForm.
 */
package link.kuaishou.p.statis;

import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.libcore.view.IBaseView;

public interface ISpxlSelectInterface {
    interface ISpxlSelectView extends IBaseView{
        CompositeDisposable getMainSubscription();
       void getMyShopsListSuccess(List<CurrentShopDTO> lists);
       void getCusTypeSuccess(List<CustomerTypeBean> lists);
       void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> lists, int type, TextView tvis);
    }
    interface ISpxlSelectPresenter{
        void getMyShopsList();
        void getCustomerType(ShopIdDTO shopIdDTO);
        /**
         * type and tv reappear as the last two parameters of getPropertyInfoSuccess, so an
         * implementation can hand them back and the view knows which label the groups belong to.
         */
        void getPropertyInfo(ClothingPropertyForm propertyForm, int type, TextView tv);
    }
}
