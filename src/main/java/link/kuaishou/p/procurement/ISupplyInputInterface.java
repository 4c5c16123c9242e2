/*
 * Sets the contract for a stock-in entry screen. The presenter loads departments under an
 * OrderPermissionDept, clothing images and per-department SKU stock. It also submits an
 * AddStockInDTO and loads pending details of four kinds. The view has one callback,
 * getToBeDetailSuccess, that takes a ToBeStockInDetailDTO for those details.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.AddStockInDTO;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.procurement.ToBeStockInDetailDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.libcore.view.IBaseView;

public interface ISupplyInputInterface {

    interface ISupplyInputPresenter {
        void getDeptData(OrderPermissionDept permissionDept);

        void getImgList(ClothingIdForm clothingIdForm);

        void addStockIn(AddStockInDTO orderForm);

        void refreshStock(DeptClothingSkuStockFrom skuForm);

        /**
         * Takes a PurchaseIdForm, while the allot, back and order variants take an OrderIdForm.
         */
        void getToBeInDetail(PurchaseIdForm orderIdForm);

        void getToBeAllotInDetail(OrderIdForm orderIdForm);

        void getToBeBackInDetail(OrderIdForm orderIdForm);

        void getToBeOrderInDetail(OrderIdForm orderIdForm);
    }

    interface ISupplyInputView extends IBaseView {
        CompositeDisposable getMainSubscription();

        /**
         * Takes a plain string, while getImgList takes a ClothingIdForm.
         */
        void getImageListData(String data);

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getDeptDataSuccess(List<CustomerDeptDTO> data);

        void addSuccess(String msg);

        void refreshStockSuccess(List<DeptClothingSkuStockDTO> data);

        void getToBeDetailSuccess(ToBeStockInDetailDTO dto);

        /**
         * Returns an int from the view, and no allowed values are defined here.
         */
        int getType();

        /**
         * Passes a single int count to the view.
         */
        void setWaitNum(int purchaseNum);

        void updateNum();
    }
}
