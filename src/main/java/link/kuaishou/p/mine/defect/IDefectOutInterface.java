/*
 * Defines the contract that DefectOutPresenter implements and reports to. The view receives the
 * results of the network calls: garment lookups, images, departments, and order creation through
 * onSuccess or onFail. It also declares screen actions that DefectOutPresenter never calls, such
 * as deleting sizes or colour groups, selecting all, switching price editing and updating prices.
 */
package link.kuaishou.p.mine.defect;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.stock.AddStockInDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.Sku;
import link.libcore.view.IBaseView;

public interface IDefectOutInterface {

    /**
     * DefectOutPresenter invokes these callbacks on the Android main thread, because its requests
     * are observed on AndroidSchedulers.mainThread().
     */
    interface IDefectOutView extends IBaseView {
        //获取货品信息成功
        void getGoodsDataSuccess(SaleOrderClothingDTO saleOrderClothingDTO, boolean fromNet, boolean isFromScan);

        //获取图片列表
        void getImageListData(String url);

        //选择货号成功
        void showStyleGoods(String clothingId);

        //获取单个货品信息成功
        void getClothingSingleSuccess(SaleOrderClothingDTO data, Sku skuItem);

        //成功
        void onSuccess(String outId);

        //失败
        void onFail(String msg);

        //删除尺码
        void deleteItem(Sku itemData, String type, boolean isFromScan);

        //删除尺码组合
        void deleteGroup(String colorId);

        //全选货号
        void updateAll();

        //切换价格编辑模式
        void changeEditPriceMode(boolean isEdit, View[] editPrices);

        //更新其他价格
        void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku);

        //获取图片集合成功
        void getImgeListSuccess(List<ImageUrlDto> imgeList);

        //获取部门列表数据
        void getDeptDataSuccess(List<CustomerDeptDTO> deptList, boolean isFirst);

        /**
         * Every request DefectOutPresenter starts is added to this container.
         */
        CompositeDisposable getMainSubscription();
    }

    /**
     * In DefectOutPresenter, the boolean flags and skuItem passed to these methods come back
     * unchanged in the matching view callbacks. onSuccess receives an inId from addOrder or an
     * outId from addOutOrder.
     */
    interface IDefectOutPresenter {

        //获取货品数据
        void getGoodsData(ClothingInfoPageDTO dto, boolean fromNet, boolean isFromScan);

        //生成入仓单
        void addOrder(AddStockInDTO dto);

        //获取同款货品图片列表
        void getImgList(ClothingIdForm form);

        //获取部门列表数据
        void getDeptData(OrderPermissionDept form, boolean isFirst);

        //生成出仓单
        void addOutOrder(AddStockInDTO form);

        //获取货品数据
        void getClothingSingle(ClothingInfoPageDTO dto, Sku skuItem, boolean isFromScan);
    }

}
