/*
 * Loads a cloth stock sequence page, its totals and one clothing item's image list from the
 * server, and hands each result back to a single view. Each request wraps its form with
 * BaseHttpBean.create, makes the network call on the io scheduler and runs its callbacks on the
 * Android main thread. Each subscription is added to the CompositeDisposable that the view returns
 * from getMainSubscription. A response whose code equals 1000 passes its data to the matching
 * success method. Other codes go to getStockFail or to a short toast.
 */
package link.kuaishou.p.statis.factory;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.ClothStockSeqPageDTO;
import link.kuaishou.m.statis.factory.ClothStockSeqSumDTO;
import link.kuaishou.m.statis.factory.CutStockSeqForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class BlAccountPresenter extends BasePresenter<IBlAccountInterface.IStockAccountView> implements IBlAccountInterface.IStockAccountPresenter{


    /**
     * Passes the view to BasePresenter; the callbacks below reach it through mView, and the same
     * view must also supply getMainSubscription.
     */
    public BlAccountPresenter(IBlAccountInterface.IStockAccountView homeView) {
        super(homeView);
    }

    /**
     * Requests one page of the stock sequence for the form's filters. A code other than 1000 both
     * toasts the server message and passes it to getStockFail, so the view hears about a failure
     * on either path.
     */
    @Override
    public void getclothingstockseqpage(CutStockSeqForm form) {
        // Putting the disposable in the view's CompositeDisposable means disposing that composite
        // also disposes this pending call.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getclothstockseqpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothStockSeqPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothStockSeqPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode()==1000){
                            mView.getclothingstockseqpageSuccess(pageInfoWebApiResult.getData());
                        }else{
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.getStockFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A transport error reaches the view as an empty string, not the
                        // throwable's message, so getStockFail must accept a blank message.
                        mView.getStockFail("");
                    }
                }));
    }

    /**
     * Fetches the totals for the same form. A code other than 1000 reaches getStockFail with the
     * server message but shows no toast. On a transport error, no view method is called from here.
     */
    @Override
    public void getclothingstockseqsum(CutStockSeqForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getclothstockseqsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothStockSeqSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<ClothStockSeqSumDTO> clothStockSeqSumDTOWebApiResult) throws Exception {
                        super.accept(clothStockSeqSumDTOWebApiResult);
                        if (clothStockSeqSumDTOWebApiResult.getCode()==1000){
                            mView.getclothingstockseqsumSuccess(clothStockSeqSumDTOWebApiResult.getData());
                        }else{
                            mView.getStockFail(clothStockSeqSumDTOWebApiResult.getMsg());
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
     * Shows the view's dialog before the request and hides it on both the success and the error
     * path, so each showDialog is paired with one hideDialog. Images come from the goods API, not
     * the statis API used above.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if(mView != null) mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getClothInfoImage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>(){
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // The dialog is hidden before the code is checked, so it closes whatever
                        // code the server returns.
                        if(mView != null) mView.hideDialog();
                        super.accept(result);
                        if(result.getCode()==1000){
                            mView.getImgeListSuccess(result.getData());
                        }else{
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView != null) mView.hideDialog();
                    }
                }));
    }


}
