/*
 * Contract for the colour picker. The presenter loads colour groups for a clothing form, adds a
 * colour, deletes a single colour or a whole group, and renames a group. The view receives the
 * group list, group deletion results and long-click events on a colour tag. The view also exposes
 * getData and setChange.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.AddColorClothingForm;
import link.kuaishou.m.mine.goods.AddColorDto;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ClothingColorDTO;
import link.kuaishou.m.mine.goods.ClothingColorGroupInfoDTO;
import link.kuaishou.m.mine.goods.DeleteColorDto;
import link.kuaishou.m.mine.goods.DeleteColorGroupForm;
import link.libcore.view.IBaseView;

public interface ISelectColorInterface {

    interface ISelectColorPresenter {
        void getColorData(AddColorClothingForm form);

        void addColorRequest(AddColorDto addColorDto);

        /**
         * The fully qualified DeleteColorDto here names the same class as the import.
         */
        void deleteColor(link.kuaishou.m.mine.goods.DeleteColorDto deleteColorDto);

        void deleteColorByGroup(DeleteColorGroupForm deleteColorGroupForm);

        void changeGroup(ChangeGroupName changeColor);
    }

    interface ISelectColorView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void onFail(String msg);

        void onSelectColorSuccess(List<ClothingColorGroupInfoDTO> data);

        void getData();

        void addColor(ClothingColorGroupInfoDTO data);

        void deleteGroupSuccess();

        void deleteGroupFail(String msg);

        void onTagItemLongClick(ClothingColorDTO data, ClothingColorGroupInfoDTO groups);

        void setChange(boolean isChange);
    }
}
