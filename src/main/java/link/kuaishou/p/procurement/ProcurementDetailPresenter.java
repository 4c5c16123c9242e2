/*
 * Loads one supply record for a procurement detail screen. The id string is wrapped in a
 * SupplyIdForm and then a BaseHttpBean, fetched on the io scheduler, and handled on the main
 * thread. The subscription is held by the view's main subscription container. Code 1000 forwards
 * the data to getDetailSuccess, and other codes toast the server message. No loading dialog is
 * shown or hidden.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.procurement.SupplyIdForm;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ProcurementDetailPresenter extends BasePresenter<IProcurementDetailInterface.IProcurementDetailView> implements IProcurementDetailInterface.IProcurementDetailPresenter {


    public ProcurementDetailPresenter(IProcurementDetailInterface.IProcurementDetailView IProcurementDetailView) {
        super(IProcurementDetailView);
    }


    @Override
    public void getDetailData(String id) {

        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getSupplySingle(BaseHttpBean.create(SupplyIdForm.create().setSupplyId(id)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SupplySingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<SupplySingleDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Only code 1000 reaches the view; any other code ends with a toast and no
                        // callback.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getDetailSuccess(pageInfoWebApiResult.getData());

                        } else {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());

                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors go only to the base FailConsumer. The view gets no callback, so a
                        // screen waiting for getDetailSuccess hears nothing on failure.
                        super.accept(throwable);

                    }
                }));
    }
}
