/*
 * Loads one page of allot entries for a list view. getTbList sends the query form through the
 * stock-in API on an IO thread and maps the reply, on the main thread, onto three view outcomes.
 * Code 1000 passes the page data on, code 1002 has its own callback, and any other code or an
 * error signal gives the generic failure callback.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AllotPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class TbListPresenter extends BasePresenter<ITbListInterface.ITbListView> implements ITbListInterface.ITbListPresenter {
    public TbListPresenter(ITbListInterface.ITbListView mPreview) {
        super(mPreview);
    }

    @Override
    public void getTbList(SaleOrderQueryForm saleOrderQueryForm) {
        // The dialog is shown only for page numbers above 1. For example, pageNum 1 shows no
        // dialog and pageNum 2 does, yet both callbacks call hideDialog either way.
        if (mView != null && saleOrderQueryForm.getPageNum() > 1) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi()
                .getAllotPage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<AllotPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<AllotPageDTO>> pageInfoBaseHttpBean) throws Exception {
                        mView.hideDialog();
                        super.accept(pageInfoBaseHttpBean);
                        // Code 1002 goes to getTbListFailByPer instead of getTbListFail, so the
                        // view can react to it apart from other codes.
                        if (pageInfoBaseHttpBean.getCode()==1000){
                            mView.getTbListSuccess(pageInfoBaseHttpBean.getData());
                        }else if (pageInfoBaseHttpBean.getCode()==1002){
                            mView.getTbListFailByPer();
                        }else{
                            mView.getTbListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error signal ends in getTbListFail, the same callback as an unmatched
                        // code, so the view handles both through one path.
                        if (mView!=null){
                            mView.hideDialog();
                            mView.getTbListFail();
                        }
                        super.accept(throwable);
                    }
                }));
    }
}
