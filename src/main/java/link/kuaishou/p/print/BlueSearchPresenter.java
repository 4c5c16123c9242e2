/*
 * Serves the printer search screen. checkPrint asks the server whether a printer is usable and
 * returns the answer together with the printer's address. The two update methods record a print
 * against an order: one uses the stock-out API and the other the sale-order API. Each call runs on
 * the IO scheduler, answers on the main thread and is held in the view's CompositeDisposable.
 * Failure paths hide the progress dialog. The update methods also show the dialog first and hide
 * it on every outcome.
 */
package link.kuaishou.p.print;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.print.PrintCheckDTO;
import link.kuaishou.m.print.PrinterForm;
import link.kuaishou.m.saleorder.AllowNumBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class BlueSearchPresenter extends BasePresenter<IBlueSearchInterface.IBlueSearchView> implements IBlueSearchInterface.IBlueSearchPresenter {
    public BlueSearchPresenter(IBlueSearchInterface.IBlueSearchView view) {
        super(view);
    }

    /**
     * Sends the printer form. On code 1000 it passes the server's printerUseful value and the
     * address read from the same form to checkPrintSuccess, whose parameter is named mac. This
     * method never shows the dialog. On success it leaves the dialog as it is; on any other code
     * or on an error it hides it.
     */
    @Override
    public void checkPrint(PrinterForm printerForm) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getCommonApi().getPrinterUseful(
                        BaseHttpBean.create(printerForm)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PrintCheckDTO>>() {
                            @Override
                            public void accept(WebApiResult<PrintCheckDTO> webApiResult) throws Exception {
                                super.accept(webApiResult);
                                if (webApiResult.getCode() == 1000) {
                                    // getData() is read without a null check here, so a code 1000
                                    // answer must carry a PrintCheckDTO.
                                    mView.checkPrintSuccess(webApiResult.getData().getPrinterUseful(),printerForm.getPrinterAdress());
                                } else {
                                    mView.hideDialog();
                                    ToastUtils.showShort(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null)
                                    mView.hideDialog();
                            }
                        })
        );
    }

    /**
     * Records a print of an order through the stock-out API. updatePrintOrderNum below is
     * identical except that it calls the sale-order API.
     */
    @Override
    public void updatePrintNum(OrderIdForm orderIdForm) {
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockOutApi().updatePrintNum(
                        BaseHttpBean.create(orderIdForm)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                            @Override
                            public void accept(WebApiResult<AllowNumBean> webApiResult) throws Exception {
                                mView.hideDialog();
                                super.accept(webApiResult);
                                // With code 1000, the print is accepted unless data is present and
                                // its allowPrint is 0. For example, null data calls
                                // updatePrintNumSuccess, and allowPrint 2 does the same.
                                // allowPrint 0 only toasts the server message, and the view gets
                                // no callback.
                                if (webApiResult.getCode() == 1000) {
                                    if (webApiResult.getData() != null) {
                                        if (webApiResult.getData().getAllowPrint() != 0) {
                                            mView.updatePrintNumSuccess();
                                        } else {
                                            ToastUtils.showShort(webApiResult.getMsg());
                                        }
                                    } else {
                                        mView.updatePrintNumSuccess();
                                    }

                                } else {
                                    // A code other than 1000 also ends with only a toast.
                                    // updatePrintNumSuccess is the only result callback these
                                    // update methods make.
                                    ToastUtils.showShort(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null)
                                    mView.hideDialog();
                            }
                        })
        );
    }

    /**
     * Sale-order counterpart of updatePrintNum, with the same allowPrint rules and the same dialog
     * handling.
     */
    @Override
    public void updatePrintOrderNum(OrderIdForm orderIdForm) {
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getSaleOrderApi().updatePrintNum(
                        BaseHttpBean.create(orderIdForm)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                            @Override
                            public void accept(WebApiResult<AllowNumBean> webApiResult) throws Exception {
                                mView.hideDialog();
                                super.accept(webApiResult);
                                if (webApiResult.getCode() == 1000) {
                                    if (webApiResult.getData() != null) {
                                        if (webApiResult.getData().getAllowPrint() != 0) {
                                            mView.updatePrintNumSuccess();
                                        } else {
                                            ToastUtils.showShort(webApiResult.getMsg());
                                        }
                                    } else {
                                        mView.updatePrintNumSuccess();
                                    }

                                } else {
                                    ToastUtils.showShort(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null)
                                    mView.hideDialog();
                            }
                        })
        );
    }
}
