/*
 * Runs twenty spreadsheet-export requests for a view, one per presenter method, and hands each
 * result list back through its own view callback. Every method follows the same path: show the
 * dialog, wrap the ExcelFrom in BaseHttpBean.create, call one statistics API method on an IO
 * thread, then handle the reply on the main thread. The view is shared state: it receives the
 * dialog calls, the data callbacks and the Disposable of every request. The first eight methods
 * pass any code-1000 payload on unchanged. From getRkMx on, the methods stop at a null or empty
 * list and show a fixed toast instead.
 */
package link.kuaishou.p.excel;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.excel.ExcelDTO;
import link.kuaishou.m.excel.ExcelFrom;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * All twenty methods differ only in the StatisApi call and the view callback they use. A change to
 * the shared reply handling (the success code, the dialog handling or the toast) has to be made in
 * every method to keep them consistent.
 */
public class ExcelPresenter extends BasePresenter<IExcelInterface.IExcelView> implements IExcelInterface.IExcelPresenter {

    /**
     * Hands the view to BasePresenter. The mView used by every method below is the inherited
     * field, so the presenter does nothing useful until a view has been supplied.
     */
    public ExcelPresenter(IExcelInterface.IExcelView iExcelView) {
        super(iExcelView);
    }

    /**
     * Requests one export through getstatisshopsaleexcel and reports it to getDySuccess. On code
     * 1000 the list is forwarded even when it is null or empty, and this presenter makes no
     * hideDialog call on that path.
     */
    @Override
    public void getDyExcel(ExcelFrom excelFrom) {
        // The dialog is shown before the request is built, and mView is not null-checked here.
        // Calling any of these methods therefore requires an attached view.
        mView.showDialog();
        // subscribeOn(Schedulers.io()) moves the network call off the caller's thread.
        // observeOn(AndroidSchedulers.mainThread()) brings both consumers back to the UI thread,
        // so they can touch the view and show toasts directly.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisshopsaleexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        // The base SuccessConsumer handling runs first, before this method
                        // inspects the result code.
                        super.accept(listWebApiResult);
                        // Only code 1000 is treated as success. Any other value, for example 0 or
                        // 1001, takes the else branch, which hides the dialog and shows the
                        // server's message.
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getDySuccess(listWebApiResult.getData());
                        } else {
                            // This guard covers only the dialog call. The toast below is shown
                            // whether or not a view is still attached.
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // The text comes from the reply itself, so whatever message the server
                            // sends is what the user sees.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // A thrown error (network failure, parse failure or an exception in the
                    // success consumer) ends up here instead. There is no toast on this path, only
                    // the base FailConsumer handling and the dialog being closed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base FailConsumer handling runs before the dialog is closed.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is added to the view's main subscription container. The request's
        // lifetime is then tied to whatever the view does with that container.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Same flow as getDyExcel, but through getstatiscsrcustommersaleexcel. The result goes to
     * getKehuSuccess, even as a null or empty list on code 1000.
     */
    @Override
    public void getKehuExcel(ExcelFrom excelFrom) {
        // The dialog opens before the request. It closes here only on a non-1000 code or an error.
        mView.showDialog();
        // The request body is BaseHttpBean.create(excelFrom). The raw ExcelFrom is never sent on
        // its own.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatiscsrcustommersaleexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        // Code 1000 forwards the data untouched. Any other code falls through to
                        // the toast branch.
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getKehuSuccess(listWebApiResult.getData());
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // On a non-1000 code the server's message is shown, and the view
                            // receives no callback.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors close the dialog without a toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is registered with the view, as in every method here.
        mView.getMainSubscription().add(disposable);
    }


    /**
     * Uses getstatisclothingsaleexcel and reports to getSpSuccess. The flow is identical to
     * getDyExcel.
     */
    @Override
    public void getSpExcel(ExcelFrom excelFrom) {
        // The view must be attached here, because showDialog is called on mView unchecked.
        mView.showDialog();
        // IO thread for the call, main thread for both consumers.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisclothingsaleexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        // With code 1000 and a list of, say, zero rows, getSpSuccess still
                        // receives that empty list. This group has no empty check.
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getSpSuccess(listWebApiResult.getData());
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // The toast shows the message taken from the reply.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // The failure path only closes the dialog, after the base handling.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable goes into the view's subscription container.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisstockskuexcel and reports to getkucunSuccess, spelled with a lowercase k,
     * unlike the presenter method name.
     */
    @Override
    public void getKucunExcel(ExcelFrom excelFrom) {
        // The dialog is shown before the request starts.
        mView.showDialog();
        // This request is run on Schedulers.io() and observed on the main thread, like the others.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisstockskuexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        // Code 1000 sends the data as-is to getkucunSuccess. No dialog call is
                        // made on this path.
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getkucunSuccess(listWebApiResult.getData());
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 replies are shown as a toast with the server's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // On an error the dialog is closed if a view is attached, and nothing is shown
                    // to the user from here.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // Registered with the view like the other requests.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisorderexcel. The view callback is also named getXsmx, but it is the view's
     * method, not a recursive call to this presenter method.
     */
    @Override
    public void getXsmx(ExcelFrom excelFrom) {
        // The dialog opens first.
        mView.showDialog();
        // The body is built from excelFrom by BaseHttpBean.create.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisorderexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // This line calls mView.getXsmx. The call is made without a null
                            // check, so it assumes the view is still attached.
                            mView.getXsmx(listWebApiResult.getData());
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Any non-1000 reply ends in a toast with the server's text.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors only close the dialog.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is added to the view's container.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisskusaleexcel and reports to getSpSkuExcelSuccess. It is the first of two
     * SKU-related calls that differ only in the API method and callback.
     */
    @Override
    public void getSpSkuExcel(ExcelFrom excelFrom) {
        // The dialog is shown before the request.
        mView.showDialog();
        // Compared with getHpSkuExcel below, only the API method differs: getstatisskusaleexcel
        // here, getstatisskusaleexcelone there.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisskusaleexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // On code 1000 the whole list, possibly null or empty, reaches
                            // getSpSkuExcelSuccess.
                            mView.getSpSkuExcelSuccess(listWebApiResult.getData());
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // The toast uses the reply's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors close the dialog only.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The request is registered with the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisskusaleexcelone and reports to getHpSkuExcelSuccess. The flow is otherwise the
     * same as getSpSkuExcel.
     */
    @Override
    public void getHpSkuExcel(ExcelFrom excelFrom) {
        // The dialog opens first.
        mView.showDialog();
        // The request runs on the IO scheduler, and its reply is handled on the main thread.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisskusaleexcelone(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Code 1000 forwards the data without checking its size.
                            mView.getHpSkuExcelSuccess(listWebApiResult.getData());
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 replies show the server's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // On failure, only the dialog is closed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is registered with the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getclothinginfoexcel and reports to getSpzlSuccess. It is the last method that forwards
     * a code-1000 payload without an empty check.
     */
    @Override
    public void getSpzl(ExcelFrom excelFrom) {
        // The dialog is shown before the request.
        mView.showDialog();
        // The body is BaseHttpBean.create(excelFrom).
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getclothinginfoexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // A null list on code 1000 would reach getSpzlSuccess unchanged.
                            mView.getSpzlSuccess(listWebApiResult.getData());
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // The toast text comes from the reply.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors only close the dialog.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The request is added to the view's container.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisstockinexcel and reports to getRkMxSuccess. This is the first method that
     * screens a code-1000 reply for missing data before calling the view.
     */
    @Override
    public void getRkMx(ExcelFrom excelFrom) {
        // The dialog is opened before the request.
        mView.showDialog();
        // The request runs on the IO scheduler, and its reply is handled on the main thread.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisstockinexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // The null test comes first, so size() is never called on a null list.
                            // A reply of code 1000 with data null, or with zero rows, takes this
                            // branch. A reply with one or more rows goes to the callback.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                // The no-data toast is fixed text, unlike the server message used
                                // for non-1000 codes. In this branch the presenter closes the
                                // dialog itself and does not call the success callback.
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // The callback is reached only with a non-null, non-empty list.
                                mView.getRkMxSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 codes still use the server's message rather than the fixed
                            // text.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors close the dialog without any toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is registered with the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisdifclothingexcel. The view callback is also named getQhtj, and it is only
     * reached with at least one row.
     */
    @Override
    public void getQhtj(ExcelFrom excelFrom) {
        // The dialog is shown before the request.
        mView.showDialog();
        // The body is built by BaseHttpBean.create from excelFrom.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisdifclothingexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // An empty or null list on code 1000 stops here. The view gets
                            // hideDialog and the fixed toast instead of its callback.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                // This hideDialog call is not null-guarded, unlike the ones in the
                                // non-1000 and error paths.
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // The call goes to the view's getQhtj, not to this presenter
                                // method.
                                mView.getQhtj(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // For other codes, the server's message is shown.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // On failure, only the dialog is closed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // Registered with the view's container.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getorderbackexcel and reports to getXsthSuccess, with the same empty-list screening as
     * getRkMx.
     */
    @Override
    public void getXsth(ExcelFrom excelFrom) {
        // The dialog is opened first.
        mView.showDialog();
        // The request runs on the IO thread, and its reply is handled on the main thread.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getorderbackexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Zero rows on code 1000 means the dialog closes and the fixed toast
                            // appears, and the callback is skipped.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // Only non-empty data reaches getXsthSuccess.
                                mView.getXsthSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 replies show the reply's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors close the dialog only.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is added to the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getpurchaseexcel and reports to getCgmxSuccess, with the empty-list screening.
     */
    @Override
    public void getCgmx(ExcelFrom excelFrom) {
        // The dialog is shown first.
        mView.showDialog();
        // The body comes from BaseHttpBean.create(excelFrom).
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getpurchaseexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Null or zero-size data on code 1000 ends in the fixed toast.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // The callback runs only when at least one row is present.
                                mView.getCgmxSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 codes show the server text.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // The failure path closes the dialog.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The request is registered with the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getcsroweclothingexcel and reports to getQhtjkhSuccess. The flow is the same as
     * getQhtj, only the endpoint and callback differ.
     */
    @Override
    public void getQhtjkh(ExcelFrom excelFrom) {
        // The dialog opens before the request.
        mView.showDialog();
        // The call runs on the IO scheduler, and the reply is handled on the main thread.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getcsroweclothingexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Missing or empty data on code 1000 is screened out here.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // Only a non-empty list reaches getQhtjkhSuccess.
                                mView.getQhtjkhSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Other codes show the reply's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors only close the dialog.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable goes into the view's container.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getotherseqexcel and reports to getZxszSuccess, with the empty-list screening.
     */
    @Override
    public void getZxsz(ExcelFrom excelFrom) {
        // The dialog is shown first.
        mView.showDialog();
        // The body is BaseHttpBean.create(excelFrom).
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getotherseqexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Code 1000 with no rows is reported by the fixed toast, not by the
                            // callback.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // The callback gets at least one row.
                                mView.getZxszSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 replies show the server's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // The failure path closes the dialog without a toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The request is registered with the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getreconcileexcel and reports to getZhdzSuccess, with the empty-list screening.
     */
    @Override
    public void getZhdz(ExcelFrom excelFrom) {
        // The dialog opens before the request.
        mView.showDialog();
        // The request runs on IO, and the reply is handled on the main thread.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getreconcileexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Null or empty data on code 1000 takes the fixed-toast path.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // Only non-empty lists reach getZhdzSuccess.
                                mView.getZhdzSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Other codes show the server's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors close the dialog only.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is added to the view's container.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisstockcheckexcel and reports to getPdtjSuccess, with the empty-list screening.
     * Compare getPdmx, which uses the detail variant of this endpoint.
     */
    @Override
    public void getPdtj(ExcelFrom excelFrom) {
        // The dialog is shown first.
        mView.showDialog();
        // The body is built by BaseHttpBean.create.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisstockcheckexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Zero rows on code 1000 means hideDialog plus the fixed toast.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // The callback is reached only with data.
                                mView.getPdtjSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 replies show the reply's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // On failure, only the dialog is closed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The request is registered with the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisstockoutdetailexcel and reports to getCkmxSuccess, with the empty-list
     * screening.
     */
    @Override
    public void getCkmx(ExcelFrom excelFrom) {
        // The dialog opens first.
        mView.showDialog();
        // The call runs on IO, and the reply is handled on the main thread.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisstockoutdetailexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Missing or empty data on code 1000 is caught here before the
                            // callback.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // Only a non-empty list is passed on.
                                mView.getCkmxSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Other codes show the server text.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors close the dialog without a toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is added to the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getallotstockexcel and reports to getKcdbSuccess, with the empty-list screening.
     */
    @Override
    public void getKcdb(ExcelFrom excelFrom) {
        // The dialog is shown before the request.
        mView.showDialog();
        // The body is BaseHttpBean.create(excelFrom).
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getallotstockexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // A null or zero-size list on code 1000 ends in the fixed toast.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // The callback receives at least one row.
                                mView.getKcdbSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 codes show the reply's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors only close the dialog.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The request is registered with the view.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getCsrCustomerExcel, the only API method here named in camel case, and reports to
     * getQkyeSuccess with the empty-list screening.
     */
    @Override
    public void getQkye(ExcelFrom excelFrom) {
        // The dialog opens first.
        mView.showDialog();
        // The call runs on IO, and the reply is handled on the main thread.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getCsrCustomerExcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Empty or null data on code 1000 takes the fixed-toast path.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // Only non-empty data reaches getQkyeSuccess.
                                mView.getQkyeSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Other codes show the server's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // The failure path closes the dialog.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // The Disposable is added to the view's container.
        mView.getMainSubscription().add(disposable);
    }

    /**
     * Uses getstatisstockcheckdetailexcel and reports to getPdmxSuccess. It is the detail
     * counterpart of getPdtj and handles replies the same way.
     */
    @Override
    public void getPdmx(ExcelFrom excelFrom) {
        // The dialog is shown before the request.
        mView.showDialog();
        // The body is built from excelFrom by BaseHttpBean.create.
        Disposable disposable = RetrofitHelper.getInstance().getStatisApi().getstatisstockcheckdetailexcel(BaseHttpBean.create(excelFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ExcelDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ExcelDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // Code 1000 with no rows closes the dialog and shows the fixed toast.
                            if (listWebApiResult.getData() == null || listWebApiResult.getData().size() == 0) {
                                mView.hideDialog();
                                ToastUtils.showShort("该日期暂无数据~");
                            } else {
                                // The callback runs only with at least one row.
                                mView.getPdmxSuccess(listWebApiResult.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.hideDialog();
                            }
                            // Non-1000 replies show the reply's message.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors close the dialog without a toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                });
        // As in every other method, the Disposable is registered with the view's subscription
        // container.
        mView.getMainSubscription().add(disposable);
    }
}
