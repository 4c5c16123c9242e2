/*
 * Loads one page of pushed-clothing records for a list screen from the sale-order API. It follows
 * the same pattern as the other paged lists here. A progress dialog is shown only for pages after
 * the first and hidden whenever a response or error arrives. Code 1000 passes the PageInfo to
 * getXsdListSuccess, 1002 calls the permission-failure callback, and anything else or a network
 * error calls getXsdListFail.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.PushClothingPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PltkListPresenter extends BasePresenter<IPltkListInterface.IXsdListView> implements IPltkListInterface.IXsdListPresenter {

    public PltkListPresenter(IPltkListInterface.IXsdListView view) {
        super(view);
    }

    @Override
    public void getXsdList(SaleOrderQueryForm queryForm) {
        // The first page opens no dialog; hideDialog is still called when its response arrives.
        if(mView!=null&&queryForm.getPageNum()>1){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getPushClothingPage(BaseHttpBean.create(queryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<PushClothingPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<PushClothingPageDTO>> webApiResult) throws Exception {
                        // The dialog closes before the code is checked, so it never stays open
                        // after a reply.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if(webApiResult.getCode()== 1000){
                            mView.getXsdListSuccess(webApiResult.getData());
                        }else if (webApiResult.getCode() == 1002) {
                            mView.getXsdListFailByPermission();
                        }else {
                            mView.getXsdListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On the error path the view is null-checked before it is told to hide the
                        // dialog and show the failure.
                        if(mView!=null){
                            mView.hideDialog();
                            mView.getXsdListFail();
                        }
                        super.accept(throwable);
                    }
                }));
    }
}
