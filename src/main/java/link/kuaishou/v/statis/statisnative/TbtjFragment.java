/*
 * Shows allotment statistics for a date range, with summary counts on top and a list that switches
 * between a per-item view and a per-department view. One StatisStockForm holds all query state:
 * the day chips, the date picker, the range-picker event, the filter screen's event and the
 * item/department tabs each write into it and then call onRefresh. onRefresh resets paging, asks
 * the presenter for the summary, and asks for the item page or the department list depending on
 * which tab is selected. The presenter answers through the success and fail callbacks, which bind
 * the matching adapter to the one shared RecyclerView.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import link.kuaishou.adapter.TbtjAdapter;
import link.kuaishou.adapter.TbtjDeptAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisAllotClothingPageDTO;
import link.kuaishou.m.statis.StatisAllotDeptDTO;
import link.kuaishou.m.statis.StatisAllotSumDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.ITbtjInterface;
import link.kuaishou.p.statis.TbtjPresenter;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class TbtjFragment extends BaseFragment implements ITbtjInterface.ITbtjView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TimePickerView timePickerView;//时间选择
    /**
     * Decides which end of the range the date picker's result replaces: true means the start date,
     * false means the end date.
     */
    private boolean isStart;
    private ITbtjInterface.IITbtjPresenter mDyxlPresenter;

    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;

    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStart;
    private ImageView mIvStop;

    private TextView mTvStartDate;
    private TextView mTvEndDate;

    private TextView mTvXl;
    private TextView mTvZxse;
    private TextView mTvMl;
    private TextView mTvMll;

    private SwipeRefreshLayout mSwipeRefreshLayout;//刷新控件
    private RecyclerView mRecyclerView;

    private TbtjAdapter mDyxlAdapter;
    private TbtjDeptAdapter mTbtjDeptAdapter;

    /**
     * The shared query sent with every presenter request. Its dates are kept as "yyyy-MM-dd
     * 00:00:00" to "yyyy-MM-dd 23:59:59", so both end days are included in full.
     */
    private StatisStockForm mStatisSaleForm;


    /**
     * Next page number to request. Callers use setPageNum(i++), so after a refresh the form holds
     * 1 and i already holds 2, ready for the first load-more.
     */
    private int i = 1;
    private String mStartDate;
    private String mEndDate;
    /**
     * Last summary received. The summary dialogs prefer it to the label text and fall back to the
     * labels until it arrives.
     */
    private StatisAllotSumDTO mAllotSumDTO;
    /**
     * Last filter chosen on the selection screen. It is passed back when that screen reopens so it
     * can show the current filters.
     */
    private DateChooseEvent mSelectEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedinstancestate) {
        return inflater.inflate(R.layout.tbtj_fragment, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before initView runs, because initView ends by calling
        // onRefresh, which uses it.
        mDyxlPresenter = new TbtjPresenter(this);
        initView();
    }

    private void initView() {
        // Page size stays at 20. Only the page number changes, through i, as load-more and refresh
        // run.
        mStatisSaleForm = new StatisStockForm();
        mStatisSaleForm.setPageNum(i);
        mStatisSaleForm.setPageSize(20);

        // The default range runs from DateUtil.getDay(-29) to today. The picker's preset matching
        // treats this pair as the fourth chip's range, which is why mTvDay4 starts selected below.
        mStartDate = DateUtil.getDay(-29);
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");

        mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
        mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");

        mTvStartDate = xFindViewById(R.id.tv_start_date);
        mTvEndDate = xFindViewById(R.id.tv_end_date);

        mTvStartDate.setText(mStartDate);
        mTvEndDate.setText(mEndDate);


        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);

        mIvStart = xFindViewById(R.id.iv_start);
        mIvStop = xFindViewById(R.id.iv_stop);

        mTvXl = xFindViewById(R.id.tv_xl);
        mTvZxse = xFindViewById(R.id.tv_zxse);
        mTvMl = xFindViewById(R.id.tv_ml);
        mTvMll = xFindViewById(R.id.tv_mll);


        mSwipeRefreshLayout = xFindViewById(R.id.sr_other_record);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.rv_other_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));


        mDyxlAdapter = new TbtjAdapter(new ArrayList<StatisAllotClothingPageDTO>());

        // The callback fires when the list scrolls to its end. With i at 2 after a refresh, it
        // requests page 2 and moves i to 3, then picks the request to send from the selected tab.
        mDyxlAdapter.setOnLoadMoreListener(() -> {
            if (mDyxlAdapter.isLoadMoreEnable()) {
                mStatisSaleForm.setPageNum(i++);
                if (mTvStop.isSelected()) {
                    mDyxlPresenter.getStatisTbDept(mStatisSaleForm);
                } else
                    mDyxlPresenter.getStatisTbClothing(mStatisSaleForm);
            }
        }, mRecyclerView);

        mDyxlAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_clothing:
                        // Row positions index the adapter's data list directly, so the item is
                        // cast to the clothing DTO that this adapter holds, and its id is used to
                        // load the images.
                        StatisAllotClothingPageDTO statisAllotClothingPageDTO = (StatisAllotClothingPageDTO) adapter.getData().get(position);
                        getImage(statisAllotClothingPageDTO.getClothingId());
                        break;
                }
            }
        });


        // The department adapter is built up front but only attached to the RecyclerView once
        // department data arrives in getStatisTbDeptSuccess.
        mTbtjDeptAdapter = new TbtjDeptAdapter(new ArrayList<>());

        // The item tab starts selected, so the first refresh asks for the per-item list.
        mTvStart.setSelected(true);
        mIvStart.setVisibility(View.VISIBLE);


        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);

        // The fourth chip is preselected to match the default range set above. Nothing is reloaded
        // here because onRefresh below runs once for the whole setup.
        mTvDay4.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);

        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);

        xFindViewById(R.id.fl_choose).setOnClickListener(this);

        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        xFindViewById(R.id.ll_dbds).setOnClickListener(this);
        xFindViewById(R.id.ll_dbsps).setOnClickListener(this);
        xFindViewById(R.id.ll_dbzs).setOnClickListener(this);

        // The first load runs as soon as views, adapters and listeners are in place. It starts
        // before the picker and event subscriptions below are set up, and does not depend on them.
        onRefresh();

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates after now are rejected outright. The picker stays open and nothing is
                // reloaded, so the user can pick again.
                if(date.after(new Date())){
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Compares two "yyyy-MM-dd" strings. A picked start later than the shown end
                    // is rejected, and so, in the else branch, is a picked end earlier than the
                    // shown start. Equal days pass, giving a one-day range.
                    boolean isBigger = DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEndDate.getText().toString(), "yyyy-MM-dd");
                    if (isBigger) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        // This path updates the label and the form but not mStartDate. The
                        // range-selection screen reads mStartDate and mEndDate, so it can receive
                        // the older range.
                        mTvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mStatisSaleForm.setBegDate(mTvStartDate.getText().toString() + " 00:00:00");

                    }
                } else {
                    boolean isBigger = DateUtil.isDateOneBigger(mTvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd");
                    if (isBigger) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        mTvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mStatisSaleForm.setEndDate(mTvEndDate.getText().toString() + " 23:59:59");

                    }
                }
                // The picker closes and data reloads only after a valid date has been stored.
                // Every rejection returns above without either step.
                timePickerView.dismiss();
                onRefresh();
                if (StringUtil.isNotEmpty(mTvStartDate.getText().toString()) && StringUtil.isNotEmpty(mTvEndDate.getText().toString())) {
                    String today = DateUtil.formatDate(new Date());
                    String yesterday = DateUtil.getDay(-1);
                    String week = DateUtil.getDay(-6);
                    String month = DateUtil.getDay(-29);
                    String startTime = mTvStartDate.getText().toString();
                    String endTime = mTvEndDate.getText().toString();

                    // Lights the day chip whose preset range equals the picked range. For example,
                    // start equal to getDay(-6) with end equal to today gives -4, the third chip.
                    // A range that matches no preset gives -1, which clears every chip. The
                    // negative codes only change highlighting, because onRefresh has already run
                    // above.
                    if (today.equals(startTime) && today.equals(endTime)) {
                        setSelect(-2);
                    } else if (yesterday.equals(startTime) && yesterday.equals(endTime)) {
                        setSelect(-3);
                    } else if (week.equals(startTime) && today.equals(endTime)) {
                        setSelect(-4);
                    } else if (month.equals(startTime) && today.equals(endTime)) {
                        setSelect(-5);
                    } else {
                        setSelect(-1);
                    }
                } else {
                    setSelect(-1);
                }
            }
        });

        mTbtjDeptAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisAllotClothingPageDTO statisAllotClothingPageDTO = (StatisAllotClothingPageDTO) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_clothing:
                        getImage(statisAllotClothingPageDTO.getClothingId());
                        break;
                }
            }
        });
        // A range chosen on the range-selection screen arrives as this event. The fields, form and
        // labels are all updated together before the reload, so all three stay in step.
        mMainSubscription.add(AppHolder.getEventBus().ofType(KsNewDateEvent.class).subscribe(event -> {
            mStartDate = event.getStartDate();
            mEndDate = event.getEndDate();
            mStatisSaleForm.setBegDate(event.getStartDate() + " 00:00:00");
            mStatisSaleForm.setEndDate(event.getEndDate() + " 23:59:59");
            mTvStartDate.setText(mStartDate);
            mTvEndDate.setText(mEndDate);
            onRefresh();
        }));
        // Filters from the selection screen replace every filter field in the form at once. The
        // dates and paging are left alone, and onRefresh then reloads page 1 with the new filters.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(selectEvent -> {
            mSelectEvent = selectEvent;
            mStatisSaleForm.setAllotStatus(selectEvent.getBillStatus());
            mStatisSaleForm.setScanKeyWord(selectEvent.getScanKeyWord());
            mStatisSaleForm.setCustomerId(selectEvent.getCusId());
            mStatisSaleForm.setCsrCustomerId(selectEvent.getCsrId());
            mStatisSaleForm.setOutDeptId(selectEvent.getOutDeptId());
            mStatisSaleForm.setInDeptId(selectEvent.getInDeptId());
            mStatisSaleForm.setSupplyId(selectEvent.getSupplyId());
            mStatisSaleForm.setSupplyNo(selectEvent.getSupplyNo());
            mStatisSaleForm.setLabel(selectEvent.getLabel());
            mStatisSaleForm.setStyle(selectEvent.getStyle());
            mStatisSaleForm.setCategory(selectEvent.getCategory());
            mStatisSaleForm.setSeason(selectEvent.getSeason());
            mStatisSaleForm.setBrand(selectEvent.getBrand());
            mStatisSaleForm.setDesigner(selectEvent.getDesigner());
            mStatisSaleForm.setYear(selectEvent.getYear());
            mStatisSaleForm.setBuyer(selectEvent.getBuyer());
            mStatisSaleForm.setSex(selectEvent.getSex());
            onRefresh();
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fl_choose://选择
                jumpToSelectFragment();
                break;
            case R.id.mine_pay_manage_back:
                onBackPressed();
                // A refresh event is posted after the back press, so other listeners on the app
                // event bus can update themselves when this screen closes.
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            case R.id.rl_start_date:
            case R.id.rl_end_date:
                // Both date rows open the same range screen through the event bus. The "comm_data"
                // flag and the current mStartDate and mEndDate go along in the bundle, and the
                // result comes back as a KsNewDateEvent.
                MineItemTest mineItemTest = new MineItemTest();
                Bundle bundle = new Bundle();
                bundle.putBoolean("comm_data", true);
                bundle.putString("start_time", mStartDate);
                bundle.putString("end_time", mEndDate);
                mineItemTest.setBundle(bundle);
                mineItemTest.setName("日期范围选择");
                AppHolder.getEventBus().onNext(mineItemTest);
                break;
            case R.id.ll_dbds:
                String message = "调拨单数：";
                // Each of the three summary dialogs shows one value. It takes the value from the
                // last summary DTO when one has arrived, and otherwise from the matching label's
                // current text.
                if (mAllotSumDTO != null) {
                    message += mAllotSumDTO.getAllotNum();
                } else {
                    message += mTvXl.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", message, 0, "", "确定",
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {
                            }
                        });
                break;
            case R.id.ll_dbsps:
                String message2 = "调拨商品数：";
                if (mAllotSumDTO != null) {
                    message2 += mAllotSumDTO.getClothingNum();
                } else {
                    message2 += mTvZxse.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", message2, 0, "", "确定",
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {
                            }
                        });
                break;
            case R.id.ll_dbzs:
                String message3 = "调拨总数：";
                if (mAllotSumDTO != null) {
                    message3 += mAllotSumDTO.getTotalQty();
                } else {
                    message3 += mTvMl.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", message3, 0, "", "确定",
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {

                            }
                        });
                break;
            // Chips 1 to 4 map to codes 0 to 3. Each of these codes sets its preset range and
            // reloads, unlike the negative codes.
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
            case R.id.tv_start:
                // Tapping a tab that is already selected does nothing. Otherwise the selection and
                // its indicator image move over, and the reload then goes to the request that
                // matches the new tab.
                if (!mTvStart.isSelected()) {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                    mTvStop.setSelected(false);
                    mIvStop.setVisibility(View.GONE);
                    onRefresh();
                }
                break;
            case R.id.tv_stop:
                if (!mTvStop.isSelected()) {
                    mTvStart.setSelected(false);
                    mIvStart.setVisibility(View.GONE);
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtos) {
        // An empty or null image list opens no preview. Otherwise the URLs are collected in order
        // and handed to the image preview activity.
        if (imageUrlDtos != null && imageUrlDtos.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : imageUrlDtos) {
                strings.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), strings);
        }
    }

    @Override
    public void getImage(String articleId) {
        // The request is asynchronous. The result returns through getImgeListSuccess, which opens
        // the preview.
        mDyxlPresenter.getImgList(ClothingIdForm.create().setClothingId(articleId));

    }

    @Override
    public void getStatisTbClothingSuccess(PageInfo<StatisAllotClothingPageDTO> statisAllotDTOPageInfo) {

        // Page 1 reattaches the item adapter, because the department tab may have replaced it on
        // the shared RecyclerView, and then swaps in the fresh rows.
        if (mStatisSaleForm.getPageNum() == 1) {
            mRecyclerView.setAdapter(mDyxlAdapter);
            mDyxlAdapter.setNewData(statisAllotDTOPageInfo.getList());
        }
        // When the server reports no next page, load-more is turned off and a "no more data"
        // footer is added. Otherwise any footer is removed, so an earlier end marker disappears
        // when more pages exist.
        if (!statisAllotDTOPageInfo.isHasNextPage()) {
            mDyxlAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mDyxlAdapter.setFooterView(textView);
        } else {
            mDyxlAdapter.removeAllFooterView();
            mDyxlAdapter.setEnableLoadMore(true);
        }
        // Page 1 data was already set above, so this branch only ends the refresh spinner. Later
        // pages are appended to the existing list and the whole adapter is notified.
        if (mStatisSaleForm.getPageNum() == 1) {
            mDyxlAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mDyxlAdapter.getData().addAll(statisAllotDTOPageInfo.getList());
            mDyxlAdapter.notifyDataSetChanged();
            mDyxlAdapter.loadMoreComplete();
        }


    }

    @Override
    public void getStatisTbClothingFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed later page sets i back to that page number. The next load-more therefore asks
        // for the same page again; for example, a failed page 3 is retried as page 3. A failed
        // page 1 only stops the spinner.
        if (mStatisSaleForm.getPageNum() > 1) {
            i = mStatisSaleForm.getPageNum();
            mDyxlAdapter.loadMoreFail();
        }

    }

    @Override
    public void getStatisTbDeptSuccess(StatisAllotDeptDTO statisAllotDeptDTO) {

        // Department results come back as one list, not in pages. So they always replace the
        // adapter's data, turn load-more off and add the end footer.
        mRecyclerView.setAdapter(mTbtjDeptAdapter);
        mTbtjDeptAdapter.setNewData(statisAllotDeptDTO.getDeptDetailDTOList());
        mTbtjDeptAdapter.setEnableLoadMore(false);
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 10, 0, 10);
        textView.setText("没有更多数据~");
        mTbtjDeptAdapter.setFooterView(textView);
        mTbtjDeptAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getStatisTbDeptFail() {
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void getStatisTbSumSuccess(StatisAllotSumDTO statisAllotSumDTO) {
        // The summary is stored for the dialogs and its three counts are written to the labels.
        // The fourth label, mTvMll, is not set by this callback.
        mAllotSumDTO = statisAllotSumDTO;
        mTvXl.setText("" + statisAllotSumDTO.getAllotNum());
        mTvZxse.setText("" + statisAllotSumDTO.getClothingNum());
        mTvMl.setText("" + statisAllotSumDTO.getTotalQty());
    }

    @Override
    public void onRefresh() {
        // Paging restarts from 1 on every refresh. setPageNum(i++) stores 1 and leaves i at 2, and
        // the summary is requested on each refresh along with the list for the selected tab.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mStatisSaleForm.setPageNum(i++);
        mDyxlPresenter.getStatisTbSum(mStatisSaleForm);
        if (mTvStop.isSelected()) {
            mDyxlPresenter.getStatisTbDept(mStatisSaleForm);
        } else {
            mDyxlPresenter.getStatisTbClothing(mStatisSaleForm);
        }
    }

    /**
     * Non-negative codes 0 to 3 set a preset range, update the fields, form and labels, and
     * reload. Codes -2 to -5 light the same chips without touching dates or data. Code -1 clears
     * all four chips.
     */
    private void setSelect(int position) {
        switch (position) {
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
                // The "today" chip uses DateUtil.formatDate with its default pattern. The picker's
                // match for code -2 also compares against that default pattern, so the two agree.
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");

                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // Yesterday is a one-day range: both ends are getDay(-1), and the time suffixes
                // cover that whole day.
                mStartDate = DateUtil.getDay(-1);
                mEndDate = DateUtil.getDay(-1);

                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");

                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();

                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;


            case 2:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // The week preset is seven days inclusive, from getDay(-6) up to today.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");

                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            case -4:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case 3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                // The same 30-day range as the default set in initView.
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisSaleForm.setBegDate(mStartDate + " 00:00:00");
                mStatisSaleForm.setEndDate(mEndDate + " 23:59:59");

                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            case -5:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
        }
    }


    @Override
    public boolean onBackPressed() {
        // An open date picker is closed first, so it does not stay on screen after this screen is
        // left.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * 跳转到选择界面
     */
    private void jumpToSelectFragment() {
        Fragment selectFragment = new TbtjSelectFragment();
        // Without an earlier filter choice, the selection screen opens with no arguments.
        if (mSelectEvent != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", mSelectEvent);
            selectFragment.setArguments(bundle);
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The selection screen is added as a child fragment over this screen's own container,
        // tagged with its class name. It is shown and committed at once, even if state has already
        // been saved.
        transaction.add(R.id.fl_other_record, selectFragment, selectFragment.getClass().getSimpleName());
        transaction.show(selectFragment);
        transaction.commitNowAllowingStateLoss();

    }


}
