/*
 * Contract for a return-goods screen whose presenter has a single call, addReturnOrder, taking the
 * same AddStockBackDTO as the goods-back presenter.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddStockBackDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.Sku;

public interface IReturnGoodsInterface {
    /**
     * Does not extend IBaseView; its update(Sku, int) has the same shape as in the other order
     * views.
     */
    interface IReturnGoodsView {
        CompositeDisposable getMainSubscription();

        void getGoodsDataSuccess(SaleOrderClothingDTO data);

        void onSuccess(PageInfo<CustomerItem> list);

        void onFail(String msg);


        //显示款式商品
        void showStyleGoods(String skuId);


        //UI刷新数据
        void updateAll();

        void update(Sku sku, int count);

    }

    interface IReturnGoodsPresenter {

        void addReturnOrder(AddStockBackDTO data);

    }


}
