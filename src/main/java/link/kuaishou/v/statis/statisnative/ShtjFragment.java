/*
 * Shows a paged, sortable list of delivery statistics for a date range, either across all shops or
 * for one chosen shop, along with summary totals. A single StatisSaleForm holds the shop id, the
 * date range, the sort key and the page number, and every query to the presenter reads it. Day
 * buttons, sort labels, the shop picker and date events from the app event bus all change that
 * form and then call onRefresh. onRefresh sends the totals request and the first list page
 * together, and the presenter answers through the IPhtjView callbacks below. When a list page
 * arrives, an empty or non-empty shop id in the form decides which of two adapters fills the
 * RecyclerView.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PhtjAdapter;
import link.kuaishou.adapter.PhtjShopAdapter;
import link.kuaishou.adapter.PhtjShopDataAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.statis.PeiOutHistoryBean;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.kuaishou.m.statis.StatisDisClothingSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopDisClothingDTO;
import link.kuaishou.p.statis.IShtjInterface;
import link.kuaishou.p.statis.ShtjPresenter;
import link.kuaishou.v.mine.goods.DateFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class ShtjFragment extends BaseFragment implements IShtjInterface.IPhtjView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onViewCreated with this fragment as its view. Every request here goes through it,
     * and every answer comes back through the callback methods of this class.
     */
    private IShtjInterface.IPhtjPresenter iZhdzPresenter;

    private TextView mTvShop;

    private TextView mTvXl;
    private TextView mTvZxse;
    private TextView mTvMl;
    private TextView mTvMll;
    /**
     * Resolved once in initView. colorLabel marks an unsorted column, colorBlue a descending sort
     * and colorGreen an ascending one.
     */
    private int colorLabel, colorBlue, colorGreen;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Used while the form's shop id is empty (all shops). Its header holds the per-shop summary
     * list and the totals row.
     */
    private PhtjAdapter mKhxlAdapter;
    /**
     * Shared query state: page number, page size 15, shop id, begin and end timestamps, sortBy and
     * sortType. Each request sends the form with its current values.
     */
    private StatisSaleForm mStatisSaleForm;
    private View mHeaderView;
    private View mLlHj;
    private RecyclerView mRvPhHeader;
    private PhtjShopDataAdapter mPhtjShopDataAdapter;
    private TextView mTvDisQty;
    private TextView mTvDisCount;

    /**
     * Next page to request. onRefresh and both load-more listeners copy pageNum into the form and
     * then increment it, so right after a refresh the form holds 1 and pageNum holds 2.
     */
    private int pageNum = 1;
    /**
     * Kept so the date picker opens pre-filled. jumpToSelectFragment creates it if no date event
     * has arrived yet.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * Plain dates without a time part. The form gets them with " 00:00:00" and " 23:59:59"
     * appended, so a range always covers whole days.
     */
    private String mStartDate, mEndDate;
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;
    private TextView tvXlLabel;
    private TextView tvZxseLabel;
    private TextView tvMlLabel;
    private TextView tvMllLabel;
    /**
     * Used while a single shop is chosen. Its header shows that shop's name and totals, and its
     * rows carry the tv_cz child click.
     */
    private PhtjShopAdapter phtjShopAdapter;

    private View phShopHeader;
    private TextView tvMdName;
    private TextView tvMdNum;
    private TextView tvMdDs;
    private View mLlShDetail;

    ShopIdDTO mShopIdDTO = ShopIdDTO.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root view.
        return inflater.inflate(R.layout.phtj_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView issues the first request and
        // wires listeners that call it.
        iZhdzPresenter = new ShtjPresenter(this);
        initView();
    }

    private void initView() {
        TextView tvTitle = xFindViewById(R.id.tv_title);
        tvTitle.setText("送货统计");

        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);

        // Starts as today's whole day, with an empty shop id (all shops), on page 1 with 15 rows
        // per page.
        mStatisSaleForm = new StatisSaleForm();
        mStatisSaleForm.setPageNum(pageNum);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setShopId("");
        mStartDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
        mTvShop = xFindViewById(R.id.mine_pay_select_shop_btn);
        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);

        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mKhxlAdapter = new PhtjAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mKhxlAdapter);
        mKhxlAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Copies the current pageNum into the form and then advances it. After a refresh
                // pageNum is 2, so this requests page 2 and leaves pageNum at 3. Once the last
                // page has disabled load-more, the isLoadMoreEnable check skips the request.
                if (mKhxlAdapter.isLoadMoreEnable()) {
                    mStatisSaleForm.setPageNum(pageNum++);
                    iZhdzPresenter.getStatisDisClothing(mStatisSaleForm);
                }
            }
        }, mRecyclerView);

        // Inflated against the RecyclerView's parent with attach false, so it gets matching layout
        // params without being added there. It is attached only to the all-shops adapter.
        mHeaderView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.ph_header, (ViewGroup) mRecyclerView.getParent(), false);
        mLlHj = mHeaderView.findViewById(R.id.ll_hj);
        mRvPhHeader = mHeaderView.findViewById(R.id.rv_ph_header);
        mRvPhHeader.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPhtjShopDataAdapter = new PhtjShopDataAdapter(new ArrayList<>());
        mRvPhHeader.setAdapter(mPhtjShopDataAdapter);
        mTvDisQty = mHeaderView.findViewById(R.id.tv_dis_qty);
        mTvDisCount = mHeaderView.findViewById(R.id.tv_dis_count);
        // Keeps the header from being added a second time to the same adapter.
        if (mKhxlAdapter.getHeaderLayoutCount() == 0) {
            mKhxlAdapter.addHeaderView(mHeaderView);
        }

        // Header for the single-shop view. The name and the two totals are filled by
        // getStatisDisClothingSumSuccess, and the detail block's visibility is set by the first
        // list page.
        phShopHeader = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.sh_shop_header, (ViewGroup) mRecyclerView.getParent(), false);
        mLlShDetail = phShopHeader.findViewById(R.id.ll_sh_detail);
        tvMdName = phShopHeader.findViewById(R.id.tv_md_name);
        tvMdNum = phShopHeader.findViewById(R.id.tv_md_num);
        tvMdDs = phShopHeader.findViewById(R.id.tv_md_ds);

        phtjShopAdapter = new PhtjShopAdapter(new ArrayList<>());
        phtjShopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Follows the same paging rule as the all-shops listener and shares pageNum and
                // the form with it. Only the adapter currently attached to the RecyclerView can
                // trigger it.
                if (phtjShopAdapter.isLoadMoreEnable()) {
                    mStatisSaleForm.setPageNum(pageNum++);
                    iZhdzPresenter.getStatisDisClothing(mStatisSaleForm);
                }
            }
        }, mRecyclerView);
        if (phtjShopAdapter.getHeaderLayoutCount() == 0) {
            phtjShopAdapter.addHeaderView(phShopHeader);
        }

        phtjShopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Packs the clicked row's customer id and the form's current begin and end
                // timestamps into a bundle. It posts that bundle on the app event bus inside a
                // MineItemTest; this fragment opens nothing itself.
                if (view.getId() == R.id.tv_cz) {
                    StatisDisClothingDTO statisDisClothingDTO = (StatisDisClothingDTO) adapter.getData().get(position);
                    PeiOutHistoryBean peiOutHistory = new PeiOutHistoryBean();
                    peiOutHistory.setCustomerId(statisDisClothingDTO.getCustomerId());
                    peiOutHistory.setBegDate(mStatisSaleForm.getBegDate());
                    peiOutHistory.setEndDate(mStatisSaleForm.getEndDate());

                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 17);
                    bundle.putSerializable("pei_data", peiOutHistory);
                    bundle.putInt("comm_data_2", 10);
                    MineItemTest mineItem = new MineItemTest();
                    mineItem.setName("销售详情");
                    mineItem.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItem);
                }
            }
        });

        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        // The sales label starts marked as descending, matching sortBy 1 and sortType 2 on the
        // form.
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        tvXlLabel.setSelected(true);
        tvXlLabel.setText("销量↓");
        tvXlLabel.setTextColor(colorBlue);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        // Today's button starts highlighted, which matches the form's initial today range.
        mTvDay1.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        mTvShop.setOnClickListener(this);
        tvXlLabel.setOnClickListener(this);
        tvZxseLabel.setOnClickListener(this);
        tvMlLabel.setOnClickListener(this);
        tvMllLabel.setOnClickListener(this);
        // Opens the date range picker through jumpToSelectFragment.
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        // The default text matches the form's empty shop id, which stands for all shops.
        mTvShop.setText("全部门店");
        // Passing true makes getMyShopsListSuccess preselect a lone shop and then call onRefresh.
        // In this code, that call is what starts the page's first data load.
        iZhdzPresenter.getMyShopsList(true);

        // A date picked elsewhere replaces the range. The matching day button is highlighted when
        // the range equals one of the four presets, using negative setSelect codes that change
        // only the highlight. A single onRefresh at the end then reloads. For example, a begin of
        // DateUtil.getDay(-6) and an end of today select the third button through code -4.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(DateChooseEvent.class)
                .subscribe(dateChooseEvent -> {
                    mChooseEvent = dateChooseEvent;
                    mStartDate = dateChooseEvent.getBegDate();
                    mEndDate = dateChooseEvent.getEndDate();
                    mStatisSaleForm.setBegDate(dateChooseEvent.getBegDate() + " 00:00:00");
                    mStatisSaleForm.setEndDate(dateChooseEvent.getEndDate() + " 23:59:59");
                    if (StringUtil.isNotEmpty(dateChooseEvent.getBegDate()) && StringUtil.isNotEmpty(dateChooseEvent.getEndDate())) {
                        String sToday = DateUtil.formatDate(new Date());
                        // Holds DateUtil.getDay(-1), the same value the second day button uses for
                        // both ends, so it is compared against both begin and end.
                        String sSeven = DateUtil.getDay(-1);
                        String sWeek = DateUtil.getDay(-6);
                        String sMonth = DateUtil.getDay(-29);
                        String currentBegTime = dateChooseEvent.getBegDate();
                        String currentEndTime = dateChooseEvent.getEndDate();
                        if ((sToday.equals(currentBegTime) && sToday.equals(currentEndTime))) {
                            setSelect(-2);
                        } else if ((sSeven.equals(currentBegTime) && sSeven.equals(currentEndTime))) {
                            setSelect(-3);
                        } else if (sWeek.equals(currentBegTime) && sToday.equals(currentEndTime)) {
                            setSelect(-4);
                        } else if (sMonth.equals(currentBegTime) && sToday.equals(currentEndTime)) {
                            setSelect(-5);
                        } else {
                            setSelect(-1);
                        }
                    } else {
                        // With either date empty, no preset can match, so all four day buttons are
                        // cleared.
                        setSelect(-1);
                    }
                    onRefresh();
                }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_pay_select_shop_btn://选择门店
                iZhdzPresenter.getMyShopsList(false);
                break;
            case R.id.mine_pay_manage_back:
                // After leaving this page, posts a RefreshPaymentEvent on the app event bus.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;
            case R.id.tv_xl_label:
                // Each sort label cycles through three states. Unselected goes to descending
                // (sortType 2) and clears the other three labels. Descending goes to ascending
                // (sortType 1). Ascending goes back to unsorted, with sortBy and sortType both 0.
                // At most one label is selected at a time, so the form's sortType always belongs
                // to the selected label. This label uses sortBy 1.
                if (tvXlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("销量");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvXlLabel.setText("销量↑");
                        tvXlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(1);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvXlLabel.setSelected(true);
                    tvXlLabel.setText("销量↓");
                    tvXlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("总销售额");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("毛利");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("毛利率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                // Any sort change restarts the list from page 1.
                onRefresh();
                break;
            case R.id.tv_zxse_label:
                // Same three-state cycle as the sales label, with sortBy 2.
                if (tvZxseLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvZxseLabel.setText("总销售额");
                        tvZxseLabel.setTextColor(colorLabel);
                        tvZxseLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvZxseLabel.setText("总销售额↑");
                        tvZxseLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(2);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvZxseLabel.setSelected(true);
                    tvZxseLabel.setText("总销售额↓");
                    tvZxseLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(2);
                    mStatisSaleForm.setSortType(2);
                    tvXlLabel.setText("销量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMlLabel.setText("毛利");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvMllLabel.setText("毛利率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.tv_ml_label:
                // Same three-state cycle, with sortBy 3.
                if (tvMlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMlLabel.setText("毛利");
                        tvMlLabel.setTextColor(colorLabel);
                        tvMlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMlLabel.setText("毛利↑");
                        tvMlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(3);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMlLabel.setSelected(true);
                    tvMlLabel.setText("毛利↓");
                    tvMlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(3);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("总销售额");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvXlLabel.setText("销量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                    tvMllLabel.setText("毛利率");
                    tvMllLabel.setTextColor(colorLabel);
                    tvMllLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.tv_mll_label:
                // Same three-state cycle, with sortBy 4.
                if (tvMllLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvMllLabel.setText("毛利率");
                        tvMllLabel.setTextColor(colorLabel);
                        tvMllLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvMllLabel.setText("毛利率↑");
                        tvMllLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(4);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvMllLabel.setSelected(true);
                    tvMllLabel.setText("毛利率↓");
                    tvMllLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(4);
                    mStatisSaleForm.setSortType(2);
                    tvZxseLabel.setText("总销售额");
                    tvZxseLabel.setTextColor(colorLabel);
                    tvZxseLabel.setSelected(false);
                    tvMlLabel.setText("毛利");
                    tvMlLabel.setTextColor(colorLabel);
                    tvMlLabel.setSelected(false);
                    tvXlLabel.setText("销量");
                    tvXlLabel.setTextColor(colorLabel);
                    tvXlLabel.setSelected(false);
                }
                onRefresh();
                break;
            case R.id.tv_day1:
                // The day buttons pass codes 0 to 3. These codes set the date range as well as the
                // highlight, and they reload the data.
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
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the form asks for page 1 and pageNum moves to 2 for the next load-more.
        // Both requests read the same form, so the totals and the first list page always cover the
        // same shop, dates and sort.
        pageNum = 1;
        mStatisSaleForm.setPageNum(pageNum++);
        mSwipeRefreshLayout.setRefreshing(true);
        iZhdzPresenter.getStatisDisClothingSum(mStatisSaleForm);
        iZhdzPresenter.getStatisDisClothing(mStatisSaleForm);
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list, boolean flag) {
        // A true flag marks the startup call. A user with exactly one shop gets it preselected;
        // otherwise the all-shops default with an empty id stays. Either way, this starts the
        // refresh.
        if (flag) {
            if (list != null && list.size() == 1) {
                mTvShop.setText(list.get(0).getShopName());
                mStatisSaleForm.setShopId(list.get(0).getShopId());
            }
            onRefresh();
        } else {
            // Puts an all-shops entry with an empty shop id at the front of the picker list,
            // meaning no shop filter. The list is changed in place, so it has to be non-null and
            // mutable.
            CurrentShopDTO currentShopDTO = new CurrentShopDTO();
            currentShopDTO.setShopId("");
            currentShopDTO.setShopName("全部门店");
            list.add(0, currentShopDTO);
            new ShopCommPop(getActivity(), list, new ShopCommPop.onShopClickListener() {
                @Override
                public void onShopClick(CurrentShopDTO shopDTO) {
                    // A real shop also becomes the app-wide current shop, both locally and through
                    // setCurrentShop on the presenter. The all-shops entry changes only this
                    // page's filter.
                    if (StringUtil.isNotEmpty(shopDTO.getShopId())) {
                        mTvShop.setText(shopDTO.getShopName());
                        mShopIdDTO.setShopId(shopDTO.getShopId());
                        mShopIdDTO.setShopName(shopDTO.getShopName());
                        KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(shopDTO);
                        AppHolder.setShopId(shopDTO.getShopId());
                        mStatisSaleForm.setShopId(shopDTO.getShopId());
                        iZhdzPresenter.setCurrentShop(shopDTO.getShopId());
                        onRefresh();
                    } else {
                        mTvShop.setText(shopDTO.getShopName());
                        mShopIdDTO.setShopId(shopDTO.getShopId());
                        mShopIdDTO.setShopName(shopDTO.getShopName());
                        mStatisSaleForm.setShopId(shopDTO.getShopId());
                        onRefresh();
                    }
                }
            }).showAsDropDown(mTvShop);
        }
    }

    @Override
    public void setShopSuccess() {
        // Runs once the presenter reports the shop change succeeded. It posts six events on the
        // app event bus, and what each one does is up to its subscribers.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
    }

    @Override
    public void getStatisDisClothingSuccess(PageInfo<StatisDisClothingDTO> data) {
        // The form's shop id, not the data, decides which adapter shows this page. The adapter is
        // swapped onto the RecyclerView only when it differs, so moving between all shops and one
        // shop changes both the rows and the header layout.
        if (StringUtil.isNotEmpty(mStatisSaleForm.getShopId())) {
            if (mRecyclerView.getAdapter() != phtjShopAdapter) {
                mRecyclerView.setAdapter(phtjShopAdapter);
            }
            if (mStatisSaleForm.getPageNum() == 1) {
                // Page 1 replaces the rows, and the shop detail block shows only when that page
                // has at least one row.
                mLlShDetail.setVisibility(data.getList() != null && data.getList().size() > 0 ? View.VISIBLE : View.GONE);
                phtjShopAdapter.setNewData(data.getList());
            }
            // On the last page, load-more is turned off and a "no more data" footer is added.
            // Otherwise the footers are removed and load-more is turned back on, so a refresh
            // after reaching the end can page again.
            if (!data.isHasNextPage()) {
                phtjShopAdapter.setEnableLoadMore(false);
                TextView footerView = new TextView(getActivity());
                footerView.setGravity(Gravity.CENTER);
                footerView.setPadding(0, 10, 0, 10);
                footerView.setText("没有更多数据~");
                phtjShopAdapter.setFooterView(footerView);
            } else {
                phtjShopAdapter.removeAllFooterView();
                phtjShopAdapter.setEnableLoadMore(true);
            }

            // Only the page 1 answer stops the swipe spinner that onRefresh started. Later pages
            // are appended to the existing rows and the whole list is redrawn.
            if (mStatisSaleForm.getPageNum() == 1)  {
                phtjShopAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                phtjShopAdapter.getData().addAll(data.getList());
                phtjShopAdapter.notifyDataSetChanged();
                phtjShopAdapter.loadMoreComplete();
            }
        } else {
            if (mRecyclerView.getAdapter() != mKhxlAdapter) {
                mRecyclerView.setAdapter(mKhxlAdapter);
            }
            // Mirrors the single-shop branch for the all-shops adapter, except that no detail
            // block is toggled.
            if (mStatisSaleForm.getPageNum() == 1) {
                mKhxlAdapter.setNewData(data.getList());
            }
            if (!data.isHasNextPage()) {
                mKhxlAdapter.setEnableLoadMore(false);
                TextView footerView = new TextView(getActivity());
                footerView.setGravity(Gravity.CENTER);
                footerView.setPadding(0, 10, 0, 10);
                footerView.setText("没有更多数据~");
                mKhxlAdapter.setFooterView(footerView);
            } else {
                mKhxlAdapter.removeAllFooterView();
                mKhxlAdapter.setEnableLoadMore(true);
            }

            if (mStatisSaleForm.getPageNum() == 1) {
                mKhxlAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mKhxlAdapter.getData().addAll(data.getList());
                mKhxlAdapter.notifyDataSetChanged();
                mKhxlAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void getStatisDisClothingFail(String errMsg) {
        ToastUtils.showShort(errMsg);
        mSwipeRefreshLayout.setRefreshing(false);
        // Failed page 1 requests only show the message and stop the spinner. On a later page,
        // pageNum is set back from the form. For example, if page 3 fails, the form still holds 3
        // while pageNum is 4; pageNum goes back to 3, so the next load-more retries page 3.
        if (mStatisSaleForm.getPageNum() > 1) {
            pageNum = mStatisSaleForm.getPageNum();
            if (StringUtil.isNotEmpty(mStatisSaleForm.getShopId())) {
                phtjShopAdapter.loadMoreFail();
            } else {
                mKhxlAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void getStatisDisClothingSumSuccess(StatisDisClothingSumDTO data) {
        // For one shop, only the first element of shopPickDTOList is read, so the list must hold
        // at least one entry there. For all shops, the whole list feeds the header adapter, and
        // the totals row shows only when there is more than one shop.
        if (StringUtil.isNotEmpty(mStatisSaleForm.getShopId())) {
            StatisShopDisClothingDTO statisShopDisClothingDTO = data.getShopPickDTOList().get(0);
            tvMdName.setText(statisShopDisClothingDTO.getShopName());
            tvMdNum.setText("" + statisShopDisClothingDTO.getDisQty());
            tvMdDs.setText("" + statisShopDisClothingDTO.getDisCount());
        } else {
            mPhtjShopDataAdapter.setNewData(data.getShopPickDTOList());
            if (data.getShopPickDTOList().size() > 1) {
                mLlHj.setVisibility(View.VISIBLE);
            } else {
                mLlHj.setVisibility(View.GONE);
            }
            mTvDisQty.setText("" + data.getOutQty());
            mTvDisCount.setText("" + data.getOutCount());
        }
    }

    /**
     * Codes 0 to 3 set the range, in order: today to today, DateUtil.getDay(-1) for both ends,
     * DateUtil.getDay(-6) to today, and DateUtil.getDay(-29) to today. Each then reloads. Codes -2
     * to -5 highlight the same four buttons without touching the dates or reloading, and -1 clears
     * them all. The date event handler uses the negative codes because it calls onRefresh itself.
     */
    private void setSelect(int index) {
        switch (index) {
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // Uses the same one-argument formatDate as the event handler's today check, so a
                // picked range of today to today matches code -2.
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);

                mStartDate = DateUtil.getDay(-1);
                mEndDate = mStartDate;
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);

                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);

                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the shared mChooseEvent with the current plain dates and passes it to a DateFragment
     * added into this fragment's frame. The chosen range comes back through the DateChooseEvent
     * subscription, not as a return value. commitNowAllowingStateLoss runs the transaction at once
     * and does not throw if state has already been saved.
     */
    private void jumpToSelectFragment() {
        Fragment selectFragment = new DateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("btn_pack", true);
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        bundle.putSerializable("comm_data", mChooseEvent);
        selectFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame, selectFragment, selectFragment.getClass().getSimpleName());
        transaction.show(selectFragment);
        transaction.commitNowAllowingStateLoss();
    }
}
