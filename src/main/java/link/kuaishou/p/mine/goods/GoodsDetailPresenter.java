/*
 * Fetches one goods record's details and downloads a raw image body for the detail view. Each
 * method builds a request through RetrofitHelper's goods API and runs it on the IO scheduler.
 * Results are observed on the Android main thread, and the disposable is added to the container
 * that mView.getMainSubscription() returns. Only a result with code 1000 reaches getDetailSuccess.
 * Image downloads hand the caller's own arguments back with the body.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

import okhttp3.ResponseBody;

public class GoodsDetailPresenter  extends BasePresenter<IGoodsDetailInterface.IGoodsDetailView>
        implements IGoodsDetailInterface.IGoodsDetailPresenter {

    public GoodsDetailPresenter(IGoodsDetailInterface.IGoodsDetailView mView) {
        super(mView);
    }

    /**
     * Wraps dto in BaseHttpBean.create before sending. The reply is a WebApiResult carrying one
     * ClothingInfoSingleDTO.
     */
    @Override
    public void getGoodsInfo(GetGoodsInfoDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGoodsInfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothingInfoSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<ClothingInfoSingleDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Only code 1000 calls the view. For example, a result with code 1002 or a
                        // transport error reaches only the base consumers, and the view gets no
                        // detail callback.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getDetailSuccess(pageInfoWebApiResult.getData());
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
     * Downloads the body at imageUrl as an unparsed ResponseBody. It uses a plain Consumer because
     * there is no WebApiResult code to check.
     */
    @Override
    public void getImage(String imageUrl, boolean isThreeImage, int type) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getImage(imageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody quoteBean) throws Exception {

                        // The body alone does not say which request it answers. So imageUrl,
                        // isThreeImage and type are captured from the call and passed back
                        // unchanged, which lets the view match each body to its request.
                        mView.getImageSuccess(quoteBean, isThreeImage, imageUrl, type);

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
