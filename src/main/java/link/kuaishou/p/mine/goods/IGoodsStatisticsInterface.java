/*
 * Contract for stock and owed-goods statistics. The presenter fetches Qh data and a page of owed
 * sale orders from a GoodsQhRequestForm. It also fetches departments and the default department,
 * lists the user's shops and switches the current shop. getFail is the only failure callback
 * declared.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.m.mine.goods.ClothingStockAndOweDTO;
import link.kuaishou.m.mine.goods.GoodsQhRequestForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.libcore.view.IBaseView;

public interface IGoodsStatisticsInterface {

    interface IGoodsStatisticsPresenter {
        void getQhData(GoodsQhRequestForm form,boolean isShowDialog);

        void getOweOrderData(GoodsQhRequestForm form);

        void getMyShopsList();

        void setCurrentShop(String id);
        void getDeptData();
        void getDefaultDept();
    }

    interface IGoodsStatisticsView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getQhDataSuccess(ClothingStockAndOweDTO dto);

        void getOweOrderDataSuccess(PageInfo<ClothingOweSaleOrderDTO> pageInfo);

        void getDeptDataSuccess(List<CustomerDeptDTO> depts);

        /**
         * Default-department results come through their own callback, separate from
         * getDeptDataSuccess, although both carry a list of CustomerDeptDTO.
         */
        void getDefaultDeptDataSuccess(List<CustomerDeptDTO> depts);

        void getMyShopsListSuccess(List<CurrentShopDTO> customerList);

        void getFail();

        void setShopSuccess();
    }
}
