/*
 * Declares the contract for a customer owed-amount view and its presenter: paged owed orders and
 * their sum from a CsrCustomerOwePageForm, the user's shop list, switching the current shop by id,
 * and the shop member list.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.CsrCustomerOwePageForm;
import link.kuaishou.m.statis.CsrCustomerOweSumDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：客户欠款
 */

public interface ICusOweInterface {
    interface ICusOweView extends IBaseView {
        void getCusOweDataSuccess(PageInfo<ClothingOweSaleOrderDTO> dtos);

        void getMyShopsListSuccess(List<CurrentShopDTO> shopses);

        /**
         * This failure passes a message string, unlike getCusOweDataFail, which takes no argument.
         */
        void getMyShopsListFail(String message);

        void getCusOweSumSuccess(CsrCustomerOweSumDTO dto);

        CompositeDisposable getMainSubscription();

        void getCusOweDataFail();

        /**
         * Carries no data; the view learns only that the switch requested through setCurrentShop
         * completed.
         */
        void setCurrentShopSuccess();

        void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> dtos);
    }

    interface ICusOwePresenter {
        void getCusOweData(CsrCustomerOwePageForm csrCustomerOwePageForm);

        void getMyShopsList();

        void getCusOweSum(CsrCustomerOwePageForm csrCustomerOwePageForm);

        void setCurrentShop(String shopId);

        void getStatisShopMemberAll();
    }
}
