/*
 * Loads one page of PreOrderPageDTO records from getPreOrderPage for a list view, on the io
 * scheduler with the reply on the main thread and the subscription kept in the view's
 * CompositeDisposable. It follows the other list presenters with one addition. The page number is
 * read before the request and compared again when a 1000 reply arrives, so an answer for a page
 * the form has since left is dropped. Code 1002, other codes and thrown errors are passed on
 * whatever the page.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class DdListPresenter extends BasePresenter<IDdListInterface.IXsdListView> implements IDdListInterface.IXsdListPresenter {

    public DdListPresenter(IDdListInterface.IXsdListView view) {
        super(view);
    }

    @Override
    public void getXsdList(SaleOrderQueryForm form) {
        // pageNum is a snapshot taken before sending; the handler reads form.getPageNum() again on
        // the same form object. Example: a request for page 3 is sent, the form is then set to
        // page 1, and the page-3 reply compares 3 with 1 and is discarded.
        int pageNum = form.getPageNum();
        if (mView != null && form.getPageNum() > 1){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi()
                .getPreOrderPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<PreOrderPageDTO>>>(){
                               @Override
                               public void accept(WebApiResult<PageInfo<PreOrderPageDTO>> data) throws Exception
                               {
                                   mView.hideDialog();
                                   super.accept(data);
                                   // 1000 delivers the page, 1002 goes to the permission callback,
                                   // and anything else goes to getXsdListFail. A page answered
                                   // after the form was put on another page (a refresh or a tab
                                   // sent while a later page was on its way) is not handed on,
                                   // since the view reads the form's page to place it.
                                   if (data.getCode() == 1000){
                                       // A discarded reply gets no view callback besides the
                                       // hideDialog above, so neither success nor failure is
                                       // reported for it.
                                       if (pageNum == form.getPageNum()) {
                                           mView.getXsdListSuccess(data.getData());
                                       }
                                   }else if (data.getCode() == 1002){
                                       mView.getXsdListFailByPermission();
                                   }else {
                                       mView.getXsdListFail();
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                if (mView != null){
                                    mView.hideDialog();
                                    mView.getXsdListFail();
                                }
                                super.accept(error);
                            }
                        }
                )
        );
    }
}
