/*
 * Drives a stock-check detail screen with three independent requests: load one check, cancel it,
 * and fetch the images for a clothing id. Each shows the view's dialog, runs the call on the io
 * scheduler, handles the reply on the Android main thread and adds the subscription to the view's
 * CompositeDisposable. Unlike the list presenters, every code other than 1000 is shown as a toast
 * of the server message, with no separate permission path. A thrown error closes the dialog and
 * goes through FailConsumer.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CheckDetailPresenter extends BasePresenter<ICheckDetailInterface.ICheckDetailView> implements ICheckDetailInterface.ICheckDetailPresenter {

    public CheckDetailPresenter(ICheckDetailInterface.ICheckDetailView view) {
        super(view);
    }

    /**
     * Posts the order id form to getstockchecksingle; code 1000 hands the StockCheckSingleDTO to
     * getStockCheckDetailSuccess, and any other code toasts data.getMsg().
     */
    @Override
    public void getStockCheckDetail(OrderIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi()
                .getstockchecksingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockCheckSingleDTO>>(){
                    @Override
                    public void accept(WebApiResult<StockCheckSingleDTO> data) throws Exception {
                        super.accept(data);
                        mView.hideDialog();
                        if (data.getCode() == 1000){
                            mView.getStockCheckDetailSuccess(data.getData());
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Sends the cancel form to cancelstockcheck; on code 1000 the view gets
     * cancelStockCheckSuccess, and the reply's data is not passed on.
     */
    @Override
    public void cancelStockCheck(CancelForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi()
                .cancelstockcheck(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult data) throws Exception {
                        mView.hideDialog();
                        super.accept(data);
                        if (data.getCode() == 1000){
                            mView.cancelStockCheckSuccess();
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This failure path closes the dialog and then calls the superclass
                        // handler.
                        if (mView != null){
                            mView.hideDialog();
                        }
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Fetches the images for the clothing id in the form through getimagebyclothingid and passes
     * the list from data.getData() to getImgeListSuccess on code 1000.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> data) throws Exception {
                        // Here the dialog is closed only while the view is still attached, and
                        // before SuccessConsumer's own handling runs.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(data);
                        if (data.getCode() == 1000){
                            mView.getImgeListSuccess(data.getData());
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On this path FailConsumer handles the error before the dialog is closed,
                        // the reverse of the order in the cancel request.
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
