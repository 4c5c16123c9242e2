/*
 * Loads one page of goods for code printing and picks one of two goods API endpoints by the form's
 * goods type. A goods type of exactly 1 uses getPrintClothingCodePage; null or any other value
 * uses getPrintSkuCodePage. Both branches expect a PageInfo of GoodsItem and handle it the same
 * way. They hide the dialog, then pass the page to getClothingListSuccess on code 1000, or
 * otherwise toast the message and call getClothingListFail. A thrown error calls
 * getClothingListFail without a toast.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ClothingSkuPresenter extends BasePresenter<IClothingSkuInterface.IClothingSkuView> implements IClothingSkuInterface.IClothingSkuPresenter {
    public ClothingSkuPresenter(IClothingSkuInterface.IClothingSkuView view) {
        super(view);
    }

    @Override
    public void getClothingList(ClothingInfoPageForm form) {
        // The dialog is shown only from the second page on: pageNum 1 loads without it, pageNum 2
        // shows it. Yet both handlers call hideDialog on every response, whatever the page.
        if (form.getPageNum() > 1) {
            this.mView.showDialog();
        }
        // The null check must come first because getGoodsType yields a boxed value, and comparing
        // a null Integer with != 1 would unbox it and throw.
        if (form.getGoodsType() == null || form.getGoodsType() != 1) {
            this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getPrintSkuCodePage(BaseHttpBean.create(form)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                @Override
                public void accept(WebApiResult<PageInfo<GoodsItem>> result) throws Exception {
                    ClothingSkuPresenter.this.mView.hideDialog();
                    if (result.getCode() == 1000) {
                        ClothingSkuPresenter.this.mView.getClothingListSuccess(result.getData());
                        // Returning here keeps the toast and the fail callback off the success
                        // path.
                        return;
                    }
                    // Every code besides 1000, 1010 included, toasts the message and then reports
                    // failure to the view.
                    ToastUtils.showShort(result.getMsg());
                    ClothingSkuPresenter.this.mView.getClothingListFail();
                }
            }, new FailConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    // The null check skips both view calls when mView is null at error time.
                    if (ClothingSkuPresenter.this.mView != null) {
                        ClothingSkuPresenter.this.mView.getClothingListFail();
                        ClothingSkuPresenter.this.mView.hideDialog();
                    }
                }
            }));
        } else {
            this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getPrintClothingCodePage(BaseHttpBean.create(form)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                public void accept(WebApiResult<PageInfo<GoodsItem>> result) throws Exception {
                    ClothingSkuPresenter.this.mView.hideDialog();
                    if (result.getCode() == 1000) {
                        ClothingSkuPresenter.this.mView.getClothingListSuccess(result.getData());
                        return;
                    }
                    ToastUtils.showShort(result.getMsg());
                    ClothingSkuPresenter.this.mView.getClothingListFail();
                }
            }, new FailConsumer<Throwable>() {
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    if (ClothingSkuPresenter.this.mView != null) {
                        // This branch hides the dialog before reporting failure, the reverse of
                        // the order in the other branch's error handler.
                        ClothingSkuPresenter.this.mView.hideDialog();
                        ClothingSkuPresenter.this.mView.getClothingListFail();
                    }
                }
            }));
        }
    }
}
