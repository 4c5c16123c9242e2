/*
 * Fetches one page of return sale orders, and the image list for a clothing item, from the server
 * and passes the results to the attached view. Each request is sent on the io scheduler and its
 * result is handled on the Android main thread. The disposable for each request is added to the
 * view's main subscription. A response counts as success only when its code is 1000.
 */
package link.kuaishou.p.saleorder;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class BackDataPresenter extends BasePresenter<IBackDataInterface.IBackDataView> implements IBackDataInterface.IBackDataPresenter {
    public BackDataPresenter(IBackDataInterface.IBackDataView view) {
        super(view);
    }

    @Override
    public void getReturnData(SaleOrderQueryForm saleOrderQueryForm) {
        // The query form is wrapped by BaseHttpBean.create before it is posted. The returned
        // disposable is registered with the view so it is held with the view's other requests.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReturnSaleOrderPage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ReturnSaleOrderPageDTO>>>() {
                               @Override
                               public void accept(WebApiResult<PageInfo<ReturnSaleOrderPageDTO>> saleOrderDTOWebApiResult) throws Exception {
                                   super.accept(saleOrderDTOWebApiResult);
                                   // Code 1000 is the only success branch. Any other code shows
                                   // the server message in a short toast and then calls
                                   // getReturnDataFail, the same callback used for errors.
                                   if (saleOrderDTOWebApiResult.getCode() == 1000) {
                                       mView.getReturnDataSuccess(saleOrderDTOWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(saleOrderDTOWebApiResult.getMsg());
                                       mView.getReturnDataFail();
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // A thrown error reaches the view through the same failure
                                // callback as a rejected response, but without the server-message
                                // toast.
                                mView.getReturnDataFail();
                            }
                        }));
    }

    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        // The loading dialog opened here is closed in both the success handler and the error
        // handler. Any new exit path must also call hideDialog.
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                               @Override
                               public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                                   // The dialog is hidden before the base handler and before the
                                   // code check, so it closes whatever code comes back.
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(listWebApiResult);
                                   // A code other than 1000 only shows the server message. Unlike
                                   // getReturnData, this path has no failure callback, so the view
                                   // is not notified.
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getImgeListSuccess(listWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }
}
