/*
 * Sets the contract for a stock-out entry screen, shaped like the stock-in entry contract. It
 * covers departments, images, per-department SKU stock, submitting an AddStockOutDTO, and pending
 * details returned as a ToBeStockOutDetailDTO. It adds a getToken request, whose view callbacks
 * take an OssBucketBean on success and nothing on failure, plus a showTips text callback.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.libcore.view.IBaseView;

public interface ISupplyOutputInterface {

    interface ISupplyOutputPresenter {
        void getDeptData(OrderPermissionDept permissionDept);

        void getImgList(ClothingIdForm clothingIdForm);

        /**
         * Takes an AddStockOutDTO, the only member here that uses that type.
         */
        void addStockIn(AddStockOutDTO orderForm);

        void refreshStock(DeptClothingSkuStockFrom skuForm);

        /**
         * Takes a PurchaseIdForm, while getToBeInAllDetail takes an OrderIdForm.
         */
        void getToBeInDetail(PurchaseIdForm orderIdForm);

        void getToBeInAllDetail(OrderIdForm orderIdForm);

        /**
         * Takes no arguments, and its outcome has view callbacks getTokenSuccess and getTokenFail.
         */
        void getToken();
    }

    interface ISupplyOutputView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getImageListData(String data);

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getDeptDataSuccess(List<CustomerDeptDTO> data);

        void addSuccess(String msg);

        void refreshStockSuccess(List<DeptClothingSkuStockDTO> data);

        void getToBeDetailSuccess(ToBeStockOutDetailDTO dto);

        int getType();

        void setWaitNum(int purchaseNum);

        void updateNum();

        void getTokenSuccess(OssBucketBean data);

        void getTokenFail();

        void showTips(String data);
    }
}
