/*
 * Reads and saves a start-order quantity setting through the KDB API, using the same
 * KDBStartOrderDTO type in both directions. getQty fetches the DTO and hands it to getQtySuccess,
 * while saveQty posts a DTO and reports only success through saveQtySuccess. Both open a loading
 * dialog, run the request on an IO thread, observe on the main thread, close the dialog in either
 * handler and toast the server message on any code other than 1000.
 */
package link.kuaishou.p.mine.kdb;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.kdb.KDBStartOrderDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class StartOrderPresenter extends BasePresenter<IStartOrderInterface.IStartOrderView> implements IStartOrderInterface.IStartOrderPresenter {
    public StartOrderPresenter(IStartOrderInterface.IStartOrderView view) {
        super(view);
    }

    @Override
    public void getQty() {
        // BaseHttpBean.create() is called with no argument, so the request carries no payload of
        // its own.
        mView.showDialog();
        mView.getMainSubscription().add( RetrofitHelper.getInstance().getKdbApi()
                .getKdbStartOrder(BaseHttpBean.create()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<KDBStartOrderDTO>>() {
                    @Override
                    public void accept(WebApiResult<KDBStartOrderDTO> dtoWebApiResult) throws Exception {
                        super.accept(dtoWebApiResult);
                        mView.hideDialog();
                        // Only code 1000 delivers the DTO; on other codes the view gets no
                        // callback, only the toast.
                        if (dtoWebApiResult.getCode()==1000){
                            mView.getQtySuccess(dtoWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(dtoWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void saveQty(KDBStartOrderDTO kdbStartOrderDTO) {
        // The DTO passed in is sent as the request body, and the response carries no data that is
        // read here.
        mView.showDialog();
        mView.getMainSubscription().add( RetrofitHelper.getInstance().getKdbApi()
                .saveKdbStartOrder(BaseHttpBean.create(kdbStartOrderDTO)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult dtoWebApiResult) throws Exception {
                        super.accept(dtoWebApiResult);
                        mView.hideDialog();
                        if (dtoWebApiResult.getCode()==1000){
                            mView.saveQtySuccess();
                        }else {
                            ToastUtils.showShort(dtoWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A failed save only closes the dialog, so the view gets no callback
                        // telling it the save did not happen.
                        mView.hideDialog();
                    }
                }));
    }
}
