/*
 * Loads the colour-group and size-group lists for a master clothing id through the goods API,
 * running each request on the io scheduler and observing it on the main thread. Both methods have
 * the same shape: the dialog opens only if asked, closes on every outcome, and the list is
 * forwarded only on code 1000. Both subscriptions go into the view's CompositeDisposable.
 */
package link.kuaishou.p.mine.defect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.goods.ClothingColorGroupInfoDTO;
import link.kuaishou.m.mine.goods.ClothingSizeGroupInfoDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Declares no state, so the colour and size requests are independent and may run at the same time.
 */
public class SearchColorPresenter extends BasePresenter<ISearchColorInterface.ISearchColorView> implements ISearchColorInterface.ISearchColorPresenter{

    public SearchColorPresenter(ISearchColorInterface.ISearchColorView view) {
        super(view);
    }

    //获取主货号颜色信息
    @Override
    public void getColorData(ClothingIdForm form,boolean isShowDialog) {
        // isShowDialog controls only opening the dialog. hideDialog is still called on every
        // result and every error, even when the caller passed false.
        if(isShowDialog) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getmastercolorgroupinfo(
                        BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ClothingColorGroupInfoDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<ClothingColorGroupInfoDTO>> result) throws Exception {
                                super.accept(result);
                                mView.hideDialog();
                                // Codes other than 1000 are dropped with no toast and no callback,
                                // so the view keeps whatever colour data it already showed.
                                if (result.getCode() == 1000) {
                                    mView.getColorDataSuccess(result.getData());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                // An error only closes the dialog, and the view is not told that
                                // the colour load failed.
                                mView.hideDialog();
                            }
                        })
        );
    }

    //获取主货号尺码信息
    @Override
    public void getSizeData(ClothingIdForm form,boolean isShowDialog) {
        // Same as getColorData, but it calls getmastersizegroupinfo and returns size groups.
        if(isShowDialog) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getmastersizegroupinfo(
                        BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ClothingSizeGroupInfoDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<ClothingSizeGroupInfoDTO>> result) throws Exception {
                                super.accept(result);
                                mView.hideDialog();
                                // A non-1000 code is ignored silently here as well, and
                                // getSizeDataSuccess runs only with data from a successful
                                // response.
                                if (result.getCode() == 1000) {
                                    mView.getSizeDataSuccess(result.getData());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                // On error the dialog is hidden and nothing else is reported to
                                // the view.
                                mView.hideDialog();
                            }
                        })
        );
    }
}
