/*
 * Lists suppliers page by page with search. When launched with from_view 21, 25 or 3, a tapped
 * supplier is posted back on the event bus and the screen closes; otherwise a tap opens the
 * supplier's details. The field i holds the next page number. onRefresh and load-more both send
 * the shared form to the presenter, which answers through getProListSuccess or getProListFail.
 * Those two callbacks branch on the form's page number: page 1 replaces the list and ends the
 * pull-to-refresh spinner, and later pages are appended. Typing in search, pulling to refresh and
 * a RefreshProcurementEvent all restart at page 1.
 */
package link.kuaishou.v.procurement;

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
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.ProcurementManageAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshProcurementEvent;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplyPageForm;
import link.kuaishou.p.procurement.IProcurementManageInterface;
import link.kuaishou.p.procurement.ProcurementManagePresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class ProcurementManageFragment extends BaseFragment implements IProcurementManageInterface.IProcurementManageView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private EditText mEdtSearch;
    private RecyclerView mRecyclerView;
    private ProcurementManageAdapter mProcurementManageAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IProcurementManageInterface.IProcurementManagePresenter mIProcurementManagePresenter;
    /**
     * One form object is reused for every request; its keyword and page number are changed in
     * place before each send.
     */
    private SupplyPageForm mSupplyPageForm;
    /**
     * The next page number to request. onRefresh leaves it at 2, and each load-more advances it by
     * one.
     */
    private int i = 1;
    private TextView mCustomer_add_btn;
    private TextView mTvTitle;
    /**
     * 0 when there are no arguments. The values 21, 25 and 3 switch the screen into picker mode.
     */
    private int mFromView = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.procurement_manage_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIProcurementManagePresenter = new ProcurementManagePresenter(this);
        initView();
        // In picker modes, the keyboard opens on the search box after a 500 ms delay.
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
        mSupplyPageForm = new SupplyPageForm();
        // Starts at page 1 with 15 suppliers per page.
        mSupplyPageForm.setPageNum(i);
        mSupplyPageForm.setPageSize(15);
        mTvTitle = xFindViewById(R.id.tv_procurement_title);
        mCustomer_add_btn = xFindViewById(R.id.customer_add_btn);

        Bundle arg = getArguments();
        if (arg != null) {
            // Any arguments bundle turns on the picker layout (new title, hidden add button,
            // supplyStatus filter 1), even when from_view is missing and reads as 0.
            mFromView = getArguments().getInt("from_view");
            mTvTitle.setText("选择供应商");
            mCustomer_add_btn.setVisibility(View.GONE);
            mSupplyPageForm.setSupplyStatus(1);
        }

        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入名称/手机号进行搜索");
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mCustomer_add_btn.setOnClickListener(this);

        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mProcurementManageAdapter = new ProcurementManageAdapter(new ArrayList<>());
        // Sends the current i and then increments it. After a refresh, i is 2, so the first
        // load-more asks for page 2 and leaves i at 3.
        mProcurementManageAdapter.setOnLoadMoreListener(() -> {
            if (mProcurementManageAdapter.isLoadMoreEnable()) {
                mSupplyPageForm.setPageNum(i++);
                mIProcurementManagePresenter.getProcurementList(mSupplyPageForm);
            }
        }, mRecyclerView);
        // The empty view is inflated against the list's parent so its layout params resolve, but
        // it is not attached there; the adapter shows it when the list is empty.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mProcurementManageAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mProcurementManageAdapter);


        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // emission. Edits then restart the list only after 500 ms without typing, and the refresh
        // runs on the main thread.
        RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        onRefresh();
                    }
                });

        mProcurementManageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen DTO is tagged with mFromView before it is posted, so a subscriber can
                // tell which screen asked for the supplier.
                if (mFromView == 21 || mFromView == 25 || mFromView == 3) {//选中供应商后回传并返回
                    SupplyPageDTO dto = mProcurementManageAdapter.getData().get(position);
                    dto.setFrom_view(mFromView);
                    AppHolder.getEventBus().onNext(dto);
                    onBackPressed();
                } else {
                    ProcurementDetailFragment procurementDetailFragment = new ProcurementDetailFragment();
                    Bundle bundle = new Bundle();
                    // Only the supply id is passed; the detail screen fetches everything else
                    // itself.
                    bundle.putString("comm_data", mProcurementManageAdapter.getData().get(position).getSupplyId());
                    procurementDetailFragment.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.procurement_manage_frame, procurementDetailFragment, procurementDetailFragment.getClass().getSimpleName());
                    fragmentTransaction.show(procurementDetailFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });

        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshProcurementEvent.class)
                .subscribe(event -> {
                    onRefresh();
                })
        );

        // Starts the first load once the views and listeners are ready.
        onRefresh();
    }

    @Override
    public void getProListSuccess(PageInfo<SupplyPageDTO> pageInfo) {
        // Page 1 replaces the whole list, and later pages are appended further down.
        if (mSupplyPageForm.getPageNum() == 1) {
            mProcurementManageAdapter.setNewData(pageInfo.getList());
        }
        //判断是否有下一页
        if (!pageInfo.isHasNextPage()) {
            mProcurementManageAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mProcurementManageAdapter.setFooterView(textView);
        } else {
            mProcurementManageAdapter.removeAllFooterView();
            mProcurementManageAdapter.setEnableLoadMore(true);
        }
        // Only a page-1 reply ends the pull-to-refresh spinner.
        if (mSupplyPageForm.getPageNum() == 1) {
            mProcurementManageAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // New rows are added straight to the adapter's own list, followed by a full
            // notifyDataSetChanged.
            mProcurementManageAdapter.getData().addAll(pageInfo.getList());
            mProcurementManageAdapter.notifyDataSetChanged();
            mProcurementManageAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getProListFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // After a failed load-more, i is reset to the page that failed, so the retry asks for it
        // again. For example, if page 3 fails while i is 4, i goes back to 3. A page-1 failure
        // only stops the spinner.
        if (mSupplyPageForm.getPageNum() != 1) {
            i = mSupplyPageForm.getPageNum();
            mProcurementManageAdapter.loadMoreFail();
        }
    }

    @Override
    public int getFromView() {
        return mFromView;
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.mine_customer_manage_back) {
            onBackPressed();
        } else if (id == R.id.customer_add_btn) {
            final ProcurementAddFragment addFragment = new ProcurementAddFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.procurement_manage_frame, addFragment, addFragment.getClass().getSimpleName());
            fragmentTransaction.show(addFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting i and then sending setPageNum(i++) requests page 1 and leaves i at 2 for the
        // next load-more.
        i = 1;
        // A null or empty search text is sent as "", and any other text is sent unchanged.
        mSupplyPageForm.setKeyWord(StringUtil.isNotEmpty(mEdtSearch.getText().toString()) ? mEdtSearch.getText().toString() : "");
        mSupplyPageForm.setPageNum(i++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIProcurementManagePresenter.getProcurementList(mSupplyPageForm);
    }
}
