/*
 * Collects purchase-statistics filters and hands them back as an event. The filters are a date
 * range, a supplier, a member picked from a separate list, an item keyword, a supplier number,
 * bill status and type, and nine product properties. Starting values come from a DateChooseEvent
 * in the arguments, or default to "全部" (all) and a recent date range. Supplier, member and scan
 * results arrive asynchronously through event bus subscriptions and are stored in fields. Property
 * choices go through the presenter, which calls back getPropertyInfoSuccess. On confirm,
 * everything is read back from the views and fields into a new DateChooseEvent, which is posted on
 * the app event bus before the fragment goes back.
 */
package link.kuaishou.v.statis.statisnative;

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

public class CgtjSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {

    /**
     * Labels for the bill-status drop-down. List position does not equal the status code: the
     * ll_status handler maps position 1 to "1", position 2 to "0" and position 3 to "2", so
     * reordering this list needs that switch changed too.
     */
    private List<String> mStatusList;
    /**
     * Labels for the bill-type drop-down. Position 1 maps to code "1", position 2 to "2", and
     * position 0 to the empty code meaning all.
     */
    private List<String> mTypeList;
    private EditText edtHh;
    private EditText mEdtGyskh;
    /**
     * Read from the from_view argument and copied unchanged into the confirmed event; it stays 0
     * when there are no arguments.
     */
    private int mFromView;
    /**
     * Created in onViewCreated before initView wires the click handlers, so the property rows can
     * rely on it being set.
     */
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    /**
     * One picker serves both date rows; isStart decides which text view a selection writes to.
     */
    private TimePickerView timePickerView;
    /**
     * The text of these two views is the only store of the chosen range; the picker callback reads
     * it back and parses it with the yyyy-MM-dd pattern.
     */
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private View mLlInfo;
    //点击 开始，true，点击结束，false
    private boolean isStart;
    /**
     * Property filter views: each text is the chosen value, and "全部" means no filter, which
     * confirm turns into an unset event field. mTvMs is bound to R.id.tv_cz and opened from ll_cz.
     */
    private TextView mTvBq;
    private TextView mTvLb;
    private TextView mTvJj;
    private TextView mTvPp;
    private TextView mTvSjs;
    private TextView mTvNf;
    private TextView mTvMs;
    private TextView mTvFg;
    private TextView mTvXb;

    //客户/供应商
    private TextView mTvCustomer;
    /**
     * Shows the supplier name held in mCurrentCustomerItem; the two are set together by the
     * arguments, the SupplyPageDTO subscription and clear.
     */
    private TextView mTvCsr;
    /**
     * Status and type texts are kept in step with statusValue and typeValue, which hold the codes
     * actually sent on confirm.
     */
    private TextView mTvStatus;
    private TextView mTyType;
    /**
     * Selected member; null means no member filter, and confirm then leaves the event's customer
     * fields unset.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Selected supplier; null means no supplier filter on confirm.
     */
    private SupplyPageDTO mCurrentCustomerItem;

    private String mShopId;
    private int mShowType;
    private boolean mShowInfo;
    /**
     * Start/stop toggle pair; each text view's selected flag drives the visibility of its check
     * icon.
     */
    private View mLlStop;
    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStart;
    private ImageView mIvStop;

    /**
     * Bill-status code sent on confirm: "" for all, otherwise "0", "1" or "2" as mapped from the
     * drop-down or the arguments.
     */
    String statusValue = "";
    /**
     * Bill-type code sent on confirm: "" for all, otherwise "1" or "2".
     */
    String typeValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // against the container.
        return inflater.inflate(R.layout.cgtj_select_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this fragment as its view, so property results come back through
        // getPropertyInfoSuccess.
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);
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
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtGyskh = xFindViewById(R.id.edt_gyskh);
        mTvStatus = xFindViewById(R.id.tv_status);
        mTyType = xFindViewById(R.id.ty_type);

        mTvBq = xFindViewById(R.id.tv_bq);
        mTvLb = xFindViewById(R.id.tv_lb);
        mTvJj = xFindViewById(R.id.tv_jj);
        mTvPp = xFindViewById(R.id.tv_pp);
        mTvSjs = xFindViewById(R.id.tv_sjs);
        mTvNf = xFindViewById(R.id.tv_nf);
        mTvMs = xFindViewById(R.id.tv_cz);
        mTvFg = xFindViewById(R.id.tv_fg);
        mTvXb = xFindViewById(R.id.tv_xb);

        // The order of these labels is relied on by the position switches in onClick.
        mStatusList = new ArrayList<>();
        mStatusList.add("全部");
        mStatusList.add("已采购");
        mStatusList.add("草稿");
        mStatusList.add("已撤销");

        mTypeList = new ArrayList<>();
        mTypeList.add("全部");
        mTypeList.add("采购单");
        mTypeList.add("采购退货单");

        // Three ways to start: arguments with an event restore it, arguments without one use
        // defaults, and no arguments at all also use defaults.
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            // The previously confirmed filter, passed as a Serializable; a null result falls
            // through to the default branch.
            DateChooseEvent event = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (event != null) {
                mTvBegdate.setText(event.getBegDate());
                mTvEnddate.setText(event.getEndDate());


                // comm_data_2 is only read when an event was passed.
                mShowInfo = getArguments().getBoolean("comm_data_2");
                // An empty keyword leaves the edit text as inflated instead of writing an empty
                // string.
                if (StringUtil.isNotEmpty(event.getScanKeyWord())){
                    edtHh.setText(event.getScanKeyWord());
                }

                if (StringUtil.isNotEmpty(event.getSupplyNo())){
                    mEdtGyskh.setText(event.getSupplyNo());
                }

                // Rebuilds a SupplyPageDTO holding only the id and name, so confirming without
                // picking again re-sends the same supplier.
                if (StringUtil.isNotEmpty(event.getSupplyId())){
                    mCurrentCustomerItem=new SupplyPageDTO();
                    mCurrentCustomerItem.setSupplyId(event.getSupplyId());
                    mCurrentCustomerItem.setSupplyName(event.getSupplyName());
                    mTvCsr.setText(event.getSupplyName());
                }else{
                    mTvCsr.setText("全部");
                }

                // Same restore for the member, so confirm keeps the previous member filter.
                if (StringUtil.isNotEmpty(event.getCusId())){
                    mMemberListDTO=new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(event.getCusId());
                    mMemberListDTO.setCustomerName(event.getCusName());
                    mTvCustomer.setText(event.getCusName());
                }else{
                    mTvCustomer.setText("全部");
                }

                // Maps the stored status code back to its label and code. For example, "0" shows
                // "草稿" with statusValue "0", while an unknown code shows "全部" and leaves
                // statusValue at "".
                if (StringUtil.isNotEmpty(event.getBillStatus())){
                    if ("0".equals(event.getBillStatus())){
                        mTvStatus.setText("草稿");
                        statusValue="0";
                    }else if ("1".equals(event.getBillStatus())){
                        mTvStatus.setText("已采购");
                        statusValue="1";
                    }else if ("2".equals(event.getBillStatus())){
                        mTvStatus.setText("已撤销");
                        statusValue="2";
                    }else{
                        mTvStatus.setText("全部");
                    }
                }else{
                    mTvStatus.setText("全部");
                }

                // Type codes "1" and "2" restore the label and typeValue; any other code shows
                // "全部" with typeValue left at "".
                if (StringUtil.isNotEmpty(event.getBillType())){
                    if ("1".equals(event.getBillType())){
                        mTyType.setText("采购单");
                        typeValue="1";
                    }else if ("2".equals(event.getBillType())){
                        mTyType.setText("采购退货单");
                        typeValue="2";
                    }else{
                        mTyType.setText("全部");
                    }
                }else{
                    mTyType.setText("全部");
                }

                // An empty stored property shows "全部", which confirm later treats as no filter.
                mTvBq.setText(StringUtil.isNotEmpty(event.getLabel()) ? event.getLabel() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(event.getCategory()) ? event.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(event.getSeason()) ? event.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(event.getBrand()) ? event.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(event.getDesigner()) ? event.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(event.getYear()) ? event.getYear() : "全部");
                mTvMs.setText(StringUtil.isNotEmpty(event.getBuyer()) ? event.getBuyer() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(event.getStyle()) ? event.getStyle() : "全部");
                // Sex codes 1, 2 and 3 become the three labels here; confirm maps those labels
                // back to the same codes.
                if ("1".equals(event.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(event.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(event.getSex())) {
                    mTvXb.setText("女款");
                } else {
                    mTvXb.setText("全部");
                }
            } else {
                // Default range: DateUtil.getDay(-29) as start and today as end. Customer and
                // supplier texts are not set in this branch.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));

                mTvBq.setText("全部");
                mTvLb.setText("全部");
                mTvJj.setText("全部");
                mTvPp.setText("全部");
                mTvSjs.setText("全部");
                mTvNf.setText("全部");
                mTvMs.setText("全部");
                mTvFg.setText("全部");
                mTvXb.setText("全部");
                mTvStatus.setText("全部");
                mTyType.setText("全部");

            }
            // Read whether or not an event was passed.
            mFromView=getArguments().getInt("from_view");

        } else {
            // Without arguments every filter shows "全部", and the fields stay at their initial null
            // or "" values.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("全部");
            mTvCsr.setText("全部");
            mTvBq.setText("全部");
            mTvLb.setText("全部");
            mTvJj.setText("全部");
            mTvPp.setText("全部");
            mTvSjs.setText("全部");
            mTvNf.setText("全部");
            mTvMs.setText("全部");
            mTvFg.setText("全部");
            mTvXb.setText("全部");
            mTvStatus.setText("全部");
            mTyType.setText("全部");

        }


        mLlInfo = xFindViewById(R.id.ll_info);

        // Year-month-day picker; its listener validates a selection before writing it to one of
        // the two date views.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {


                // A future date is rejected, and the early return skips dismiss, so the picker
                // stays open for another pick.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }


                // isStart was set by the row click that opened the picker.
                if (isStart) {
                    // A start later than the current end is rejected without changing anything.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        //判断是否超过366天
                        long l = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                        if (l > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        } else {
                            mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        }
                    }
                } else {
                    // An end earlier than the current start is rejected, leaving both dates as
                    // they were.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        // The end is written before the span check, so an over-long range is fixed
                        // by moving the start, not by refusing the new end.
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        //判断是否超过366天
                        long l = DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"));
                        if (l > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        }
                    }
                }
                // Reached only when a date was accepted; every rejection returns before this.
                timePickerView.dismiss();
            }
        });
        // Start and stop toggles are handled in onClick.
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);

        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.iv_scan_gys).setOnClickListener(this);


        xFindViewById(R.id.ll_bq).setOnClickListener(this);
        xFindViewById(R.id.ll_lb).setOnClickListener(this);
        xFindViewById(R.id.ll_jj).setOnClickListener(this);
        xFindViewById(R.id.ll_pp).setOnClickListener(this);
        xFindViewById(R.id.ll_sjs).setOnClickListener(this);
        xFindViewById(R.id.ll_nf).setOnClickListener(this);
        xFindViewById(R.id.ll_cz).setOnClickListener(this);
        xFindViewById(R.id.ll_fg).setOnClickListener(this);
        xFindViewById(R.id.ll_xb).setOnClickListener(this);

        xFindViewById(R.id.ll_status).setOnClickListener(this);
        xFindViewById(R.id.ll_type).setOnClickListener(this);



        // Every SupplyPageDTO on the bus is accepted, with no from_view check, and replaces both
        // the shown name and the stored supplier.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(td -> {
            mTvCsr.setText(td.getSupplyName());
            mCurrentCustomerItem=td;
        }));

        // Only member events with from_view 40 are taken, the value jumpToSaleManager puts in its
        // bundle; others are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(td -> {
            if (td.getFrom_view()==40){
                mTvCustomer.setText(td.getCustomerName());
                mMemberListDTO=td;
            }

        }));

        // Scan results are routed by the code given to goToScan: 17 fills the item keyword and 40
        // fills the supplier number. An empty code only shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
            if (event.getFrom_view() == 17) {
                if (StringUtil.isNotEmpty(event.getQrcode())){
                    edtHh.setText(event.getQrcode());
                }else{
                    ToastUtils.showShort("无效二维码");
                }

            } else if (event.getFrom_view() == 40) {
                if (StringUtil.isNotEmpty(event.getQrcode())){
                    mEdtGyskh.setText(event.getQrcode());
                }else{
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));


    }


    @Override
    public boolean onBackPressed() {
        // Closes an open date picker before the base class handles back.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * Starts the scanner with the given code as from_view; the result comes back as a CaptureEvent
     * handled in initView.
     */
    private void goToScan(int fromView) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", fromView);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_start:

                // A tap changes one toggle only while the other is selected, so taps can never
                // leave both deselected. For example, with both on, tapping start turns it off,
                // and a later tap on stop does nothing.
                if (mTvStop.isSelected()) {
                    mTvStart.setSelected(!mTvStart.isSelected());
                    mIvStart.setVisibility(mTvStart.isSelected()?View.VISIBLE:View.GONE);
                }

                break;
            case R.id.tv_stop:
                if (mTvStart.isSelected()) {
                    mTvStop.setSelected(!mTvStop.isSelected());
                    mIvStop.setVisibility(mTvStop.isSelected()?View.VISIBLE:View.GONE);
                }
                break;



            // Code 17 routes the scan to the item keyword and code 40 to the supplier number.
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            case R.id.ll_beg_date:
                // isStart must be set before show so the shared listener writes to the right view;
                // the picker opens at the current start date.
                isStart = true;
                String date = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(date));
                timePickerView.show();
                break;

            case R.id.ll_end_date:
                // Opens the same picker at the current end date, in end mode.
                isStart = false;
                String date2 = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(date2));
                timePickerView.show();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;

            case R.id.ll_csr:
                jumpToCusManager();
                break;

            case R.id.ll_status:
                // Each pick writes the label and the matching code together. For example, position
                // 2 ("草稿") sets statusValue to "0", and position 0 clears it to "".
                TextCommPop textCommPop = new TextCommPop(getActivity(), mStatusList, true, new TextCommPop.onTextClickListener() {
                    @Override
                    public void onTextClick(int position) {
                        mTvStatus.setText(mStatusList.get(position));
                        switch (position) {
                            case 0:
                                statusValue="";
                                break;
                            case 1:
                                statusValue="1";
                                break;
                            case 2:
                                statusValue="0";
                                break;
                            case 3:
                                statusValue="2";
                                break;
                        }
                    }
                });
                textCommPop.showAsDropDown(mTvStatus);
                break;


            case R.id.ll_type:
                // Type picks set typeValue from the position: 0 gives "", 1 gives "1", 2 gives
                // "2".
                TextCommPop textCommPop1 = new TextCommPop(getActivity(), mTypeList, true, new TextCommPop.onTextClickListener() {
                    @Override
                    public void onTextClick(int position) {
                        mTyType.setText(mTypeList.get(position));
                        switch (position) {
                            case 0:
                                typeValue = "";
                                break;
                            case 1:
                                typeValue = "1";
                                break;
                            case 2:
                                typeValue = "2";
                                break;
                        }
                    }
                });
                textCommPop1.showAsDropDown(mTyType);
                break;

            case R.id.ll_bq:
                // Each property row passes a fixed index and its own text view. The presenter
                // hands both back to getPropertyInfoSuccess, which fills that view and uses the
                // index to place the popup.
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
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("买手"), 6, mTvMs);
                break;
            case R.id.ll_fg:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("风格"), 7, mTvFg);
                break;
            case R.id.ll_xb:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("性别"), 8, mTvXb);
                break;

            case R.id.mine_customer_manage_back:
                // Ignores a second tap that Tools.isFastDoubleClick reports as too quick.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // Builds a new event from the views and fields; property fields left at "全部" are
                // never set on it.
                DateChooseEvent event = new DateChooseEvent();
                event.setBegDate(mTvBegdate.getText().toString());
                event.setEndDate(mTvEnddate.getText().toString());
                if (mCurrentCustomerItem!=null){
                    event.setSupplyName(mCurrentCustomerItem.getSupplyName());
                    event.setSupplyId(mCurrentCustomerItem.getSupplyId());
                }

                if (mMemberListDTO!=null){
                    event.setCusName(mMemberListDTO.getCustomerName());
                    event.setCusId(mMemberListDTO.getCustomerId());
                }

                // An empty keyword or supplier number is sent as "" rather than left unset.
                if (StringUtil.isNotEmpty(edtHh.getText().toString())){
                    event.setScanKeyWord(edtHh.getText().toString());
                }else{
                    event.setScanKeyWord("");
                }

                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())){
                    event.setSupplyNo(mEdtGyskh.getText().toString());
                }else{
                    event.setSupplyNo("");
                }



                // A property is copied only when its text is neither empty nor "全部".
                if (StringUtil.isNotEmpty(mTvBq.getText().toString()) && !"全部".equals(mTvBq.getText().toString())) {
                    event.setLabel(mTvBq.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvLb.getText().toString()) && !"全部".equals(mTvLb.getText().toString())) {
                    event.setCategory(mTvLb.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvJj.getText().toString()) && !"全部".equals(mTvJj.getText().toString())) {
                    event.setSeason(mTvJj.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvPp.getText().toString()) && !"全部".equals(mTvPp.getText().toString())) {
                    event.setBrand(mTvPp.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvSjs.getText().toString()) && !"全部".equals(mTvSjs.getText().toString())) {
                    event.setDesigner(mTvSjs.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvNf.getText().toString()) && !"全部".equals(mTvNf.getText().toString())) {
                    event.setYear(mTvNf.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvMs.getText().toString()) && !"全部".equals(mTvMs.getText().toString())) {
                    event.setBuyer(mTvMs.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvFg.getText().toString()) && !"全部".equals(mTvFg.getText().toString())) {
                    event.setStyle(mTvFg.getText().toString());
                }
                // Maps the sex label back to its code; "全部" or any other text leaves sex unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String xb = mTvXb.getText().toString();
                    if (xb.equals("通款")) {
                        event.setSex("1");
                    } else if (xb.equals("男款")) {
                        event.setSex("2");
                    } else if (xb.equals("女款")) {
                        event.setSex("3");
                    }
                }

                // The codes are sent as held, so "" means all for status and type.
                event.setBillStatus(statusValue);
                event.setBillType(typeValue);
                event.setFromView(mFromView);
                // Posted before going back, so subscribers get the filters while this fragment is
                // still present.
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Clear resets the views, the stored supplier and member, and both codes to the
                // same state as the no-arguments start. It posts nothing; confirm is still needed.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("全部");
                mTvCsr.setText("全部");
                mCurrentCustomerItem=null;
                mMemberListDTO=null;
                mTvBq.setText("全部");
                mTvLb.setText("全部");
                mTvJj.setText("全部");
                mTvPp.setText("全部");
                mTvSjs.setText("全部");
                mTvNf.setText("全部");
                mTvMs.setText("全部");
                mTvFg.setText("全部");
                mTvXb.setText("全部");


                edtHh.setText("");
                mEdtGyskh.setText("");
                mTvStatus.setText("全部");
                mTyType.setText("全部");

                statusValue="";
                typeValue="";


                break;

        }
    }

    /**
     * Asks for the supplier list by posting a MineItemTest whose bundle carries from_view 35. In
     * this class only the SupplyPageDTO subscription stores a picked supplier, and it does not
     * check that code.
     */
    private void jumpToCusManager() {
        //跳转选择供应商
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择供应商");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Asks for the member list with from_view 40, the only value the SaleMemberListDTO
     * subscription accepts.
     */
    private void jumpToSaleManager() {
        //跳转选择销售员
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 40);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Required by the view interface; this class asks the presenter only for property info, so
     * this stays empty.
     */
    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> td) {

    }

    /**
     * Required by the view interface and left empty for the same reason.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> td) {

    }

    /**
     * Shows a chooser for one property. Only the first group is used, and a "全部" entry is put at
     * index 0 of that group's own property list, so the caller's list is changed. If the first
     * group or its list is null, the popup opens with an empty list. A pick writes its value into
     * the row's text view. Rows with index 4 and up open the popup upward; for example, index 5
     * (年份) uses showUp and index 2 (季节) drops down.
     */
    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> lpg, int position, TextView textView) {
        if (lpg == null || lpg.size() == 0) {
            ToastUtils.showShort("没有可选数据");
        } else {
            List<MasterPropertyDTO> list = new ArrayList<>();
            if (lpg.get(0) != null) {
                if (lpg.get(0).getPropertyList() != null) {
                    MasterPropertyDTO temp = new MasterPropertyDTO();
                    temp.setPropertyValue("全部");
                    lpg.get(0).getPropertyList().add(0, temp);
                    list.addAll(lpg.get(0).getPropertyList());
                }

            }
            SxCommPop sxCommPop = new SxCommPop(getActivity(), list, new SxCommPop.onShopClickListener() {
                @Override
                public void onShopClick(MasterPropertyDTO td) {
                    textView.setText(td.getPropertyValue());
                }
            });
            if (position >= 4) {
                sxCommPop.showUp(textView);
            } else {
                sxCommPop.showAsDropDown(textView);
            }

        }
    }
}
