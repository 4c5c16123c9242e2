/*
 * Submits a goods-return (stock-back) order built from an AddStockBackDTO. On code 1000, the
 * result message is written to the log and a short toast confirms the submission. Any other code
 * passes the server message to the view's onFail.
 */
package link.kuaishou.p.saleorder;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.saleorder.AddStockBackDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ReturnGoodsPresenter extends BasePresenter<IReturnGoodsInterface.IReturnGoodsView> implements IReturnGoodsInterface.IReturnGoodsPresenter {

    public ReturnGoodsPresenter(IReturnGoodsInterface.IReturnGoodsView iSellInNewGoodsView) {
        super(iSellInNewGoodsView);
    }

    @Override
    public void addReturnOrder(AddStockBackDTO addStockBackDTO) {
        // The call runs on the IO scheduler and reports on the main thread, where the toast and
        // view calls run. The disposable is kept in the view's main subscription container.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockBackApi().addstockback(BaseHttpBean.create(addStockBackDTO))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    Log.w("test", result.getMsg());
                                    // The toast text is a fixed Chinese string meaning the
                                    // submission succeeded. The view receives no callback on this
                                    // path.
                                    ToastUtils.showShort("提交成功");
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A stream error only runs the base consumer's accept; nothing is
                                // passed to the view.
                                super.accept(throwable);
                            }
                        }));
    }
}
