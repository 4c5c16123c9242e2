/*
 * Presenter for a purchase return detail screen. It loads the return record, runs a whole-order
 * stock action, cancels the return, and fetches the images for a clothing item. Each request runs
 * on the io scheduler, is handled on the main thread and is added to the view's main subscription
 * container. Code 1000 means success. The cancel call also reads a needConfirm flag from the data
 * of a failed response to choose between two confirmation callbacks.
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
 *@Description 采购退货详情的 Presenter
 **/

public class ProcureBackDetailPresenter extends BasePresenter<IProcureBackDetailInterface.IProcureBackDetailView> implements IProcureBackDetailInterface.IProcureBackDetailPresenter {
    public ProcureBackDetailPresenter(IProcureBackDetailInterface.IProcureBackDetailView view) {
        super(view);
    }

    @Override
    public void getDetail(PurchaseIdForm form,boolean isShowDialog) {

        // When isShowDialog is false the dialog is not shown, but hideDialog is still called on
        // every response, so the view's hideDialog must cope with a dialog that was never shown.
        if(isShowDialog){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getPurchaseReturnSingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PurchaseInfoSingleDTO>>() {

                    @Override
                    public void accept(WebApiResult<PurchaseInfoSingleDTO> PurchaseInfoSingleDTO) throws Exception {
                        // The dialog is closed before the code check, so it closes whether the
                        // server reports success or failure.
                        mView.hideDialog();
                        super.accept(PurchaseInfoSingleDTO);
                        if (PurchaseInfoSingleDTO.getCode() == 1000) {
                            mView.getDetailSuccess(PurchaseInfoSingleDTO.getData());
                        } else {
                            ToastUtils.showShort(PurchaseInfoSingleDTO.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView !=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void allIn(PurchaseIdForm form) {
        mView.showDialog();
        // Calls the allout endpoint and reports success through allInSuccess; the result is raw
        // because only the code and message are read.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().allout(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.allInSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();

                        }
                    }
                }));
    }

    @Override
    public void cancelOrder(PurchaseIdForm form) {
        mView.showDialog();
        // Cancels the return through cancelpurchasereturn; the response data is read only when the
        // code is not 1000.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().cancelpurchasereturn(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // The branches are checked in order: first code 1000, then needConfirm 1,
                        // then needConfirm 2, and otherwise a toast. For example, code 2000 with
                        // needConfirm 2 calls cancelFailWithTxt2 with the server message, while a
                        // failure with null data goes to the toast.
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelSuccess();
                        }else if(webApiResult.getData()!=null && webApiResult.getData().getNeedConfirm() == 1){
                            mView.cancelFailWithTxt(webApiResult.getMsg());
                        }else if(webApiResult.getData()!=null && webApiResult.getData().getNeedConfirm() == 2){
                            mView.cancelFailWithTxt2(webApiResult.getMsg());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void getImgList(ClothingIdForm form) {
        // mView is checked for null before showDialog.
        if(mView!=null){
            mView.showDialog();
        }

        // Uses the goods API instead of the procurement API and gets a list of image URLs for the
        // given clothing id.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                        if(mView!=null){
                            mView.hideDialog();

                        }
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // The list from the response is passed to getImgeListSuccess as it is.
                            mView.getImgeListSuccess(listWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();

                        }
                    }
                }));

    }
}
