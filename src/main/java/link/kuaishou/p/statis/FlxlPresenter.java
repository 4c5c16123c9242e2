/*
 * Loads a statistics screen's data through four remote calls: category sales for a form, the
 * user's shops, the shop members and the category list. Every method shows the view's dialog,
 * builds the request body with BaseHttpBean.create, and runs the call on the RxJava io scheduler.
 * Results come back on the Android main thread, where the dialog is hidden and the data or an
 * error message goes to the view. Each subscription is added to the view's CompositeDisposable, so
 * disposing that container cancels any request still running. The methods share only the view and
 * need no call order.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.CatetoryItemDTO;
import link.kuaishou.m.statis.StatisCategorySaleDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * 功能描述：分类销量presenter层
 */

public class FlxlPresenter extends BasePresenter<IFlxlInterface.IXszsView> implements IFlxlInterface.IXszsPresenter {
    /**
     * The view is passed to BasePresenter, and the request methods reach it through the inherited
     * mView field.
     */
    public FlxlPresenter(IFlxlInterface.IXszsView view) {
        super(view);
    }

    @Override
    public void getStatisTrend(StatisSaleForm datas) {
        // The dialog is shown before subscribing and hidden in both the success and the error
        // consumer, so it closes whether the call returns a result or throws.
        mView.showDialog();
        // The form is wrapped by BaseHttpBean.create before sending; subscribeOn puts the network
        // work on the io scheduler, and observeOn brings the consumers back to the main thread,
        // where touching the view is allowed.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getCategorySale(BaseHttpBean.create(datas))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisCategorySaleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisCategorySaleDTO> dto) throws Exception {
                        super.accept(dto);
                        mView.hideDialog();
                        // Only a result code of exactly 1000 takes the success branch; for
                        // example, code 1001 with message m shows a toast m and then calls
                        // getTrendFail().
                        if (dto.getCode() == 1000) {
                            mView.getTrendSuccess(dto.getData());
                        } else {
                            ToastUtils.showShort(dto.getMsg());
                            mView.getTrendFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // For an error raised in the stream, the base FailConsumer runs and the
                        // dialog is hidden; neither getTrendSuccess nor getTrendFail is called.
                        mView.hideDialog();
                    }
                }));

    }

    @Override
    public void getMyShopsList() {
        mView.showDialog();
        // The request body is built by BaseHttpBean.create() with no form, and on code 1000 the
        // returned shop list goes straight to the view.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> dto) throws Exception {
                        super.accept(dto);
                        mView.hideDialog();
                        if (dto.getCode() == 1000) {
                            mView.getMyShopsListSuccess(dto.getData());
                        } else {
                            // A code other than 1000 only shows the message as a toast; no view
                            // callback runs.
                            ToastUtils.showShort(dto.getMsg());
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
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopmemberall(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StatisShopMemberAllDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<StatisShopMemberAllDTO>> dto) throws Exception {
                        super.accept(dto);
                        mView.hideDialog();
                        if (dto.getCode() == 1000) {
                            mView.getStatisShopMemberAllSuccess(dto.getData());
                        } else {
                            // Unlike the other three methods, a code other than 1000 passes the
                            // message to the view instead of showing a toast.
                            mView.getStatisShopMemberAllFail(dto.getMsg());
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
    public void getCatetoryList() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getCategoryList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CatetoryItemDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CatetoryItemDTO>> dto) throws Exception {
                        super.accept(dto);
                        mView.hideDialog();
                        if (dto.getCode() == 1000) {
                            mView.getCatetoryListSuccess(dto.getData());
                        } else {
                            // As with the shop list, a code other than 1000 is reported only as a
                            // toast and no view callback runs.
                            ToastUtils.showShort(dto.getMsg());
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
}
