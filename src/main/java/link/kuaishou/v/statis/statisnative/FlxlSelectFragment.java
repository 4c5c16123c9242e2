/*
 * Filter screen for a statistics query: it restores earlier choices from the "comm_data"
 * DateChooseEvent argument, lets the user change them, and on confirm publishes a new
 * DateChooseEvent on the app event bus before going back. The chosen values live mostly as text on
 * the views, where the 全部 placeholder means "no filter", plus three held objects for customer,
 * sale member and supplier. Those objects arrive by an event-bus round trip: a MineItemTest is
 * published to open a chooser, and the reply type is received in the subscriptions set up in
 * initView. Property rows ask SpxlSelectPresenter for values, which come back through
 * getPropertyInfoSuccess and fill a popup, while scanned codes return as CaptureEvent and are
 * routed by their from_view value.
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
 * Must be created through onViewCreated, because initView both binds every view and registers the
 * event subscriptions the chooser round trips rely on.
 */
public class FlxlSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView,View.OnClickListener {
    /**
     * One picker serves both date rows; isStart, set by the row click just before show(), tells
     * the shared callback which label to update.
     */
    private TimePickerView timePickerView;
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private TextView mTvCustomer, mTvCsr, mTvGys;
    /**
     * Null means no csr filter; set from a restored csr id or from a CustomerItem event with
     * from_view 35, and read only on confirm.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Null means no customer filter; filled from a restored cus id or a SaleMemberListDTO event
     * with from_view 35.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Null means no supplier filter; filled from a restored supply id or any SupplyPageDTO event.
     */
    private SupplyPageDTO mSupplyPageDTO;
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    private boolean isStart;

    /**
     * Read from the "shop_id" argument; while empty the csr row refuses to open its chooser.
     */
    private String mShopId;
    private Switch mSwitchEye;
    private EditText edtHh,mEdtGyskh;
    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStart;
    private ImageView mIvStop;
    private View mLlStop;
    /**
     * Read from "comm_data_2" only when a DateChooseEvent was passed; true makes ll_info visible.
     */
    private boolean mShowInfo;
    private View mLlInfo;
    /**
     * Copied unchanged into the outgoing event so its receiver can tell which screen the filter
     * belongs to; stays 0 when there are no arguments.
     */
    private int mFromView;
    private TextView mTvBq;
    private TextView mTvFg;
    private TextView mTvLb;
    private TextView mTvJj;
    private TextView mTvPp;
    private TextView mTvSjs;
    private TextView mTvNf;
    private TextView mTvCz;
    private TextView mTvXb;
    private int mShowType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flxl_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before any click, since the property rows call it; it is given
        // this view to report results back.
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);
        initView();
    }

    private void initView() {
        mLlStop = xFindViewById(R.id.ll_stop);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mTvGys = xFindViewById(R.id.tv_gys);
        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);
        mIvStart = xFindViewById(R.id.iv_start);
        mIvStop = xFindViewById(R.id.iv_stop);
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


        mSwitchEye = xFindViewById(R.id.switch_eye);
        TextView tvEye = xFindViewById(R.id.tv_eye);
        tvEye.setText("隐藏利润");
        // Three start states: arguments with an event restore every field from it, arguments
        // without one and no arguments at all both fall back to a range from DateUtil.getDay(-29)
        // to today with 全部 on the property rows.
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            DateChooseEvent  dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent!=null){

                // Restored dates are written as given; the picker and the confirm step later read
                // these labels back as yyyy-MM-dd text.
                mSwitchEye.setChecked(dateChooseEvent.isHideMl());
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                mShowInfo =getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(dateChooseEvent.getClothingNo())) {
                    edtHh.setText(dateChooseEvent.getClothingNo());
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyNo())) {
                    mEdtGyskh.setText(dateChooseEvent.getSupplyNo());
                }
                // With a csr id the CustomerItem is rebuilt so confirm sends the id again; with
                // only a name the label is shown but no object is held, so confirm sends no csr
                // fields unless the user picks again.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    if (StringUtil.isNotEmpty(dateChooseEvent.getCsrName())) {
                        mTvCsr.setText(dateChooseEvent.getCsrName());
                    } else {
                        mTvCsr.setText("");
                    }

                }
                // Only a supplier id rebuilds the held supplier; a name without an id is not shown
                // and the row falls back to 全部.
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyId())) {
                    mSupplyPageDTO = new SupplyPageDTO();
                    mSupplyPageDTO.setSupplyId(dateChooseEvent.getSupplyId());
                    mSupplyPageDTO.setSupplyName(dateChooseEvent.getSupplyName());
                    mTvGys.setText(dateChooseEvent.getSupplyName());
                } else {
                    mTvGys.setText("全部");
                }
                // Same rule as csr: an id rebuilds the held SaleMemberListDTO, a bare name only
                // sets the label.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else if (StringUtil.isNotEmpty(dateChooseEvent.getCusName())) {
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else {
                    mTvCustomer.setText("");
                }
                mShowType = dateChooseEvent.getShowType();
                // Empty restored values show the 全部 placeholder, which confirm recognises and
                // leaves out of the event, so restoring and confirming again gives the same
                // filter.
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel())?dateChooseEvent.getLabel():"全部");
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle())?dateChooseEvent.getStyle():"全部");
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory())?dateChooseEvent.getCategory():"全部");
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason())?dateChooseEvent.getSeason():"全部");
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand())?dateChooseEvent.getBrand():"全部");
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner())?dateChooseEvent.getDesigner():"全部");
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear())?dateChooseEvent.getYear():"全部");
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer())?dateChooseEvent.getBuyer():"全部");
                // Sex codes "1", "2" and "3" map to the labels 通款, 男款 and 女款; confirm maps these
                // three labels back to the same codes, and anything else shows 全部.
                if ("1".equals(dateChooseEvent.getSex())){
                    mTvXb.setText("通款");
                }else if ("2".equals(dateChooseEvent.getSex())){
                    mTvXb.setText("男款");
                }else if ("3".equals(dateChooseEvent.getSex())){
                    mTvXb.setText("女款");
                }else {
                    mTvXb.setText("全部");
                }
            }else {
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
            }
            // from_view is read whether or not an event was passed, so it survives into the
            // outgoing event either way.
            mFromView = getArguments().getInt("from_view");
        } else {
            // Without arguments mShopId stays null, so the csr row shows its toast instead of
            // opening.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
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
        }
        mLlInfo = xFindViewById(R.id.ll_info);
        // The info block is only ever switched on here; when mShowInfo is false its visibility is
        // whatever the layout sets.
        if (mShowInfo) {
            mLlInfo.setVisibility(View.VISIBLE);
        }
        mLlStop.setVisibility(View.GONE);
        // The picker offers year, month and day only, matching the yyyy-MM-dd text the labels
        // hold.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are refused with a toast and the picker stays open, since dismiss
                // is only reached on the accepted paths.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                } else {
                    if (isStart) {
                        // The picked start is compared as yyyy-MM-dd text against the end label; a
                        // later start is refused and the early return keeps the picker open.
                        if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                            ToastUtils.showShort("开始日期不能大于结束日期");
                            return;
                        } else {
                            // Day count from the picked start to the current end. For example,
                            // 2023-01-01 to 2024-03-01 gives 425, which is over 366, so the picked
                            // date is dropped and the start becomes 366 days before the end.
                            long timeDiffer = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"),"yyyy-MM-dd"),DateUtil.parseDate(mTvEnddate.getText().toString(),"yyyy-MM-dd"));
                            if (timeDiffer>366){
                                ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                                mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                            }else {
                                mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            }
                        }
                    } else {
                        // When the end changes, only its order against the current begin label is
                        // checked; an end before the begin is refused and the picker stays open.
                        if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                            ToastUtils.showShort("结束日期不能小于开始日期");
                            return;
                        } else {
                            mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

                        }

                    }
                    // Reached only after one of the labels was written, so a refused pick never
                    // closes the picker.
                    timePickerView.dismiss();
                }

            }
        });
        // The two selectors toggle each other under a guard in onClick; ll_stop holding them is
        // hidden above.
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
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
       
        // Subscriptions are kept in mMainSubscription from BaseFragment. The value 35 matches what
        // jumpToCusManager sends, so only replies to this screen's request replace the csr choice.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 35) {
                mTvCsr.setText(customerItem.getCsrCustomerName());
                mCurrentCustomerItem = customerItem;
            }
        }));
        // Unlike the other two chooser replies, supplier events are taken without a from_view
        // check, so any published SupplyPageDTO replaces the supplier label and object.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyPageDTO -> {
            mTvGys.setText(supplyPageDTO.getSupplyName());
            mSupplyPageDTO = supplyPageDTO;
        }));
        // The value 35 matches what jumpToSaleManager sends; the reply fills the customer row and
        // the object confirm reads.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 35) {
                mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                mMemberListDTO = saleMemberListDTO;
            }
        }));

        // Scan results are routed by the value passed to goToScan: 17 fills the item number field,
        // 40 the supplier item number field; an empty code only shows a toast and leaves the field
        // as it was.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {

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
     * The fromView value travels as the "from_view" extra, and the CaptureEvent subscription in
     * initView uses the same 17 or 40 to pick the target field.
     */
    private void goToScan(int fromView) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", fromView);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                // Repeated fast taps on back are dropped so onBackPressed is not run twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Clearing sets both dates to today rather than the opening range, empties the
                // text inputs, and nulls the three held objects so confirm sends no ids.
                mTvBegdate.setText(DateUtil.formatDate(new Date()));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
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
                break;
            case R.id.btn_confirm:
                // Only fields set below are filled; choices left at 全部 or with no held object stay
                // at the DateChooseEvent defaults.
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setHideMl(mSwitchEye.isChecked());
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (mSupplyPageDTO!=null){
                    dateChooseEvent.setSupplyName(mSupplyPageDTO.getSupplyName());
                    dateChooseEvent.setSupplyId(mSupplyPageDTO.getSupplyId());
                }
                if (mMemberListDTO != null) {
                    dateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    dateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }
                // Empty text inputs are sent as an explicit empty string rather than left unset.
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    dateChooseEvent.setClothingNo(edtHh.getText().toString());
                } else {
                    dateChooseEvent.setClothingNo("");
                }
                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                    dateChooseEvent.setSupplyNo(mEdtGyskh.getText().toString());
                } else {
                    dateChooseEvent.setSupplyNo("");
                }
                // Each property label is copied only when it holds a real value; the 全部
                // placeholder and empty text both leave that field unset.
                if (StringUtil.isNotEmpty(mTvBq.getText().toString())&&!"全部".equals(mTvBq.getText().toString())){
                    dateChooseEvent.setLabel(mTvBq.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvLb.getText().toString())&&!"全部".equals(mTvLb.getText().toString())){
                    dateChooseEvent.setCategory(mTvLb.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvJj.getText().toString())&&!"全部".equals(mTvJj.getText().toString())){
                    dateChooseEvent.setSeason(mTvJj.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvPp.getText().toString())&&!"全部".equals(mTvPp.getText().toString())){
                    dateChooseEvent.setBrand(mTvPp.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvSjs.getText().toString())&&!"全部".equals(mTvSjs.getText().toString())){
                    dateChooseEvent.setDesigner(mTvSjs.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvNf.getText().toString())&&!"全部".equals(mTvNf.getText().toString())){
                    dateChooseEvent.setYear(mTvNf.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvCz.getText().toString())&&!"全部".equals(mTvCz.getText().toString())){
                    dateChooseEvent.setBuyer(mTvCz.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvFg.getText().toString())&&!"全部".equals(mTvFg.getText().toString())){
                    dateChooseEvent.setStyle(mTvFg.getText().toString());
                }
                // Only the three known labels map to a code, so 全部 leaves sex unset, which
                // restores as 全部 next time.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())){
                    String mString = mTvXb.getText().toString();
                    if (mString.equals("通款")){
                        dateChooseEvent.setSex("1");
                    }else if (mString.equals("男款")){
                        dateChooseEvent.setSex("2");
                    }else if (mString.equals("女款")){
                        dateChooseEvent.setSex("3");
                    }
                }
                // The event is published before leaving, so listeners receive the filter while
                // this fragment is still attached; onBackPressed also closes an open date picker.
                dateChooseEvent.setFromView(mFromView);
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                // The csr chooser needs a shop, so without mShopId the click stops at a toast.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            case R.id.ll_beg_date:
                // isStart must be set before show(), because the shared callback reads it when a
                // date is picked; the label text is parsed to open the picker on the current
                // value.
                isStart = true;
                String begdate = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(begdate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endtdate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endtdate));
                timePickerView.show();
                break;
            case R.id.tv_start:
                // Start toggles only while stop is selected, and stop only while start is
                // selected. For example, with both selected, deselecting start leaves stop locked
                // on, so once one of them is selected at least one always stays selected.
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
            case R.id.ll_bq:
                // Each property row sends its property name plus a type number and the label to
                // fill. Types 0 to 3 (标签, 类别, 季节, 品牌) open the popup downward, while 4 to 8 (设计师,
                // 年份, 买手, 风格, 性别) open it upward.
                ClothingPropertyForm form4 = ClothingPropertyForm.create()
                        .setPropertyName("标签");
                mISpxlSelectPresenter.getPropertyInfo(form4,0,mTvBq);
                break;
            case R.id.ll_fg:
                ClothingPropertyForm form5 = ClothingPropertyForm.create()
                        .setPropertyName("风格");
                mISpxlSelectPresenter.getPropertyInfo(form5,7,mTvFg);
                break;
            case R.id.ll_lb:
                ClothingPropertyForm form3 = ClothingPropertyForm.create()
                        .setPropertyName("类别");
                mISpxlSelectPresenter.getPropertyInfo(form3,1,mTvLb);
                break;
            case R.id.ll_jj:
                ClothingPropertyForm form6 = ClothingPropertyForm.create()
                        .setPropertyName("季节");
                mISpxlSelectPresenter.getPropertyInfo(form6,2,mTvJj);
                break;

            case R.id.ll_pp:
                ClothingPropertyForm form =ClothingPropertyForm.create()
                        .setPropertyName("品牌");
                mISpxlSelectPresenter.getPropertyInfo(form,3,mTvPp);
                break;
            case R.id.ll_sjs:
                ClothingPropertyForm form2 = ClothingPropertyForm.create()
                        .setPropertyName("设计师");
                mISpxlSelectPresenter.getPropertyInfo(form2,4,mTvSjs);
                break;
            case R.id.ll_nf:
                ClothingPropertyForm form7 = ClothingPropertyForm.create()
                        .setPropertyName("年份");
                mISpxlSelectPresenter.getPropertyInfo(form7,5,mTvNf);
                break;
            case R.id.ll_cz:
                ClothingPropertyForm form8 = ClothingPropertyForm.create()
                        .setPropertyName("买手");
                mISpxlSelectPresenter.getPropertyInfo(form8,6,mTvCz);
                break;
            case R.id.ll_xb:
                ClothingPropertyForm form9 = ClothingPropertyForm.create()
                        .setPropertyName("性别");
                mISpxlSelectPresenter.getPropertyInfo(form9,8,mTvXb);
                break;
        }

    }

    /**
     * Publishes a request named 客户选择 with from_view 35 and, when known, the shop id; the reply is
     * accepted by the CustomerItem subscription, which checks for the same 35.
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
     * The request carries from_view 35, but the SupplyPageDTO subscription does not check it.
     */
    private void jumpToSupplyManager(){
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择供应商");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * The request carries from_view 35, the value the SaleMemberListDTO subscription requires
     * before it fills the customer row.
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
    public void getMyShopsListSuccess(List<CurrentShopDTO> shopItemDTOList) {
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> dataList) {
    }

    /**
     * Only the first group's values are offered. A 全部 entry is inserted at the front of the list
     * received, so that list is changed in place. For example, values [A, B] show as 全部, A, B, and
     * choosing 全部 writes the placeholder that confirm leaves out.
     */
    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> data,int type,TextView mTview) {
        if (data != null &&data.size()!=0) {
            List<MasterPropertyDTO> dataList = new ArrayList<>();
            // If the first group or its value list is null, nothing is added and the popup opens
            // with an empty list.
            if (data.get(0)!=null&&data.get(0).getPropertyList()!=null){
                MasterPropertyDTO propertyDTO = new MasterPropertyDTO();
                propertyDTO.setPropertyValue("全部");
                data.get(0).getPropertyList().add(0,propertyDTO);
                dataList.addAll(data.get(0).getPropertyList());
            }
            SxCommPop sxCommPop = new SxCommPop(getActivity(), dataList, new SxCommPop.onShopClickListener() {

                // The chosen value is written straight to the label passed in by the click
                // handler, so the same popup serves every property row.
                @Override
                public void onShopClick(MasterPropertyDTO crmTypeBean) {
                    mTview.setText(crmTypeBean.getPropertyValue());
                }
            });
            // Uses the type numbers from onClick: 4 and above open the popup upward, lower numbers
            // drop it down below the label.
            if (type>=4){
                sxCommPop.showUp(mTview);
            }else {
                sxCommPop.showAsDropDown(mTview);
            }
        } else {
            // A null or empty result opens no popup and leaves the label unchanged.
            ToastUtils.showShort("没有可选数据");
        }
    }

    @Override
    public boolean onBackPressed() {
        if (timePickerView!=null&&timePickerView.isShowing()){
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
