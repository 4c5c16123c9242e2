/*
 * Defines the view and presenter contract for the defect account list. The presenter loads a page
 * of defective-clothing sequence records and their totals from a DefectiveClothingSeqForm, and a
 * garment's images from a ClothingIdForm. Each result is answered through the matching view
 * callback.
 */
package link.kuaishou.p.mine.defect;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqForm;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqPageDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqSumDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IDefectAccountInterface{

     interface IDefectAccountView extends IBaseView,ICommInterface{

         //获取货品列表成功
         void getDefectAccountDataSuccess(PageInfo<DefectiveClothingSeqPageDTO> sizeList);

         //获取货品列表失败
         void getDefectAccountDataFail();

         //获取次品总数据
         void getDefectAccountSumSuccess(DefectiveClothingSeqSumDTO sumDto);

          //获取图片链接集合成功
          void getImgeListSuccess(List<ImageUrlDto> imgeList);

         /**
          * The presenter adds its request subscriptions here, so disposing this container cancels
          * any pending calls.
          */
         CompositeDisposable getMainSubscription();

     }

     interface IDefectAccountPresenter{

         //获取货品列表数据
         void getDefectAccountData(DefectiveClothingSeqForm dto);

         //获取次品总数据
         void getDefectAccountSum(DefectiveClothingSeqForm sumDto);

          //获取图片链接集合
          void getImgList(ClothingIdForm form);
     }

}
