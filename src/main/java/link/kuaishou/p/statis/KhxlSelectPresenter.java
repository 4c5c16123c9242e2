/*
 * Fetches the choices for a selection screen: a page of clothing numbers and the list of customer
 * types. Each request is wrapped with BaseHttpBean.create and sent through an API from
 * RetrofitHelper. It runs on the IO scheduler, is observed on the Android main thread and is added
 * to the view's main subscription, and only a reply code of 1000 passes data to the view.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KhxlSelectPresenter extends BasePresenter<IKhxlSelectInterface.IKhxlSelectView> implements IKhxlSelectInterface.IKhxlSelectPresenter {

    public KhxlSelectPresenter(IKhxlSelectInterface.IKhxlSelectView view) {
        super(view);
    }

    @Override
    public void getClothingNoList(PageDTO pageDTO) {
        // Which page is fetched depends entirely on the caller's PageDTO. A non-1000 code or a
        // transport error makes no view callback, so the view keeps whatever it showed before.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getclothingnopage(BaseHttpBean.create(pageDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingNoDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingNoDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getClothingNoListSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }
                ));
    }

    @Override
    public void getCustomerType() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerType(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // The customer types go to the view only on code 1000. Any other code
                        // shows the server message as a toast, and errors stay silent.
                        if (webApiResult.getCode() == 1000) {
                            mView.getCusTypeSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }
                ));
    }
}
