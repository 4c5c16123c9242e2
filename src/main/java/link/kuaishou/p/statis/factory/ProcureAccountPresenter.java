/*
 * Loads supplier account statements for a view: a paged sequence list, one statement's detail, and
 * share data for list, detail and Excel callbacks. Each request wraps its form in BaseHttpBean and
 * runs the statistics API call on the io scheduler. It delivers the answer on the Android main
 * thread and is added to the view's main subscription. A result code of 1000 is passed to a
 * success callback. Other codes are toasted, reported through a failure callback, or both,
 * depending on the method. The share methods open a dialog first and close it themselves only on a
 * failing code or an error.
 */
package link.kuaishou.p.statis.factory;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.procurement.SupplyAccountSeqSingleDTO;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.m.statis.factory.SupplyBlAccountSeqForm;
import link.kuaishou.m.statis.factory.SupplyBlIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ProcureAccountPresenter extends BasePresenter<IProcureAccountInterface.IProcureAccountView> implements IProcureAccountInterface.IProcureAccountPresenter {
	public ProcureAccountPresenter(IProcureAccountInterface.IProcureAccountView view) {
		super(view);
	}

	@Override
	public void getData(SupplyBlAccountSeqForm supplyBlAccountSeqForm) {
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getsupplyblaccountseq(BaseHttpBean.create(supplyBlAccountSeqForm))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<SupplyAccountSeqSingleDTO>>() {
					@Override
					public void accept(WebApiResult<SupplyAccountSeqSingleDTO> result) throws Exception {
						super.accept(result);
						if (result.getCode() == 1000) {
							// The form's page number, read when the answer arrives, picks the
							// callback. Page 1 or less goes to getDataSuccess, and page 2 and
							// beyond go to onLoadMoreSuccess. For example, pageNum 2 calls
							// onLoadMoreSuccess.
							if (supplyBlAccountSeqForm.getPageNum() > 1) {
								mView.onLoadMoreSuccess(result.getData());
							} else {
								mView.getDataSuccess(result.getData());
							}
                        } else {
							// Failing codes and thrown errors both end in getDataFail. The first
							// passes the server message, the second the throwable's message.
							mView.getDataFail(result.getMsg());
                        }
					}
				}, new FailConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						super.accept(throwable);
						mView.getDataFail(throwable.getMessage());
					}
				}));
	}

	@Override
	public void getDetailData(String id) {

		// The raw id is wrapped in a fresh SupplyBlIdForm, so callers pass only the id string.
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getsupplyblsingle(BaseHttpBean.create(SupplyBlIdForm.create().setSupplyBlId(id)))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<SupplySingleDTO>>() {
					@Override
					public void accept(WebApiResult<SupplySingleDTO> result) throws Exception {
						super.accept(result);
						if (result.getCode() == 1000) {
							mView.getDetailSuccess(result.getData());
                        } else {
							// A failing code is only toasted. The view gets no failure callback,
							// and thrown errors below reach only the base consumer.
							ToastUtils.showShort(result.getMsg());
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
	public void getShareUrl(SupplyBlAccountSeqForm supplyBlAccountSeqForm) {

	}

	@Override
	public void getShareListData(SupplyBlAccountSeqForm supplyBlAccountSeqForm) {
		// Opened before the request. This method closes it on a failing code or an error, not on
		// success.
		mView.showDialog();
		// Same endpoint as getShareExcel. The two differ only in which view callback receives the
		// data and in whether a failing code calls a fail callback.
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getAccountSeqShareInfo(BaseHttpBean.create(supplyBlAccountSeqForm))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
					@Override
					public void accept(WebApiResult<AccountShareBean> result) throws Exception {
						super.accept(result);
						if (result.getCode() == 1000) {
							mView.getShareListSuccess(result.getData());
                        } else {
							mView.hideDialog();
							ToastUtils.showShort(result.getMsg());
							// Order on a failing code: close the dialog, toast the server message,
							// then notify the view.
							mView.getShareListFail();
                        }
					}
				}, new FailConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						super.accept(throwable);
						// Errors close the dialog but call no view failure callback.
						mView.hideDialog();
					}
				}));
	}

	@Override
	public void getShareDetailListData(SupplyBlAccountSeqForm supplyBlAccountSeqForm) {
		mView.showDialog();
		// Uses the detail share endpoint. The flow mirrors getShareListData, with
		// getShareDetailListSuccess and getShareDetailListFail as the callbacks.
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getAccountSeqShareInfoDetail(BaseHttpBean.create(supplyBlAccountSeqForm))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
					@Override
					public void accept(WebApiResult<AccountShareBean> result) throws Exception {
						super.accept(result);
						if (result.getCode() == 1000) {
							mView.getShareDetailListSuccess(result.getData());
                        } else {
							mView.hideDialog();
							ToastUtils.showShort(result.getMsg());
							mView.getShareDetailListFail();
                        }
					}
				}, new FailConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						super.accept(throwable);
						mView.hideDialog();
					}
				}));
	}

	@Override
	public void getShareExcel(SupplyBlAccountSeqForm supplyBlAccountSeqForm) {
		mView.showDialog();
		// Same request as getShareListData, but success goes to getShareExcelSuccess. A failing
		// code only closes the dialog and toasts, with no fail callback.
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getAccountSeqShareInfo(BaseHttpBean.create(supplyBlAccountSeqForm))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
					@Override
					public void accept(WebApiResult<AccountShareBean> result) throws Exception {
						super.accept(result);
						if (result.getCode() == 1000) {
							mView.getShareExcelSuccess(result.getData());
                        } else {
							mView.hideDialog();
							ToastUtils.showShort(result.getMsg());
                        }
					}
				}, new FailConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						super.accept(throwable);
						mView.hideDialog();
					}
				}));
	}

	@Override
	public void getShareDetailListExcel(SupplyBlAccountSeqForm supplyBlAccountSeqForm) {
		mView.showDialog();
		// Same request as getShareDetailListData, but success goes to
		// getShareDetailListExcelSuccess. A failing code only closes the dialog and toasts, with
		// no fail callback.
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getAccountSeqShareInfoDetail(BaseHttpBean.create(supplyBlAccountSeqForm))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
					@Override
					public void accept(WebApiResult<AccountShareBean> result) throws Exception {
						super.accept(result);
						if (result.getCode() == 1000) {
							mView.getShareDetailListExcelSuccess(result.getData());
                        } else {
							mView.hideDialog();
							ToastUtils.showShort(result.getMsg());
                        }
					}
				}, new FailConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						super.accept(throwable);
						// As in the other share calls, an error here only closes the dialog.
						mView.hideDialog();
					}
				}));
	}
}
