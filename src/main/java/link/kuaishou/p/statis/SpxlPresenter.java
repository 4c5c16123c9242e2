/*
 * Drives a clothing sales statistics screen with six operations. It fetches the paged sales list
 * and its totals, loads the user's shops, fetches the images for one clothing item, and requests
 * export data for a spreadsheet. Every call goes through RetrofitHelper's statis, shops or goods
 * API with its input wrapped by BaseHttpBean.create. Each request runs on the IO scheduler, and
 * its callbacks run on the Android main thread. Each Disposable is added to the view's main
 * subscription. Except for the totals request, each method shows a progress dialog before the
 * request and hides it in both the success and failure callbacks. A response counts as successful
 * only when its code is 1000.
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
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisClothingSaleSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SpxlPresenter extends BasePresenter<ISpxlInterface.ISpxlView>implements ISpxlInterface.ISpxlPresenter {
    public SpxlPresenter(ISpxlInterface.ISpxlView mainView) {
        super(mainView);
    }

    @Override
    public void getClothingList(StatisSaleForm form) {
        // The dialog shown here is hidden on every path below: after a result of any code, and
        // after a thrown error.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisclothingsale(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisClothingSaleDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisClothingSaleDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.getClothingListSuccess(result.getData());
                        }else {
                            // A non-1000 code both toasts the server message and passes that same
                            // message to getCustomeListFail.
                            ToastUtils.showShort(result.getMsg());
                            mView.getCustomeListFail(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a thrown error the view gets the throwable's message, which may be
                        // null, and no toast is shown.
                        mView.getCustomeListFail(throwable.getMessage());
                        mView.hideDialog();

                    }
                }));
    }

    @Override
    public void getClothingListSum(StatisSaleForm form) {
        // The totals are fetched without a dialog and only reach the view on code 1000. Other
        // codes and errors end silently, so the list and totals can be out of step if only one of
        // them fails.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisclothingsalesum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisClothingSaleSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisClothingSaleSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode()==1000){
                            mView.getClothingSumSuccess(result.getData());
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
        // The shop list result is passed to getMyShopsListSuccess only on code 1000. Other codes
        // show the server message as a toast.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi()
                .getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.getMyShopsListSuccess(result.getData());
                        }else{
                            ToastUtils.showShort(result.getMsg());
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
        // The progress dialog is shown only when a view is attached at call time.
        if (mView!=null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> goodsSaleDetailDTOWebApiResult) throws Exception {
                        // The dialog is hidden before the shared SuccessConsumer handling runs.
                        // The call is guarded by the same null check used when showing it.
                        if (mView!=null) {
                            mView.hideDialog();
                        }
                        super.accept(goodsSaleDetailDTOWebApiResult);
                        if (goodsSaleDetailDTOWebApiResult.getCode()==1000){
                            // On code 1000 the list of ImageUrlDto goes to getImgeListSuccess.
                            // Otherwise only the server message is toasted.
                            mView.getImgeListSuccess(goodsSaleDetailDTOWebApiResult.getData());
                        }else{
                            ToastUtils.showShort(goodsSaleDetailDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The failure path hides the dialog behind the same null check, but gives
                        // the view no failure callback.
                        if (mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void getExcelData(GoodsSaleRequesetForm form) {
        mView.showDialog();
        // The export request uses the goods API with a GoodsSaleRequesetForm rather than the
        // statis API. Its ExportClothingSaleDetailDTO result is handed to getExcelDataSuccess on
        // code 1000.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .exportClothingSaleDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ExportClothingSaleDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ExportClothingSaleDetailDTO> excelResult) throws Exception {
                        super.accept(excelResult);
                        mView.hideDialog();
                        if (excelResult.getCode()==1000){
                            mView.getExcelDataSuccess(excelResult.getData());
                        }else{
                            // On any other code the server message is toasted. The view gets no
                            // failure callback, and the dialog has already been hidden above.
                            ToastUtils.showShort(excelResult.getMsg());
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
