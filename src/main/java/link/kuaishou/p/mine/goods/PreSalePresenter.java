/*
 * Supplies a pre-sale screen with a goods item's SKU pre-order detail, a paged list of customer
 * pre-sale records, a shop list, and a way to switch the current shop. Each call sends its form
 * through RetrofitHelper on the io scheduler, handles the reply on the Android main thread and
 * adds the Disposable to the view's getMainSubscription() holder. The methods differ in how they
 * treat the dialog and failures. getSkuData shows the dialog only when asked to, getSalesData
 * routes both bad codes and errors to getFail, and setCurrentShop shows no dialog at all.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingPreOrderDetailDTO;
import link.kuaishou.m.mine.goods.CsrCustomerSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PreSalePresenter extends BasePresenter<IPreSaleInterface.IPreSaleView> implements IPreSaleInterface.IPreSalePresenter {
    public PreSalePresenter(IPreSaleInterface.IPreSaleView view) {
        super(view);
    }

    @Override
    public void getSkuData(GoodsSaleRequesetForm goodsSaleRequesetForm,final boolean showDialog) {
        if(mView==null)
            return;
        // With showDialog false the request runs with no dialog, and neither handler calls
        // hideDialog, so a dialog opened elsewhere is left alone.
        if (showDialog)
            mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getClothingPreOrderDetail(BaseHttpBean.create(goodsSaleRequesetForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<ClothingPreOrderDetailDTO>>() {
                            @Override
                            public void accept(WebApiResult<ClothingPreOrderDetailDTO> clothingPreOrderDetailDTOWebApiResult) throws Exception {
                                super.accept(clothingPreOrderDetailDTOWebApiResult);
                                if (showDialog)
                                    mView.hideDialog();
                                // A non-1000 code toasts the server message.
                                if (clothingPreOrderDetailDTOWebApiResult.getCode()==1000){
                                    mView.getSkuDataSuccess(clothingPreOrderDetailDTOWebApiResult.getData());
                                }else{
                                    ToastUtils.showShort(clothingPreOrderDetailDTOWebApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (showDialog)
                                    mView.hideDialog();
                            }
                        })
        );
    }

    @Override
    public void getSalesData(GoodsSaleRequesetForm goodsSaleRequesetForm) {
        if(mView==null)
            return;
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getCsrCustomerPrePage(BaseHttpBean.create(goodsSaleRequesetForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CsrCustomerSaleDetailDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<CsrCustomerSaleDetailDTO>> pageInfoWebApiResult) throws Exception {
                                super.accept(pageInfoWebApiResult);
                                mView.hideDialog();
                                // A non-1000 code calls getFail instead of toasting, the same
                                // callback the error path uses, so the view has a single failure
                                // hook for this page request. On code 1000 the view receives the
                                // whole PageInfo, not just its list.
                                if (pageInfoWebApiResult.getCode()==1000){
                                    mView.getSalesDataSuccess(pageInfoWebApiResult.getData());
                                }else{
                                    mView.getFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                                mView.getFail();
                            }
                        })

        );
    }

    @Override
    public void getMyShopsList() {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                                mView.hideDialog();
                                if (listWebApiResult.getCode()==1000){
                                    mView.getMyShopsListSuccess(listWebApiResult.getData());
                                }else{
                                    ToastUtils.showShort(listWebApiResult.getMsg());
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
    public void setCurrentShop(String shopId) {
        // Switching shops shows no dialog: the shop id is placed in a ChangeCustomerShopDTO built
        // with the fluent create().setShopId(...) call and sent to setShop.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi()
                        .setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult listWebApiResult) throws Exception {
                                // Code 1000 calls setShopSuccess with no data; any other code only
                                // toasts the message, and the view gets no callback.
                                if (listWebApiResult.getCode()==1000){
                                    mView.setShopSuccess();
                                }else{
                                    ToastUtils.showShort(listWebApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors run only the base FailConsumer and the view is not
                                // notified, since no dialog was opened that would need closing.
                                super.accept(throwable);

                            }
                        })
        );
    }
}
