/*
 * Shows a paged, searchable list of active suppliers to pick from, and sends the picked one out
 * over the app event bus before closing. initView builds one SupplyPageForm that every request
 * reuses; onRefresh and the adapter's load-more callback set its page number and hand it to the
 * presenter, which answers through getProListSuccess or getProListFail. pageIndex is kept one
 * ahead of the page last asked for, so each load-more asks for the following page. Typing in the
 * search box, pull-to-refresh and a RefreshProcurementEvent all restart from page one.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import link.kuaishou.adapter.SelectSupplyAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshProcurementEvent;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplyPageForm;
import link.kuaishou.p.statis.ISelectSupplyInterface;
import link.kuaishou.p.statis.SelectSupplyPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.procurement.ProcurementAddFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 供应商列表
 */
public class SelectSupplyFragment extends BaseFragment implements ISelectSupplyInterface.IProcurementManageView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SelectSupplyAdapter mSelectSupplyAdapter;
    private ISelectSupplyInterface.IProcurementManagePresenter mIProcurementManagePresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //页码
    private int pageIndex = 1;
    /**
     * Single request form shared by every list request; onRefresh resets its page and keyword,
     * while load-more changes only its page, so the keyword and supply status carry over to later
     * pages.
     */
    private SupplyPageForm mSupplyPageForm;
    private TextView mCustomer_add_btn;
    private TextView mTvTitle;

    private EditText mEdtSearch;

    /**
     * Origin code read from the "from_view" argument, 0 when absent; it decides whether the
     * keyboard opens on start and is stamped on the chosen supplier.
     */
    private int mFromView = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params written on the XML root are not applied.
        return inflater.inflate(R.layout.procurement_manage_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends with onRefresh, which
        // calls it.
        mIProcurementManagePresenter = new SelectSupplyPresenter(this);
        initView();
        //销售单跳转 需要搜索框点击 默认弹起键盘
        if (mFromView == 21 || mFromView == 25
                || mFromView == 3)
            mEdtSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(mEdtSearch);
                }
            }, 500);
    }

    private void initView() {
        if (getArguments() != null) {
            // A missing argument bundle leaves mFromView at 0, and getInt also yields 0 when the
            // key is absent.
            mFromView = getArguments().getInt("from_view");
        }
        mSupplyPageForm = new SupplyPageForm();
        mSupplyPageForm.setPageNum(pageIndex);
        mSupplyPageForm.setPageSize(15);
        mTvTitle = xFindViewById(R.id.tv_procurement_title);
        mCustomer_add_btn = xFindViewById(R.id.customer_add_btn);
        mTvTitle.setText("选择供应商");
        mCustomer_add_btn.setVisibility(View.GONE);
        // Status 1 is set once here and neither onRefresh nor load-more changes it, so every
        // request carries it.
        mSupplyPageForm.setSupplyStatus(1);
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入名称/手机号进行搜索");
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mCustomer_add_btn.setOnClickListener(this);
        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSelectSupplyAdapter = new SelectSupplyAdapter(new ArrayList<>());
        mSelectSupplyAdapter.setOnLoadMoreListener(() -> {
            // Guards against a callback arriving after getProListSuccess has turned load-more off
            // for the last page.
            if (mSelectSupplyAdapter.isLoadMoreEnable()) {
                // Sends the stored next page, then advances it: after onRefresh sends page 1,
                // pageIndex is 2, so the first load-more sends 2 and leaves 3.
                mSupplyPageForm.setPageNum(pageIndex++);
                mIProcurementManagePresenter.getProcurementList(mSupplyPageForm);
            }
        }, mRecyclerView);

        // Shown by the adapter when its data is empty; inflated against the RecyclerView's parent
        // only to get layout params, not attached to it.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mSelectSupplyAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mSelectSupplyAdapter);
        //条件搜索
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Each settled text change restarts from page 1 with the new keyword;
                        // skip(1) drops the current text that RxTextView emits on subscribe, so
                        // setup does not request twice, and debounce waits for 500 ms without
                        // typing before firing.
                        onRefresh();
                    }
                }));
        //条目点击
        mSelectSupplyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter data, so on a list whose first page has loaded,
                // index 0 is the "全部" entry with an empty supplyId.
                SupplyPageDTO supplyPageDTO = mSelectSupplyAdapter.getData().get(position);
                supplyPageDTO.setFrom_view(mFromView);
                // The chosen supplier, carrying the origin code, is posted to subscribers of
                // SupplyPageDTO on the event bus, and then this fragment closes.
                AppHolder.getEventBus().onNext(supplyPageDTO);
                onBackPressed();
            }
        });
        // Other screens can force a reload from page 1 by posting a RefreshProcurementEvent.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshProcurementEvent.class)
                .subscribe(event -> onRefresh()));
        // First load; it runs last so the form, adapter and listeners it relies on already exist.
        onRefresh();
    }

    @Override
    public void getProListSuccess(PageInfo<SupplyPageDTO> list) {

        // Page 1 replaces the whole list, with a first entry named "全部" and an empty supplyId
        // inserted above the server's rows.
        if (mSupplyPageForm.getPageNum() == 1) {
            if (list.getList() != null) {
                SupplyPageDTO mSupplyPageDTO = new SupplyPageDTO();
                mSupplyPageDTO.setSupplyName("全部");
                mSupplyPageDTO.setSupplyId("");
                list.getList().add(0, mSupplyPageDTO);
            }
            mSelectSupplyAdapter.setNewData(list.getList());
        }
        // With no further page, load-more is turned off and an end-of-list footer is shown;
        // otherwise any old footer is removed and load-more is turned back on, which matters when
        // a refresh follows a list that had reached its end.
        if (!list.isHasNextPage()) {
            mSelectSupplyAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mSelectSupplyAdapter.setFooterView(textView);
        } else {
            mSelectSupplyAdapter.removeAllFooterView();
            mSelectSupplyAdapter.setEnableLoadMore(true);
        }
        // Page 1 only needs the spinner stopped because setNewData already replaced the data;
        // later pages are appended to the adapter's list and redrawn.
        if (mSupplyPageForm.getPageNum() == 1) {
            mSelectSupplyAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);//刷新结束
        } else {
            mSelectSupplyAdapter.getData().addAll(list.getList());
            mSelectSupplyAdapter.notifyDataSetChanged();
            mSelectSupplyAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getProListFail() {
        // A failure stops the refresh spinner, and a failed later page marks load-more as failed
        // so that page can be asked for again. The data already shown is kept.
        mSwipeRefreshLayout.setRefreshing(false);//刷新结束
        if (mSupplyPageForm.getPageNum() > 1) {
            // Example: page 3 fails while pageIndex is already 4; setting it back to 3 makes the
            // next load-more send page 3 again.
            pageIndex = mSupplyPageForm.getPageNum();
            mSelectSupplyAdapter.loadMoreFail();
        }
    }


    @Override
    public int getFromView() {
        return mFromView;
    }

    @Override
    public void onClick(View view) {
        // Drops a second tap that Tools.isFastDoubleClick judges too soon after the last.
        if (Tools.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {

            case R.id.customer_add_btn:
                // Opens the add form as a child fragment in procurement_manage_frame;
                // commitAllowingStateLoss lets the commit go through even after the fragment's
                // state has been saved.
                ProcurementAddFragment fragment = new ProcurementAddFragment();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.procurement_manage_frame, fragment, fragment.getClass().getSimpleName());
                transaction.show(fragment);//展示
                transaction.commitAllowingStateLoss();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
        }

    }


    @Override
    public void onRefresh() {//刷新
        pageIndex = 1;//页码//刷新都是需要照第一页开始
        mSupplyPageForm.setKeyWord(StringUtil.isNotEmpty(mEdtSearch.getText().toString()) ? mEdtSearch.getText().toString() : "");
        // The form gets page 1 and pageIndex moves on to 2, ready for the first load-more; the
        // keyword is the search text, or an empty string when StringUtil.isNotEmpty rejects it.
        mSupplyPageForm.setPageNum(pageIndex++);
        // The spinner is set here so that search and event-driven refreshes show it too, not only
        // the pull gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        mIProcurementManagePresenter.getProcurementList(mSupplyPageForm);
    }


}
