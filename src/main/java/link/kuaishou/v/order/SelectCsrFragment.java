/*
 * Shows a paged, searchable customer list. Depending on the "from_view" argument it either acts as
 * a picker, which posts the tapped customer on the app event bus and closes, or as a management
 * screen with statistics, sortable columns, filters and a detail page. Every list load goes
 * through onRefresh or the adapter's load-more callback, and both write the page number into one
 * shared CsrCustomerNewForm before passing it to the presenter. The presenter answers through
 * onSuccess, onLoadMoreSuccess, onFail, getFailWithPermisstion and getStatisDataSuccess. Search
 * text, sort clicks and filter events all change that same form and then call onRefresh, so each
 * change restarts at page 1.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import link.kuaishou.adapter.SelectCsrAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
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
import link.kuaishou.v.mine.customer.AddCustomerFragment;
import link.kuaishou.v.mine.customer.CustomerChooseFragment;
import link.kuaishou.v.mine.customer.CustomerDataFragment;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view callback target, the pull-to-refresh listener and the click handler
 * for the filter, back, sort and total views.
 */
public class SelectCsrFragment extends BaseFragment implements ICustomerManageInterface.ICustomerManageView, SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SelectCsrAdapter mCustomerAdapter;
    private CsrCustomerNewForm mCsrCustomerNewForm;
    /**
     * Page counter holding the number of the next page to request. onRefresh resets it to 1 and
     * sends page 1, which leaves it at 2; each load-more sends the current value and then
     * increments it, so requests go 1, 2, 3 and so on.
     */
    private int i =1;
    private ICustomerManageInterface.ICustomerManagePresenter mICustomerManagePresenter;
    private EditText mEdtSearch;

    private TextView mTvFilter;
    private TextView mTvRefresh;
    /**
     * From "hide_title", default false. When true, the title, search bar and statistics are
     * hidden, statistics are never requested, and item taps, home search events and order refresh
     * events take their embedded branches.
     */
    private boolean mHideTitle;
    private View mSearchView;
    private TextView mTvTitle;
    private View mFlCusTitle;
    private View mLl_last;
    private View mLl_30day;
    private View mLl_qk;
    private View mLl_ye;
    private TextView mTvLast;
    private ImageView mIvLastS;
    private ImageView mIvLastJ;
    private TextView mTv30day;
    private ImageView mIv30dayS;
    private ImageView mIv30dayJ;
    private TextView mTvQk;
    private ImageView mIvQkS;
    private ImageView mIvQkJ;
    private TextView mTvYe;
    private ImageView mIvYeS;
    private ImageView mIvYeJ;
    private TextView mTvKhs;
    private TextView mTvJrxz;
    private TextView mTvZqk;
    private TextView mTvZye;
    private View mLlSort;
    private View mLlcusStatis;
    private TextView mTvAddCus;
    private ImageView mIv_last_sort;
    private ImageView mIv_30_sort;
    private ImageView mIv_qk_sort;
    private ImageView mIv_ye_sort;
    /**
     * Last statistics received; the total dialogs prefer its exact amounts over the abbreviated
     * header text.
     */
    private CsrCustomerInfoSumDTO mInfoSumDTO;
    /**
     * Caller code from "from_view", 0 when absent. The codes 23, 1, 7, 2, 8, 5, 35 and 38 switch
     * the screen into picker mode. That set is written out separately in initView, the item click
     * handler and onRefresh, so all three must list the same codes.
     */
    private int mFrom;
    private String mQrcodeNum;
    /**
     * From "csr_item", default true. When set, every refreshed first page gets an extra "全部" entry
     * with an empty customer id at the top.
     */
    private boolean mAddAll;
    /**
     * Filter applied last through a CustomerChooseBean event; a new filter fragment receives it as
     * its "comm_data" argument.
     */
    private CustomerChooseBean mChooseBean;

    public static CustomerManageFragment newInstance(boolean aInt) {
        CustomerManageFragment fragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hide_title", aInt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout params for the root view.
        return inflater.inflate(R.layout.mine_customer_manage_fragment, null);
    }

    /**
     * Status filter written into the form once in initView. It is "" by default, "1" for any
     * nonzero from_view, and back to "" for 5 and 35. A later CustomerChooseBean event overwrites
     * the form's status directly.
     */
    String status ="";
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before onRefresh issues the first request and before any
        // listener wired in initView can fire.
        mICustomerManagePresenter = new CustomerManagePresenter(this);
        initView();
        onRefresh();
        // Opening the soft keyboard is deferred by 500 ms through the edit text's message queue.
        mEdtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mEdtSearch);
            }
        }, 500);
    }


    private void initView() {
        // One form object is reused for every request. The page size stays 15; only the page,
        // keyword, sort and filter fields change.
        mCsrCustomerNewForm = new CsrCustomerNewForm();
        mCsrCustomerNewForm.setPageSize(15);
        mCsrCustomerNewForm.setPageNum(i);
        Bundle arguments = getArguments();
        if (arguments!=null){
            mAddAll = arguments.getBoolean("csr_item", true);
            mFrom = arguments.getInt("from_view",0);
            if (mFrom!=0){
                status="1";
            }
            if (mFrom==5||mFrom==35){
                status="";
            }
            mHideTitle = arguments.getBoolean("hide_title", false);
            String shop = arguments.getString("shop_id","");
            // The shop id defaults to an empty string when the argument is missing.
            mCsrCustomerNewForm.setShopId(shop);
        }
        mCsrCustomerNewForm.setCsrCustomerStatus(status);
        mFlCusTitle = xFindViewById(R.id.fl_cus_title);
        mSearchView = xFindViewById(R.id.search_view);
        mTvFilter = xFindViewById(R.id.tv_more_filter);
        xFindViewById(R.id.filter).setVisibility(View.GONE);
        mLlcusStatis = xFindViewById(R.id.ll_cus_statis);
        mLlSort = xFindViewById(R.id.ll_sort);
        mTvAddCus = xFindViewById(R.id.customer_add_btn);
        mTvAddCus.setVisibility(View.GONE);
        mTvTitle = xFindViewById(R.id.tv_title);
        // Embedded mode hides the header, the search bar and the statistics panel.
        if (mHideTitle){
            mFlCusTitle.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);
            mLlcusStatis.setVisibility(View.GONE);
        }
        // In picker mode the statistics and sort bar are hidden and the title is replaced. This
        // matches onRefresh, which never asks for statistics for these codes.
        if (mFrom == 23||mFrom== 1 ||mFrom ==7||mFrom==2||
                mFrom== 8||mFrom==5||mFrom==35||mFrom==38){
            mLlcusStatis.setVisibility(View.GONE);
            mLlSort.setVisibility(View.GONE);
            mTvTitle.setText("选择客户");
        }
        mLl_last =  xFindViewById(R.id.ll_last);
        mTvLast  = xFindViewById(R.id.tv_last);
        mIvLastS = xFindViewById(R.id.iv_last_s);
        mIvLastJ = xFindViewById(R.id.iv_last_j);

        mLl_30day = xFindViewById(R.id.ll_30day);
        mTv30day  = xFindViewById(R.id.tv_30day);
        mIv30dayS = xFindViewById(R.id.iv_30day_s);
        mIv30dayJ = xFindViewById(R.id.iv_30day_j);

        mLl_qk = xFindViewById(R.id.ll_qk);
        mTvQk  = xFindViewById(R.id.tv_qk);
        mIvQkS = xFindViewById(R.id.iv_qk_s);
        mIvQkJ = xFindViewById(R.id.iv_qk_j);

        mLl_ye = xFindViewById(R.id.ll_ye);
        mTvYe  = xFindViewById(R.id.tv_ye);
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
        xFindViewById(R.id.ll_zq).setOnClickListener(this);
        xFindViewById(R.id.ll_zye).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCustomerAdapter = new SelectCsrAdapter(new ArrayList<>());
        mCustomerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In picker mode the tapped CustomerItem is stamped with mFrom as its from_view,
                // published on the event bus, and the fragment closes through onBackPressed. With
                // mAddAll set, position 0 is the "全部" entry, whose id is empty.
                if (mFrom ==23||mFrom== 1 ||mFrom ==7||mFrom==2||
                        mFrom==8||mFrom==5||mFrom==35||mFrom==38){
                    mCustomerAdapter.getData().get(position).setFrom_view(mFrom);
                    AppHolder.getEventBus().onNext(mCustomerAdapter.getData().get(position));
                    onBackPressed();
                }else {
                    // Embedded mode opens no child page. It publishes a MineItemTest named "客户统计"
                    // that carries the customer id under "comm_data" and true under "comm_data_2".
                    if (mHideTitle) {
                        MineItemTest item = new MineItemTest();
                        item.setName("客户统计");
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", mCustomerAdapter.getData().get(position).getCsrCustomerId());
                        bundle.putBoolean("comm_data_2", true);
                        item.setBundle(bundle);
                        AppHolder.getEventBus().onNext(item);
                    } else {
                        // Otherwise the detail fragment is stacked into customer_manage_frame and
                        // kept in mFragment, so the RemoveCusStatisEvent handler can remove it
                        // later. commitAllowingStateLoss lets the transaction run even after the
                        // state has been saved.
                        mFragment = new CustomerDataFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", mCustomerAdapter.getData().get(position).getCsrCustomerId());
                        mFragment.setArguments(bundle);
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        ft.add(R.id.customer_manage_frame, mFragment, mFragment.getClass().getSimpleName());
                        ft.show(mFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        });

        // The add button was hidden above, but its click still opens AddCustomerFragment in the
        // same child container.
        xFindViewById(R.id.customer_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new AddCustomerFragment();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
                ft.show(fragment);
                ft.commitAllowingStateLoss();
            }
        });

        // textChanges emits the current text on subscribe, and skip(1) drops that emission, so
        // setup does not start a second load beside the one in onViewCreated. debounce waits for a
        // 500 ms pause in typing, and observeOn brings the value back to the main thread before
        // the form and views are touched.
        mMainSubscription.add(RxTextView
                .textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)// 默认Scheduler.computation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                               @Override
                               public void accept(CharSequence charSequence) throws Exception {
                                   // An empty field clears the keyword and any other text becomes
                                   // the keyword; onRefresh then reloads from page 1.
                                   if (StringUtil.isEmpty(charSequence)) {
                                       mCsrCustomerNewForm.setKeyWord("");
                                   } else {
                                       mCsrCustomerNewForm.setKeyWord(charSequence.toString());
                                   }
                                   onRefresh();
                               }
                           }
                )
        );

        // Any RefreshCustomerEvent reloads page 1, whatever the mode.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCustomerEvent.class).subscribe(event -> {
            onRefresh();
        }));

        // The enable check stops requests once onSuccess or onLoadMoreSuccess has reported no next
        // page. setPageNum(i++) sends the current value before incrementing: after a refresh i is
        // 2, so the first load-more asks for page 2 and leaves i at 3.
        mCustomerAdapter.setOnLoadMoreListener(() -> {
            if (mCustomerAdapter.isLoadMoreEnable()) {
                mCsrCustomerNewForm.setPageNum(i++);
                mICustomerManagePresenter.getData(mCsrCustomerNewForm);
            }
        }, mRecyclerView);

        // The empty view is inflated against the list's parent for its layout params but is not
        // attached there. mTvRefresh is kept so getFailWithPermisstion can change its text.
        View errView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mTvRefresh = errView.findViewById(R.id.tv_refresh);
        mCustomerAdapter.setEmptyView(errView);

        mRecyclerView.setAdapter(mCustomerAdapter);

        // A home search keyword is copied into the search field only in embedded mode; the text
        // watcher above then debounces it and refreshes.
        mMainSubscription.add(AppHolder.getEventBus().ofType(HomeSearchEvent.class).subscribe(event -> {
            if (mHideTitle) {
                mEdtSearch.setText(event.getKeyWord());
            }
        }));
        // Order refresh events reload the list only in embedded mode.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(event -> {
            if (mHideTitle) {
                onRefresh();
            }
        }));
        // A filter result replaces category, price, days, customer id, date range and status in
        // the form, overriding the status set in initView. The bean is kept for reopening the
        // filter screen, and the list reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerChooseBean.class).subscribe(bean -> {
            mChooseBean = bean;
            mCsrCustomerNewForm.setCategoryId(bean.getCateId());
            mCsrCustomerNewForm.setFixedPrice(mChooseBean.getPrice());
            mCsrCustomerNewForm.setNotTakeDay(mChooseBean.getDay());
            mCsrCustomerNewForm.setCustomerId(mChooseBean.getCustomerId());
            mCsrCustomerNewForm.setBegDate(mChooseBean.getBegDate());
            mCsrCustomerNewForm.setEndDate(mChooseBean.getEndDate());
            mCsrCustomerNewForm.setCsrCustomerStatus(mChooseBean.getStatus());
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveCusStatisEvent.class).subscribe(event -> {
            // Removes the detail fragment that the last normal-mode item click stored in
            // mFragment.
            getChildFragmentManager().beginTransaction().remove(mFragment).commit();
        }));

    }

    /**
     * Detail page added by the last item click in normal mode; read by the RemoveCusStatisEvent
     * handler.
     */
    private Fragment mFragment;

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // A refresh result replaces the whole list. If mAddAll is set and the list is non-null,
        // the "全部" entry is inserted at index 0, so a page of 15 customers shows 16 rows;
        // load-more pages never get this entry.
        if (pageInfo.getList()!=null) {
            if (mAddAll) {
                CustomerItem customerItem = new CustomerItem();
                customerItem.setCsrCustomerName("全部");
                customerItem.setCsrCustomerId("");
                pageInfo.getList().add(0, customerItem);
            }
        }
        mCustomerAdapter.setNewData(pageInfo.getList());
        // When there is no next page, load-more is turned off and a "没有更多数据~" footer is shown.
        // When there is one, load-more is re-enabled and any footer left from an earlier last page
        // is removed.
        if (!pageInfo.isHasNextPage()) {
            mCustomerAdapter.setEnableLoadMore(false);
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 10, 0, 10);
            tv.setText("没有更多数据~");
            mCustomerAdapter.setFooterView(tv);
        } else {
            mCustomerAdapter.setEnableLoadMore(true);
            mCustomerAdapter.removeAllFooterView();
        }
        // Ends the adapter's load-more state and the swipe spinner that onRefresh turned on.
        mCustomerAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String o) {
        // Stops both loading indicators on failure. A failed load-more steps the page counter back
        // so the same page is requested again.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            i--;
        }
        mCustomerAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onLoadMoreSuccess(PageInfo<CustomerItem> pageInfo) {
        LogUtil.w("loadtest", "onLoadMoreSuccess");
        // Appends one more page. The footer is set when the last page arrives but is never removed
        // here; only a later refresh that reports more pages removes it.
        if (!pageInfo.isHasNextPage()) {
            mCustomerAdapter.setEnableLoadMore(false);
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 10, 0, 10);
            tv.setText("没有更多数据~");
            mCustomerAdapter.setFooterView(tv);
        } else {
            mCustomerAdapter.setEnableLoadMore(true);
        }
        // Items are added straight to the adapter's backing list, so notifyDataSetChanged is
        // needed to redraw. The swipe spinner is left alone because load-more never turns it on.
        mCustomerAdapter.getData().addAll(pageInfo.getList());
        mCustomerAdapter.notifyDataSetChanged();
        mCustomerAdapter.loadMoreComplete();
    }

    @Override
    public void getStatisDataSuccess(CsrCustomerInfoSumDTO infoSumDTO) {
        mInfoSumDTO = infoSumDTO;
        // Counts are shown as plain numbers through string concatenation.
        mTvKhs.setText(""+mInfoSumDTO.getCsrCustomerNum());
        mTvJrxz.setText(""+mInfoSumDTO.getTodayAddNum());
        // Amounts of 10000 or more in absolute value are shown in units of 10000 with a 万 suffix.
        // A debt of 123456 becomes 12.3456 before Tools.get2Number formats it, and the abs check
        // sends -20000 down the same path. Smaller amounts go through Tools.getPriceDeformat.
        if (Math.abs(mInfoSumDTO.getDebtAmount())>=10000) {
            double numberBig = mInfoSumDTO.getDebtAmount()/10000.00;
            mTvZqk.setText("￥" + Tools.get2Number(numberBig) + "万");
        }else {
            mTvZqk.setText(Tools.getPriceDeformat(mInfoSumDTO.getDebtAmount()));
        }
        // The balance uses the same 10000 threshold and the same formatting as the debt.
        if (Math.abs(mInfoSumDTO.getBalanceAmount())>=10000) {
            double numberBig = mInfoSumDTO.getBalanceAmount()/10000.00;
            mTvZye.setText("￥" + Tools.get2Number(numberBig) + "万");
        }else {
            mTvZye.setText(Tools.getPriceDeformat(mInfoSumDTO.getBalanceAmount()));
        }
    }

    @Override
    public boolean getHome() {
        // Reports embedded mode to the interface caller.
        return mHideTitle;
    }

    @Override
    public void getFailWithPermisstion() {
        // Stops both indicators and puts a permission message into the empty view's text, which
        // the adapter shows when the list has no rows.
        mCustomerAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
        mTvRefresh.setText("没有权限查看，请联系管理员");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_more_filter:
                // Opens the filter screen over the list in the child container, passing any
                // earlier filter as a Serializable under "comm_data".
                CustomerChooseFragment customerChooseFragment =new CustomerChooseFragment();
                if (mChooseBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", mChooseBean);
                    customerChooseFragment.setArguments(bundle);
                }
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.customer_manage_frame, customerChooseFragment, customerChooseFragment.getClass().getSimpleName());
                ft.show(customerChooseFragment);
                ft.commitAllowingStateLoss();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                 break;
            case R.id.ll_last:
                // Each sort column cycles through three states on repeated taps. From none it goes
                // to the J arrow with sortType 2, then to the S arrow with sortType 1, then back
                // to none with sortBy and sortType null. sortBy is 1 here, 2 for the 30-day
                // column, 3 for qk and 4 for ye. The other three columns are reset on screen so
                // only one shows a direction, and onRefresh reloads from page 1.
                if(mIvLastJ.isSelected()){
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);//顺
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(1);
                    mCsrCustomerNewForm.setSortType(1);
                }else if(mIvLastS.isSelected()){
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(false);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_un);//无
                    mCsrCustomerNewForm.setSortBy(null);
                    mCsrCustomerNewForm.setSortType(null);
                }else{
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);//反
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    mTvLast.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(1);
                    mCsrCustomerNewForm.setSortType(2);
                }

                //恢复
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
            case R.id.ll_30day:
                // Same three-state cycle as ll_last, using sortBy 2.
                if(mIv30dayJ.isSelected()){
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);//顺
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(2);
                    mCsrCustomerNewForm.setSortType(1);
                }else if(mIv30dayS.isSelected()){
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_un);//无
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(false);
                    mCsrCustomerNewForm.setSortBy(null);
                    mCsrCustomerNewForm.setSortType(null);
                } else{
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);//逆
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(2);
                    mCsrCustomerNewForm.setSortType(2);
                }

                //恢复
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);//无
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
            case R.id.ll_qk:
                // Same three-state cycle, using sortBy 3.
                if(mIvQkJ.isSelected()){
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_s_s);//顺
                    mIvQkS.setSelected(true);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(3);
                    mCsrCustomerNewForm.setSortType(1);
                }else if(mIvQkS.isSelected()){
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);//无
                    mIvQkS.setSelected(false);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(false);
                    mCsrCustomerNewForm.setSortBy(null);
                    mCsrCustomerNewForm.setSortType(null);
                }else{
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvQkS.setSelected(false);
                    mIvQkJ.setSelected(true);
                    mTvQk.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(3);
                    mCsrCustomerNewForm.setSortType(2);
                }

                //恢复
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);//无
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
            case R.id.ll_ye:
                // Same three-state cycle, using sortBy 4.
                if(mIvYeJ.isSelected()){
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_s_s);//顺
                    mIvYeS.setSelected(true);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(4);
                    mCsrCustomerNewForm.setSortType(1);
                }else if(mIvYeS.isSelected()){
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                    mIvYeS.setSelected(false);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(false);
                    mCsrCustomerNewForm.setSortBy(null);
                    mCsrCustomerNewForm.setSortType(null);
                }else {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvYeS.setSelected(false);
                    mIvYeJ.setSelected(true);
                    mTvYe.setSelected(true);
                    mCsrCustomerNewForm.setSortBy(4);
                    mCsrCustomerNewForm.setSortType(2);
                }

                //恢复
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);//无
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
            case R.id.ll_zq:
                // Shows the total debt in a dialog. Once statistics have arrived it uses the exact
                // amount from Tools.getPriceDeformat; before that it uses the header's current
                // text. Both dialog callbacks are empty.
                String messageZq="";
                if (mInfoSumDTO!=null){
                    messageZq="总欠款："+Tools.getPriceDeformat(mInfoSumDTO.getDebtAmount());
                }else {
                    messageZq="总欠款："+mTvZqk.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", messageZq, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.ll_zye:
                // Same dialog for the total balance, with the same fallback to the header text.
                String messageZye="";
                if (mInfoSumDTO!=null){
                    messageZye="总余额："+Tools.getPriceDeformat(mInfoSumDTO.getBalanceAmount());
                }else {
                    messageZye="总余额："+mTvZye.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示",messageZye, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 and turns the spinner on. Because setPageNum(i++) runs after i = 1,
        // page 1 is requested and i is left at 2 for the next load-more.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mCsrCustomerNewForm.setPageNum(i++);
        mICustomerManagePresenter.getData(mCsrCustomerNewForm);
        // Statistics are requested with the same form, so the search, sort and filter fields go to
        // getStatisData too. They are skipped in embedded and picker modes, where the statistics
        // panel is hidden.
        if (!mHideTitle) {
            if (mFrom !=23&& mFrom!= 1&&mFrom !=7&&mFrom!=2&&
                    mFrom!= 8&&mFrom!=5&&mFrom!=35&&mFrom!=38) {
                mICustomerManagePresenter.getStatisData(mCsrCustomerNewForm);
            }
        }
    }
}
