/*
 * Filter sheet that collects a date range, a CustomerItem (shown in mTvCsr), a SaleMemberListDTO
 * (shown in mTvCustomer), a category, several typed numbers, colour, size, pay-type and start/stop
 * choices, and on confirm publishes them as one DateChooseEvent on the app event bus before
 * closing. initView restores the previous filter from the DateChooseEvent passed under
 * "comm_data", or otherwise from the preset number saved under "history_time", then wires click
 * handlers and event-bus subscriptions. Choosers are opened by posting a MineItemTest or starting
 * CaptureActivity with a from_view tag, and each subscription accepts only replies carrying the
 * matching tag (35, mFromView, 17 or 9). The six preset chips and the two date texts are kept in
 * step in both directions: setDaySelect turns a chip into dates, and checkDate with setSelect
 * turns dates back into a chip.
 */
package link.kuaishou.v.documents.docselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import link.kuaishou.m.event.SelectColorSizeEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.documents.IXsdSelectInterface;
import link.kuaishou.p.documents.XsdSelectPresenter;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;

/*sheet filter           */
public class XsdSelectFragment extends BaseFragment implements IXsdSelectInterface.IXsdSelectView, View.OnClickListener {

    /**
     * A single picker serves both ends of the range; isStart, set in onClick just before show(),
     * tells the select listener which text view to update.
     */
    private TimePickerView timePickerView;

    /**
     * The begin and end texts are the only store of the date range: checkDate, the picker listener
     * and confirm all read it back from mTvBegdate and mTvEnddate as strings.
     */
    private TextView mTvBegdate, mTvEnddate, mTvCsr, mTvCustomer, mTvJr, mTvZr, mTvJqt, mTvJsst, mTvJlst, mTvJjst, mTvWf, mTvYf,
            mTvWfq, mTvStart, mTvStop, mTvSelectColor, mTvSelectSize, mTvCateName;
    /**
     * Each chip mTvX pairs with the icon mIvX of the same suffix; the code always changes them
     * together, with the icon VISIBLE when the chip is selected and GONE otherwise.
     */
    private ImageView mIvJr, mIvZr, mIvJqt, mIvJsst, mIvJlst, mIvJjst, mIvWf, mIvYf, mIvWfq, mIvStart, mIvStop;
    /**
     * Text in these fields goes into the event on confirm only when non-empty; edtHh also receives
     * scanned codes and is passed to the colour and size choosers as "COMM_NO".
     */
    private EditText edtHh, mEdtKhdh, mEdtDjjh, mEdtDjbh;
    private View mLlStop, mLlCustomer;
    /**
     * Both switch states are read from SPUtil in initView and written back only when the filter is
     * confirmed, not on clear or reset.
     */
    private Switch mSwitchPrintcount, mSwitchOnlyPerson;

    /**
     * Current choices, null meaning none. They are filled from the incoming event, from event-bus
     * replies or from the category picker, copied into the outgoing event on confirm, and set to
     * null by tv_clear.
     */
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mMemberListDTO;
    private CustomerTypeBean mCustomerTypeBean;

    /**
     * Created in onViewCreated; it is used here only to request the customer types, which come
     * back through getCusTypeSuccess.
     */
    private IXsdSelectInterface.IXsdSelectPresenter mIXsdSelectPresenter;

    /**
     * Built lazily by getCusTypeSuccess; while it is null, a tap on the category row asks the
     * presenter for the list instead of showing a picker.
     */
    private OptionsPickerView mOptionsPickerView;

    /**
     * Tag read from the "from_view" argument, 0 when there are no arguments. It is written into
     * every outgoing DateChooseEvent, sent to the SaleMemberListDTO chooser, and used to accept
     * only SaleMemberListDTO replies carrying the same tag.
     */
    private int mFromView;

    private boolean mShowInfo;

    /**
     * Start/stop mode from the incoming event: 0 (no event) and 1 select both mTvStart and
     * mTvStop, 2 selects only mTvStart, 3 only mTvStop; any other value leaves both as inflated.
     */
    private int mShowType;

    private boolean isStart;

    /**
     * An empty id means no colour or size filter, and the paired name is the text shown in that
     * case. Both pairs are always copied into the event on confirm, even when empty.
     */
    String colorId = "";
    String colorName = "全部颜色";
    String sizeId = "";
    String sizeName = "全部尺码";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xsd_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView, so it already exists when the category row can
        // first be tapped.
        mIXsdSelectPresenter = new XsdSelectPresenter(this);
        initView();
    }


    /**
     * Binds the views, restores the previous state, then attaches listeners and subscriptions.
     * Restoring first keeps the switch listener from firing on the restored value, and the chips
     * must be set before any click can toggle them.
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
        mSwitchPrintcount = xFindViewById(R.id.switch_printcount);
        mSwitchOnlyPerson = xFindViewById(R.id.switch_only_person);
        mTvCateName = xFindViewById(R.id.tv_cate_name);
        mLlCustomer = xFindViewById(R.id.ll_customer);

        // Three start paths: arguments with an event restore the previous filter; arguments
        // without an event, and no arguments at all, both start from the saved preset with all
        // three pay types selected. With no arguments the two customer texts are also blanked and
        // mFromView stays 0.
        if (getArguments() != null) {
            DateChooseEvent event = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (event != null) {
                mTvBegdate.setText(event.getBegDate());
                mTvEnddate.setText(event.getEndDate());

                mShowInfo = getArguments().getBoolean("comm_data_2");

                // Each typed field is filled only when the event carries a non-empty value, so
                // otherwise the layout's own text stays.
                if (StringUtil.isNotEmpty(event.getClothingNo())) {
                    edtHh.setText(event.getClothingNo());
                }
                if (StringUtil.isNotEmpty(event.getCsrCustomerMobile())) {
                    mEdtKhdh.setText(event.getCsrCustomerMobile());
                }
                if (StringUtil.isNotEmpty(event.getShotNo())) {
                    mEdtDjjh.setText(event.getShotNo());
                }
                if (StringUtil.isNotEmpty(event.getOrderNo())) {
                    mEdtDjbh.setText(event.getOrderNo());
                }
                // A name is taken from the event only together with a non-empty id, so an event
                // with a name but an empty id keeps the default id and name.
                if (StringUtil.isNotEmpty(event.getColorId())) {
                    colorId = event.getColorId();
                    colorName = event.getColorName();
                    mTvSelectColor.setText(colorName);
                }
                if (StringUtil.isNotEmpty(event.getSizeId())) {
                    sizeId = event.getSizeId();
                    sizeName = event.getSizeName();
                    mTvSelectSize.setText(sizeName);
                }

                // An id rebuilds a CustomerItem, so confirm can send the same choice back
                // unchanged. A name without an id is only displayed; mCurrentCustomerItem stays
                // null, so that name is not sent back on confirm.
                if (StringUtil.isNotEmpty(event.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(event.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(event.getCsrName());
                    mTvCsr.setText(event.getCsrName());
                } else if (StringUtil.isNotEmpty(event.getCsrName())) {
                    mTvCsr.setText(event.getCsrName());
                } else {
                    mTvCsr.setText("全部");
                }

                // Same rule for the SaleMemberListDTO: without an id the text is emptied and
                // nothing is kept to send.
                if (StringUtil.isNotEmpty(event.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(event.getCusId());
                    mMemberListDTO.setCustomerName(event.getCusName());
                    mTvCustomer.setText(event.getCusName());
                } else {
                    mTvCustomer.setText("");
                }

                // A category id rebuilds the bean so confirm resends it; without one the row shows
                // the default label and mCustomerTypeBean stays null.
                if (StringUtil.isNotEmpty(event.getCategoryId())) {
                    mCustomerTypeBean = new CustomerTypeBean();
                    mCustomerTypeBean.setCategoryId(event.getCategoryId());
                    mCustomerTypeBean.setCategoryName(event.getCategoryName());
                    mTvCateName.setText(event.getCategoryName());
                } else {
                    mTvCateName.setText("全部");
                }


                // Pay types are coded 1 for mTvWf, 2 for mTvWfq and 3 for mTvYf, the same codes
                // confirm writes. An empty list selects all three, and a null list leaves all
                // three as inflated.
                if (event.getPayTypeList() != null) {
                    if (event.getPayTypeList().contains(1)) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);
                    }
                    if (event.getPayTypeList().contains(2)) {
                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);
                    }
                    if (event.getPayTypeList().contains(3)) {
                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                    if (event.getPayTypeList().size() == 0) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);
                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);
                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                }

                // checkDate runs after both dates are set so the chip whose range matches is lit;
                // for example begin equal to DateUtil.getDay(-6) and end equal to today lights
                // mTvJqt.
                mShowType = event.getShowType();
                checkDate();
            } else {
                // history_time holds the chip number saved by the last confirm (1 to 6, or 0 for
                // none). A non-zero value re-applies that preset through setDaySelect, which
                // rewrites the dates relative to today. With 0 the range defaults to
                // DateUtil.getDay(-29) through today, and checkDate then lights chip 4 because
                // that pair is exactly its fourth test.
                int time = SPUtil.getInt("history_time");
                if (time != 0) {
                    setDaySelect(time);
                } else {
                    mTvBegdate.setText(DateUtil.getDay(-29));
                    mTvEnddate.setText(DateUtil.formatDate(new Date()));
                    checkDate();
                }
                mTvWf.setSelected(true);
                mIvWf.setVisibility(View.VISIBLE);
                mTvWfq.setSelected(true);
                mIvWfq.setVisibility(View.VISIBLE);
                mTvYf.setSelected(true);
                mIvYf.setVisibility(View.VISIBLE);
            }
            // mFromView is read only on this path; every reply filter and outgoing event relies on
            // it.
            mFromView = getArguments().getInt("from_view");
        } else {
            int time = SPUtil.getInt("history_time");
            if (time != 0) {
                setDaySelect(time);
            } else {
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                checkDate();
            }
            mTvCustomer.setText("");
            mTvCsr.setText("");
            mTvWf.setSelected(true);
            mIvWf.setVisibility(View.VISIBLE);
            mTvWfq.setSelected(true);
            mIvWfq.setVisibility(View.VISIBLE);
            mTvYf.setSelected(true);
            mIvYf.setVisibility(View.VISIBLE);
        }

        // Restored before the checked-change listener below is attached, so restoring true does
        // not fire it, and a customer restored from the event is kept, though its row is hidden.
        mSwitchPrintcount.setChecked(SPUtil.getBoolean("print_count", false));
        mSwitchOnlyPerson.setChecked(SPUtil.getBoolean("only_person", false));
        mLlCustomer.setVisibility(mSwitchOnlyPerson.isChecked() ? View.GONE : View.VISIBLE);

        // mShowType is still 0 here when no event was passed, so that path selects both start and
        // stop.
        if (mShowType == 1 || mShowType == 0) {  //0是默认值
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

        // Turning the switch on drops any chosen SaleMemberListDTO and hides its row; turning it
        // off only shows the row again and does not bring the earlier choice back.
        mSwitchOnlyPerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTvCustomer.setText("");
                    mMemberListDTO = null;
                    mLlCustomer.setVisibility(View.GONE);
                } else {
                    mLlCustomer.setVisibility(View.VISIBLE);
                }
            }
        });

        // Year-month-day picker; the listener validates the chosen date against the other end
        // before writing it.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are refused. The early returns here and below skip dismiss, so the
                // picker stays open for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                // isStart was set by the row that opened the picker.
                if (isStart) {
                    //开始时间
                    String strTime = DateUtil.formatDate(date, "yyyy-MM-dd");
                    // A begin later than the current end is refused before anything is written.
                    if (DateUtil.isDateOneBigger(strTime, mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }

                    // When DateUtil.differentDaysByMillisecond between the chosen begin and the
                    // end exceeds 366, the chosen date is dropped and the begin is set by
                    // DateUtil.getDay from the end text and 366 instead, with a toast reporting
                    // the adjustment.
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"),
                            DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    } else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                    // Re-deriving the chip means a hand-picked range equal to a preset lights that
                    // chip, and any other range clears all six.
                    checkDate();
                } else {
                    //结束时间
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }

                    // The end is written before the span check so the check reads the new value;
                    // an oversized span moves the begin, never the chosen end.
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"),
                            DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    }
                    checkDate();
                }

                // Reached only after a date was accepted and written.
                timePickerView.dismiss();
            }
        });

        // Every tappable row and chip routes to onClick, which switches on the view id.
        mLlCustomer.setOnClickListener(this);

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
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);
        xFindViewById(R.id.ll_cate).setOnClickListener(this);

        // Replies to jumpToCusManager carry from_view 35; other CustomerItem events are ignored.
        // The lambda parameter shadows the field, hence the this. qualifier when storing it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(mCurrentCustomerItem -> {
            if (mCurrentCustomerItem.getFrom_view() == 35) {
                mTvCsr.setText(mCurrentCustomerItem.getCsrCustomerName());
                this.mCurrentCustomerItem = mCurrentCustomerItem;
            }
        }));

        // Only replies tagged with this screen's mFromView, the tag jumpToSaleManager sends, are
        // taken.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(mMemberListDTO -> {
            if (mMemberListDTO.getFrom_view() == mFromView) {
                mTvCustomer.setText(mMemberListDTO.getCustomerName());
                this.mMemberListDTO = mMemberListDTO;
            }
        }));

        // 17 is the from_view extra the scan button gives CaptureActivity; an empty code keeps the
        // current text and shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
            if (event.getFrom_view() == 17) {
                if (StringUtil.isNotEmpty(event.getQrcode())) {
                    edtHh.setText(event.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));

        // 9 is the from_view the colour and size requests send; type 1 answers the colour request
        // and type 2 the size request, matching the comm_data_2 they set. An empty id resets that
        // pair to its defaults.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class).subscribe(event -> {
            if (event.getFromView() == 9) {
                if (event.getType() == 1) {
                    if (StringUtil.isNotEmpty(event.getColorId())) {
                        colorId = event.getColorId();
                        colorName = event.getColorName();
                    } else {
                        colorId = "";
                        colorName = "全部颜色";
                    }
                    mTvSelectColor.setText(colorName);
                } else if (event.getType() == 2) {
                    if (StringUtil.isNotEmpty(event.getSizeId())) {
                        sizeId = event.getSizeId();
                        sizeName = event.getSizeName();
                    } else {
                        sizeId = "";
                        sizeName = "全部尺码";
                    }
                    mTvSelectSize.setText(sizeName);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens at the date currently shown, parsed from the begin text.
            case R.id.ll_beg_date:
                //开始时间
                isStart = true;
                String strStart = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(strStart));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                //结束时间
                isStart = false;
                String strEnd = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(strEnd));
                timePickerView.show();
                break;
            // The first tap only requests the types; getCusTypeSuccess builds and shows the
            // picker. Later taps reuse the picker already built.
            case R.id.ll_cate:
                if (mOptionsPickerView == null) {
                    mIXsdSelectPresenter.getCustomerType();
                } else {
                    mOptionsPickerView.show();
                }
                break;
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.ll_customer:
                // While only-own-orders is on, the customer row is hidden and this guard also
                // refuses the chooser.
                if (mSwitchOnlyPerson.isChecked()) {
                    ToastUtils.showShort("请先关闭只查看自己开的单");
                    return;
                }
                jumpToSaleManager();
                break;
            // Each chip passes its number to setDaySelect; confirm saves the same number to
            // history_time.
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
            // A pay-type tap takes effect only when at least one of the other two is selected, so
            // the last selected type cannot be cleared. With only mTvWf selected, tapping mTvWf
            // does nothing, while tapping mTvYf selects it.
            case R.id.tv_wf:
                if ((mTvYf.isSelected() || mTvWfq.isSelected())) {
                    mTvWf.setSelected(!mTvWf.isSelected());
                    mIvWf.setVisibility(mTvWf.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_yf:
                if ((mTvWf.isSelected() || mTvWfq.isSelected())) {
                    mTvYf.setSelected(!mTvYf.isSelected());
                    mIvYf.setVisibility(mTvYf.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_wfq:
                if ((mTvWf.isSelected() || mTvYf.isSelected())) {
                    mTvWfq.setSelected(!mTvWfq.isSelected());
                    mIvWfq.setVisibility(mTvWfq.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            // Same rule for start and stop: a tap works only while the other is selected, so at
            // least one stays selected.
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
            case R.id.btn_confirm:
                // Builds the outgoing filter from the current view state; the dates are sent
                // exactly as the text views show them.
                DateChooseEvent event = new DateChooseEvent();
                event.setBegDate(mTvBegdate.getText().toString());
                event.setEndDate(mTvEnddate.getText().toString());

                // The switches are persisted only here, so clear and reset leave the saved values
                // unchanged.
                SPUtil.saveboolean("print_count", mSwitchPrintcount.isChecked());
                SPUtil.saveboolean("only_person", mSwitchOnlyPerson.isChecked());

                // Optional choices are set only when present; otherwise those event fields are
                // left unset.
                if (mCurrentCustomerItem != null) {
                    event.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    event.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (StringUtil.isNotEmpty(mEdtKhdh.getText().toString())) {
                    event.setCsrCustomerMobile(mEdtKhdh.getText().toString());
                }
                if (mCustomerTypeBean != null) {
                    event.setCategoryId(mCustomerTypeBean.getCategoryId());
                    event.setCategoryName(mCustomerTypeBean.getCategoryName());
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

                // Colour and size are always sent; an empty id stands for no filter.
                event.setColorId(colorId);
                event.setColorName(colorName);
                event.setSizeId(sizeId);
                event.setSizeName(sizeName);

                if (mMemberListDTO != null) {
                    event.setCusName(mMemberListDTO.getCustomerName());
                    event.setCusId(mMemberListDTO.getCustomerId());
                }

                // Both selected gives 1, start only 2, stop only 3. The toggle rule keeps at least
                // one selected, so one branch normally applies; with neither, showType is left
                // unset.
                if (mTvStart.isSelected() && mTvStop.isSelected()) {
                    event.setShowType(1);
                } else if (mTvStart.isSelected()) {
                    event.setShowType(2);
                } else if (mTvStop.isSelected()) {
                    event.setShowType(3);
                }

                // Codes are added in the fixed order 1, 2, 3, so all three selected gives [1, 2,
                // 3].
                List<Integer> list = new ArrayList<>();
                if (mTvWf.isSelected()) {
                    list.add(1);
                }
                if (mTvWfq.isSelected()) {
                    list.add(2);
                }
                if (mTvYf.isSelected()) {
                    list.add(3);
                }
                event.setPayTypeList(list);

                // Saves which chip is lit so the next opening without an event re-applies it; a
                // custom range saves 0, which makes the next opening fall back to the
                // getDay(-29)-to-today default.
                if (mTvJr.isSelected()) {
                    //今日
                    SPUtil.saveInt("history_time", 1);
                } else if (mTvZr.isSelected()) {
                    //昨日
                    SPUtil.saveInt("history_time", 2);
                } else if (mTvJqt.isSelected()) {
                    //近7天
                    SPUtil.saveInt("history_time", 3);
                } else if (mTvJsst.isSelected()) {
                    //近30天
                    SPUtil.saveInt("history_time", 4);
                } else if (mTvJlst.isSelected()) {
                    //近60天
                    SPUtil.saveInt("history_time", 5);
                } else if (mTvJjst.isSelected()) {
                    //近90天
                    SPUtil.saveInt("history_time", 6);
                } else {
                    //无
                    SPUtil.saveInt("history_time", 0);
                }

                // The tag lets the receiving screen recognise its own result.
                event.setFromView(mFromView);

                // Published before closing so subscribers get the filter while this fragment still
                // exists.
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            case R.id.iv_scan:
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                openCameraIntent.putExtra("from_view", 17);
                startActivity(openCameraIntent);
                break;
            // Reset sends an event carrying only the tag and the reset flag, and saves chip 4 so
            // the next opening starts from setDaySelect(4). The switches are not saved here.
            case R.id.ll_reset_back:
                DateChooseEvent resetEvent = new DateChooseEvent();
                resetEvent.setFromView(mFromView);
                resetEvent.setReset(true);
                SPUtil.saveInt("history_time", 4);
                AppHolder.getEventBus().onNext(resetEvent);
                onBackPressed();
                break;
            // Clears the form in place without publishing anything; switches and the saved chip
            // are untouched. checkDate at the end lights chip 4, because the dates just written
            // are exactly that chip's test pair.
            case R.id.tv_clear:
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mCustomerTypeBean = null;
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

                checkDate();
                mTvCateName.setText("全部");
                break;
            case R.id.mine_customer_manage_back:
                // Ignores a second tap that Tools.isFastDoubleClick reports as too fast.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            // Despite its id, this row opens the colour chooser: comm_data is the current colour
            // id, comm_data_2 is 1 and from_view is 9. The reply arrives as a SelectColorSizeEvent
            // of type 1.
            case R.id.rl_start_date:
                MineItemTest mineItemTest = new MineItemTest();
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", StringUtil.isNotEmpty(colorId) ? colorId : "");
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    bundle.putString("COMM_NO", edtHh.getText().toString());
                }
                bundle.putInt("comm_data_2", 1);
                bundle.putInt("from_view", 9);
                mineItemTest.setName("颜色选择");
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
                break;

            // Despite its id, this row opens the size chooser: comm_data is the current size id
            // and comm_data_2 is 2, so the reply arrives as a SelectColorSizeEvent of type 2.
            case R.id.rl_end_date:
                MineItemTest mineItemTest2 = new MineItemTest();
                Bundle bundle2 = new Bundle();
                bundle2.putString("comm_data", StringUtil.isNotEmpty(sizeId) ? sizeId : "");
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    bundle2.putString("COMM_NO", edtHh.getText().toString());
                }
                bundle2.putInt("comm_data_2", 2);
                bundle2.putInt("from_view", 9);
                mineItemTest2.setName("颜色选择");
                mineItemTest2.setBundle(bundle2);
                AppHolder.getEventBus().onNext(mineItemTest2);
                break;
        }
    }

    /**
     * Maps the shown range to a chip number by exact string comparison with dates built from
     * today: 1 today to today, 2 yesterday to yesterday, 3 to 6 begin at offsets -6, -29, -59, -89
     * and end today. The first match wins and no match gives -1; for example begin getDay(-59)
     * with end today gives 5, and begin today with end yesterday gives -1.
     */
    private void checkDate() {
        String today = DateUtil.formatDate(new Date());
        String yesterday = DateUtil.getDay(-1);
        String jqt = DateUtil.getDay(-6);
        String jsst = DateUtil.getDay(-29);
        String jlst = DateUtil.getDay(-59);
        String jjst = DateUtil.getDay(-89);

        String mBegDate = mTvBegdate.getText().toString();
        String mEndDate = mTvEnddate.getText().toString();
        int k = -1;
        if (today.equals(mBegDate) && today.equals(mEndDate)) {
            k = 1;
        } else if (yesterday.equals(mBegDate) && yesterday.equals(mEndDate)) {
            k = 2;
        } else if (jqt.equals(mBegDate) && today.equals(mEndDate)) {
            k = 3;
        } else if (jsst.equals(mBegDate) && today.equals(mEndDate)) {
            k = 4;
        } else if (jlst.equals(mBegDate) && today.equals(mEndDate)) {
            k = 5;
        } else if (jjst.equals(mBegDate) && today.equals(mEndDate)) {
            k = 6;
        }
        setSelect(k);
    }

    /**
     * For 1 to 6 selects that chip and clears the other five; -1 clears all six; any other value
     * changes nothing.
     */
    private void setSelect(int i) {
        switch (i) {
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
                mTvZr.setSelected(true);
                mIvZr.setVisibility(View.VISIBLE);

                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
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
                mTvJqt.setSelected(true);
                mIvJqt.setVisibility(View.VISIBLE);

                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 4:
                mTvJsst.setSelected(true);
                mIvJsst.setVisibility(View.VISIBLE);

                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJlst.setSelected(false);
                mIvJlst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 5:
                mTvJlst.setSelected(true);
                mIvJlst.setVisibility(View.VISIBLE);

                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);
                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);
                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
                mTvJsst.setSelected(false);
                mIvJsst.setVisibility(View.GONE);
                mTvJjst.setSelected(false);
                mIvJjst.setVisibility(View.GONE);
                break;
            case 6:
                mTvJjst.setSelected(true);
                mIvJjst.setVisibility(View.VISIBLE);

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
                break;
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
        }
    }

    /**
     * Lights chip day and writes its preset dates. Both branches end with only that chip lit: the
     * first clears the others when any is selected, and the else branch runs only when none of the
     * others is selected, so lighting the target is enough. Values outside 1 to 6 change nothing,
     * and checkDate is not called.
     */
    private void setDaySelect(int day) {
        if (day == 1) {
            //今天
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
            // Both ends are today, formatted with the yyyy-MM-dd pattern used by the picker
            // listener.
            mTvBegdate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (day == 2) {
            //昨天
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
            // Both ends are yesterday, so the range covers a single day.
            mTvBegdate.setText(DateUtil.getDay(-1));
            mTvEnddate.setText(DateUtil.getDay(-1));
        } else if (day == 3) {
            //近7天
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
            // Presets 3 to 6 all end today and differ only in the begin offset: -6, -29, -59 and
            // -89.
            mTvBegdate.setText(DateUtil.getDay(-6));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (day == 4) {
            //进30天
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
        } else if (day == 5) {
            //近60天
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
        } else if (day == 6) {
            //近90天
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
     * from_view 35 is the tag the CustomerItem subscription in initView filters on; the sheet
     * stays open and the choice arrives through that subscription.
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
     * Sends this screen's mFromView, which the SaleMemberListDTO subscription matches against its
     * reply.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public boolean onBackPressed() {
        // Closes an open date picker before the base class handles back, so it is not left showing
        // once the sheet is gone.
        if (timePickerView != null) {
            if (timePickerView.isShowing()) {
                timePickerView.dismiss();
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> list) {
        CustomerTypeBean bean = new CustomerTypeBean();
        bean.setCategoryId("");
        bean.setCategoryName("全部");
        list.add(0, bean);
        List listPicker = new ArrayList();
        for (CustomerTypeBean item : list) {
            listPicker.add(item.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(listPicker);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int x, int y, int z) {
                mOptionsPickerView.dismiss();
                // Choosing index 0 stores the empty-id bean, which confirm then sends as an empty
                // categoryId.
                mCustomerTypeBean = list.get(x);
                mTvCateName.setText((CharSequence) listPicker.get(x));
            }
        });
        mOptionsPickerView.show();
    }

}
