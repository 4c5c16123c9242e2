/*
 * Issues the network requests behind a stock-out send-info detail screen. It loads details, pay
 * options, send locations and related pages, saves, updates and cancels send info, adds a record,
 * and fetches an upload token and remote files. Every method builds its request through
 * RetrofitHelper, subscribes on the IO scheduler, observes on the Android main thread, and adds
 * the subscription to the view's main subscription container. Most calls show a loading dialog and
 * hide it in both the success and failure handlers. Result code 1000 routes data to the matching
 * view callback, and any other code shows the server message as a toast. mView is the only shared
 * state, and each method dereferences it at once, so it must be set before any call.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AddStockOutSendInfoDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SendLocationBean;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

import okhttp3.ResponseBody;

public class ShDetailPresenter extends BasePresenter<IShDetailInterface.IShDetailView>
        implements IShDetailInterface.IShDetailPresenter {

    /**
     * The mView used by every request below comes from BasePresenter.
     */
    public ShDetailPresenter(IShDetailInterface.IShDetailView view) {
        super(view);
    }

    /**
     * Loads send info for one stock-out id. The dialog opened here is hidden in either handler. On
     * code 1000 the DTO goes to getDetailSuccess; otherwise the server message is toasted.
     */
    @Override
    public void getDetail(StockOutIdForm stockOutIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getStockOutApi()
                .getstockoutsendinfo(BaseHttpBean.create(stockOutIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockOutSendInfoDTO>>() {
                               @Override
                               public void accept(WebApiResult<StockOutSendInfoDTO> noDataWebApiResult) throws Exception {
                                   // The base SuccessConsumer is called before the dialog is
                                   // hidden and the code is checked.
                                   super.accept(noDataWebApiResult);
                                   mView.hideDialog();
                                   if (noDataWebApiResult.getCode() == 1000) {
                                       mView.getDetailSuccess(noDataWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(noDataWebApiResult.getMsg());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   // The failure handler hides the dialog only while mView is
                                   // still set.
                                   if (mView!=null) {
                                       mView.hideDialog();
                                   }

                               }
                           }

                ));
    }

    /**
     * Fetches a temporary upload token without a loading dialog. The view gets getTokenSuccess on
     * code 1000, and getTokenFail on any other code or on a thrown error, so each outcome reaches
     * one of the two callbacks while mView is set.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getFileApi()
                .gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                               @Override
                               public void accept(WebApiResult<OssBucketBean> ossBucketBeanWebApiResult) throws Exception {
                                   super.accept(ossBucketBeanWebApiResult);
                                   if (ossBucketBeanWebApiResult.getCode() == 1000) {
                                       mView.getTokenSuccess(ossBucketBeanWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(ossBucketBeanWebApiResult.getMsg());
                                       mView.getTokenFail();
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               super.accept(throwable);
                               if (mView!=null) {
                                   mView.getTokenFail();
                               }
                           }
                       }
                ));
    }

    /**
     * Downloads the file at url as a raw ResponseBody. isDown picks which view callback receives
     * it, and both callbacks also get the url.
     */
    @Override
    public void getVideo(String url, boolean isDown) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getGoodsApi()
                .getImage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                               @Override
                               public void accept(ResponseBody responseBody) throws Exception {
                                   mView.hideDialog();
                                   if (isDown) {
                                       mView.getVideoSuccessByDown(responseBody, url);
                                   } else {
                                       mView.getVideoSuccess(responseBody, url);
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               super.accept(throwable);
                               if (mView!=null) {
                                   mView.hideDialog();
                               }
                           }
                       }
                ));
    }

    /**
     * Loads the shop pay list using a default page from PageDTO.create(). Here the dialog is
     * hidden before the base consumer runs. On code 1000 the list goes to getPayDataSuccess.
     */
    @Override
    public void getPayData() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getSaleOrderApi()
                .getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                               @Override
                               public void accept(WebApiResult<List<SaleOrderShopPayDTO>> listWebApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(listWebApiResult);
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getPayDataSuccess(listWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                   }

                               }
                           }
                        , new FailConsumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               super.accept(throwable);
                               mView.hideDialog();
                           }
                       }
                ));
    }

    /**
     * Submits new send info to the add endpoint. On code 1000, addSuccess receives the server
     * message and a flag derived from the DTO's out-id list.
     */
    @Override
    public void addStockoutSendInfo(AddStockOutSendInfoDTO stockoutSendInfo) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getStockOutApi()
                .addstockoutsendinfo(BaseHttpBean.create(stockoutSendInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult noDataWebApiResult) throws Exception {
                                   super.accept(noDataWebApiResult);
                                   mView.hideDialog();
                                   if (noDataWebApiResult.getCode() == 1000) {
                                       // The flag is true only when getOutIdList() returns null.
                                       // For example, a DTO with no list reports true, while one
                                       // carrying a list, even an empty one, reports false.
                                       mView.addSuccess(noDataWebApiResult.getMsg(),stockoutSendInfo.getOutIdList()==null);
                                   } else {
                                       ToastUtils.showShort(noDataWebApiResult.getMsg());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   if (mView!=null) {
                                       mView.hideDialog();
                                   }
                               }
                           }

                ));
    }

    /**
     * Sends the same DTO type to the update endpoint. Unlike addStockoutSendInfo, it always passes
     * true to addSuccess, so the view handles a successful update like an add with no out-id list.
     */
    @Override
    public void updateStockoutSendInfo(AddStockOutSendInfoDTO stockoutSendInfo) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getStockOutApi()
                .updatestockoutsendinfo(BaseHttpBean.create(stockoutSendInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult noDataWebApiResult) throws Exception {
                                   super.accept(noDataWebApiResult);
                                   mView.hideDialog();
                                   if (noDataWebApiResult.getCode() == 1000) {
                                       mView.addSuccess(noDataWebApiResult.getMsg(),true);
                                   } else {
                                       ToastUtils.showShort(noDataWebApiResult.getMsg());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   if (mView!=null) {
                                       mView.hideDialog();
                                   }

                               }
                           }

                ));
    }

    /**
     * Cancels send info for an order id. On code 1000 the server message goes to
     * cancelSendInfoSuccess.
     */
    @Override
    public void cancelstockoutsendinfo(OrderIdForm orderIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getStockOutApi()
                .cancelstockoutsendinfo(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult noDataWebApiResult) throws Exception {
                                   super.accept(noDataWebApiResult);
                                   mView.hideDialog();
                                   if (noDataWebApiResult.getCode() == 1000) {
                                       mView.cancelSendInfoSuccess(noDataWebApiResult.getMsg());
                                   } else {
                                       ToastUtils.showShort(noDataWebApiResult.getMsg());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   if (mView!=null) {
                                       mView.hideDialog();
                                   }

                               }
                           }

                ));
    }

    /**
     * Posts the send info DTO to the record endpoint. Success carries no data, so addRecordSuccess
     * takes no arguments.
     */
    @Override
    public void addRecord(AddStockOutSendInfoDTO stockoutSendInfo) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
        .getStockOutApi()
        .sendRecord(BaseHttpBean.create(stockoutSendInfo))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SuccessConsumer<WebApiResult>() {
                @Override
                public void accept(WebApiResult noDataWebApiResult) throws Exception {
                    super.accept(noDataWebApiResult);
                    mView.hideDialog();
                    if (noDataWebApiResult.getCode() == 1000) {
                        mView.addRecordSuccess();
                    } else {
                        ToastUtils.showShort(noDataWebApiResult.getMsg());
                    }
                }
        }, new FailConsumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (mView!=null) {
                mView.hideDialog();
                }

                }
                }

        ));
    }

    /**
     * Fetches a list of SendLocationBean, the same type SelectLocationAdapter binds. On code 1000
     * the list goes to getLocationSuccess unchanged.
     */
    @Override
    public void getLocation() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getStockOutApi()
                .getSendLocationList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SendLocationBean>>>() {
                               @Override
                               public void accept(WebApiResult<List<SendLocationBean>> listWebApiResult) throws Exception {
                                   super.accept(listWebApiResult);
                                   mView.hideDialog();
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getLocationSuccess(listWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   if (mView!=null) {
                                       mView.hideDialog();
                                   }

                               }
                           }

                ));
    }

    /**
     * Downloads an image with no loading dialog. The body is forwarded together with isShare, url
     * and shareType, all unchanged. Failures reach only the base FailConsumer, and the view gets
     * no callback.
     */
    @Override
    public void getImage(String url, boolean isShare, int shareType) {
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance()
                        .getGoodsApi()
                        .getImage(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                                       @Override
                                       public void accept(ResponseBody body) throws Exception {
                                           mView.getImageSuccess(body, isShare, url, shareType);
                                       }
                                   }
                                , new FailConsumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        super.accept(throwable);
                                    }
                                }));
    }

    /**
     * Requests a page of other send records for the given id, with no dialog. A non-1000 code is
     * toasted, and a thrown error gets no handling here beyond the base FailConsumer.
     */
    @Override
    public void getsendgetpage(StockOutIdForm stockOutIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .getOtherSendGetPage(BaseHttpBean.create(stockOutIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {
                               @Override
                               public void accept(WebApiResult<PageInfo<StockOutPageDTO>> listWebApiResult) throws Exception {
                                   super.accept(listWebApiResult);
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getsendgetpageSuccess(listWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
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
