/*
 * Builds a sales-document query filter and hands it back to its caller as a DateChooseEvent on the
 * shared event bus. The filter covers a date range, two person selections (a CustomerItem and a
 * SaleMemberListDTO), item number, customer mobile, shot and order numbers, color, size, a
 * start/stop flag pair and up to three payment codes. initView restores any filter passed in the
 * arguments, wires the click handlers and subscribes to replies from the color/size, person and
 * QR-scan screens, each filtered by its from_view tag. Child screens are opened by posting
 * MineItemTest items that carry a Bundle, so the tags sent and the tags checked must match.
 * Confirm, reset and the back arrow all end by popping this fragment.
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

public class DdSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * colorId and sizeId hold the chosen filter ids, and an empty string means no filter; each is
     * paired with the label in colorName or sizeName. Every reset path (a color/size reply with an
     * empty id, and tv_clear) writes the same pair: an empty id and the default label. Confirm
     * copies all four fields into the event as they stand.
     */
    String colorId="";
    String colorName="全部颜色";
    String sizeId="";
    String sizeName="全部尺码";

    private View mLlStop;
    private TextView mTvBegdate;
    private TextView mTvEnddate;

    private TextView mTvCustomer;
    private TextView mTvCsr;

    /**
     * Six preset date-range chips, each paired with an ImageView marker. setSelect and
     * setDaySelect keep at most one pair highlighted, and checkDate chooses which pair from the
     * current date texts.
     */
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

    /**
     * Payment-type chips. On confirm mTvWf maps to code 1, mTvWfq to 2 and mTvYf to 3 (note the
     * order), and the same codes are read back from getPayTypeList when restoring. Each chip's
     * ImageView is shown exactly when the chip is selected.
     */
    private TextView mTvWf;
    private TextView mTvYf;
    private TextView mTvWfq;
    private ImageView mIvWf;
    private ImageView mIvYf;
    private ImageView mIvWfq;

    /**
     * mTvStart and mTvStop form a two-way flag whose combination becomes the event's show type:
     * both selected gives 1, only start gives 2, only stop gives 3.
     */
    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStart;
    private ImageView mIvStop;
    private EditText edtHh;
    private EditText mEdtKhdh;
    private EditText mEdtDjjh;
    private EditText mEdtDjbh;
    private TextView mTvSelectColor;
    private TextView mTvSelectSize;

    /**
     * Tag read from the "from_view" argument. It is stamped on the confirm and reset events and
     * passed to the member-selection screen, whose reply is accepted only when its tag equals this
     * value. It stays 0 when no arguments are given.
     */
    private int mFromView;

    /**
     * Current selections, either restored from arguments or received from the bus. Null means
     * nothing is chosen, and confirm then leaves the related event fields unset.
     */
    private SaleMemberListDTO mMemberListDTO;
    private CustomerItem mCurrentCustomerItem;

    /**
     * A single picker serves both date fields; isStart records which field opened it, so the
     * shared callback knows which text to update.
     */
    private TimePickerView timePickerView;

    private boolean isStart;
    private boolean mShowInfo;
    /**
     * Show type from the restored event; it is only read during initView, to set the start/stop
     * chips.
     */
    private int mShowType;

    /**
     * Inflates with a null root, so the container's layout parameters are not applied to the
     * layout root; views are bound later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dd_select_fragment,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Binds views, restores state from the arguments or applies defaults, builds the date picker,
     * registers click listeners, then subscribes to bus replies. The restore must run after
     * binding because it writes into the views, and checkDate must run after both date texts are
     * set.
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

        // Three start states exist. A bundle holding a saved DateChooseEvent under "comm_data"
        // restores that event. A bundle without one, or no bundle at all, uses the default range
        // of 29 days ago through today with all payment chips selected. Only the bundle case reads
        // from_view.
        if (getArguments() != null) {
            DateChooseEvent info = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (info != null) {
                mTvBegdate.setText(info.getBegDate());
                mTvEnddate.setText(info.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");

                // Each text input is filled only when its saved value is non-empty; otherwise the
                // field keeps the layout's own text.
                if (StringUtil.isNotEmpty(info.getClothingNo())) {
                    edtHh.setText(info.getClothingNo());
                }
                if (StringUtil.isNotEmpty(info.getCsrCustomerMobile())) {
                    mEdtKhdh.setText(info.getCsrCustomerMobile());
                }
                if (StringUtil.isNotEmpty(info.getShotNo())) {
                    mEdtDjjh.setText(info.getShotNo());
                }
                if (StringUtil.isNotEmpty(info.getOrderNo())) {
                    mEdtDjbh.setText(info.getOrderNo());
                }
                // Color and size take their saved id and name together, and only when the id is
                // non-empty; otherwise the empty id and default label stay.
                if (StringUtil.isNotEmpty(info.getColorId())) {
                    colorId=info.getColorId();
                    colorName=info.getColorName();
                    mTvSelectColor.setText(colorName);
                }
                if (StringUtil.isNotEmpty(info.getSizeId())) {
                    sizeId=info.getSizeId();
                    sizeName=info.getSizeName();
                    mTvSelectSize.setText(sizeName);
                }

                // With a saved csr id, a CustomerItem is rebuilt so that confirm re-emits both id
                // and name. With only a name, the name is displayed but mCurrentCustomerItem stays
                // null, so a later confirm without a new selection does not carry it.
                if (StringUtil.isNotEmpty(info.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(info.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(info.getCsrName());
                    mTvCsr.setText(info.getCsrName());
                } else if (StringUtil.isNotEmpty(info.getCsrName())) {
                    mTvCsr.setText(info.getCsrName());
                } else {
                    mTvCsr.setText("");
                }

                // Same rule for the member: the DTO is rebuilt only when the saved cus id is
                // non-empty; otherwise the label is blanked and mMemberListDTO stays null.
                if (StringUtil.isNotEmpty(info.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(info.getCusId());
                    mMemberListDTO.setCustomerName(info.getCusName());
                    mTvCustomer.setText(info.getCusName());
                } else {
                    mTvCustomer.setText("");
                }

                // Codes 1, 2 and 3 select mTvWf, mTvWfq and mTvYf. An empty list is read as all
                // three selected, matching the default. For example, a saved list [1, 3] selects
                // mTvWf and mTvYf and leaves mTvWfq unselected. A null list leaves all three chips
                // as the layout defines them.
                if (info.getPayTypeList() != null) {
                    if (info.getPayTypeList().contains(1)) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);
                    }
                    if (info.getPayTypeList().contains(2)) {
                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);
                    }
                    if (info.getPayTypeList().contains(3)) {
                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                    if (info.getPayTypeList().size() == 0) {
                        mTvWf.setSelected(true);
                        mIvWf.setVisibility(View.VISIBLE);

                        mTvWfq.setSelected(true);
                        mIvWfq.setVisibility(View.VISIBLE);

                        mTvYf.setSelected(true);
                        mIvYf.setVisibility(View.VISIBLE);
                    }
                }

                mShowType = info.getShowType();


                // Highlights the preset chip whose range equals the restored dates, or none if no
                // preset matches.
                checkDate();
            } else {
                // The range from 29 days ago through today is the one checkDate maps to preset 4,
                // so the mTvJsst chip ends up highlighted by default.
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
            // Read for every non-null bundle, whether or not it held a saved event.
            mFromView = getArguments().getInt("from_view");
        } else {
            // With no bundle, mFromView and mShowType stay 0. The confirm event therefore carries
            // tag 0, and both start/stop chips are selected below.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));

            checkDate();

            mTvCustomer.setText("");
            mTvCsr.setText("");

            mTvWf.setSelected(true);
            mIvWf.setVisibility(View.VISIBLE);

            mTvWfq.setSelected(true);
            mIvWfq.setVisibility(View.VISIBLE);

            mTvYf.setSelected(true);
            mIvYf.setVisibility(View.VISIBLE);
        }

        // Values 0 and 1 select both chips, 2 selects only start and 3 selects only stop. Value 0
        // also covers the no-bundle and no-saved-event cases. Any other value leaves the chips as
        // the layout defines them.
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

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // 时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override

            public void onTimeSelect(Date date) {

                // A future date is refused with a toast. The picker stays open because the return
                // skips dismiss, and the same holds for the order checks below.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }

                // Picking the start date: it must not be after the current end. If the span from
                // the picked date to the end exceeds 366 days, the start is instead computed from
                // the end text via DateUtil.getDay with 366. For example, a pick 400 days before
                // the end gives 400 > 366 and is replaced, while a pick 300 days before the end is
                // kept.
                if (isStart) {
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        } else {
                            mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        }
                    }
                    // A hand-picked range may or may not equal a preset, so the highlight is
                    // recomputed.
                    checkDate();
                } else {
                    // Picking the end date: it must not be before the current start. The end is
                    // written first and the span is measured against it. If the span exceeds 366
                    // days, the start is pulled forward from the new end in the same way, so the
                    // picked end is kept and the start moves.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        }
                        checkDate();
                    }

                }
                // Only reached after an accepted pick.
                timePickerView.dismiss();
            }
        });

        // All chips and rows route to onClick below.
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

        // rl_start_date and rl_end_date open the color and size selection screens (see onClick),
        // not the date picker; the date picker is opened by ll_beg_date and ll_end_date.
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);

        //扫描二维码
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        //清除重置
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);

        //接收客户对象
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(
                customerItem -> {
                    // Accepted only when tagged 35, the value jumpToCusManager puts in its bundle,
                    // so CustomerItem events from other screens are ignored.
                    if (customerItem.getFrom_view() == 35) {
                        mTvCsr.setText(customerItem.getCsrCustomerName());
                        mCurrentCustomerItem = customerItem;
                    }
                }
        ));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(
                saleMemberListDTO -> {
                    // Accepted only when the tag equals mFromView, the value jumpToSaleManager
                    // sends. The whole DTO is kept so that confirm can read its id and name.
                    if (saleMemberListDTO.getFrom_view() == mFromView) {
                        mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                        mMemberListDTO = saleMemberListDTO;
                    }
                }
        ));

        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(
                captureEvent -> {
                    // Tag 17 matches the extra put on the CaptureActivity intent by the scan
                    // click. A non-empty code fills the item number field; an empty one only shows
                    // a toast.
                    if (captureEvent.getFrom_view() == 17) {
                        if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                            edtHh.setText(captureEvent.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }

                    }
                }
        ));


        //接收颜色尺寸对象
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class).subscribe(
                event -> {
                    // Tag 9 matches the bundles posted by the rl_start_date and rl_end_date
                    // clicks. Type 1 updates color and type 2 updates size. An empty id in the
                    // reply resets that filter to the empty id and its default label, and other
                    // types are ignored.
                    if (event.getFromView() == 9) {
                        if (event.getType()==1){
                            if (StringUtil.isNotEmpty(event.getColorId())) {
                                colorId=event.getColorId();
                                colorName=event.getColorName();
                            }else {
                                colorId="";
                                colorName="全部颜色";
                            }
                            mTvSelectColor.setText(colorName);
                        }else  if (event.getType()==2){
                            if (StringUtil.isNotEmpty(event.getSizeId())){
                                sizeId=event.getSizeId();
                                sizeName=event.getSizeName();
                            }else {
                                sizeId="";
                                sizeName="全部尺码";
                            }
                            mTvSelectSize.setText(sizeName);
                        }

                    }
                }
        ));

    }

    /**
     * Dispatches every registered click by view id. Preset, payment and start/stop chips change
     * local state only. btn_confirm and ll_reset_back post a DateChooseEvent and close. The
     * selection rows and the scan button open other screens, whose answers arrive through the
     * subscriptions made in initView.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.mine_customer_manage_back:
                // A rapid repeat tap, as judged by Tools.isFastDoubleClick, is ignored so the
                // fragment is not popped twice.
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

            case R.id.ll_beg_date:
                // Set before showing so the shared picker callback updates the start text; the
                // picker opens on the date currently shown.
                isStart = true;
                // 取当前显示的开始时间
                String mTimeStart = mTvBegdate.getText().toString();
                // 将时间设置为TimePickerView控件显示的时间
                timePickerView.setTime(DateUtil.parseDate(mTimeStart));
                timePickerView.show();
                break;

            case R.id.ll_end_date:
                // Same as above, for the end field.
                isStart = false;
                // 取当前显示的结束时间
                String mTimeEnd = mTvEnddate.getText().toString();
                // 将时间设置为TimePickerView控件显示的时间
                timePickerView.setTime(DateUtil.parseDate(mTimeEnd));
                timePickerView.show();
                break;
            case R.id.btn_confirm:

                // Optional text inputs are copied only when non-empty, and the two selections only
                // when non-null; otherwise the event keeps its own defaults. Color and size are
                // always copied, including an empty id and the default label.
                DateChooseEvent event = new DateChooseEvent();
                event.setBegDate(mTvBegdate.getText().toString());
                event.setEndDate(mTvEnddate.getText().toString());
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

                // Encodes the start/stop chips. The toggles below never turn off the last selected
                // chip, so once either chip is selected one of these branches is taken.
                if (mTvStart.isSelected() && mTvStop.isSelected()) {
                    event.setShowType(1);
                } else if (mTvStart.isSelected()) {
                    event.setShowType(2);
                } else if (mTvStop.isSelected()) {
                    event.setShowType(3);
                }

                // Codes are added in ascending order: 1 for mTvWf, 2 for mTvWfq, 3 for mTvYf. For
                // example, mTvWf and mTvYf selected gives [1, 3]. The restore code in initView
                // reads the same codes back.
                List<Integer> payList = new ArrayList<>();
                if (mTvWf.isSelected()) {
                    payList.add(1);
                }
                if (mTvWfq.isSelected()) {
                    payList.add(2);
                }
                if (mTvYf.isSelected()) {
                    payList.add(3);
                }
                event.setPayTypeList(payList);
                // Lets the receiver tell which caller the filter belongs to.
                event.setFromView(mFromView);

                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            // Preset chips: setDaySelect highlights the tapped one exclusively and rewrites both
            // dates to its range.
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
            // Each payment chip toggles only when at least one of the other two is selected, so
            // once any chip is on, the last one cannot be turned off. For example, with only mTvWf
            // selected, tapping it does nothing. The marker ImageView follows the chip.
            case R.id.tv_wf:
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
            // The same rule for the start/stop pair: a chip toggles only while the other is
            // selected, so at least one stays on.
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
            // Opens the color selection screen by posting a MineItemTest. The bundle carries the
            // current color id (or empty), the item number when one is typed, comm_data_2 1 and
            // tag 9. The reply is the SelectColorSizeEvent handled in initView.
            case R.id.rl_start_date:
                MineItemTest mineItemSelectColoe = new MineItemTest();
                bundle = new Bundle();
                bundle.putString("comm_data", StringUtil.isNotEmpty(colorId)?colorId:"");
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    bundle.putString("COMM_NO", edtHh.getText().toString());
                }
                bundle.putInt("comm_data_2", 1);
                bundle.putInt("from_view", 9);
                mineItemSelectColoe.setName("颜色选择");
                mineItemSelectColoe.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemSelectColoe);
                break;
            // Same for size, using the size id and comm_data_2 2. The reply arrives through the
            // same tag-9 subscription and is told apart by its type field; the screen name posted
            // is the same string as for color.
            case R.id.rl_end_date:
                MineItemTest mineItemSelectSize = new MineItemTest();
                bundle = new Bundle();
                bundle.putString("comm_data", StringUtil.isNotEmpty(sizeId)?sizeId:"");
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    bundle.putString("COMM_NO", edtHh.getText().toString());
                }
                bundle.putInt("comm_data_2", 2);
                bundle.putInt("from_view", 9);
                mineItemSelectSize.setName("颜色选择");
                mineItemSelectSize.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemSelectSize);
                break;
            // Restores the defaults locally without posting anything: the range from 29 days ago
            // through today, cleared selections and text inputs, all start/stop and payment chips
            // selected, and color and size back to empty ids with default labels. checkDate then
            // highlights the preset that matches the default range.
            case R.id.tv_clear:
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

                sizeId="";
                sizeName="全部尺码";
                mTvSelectSize.setText(sizeName);

                colorId="";
                colorName="全部颜色";
                mTvSelectColor.setText(colorName);

                mTvWf.setSelected(true);
                mIvWf.setVisibility(View.VISIBLE);

                mTvWfq.setSelected(true);
                mIvWfq.setVisibility(View.VISIBLE);

                mTvYf.setSelected(true);
                mIvYf.setVisibility(View.VISIBLE);

                checkDate();
                break;
            // The scan result comes back as a CaptureEvent on the bus, not as an activity result;
            // the extra 17 is what that subscription checks.
            case R.id.iv_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
          // Unlike tv_clear, posts an event carrying only the reset flag and the caller's tag,
          // leaving the reset to the caller, then closes.
          case R.id.ll_reset_back:

                DateChooseEvent event2 = new DateChooseEvent();
                event2.setFromView(mFromView);
                //重置
                event2.setReset(true);
                AppHolder.getEventBus().onNext(event2);
                onBackPressed();
                break;

        }
    }

    /**
     * Maps the two date texts to a preset index by exact string equality. Today through today
     * gives 1, yesterday through yesterday gives 2, and 6, 29, 59 or 89 days ago through today
     * give 3 to 6; anything else gives -1. Because strings are compared, the texts must be in the
     * format DateUtil produces here, or no preset matches.
     */
    private void checkDate() {
        String tody = DateUtil.formatDate(new Date());
        String yes = DateUtil.getDay(-1);
        String sevennowday = DateUtil.getDay(-6);
        String thirtynowday = DateUtil.getDay(-29);
        String sixtynowday = DateUtil.getDay(-59);
        String nei = DateUtil.getDay(-89);

        String start = mTvBegdate.getText().toString();
        String end = mTvEnddate.getText().toString();

        if (tody.equals(start) && tody.equals(end)) {
            setSelect(1);
        } else if (yes.equals(start) && yes.equals(end)) {
            setSelect(2);
        } else if (sevennowday.equals(start) && tody.equals(end)) {
            setSelect(3);
        } else if (thirtynowday.equals(start) && tody.equals(end)) {
            setSelect(4);
        } else if (sixtynowday.equals(start) && tody.equals(end)) {
            setSelect(5);
        } else if (nei.equals(start) && tody.equals(end)) {
            setSelect(6);
        } else {
            setSelect(-1);
        }

    }

    /**
     * For indices 1 to 6, highlights exactly one chip and its marker, in the order mTvJr, mTvZr,
     * mTvJqt, mTvJsst, mTvJlst, mTvJjst. -1 clears all six, and any other value changes nothing.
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
     * Handles a tap on a preset. Both branches end with only the tapped chip highlighted: if
     * another chip was on, all six are rewritten; if none was, only the tapped chip is set. Both
     * date texts are then written using the same day offsets checkDate tests (0, -1, -6, -29, -59,
     * -89). Tapping a chip that is already on keeps it on and rewrites the dates.
     */
    private void setDaySelect(int i) {
        if (i == 1) {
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
            mTvBegdate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            mTvEnddate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else if (i == 2) {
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
            // Start and end are both yesterday, the pair checkDate maps to preset 2.
            String yesterday = DateUtil.getDay(-1);
            mTvBegdate.setText(yesterday);
            mTvEnddate.setText(yesterday);
        } else if (i == 3) {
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
        } else if (i == 4) {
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
        } else if (i == 5) {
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
        } else if (i == 6) {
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
     * 点击跳转客户管理页面
     */
    private void jumpToCusManager() {
        // Tag 35 is what the CustomerItem subscription in initView checks, so a chosen customer is
        // applied only when this request sent it.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItem);
    }

    private void jumpToSaleManager() {
        // Passes this fragment's own tag so that the SaleMemberListDTO reply is matched against
        // mFromView.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);

        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Dismisses the date picker first if it is showing, then delegates to BaseFragment. Confirm,
     * reset and the back arrow all call this, so an open picker is closed on each of those exits.
     */
    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }

        return super.onBackPressed();
    }
}
