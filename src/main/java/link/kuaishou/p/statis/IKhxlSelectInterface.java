/*
 * Declares the contract for a customer sales filter view that loads customer types and a paged
 * list of clothing numbers for a PageDTO, with success callbacks only.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：客户销量筛选
 */

public interface IKhxlSelectInterface {
    interface IKhxlSelectView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeanList);
        void getClothingNoListSuccess(PageInfo<ClothingNoDTO> clothingNoDTOPageInfo);
    }

    interface IKhxlSelectPresenter {
        /**
         * Unlike IDyxlSelectPresenter.getCustomerType, this one takes no shop argument.
         */
        void getCustomerType();
        void getClothingNoList(PageDTO pageDTO);
    }


}
