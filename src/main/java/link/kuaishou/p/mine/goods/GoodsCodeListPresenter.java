/*
 * Fetches a list of PreSkuCodeDTO entries for one clothing item through preSkuCode, and requests
 * codes for several items at once through mutiSetSkuCode. The fetched list goes to
 * getCodeListSuccess, and a completed creation is signalled by createCodeSuccess. Both methods
 * show a dialog first and run the request on the I/O scheduler. They handle the reply on the
 * Android main thread, where the dialog is hidden before the response code is checked.
 */
package link.kuaishou.p.mine.goods;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.statis.PreSkuCodeDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class GoodsCodeListPresenter extends BasePresenter<IGoodsCodeListInterface.IGoodsCodeListView> implements IGoodsCodeListInterface.IGoodsCodeListPresenter{
    @SuppressLint("CheckResult")
    @Override
    public void getCodeList(ClothingIdForm clothingIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().preSkuCode(BaseHttpBean.create(clothingIdForm)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<List<PreSkuCodeDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<PreSkuCodeDTO>> listWebApiResult) throws Exception {
                        mView.hideDialog();
                        // The list reaches the view only for code 1000; any other code shows the
                        // server message as a short toast and sends no callback.
                        if (listWebApiResult.getCode() == 1000){
                            mView.getCodeListSuccess(listWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors only hide the dialog, and neither method gives the view a failure
                        // callback.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void createCode(List<ClothingIdForm> clothingIdForms){
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().mutiSetSkuCode(BaseHttpBean.create(clothingIdForms)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        // Code 1000 calls createCodeSuccess without data, so the view receives
                        // nothing about the codes themselves.
                        if (webApiResult.getCode() == 1000){
                            mView.createCodeSuccess();
                        }else {
                            ToastUtils.showShort(webApiResult.getMsg());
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

    public GoodsCodeListPresenter(IGoodsCodeListInterface.IGoodsCodeListView view) {
        super(view);
    }
}
