/*
 * Fetches the result of a payment for an order and reports it to the view as success or failure.
 * getUniPayResult chooses one of three endpoints from the view's getFromView value. For 32 and 61
 * it first copies the order id into a different field of the same form, and for any other value it
 * sends the form unchanged. All three branches handle the reply the same way: hide the dialog,
 * pass the data on code 1000, and call getUniPayResultFail for any other code or for a thrown
 * error.
 */
package link.kuaishou.p.mine.huiju;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.huiju.UniPayResultDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class HuijuPayResultPresenter extends BasePresenter<IHuijuPayResultInterface.IHuiJuView>
        implements IHuijuPayResultInterface.IHuiJuPresenter {

    public HuijuPayResultPresenter(IHuijuPayResultInterface.IHuiJuView mView) {
        super(mView);
    }

    @Override
    public void getUniPayResult(OrderIdForm orderIdForm) {
        // Example: when getFromView returns 32 and the form's orderId is A, preId becomes A and
        // getUniPayResultPre is called, while seqId is left as it was. A value of 61 takes the
        // next branch, and anything else falls to the default endpoint.
        if (mView.getFromView() == 32) {
            // setPreId changes the caller's form in place before it is wrapped. The request body
            // therefore carries the order id under preId as well, and the caller's object keeps
            // that value afterwards.
            orderIdForm.setPreId(orderIdForm.getOrderId());
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getHuiJuPayApi()
                    .getUniPayResultPre(BaseHttpBean.create(orderIdForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<UniPayResultDTO>>() {
                        @Override
                        public void accept(WebApiResult<UniPayResultDTO> webApiResult) throws Exception {
                            mView.hideDialog();
                            super.accept(webApiResult);
                            // A non-1000 code ends in getUniPayResultFail without showing the
                            // server message. The view sees the same failure signal for server
                            // rejections and for thrown errors.
                            if(webApiResult.getCode()==1000){
                                mView.getUniPayResultSuccess(webApiResult.getData());
                            }else{
                                mView.getUniPayResultFail();
                            }
                        }
                    }, new FailConsumer<Throwable>(){
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // On a thrown error the dialog is hidden and failure is reported, but
                            // only when the view is still present.
                            if (mView != null) {
                                mView.hideDialog();
                                mView.getUniPayResultFail();
                            }

                        }
                    }));
        } else if (mView.getFromView() == 61) {
            // For 61 the order id is copied into seqId instead, and the seq endpoint is called.
            // preId is not touched in this branch.
            orderIdForm.setSeqId(orderIdForm.getOrderId());
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getHuiJuPayApi()
                    .getUniPayResultSeq(BaseHttpBean.create(orderIdForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<UniPayResultDTO>>() {
                        @Override
                        public void accept(WebApiResult<UniPayResultDTO> webApiResult) throws Exception {
                            mView.hideDialog();
                            super.accept(webApiResult);
                            if(webApiResult.getCode()==1000){
                                mView.getUniPayResultSuccess(webApiResult.getData());
                            }else{
                                mView.getUniPayResultFail();
                            }
                        }
                    }, new FailConsumer<Throwable>(){
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            if (mView != null) {
                                mView.hideDialog();
                                mView.getUniPayResultFail();
                            }

                        }
                    }));
        } else {
            // For any other value the form goes unchanged to getUniPayResult, so this method sets
            // neither preId nor seqId.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getHuiJuPayApi()
                    .getUniPayResult(BaseHttpBean.create(orderIdForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<UniPayResultDTO>>() {
                        @Override
                        public void accept(WebApiResult<UniPayResultDTO> webApiResult) throws Exception {
                            mView.hideDialog();
                            super.accept(webApiResult);
                            if(webApiResult.getCode()==1000){
                                mView.getUniPayResultSuccess(webApiResult.getData());
                            }else{
                                mView.getUniPayResultFail();
                            }
                        }
                    }, new FailConsumer<Throwable>(){
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            if (mView != null) {
                                mView.hideDialog();
                                mView.getUniPayResultFail();
                            }

                        }
                    }));
        }
    }
}
