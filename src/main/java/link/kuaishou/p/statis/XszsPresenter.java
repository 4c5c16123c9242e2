/*
 * Loads sales trend data, the user's shop list and the getstatisshopmemberall result for an
 * IXszsInterface.IXszsView. Each method opens the view's dialog, sends a BaseHttpBean request
 * through RetrofitHelper on an IO thread, and handles the WebApiResult on the main thread. The
 * dialog is closed in both the success and failure handlers, and each disposable is added to the
 * view's main subscription. Code 1000 routes data to a success callback. Other codes become a
 * toast, except in getStatisShopMemberAll, which passes the message to getStatisShopMemberAllFail
 * instead. Network errors only hide the dialog after the base FailConsumer runs.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class XszsPresenter extends BasePresenter<IXszsInterface.IXszsView> implements IXszsInterface.IXszsPresenter {

    public XszsPresenter(IXszsInterface.IXszsView view) {
        super(view);
    }

    @Override
    public void getStatisTrend(StatisSaleForm param) {
        // The dialog opens here, and both handlers below close it, so one call to this method
        // leaves no dialog open.
        mView.showDialog();
        // The trend request goes to the statistics API with the caller's StatisSaleForm; the
        // handlers run on the main thread because of observeOn.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatistrendsale(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisTrendSaleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisTrendSaleDTO> customerDTOWebApiResult) throws Exception {
                        super.accept(customerDTOWebApiResult);
                        // The dialog is hidden before branching on the code, so a rejected query
                        // still closes it.
                        mView.hideDialog();
                        // Only code 1000 delivers the trend data; the view gets no failure
                        // callback, just the toast below.
                        if (customerDTOWebApiResult.getCode() == 1000) {
                            mView.getTrendSuccess(customerDTOWebApiResult.getData());
                        }
                        else{
                            ToastUtils.showShort(customerDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Transport errors reach only the base FailConsumer and this hideDialog
                        // call.
                        mView.hideDialog();
                    }
                }));
    }


    @Override
    public void getMyShopsList() {
        mView.showDialog();
        // The request is built with no form; the shop list reaches getMyShopsListSuccess only on
        // code 1000.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> currentShopDTOWebApiResult) throws Exception {
                        super.accept(currentShopDTOWebApiResult);
                        // Hiding the dialog first means both branches below leave it closed.
                        mView.hideDialog();
                        if (currentShopDTOWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(currentShopDTOWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(currentShopDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getStatisShopMemberAll() {
        mView.showDialog();
        // The request is built with no form, like the shop-list call.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopmemberall(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StatisShopMemberAllDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<StatisShopMemberAllDTO>> currentShopDTOWebApiResult) throws Exception {
                        super.accept(currentShopDTOWebApiResult);
                        mView.hideDialog();
                        // On code 1000 the list is passed to the view unchanged; this method shows
                        // no toast on either path.
                        if (currentShopDTOWebApiResult.getCode() == 1000) {
                            mView.getStatisShopMemberAllSuccess(currentShopDTOWebApiResult.getData());
                        } else {
                            // Rejected results go to the view's failure callback with the server
                            // message rather than to a toast.
                            mView.getStatisShopMemberAllFail(currentShopDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A network error hides the dialog but calls neither view callback, so the
                        // view receives no failure callback in this case.
                        mView.hideDialog();
                    }
                }));
    }
}
