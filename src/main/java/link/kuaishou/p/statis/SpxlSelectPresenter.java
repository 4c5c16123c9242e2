/*
 * Supplies the filter screen of the clothing sales statistics with its choices: property groups,
 * customer types and the user's shops. Each method wraps its input with BaseHttpBean.create, calls
 * the goods, customer or shops API, runs the request on the IO scheduler, and handles the result
 * on the Android main thread. Each Disposable is added to the view's main subscription. Only a
 * result code of 1000 forwards data to the view, and other codes toast the server message. The
 * property and shop requests show a progress dialog and hide it on both paths, while the customer
 * type request shows none.
 */
package link.kuaishou.p.statis;

import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SpxlSelectPresenter extends BasePresenter<ISpxlSelectInterface.ISpxlSelectView>implements ISpxlSelectInterface.ISpxlSelectPresenter {
    public SpxlSelectPresenter(ISpxlSelectInterface.ISpxlSelectView mainView) {
        super(mainView);
    }

    @Override
    public void getPropertyInfo(ClothingPropertyForm form, int type,TextView textView) {
        // The dialog is hidden in the success callback before the code is checked, and again in
        // the failure callback, so it closes on every outcome.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getmasterpropertyinfo(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<MasterPropertyGroupDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<MasterPropertyGroupDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            // type and textView are not read by the presenter. They are handed
                            // back unchanged with the property groups, so the view receives them
                            // paired with the data from this particular request.
                            mView.getPropertyInfoSuccess(result.getData(), type,textView);
                        } else {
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
    public void getCustomerType(ShopIdDTO dto) {
        // The customer type request runs without a progress dialog. A thrown error reaches no view
        // method and shows no toast.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerType(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode()==1000){
                            // On code 1000 the CustomerTypeBean list goes to getCusTypeSuccess.
                            // Otherwise the server message is toasted.
                            mView.getCusTypeSuccess(listWebApiResult.getData());
                        } else{
                            ToastUtils.showShort(listWebApiResult.getMsg());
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
        // The request uses BaseHttpBean.create with no argument, so no form body is sent with it.
        // The dialog opened here is closed in both callbacks.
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
                            // The CurrentShopDTO list is forwarded only on code 1000. A thrown
                            // error just hides the dialog.
                            mView.getMyShopsListSuccess(result.getData());
                        } else{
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
}
