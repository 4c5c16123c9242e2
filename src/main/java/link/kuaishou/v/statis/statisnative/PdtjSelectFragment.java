/*
 * Builds a filter screen for a statistics query. initView seeds the dates, the partner selections,
 * nine product-property labels and four inclusion toggles, either from a DateChooseEvent passed as
 * "comm_data" or from defaults. On confirm, onClick packs them into a new DateChooseEvent, posts
 * it on the app event bus and goes back. Partner pickers are opened by posting a MineItemTest on
 * the same bus, and their replies come back as bus events tagged 35. Scans come back as
 * CaptureEvents tagged 17 or 40, and property lists come from the presenter through
 * getPropertyInfoSuccess. Most filter state lives in the TextViews themselves, where the text 全部
 * means no filter.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.statis.ISpxlSelectInterface;
import link.kuaishou.p.statis.SpxlSelectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Serves as the presenter's view and as the one click listener for every tappable row, which
 * onClick tells apart by view id.
 */
public class PdtjSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {
    /**
     * The text of these views is the filter state that confirm reads back. Empty text or 全部 leaves
     * the matching event field unset.
     */
    private TextView mTvMon, mTvBegdate, mTvEnddate, mTvCustomer, mTvCsr, mTvGys, mTvStart, mTvStop,
            mTvBtn3, mTvBtn4, mTvBq, mTvFg, mTvLb, mTvJj, mTvPp, mTvSjs, mTvNf, mTvCz, mTvXb;
    /**
     * Check marks paired one to one with mTvStart, mTvStop, mTvBtn3 and mTvBtn4. Every path in
     * this class that selects or deselects one of those TextViews sets the matching icon to
     * VISIBLE or GONE in the same step.
     */
    private ImageView mIvStart, mIvStop, mIvBtn3, mIvBtn4;
    /**
     * Filled by a scan result tagged 17 and emptied by tv_clear.
     */
    private EditText edtHh;
    /**
     * Filled from the argument's supply number or from a scan tagged 40. Confirm sends its text as
     * supplyNo, or an empty string when it is blank.
     */
    private EditText mEdtGyskh;
    /**
     * Confirm turns the checked state into showType 1, and unchecked into 0.
     */
    private Switch mSwitchStop;
    /**
     * Copied from the "from_view" argument and passed to setFromView on confirm. It stays 0 when
     * the fragment has no arguments.
     */
    private int mFromView;
    private boolean mShowInfo;
    /**
     * Set from the argument's csr id and name, or from a CustomerItem event tagged 35. tv_clear
     * sets it back to null.
     */
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Copied into the confirmed event as supplyId and supplyName when non-null. When null, those
     * fields stay unset.
     */
    private SupplyPageDTO mSupplyPageDTO;
    /**
     * Read only from the "shop_id" argument. The csr row refuses to open its picker while this is
     * empty.
     */
    private String mShopId;
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    /**
     * One picker serves both date rows. isStart records which row opened it, so onTimeSelect knows
     * which bound to write.
     */
    private TimePickerView timePickerView;
    private boolean isStart;

    /**
     * Loaded from the argument's showType and used only to set the switch's starting state. It
     * stays 0 when nothing is restored.
     */
    private int mShowType;

    /**
     * Computed once in initView as the first of the current month and today. tv_mon_select
     * confirms with these instead of the date rows, so on day 17 of a month the range runs from
     * day 01 to day 17 of that month.
     */
    private String mMonthStart, mMonthEnd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params declared on the layout's root are not
        // resolved against container.
        return inflater.inflate(R.layout.pdtj_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView, so the property rows wired there already have
        // it when they are tapped.
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);
        initView();
    }

    /**
     * Looks up every view, fills the fields from the arguments or from defaults, sets up the date
     * picker's validation, attaches click handlers and subscribes to the bus events that carry
     * picker and scan results.
     */
    private void initView() {
        mTvMon = xFindViewById(R.id.tv_mon);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mTvGys = xFindViewById(R.id.tv_gys);
        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);
        mTvBtn3 = xFindViewById(R.id.tv_btn3);
        mTvBtn4 = xFindViewById(R.id.tv_btn4);
        mIvStart = xFindViewById(R.id.iv_start);
        mIvStop = xFindViewById(R.id.iv_stop);
        mIvBtn3 = xFindViewById(R.id.iv_btn3);
        mIvBtn4 = xFindViewById(R.id.iv_btn4);


        edtHh = xFindViewById(R.id.edt_hh);
        mEdtGyskh = xFindViewById(R.id.edt_gyskh);
        mTvBq = xFindViewById(R.id.tv_bq);
        mTvFg = xFindViewById(R.id.tv_fg);
        mTvLb = xFindViewById(R.id.tv_lb);
        mTvJj = xFindViewById(R.id.tv_jj);
        mTvPp = xFindViewById(R.id.tv_pp);
        mTvSjs = xFindViewById(R.id.tv_sjs);
        mTvNf = xFindViewById(R.id.tv_nf);
        mTvCz = xFindViewById(R.id.tv_cz);
        mTvXb = xFindViewById(R.id.tv_xb);
        mSwitchStop = xFindViewById(R.id.switch_stop);

        // Formatting today as yyyy-MM and appending -01 gives the first day of this month without
        // any calendar arithmetic.
        mMonthStart = DateUtil.formatDate(new Date(), "yyyy-MM") + "-01";
        mMonthEnd = DateUtil.formatDate(new Date(), "yyyy-MM-dd");

        mTvMon.setText(mMonthStart + "  至  " + mMonthEnd);

        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            // A non-null DateChooseEvent here restores every field from it. A null one falls back
            // to the defaults in the else branch.
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                // comm_data_2 is read only when comm_data is present.
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyNo())) {
                    mEdtGyskh.setText(dateChooseEvent.getSupplyNo());
                }
                // Only the id decides whether a selection exists. The name is shown as it is, even
                // when it is empty.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    mTvCsr.setText("全部");
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyId())) {
                    mSupplyPageDTO = new SupplyPageDTO();
                    mSupplyPageDTO.setSupplyId(dateChooseEvent.getSupplyId());
                    mSupplyPageDTO.setSupplyName(dateChooseEvent.getSupplyName());
                    mTvGys.setText(dateChooseEvent.getSupplyName());
                } else {
                    mTvGys.setText("全部");
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else {
                    mTvCustomer.setText("全部");
                }
                mShowType = dateChooseEvent.getShowType();
                // Each empty property value is shown as 全部, which confirm then skips, so an unset
                // value loads and saves as unset.
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel()) ? dateChooseEvent.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle()) ? dateChooseEvent.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory()) ? dateChooseEvent.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason()) ? dateChooseEvent.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand()) ? dateChooseEvent.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner()) ? dateChooseEvent.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear()) ? dateChooseEvent.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer()) ? dateChooseEvent.getBuyer() : "全部");

                // Sex codes 1, 2 and 3 map to three labels. Any other code, null included, leaves
                // mTvXb with the text it has in the layout.
                if ("1".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("女款");

                }
                // An include flag of 1 selects its toggle, and any other value deselects it.
                // Unlike the tap handlers in onClick, nothing here stops all four from loading
                // deselected.
                if (dateChooseEvent.getIncludeIn() == 1) {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                } else {
                    mTvStart.setSelected(false);
                    mIvStart.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludePurchase() == 1) {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                } else {
                    mTvStop.setSelected(false);
                    mIvStop.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludeAllotIn() == 1) {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn3.setSelected(false);
                    mIvBtn3.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludeBack() == 1) {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn4.setSelected(false);
                    mIvBtn4.setVisibility(View.GONE);
                }
            } else {
                // Defaults used when arguments exist but carry no comm_data. The window runs from
                // 29 days ago to today, which is 30 days counting both ends, and all four toggles
                // start selected.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvBq.setText("全部");
                mTvFg.setText("全部");
                mTvLb.setText("全部");
                mTvJj.setText("全部");
                mTvPp.setText("全部");
                mTvSjs.setText("全部");
                mTvNf.setText("全部");
                mTvCz.setText("全部");
                mTvXb.setText("全部");
                mTvGys.setText("全部");
                mTvStart.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mTvStop.setSelected(true);
                mIvStop.setVisibility(View.VISIBLE);
                mTvBtn3.setSelected(true);
                mIvBtn3.setVisibility(View.VISIBLE);
                mTvBtn4.setSelected(true);
                mIvBtn4.setVisibility(View.VISIBLE);
            }
            // from_view is read whenever there are arguments, whether or not comm_data was
            // present.
            mFromView = getArguments().getInt("from_view");
        } else {
            // With no arguments, the same defaults apply, mFromView stays 0 and mShopId stays
            // null, so tapping the csr row only shows a toast.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("全部");
            mTvCsr.setText("全部");
            mTvGys.setText("全部");
            mTvBq.setText("全部");
            mTvFg.setText("全部");
            mTvLb.setText("全部");
            mTvJj.setText("全部");
            mTvPp.setText("全部");
            mTvSjs.setText("全部");
            mTvNf.setText("全部");
            mTvCz.setText("全部");
            mTvXb.setText("全部");
            mTvStart.setSelected(true);
            mIvStart.setVisibility(View.VISIBLE);
            mTvStop.setSelected(true);
            mIvStop.setVisibility(View.VISIBLE);
            mTvBtn3.setSelected(true);
            mIvBtn3.setVisibility(View.VISIBLE);
            mTvBtn4.setSelected(true);
            mIvBtn4.setVisibility(View.VISIBLE);

        }
        // Runs after both branches, so the switch is checked only when a restored showType was
        // exactly 1.
        mSwitchStop.setChecked(mShowType == 1);
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date shows a toast and returns early. dismiss is reached only at the
                // end of this method, so the picker stays open for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Rejects a start date that falls after the current end date, leaving both
                    // rows unchanged.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    // When the chosen start lies more than 366 days before the end, the start row
                    // gets DateUtil.getDay(end, 366) instead of the chosen date. When the span is
                    // 366 days or less, the chosen date is written as it is.
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"),
                            DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    } else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }

                } else {
                    // Rejects an end date that falls before the current start date, leaving both
                    // rows unchanged.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    // Unlike the start branch, the new end is written first and the span is
                    // checked afterwards. An over-long span therefore keeps the new end and moves
                    // the start to fit it.
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"),
                            DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    }
                }
                // Reached only after a date has been accepted and written.
                timePickerView.dismiss();

            }
        });
        // Every tappable row, button and scan icon uses this fragment as its listener, and onClick
        // switches on the view id.
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        mTvBtn3.setOnClickListener(this);
        mTvBtn4.setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_gys).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.iv_scan_gys).setOnClickListener(this);

        xFindViewById(R.id.ll_bq).setOnClickListener(this);
        xFindViewById(R.id.ll_fg).setOnClickListener(this);
        xFindViewById(R.id.ll_lb).setOnClickListener(this);
        xFindViewById(R.id.ll_jj).setOnClickListener(this);
        xFindViewById(R.id.ll_pp).setOnClickListener(this);
        xFindViewById(R.id.ll_sjs).setOnClickListener(this);
        xFindViewById(R.id.ll_nf).setOnClickListener(this);
        xFindViewById(R.id.ll_cz).setOnClickListener(this);
        xFindViewById(R.id.ll_xb).setOnClickListener(this);
        xFindViewById(R.id.tv_mon_select).setOnClickListener(this);


        // Replies from the pickers opened by the jumpTo methods, which tag their requests with 35.
        // A CustomerItem is accepted only when it carries that tag, and it fills the csr row.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(cipc -> {
            if (cipc.getFrom_view() == 35) {
                mTvCsr.setText(cipc.getCsrCustomerName());
                mCurrentCustomerItem = cipc;
            }
        }));
        // Has no tag check: any SupplyPageDTO posted while this subscription is active replaces
        // the supplier selection and its text.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(dsd -> {
            mTvGys.setText(dsd.getSupplyName());
            mSupplyPageDTO = dsd;
        }));
        // Accepted only when tagged 35. It fills the customer row and mMemberListDTO.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 35) {
                mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                mMemberListDTO = saleMemberListDTO;
            }
        }));
        // A scan tagged 17 fills edtHh, and one tagged 40 fills the supplier code field. Other
        // tags are ignored, and an empty code shows a toast and leaves the field unchanged.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(data -> {
            if (data.getFrom_view() == 17) {
                if (StringUtil.isNotEmpty(data.getQrcode())) {
                    edtHh.setText(data.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            } else if (data.getFrom_view() == 40) {
                if (StringUtil.isNotEmpty(data.getQrcode())) {
                    mEdtGyskh.setText(data.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            }

        }));

    }

    /**
     * Starts CaptureActivity with the tag that the CaptureEvent subscriber in initView uses to
     * choose which field to fill.
     */
    private void goToScan(int fromView) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", fromView);
        startActivity(intent);
    }


    /**
     * Dispatches every click by view id. A break ends each case, while the csr case returns early
     * when no shop is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                // Drops a second tap that comes too quickly, so a double tap does not trigger back
                // twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            // Confirm and the month shortcut share this path. Only the source of the begin and end
            // dates differs.
            case R.id.btn_confirm:
            case R.id.tv_mon_select:
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                if (v.getId() == R.id.tv_mon_select) {
                    dateChooseEvent.setBegDate(mMonthStart);
                    dateChooseEvent.setEndDate(mMonthEnd);
                } else {
                    dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                    dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                }
                // The switch state is read here, at send time, rather than from mShowType.
                dateChooseEvent.setShowType(mSwitchStop.isChecked() ? 1 : 0);
                // Supplier id and name are copied only when a supplier has been selected.
                if (mSupplyPageDTO != null) {
                    dateChooseEvent.setSupplyName(mSupplyPageDTO.getSupplyName());
                    dateChooseEvent.setSupplyId(mSupplyPageDTO.getSupplyId());
                }
                // A blank code field is sent as an empty string rather than left null.
                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                    dateChooseEvent.setSupplyNo(mEdtGyskh.getText().toString());
                } else {
                    dateChooseEvent.setSupplyNo("");
                }
                // Each property is copied only when its text is neither empty nor 全部, so a row
                // reset to 全部 adds no filter.
                if (StringUtil.isNotEmpty(mTvBq.getText().toString()) && !"全部".equals(mTvBq.getText().toString())) {
                    dateChooseEvent.setLabel(mTvBq.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvLb.getText().toString()) && !"全部".equals(mTvLb.getText().toString())) {
                    dateChooseEvent.setCategory(mTvLb.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvJj.getText().toString()) && !"全部".equals(mTvJj.getText().toString())) {
                    dateChooseEvent.setSeason(mTvJj.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvPp.getText().toString()) && !"全部".equals(mTvPp.getText().toString())) {
                    dateChooseEvent.setBrand(mTvPp.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvSjs.getText().toString()) && !"全部".equals(mTvSjs.getText().toString())) {
                    dateChooseEvent.setDesigner(mTvSjs.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvNf.getText().toString()) && !"全部".equals(mTvNf.getText().toString())) {
                    dateChooseEvent.setYear(mTvNf.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvCz.getText().toString()) && !"全部".equals(mTvCz.getText().toString())) {
                    dateChooseEvent.setBuyer(mTvCz.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvFg.getText().toString()) && !"全部".equals(mTvFg.getText().toString())) {
                    dateChooseEvent.setStyle(mTvFg.getText().toString());
                }
                // Turns the shown label back into codes 1, 2 and 3. For 全部 or any other text, sex
                // is left unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String value2 = mTvXb.getText().toString();
                    if (value2.equals("通款")) {
                        dateChooseEvent.setSex("1");
                    } else if (value2.equals("男款")) {
                        dateChooseEvent.setSex("2");
                    } else if (value2.equals("女款")) {
                        dateChooseEvent.setSex("3");
                    }
                }
                // Posted on the shared bus for any subscriber to DateChooseEvent, and then the
                // fragment leaves through onBackPressed.
                dateChooseEvent.setFromView(mFromView);
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                // The csr picker needs a shop. Without one, this shows a toast and returns before
                // jumpToCusManager.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            // Rule for the four include toggles: a tap deselects a toggle only while at least one
            // of the other three is still selected. For example, when only tv_start is selected,
            // tapping it does nothing, so taps alone can never clear the set.
            case R.id.tv_start:
                if (mTvStart.isSelected()) {
                    if (mTvStop.isSelected() || mTvBtn3.isSelected() || mTvBtn4.isSelected()) {
                        mTvStart.setSelected(false);
                        mIvStart.setVisibility(View.GONE);
                    }
                } else {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                }
                break;
            // Same rule as tv_start, checked against the other three toggles.
            case R.id.tv_stop:
                if (mTvStop.isSelected()) {
                    if (mTvStart.isSelected() || mTvBtn3.isSelected() || mTvBtn4.isSelected()) {
                        mTvStop.setSelected(false);
                        mIvStop.setVisibility(View.GONE);
                    }
                } else {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                }
                break;
            // Same rule as tv_start, checked against the other three toggles.
            case R.id.tv_btn3:
                if (mTvBtn3.isSelected()) {
                    if (mTvStart.isSelected() || mTvStop.isSelected() || mTvBtn4.isSelected()) {
                        mTvBtn3.setSelected(false);
                        mIvBtn3.setVisibility(View.GONE);
                    }
                } else {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                }
                break;
            // Same rule as tv_start, checked against the other three toggles.
            case R.id.tv_btn4:
                if (mTvBtn4.isSelected()) {
                    if (mTvStart.isSelected() || mTvStop.isSelected() || mTvBtn3.isSelected()) {
                        mTvBtn4.setSelected(false);
                        mIvBtn4.setVisibility(View.GONE);
                    }
                } else {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                }
                break;
            // Restores the fresh-open defaults and also nulls all three partner selections,
            // empties both code fields and unchecks the switch. mFromView, mShopId and the month
            // range are left as they were.
            case R.id.tv_clear:
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("全部");
                mTvCsr.setText("全部");
                mTvGys.setText("全部");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                mSupplyPageDTO = null;
                mTvBq.setText("全部");
                mTvFg.setText("全部");
                mTvLb.setText("全部");
                mTvJj.setText("全部");
                mTvPp.setText("全部");
                mTvSjs.setText("全部");
                mTvNf.setText("全部");
                mTvCz.setText("全部");
                mTvXb.setText("全部");


                edtHh.setText("");
                mEdtGyskh.setText("");
                mSwitchStop.setChecked(false);


                mTvStart.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mTvStop.setSelected(true);
                mIvStop.setVisibility(View.VISIBLE);
                mTvBtn3.setSelected(true);
                mIvBtn3.setVisibility(View.VISIBLE);
                mTvBtn4.setSelected(true);
                mIvBtn4.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_beg_date:
                // isStart must be set before show(), because onTimeSelect reads it to decide which
                // bound to write. The picker opens on the row's current text.
                isStart = true;
                String stringBeg = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(stringBeg));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String stringEnd = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(stringEnd));
                timePickerView.show();
                break;
            // The tags 17 and 40 must match the values the CaptureEvent subscriber tests for.
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            // Each property row asks the presenter for the named property group, passing a
            // position index and the TextView to fill. The reply arrives in
            // getPropertyInfoSuccess.
            case R.id.ll_bq:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("标签"), 0, mTvBq);
                break;
            case R.id.ll_fg:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("风格"), 7, mTvFg);
                break;
            case R.id.ll_lb:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("类别"), 1, mTvLb);

                break;
            case R.id.ll_jj:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("季节"), 2, mTvJj);
                break;
            case R.id.ll_pp:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("品牌"), 3, mTvPp);
                break;
            case R.id.ll_sjs:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("设计师"), 4, mTvSjs);
                break;
            case R.id.ll_nf:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("年份"), 5, mTvNf);
                break;
            case R.id.ll_cz:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("买手"), 6, mTvCz);
                break;
            case R.id.ll_xb:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("性别"), 8, mTvXb);
                break;

        }
    }


    /**
     * Opens a picker by posting a MineItemTest on the bus with a name and a bundle tagged 35. The
     * answer returns as a CustomerItem tagged 35 and lands in the csr row.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Same pattern. The SupplyPageDTO reply is taken without a tag check.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择供应商");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Same pattern. A SaleMemberListDTO reply tagged 35 fills the customer row.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItem);
    }


    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {

    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> list) {

    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> list, int pos, TextView mTvCusType) {
        if (list == null || list.size() == 0) {
            ToastUtils.showShort("没有可选数据");
            return;
        }
        List<MasterPropertyDTO> data = new ArrayList<>();
        // Only the first group is used. A 全部 entry is inserted at the head of that received list
        // itself, so choosing it writes the text that confirm treats as unset. A null first group
        // or a null property list leaves data empty.
        if (list.get(0) != null && list.get(0).getPropertyList() != null) {
            MasterPropertyDTO masterPropertyDTO = new MasterPropertyDTO();
            masterPropertyDTO.setPropertyValue("全部");
            list.get(0).getPropertyList().add(0, masterPropertyDTO);
            data.addAll(list.get(0).getPropertyList());
        }
        // The chosen value goes straight into the TextView passed through from onClick, so this
        // single callback serves all nine property rows.
        SxCommPop shopListPop = new SxCommPop(getActivity(), data, new SxCommPop.onShopClickListener() {
            @Override
            public void onShopClick(MasterPropertyDTO shop) {
                mTvCusType.setText(shop.getPropertyValue());
            }
        });
        // lower rows open upwards, upper rows drop down
        if (pos >= 4) {
            // For example, ll_sjs passes 4 and opens above its row, while ll_pp passes 3 and opens
            // below it.
            shopListPop.showUp(mTvCusType);
        } else {
            shopListPop.showAsDropDown(mTvCusType);
        }
    }

}
