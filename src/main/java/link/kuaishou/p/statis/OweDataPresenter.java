/*
 * Loads amounts owed or returned for one view, both as a paged list and as totals, plus the shop
 * member list and the shop payment list. Both the list and the totals choose their endpoints by
 * the view's getType(): value 1 selects the favourable-bill calls, and any other value selects the
 * owe-return calls. Both branches parse into the same types and report to the same view callbacks.
 * Each request runs on the IO scheduler, is observed on the Android main thread and is added to
 * the view's main subscription. Only a reply code of 1000 counts as success.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.OweReturnPageDTO;
import link.kuaishou.m.statis.OweReturnPageForm;
import link.kuaishou.m.statis.OweReturnSumDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class OweDataPresenter extends BasePresenter<IOweDataInterface.IOweDataView> implements IOweDataInterface.IOweDataPresenter {

    public OweDataPresenter(IOweDataInterface.IOweDataView view) {
        super(view);
    }

    @Override
    public void getOweData(OweReturnPageForm oweReturnPageForm) {
        // The type is read on every call, with 1 choosing favourable bills and any other value,
        // such as 0 or 2, choosing owe returns. getOweSum reads the type again on its own, so the
        // list and the totals come from the same family only if the type does not change between
        // the two calls.
        if(mView.getType() == 1){
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getFavourableBillPage(BaseHttpBean.create(oweReturnPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<OweReturnPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<OweReturnPageDTO>> webApiResult) throws Exception {
                            super.accept(webApiResult);
                            // Both branches hand the same PageInfo type to getOweDataSuccess, so
                            // the view can only tell which endpoint answered by its own type.
                            if (webApiResult.getCode() == 1000) {
                                mView.getOweDataSuccess(webApiResult.getData());
                            } else {
                                // A server-side failure shows the message and then calls
                                // getOweDataFail, so the view's failure handling runs as well.
                                ToastUtils.showShort(webApiResult.getMsg());
                                mView.getOweDataFail();
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // A transport error calls getOweDataFail without a toast, so the view
                            // hears about every failure on this path.
                            mView.getOweDataFail();
                        }
                    }
                    ));
        }else {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getOweReturnPage(BaseHttpBean.create(oweReturnPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<OweReturnPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<OweReturnPageDTO>> webApiResult) throws Exception {
                            super.accept(webApiResult);
                            if (webApiResult.getCode() == 1000) {
                                mView.getOweDataSuccess(webApiResult.getData());
                            } else {
                                ToastUtils.showShort(webApiResult.getMsg());
                                mView.getOweDataFail();
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            mView.getOweDataFail();
                        }
                    }
                    ));

        }
    }

    @Override
    public void getOweSum(OweReturnPageForm oweReturnPageForm) {
        // The totals follow the same split by type as getOweData. Only a code-1000 reply reaches
        // getOweSumSuccess, and every other outcome makes no view callback.
        if(mView.getType() == 1){
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getFavourableBillSum(BaseHttpBean.create(oweReturnPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<OweReturnSumDTO>>() {
                        @Override
                        public void accept(WebApiResult<OweReturnSumDTO> webApiResult) throws Exception {
                            super.accept(webApiResult);
                            if (webApiResult.getCode() == 1000) {
                                mView.getOweSumSuccess(webApiResult.getData());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }
                    ));
        }else {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getOweReturnSum(BaseHttpBean.create(oweReturnPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<OweReturnSumDTO>>() {
                        @Override
                        public void accept(WebApiResult<OweReturnSumDTO> webApiResult) throws Exception {
                            super.accept(webApiResult);
                            if (webApiResult.getCode() == 1000) {
                                mView.getOweSumSuccess(webApiResult.getData());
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

    @Override
    public void getStatisShopMemberAll() {
        // The dialog opened here is closed on both the reply path and the error path, so each call
        // closes it once.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopmemberall(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StatisShopMemberAllDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<StatisShopMemberAllDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getStatisShopMemberAllSuccess(webApiResult.getData());
                        } else {
                            // A reply with a code other than 1000 shows the server message as a
                            // toast, and getStatisShopMemberAllSuccess is not called.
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
    public void getPayData() {
        mView.showDialog();
        // The body is a freshly created PageDTO, with whatever paging values create() gives it. A
        // non-1000 reply only closes the dialog, with no toast and no view callback.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getShopPaySuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // An error only closes the dialog, so the view gets no failure callback
                        // for the pay list.
                        mView.hideDialog();
                    }
                }
                ));
    }
}
