/*
 * Shows per-customer sales statistics: a summary row of quantity, total sales, gross profit and
 * margin above a paged, sortable customer list, all driven by one shared StatisSaleForm. Date
 * tabs, sort labels, the shop picker and DateChooseEvent filter events each change that form and
 * then call onRefresh, which resets paging to page 1 and asks the presenter for both the summary
 * and the first page. The presenter answers through the IKhxlView callbacks. These fill the
 * summary views, or replace or append list rows depending on the form's current page number.
 * Tapping a customer row posts a sales order query for that customer on the app event bus.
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
import link.kuaishou.adapter.KhxlAdapter;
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
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.statis.StatisCsrCustomerSaleDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.p.statis.IKhxlInterface;
import link.kuaishou.p.statis.KhxlPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view, the click handler and the pull-to-refresh listener, so every
 * callback below works on the same fields.
 */
public class KhxlFragment extends BaseFragment implements IKhxlInterface.IKhxlView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * mTvShop shows the selected shop's name; the other four show the summary figures filled by
     * getCustomerSumSuccess.
     */
    private TextView mTvShop, mTvXl, mTvZxse, mTvMl, mTvMll;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Created in onViewCreated before initView, because initView ends by calling onRefresh, which
     * needs it.
     */
    private IKhxlInterface.IKhxlPresenter iZhdzPresenter;
    private KhxlAdapter mKhxlAdapter;

    /**
     * Last summary from the server. It is null until the first summary request succeeds, and while
     * it is null the tv_ml and tv_zxse dialogs fall back to the text on screen.
     */
    private StatisCsrCustomerSaleSumDTO mSaleSumDTO;

    /**
     * Mirrors the selected shop's id and name; set at start-up and on each shop pick.
     */
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();
    /**
     * Single query object shared by every request: paging, sort column and direction, date range,
     * shop and filters all live here, so any change to it takes effect on the next onRefresh or
     * load-more.
     */
    private StatisSaleForm mStatisSaleForm;

    /**
     * Sort headers. At most one of them is selected at a time, and its arrow and colour follow the
     * form's sortType: ↓ in blue for 2, ↑ in green for 1.
     */
    private TextView tvXlLabel, tvZxseLabel, tvMlLabel, tvMllLabel;
    /**
     * Range tabs for today, yesterday, the last 7 days and the last 30 days, as set by setSelect.
     */
    private TextView mTvDay1, mTvDay2, mTvDay3, mTvDay4;

    /**
     * Date parts of the current range, without the time suffixes the form carries; passed to the
     * filter screen by jumpToSelectFragment.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Last applied filter event, reused so its filters carry over. It is null until an event
     * arrives or the filter screen is first opened.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * Next page number to request. onRefresh leaves it at 2 after asking for page 1, each
     * load-more sends the current value and increments it, and a failed load-more rolls it back.
     */
    private int i = 1;
    /**
     * Taken from DateChooseEvent.isHideMl; when true, gross profit and margin show as *** and the
     * profit dialog is not shown.
     */
    private boolean mIsOpen;

    /**
     * Resolved once in initView: colorLabel for unselected sort labels, colorBlue for descending
     * and colorGreen for ascending.
     */
    private int colorLabel, colorGreen, colorBlue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout root's layout_* attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.khxl_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iZhdzPresenter = new KhxlPresenter(this);
        initView();
    }

    /**
     * Builds the default query (page 1, 15 rows, showType 1, quantity descending, today as a whole
     * day) and wires views and listeners. It then loads the current shop, runs the first refresh
     * and subscribes to filter events.
     */
    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);

        mStatisSaleForm = new StatisSaleForm();
        // The page number is overwritten by onRefresh; sortBy 1 with sortType 2 matches the 销量↓
        // label selected below.
        mStatisSaleForm.setPageNum(i);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setShowType(1);
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        // Both ends are today; the time suffixes widen the range to the whole day, 00:00:00
        // through 23:59:59 of the same date.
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

        // Starts empty; rows arrive through getCustomerListSuccess.
        mKhxlAdapter = new KhxlAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mKhxlAdapter);

        // 加载更多数据
        mKhxlAdapter.setOnLoadMoreListener(() -> {
            // Load-more is switched off once the last page has arrived, so no request goes out
            // past the end.
            if (mKhxlAdapter.isLoadMoreEnable()) {
                // Example: after a refresh i is 2, so this asks for page 2 and leaves i at 3.
                mStatisSaleForm.setPageNum(i++);
                iZhdzPresenter.getStatisCustomerList(mStatisSaleForm);

            }


        }, mRecyclerView);

        mKhxlAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The int parameter shadows the page counter field here; it is the adapter
                // position of the tapped row.
                StatisCsrCustomerSaleDTO mStatisCustomerSaleSumDTO = (StatisCsrCustomerSaleDTO) adapter.getData().get(i);

                // Queries that customer's sales orders over the same date range and with the same
                // customer filter as the statistics.
                SaleOrderQueryForm mQueryForm = new SaleOrderQueryForm();
                mQueryForm.setBegDate(mStatisSaleForm.getBegDate());
                mQueryForm.setEndDate(mStatisSaleForm.getEndDate());
                mQueryForm.setCsrCustomerId(mStatisCustomerSaleSumDTO.getCsrCustomerId());
                mQueryForm.setCustomerId(mStatisSaleForm.getCustomerId());

                // showType is copied only when non-zero and is otherwise left unset on the query.
                if (mStatisSaleForm.getShowType() != 0) {
                    mQueryForm.setShowType(mStatisSaleForm.getShowType());
                }
                mQueryForm.setEntryType(2);

                // Wrapped as a MineItemTest named 销售单列表, with the query under key comm_data, and
                // posted on the app event bus; this fragment does not open the list itself.
                MineItemTest mMineItemTest = new MineItemTest();
                mMineItemTest.setName("销售单列表");
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("comm_data", mQueryForm);
                mMineItemTest.setBundle(mBundle);
                AppHolder.getEventBus().onNext(mMineItemTest);
            }
        });

        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        tvXlLabel.setSelected(true);// 默认选中 销量↓
        tvXlLabel.setText("销量↓");
        tvXlLabel.setTextColor(colorBlue);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);

        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        mTvDay1.setSelected(true);// 默认选中 日

        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        mTvShop.setOnClickListener(this);
        tvXlLabel.setOnClickListener(this);
        tvZxseLabel.setOnClickListener(this);
        tvMlLabel.setOnClickListener(this);
        tvMllLabel.setOnClickListener(this);
        mTvZxse.setOnClickListener(this);
        mTvMl.setOnClickListener(this);

        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        // Only when a current shop is known are its name and id copied into the label, mShopIdDTO
        // and the form.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            mTvShop.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
            mShopIdDTO.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
            mShopIdDTO.setShopName(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
            mStatisSaleForm.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
        }
        // First load; the presenter, adapter and swipe layout it uses are all ready by this point.
        onRefresh();

        // Filter results come from the app event bus; the subscription is kept in the base
        // fragment's mMainSubscription.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class)
                .subscribe(chooseEvent -> {
                    // Each field is copied from the event, so one filter event replaces showType,
                    // clothing number, customer ids, dates and category together.
                    mChooseEvent = chooseEvent;
                    mIsOpen = chooseEvent.isHideMl();
                    mStatisSaleForm.setShowType(chooseEvent.getShowType());
                    mStatisSaleForm.setClothingNo(chooseEvent.getClothingNo());
                    mStatisSaleForm.setCustomerId(chooseEvent.getCusId());
                    mStatisSaleForm.setCsrCustomerId(chooseEvent.getCsrId());

                    // The event's dates carry no times; the suffixes below widen them to whole
                    // days.
                    mStartDate = chooseEvent.getBegDate();
                    mEndDate = chooseEvent.getEndDate();
                    mStatisSaleForm.setBegDate(chooseEvent.getBegDate() + " 00:00:00");
                    mStatisSaleForm.setEndDate(chooseEvent.getEndDate() + " 23:59:59");
                    mStatisSaleForm.setCategoryId(chooseEvent.getCategoryId());
                    //对日期进行匹配 找出准确的位置
                    if (StringUtil.isNotEmpty(chooseEvent.getBegDate()) && StringUtil
                            .isNotEmpty(chooseEvent.getEndDate())) {
                        // Maps the chosen range back onto a tab using negative codes, which only
                        // move the highlight and never refetch, so the single onRefresh below is
                        // the only request. The equality checks need the event's dates in the same
                        // format DateUtil produces. Example: begDate equal to getDay(-6) and
                        // endDate equal to today marks the third tab.
                        String now = DateUtil.formatDate(new Date());
                        String lastDay = DateUtil.getDay(-1);
                        String last7Day = DateUtil.getDay(-6);
                        String last30Day = DateUtil.getDay(-29);

                        String begDate = chooseEvent.getBegDate();
                        String endDate = chooseEvent.getEndDate();

                        if (now.equals(begDate) && now.equals(endDate)) {
                            setSelect(-2);
                        } else if (lastDay.equals(begDate) && lastDay.equals(endDate)) {
                            setSelect(-3);
                        } else if (last7Day.equals(begDate) && now.equals(endDate)) {
                            setSelect(-4);
                        } else if (last30Day.equals(begDate) && now.equals(endDate)) {
                            setSelect(-5);
                        } else {
                            setSelect(-1);
                        }

                    } else {
                        // A missing start or end date also clears the tab highlight.
                        setSelect(-1);
                    }
                    onRefresh();
                }));


    }


    /**
     * Routes every click registered in initView. Day tabs and sort labels change the form and
     * refetch, the shop button and filter area open pickers, and the two figure views show their
     * value in a dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_pay_select_shop_btn:
                // Fetches shops asynchronously; the picker appears in getMyShopsListSuccess.
                iZhdzPresenter.getMyShopsList();
                break;
            case R.id.mine_pay_manage_back:
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;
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
            case R.id.tv_ml:
                String text = "";
                // No dialog appears when the server already sent display text for gross profit, or
                // when profit is hidden. Otherwise the amount is formatted with getPriceDeformat
                // instead of the getPriceDeformatForW used for the view.
                if (mSaleSumDTO != null) {
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitUI())) {
                        return;
                    }
                    if (mIsOpen) {
                        return;
                    }
                    text = "毛利：" + Tools.getPriceDeformat(mSaleSumDTO.getGrossProfit().doubleValue());
                } else {
                    // Before any summary has loaded, the dialog repeats the view's current text.
                    text = "毛利：" + mTvMl.getText().toString();
                }

                // Both listeners are empty, so the dialog only shows the text until it is
                // dismissed.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", text, 0, "", "确定", new DialogUtil.OnClickListener() {

                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_zxse:
                String textz = "";
                // Same rules as the profit dialog, except the hide flag does not apply to total
                // sales.
                if (mSaleSumDTO != null) {
                    if (StringUtil.isNotEmpty(mSaleSumDTO.getTotalAmountUI())) {
                        return;
                    }
                    textz = "总销售额：" + Tools.getPriceDeformat(mSaleSumDTO.getTotalAmount().doubleValue());
                } else {
                    textz = "总销售额：" + mTvZxse.getText().toString();
                }

                DialogUtil.getCenterMessageDialog(getActivity(), "提示", textz, 0, "", "确定", new DialogUtil.OnClickListener() {

                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;


            // Each sort label cycles through three states: unselected, then descending (↓, blue,
            // sortType 2), then ascending (↑, green, sortType 1), then unselected again with
            // sortBy and sortType 0. Selecting a label resets the other three. Column codes: 1
            // quantity, 2 total sales, 3 gross profit, 4 margin.
            case R.id.tv_xl_label:
                if (tvXlLabel.isSelected()) {
                    // For a selected label the form's sortType is that label's own direction,
                    // since only the selected label has set one.
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("销量");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        // Cleared sort: onRefresh will send sortBy 1 and sortType 2 instead, while
                        // no label shows as selected.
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
                // Every label change refetches from page 1.
                onRefresh();
                break;
            case R.id.tv_zxse_label:

                // Same cycle as the quantity label, with sortBy 2.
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
                // Same cycle as the quantity label, with sortBy 3.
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
                // Same cycle as the quantity label, with sortBy 4.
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
        }


    }

    @Override
    public void onRefresh() {
        // Resets paging to page 1 and asks for the summary and the list in parallel; i ends at 2,
        // the page the next load-more requests.
        i = 1;
        mStatisSaleForm.setPageNum(i++);


        // The spinner is stopped by the list callbacks, not by the summary callback.
        mSwipeRefreshLayout.setRefreshing(true);

        // A cleared sort (both 0) is never sent. It is rewritten on the form as quantity
        // descending, so after un-sorting the margin column the request carries sortBy 1 and
        // sortType 2.
        if (mStatisSaleForm.getSortBy() == 0 && mStatisSaleForm.getSortType() == 0) {
            mStatisSaleForm.setSortBy(1);
            mStatisSaleForm.setSortType(2);
        }
        iZhdzPresenter.getStatisCustomerSum(mStatisSaleForm);
        iZhdzPresenter.getStatisCustomerList(mStatisSaleForm);

    }

    /**
     * Called after getMyShopsList; shows the shops in a dropdown under the shop label and applies
     * the chosen shop.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> mBasicShopDTOList) {

        new ShopCommPop(getActivity(), mBasicShopDTOList, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO mCurrentShopDTO) {
                mTvShop.setText(mCurrentShopDTO.getShopName());
                mShopIdDTO.setShopId(mCurrentShopDTO.getShopId());
                mShopIdDTO.setShopName(mCurrentShopDTO.getShopName());

                // The chosen shop is stored app-wide, both in the shared base data and as
                // AppHolder's shop id.
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(mCurrentShopDTO);

                AppHolder.setShopId(mCurrentShopDTO.getShopId());
                // 切换到其他店铺时清空分类和客户筛选
                if ((StringUtil.isEmpty(mCurrentShopDTO.getShopId()) || !mCurrentShopDTO.getShopId()
                        .equals(mStatisSaleForm.getShopId())) && mChooseEvent != null) {

                    // The check above compares with the form's previous shop id, so it must run
                    // before setShopId below. Picking the same shop keeps the category and
                    // customer filters, while an empty id clears them.
                    mChooseEvent.setCategoryId("");
                    mChooseEvent.setCategoryName("");
                    mStatisSaleForm.setCategoryId("");

                    mChooseEvent.setCsrName("");
                    mChooseEvent.setCsrId("");
                    mStatisSaleForm.setCsrCustomerId("");

                }

                mStatisSaleForm.setShopId(mCurrentShopDTO.getShopId());

                // Reports the new shop to the presenter, but the list is refreshed right away
                // without waiting for its answer.
                iZhdzPresenter.setCurrentShop(mCurrentShopDTO.getShopId());

                onRefresh();
            }
        }).showAsDropDown(mTvShop);


    }

    /**
     * Presenter callback that posts six events on the app bus and changes nothing on this screen.
     */
    @Override
    public void setShopSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());

        AppHolder.getEventBus().onNext(new CloseEvent());

        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());

    }

    /**
     * Page 1 replaces the rows and passes the hide flag to the adapter; later pages are appended.
     * Whether a response counts as page 1 is read from the shared form when the callback runs, so
     * pageNum must not change while a request is pending.
     */
    @Override
    public void getCustomerListSuccess(PageInfo<StatisCsrCustomerSaleDTO> pageInfo) {
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setOpen(mIsOpen);
            mKhxlAdapter.setNewData(pageInfo.getList());
        }


        // The footer follows the latest response: while more pages exist, load-more is on and
        // there is no footer; otherwise load-more is off and a 没有更多数据~ footer is shown.
        if (pageInfo.isHasNextPage()) {
            mKhxlAdapter.setEnableLoadMore(true);
            mKhxlAdapter.removeAllFooterView();

        } else {
            mKhxlAdapter.setEnableLoadMore(false);
            TextView mTvNull = new TextView(getActivity());
            mTvNull.setGravity(Gravity.CENTER);
            mTvNull.setPadding(0, 10, 0, 10);
            mTvNull.setText("没有更多数据~");

            mKhxlAdapter.setFooterView(mTvNull);
        }

        // Only page 1 comes from onRefresh, so only page 1 stops the pull spinner.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Appends to the adapter's list in place and redraws the whole list.
            mKhxlAdapter.getData().addAll(pageInfo.getList());
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();

        }

    }

    /**
     * A failed page 1 only stops the spinner and keeps the old rows. A failed later page sets i
     * back to that page and marks load-more failed, so the retry asks for the same page: if page 3
     * fails, i becomes 3 instead of 4.
     */
    @Override
    public void getCustomeListFail(String message) {
        ToastUtils.showShort(message);
        mSwipeRefreshLayout.setRefreshing(false);
        if (mStatisSaleForm.getPageNum() != 1) {
            i = mStatisSaleForm.getPageNum();
            mKhxlAdapter.loadMoreFail();
        }
    }

    /**
     * Stores the summary for the click dialogs, then fills each figure, preferring the server's
     * ready-made UI text over formatting the raw number.
     */
    @Override
    public void getCustomerSumSuccess(StatisCsrCustomerSaleSumDTO mSaleSumDTO) {
        this.mSaleSumDTO = mSaleSumDTO;

        if (StringUtil.isNotEmpty(mSaleSumDTO.getTotalQtyUI())) {
            mTvXl.setText(mSaleSumDTO.getTotalQtyUI());
        } else {
            mTvXl.setText("" + mSaleSumDTO.getTotalQty());
        }


        if (StringUtil.isNotEmpty(mSaleSumDTO.getTotalAmountUI())) {
            mTvZxse.setText(mSaleSumDTO.getTotalAmountUI());
        } else {
            double amount = mSaleSumDTO.getTotalAmount().doubleValue();

            mTvZxse.setText(Tools.getPriceDeformatForW(amount));
        }


        if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitUI())) {
            mTvMl.setText(mSaleSumDTO.getGrossProfitUI());
        } else {
            double grossProfit = mSaleSumDTO.getGrossProfit().doubleValue();

            // The hide flag masks profit only when no UI text was supplied.
            if (mIsOpen) {
                mTvMl.setText("***");
            } else {
                mTvMl.setText(Tools.getPriceDeformatForW(grossProfit));
            }
        }

        if (StringUtil.isNotEmpty(mSaleSumDTO.getGrossProfitMarginUI())) {
            mTvMll.setText(mSaleSumDTO.getGrossProfitMarginUI());
        } else {
            if (mIsOpen) {
                mTvMll.setText("***");
            } else {
                // Margin arrives as a fraction and is scaled to percent: 0.2534 becomes 25.34
                // before get2Number formats it and % is appended.
                double profit = mSaleSumDTO.getGrossProfitMargin().doubleValue() * 100;
                mTvMll.setText(Tools.get2Number(profit) + "%");
            }
        }


    }

    /**
     * Codes 0 to 3 are taps on the four tabs: each highlights its tab, sets the range and
     * refetches. Codes -2 to -5 only highlight tabs 1 to 4 for a range that already matches, and
     * -1 clears every tab; negative codes never change dates or refetch.
     */
    private void setSelect(int position) {

        switch (position) {
            case -5:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            case -4:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);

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

                // Yesterday is used for both ends, giving one whole day that ends at 23:59:59.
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

                // getDay(-6) through today spans seven dates, today included.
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

                // getDay(-29) through today spans thirty dates, today included.
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
        }


    }

    /**
     * Opens the filter screen as a child fragment, passing it the last applied filters and the
     * current dates under key comm_data.
     */
    private void jumpToSelectFragment() {
        Fragment mKhxlSelectFragment = new KhxlSelectFragment();
        // Created on first open; from then on mChooseEvent is non-null, so a shop change clears
        // its category and customer fields.
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("comm_data", mChooseEvent);
        mKhxlSelectFragment.setArguments(mBundle);

        FragmentTransaction fr = getChildFragmentManager().beginTransaction();
        // Added into shop_pay_manage_frame over this screen and tagged with the class's simple
        // name.
        fr.add(R.id.shop_pay_manage_frame, mKhxlSelectFragment, mKhxlSelectFragment.getClass().getSimpleName());
        fr.show(mKhxlSelectFragment);
        // Commits at once and does not throw if the fragment state has already been saved.
        fr.commitNowAllowingStateLoss();
    }
}
