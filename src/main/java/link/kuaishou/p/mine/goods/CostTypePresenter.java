/*
 * Manages clothing cost groups and their items for the view: it loads the groups and adds,
 * renames, deletes and edits groups and items through the goods API. Every method shows the
 * loading dialog first and hides it when the response or error arrives. On code 1000 most write
 * methods show a toast and then call getColorData. That call reloads the whole group list and
 * delivers it through onSelectColorSuccess, so the view refreshes from the reload rather than from
 * the write's own response. Deleting a whole group differs: it reports through deleteGroupSuccess
 * or deleteGroupFail and starts no reload.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.goods.AddClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.DeleteColorDto;
import link.kuaishou.m.mine.goods.DeleteColorGroupForm;
import link.kuaishou.m.mine.goods.GetClothingCostGpForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Every request here follows the same chain: wrap the argument in BaseHttpBean, subscribe on the
 * IO scheduler, observe on the main thread and add the subscription to the view's main
 * subscription container.
 */
public class CostTypePresenter extends BasePresenter<ICostTypeInterface.ICostTypeView> implements ICostTypeInterface.ICostTypePresenter {
    public CostTypePresenter(ICostTypeInterface.ICostTypeView view) {
        super(view);
    }

    @Override
    public void getColorData() {
        this.mView.showDialog();
        // The form is built here with showItem set to 1, so every reload started by the write
        // methods below sends this same fixed form.
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getclothingcostgp(BaseHttpBean.create(GetClothingCostGpForm.create().setShowItem(1))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<List<ClothingCostGpDTO>>>() {
            public void accept(WebApiResult<List<ClothingCostGpDTO>> result) throws Exception {
                super.accept(result);
                if (result.getCode() == 1000) {
                    CostTypePresenter.this.mView.onSelectColorSuccess(result.getData());
                } else {
                    // Error codes, 1010 included, go to onFail with the server message instead of
                    // a toast.
                    CostTypePresenter.this.mView.onFail(result.getMsg());
                }
                // Here hideDialog comes after the view callback, while the write handlers below
                // hide the dialog first.
                CostTypePresenter.this.mView.hideDialog();
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // Unlike the other error handlers in this class, this one does not check mView for
                // null before hiding the dialog.
                CostTypePresenter.this.mView.hideDialog();
            }
        }));
    }

    @Override
    public void addColorRequest(AddClothingCostGpDTO dto) {
        this.mView.showDialog();
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().addclothingcostgp(BaseHttpBean.create(dto)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
            @Override
            public void accept(WebApiResult result) throws Exception {
                // The dialog is hidden before the base consumer runs and before the code check, so
                // it is already closed if anything later in the handler throws.
                CostTypePresenter.this.mView.hideDialog();
                super.accept(result);
                if (result.getCode() == 1000) {
                    ToastUtils.showLong("添加成功");
                    // getColorData calls showDialog again and its own handlers hide it, so the
                    // dialog closes here and reopens for the reload.
                    CostTypePresenter.this.getColorData();
                    return;
                }
                // A failed write starts no reload, so the view keeps its current list and only
                // receives the message through onFail.
                CostTypePresenter.this.mView.onFail(result.getMsg());
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // A thrown error only hides the dialog; no message and no reload reach the view.
                if (CostTypePresenter.this.mView != null) {
                    CostTypePresenter.this.mView.hideDialog();
                }
            }
        }));
    }

    @Override
    public void deleteColor(DeleteColorDto dto) {
        this.mView.showDialog();
        // The dto goes to deleteclothingcostitem; on code 1000 the list is reloaded the same way
        // as after an add.
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().deleteclothingcostitem(BaseHttpBean.create(dto)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
            @Override
            public void accept(WebApiResult result) throws Exception {
                CostTypePresenter.this.mView.hideDialog();
                super.accept(result);
                if (result.getCode() == 1000) {
                    ToastUtils.showLong("删除成功");
                    CostTypePresenter.this.getColorData();
                    return;
                }
                CostTypePresenter.this.mView.onFail(result.getMsg());
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (CostTypePresenter.this.mView != null) {
                    CostTypePresenter.this.mView.hideDialog();
                }
            }
        }));
    }

    @Override
    public void changeGroup(ChangeGroupName dto) {
        this.mView.showDialog();
        // The dto goes to modifyclothingcostgp, and success reloads through getColorData just as
        // an add does.
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().modifyclothingcostgp(BaseHttpBean.create(dto)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
            @Override
            public void accept(WebApiResult result) throws Exception {
                CostTypePresenter.this.mView.hideDialog();
                super.accept(result);
                if (result.getCode() == 1000) {
                    ToastUtils.showLong("修改成功");
                    CostTypePresenter.this.getColorData();
                    return;
                }
                CostTypePresenter.this.mView.onFail(result.getMsg());
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (CostTypePresenter.this.mView != null) {
                    CostTypePresenter.this.mView.hideDialog();
                }
            }
        }));
    }

    @Override
    public void deleteColorByGroup(DeleteColorGroupForm form) {
        this.mView.showDialog();
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().deleteclothingcostgp(BaseHttpBean.create(form)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
            @Override
            public void accept(WebApiResult result) throws Exception {
                CostTypePresenter.this.mView.hideDialog();
                super.accept(result);
                if (result.getCode() == 1000) {
                    CostTypePresenter.this.mView.deleteGroupSuccess();
                } else {
                    CostTypePresenter.this.mView.deleteGroupFail(result.getMsg());
                }
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (CostTypePresenter.this.mView != null) {
                    CostTypePresenter.this.mView.hideDialog();
                }
            }
        }));
    }

    @Override
    public void addCostItem(AddClothingCostGpDTO dto) {
        this.mView.showDialog();
        // addCostItem takes the same AddClothingCostGpDTO type as addColorRequest but posts it to
        // addclothingcostitem; its toast text and reload path match addColorRequest's.
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().addclothingcostitem(BaseHttpBean.create(dto)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
            @Override
            public void accept(WebApiResult result) throws Exception {
                CostTypePresenter.this.mView.hideDialog();
                super.accept(result);
                if (result.getCode() == 1000) {
                    ToastUtils.showLong("添加成功");
                    CostTypePresenter.this.getColorData();
                    return;
                }
                CostTypePresenter.this.mView.onFail(result.getMsg());
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (CostTypePresenter.this.mView != null) {
                    CostTypePresenter.this.mView.hideDialog();
                }
            }
        }));
    }

    @Override
    public void editCostItem(AddClothingCostGpDTO dto) {
        this.mView.showDialog();
        // editCostItem also reuses AddClothingCostGpDTO, sends it to modifyclothingcostitem and
        // reloads on success with its own toast text.
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().modifyclothingcostitem(BaseHttpBean.create(dto)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
            @Override
            public void accept(WebApiResult result) throws Exception {
                CostTypePresenter.this.mView.hideDialog();
                super.accept(result);
                if (result.getCode() == 1000) {
                    ToastUtils.showLong("编辑成功");
                    CostTypePresenter.this.getColorData();
                    return;
                }
                CostTypePresenter.this.mView.onFail(result.getMsg());
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (CostTypePresenter.this.mView != null) {
                    CostTypePresenter.this.mView.hideDialog();
                }
            }
        }));
    }
}
