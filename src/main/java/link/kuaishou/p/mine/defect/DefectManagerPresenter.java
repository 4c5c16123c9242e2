/*
 * Drives the defect management view. It loads a paginated defective-clothing list and its totals,
 * a permission department list, the shop list and the images of one clothing item. Each method
 * issues one RxJava request on the io scheduler, observes on the Android main thread and adds the
 * subscription to the view's main subscription container. Code 1000 is the only success code. The
 * department and shop lookups pass an isFirst flag through unchanged to their success callbacks.
 * The lookup and image calls show a loading dialog and hide it on both success and error, while
 * the list and totals calls show none.
 */
package link.kuaishou.p.mine.defect;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingPageDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingPageForm;
import link.kuaishou.m.mine.goods.DefectiveClothingSumDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * 次品管理
 */
public class DefectManagerPresenter extends BasePresenter<IDefectManagerInterface.IDefectManagerView> implements IDefectManagerInterface.IDefectManagerPresenter {

    public DefectManagerPresenter(IDefectManagerInterface.IDefectManagerView mMainView) {
        super(mMainView);
    }

    //获取次品数据
    @Override
    public void getDefectData(DefectiveClothingPageForm param) {
        // Each outcome reaches the view once. Code 1000 calls getDefectDataSuccess with the page.
        // Any other code toasts its msg and then calls getDefectDataFail. An error calls
        // getDefectDataFail without a toast from this method.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getDefectiveClothingPage(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<DefectiveClothingPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<DefectiveClothingPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDefectDataSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            mView.getDefectDataFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getDefectDataFail();
                    }
                }));
    }

    //获取权限部门列表
    @Override
    public void getDeptData(OrderPermissionDept orderPermissionDept, boolean isFirst) {
        // isFirst is captured by the anonymous success handler and handed back untouched to
        // getDeptDataSuccess; the presenter never reads it itself.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create(orderPermissionDept))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                        super.accept(result);
                        // The dialog is hidden before the code is checked, so it closes for 1000,
                        // 1010 and every other code alike.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getDeptDataSuccess(result.getData(), isFirst);
                        } else if (result.getCode() == 1010) {
                            // 1010: no message shown
                        } else {
                            // Any code other than 1000 and 1010 surfaces the server message. For
                            // example, code 1001 toasts its msg, while 1010 returns with nothing
                            // shown.
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On an error the dialog is only closed; getDeptDataSuccess is not called,
                        // so the view receives no department list.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Totals use the same form as getDefectData but a separate request. A non-1000 code or an
     * error produces no view callback and no toast from this method.
     */
    @Override
    public void getDefectSum(DefectiveClothingPageForm param) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getDefectiveClothingSum(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DefectiveClothingSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<DefectiveClothingSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDefectSumSuccess(result.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * The dialog opens before subscribing and is hidden first in the success handler, ahead of
     * super.accept. Because of that order, a non-1000 code closes it before the toast appears; an
     * error closes it when mView is not null.
     */
    @Override
    public void getImgList(ClothingIdForm param) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getImgeListSuccess(result.getData());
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

    /**
     * Uses the same shop-list request as the shop chooser but forwards isFirst to
     * getMyShopsListSuccess. The success path is a plain Consumer, so no base success handling
     * runs before hideDialog.
     */
    @Override
    public void getMyShopsList(boolean isFirst) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // Example: code 1000 with a list of three shops passes that list and
                            // the caller's isFirst value to the view. Any other code toasts msg
                            // and makes no view call.
                            mView.getMyShopsListSuccess(result.getData(), isFirst);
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
