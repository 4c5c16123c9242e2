/*
 * Runs the goods management screen's requests: the paged goods list (first page and load-more),
 * status changes, share image data and share checks, raw image and video downloads, list totals
 * and a factory account check. Every request goes through RetrofitHelper's goods API on the IO
 * scheduler and is observed on the main thread. Each disposable is added to the view's
 * getMainSubscription container. Responses branch on the result code: 1000 leads to the matching
 * success callback, and other codes go to failure callbacks or a short toast, depending on the
 * method. Every method that calls showDialog also calls hideDialog in both its success and error
 * handlers.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.ClothingInfoSumDTO;
import link.kuaishou.m.mine.goods.ClothingShareImageDTO;
import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.GoodsWarnData;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

import okhttp3.ResponseBody;

public class GoodsManagePresenter extends BasePresenter<IGoodsManageInterface.IGoodManageView>
        implements IGoodsManageInterface.IGoodManagePresenter {

    public GoodsManagePresenter(IGoodsManageInterface.IGoodManageView mView) {
        super(mView);
    }

    /**
     * Loads the first page for the given form. The form is wrapped by BaseHttpBean.create and
     * answered with a PageInfo of GoodsItem.
     */
    @Override
    public void getData(ClothingInfoPageForm clothingInfoPageForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGoodsList(BaseHttpBean.create(clothingInfoPageForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<GoodsItem>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Three-way split on the code. For example, 1000 hands the page to
                        // onSuccess, 1002 calls getFailWithPermisstion, and 1001 sends the server
                        // message to onFail. getMoreData uses the same split but reports through
                        // the load-more callbacks, so the view can tell first-page results from
                        // appended ones.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.onSuccess(pageInfoWebApiResult.getData());
                        } else if (pageInfoWebApiResult.getCode() == 1002) {
                            mView.getFailWithPermisstion();
                        } else {
                            mView.onFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A transport error also ends in onFail, using the throwable's message, so
                        // server-side and network failures share one view callback.
                        if (mView != null) {
                            mView.onFail(throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Sends the same getGoodsList request as getData. Which page is fetched depends only on what
     * the caller put in clothingInfoPageForm; this method does not change the form.
     */
    @Override
    public void getMoreData(ClothingInfoPageForm clothingInfoPageForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGoodsList(BaseHttpBean.create(clothingInfoPageForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<GoodsItem>> pageInfoWebApiResult) throws Exception {
                        // This handler goes straight to the code check without first calling
                        // super.accept, unlike getData. A code of 1002 still goes to
                        // getFailWithPermisstion.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.onLoadMoreSuccess(pageInfoWebApiResult.getData());
                        } else if (pageInfoWebApiResult.getCode() == 1002) {
                            mView.getFailWithPermisstion();
                        } else {
                            mView.onLoadMoreFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // A network error here also ends in onLoadMoreFail. The throwable's message
                    // may be null.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.onLoadMoreFail(throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Shows the progress dialog before subscribing. Both handlers then close it before anything
     * else reaches the view.
     */
    @Override
    public void modifyStatus(ClothingStatusForm clothingStatusForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().modifyClothingStatus(BaseHttpBean.create(clothingStatusForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GoodsWarnData>>() {
                    @Override
                    public void accept(WebApiResult<GoodsWarnData> pageInfoWebApiResult) throws Exception {
                        // hideDialog runs before super.accept here, so the dialog is dismissed
                        // ahead of any base handling and before any toast.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(pageInfoWebApiResult);
                        // On code 1000 the server message is toasted first and then modifySuccess
                        // is called.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.modifySuccess();
                        } else {
                            // A failure that carries GoodsWarnData goes to modifyFailCheckNo with
                            // the original form, the message and the data's check number. A
                            // failure with null data is toasted and reported through modifyFail.
                            // For example, a non-1000 code with data present gives
                            // modifyFailCheckNo, and the same code with no data gives toast plus
                            // modifyFail.
                            if (pageInfoWebApiResult.getData() != null) {
                                mView.modifyFailCheckNo(clothingStatusForm,pageInfoWebApiResult.getMsg(),pageInfoWebApiResult.getData().getCheckNo());
                            } else {
                                ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                                mView.modifyFail(pageInfoWebApiResult.getMsg());
                            }
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                        // A transport error only closes the dialog; the view receives neither
                        // modifySuccess nor a modify failure callback.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Requests share image data for one goods record. This method never calls showDialog but hides
     * the dialog on both paths, so a dialog shown before the call is dismissed when the response
     * or error arrives.
     */
    @Override
    public void getImage(GetGoodsInfoDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getclothingshareimage(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothingShareImageDTO>>() {
                    @Override
                    public void accept(WebApiResult<ClothingShareImageDTO> quoteBean) throws Exception {
                        super.accept(quoteBean);
                        mView.hideDialog();
                        // Code 1000 passes the ClothingShareImageDTO to getImageSuccess; any other
                        // code only shows the server message as a toast.
                        if (quoteBean.getCode() == 1000) {
                            mView.getImageSuccess(quoteBean.getData());
                        } else {
                            ToastUtils.showShort(quoteBean.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Downloads the raw body at imageUrl. screenWidth, sort and type are not sent; they are held
     * by the handler and returned unchanged with the body. This lets the view place each of
     * several downloads that may finish in any order.
     */
    @Override
    public void getNetImage(String imageUrl, int screenWidth, int sort, int type) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getImage(imageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody quoteBean) throws Exception {
                        mView.getNetImageSuccess(quoteBean, screenWidth, sort, type);
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Only dto is sent. tempShareForm and showDialog are carried through and passed to
     * getShareCheckSuccess on code 1000. The reply's type parameter is raw because only its code
     * and message are read.
     */
    @Override
    public void getShareCheck(GetGoodsInfoDTO dto, AddClothingMultiGroupDTO tempShareForm, boolean showDialog) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getshareimagestatus(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        // Any code other than 1000 goes to getShareCheckFail with the server
                        // message. A transport error only hides the dialog and makes no
                        // share-check callback.
                        if (webApiResult.getCode() == 1000) {
                            mView.getShareCheckSuccess(tempShareForm, showDialog);
                        } else {
                            mView.getShareCheckFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Fetches the video through the same getImage endpoint used for images. That endpoint returns
     * an unparsed ResponseBody, so no result code is checked.
     */
    @Override
    public void getVideo(String videoUrl) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getImage(videoUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody quoteBean) throws Exception {
                        // The dialog is closed before getVideoSuccess receives the body and the
                        // videoUrl it came from.
                        mView.hideDialog();
                        mView.getVideoSuccess(quoteBean, videoUrl);
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Requests totals for a list form of the same type that getData sends. Only code 1000 reaches
     * getSumDataSuccess; other codes and transport errors give the view no callback.
     */
    @Override
    public void getSumData(ClothingInfoPageForm clothingInfoPageForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getClothingInfoSum(BaseHttpBean.create(clothingInfoPageForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothingInfoSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<ClothingInfoSumDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getSumDataSuccess(pageInfoWebApiResult.getData());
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
     * Takes no input: BaseHttpBean.create() is called with no payload. The reply is a
     * CheckFactoryDTO.
     */
    @Override
    public void checkFactory() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGcAccount(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CheckFactoryDTO>>() {
                    @Override
                    public void accept(WebApiResult<CheckFactoryDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        mView.hideDialog();
                        // Code 1000 delivers the DTO to checkFactorySuccess. Any other code only
                        // toasts the server message, after the dialog has been hidden.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.checkFactorySuccess(pageInfoWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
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
}
