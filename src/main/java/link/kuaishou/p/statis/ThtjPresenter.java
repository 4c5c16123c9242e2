/*
 * Fetches statistics, shop, image and export data over Retrofit and reports each result back to an
 * IThtjInterface.ISpxlView. Every method wraps its form (or nothing) with BaseHttpBean.create,
 * runs the call on an RxJava IO thread and delivers the WebApiResult on the Android main thread.
 * Every method also adds its disposable to the view's main subscription. A result code of 1000
 * sends the data to the matching success callback. Other codes are toasted, forwarded to a failure
 * callback or ignored, depending on the method. Every method except the sum request opens the
 * view's loading dialog before the call and closes it in both handlers.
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
import link.kuaishou.m.statis.StatisClothingBackDTO;
import link.kuaishou.m.statis.StatisClothingBackSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ThtjPresenter extends BasePresenter<IThtjInterface.ISpxlView> implements IThtjInterface.ISpxlPresenter {

    /**
     * The view passed here becomes mView in BasePresenter and receives every callback. Each
     * request reads mView.getMainSubscription(), so mView must be non-null when a request starts.
     */
    public ThtjPresenter(IThtjInterface.ISpxlView view) {
        super(view);
    }

    @Override
    public void getClothingList(StatisSaleForm param) {
        // The dialog opens before subscribing, and whichever handler fires first closes it, so one
        // request leaves no dialog behind.
        mView.showDialog();
        // The paged list call; subscribeOn(io) keeps the network work off the main thread, and
        // observeOn(mainThread) lets the handlers below touch the view directly.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getStatisClothingBack(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisClothingBackDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisClothingBackDTO>> customerDTOWebApiResult) throws Exception {
                        // The base SuccessConsumer's accept runs before any view callback in this
                        // handler.
                        super.accept(customerDTOWebApiResult);
                        // The dialog is hidden before the code check, so it closes whether the
                        // server accepted the query or rejected it.
                        mView.hideDialog();
                        // Only code 1000 counts as success; a result with any other code, such as
                        // 1001, takes the else branch with the server's message.
                        if (customerDTOWebApiResult.getCode() == 1000) {
                            mView.getClothingListSuccess(customerDTOWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(customerDTOWebApiResult.getMsg());
                            // A rejected query both shows a toast and reaches getCustomeListFail,
                            // the same callback the network-error path uses.
                            mView.getCustomeListFail(customerDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Transport errors pass throwable.getMessage(), which can be null for some
                        // Throwable types, so the view's failure callback may receive null.
                        mView.getCustomeListFail(throwable.getMessage());
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getClothingListSum(StatisSaleForm param) {
        // The totals request never calls showDialog or hideDialog, so it can run alongside
        // getClothingList without touching that request's dialog.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getStatisClothingBackSum(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisClothingBackSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisClothingBackSumDTO> customerDTOWebApiResult) throws Exception {
                        super.accept(customerDTOWebApiResult);
                        // A non-1000 code is dropped: no toast and no view callback follow.
                        if (customerDTOWebApiResult.getCode() == 1000) {
                            mView.getClothingSumSuccess(customerDTOWebApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the base FailConsumer sees the error; the view is not notified.
                        super.accept(throwable);
                    }
                }));
    }


    @Override
    public void getMyShopsList() {
        mView.showDialog();
        // The request body is created without a form, since this call takes no parameters.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> currentShopDTOWebApiResult) throws Exception {
                        super.accept(currentShopDTOWebApiResult);
                        mView.hideDialog();
                        // The shop list reaches the view only on code 1000; any other code ends
                        // with just the toast.
                        if (currentShopDTOWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(currentShopDTOWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(currentShopDTOWebApiResult.getMsg());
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
    public void getImgList(ClothingIdForm param) {
        // In this method, showDialog and hideDialog are called only when mView is non-null.
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> currentShopDTOWebApiResult) throws Exception {
                        // This handler hides the dialog before calling the base consumer's accept,
                        // which is the reverse of the order used by the other handlers in this
                        // class.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(currentShopDTOWebApiResult);
                        if (currentShopDTOWebApiResult.getCode() == 1000) {
                            // The image list goes to getImgeListSuccess unchanged; a failed code
                            // only shows a toast.
                            mView.getImgeListSuccess(currentShopDTOWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(currentShopDTOWebApiResult.getMsg());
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

    @Override
    public void getExcelData(GoodsSaleRequesetForm param) {
        mView.showDialog();
        // The export call goes through the goods API rather than the statistics API, with the same
        // threading and subscription pattern.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().exportClothingSaleDetail(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ExportClothingSaleDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ExportClothingSaleDetailDTO> currentShopDTOWebApiResult) throws Exception {
                        super.accept(currentShopDTOWebApiResult);
                        mView.hideDialog();
                        if (currentShopDTOWebApiResult.getCode() == 1000) {
                            // The export payload goes to the view only on code 1000; the handling
                            // of that payload is left to the view.
                            mView.getExcelDataSuccess(currentShopDTOWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(currentShopDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors hide the dialog after the base consumer runs, and no toast or
                        // view callback follows.
                        mView.hideDialog();
                    }
                }));
    }

}
