/*
 * Loads data for a KDB screen through three requests: settings home info from the KDB API, shop
 * share info from the shops API, and a raw image from the goods API. The first two follow one
 * pattern. Each shows the dialog, sends a BaseHttpBean built without a form, runs on io and
 * delivers on the main thread. Each then hides the dialog and passes the data to the view on code
 * 1000, or toasts the message otherwise. getNetImage skips the result wrapper and hands the raw
 * ResponseBody to the view together with the ShareMiniProgram it was given.
 */
package link.kuaishou.p.mine.kdb;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.kdb.HccSettingHomeInfoDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

import okhttp3.ResponseBody;

public class KdbPresenter extends BasePresenter<IKdbInterface.IKdbView> implements IKdbInterface.IKdbPresenter {

    public KdbPresenter(IKdbInterface.IKdbView baseView) {
        super(baseView);
    }


    @Override
    public void getHccHomeData() {
        mView.showDialog();
        // BaseHttpBean.create() with no argument builds a request wrapper that carries no form.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getKdbApi().getHomeInfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<HccSettingHomeInfoDTO>>() {
                    @Override
                    public void accept(WebApiResult<HccSettingHomeInfoDTO> result) throws Exception {
                        // Here the base SuccessConsumer handles the result before the dialog is
                        // hidden. This is the reverse of the order used in QyxyPresenter.
                        super.accept(result);
                        mView.hideDialog();
                        // Code 1000 passes the home info DTO to the view. Any other code shows the
                        // server message as a short toast, and the view gets no callback.
                        if (result.getCode() == 1000) {
                            mView.getHccHomeDataSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }


    @Override
    public void getShareShopInfo() {
        mView.showDialog();
        // Follows the same pattern as getHccHomeData, but goes through the shops API and yields a
        // ShareMiniProgram.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getShareShopInfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareMiniProgram>>() {
                    @Override
                    public void accept(WebApiResult<ShareMiniProgram> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        // On code 1000 the share info goes to getShareShopInfoSuccess. Otherwise
                        // only a toast appears.
                        if (result.getCode() == 1000) {
                            mView.getShareShopInfoSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));

    }


    @Override
    public void getNetImage(String img, ShareMiniProgram info) {
        // No dialog is shown for the image download, and the success path hides none.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getImage(img)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<okhttp3.ResponseBody>() {
                    @Override
                    public void accept(okhttp3.ResponseBody valueBean) throws Exception {
                        // The ShareMiniProgram captured from the call arguments is passed back
                        // next to the body. The body is an OkHttp ResponseBody, which holds an
                        // open stream until it is read or closed.
                        mView.getNetImageSuccess(valueBean, info);
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a download error the dialog is hidden if a view is present, and the
                        // view gets no image callback.
                        super.accept(throwable);
                        if (mView != null) mView.hideDialog();
                    }
                }));


    }


}
