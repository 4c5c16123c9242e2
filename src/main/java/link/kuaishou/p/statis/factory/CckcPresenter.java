/*
 * Drives a cut stock screen. It requests a page of cut stock rows and their totals for a
 * ClothStockPageForm, a list of process entries for a TechFacPageForm, and the images of one
 * clothing item. Each request runs on the io scheduler, handles its result on the main thread and
 * puts its disposable in the view's CompositeDisposable. Only responses with code 1000 deliver
 * data. The page and dept requests report other codes and transport errors through fail callbacks,
 * while the image request only toasts the server message.
 */
package link.kuaishou.p.statis.factory;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.ClothStockPageForm;
import link.kuaishou.m.statis.factory.CutStockPageDTO;
import link.kuaishou.m.statis.factory.CutStockSumDTO;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;
import link.kuaishou.m.statis.factory.TechFacPageForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CckcPresenter extends BasePresenter<ICckcInterface.IKcView> implements ICckcInterface.IKcPresenter{


    /**
     * Passes the view to BasePresenter; every callback below reads it back as mView.
     */
    public CckcPresenter(ICckcInterface.IKcView mainView) {
        super(mainView);
    }

    /**
     * Network work runs on io and callbacks on the main thread. The disposable is tied to the
     * view's CompositeDisposable. A page answered after the form was put on another page (a
     * refresh sent while a later page was still on its way) is not handed on, since the view reads
     * the form's page to place it.
     */
    @Override
    public void getStatisStockClothing(ClothStockPageForm form) {
        // Read before the call because the caller keeps the same form object and may change it
        // meanwhile. Example: page 3 is requested, then the form is reset to page 1 for a refresh;
        // when page 3 arrives, 3 != 1 and the page is dropped.
        int pageNum = form.getPageNum();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getCutStockPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CutStockPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CutStockPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            if (pageNum == form.getPageNum()) {
                                mView.getStatisStockClothingSuccess(result.getData());
                            }
                        } else {
                            // The page check applies only to success, so a non-1000 failure is
                            // reported with the server message whatever page the form now holds.
                            mView.getStatisStockClothingFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Passes the throwable's own message, which Java allows to be null.
                        mView.getStatisStockClothingFail(throwable.getMessage());

                    }
                }));

    }

    /**
     * Fetches the totals for the same form. Only a code 1000 response reaches the view, through
     * getStatisStockSumSuccess. Any other code or a transport error calls no view method.
     */
    @Override
    public void getStatisStockSum(ClothStockPageForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getCutStockSum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CutStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<CutStockSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisStockSumSuccess(result.getData());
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
     * 查询所有车间
     */
    @Override
    public void getDeptShopList(TechFacPageForm form) {
        // The dialog opens here and is closed in both callbacks, so it stays up only while this
        // request is pending.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getprocessinfopage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ProcessInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ProcessInfoPageDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // A missing PageInfo becomes a new empty ArrayList, so the view is not
                            // handed null in that case. A present PageInfo passes its own list
                            // through unchanged.
                            mView.getDeptShopListSuccess(result.getData()!=null?result.getData().getList():new ArrayList<>());
                        } else {
                            // The server message is shown only as a toast, because
                            // getDeptShooListFail takes no argument.
                            ToastUtils.showShort(result.getMsg());
                            mView.getDeptShooListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Hides the dialog before reporting the failure, the same order as the
                        // success path.
                        mView.hideDialog();
                        mView.getDeptShooListFail();
                    }
                }));

    }

    /**
     * Uses the same dialog pairing as the dept request, but calls getimagebyclothingid on the
     * goods API. A non-1000 code only shows a toast.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if(mView != null) mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>(){

                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // Hidden before the code is checked, so the dialog closes for every server
                        // response.
                        if(mView != null) mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getImgeListSuccess(result.getData());
                        } else {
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
