/*
 * Builds a filter form for a statistics query. It covers a date range, shop, customer, supplier,
 * an item keyword, a supplier number, nine product property filters and a pre-order switch. On
 * creation it fills the form from a DateChooseEvent passed in the arguments, or from defaults when
 * none is passed. Shop, customer and supplier pickers are opened by posting MineItemTest messages
 * on the app event bus, and their replies come back on the same bus tagged with from_view 35.
 * Property choices are loaded through the presenter and shown in an SxCommPop. On confirm the form
 * builds a new DateChooseEvent from what is on screen, posts it to the bus and closes itself.
 */
package link.kuaishou.v.statis.statisnative;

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
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.p.statis.ISpxlSelectInterface;
import link.kuaishou.p.statis.SpxlSelectPresenter;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Acts as both the presenter's view (receiving property lists) and the single click handler for
 * every row and button, dispatching on view id.
 */
public class QhtjSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {
    /**
     * Each TextView shows the current value of one filter, and confirm reads these texts back. The
     * dates are held as "yyyy-MM-dd" text and the property fields hold "全部" when unset.
     */
    private TextView mTvBegdate,mTvEnddate,mTvStop,mTvStart,mTvShop,mTvCustomer,mTvCsr,mTvBq,mTvFg
    ,mTvLb,mTvJj,mTvPp,mTvSjs,mTvNf,mTvCz,mTvXb;
    /**
     * Check marks that are visible only while mTvStart or mTvStop is selected.
     */
    private ImageView mIvStart,mIvStop;
    /**
     * Its state lives only in SPUtil under "include_pre_order" as 1 or 0; confirm does not copy it
     * into the event.
     */
    private Switch mSwitchPre;
    /**
     * edtHh carries the scan keyword and mEdtGyskh the supplier number. Both are filled by typing,
     * from the arguments, or from a CaptureEvent with tag 17 or 40 respectively.
     */
    private EditText edtHh,mEdtGyskh;
    private View mLlInfo,mLlStop;
    /**
     * Chosen supplier, or null for none. It is set from the arguments or from a SupplyPageDTO with
     * tag 35 on the bus, and cleared by the clear button.
     */
    private SupplyPageDTO mMemberListDTO;
    /**
     * One picker serves both date rows; isStart records which row opened it, so the select
     * listener knows which date to change.
     */
    private TimePickerView timePickerView;
    private boolean isStart;
    private boolean mShowInfo;
    /**
     * Chosen shop, or null; confirm copies its id and name into the event.
     */
    private ShopInfoPageDTO mShopInfoPageDTO;
    /**
     * Read from the arguments (0 when there are none) and copied into the confirmed event, so the
     * receiver can tell which screen the filter answers.
     */
    private int mFromView;
    /**
     * Id of the chosen shop. The customer row refuses to open while it is empty, and a shop event
     * with a different id clears the chosen customer.
     */
    private String mShopId;
    private int mShowType;
    /**
     * Chosen customer, or null. It is dropped whenever the shop changes to a different id.
     */
    private CustomerItem mCurrentCustomerItem;
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the returned view becomes the fragment's
        // root.
        return inflater.inflate(R.layout.qhtj_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView wires the click listeners, so the property rows
        // always find it.
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);
        initView();
    }

    /**
     * Binds views, fills the form, sets up the date picker, registers click handlers and
     * subscribes to bus replies, in that order. The subscriptions are added to mMainSubscription.
     */
    private void initView() {
        mLlStop = xFindViewById(R.id.ll_stop);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvShop = xFindViewById(R.id.tv_shop);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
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
        mSwitchPre = xFindViewById(R.id.switch_pre);
        // Only a stored value of exactly 1 shows the switch as on; any other stored value shows it
        // off.
        mSwitchPre.setChecked(SPUtil.getIntByDefault("include_pre_order")==1);
        mSwitchPre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.saveInt("include_pre_order",isChecked?1:0);
            }
        });
        // Three start states: arguments holding an event restore it; arguments without one get
        // defaults but still supply from_view; no arguments get defaults.
        if (this.getArguments() !=null){
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent!=null){
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                // A shop DTO is rebuilt from just the id and name, so confirm sends the shop again
                // unchanged. mShopId is set as well, so the customer row is usable immediately.
                if (StringUtil.isNotEmpty(dateChooseEvent.getShopId())){
                    mShopInfoPageDTO = new ShopInfoPageDTO();
                    mShopInfoPageDTO.setShopId(dateChooseEvent.getShopId());
                    mShopInfoPageDTO.setShopName(dateChooseEvent.getShopName());
                    mShopId = dateChooseEvent.getShopId();
                    mTvShop.setText(dateChooseEvent.getShopName());
                }else {
                    mTvShop.setText("");
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getScanKeyWord())){
                    edtHh.setText(dateChooseEvent.getScanKeyWord());
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyNo())){
                    mEdtGyskh.setText(dateChooseEvent.getSupplyNo());
                }
                // The customer is restored only together with its id. Without an id the name is
                // not shown, and confirm sends no customer.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())){
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                }else {
                    mTvCsr.setText("");
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyId())){
                    mMemberListDTO = new SupplyPageDTO();
                    mMemberListDTO.setSupplyId(dateChooseEvent.getSupplyId());
                    mMemberListDTO.setSupplyName(dateChooseEvent.getSupplyName());
                    mTvCustomer.setText(dateChooseEvent.getSupplyName());
                }else {
                    mTvCustomer.setText("");
                }
                mShowType = dateChooseEvent.getShowType();
                // An empty property value shows "全部", and confirm skips "全部". So a field that
                // arrived unset leaves unset unless the user picks a value.
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel())?dateChooseEvent.getLabel():"全部");
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle())?dateChooseEvent.getStyle():"全部");
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory())?dateChooseEvent.getCategory():"全部");
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason())?dateChooseEvent.getSeason():"全部");
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand())?dateChooseEvent.getBrand():"全部");
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner())?dateChooseEvent.getDesigner():"全部");
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear())?dateChooseEvent.getYear():"全部");
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer())?dateChooseEvent.getBuyer():"全部");
                // Sex codes map "1", "2" and "3" to the three labels, and confirm maps them back.
                // Any other code, including null, shows "全部" and is sent as no sex.
                String lSex = dateChooseEvent.getSex();
                if ("1".equals(lSex)){
                    mTvXb.setText("通款");
                }else if ("2".equals(lSex)){
                    mTvXb.setText("男款");
                }else if ("3".equals(lSex)){
                    mTvXb.setText("女款");
                }else {
                    mTvXb.setText("全部");
                }
            }else {
                // Unlike the no-arguments branch, shop and customer text are not set here, so they
                // keep whatever the layout gives them.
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
                mTvCustomer.setText("全部");
            }
            // Read even when no event was passed; a missing key gives 0.
            mFromView = getArguments().getInt("from_view");
        }else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("全部");
            mTvCsr.setText("");
            mTvBq.setText("全部");
            mTvFg.setText("全部");
            mTvLb.setText("全部");
            mTvJj.setText("全部");
            mTvPp.setText("全部");
            mTvSjs.setText("全部");
            mTvNf.setText("全部");
            mTvCz.setText("全部");
            mTvXb.setText("全部");
            mTvShop.setText("");
        }
        mLlInfo = xFindViewById(R.id.ll_info);
        timePickerView = new   TimePickerView (getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Returning before dismiss leaves the picker open, so the user can choose again.
                // Any future date is refused for either row.
                if (date.after(new Date())){
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                // Start row: a start later than the current end is refused. If the picked start
                // lies more than 366 days from the end, the start is instead set from
                // DateUtil.getDay using the end date and 366, not the picked date.
                if (isStart){
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")){
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"))>366){
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(),"yyyy-MM-dd",false,366));
                    }else{
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                }else{
                    // End row: an end earlier than the start is refused. The new end is written
                    // before the span check because the check reads mTvEnddate. If the span then
                    // exceeds 366 days, the start is moved and the end is kept.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")){
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd"))>366){
                        ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                        mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(),"yyyy-MM-dd",false,366));
                    }
                }
                // Reached only when the pick is accepted, so a rejected pick keeps the picker
                // showing.
                timePickerView.dismiss();
            }
        });
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        xFindViewById(R.id.ll_shop).setOnClickListener(this);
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
        xFindViewById(R.id.ll_fg).setOnClickListener(this);
        xFindViewById(R.id.ll_lb).setOnClickListener(this);
        xFindViewById(R.id.ll_jj).setOnClickListener(this);
        xFindViewById(R.id.ll_pp).setOnClickListener(this);
        xFindViewById(R.id.ll_sjs).setOnClickListener(this);
        xFindViewById(R.id.ll_nf).setOnClickListener(this);
        xFindViewById(R.id.ll_cz).setOnClickListener(this);
        xFindViewById(R.id.ll_xb).setOnClickListener(this);
        // Customer and supplier replies are taken only when tagged 35, the tag the jump methods
        // put in their bundles; replies meant for other screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem ->{
            if (customerItem.getFrom_view()==35){
                mTvCsr.setText(customerItem.getCsrCustomerName());
                mCurrentCustomerItem = customerItem;
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(memberListDTO ->{
            if (memberListDTO.getFrom_view()==35){
                mTvCustomer.setText(memberListDTO.getSupplyName());
                mMemberListDTO = memberListDTO;
            }
        }));
        // Shop replies are taken with any tag. A shop whose id differs from mShopId, including the
        // first one while mShopId is null, clears the customer because the customer picker is
        // scoped by shop_id. Re-picking the same shop keeps the customer.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopInfoPageDTO.class).subscribe(dto ->{
            mTvShop.setText(dto.getShopName());
            mShopInfoPageDTO = dto;
            if (mShopId == null || !mShopId.equals(dto.getShopId())){
                mCurrentCustomerItem = null;
                mTvCsr.setText("");
            }
            mShopId = dto.getShopId();
        }));
        // Tag 17 fills the keyword field and tag 40 the supplier number, matching the values
        // passed to goToScan. An empty code shows a toast, and other tags are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() ==17){
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())){
                    edtHh.setText(captureEvent.getQrcode());
                }else{
                    ToastUtils.showShort("无效二维码");
                }
            }else if (captureEvent.getFrom_view() ==40){
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())){
                    mEdtGyskh.setText(captureEvent.getQrcode());
                }else{
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));

    }

    /**
     * The tag travels in the "from_view" extra; the CaptureEvent subscription in initView tells
     * the two scan buttons apart by it.
     */
    private void goToScan(int fromView){
        Intent lIntent = new Intent(getActivity(), CaptureActivity.class);
        lIntent.putExtra("from_view",fromView);
        startActivity(lIntent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_start:
                // A tap changes one of the pair only while the other is selected. Starting with
                // both selected, tapping start deselects it, and a tap on stop then does nothing,
                // so taps never turn both off.
                if (mTvStop.isSelected()){
                    mTvStart.setSelected(!mTvStart.isSelected());
                    mIvStart.setVisibility(mTvStart.isSelected()?View.VISIBLE: View.GONE);
                }
                break;
            case R.id.tv_stop:
                if (mTvStart.isSelected()){
                    mTvStop.setSelected(!mTvStop.isSelected());
                    mIvStop.setVisibility(mTvStop.isSelected()?View.VISIBLE: View.GONE);
                }
                break;
            case R.id.ll_shop:
                jumpToShopManager();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                // Customers are chosen per shop, so a shop must be set first. After clear, mShopId
                // is "" and this check blocks again.
                if (StringUtil.isEmpty(mShopId)){
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_beg_date:
                // isStart is set before show so the select listener edits the right row. The
                // picker opens on the date currently shown.
                isStart = true;
                String lTvdate = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(lTvdate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String lTvdate1 = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(lTvdate1));
                timePickerView.show();
                break;
            // Builds the event only from what is on screen. Fields still showing "全部" or left
            // empty stay unset. The item and supplier numbers are always set, to "" when empty.
            case R.id.btn_confirm:
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                if (mShopInfoPageDTO!=null){
                    dateChooseEvent.setShopId(mShopInfoPageDTO.getShopId());
                    dateChooseEvent.setShopName(mShopInfoPageDTO.getShopName());
                }
                if (mCurrentCustomerItem!=null){
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (mMemberListDTO!=null){
                    dateChooseEvent.setSupplyId(mMemberListDTO.getSupplyId());
                    dateChooseEvent.setSupplyName(mMemberListDTO.getSupplyName());
                }
                if (StringUtil.isNotEmpty(edtHh.getText().toString())){
                    dateChooseEvent.setScanKeyWord(edtHh.getText().toString());
                }else {
                    dateChooseEvent.setScanKeyWord("");
                }
                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())){
                    dateChooseEvent.setSupplyNo(mEdtGyskh.getText().toString());
                }else {
                    dateChooseEvent.setSupplyNo("");
                }
                if (StringUtil.isNotEmpty(mTvBq.getText().toString())){
                    if (!"全部".equals(mTvBq.getText().toString())){
                        dateChooseEvent.setLabel(mTvBq.getText().toString());
                    }
                }
                if (StringUtil.isNotEmpty(mTvLb.getText().toString())){
                    if (!"全部".equals(mTvLb.getText().toString())){
                        dateChooseEvent.setCategory(mTvLb.getText().toString());
                    }
                }
                if (StringUtil.isNotEmpty(mTvJj.getText().toString())){
                    if (!"全部".equals(mTvJj.getText().toString())){
                        dateChooseEvent.setSeason(mTvJj.getText().toString());
                    }
                }
                if (StringUtil.isNotEmpty(mTvPp.getText().toString())){
                    if (!"全部".equals(mTvPp.getText().toString())){
                        dateChooseEvent.setBrand(mTvPp.getText().toString());
                    }
                }
                if (StringUtil.isNotEmpty(mTvSjs.getText().toString())){
                    if (!"全部".equals(mTvSjs.getText().toString())){
                        dateChooseEvent.setDesigner(mTvSjs.getText().toString());
                    }
                }
                if (StringUtil.isNotEmpty(mTvNf.getText().toString())){
                    if (!"全部".equals(mTvNf.getText().toString())){
                        dateChooseEvent.setYear(mTvNf.getText().toString());
                    }
                }
                if (StringUtil.isNotEmpty(mTvCz.getText().toString())){
                    if (!"全部".equals(mTvCz.getText().toString())){
                        dateChooseEvent.setBuyer(mTvCz.getText().toString());
                    }
                }
                if (StringUtil.isNotEmpty(mTvFg.getText().toString())){
                    if (!"全部".equals(mTvFg.getText().toString())){
                        dateChooseEvent.setStyle(mTvFg.getText().toString());
                    }
                }
                // Only the three known labels produce a code; "全部" leaves sex unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())){
                    String lSex = mTvXb.getText().toString();
                    if (lSex.equals("通款")){
                        dateChooseEvent.setSex("1");
                    }else if (lSex.equals("男款")){
                        dateChooseEvent.setSex("2");
                    }else if (lSex.equals("女款")){
                        dateChooseEvent.setSex("3");
                    }
                }
                dateChooseEvent.setFromView(mFromView);
                // The event is posted before the fragment closes. onBackPressed also dismisses the
                // date picker if it is still open.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.mine_customer_manage_back:
                // A second tap in quick succession is dropped, so one back press is handled once.
                if (Tools.isFastDoubleClick()){
                    return;
                }
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Resets both the texts and the chosen objects, so a confirm after clear sends
                // only dates and empty numbers. mShopId becomes "", so the next shop reply always
                // counts as a change. The pre-order switch and mFromView are left as they are.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("全部");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                mShopInfoPageDTO = null;
                mShopId = "";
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
                mTvShop.setText("");
                break;
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            case R.id.ll_bq:
                // Each row passes a property name, an index and the TextView to fill. In
                // getPropertyInfoSuccess, an index of 4 or more opens the popup upward; lower ones
                // open it below the field.
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("标签"),0,mTvBq);
                break;
            case R.id.ll_fg:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("风格"),7,mTvFg);
                break;
            case R.id.ll_lb:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("类别"),1,mTvLb);
                break;
            case R.id.ll_jj:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("季节"),2,mTvJj);
                break;
            case R.id.ll_pp:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("品牌"),3,mTvPp);
                break;
            case R.id.ll_sjs:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("设计师"),4,mTvSjs);
                break;
            case R.id.ll_nf:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("年份"),5,mTvNf);
                break;
            case R.id.ll_cz:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("买手"),6,mTvCz);
                break;
            case R.id.ll_xb:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("性别"),8,mTvXb);
                break;
        }
    }

    /**
     * Posts a request for the customer picker tagged 35, with the current shop id when one is set.
     * The CustomerItem subscription accepts the reply only with that same tag.
     */
    private void  jumpToCusManager(){
        Bundle lBundle = new Bundle();
        lBundle.putInt("from_view", 35);
        if (StringUtil.isNotEmpty(mShopId)){
            lBundle.putString("shop_id", mShopId);
        }
        MineItemTest lMineItem = new MineItemTest();
        lMineItem.setBundle(lBundle);
        lMineItem.setName("客户选择");
        AppHolder.getEventBus().onNext(lMineItem);
    }
    /**
     * Supplier picker request tagged 35; no shop id is sent, so the supplier choice does not
     * depend on the shop.
     */
    private void jumpToSaleManager() {
        Bundle lBundle = new Bundle();
        lBundle.putInt("from_view", 35);
        MineItemTest lMineItem = new MineItemTest();
        lMineItem.setBundle(lBundle);
        lMineItem.setName("选择供应商");
        AppHolder.getEventBus().onNext(lMineItem);
    }
    /**
     * Shop picker request tagged 35. The ShopInfoPageDTO subscription does not check the tag.
     */
    private void jumpToShopManager() {
        Bundle lBundle = new Bundle();
        lBundle.putInt("from_view", 35);
        MineItemTest lMineItem = new MineItemTest();
        lMineItem.setBundle(lBundle);
        lMineItem.setName("选择门店");
        AppHolder.getEventBus().onNext(lMineItem);
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> listList) {

    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> masterPropertyGroupDTOS, int from_view, TextView textView) {
        // A null or empty list shows a toast and opens no popup.
        if (masterPropertyGroupDTOS !=null&& masterPropertyGroupDTOS.size()!=0){
            List<MasterPropertyDTO> shopDTOS  = new ArrayList<>();
            // Only the first group is used. A "全部" entry is inserted at the head of that group's
            // own list, so choosing it resets the field to the value confirm treats as unset. If
            // the group or its list is null, the popup opens with no entries.
            if (masterPropertyGroupDTOS.get(0)!=null&&masterPropertyGroupDTOS.get(0).getPropertyList() !=null){
                MasterPropertyDTO masterPropertyDTO = new MasterPropertyDTO();
                masterPropertyDTO.setPropertyValue("全部");
                masterPropertyGroupDTOS.get(0).getPropertyList().add(0,masterPropertyDTO);
                shopDTOS.addAll(masterPropertyGroupDTOS.get(0).getPropertyList());
            }
            // The click writes the chosen value straight into the TextView that requested it;
            // confirm later reads it from there.
            SxCommPop sxCommPop = new SxCommPop(getActivity(), shopDTOS, new SxCommPop.onShopClickListener() {
                @Override
                public void onShopClick(MasterPropertyDTO shopDTO) {
                    textView.setText(shopDTO.getPropertyValue());
                }
            });
            // With an index of 4 or more (designer, year, buyer, style or sex) the popup opens
            // upward, for example index 8 for sex. Indices 0 to 3 (label, category, season, brand)
            // open below the field.
            if (from_view >=4){
                sxCommPop.showUp(textView);
            }else{
                sxCommPop.showAsDropDown(textView);
            }

        }else{
            ToastUtils.showShort("没有可选数据");
        }
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> currentShopDTOList) {

    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is dismissed before the fragment handles back, so it does not stay
        // on screen after the form closes.
        if (timePickerView !=null){
            if (timePickerView.isShowing()){
                timePickerView.dismiss();
            }
        }
        return super.onBackPressed();
    }
}
