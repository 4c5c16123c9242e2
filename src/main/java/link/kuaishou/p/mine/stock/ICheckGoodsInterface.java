/*
 * Declares the two sides of the stock-check screen that CheckGoodsPresenter implements. The
 * presenter methods start requests, and the view methods are the callbacks those requests end in.
 * The view also supplies the CompositeDisposable that collects the request subscriptions.
 */
package link.kuaishou.p.mine.stock;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.stock.AddStockCheckDTO;
import link.kuaishou.m.mine.stock.StockCheckErrorBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.libcore.view.IBaseView;

public interface ICheckGoodsInterface {
    interface ICheckGoodsView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void onSuccess(String checkId);

        /**
         * 展示款号下的商品列表
         *
         * @param styleId
         */
        void showStyleGoods(String styleId);

        /**
         * 全部更新成功
         */
        void updateAll();

        /**
         * CheckGoodsPresenter always passes true as deleteFalse and passes its scan flag as the
         * third argument.
         */
        void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean deleteFalse, boolean isFromStyleId);

        /**
         * 获取图片列表处理
         *
         * @param imageUrl
         */
        void getImageListData(String imageUrl);

        /**
         * 获取图片列表成功处理
         *
         * @param imageUrlDtoList
         */
        void getImgeListSuccess(List<ImageUrlDto> imageUrlDtoList);

        void getStockCheckDetailSuccess(StockCheckSingleDTO dto);

        void getStockCheckDetailFail(String msg);

        void deleteSuccess();

        /**
         * Called for response code 1001 from both addOrder and updateOrder, with the server
         * message and the error bean from the response data.
         */
        void checkFail(String errorMsg, StockCheckErrorBean data);

        void updateSuccess(String checkId);

        void refreshStockSuccess(List<DeptClothingSkuStockDTO> list);


        void deleteItem(int position, String orderIdForm);

        /**
         * The boolean is the flag given to getDeptData, handed back unchanged.
         */
        void getDeptDataSuccess(List<CustomerDeptDTO> getinfobyownerdeptid, boolean b);

        void onFail(String msg);

    }

    interface ICheckGoodsPresenter {
        /**
         * The second argument is the scan flag: when it is true, a lookup with a non-1000 code
         * also posts a CaptureMoreEvent before onFail.
         */
        void getGoodsData(ClothingInfoPageDTO form, boolean deleteFalse);

        void addOrder(AddStockCheckDTO addStockInDto);

        void getImgList(ClothingIdForm form);

        void getStockCheckDetail(OrderIdForm id);

        void updateOrder(AddStockCheckDTO addStockInDto);

        void deleteOrder(OrderIdForm orderIdForm);

        void getDeptData(boolean first);

        void refreshStock(DeptClothingSkuStockFrom from);
    }

}
