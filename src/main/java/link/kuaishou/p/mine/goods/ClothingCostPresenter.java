/*
 * Fetches clothing cost groups, and the cost items of one group, from the goods API and hands them
 * to the view. getClothingGroup can bracket its request with the view's loading dialog when
 * showDialog is true. getclothingcostitem takes a View and a CostItemAdapter callback that it
 * never uses itself; it passes them back unchanged with the items, so the view can match the
 * response to the row that asked for it. Both requests run on the IO scheduler, report on the main
 * thread and are added to the view's main subscription container.
 */
package link.kuaishou.p.mine.goods;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.adapter.CostItemAdapter;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostGpIdForm;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.m.mine.goods.GetClothingCostGpForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ClothingCostPresenter extends BasePresenter<IClothingCostInterface.IClothingCostView> implements IClothingCostInterface.IClothingCostPresenter {
    public ClothingCostPresenter(IClothingCostInterface.IClothingCostView view) {
        super(view);
    }

    @Override
    public void getClothingGroup(GetClothingCostGpForm form, final boolean showDialog) {
        // showDialog is final so the handlers can capture it and hide the dialog only when this
        // call opened it.
        if (showDialog) {
            this.mView.showDialog();
        }
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getclothingcostgp(BaseHttpBean.create(form)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<List<ClothingCostGpDTO>>>() {
            public void accept(WebApiResult<List<ClothingCostGpDTO>> result) throws Exception {
                // The dialog is hidden before the code check, so it closes for success and error
                // codes alike.
                if (showDialog) {
                    ClothingCostPresenter.this.mView.hideDialog();
                }
                if (result.getCode() == 1000) {
                    ClothingCostPresenter.this.mView.getClothingGroupSuccess(result.getData());
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // The null check on mView guards only this error path, and the dialog is hidden
                // only if this call showed it.
                if (ClothingCostPresenter.this.mView != null && showDialog) {
                    ClothingCostPresenter.this.mView.hideDialog();
                }
            }
        }));
    }

    @Override
    public void getclothingcostitem(ClothingCostGpIdForm form, final View vi, final CostItemAdapter.CostItemInterface costItemInterface) {
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getclothingcostitem(BaseHttpBean.create(form)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<List<ClothingCostItemDTO>>>() {
            public void accept(WebApiResult<List<ClothingCostItemDTO>> result) throws Exception {
                // hideDialog runs on every response even though this method never calls showDialog
                // itself, so it closes any dialog the caller opened beforehand.
                ClothingCostPresenter.this.mView.hideDialog();
                if (result.getCode() == 1000) {
                    ClothingCostPresenter.this.mView.getclothingcostitemSuccess(result.getData(), vi, costItemInterface);
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (ClothingCostPresenter.this.mView != null) {
                    ClothingCostPresenter.this.mView.hideDialog();
                }
            }
        }));
    }
}
