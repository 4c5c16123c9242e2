/*
 * Drives the shop screens: adding, editing and deleting a shop, changing its status, fetching an
 * upload token, and loading the department list, the current shop and a single shop's details.
 * Each method follows the same pattern: an optional loading dialog, a request wrapped by
 * BaseHttpBean.create, work on the io scheduler observed on the main thread, and a disposable kept
 * in the view's CompositeDisposable. Each then branches on the response code. The add, edit,
 * delete and status calls invoke refreshHomeData before their own success callback on code 1000.
 * The view is therefore told to refresh home data before it learns that the change succeeded.
 */
package link.kuaishou.p.mine.shops;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.RequestDeptDto;
import link.kuaishou.m.mine.shops.AddShopsInfoDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AddShopsPresenter extends BasePresenter<IAddShopsInterface.IAddShopsView> implements IAddShopsInterface.IAddShopsPresenter {
    public AddShopsPresenter(IAddShopsInterface.IAddShopsView iView) {
        super(iView);
    }

    @Override
    public void addShops(AddShopsInfoDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().addShopsinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        // The dialog is hidden before the branch, so it is closed for both success
                        // and failure codes.
                        if (mView != null){
                            mView.hideDialog();
                        }
                        if (result.getCode() == 1000){
                            mView.refreshHomeData();
                            mView.onSuccess(result.getMsg());
                        }else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }

                    }
                }));
    }

    @Override
    public void editShops(AddShopsInfoDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().modifyshopinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.refreshHomeData();
                            mView.onSuccess(result.getMsg());
                        }else {
                            if (mView != null){
                                mView.hideDialog();
                            }
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void deleteShop(ShopIdDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().deleteShopById(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        if (mView != null){
                            mView.hideDialog();
                        }
                        // Code 1000 calls deleteSuccess. Code 1001 still triggers a home refresh
                        // but passes the message to changeStatus, so code 1001 with message m
                        // calls refreshHomeData and then changeStatus(m). Any other code goes to
                        // deleteFail.
                        if (result.getCode() == 1000){
                            mView.refreshHomeData();
                            mView.deleteSuccess();
                        }else if (result.getCode() == 1001){
                            mView.refreshHomeData();
                            mView.changeStatus(result.getMsg());
                        }else {
                            mView.deleteFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void modifyStatus(CurrentShopDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().modifyShopStatus(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        if (mView != null){
                            mView.hideDialog();
                        }
                        if (result.getCode() == 1000){
                            mView.refreshHomeData();
                            mView.modifyStatusSuccess();
                        }else {
                            mView.modifyFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void getToken(int type) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> result) throws Exception {
                        // This success handler skips super.accept and checks the code directly.
                        if (result.getCode() == 1000){
                            mView.getTokenSuccess(result.getData(), type);
                        }else {
                            ToastUtils.showShort(result.getMsg());
                            // A non-1000 code and a thrown error both end in getTokenFail; the
                            // code path also toasts the server message first.
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    @Override
    public void getDeptData() {
        mView.showDialog();
        // The department request is built with RequestDeptDto.create() and the fluent
        // setDeptStatus(1) before being wrapped.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerDeptList(BaseHttpBean.create(RequestDeptDto.create().setDeptStatus(1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.getDeptDataSuccess(result.getData());
                        }else if (result.getCode() != 1010){
                            // code 1010 is silently ignored
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void getCurrentData() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getcurrentshopinfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CurrentShopDTO>>() {
                    @Override
                    public void accept(WebApiResult<CurrentShopDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.getCurrentSuccess(result.getData());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getShopSingle(ShopIdDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getShopInfoSingle(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShopInfoPageDTO>>() {
                    @Override
                    public void accept(WebApiResult<ShopInfoPageDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.getShopSingleSuccess(result.getData());
                        }

                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getKdbShopSingle() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getHccShopSingle(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShopInfoPageDTO>>() {
                    @Override
                    public void accept(WebApiResult<ShopInfoPageDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.getShopSingleSuccess(result.getData());
                        }

                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }
}
