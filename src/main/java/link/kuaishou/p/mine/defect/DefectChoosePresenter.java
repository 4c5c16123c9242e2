/*
 * Requests the shop list through getMyShopsList with an empty BaseHttpBean, showing the view's
 * loading dialog while the call runs on the io scheduler. On the main thread, code 1000 hands the
 * list to getShopListSuccess; other codes show the server message as a short toast.
 */
package link.kuaishou.p.mine.defect;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;

public class DefectChoosePresenter extends BasePresenter<IDefectChooseInterface.IDefectChooseView> implements IDefectChooseInterface.IDefectChoosePresenter {

    public DefectChoosePresenter(IDefectChooseInterface.IDefectChooseView mMainView) {
        super(mMainView);
    }




    @Override
    public void getShopList() {
        // The dialog is closed on each path: first thing in the success handler, and in the error
        // handler when mView is not null.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getShopListSuccess(result.getData());
                        } else {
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
                }));
    }
}
