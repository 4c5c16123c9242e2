/*
 * Shows a paged, sortable list of cut-piece stock per clothing item, with stock totals above it.
 * Each query shares one ClothStockPageForm, which the process picker, search box, filter-panel
 * events and sort headers edit before calling onRefresh. onViewCreated builds the views, then asks
 * the presenter for the process list. Either result of that request (success or failure) selects
 * the all-factories entry and calls onRefresh, which starts the first data load. The presenter
 * answers through the IKcView callbacks: the sum callback fills the totals and the page callback
 * fills or extends the adapter. The counter i tracks the next page to request.
 */
package link.kuaishou.v.statis.statisnative.factory;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.CckcAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshStockEvent;
import link.kuaishou.m.event.RefreshStockMenuEvent;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.ClothStockPageDTO;
import link.kuaishou.m.statis.factory.ClothStockPageForm;
import link.kuaishou.m.statis.factory.ClothingColorStockDTO;
import link.kuaishou.m.statis.factory.ClothingSizeStockDTO;
import link.kuaishou.m.statis.factory.CutStockPageDTO;
import link.kuaishou.m.statis.factory.CutStockSumDTO;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;
import link.kuaishou.m.statis.factory.TechFacPageForm;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.factory.CckcPresenter;
import link.kuaishou.p.statis.factory.ICckcInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the view for CckcPresenter, as the pull-to-refresh listener and as the click handler for
 * every header, sort column and back button registered in initView.
 */
public class CckcFragment extends BaseFragment implements ICckcInterface.IKcView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView mTvTitle, mTvFilter, mTvDeptName, mTvLast, mTv30day, mTvQk, mTvYe, mTv_cgwd, mTvKhs, mTvZqk, mTvJrxz, mTvZye;
    private View mFlCusTitle;
    private View mSearchView;
    private View mLlcusStatis;
    private View mLlSort;
    private View mLl_last, mLl_30day, mLl_qk, mLl_ye, mLl_cgwd;
    private ImageView mIvLastS, mIvLastJ, mIv30dayS, mIv30dayJ, mIvQkS, mIvQkJ, mIvYeS, mIvYeJ, mIv_cgwd_s, mIv_cgwd_j;
    private ImageView mIv_last_sort, mIv_30_sort, mIv_qk_sort, mIv_ye_sort, mIv_cgwd_sort;
    private RecyclerView mRecyclerView;
    private CckcAdapter mKcAdapter;
    private EditText mEdtSearch;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The only query object for the stock list and the totals. Every filter, keyword, process and
     * sort change is written here before onRefresh reads it, so the two requests always see the
     * same criteria.
     */
    private ClothStockPageForm mStatisStockForm;
    /**
     * Last filter-panel choice, kept so the panel can be reopened with it preselected; it stays
     * null until the first DateChooseEvent arrives.
     */
    DateChooseEvent mChooseEvent;
    private TechFacPageForm mTechFacPageForm;
    /**
     * Entries for the process drop-down. It stays null until either process-list callback runs,
     * and the picker refuses to open while it is null.
     */
    private List<ProcessInfoPageDTO> mDeptList;
    /**
     * Latest totals from the server; the cut-cost dialog prefers its raw value to the formatted
     * text on screen.
     */
    private CutStockSumDTO mStoclSum;
    private int colorLabel, colorBlue, colorGreen;
    /**
     * Next page number to request. onRefresh resets it to 1, and each request takes the current
     * value and then advances it.
     */
    private int i = 1;
    String status = "";
    private String mQrcodeNum;

    /**
     * Created in onViewCreated before initView, because the load-more listener and every refresh
     * path call through it.
     */
    private ICckcInterface.IKcPresenter mICustomerManagePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_ attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.cckc_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before getDeptShopList, because it is initView that creates
        // mTechFacPageForm.
        mICustomerManagePresenter = new CckcPresenter(this);
        initView();
        mICustomerManagePresenter.getDeptShopList(mTechFacPageForm);
    }

    private void initView() {
        xFindViewById(R.id.iv_process).setVisibility(View.VISIBLE);
        // Asks for the process list as a single page of up to 100 entries; the code never requests
        // a second page.
        mTechFacPageForm = new TechFacPageForm();
        mTechFacPageForm.setPageNum(1);
        mTechFacPageForm.setPageSize(100);
        // Header colours are resolved once here, so the sort handlers can switch text colours
        // without looking up resources each time.
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        // List pages hold 15 rows. The page number starts from the counter, which is 1 at this
        // point.
        mStatisStockForm = new ClothStockPageForm();
        mStatisStockForm.setPageSize(15);
        mStatisStockForm.setPageNum(i);
        mFlCusTitle = xFindViewById(R.id.fl_cus_title);
        mSearchView = xFindViewById(R.id.search_view);
        mTvFilter = xFindViewById(R.id.tv_more_filter);
        mLlcusStatis = xFindViewById(R.id.ll_cus_statis);
        mLlSort = xFindViewById(R.id.ll_sort);
        mTvDeptName = xFindViewById(R.id.customer_add_btn);
        mTvTitle = xFindViewById(R.id.tv_title);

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

        mLl_cgwd = xFindViewById(R.id.ll_cgwd);
        mTv_cgwd = xFindViewById(R.id.tv_cgwd);
        mIv_cgwd_s = xFindViewById(R.id.iv_cgwd_s);
        mIv_cgwd_j = xFindViewById(R.id.iv_cgwd_j);

        mTvKhs = xFindViewById(R.id.tv_kcsl);
        mTvJrxz = xFindViewById(R.id.tv_kccb);
        mTvZqk = xFindViewById(R.id.tv_qhsl);
        mTvZye = xFindViewById(R.id.tv_zye);

        mIv_last_sort = xFindViewById(R.id.iv_last_sort);
        mIv_30_sort = xFindViewById(R.id.iv_30_sort);
        mIv_qk_sort = xFindViewById(R.id.iv_qk_sort);
        mIv_ye_sort = xFindViewById(R.id.iv_ye_sort);
        mIv_cgwd_sort = xFindViewById(R.id.iv_cgwd_sort);

        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        // A pull gesture runs the same onRefresh as every filter change, restarting from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEdtSearch = xFindViewById(R.id.edt_search);

        mTvFilter.setOnClickListener(this);
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mLl_qk.setOnClickListener(this);
        mLl_ye.setOnClickListener(this);
        mLl_cgwd.setOnClickListener(this);

        mTvDeptName.setOnClickListener(this);
        xFindViewById(R.id.tv_plrk).setOnClickListener(this);
        xFindViewById(R.id.tv_plck).setOnClickListener(this);
        xFindViewById(R.id.tv_plpd).setOnClickListener(this);

        xFindViewById(R.id.ll_kcsl).setOnClickListener(this);
        xFindViewById(R.id.ll_kccb).setOnClickListener(this);
        xFindViewById(R.id.ll_qhsl).setOnClickListener(this);
        xFindViewById(R.id.ll_cgwd_num).setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty and gets this fragment as its callback for menu, image and
        // account actions, which the adapter calls through the IKcView methods below.
        mKcAdapter = new CckcAdapter(new ArrayList<>(), this);
        // skip(1) drops the first value. That is the text
        // already in the box when the subscription starts, so opening the screen does not trigger
        // a search refresh.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)//防抖操作，防止过于频繁的网络请求
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // An empty box clears the keyword to "" rather than leaving the previous
                        // search in the form.
                        if (StringUtil.isEmpty(charSequence)) {
                            mStatisStockForm.setKeyWord("");
                        } else {
                            mStatisStockForm.setKeyWord(charSequence.toString());
                        }
                        onRefresh();
                    }
                }));
        // A filter-panel result overwrites all nine filter fields at once, so a field the event
        // leaves unset also clears any earlier value. The event itself is kept for reopening the
        // panel.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(event -> {
            mChooseEvent = event;
            mStatisStockForm.setLabel(event.getLabel());
            mStatisStockForm.setStyle(event.getStyle());
            mStatisStockForm.setCategory(event.getCategory());
            mStatisStockForm.setSeason(event.getSeason());
            mStatisStockForm.setBrand(event.getBrand());
            mStatisStockForm.setDesigner(event.getDesigner());
            mStatisStockForm.setYear(event.getYear());
            mStatisStockForm.setBuyer(event.getBuyer());
            mStatisStockForm.setSex(event.getSex());
            onRefresh();
        }));
        // Both stock refresh events only reload with the current form. They change no filter or
        // sort state.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshStockMenuEvent.class).subscribe(event -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshStockEvent.class).subscribe(event -> {
            onRefresh();
        }));
        mKcAdapter.setOnLoadMoreListener(() -> {
            // 仅在允许加载更多时请求下一页
            if (mKcAdapter.isLoadMoreEnable()) {
                // Post-increment sends the current counter as the page and moves it on. After
                // onRefresh the counter is 2, so the first load-more requests page 2 and leaves
                // the counter at 3.
                mStatisStockForm.setPageNum(i++);
                mICustomerManagePresenter.getStatisStockClothing(mStatisStockForm);

            }
        }, mRecyclerView);
        // The adapter is attached after the load-more listener is set; both the listener and the
        // adapter are tied to this RecyclerView.
        mRecyclerView.setAdapter(mKcAdapter);
    }


    @Override
    public void onClick(View v) {
        // Views that are registered in initView but have no case here fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.customer_add_btn:
                // The process list is set only after the process-list request returns; a tap
                // before that shows a toast instead of an empty drop-down.
                if (mDeptList != null) {
                    new ProccessCommPopWindow(getActivity(), mDeptList, new ProccessCommPopWindow.OnDeptClickListener() {
                        @Override
                        public void onDeptClick(ProcessInfoPageDTO dto) {
                            // Choosing a process updates the label and the form, then reloads both
                            // totals and list from page 1. Choosing the all-factories entry sends
                            // an empty process id.
                            mTvDeptName.setText(dto.getProcessName());
                            mStatisStockForm.setProcessId(dto.getProcessId());
                            onRefresh();
                        }
                    }).showAsDropDown(mTvDeptName);
                } else {
                    ToastUtils.showShort("仓库获取失败，请返回重试");
                }
                break;
            case R.id.tv_more_filter:
                // A new panel instance is created on each tap. It only gets arguments once a
                // filter has been chosen, so a first opening has no arguments.
                CckcSelectFragment cckcSelectFragment = new CckcSelectFragment();
                if (mChooseEvent != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", mChooseEvent);
                    cckcSelectFragment.setArguments(bundle);
                }
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The panel is added on top inside customer_manage_frame through the child
                // manager, so it lives and dies with this fragment. It returns its result through
                // the event bus, not through a callback.
                ft.add(R.id.customer_manage_frame, cckcSelectFragment, cckcSelectFragment.getClass().getSimpleName());
                ft.show(cckcSelectFragment);
                // Unlike commit, this does not throw if the host state is already saved, but the
                // transaction may then be lost on restore.
                ft.commitAllowingStateLoss();
                break;
            // Each sort header cycles through three states on repeated taps. From unselected it
            // selects the J image with sortType 2 and blue text; from that it selects the S image
            // with sortType 1 and green text; from that it clears both with sortBy 0 and sortType
            // 0. For this header the first tap sends sortBy 1 and sortType 2, the second sortBy 1
            // and sortType 1, and the third 0 and 0.
            case R.id.ll_last:
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorGreen);
                    mStatisStockForm.setSortBy(1);
                    mStatisStockForm.setSortType(1);
                } else if (mIvLastS.isSelected()) {
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(false);
                    mTvLast.setTextColor(colorLabel);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                    mStatisStockForm.setSortBy(0);
                    mStatisStockForm.setSortType(0);
                } else {
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorBlue);
                    mStatisStockForm.setSortBy(1);
                    mStatisStockForm.setSortType(2);
                }
                // The other four headers are reset to unselected, so only one column is ever
                // active. Without this, an old header would keep its selected images and its next
                // tap would pick up the cycle in the wrong state.
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                mTvQk.setTextColor(colorLabel);
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                mTvYe.setTextColor(colorLabel);
                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mTv_cgwd.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mIv_cgwd_s.setSelected(false);
                mTv_cgwd.setTextColor(colorLabel);
                // Any sort change restarts from page 1, because rows already loaded were ordered
                // by the old criteria.
                onRefresh();
                break;
            // Same three-state cycle with column code 2. Only the tapped header's state is read,
            // and the rest are cleared below.
            case R.id.ll_30day:
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorGreen);
                    mStatisStockForm.setSortBy(2);
                    mStatisStockForm.setSortType(1);
                } else if (mIv30dayS.isSelected()) {

                    mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(false);
                    mTv30day.setTextColor(colorLabel);
                    mStatisStockForm.setSortBy(0);
                    mStatisStockForm.setSortType(0);
                } else {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    mStatisStockForm.setSortBy(2);
                    mStatisStockForm.setSortType(2);
                    mTv30day.setTextColor(colorBlue);
                }
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                mTvQk.setTextColor(colorLabel);
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                mTvYe.setTextColor(colorLabel);
                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mTv_cgwd.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mIv_cgwd_s.setSelected(false);
                mTv_cgwd.setTextColor(colorLabel);
                onRefresh();
                break;
            // Same three-state cycle with column code 3.
            case R.id.ll_qk:
                if (mIvQkJ.isSelected()) {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvQkS.setSelected(true);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(true);
                    mStatisStockForm.setSortBy(3);
                    mStatisStockForm.setSortType(1);
                    mTvQk.setTextColor(colorGreen);
                } else if (mIvQkS.isSelected()) {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                    mIvQkS.setSelected(false);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(false);
                    mStatisStockForm.setSortBy(0);
                    mStatisStockForm.setSortType(0);
                    mTvQk.setTextColor(colorLabel);
                } else {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvQkS.setSelected(false);
                    mIvQkJ.setSelected(true);
                    mTvQk.setSelected(true);
                    mStatisStockForm.setSortBy(3);
                    mStatisStockForm.setSortType(2);
                    mTvQk.setTextColor(colorBlue);
                }
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                mTvYe.setTextColor(colorLabel);
                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mTv_cgwd.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mIv_cgwd_s.setSelected(false);
                mTv_cgwd.setTextColor(colorLabel);
                onRefresh();
                break;
            // Same three-state cycle with column code 4.
            case R.id.ll_ye:
                if (mIvYeJ.isSelected()) {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvYeS.setSelected(true);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(true);
                    mStatisStockForm.setSortBy(4);
                    mStatisStockForm.setSortType(1);
                    mTvYe.setTextColor(colorGreen);
                } else if (mIvYeS.isSelected()) {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                    mIvYeS.setSelected(false);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(false);
                    mStatisStockForm.setSortBy(0);
                    mStatisStockForm.setSortType(0);
                    mTvYe.setTextColor(colorLabel);
                } else {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvYeS.setSelected(false);
                    mIvYeJ.setSelected(true);
                    mTvYe.setSelected(true);
                    mStatisStockForm.setSortBy(4);
                    mStatisStockForm.setSortType(2);
                    mTvYe.setTextColor(colorBlue);
                }
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                mTvQk.setTextColor(colorLabel);
                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mTv_cgwd.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mIv_cgwd_s.setSelected(false);
                mTv_cgwd.setTextColor(colorLabel);
                onRefresh();
                break;
            // Same three-state cycle with column code 5. This is the last of the five mutually
            // exclusive headers.
            case R.id.ll_cgwd:
                if (mIv_cgwd_j.isSelected()) {
                    mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv_cgwd_s.setSelected(true);
                    mIv_cgwd_j.setSelected(false);
                    mTv_cgwd.setSelected(true);
                    mStatisStockForm.setSortBy(5);
                    mStatisStockForm.setSortType(1);
                    mTv_cgwd.setTextColor(colorGreen);
                } else if (mIv_cgwd_s.isSelected()) {
                    mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                    mIv_cgwd_s.setSelected(false);
                    mIv_cgwd_j.setSelected(false);
                    mTv_cgwd.setSelected(false);
                    mStatisStockForm.setSortBy(0);
                    mStatisStockForm.setSortType(0);
                    mTv_cgwd.setTextColor(colorLabel);
                } else {
                    mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv_cgwd_s.setSelected(false);
                    mIv_cgwd_j.setSelected(true);
                    mTv_cgwd.setSelected(true);
                    mStatisStockForm.setSortBy(5);
                    mStatisStockForm.setSortType(2);
                    mTv_cgwd.setTextColor(colorBlue);
                }
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                mTvQk.setTextColor(colorLabel);
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                mTvYe.setTextColor(colorLabel);
                onRefresh();
                break;
            case R.id.ll_qhsl:
                // Before the totals arrive, the dialog falls back to the on-screen text of the
                // cost field. After that it shows the unformatted cost from the server with a
                // currency sign.
                String mag = "";
                if (mStoclSum != null) {
                    mag = "裁片成本：￥" + mStoclSum.getCutCost();
                } else {
                    mag = "裁片成本：" + mTvZqk.getText().toString();
                }

                // The cancel text is empty and both callbacks do nothing, so the dialog only shows
                // information and closes.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", mag, 0, "", "确定",
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {

                            }
                        });
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 and then post-incrementing sends page 1 and leaves the counter at 2, the
        // page the next load-more will request.
        i = 1;
        // The spinner is also shown for refreshes that did not start with a pull, and only the
        // page-1 success or any failure hides it.
        mSwipeRefreshLayout.setRefreshing(true);
        mStatisStockForm.setPageNum(i++);
        // The totals and the list are requested together with the same form, so they reflect the
        // same filters. Their callbacks may arrive in either order.
        mICustomerManagePresenter.getStatisStockSum(mStatisStockForm);
        mICustomerManagePresenter.getStatisStockClothing(mStatisStockForm);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void getStatisStockClothingSuccess(PageInfo<CutStockPageDTO> pageInfo) {
        if (pageInfo.getList() != null) {
            for (CutStockPageDTO cutStockPageDTO : pageInfo.getList()) {
                for (ClothingColorStockDTO colorStockDTO : cutStockPageDTO.getColorStockDTOList()) {
                    for (ClothingSizeStockDTO sizeStockDTO : colorStockDTO.getSizeStockDTOList()) {
                        sizeStockDTO.setpNum(colorStockDTO.getpNum());
                        sizeStockDTO.setNotInPNum(colorStockDTO.getNotInPNum());
                        sizeStockDTO.setClothNotInQty(colorStockDTO.getClothNotInQty());
                        sizeStockDTO.setClothQty(colorStockDTO.getClothQty());
                    }
                }
            }
        }
        // Only page 1 replaces the adapter data, which discards rows from the previous query.
        // Later pages are appended further down.
        if (mStatisStockForm.getPageNum() == 1) {
            mKcAdapter.setNewData(pageInfo.getList());
        }
        // With no next page, load-more is turned off and a centred end-of-list footer is set. When
        // more pages remain, any such footer from an earlier query is removed and load-more is
        // turned back on.
        if (!pageInfo.isHasNextPage()) {
            mKcAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());

            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mKcAdapter.setFooterView(textView);
        } else {
            mKcAdapter.removeAllFooterView();
            mKcAdapter.setEnableLoadMore(true);
        }
        // The page number checked is the one sent with the request, which is 1 for a refresh and 2
        // or more for load-more.
        if (mStatisStockForm.getPageNum() == 1) {
            mKcAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are appended in place to the adapter's own list and the whole list is
            // redrawn.
            mKcAdapter.getData().addAll(pageInfo.getList());
            mKcAdapter.notifyDataSetChanged();
            mKcAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockClothingFail(String msg) {
        ToastUtils.showShort(msg);
        mSwipeRefreshLayout.setRefreshing(false);
        if (mStatisStockForm.getPageNum() != 1) {
            i--;
            mKcAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisStockSumSuccess(CutStockSumDTO stockSumDTO) {
        // The DTO is stored for the cut-cost dialog before the three total fields are filled. The
        // cost is shown through Tools.getPriceDeformatForW and the two counts as plain numbers.
        mStoclSum = stockSumDTO;
        mTvKhs.setText(stockSumDTO.getClothingNum() + "");
        mTvJrxz.setText(stockSumDTO.getCutQty() + "");
        mTvZqk.setText(Tools.getPriceDeformatForW(stockSumDTO.getCutCost()));
    }

    @Override
    public void getMenu(ClothStockPageDTO clothStockPageDTO, View view) {
        new KcTextCommPop(getActivity(), clothStockPageDTO).showUp(view);
    }

    @Override
    public void getDeptShopListSuccess(List<ProcessInfoPageDTO> list) {
        mDeptList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            mTvDeptName.setText(list.get(0).getProcessName());
            mStatisStockForm.setProcessId(list.get(0).getProcessId());
        }
        ProcessInfoPageDTO deptShopDTO1 = new ProcessInfoPageDTO();
        deptShopDTO1.setProcessId("");
        deptShopDTO1.setProcessName("全部工厂");
        mDeptList.add(deptShopDTO1);
        // A null or empty list leaves only the all-factories entry, so the picker can still open.
        if (list != null) {
            if (list.size() != 0) {
                mDeptList.addAll(list);
            }
        }
        mStatisStockForm.setProcessId("");
        mTvDeptName.setText("全部工厂");
        onRefresh();
    }

    @Override
    public void getDeptShooListFail() {
        mDeptList = new ArrayList<>();
        ProcessInfoPageDTO deptShopDTO1 = new ProcessInfoPageDTO();
        deptShopDTO1.setProcessId("");
        deptShopDTO1.setProcessName("全部工厂");
        mDeptList.add(deptShopDTO1);
        mStatisStockForm.setProcessId("");
        mTvDeptName.setText("全部工厂");
        onRefresh();

    }

    @Override
    public void getImage(String clothingId) {
        mICustomerManagePresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId).setClothingType(2));
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // A null or empty image list opens nothing. Otherwise every URL is passed to the previewer
        // in server order.
        if (list != null && list.size() > 0) {
            ArrayList<String> urls = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                urls.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), urls);
        }
    }

    @Override
    public void goToAccount(CutStockPageDTO cutStockPageDTO) {
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("裁片库存流水");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", cutStockPageDTO.getClothingId());
        bundle.putString("comm_data_2", cutStockPageDTO.getItemName());
        bundle.putString("process_id", mStatisStockForm.getProcessId());
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Popup menu shown above a list row. Its size is measured once at construction, because showUp
     * needs the width and height before the window is laid out.
     */
    private class KcTextCommPop extends PopupWindow {
        private int mPopupHeight, mPopupWidth;

        public KcTextCommPop(Context context, ClothStockPageDTO clothStockPageDTO) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.kc_text_pop, null);

            this.setContentView(contentView);
            this.setAnimationStyle(R.style.dialog_anim);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            final View popupView = contentView;
            // Measuring with UNSPECIFIED gives the content's natural size before it is attached;
            // without this, both sizes would be 0 and the popup would cover the anchor.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = popupView.getMeasuredHeight();
            mPopupWidth = popupView.getMeasuredWidth();
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            // The popup is focusable with outside touches enabled, and a background drawable is
            // set so taps outside dismiss it.
            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            // Every one of the five options only closes the popup; none of them calls back into
            // the fragment.
            popupView.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            popupView.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            popupView.findViewById(R.id.tv_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            popupView.findViewById(R.id.tv_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            popupView.findViewById(R.id.tv_5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Places the popup so that its bottom edge touches the anchor's top and its left edge sits
         * half its own width left of the anchor's left. For an anchor at (300, 800) and a 200×120
         * popup, it is shown at (200, 680).
         */
        public void showUp(View parent) {

            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }
}
