/*
 * Loads and saves a CustomerColuDTO of customer column settings for the shop sort view. Both
 * methods show the view's dialog, call the common API on the IO scheduler and receive on the main
 * thread. They hide the dialog in both callbacks and register the subscription with the view's
 * main subscription container. A response code of 1000 passes the data or a save confirmation to
 * the view, while any other code shows the server message as a toast. The two methods share no
 * state: saveData sends whatever object the caller passes, not one kept from getList.
 */
package link.kuaishou.p.mine.setting;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.setting.CustomerColuDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ShopSortPresenter
        extends BasePresenter<IShopSortInterface.IShopSortView>
        implements IShopSortInterface.IShopSortPresenter {
    public ShopSortPresenter(IShopSortInterface.IShopSortView iShopSortView) {
        super(iShopSortView);
    }

    @Override
    public void getList() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getCustomerColu(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CustomerColuDTO>>() {
                               @Override
                               public void accept(WebApiResult<CustomerColuDTO> t) throws Exception {
                                   // Here the dialog is hidden before super.accept runs, so it is
                                   // dismissed even if super.accept throws.
                                   mView.hideDialog();
                                   super.accept(t);
                                   if (t.getCode() == 1000) {
                                       mView.getListSuccess(t.getData());
                                   } else {
                                       ToastUtils.showShort(t.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void saveData(CustomerColuDTO customerColuDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().saveCustomerColu(BaseHttpBean.create(customerColuDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult t) throws Exception {
                                   mView.hideDialog();
                                   super.accept(t);
                                   if (t.getCode() == 1000) {
                                       mView.saveSuccess();
                                   } else {
                                       ToastUtils.showShort(t.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            // Request errors only hide the dialog here; no toast or view callback
                            // is raised by this handler itself.
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }
}
