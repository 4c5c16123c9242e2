/*
 * Turns the goods-editing screen's actions into network calls and sends each reply back to the
 * view. Each public method wraps its argument with BaseHttpBean.create and calls an endpoint on an
 * API from the RetrofitHelper singleton. The request runs on the io scheduler and its reply
 * arrives on the Android main thread. Each subscription is added to the view's main subscription
 * container, so its lifetime follows whatever the view does with that container. A reply with code
 * 1000 goes to a success callback on the view; other codes go to a failure callback or a toast,
 * and thrown errors go to a FailConsumer.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.goods.AddClothingInfoDTO;
import link.kuaishou.m.mine.goods.AddClothingPropertyDTO;
import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.DefaultSizeAndColorDTO;
import link.kuaishou.m.mine.goods.DeleteClothingDto;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.GoodsClothingNoDTO;
import link.kuaishou.m.mine.goods.GoodsWarnData;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.goods.StockDto;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Adds no fields of its own. Every method reads the view through the inherited mView and creates a
 * separate request, so calls do not depend on each other and can be issued in any order.
 */
public class AddGoodsPresenter extends BasePresenter<IAddGoodsInterface.IAddGoodsView> implements IAddGoodsInterface.IAddGoodsPresenter {
    /**
     * The view handed in here becomes mView. Every request method calls into it, both to register
     * its subscription and to report results.
     */
    public AddGoodsPresenter(IAddGoodsInterface.IAddGoodsView mView) {
        super(mView);
    }

    @Override
    public void addGoods(AddClothingInfoDTO dto) {
        // The loading dialog opens before the request is subscribed. Both consumers below close
        // it, so it stays up only while the request is in flight.
        mView.showDialog();
        // The Disposable returned by subscribe goes into the view's container rather than being
        // kept here. The presenter therefore never cancels a request itself.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().addclothinginfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GoodsWarnData>>() {
                               @Override
                               public void accept(WebApiResult<GoodsWarnData> webApiResult) throws Exception {
                                   // The dialog is hidden before the base consumer and the
                                   // branching run. Whichever branch follows then runs with the
                                   // dialog already closed.
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(webApiResult);
                                   // On code 1000 the success callback always gets an empty
                                   // string. editGoods differs here because it passes the server's
                                   // warning text instead.
                                   if (webApiResult.getCode() == 1000) {
                                       mView.addSuccess("");
                                   } else {
                                       // The null check on data guards the getCheckNo call. For
                                       // example, code 1002 with data whose checkNo is 1 calls
                                       // addFail with the message, while the same code with null
                                       // data, or with checkNo 0, calls onFail with it.
                                       if (webApiResult.getData() != null && webApiResult.getData().getCheckNo()==1) {
                                           mView.addFail(webApiResult.getMsg());
                                       }else{
                                           mView.onFail(webApiResult.getMsg());
                                       }
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A thrown error only runs the base FailConsumer and closes the
                                // dialog. The view gets no addFail or onFail call on this path.
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    /**
     * Same flow as addGoods, with the same dialog handling and the same checkNo split on failure.
     * It calls the editor endpoint and may pass a warning message on success.
     */
    @Override
    public void editGoods(AddClothingInfoDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().editorGoodsInfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GoodsWarnData>>() {
                               @Override
                               public void accept(WebApiResult<GoodsWarnData> webApiResult) throws Exception {
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       // A successful reply can carry no data. In that case the
                                       // view gets an empty string, so addSuccess is never called
                                       // with null from this method.
                                       if(webApiResult.getData()!=null){
                                           mView.addSuccess(webApiResult.getData().getWarnMsg());
                                       }else{
                                           mView.addSuccess("");
                                       }

                                   } else {
                                       // Same failure split as in addGoods: checkNo equal to 1
                                       // with non-null data selects addFail, and every other case
                                       // selects onFail.
                                       if (webApiResult.getData() != null && webApiResult.getData().getCheckNo()==1) {
                                           mView.addFail(webApiResult.getMsg());
                                       }else{
                                           mView.onFail(webApiResult.getMsg());
                                       }
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors here only reach the base consumer and close the dialog,
                                // with no view callback.
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    /**
     * Loads one item's details without a dialog. On code 1000 the data goes to getDetailSuccess as
     * received, even if it is null.
     */
    @Override
    public void getGoodsInfo(GetGoodsInfoDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGoodsInfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothingInfoSingleDTO>>() {
                               @Override
                               public void accept(WebApiResult<ClothingInfoSingleDTO> webApiResult) throws Exception {
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       mView.getDetailSuccess(webApiResult.getData());
                                   }else{
                                       mView.onFail(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            // A thrown error reaches only the base consumer. The view gets no
                            // failure callback for a detail load that never answered.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));
    }

    /**
     * Uploads a list of images in one request through the file API. uploadImgSuccess takes no
     * argument, so the returned ImgReturnBean list is not forwarded to the view.
     */
    @Override
    public void uploadImg(List<ImagePostDto> dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().uploadFileList(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImgReturnBean>>>() {
                               @Override
                               public void accept(WebApiResult<List<ImgReturnBean>> webApiResult) throws Exception {
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       mView.uploadImgSuccess();
                                   } else {
                                       mView.upLoadFail();
                                       // A non-1000 reply and a thrown error both show the same
                                       // long toast. Both branches also call upLoadFail.
                                       ToastUtils.showLong("图片上传失败，请检查图片是否超过4M");
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            // The error path mirrors the non-1000 branch above: the view is told
                            // through upLoadFail and the same long toast appears.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.upLoadFail();
                                ToastUtils.showLong("图片上传失败，请检查图片是否超过4M");
                            }
                        }));
    }

    /**
     * Uploads one image. Unlike uploadImg, the success callback receives the returned
     * ImgReturnBean, so the view gets the data the server sends back for that image.
     */
    @Override
    public void uploadSingleImg(ImagePostDto dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().uploadFile(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ImgReturnBean>>() {
                               @Override
                               public void accept(WebApiResult<ImgReturnBean> webApiResult) throws Exception {
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       mView.uploadSingleSuccess(webApiResult.getData());
                                   } else {
                                       // A non-1000 reply tells the view through upLoadSingleFail
                                       // and shows the same long toast that the list upload uses.
                                       mView.upLoadSingleFail();
                                       ToastUtils.showLong("图片上传失败，请检查图片是否超过4M");
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            // This error consumer does not call super.accept, unlike every other
                            // FailConsumer in this class. It only reports the failure to the view
                            // and shows the toast.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.upLoadSingleFail();
                                ToastUtils.showLong("图片上传失败，请检查图片是否超过4M");
                            }
                        }));
    }

    /**
     * The argument is a clothing id, not a DTO. It is wrapped into a DeleteClothingDto through the
     * chained create().setClothingId call before BaseHttpBean.create wraps it again.
     */
    @Override
    public void deleteClothing(String dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().deleteClothingById(BaseHttpBean.create(DeleteClothingDto.create().setClothingId(dto)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StopGoodsDto>>() {
                               @Override
                               public void accept(WebApiResult<StopGoodsDto> webApiResult) throws Exception {
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(webApiResult);
                                   // Three outcomes are told apart. Code 1000 calls deleteSuccess,
                                   // and code 1001 calls deleteError with the message and the
                                   // StopGoodsDto data. Any other code, for example 1003, calls
                                   // deleteFail with the message only.
                                   if (webApiResult.getCode() == 1000) {
                                       mView.deleteSuccess();
                                   }else if(webApiResult.getCode()==1001){
                                       mView.deleteError(webApiResult.getMsg(),webApiResult.getData());
                                   }else{
                                       mView.deleteFail(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // After a thrown error the dialog closes, and no deleteSuccess,
                                // deleteError or deleteFail is called.
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    /**
     * Changes an item's status from the form as given. The reply is read as a raw WebApiResult, so
     * only its code and message are used and no data is passed to the view.
     */
    @Override
    public void modifyStatus(ClothingStatusForm clothingStatusForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().modifyClothingStatus(BaseHttpBean.create(clothingStatusForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult webApiResult) throws Exception {
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(webApiResult);
                                   // Code 1000 calls modifySuccess; any other code passes the
                                   // server message to modifyFail.
                                   if (webApiResult.getCode() == 1000) {
                                       mView.modifySuccess();
                                   } else {
                                       mView.modifyFail(webApiResult.getMsg());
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

    /**
     * Fetches the stock list through the stock-in API without a dialog. On code 1000 the list goes
     * to getStockSuccess; otherwise the server message is shown as a short toast and the view gets
     * no callback.
     */
    @Override
    public void getStock() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getCustomerDeptList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StockDto>>>() {
                               @Override
                               public void accept(WebApiResult<List<StockDto>> webApiResult) throws Exception {
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       mView.getStockSuccess(webApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A thrown error goes only to the base consumer, so the view is
                                // not told that the stock list failed to load.
                                super.accept(throwable);
                            }
                        }));
    }

    /**
     * Requests a temporary token through the file API. Both failure paths end in getTokenFail, so
     * the view can count on getting either getTokenSuccess or getTokenFail.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getTokenSuccess(webApiResult.getData());
                        } else {
                            // A non-1000 reply shows the server message as a short toast and then
                            // calls getTokenFail.
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error calls getTokenFail after a null check on mView; no toast
                        // is shown on this path.
                        if (mView != null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    /**
     * Loads the master property groups for the given form as a list without a dialog. A non-1000
     * reply passes the message to getMasterPropertyInfoFail.
     */
    @Override
    public void getMasterPropertyInfo(ClothingPropertyForm clothingPropertyForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getmasterpropertyinfo(BaseHttpBean.create(clothingPropertyForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<MasterPropertyGroupDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<MasterPropertyGroupDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getMasterPropertyInfoSuccess(webApiResult.getData());
                        }else{
                            mView.getMasterPropertyInfoFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error reaches only the base consumer. getMasterPropertyInfoFail
                        // is called only for replies that arrive with a code other than 1000.
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Adds a property from an AddClothingPropertyDTO behind the loading dialog. The raw
     * WebApiResult type means only the code and message are read.
     */
    @Override
    public void addProperty(AddClothingPropertyDTO clothingPropertyForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().addclothingproperty(BaseHttpBean.create(clothingPropertyForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // The dialog closes before the base consumer and the branch run, as in the
                        // other dialog methods.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // Code 1000 calls addPropertySuccess; any other code passes the message to
                        // addPropertyFail.
                        if (webApiResult.getCode() == 1000) {
                            mView.addPropertySuccess();
                        }else{
                            mView.addPropertyFail(webApiResult.getMsg());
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
     * Deletes a property. It takes a ClothingPropertyForm, while addProperty and modifyProperty
     * take an AddClothingPropertyDTO.
     */
    @Override
    public void deleteProperty(ClothingPropertyForm clothingPropertyForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().deleteclothingproperty(BaseHttpBean.create(clothingPropertyForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // Code 1000 calls deletePropertySuccess; any other code passes the server
                        // message to deletePropertyFail.
                        if (webApiResult.getCode() == 1000) {
                            mView.deletePropertySuccess();
                        }else{
                            mView.deletePropertyFail(webApiResult.getMsg());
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
     * Modifies a property with the same DTO type as addProperty, behind the loading dialog, and
     * calls the modify endpoint.
     */
    @Override
    public void modifyProperty(AddClothingPropertyDTO clothingPropertyForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().modifyclothingproperty(BaseHttpBean.create(clothingPropertyForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // Code 1000 calls modifyPropertySuccess; any other code goes to
                            // modifyPropertyFail with the message.
                            mView.modifyPropertySuccess();
                        }else{
                            mView.modifyPropertyFail(webApiResult.getMsg());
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
     * Asks the server to generate an item number, with no request body beyond
     * BaseHttpBean.create(). The dialog is shown meanwhile.
     */
    @Override
    public void autogenerateno() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().autogenerateno(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GoodsClothingNoDTO>>() {
                    @Override
                    public void accept(WebApiResult<GoodsClothingNoDTO> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // Only code 1000 reaches the view, which then receives the
                        // GoodsClothingNoDTO. For any other code the dialog closes and nothing
                        // else happens, so the view gets no failure callback.
                        if (webApiResult.getCode() == 1000) {
                            mView.getAutogeneratenoSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // After a thrown error the dialog closes and only the base consumer runs.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Loads default sizes and colours without a dialog. Only a code 1000 reply reaches the view,
     * through getDefaultSizeAndColorSuccess.
     */
    @Override
    public void getDefaultSizeAndColor() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getDefaultColorSize(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DefaultSizeAndColorDTO>>() {
                    @Override
                    public void accept(WebApiResult<DefaultSizeAndColorDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getDefaultSizeAndColorSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error goes only to the base consumer. The view hears nothing
                        // when defaults fail to load, just as with a non-1000 reply.
                        super.accept(throwable);
                    }
                }));
    }
}
