/*
 * Declares a contract for a stock operation against a pending order. The presenter loads pending
 * detail, departments, clothing images and SKU stock, and submits addStockIn with an
 * AddStockOutDTO. The view receives these results, reports its type as an int, and accepts a
 * waiting count and a no-argument count update.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.libcore.view.IBaseView;

public interface IPreRoundSaleInterface {
    interface IPreRoundSaleView extends IBaseView {
        void getToBeDetailSuccess(TobeSaleOrderDetailDTO data);

        void getDeptDataSuccess(List<CustomerDeptDTO> data);

        void getImgeListSuccess(List<ImageUrlDto> data);

        void refreshStockSuccess(List<DeptClothingSkuStockDTO> data);

        void addSuccess(String msg);

        void getImageListData(String mp4);

        void updateNum();

        void setWaitNum(int waitNum);

        /**
         * Returns an int from the view, so it is a query rather than a result callback.
         */
        int getType();

        CompositeDisposable getMainSubscription();
    }

    interface IPreRoundSalePresenter {
        /**
         * getToBeInDetail and getToBeInAllDetail are two entry points for pending detail, keyed by
         * a PurchaseIdForm and an OrderIdForm respectively.
         */
        void getToBeInDetail(PurchaseIdForm dto);

        void getToBeInAllDetail(OrderIdForm dto);

        void getDeptData(OrderPermissionDept dto);

        void getImgList(ClothingIdForm dto);

        void addStockIn(AddStockOutDTO dto);

        void refreshStock(DeptClothingSkuStockFrom dto);

    }
}
