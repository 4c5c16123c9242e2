/*
 * Loads a page of sale orders from the hang-order page endpoint and deletes a single order,
 * reporting each result to the view. Both requests run on the io scheduler, are delivered on the
 * main thread, and are added to the view's main subscription container. Code 1000 means success.
 * The list load reports any other code, or a network error, through getDataFail. Deletion hands
 * the caller's list position back so the view can drop that row.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class HomeGdPresenter extends BasePresenter<IHomeGdInterface.IIHomeGdView> implements IHomeGdInterface.IIHomeGdPresenter {
    public HomeGdPresenter(IHomeGdInterface.IIHomeGdView mView) {
        super(mView);
    }

    @Override
    public void getsaleorderpage(SaleOrderQueryForm saleOrderQueryForm) {
        // No dialog for the list load. A non-1000 code both toasts the message and passes it to
        // getDataFail, while a transport error passes the throwable's message, which can be null.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpagehang(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getDataSuccess(pageInfoWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.getDataFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.getDataFail(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void deleteItem(OnlyOrderIdDto onlyOrderIdDto, int position) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().deletesalesorder(BaseHttpBean.create(onlyOrderIdDto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.deleteItemSuccess(position);
                        } else {
                            // Unlike the list load, a failed delete code is not toasted here. The
                            // message goes only to deleteFail.
                            mView.deleteFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A transport error hides the dialog but calls neither deleteItemSuccess
                        // nor deleteFail.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
