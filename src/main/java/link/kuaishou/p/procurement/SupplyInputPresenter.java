/*
 * Drives the stock-in screens by sending Retrofit requests for pending stock-in details, permitted
 * departments, new stock-in records, clothing images and department SKU stock. Every method
 * follows one pattern: it shows the view's dialog, wraps the form with BaseHttpBean.create, runs
 * the call on the io scheduler, delivers on the Android main thread, and adds the disposable to
 * the view's main subscription. Each success consumer hides the dialog and branches on the result
 * code: 1000 passes getData() to a view callback, some methods ignore 1010, and any other code
 * toasts getMsg(). Each failure consumer only hides the dialog after the base FailConsumer's own
 * handling.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.AddStockInDTO;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.procurement.ToBeStockInDetailDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Keeps no state of its own; every request reads the view through the inherited mView and reports
 * back through it, so the view must be attached before any method is called.
 */
public class SupplyInputPresenter extends BasePresenter<ISupplyInputInterface.ISupplyInputView> implements ISupplyInputInterface.ISupplyInputPresenter {
    public SupplyInputPresenter(ISupplyInputInterface.ISupplyInputView view) {
        super(view);
    }

    /**
     * Fetches the pending stock-in detail for a purchase; there is no 1010 branch here, so every
     * code other than 1000 toasts the server message.
     */
    @Override
    public void getToBeInDetail(PurchaseIdForm dto) {
        mView.showDialog();
        // Registering the disposable in the view's main subscription container gives the request
        // to the view's subscription holder instead of leaving it unowned.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().getToBeStockInDetail(
                        BaseHttpBean.create(dto)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<ToBeStockInDetailDTO>>() {
                            @Override
                            public void accept(WebApiResult<ToBeStockInDetailDTO> result) throws Exception {
                                super.accept(result);
                                // The dialog is hidden before the code check, so it closes on both
                                // the 1000 path and the toast path.
                                if (mView!=null){mView.hideDialog();}
                                if (result.getCode() == 1000){
                                    // getToBeDetailSuccess is shared with the allot, back and
                                    // order variants below, and the callback carries no marker of
                                    // which request produced the data.
                                    mView.getToBeDetailSuccess(result.getData());
                                }else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if (mView!=null){mView.hideDialog();}
                            }
                        })
        );




    }

    /**
     * Same flow as getToBeInDetail but keyed by an OrderIdForm and sent to
     * getAllotToBeStockInDetail; the result goes to the same view callback with the same code
     * handling.
     */
    @Override
    public void getToBeAllotInDetail(OrderIdForm dto) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().getAllotToBeStockInDetail(
                        BaseHttpBean.create(dto)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<ToBeStockInDetailDTO>>() {
                            @Override
                            public void accept(WebApiResult<ToBeStockInDetailDTO> result) throws Exception {
                                super.accept(result);
                                if (mView!=null){mView.hideDialog();}
                                if (result.getCode() == 1000){
                                    mView.getToBeDetailSuccess(result.getData());
                                }else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if (mView!=null){mView.hideDialog();}
                            }
                        })
        );

    }

    /**
     * Variant for getToBeBackStockInDetail with an OrderIdForm; code handling and the view
     * callback are identical to the other detail loaders.
     */
    @Override
    public void getToBeBackInDetail(OrderIdForm dto) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().getToBeBackStockInDetail(
                        BaseHttpBean.create(dto)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<ToBeStockInDetailDTO>>() {
                            @Override
                            public void accept(WebApiResult<ToBeStockInDetailDTO> result) throws Exception {
                                super.accept(result);
                                if (mView!=null){mView.hideDialog();}
                                if (result.getCode() == 1000){
                                    mView.getToBeDetailSuccess(result.getData());
                                }else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if (mView!=null){mView.hideDialog();}
                            }
                        })
        );
    }

    /**
     * Variant for getToBeOrderStockInDetail with an OrderIdForm; like the other detail loaders,
     * any code but 1000 toasts getMsg().
     */
    @Override
    public void getToBeOrderInDetail(OrderIdForm dto) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().getToBeOrderStockInDetail(
                        BaseHttpBean.create(dto)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<ToBeStockInDetailDTO>>() {
                            @Override
                            public void accept(WebApiResult<ToBeStockInDetailDTO> result) throws Exception {
                                super.accept(result);
                                if (mView!=null){mView.hideDialog();}
                                if (result.getCode() == 1000){
                                    mView.getToBeDetailSuccess(result.getData());
                                }else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if (mView!=null){mView.hideDialog();}
                            }
                        })
        );
    }

    /**
     * Loads the departments the user may pick, through the customer API instead of the stock-in
     * API; unlike the detail loaders, code 1010 neither toasts nor calls the view.
     */
    @Override
    public void getDeptData(OrderPermissionDept dept) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(
                        BaseHttpBean.create(dept)
                ).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                @Override
                public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                    super.accept(result);
                    // Hiding happens before the branch, so on a 1010 result the dialog closes and
                    // the screen is simply left as it was.
                    mView.hideDialog();
                    if (result.getCode() == 1000){
                        mView.getDeptDataSuccess(result.getData());
                    }else if(result.getCode() == 1010){
                        // code 1010 shows no toast
                    }else {
                        ToastUtils.showShort(result.getMsg());
                    }
                }
            }, new FailConsumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    super.accept(e);
                    if (mView!=null){mView.hideDialog();}
                }
            })
        );
    }

    /**
     * Creates a stock-in record by sending the same dto to one of four endpoints chosen by
     * mView.getType(), read once per branch test at call time. Types 4, 2 and 5 each have their
     * own endpoint, and every other value falls through to the purchase endpoint; for example
     * getType() == 3 or 1 both post to addpurchasestockin. All four branches handle the result
     * identically.
     */
    @Override
    public void addStockIn(AddStockInDTO dto) {
        mView.showDialog();
        if (mView.getType()==4) {//调拨入库
            mView.getMainSubscription().add(
                    RetrofitHelper.getInstance().getStockInApi().addAllotStockIn(
                            BaseHttpBean.create(dto)
                    ).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                        @Override
                        public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                            super.accept(result);
                            // The dialog closes before the code check, so the 1010 branch leaves
                            // the screen idle with no toast and no callback.
                            mView.hideDialog();
                            if (result.getCode() == 1000) {
                                // On 1000 only the new stock-in id from getData().getInId()
                                // reaches the view; the rest of OrderIdBean is not passed on.
                                mView.addSuccess(result.getData().getInId());
                            }else if(result.getCode() == 1010){
                                // code 1010 shows no toast
                            } else {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            if (mView!=null){mView.hideDialog();}
                        }
                    })
            );
        }else if (mView.getType()==2) {//销售入库
            // Reached only when getType() is 2, because type 4 was tested first.
            mView.getMainSubscription().add(
                    RetrofitHelper.getInstance().getStockInApi().addorderstockin(
                            BaseHttpBean.create(dto)
                    ).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                        @Override
                        public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                            super.accept(result);
                            mView.hideDialog();
                            if (result.getCode() == 1000) {
                                mView.addSuccess(result.getData().getInId());
                            }else if(result.getCode() == 1010){
                                // code 1010 shows no toast
                            }else {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            if (mView!=null){mView.hideDialog();}
                        }
                    })
            );
        }else if (mView.getType()==5) {//退货入库
            // Reached only when getType() is 5; unlike the detail loaders, this and every add
            // branch silently skip code 1010.
            mView.getMainSubscription().add(
                    RetrofitHelper.getInstance().getStockInApi().addbackstockin(
                            BaseHttpBean.create(dto)
                    ).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                        @Override
                        public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                            super.accept(result);
                            mView.hideDialog();
                            if (result.getCode() == 1000) {
                                mView.addSuccess(result.getData().getInId());
                            }else if(result.getCode() == 1010){
                                // code 1010 shows no toast
                            }else {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            if (mView!=null){mView.hideDialog();}
                        }
                    })
            );
        }else {//采购入库
            // Catch-all branch: any type value not matched above posts to the purchase endpoint.
            mView.getMainSubscription().add(
                    RetrofitHelper.getInstance().getStockInApi().addpurchasestockin(
                            BaseHttpBean.create(dto)
                    ).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                        @Override
                        public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                            super.accept(result);
                            mView.hideDialog();
                            if (result.getCode() == 1000) {
                                mView.addSuccess(result.getData().getInId());
                            }else if(result.getCode() == 1010){
                                // code 1010 shows no toast
                            }else {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            if (mView!=null){mView.hideDialog();}
                        }
                    })
            );
        }
    }

    /**
     * Loads the image list for one clothing id through the goods API; it checks mView for null
     * before showing the dialog, then uses mView directly when adding the subscription.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView!=null){mView.showDialog();}
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(
                        BaseHttpBean.create(form)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                            @Override
                            public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                                // Here the dialog is hidden before super.accept runs, so it closes
                                // before the base consumer's own handling, the reverse of the
                                // order in the other success consumers.
                                if (mView!=null){mView.hideDialog();}
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    // getImgeListSuccess is the view's callback name as declared;
                                    // any code other than 1000 toasts the server message, with no
                                    // 1010 exception.
                                    mView.getImgeListSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if (mView!=null){mView.hideDialog();}
                            }
                        })
        );
    }

    /**
     * Fetches current SKU stock for a department and clothing, through the customer API; code 1010
     * is ignored as in getDeptData.
     */
    @Override
    public void refreshStock(DeptClothingSkuStockFrom from) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getCustomerApi().getDeptClothingSkuStock(
                        BaseHttpBean.create(from)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<DeptClothingSkuStockDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<DeptClothingSkuStockDTO>> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.refreshStockSuccess(result.getData());
                                } else if (result.getCode() == 1010) {
                                    // code 1010 shows no toast
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                                // Hiding comes after the branch here, so refreshStockSuccess runs
                                // while the dialog is still showing and the dialog closes once the
                                // view has taken the data.
                                mView.hideDialog();
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if (mView!=null){mView.hideDialog();}
                            }
                        })
        );
    }
}
