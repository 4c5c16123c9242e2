/*
 * Fetches one garment's detail record (a SaleOrderClothingDTO) for the style-selection screen and
 * hands it back to the view. Both public methods read the screen code from mView.getFromView() and
 * pick one of four backend APIs: stock-in for 4, 22, 30 and 31, procurement for 21 and 25, stock
 * check for 18, and the sale-order API for every other value. Each request is built from the
 * passed ClothingInfoPageDTO and id plus category, department or order data read from the view. It
 * runs on the IO scheduler, is delivered on the Android main thread, and its Disposable is added
 * to the view's main subscription.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Presenter bound to the style-selection view; it holds no fields of its own and reads every
 * branching value (screen code, category, department, order id, customer name) from mView at call
 * time, so the view must return current values when a request starts.
 */
public class SelectGoodsStylePresenter extends BasePresenter<ISelectGoodsStyleInterface.ISelectGoodsStyleView> implements ISelectGoodsStyleInterface.ISelectGoodsStylePresenter {
    public SelectGoodsStylePresenter(ISelectGoodsStyleInterface.ISelectGoodsStyleView view) {
        super(view);
    }

    /**
     * Loads a garment for the list flow. Example: getFromView() returns 25, so the procurement
     * branch runs; with code 1000 and isRefreshStock true the data goes to refreshStockNum and
     * isClear is ignored, while with isRefreshStock false it goes to getDataSuccess together with
     * isClear.
     */
    @Override
    public void getData(ClothingInfoPageDTO dto, String id, boolean isClear, boolean isRefreshStock) {
        // Screen codes 4, 22, 30 and 31 share the stock-in endpoint; getFromView() is called again
        // for each comparison, so the view should return the same value throughout one call.
        if (mView.getFromView() == 4||mView.getFromView() == 22||mView.getFromView() == 30||mView.getFromView() == 31){//入库
            // The passed id goes in as the customer id, alongside the garment's id and number from
            // dto and the view's category and department; adding the Disposable to the main
            // subscription ties the request to the view's subscription container.
            mView.getMainSubscription().add(RetrofitHelper.getInstance()
                    .getStockInApi()
                    .getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create()
                            .setCsrCustomerId(id)
                            .setClothingId(dto.getClothingId())
                            .setClothingNo(dto.getClothingNo())
                            .setCategoryId(mView.getCateId())
                            .setDeptId(mView.getDeptId())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                        // SuccessConsumer's base accept runs first, before the result code is
                        // checked.
                        @Override
                        public void accept(WebApiResult<SaleOrderClothingDTO> clothingPageDTOPageInfoWebApiResult) throws Exception {
                            super.accept(clothingPageDTOPageInfoWebApiResult);
                            // Only code 1000 counts as success; any other code sends the server
                            // message to getDataFail and calls neither refreshStockNum nor
                            // getDataSuccess.
                            if (clothingPageDTOPageInfoWebApiResult.getCode() == 1000) {
                                // The refresh path receives the data alone; isClear reaches the
                                // view only through getDataSuccess.
                                if (isRefreshStock){
                                    mView.refreshStockNum(clothingPageDTOPageInfoWebApiResult.getData());
                                }else {
                                    mView.getDataSuccess(clothingPageDTOPageInfoWebApiResult.getData(), isClear);
                                }
                            } else {
                                mView.getDataFail(clothingPageDTOPageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        // Transport and parse errors stop at FailConsumer's base handling; no view
                        // method is called from here, so the view gets neither a success nor a
                        // fail callback.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }));
        }else if(mView.getFromView() == 21||mView.getFromView()==25){
            // Procurement screens 21 and 25 send the id as the other-supply id instead of a
            // customer id; the garment, category and department fields match the stock-in branch.
            mView.getMainSubscription().add(RetrofitHelper.getInstance()
                    .getProcurementApi()
                    .getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create()
                            .setOtherSupplyId(id)
                            .setClothingId(dto.getClothingId())
                            .setClothingNo(dto.getClothingNo())
                            .setCategoryId(mView.getCateId())
                            .setDeptId(mView.getDeptId())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                        @Override
                        public void accept(WebApiResult<SaleOrderClothingDTO> clothingPageDTOPageInfoWebApiResult) throws Exception {
                            super.accept(clothingPageDTOPageInfoWebApiResult);
                            // Same success split as the stock-in branch: code 1000 goes to
                            // refreshStockNum or getDataSuccess depending on isRefreshStock,
                            // anything else to getDataFail.
                            if (clothingPageDTOPageInfoWebApiResult.getCode() == 1000) {
                                if (isRefreshStock){
                                    mView.refreshStockNum(clothingPageDTOPageInfoWebApiResult.getData());
                                }
                                else
                                mView.getDataSuccess(clothingPageDTOPageInfoWebApiResult.getData(), isClear);
                            } else {
                                mView.getDataFail(clothingPageDTOPageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }));

        } else if (mView.getFromView() == 18) {
            // Screen 18 uses the stock-check endpoint with the same form fields as the stock-in
            // branch, customer id included.
            mView.getMainSubscription().add(RetrofitHelper.getInstance()
                    .getStockCheckApi()
                    .getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create()
                            .setCsrCustomerId(id)
                            .setClothingId(dto.getClothingId())
                            .setClothingNo(dto.getClothingNo())
                            .setCategoryId(mView.getCateId()).setDeptId(mView.getDeptId())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                        @Override
                        public void accept(WebApiResult<SaleOrderClothingDTO> clothingPageDTOPageInfoWebApiResult) throws Exception {
                            super.accept(clothingPageDTOPageInfoWebApiResult);
                            if (clothingPageDTOPageInfoWebApiResult.getCode() == 1000) {
                                if (isRefreshStock){
                                    mView.refreshStockNum(clothingPageDTOPageInfoWebApiResult.getData());
                                }else {
                                    mView.getDataSuccess(clothingPageDTOPageInfoWebApiResult.getData(), isClear);
                                }
                            } else {
                                mView.getDataFail(clothingPageDTOPageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }));
        } else {
            // Every other screen code falls through to the sale-order endpoint, whose form
            // differs: it carries no department id but adds the order id from getCommId and the
            // customer name from getCsrName.
            mView.getMainSubscription().add(RetrofitHelper.getInstance()
                    .getSaleOrderApi()
                    .getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create()
                            .setCsrCustomerId(id)
                            .setClothingId(dto.getClothingId())
                            .setClothingNo(dto.getClothingNo())
                            .setCategoryId(mView.getCateId())
                            .setOrderId(mView.getCommId())
                            .setCsrCustomerName(mView.getCsrName())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                        @Override
                        public void accept(WebApiResult<SaleOrderClothingDTO> clothingPageDTOPageInfoWebApiResult) throws Exception {
                            super.accept(clothingPageDTOPageInfoWebApiResult);
                            if (clothingPageDTOPageInfoWebApiResult.getCode() == 1000) {
                                if (isRefreshStock){
                                    mView.refreshStockNum(clothingPageDTOPageInfoWebApiResult.getData());
                                }else {
                                    mView.getDataSuccess(clothingPageDTOPageInfoWebApiResult.getData(), isClear);
                                }
                            } else {
                                mView.getDataFail(clothingPageDTOPageInfoWebApiResult.getMsg());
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

    /**
     * Fetches the same garment record as getData with the same per-screen endpoint and form
     * choice, but every code-1000 result goes to getSingleDataSuccess, with no refresh or clear
     * options; other codes go to getDataFail with the server message.
     */
    @Override
    public void getSingleData(ClothingInfoPageDTO dto, String id) {
        // Branch order and screen codes match getData, so a given view code reaches the same
        // endpoint in both methods.
        if (mView.getFromView() == 4||mView.getFromView() == 22||mView.getFromView() == 30||mView.getFromView() == 31){//入库
            mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getStockInApi()
                .getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create()
                        .setCsrCustomerId(id)
                        .setClothingId(dto.getClothingId())
                        .setClothingNo(dto.getClothingNo())
                        .setCategoryId(mView.getCateId())
                        .setDeptId(mView.getDeptId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> clothingPageDTOPageInfoWebApiResult) throws Exception {
                        super.accept(clothingPageDTOPageInfoWebApiResult);
                        // Success here never touches refreshStockNum or getDataSuccess.
                        if (clothingPageDTOPageInfoWebApiResult.getCode() == 1000) {
                                    mView.getSingleDataSuccess(clothingPageDTOPageInfoWebApiResult.getData());
                        } else {
                            mView.getDataFail(clothingPageDTOPageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }else if(mView.getFromView() == 21||mView.getFromView()==25) {
            // As in getData, the procurement request carries the id as the other-supply id rather
            // than a customer id.
            mView.getMainSubscription().add(RetrofitHelper.getInstance()
                    .getProcurementApi()
                    .getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create()
                            .setOtherSupplyId(id)
                            .setClothingId(dto.getClothingId())
                            .setClothingNo(dto.getClothingNo())
                            .setCategoryId(mView.getCateId())
                            .setDeptId(mView.getDeptId())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                        @Override
                        public void accept(WebApiResult<SaleOrderClothingDTO> clothingPageDTOPageInfoWebApiResult) throws Exception {
                            super.accept(clothingPageDTOPageInfoWebApiResult);
                            if (clothingPageDTOPageInfoWebApiResult.getCode() == 1000) {
                                mView.getSingleDataSuccess(clothingPageDTOPageInfoWebApiResult.getData());
                            } else {
                                mView.getDataFail(clothingPageDTOPageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }));
        } else if (mView.getFromView() == 18) {
            // Stock-check branch for screen 18, identical in form to its getData counterpart.
            mView.getMainSubscription().add(RetrofitHelper.getInstance()
                    .getStockCheckApi()
                    .getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create()
                            .setCsrCustomerId(id)
                            .setClothingId(dto.getClothingId())
                            .setClothingNo(dto.getClothingNo())
                            .setCategoryId(mView.getCateId())
                            .setDeptId(mView.getDeptId())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                        @Override
                        public void accept(WebApiResult<SaleOrderClothingDTO> clothingPageDTOPageInfoWebApiResult) throws Exception {
                            super.accept(clothingPageDTOPageInfoWebApiResult);
                            if (clothingPageDTOPageInfoWebApiResult.getCode() == 1000) {
                                mView.getSingleDataSuccess(clothingPageDTOPageInfoWebApiResult.getData());
                            } else {
                                mView.getDataFail(clothingPageDTOPageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }));
        } else {
            // Default sale-order branch: order id and customer name are sent instead of a
            // department id, as in getData.
            mView.getMainSubscription().add(RetrofitHelper.getInstance()
                    .getSaleOrderApi()
                    .getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create()
                            .setCsrCustomerId(id)
                            .setClothingId(dto.getClothingId())
                            .setClothingNo(dto.getClothingNo())
                            .setCategoryId(mView.getCateId())
                            .setOrderId(mView.getCommId())
                            .setCsrCustomerName(mView.getCsrName())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                        @Override
                        public void accept(WebApiResult<SaleOrderClothingDTO> clothingPageDTOPageInfoWebApiResult) throws Exception {
                            super.accept(clothingPageDTOPageInfoWebApiResult);
                            if (clothingPageDTOPageInfoWebApiResult.getCode() == 1000) {
                                mView.getSingleDataSuccess(clothingPageDTOPageInfoWebApiResult.getData());
                            } else {
                                mView.getDataFail(clothingPageDTOPageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        // As in getData, a failed request gets no view callback beyond
                        // FailConsumer's own handling.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }));
        }
    }
}
