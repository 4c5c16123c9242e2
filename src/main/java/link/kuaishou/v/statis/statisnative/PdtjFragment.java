/*
 * Drives a stock-check statistics screen that shows a profit/loss summary above a paged list of
 * per-item rows, grouped either by clothing item or by SKU. Every query goes through one shared
 * StatisStockForm. The date-range chips, the profit/loss filter, the two sort columns, the
 * warehouse picker and filters arriving as a DateChooseEvent all edit that form and then call
 * onRefresh. onRefresh asks PdtjPresenter for the summary and for page one of the list. Results
 * come back through the IPdtjView callbacks, which fill the header and the adapter, and load-more
 * requests later pages. The warehouse list is fetched before the first refresh, so the default
 * warehouse is in the form when the first query runs.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.PdtjAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisCheckStockSkuDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.IPdtjInterface;
import link.kuaishou.p.statis.PdtjPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as view, click handler and pull-to-refresh listener at once, so each control's listener
 * points at this fragment and the handling is split across onClick and the presenter callbacks.
 */
public class PdtjFragment extends BaseFragment implements IPdtjInterface.IPdtjView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //分页
    private int pageIndex = 1;
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();
    private PdtjAdapter mKhxlAdapter;
    /**
     * Holds the last filter event received, or one built on the first trip to the filter page; it
     * is reused so its filters are handed back when that page opens again.
     */
    private DateChooseEvent mChooseEvent;

    private TextView mTvDeptName, mTvZxse, mTvMl, mTvSp, mTvDp, mTvLast, mTv30day, mTvXl, mTvXlLabel,
            tvAll, tvPy, tvPk, mTvDay1, mTvDay2;

    private View mLl_last;

    private View mLl_30day;
    /**
     * The pairs ending in S and J carry the state of each sort column: neither selected means
     * unsorted, J selected means sort type 2, and S selected means sort type 1.
     */
    private ImageView mIvLastS, mIvLastJ, mIv30dayS, mIv30dayJ, mIv_last_sort, mIv_30_sort;

    private IPdtjInterface.IPdtjPresenter iZhdzPresenter;

    private int colorLabel, colorBlue, colorGreen, colorBlack;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    /**
     * Single request form shared by the summary, clothing and SKU queries, so any filter set on it
     * applies to all three until it is changed again.
     */
    private StatisStockForm mStatisSaleForm;

    /**
     * Date-only strings for the current range; the form keeps the same dates with start-of-day and
     * end-of-day times appended.
     */
    private String mStartDate, mEndDate;

    /**
     * Stays null until either warehouse callback has run, and the warehouse picker checks it
     * before it opens.
     */
    private List<DeptShopDTO> mDeptList;
    private List<String> mPopList;
    /**
     * Raw profit/loss amount from the last summary, kept so the dialog can show the exact value
     * rather than the shortened header text.
     */
    private String mPdje;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.pdtj_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iZhdzPresenter = new PdtjPresenter(this);
        initView();

        // The first data refresh happens only in the warehouse callbacks, after the default
        // warehouse id has been set on the form.
        iZhdzPresenter.getDeptShopList();
    }

    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        colorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);

        // Defaults: page 1, 15 rows per page, no sort column, and the same date range that
        // setSelect(0) applies for the first day chip.
        mStatisSaleForm = new StatisStockForm();
        mStatisSaleForm.setPageNum(pageIndex);//当前页
        mStatisSaleForm.setPageSize(15);//每页显示信息数目
        mStatisSaleForm.setSortBy(0);
        mStatisSaleForm.setSortType(0);
        mStatisSaleForm.setShowType(0);
        // The first day chip is marked selected further down, so this range and that chip have to
        // match.
        mStartDate = DateUtil.getDay(-29);
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");

        mTvDeptName = xFindViewById(R.id.customer_add_btn);
        mTvXlLabel = xFindViewById(R.id.tv_xl_label);
        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvSp = xFindViewById(R.id.tv_sp);
        mTvDp = xFindViewById(R.id.tv_dp);
        // Starts in clothing mode; whichever of mTvSp and mTvDp is selected decides which list
        // query runs and which count label appears.
        mTvSp.setSelected(true);
        mTvDp.setSelected(false);

        mLl_last = xFindViewById(R.id.ll_last);//末次
        mTvLast = xFindViewById(R.id.tv_last);
        mIvLastS = xFindViewById(R.id.iv_last_s);
        mIvLastJ = xFindViewById(R.id.iv_last_j);

        mLl_30day = xFindViewById(R.id.ll_30day);
        mTv30day = xFindViewById(R.id.tv_30day);
        mIv30dayS = xFindViewById(R.id.iv_30day_s);
        mIv30dayJ = xFindViewById(R.id.iv_30day_j);

        mIv_last_sort = xFindViewById(R.id.iv_last_sort);
        mIv_30_sort = xFindViewById(R.id.iv_30_sort);

        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mKhxlAdapter = new PdtjAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mKhxlAdapter);

        // Uses pageIndex and then increments it. After onRefresh, pageIndex is 2, so the first
        // load-more asks for page 2 and leaves pageIndex at 3. The list query follows the current
        // mode, and clothingOrSku keeps the value the last refresh gave it.
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            if (mKhxlAdapter.isLoadMoreEnable()) {
                mStatisSaleForm.setPageNum(pageIndex++);
                if (mTvDp.isSelected()) {
                    iZhdzPresenter.getStatisStockInSku(mStatisSaleForm);
                } else {
                    iZhdzPresenter.getStatisStockInClothing(mStatisSaleForm);
                }
            }
        }, mRecyclerView);
        // Only two child views react: the account link opens the flow page for the row, and the
        // picture opens a preview of that item's images.
        mKhxlAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_go_account) {
                    StatisCheckStockSkuDTO bean = (StatisCheckStockSkuDTO) adapter.getData().get(position);
                    MineItemTest kcdbh = new MineItemTest();
                    kcdbh.setName("统计流水");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", bean.getClothingId());
                    // The SKU id is added only in SKU mode, because in clothing mode a row stands
                    // for a whole item.
                    if (mTvDp.isSelected()) {
                        bundle.putString("SKU_ID", bean.getSkuId());
                    }
                    // Passes the warehouse currently set on the form, which is an empty string
                    // when all warehouses are chosen.
                    bundle.putString("comm_data_2", mStatisSaleForm.getDeptId());
                    bundle.putInt("order_type", 1);
                    kcdbh.setBundle(bundle);
                    // Navigation goes through the app event bus as a MineItemTest message, not
                    // through a fragment transaction started here.
                    AppHolder.getEventBus().onNext(kcdbh);
                } else if(view.getId() == R.id.iv_clothing){//查看大图
                    StatisCheckStockSkuDTO bean = (StatisCheckStockSkuDTO) adapter.getData().get(position);
                    getImage(bean.getClothingId());
                }
            }
        });

        tvAll = xFindViewById(R.id.tv_all);
        tvPy = xFindViewById(R.id.tv_py);
        tvPk = xFindViewById(R.id.tv_pk);

        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        // Matches the form's initial state: all profit/loss types and the first date range.
        tvAll.setSelected(true);
        mTvDay1.setSelected(true);

        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvSp.setOnClickListener(this);
        mTvDp.setOnClickListener(this);
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mTvDeptName.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvPy.setOnClickListener(this);
        tvPk.setOnClickListener(this);
        mTvMl.setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);

        // An empty shop id is sent with every query.
        mStatisSaleForm.setShopId("");

        // Filter results come back on the event bus. The subscription is added to
        // mMainSubscription, and each event overwrites the form's dates and filter fields and then
        // reloads.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            mChooseEvent = dateChooseEvent;

            mStartDate = mChooseEvent.getBegDate();
            mEndDate = mChooseEvent.getEndDate();
            // A blank date in the event becomes an empty string on the form, so that bound is sent
            // with no time appended.
            mStatisSaleForm.setBegDate(StringUtil.isNotEmpty(mChooseEvent.getBegDate()) ? mChooseEvent.getBegDate() + " 00:00:00" : "");
            mStatisSaleForm.setEndDate(StringUtil.isNotEmpty(mChooseEvent.getEndDate()) ? mChooseEvent.getEndDate() + " 23:59:59" : "");

            // The day chips are only re-highlighted here. Cases -1, -2 and -3 in setSelect change
            // the selection and send no request, so the single onRefresh at the end is the only
            // reload.
            if (StringUtil.isNotEmpty(mChooseEvent.getBegDate()) && StringUtil.isNotEmpty(mChooseEvent.getEndDate())) {

                String today = DateUtil.formatDate(new Date());
                String last30 = DateUtil.getDay(-29);
                String last60 = DateUtil.getDay(-59);

                String begin = mChooseEvent.getBegDate();
                String end = mChooseEvent.getEndDate();

                // An exact match with the same start dates that setSelect(0) and setSelect(1)
                // compute re-selects that chip. This works only when the event's dates are strings
                // in the same form DateUtil produces; any other range clears both chips.
                if (last30.equals(begin) && today.equals(end)) {
                    setSelect(-2);//三十天
                } else if (last60.equals(begin) && today.equals(end)) {
                    setSelect(-3);//六十天
                } else {
                    setSelect(-1);
                }
            } else {
                setSelect(-1);
            }

            // Every filter field is copied, including empty ones, so a filter cleared on the
            // filter page is also cleared in the next query.
            mStatisSaleForm.setShowType(mChooseEvent.getShowType());
            mStatisSaleForm.setSupplyId(mChooseEvent.getSupplyId());
            mStatisSaleForm.setSupplyNo(mChooseEvent.getSupplyNo());
            mStatisSaleForm.setLabel(mChooseEvent.getLabel());
            mStatisSaleForm.setStyle(mChooseEvent.getStyle());
            mStatisSaleForm.setCategory(mChooseEvent.getCategory());
            mStatisSaleForm.setSeason(mChooseEvent.getSeason());
            mStatisSaleForm.setBrand(mChooseEvent.getBrand());
            mStatisSaleForm.setDesigner(mChooseEvent.getDesigner());
            mStatisSaleForm.setYear(mChooseEvent.getYear());
            mStatisSaleForm.setBuyer(mChooseEvent.getBuyer());
            mStatisSaleForm.setSex(mChooseEvent.getSex());

            onRefresh();
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_pay_manage_back:
                // RefreshPaymentEvent is posted after leaving the page.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            case R.id.tv_sp:
                // Switching mode resets to page one. Clicking the mode that is already active
                // sends no request.
                if (!mTvSp.isSelected()) {
                    mKhxlAdapter.setSku(false);
                    mTvSp.setSelected(true);
                    mTvDp.setSelected(false);
                    onRefresh();
                }
                break;
            case R.id.tv_dp:
                if (!mTvDp.isSelected()) {
                    mKhxlAdapter.setSku(true);
                    mTvSp.setSelected(false);
                    mTvDp.setSelected(true);
                    onRefresh();
                }
                break;
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;
            // Clicking cycles the last column through three states: unsorted goes to sortBy 1 with
            // type 2 in blue, then to type 1 in green, then back to unsorted with sortBy and type
            // 0.
            case R.id.ll_last:
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorGreen);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(1);
                } else if (mIvLastS.isSelected()) {
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(false);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                    mStatisSaleForm.setSortBy(0);
                    mStatisSaleForm.setSortType(0);
                    mTvLast.setTextColor(colorBlack);
                } else {
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                }

                // Only one column can drive the sort, so the 30-day column's arrows, text and icon
                // are reset whichever state the last column lands in.
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);

                mTv30day.setSelected(false);
                mTv30day.setTextColor(colorBlack);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);

                onRefresh();
                break;
            // Same three-step cycle as the last column, but with sortBy 2. For example, a first
            // click here gives sortBy 2 and type 2, and it also clears the last column.
            case R.id.ll_30day:
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorGreen);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(1);
                } else if (mIv30dayS.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(false);
                    mTv30day.setTextColor(colorBlack);
                    mStatisSaleForm.setSortBy(0);
                    mStatisSaleForm.setSortType(0);
                } else {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);
                }

                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);

                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorBlack);

                onRefresh();
                break;
            case R.id.customer_add_btn:

                // The list is non-null only after a warehouse callback. Picking an entry writes
                // its id to the form, and the all-warehouses entry writes an empty id.
                if (null != mDeptList) {
                    new DeptShopPopWindow(getActivity(), mDeptList, new DeptShopPopWindow.OnDeptClickListener() {
                        @Override
                        public void onDeptClick(DeptShopDTO deptBean) {
                            mTvDeptName.setText(deptBean.getDeptName());
                            mStatisSaleForm.setDeptId(deptBean.getDeptId());
                            onRefresh();
                        }
                    }).showAsDropDown(mTvDeptName);
                } else {
                    ToastUtils.showShort("仓库获取失败，请返回重试");
                }

                break;
            // Cases 0 and 1 in setSelect set the dates and reload by themselves, so this branch
            // needs no onRefresh.
            case R.id.tv_day1:
                setSelect(0);
                break;
            case R.id.tv_day2:
                setSelect(1);
                break;
            case R.id.tv_day3:
                setSelect(2);
                break;
            case R.id.tv_day4:
                setSelect(3);
                break;
            // The profit/loss filter is sent as a string: empty for all, "1" and "2" for the other
            // two choices.
            case R.id.tv_all:
                tvAll.setSelected(true);
                tvPy.setSelected(false);
                tvPk.setSelected(false);
                mStatisSaleForm.setProfitLossType("");
                onRefresh();
                break;
            case R.id.tv_py:
                tvAll.setSelected(false);
                tvPy.setSelected(true);
                tvPk.setSelected(false);
                mStatisSaleForm.setProfitLossType("1");
                onRefresh();
                break;
            case R.id.tv_pk:
                tvAll.setSelected(false);
                tvPy.setSelected(false);
                tvPk.setSelected(true);
                mStatisSaleForm.setProfitLossType("2");
                onRefresh();
                break;
            case R.id.tv_ml:
                // When a summary has arrived, the dialog formats the stored raw amount. Until then
                // it falls back to the text already shown in the header.
                String message = StringUtil.isNotEmpty(mPdje) ? "盈亏金额：" + Tools.getPriceDeformat(Double.valueOf(mPdje)) : "盈亏金额：" + mTvMl.getText().toString();
                // An information-only dialog whose buttons do nothing beyond closing it.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", message, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Every refresh asks for page 1 and leaves pageIndex at 2, so the next load-more continues
        // from page 2 and not from wherever paging stopped earlier.
        pageIndex = 1;
        mStatisSaleForm.setPageNum(pageIndex++);

        mSwipeRefreshLayout.setRefreshing(true);
        // The summary and the list are two separate requests. Their callbacks can arrive in either
        // order, and the spinner is stopped only by the list callbacks.
        iZhdzPresenter.getStatisStockInSum(mStatisSaleForm);

        // clothingOrSku is set only here (2 for SKU, 1 for clothing), and load-more relies on the
        // value set by the most recent refresh.
        if (mTvDp.isSelected()) {
            mStatisSaleForm.setClothingOrSku(2);
            iZhdzPresenter.getStatisStockInSku(mStatisSaleForm);
        } else {
            mStatisSaleForm.setClothingOrSku(1);
            iZhdzPresenter.getStatisStockInClothing(mStatisSaleForm);
        }
    }

    @Override
    public void getStatisStockInClothingSuccess(PageInfo<StatisCheckStockSkuDTO> dtoPageInfo) {
        // The page number on the form tells the callback whether this is a fresh load that
        // replaces the list or a later page that is appended.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setNewData(dtoPageInfo.getList());
        }
        // On the last page, load-more is turned off and a "no more data" footer is added.
        // Otherwise any earlier footer is removed so paging can go on.
        if (!dtoPageInfo.isHasNextPage()) {
            mKhxlAdapter.setEnableLoadMore(false);
            TextView tvLoadAll = new TextView(getActivity());
            tvLoadAll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tvLoadAll.setPadding(0, 10, 0, 10);
            tvLoadAll.setText("没有更多数据~");
            mKhxlAdapter.setFooterView(tvLoadAll);
        } else {
            mKhxlAdapter.setEnableLoadMore(true);
            mKhxlAdapter.removeAllFooterView();
        }

        // On page 1 the data is already in place from setNewData, so only the spinner and the
        // load-more state need resetting.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are appended to the adapter's own list, then a full rebind follows.
            mKhxlAdapter.getData().addAll(dtoPageInfo.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockInClothingFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Rolls pageIndex back one step after a failed later page. For example, if page 2 fails,
        // pageIndex drops from 3 to 2 and the retry asks for page 2 again. A failed page 1 only
        // stops the spinner.
        if (mStatisSaleForm.getPageNum() > 1) {
            pageIndex--;
            mKhxlAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisStockInSkuSuccess(PageInfo<StatisCheckStockSkuDTO> dtoPageInfo) {
        // Same handling as the clothing result; only the query that produced the page differs.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setNewData(dtoPageInfo.getList());
        }
        if (!dtoPageInfo.isHasNextPage()) {
            mKhxlAdapter.setEnableLoadMore(false);
            TextView tvLoadAll = new TextView(getActivity());
            tvLoadAll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tvLoadAll.setPadding(0, 10, 0, 10);
            tvLoadAll.setText("没有更多数据~");
            mKhxlAdapter.setFooterView(tvLoadAll);
        } else {
            mKhxlAdapter.setEnableLoadMore(true);
            mKhxlAdapter.removeAllFooterView();
        }

        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mKhxlAdapter.getData().addAll(dtoPageInfo.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockInSkuFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Same rollback as the clothing failure, so a retry asks again for the page that failed.
        if (mStatisSaleForm.getPageNum() > 1) {
            pageIndex--;
            mKhxlAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisStockInSumSuccess(StatisStockSumDTO dto) {
        // The header amount is the shortened form from getPriceDeformatForW. The raw value is also
        // kept as a string for the amount dialog.
        double pdfo = dto.getProfitLossAmount().doubleValue();
        mPdje = String.valueOf(dto.getProfitLossAmount());

        mTvZxse.setText(dto.getProfitLossQty() + "");
        mTvMl.setText(Tools.getPriceDeformatForW(pdfo));

        // The count label and value follow the mode at the moment the summary arrives: SKU count
        // in SKU mode, item count otherwise.
        if (mTvDp.isSelected()) {
            mTvXlLabel.setText("单品数");
            mTvXl.setText(dto.getSkuQty() + "");
        } else {
            mTvXlLabel.setText("商品数");
            mTvXl.setText(dto.getClothingQty() + "");
        }
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imgeListSuccess) {
        // An empty or null image list opens nothing. Otherwise every URL is collected, in order,
        // for the preview screen.
        if (imgeListSuccess != null && imgeListSuccess.size() > 0) {
            ArrayList<String> imgs = new ArrayList<>();
            for (ImageUrlDto map : imgeListSuccess) {
                imgs.add(map.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imgs);
        }
    }

    @Override
    public void getImage(String clothingId) {
        // Only starts the request; the preview opens later in getImgeListSuccess.
        ClothingIdForm from = ClothingIdForm.create().setClothingId(clothingId);
        iZhdzPresenter.getImgList(from);
    }

    @Override
    public void getDeptShopListSuccess(List<DeptShopDTO> dtoList) {
        // The list is always rebuilt with an all-warehouses entry first, whose id is empty, then
        // the server's entries.
        mDeptList = new ArrayList<>();
        DeptShopDTO all = new DeptShopDTO();
        all.setDeptId("");
        all.setDeptName("全部仓库");
        mDeptList.add(all);

        if (null != dtoList && dtoList.size() != 0) {
            mDeptList.addAll(dtoList);
        }

        boolean isDefault = false;
        // The first entry flagged with defaultDept 1 becomes the starting warehouse. If none is
        // flagged, the form falls back to the empty id.
        for (DeptShopDTO deptShopListBean : mDeptList) {
            if (deptShopListBean.getDefaultDept() == 1) {
                mStatisSaleForm.setDeptId(deptShopListBean.getDeptId());
                mTvDeptName.setText(deptShopListBean.getDeptName());
                isDefault = true;
                break;
            }
        }

        if (!isDefault) {
            mStatisSaleForm.setDeptId("");
            mTvDeptName.setText("全部仓库");
        }
        // This refresh is the first data load for the screen.
        onRefresh();
    }

    @Override
    public void getDeptShooListFail() {
        // On failure the picker still gets the all-warehouses entry, and the list loads for all
        // warehouses.
        mDeptList = new ArrayList<>();
        DeptShopDTO all = new DeptShopDTO();
        all.setDeptId("");
        all.setDeptName("全部仓库");
        mDeptList.add(all);
        mStatisSaleForm.setDeptId("");
        mTvDeptName.setText("全部仓库");
        onRefresh();
    }

    /**
     * Positive indexes apply a preset range and reload: 0 starts 29 days back and 1 starts 59 days
     * back, both ending today. Negative indexes only change which chip is highlighted: -1 clears
     * both, -2 selects the first and -3 selects the second.
     */
    private void setSelect(int index) {
        switch (index) {
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mStartDate = DateUtil.getDay(-59);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                break;
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void jumpToSelectFragment() {
        PdtjSelectFragment fragment = new PdtjSelectFragment();

        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        // The current dates are written into the event before handing it over, so the filter page
        // starts from the range this screen is showing, even if a day chip changed it after the
        // last event.
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);

        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mChooseEvent);
        fragment.setArguments(bundle);

        // The filter page is added into this fragment's own child container, on top of the list,
        // instead of replacing the screen.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        // Commits at once and skips the saved-state check, so the page appears even if the host
        // state has already been saved.
        ft.commitNowAllowingStateLoss();
    }

    private void jumpToDataFragment(@Nullable String clothingId) {
        MineItemTest kcdbh = new MineItemTest();
        kcdbh.setName("商品统计");
        if (null != clothingId) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", clothingId);
            bundle.putBoolean("comm_data_2", true);
            kcdbh.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(kcdbh);
    }

}
