/*
 * Drives a purchase order detail screen through four server calls: loading the order, stocking in
 * the whole order, cancelling it, and loading images for a clothing id. Each method wraps its form
 * with BaseHttpBean.create, runs the request on the io scheduler, handles the reply on the Android
 * main thread, and adds the subscription to the view's main subscription container. A reply code
 * of 1000 counts as success and goes to a matching view callback. Any other code shows the server
 * message as a short toast, except for the two confirmation cases in cancelOrder. The view's
 * loading dialog is hidden when a reply or an error arrives.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Relies on mView from BasePresenter, set through the constructor, for the dialog, the
 * subscription container and every result callback.
 */
public class ProcureOrderDetailPresenter extends BasePresenter<IProcureOrderDetailInterface.IProcureOrderDetailView> implements IProcureOrderDetailInterface.IProcureOrderDetailPresenter{

    public ProcureOrderDetailPresenter(IProcureOrderDetailInterface.IProcureOrderDetailView IProcureOrderDetailView) {
        super(IProcureOrderDetailView);
    }

    @Override
    public void getDetail(PurchaseIdForm f, boolean isShow){
        if (isShow) {
            mView.showDialog();
        }

        // The subscription goes into the view's main subscription container, so the request lasts
        // only as long as that container keeps it.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getProcurementApi().getpurchaseinfosingle(BaseHttpBean.create(f))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PurchaseInfoSingleDTO>>() {
                            @Override
                            public void accept(WebApiResult<PurchaseInfoSingleDTO> pageInfoWebApiResult) throws Exception {
                                // The dialog is hidden before the base consumer runs and before
                                // the code check, so it closes for both success and non-success
                                // codes.
                                mView.hideDialog();
                                super.accept(pageInfoWebApiResult);

                                // Only code 1000 passes the data on. For example, code 1000 calls
                                // getDetailSuccess with getData(), while any other code, such as
                                // 1001, shows getMsg() as a toast and sends no view callback.
                                if (pageInfoWebApiResult.getCode() == 1000) {
                                    mView.getDetailSuccess(pageInfoWebApiResult.getData());

                                }else{
                                    ToastUtils.showShort(pageInfoWebApiResult.getMsg());

                                }

                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // On a transport or parsing error the dialog is hidden only while
                                // a view is still attached.
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );

    }

    @Override
    public void allIn(PurchaseIdForm f){

        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getProcurementApi().allstockin(BaseHttpBean.create(f))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                mView.hideDialog();
                                super.accept(result);

                                if (result.getCode() == 1000) {
                                    // Nothing from the reply is passed on, so the view must reload
                                    // itself if it needs the new stock state.
                                    mView.allInSuccess();
                                }else{
                                    ToastUtils.showShort(result.getMsg());

                                }

                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );

    }

    @Override
    public void cancelOrder(PurchaseIdForm f){

        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getProcurementApi().cancelpurchaseinfo(BaseHttpBean.create(f))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                            @Override
                            public void accept(WebApiResult<CancelData> result) throws Exception {
                                mView.hideDialog();
                                super.accept(result);
                                // The branches are checked in order, so code 1000 wins even if
                                // needConfirm is set. Otherwise needConfirm 1 calls
                                // cancelFailWithTxt, needConfirm 2 calls cancelFailWithTxt2, both
                                // with the server message. Null data or any other needConfirm
                                // value, e.g. 0, falls through to a toast.
                                if (result.getCode() == 1000) {
                                    mView.cancelSuccess();

                                } else if (result.getData() != null && result.getData().getNeedConfirm() == 1) {
                                    mView.cancelFailWithTxt(result.getMsg());


                                } else if (result.getData() != null && result.getData().getNeedConfirm() == 2) {
                                    mView.cancelFailWithTxt2(result.getMsg());


                                }else{
                                    ToastUtils.showShort(result.getMsg());

                                }

                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );

    }

    @Override
    public void getImgList(ClothingIdForm f){

        if (mView != null) {
            mView.showDialog();
        }

        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(f))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                                       @Override
                                       public void accept(WebApiResult<List<ImageUrlDto>> pageInfoWebApiResult) throws Exception {

                                           // Here the success handler also checks that a view is
                                           // attached before hiding the dialog.
                                           if (mView != null) {
                                               mView.hideDialog();
                                           }
                                           super.accept(pageInfoWebApiResult);
                                           if (pageInfoWebApiResult.getCode() == 1000) {
                                               // The list is handed to getImgeListSuccess as
                                               // received, whether it is empty or not.
                                               mView.getImgeListSuccess(pageInfoWebApiResult.getData());

                                           } else {
                                               ToastUtils.showShort(pageInfoWebApiResult.getMsg());

                                           }

                                       }
                                   }
                                , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );

    }
}
