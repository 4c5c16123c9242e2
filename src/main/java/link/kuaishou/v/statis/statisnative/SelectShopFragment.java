/*
 * A shop picker screen that pages shop records in through a presenter, keeps every loaded record
 * in one list and shows a separate copy that the search box narrows locally. The presenter answers
 * each request by calling getProListSuccess or getProListFail. The page counter pageNum is shared
 * between the request paths (first load, refresh event, load-more) and these callbacks, which read
 * it to tell a first-page response from a later one. Tapping a row posts the chosen shop on the
 * app-wide event bus and leaves the screen.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.SelectShopAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshProcurementEvent;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.procurement.SupplyPageForm;
import link.kuaishou.p.statis.ISelectShopInterface;
import link.kuaishou.p.statis.SelectShopPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.procurement.ProcurementAddFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class SelectShopFragment extends BaseFragment implements ISelectShopInterface.IProcurementManageView,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private EditText mEdtSearch;
    private TextView mCustomer_add_btn;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private SelectShopAdapter mSelectShopAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SupplyPageForm mSupplyPageForm;
    private ISelectShopInterface.IProcurementManagePresenter mIProcurementManagePresenter;
    /**
     * Holds one past the page last requested: each request sends pageNum and then increments it,
     * so after the first request it is 2.
     */
    private int pageNum = 1;
    /**
     * Returned to the presenter through getFromView and checked in onViewCreated to decide whether
     * to open the keyboard.
     */
    private int mFromView = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.procurement_manage_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle1) {
        super.onViewCreated(view, bundle1);
        // The presenter must exist before initView, because initView ends with onRefresh, which
        // sends the first request through it.
        mIProcurementManagePresenter = new SelectShopPresenter(this);
        initView();
        // For caller codes 21, 25 and 3, the soft keyboard is opened on the search box 500 ms
        // later.
        if (mFromView == 21 || mFromView == 25 || mFromView == 3) {
            mEdtSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(mEdtSearch);
                }
            }, 500);

        }
    }

    private void initView() {
        // One form object is reused for every request; only its page number changes between calls.
        mSupplyPageForm = new SupplyPageForm();
        mSupplyPageForm.setPageNum(pageNum);
        mSupplyPageForm.setPageSize(100);
        mTvTitle = xFindViewById(R.id.tv_procurement_title);
        mCustomer_add_btn = xFindViewById(R.id.customer_add_btn);

        mTvTitle.setText("选择门店");
        mCustomer_add_btn.setVisibility(View.GONE);
        mSupplyPageForm.setSupplyStatus(1);
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh is disabled, so onRefresh runs only from initView and from the refresh
        // event.
        mSwipeRefreshLayout.setEnabled(false);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入名称/手机号进行搜索");

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mCustomer_add_btn.setOnClickListener(this);

        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        dataList = new ArrayList<>();
        mSelectShopAdapter = new SelectShopAdapter(dataList);
        mSelectShopAdapter.setOnLoadMoreListener(() -> {
            if (mSelectShopAdapter.isLoadMoreEnable()) {
                // Sends the current page, then advances the counter: with pageNum at 2 after the
                // first load, this requests page 2 and leaves pageNum at 3.
                mSupplyPageForm.setPageNum(pageNum++);
                mIProcurementManagePresenter.getProcurementList(mSupplyPageForm);
            }
        }, mRecyclerView);

        View viewHeadView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        // The empty view shows whenever dataList holds no rows, including after a search with no
        // match.
        mSelectShopAdapter.setEmptyView(viewHeadView);
        mRecyclerView.setAdapter(mSelectShopAdapter);

        // Searching filters the last loaded mList locally, without a new request. The match is a
        // case-sensitive substring of the shop name or phone. skip(1) drops the first
        // value, which comes from the text already present when the subscription starts.
        RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (StringUtil.isNotEmpty(charSequence)) {
                        dataList.clear();
                        for (ShopInfoPageDTO shopMember : mList) {
                            if (shopMember.getShopName().contains(charSequence.toString()) ||
                                    shopMember.getShopTel().contains(charSequence.toString())) {
                                dataList.add(shopMember);
                            }
                        }
                        mSelectShopAdapter.notifyDataSetChanged();
                    } else {
                        dataList.clear();
                        dataList.addAll(mList);
                        mSelectShopAdapter.notifyDataSetChanged();
                    }
                });
        mSelectShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the shown, possibly filtered, rows, so the shop posted is the
                // one the user tapped.
                ShopInfoPageDTO shop = mSelectShopAdapter.getData().get(position);
                AppHolder.getEventBus().onNext(shop);
                onBackPressed();
            }
        });

        // Any RefreshProcurementEvent posted on the bus reloads the list from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshProcurementEvent.class).subscribe(new Consumer<RefreshProcurementEvent>() {
            @Override
            public void accept(RefreshProcurementEvent event) {
                onRefresh();
            }
        }));
        onRefresh();
    }
    private List<ShopInfoPageDTO> mList;

    @Override
    public void getProListSuccess(PageInfo<ShopInfoPageDTO> pageInfo) {
        //显示数据
        if (pageNum <= 2 || mList == null) {
            // A new list is made here, so later appends add to this copy rather than to the list
            // inside pageInfo.
            mList = new ArrayList<>(pageInfo.getList());
        } else {
            mList.addAll(pageInfo.getList());
        }
        // The first page replaces the search source mList and later pages are appended to it. The
        // shown rows are refilled from mList. The two are separate lists, so filtering never
        // alters mList.
        dataList.clear();
        dataList.addAll(mList);
        mSelectShopAdapter.notifyDataSetChanged();

        // When the response reports no next page, load-more is turned off and a centered footer
        // marks the end of the list; otherwise any such footer is removed and load-more is turned
        // back on.
        if (!pageInfo.isHasNextPage()) {
            mSelectShopAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mSelectShopAdapter.setFooterView(textView);
        } else {
            mSelectShopAdapter.removeAllFooterView();
            mSelectShopAdapter.setEnableLoadMore(true);
        }
        // Ends the adapter's loading state after both first-page and later-page responses.
        mSelectShopAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getProListFail() {
        // pageNum above 2 means a load-more request failed; stepping back one makes the next
        // load-more resend that page. For example, a failed request for page 3 leaves pageNum at
        // 4, which becomes 3, so a retry asks for page 3 again.
        if (pageNum > 2) {
            pageNum--;
            mSelectShopAdapter.loadMoreFail();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public int getFromView() {
        return mFromView;
    }


    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick reports as too close to the previous one are ignored.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.customer_add_btn) {
            // This button is hidden in initView, so this branch runs only if it is made visible
            // again. It adds the procurement form into procurement_manage_frame through this
            // fragment's child manager, and commitAllowingStateLoss lets the commit go through
            // even after state is saved, though the change may be lost on restore.
            ProcurementAddFragment mProcurementAddFragment = new ProcurementAddFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.procurement_manage_frame, mProcurementAddFragment, mProcurementAddFragment.getClass().getSimpleName());
            transaction.show(mProcurementAddFragment);
            transaction.commitAllowingStateLoss();
        } else if (id == R.id.mine_customer_manage_back) {
            onBackPressed();
        }
    }


    /**
     * Rows the adapter shows; refilled from mList on each load and by the search filter.
     */
    List<ShopInfoPageDTO> dataList;

    @Override
    public void onRefresh() {
        // Resets to page 1 and requests it; after this line pageNum is 2, which getProListSuccess
        // reads as a first-page response.
        pageNum = 1;
        mSupplyPageForm.setPageNum(pageNum++);
        mSwipeRefreshLayout.setRefreshing(false);
        mIProcurementManagePresenter.getProcurementList(mSupplyPageForm);
    }
}
