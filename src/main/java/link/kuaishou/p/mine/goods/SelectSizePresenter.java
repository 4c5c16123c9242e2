/*
 * Handles the size-group screen in the same way as the colour presenter. getSizeData loads the
 * size groups, and addSizeRequest, deleteSize, changeGroup and deleteByGroup send writes, each on
 * an IO thread with main-thread results held in the view's main subscription container. The key
 * difference is in how a successful add, delete or rename refreshes: it calls getSizeData on this
 * presenter, so the view receives onSelectSizeSuccess again without taking any step itself. Group
 * deletion reports through deleteGroupSuccess or deleteGroupFail and leaves refreshing to the
 * view. Every write shows the blocking dialog and hides it on both paths.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.goods.AddSizeDto;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ClothingSizeGroupInfoDTO;
import link.kuaishou.m.mine.goods.DeleteSizeDto;
import link.kuaishou.m.mine.goods.DeleteSizeGroupForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SelectSizePresenter extends BasePresenter<ISelectSizeInterface.ISelectSizeView> implements ISelectSizeInterface.ISelectSizePresenter {
    public SelectSizePresenter(ISelectSizeInterface.ISelectSizeView view) {
        super(view);
    }


    @Override
    public void getSizeData() {
        // BaseHttpBean.create is called with no argument, so the size groups are fetched without
        // any form. No dialog is shown, so a write handler can call this reload after its own
        // dialog has already closed without opening a second one.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getmastersizegroupinfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ClothingSizeGroupInfoDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ClothingSizeGroupInfoDTO>> result) throws Exception {
                        super.accept(result);
                        // Code 1000 passes the list to onSelectSizeSuccess; any other code passes
                        // the server message to onFail.
                        if (result.getCode() == 1000) {
                            mView.onSelectSizeSuccess(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A transport error on the load gets only FailConsumer's own handling. The
                        // view receives no failure callback, so an empty screen is all it sees.
                        super.accept(e);
                    }
                }));
    }


    @Override
    public void addSizeRequest(AddSizeDto dto) {
        // Opens the blocking dialog, which both handlers below close.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().addSize(BaseHttpBean.create(dto))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                                       @Override
                                       public void accept(WebApiResult result) throws Exception {
                                           // The dialog is hidden before super.accept and before
                                           // the follow-up load starts, so the reload runs with no
                                           // dialog showing.
                                           mView.hideDialog();
                                           super.accept(result);
                                           if (result.getCode() == 1000) {
                                               ToastUtils.showLong("添加成功");
                                               // The presenter reloads directly because the size
                                               // query needs no input. The new list arrives through
                                               // onSelectSizeSuccess. If the reload fails, the view
                                               // learns of it only through onFail, and only when
                                               // the reply carries a non-1000 code.
                                               getSizeData();
                                           } else {
                                               mView.onFail(result.getMsg());
                                           }
                                       }
                                   }
                                , new FailConsumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        super.accept(e);
                                        // On the error path the dialog is hidden only while a view
                                        // reference is present.
                                        if (mView!= null) {
                                            mView.hideDialog();
                                        }

                                    }
                                })
        );
    }

    @Override
    public void deleteSize(DeleteSizeDto dto) {
        // Same flow as addSizeRequest, with the deleteSize endpoint and its own toast text;
        // success also reloads through getSizeData.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().deleteSize(BaseHttpBean.create(dto))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showLong("删除成功");
                                    getSizeData();
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }

    @Override
    public void changeGroup(ChangeGroupName name) {
        // Renames a size group through changeSizeGroup. It takes the same ChangeGroupName type
        // that the colour presenter sends to changeColorGroup.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().changeSizeGroup(BaseHttpBean.create(name))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showLong("修改成功");
                                    getSizeData();
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }


    @Override
    public void deleteByGroup(DeleteSizeGroupForm form) {
        // Success does not call getSizeData here. The view is told through deleteGroupSuccess, or
        // gets the server message through deleteGroupFail, and decides itself whether to reload.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().deleteclothingsizebygroup(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                                       @Override
                                       public void accept(WebApiResult result) throws Exception {
                                           mView.hideDialog();
                                           super.accept(result);
                                           if (result.getCode() == 1000) {
                                               mView.deleteGroupSuccess();
                                           } else {
                                               mView.deleteGroupFail(result.getMsg());
                                           }
                                       }
                                   }
                                , new FailConsumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        super.accept(e);
                                        if (mView != null) {
                                            mView.hideDialog();
                                        }
                                    }
                                })
        );
    }
}
