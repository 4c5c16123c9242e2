/*
 * Contract for the size picker, shaped like ISelectColorInterface: load size groups, add a size,
 * delete one size or a whole group, and rename a group. The view has callbacks for the loaded
 * groups, adding a group entry, deletion results and long-clicks on a size tag. Unlike the colour
 * contract, getSizeData takes no form and the view declares no getData.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.AddSizeDto;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ClothingSizeDTO;
import link.kuaishou.m.mine.goods.ClothingSizeGroupInfoDTO;
import link.kuaishou.m.mine.goods.DeleteSizeDto;
import link.kuaishou.m.mine.goods.DeleteSizeGroupForm;
import link.libcore.view.IBaseView;

public interface ISelectSizeInterface {

    interface ISelectSizePresenter {
        void getSizeData();

        void addSizeRequest(AddSizeDto addSizeDto);

        void deleteSize(DeleteSizeDto deleteSizeDto);

        void deleteByGroup(DeleteSizeGroupForm deleteSizeGroupForm);

        void changeGroup(ChangeGroupName changeColor);
    }

    interface ISelectSizeView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void onFail(String msg);

        void onSelectSizeSuccess(List<ClothingSizeGroupInfoDTO> data);

        void addSize(ClothingSizeGroupInfoDTO data);

        void deleteGroupSuccess();

        void deleteGroupFail(String msg);

        void onTagItemLongClick(ClothingSizeDTO data, ClothingSizeGroupInfoDTO groups);

        void setChange(boolean isChange);
    }
}
