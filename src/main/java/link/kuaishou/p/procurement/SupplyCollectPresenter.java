/*
 * Presenter for a supplier collection screen that sends each request through RetrofitHelper's
 * sale-order or procurement API, with the form or DTO wrapped by BaseHttpBean.create. Every call
 * subscribes on the io scheduler, delivers results on the Android main thread and adds its
 * Disposable to mView.getMainSubscription(), so the view's container holds all in-flight requests.
 * Each success handler checks result.getCode() against 1000 and routes to a matching success or
 * failure view callback, mostly passing result.getMsg() on failure. updateCollect ties the methods
 * together: after a successful update it re-runs getDetail and getCusData to refresh the screen.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.procurement.SupplyIdForm;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SupplyCollectPresenter extends BasePresenter<ISupplyCollectInterface.ISupplyCollectView> implements ISupplyCollectInterface.ISupplyCollectPresenter {

    /**
     * The view is passed to BasePresenter, which exposes it as mView; every method below reads
     * mView for callbacks and for the subscription container.
     */
    public SupplyCollectPresenter(ISupplyCollectInterface.ISupplyCollectView mView) {
        super(mView);
    }


    @Override
    public void getData() {
        // Requests the shop pay list using a PageDTO from PageDTO.create() with no fields set
        // here; the list in result.getData() goes to onSuccess, any other code sends the server
        // message to getDataFail.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<SaleOrderShopPayDTO>> result) throws Exception {
                                super.accept(result);
                                // 1000 is the success code
                                if (result.getCode() == 1000) {
                                    mView.onSuccess(result.getData());
                                } else {
                                    mView.getDataFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            // On a thrown error only the FailConsumer superclass runs; no view
                            // method is called from this handler.
                            @Override
                            public void accept(Throwable value) throws Exception {
                                super.accept(value);
                            }
                        })
        );
    }

    @Override
    public void quickCollect(QuickCollectionDTO quickCollectionDTO) {
        // Submits the collection DTO to addsupplyaccountseq; both branches hand result.getMsg() to
        // the view, so the server text is shown whether the code is 1000 or not.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getProcurementApi()
                        .addsupplyaccountseq(BaseHttpBean.create(quickCollectionDTO))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.collectSuccess(result.getMsg());
                                } else {
                                    mView.collectFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable value) throws Exception {
                                super.accept(value);
                            }
                        })
        );
    }

    @Override
    public void getDetail(CsrDetailForm form) {
        // Loads one collection record's detail for the given form; a 1000 result delivers the
        // CsrSeqDetailDto to getDetailSuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getsupplyaccountseqdetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrSeqDetailDto>>() {
                               @Override
                               public void accept(WebApiResult<CsrSeqDetailDto> result) throws Exception {
                                   super.accept(result);
                                   if (result.getCode() == 1000) {
                                       mView.getDetailSuccess(result.getData());
                                   } else {
                                       mView.getDetailFail(result.getMsg());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable value) throws Exception {
                                   super.accept(value);
                               }
                           }
                ));
    }

    @Override
    public void getCusData(String supplyId) {
        // The dialog opened here is closed in both the success and failure consumers, so one
        // showDialog is matched by one hideDialog per request.
        if (mView != null) {
            mView.showDialog();
        }
        // The supplier id string is placed in a SupplyIdForm before wrapping, so callers pass only
        // the raw id.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .getSupplySingleTwo(BaseHttpBean.create(SupplyIdForm.create().setSupplyId(supplyId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SupplyPageDTO>>() {
                               @Override
                               public void accept(WebApiResult<SupplyPageDTO> result) throws Exception {
                                   super.accept(result);
                                   // hideDialog runs before the code check, so the dialog closes
                                   // for code 1000 and for any other code alike.
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   if (result.getCode() == 1000) {
                                       mView.getCusDataSuccess(result.getData());
                                   } else {
                                       mView.getCusDataFail(result.getMsg());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable value) throws Exception {
                                   super.accept(value);
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                               }
                           }
                ));
    }

    @Override
    public void deleteData(CsrDetailForm form) {
        // Deletes the record identified by the form; both outcomes pass result.getMsg() to the
        // view.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .deletesupplyaccountseq(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // This handler goes straight to the code check without calling
                        // super.accept, unlike the other success handlers here.
                        if (result.getCode() == 1000) {
                            mView.deleteSuccess(result.getMsg());
                        } else {
                            mView.deleteFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable value) throws Exception {
                        super.accept(value);
                    }
                }));
    }

    @Override
    public void updateCollect(QuickCollectionDTO quickCollectionDTO) {
        // On the success path this dialog is not hidden in this method; the getCusData call below
        // shows the dialog again and hides it when its own response arrives.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .updatesupplyaccountseq(BaseHttpBean.create(quickCollectionDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        if (result.getCode() == 1000) {
                            // reload the detail and supplier data after a successful update
                            getDetail(CsrDetailForm.create().setJumpId(quickCollectionDTO.getBillId()));

                            // The detail reload uses the DTO's billId as the jump id and this call
                            // uses its supplyId; both requests are sent at once and their
                            // responses arrive independently.
                            getCusData(quickCollectionDTO.getSupplyId());
                            // updateSuccess is called right after both reloads are sent, before
                            // either of their responses has come back.
                            mView.updateSuccess(result.getMsg());
                        } else {
                            // On any code other than 1000 the dialog is closed here and the
                            // message is shown as a toast; no view failure callback is made.
                            mView.hideDialog();
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable value) throws Exception {
                        super.accept(value);
                        // A thrown error only closes the dialog after the superclass handling; the
                        // view gets no update-failed callback.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
