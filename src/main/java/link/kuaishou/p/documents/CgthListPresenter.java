/*
 * Loads one page of PurchaseReturnPageDTO records for a list view, using view callbacks with the
 * same names as the purchase-order list. getCgList posts the query form to getpurchaseReturnfopage
 * on the io scheduler, handles the reply on the main thread and adds the subscription to the
 * view's CompositeDisposable. Code 1000 delivers the PageInfo, 1002 reports a permission failure,
 * and every other code or thrown error reports a plain failure.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.procurement.PurchaseReturnPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CgthListPresenter extends BasePresenter<ICgthListInterface.ICgListView> implements ICgthListInterface.ICgListPresenter {

    public CgthListPresenter(ICgthListInterface.ICgListView view) {
        super(view);
    }

    /**
     * A dialog is shown only for pageNum greater than 1, yet hideDialog is called on every reply
     * regardless.
     */
    @Override
    public void getCgList(SaleOrderQueryForm form) {
        if (mView != null && form.getPageNum() > 1){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .getpurchaseReturnfopage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<PurchaseReturnPageDTO>>>(){
                               @Override
                               public void accept(WebApiResult<PageInfo<PurchaseReturnPageDTO>> data) throws Exception
                               {
                                   // hideDialog runs before super.accept, so the dialog closes
                                   // even if the shared success handling throws.
                                   mView.hideDialog();
                                   super.accept(data);
                                   if (data.getCode() == 1000){
                                       mView.getCgListSuccess(data.getData());
                                   }else if (data.getCode() == 1002){
                                       mView.getCgListFailByPermission();
                                   }else {
                                       mView.getCgListFail();
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                // Reports the failure to the view only while it is still attached,
                                // then lets FailConsumer handle the error.
                                if (mView != null){
                                    mView.hideDialog();
                                    mView.getCgListFail();
                                }
                                super.accept(error);
                            }
                        }
                )
        );
    }
}
