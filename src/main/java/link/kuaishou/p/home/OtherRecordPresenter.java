/*
 * Loads a paged record list and its totals for a GetOtherSeqPageForm, plus three lookup lists:
 * sales members, shop payment methods and other-info types. All five requests run on the io
 * scheduler, deliver on the main thread and go into the view's CompositeDisposable, and none of
 * them shows a dialog. Only the record page reports failure to the view. getSum toasts on a
 * non-1000 code. The three lookups drop a non-1000 response silently, and any error is seen only
 * by the base FailConsumer.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.other.GetOtherInfoListForm;
import link.kuaishou.m.other.GetOtherSeqPageForm;
import link.kuaishou.m.other.OtherInfoDTO;
import link.kuaishou.m.other.OtherSeqPageDTO;
import link.kuaishou.m.other.OtherSeqSumDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class OtherRecordPresenter extends BasePresenter<IOtherRecordInterface.IOtherRecordView> implements IOtherRecordInterface.IOtherRecordPresenter {
    public OtherRecordPresenter(IOtherRecordInterface.IOtherRecordView baseView) {
        super(baseView);
    }

    @Override
    public void getRecordLiSt(GetOtherSeqPageForm form) {
        // getRecordListFail fires both on a non-1000 code (after a toast) and on a stream error,
        // so the view learns of every failed page load.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getotherseqpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<OtherSeqPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<OtherSeqPageDTO>> data) throws Exception {
                        super.accept(data);
                        if(data.getCode()==1000){
                            mView.getRecordListSuccess(data.getData());
                        }else {
                            ToastUtils.showShort(data.getMsg());
                            mView.getRecordListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getRecordListFail();
                    }
                }));
    }

    @Override
    public void getSaler() {
        // Asks getsalememberlist for page 1 with 15 entries only. For example, with 20 members the
        // last 5 are not fetched by this call.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsalememberlist(BaseHttpBean.create(PageDTO.create().setPageNum(1).setPageSize(15)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleMemberListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleMemberListDTO>> data) throws Exception {
                        super.accept(data);
                        // A non-1000 code is ignored without a toast, so getSalerSuccess simply
                        // never fires.
                        if(data.getCode()==1000){
                            mView.getSalerSuccess(data.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getPayData() {
        // PageDTO.create() is sent without setPageNum or setPageSize, so the paging fields keep
        // whatever PageDTO sets by default.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> data) throws Exception {
                        super.accept(data);
                        if(data.getCode()==1000){
                            mView.getPaySuccess(data.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getSum(GetOtherSeqPageForm form) {
        // Takes the same form type as getRecordLiSt, so the totals can be requested with the same
        // filters as the page.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getotherseqsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OtherSeqSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<OtherSeqSumDTO> data) throws Exception {
                        super.accept(data);
                        if(data.getCode()==1000){
                            mView.getSumSuccess(data.getData());
                        }else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach only the base FailConsumer, and the view gets no callback
                        // for a failed sum.
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getOtherList(GetOtherInfoListForm form) {
        // Same endpoint and form as OtherPayPresenter.getOtherList, but here a non-1000 code shows
        // no toast and neither path calls a failure method on the view.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getotherinfolist(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<OtherInfoDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<OtherInfoDTO>> data) throws Exception {
                        super.accept(data);
                        if(data.getCode()==1000){
                            mView.getOtherListSuccess(data.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
