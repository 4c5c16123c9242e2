/*
 * Loads a page of ChangPriceBillPageDTO rows and their ChangPriceBillSumDTO totals for an
 * OweReturnPageForm. Each is fetched through a Retrofit call run on the io scheduler and observed
 * on the Android main thread. Both Disposables go into the view's main subscription container. The
 * paged request calls getOweDataFail on a code other than 1000 and on a thrown error. The totals
 * request calls the view only on code 1000.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.ChangPriceBillPageDTO;
import link.kuaishou.m.statis.ChangPriceBillSumDTO;
import link.kuaishou.m.statis.OweReturnPageForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ChangePricePresenter extends BasePresenter<IChangePriceInterface.IChangePriceView> implements IChangePriceInterface.IIChangePricePresenter {
    public ChangePricePresenter(IChangePriceInterface.IChangePriceView view) {
        super(view);
    }

    /**
     * Sends the form as given to getChangPriceBillPage, without showing a dialog.
     */
    @Override
    public void getOweData(OweReturnPageForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getChangPriceBillPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ChangPriceBillPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ChangPriceBillPageDTO>> xsOrderForm) throws Exception {
                        super.accept(xsOrderForm);
                        if (xsOrderForm.getCode() == 1000) {
                            mView.getOweDataSuccess(xsOrderForm.getData());
                        } else {
                            // The message is toasted before getOweDataFail runs. That callback
                            // takes no argument, so the text reaches the user only through the
                            // toast.
                            ToastUtils.showShort(xsOrderForm.getMsg());
                            mView.getOweDataFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getOweDataFail();
                    }
                }));
    }

    /**
     * Takes the same OweReturnPageForm type as getOweData, so one form can drive both the list and
     * its totals.
     */
    @Override
    public void getOweSum(OweReturnPageForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getChangPriceBillSum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ChangPriceBillSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<ChangPriceBillSumDTO> xsOrderForm) throws Exception {
                        super.accept(xsOrderForm);
                        // Other codes and thrown errors make no view call. Only the base
                        // consumers' accept runs for them.
                        if (xsOrderForm.getCode() == 1000) {
                            mView.getOweSumSuccess(xsOrderForm.getData());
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
    public void getPayData() {

    }

    @Override
    public void getStatisShopMemberAll() {

    }
}
