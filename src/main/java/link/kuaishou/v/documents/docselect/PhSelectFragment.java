/*
 * Holds a filter form: a begin and end date with six preset ranges, a customer, a salesperson,
 * several text fields, colour and size, three payment-type toggles and four include toggles.
 * initView fills the form either from a DateChooseEvent passed in the arguments or from defaults
 * plus the app-wide include flags. It then wires one click handler and several event-bus
 * subscriptions; these write picked customers, salespeople, scan results and colour or size
 * choices back into the fields. Typing in the item-number field starts a debounced presenter
 * search, and the results show in a drop-down. A pick from that drop-down sets isClick so its own
 * text change does not search again. Confirming packs the form into a new DateChooseEvent, posts
 * it on the shared bus and goes back.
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
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.SelectColorSizeEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.statis.IKhxlSelectInterface;
import link.kuaishou.p.statis.KhxlSelectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.statis.statisnative.ClothingNoCommPop;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Serves as the view side of the IKhxlSelect presenter contract and as the one click listener for
 * every control, dispatching on view id in onClick. Toggle state is stored in each TextView's
 * selected flag. A paired ImageView is set to VISIBLE or GONE in step with that flag.
 */
public class PhSelectFragment extends BaseFragment implements IKhxlSelectInterface.IKhxlSelectView, View.OnClickListener {

    /**
     * Built on the first non-empty search result and kept afterwards, so later results only
     * replace its data and show it again under edtHh.
     */
    private ClothingNoCommPop clothingNoCommPop;
    /**
     * One year-month-day picker serves both date fields; isStart tells its listener which field a
     * picked date belongs to.
     */
    private TimePickerView timePickerView;
    /**
     * The begin-date row sets this to true and the end-date row sets it to false, each just before
     * showing the picker, so the listener reads it at pick time.
     */
    private boolean isStart;
    private TextView mTvBegdate;//开始时间
    private TextView mTvEnddate;//结束时间
    private TextView mTvCustomer;//销售员
    private TextView mTvCsr;//客户


    /**
     * Six preset range buttons; setSelect and setDaySelect turn on at most one of them and turn
     * off the other five along with their paired ImageViews.
     */
    private TextView mTvJr;//今日
    private TextView mTvZr;//昨日
    private TextView mTvJqt;//近7天
    private TextView mTvJsst;//近30天
    private TextView mTvJlst;//近60天
    private TextView mTvJjst;//近90天

    private ImageView mIvJr;//今日
    private ImageView mIvZr;//昨日
    private ImageView mIvJqt;//近7天
    private ImageView mIvJsst;//近30天
    private ImageView mIvJlst;//近60天
    private ImageView mIvJjst;//近90天

    /**
     * Ticks for the payment-type toggles below, shown or hidden together with their TextView's
     * selected flag.
     */
    private ImageView mIvWf;
    private ImageView mIvYf;
    private ImageView mIvWfq;

    /**
     * Payment-type toggles. onClick lets one be turned off only while at least one of the other
     * two is on. On confirm the selected ones become codes 1 (mTvWf), 2 (mTvWfq) and 3 (mTvYf).
     */
    private TextView mTvWf;
    private TextView mTvYf;
    private TextView mTvWfq;

    /**
     * With mTvBtn3 and mTvBtn4 these are the four include toggles, sent on confirm as includeTobe,
     * includePart, includeStatus and includePreOrder, each 1 when selected and 0 otherwise.
     */
    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStart;
    private ImageView mIvStop;

    private TextView mTvBtn3;
    private TextView mTvBtn4;

    private ImageView mIvBtn3;
    private ImageView mIvBtn4;

    private View mLlStop;

    /**
     * Its text drives the debounced drop-down search and is also passed as COMM_NO to the colour
     * and size requests when not empty.
     */
    private EditText edtHh;//货号
    private EditText mEdtSpmc;//商品名称

    private EditText mEdtKhdh;//客户电话
    /**
     * Copied from the incoming event's shotNo and written back to shotNo on confirm when not
     * empty.
     */
    private EditText mEdtDjjh;
    private EditText mEdtDjbh;//点单编号

    /**
     * Show only the chosen colour and size names; the ids that confirm sends are kept separately
     * in colorId and sizeId.
     */
    private TextView mTvSelectColor;
    private TextView mTvSelectSize;


    /**
     * Customer chosen through the bus or rebuilt from the incoming event. Only its id and name
     * reach the confirmed event. Clear sets it to null so nothing is sent.
     */
    private CustomerItem mCurrentCustomerItem;

    /**
     * Salesperson chosen through the bus or rebuilt from the incoming event; while null, confirm
     * sends no salesperson.
     */
    private SaleMemberListDTO mMemberListDTO;

    //调接口
    private IKhxlSelectInterface.IKhxlSelectPresenter iKhxlSelectPresenter;

    /**
     * Read from the from_view argument, or 0 when absent. It tags the confirm and reset events and
     * the salesperson request, and the salesperson subscription must match it.
     */
    private int mFromView; //判断是从哪里进来的
    /**
     * Set by a drop-down pick so that the next debounced change of edtHh skips one search; the
     * text subscription clears it again.
     */
    private boolean isClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // resolved against the container.
        return inflater.inflate(R.layout.ph_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before initView, because the text-change subscription set up
        // there calls it.
        iKhxlSelectPresenter = new KhxlSelectPresenter(this);

        // All view binding, state restore and subscriptions happen in initView, so the views exist
        // before any bus event can reach a handler.
        initView();
    }


    /**
     * Binds views, restores state in one of three ways, sets up the date picker and click
     * listeners, then subscribes to bus events and text changes. Each subscription goes into
     * mMainSubscription.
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

        mTvBtn3 = xFindViewById(R.id.tv_btn3);
        mTvBtn4 = xFindViewById(R.id.tv_btn4);

        mIvBtn3 = xFindViewById(R.id.iv_btn3);
        mIvBtn4 = xFindViewById(R.id.iv_btn4);

        edtHh = xFindViewById(R.id.edt_hh);
        mEdtSpmc = xFindViewById(R.id.edt_spmc);
        mEdtKhdh = xFindViewById(R.id.edt_khdh);
        mEdtDjjh = xFindViewById(R.id.edt_djjh);
        mEdtDjbh = xFindViewById(R.id.edt_djbh);

        mTvSelectColor = xFindViewById(R.id.tv_select_color);
        mTvSelectSize = xFindViewById(R.id.tv_select_size);


        // Three cases. Arguments with an event restore an earlier filter. Arguments without one
        // use default dates and all payment types plus the stored include flags. No arguments do
        // the same and also blank the customer and salesperson labels.
        if (getArguments() != null) {//说明是点开有数据
            // The fields read here are the ones btn_confirm writes, so reopening with the event
            // that was posted restores the same form.
            DateChooseEvent event = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (event != null) {
                mTvBegdate.setText(event.getBegDate());
                mTvEnddate.setText(event.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(event.getClothingNo())) {
                    edtHh.setText(event.getClothingNo());
                }
                if (StringUtil.isNotEmpty(event.getClothingName())) {
                    mEdtSpmc.setText(event.getClothingName());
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


                // Only a non-empty id restores colour or size; otherwise the field defaults stay,
                // an empty id with the all-colours or all-sizes name.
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


                // With an id the customer object is rebuilt so confirm sends it again. With only a
                // name the label is shown, but mCurrentCustomerItem stays null, so confirm will
                // not send that name.
                if (StringUtil.isNotEmpty(event.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(event.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(event.getCsrName());
                    mTvCsr.setText(event.getCsrName());
                } else if (StringUtil.isNotEmpty(event.getCsrName())) {
                    mTvCsr.setText(event.getCsrName());
                } else {
                    mTvCsr.setText("");
                }

                // The salesperson follows the same rule: without an id the label is blanked and
                // confirm sends no salesperson.
                if (StringUtil.isNotEmpty(event.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(event.getCusId());
                    mMemberListDTO.setCustomerName(event.getCusName());
                    mTvCustomer.setText(event.getCusName());
                } else {
                    mTvCustomer.setText("");
                }

                // Codes 1, 2 and 3 select mTvWf, mTvWfq and mTvYf. With a null list none of the
                // three is set here, so they keep whatever state the layout gives them.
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

                    // An empty list is taken as every payment type, so all three toggles are
                    // turned on, just as when confirm sends [1, 2, 3].
                    if (event.getPayTypeList().size() == 0) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);

                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);

                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                }


                // Each include toggle is on only when the event holds exactly 1; any other value
                // turns it off.
                if (event.getIncludeTobe() == 1) {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                } else {
                    mTvStart.setSelected(false);
                    mIvStart.setVisibility(View.GONE);
                }


                if (event.getIncludePart() == 1) {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                } else {
                    mTvStop.setSelected(false);
                    mIvStop.setVisibility(View.GONE);
                }

                if (event.getIncludeStatus() == 1) {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn3.setSelected(false);
                    mIvBtn3.setVisibility(View.GONE);
                }

                if (event.getIncludePreOrder() == 1) {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn4.setSelected(false);
                    mIvBtn4.setVisibility(View.GONE);
                }

                // If all four came in as 0, all four are switched back on, so the form does not
                // open with every include toggle off, which onClick would never allow.
                if (event.getIncludeTobe() == 0 && event.getIncludePart() == 0 && event.getIncludeStatus() == 0 && event.getIncludePreOrder() == 0) {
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
                // Default range: today as the end date and a begin date 89 days back, the same
                // pair checkDate recognises as the sixth preset.
                mTvBegdate.setText(DateUtil.getDay(-89));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));

                mTvWf.setSelected(true);
                mIvWf.setVisibility(View.VISIBLE);
                mTvWfq.setSelected(true);
                mIvWfq.setVisibility(View.VISIBLE);
                mTvYf.setSelected(true);
                mIvYf.setVisibility(View.VISIBLE);

                // With no saved event, the include toggles come from the app-wide holder, which
                // btn_confirm updates and ll_reset_back sets back to 1.
                if (KuaiShouAppHolder.getIncludeTobe() == 1) {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                } else {
                    mTvStart.setSelected(false);
                    mIvStart.setVisibility(View.GONE);
                }


                if (KuaiShouAppHolder.getIncludePart() == 1) {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                } else {
                    mTvStop.setSelected(false);
                    mIvStop.setVisibility(View.GONE);
                }

                if (KuaiShouAppHolder.getIncludeStatus() == 1) {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn3.setSelected(false);
                    mIvBtn3.setVisibility(View.GONE);
                }

                if (KuaiShouAppHolder.getIncludePreOrder() == 1) {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                } else {
                    mTvBtn4.setSelected(false);
                    mIvBtn4.setVisibility(View.GONE);
                }
            }

            // Read for both argument cases; Bundle.getInt gives 0 when the key is missing.
            mFromView = getArguments().getInt("from_view");
        } else {
            // No arguments at all: the same date, payment and include defaults as above, plus
            // empty customer and salesperson labels.
            mTvBegdate.setText(DateUtil.getDay(-89));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");

            mTvWf.setSelected(true);
            mIvWf.setVisibility(View.VISIBLE);
            mTvWfq.setSelected(true);
            mIvWfq.setVisibility(View.VISIBLE);
            mTvYf.setSelected(true);
            mIvYf.setVisibility(View.VISIBLE);

            if (KuaiShouAppHolder.getIncludeTobe() == 1) {
                mTvStart.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
            } else {
                mTvStart.setSelected(false);
                mIvStart.setVisibility(View.GONE);
            }


            if (KuaiShouAppHolder.getIncludePart() == 1) {
                mTvStop.setSelected(true);
                mIvStop.setVisibility(View.VISIBLE);
            } else {
                mTvStop.setSelected(false);
                mIvStop.setVisibility(View.GONE);
            }

            if (KuaiShouAppHolder.getIncludeStatus() == 1) {
                mTvBtn3.setSelected(true);
                mIvBtn3.setVisibility(View.VISIBLE);
            } else {
                mTvBtn3.setSelected(false);
                mIvBtn3.setVisibility(View.GONE);
            }

            if (KuaiShouAppHolder.getIncludePreOrder() == 1) {
                mTvBtn4.setSelected(true);
                mIvBtn4.setVisibility(View.VISIBLE);
            } else {
                mTvBtn4.setSelected(false);
                mIvBtn4.setVisibility(View.GONE);
            }
        }

        //年月日选择器
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Checks the picked date against today and the other end of the range and caps the span at
        // 366 days. It then re-derives which preset matches and closes the picker. Every rejected
        // pick returns early and leaves the picker open.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date after the current moment is refused with a toast, and the early return
                // skips dismiss.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                // Begin side: refused if it is after the current end date. Otherwise it is
                // written, except when the span tops 366 days; then begin is recomputed by
                // DateUtil.getDay from the end date and 366 instead.
                if (isStart) {
                    String endDate = mTvEnddate.getText().toString();
                    // Both sides are compared as yyyy-MM-dd text, so the end field must hold text
                    // in that format for the comparison to be meaningful.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), endDate, "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    //最多366天
                    long days = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                    // Example: the end date is today and the picked begin is 400 days back, so
                    // days = 400 > 366. The picked date is discarded and begin is recomputed from
                    // the end date.
                    if (days > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    } else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }

                } else {
                    // End side: refused if the begin date is later. Otherwise the end is written
                    // first, and the span is measured from the newly written value.
                    String begin = mTvBegdate.getText().toString();
                    if (DateUtil.isDateOneBigger(begin, DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    //最多366天
                    long days = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                    // A span over 366 days here moves the begin date, not the end, so the end date
                    // the user picked is kept.
                    if (days > 366) {
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                    }
                }

                // Reached only for accepted picks, so the preset highlight follows the final begin
                // and end text, including a recomputed begin.
                checkDate();
                timePickerView.dismiss();
            }
        });


        // The four include toggles, the six presets, the three payment types and the rows below
        // all go to this fragment's onClick.
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        mTvBtn3.setOnClickListener(this);
        mTvBtn4.setOnClickListener(this);


        //日期是否选中
        mTvJr.setOnClickListener(this);//今日
        mTvZr.setOnClickListener(this);//昨日
        mTvJqt.setOnClickListener(this);//近7天
        mTvJsst.setOnClickListener(this);//近30天
        mTvJlst.setOnClickListener(this);//近60天
        mTvJjst.setOnClickListener(this);//近90天

        //支付方式
        mTvWf.setOnClickListener(this);
        mTvYf.setOnClickListener(this);
        mTvWfq.setOnClickListener(this);

        //颜色尺码选择
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);


        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);

        //选择日期
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);

        //返回
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        //确定按钮
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);

        //清空重置按钮
        xFindViewById(R.id.tv_clear).setOnClickListener(this);

        //打开扫码
        xFindViewById(R.id.iv_scan).setOnClickListener(this);

        //重置 返回
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);


        // Customer picks arrive as CustomerItem events; only from_view 35, the value
        // jumpToCusManager sends, is taken. The label and mCurrentCustomerItem are updated
        // together.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
                .subscribe(customerItem -> {
                    if (customerItem.getFrom_view() == 35) {//客户
                        mTvCsr.setText(customerItem.getCsrCustomerName());
                        mCurrentCustomerItem = customerItem;
                    }
                }));

        //销售员
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberListDTO -> {
                    // Salesperson picks must carry the same from_view that jumpToSaleManager sent,
                    // which is mFromView.
                    if (saleMemberListDTO.getFrom_view() == mFromView) {
                        mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                        mMemberListDTO = saleMemberListDTO;
                    }
                }));

        //扫码成功后的监听
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(captureEvent -> {
                    // Only scans tagged 17 are taken, which is the value the scan button gives
                    // CaptureActivity. A non-empty code fills the item-number field, and that
                    // change then starts a search through the text subscription.
                    if (captureEvent.getFrom_view() == 17) {//扫码成功
                        if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                            edtHh.setText(captureEvent.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    }
                }));

        //监听货号变化
        mMainSubscription.add(RxTextView.textChanges(edtHh)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {//搜索
                        // skip(1) drops the text emitted when the subscription starts, and
                        // debounce waits 500 ms after the last change, so searches run on typing
                        // pauses. Results are handled on the main thread, and empty text never
                        // searches.
                        if (StringUtil.isNotEmpty(charSequence)) {
                            // A change caused by a drop-down pick uses up the flag and skips one
                            // search. A typed change searches page 1 with 50 rows, using the text
                            // as keyword.
                            if (isClick) {
                                isClick = false;
                            } else {
                                iKhxlSelectPresenter.getClothingNoList(PageDTO.create().setPageNum(1).setPageSize(50).setKeyWord(charSequence.toString()));
                            }
                        }
                    }
                }));

        //颜色尺码选择
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class)
                .subscribe(selectColorSizeEvent -> {
                    // Only replies tagged 9, as sent by the colour and size rows, apply. Type 1 is
                    // colour and type 2 is size, matching comm_data_2 in the request; other types
                    // are ignored.
                    if (selectColorSizeEvent.getFromView() == 9) {
                        if (selectColorSizeEvent.getType() == 1) {
                            if (StringUtil.isNotEmpty(selectColorSizeEvent.getColorId())) {
                                colorId = selectColorSizeEvent.getColorId();
                                colorName = selectColorSizeEvent.getColorName();
                            } else {
                                // An empty id means no colour filter: the id is cleared and the
                                // label goes back to the all-colours text, the same state clear
                                // produces.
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
     * Loaded from the comm_data_2 argument when a saved event is restored.
     */
    private boolean mShowInfo;

    /**
     * Colour and size filter state. Empty ids with the all-colours and all-sizes names are the
     * unfiltered state, which clear restores and confirm sends unchanged.
     */
    String colorId = "";
    String colorName = "全部颜色";

    String sizeId = "";
    String sizeName = "全部尺码";

    @Override
    public void onClick(View v) {
        // Dispatches every click by view id; ids with no case fall through and do nothing.
        switch (v.getId()) {
            case R.id.ll_reset_back://重置还原状态并返回

                // The reset event carries only the origin tag and the reset flag, none of the form
                // values.
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setFromView(mFromView);
                dateChooseEvent.setReset(true);

                // The app-wide include flags go back to 1 before posting, so the next open without
                // a saved event starts with all four on.
                KuaiShouAppHolder.setIncludeTobe(1);
                KuaiShouAppHolder.setIncludePart(1);
                KuaiShouAppHolder.setIncludeStatus(1);
                KuaiShouAppHolder.setIncludePreOrder(1);

                AppHolder.getEventBus().onNext(dateChooseEvent);

                // Leaves right after the reset event, without a confirm event.
                onBackPressed();

                break;
            case R.id.tv_clear://清空重置
                // Clears the form in place only. Nothing is posted and the app-wide flags are not
                // touched, so the change takes effect only if confirm follows.
                mTvBegdate.setText(DateUtil.getDay(-89));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));

                mTvCustomer.setText("");
                mTvCsr.setText("");

                // Dropping the objects, not just the labels, keeps confirm from sending the old
                // customer or salesperson.
                mCurrentCustomerItem = null;
                mMemberListDTO =null;
                // Emptying the item number fires a text change, but the subscription ignores empty
                // text, so no search follows.
                edtHh.setText("");
                mEdtSpmc.setText("");
                mEdtKhdh.setText("");
                mEdtDjjh.setText("");
                mEdtDjbh.setText("");

                mTvStart.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);

                mTvStop.setSelected(true);
                mIvStop.setVisibility(View.VISIBLE);

                mTvBtn3.setSelected(true);
                mIvBtn3.setVisibility(View.VISIBLE);

                mTvBtn4.setSelected(true);
                mIvBtn4.setVisibility(View.VISIBLE);

                sizeId = "";
                sizeName = "全部尺码";
                mTvSelectSize.setText("全部尺码");

                colorId = "";
                colorName = "全部颜色";
                mTvSelectColor.setText("全部颜色");

                mTvWf.setSelected(true);
                mIvWf.setVisibility(View.VISIBLE);
                mTvWfq.setSelected(true);
                mIvWfq.setVisibility(View.VISIBLE);
                mTvYf.setSelected(true);
                mIvYf.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_beg_date://选择开始日期
                // isStart must be set before show so the listener writes the right field; the
                // picker opens on the date already shown.
                isStart = true;
                String dateStr = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(dateStr));
                timePickerView.show();
                break;
            case R.id.ll_end_date://选择结束日期
                isStart = false;
                String dateStr1 = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(dateStr1));
                timePickerView.show();
                break;
            case R.id.ll_customer://销售员
                // Sends the salesperson request; the reply comes back through the
                // SaleMemberListDTO subscription in initView.
                jumpToSaleManager();
                break;
            case R.id.ll_csr://客户
                // Sends the customer request; the reply comes back through the CustomerItem
                // subscription, which checks for from_view 35.
                jumpToCusManager();
                break;
            case R.id.iv_scan:
                // The from_view extra of 17 is what the CaptureEvent subscription checks for
                // before filling the item number.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            case R.id.btn_confirm:
                // Builds the result from the form. The begin and end text are always copied. The
                // customer and salesperson are copied only when chosen, and text fields only when
                // non-empty; everything else is left unset.
                DateChooseEvent event = new DateChooseEvent();
                event.setBegDate(mTvBegdate.getText().toString());
                event.setEndDate(mTvEnddate.getText().toString());
                // Only a customer object set by the bus or by restore is sent; a name shown on the
                // label alone is not.
                if (mCurrentCustomerItem != null) {//客户
                    event.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    event.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }

                if (StringUtil.isNotEmpty(mEdtKhdh.getText().toString()))
                    event.setCsrCustomerMobile(mEdtKhdh.getText().toString());//客户电话

                if (StringUtil.isNotEmpty(mEdtDjjh.getText().toString()))
                    event.setShotNo(mEdtDjjh.getText().toString());

                if (StringUtil.isNotEmpty(mEdtDjbh.getText().toString()))
                    event.setOrderNo(mEdtDjbh.getText().toString()); //点单编号


                if (StringUtil.isNotEmpty(edtHh.getText().toString()))
                    event.setClothingNo(edtHh.getText().toString());//货号

                if (StringUtil.isNotEmpty(mEdtSpmc.getText().toString()))
                    event.setClothingName(mEdtSpmc.getText().toString());//商品名称


                // Colour and size are always sent, empty ids included, so the receiver sees the
                // unfiltered names too.
                event.setColorId(colorId);
                event.setColorName(colorName);
                event.setSizeId(sizeId);
                event.setSizeName(sizeName);

                if (mMemberListDTO != null) {
                    event.setCusName(mMemberListDTO.getCustomerName());
                    event.setCusId(mMemberListDTO.getCustomerId());
                }

                //是否包含即将过期
                if (mTvStart.isSelected()) {
                    // Each include toggle is both sent and stored app-wide, so a later open
                    // without a saved event restores these choices.
                    KuaiShouAppHolder.setIncludeTobe(1);
                    event.setIncludeTobe(1);
                } else {
                    KuaiShouAppHolder.setIncludeTobe(0);
                    event.setIncludeTobe(0);
                }

                if (mTvStop.isSelected()) {
                    KuaiShouAppHolder.setIncludePart(1);
                    event.setIncludePart(1);
                } else {
                    KuaiShouAppHolder.setIncludePart(0);
                    event.setIncludePart(0);
                }

                if (mTvBtn3.isSelected()) {
                    KuaiShouAppHolder.setIncludeStatus(1);
                    event.setIncludeStatus(1);
                } else {
                    KuaiShouAppHolder.setIncludeStatus(0);
                    event.setIncludeStatus(0);
                }

                //是否包含预开单
                if (mTvBtn4.isSelected()) {
                    KuaiShouAppHolder.setIncludePreOrder(1);
                    event.setIncludePreOrder(1);
                } else {
                    KuaiShouAppHolder.setIncludePreOrder(0);
                    event.setIncludePreOrder(0);
                }

                // Codes follow a fixed order: mTvWf is 1, mTvWfq is 2, mTvYf is 3. With all three
                // on the list is [1, 2, 3]. initView treats both that list and an empty one as all
                // on.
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

                event.setFromView(mFromView);

                // Posted before going back, so whoever listens gets the filter as this fragment
                // closes.
                AppHolder.getEventBus().onNext(event);

                onBackPressed();
                break;
            case R.id.mine_customer_manage_back:

                // Quick repeated taps are dropped according to Tools.isFastDoubleClick, so a burst
                // of back taps goes back only once.
                if (Tools.isFastDoubleClick()) {
                    return;
                }

                onBackPressed();
                break;
            case R.id.tv_start:
                // Turning a toggle off needs at least one of the other three to be on; otherwise
                // the tap is ignored. Turning a toggle on always succeeds. Example: only mTvStart
                // is on, tap it, and nothing changes.
                boolean start = mTvStart.isSelected();
                if (start) {//如果是已选中,要变未选中,至少保留一个
                    if (mTvStop.isSelected() || mTvBtn3.isSelected() || mTvBtn4.isSelected()) {
                        mTvStart.setSelected(false);
                        mIvStart.setVisibility(View.GONE);
                    }
                } else {
                    mTvStart.setSelected(true);
                    mIvStart.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_stop:
                boolean stop = mTvStop.isSelected();
                if (stop) {//如果是已选中,要变未选中,至少保留一个
                    if (mTvStart.isSelected() || mTvBtn3.isSelected() || mTvBtn4.isSelected()) {
                        mTvStop.setSelected(false);
                        mIvStop.setVisibility(View.GONE);
                    }
                } else {
                    mTvStop.setSelected(true);
                    mIvStop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_btn3:
                boolean btn3 = mTvBtn3.isSelected();
                // Same at-least-one rule as the other three include toggles.
                if (btn3) {
                    if (mTvStart.isSelected() || mTvStop.isSelected() || mTvBtn4.isSelected()) {
                        mTvBtn3.setSelected(false);
                        mIvBtn3.setVisibility(View.GONE);
                    }
                } else {
                    mTvBtn3.setSelected(true);
                    mIvBtn3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_btn4:
                boolean btn4 = mTvBtn4.isSelected();
                if (btn4) {
                    if (mTvStart.isSelected() || mTvStop.isSelected() || mTvBtn3.isSelected()) {
                        mTvBtn4.setSelected(false);
                        mIvBtn4.setVisibility(View.GONE);
                    }
                } else {
                    mTvBtn4.setSelected(true);
                    mIvBtn4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_jr://今日
                // Presets 1 to 6 give today only, yesterday only, or ranges ending today that
                // start 6, 29, 59 or 89 days back.
                setDaySelect(1);
                break;
            case R.id.tv_zr://昨日
                setDaySelect(2);
                break;
            case R.id.tv_jqt://近7天
                setDaySelect(3);
                break;
            case R.id.tv_jsst://近30天
                setDaySelect(4);
                break;
            case R.id.tv_jlst://近60天
                setDaySelect(5);
                break;
            case R.id.tv_jjst://近90天
                setDaySelect(6);
                break;
            case R.id.tv_wf:
                // A payment toggle flips only while one of the other two is on, so the last
                // selected one cannot be cleared. Example: with only mTvWf on, tapping mTvWf does
                // nothing.
                if (mTvYf.isSelected() || mTvWfq.isSelected()) {
                    mTvWf.setSelected(!mTvWf.isSelected());
                    mIvWf.setVisibility(mTvWf.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_yf:
                if (mTvWf.isSelected() || mTvWfq.isSelected()) {
                    mTvYf.setSelected(!mTvYf.isSelected());
                    mIvYf.setVisibility(mTvYf.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_wfq:
                if (mTvWf.isSelected() || mTvYf.isSelected()) {
                    mTvWfq.setSelected(!mTvWfq.isSelected());
                    mIvWfq.setVisibility(mTvWfq.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.rl_start_date://颜色
                //跳转颜色尺码选择
                MineItemTest mineItemTest = new MineItemTest();
                // The request bundle carries the current colour id, the item number if one is
                // typed, 1 for colour and origin 9. The reply comes back through the
                // SelectColorSizeEvent subscription.
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", StringUtil.isNotEmpty(colorId) ? colorId : "");

                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    bundle.putString("COMM_NO", edtHh.getText().toString());
                }

                bundle.putInt("comm_data_2", 1);//颜色
                bundle.putInt("from_view", 9);
                mineItemTest.setName("颜色选择");
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
                break;
            case R.id.rl_end_date://尺码
                // Size request: built like the colour one but with the size id and 2, so the reply
                // updates the size fields.
                MineItemTest mineItemTest1 = new MineItemTest();
                Bundle bundle1 = new Bundle();
                bundle1.putString("comm_data", StringUtil.isNotEmpty(sizeId) ? sizeId : "");

                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    bundle1.putString("COMM_NO", edtHh.getText().toString());
                }

                bundle1.putInt("comm_data_2", 2);//尺码
                bundle1.putInt("from_view", 9);
                mineItemTest1.setName("颜色选择");
                mineItemTest1.setBundle(bundle1);
                AppHolder.getEventBus().onNext(mineItemTest1);
                break;
        }
    }

    /**
     * 检查下选择的是当前哪一个日期按钮被选中
     */
    private void checkDate() {
        // Builds today, yesterday and the four range starts as strings and compares them with the
        // field text by exact equality. A range is recognised only when the field text is in the
        // same format these DateUtil calls produce.
        String jr = DateUtil.formatDate(new Date());
        String zr = DateUtil.getDay(-1);
        String jqt = DateUtil.getDay(-6);
        String jsst = DateUtil.getDay(-29);
        String jlst = DateUtil.getDay(-59);
        String jjst = DateUtil.getDay(-89);
        String beginDate = mTvBegdate.getText().toString();
        String endDate = mTvEnddate.getText().toString();

        // Ranges are checked in order and the first match wins. Example: begin equals getDay(-6)
        // and end equals today, so preset 3 is selected. Any other pair clears all six.
        if ((jr.equals(beginDate) && jr.equals(endDate))) {//今日
            setSelect(1);
        } else if ((zr.equals(beginDate) && zr.equals(endDate))) {//昨日
            setSelect(2);
        } else if ((jqt.equals(beginDate) && jr.equals(endDate))) {//近七天
            setSelect(3);
        } else if ((jsst.equals(beginDate) && jr.equals(endDate))) {//近30天
            setSelect(4);
        } else if ((jlst.equals(beginDate) && jr.equals(endDate))) {//近60天
            setSelect(5);
        } else if ((jjst.equals(beginDate) && jr.equals(endDate))) {//近90天
            setSelect(6);
        } else {
            setSelect(-1);
        }
    }

    /**
     * 根据条件设置日期被选中的按钮
     */
    private void setSelect(int type) {
        // Turns on the given preset and turns off the other five; -1 turns all off, and any value
        // outside -1 and 1 to 6 changes nothing.
        switch (type) {
            case -1://全部不选中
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
            case 1://今日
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
            case 2://昨日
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
            case 3://近七天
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
            case 4://近30天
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
            case 5://近60天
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
            case 6://近90天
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
     * 根据条件设置日期选择按钮
     */
    private void setDaySelect(int position) {
        // Selects the tapped preset, clears the other five if any was on, and writes the preset's
        // begin and end dates. No 366-day check runs, since every preset spans at most 90 days.
        if (position == 1) {//今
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

            // Today is both the begin and end date, in yyyy-MM-dd.
            mTvBegdate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (position == 2) {//昨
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
            // Yesterday is both the begin and end date.
            String lastDay = DateUtil.getDay(-1);
            mTvBegdate.setText(lastDay);
            mTvEnddate.setText(lastDay);

        } else if (position == 3) {//近七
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
            // Begin is 6 days back, so together with today the range covers 7 days.
            mTvBegdate.setText(DateUtil.getDay(-6));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (position == 4) {//近30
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
            // Begin is 29 days back, so with today the range covers 30 days.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (position == 5) {//近60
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
            // Begin is 59 days back, giving 60 days including today.
            mTvBegdate.setText(DateUtil.getDay(-59));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (position == 6) {//近90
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
            // Begin is 89 days back, giving 90 days, the same range initView uses by default.
            mTvBegdate.setText(DateUtil.getDay(-89));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
    }

    /**
     * 跳转到客户选择
     */
    private void jumpToCusManager() {
        // Requests the customer picker by posting a MineItemTest with from_view 35; the choice
        // returns as a CustomerItem handled in initView.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * 跳转到 选择销售员
     */
    private void jumpToSaleManager() {
        // Unlike the customer request, this request uses mFromView as its tag, and the
        // SaleMemberListDTO subscription compares replies against that same value.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public boolean onBackPressed() {
        // Closes an open date picker before the base back handling, so it does not stay over the
        // screen being left.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getClothingNoListSuccess(PageInfo<ClothingNoDTO> clothingNoDTOPageInfo) {
        // A null or empty list leaves any existing drop-down as it is and creates nothing.
        if (clothingNoDTOPageInfo.getList() != null && clothingNoDTOPageInfo.getList().size() > 0) {
            // The popup is built once, with a listener that writes the picked number into edtHh
            // and puts the cursor at its end; later results only swap its data.
            if (clothingNoCommPop == null) {
                clothingNoCommPop = new ClothingNoCommPop(getActivity(), clothingNoDTOPageInfo.getList(), new ClothingNoCommPop.onTextClickListener() {
                    @Override
                    public void onTextClick(String no) {
                        // The flag must be set before setText, because that setText fires the
                        // debounced text change, which would otherwise search again for the picked
                        // number.
                        isClick = true;
                        edtHh.setText(no);
                        edtHh.setSelection(no.length());//设置光标 定位在最后
                    }
                });
                clothingNoCommPop.showAsDropDown(edtHh);
            } else {
                clothingNoCommPop.setData(clothingNoDTOPageInfo.getList());
                clothingNoCommPop.showAsDropDown(edtHh);
            }
        }

    }

    /**
     * Required by the view contract; this form does nothing with customer types.
     */
    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeanList) {

    }
}
