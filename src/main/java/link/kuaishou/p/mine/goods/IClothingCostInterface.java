/*
 * Contract for a clothing cost screen built from cost groups and their cost items.
 * getclothingcostitem takes a View and a CostItemAdapter.CostItemInterface.
 * getclothingcostitemSuccess receives the same two types together with the item list, so an answer
 * can be matched to the View it was requested for.
 */
package link.kuaishou.p.mine.goods;

import android.app.Activity;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.adapter.CostItemAdapter;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostGpIdForm;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.m.mine.goods.GetClothingCostGpForm;
import link.libcore.view.IBaseView;

public interface IClothingCostInterface {
    interface IClothingCostView extends IBaseView {
        void getClothingGroupSuccess(List<ClothingCostGpDTO> list);

        void getclothingcostitemSuccess(List<ClothingCostItemDTO> list, View view, CostItemAdapter.CostItemInterface costItemInterface);

        /**
         * Takes no argument, unlike ICostTypeView.setChange, which takes a boolean.
         */
        void setChange();

        void getItemData(ClothingCostGpIdForm id, View view, CostItemAdapter.CostItemInterface costItemInterface);

        CompositeDisposable getMainSubscription();

        /**
         * The one member here that hands the presenter an Android Activity.
         */
        Activity getAc();

        void addItem();

        void deleItem(double id);

        void changePrice();

    }

    interface IClothingCostPresenter {
        /**
         * Takes a GetClothingCostGpForm together with a boolean that mirrors the showDialog flag
         * in GoodsStatisticsPresenter.getQhData.
         */
        void getClothingGroup(GetClothingCostGpForm form, boolean isShowDialog);

        void getclothingcostitem(ClothingCostGpIdForm id, View view, CostItemAdapter.CostItemInterface costItemInterface);

    }
}
