/*
 * Fetches the OtherDeptStockDTO list for one ClothingInfoSingleForm and hands it to the view.
 * getData shows the view's dialog, sends the wrapped form on an IO thread and handles the reply on
 * the main thread, where the view and toasts can be touched. The subscription goes into the view's
 * CompositeDisposable, so disposing that composite cancels a pending request.
 */
package link.kuaishou.p.saleorder;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.OtherDeptStockDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class GoodsDeptPresenter extends BasePresenter<IGoodsDeptInterface.IGoodsDeptView> implements IGoodsDeptInterface.IGoodsDeptPresenter {
    public GoodsDeptPresenter(IGoodsDeptInterface.IGoodsDeptView view) {
        super(view);
    }

    @Override
    public void getData(ClothingInfoSingleForm form) {
        // The dialog opened here is closed in both the success and the failure consumer.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getotherdeptstock(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<OtherDeptStockDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<OtherDeptStockDTO>> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // Only code 1000 reaches getDataSuccess; any other code shows the server
                        // message as a short toast and the view gets no data.
                        if (result.getCode() == 1000) {
                            mView.getDataSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // Here the dialog is hidden only while a view reference is held.
                        if (mView != null) mView.hideDialog();
                    }
                }));
    }
}
