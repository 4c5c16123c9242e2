/*
 * A filter screen that collects a date range, a salesperson and a customer, free-text fields, a
 * color and a size, two status chips and three pay-type chips, then publishes them as a
 * DateChooseEvent on the app event bus. initView fills the widgets from a DateChooseEvent in the
 * arguments, or from defaults. It also builds one shared TimePickerView and subscribes to the bus
 * events that bring back picks made on other screens. Those screens are requested through
 * MineItemTest bus events or a CaptureActivity intent, each tagged with a from_view code that the
 * matching subscription checks on return. onClick handles every tap, while checkDate, setSelect
 * and setDaySelect keep the six quick-range chips consistent with the two date texts.
 */
package link.kuaishou.v.documents.docselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.SelectColorSizeEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class PltkSelectFragment extends BaseFragment implements View.OnClickListener {

    private View mLlStop;
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private TextView mTvCustomer;
    private TextView mTvCsr;
    private TextView mTvJr;
    private ImageView mIvJr;
    private TextView mTvZr;
    private ImageView mIvZr;
    private TextView mTvJqt;
    private ImageView mIvJqt;
    private TextView mTvJsst;
    private ImageView mIvJsst;
    private TextView mTvJlst;
    private ImageView mIvJlst;
    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStart;
    private ImageView mIvStop;
    /**
     * Free-text filters. edtHh also receives scan results, and each field is copied into the
     * confirm event only when it is non-empty.
     */
    private EditText edtHh;
    private EditText mEdtKhdh;
    private EditText mEdtDjjh;
    private EditText mEdtDjbh;
    /**
     * Tells the shared date picker's listener which text to change: true after a tap on the
     * begin-date row, false after a tap on the end-date row. onClick sets it just before showing
     * the picker.
     */
    private boolean isStart;
    /**
     * Holds the pick that came back in a CustomerItem event tagged 35, or one rebuilt from the
     * incoming csr id. Confirm reads its id and name, and clear sets it back to null.
     */
    private CustomerItem mCurrentCustomerItem;
    private TextView mTvSelectColor;
    private TextView mTvSelectSize;
    /**
     * Color and size filter. An empty id goes with the all-colors or all-sizes label, and each
     * id/name pair is replaced as a unit by the arguments, the SelectColorSizeEvent subscription
     * or clear. Confirm always copies all four values into the event.
     */
    String colorId = "";
    String colorName = "全部颜色";
    String sizeId = "";
    String sizeName = "全部尺码";
    private TextView mTvJjst;
    private ImageView mIvJjst;
    /**
     * One picker serves both dates; isStart decides which text a selection writes.
     */
    private TimePickerView timePickerView;
    private TextView mTvWf;
    private ImageView mIvWf;
    private TextView mTvWfq;
    private ImageView mIvWfq;
    private TextView mTvYf;
    private ImageView mIvYf;
    /**
     * Status code from the incoming event, 0 when there is none. initView maps 0 or 1 to both
     * status chips selected, 2 to only mTvStart and 3 to only mTvStop. Any other value leaves both
     * chips as they are.
     */
    private int mShowType;
    /**
     * Salesperson picked through a SaleMemberListDTO event, or rebuilt from the incoming cus id.
     * While it is null, confirm sends no cus fields.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Screen code read from the from_view argument, 0 when the arguments are absent or lack it. It
     * filters SaleMemberListDTO events, goes out with the salesperson request and is set on both
     * the confirm and the reset events.
     */
    private int mFromView;
    private boolean mShowInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pltk_select_fragment, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        //呼应父类必须的操作
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, as the comment above requires, so widget lookups and bus
        // subscriptions happen only once the view exists.
        initView();
    }

    /**
     * Binds the widgets, restores state, then wires the date picker, the click listeners and the
     * bus subscriptions. There are three starting states: arguments holding a DateChooseEvent
     * restore each filter, while arguments without one, or no arguments at all, fall back to a
     * range from getDay(-29) to today with all three pay chips selected. The status chips are set
     * from mShowType after the branches, so its default of 0 selects both chips on the fallback
     * paths.
     */
    private void initView() {
        mLlStop = xFindViewById(R.id.ll_stop);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);

        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mTvJr = xFindViewById(R.id.tv_jr);
        mIvJr = xFindViewById(R.id.iv_jr);
        mTvZr = xFindViewById(R.id.tv_zr);
        mIvZr = xFindViewById(R.id.iv_zr);
        mTvJqt = xFindViewById(R.id.tv_jqt);
        mIvJqt = xFindViewById(R.id.iv_jqt);
        mTvJsst = xFindViewById(R.id.tv_jsst);
        mIvJsst = xFindViewById(R.id.iv_jsst);
        mTvJlst = xFindViewById(R.id.tv_jlst);
        mIvJlst = xFindViewById(R.id.iv_jlst);
        mTvJjst = xFindViewById(R.id.tv_jjst);
        mIvJjst = xFindViewById(R.id.iv_jjst);
        mTvWf = xFindViewById(R.id.tv_wf);
        mTvYf = xFindViewById(R.id.tv_yf);
        mTvWfq = xFindViewById(R.id.tv_wfq);

        mIvWf = xFindViewById(R.id.iv_wf);
        mIvYf = xFindViewById(R.id.iv_yf);
        mIvWfq = xFindViewById(R.id.iv_wfq);

        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);
        mIvStart = xFindViewById(R.id.iv_start);
        mIvStop = xFindViewById(R.id.iv_stop);
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtKhdh = xFindViewById(R.id.edt_khdh);
        mEdtDjjh = xFindViewById(R.id.edt_djjh);
        mEdtDjbh = xFindViewById(R.id.edt_djbh);
        mTvSelectColor = xFindViewById(R.id.tv_select_color);
        mTvSelectSize = xFindViewById(R.id.tv_select_size);

        if (getArguments() != null) {
            // The prior filter arrives under comm_data. Each optional text field below is written
            // only when its value is non-empty, otherwise the layout's own initial text stays.
            DateChooseEvent startEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (startEvent != null) {
                mTvBegdate.setText(startEvent.getBegDate());
                mTvEnddate.setText(startEvent.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");

                if (StringUtil.isNotEmpty(startEvent.getClothingNo())) {
                    edtHh.setText(startEvent.getClothingNo());
                }
                if (StringUtil.isNotEmpty(startEvent.getCsrCustomerMobile())) {
                    mEdtKhdh.setText(startEvent.getCsrCustomerMobile());
                }
                if (StringUtil.isNotEmpty(startEvent.getShotNo())) {
                    mEdtDjjh.setText(startEvent.getShotNo());
                }
                if (StringUtil.isNotEmpty(startEvent.getOrderNo())) {
                    mEdtDjbh.setText(startEvent.getOrderNo());
                }
                // The id and the name are taken as a pair, and only when the id is non-empty;
                // otherwise the field defaults (empty id with the all-colors label) remain. The
                // same holds for size below.
                if (StringUtil.isNotEmpty(startEvent.getColorId())) {
                    colorId = startEvent.getColorId();
                    colorName = startEvent.getColorName();
                    mTvSelectColor.setText(colorName);
                }
                if (StringUtil.isNotEmpty(startEvent.getSizeId())) {
                    sizeId = startEvent.getSizeId();
                    sizeName = startEvent.getSizeName();
                    mTvSelectSize.setText(sizeName);
                }
                // With a csr id, a CustomerItem is rebuilt so that confirm sends the id and name
                // again. With only a name, the name is displayed but mCurrentCustomerItem stays
                // null, so confirming sends no csr fields.
                if (StringUtil.isNotEmpty(startEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(startEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(startEvent.getCsrName());
                    mTvCsr.setText(startEvent.getCsrName());
                } else if (StringUtil.isNotEmpty(startEvent.getCsrName())) {
                    mTvCsr.setText(startEvent.getCsrName());
                } else {
                    mTvCsr.setText("");
                }
                // Same pattern for the salesperson: a cus id rebuilds mMemberListDTO, and without
                // an id the text is cleared even if a cus name was passed.
                if (StringUtil.isNotEmpty(startEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(startEvent.getCusId());
                    mMemberListDTO.setCustomerName(startEvent.getCusName());
                    mTvCustomer.setText(startEvent.getCusName());
                } else {
                    mTvCustomer.setText("");
                }
                //1 未付，2未清，3已付，其他
                //默认全选
                if (startEvent.getPayTypeList() != null) {
                    // Codes 1, 2 and 3 select mTvWf, mTvWfq and mTvYf. Duplicate or other codes
                    // have no further effect.
                    if (startEvent.getPayTypeList().contains(1)) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);
                    }
                    if (startEvent.getPayTypeList().contains(2)) {
                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);
                    }
                    if (startEvent.getPayTypeList().contains(3)) {
                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                    // An empty list selects all three chips, as the fallback paths do. A null list
                    // skips this whole block and leaves all three unselected.
                    if (startEvent.getPayTypeList().size() == 0) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);
                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);
                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                }
                // Stored here but applied after the if/else, on the same code path as the
                // fallbacks.
                mShowType = startEvent.getShowType();
                // Runs after both date texts are set, so a restored preset range lights its chip.
                // For example, a begin of getDay(-6) with an end of today selects the seven-day
                // chip.
                checkDate();
            } else {
                // Default range is getDay(-29) through today. checkDate matches it to the 30-day
                // chip, since 29 days back plus today makes 30 days.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                checkDate();
                //默认全选
                mTvWf.setSelected(true);
                mIvWf.setVisibility(View.VISIBLE);
                mTvWfq.setSelected(true);
                mIvWfq.setVisibility(View.VISIBLE);
                mTvYf.setSelected(true);
                mIvYf.setVisibility(View.VISIBLE);
            }
            // from_view is read whenever arguments exist, whether or not comm_data was present.
            mFromView = getArguments().getInt("from_view");
        } else {
            // Without arguments, mFromView stays 0 and the customer and csr texts are cleared
            // explicitly.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            checkDate();
            mTvCustomer.setText("");
            mTvCsr.setText("");
            //默认全选
            mTvWf.setSelected(true);
            mIvWf.setVisibility(View.VISIBLE);
            mTvWfq.setSelected(true);
            mIvWfq.setVisibility(View.VISIBLE);
            mTvYf.setSelected(true);
            mIvYf.setVisibility(View.VISIBLE);
        }
        // Both 0 and 1 mean both chips selected, so a missing showType behaves like the "both"
        // case.
        if (mShowType == 1 || mShowType == 0) {
            mTvStart.setSelected(true);
            mTvStop.setSelected(true);
            mIvStart.setVisibility(View.VISIBLE);
            mIvStop.setVisibility(View.VISIBLE);
        }else if(mShowType == 2){
            mTvStart.setSelected(true);
            mTvStop.setSelected(false);
            mIvStart.setVisibility(View.VISIBLE);
            mIvStop.setVisibility(View.GONE);
        }else if(mShowType == 3){
            mTvStart.setSelected(false);
            mTvStop.setSelected(true);
            mIvStart.setVisibility(View.GONE);
            mIvStop.setVisibility(View.VISIBLE);
        }
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are rejected before anything changes. The early return leaves the
                // picker open, because dismiss is reached only at the end.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Start branch: a start later than the current end, as the toast states, is
                    // rejected and nothing is written.
                    if(DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(),"yyyy-MM-dd")){
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }else {
                        // The span is measured between dates reparsed from yyyy-MM-dd strings.
                        // Above 366 days, the picked start is discarded and the begin text is
                        // rebuilt from the end date by DateUtil.getDay with 366, as the toast
                        // announces. For example, a start 400 days before the end gives 400 > 366,
                        // so the computed date replaces it.
                        if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        } else {
                            mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        }
                        // A manual pick may or may not match a preset, so the quick-range chips
                        // are recomputed.
                        checkDate();
                    }
                } else {
                    // End branch: an end before the current begin is rejected.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }else {
                        // The end is written first, so the span check below measures against the
                        // new end. Only the begin is adjusted when the span exceeds 366 days.
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        }
                        checkDate();
                    }
                }
                // Reached only after an accepted pick; rejected picks return earlier and leave the
                // picker showing.
                timePickerView.dismiss();
            }
        });
        // Every tap target below routes to onClick. The ImageViews are not listeners; they are
        // only shown or hidden alongside their chips.
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        mTvJr.setOnClickListener(this);
        mTvZr.setOnClickListener(this);
        mTvJqt.setOnClickListener(this);
        mTvJsst.setOnClickListener(this);
        mTvJlst.setOnClickListener(this);
        mTvJjst.setOnClickListener(this);
        mTvWf.setOnClickListener(this);
        mTvYf.setOnClickListener(this);
        mTvWfq.setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);
        // Answer from the csr chooser. Only CustomerItem events tagged 35, the code
        // jumpToCusManager sends, are accepted.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
                .subscribe(customerItem -> {
                    if (customerItem.getFrom_view() == 35) {
                        mTvCsr.setText(customerItem.getCsrCustomerName());
                        mCurrentCustomerItem = customerItem;
                    }
                }));
        // Answer from the salesperson chooser, matched on mFromView, the same code that
        // jumpToSaleManager puts in its bundle.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberListDTO -> {
                    if (saleMemberListDTO.getFrom_view() == mFromView) {
                        mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                        mMemberListDTO = saleMemberListDTO;
                    }
                }));
        // Scan result, accepted when tagged 17, the from_view extra given to CaptureActivity. An
        // empty code shows an invalid-QR-code toast and leaves the item field unchanged.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(captureEvent -> {
                    if (captureEvent.getFrom_view() == 17) {
                        if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                            edtHh.setText(captureEvent.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class)
                .subscribe(selectColorSizeEvent -> {
                    // Color and size answers come tagged 9, as both request bundles set. Type 1
                    // updates color and type 2 updates size, matching the comm_data_2 values 1 and
                    // 2 sent out. An empty id coming back resets the pair to the all label.
                    if (selectColorSizeEvent.getFromView() == 9) {
                        if (selectColorSizeEvent.getType() == 1) {
                            if (StringUtil.isNotEmpty(selectColorSizeEvent.getColorId())) {
                                colorId = selectColorSizeEvent.getColorId();
                                colorName = selectColorSizeEvent.getColorName();
                            } else {
                                colorId = "";
                                colorName = "全部颜色";
                            }
                            mTvSelectColor.setText(colorName);
                        } else if (selectColorSizeEvent.getType() == 2) {
                            if (StringUtil.isNotEmpty(selectColorSizeEvent.getSizeId())) {
                                sizeId = selectColorSizeEvent.getSizeId();
                                sizeName = selectColorSizeEvent.getSizeName();
                            } else {
                                sizeId = "";
                                sizeName = "全部尺码";
                            }
                            mTvSelectSize.setText(sizeName);
                        }
                    }
                }));
    }

    /**
     * Single dispatcher for every registered tap target, keyed on view id. Confirm and reset
     * publish an event and close the screen, clear resets the widgets locally, and the remaining
     * cases toggle chips or open pickers and choosers.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_confirm://确定
                // Builds the filter from the current widgets. Optional text fields are set only
                // when non-empty, while color and size are always copied, so an empty id reaches
                // the receiver together with its all label.
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (StringUtil.isNotEmpty(mEdtKhdh.getText().toString())) {
                    dateChooseEvent.setCsrCustomerMobile(mEdtKhdh.getText().toString());
                }
                if (StringUtil.isNotEmpty(mEdtDjjh.getText().toString())) {
                    dateChooseEvent.setShotNo(mEdtDjjh.getText().toString());
                }
                if (StringUtil.isNotEmpty(mEdtDjbh.getText().toString())) {
                    dateChooseEvent.setOrderNo(mEdtDjbh.getText().toString());
                }
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    dateChooseEvent.setClothingNo(edtHh.getText().toString());
                }
                dateChooseEvent.setColorId(colorId);
                dateChooseEvent.setColorName(colorName);
                dateChooseEvent.setSizeId(sizeId);
                dateChooseEvent.setSizeName(sizeName);
                if (mMemberListDTO != null) {
                    dateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    dateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }
                // Both status chips give 1, only start gives 2 and only stop gives 3. If neither
                // chip is selected, showType is left unset.
                if (mTvStart.isSelected() && mTvStop.isSelected()) {
                    dateChooseEvent.setShowType(1);
                } else if (mTvStart.isSelected()) {
                    dateChooseEvent.setShowType(2);
                } else if (mTvStop.isSelected()) {
                    dateChooseEvent.setShowType(3);
                }

                //1 未付，2未清，3已付，其他
                //默认全选
                List<Integer> payTypeList = new ArrayList<>();
                // Codes are added in the fixed order 1, 2, 3, whatever the tap order, which is the
                // same mapping initView uses to read them back.
                if (mTvWf.isSelected()) {
                    payTypeList.add(1);
                }
                if (mTvWfq.isSelected()) {
                    payTypeList.add(2);
                }
                if (mTvYf.isSelected()) {
                    payTypeList.add(3);
                }
                dateChooseEvent.setPayTypeList(payTypeList);
                dateChooseEvent.setFromView(mFromView);
                // The event is published first and the screen is closed second.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.rl_start_date://颜色
                // Posts a MineItemTest request for the chooser. comm_data carries the current
                // color id, COMM_NO carries the item number when one is typed, comm_data_2 = 1
                // selects color, and from_view 9 tags the answer for the SelectColorSizeEvent
                // subscription.
                MineItemTest item2 = new MineItemTest();
                Bundle bundle2 = new Bundle();
                bundle2.putString("comm_data", StringUtil.isNotEmpty(colorId) ? colorId : "");
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    bundle2.putString("COMM_NO", edtHh.getText().toString());
                }
                bundle2.putInt("comm_data_2", 1);
                bundle2.putInt("from_view", 9);
                item2.setName("颜色选择");
                item2.setBundle(bundle2);
                AppHolder.getEventBus().onNext(item2);
                break;
            case R.id.rl_end_date://尺码
                // Same request as the color one, but with the size id and comm_data_2 = 2, so the
                // answer arrives as a type 2 SelectColorSizeEvent.
                MineItemTest item3 = new MineItemTest();
                Bundle bundle3 = new Bundle();
                bundle3.putString("comm_data", StringUtil.isNotEmpty(sizeId) ? sizeId : "");
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    bundle3.putString("COMM_NO", edtHh.getText().toString());
                }
                bundle3.putInt("comm_data_2", 2);
                bundle3.putInt("from_view", 9);
                item3.setName("颜色选择");
                item3.setBundle(bundle3);
                AppHolder.getEventBus().onNext(item3);
                break;
            case R.id.ll_reset_back://重置
                // Unlike clear, this changes no local widgets. It posts an event carrying only
                // fromView and the reset flag, then closes the screen.
                DateChooseEvent dateChooseEvent1 = new DateChooseEvent();
                dateChooseEvent1.setFromView(mFromView);
                dateChooseEvent1.setReset(true);
                AppHolder.getEventBus().onNext(dateChooseEvent1);
                onBackPressed();
                break;
            case R.id.tv_clear://清空
                // Restores every filter locally to the defaults of the no-argument path and posts
                // nothing. checkDate then lights the 30-day chip for the restored range.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                edtHh.setText("");
                mEdtKhdh.setText("");
                mEdtDjjh.setText("");
                mEdtDjbh.setText("");
                mTvStart.setSelected(true);
                mTvStop.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mIvStop.setVisibility(View.VISIBLE);
                sizeId = "";
                sizeName = "全部尺码";
                mTvSelectSize.setText("全部尺码");
                colorId = "";
                colorName = "全部颜色";
                mTvSelectColor.setText("全部颜色");
                //默认全选
                mTvWf.setSelected(true);
                mIvWf.setVisibility(View.VISIBLE);
                mTvWfq.setSelected(true);
                mIvWfq.setVisibility(View.VISIBLE);
                mTvYf.setSelected(true);
                mIvYf.setVisibility(View.VISIBLE);
                checkDate();
                break;
            case R.id.iv_scan:
                // Started with startActivity rather than for a result, so the scanned code comes
                // back only as a CaptureEvent tagged 17 on the bus.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            case R.id.mine_customer_manage_back:
                // Taps that Tools.isFastDoubleClick reports as a rapid repeat are ignored, so the
                // back action runs once.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.ll_beg_date:
                //弹出日期选择
                isStart = true;
                String startTime = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(startTime));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                // Same as the begin row, but with isStart false, so picks go to the end date.
                isStart = false;
                String endTime = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endTime));
                timePickerView.show();
                break;
            // Quick-range chips pass 1 to 6 to setDaySelect, which sets the chip highlight and
            // overwrites both dates.
            case R.id.tv_jr:
                //今日
                setDaySelect(1);
                break;
            case R.id.tv_zr:
                //昨日
                setDaySelect(2);
                break;
            case R.id.tv_jqt:
                //近七天
                setDaySelect(3);
                break;
            case R.id.tv_jsst:
                //近30天
                setDaySelect(4);
                break;
            case R.id.tv_jlst:
                //近60天
                setDaySelect(5);
                break;
            case R.id.tv_jjst:
                //近90天
                setDaySelect(6);
                break;
            // Status chips toggle only while the other chip is selected, so one of them always
            // stays on once either starts on. For example, with both on, tapping start turns it
            // off, after which taps on stop are ignored.
            case R.id.tv_start:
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
            //1 未付，2未清，3已付，其他
            case R.id.tv_wf:
                //都没有选中，点击没有用，至少有一个要选中
                if (mTvYf.isSelected() || mTvWfq.isSelected()) {
                    // The pay chips share one rule: a chip toggles only when at least one of the
                    // other two is selected, so no tap can clear the last selected chip. For
                    // example, with only mTvWf selected, tapping it does nothing, while tapping
                    // mTvYf selects that chip.
                    mTvWf.setSelected(!mTvWf.isSelected());
                    mIvWf.setVisibility(mTvWf.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_yf:
                //都没有选中，点击没有用，至少有一个要选中
                if (mTvWf.isSelected() || mTvWfq.isSelected()) {
                    mTvYf.setSelected(!mTvYf.isSelected());
                    mIvYf.setVisibility(mTvYf.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_wfq:
                //都没有选中，点击没有用，至少有一个要选中
                if (mTvWf.isSelected() || mTvYf.isSelected()) {
                    mTvWfq.setSelected(!mTvWfq.isSelected());
                    mIvWfq.setVisibility(mTvWfq.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            // ll_customer leads to jumpToSaleManager, whose SaleMemberListDTO answer fills
            // mTvCustomer.
            case R.id.ll_customer:
                //销售员
                jumpToSaleManager();
                break;
            // ll_csr leads to jumpToCusManager, whose CustomerItem answer fills mTvCsr.
            case R.id.ll_csr:
                //客服
                jumpToCusManager();
                break;
            default:
                break;
        }
    }

    /**
     * Lights the quick-range chip whose preset exactly matches the two date strings, or clears all
     * six. Matching uses string equality, so the texts must be in the same format DateUtil
     * produces, and the first match in order wins. Counting today, the offsets -6, -29, -59 and
     * -89 give spans of 7, 30, 60 and 90 days, all ending today, while yesterday must be both
     * begin and end.
     */
    private void checkDate() {
        String nowDay = DateUtil.formatDate(new Date());
        String zr = DateUtil.getDay(-1);
        String jqt = DateUtil.getDay(-6);
        String jsst = DateUtil.getDay(-29);
        String jlst = DateUtil.getDay(-59);
        String jjst = DateUtil.getDay(-89);
        String beg = mTvBegdate.getText().toString();
        String end = mTvEnddate.getText().toString();
        if (nowDay.equals(beg) && nowDay.equals(end)) {
            setSelect(1);
        } else if (zr.equals(beg) && zr.equals(end)) {
            setSelect(2);
        } else if (jqt.equals(beg) && nowDay.equals(end)) {
            setSelect(3);
        } else if (jsst.equals(beg) && nowDay.equals(end)) {
            setSelect(4);
        } else if (jlst.equals(beg) && nowDay.equals(end)) {
            setSelect(5);
        } else if (jjst.equals(beg) && nowDay.equals(end)) {
            setSelect(6);
        } else {
            setSelect(-1);
        }
    }

    /**
     * Exclusive highlight: codes 1 to 6 select exactly one chip and show its marker, -1 clears all
     * six, and any other code changes nothing. It never touches the dates.
     */
    private void setSelect(final int day) {
        switch (day) {
            case -1:
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 1:
                mTvJr.setSelected(true);
                mIvJr.setVisibility(View.VISIBLE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 2:
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(true);
                mIvZr.setVisibility(View.VISIBLE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 3:
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(true);
                mIvJqt.setVisibility(View.VISIBLE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 4:
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(true);
                mIvJsst.setVisibility(View.VISIBLE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 5:
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(true);
                mIvJlst.setVisibility(View.VISIBLE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 6:
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(true);
                mIvJjst.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a quick range: the chosen chip ends up selected, then both dates are overwritten. If
     * another chip was selected, all the others are cleared first; otherwise only the chosen chip
     * is set. It sets the highlight directly rather than calling checkDate. For example, day 3
     * sets the begin to getDay(-6) and the end to today.
     */
    private void setDaySelect(final int day) {
        if (day == 1) {//今日
            if (mTvZr.isSelected() || mTvJqt.isSelected() || mTvJsst.isSelected() || mTvJlst.isSelected() || mTvJjst.isSelected()) {
                mTvJr.setSelected(true);
                mIvJr.setVisibility(View.VISIBLE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
            } else {
                mTvJr.setSelected(true);
                mIvJr.setVisibility(View.VISIBLE);
            }
            // The today range uses formatDate with an explicit yyyy-MM-dd pattern for both ends.
            mTvBegdate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (day == 2) {//昨日
            if (mTvJr.isSelected() || mTvJqt.isSelected() || mTvJsst.isSelected() || mTvJlst.isSelected() || mTvJjst.isSelected()) {
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(true);
                mIvZr.setVisibility(View.VISIBLE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
            } else {
                mTvZr.setSelected(true);
                mIvZr.setVisibility(View.VISIBLE);
            }
            // Yesterday is a one-day range, so the same string serves as both begin and end.
            String beforeOne = DateUtil.getDay(-1);
            mTvBegdate.setText(beforeOne);
            mTvEnddate.setText(beforeOne);
        } else if (day == 3) {//近七天
            if (mTvJr.isSelected() || mTvZr.isSelected() || mTvJsst.isSelected() || mTvJlst.isSelected() || mTvJjst.isSelected()) {
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(true);
                mIvJqt.setVisibility(View.VISIBLE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
            } else {
                mTvJqt.setSelected(true);
                mIvJqt.setVisibility(View.VISIBLE);
            }
            mTvBegdate.setText(DateUtil.getDay(-6));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (day == 4) {//近30天
            if (mTvJr.isSelected() || mTvZr.isSelected() || mTvJqt.isSelected() || mTvJlst.isSelected() || mTvJjst.isSelected()) {
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(true);
                mIvJsst.setVisibility(View.VISIBLE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
            } else {
                mTvJsst.setSelected(true);
                mIvJsst.setVisibility(View.VISIBLE);
            }
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));


        } else if (day == 5) {//近60天
            if (mTvJr.isSelected() || mTvZr.isSelected() || mTvJqt.isSelected() || mTvJsst.isSelected() || mTvJjst.isSelected()) {
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(true);
                mIvJlst.setVisibility(View.VISIBLE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
            } else {
                mTvJlst.setSelected(true);
                mIvJlst.setVisibility(View.VISIBLE);
            }
            mTvBegdate.setText(DateUtil.getDay(-59));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (day == 6) {//近90天
            if (mTvJr.isSelected() || mTvZr.isSelected() || mTvJqt.isSelected() || mTvJsst.isSelected() || mTvJlst.isSelected()) {
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(true);
                mIvJjst.setVisibility(View.VISIBLE);
            } else {
                mTvJjst.setSelected(true);
                mIvJjst.setVisibility(View.VISIBLE);
            }
            mTvBegdate.setText(DateUtil.getDay(-89));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
    }

    /**
     * Requests the customer chooser with from_view 35, the tag the CustomerItem subscription
     * accepts. Nothing is returned here; the answer arrives later on the bus.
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
     * Requests the salesperson chooser tagged with mFromView, which the SaleMemberListDTO
     * subscription compares against.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("选择销售员");
        AppHolder.getEventBus().onNext(item);
    }

    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
