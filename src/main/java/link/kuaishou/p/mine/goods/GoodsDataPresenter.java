/*
 * Deletes a clothing item by id and changes a clothing item's status, passing each outcome to the
 * goods data view. Each call shows a dialog, runs on the I/O scheduler and handles the reply on
 * the Android main thread, where the response code selects the view callback. The delete reply has
 * three outcomes chosen by code. A failed status change is split by whether the response carries
 * data.
 */
package link.kuaishou.p.mine.goods;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.DeleteClothingDto;
import link.kuaishou.m.mine.goods.GoodsWarnData;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class GoodsDataPresenter extends BasePresenter<IGoodsDataInterface.IGoodsDataView> implements IGoodsDataInterface.IGoodsDataPresenter{
    @SuppressLint("CheckResult")
    @Override
    public void deleteClothing(String id) {
        mView.showDialog();
        // The caller passes only the raw id; it is placed in a DeleteClothingDto built with
        // create().setClothingId(id) and then wrapped in BaseHttpBean.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().deleteClothingById(BaseHttpBean.create(DeleteClothingDto.create().setClothingId(id)))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<StopGoodsDto>>(){
                    @Override
                    public void accept(WebApiResult<StopGoodsDto> integerWebApiResult) throws Exception {
                        // The dialog is hidden first, before super.accept runs and before the code
                        // is checked.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(integerWebApiResult);
                        // Code 1000 calls deleteSuccess. Code 1001 calls deleteError with the
                        // message and the StopGoodsDto payload. Any other code calls deleteFail
                        // with the message alone; for example, code 1002 sends only the message.
                        if (integerWebApiResult.getCode() == 1000) {
                            mView.deleteSuccess();
                        } else if (integerWebApiResult.getCode() == 1001) {
                            mView.deleteError(integerWebApiResult.getMsg(), integerWebApiResult.getData());
                        } else {
                            mView.deleteFail(integerWebApiResult.getMsg());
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

    @SuppressLint("CheckResult")
    @Override
    public void modifyStatus(ClothingStatusForm statusForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().modifyClothingStatus(BaseHttpBean.create(statusForm))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GoodsWarnData>>() {
                    @Override
                    public void accept(WebApiResult<GoodsWarnData> webApiResult) throws Exception {
                        // Here super.accept runs before hideDialog, the reverse of the order used
                        // in deleteClothing.
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.modifySuccess();
                        } else {
                            // On any non-1000 code with a non-null GoodsWarnData payload,
                            // modifyFailCheckNo receives the original statusForm, the message and
                            // the payload's check number. A null payload falls back to modifyFail
                            // with the message alone.
                            if(webApiResult.getData()!=null){
                                mView.modifyFailCheckNo(statusForm,webApiResult.getMsg(),webApiResult.getData().getCheckNo());
                            }else{
                                mView.modifyFail(webApiResult.getMsg());
                            }
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors from either call only hide the dialog.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    public GoodsDataPresenter(IGoodsDataInterface.IGoodsDataView view) {
        super(view);
    }
}
