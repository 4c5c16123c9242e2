/*
 * Lets the user pick a query date range, an optional CustomerItem, an optional SaleMemberListDTO
 * and a two-flag type, then returns the choice as a DateChooseEvent on the app event bus. initView
 * fills the screen from a DateChooseEvent in the arguments, or from a default range that ends
 * today. It also builds one date picker shared by both date rows and subscribes to bus replies
 * from the two selection screens it opens. onClick handles every tap. Confirm packs the on-screen
 * values into a new event tagged with the caller's from_view and closes the fragment.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class DateFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvEnddate;
    private TextView mTvBegdate;
    private TextView mTvCustomer;
    private TextView mTvCsr;
    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStart;
    private ImageView mIvStop;
    private TimePickerView timePickerView;
    /**
     * Set in onClick just before the shared picker opens: true for the begin row, false for the
     * end row. The picker listener reads it to decide which date it is editing.
     */
    private boolean isStart;
    /**
     * Selected CustomerItem, or null while the row shows 全部. It is filled from the arguments or
     * from a bus reply tagged 35, cleared by tv_clear, and read only at confirm.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Selected SaleMemberListDTO, with the same lifecycle as mCurrentCustomerItem: null means no
     * selection, so confirm leaves the cus fields unset.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Comes from the boolean argument comm_data_2 and is read only when a DateChooseEvent was
     * passed. When true, the ll_info block is made visible.
     */
    private boolean mShowInfo;
    private View mLlInfo;
    /**
     * Comes from the boolean argument btn_pack. When true, the picker limits the begin-to-end span
     * to 366 days.
     */
    private boolean btnBack;
    private View mLlStop;
    /**
     * Copied from the incoming event; decides whether the ll_stop type row is shown at all and
     * whether confirm writes a show type.
     */
    private boolean mIsShowTypeVisiable;
    /**
     * The from_view argument, copied unchanged into the confirmed DateChooseEvent.
     */
    private int mFromView;
    /**
     * Copied from the incoming event: 1 starts with both flags selected, 2 with only start, 3 with
     * only stop.
     */
    private int mShowType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only once the layout exists, so initView runs here rather than in
        // onCreateView.
        initView();
    }

    private void initView() {
        mLlStop = xFindViewById(R.id.ll_stop);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);
        mIvStart = xFindViewById(R.id.iv_start);
        mIvStop = xFindViewById(R.id.iv_stop);
        // There are three seeding cases. With no arguments, or with arguments but no comm_data
        // event, the range is DateUtil.getDay(-29) to today. With a passed event, its dates, ids
        // and type settings are restored.
        if (getArguments() != null) {
            btnBack = getArguments().getBoolean("btn_pack");
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                // An empty csr id means no filter: the row shows 全部 and mCurrentCustomerItem stays
                // null, so confirm sends no csr id.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    mTvCsr.setText("全部");
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else {
                    mTvCustomer.setText("全部");
                }
                mIsShowTypeVisiable = dateChooseEvent.isShowTypeVisiable();
                mShowType = dateChooseEvent.getShowType();
            } else {
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
        }
        mLlInfo = xFindViewById(R.id.ll_info);
        // ll_info is only ever made visible here and never hidden, so its default state comes from
        // the layout.
        if (mShowInfo) {
            mLlInfo.setVisibility(View.VISIBLE);
        }
        if (mIsShowTypeVisiable) {
            mLlStop.setVisibility(View.VISIBLE);
            // Maps the show type onto the two toggles. Any value other than 1, 2 or 3 leaves both
            // unselected, with their icons as the layout sets them.
            if (mShowType == 1) {
                mTvStart.setSelected(true);
                mTvStop.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mIvStop.setVisibility(View.VISIBLE);
            } else if (mShowType == 2) {
                mTvStart.setSelected(true);
                mTvStop.setSelected(false);
                mIvStart.setVisibility(View.VISIBLE);
                mIvStop.setVisibility(View.GONE);
            } else if (mShowType == 3) {
                mTvStart.setSelected(false);
                mTvStop.setSelected(true);
                mIvStart.setVisibility(View.GONE);
                mIvStop.setVisibility(View.VISIBLE);
            }
        } else {
            mLlStop.setVisibility(View.GONE);
        }

        // A single picker serves both date rows; isStart decides which text view it writes to.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date later than the current moment is rejected with a toast. The picker stays
                // open, because dismiss is reached only on success.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Both dates are compared as yyyy-MM-dd strings. A begin that isDateOneBigger
                    // reports as after the shown end is refused.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    if (btnBack) {
                        // With the limit on, the day count between the picked begin and the
                        // current end decides what is written. For example, a count of 400 exceeds
                        // 366, so the begin is recomputed from the end text with an offset of 366
                        // instead of using the pick. A count of 30 keeps the picked date.
                        long day = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"),
                                DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                        if (day > 366L) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        } else {
                            mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        }
                    } else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                } else {
                    // Refused when isDateOneBigger reports the current begin as after the picked
                    // end.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    // The new end is written before the span check. An over-long range is
                    // therefore corrected by moving the begin, not by rejecting the end.
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    if (btnBack) {
                        //计算时间跨度是否大于366天
                        long day = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"),
                                DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                        if (day > 366L) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        }
                    }

                }
                // Reached only after a successful write; every rejection above returns first.
                timePickerView.dismiss();
            }
        });


        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);

        // Replies are accepted only when their from_view is 35, the same tag both jump methods put
        // in their bundle, so events tagged otherwise leave this form unchanged. The subscriptions
        // are kept in mMainSubscription from BaseFragment.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
                .subscribe(customerItem -> {
                    if (customerItem.getFrom_view() == 35) {
                        mTvCsr.setText(customerItem.getCsrCustomerName());
                        this.mCurrentCustomerItem = customerItem;
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberListDTO -> {
                    if (saleMemberListDTO.getFrom_view() == 35) {
                        mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                        this.mMemberListDTO = saleMemberListDTO;
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick flags are dropped before any branch runs.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.ll_beg_date:
                isStart = true;
                String begtime = mTvBegdate.getText().toString();
                // The picker opens on the date currently shown, parsed with DateUtil.parseDate's
                // single-argument form.
                timePickerView.setTime(DateUtil.parseDate(begtime));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endtime = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endtime));
                timePickerView.show();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Clear sets both dates to today and both selections to 全部 with their objects
                // nulled. It also selects both type flags, the same state as show type 1.
                mTvBegdate.setText(DateUtil.formatDate(new Date()));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("全部");
                mTvCsr.setText("全部");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                mTvStart.setSelected(true);
                mTvStop.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mIvStop.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_confirm:
                // Confirm builds a new event from what is on screen. The csr and cus fields stay
                // unset when no selection is held.
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                dateChooseEvent.setDateChoose(true);
                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (mMemberListDTO != null) {
                    dateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    dateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }
                // The show type is set only when the type row is visible. Both flags map to 1,
                // start alone to 2, stop alone to 3.
                if (mIsShowTypeVisiable) {
                    if (mTvStart.isSelected() && mTvStop.isSelected()) {
                        dateChooseEvent.setShowType(1);
                    } else if (mTvStart.isSelected()) {
                        dateChooseEvent.setShowType(2);
                    } else if (mTvStop.isSelected()) {
                        dateChooseEvent.setShowType(3);
                    }
                }
                dateChooseEvent.setFromView(mFromView);
                // The event is posted on the bus first, and then the fragment closes through
                // onBackPressed.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.tv_start:
                // A flag toggles only while the other one is selected, so a tap can never turn
                // both off. For example, with stop off, tapping start does nothing.
                if (mTvStop.isSelected()) {
                    mTvStart.setSelected(!mTvStart.isSelected());
                    mIvStart.setVisibility(mTvStart.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_stop:
                if (mTvStart.isSelected()) {
                    mTvStop.setSelected(!mTvStop.isSelected());
                    mIvStop.setVisibility(mTvStop.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * Does not navigate by itself: it posts a MineItemTest titled 客户选择 with from_view 35 on the
     * bus. A CustomerItem later posted with that tag is what the initView subscription accepts.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("客户选择");
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * Posts a MineItemTest titled 选择销售员 with from_view 35. A SaleMemberListDTO carrying that tag
     * is what the second initView subscription accepts.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("选择销售员");
        AppHolder.getEventBus().onNext(item);
    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is closed before the normal back handling runs.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
