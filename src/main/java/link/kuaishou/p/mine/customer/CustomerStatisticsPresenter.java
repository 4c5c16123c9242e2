/*
 * Presenter for one customer's statistics. getData sends the given form to the customer info data
 * endpoint on the IO scheduler, handles the reply on the main thread and registers the request in
 * the view's CompositeDisposable. A reply with code 1000 passes its data to getDataSuccess. Any
 * other code only shows the server message as a short toast, and a transport error goes no further
 * than the base failure handler. As a result, the view is called back only on success.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.CsrCustomerInfoDataDTO;
import link.kuaishou.m.mine.customer.CsrCustomerInfoForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CustomerStatisticsPresenter extends BasePresenter<ICustomerStatisticsInterface.ICustomerStatisticsView> implements ICustomerStatisticsInterface.ICustomerStatisticsPresenter{
    public CustomerStatisticsPresenter(ICustomerStatisticsInterface.ICustomerStatisticsView mView) {
        super(mView);
    }

    @Override
    public void getData(CsrCustomerInfoForm csrCustomerInfoForm) {
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().getCsrCustomerInfoData(BaseHttpBean.create(csrCustomerInfoForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrCustomerInfoDataDTO>>(){
                    @Override
                    public void accept(WebApiResult<CsrCustomerInfoDataDTO> csrCustomerInfoDataDTOWebApiResult) throws Exception {
                        super.accept(csrCustomerInfoDataDTOWebApiResult);
                        // Code 1000 is the only value that reaches the view. The toast for other
                        // codes can be shown directly because observeOn has already moved the
                        // callback to the main thread.
                        if (csrCustomerInfoDataDTOWebApiResult.getCode() == 1000){
                            mView.getDataSuccess(csrCustomerInfoDataDTOWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(csrCustomerInfoDataDTOWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
