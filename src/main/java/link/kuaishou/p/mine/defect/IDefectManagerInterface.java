/*
 * Defines the contract for the defect management screen. The presenter fetches paged defective
 * clothing and its totals from a DefectiveClothingPageForm, and also loads the user's shops, a
 * garment's images and the permitted departments. Each result returns through a view callback
 * named after its request plus Success. getMyShopsList and getDeptData take a first-load flag, and
 * their callbacks carry a flag of the same meaning.
 */
package link.kuaishou.p.mine.defect;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingPageDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingPageForm;
import link.kuaishou.m.mine.goods.DefectiveClothingSumDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IDefectManagerInterface{

     interface IDefectManagerView extends IBaseView,ICommInterface{

         //获取货品列表成功
         void getDefectDataSuccess(PageInfo<DefectiveClothingPageDTO> sizeList);

         //获取货品列表失败
         void getDefectDataFail();

         //获取次品总数据
         void getDefectSumSuccess(DefectiveClothingSumDTO sumDto);

         //获取当前账户所有店铺列表
         void getMyShopsListSuccess(List<CurrentShopDTO> shopList, boolean isFistEnter);

          //获取图片链接集合成功
          void getImgeListSuccess(List<ImageUrlDto> imgeList);

        //获取部门列表数据
          void getDeptDataSuccess(List<CustomerDeptDTO> deptList,boolean isFirst);

          /**
           * Presenter subscriptions are collected here, and disposing it cancels any requests
           * still pending.
           */
          CompositeDisposable getMainSubscription();

     }

     interface IDefectManagerPresenter{

         //获取货品列表数据
         void getDefectData(DefectiveClothingPageForm dto);

         //获取次品总数据
         void getDefectSum(DefectiveClothingPageForm sumDto);

         //获取当前账户所有店铺列表
         void getMyShopsList(boolean isFistEnter);

          //获取图片链接集合
          void getImgList(ClothingIdForm form);

          /**
           * Takes the department permission form, and its result arrives at getDeptDataSuccess
           * together with isFirst.
           */
          void getDeptData(OrderPermissionDept form,boolean isFirst);
     }

}
