/*
 * Builds a filter screen for a statistics query (date range, shop, two people pickers, supplier,
 * supplier number, product attributes, a show-type switch and four include toggles) and hands the
 * result back as a DateChooseEvent on the app event bus. initView fills the controls from a
 * DateChooseEvent passed under "comm_data" in the arguments, or from defaults, then wires every
 * click to onClick and subscribes to bus events that deliver picks made on other screens.
 * Attribute rows ask the presenter for data, and its getPropertyInfoSuccess callback opens a popup
 * that writes the chosen value into the TextView passed along with the request. Confirm, or the
 * month shortcut, reads the controls back into a new DateChooseEvent, posts it and closes the
 * fragment.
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
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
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
 * Acts as the view half of the ISpxlSelect presenter contract and as the single click listener for
 * every tappable row, button and toggle in the layout.
 */
public class CktjSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {
    /**
     * Display controls; the text shown in several of them is read back on confirm, so the
     * TextViews double as the stored state for the filter values they show.
     */
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private TextView mTvMon;
    private TextView mTvCustomer;
    private TextView mTvStart;
    private TextView mTvStop;
    private TextView mTvBtn3;
    private TextView mTvBtn4;
    private ImageView mIvStart;
    private ImageView mIvStop;
    private ImageView mIvBtn3;
    private ImageView mIvBtn4;
    private EditText edtHh;
    /**
     * Attribute TextViews whose text "全部" (or empty) means no filter for that attribute; any other
     * text is sent as the filter value.
     */
    private TextView mTvBq;
    private TextView mTvFg;
    private TextView mTvLb;
    private TextView mTvJj;
    private TextView mTvPp;
    private TextView mTvSjs;
    private TextView mTvNf;
    private TextView mTvCz;
    private TextView mTvXb;
    private TextView mTvShop;
    private TextView mTvCsr;
    /**
     * Its checked state maps to showType 1 (checked) or 0 on confirm, the same encoding initView
     * reads back.
     */
    private Switch mSwitchStop;
    private TextView mTvGys;
    private EditText mEdtGyskh;

    /**
     * The currently chosen supplier, salesperson and shop objects; null means nothing chosen, and
     * confirm then leaves the matching DateChooseEvent fields unset.
     */
    private SupplyPageDTO mSupplyPageDTO;
    private CustomerItem mCurrentCustomerItem;
    private ShopInfoPageDTO mShopInfoPageDTO;


    /**
     * Created in onViewCreated before initView, because attribute-row clicks call it and its
     * callbacks land in getPropertyInfoSuccess.
     */
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    /**
     * Show type restored from the incoming DateChooseEvent; it stays 0 when there are no
     * arguments, which leaves the switch unchecked.
     */
    private int mShowType;
    /**
     * One picker is shared by both date rows; isStart records which row opened it so the selection
     * callback knows which date to change.
     */
    private TimePickerView timePickerView;
    private boolean isStart;

    /**
     * Month-to-date range used only by the tv_mon_select shortcut; it is fixed when initView runs
     * rather than read from the date rows.
     */
    private String mMonthStart;
    private String mMonthEnd;
    private View mLlStop;
    /**
     * Shop id that gates the customer picker: onClick refuses ll_csr while it is empty, and
     * jumpToCusManager forwards it as shop_id.
     */
    private String mShopId;
    private boolean mShowInfo;
    /**
     * Copied into every emitted DateChooseEvent via setFromView, so whoever receives the event
     * gets back the value that opened this screen.
     */
    private int mFromView;
    /**
     * Chosen member from the 选择销售员 screen; null means none and confirm sends no cusId or cusName.
     */
    private SaleMemberListDTO mMemberListDTO;

    /**
     * Inflates the filter layout without a parent; the fragment framework attaches the returned
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cktj_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView wires the attribute rows, whose clicks call it
        // straight away.
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);
        initView();

    }

    /**
     * Runs once per view creation: finds the views, restores or defaults every control, sets up
     * the shared date picker, registers click listeners and subscribes to the bus events that
     * other pickers post back.
     */
    private void initView() {
        mTvMon = xFindViewById(R.id.tv_mon);
        mLlStop = xFindViewById(R.id.ll_stop);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvShop = xFindViewById(R.id.tv_shop);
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
        // The shortcut range runs from day 01 of the current month to today; for example, if today
        // is the 15th, it covers day 01 to day 15 of this month.
        mMonthStart = DateUtil.formatDate(new Date(), "yyyy-MM") + "-01";
        mMonthEnd = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mTvMon.setText(mMonthStart + "  至  " +mMonthEnd);
        // Three starting states: arguments holding a DateChooseEvent restore it, arguments without
        // one fall back to defaults but still read from_view, and no arguments at all use defaults
        // with blank shop and people fields.
        if (getArguments() != null) {
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                // A fresh ShopInfoPageDTO is rebuilt from the event's id and name so a later
                // confirm re-emits the same shop; mShopId is set too, which unlocks the customer
                // picker.
                if (StringUtil.isNotEmpty(dateChooseEvent.getShopId())) {
                    mShopInfoPageDTO = new ShopInfoPageDTO();
                    mShopInfoPageDTO.setShopId(dateChooseEvent.getShopId());
                    mShopInfoPageDTO.setShopName(dateChooseEvent.getShopName());
                    mShopId = dateChooseEvent.getShopId();
                    mTvShop.setText(dateChooseEvent.getShopName());
                }else{
                    mTvShop.setText("");
                }
                // Only a non-empty supplier number is written; otherwise the edit text keeps
                // whatever the layout gives it.
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyNo())) {
                    mEdtGyskh.setText(dateChooseEvent.getSupplyNo());
                }

                // The customer is rebuilt as a CustomerItem holding just id and name, which is all
                // that confirm reads back from it.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                }else{
                    mTvCsr.setText("");
                }

                // Without a supplier id the row shows "全部", the same text the clear action and the
                // defaults use.
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyId())) {
                    mSupplyPageDTO = new SupplyPageDTO();
                    mSupplyPageDTO.setSupplyId(dateChooseEvent.getSupplyId());
                    mSupplyPageDTO.setSupplyName(dateChooseEvent.getSupplyName());
                    mTvGys.setText(dateChooseEvent.getSupplyName());
                }else{
                    mTvGys.setText("全部");
                }

                // The member is rebuilt as a SaleMemberListDTO with id and name, matching the
                // fields confirm copies into cusId and cusName.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                }else{
                    mTvCustomer.setText("");
                }
                mShowType = dateChooseEvent.getShowType();
                // Each attribute falls back to "全部" when the event carries nothing, which confirm
                // later treats as no filter.
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel()) ? dateChooseEvent.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle()) ? dateChooseEvent.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory()) ? dateChooseEvent.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason()) ? dateChooseEvent.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand()) ? dateChooseEvent.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner()) ? dateChooseEvent.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear()) ? dateChooseEvent.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer()) ? dateChooseEvent.getBuyer() : "全部");


                // Sex codes map to labels as 1 to 通款, 2 to 男款 and 3 to 女款; any other code leaves
                // the row text unchanged, and confirm maps the labels back to the same codes.
                if ("1".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("女款");
                }
                // A flag of 1 selects the toggle and shows its check icon; the selected state is
                // what confirm reads, and the icon only mirrors it.
                if (dateChooseEvent.getIncludeOrder() == 1) {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                } else {
                    mTvStart.setSelected(false);
                    mIvStart.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludeOut() == 1) {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                } else {
                    mTvStop.setSelected(false);
                    mIvStop.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludeAllotOut() == 1) {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn3.setSelected(false);
                    mIvBtn3.setVisibility(View.GONE);
                }
                if (dateChooseEvent.getIncludeReturn() == 1) {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn4.setSelected(false);
                    mIvBtn4.setVisibility(View.GONE);
                }
                // When all four flags are 0, all four toggles are selected instead, so the rule
                // that at least one toggle stays on also holds for a restored event.
                if (dateChooseEvent.getIncludeOrder() == 0 && dateChooseEvent.getIncludeOut() == 0 && dateChooseEvent.getIncludeAllotOut() == 0 && dateChooseEvent.getIncludeReturn() == 0) {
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
                // With no event in the arguments, the begin date comes from DateUtil.getDay(-29)
                // and the end date is today; the shop and people rows are not set in this branch.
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
            // from_view is read whenever arguments exist, even when they carry no DateChooseEvent.
            mFromView = getArguments().getInt("from_view");

        } else {
            // No arguments: the same defaults as above, plus blank shop, member and customer rows.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvShop.setText("");
            mTvCustomer.setText("");
            mTvCsr.setText("");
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
        // The switch mirrors the restored show type; only 1 turns it on.
        mSwitchStop.setChecked(mShowType == 1);

        // Both date rows share this picker; the callback either accepts the pick and dismisses it,
        // or shows a toast and returns with the picker still open.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(date -> {
            // Future dates are rejected before anything else, and the picker stays open so the
            // user can pick again.
            if (date.after(new Date())) {
                ToastUtils.showShort("所选日期不能超过今天");
                return;
            }
            if (isStart) {
                // Comparisons use the yyyy-MM-dd text currently shown in the other date row, so
                // both rows must keep holding dates in that format.
                if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                    ToastUtils.showShort("开始日期不能大于结束日期");
                    return;
                }
                // When the new start lies more than 366 days before the end, for example 400 days,
                // the begin date becomes the value DateUtil.getDay derives from the end date and
                // 366, instead of the picked date.
                if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                    ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                    mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                } else {
                    mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }

            } else {
                // An end date earlier than the shown begin date is rejected and nothing changes.
                if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                    return;
                }
                // The end date is written first, and the span is then checked against the existing
                // begin date, so moving the end far forward can pull the begin date along after
                // it.
                mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                    ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                    mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                }
            }
            // Reached only on accepted picks; every rejected pick returns above with the picker
            // still showing.
            timePickerView.dismiss();
        });


        // Every clickable view routes to onClick, which switches on the view id.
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
        xFindViewById(R.id.ll_shop).setOnClickListener(this);

        // Member and customer picks are accepted only when tagged with from_view 35, the value the
        // jump methods put into their bundles, so picks made for other screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 35) {
                mTvCsr.setText(customerItem.getCsrCustomerName());
                mCurrentCustomerItem = customerItem;
            }

        }));

        // Supplier and shop events are not filtered by from_view, so every posted instance of
        // these types updates this screen while the subscription is active.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyPageDTO -> {
            mTvGys.setText(supplyPageDTO.getSupplyName());
            mSupplyPageDTO = supplyPageDTO;
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 35) {
                mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                mMemberListDTO = saleMemberListDTO;
            }

        }));

        // A shop pick also refreshes mShopId, which the customer picker requires and then passes
        // along.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopInfoPageDTO.class).subscribe(shopInfoPageDTO -> {
            mTvShop.setText(shopInfoPageDTO.getShopName());
            mShopInfoPageDTO = shopInfoPageDTO;
            mShopId = shopInfoPageDTO.getShopId();
        }));


        // Scan results are routed by the same numbers goToScan passes: 17 fills the item-number
        // field and 40 fills the supplier-number field; an empty code only shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            //商品号
            if (captureEvent.getFrom_view() == 17) {
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    edtHh.setText(captureEvent.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            } else if (captureEvent.getFrom_view() == 40) {
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    mEdtGyskh.setText(captureEvent.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));


    }


    /**
     * Opens the scanner with a from_view tag; the result comes back through the CaptureEvent
     * subscription set up in initView, not through an activity result.
     */
    private void goToScan(int fromView) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", fromView);
        startActivity(intent);
    }

    /**
     * Dispatches every click by view id; confirm, clear and the toggles work on this fragment's
     * own state, while the picker rows hand off to the presenter or to other screens through the
     * event bus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            // Both ids build the same event; they differ only in whether the dates come from the
            // month shortcut or from the two date rows.
            case R.id.tv_mon_select:
            case R.id.btn_confirm:
                //查询
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                if (v.getId() == R.id.tv_mon_select) {
                    dateChooseEvent.setBegDate(mMonthStart);
                    dateChooseEvent.setEndDate(mMonthEnd);
                } else {
                    dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                    dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                }
                // Each chosen object that is null leaves its pair of fields unset on the new event
                // rather than sending empty strings.
                if (mShopInfoPageDTO != null) {
                    dateChooseEvent.setShopId(mShopInfoPageDTO.getShopId());
                    dateChooseEvent.setShopName(mShopInfoPageDTO.getShopName());
                }
                if (mMemberListDTO != null) {
                    dateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                    dateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                }
                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (mSupplyPageDTO != null) {
                    dateChooseEvent.setSupplyName(mSupplyPageDTO.getSupplyName());
                    dateChooseEvent.setSupplyId(mSupplyPageDTO.getSupplyId());
                }
                // The supplier number is always set, as an empty string when the field is blank.
                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                    dateChooseEvent.setSupplyNo(mEdtGyskh.getText().toString());
                } else {
                    dateChooseEvent.setSupplyNo("");
                }
                // Booleans become 1 or 0, the same encoding initView reads when the event is
                // passed back in.
                dateChooseEvent.setShowType(mSwitchStop.isChecked() ? 1 : 0);
                dateChooseEvent.setIncludeOrder(mTvStart.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeOut(mTvStop.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeAllotOut(mTvBtn3.isSelected() ? 1 : 0);
                dateChooseEvent.setIncludeReturn(mTvBtn4.isSelected() ? 1 : 0);
                // An attribute showing "全部" or nothing is left unset, so only real choices reach
                // the query.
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
                // Labels map back to codes 1, 2 and 3; "全部" or any other text leaves sex unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String xb = mTvXb.getText().toString();
                    if (xb.equals("通款")) {
                        dateChooseEvent.setSex("1");
                    } else if (xb.equals("男款")) {
                        dateChooseEvent.setSex("2");
                    } else if (xb.equals("女款")) {
                        dateChooseEvent.setSex("3");
                    }
                }
                dateChooseEvent.setFromView(mFromView);
                // The event is posted before the fragment closes, so subscribers get the filter
                // while this screen is still being torn down.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            // Each include toggle can be turned off only while at least one of the other three is
            // on; for example, when it is the only one selected, a tap leaves it selected, so the
            // emitted event always has at least one flag set to 1.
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
            // Same rule as above, applied to the third toggle against the other three.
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
            // Same rule, applied to the second toggle.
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
            // Same rule, applied to the first toggle.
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
            case R.id.ll_end_date:
                // isStart must be set before show() so the shared picker callback edits the end
                // date; the picker opens on the date currently shown.
                isStart = false;
                String timeEnd = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(timeEnd));
                timePickerView.show();
                break;
            case R.id.ll_beg_date:
                // Marks the begin row as the target and opens the picker on the current begin
                // date.
                isStart = true;
                String timeStart = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(timeStart));
                timePickerView.show();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                // The customer picker needs a shop first; mShopId is filled from the arguments or
                // a shop pick, and is emptied by clear.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            case R.id.ll_shop:
                jumpToShopManager();
                break;
            case R.id.mine_customer_manage_back:
                // A rapid second tap on back is ignored so the fragment is not popped twice.
                if (Tools.isFastDoubleClick()) return;
                onBackPressed();
                break;
            case R.id.ll_bq:
                // The second argument is handed back unchanged to getPropertyInfoSuccess, where it
                // decides the popup direction; the TextView given here is the one the chosen value
                // is written into.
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

            case R.id.tv_clear:
                // Restores the defaults: dates from getDay(-29) to today, chosen objects cleared
                // to null, attributes back to "全部", both edit fields and the switch cleared, and
                // all four toggles selected.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mTvShop.setText("");
                // Emptying mShopId blocks the customer picker again until a new shop is chosen.
                mShopId = "";
                mTvGys.setText("全部");
                mShopInfoPageDTO = null;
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

        }
    }


    /**
     * Requests another screen by posting a MineItemTest with a display name and a bundle holding
     * from_view 35, the tag the member and customer subscriptions check for on the way back.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Same pattern for the shop picker; the shop reply is not filtered by from_view.
     */
    private void jumpToShopManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择门店");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Also forwards the chosen shop id, when present, so the customer list can be narrowed to that
     * shop.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        if (StringUtil.isNotEmpty(mShopId)) {
            bundle.putString("shop_id", mShopId);
        }
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Same pattern for the supplier picker, whose reply arrives as a SupplyPageDTO event.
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
     * Presenter callback: builds the option list from the first property group only, opens a popup
     * anchored on the requesting TextView, and writes the chosen value into it.
     */
    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> commInfos, int index, TextView textView) {
        // A null or empty result only shows a toast, so the row keeps its current text.
        if (commInfos == null || commInfos.size() == 0) {
            ToastUtils.showShort("没有可选数据");
            return;

        }
        List<MasterPropertyDTO> masterPropertyDTOS = new ArrayList<>();
        // A "全部" option is inserted at the top of the first group's own list, which lets the user
        // go back to no filter; a null first group or list leaves the popup with no options.
        if (commInfos.get(0) != null && commInfos.get(0).getPropertyList() != null) {
            MasterPropertyDTO masterPropertyDTO = new MasterPropertyDTO();
            masterPropertyDTO.setPropertyValue("全部");
            commInfos.get(0).getPropertyList().add(0, masterPropertyDTO);
            masterPropertyDTOS.addAll(commInfos.get(0).getPropertyList());

        }
        // The listener writes the picked property value straight into the TextView passed in,
        // which is where confirm later reads it from.
        SxCommPop sxCommPop = new SxCommPop(getActivity(), masterPropertyDTOS, new SxCommPop.onShopClickListener() {
            @Override
            public void onShopClick(MasterPropertyDTO deliveryFactory) {
                textView.setText(deliveryFactory.getPropertyValue());
            }
        });
        // Indexes 4 and above (设计师 4, 年份 5, 买手 6, 风格 7, 性别 8) open the popup above the row; 0 to 3
        // (标签, 类别, 季节, 品牌) open it below.
        if (index >= 4) {
            sxCommPop.showUp(textView);
        } else {
            sxCommPop.showAsDropDown(textView);
        }

    }

    /**
     * Part of the view contract; this screen does nothing with the shop list.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> shopsListDTOS) {

    }

    /**
     * Dismisses an open date picker before the base class handles back, so the picker is not left
     * on screen after the fragment closes.
     */
    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();

    }

    /**
     * Part of the view contract; customer types are not used on this screen.
     */
    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeans) {

    }
}
