/*
 * Fetches factory stock statistics for a view: a paged stock list, its totals, and a paged process
 * list. Each method wraps its form in BaseHttpBean and calls the statistics API on the io
 * scheduler. The answer arrives on the Android main thread, and the resulting disposable is added
 * to the view's main subscription. A result code of 1000 takes the success branch and reaches the
 * view. Other codes and thrown errors take failure paths that differ from method to method.
 */
package link.kuaishou.p.statis.factory;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.factory.ClothStockPageDTO;
import link.kuaishou.m.statis.factory.ClothStockPageForm;
import link.kuaishou.m.statis.factory.ClothStockSumDTO;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;
import link.kuaishou.m.statis.factory.TechFacPageForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KcPresenter extends BasePresenter<IKcInterface.IKcView> implements IKcInterface.IKcPresenter {

	public KcPresenter(IKcInterface.IKcView view) {
		super(view);
	}

	/**
	 * A page answered after the form was put on another page (a refresh sent while a later page
	 * was still on its way) is not handed on, since the view reads the form's page to place it.
	 */
	@Override
	public void getStatisStockClothing(ClothStockPageForm clothStockPageForm) {
		// Captures the page asked for now, because the caller still holds the form and may change
		// it before the answer arrives. For example, a request sent for page 3, followed by the
		// form being reset to page 1, gets an answer whose check finds 3 != 1, and that answer is
		// dropped.
		int pageNum = clothStockPageForm.getPageNum();
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getClothStockPage(BaseHttpBean.create(clothStockPageForm))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothStockPageDTO>>>() {
					@Override
					public void accept(WebApiResult<PageInfo<ClothStockPageDTO>> result) throws Exception {
						super.accept(result);
						if (result.getCode() == 1000) {
							if (pageNum == clothStockPageForm.getPageNum()) {
								mView.getStatisStockClothingSuccess(result.getData());
							}
                        } else {
							// Failing codes skip the page check, so a failure for a page no longer
							// asked for still reaches the view.
							mView.getStatisStockClothingFail(result.getMsg());
                        }
					}
				}, new FailConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						super.accept(throwable);
						// Network and parsing errors pass the throwable's message, which may be
						// null.
						mView.getStatisStockClothingFail(throwable.getMessage());

					}
				}));
	}

	@Override
	public void getStatisStockSum(ClothStockPageForm clothStockPageForm) {
		// Totals take the same form type as the list, so one filled form can drive both calls.
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getClothStockSum(BaseHttpBean.create(clothStockPageForm))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<ClothStockSumDTO>>() {
					@Override
					public void accept(WebApiResult<ClothStockSumDTO> result) throws Exception {
						super.accept(result);
						if (result.getCode() == 1000) {
							// Only success reaches the view. Other codes, and errors below, end
							// with no view callback.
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

	@Override
	public void getDeptShopList(TechFacPageForm techFacPageForm) {
		// The dialog opened here is closed on both the success path and the error path below.
		mView.showDialog();
		mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
				.getprocessinfopage(BaseHttpBean.create(techFacPageForm))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuccessConsumer<WebApiResult<PageInfo<ProcessInfoPageDTO>>>() {
					@Override
					public void accept(WebApiResult<PageInfo<ProcessInfoPageDTO>> result) throws Exception {
						super.accept(result);
						mView.hideDialog();
						if (result.getCode() == 1000) {
							// A null data field becomes an empty list instead of reaching the
							// view.
							mView.getDeptShopListSuccess(result.getData() != null ? result.getData().getList() : new ArrayList<>());
                        } else {
							// The server message is toasted first, because the view's failure
							// callback carries no text.
							ToastUtils.showShort(result.getMsg());
							mView.getDeptShooListFail();
                        }
					}
				}, new FailConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						super.accept(throwable);
						mView.hideDialog();
						// Errors close the dialog and report failure without a toast.
						mView.getDeptShooListFail();
					}
				}));
	}
}
