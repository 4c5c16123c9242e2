/*
 * Declares the contract for the customer grade screen: the presenter loads grade lists and runs a
 * delete check and a delete for a ShopCategoryIdForm, and the view receives lists, a check result
 * with a count and message, a deletion notice, and item add, edit and delete clicks.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.GradeBean;
import link.kuaishou.m.mine.customer.GradeItemBean;
import link.kuaishou.m.mine.customer.ShopCategoryIdForm;
import link.libcore.view.IBaseView;

public interface CustomerGradeInterface {
    interface ICustomerGradeView extends IBaseView {
        void getListSuccess(List<GradeBean> list);

        CompositeDisposable getMainSubscription();

        void onFail(String msg);

        void onAddClick(String type);

        void onEditClick(GradeItemBean item);

        void onDeleteClick(GradeItemBean item);

        void checkSuccess(int count, String msg);

        void deleteSuccess();

    }

    interface ICustomerGradePresenter{
        void getListData();

        void checkDelete(ShopCategoryIdForm form);

        void deleteItem(ShopCategoryIdForm form);
    }
}
