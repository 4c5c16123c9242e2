/*
 * Backs the return-order screen. It loads active customers and looks up clothing items, either by
 * form or from a scan. It uploads images, and it creates, updates, deletes and loads return
 * orders. It also refreshes customer prices, loads a sale order bill, and fetches a share URL,
 * clothing images and customer types. Every request wraps its form with BaseHttpBean.create, runs
 * on the io scheduler, is observed on the Android main thread and adds its disposable to the
 * view's main subscription. Code 1000 is the success branch in every handler, while other codes go
 * to toasts or to view failure callbacks that differ per method. When a lookup flagged as a scan
 * fails, whether by server code or by error, it publishes a CaptureMoreEvent with reloadByFail set
 * on the app event bus.
 */
package link.kuaishou.p.saleorder;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.AddStockBackDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.StringUtil;
import link.libcore.util.SuccessConsumer;

public class GoodsBackPresenter extends BasePresenter<IGoodsBackInterface.IGoodsBackView> implements IGoodsBackInterface.IGoodsBackPresenter {

    public GoodsBackPresenter(IGoodsBackInterface.IGoodsBackView view) {
        super(view);
    }

    @Override
    public void getData(String userName, int pageNum, int pageSize) {
        // The customer query is a page request built from pageNum, pageSize, the keyword userName
        // and the customer status "1". Only customers with that status value are asked for. A code
        // other than 1000 passes the server message to onFail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerList(BaseHttpBean.create(PageDTO.create().setPageNum(pageNum)
                .setPageSize(pageSize).setCsrCustomerStatus("1").setKeyWord(userName)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                               @Override
                               public void accept(WebApiResult<PageInfo<CustomerItem>> pageInfoWebApiResult) throws Exception {
                                   super.accept(pageInfoWebApiResult);
                                   if (pageInfoWebApiResult.getCode() == 1000) {
                                       mView.onSuccess(pageInfoWebApiResult.getData());
                                   } else {
                                       mView.onFail(pageInfoWebApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            // A thrown error goes only to the base failure handler. The view gets
                            // no callback here, so a list waiting on this page is not told the
                            // load ended.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));
    }

    @Override
    public void getGoodsData(ClothingInfoSingleForm clothingInfoForm, boolean isScan) {
        // No loading dialog is shown for this lookup. On success the view receives the clothing
        // data with a fixed true and the caller's isScan flag unchanged.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfosingle(BaseHttpBean.create(clothingInfoForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                               @Override
                               public void accept(WebApiResult<SaleOrderClothingDTO> pageInfoWebApiResult) throws Exception {
                                   super.accept(pageInfoWebApiResult);
                                   if (pageInfoWebApiResult.getCode() == 1000) {
                                       mView.getGoodsDataSuccess(pageInfoWebApiResult.getData(), true, isScan);
                                   } else {
                                       // For a scan lookup, the reload event is published on the
                                       // bus before onFail shows the message. A manual lookup
                                       // (isScan false) only calls onFail.
                                       if (isScan) {
                                           AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                       }
                                       mView.onFail(pageInfoWebApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // On an error, a scan lookup publishes the same reload event, but
                                // the view gets no failure callback on this path, whatever the
                                // isScan flag.
                                if (isScan) {
                                    AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                }
                            }
                        }));

    }

    @Override
    public void uploadImg(List<ImagePostDto> list) {
        // The whole image list is sent in a single request, and no loading dialog is shown. On
        // success, the list of ImgReturnBean taken from the response payload goes to
        // uploadImgSuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().uploadFileList(BaseHttpBean.create(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImgReturnBean>>>() {
                               @Override
                               public void accept(WebApiResult<List<ImgReturnBean>> pageInfoWebApiResult) throws Exception {
                                   // The base success handler is not called. Any code other than
                                   // 1000 takes the same path as a network failure.
                                   if (pageInfoWebApiResult.getCode() == 1000) {
                                       mView.uploadImgSuccess(pageInfoWebApiResult.getData());
                                   } else {
                                       mView.upLoadFail();
                                       ToastUtils.showLong("图片上传失败");
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Unlike the other error handlers in this class, this one does not
                                // call the base FailConsumer accept. upLoadFail and the long toast
                                // are its only effects.
                                mView.upLoadFail();
                                ToastUtils.showLong("图片上传失败");
                            }
                        }));
    }

    @Override
    public void modifyOrder(AddStockBackDTO addStockBackDTO) {
        // The dialog opened here is closed first in the success handler, and in the error handler
        // after a null check on the view.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().updatestockback(BaseHttpBean.create(addStockBackDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                               @Override
                               public void accept(WebApiResult<OrderIdBean> webApiResult) throws Exception {
                                   // Hiding the dialog before any branch means codes 1000, 1001
                                   // and any other code all close it before a view callback runs.
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       ToastUtils.showShort("提交成功");
                                       // The branch reads the submitted DTO, not the response. If
                                       // saleStatus is 1, addDataSuccess gets the DTO's backId.
                                       // Any other status, for example 0, calls modifySuccess with
                                       // that backId and the status 0.
                                       if (addStockBackDTO.getSaleStatus() == 1) {
                                           mView.addDataSuccess(addStockBackDTO.getBackId());
                                       } else {
                                           mView.modifySuccess(addStockBackDTO.getBackId(), addStockBackDTO.getSaleStatus());
                                       }

                                   } else if (webApiResult.getCode() == 1001) {
                                       if (webApiResult.getData() != null && webApiResult.getData().getNotSetDefault() == 1) {
                                           mView.noSetDefault(webApiResult.getMsg());//无默认
                                       } else {
                                           // orderFail is used only when the payload has a
                                           // non-empty customer name, and it passes the message,
                                           // count, customer id and name. A null payload or an
                                           // empty name falls back to onFail. For example, code
                                           // 1001 with notSetDefault 0 and csrCustomerName "" ends
                                           // in onFail.
                                           if (webApiResult.getData() != null && StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName())) {
                                               mView.orderFail(webApiResult.getMsg(), webApiResult.getData().getCount(), webApiResult.getData().getCsrCustomerId(), webApiResult.getData().getCsrCustomerName());
                                           } else {
                                               mView.onFail(webApiResult.getMsg());
                                           }
                                       }

                                   } else {
                                       // Codes other than 1000 and 1001 skip the notSetDefault
                                       // check but apply the same customer-name rule: orderFail
                                       // when a name is present, otherwise onFail.
                                       if (webApiResult.getData() != null && StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName())) {
                                           mView.orderFail(webApiResult.getMsg(), webApiResult.getData().getCount(), webApiResult.getData().getCsrCustomerId(), webApiResult.getData().getCsrCustomerName());
                                       } else {
                                           mView.onFail(webApiResult.getMsg());
                                       }
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On an error the dialog is closed, but no view failure callback
                                // runs, so the view only learns of it through the closed dialog.
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void getsaleordersingle(OrderIdForm orderIdForm) {
        // Loads one return order through getstockbacksingle. A code other than 1000 shows the
        // message in a toast and also passes it to getDetailFail. A thrown error reaches only the
        // base failure handler.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbacksingle(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                               @Override
                               public void accept(WebApiResult<StockBackSingleDTO> saleOrderDTOWebApiResult) throws Exception {
                                   super.accept(saleOrderDTOWebApiResult);
                                   if (saleOrderDTOWebApiResult.getCode() == 1000) {
                                       mView.getDetailSuccess(saleOrderDTOWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(saleOrderDTOWebApiResult.getMsg());
                                       mView.getDetailFail(saleOrderDTOWebApiResult.getMsg());

                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));

    }

    @Override
    public void addReturnOrder(AddStockBackDTO addStockBackDTO) {
        // Has the same dialog handling and the same 1001 and other-code routing as modifyOrder,
        // but posts the DTO to addstockback instead of updatestockback.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().addstockback(BaseHttpBean.create(addStockBackDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                               @Override
                               public void accept(WebApiResult<OrderIdBean> webApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       ToastUtils.showShort("提交成功");
                                       // setAppOrderNo runs on every successful add, before the
                                       // status branch and before either success callback.
                                       mView.setAppOrderNo();
                                       // Here the id comes from the response payload, not the DTO,
                                       // and the status test is the reverse of modifyOrder's. If
                                       // saleStatus is 0, modifySuccess gets the returned backId
                                       // and 0. Any other value, for example 1, gives
                                       // addDataSuccess with the returned backId.
                                       if (addStockBackDTO.getSaleStatus() == 0) {
                                           mView.modifySuccess(webApiResult.getData().getBackId(), addStockBackDTO.getSaleStatus());
                                       } else {
                                           mView.addDataSuccess(webApiResult.getData().getBackId());
                                       }
                                   } else if (webApiResult.getCode() == 1001) {
                                       // The checks for a code of 1001 or other codes match
                                       // modifyOrder: notSetDefault of 1 goes to noSetDefault, a
                                       // present customer name goes to orderFail, and anything
                                       // else goes to onFail.
                                       if (webApiResult.getData() != null && webApiResult.getData().getNotSetDefault() == 1) {
                                           mView.noSetDefault(webApiResult.getMsg());//无默认
                                       } else {
                                           if (webApiResult.getData() != null && StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName())) {
                                               mView.orderFail(webApiResult.getMsg(), webApiResult.getData().getCount(), webApiResult.getData().getCsrCustomerId(), webApiResult.getData().getCsrCustomerName());
                                           } else {
                                               mView.onFail(webApiResult.getMsg());
                                           }
                                       }

                                   } else {
                                       if (webApiResult.getData() != null && StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName())) {
                                           mView.orderFail(webApiResult.getMsg(), webApiResult.getData().getCount(), webApiResult.getData().getCsrCustomerId(), webApiResult.getData().getCsrCustomerName());
                                       } else {
                                           mView.onFail(webApiResult.getMsg());
                                       }
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));

    }

    @Override
    public void deleteOrder(OrderIdBean orderId) {
        mView.showDialog();
        // The response is read as a raw WebApiResult and only its code and message are used. Code
        // 1000 calls deleteSuccess, any other code passes the message to deleteFail, and an error
        // only closes the dialog.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().deletestockback(BaseHttpBean.create(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult webApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       mView.deleteSuccess();
                                   } else {
                                       mView.deleteFail(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void refreshCsrPrice(FreshenForm freshenForm) {
        // No dialog is shown. On success the list of refreshed clothing prices goes to
        // refreshCsrSuccess. A code other than 1000 only shows a toast, and an error produces no
        // view callback.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().freshenClothingPrice(BaseHttpBean.create(freshenForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<FreshenClothingPriceDTO>>>() {
                               @Override
                               public void accept(WebApiResult<List<FreshenClothingPriceDTO>> webApiResult) throws Exception {
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       mView.refreshCsrSuccess(webApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));

    }

    @Override
    public void getSaleData(OrderIdForm orderIdForm) {
        // Loads a sale order bill through the sale order API, not the stock-back API. Success goes
        // to getDetail2 rather than getDetailSuccess, so the view can tell this response from a
        // return-order detail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleordersinglebill(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                               @Override
                               public void accept(WebApiResult<SaleOrderDetailDTO> saleOrderDTOWebApiResult) throws Exception {
                                   super.accept(saleOrderDTOWebApiResult);
                                   if (saleOrderDTOWebApiResult.getCode() == 1000) {
                                       mView.getDetail2(saleOrderDTOWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(saleOrderDTOWebApiResult.getMsg());
                                       mView.getDetailFail(saleOrderDTOWebApiResult.getMsg());

                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Unlike getsaleordersingle, an error here also calls
                                // getDetailFail, passing the throwable's message, which is null
                                // for exceptions created without one.
                                mView.getDetailFail(throwable.getMessage());
                            }
                        }));
    }

    @Override
    public void getShareUrl(OrderIdBean orderIdBean) {
        // Only the tempUrl field of the share payload is passed to getShareSuccess. A code other
        // than 1000 shows the message in a toast, and an error produces no view callback.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getBackShareToken(BaseHttpBean.create(orderIdBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                               @Override
                               public void accept(WebApiResult<ShareBean> shareBeanWebApiResult) throws Exception {
                                   super.accept(shareBeanWebApiResult);
                                   if (shareBeanWebApiResult.getCode() == 1000) {
                                       mView.getShareSuccess(shareBeanWebApiResult.getData().getTempUrl());
                                   } else {
                                       ToastUtils.showShort(shareBeanWebApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));
    }

    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        // Has the same request and dialog handling as getImgList in BackDataPresenter. The dialog
        // is hidden before branching in the success handler and after the base handler on error,
        // and a code other than 1000 only shows a toast.
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                               @Override
                               public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(listWebApiResult);
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getImgeListSuccess(listWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void getCustomerType() {
        if (mView != null) {
            mView.showDialog();
        }
        // The request has no form body, since BaseHttpBean.create is called with no argument. Here
        // super.accept runs before the dialog is hidden.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerType(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                               @Override
                               public void accept(WebApiResult<List<CustomerTypeBean>> typeBeanWebApiResult) throws Exception {
                                   super.accept(typeBeanWebApiResult);
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   // A code other than 1000 is ignored apart from closing the
                                   // dialog, so neither a toast nor a view callback reports it.
                                   if (typeBeanWebApiResult.getCode() == 1000) {
                                       mView.getCusTypeSuccess(typeBeanWebApiResult.getData());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void getClothingSingle(ClothingInfoSingleForm clothingInfoForm, Sku sku, boolean isFromScan) {
        mView.showDialog();
        // Uses the same lookup as getGoodsData, but shows a dialog. The caller's Sku is not sent;
        // it is handed back unchanged to getClothingSingleSuccess together with the fetched
        // clothing data.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfosingle(BaseHttpBean.create(clothingInfoForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                               @Override
                               public void accept(WebApiResult<SaleOrderClothingDTO> saleOrderDTOWebApiResult) throws Exception {
                                   super.accept(saleOrderDTOWebApiResult);
                                   mView.hideDialog();
                                   if (saleOrderDTOWebApiResult.getCode() == 1000) {
                                       mView.getClothingSingleSuccess(saleOrderDTOWebApiResult.getData(), sku);
                                   } else {
                                       // For a scan lookup, the reload event is published before
                                       // onFail, the same order as in getGoodsData.
                                       if (isFromScan) {
                                           AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                       }
                                       mView.onFail(saleOrderDTOWebApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // On an error the dialog is closed, and for a scan lookup the
                                // reload event is published. onFail is not called, so a manual
                                // lookup fails with no message.
                                mView.hideDialog();
                                if (isFromScan) {
                                    AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                }
                            }
                        }));

    }
}
