/*
 * Shows a paged, sortable list of per-clothing shortage statistics under a summary header, using a
 * presenter that reports back through the IQhtjView callbacks. All query state lives in one
 * StatisStockForm. The date buttons, sort labels, status switch, debounced search box and
 * DateChooseEvent messages from the app event bus each edit that form and then call onRefresh,
 * which resets to page 1 and requests both the sum and the first page. Load-more asks for later
 * pages through the counter i, and the success and failure callbacks read the page number still
 * held in the form to decide whether to replace or append list data.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.QhtjAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisDifClothingDTO;
import link.kuaishou.m.statis.StatisDifClothingSumDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.IQhtjInterface;
import link.kuaishou.p.statis.QhtjPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class QhtjFragment extends BaseFragment implements IQhtjInterface.IQhtjView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The one query form sent with every list and sum request. Page, sort, date range, status,
     * search text and filters all live here, so each control only edits it and asks for a refresh.
     */
    private StatisStockForm mStatisSaleForm;
    /**
     * Date-only strings for the current range; the form holds the same dates with a time appended.
     * They are kept apart so they can be handed to the filter screen in jumpToSelectFragment.
     */
    private String mStartDate, mEndDate;
    private IQhtjInterface.IQhtjPresenter iZhdzPresenter;

    private TextView mTvXl, mTvZxse, mTvMl, mTvMll;
    private EditText mEdtSearch;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private QhtjAdapter mKhxlAdapter;
    private List<String> mPopList;
    private TextView tvXlLabel, tvZxseLabel, tvMlLabel, tvMllLabel;
    /**
     * colorBlue is loaded from the red resource and marks a descending sort, colorGreen marks
     * ascending, and colorLabel marks an unsorted label.
     */
    private int colorLabel, colorBlue, colorGreen;
    private TextView mTvDay1, mTvDay2, mTvDay3, mTvDay4;
    /**
     * Last filter received from the event bus, reused as the filter screen's argument so its
     * earlier choices reappear; null until an event arrives or the filter screen is first opened.
     */
    private DateChooseEvent mChooseEvent;
    private Switch mSwitchStatus;
    /**
     * Page number for the next load-more request: onRefresh sets it to 2, and each load-more sends
     * its current value and then increments it.
     */
    private int i = 1;
    /**
     * Latest summary, read by the tv_zxse click to build its dialog text; null until the first
     * summary arrives.
     */
    private StatisDifClothingSumDTO mClothingSumDTO;

    {
        // Instance initializer, so mShopIdDTO is set at construction even though the field is
        // declared further down.
        mShopIdDTO = ShopIdDTO.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.qhtj_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends by calling onRefresh,
        // which uses it.
        iZhdzPresenter = new QhtjPresenter(this);
        initView();
    }

    ShopIdDTO mShopIdDTO;

    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mStatisSaleForm = new StatisStockForm();

        // Starts on page 1 with 15 rows per page, sorted by 1 with type 2, the same values the
        // quantity label sets for its descending state.
        mStatisSaleForm.setPageNum(i);
        mStatisSaleForm.setPageSize(15);
        mStatisSaleForm.setSortBy(1);
        mStatisSaleForm.setSortType(2);
        mStatisSaleForm.setIncludeStatus(0);
        mStatisSaleForm.setIncludePreOrder(SPUtil.getIntByDefault("include_pre_order"));
        // Default range is getDay(-29) through today: 29 days back plus today makes 30 days,
        // matching tv_day4 being selected below and setSelect(3).
        mStartDate = DateUtil.getDay(-29);
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mSwitchStatus = xFindViewById(R.id.switch_status);
        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));//设置布局管理器
        mKhxlAdapter = new QhtjAdapter(new ArrayList(), this);
        mRecyclerView.setAdapter(mKhxlAdapter);
        mKhxlAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mKhxlAdapter.isLoadMoreEnable()) {
                    // Sends the current page, then advances. Right after a refresh i is 2, so the
                    // first load-more asks for page 2 and leaves i at 3. The form keeps this page
                    // number, which the callbacks read to tell a load-more result from a refresh.
                    mStatisSaleForm.setPageNum(i++);
                    iZhdzPresenter.getStatisdifClothing(mStatisSaleForm);

                }
            }
        }, mRecyclerView);
        mKhxlAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening the per-customer view means posting a MineItemTest on the app event bus
                // that carries the clothing id, the pre-order setting and the current status
                // filter.
                if (view.getId() == (R.id.tv_go_cus)) {
                    StatisDifClothingDTO mStatisDifClothingDTO = (StatisDifClothingDTO) adapter.getData().get(position);
                    MineItemTest mGmItemMainBean = new MineItemTest();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mStatisDifClothingDTO.getClothingId());
                    bundle.putInt("include_preorder", SPUtil.getIntByDefault("include_pre_order"));

                    bundle.putInt("include_status", mStatisSaleForm.getIncludeStatus());
                    mGmItemMainBean.setName("客户欠货统计");
                    mGmItemMainBean.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mGmItemMainBean);
                } else if (view.getId() == (R.id.iv_clothing)) {
                    StatisDifClothingDTO mStatisDifClothingDTO = (StatisDifClothingDTO) adapter.getData().get(position);
                    // Only requests the image list; the preview opens later in getImgeListSuccess.
                    getImage(mStatisDifClothingDTO.getClothingId());
                }
            }
        });

        tvXlLabel = xFindViewById(R.id.tv_xl_label);
        tvZxseLabel = xFindViewById(R.id.tv_zxse_label);
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        tvMllLabel = xFindViewById(R.id.tv_mll_label);

        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        // Matches the default 30-day range set above.
        mTvDay4.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        tvXlLabel.setOnClickListener(this);
        // The amount value view, not its label, is the one wired to the amount dialog case in
        // onClick.
        mTvZxse.setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        mStatisSaleForm.setShopId("");
        // The first load happens here, before the switch, search and event listeners are attached,
        // so setting them up triggers no extra request.
        onRefresh();
        mSwitchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 1 when checked, 0 otherwise; the same value goes into the bundle for the
                // per-customer view.
                mStatisSaleForm.setIncludeStatus(isChecked ? 1 : 0);
                onRefresh();
            }
        });
        // textChanges emits the current text as soon as it is subscribed. Skipping the first value
        // before debouncing 500 ms drops that initial emission, so there is no
        // second refresh on top of the one above. observeOn is needed because debounce delivers on
        // a background scheduler.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence s) throws Exception {
                        // An empty box sets an empty clothing number rather than null, which
                        // clears the search filter.
                        if (StringUtil.isEmpty(s)) {
                            mStatisSaleForm.setClothingNo("");
                        } else {
                            mStatisSaleForm.setClothingNo(s.toString());
                        }
                        onRefresh();
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(DateChooseEvent.class)
                .subscribe(new Consumer<DateChooseEvent>() {
                    @Override
                    public void accept(DateChooseEvent event) {
                        mChooseEvent = event;
                        // Every filter in the form is overwritten from the event, so a filter left
                        // blank in the event replaces whatever the form held before.
                        mStatisSaleForm.setShopId(event.getShopId());
                        mStatisSaleForm.setSupplyId(event.getSupplyId());
                        mStatisSaleForm.setCsrCustomerId(event.getCsrId());
                        mStartDate = event.getBegDate();
                        mEndDate = event.getEndDate();
                        mStatisSaleForm.setBegDate(event.getBegDate() + " 00:00:00");
                        mStatisSaleForm.setEndDate(event.getEndDate() + " 23:59:59");
                        // Highlights the matching quick-date button without a second request,
                        // because the negative codes of setSelect only toggle selection and the
                        // refresh happens at the end. For example, begin = getDay(-6) with end =
                        // today selects tv_day3 via -4, and any range that matches no preset
                        // clears all four buttons.
                        if (StringUtil.isNotEmpty(event.getBegDate()) && StringUtil.isNotEmpty(event.getEndDate())) {
                            String now = DateUtil.formatDate(new Date());
                            String yesterday = DateUtil.getDay(-1);
                            String sevenYesterday = DateUtil.getDay(-6);
                            String thirtyYesterday = DateUtil.getDay(-29);
                            String begin = event.getBegDate();
                            String end = event.getEndDate();
                            if (now.equals(begin) && now.equals(end)) {
                                setSelect(-2);
                            } else if (yesterday.equals(begin) && yesterday.equals(end)) {
                                setSelect(-3);
                            } else if (sevenYesterday.equals(begin) && now.equals(end)) {
                                setSelect(-4);
                            } else if (thirtyYesterday.equals(begin) && now.equals(end)) {
                                setSelect(-5);
                            } else {
                                setSelect(-1);
                            }
                        } else {
                            setSelect(-1);
                        }
                        mStatisSaleForm.setScanKeyWord(event.getScanKeyWord());
                        mStatisSaleForm.setSupplyNo(event.getSupplyNo());
                        mStatisSaleForm.setLabel(event.getLabel());
                        mStatisSaleForm.setStyle(event.getStyle());
                        mStatisSaleForm.setCategory(event.getCategory());
                        mStatisSaleForm.setSeason(event.getSeason());
                        mStatisSaleForm.setBrand(event.getBrand());
                        mStatisSaleForm.setDesigner(event.getDesigner());
                        mStatisSaleForm.setYear(event.getYear());
                        mStatisSaleForm.setBuyer(event.getBuyer());
                        mStatisSaleForm.setSex(event.getSex());
                        // The pre-order setting is read again from preferences on each event, so a
                        // change made elsewhere is picked up on the next filter.
                        mStatisSaleForm.setIncludePreOrder(SPUtil.getIntByDefault("include_pre_order"));
                        onRefresh();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.tv_xl_label:
                // Repeated clicks cycle through three states, read from both isSelected and the
                // form's sortType: unselected → descending (sortBy 1, type 2, ↓, colorBlue) →
                // ascending (type 1, ↑, colorGreen) → unselected with sortBy and sortType both 0.
                if (tvXlLabel.isSelected()) {
                    if (mStatisSaleForm.getSortType() == 1) {
                        tvXlLabel.setText("总欠数量");
                        tvXlLabel.setTextColor(colorLabel);
                        tvXlLabel.setSelected(false);
                        mStatisSaleForm.setSortBy(0);
                        mStatisSaleForm.setSortType(0);
                    } else if (mStatisSaleForm.getSortType() == 2) {
                        tvXlLabel.setText("总欠数量↑");
                        tvXlLabel.setTextColor(colorGreen);
                        mStatisSaleForm.setSortBy(1);
                        mStatisSaleForm.setSortType(1);
                    }
                } else {
                    tvXlLabel.setSelected(true);
                    tvXlLabel.setText("总欠数量↓");
                    tvXlLabel.setTextColor(colorBlue);
                    mStatisSaleForm.setSortBy(1);
                    mStatisSaleForm.setSortType(2);
                }
                // Every sort change refreshes from page 1, because pages loaded under the old
                // order no longer line up.
                onRefresh();
                break;

            case R.id.tv_zxse:
                // The dialog text comes from the latest summary when there is one; otherwise it
                // falls back to the text currently shown in mTvZxse.
                String content = "";
                if (mClothingSumDTO != null) {
                    if (StringUtil.isNotEmpty(mClothingSumDTO.getDifAmountUI())) {
                        content = mClothingSumDTO.getDifAmountUI();
                        return;
                    }
                    // Shows the full amount, unlike the header, which may show it scaled by 10000.
                    content = "欠货金额：" + Tools.getPriceDeformat(mClothingSumDTO.getDifAmount().doubleValue());
                } else {
                    content = "欠货金额：" + mTvZxse.getText().toString();
                }

                // Both callbacks are empty; the dialog only displays the text and has a single
                // confirm button.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", content, 0, "", "确定",
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {

                            }
                        });
                break;
            case R.id.tv_zxse_label:
                // Same three-state cycle as the quantity label, with sortBy 2. Moving into
                // descending also resets the other three labels to their plain text and unselected
                // color.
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
                // Same cycle with sortBy 3; moving into descending resets the other three labels.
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
                // Same cycle with sortBy 4; moving into descending resets the other three labels.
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
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;
            case R.id.mine_pay_manage_back:
                // Leaves this screen and then posts a RefreshPaymentEvent for any subscriber on
                // the app event bus.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            default:
                break;

        }
    }

    @Override
    public void onRefresh() {
        i = 2; // next page for load more
        // Page 1 in the form is what makes the success callback replace the list instead of
        // appending to it.
        mStatisSaleForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        iZhdzPresenter.getStatsisifClothingSum(mStatisSaleForm);
        iZhdzPresenter.getStatisdifClothing(mStatisSaleForm);
    }

    @Override
    public void getStatisdifClothingSuccess(PageInfo<StatisDifClothingDTO> pageInfo) {
        // Page 1 means this result comes from a refresh, so it replaces the list.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.setNewData(pageInfo.getList());
        }
        // On the last page, load-more is switched off and a "no more data" footer is set in its
        // place. Any later page that has a next page switches load-more back on and removes that
        // footer.
        if (!pageInfo.isHasNextPage()) {//判断是否有下一页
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
        // With 15 rows per page: a refresh returns 15 rows with a next page, then page 2 returns 7
        // rows with none, so the list ends with 22 rows, the footer shows and load-more is off.
        if (mStatisSaleForm.getPageNum() == 1) {
            mKhxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Appends straight into the adapter's backing list and then redraws the whole list.
            mKhxlAdapter.getData().addAll(pageInfo.getList());//把新的数据添加进去
            mKhxlAdapter.notifyDataSetChanged();
            mKhxlAdapter.loadMoreComplete();
        }

    }

    @Override
    public void getStatisdifClothingFail(String msg) {
        ToastUtils.showShort(msg);
        // Clears the pull-to-refresh spinner and, for a later page, marks load-more as failed so
        // the same page can be requested again. The list keeps whatever data it already had.
        mSwipeRefreshLayout.setRefreshing(false);
        // Winds the counter back to the failed page. If page 3 fails, the form holds 3 and i is
        // already 4; resetting i to 3 makes the retry ask for page 3 again.
        if (mStatisSaleForm.getPageNum() != 1) {
            i = mStatisSaleForm.getPageNum();
            mKhxlAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatsisifClothingSumSuccess(StatisDifClothingSumDTO dto) {
        // Kept for the amount dialog in onClick.
        this.mClothingSumDTO = dto;
        mTvXl.setText(dto.getDifQty() + "");
        if (StringUtil.isNotEmpty(dto.getDifAmountUI())) {
            mTvZxse.setText(dto.getDifAmountUI());
        } else {
            double difAmount = dto.getDifAmount().doubleValue();
            // Amounts above 100000 are shown in units of 10000 with the 万 suffix, so 256000
            // becomes getPriceDeformat(25.6) + "万". Exactly 100000 is shown unscaled.
            if (difAmount > 100000) {
                mTvZxse.setText(Tools.getPriceDeformat(difAmount / 10000) + "万");

            } else {
                mTvZxse.setText(Tools.getPriceDeformat(difAmount));
            }
        }
        // mTvMl shows the shop count and mTvMll shows difCount, whatever their label views say.
        mTvMl.setText(dto.getShopCount() + "");
        mTvMll.setText(dto.getDifCount() + "");

    }


    @Override
    public void getImgeListSuccess(List<ImageUrlDto> mImages) {
        // A null or empty list opens no preview.
        if (mImages != null && mImages.size() > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (ImageUrlDto dto : mImages) {
                images.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), images);
        }
    }

    @Override
    public void getImage(String clothingId) {
        // The result arrives in getImgeListSuccess.
        iZhdzPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * Codes 0–3 select a quick button, set the matching range and refresh. Codes -2 to -5 only
     * highlight the same buttons, for ranges that arrived from a filter event, and -1 clears all
     * four. Any other code does nothing.
     */
    private void setSelect(int pos) {
        switch (pos) {
            case 0://今天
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
            case 1://昨天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // Yesterday is used for both ends, giving a single-day range.
                mEndDate = mStartDate = DateUtil.getDay(-1);
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2://近7天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // getDay(-6) through today is 7 days inclusive.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3://近30天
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
            case -2://今天
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3://昨天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4://近7天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5://近30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
        }
    }

    private void jumpToSelectFragment() {
        // Adds the filter screen as a child fragment in shop_pay_manage_frame, tagged with its
        // simple class name. Each call adds a new instance. commitNowAllowingStateLoss runs the
        // transaction at once and does not throw if state has already been saved.
        Fragment mSelectFragment = new QhtjSelectFragment();//条件检索
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        // The current dates are copied in so the filter screen opens with a range chosen by the
        // quick buttons too.
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mChooseEvent);
        mSelectFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.shop_pay_manage_frame, mSelectFragment, mSelectFragment.getClass().getSimpleName());
        ft.show(mSelectFragment);
        ft.commitNowAllowingStateLoss();
    }

    private void jumpToDataFragment(String id) {
        // Posts a MineItemTest on the app event bus. The bundle, carrying the id and comm_data_2 =
        // true, is attached only when id is not null.
        MineItemTest mGmItemMainBean = new MineItemTest();
        mGmItemMainBean.setName("商品统计");
        if (id != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", id);
            bundle.putBoolean("comm_data_2", true);
            mGmItemMainBean.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(mGmItemMainBean);
    }
}
