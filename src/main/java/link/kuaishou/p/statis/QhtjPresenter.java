/*
 * Loads per-clothing difference statistics and their summary from the statis API using a
 * StatisStockForm. It also loads a clothing item's images from the goods API. Each call wraps its
 * form with BaseHttpBean.create, runs on the RxJava IO scheduler, and delivers to the Android main
 * thread. Each subscription is added to the view's main subscription container. Code 1000 is the
 * success code. Only the image request shows a progress dialog.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisDifClothingDTO;
import link.kuaishou.m.statis.StatisDifClothingSumDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class QhtjPresenter extends BasePresenter<IQhtjInterface.IQhtjView> implements IQhtjInterface.IQhtjPresenter {

    public QhtjPresenter(IQhtjInterface.IQhtjView view) {
        super(view);
    }

    @Override
    public void getStatisdifClothing(StatisStockForm form) {
        // Queries getstatisdifclothing and returns a PageInfo of StatisDifClothingDTO to the view.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisdifclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisDifClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisDifClothingDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // A non-1000 code sends the server message to
                            // getStatisdifClothingFail. The view decides how to show it, since no
                            // toast is raised here.
                            mView.getStatisdifClothingSuccess(result.getData());
                        } else {
                            mView.getStatisdifClothingFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors reach only the base FailConsumer, so the list view gets no fail
                        // callback for them.
                        super.accept(e);
                    }
                })
        );
    }

    @Override
    public void getStatsisifClothingSum(StatisStockForm form) {
        // getStatsisifClothingSum is the interface's name as declared. It fetches a single
        // StatisDifClothingSumDTO from getstatisdifclothingsum.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisdifclothingsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisDifClothingSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisDifClothingSumDTO> result) throws Exception {
                        super.accept(result);
                        // Other codes and errors produce no view callback, so the previous summary
                        // stays on screen.
                        if (result.getCode() == 1000) {
                            mView.getStatsisifClothingSumSuccess(result.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                })
        );
    }

    @Override
    public void getImgList(ClothingIdForm form) {
        // Opens the dialog before the request. Both handlers below close it again.
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // The dialog is closed first, so it goes away even when the code is not
                        // 1000.
                        if (mView != null)
                            mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // A successful image list goes to getImgeListSuccess. A rejection only
                            // toasts the message.
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        // On error the dialog is hidden. No other view callback exists for this
                        // request.
                        if (mView != null)
                            mView.hideDialog();
                    }
                })
        );
    }
}
