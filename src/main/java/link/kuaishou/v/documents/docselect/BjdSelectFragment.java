/*
 * Runs a filter screen for a document query. It restores the date range, customer, csr, text
 * filters, color and size, the start/stop toggles and the pay-type toggles from a DateChooseEvent
 * passed in the arguments, and lets the user edit them. On confirm it publishes a new
 * DateChooseEvent on the app event bus and goes back. initView binds every view, restores state,
 * builds the shared date picker and subscribes to the replies that picker screens publish back.
 * Pickers are opened by publishing MineItemTest requests tagged with a from_view value, and
 * replies are accepted only when they carry the matching tag; checkDate and setSelect keep the six
 * quick-range options in step with the date texts.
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

/**
 * Implements View.OnClickListener so that a single onClick switch handles every clickable view
 * registered in initView. Most filter state lives in the views themselves (their text and their
 * selected flag); the fields below hold only what cannot be read back from a view.
 */
public class BjdSelectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Begin and end date texts are the source of truth for the range: confirm, checkDate, the
     * picker checks and the span limit all read them back as strings.
     */
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    /**
     * Built once in initView and shared by both date rows; onBackPressed closes it if it is still
     * showing.
     */
    private TimePickerView timePickerView;
    /**
     * Set by the two date rows just before the shared picker opens; tells onTimeSelect whether the
     * picked date replaces the begin date (true) or the end date (false).
     */
    private boolean isStart;
    private TextView mTvCusotmer;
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
    private TextView mTvJjst;
    private ImageView mIvJjst;
    private TextView mTvWf;
    private TextView mTvYf;
    private TextView mTvWfq;
    private ImageView mIvWf;
    private ImageView mIvYf;
    private ImageView mIvWfq;
    private TextView mTvStart;
    private ImageView mIvStart;
    private TextView mTvStop;
    private ImageView mIvStop;
    private boolean mShowInfo;
    /**
     * Start/stop toggle state from the incoming event: 0 or 1 selects both, 2 only start, 3 only
     * stop. It stays 0 when no event is passed, which also selects both.
     */
    private int mShowType;
    private EditText edtHh;
    private EditText mEdtKhdh;
    private EditText mEdtDjjh;
    private EditText mEdtDjbh;
    /**
     * Chosen csr entry, set either from the incoming event or from a CustomerItem published with
     * from_view 35. When null, confirm sends no csr id or name.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Chosen customer, set from the incoming event or from a SaleMemberListDTO whose from_view
     * equals mFromView. When null, confirm sends no customer.
     */
    private SaleMemberListDTO mMemberListDTO;

    /**
     * Tag read from the argument "from_view". It is stamped on the confirm and reset events and on
     * the salesperson request, and it is compared against salesperson replies. It stays 0 when
     * there are no arguments.
     */
    private int mFromView;

    private TextView mTvSelectColor;
    private TextView mTvSelectSize;
    /**
     * An empty colorId together with the default placeholder name means no color filter. Confirm
     * copies the pair as it stands, even when it is empty.
     */
    String colorId="";
    String colorName="全部颜色";
    /**
     * Same convention as the color pair: an empty id with the default placeholder name means no
     * size filter.
     */
    String sizeId="";
    String sizeName="全部尺码";
    private View mLlStop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null root, so no layout params are taken from the container and the view
        // is not attached here; all lookups happen later in initView.
        return inflater.inflate(R.layout.bjd_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each created view gets one initView call, which rebinds every view and adds a fresh set
        // of event-bus subscriptions to mMainSubscription.
        initView();
    }

    /**
     * Binds views, then restores state, then applies the start/stop toggles, then builds the
     * picker, registers click listeners and subscribes to picker replies. The state restore must
     * come before the toggle block because it sets mShowType.
     */
    private void initView() {
        mLlStop = xFindViewById(R.id.ll_stop);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);

        mTvCusotmer = xFindViewById(R.id.tv_customer);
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

        // There are three start paths. Arguments carrying a DateChooseEvent restore every filter
        // from it. Arguments without one, or no arguments at all, fall back to the last 30 days
        // (begin getDay(-29), end today) with all three pay types selected.
        if (getArguments() != null) {
            DateChooseEvent selectDate = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (selectDate != null) {
                mTvBegdate.setText(selectDate.getBegDate());
                mTvEnddate.setText(selectDate.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                // Text filters are written only when the event holds a non-empty value, so the
                // edit fields keep their layout defaults otherwise.
                if (StringUtil.isNotEmpty(selectDate.getClothingNo())) {
                    edtHh.setText(selectDate.getClothingNo());
                }
                if (StringUtil.isNotEmpty(selectDate.getCsrCustomerMobile())) {
                    mEdtKhdh.setText(selectDate.getCsrCustomerMobile());
                }
                if (StringUtil.isNotEmpty(selectDate.getShotNo())) {
                    mEdtDjjh.setText(selectDate.getShotNo());
                }
                if (StringUtil.isNotEmpty(selectDate.getOrderNo())) {
                    mEdtDjbh.setText(selectDate.getOrderNo());
                }
                // Color and size are taken only when the id is non-empty. Otherwise the empty id
                // and the placeholder name from the field initialisers stay, and the label keeps
                // its layout text.
                if (StringUtil.isNotEmpty(selectDate.getColorId())) {
                    colorId=selectDate.getColorId();
                    colorName=selectDate.getColorName();
                    mTvSelectColor.setText(colorName);
                }
                if (StringUtil.isNotEmpty(selectDate.getSizeId())) {
                    sizeId=selectDate.getSizeId();
                    sizeName=selectDate.getSizeName();
                    mTvSelectSize.setText(sizeName);
                }
                // A csr id rebuilds a CustomerItem so that confirm can send the same id and name
                // back. A name without an id is only displayed: mCurrentCustomerItem stays null,
                // so that name is not included on confirm.
                if (StringUtil.isNotEmpty(selectDate.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(selectDate.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(selectDate.getCsrName());
                    mTvCsr.setText(selectDate.getCsrName());
                } else {
                    if (StringUtil.isNotEmpty(selectDate.getCsrName())) {
                        mTvCsr.setText(selectDate.getCsrName());
                    } else {
                        mTvCsr.setText("");
                    }
                }
                // The customer is restored only with an id. Without one the label is cleared and
                // mMemberListDTO stays null.
                if (StringUtil.isNotEmpty(selectDate.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(selectDate.getCusId());
                    mMemberListDTO.setCustomerName(selectDate.getCusName());
                    mTvCusotmer.setText(selectDate.getCusName());
                } else {
                    mTvCusotmer.setText("");
                }
                // Codes 1, 2 and 3 each light their own toggle (mTvWf, mTvWfq, mTvYf). An empty
                // list selects all three, the same state as the default paths.
                if (selectDate.getPayTypeList() != null) {
                    if (selectDate.getPayTypeList().contains(1)) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);
                    }
                    if (selectDate.getPayTypeList().contains(2)) {
                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);
                    }
                    if (selectDate.getPayTypeList().contains(3)) {
                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                    if (selectDate.getPayTypeList().size() == 0) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);
                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);
                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                }
                // Stored here and applied by the toggle block that follows the argument handling.
                mShowType = selectDate.getShowType();
                // Highlights the quick-range option whose window matches the restored dates, or
                // clears all highlights.
                checkDate();
            } else {
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                checkDate();
                mTvWf.setSelected(true);
                mIvWf.setVisibility(View.VISIBLE);
                mTvWfq.setSelected(true);
                mIvWfq.setVisibility(View.VISIBLE);
                mTvYf.setSelected(true);
                mIvYf.setVisibility(View.VISIBLE);
            }
            // Read for both argument paths, whether or not a DateChooseEvent was present.
            mFromView = getArguments().getInt("from_view");

        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            checkDate();
            mTvCusotmer.setText("");
            mTvCsr.setText("");
            mTvWf.setSelected(true);
            mIvWf.setVisibility(View.VISIBLE);
            mTvWfq.setSelected(true);
            mIvWfq.setVisibility(View.VISIBLE);
            mTvYf.setSelected(true);
            mIvYf.setVisibility(View.VISIBLE);
        }

        // Maps mShowType onto the two toggles and their check icons. A value outside 0–3 leaves
        // both in their layout state.
        if (mShowType == 1 || mShowType == 0) {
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

        // A single picker serves both date rows, and isStart decides which text a pick updates.
        // Each rejected pick returns before dismiss, so the picker stays open for another try.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Any date after the current moment is refused with a toast, and neither text
                // changes.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // A begin date later than the current end date is refused without changing
                    // anything.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    // The span is measured from the picked begin to the current end. Above 366
                    // days the picked date is dropped and the begin becomes the value
                    // DateUtil.getDay derives from the end text and 366. For example, a pick 400
                    // days before the end gives 400 > 366, so the derived value is shown instead,
                    // together with a toast.
                    long days = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                    if (days > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    } else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                    checkDate();
                } else {
                    // An end date earlier than the current begin is refused. Otherwise the end
                    // text is written first and the span is recomputed from both texts, so a valid
                    // end pick can still move the begin date when the range exceeds 366 days.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    long days = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                    if (days > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    }
                    // Re-syncs the quick-range highlight with whatever dates were finally written.
                    checkDate();
                }
                timePickerView.dismiss();
            }
        });

        // The start/stop toggles, the six quick ranges and the three pay toggles all go through
        // onClick, where their rules are enforced.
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

        // rl_start_date and rl_end_date open the color and size pickers in onClick, while
        // ll_beg_date and ll_end_date open the date picker.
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


        // Csr replies are matched on the fixed tag 35 that jumpToCusManager sends. A match
        // replaces both the label and mCurrentCustomerItem.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(bean -> {
            if (bean.getFrom_view() == 35) {
                mTvCsr.setText(bean.getCsrCustomerName());
                mCurrentCustomerItem = bean;
            }
        }));

        // Salesperson replies are matched on mFromView, the same tag that jumpToSaleManager sends,
        // so replies carrying a different tag are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(bean -> {
            if (bean.getFrom_view() == mFromView) {
                mTvCusotmer.setText(bean.getCustomerName());
                mMemberListDTO = bean;
            }
        }));
        // Scan results are matched on tag 17, the value put on the CaptureActivity intent. A
        // non-empty code fills edtHh; an empty one only shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
            if (event.getFrom_view() == 17) {
                if (StringUtil.isNotEmpty(event.getQrcode())) {
                    edtHh.setText(event.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));
        // Color and size replies carry tag 9, as sent by the rl_start_date and rl_end_date
        // requests. Type 1 updates color and type 2 updates size, matching the comm_data_2 value
        // of each request. An empty id in the reply resets the pair to the default placeholder
        // name.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class).subscribe(event -> {
            if (event.getFromView() == 9) {
                if (event.getType() == 1) {
                    if (StringUtil.isNotEmpty(event.getColorId())) {
                        colorId=event.getColorId();
                        colorName=event.getColorName();
                    }else {
                        colorId="";
                        colorName="全部颜色";
                    }
                    mTvSelectColor.setText(colorName);
                } else if (event.getType() == 2) {
                    if (StringUtil.isNotEmpty(event.getSizeId())) {
                        sizeId=event.getSizeId();
                        sizeName=event.getSizeName();
                    }else {
                        sizeId="";
                        sizeName="全部尺码";
                    }
                    mTvSelectSize.setText(sizeName);
                }
            }
        }));
    }

    /**
     * Single click handler for every registered view, dispatched by view id. Actions that leave
     * the screen publish their event first, then call onBackPressed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_confirm:
                // Builds the result from the current views and fields. Text filters are set only
                // when non-empty, so untouched fields keep DateChooseEvent's own defaults, while
                // color and size are always copied.
                DateChooseEvent event = new DateChooseEvent();
                event.setBegDate(mTvBegdate.getText().toString());
                event.setEndDate(mTvEnddate.getText().toString());
                // Customer and csr are sent only when an object was chosen. A name shown without
                // an id was never turned into an object, so it is not sent.
                if (mCurrentCustomerItem != null) {
                    event.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    event.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (StringUtil.isNotEmpty(mEdtKhdh.getText().toString())) {
                    event.setCsrCustomerMobile(mEdtKhdh.getText().toString());
                }
                if (StringUtil.isNotEmpty(mEdtDjjh.getText().toString())) {
                    event.setShotNo(mEdtDjjh.getText().toString());
                }
                if (StringUtil.isNotEmpty(mEdtDjbh.getText().toString())) {
                    event.setOrderNo(mEdtDjbh.getText().toString());
                }
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    event.setClothingNo(edtHh.getText().toString());
                }
                event.setColorId(colorId);
                event.setColorName(colorName);
                event.setSizeId(sizeId);
                event.setSizeName(sizeName);
                if (mMemberListDTO != null) {
                    event.setCusName(mMemberListDTO.getCustomerName());
                    event.setCusId(mMemberListDTO.getCustomerId());
                }
                // Both, start only and stop only map to 1, 2 and 3, the same codes initView reads
                // back. The neither case cannot arise from clicks, because each toggle refuses to
                // clear itself while the other is off.
                if (mTvStart.isSelected() && mTvStop.isSelected()) {
                    event.setShowType(1);
                } else if (mTvStart.isSelected() && !mTvStop.isSelected()) {
                    event.setShowType(2);
                } else if (!mTvStart.isSelected() && mTvStop.isSelected()) {
                    event.setShowType(3);
                }
                // Codes are added in the fixed order 1, 2, 3. The pay toggles refuse to clear the
                // last selected one.
                List<Integer> payType = new ArrayList<>();
                if (mTvWf.isSelected()) {
                    payType.add(1);
                }
                if (mTvWfq.isSelected()) {
                    payType.add(2);
                }
                if (mTvYf.isSelected()) {
                    payType.add(3);
                }
                event.setPayTypeList(payType);
                // Carries mFromView so listeners can tell which screen the result belongs to.
                event.setFromView(mFromView);
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            case R.id.ll_beg_date:
                // isStart must be set before show() so that onTimeSelect writes the begin text.
                // The picker opens at the date currently shown.
                isStart = true;
                String beginDate = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(beginDate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                // Same as the begin row, but with isStart false, so the pick goes to the end text.
                isStart = false;
                String endDate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.mine_customer_manage_back:
                // When Tools.isFastDoubleClick returns true, the tap is dropped and the screen
                // stays.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.tv_clear:
                // Restores the defaults of a fresh screen: the last 30 days, both start/stop
                // toggles, all pay types, and no customer, csr, color, size or text filters.
                // Nothing is published until confirm.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCusotmer.setText("");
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
                mTvSelectSize.setText(sizeName);
                colorId = "";
                colorName = "全部颜色";
                mTvSelectColor.setText(colorName);

                mTvWf.setSelected(true);
                mIvWf.setVisibility(View.VISIBLE);
                mTvWfq.setSelected(true);
                mIvWfq.setVisibility(View.VISIBLE);
                mTvYf.setSelected(true);
                mIvYf.setVisibility(View.VISIBLE);

                // With begin getDay(-29) and end today, checkDate selects option 4, the same
                // highlight setDaySelect(4) would set.
                checkDate();
                break;
            case R.id.iv_scan:
                // The scanner gets tag 17, which the CaptureEvent subscription in initView checks
                // before filling edtHh.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            case R.id.ll_reset_back:
                // Sends an otherwise empty DateChooseEvent with the reset flag and fromView, then
                // leaves. The edits made on this screen are not sent.
                DateChooseEvent resetDate = new DateChooseEvent();
                resetDate.setFromView(mFromView);
                resetDate.setReset(true);
                AppHolder.getEventBus().onNext(resetDate);
                onBackPressed();
                break;
            case R.id.tv_start:
                // Start can change only while stop is selected, so at least one of the two always
                // stays selected. Example: with stop off, tapping start does nothing.
                if (mTvStop.isSelected()) {
                    mTvStart.setSelected(!mTvStart.isSelected());
                    mIvStart.setVisibility(mTvStart.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_stop:
                // Mirror of the start rule: stop can change only while start is selected.
                if (mTvStart.isSelected()) {
                    mTvStop.setSelected(!mTvStop.isSelected());
                    mIvStop.setVisibility(mTvStop.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;

            // Each quick-range option passes its code, 1 to 6, to setDaySelect, which sets both
            // the highlight and the dates.
            case R.id.tv_jr:
                setDaySelect(1);
                break;
            case R.id.tv_zr:
                setDaySelect(2);
                break;
            case R.id.tv_jqt:
                setDaySelect(3);
                break;
            case R.id.tv_jsst:
                setDaySelect(4);
                break;
            case R.id.tv_jlst:
                setDaySelect(5);
                break;
            case R.id.tv_jjst:
                setDaySelect(6);
                break;

            case R.id.tv_wf:
                // A pay toggle can be changed only while at least one of the other two is
                // selected, so the last selected one can never be cleared. Example: with only
                // mTvWf on, tapping it returns early.
                if (!mTvYf.isSelected() && !mTvWfq.isSelected()) {
                    return;
                }
                mTvWf.setSelected(!mTvWf.isSelected());
                mIvWf.setVisibility(mTvWf.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_yf:
                if (!mTvWf.isSelected() && !mTvWfq.isSelected()) {
                    return;
                }
                mTvYf.setSelected(!mTvYf.isSelected());
                mIvYf.setVisibility(mTvYf.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_wfq:
                if (!mTvWf.isSelected() && !mTvYf.isSelected()) {
                    return;
                }
                mTvWfq.setSelected(!mTvWfq.isSelected());
                mIvWfq.setVisibility(mTvWfq.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.rl_start_date:
                // Color picker request: comm_data is the current color id (empty for none),
                // COMM_NO is the typed edtHh text when present, comm_data_2 1 marks a color
                // request, and from_view 9 is the tag the SelectColorSizeEvent subscription
                // checks.
                MineItemTest colorTest = new MineItemTest();
                Bundle colorBundle = new Bundle();
                colorBundle.putString("comm_data", StringUtil.isNotEmpty(colorId) ? colorId:"");
                if(StringUtil.isNotEmpty(edtHh.getText().toString())){
                    colorBundle.putString("COMM_NO", edtHh.getText().toString());
                }
                colorBundle.putInt("comm_data_2", 1);
                colorBundle.putInt("from_view", 9);
                colorTest.setName("颜色选择");
                colorTest.setBundle(colorBundle);
                AppHolder.getEventBus().onNext(colorTest);
                break;
            case R.id.rl_end_date:
                // Size picker request with the same shape as the color one, except comm_data
                // carries sizeId and comm_data_2 is 2, so the reply arrives with type 2.
                MineItemTest sizeTest = new MineItemTest();
                Bundle sizeBundle = new Bundle();
                sizeBundle.putString("comm_data", StringUtil.isNotEmpty(sizeId) ? sizeId:"");
                if(StringUtil.isNotEmpty(edtHh.getText().toString())){
                    sizeBundle.putString("COMM_NO", edtHh.getText().toString());
                }
                sizeBundle.putInt("comm_data_2", 2);
                sizeBundle.putInt("from_view", 9);
                sizeTest.setName("颜色选择");
                sizeTest.setBundle(sizeBundle);
                AppHolder.getEventBus().onNext(sizeTest);
                break;
        }
    }

    /**
     * Compares the begin and end texts against six fixed windows and highlights the first that
     * fits, or none. Example: begin getDay(-6) with end today selects option 3, while the same
     * begin with end yesterday matches nothing and clears all highlights. The comparison is an
     * exact string match, so any manual pick that leaves a window is shown unhighlighted.
     */
    private void checkDate() {
        //今天日期
        String todayDate = DateUtil.formatDate(new Date());
        //昨天
        String mDate1 = DateUtil.getDay(-1);
        //最近七天
        String mDate2 = DateUtil.getDay(-6);
        //最近一个月
        String mDate3 = DateUtil.getDay(-29);
        //最近两个月
        String mDate4 = DateUtil.getDay(-59);
        //最近三个月
        String mDate5 = DateUtil.getDay(-89);
        String beginDate = mTvBegdate.getText().toString();
        String endDate = mTvEnddate.getText().toString();
        // The checks run in order and the first match wins: options 1 and 2 need both ends on the
        // same day, and options 3 to 6 need the end to be today.
        if (todayDate.equals(beginDate) && todayDate.equals(endDate)) {
            setSelect(1);
        } else if (mDate1.equals(beginDate) && mDate1.equals(endDate)) {
            setSelect(2);
        } else if (mDate2.equals(beginDate) && todayDate.equals(endDate)) {
            setSelect(3);
        } else if (mDate3.equals(beginDate) && todayDate.equals(endDate)) {
            setSelect(4);
        } else if (mDate4.equals(beginDate) && todayDate.equals(endDate)) {
            setSelect(5);
        } else if (mDate5.equals(beginDate) && todayDate.equals(endDate)) {
            setSelect(6);
        } else {
            setSelect(-1);
        }
    }

    /**
     * Shows exactly one of the six quick-range options (1–6) as selected with its check icon, or
     * none for -1. Any other value changes nothing.
     */
    private void setSelect(int select) {
        switch (select) {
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
        }
    }

    /**
     * Makes option day the only highlighted quick range and writes its window into the date texts:
     * 1 is today to today, 2 is yesterday to yesterday, and 3 to 6 run from getDay(-6), -29, -59
     * or -89 to today. In each case both branches end in the same state; the first only skips
     * clearing options that are already clear.
     */
    private void setDaySelect(int day) {
        if (day == 1) {
            if (!mTvZr.isSelected() && !mTvJqt.isSelected() && !mTvJsst.isSelected() && !mTvJlst.isSelected() && !mTvJjst.isSelected()) {
                mTvJr.setSelected(true);
                mIvJr.setVisibility(View.VISIBLE);
            } else {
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
            }
            // The end date becomes today, so no span or future-date check is needed here, unlike
            // in the picker path.
            String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            mTvBegdate.setText(today);
            mTvEnddate.setText(today);
        } else if (day == 2) {
            if (!mTvJr.isSelected() && !mTvJqt.isSelected() && !mTvJsst.isSelected() && !mTvJlst.isSelected() && !mTvJjst.isSelected()) {
                mTvZr.setSelected(true);
                mIvZr.setVisibility(View.VISIBLE);
            } else {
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
            }
            // Both ends become the same day, which is the exact pair that checkDate tests for
            // option 2.
            String yesterday = DateUtil.getDay(-1);
            mTvBegdate.setText(yesterday);
            mTvEnddate.setText(yesterday);
        } else if (day == 3) {
            if (!mTvJr.isSelected() && !mTvZr.isSelected() && !mTvJsst.isSelected() && !mTvJlst.isSelected() && !mTvJjst.isSelected()) {
                mTvJqt.setSelected(true);
                mIvJqt.setVisibility(View.VISIBLE);
            } else {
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
            }
            String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            // getDay(-6) as begin with today as end gives a seven-day window counting today, the
            // pair checkDate matches as option 3.
            String latest_7_day = DateUtil.getDay(-6);
            mTvBegdate.setText(latest_7_day);
            mTvEnddate.setText(today);
        } else if (day == 4) {
            if (!mTvJr.isSelected() && !mTvZr.isSelected() && !mTvJqt.isSelected() && !mTvJlst.isSelected() && !mTvJjst.isSelected()) {
                mTvJsst.setSelected(true);
                mIvJsst.setVisibility(View.VISIBLE);
            } else {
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
            }
            String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            // Same offset as the default range used by initView and clear, so the fresh screen
            // shows this option highlighted.
            String latest_30_day = DateUtil.getDay(-29);
            mTvBegdate.setText(latest_30_day);
            mTvEnddate.setText(today);
        } else if (day == 5) {
            if (!mTvJr.isSelected() && !mTvZr.isSelected() && !mTvJqt.isSelected() && !mTvJsst.isSelected() && !mTvJjst.isSelected()) {
                mTvJlst.setSelected(true);
                mIvJlst.setVisibility(View.VISIBLE);
            } else {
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
            }
            String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            String latest_60_day = DateUtil.getDay(-59);
            mTvBegdate.setText(latest_60_day);
            mTvEnddate.setText(today);
        } else if (day == 6) {
            if (!mTvJr.isSelected() && !mTvZr.isSelected() && !mTvJqt.isSelected() && !mTvJsst.isSelected() && !mTvJlst.isSelected()) {
                mTvJjst.setSelected(true);
                mIvJjst.setVisibility(View.VISIBLE);
            } else {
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
            }
            String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            // The widest quick range is getDay(-89) to today, well inside the 366-day span the
            // picker enforces.
            String latest_90_day = DateUtil.getDay(-89);
            mTvBegdate.setText(latest_90_day);
            mTvEnddate.setText(today);
        }
    }

    /**
     * Opens the csr picker by publishing a MineItemTest with from_view 35. The CustomerItem reply
     * with that tag is caught by the subscription in initView.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest test = new MineItemTest();
        test.setBundle(bundle);
        test.setName("客户选择");
        AppHolder.getEventBus().onNext(test);
    }

    /**
     * Opens the salesperson picker with mFromView as the tag, which the SaleMemberListDTO
     * subscription compares against.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest test = new MineItemTest();
        test.setBundle(bundle);
        test.setName("选择销售员");
        AppHolder.getEventBus().onNext(test);
    }

    /**
     * Closes the date picker first if it is still showing, then defers to BaseFragment. Confirm,
     * reset and the back icon all leave through this method.
     */
    @Override
    public boolean onBackPressed() {
        if(timePickerView != null && timePickerView.isShowing()){
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
