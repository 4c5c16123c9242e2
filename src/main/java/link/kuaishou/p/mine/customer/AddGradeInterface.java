/*
 * Contract between a grade screen and its presenter: the presenter sends add or edit requests and
 * answers through success or onFail, using the view's CompositeDisposable for subscriptions.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.AddShopCategoryDTO;
import link.kuaishou.m.mine.customer.ModifyShopCategoryDTO;

public interface AddGradeInterface {
    interface IAddGradeView{
        void onFail(String msg);
        void success();
        CompositeDisposable getMainSubscription();
    }
    interface  IAddGradePresenter{
        void addGrade(AddShopCategoryDTO dto);
        void editGrade(ModifyShopCategoryDTO dto);
    }
}
