/*
 * Shows a paged, searchable and sortable customer list, with a summary panel of counts and totals,
 * either as a management screen or as a customer picker. Every query goes through the one
 * mCsrCustomerNewForm, which the search box, the filter screen, the sort headers and the page
 * counter all change before calling onRefresh or load-more. The presenter does the loading and
 * reports back through onSuccess, onLoadMoreSuccess, onFail, getStatisDataSuccess and
 * getFailWithPermisstion. Other screens talk to it over the AppHolder event bus, both to trigger
 * reloads and to receive a picked customer or a focus event on back. The presenter must exist
 * before initView and onRefresh run.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import link.kuaishou.adapter.CustomerAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.HomeSearchEvent;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RemoveCusStatisEvent;
import link.kuaishou.m.mine.customer.CsrCustomerInfoSumDTO;
import link.kuaishou.m.mine.customer.CsrCustomerNewForm;
import link.kuaishou.m.mine.customer.CustomerChooseBean;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.p.mine.customer.CustomerManagePresenter;
import link.kuaishou.p.mine.customer.ICustomerManageInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 客户管理
 */
public class CustomerManageFragment extends BaseFragment
        implements ICustomerManageInterface.ICustomerManageView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * mTvKhs, mTvJrxz, mTvZqk and mTvZye show the summary values set in getStatisDataSuccess.
     * mTvRefresh is the empty view's text, which getFailWithPermisstion rewrites.
     */
    private TextView mTvAddCus, mTvFilter, mTvKhs, mTvJrxz, mTvZqk, mTvZye, mTvRefresh, mTvTitle;
    /**
     * mLl_last, mLl_30day, mLl_qk and mLl_ye are the four sort headers. The selected flags of
     * their text, S and J arrows hold the current sort state that onClick reads.
     */
    private View mLl_last, mLl_30day, mLl_qk, mLl_ye, mLlSort, mSearchView, mFlCusTitle, mLlcusStatis;
    private TextView mTvLast, mTv30day, mTvQk, mTvYe;
    private ImageView mIvLastS, mIvLastJ, mIv30dayS, mIv30dayJ, mIvQkS, mIvQkJ, mIvYeS, mIvYeJ;
    /**
     * One combined sort icon per header, switched between the unsorted, S and J images as the
     * header cycles.
     */
    private ImageView mIv_last_sort, mIv_30_sort, mIv_qk_sort, mIv_ye_sort;
    private CustomerAdapter mCustomerAdapter;
    private ICustomerManageInterface.ICustomerManagePresenter mICustomerManagePresenter;
    /**
     * The single query form that is shared by paging, search, filters, sorting and the statistics
     * request. Changes to it take effect on the next onRefresh or load-more.
     */
    private CsrCustomerNewForm mCsrCustomerNewForm;
    private EditText mEdtSearch;
    /**
     * The last filter result received, kept so that reopening the filter screen pre-fills it.
     */
    private CustomerChooseBean mChooseBean;
    /**
     * Next page number to request. onRefresh resets it to 1 and sends page 1, leaving it at 2.
     * Each load-more sends the current value and then increments it.
     */
    private int i = 1;
    /**
     * Read from the "from_view" argument. 23, 1, 7, 2, 8 and 5 switch the fragment into picker
     * mode; 0 is the default.
     */
    private int mFrom;
    /**
     * Status filter chosen in initView: "1" for any non-zero mFrom except 5, otherwise empty. A
     * filter result later overwrites it on the form.
     */
    String status = "";
    private boolean mHideTitle;
    private String mQrcodeNum;
    /**
     * Set in initView for the picker mFrom values, and read afterwards in onViewCreated to decide
     * whether to pop up the keyboard.
     */
    private boolean mIsSelect;
    /**
     * Latest summary, kept so the total dialogs can show the full amount instead of the
     * abbreviated text.
     */
    private CsrCustomerInfoSumDTO mInfoSumDTO;
    /**
     * Cleared once a customer is picked, so onBackPressed then skips posting FocusResEvent.
     */
    private boolean mIsFou = true;
    /**
     * The customer detail screen opened from a list tap, kept so a RemoveCusStatisEvent can remove
     * it again.
     */
    private Fragment mFragment;

    /**
     * Puts only "hide_title" in the arguments. "from_view" is absent, so mFrom stays 0 and the
     * fragment runs in management mode with an empty status filter.
     */
    public static CustomerManageFragment newInstance(boolean hideTitle) {
        CustomerManageFragment fragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hide_title", hideTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_customer_manage_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView and onRefresh, because onRefresh calls the presenter straight
        // away.
        mICustomerManagePresenter = new CustomerManagePresenter(this);
        initView();
        onRefresh();
        // Only true after initView has read the arguments, so this check has to follow it. In
        // picker mode the search box gets the keyboard after 500 ms.
        if (mIsSelect) {
            mEdtSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(mEdtSearch);
                }
            }, 500);
        }
    }

    /**
     * Builds the first query form, reads the launch arguments, binds views and click handlers, and
     * sets up the adapter and paging. It also subscribes to the text box and to every event-bus
     * type this screen reacts to, adding each subscription to mMainSubscription.
     */
    private void initView() {
        mCsrCustomerNewForm = new CsrCustomerNewForm();
        // Pages are 15 rows. The page number set here is overwritten by onRefresh before the first
        // request.
        mCsrCustomerNewForm.setPageSize(15);
        mCsrCustomerNewForm.setPageNum(i);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getInt("from_view", 0);
            if (mFrom != 0) {
                // Non-zero launch sources list only status "1" customers, except source 5, which
                // is reset to no status filter.
                status = "1";
            }
            if (mFrom == 5) {
                status = "";
            }
            mHideTitle = bundle.getBoolean("hide_title", false);
        }
        mCsrCustomerNewForm.setCsrCustomerStatus(status);
        mFlCusTitle = xFindViewById(R.id.fl_cus_title);
        mSearchView = xFindViewById(R.id.search_view);
        mTvFilter = xFindViewById(R.id.tv_more_filter);
        mLlcusStatis = xFindViewById(R.id.ll_cus_statis);
        mLlSort = xFindViewById(R.id.ll_sort);
        mTvAddCus = xFindViewById(R.id.customer_add_btn);
        mTvTitle = xFindViewById(R.id.tv_title);
        // When embedded with its title hidden, the title bar, search box and summary panel are all
        // hidden. Searching then arrives through HomeSearchEvent.
        if (mHideTitle) {
            mFlCusTitle.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);
            mLlcusStatis.setVisibility(View.GONE);
        }
        // Picker mode: the summary and sort rows are hidden, and onRefresh also skips the
        // statistics request for these values.
        if (mFrom == 23 || mFrom == 1 || mFrom == 7 || mFrom == 2 || mFrom == 8 || mFrom == 5) {
            mIsSelect = true;
            mLlcusStatis.setVisibility(View.GONE);
            mLlSort.setVisibility(View.GONE);
            mTvTitle.setText("选择客户");
        }
        mLl_last = xFindViewById(R.id.ll_last);
        mTvLast = xFindViewById(R.id.tv_last);
        mIvLastS = xFindViewById(R.id.iv_last_s);
        mIvLastJ = xFindViewById(R.id.iv_last_j);
        mLl_30day = xFindViewById(R.id.ll_30day);
        mTv30day = xFindViewById(R.id.tv_30day);
        mIv30dayS = xFindViewById(R.id.iv_30day_s);
        mIv30dayJ = xFindViewById(R.id.iv_30day_j);
        mLl_qk = xFindViewById(R.id.ll_qk);
        mTvQk = xFindViewById(R.id.tv_qk);
        mIvQkS = xFindViewById(R.id.iv_qk_s);
        mIvQkJ = xFindViewById(R.id.iv_qk_j);
        mLl_ye = xFindViewById(R.id.ll_ye);
        mTvYe = xFindViewById(R.id.tv_ye);
        mIvYeS = xFindViewById(R.id.iv_ye_s);
        mIvYeJ = xFindViewById(R.id.iv_ye_j);
        mTvKhs = xFindViewById(R.id.tv_khs);
        mTvJrxz = xFindViewById(R.id.tv_jrxz);
        mTvZqk = xFindViewById(R.id.tv_zqk);
        mTvZye = xFindViewById(R.id.tv_zye);
        mIv_last_sort = xFindViewById(R.id.iv_last_sort);
        mIv_30_sort = xFindViewById(R.id.iv_30_sort);
        mIv_qk_sort = xFindViewById(R.id.iv_qk_sort);
        mIv_ye_sort = xFindViewById(R.id.iv_ye_sort);
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入名称/手机号进行搜索");
        mTvFilter.setOnClickListener(this);
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mLl_qk.setOnClickListener(this);
        mLl_ye.setOnClickListener(this);
        // The two total panels open dialogs with the full amounts; see the ll_zq and ll_zye cases
        // in onClick.
        xFindViewById(R.id.ll_zq).setOnClickListener(this);
        xFindViewById(R.id.ll_zye).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCustomerAdapter = new CustomerAdapter(new ArrayList<>());
        // A tap has three outcomes. In picker mode the item is posted on the bus and the screen
        // closes. With the title hidden, the host is asked to open the statistics entry. Otherwise
        // a detail screen is added on top of the list.
        mCustomerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mFrom == 23 || mFrom == 1 || mFrom == 7 || mFrom == 2 || mFrom == 8
                        || mFrom == 5) {
                    //选择客户
                    mCustomerAdapter.getData().get(position).setFrom_view(mFrom);
                    AppHolder.getEventBus().onNext(mCustomerAdapter.getData().get(position));
                    // Cleared before going back, so onBackPressed does not also post a
                    // FocusResEvent.
                    mIsFou = false;
                    onBackPressed();
                } else {
                    if (mHideTitle) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("客户统计");
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data",
                                mCustomerAdapter.getData().get(position).getCsrCustomerId());
                        bundle.putBoolean("comm_data_2", true);
                        mineItemTest.setBundle(bundle);
                        // The customer id travels in "comm_data", and "comm_data_2" is set to
                        // true. Whatever subscribes to MineItemTest opens the screen.
                        AppHolder.getEventBus().onNext(mineItemTest);
                    } else {
                        // Stored in mFragment so a later RemoveCusStatisEvent can remove it. A
                        // second tap replaces the reference, and only the newest detail screen can
                        // be removed that way.
                        mFragment = new CustomerDataFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data",
                                mCustomerAdapter.getData().get(position).getCsrCustomerId());
                        mFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction =
                                getChildFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.customer_manage_frame, mFragment,
                                mFragment.getClass().getSimpleName());
                        fragmentTransaction.show(mFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        });
        // Adds the new-customer screen over the list in the same frame, inside this fragment's
        // child fragment manager.
        xFindViewById(R.id.customer_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomerFragment addCustomerFragment = new AddCustomerFragment();
                FragmentTransaction fragmentTransaction =
                        getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.customer_manage_frame, addCustomerFragment,
                        addCustomerFragment.getClass().getSimpleName());
                fragmentTransaction.show(addCustomerFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        // The search box reloads the list 500 ms after the last keystroke. skip(1) drops the first
        // emission, which is the text RxTextView emits on subscribe. This stops a second
        // load on top of the onRefresh in onViewCreated.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence obj) throws Exception {
                        if (StringUtil.isEmpty(obj)) {
                            mCsrCustomerNewForm.setKeyWord("");
                        } else {
                            mCsrCustomerNewForm.setKeyWord(obj.toString());
                        }
                        onRefresh();
                    }
                }));
        // Any screen can force this list to reload from page 1 by posting RefreshCustomerEvent.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCustomerEvent.class)
                .subscribe(new Consumer<RefreshCustomerEvent>() {
                    @Override
                    public void accept(RefreshCustomerEvent event) throws Exception {
                        //更新状态
                        onRefresh();
                    }
                }));
        // Runs only while load more is enabled. onSuccess and onLoadMoreSuccess turn it off once
        // the server reports no next page.
        mCustomerAdapter.setOnLoadMoreListener(() -> {
            if (mCustomerAdapter.isLoadMoreEnable()) {
                mCsrCustomerNewForm.setPageNum(i++);
                mICustomerManagePresenter.getData(mCsrCustomerNewForm);
            }
        }, mRecyclerView);
        // Inflated against the list's parent for layout parameters but not attached; the adapter
        // shows it when the data is empty.
        View view = LayoutInflater.from(AppHolder.getApplicationContext())
                .inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mTvRefresh = view.findViewById(R.id.tv_refresh);
        mCustomerAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mCustomerAdapter);
        // Setting the text fires the debounced text watcher above, which stores the keyword and
        // reloads. The home search therefore reaches the list only in embedded mode.
        mMainSubscription.add(AppHolder.getEventBus().ofType(HomeSearchEvent.class)
                .subscribe(new Consumer<HomeSearchEvent>() {
                    @Override
                    public void accept(HomeSearchEvent event) throws Exception {
                        if (mHideTitle) {
                            mEdtSearch.setText(event.getKeyWord());
                        }
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class)
                .subscribe(new Consumer<RefreshOrderFragmentEvent>() {
                    @Override
                    public void accept(RefreshOrderFragmentEvent event) throws Exception {
                        if (mHideTitle) {
                            onRefresh();
                        }
                    }
                }));
        // The filter screen's result replaces every filter field on the form, including the status
        // set in initView. The list then reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerChooseBean.class)
                .subscribe(new Consumer<CustomerChooseBean>() {
                    @Override
                    public void accept(CustomerChooseBean stockChooseBean) throws Exception {
                        mChooseBean = stockChooseBean;
                        mCsrCustomerNewForm.setCategoryId(mChooseBean.getCateId());
                        mCsrCustomerNewForm.setFixedPrice(mChooseBean.getPrice());
                        mCsrCustomerNewForm.setNotTakeDay(mChooseBean.getDay());
                        mCsrCustomerNewForm.setCustomerId(mChooseBean.getCustomerId());
                        mCsrCustomerNewForm.setBegDate(mChooseBean.getBegDate());
                        mCsrCustomerNewForm.setEndDate(mChooseBean.getEndDate());
                        mCsrCustomerNewForm.setCsrCustomerStatus(mChooseBean.getStatus());
                        onRefresh();
                    }
                }));
        // commit() throws if the fragment state is already saved; the empty catch swallows that
        // and any other failure of the removal.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveCusStatisEvent.class)
                .subscribe(new Consumer<RemoveCusStatisEvent>() {
                    @Override
                    public void accept(RemoveCusStatisEvent mineItemTest) throws Exception {
                        try {
                            getChildFragmentManager().beginTransaction().remove(mFragment).commit();
                        } catch (Exception e) {
                        }
                    }
                }));
    }

    /**
     * First-page result. It replaces the list and then updates the footer and the load-more switch
     * from the page info.
     */
    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        mCustomerAdapter.setNewData(pageInfo.getList());
        // Last page: load more is turned off and a "no more data" footer is shown. Otherwise the
        // footer is removed and load more is turned back on, which matters after a new search
        // brings back more pages.
        if (!pageInfo.isHasNextPage()) {
            mCustomerAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mCustomerAdapter.setFooterView(textView);
        } else {
            mCustomerAdapter.removeAllFooterView();
            mCustomerAdapter.setEnableLoadMore(true);
        }
        mCustomerAdapter.loadMoreComplete();
        //结束刷新或加载更多
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called for a failed first-page or load-more request.
     */
    @Override
    public void onFail(String msg) {
        // Stops both the swipe and the load-more indicators so that a later refresh or load-more
        // can start. A failed load-more gives its page number back so the next load-more asks
        // for the same page again.
        if (mCustomerAdapter.isLoading() && !mSwipeRefreshLayout.isRefreshing()) {
            i--;
        }
        mCustomerAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Appends a following page to the rows already shown, unlike onSuccess, which replaces them.
     */
    @Override
    public void onLoadMoreSuccess(PageInfo<CustomerItem> pageInfo) {
        LogUtil.w("loadtest", "onLoadMoreSuccess");
        // Load more is turned off and the footer shown once the server reports no next page. The
        // footer is not removed here, because it only exists after load more has already been
        // turned off.
        if (!pageInfo.isHasNextPage()) {
            //比较分页信息
            mCustomerAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mCustomerAdapter.setFooterView(textView);
        } else {
            mCustomerAdapter.setEnableLoadMore(true);
        }
        mCustomerAdapter.getData().addAll(pageInfo.getList());
        mCustomerAdapter.notifyDataSetChanged();
        mCustomerAdapter.loadMoreComplete();
    }

    /**
     * Fills the summary panel and keeps the DTO for the total dialogs.
     */
    @Override
    public void getStatisDataSuccess(CsrCustomerInfoSumDTO infoSumDTO) {
        mInfoSumDTO = infoSumDTO;
        mTvKhs.setText("" + infoSumDTO.getCsrCustomerNum());
        mTvJrxz.setText(infoSumDTO.getTodayAddNum() + "");
        //总欠款
        if (Math.abs(infoSumDTO.getDebtAmount()) >= 10000) {
            double debtAmount = infoSumDTO.getDebtAmount() / 10000;
            mTvZqk.setText("￥" + Tools.get2Number(debtAmount) + "万");
        } else {
            mTvZqk.setText(Tools.getPriceDeformat(infoSumDTO.getDebtAmount()));
        }
        //总余额
        if (Math.abs(infoSumDTO.getBalanceAmount()) >= 10000) {
            double balanceAmount = infoSumDTO.getBalanceAmount() / 10000;
            mTvZye.setText("￥" + Tools.get2Number(balanceAmount) + "万");
        } else {
            mTvZye.setText(Tools.getPriceDeformat(infoSumDTO.getBalanceAmount()));
        }
    }

    /**
     * Answers the view interface with the hide_title flag.
     */
    @Override
    public boolean getHome() {
        return mHideTitle;
    }

    /**
     * Stops both loading indicators and turns the empty view's text into a no-permission message,
     * so an empty list explains itself.
     */
    @Override
    public void getFailWithPermisstion() {
        mCustomerAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
        mTvRefresh.setText("没有权限查看，请联系管理员");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the filter screen over the list, passing the previous selection as "comm_data"
            // if there is one. Its result comes back as a CustomerChooseBean event.
            case R.id.tv_more_filter:
                FragmentTransaction fragmentTransaction = getChildFragmentManager()
                        .beginTransaction();
                Fragment fragment = new CustomerChooseFragment();
                if (mChooseBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", mChooseBean);
                    fragment.setArguments(bundle);
                }
                fragmentTransaction.add(R.id.customer_manage_frame, fragment,
                        fragment.getClass().getSimpleName());
                fragmentTransaction.show(fragment);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            // Each sort header cycles through three states. With nothing selected, a tap selects J
            // and sends sortType 2. With J selected, it switches to S and sortType 1. With S
            // selected, it clears both and sends null sortBy and sortType. The sortBy values are
            // 1, 2, 3 and 4 for the four headers.
            case R.id.ll_last:
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(1);
                    mCsrCustomerNewForm.setSortType(1);
                } else if (mIvLastS.isSelected()) {
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(false);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                    mCsrCustomerNewForm.setSortBy(null);
                    mCsrCustomerNewForm.setSortType(null);
                } else {
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    mTvLast.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(1);
                    mCsrCustomerNewForm.setSortType(2);
                }
                // The other three headers are reset, so at most one column sorts at a time; the
                // list then reloads from page 1.
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);

                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);

                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                onRefresh();
                break;
            // Same three-state cycle as the first header, with sortBy 2.
            case R.id.ll_30day:
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(2);
                    mCsrCustomerNewForm.setSortType(1);
                } else if (mIv30dayS.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(false);
                    mCsrCustomerNewForm.setSortBy(null);
                    mCsrCustomerNewForm.setSortType(null);
                } else {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(2);
                    mCsrCustomerNewForm.setSortType(2);
                }
                // Clears the other headers and reloads, as in the first case.
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);

                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);

                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                onRefresh();
                break;
            // Same three-state cycle, with sortBy 3.
            case R.id.ll_qk:
                if (mIvQkJ.isSelected()) {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvQkS.setSelected(true);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(3);
                    mCsrCustomerNewForm.setSortType(1);
                } else if (mIvQkS.isSelected()) {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                    mIvQkS.setSelected(false);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(false);
                    mCsrCustomerNewForm.setSortBy(null);
                    mCsrCustomerNewForm.setSortType(null);
                } else {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvQkS.setSelected(false);
                    mIvQkJ.setSelected(true);
                    mTvQk.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(3);
                    mCsrCustomerNewForm.setSortType(2);
                }
                // Clears the other headers and reloads, as in the first case.
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);

                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);

                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                onRefresh();
                break;
            // Same three-state cycle, with sortBy 4.
            case R.id.ll_ye:
                if (mIvYeJ.isSelected()) {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvYeS.setSelected(true);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(4);
                    mCsrCustomerNewForm.setSortType(1);
                } else if (mIvYeS.isSelected()) {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                    mIvYeS.setSelected(false);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(false);
                    mCsrCustomerNewForm.setSortBy(null);
                    mCsrCustomerNewForm.setSortType(null);
                } else {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvYeS.setSelected(false);
                    mIvYeJ.setSelected(true);
                    mTvYe.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(4);
                    mCsrCustomerNewForm.setSortType(2);
                }
                // Clears the other headers and reloads, as in the first case.
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);

                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);

                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                onRefresh();
                break;
            // Shows the total debt unabbreviated once the summary has loaded. Before that, it
            // falls back to whatever text the panel currently shows.
            case R.id.ll_zq:
                String msg = "";

                if (mInfoSumDTO != null) {
                    msg = "总欠款：" + Tools.getPriceDeformat(mInfoSumDTO.getDebtAmount());
                } else {
                    msg = "总欠款：" + mTvZqk.getText().toString();
                }

                // An information dialog only: both button callbacks are empty.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", msg, 0, "",
                        "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {

                            }
                        });
                break;
            // Same as the debt case, for the total balance.
            case R.id.ll_zye:
                String msg1 = "";

                if (mInfoSumDTO != null) {
                    msg1 = "总余额：" + Tools.getPriceDeformat(mInfoSumDTO.getBalanceAmount());
                } else {
                    msg1 = "总余额：" + mTvZye.getText().toString();
                }

                DialogUtil.getCenterMessageDialog(getActivity(), "提示", msg1, 0, "",
                        "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {

                            }
                        });
                break;
        }
    }

    /**
     * Restarts from page 1 with the current form. Search, filters, sorting and several events all
     * funnel through here.
     */
    @Override
    public void onRefresh() {
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Sends page 1 and leaves i at 2 for the first load-more.
        mCsrCustomerNewForm.setPageNum(i++);
        mICustomerManagePresenter.getData(mCsrCustomerNewForm);
        // Statistics are requested only when the summary panel is visible: not embedded and not in
        // picker mode. The request uses the same form, so the search and filters apply to the
        // totals too.
        if (!mHideTitle
                && mFrom != 23 && mFrom != 1 && mFrom != 7 && mFrom != 2 && mFrom != 8
                && mFrom != 5) {
            mICustomerManagePresenter.getStatisData(mCsrCustomerNewForm);
        }
    }

    /**
     * Posts a FocusResEvent with the launch source unless a customer has just been picked, then
     * leaves the back handling to BaseFragment.
     */
    @Override
    public boolean onBackPressed() {
        FocusResEvent inform = new FocusResEvent();
        if (mIsFou) {
            inform.setFou(mIsFou);
            inform.setFromView(mFrom);
            AppHolder.getEventBus().onNext(inform);
        }

        return super.onBackPressed();
    }
}
