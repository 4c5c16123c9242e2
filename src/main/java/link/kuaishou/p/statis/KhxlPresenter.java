/*
 * Loads customer sales statistics for one view: a paged per-customer sales list, the sales totals,
 * the user's shop list, and a call that switches the current shop. Each request is wrapped with
 * BaseHttpBean.create and sent through an API from RetrofitHelper. It runs on the IO scheduler, is
 * observed on the Android main thread and is added to the view's main subscription. Only a reply
 * code of 1000 is handed to a success callback. The shop switch differs from the other methods
 * because its success handler is a plain RxJava Consumer rather than a SuccessConsumer.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KhxlPresenter extends BasePresenter<IKhxlInterface.IKhxlView> implements IKhxlInterface.IKhxlPresenter {

    public KhxlPresenter(IKhxlInterface.IKhxlView view) {
        super(view);
    }

    @Override
    public void getStatisCustomerList(StatisSaleForm statisSaleForm) {
        // A non-1000 code passes the server message to getCustomeListFail. A transport error
        // reaches only the base FailConsumer, so the view is not told about that kind of failure.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatiscsrcustommersale(BaseHttpBean.create(statisSaleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisCsrCustomerSaleDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisCsrCustomerSaleDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getCustomerListSuccess(webApiResult.getData());
                        } else {
                            mView.getCustomeListFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }
                ));
    }

    @Override
    public void getStatisCustomerSum(StatisSaleForm statisSaleForm) {
        // The totals reach the view only on a code-1000 reply. Other codes and errors make no view
        // callback.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatiscsrcustommersalesum(BaseHttpBean.create(statisSaleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisCsrCustomerSaleSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisCsrCustomerSaleSumDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getCustomerSumSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }
                ));
    }

    @Override
    public void getMyShopsList() {
        // The dialog opened here is closed on both the reply path and the error path, so it does
        // not stay open after a failure.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(webApiResult.getData());
                        } else {
                            // A reply with a code other than 1000 shows the server message as a
                            // toast, and the view gets no callback.
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }
                ));
    }


    @Override
    public void setCurrentShop(String shopId) {
        // The shop id goes into a ChangeCustomerShopDTO. Its setShopId result is passed on as the
        // body, so the setter returns the DTO itself.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // Any code other than 1000 is ignored silently, and setShopSuccess runs
                        // only when the switch is confirmed.
                        if (webApiResult.getCode() == 1000) {
                            mView.setShopSuccess();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }
                ));
    }
}
