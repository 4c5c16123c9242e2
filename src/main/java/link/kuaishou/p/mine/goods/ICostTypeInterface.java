/*
 * Contract for managing cost groups and their cost items. The presenter loads groups, adds, edits
 * and deletes items, deletes by group and renames a group. The view receives the group list,
 * success and failure callbacks, and item events that carry group data.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.AddClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.m.mine.goods.DeleteColorDto;
import link.kuaishou.m.mine.goods.DeleteColorGroupForm;
import link.libcore.view.IBaseView;

public interface ICostTypeInterface {
    interface ICostTypeView extends IBaseView {
        void onFail(String msg);

        void onSelectColorSuccess(List<ClothingCostGpDTO> list);

        void editSuccess();

        /**
         * Takes a boolean, unlike IClothingCostView.setChange, which takes no argument.
         */
        void setChange(boolean isChange);

        void deleteGroupSuccess();

        void deleteGroupFail(String msg);

        /**
         * Passes the item together with a ClothingCostGpDTO, so the handler has both at hand.
         */
        void onTagItemLongClick(ClothingCostItemDTO itemDTO, ClothingCostGpDTO clothingCostGpDTO);

        void addColor(ClothingCostGpDTO gpDTO);

        CompositeDisposable getMainSubscription();
    }

    interface ICostTypePresenter {
        void getColorData();

        /**
         * addColorRequest, addCostItem and editCostItem all take the same AddClothingCostGpDTO
         * type.
         */
        void addColorRequest(AddClothingCostGpDTO addClothingCostGpDTO);

        void addCostItem(AddClothingCostGpDTO addClothingCostGpDTO);

        void deleteColor(DeleteColorDto deleteColorDto);

        void editCostItem(AddClothingCostGpDTO addClothingCostGpDTO);

        void deleteColorByGroup(DeleteColorGroupForm deleteColorGroupForm);

        void changeGroup(ChangeGroupName changeGroupName);

    }
}
