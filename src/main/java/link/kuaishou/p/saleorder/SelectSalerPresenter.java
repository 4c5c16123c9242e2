/*
 * Fetches a page of sale members for the salesperson picker: getSaler wraps the caller's PageDTO,
 * posts it to the sale-order member-list endpoint off the main thread and reports back on the main
 * thread, with the Disposable kept in the view's main subscription.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SelectSalerPresenter extends BasePresenter<ISelectSalerInterface.IAddSaleOrderView> implements ISelectSalerInterface.IAddSaleOrderPresenter {
    public SelectSalerPresenter(ISelectSalerInterface.IAddSaleOrderView view) {
        super(view);
    }


    /**
     * dto is sent unchanged, so any paging or filter values must already be set by the caller
     * before this is called.
     */
    @Override
    public void getSaler(PageDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getSaleOrderApi()
                .getsalememberlist(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleMemberListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleMemberListDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Code 1000 hands the PageInfo to getSalerSuccess; any other code passes
                        // the server message to getSalerFail.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getSalerSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getSalerFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Transport errors end in FailConsumer, which passes the error message to
                    // getSalerFail so the view gets a callback for a network failure.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Unlike the server-error path, this reads the Throwable's own message,
                        // which may be null.
                        mView.getSalerFail(throwable.getMessage());
                    }
                }));
    }
}
