/*
 * Drives a statistics screen: it fetches a paged list and its summary for a StatisSaleForm, a shop
 * list, the images of one clothing item and ExportClothingSaleDetailDTO data. Each method starts a
 * Retrofit call on the io scheduler and observes it on the Android main thread. The resulting
 * Disposable is added to the view's main subscription container. Every method except
 * getClothingListSum shows the view's dialog first and hides it in both the success and the error
 * handler. In the success handler this happens before the code check, so the dialog closes
 * whatever the outcome. A code of 1000 sends the data to the matching ISpxlView callback; the
 * summary request ignores other codes, while the rest toast the server message.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisClothingReplenishDTO;
import link.kuaishou.m.statis.StatisClothingReplenishSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class BdxlPresenter extends BasePresenter<IBdxlInterface.ISpxlView> implements IBdxlInterface.ISpxlPresenter {
    /**
     * mView, used by every method here, is inherited from BasePresenter.
     */
    public BdxlPresenter(IBdxlInterface.ISpxlView view) {
        super(view);
    }

    /**
     * Sends the form as given through BaseHttpBean.create, so paging and filters are whatever the
     * caller set on it.
     */
    @Override
    public void getClothingList(StatisSaleForm form) {
        // The dialog is shown before subscribing. Both handlers below hide it, so success, a code
        // other than 1000 and a thrown error all close it.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getStatisClothingReplenish(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisClothingReplenishDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisClothingReplenishDTO>> xsOrderForm) throws Exception {
                        super.accept(xsOrderForm);
                        mView.hideDialog();
                        if (xsOrderForm.getCode() == 1000) {
                            mView.getClothingListSuccess(xsOrderForm.getData());
                        } else {
                            // Any other code is both toasted and passed with the same message to
                            // getCustomeListFail. A thrown error only hides the dialog, and no
                            // fail callback is made.
                            ToastUtils.showShort(xsOrderForm.getMsg());
                            mView.getCustomeListFail(xsOrderForm.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * Fetches the summary for a form without showing or hiding the dialog, so it leaves the dialog
     * state owned by the other calls alone.
     */
    @Override
    public void getClothingListSum(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getStatisClothingReplenishSum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisClothingReplenishSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisClothingReplenishSumDTO> xsOrderForm) throws Exception {
                        super.accept(xsOrderForm);
                        // Only code 1000 reaches the view. Other codes and errors produce no toast
                        // and no view call.
                        if (xsOrderForm.getCode() == 1000) {
                            mView.getClothingSumSuccess(xsOrderForm.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getMyShopsList() {
        mView.showDialog();
        // Sends the same getMyShopsList request as StaffPresenter, but this one is wrapped in the
        // dialog and uses a SuccessConsumer whose base accept runs before the code check.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(listWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null) {
            mView.showDialog();
        }
        // Asks the goods API for the images of the clothing item identified by the form.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> realOrdersBeanListBaseHttpBean) throws Exception {
                        // The dialog is hidden ahead of the base SuccessConsumer logic, and only
                        // when mView is not null.
                        if (mView != null) {
                            mView.hideDialog();
                        }

                        super.accept(realOrdersBeanListBaseHttpBean);
                        if (realOrdersBeanListBaseHttpBean.getCode() == 1000) {
                            mView.getImgeListSuccess(realOrdersBeanListBaseHttpBean.getData());
                        } else {
                            // A code other than 1000 only toasts the message, and
                            // getImgeListSuccess is not called.
                            ToastUtils.showShort(realOrdersBeanListBaseHttpBean.getMsg());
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
                }));
    }

    /**
     * Takes a GoodsSaleRequesetForm rather than the StatisSaleForm used by the list calls, and
     * posts it to exportClothingSaleDetail on the goods API.
     */
    @Override
    public void getExcelData(GoodsSaleRequesetForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().exportClothingSaleDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ExportClothingSaleDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ExportClothingSaleDetailDTO> xsOrderForm) throws Exception {
                        super.accept(xsOrderForm);
                        mView.hideDialog();
                        if (xsOrderForm.getCode() == 1000) {
                            mView.getExcelDataSuccess(xsOrderForm.getData());
                        } else {
                            // Other codes only show a toast. The view has no failure callback for
                            // this request, so beyond the toast it sees only the dialog closing.
                            ToastUtils.showShort(xsOrderForm.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }
}
