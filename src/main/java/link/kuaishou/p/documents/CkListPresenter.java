/*
 * Loads one page of StockOutPageDTO records from getstockoutorderreturnpage for a list view. The
 * query form goes out on the io scheduler, the reply is handled on the main thread, and the
 * subscription is kept in the view's CompositeDisposable. Code 1000 passes the PageInfo to
 * getCkListSuccess, 1002 calls getCkListFailByPermission, and any other code or thrown error calls
 * getCkListFail.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CkListPresenter extends BasePresenter<ICkListInterface.IThListView> implements ICkListInterface.IThListPresenter {

    public CkListPresenter(ICkListInterface.IThListView view) {
        super(view);
    }

    /**
     * The dialog is shown only for pageNum above 1, such as page 2 onward; the reply handler hides
     * it on every reply anyway.
     */
    @Override
    public void getCkList(SaleOrderQueryForm form) {
        if (mView != null && form.getPageNum() > 1){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .getstockoutorderreturnpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>(){
                               @Override
                               public void accept(WebApiResult<PageInfo<StockOutPageDTO>> data) throws Exception
                               {
                                   // The dialog is closed before super.accept, so it does not stay
                                   // open if the shared handling throws.
                                   mView.hideDialog();
                                   super.accept(data);
                                   if (data.getCode() == 1000){
                                       mView.getCkListSuccess(data.getData());
                                   }else if (data.getCode() == 1002){
                                       mView.getCkListFailByPermission();
                                   }else {
                                       mView.getCkListFail();
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                // Both view calls are skipped when onDestroy has already cleared
                                // mView; the error then still reaches FailConsumer.
                                if (mView != null){
                                    mView.hideDialog();
                                    mView.getCkListFail();
                                }
                                super.accept(error);
                            }
                        }
                )
        );
    }
}
