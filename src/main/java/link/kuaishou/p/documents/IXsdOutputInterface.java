/*
 * Declares the contract between a stock-out screen's presenter and its view. The presenter side
 * takes request forms (order id, clothing id, department stock form, AddStockOutDTO, permission
 * department), and the view side gets each outcome back through a matching success or failure
 * callback. The view also exposes getMainSubscription, the CompositeDisposable that presenters in
 * this package add their RxJava requests to.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.libcore.view.IBaseView;

public interface IXsdOutputInterface {

    /**
     * Request side of the contract; each method starts one call whose result arrives through an
     * ISupplyOutputView callback.
     */
    interface ISupplyOutputPresenter{
        void getToken();
        void getToBeInAllDetail(OrderIdForm orderIdForm);
        void getImgList(ClothingIdForm clothingIdForm);
        void refreshStock(DeptClothingSkuStockFrom deptDataFrom);
        void addStockIn(AddStockOutDTO addOutDTO);
        //加锁订单
        void lockOrder(OrderIdForm orderIdForm);
        //解锁订单
        void unlockforeverOrder(OrderIdForm orderIdForm);
        void addLockStockOut(AddStockOutDTO addOutDTO);
        /**
         * The boolean is passed in with the department request; getDeptDataSuccess reports its own
         * boolean alongside the returned list.
         */
        void getDeptData(OrderPermissionDept dept,boolean isVisijble);

    }
    /**
     * Callback side of the contract; presenters in this package call these on the Android main
     * thread, because their requests use observeOn(AndroidSchedulers.mainThread()).
     */
    interface ISupplyOutputView extends IBaseView{
        int getType();
        void showTips(String msg);
        void getTokenSuccess(OssBucketBean ossBucketBean);
        void getTokenFail();
        void updateNum();
        void getToBeDetailSuccess(ToBeStockOutDetailDTO stockOutDetailDTO);
        void getImageSingle(String url);
        void getImgeListSuccess(List<ImageUrlDto> urls);
        void refreshStockSuccess(List<DeptClothingSkuStockDTO> deptClothingSkuStockDTOS);
        void addSuccess(String msg);
        void addStockOutFail(String msg);
        void getImageListData(String msg);
        /**
         * Unlike addStockOutFail, this failure callback returns the AddStockOutDTO that was
         * submitted along with the message.
         */
        void addStockOutFailToMsg(String msg,AddStockOutDTO addStockOutDTO);
        void lockOrderSuccess(String msg);
        void lockOrderFail(String msg);
        void unlockOrderSuccess(String msg);
        void unlockOrderFail(String msg);
        void getDeptDataSuccess(List<CustomerDeptDTO> deptDTOList,boolean isGetDate);
        /**
         * Presenters add each request's Disposable to this container, so disposing it cancels all
         * of that view's pending requests together.
         */
        CompositeDisposable getMainSubscription();
        void jumpCan(int type, ToBeStockOutClothingInfoDTO clothingInfoDTO, ToBeStockOutSkuInfoDTO skuInfoDTO);
        void setWaitNum(int waitNum);
        void addLockOutSuccess();
        void addLockOutFail(String msg);
        void setChange();
    }
}
