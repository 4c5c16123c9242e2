/*
 * Defines the contract for loading a master clothing's colour groups and size groups from a
 * ClothingIdForm. Each presenter call chooses with isShowDialog whether a progress dialog opens,
 * and reports through its own view callback.
 */
package link.kuaishou.p.mine.defect;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.ClothingColorGroupInfoDTO;
import link.kuaishou.m.mine.goods.ClothingSizeGroupInfoDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.libcore.view.IBaseView;

public interface ISearchColorInterface {

    interface ISearchColorView extends IBaseView {

        //获取主货号颜色组合数据
        void getColorDataSuccess(List<ClothingColorGroupInfoDTO> colorList);

        //获取主货号尺码组合数据
        void getSizeDataSuccess(List<ClothingSizeGroupInfoDTO> sizeList);

        /**
         * The presenter adds both requests here, so disposing it stops them.
         */
        CompositeDisposable getMainSubscription();

    }

    interface ISearchColorPresenter{

          //获取主货号颜色组合数据
        void getColorData(ClothingIdForm form,boolean isShowDialog);

          //获取主货号尺码组合数据
        void getSizeData(ClothingIdForm form,boolean isShowDialog);

    }

}
