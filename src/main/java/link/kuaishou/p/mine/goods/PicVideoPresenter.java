/*
 * Uploads and loads the multi-image groups of a goods item for a picture and video view. Both
 * methods return at once when no view is attached. Otherwise they show the dialog, post the form
 * through the goods API on the io scheduler and handle the reply on the main thread, adding the
 * Disposable to the view's getMainSubscription() holder. Here the base SuccessConsumer runs before
 * the dialog is closed and before the code 1000 check, and the error path runs the base
 * FailConsumer and then closes the dialog.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.AddPicVideoForm;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PicVideoPresenter extends BasePresenter<IPicVideoInterface.IPicVideoView> implements IPicVideoInterface.IPicVideoPresenter {
    public PicVideoPresenter(IPicVideoInterface.IPicVideoView view) {
        super(view);
    }

    @Override
    public void addImageData(AddPicVideoForm addPicVideoForm) {
        // Returning early on a null view keeps showDialog and getMainSubscription from being
        // called on it, and no request is sent in that case.
        if(mView==null)
            return;
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().addclothingmultiimage(BaseHttpBean.create(addPicVideoForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult webApiResult) throws Exception {
                                super.accept(webApiResult);
                                mView.hideDialog();
                                // Code 1000 only signals addImageDataSuccess with no payload, and
                                // any other code, for example 1001, toasts getMsg() and calls no
                                // view method, so addImageDataSuccess is the only sign that the
                                // upload was accepted.
                                if (webApiResult.getCode()==1000){
                                    mView.addImageDataSuccess();
                                }else{
                                    ToastUtils.showShort(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The dialog is closed only after the base FailConsumer has run,
                                // and only when a view is still attached.
                                super.accept(throwable);
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }

    @Override
    public void getClothingImg(GetGoodsInfoDTO getGoodsInfoDTO) {
        if(mView==null)
            return;
        mView.showDialog();
        // PicturePresenter uses the same getclothingmultiimagelist endpoint; on code 1000 the list
        // of AddClothingMultiGroupDTO groups from getData() is handed to getClothingImgSuccess as
        // it is.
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
}
