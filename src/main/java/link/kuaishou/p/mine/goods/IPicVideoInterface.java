/*
 * Contract for saving a clothing item's pictures and videos through an AddPicVideoForm and reading
 * back its image groups as AddClothingMultiGroupDTO lists. The view is told when the save
 * completes and receives the loaded groups.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.AddPicVideoForm;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.libcore.view.IBaseView;

public interface IPicVideoInterface {

    interface IPicVideoPresenter {
        void addImageData(AddPicVideoForm dto);

        void getClothingImg(GetGoodsInfoDTO dto);
    }

    interface IPicVideoView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void addImageDataSuccess();

        void getClothingImgSuccess(List<AddClothingMultiGroupDTO> data);

    }
}
