/*
 * Issues five network requests and routes each reply to IKhqhtjView. Each method wraps its form in
 * BaseHttpBean, calls an API from RetrofitHelper, runs on the RxJava IO scheduler, observes on the
 * Android main thread, and adds the Disposable to the view's CompositeDisposable. That last step
 * lets the view control each request's lifetime. A 1000 code is handled as success; other codes
 * are toasted and, for the two page loads with failure callbacks, also reported as failure.
 * checkNum and getImgList bracket their request with showDialog and hideDialog.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.ClothingOwePageDTO;
import link.kuaishou.m.mine.customer.ClothingOwePageForm;
import link.kuaishou.m.saleorder.CheckToBeOutForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.DisSaleOrderPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KhqhtjPresenter extends BasePresenter<IKhqhtjInterface.IKhqhtjView> implements IKhqhtjInterface.IKhqhtjPresenter {
    public KhqhtjPresenter(IKhqhtjInterface.IKhqhtjView mView) {
        super(mView);
    }

    @Override
    public void getSpData(ClothingOwePageForm form) {
        // Only subscribe() starts the request; the chain before it just builds it. The Disposable
        // that subscribe returns is the handle the view later uses to cancel.
        Disposable disposable = RetrofitHelper.getInstance()
                .getCustomerApi()
                .getClothingOwePage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingOwePageDTO>>>(){
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingOwePageDTO>> pageInfoWebApiResult) throws Exception {
                        // SuccessConsumer's own handling runs before the code check. The branch
                        // below still runs unless that base handling throws.
                        super.accept(pageInfoWebApiResult);
                        // A 1000 code passes the page on. Any other code is toasted with the
                        // server message and ends in getSpDataFail, the same callback a transport
                        // error reaches.
                        if (pageInfoWebApiResult.getCode() == 1000){
                            mView.getSpDataSuccess(pageInfoWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.getSpDataFail();
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport and parsing errors arrive here instead of in the success
                        // consumer. The base FailConsumer runs first, then the view is told.
                        super.accept(throwable);
                        mView.getSpDataFail();
                    }
                });
        // Clearing the view's CompositeDisposable cancels this request while it is in flight, so
        // its callbacks stop. If that composite is already disposed, RxJava disposes the new
        // Disposable at once.
        mView.getMainSubscription().add(disposable);
    }

    @Override
    public void getDjData(ClothingOwePageForm form) {
        // Uses the same pipeline as getSpData against getCsrOweBillPage, yielding
        // DisSaleOrderPageDTO pages that are reported through getDjDataSuccess or getDjDataFail.
        Disposable disposable = RetrofitHelper.getInstance()
                .getCustomerApi()
                .getCsrOweBillPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<DisSaleOrderPageDTO>>>(){
                    @Override
                    public void accept(WebApiResult<PageInfo<DisSaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000){
                            mView.getDjDataSuccess(pageInfoWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.getDjDataFail();
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getDjDataFail();
                    }
                });
        mView.getMainSubscription().add(disposable);
    }

    @Override
    public void getDjDataOne(ClothingOwePageForm form) {
        // Calls the same getCsrOweBillPage endpoint as getDjData with the same kind of form; only
        // the way the reply is handled differs.
        Disposable disposable = RetrofitHelper.getInstance()
                .getCustomerApi()
                .getCsrOweBillPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<DisSaleOrderPageDTO>>>(){
                    @Override
                    public void accept(WebApiResult<PageInfo<DisSaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Only a 1000 code reaches the view. Any other code, and any error below,
                        // ends after the base consumer with no toast and no view callback.
                        if (pageInfoWebApiResult.getCode() == 1000){
                            mView.getDjDataOneSuccess(pageInfoWebApiResult.getData());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
        mView.getMainSubscription().add(disposable);
    }

    @Override
    public void checkNum(CheckToBeOutForm form) {
        // The dialog opens before subscribing, so each path that ends the request hides it. The
        // success consumer does so first; the fail consumer does so after a null check.
        mView.showDialog();
        Disposable disposable=RetrofitHelper.getInstance()
                .getStockOutApi()
                .checkToBeStockOut(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // The dialog is hidden before super.accept, so it closes even if the base
                        // handling throws.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            // The anonymous consumer captures form, so the reported id is the one
                            // that was sent, whatever the response holds.
                            mView.checkSuccess(form.getOrderId());
                        }else{
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null)
                        mView.hideDialog();
                    }
                });
        mView.getMainSubscription().add(disposable);
    }

    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView!=null){
            mView.showDialog();
        }
        // Uses getGoodsApi instead of the customer API, and the reply is a plain list of
        // ImageUrlDto, not a page.
        Disposable disposable = RetrofitHelper.getInstance()
                .getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>(){

                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                        if (mView!=null){
                            mView.hideDialog();
                        }
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000){
                            // A non-1000 reply is only toasted; it triggers no view callback.
                            mView.getImgeListSuccess(listWebApiResult.getData());
                        }else{
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null){
                            mView.hideDialog();
                        }
                    }
                });
        mView.getMainSubscription().add(disposable);
    }
}
