/*
 * Runs the colour-group screen. It loads the colour groups and sends add, delete, rename and
 * group-delete requests through the goods API. Each call runs on an IO thread, hands its result to
 * the Android main thread and is registered with the view's main subscription container, so the
 * view holds its lifetime. The four write calls show the blocking dialog first and hide it again
 * on both the success and the error path. After a code-1000 reply, add, delete and rename show a
 * toast and ask the view to reload through getData, while group deletion reports only to its own
 * view callbacks.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.goods.AddColorClothingForm;
import link.kuaishou.m.mine.goods.AddColorDto;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ClothingColorGroupInfoDTO;
import link.kuaishou.m.mine.goods.DeleteColorDto;
import link.kuaishou.m.mine.goods.DeleteColorGroupForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SelectColorPresenter extends BasePresenter<ISelectColorInterface.ISelectColorView> implements ISelectColorInterface.ISelectColorPresenter {
    public SelectColorPresenter(ISelectColorInterface.ISelectColorView view) {
        super(view);
    }

    @Override
    public void getColorData(AddColorClothingForm form) {
        // No dialog is shown for this load, so neither handler has to hide one. The form is
        // wrapped by BaseHttpBean.create before it reaches the API.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getmastercolorgroupinfo(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ClothingColorGroupInfoDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ClothingColorGroupInfoDTO>> result) throws Exception {
                        super.accept(result);
                        // Only code 1000 counts as success. Its data list goes to the view
                        // unchanged; any other code sends the server message to onFail.
                        if (result.getCode() == 1000) {
                            mView.onSelectColorSuccess(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A transport error gets only FailConsumer's own handling. Unlike a
                        // non-1000 reply, it never reaches onFail on the view.
                        super.accept(e);
                    }
                }));
    }

    @Override
    public void addColorRequest(AddColorDto dto) {
        // The dialog opens before the request is subscribed, and both handlers below close it. Any
        // new branch added to either handler must also call hideDialog, or the dialog stays up.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().addColor(BaseHttpBean.create(dto))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                // hideDialog runs before super.accept, so the dialog is already
                                // closed even if the base consumer throws.
                                mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showLong("添加成功");
                                    // getColorData needs a form that this presenter does not keep.
                                    // The view is therefore asked to reload and chooses the form
                                    // to send.
                                    mView.getData();
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                // On the error path the dialog is hidden only while a view
                                // reference is present.
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }

    @Override
    public void deleteColor(DeleteColorDto dto) {
        // Same flow as addColorRequest, but with the deleteColor endpoint and a different toast
        // text; success again hands the reload to the view.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().deleteColor(BaseHttpBean.create(dto))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showLong("删除成功");
                                    mView.getData();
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
        // Renames a colour group through changeColorGroup. SelectSizePresenter sends the same
        // ChangeGroupName type to its size endpoint.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().changeColorGroup(BaseHttpBean.create(name))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showLong("修改成功");
                                    mView.getData();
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
                        }
                        )
        );
    }


    @Override
    public void deleteColorByGroup(DeleteColorGroupForm form) {
        // Unlike the other writes, success here neither shows a toast nor reloads.
        // deleteGroupSuccess and deleteGroupFail leave the next step to the view, so any refresh
        // after deleting a group must start there.
        mView.showDialog();
          mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().deleteclothingcolorbygroup(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                // The dialog is closed before the view is told the outcome, so the
                                // view's callbacks run with no dialog showing.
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
                                if (mView!= null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }
}
