/*
 * Drives a picture screen for a goods item: it fetches a temporary token delivered as an
 * OssBucketBean, loads and uploads multi-image groups, checks whether the images may be shared,
 * and downloads a file by path. Each request is built through RetrofitHelper, subscribed on the io
 * scheduler and observed on the Android main thread, with its Disposable added to the view's
 * getMainSubscription() holder. Four of the five methods open the view's dialog before the request
 * and close it on both the result and the error path; getToken opens none. Replies with code 1000
 * reach a success callback, and other codes reach a toast or a failure callback, depending on the
 * method.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

import okhttp3.ResponseBody;

public class PicturePresenter extends BasePresenter<IPictureInterface.IPictureView> implements IPictureInterface.IPicturePresenter {

    public PicturePresenter(IPictureInterface.IPictureView view) {
        super(view);
    }

    @Override
    public void getToken() {
        // No dialog is shown for the token request, so its outcome reaches the view only through
        // getTokenSuccess or getTokenFail.
        if(mView==null)
            return;
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                            @Override
                            public void accept(WebApiResult<OssBucketBean> ossBucketBeanWebApiResult) throws Exception {
                                super.accept(ossBucketBeanWebApiResult);
                                if (ossBucketBeanWebApiResult.getCode()==1000){
                                    mView.getTokenSuccess(ossBucketBeanWebApiResult.getData());
                                }else{
                                    // A non-1000 code both toasts the server message and calls
                                    // getTokenFail, the same hook the error path uses, so the view
                                    // handles a refused token and a failed request alike.
                                    ToastUtils.showShort(ossBucketBeanWebApiResult.getMsg());
                                    mView.getTokenFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On an error the token path calls getTokenFail, but this code
                                // shows no toast of its own.
                                super.accept(throwable);
                                if(mView!=null){
                                    mView.getTokenFail();
                                }
                            }
                        })
        );
    }

    @Override
    public void getClothingImg(GetGoodsInfoDTO getGoodsInfoDTO) {
        // Same endpoint and handling as PicVideoPresenter.getClothingImg: a null view sends
        // nothing, and code 1000 passes the group list to getClothingImgSuccess.
        if(mView==null)
            return;
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getclothingmultiimagelist(BaseHttpBean.create(getGoodsInfoDTO))
                      .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<AddClothingMultiGroupDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<AddClothingMultiGroupDTO>> addClothingMultiGroupDTOWebApiResult) throws Exception {
                                super.accept(addClothingMultiGroupDTOWebApiResult);
                                mView.hideDialog();
                                if (addClothingMultiGroupDTOWebApiResult.getCode()==1000){
                                    mView.getClothingImgSuccess(addClothingMultiGroupDTOWebApiResult.getData());
                                }else{
                                    ToastUtils.showShort(addClothingMultiGroupDTOWebApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }

    @Override
    public void addImageData(List<AddClothingMultiGroupDTO> addClothingMultiGroupDTOs) {
        if(mView==null)
            return;
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().addclothingmultiimage(BaseHttpBean.create(addClothingMultiGroupDTOs))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult webApiResult) throws Exception {
                                super.accept(webApiResult);
                                mView.hideDialog();
                                // Only code 1000 calls addImageDataSuccess; other codes only
                                // toast, so a rejected upload gives the view no callback.
                                if (webApiResult.getCode()==1000){
                                    mView.addImageDataSuccess();
                                }else{
                                    ToastUtils.showShort(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }

    @Override
    public void getShareCheck(GetGoodsInfoDTO getGoodsInfoDTO) {
        if(mView==null)
            return;
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getshareimagestatus(BaseHttpBean.create(getGoodsInfoDTO))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult webApiResult) throws Exception {
                                super.accept(webApiResult);
                                mView.hideDialog();
                                // Unlike the other methods, a non-1000 code is not toasted here;
                                // its message goes to getShareCheckFail, so the view decides how
                                // to present the refusal. The error path calls neither share
                                // callback and only closes the dialog.
                                if (webApiResult.getCode()==1000){
                                    mView.getShareCheckSuccess();
                                }else{
                                    mView.getShareCheckFail(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }

    @Override
    public void getVideo(final String path) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getImage(path)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                mView.hideDialog();
                                mView.getVideoSuccess(responseBody,path);
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }
}
