/*
 * Builds the filter screen for stock-in statistics and starts each filter widget either from a
 * DateChooseEvent passed in the arguments or from default values. The user edits the filters, and
 * on confirm the fragment packs them into a new DateChooseEvent, posts it on the app event bus and
 * closes. The customer, salesperson and supplier choosers are opened by posting MineItemTest
 * events. Their picks and scan results from CaptureActivity arrive through bus subscriptions
 * registered in initView, and most of these are filtered by from_view codes. Property rows such as
 * label or season call the presenter; getPropertyInfoSuccess receives a property list with the
 * same entry index and TextView and writes the user's pick into that TextView. Most filter state
 * lives in the widget texts and selected flags, where the literal 全部 means no filter.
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
 * 入库统计筛选
 */
public class RktjSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {

    private TextView mTvMon;
    private View mLlStop;
    private TextView mTvBegdate, mTvEnddate;
    private TextView mTvCustomer, mTvCsr, mTvGys;
    private Switch mSwitchStop;
    /**
     * The four stock-in type toggles. At confirm, the selected state of mTvStart, mTvStop, mTvBtn3
     * and mTvBtn4 becomes includeIn, includePurchase, includeAllotIn and includeBack. Every branch
     * that selects or deselects one also shows or hides the ImageView with the same suffix, so the
     * check icon follows the selection.
     */
    private TextView mTvStart, mTvStop, mTvBtn3, mTvBtn4;
    private ImageView mIvStart, mIvStop, mIvBtn3, mIvBtn4;
    private EditText edtHh, mEdtGyskh;
    /**
     * Property filter labels. Each holds either a chosen property value or 全部, and confirm copies
     * into the event only the values that are not 全部.
     */
    private TextView mTvBq, mTvFg, mTvLb, mTvJj, mTvPp, mTvSjs, mTvNf, mTvCz, mTvXb;
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    /**
     * The from_view read from the arguments and sent back unchanged in the confirmed event. It
     * stays 0 when there are no arguments.
     */
    private int mFromView;
    /**
     * Tells the shared date picker whether its selection edits the start date (true) or the end
     * date (false). The two date rows set it just before they show the picker.
     */
    private boolean isStart;

    /**
     * Shop id from the arguments. When it is empty, the ll_csr row shows a toast instead of
     * opening its chooser.
     */
    private String mShopId;
    /**
     * Current selections for the three chooser-backed filters. Null means nothing is chosen, and
     * confirm then leaves the matching id and name unset. tv_clear sets all three back to null.
     */
    private SaleMemberListDTO mMemberListDTO;
    private CustomerItem mCurrentCustomerItem;
    private SupplyPageDTO mSupplyPageDTO;

    /**
     * The first day of the current month and today. The tv_mon_select shortcut confirms with these
     * two instead of the begin and end dates shown in the date rows.
     */
    private String mMonthStart, mMonthEnd;
    /**
     * One YEAR_MONTH_DAY picker, built once in initView and shared by both date rows; isStart
     * decides which row it writes to.
     */
    private TimePickerView timePickerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rktj_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView wires the click listeners, because the property
        // rows call it as soon as they are tapped.
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);
        initView();
    }

    /**
     * mShowInfo is read from comm_data_2 when an incoming event exists. mShowType sets the initial
     * state of switch_stop; it stays 0 when no incoming event exists, so the switch starts off.
     */
    private boolean mShowInfo;
    private int mShowType;

    private void initView() {
        mTvMon = xFindViewById(R.id.tv_mon);
        mLlStop = xFindViewById(R.id.ll_stop);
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

        // Appending -01 to the yyyy-MM form of today gives the first of the current month, so
        // mMonthStart and mMonthEnd together span the month up to today.
        mMonthStart = DateUtil.formatDate(new Date(), "yyyy-MM") + "-01";
        mMonthEnd = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mTvMon.setText(mMonthStart + "  至  " + mMonthEnd);

        // Arguments holding a DateChooseEvent restore a previous filter. Arguments without one,
        // and no arguments at all, both fall back to defaults: dates from getDay(-29) to today,
        // property labels set to 全部, and all four type toggles selected.
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            // comm_data carries the previously confirmed filter. Each selection that has an id is
            // rebuilt as a DTO holding only that id and its name, so confirming again without
            // changes sends the same id and name back.
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());

                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyNo())) mEdtGyskh.setText(dateChooseEvent.getSupplyNo());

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

                // An empty or missing property value is shown as 全部, and confirm treats that text
                // as no filter, so the two directions match.
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel()) ? dateChooseEvent.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle()) ? dateChooseEvent.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory()) ? dateChooseEvent.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason()) ? dateChooseEvent.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand()) ? dateChooseEvent.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner()) ? dateChooseEvent.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear()) ? dateChooseEvent.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer()) ? dateChooseEvent.getBuyer() : "全部");

                // Sex codes 1, 2 and 3 map to the three display texts that confirm maps back to
                // the same codes. Any other code leaves the text of mTvXb untouched here.
                if ("1".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("女款");
                }

                // Each include flag equal to 1 selects its toggle and shows its icon. Any other
                // value deselects the toggle and hides the icon.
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

                // An event with all four flags at 0 places no limit on type, so every toggle is
                // selected rather than none. This matches the rule the toggle clicks enforce, that
                // at least one stays selected.
                if (dateChooseEvent.getIncludePurchase() == 0 && dateChooseEvent.getIncludeAllotIn() == 0
                        && dateChooseEvent.getIncludeBack() == 0 && dateChooseEvent.getIncludeIn() == 0) {
                    //全部选中
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);

                }
            } else {
                // Same defaults as the no-arguments branch, except that the customer and csr texts
                // are not set here.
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

            // Read in both argument branches, so a caller that passes arguments without an event
            // still gets its from_view back.
            mFromView = getArguments().getInt("from_view");
        } else {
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

        mSwitchStop.setChecked(mShowType == 1 ? true : false);

        // Created after the texts are seeded, because setTime later parses whatever the date rows
        // currently show.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are rejected first. Returning here skips dismiss(), so the picker
                // stays open for another choice; the same holds for the order checks below.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }

                // Start date: a start later than the shown end is refused. Otherwise
                // differentDaysByMillisecond measures the span to the end. A start 400 days before
                // the end exceeds 366, so getDay(end, ..., false, 366) replaces it instead of the
                // picked value being written.
                if (isStart) {
                    //开始日期
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        // 查询时间跨度超过366天时，开始日期调整到结束日期前366天
                        if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        } else {
                            mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        }
                    }

                } else {
                    //结束日期
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        // The end is written before the span check so that the check reads the new
                        // end. If the span now exceeds 366 days, only the start moves and the
                        // chosen end is kept.
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        // 查询时间跨度超过366天时，开始日期调整到结束日期前366天
                        if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        }
                    }
                }
                // Reached only when the pick was accepted, possibly with an adjusted start.
                timePickerView.dismiss();
            }
        });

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

        // Each subscription is added to mMainSubscription from BaseFragment. A pick is applied
        // only when it carries from_view 35, the same value the jump methods put in their bundles.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
                .subscribe(customerItem -> {
                    if (customerItem.getFrom_view() == 35) {
                        mTvCsr.setText(customerItem.getCsrCustomerName());
                        mCurrentCustomerItem = customerItem;
                    }
                }));

        // This subscription has no from_view check, so every SupplyPageDTO posted on the bus
        // replaces the current supplier selection and its text.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class)
                .subscribe(supplyPageDTO -> {
                    mTvGys.setText(supplyPageDTO.getSupplyName());
                    mSupplyPageDTO = supplyPageDTO;
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberListDTO -> {
                    if (saleMemberListDTO.getFrom_view() == 35) {
                        mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                        mMemberListDTO = saleMemberListDTO;
                    }
                }));

        // Scan results are routed by the from_view passed to goToScan: 17 fills edtHh and 40 fills
        // mEdtGyskh. An empty code only shows a toast, and other tags are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(event -> {
                    if (event.getFrom_view() == 17) {
                        if (StringUtil.isNotEmpty(event.getQrcode())) {
                            edtHh.setText(event.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    } else if (event.getFrom_view() == 40) {
                        if (StringUtil.isNotEmpty(event.getQrcode())) {
                            mEdtGyskh.setText(event.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    }
                }));
    }

    /**
     * Starts CaptureActivity tagged with fromView. The code it reads is handled by the
     * CaptureEvent subscription in initView, not by an activity result.
     */
    private void goToScan(int fromView) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", fromView);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every clickable view registered in initView.
        switch (v.getId()) {
            //筛选确定
            case R.id.btn_confirm:
            // btn_confirm and tv_mon_select share the packing code below; they differ only in
            // which pair of dates is sent.
            case R.id.tv_mon_select:
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                if (v.getId() == R.id.tv_mon_select) {
                    dateChooseEvent.setBegDate(mMonthStart);
                    dateChooseEvent.setEndDate(mMonthEnd);
                } else {
                    dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                    dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                }

                // Selections left null send no id or name. After a restore or a bus pick they send
                // both.
                if (mSupplyPageDTO != null) {
                    dateChooseEvent.setSupplyName(mSupplyPageDTO.getSupplyName());
                    dateChooseEvent.setSupplyId(mSupplyPageDTO.getSupplyId());
                }

                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                }

                if (mMemberListDTO != null) {
                    dateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                    dateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                }

                // An empty code is sent as an empty string rather than left unset.
                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                    dateChooseEvent.setSupplyNo(mEdtGyskh.getText().toString());
                } else {
                    dateChooseEvent.setSupplyNo("");
                }

                // The switch state is sent as 1 or 0, the same encoding initView reads back
                // through getShowType.
                dateChooseEvent.setShowType(mSwitchStop.isChecked() ? 1 : 0);

                // The selected state is what gets sent, 1 for selected and 0 otherwise; the icons
                // play no part.
                dateChooseEvent.setIncludeIn(mTvStart.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludePurchase(mTvStop.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeAllotIn(mTvBtn3.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeBack(mTvBtn4.isSelected() ? 1 : 0);

                // An empty text or 全部 leaves the field unset in the event, and restoring from that
                // event in initView turns it back into 全部.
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

                // 全部 matches none of the three texts, so the sex field stays unset. The mapping
                // mirrors the one in initView.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String sex = mTvXb.getText().toString();

                    if (sex.equals("通款")) {
                        dateChooseEvent.setSex("1");
                    } else if (sex.equals("男款")) {
                        dateChooseEvent.setSex("2");
                    } else if (sex.equals("女款")) {
                        dateChooseEvent.setSex("3");
                    }
                }

                // The event carries the caller's from_view. After posting it, the screen closes
                // through onBackPressed, which also dismisses the date picker if it is open.
                dateChooseEvent.setFromView(mFromView);
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.ll_beg_date:
                // The flag must be set before show() so that the shared listener edits the right
                // date. The picker opens at the date the start row currently shows.
                isStart = true;
                String startDate = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(startDate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                // Same as the start row, but for the end date.
                isStart = false;
                String endDate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.ll_customer:
                //选择销售员
                jumpToSaleManager();
                break;
            // This chooser needs a shop. With no shop_id in the arguments it only shows a toast
            // and returns.
            case R.id.ll_csr:
                //选择顾客
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_gys:
                //选择供应商
                jumpToSupplyManager();
                break;
            // Back is ignored when Tools.isFastDoubleClick reports a rapid repeat tap.
            case R.id.mine_customer_manage_back:
                //返回
                if (!Tools.isFastDoubleClick()) {
                    onBackPressed();
                }
                break;
            // Resets the filters to the no-arguments defaults. It also sets the three chooser
            // selections to null so confirm no longer sends their ids, empties both code inputs
            // and turns the switch off. Nothing is posted and the screen stays open.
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
            // Rule shared by all four type buttons: a selected button is deselected only if
            // another one is still selected, so tapping the last selected one does nothing. A
            // deselected button is selected on every tap.
            case R.id.tv_start:
                if (mTvStart.isSelected()) {
                    if (mTvStop.isSelected() || mTvBtn3.isSelected() || mTvBtn4.isSelected()) {
                        //还有其他选中项，可以取消
                        mTvStart.setSelected(false);
                        mIvStart.setVisibility(View.GONE);
                    }
                } else {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_stop:
                if (mTvStop.isSelected()) {
                    if (mTvStart.isSelected() || mTvBtn3.isSelected() || mTvBtn4.isSelected()) {
                        //还有其他选中项，可以取消
                        mTvStop.setSelected(false);
                        mIvStop.setVisibility(View.GONE);
                    }
                } else {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                }
                break;
            //调拨入库
            case R.id.tv_btn3:
                if (mTvBtn3.isSelected()) {
                    if (mTvStart.isSelected() || mTvStop.isSelected() || mTvBtn4.isSelected()) {
                        //还有其他选中项，可以取消
                        mTvBtn3.setSelected(false);
                        mIvBtn3.setVisibility(View.GONE);
                    }
                } else {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_btn4:
                if (mTvBtn4.isSelected()) {
                    if (mTvStart.isSelected() || mTvStop.isSelected() || mTvBtn3.isSelected()) {
                        //还有其他选中项，可以取消
                        mTvBtn4.setSelected(false);
                        mIvBtn4.setVisibility(View.GONE);
                    }
                } else {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                }
                break;
            // The two scan icons differ only in the from_view tag, which decides which input
            // receives the code.
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            // Each property row asks the presenter for one property group by name. It passes an
            // entry index and the TextView that the chosen value should go to, and
            // getPropertyInfoSuccess uses the index to decide which way the popup opens.
            case R.id.ll_bq:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("标签"), 0, mTvBq);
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
            case R.id.ll_fg:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("风格"), 7, mTvFg);
                break;
            case R.id.ll_xb:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("性别"), 8, mTvXb);
                break;
            default:
                break;
        }
    }

    /**
     * Posts a MineItemTest on the app bus with a title and a bundle tagged from_view 35. The
     * CustomerItem subscription in initView applies only picks tagged 35.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);

        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Same shape as jumpToCusManager with a different title. The SupplyPageDTO subscription
     * applies picks without checking the tag.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);

        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);

        mineItemTest.setName("选择供应商");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Same shape again. The SaleMemberListDTO subscription applies only picks tagged 35.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);

        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> result) {

    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> result) {

    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> result, int entry, TextView tvShow) {
        // A null or empty result shows a toast and opens no popup.
        if (result == null || result.size() == 0) {
            ToastUtils.showShort("没有可选数据");
            return;
        }

        List<MasterPropertyDTO> list = new ArrayList<>();//popwindow内容

        // Only the first group is used. A 全部 entry is inserted at the front of that group's own
        // list, so picking it writes 全部 back and clears the filter at confirm.
        if (result.get(0) != null && result.get(0).getPropertyList() != null) {
            MasterPropertyDTO dto0 = new MasterPropertyDTO();
            dto0.setPropertyValue("全部");
            result.get(0).getPropertyList().add(0, dto0);
            list.addAll(result.get(0).getPropertyList());
        }

        // The popup writes the picked value straight into tvShow. Nothing else is stored, so that
        // text is the filter state read at confirm.
        SxCommPop mSxPop = new SxCommPop(getActivity(), list, new SxCommPop.onShopClickListener() {
            @Override
            public void onShopClick(MasterPropertyDTO property) {
                tvShow.setText(property.getPropertyValue());
            }
        });

        // Entries 4 to 8 open upward through showUp, and entries 0 to 3 drop down below the row.
        if (entry >= 4) {
            mSxPop.showUp(tvShow);
        } else {
            mSxPop.showAsDropDown(tvShow);
        }
    }

    /**
     * Dismisses the date picker first if it is showing, then hands over to BaseFragment. Confirm
     * closes the screen through this same path.
     */
    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
