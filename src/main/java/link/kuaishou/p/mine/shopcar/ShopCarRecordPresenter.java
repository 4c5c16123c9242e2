/*
 * Loads one page of purchase records for the given form and reports it to the record view. Unlike
 * ShopCarPresenter, it shows no loading dialog. A non-1000 code toasts the message and then calls
 * getRecordListFail, and a thrown error also calls getRecordListFail. Each finished request
 * therefore reaches the view through either getRecordSuccess or getRecordListFail.
 */
package link.kuaishou.p.mine.shopcar;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.CustomerRecordPageDTO;
import link.kuaishou.m.mine.shops.GetCustomerRecordPageForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ShopCarRecordPresenter extends BasePresenter<IShopCarRecordInterface.IShopCarRecordView> implements IShopCarRecordInterface.IShopCarRecordPresenter {
    public ShopCarRecordPresenter(IShopCarRecordInterface.IShopCarRecordView iView) {
        super(iView);
    }

    @Override
    public void getRecordList(GetCustomerRecordPageForm dto) {
        // The subscription is kept in the view's CompositeDisposable. Once that container is
        // disposed, neither getRecordSuccess nor getRecordListFail is delivered for this request.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerRecordPage(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerRecordPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerRecordPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getRecordSuccess(result.getData());
                        }else {
                            ToastUtils.showShort(result.getMsg());
                            mView.getRecordListFail();
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getRecordListFail();
                    }
                }));
    }
}
