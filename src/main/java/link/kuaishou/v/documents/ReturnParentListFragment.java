/*
 * Shows a paged list of sale orders that share the parent id passed in the fragment arguments,
 * with seven status tabs that rewrite the query and reload from page one. The fragment is the view
 * for XsdListPresenter. onRefresh and the adapter's load-more callback both hand the one
 * mSaleOrderQueryForm to the presenter, which answers through getXsdListSuccess or one of the two
 * failure callbacks. The form's page number and mPageIndex are the shared state that decides
 * whether a response replaces the list or is appended to it, and whether a failed page is retried.
 * Tapping a row child posts an event on the app event bus rather than opening a screen itself.
 */
package link.kuaishou.v.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.TqAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.documents.IXsdListInterface;
import link.kuaishou.p.documents.XsdListPresenter;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class ReturnParentListFragment extends BaseFragment implements IXsdListInterface.IXsdListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private TqAdapter mGoodsAdapter;
	/**
	 * Next page to request. It is post-incremented each time it is copied into the form, so it
	 * holds 2 while page 1 is in flight and 3 after the first load-more is sent.
	 */
	private int mPageIndex = 1;
	/**
	 * The single query form reused for every request. Tab filters, date range, parent id and page
	 * number all accumulate on it, and the callbacks read its page number back to tell which
	 * request answered.
	 */
	private SaleOrderQueryForm mSaleOrderQueryForm;
	private IXsdListInterface.IXsdListPresenter mIXsdListPresenter;
	private DateChooseEvent mChooseEvent;

	private TextView mTvSelect1;
	private TextView mTvSelect2;
	private TextView mTvSelect3;
	private TextView mTvSelect4;
	private TextView mTvSelect5;
	private TextView mTvSelect6;
	private TextView mTvSelect7;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.return_parent_list_fragment, null);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The presenter must exist before initView runs, because initView ends with onRefresh,
		// which calls it straight away.
		mIXsdListPresenter = new XsdListPresenter(this);
		initView();
	}

	private void initView() {
		mSaleOrderQueryForm = new SaleOrderQueryForm();
		mSaleOrderQueryForm.setPageNum(1);
		// Whether load-more stays enabled depends on the response's hasNextPage flag, not on
		// whether fifteen rows came back.
		mSaleOrderQueryForm.setPageSize(15);
		mTvSelect1 = xFindViewById(R.id.tv_select1);
		mTvSelect2 = xFindViewById(R.id.tv_select2);
		mTvSelect3 = xFindViewById(R.id.tv_select3);
		mTvSelect4 = xFindViewById(R.id.tv_select4);
		mTvSelect5 = xFindViewById(R.id.tv_select5);
		mTvSelect6 = xFindViewById(R.id.tv_select6);
		mTvSelect7 = xFindViewById(R.id.tv_select7);

		mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
		mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mGoodsAdapter = new TqAdapter(new ArrayList<>());
		mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Load-more is disabled while a refresh is pending and is re-enabled only by a
				// successful response that has a next page, so a page-2 request cannot overlap the
				// page-1 request.
				if (mGoodsAdapter.isLoadMoreEnable()) {
					// Sends the current mPageIndex and then advances it. After a refresh this
					// sends page 2 and leaves 3.
					mSaleOrderQueryForm.setPageNum(mPageIndex++);
					mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
				}
			}
		}, mRecyclerView);
		// Inflated against the recycler view's parent without attaching it, so it gets proper
		// layout params. The adapter shows it whenever its data is empty.
		View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
		mGoodsAdapter.setEmptyView(emptyView);
		mRecyclerView.setAdapter(mGoodsAdapter);

		mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Rows are cast to SaleOrderPageDTO, so the adapter must hold only that type.
				// Status 0 posts a MineItemTest carrying an OrderIdForm as a Serializable, and any
				// other status posts a SelectFragmentEvent carrying the plain order id string.
				// Both use the key comm_data, and listeners on the event bus decide what opens.
				SaleOrderPageDTO saleOrderPageDTO = (SaleOrderPageDTO) adapter.getData().get(position);
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setOrderId(saleOrderPageDTO.getOrderId());
				if(saleOrderPageDTO.getOrderStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", orderIdForm);
                    MineItemTest mineItemBean = new MineItemTest();
                    mineItemBean.setName("新增销售单");
                    mineItemBean.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemBean);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", saleOrderPageDTO.getOrderId());
                    SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
                    selectFragmentEvent.setName("销售详情");
                    selectFragmentEvent.setBundle(bundle);
                    AppHolder.getEventBus().onNext(selectFragmentEvent);
                }
			}
		});

		mTvSelect1.setOnClickListener(this);
		mTvSelect2.setOnClickListener(this);
		mTvSelect3.setOnClickListener(this);
		mTvSelect4.setOnClickListener(this);
		mTvSelect5.setOnClickListener(this);
		mTvSelect6.setOnClickListener(this);
		mTvSelect7.setOnClickListener(this);

		xFindViewById(R.id.order_back).setOnClickListener(this);
		// These starting filters match tab 1: not cancelled, with the other statuses unfiltered.
		// No tab view is marked selected yet, and the saved history_time range is not applied
		// until a tab is tapped.
		mSaleOrderQueryForm.setCancelStatus(0);
		mSaleOrderQueryForm.setComfireStatus(null);
		mSaleOrderQueryForm.setOutStatus(null);
		mSaleOrderQueryForm.setSaleStatus(null);
		//拿父订单id
        if(getArguments() != null) {
			// A missing key yields an empty parent id. With no arguments at all, the parent id is
			// never set on the form.
			String comm_data = getArguments().getString("comm_data", "");
			mSaleOrderQueryForm.setParentId(comm_data);
		}
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 and post-incrementing sends page 1 and leaves mPageIndex at 2. Load-more
		// is switched off first so the adapter cannot ask for page 2 while page 1 is still
		// loading.
		mPageIndex = 1;
		mSwipeRefreshLayout.setRefreshing(true);
		mGoodsAdapter.setEnableLoadMore(false);
		mSaleOrderQueryForm.setPageNum(mPageIndex++);
		mIXsdListPresenter.getXsdList(mSaleOrderQueryForm);
	}

	@Override
	public void getXsdListSuccess(PageInfo<SaleOrderPageDTO> saleOrderPageDTOPageInfo) {
		// A page-1 response replaces the whole list, so rows from an earlier filter disappear.
		if(mSaleOrderQueryForm.getPageNum() == 1) {
			mGoodsAdapter.setNewData(saleOrderPageDTOPageInfo.getList());
		}
		if (!saleOrderPageDTOPageInfo.isHasNextPage()) {
			mGoodsAdapter.setEnableLoadMore(false);
		} else {
			mGoodsAdapter.setEnableLoadMore(true);
		}
		// Only a page-1 response stops the swipe spinner. Later pages only finish the load-more
		// footer.
		if (mSaleOrderQueryForm.getPageNum() == 1) {
			mGoodsAdapter.loadMoreComplete();
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			// Later pages are merged by orderId, and an incoming row whose id is already shown is
			// dropped. Rows can shift between pages when the server list changes between requests.
			// The check is a nested scan, so its cost grows with shown rows times page size, and
			// each incoming row needs a non-null orderId because equals is called on it.
			List<SaleOrderPageDTO> list = mGoodsAdapter.getData();
			List<SaleOrderPageDTO> addData = new ArrayList<>();
			for(SaleOrderPageDTO saleOrderPageDTO: saleOrderPageDTOPageInfo.getList()) {
				boolean isExit = false;
				for(SaleOrderPageDTO saleOrderPageDTO1: list) {
					if(saleOrderPageDTO.getOrderId().equals(saleOrderPageDTO1.getOrderId())) {
						isExit = true;
						break;
					}
				}
				if(!isExit) {
					addData.add(saleOrderPageDTO);
				}
			}

			// Appends to the adapter's own backing list and then redraws every row.
			mGoodsAdapter.getData().addAll(addData);
			mGoodsAdapter.notifyDataSetChanged();
			mGoodsAdapter.loadMoreComplete();
		}
	}

	@Override
	public void getXsdListFail() {
		// Undoes the post-increment so the next load-more retries the failed page. If page 2
		// fails, mPageIndex goes from 3 back to 2. A failed page 1 leaves it at 2, and the next
		// refresh resets it anyway.
		if (mSaleOrderQueryForm.getPageNum() > 1) {
			mPageIndex--;
		}
		mSwipeRefreshLayout.setRefreshing(false);
		mGoodsAdapter.loadMoreComplete();
	}

	@Override
	public void getXsdListFailByPermission() {
		// Same rollback and cleanup as getXsdListFail.
		if (mSaleOrderQueryForm.getPageNum() > 1) {
			mPageIndex--;
		}
		mSwipeRefreshLayout.setRefreshing(false);
		mGoodsAdapter.loadMoreComplete();
	}

	@Override
	public void getSingleSuccessByCg(String orderId) {

	}

	@Override
	public void getSingleSuccess(SaleOrderPageDTO saleOrderPageDTO) {

	}

	@Override
	public void getToConfirmSuccess(int disNum) {

	}

	@Override
	public void setTopSuccess() {
		// Reloads from page 1 so the new order shows.
		onRefresh();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.order_back:
				onBackPressed();
				break;
			case R.id.tv_select1:
				setSelect(1);
				break;
			case R.id.tv_select2:
				setSelect(2);
				break;
			case R.id.tv_select3:
				setSelect(3);
				break;
			case R.id.tv_select4:
				setSelect(4);
				break;
			case R.id.tv_select5:
				setSelect(5);
				break;
			case R.id.tv_select6:
				setSelect(6);
				break;
			case R.id.tv_select7:
				setSelect(7);
				break;
		}
	}

	void setSelect(int select) {
		// Jumps to the top because the refresh below replaces the list.
		mRecyclerView.scrollToPosition(0);
		// The saved date preference is used only when it is nonzero and the form has no dates yet.
		// The dates then stay on the form, so later taps, even on another day, keep the range
		// computed on the first tap. Values outside 1 to 6 leave both dates empty.
		int historyTime = SPUtil.getInt("history_time");
		if(historyTime != 0 && StringUtil.isEmpty(mSaleOrderQueryForm.getBegDate()) && StringUtil.isEmpty(mSaleOrderQueryForm.getEndDate())) {
			switch (historyTime) {
				case 1:
					// Covers the whole of today, from midnight to the last second.
					mSaleOrderQueryForm.setBegDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 00:00:00");
					mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
					break;
				case 2:
					// Both ends fall on the single day that DateUtil.getDay returns for offset -1.
					String day = DateUtil.getDay(-1);
					mSaleOrderQueryForm.setBegDate(day + " 00:00:00");
					mSaleOrderQueryForm.setEndDate(day + " 23:59:59");
					break;
				case 3:
					// Cases 3 to 6 share one pattern: the start is the day getDay returns for the
					// offset (-6, -29, -59, -89) and the end is always today at 23:59:59.
					String day2 = DateUtil.getDay(-6);
					mSaleOrderQueryForm.setBegDate(day2 + " 00:00:00");
					mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
					break;
				case 4:
					String day3 = DateUtil.getDay(-29);
					mSaleOrderQueryForm.setBegDate(day3 + " 00:00:00");
					mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
					break;
				case 5:
					String day4 = DateUtil.getDay(-59);
					mSaleOrderQueryForm.setBegDate(day4 + " 00:00:00");
					mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
					break;
				case 6:
					String day5 = DateUtil.getDay(-89);
					mSaleOrderQueryForm.setBegDate(day5 + " 00:00:00");
					mSaleOrderQueryForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
					break;
			}
		}

		// Every tab sets all four status fields, so no filter carries over from the previous tab,
		// and null means that field is not filtered. Tab 4 is the only one with cancelStatus 1.
		// Tab 7 combines outStatus 2 with saleStatus 1.
		if (select == 1) {
			mSaleOrderQueryForm.setCancelStatus(0);
			mSaleOrderQueryForm.setComfireStatus(null);
			mSaleOrderQueryForm.setOutStatus(null);
			mSaleOrderQueryForm.setSaleStatus(null);
			// Exactly one tab view is marked selected, and each branch sets all seven views
			// explicitly to keep that true.
			mTvSelect1.setSelected(true);
			mTvSelect2.setSelected(false);
			mTvSelect3.setSelected(false);
			mTvSelect4.setSelected(false);
			mTvSelect5.setSelected(false);
			mTvSelect6.setSelected(false);
			mTvSelect7.setSelected(false);
			onRefresh();
		} else if (select == 2) {
			mSaleOrderQueryForm.setCancelStatus(0);
			mSaleOrderQueryForm.setComfireStatus(0);
			mSaleOrderQueryForm.setOutStatus(null);
			mSaleOrderQueryForm.setSaleStatus(null);
			mTvSelect1.setSelected(false);
			mTvSelect2.setSelected(true);
			mTvSelect3.setSelected(false);
			mTvSelect4.setSelected(false);
			mTvSelect5.setSelected(false);
			mTvSelect6.setSelected(false);
			mTvSelect7.setSelected(false);
			onRefresh();
		} else if (select == 3) {
			mSaleOrderQueryForm.setCancelStatus(0);
			mSaleOrderQueryForm.setComfireStatus(null);
			mSaleOrderQueryForm.setOutStatus(null);
			mSaleOrderQueryForm.setSaleStatus(0);
			mTvSelect1.setSelected(false);
			mTvSelect2.setSelected(false);
			mTvSelect3.setSelected(true);
			mTvSelect4.setSelected(false);
			mTvSelect5.setSelected(false);
			mTvSelect6.setSelected(false);
			mTvSelect7.setSelected(false);
			onRefresh();
		} else if (select == 4) {
			mSaleOrderQueryForm.setCancelStatus(1);
			mSaleOrderQueryForm.setComfireStatus(null);
			mSaleOrderQueryForm.setOutStatus(null);
			mSaleOrderQueryForm.setSaleStatus(null);
			mTvSelect1.setSelected(false);
			mTvSelect2.setSelected(false);
			mTvSelect3.setSelected(false);
			mTvSelect4.setSelected(true);
			mTvSelect5.setSelected(false);
			mTvSelect6.setSelected(false);
			mTvSelect7.setSelected(false);
			onRefresh();
		} else if (select == 5) {
			mSaleOrderQueryForm.setCancelStatus(0);
			mSaleOrderQueryForm.setComfireStatus(null);
			mSaleOrderQueryForm.setOutStatus(0);
			mSaleOrderQueryForm.setSaleStatus(null);
			mTvSelect1.setSelected(false);
			mTvSelect2.setSelected(false);
			mTvSelect3.setSelected(false);
			mTvSelect4.setSelected(false);
			mTvSelect5.setSelected(true);
			mTvSelect6.setSelected(false);
			mTvSelect7.setSelected(false);
			onRefresh();
		} else if (select == 6) {
			mSaleOrderQueryForm.setCancelStatus(0);
			mSaleOrderQueryForm.setComfireStatus(null);
			mSaleOrderQueryForm.setOutStatus(1);
			mSaleOrderQueryForm.setSaleStatus(null);
			mTvSelect1.setSelected(false);
			mTvSelect2.setSelected(false);
			mTvSelect3.setSelected(false);
			mTvSelect4.setSelected(false);
			mTvSelect5.setSelected(false);
			mTvSelect6.setSelected(true);
			mTvSelect7.setSelected(false);
			onRefresh();
		}else if(select == 7){
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setComfireStatus(null);
            mSaleOrderQueryForm.setOutStatus(2);
            mSaleOrderQueryForm.setSaleStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            mTvSelect7.setSelected(true);
            onRefresh();
        }
	}
}
