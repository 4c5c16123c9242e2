/*
 * Presents a filter form for a report query and hands the chosen filters back over the app event
 * bus. initView fills each field from a DateChooseEvent passed in the arguments, or from defaults.
 * It then wires one shared click listener and bus subscriptions that receive picks made on other
 * screens: customer, supplier, sales member and scanned codes. Property rows ask the presenter for
 * values, and getPropertyInfoSuccess shows them in a popup that writes the choice straight into
 * the row's TextView. On confirm, the view text and the held selection objects are read back into
 * a new DateChooseEvent, posted with the caller's from_view, and the fragment closes.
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
 * Acts as the presenter's view callback and as the single click listener for every row, so onClick
 * dispatches on the clicked view's id.
 */
public class BdxlSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {

    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private TextView mTvCustomer;
    private TextView mTvCsr;
    private TextView mTvGys;
    private View mLlStop;
    private Switch mSwitchEye;
    /**
     * Read from "comm_data_2" only when a DateChooseEvent was passed; when true it reveals
     * ll_info, and nothing here hides that row again.
     */
    private boolean mShowInfo;
    private View mLlInfo;
    private EditText mEdtGyskh;
    private TextView mTvBq;
    private TextView mTvFg;
    private TextView mTvLb;
    private TextView mTvJj;
    private TextView mTvPp;
    private TextView mTvSjs;
    private TextView mTvNf;
    private TextView mTvCz;
    private TextView mTvXb;
    /**
     * Created in onViewCreated before initView runs, so every property-row click in onClick finds
     * it set.
     */
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    /**
     * Comes only from the arguments; when empty the ll_csr row refuses to open its picker, and
     * when present it is forwarded to that picker in the bundle.
     */
    private String mShopId;
    private TimePickerView timePickerView;
    private EditText edtHh;
    /**
     * Set by the begin or end date row just before the shared picker is shown, and read by the
     * picker's select listener to decide which date field a pick updates.
     */
    private boolean isStart;
    /**
     * Copied into the confirmed event so the requesting screen can recognise its own result; it
     * stays 0 when the fragment has no arguments.
     */
    private int mFromView;
    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStop;
    private ImageView mIvStart;
    /**
     * Values 0 and 1 select both toggles, 2 selects only tv_start and 3 only tv_stop; any other
     * value leaves both toggles as the layout inflated them.
     */
    private int mShowType;

    /**
     * The three selection objects hold the id and name that confirm sends; null means nothing was
     * picked, and the matching id and name fields of the event are then left unset.
     */
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mMemberListDTO;
    private SupplyPageDTO mSupplyPageDTO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bdxl_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onClick delegates the property rows to this presenter, and its results come back through
        // the ISpxlSelectView callbacks at the end of this class.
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

        // Both rows are hidden unconditionally. Confirm still reads mSwitchEye, so a hide flag
        // restored from the passed event is sent back unchanged.
        xFindViewById(R.id.ll_ml_eye).setVisibility(View.GONE);
        xFindViewById(R.id.ll_stop).setVisibility(View.GONE);

        // Three cases. Arguments with an event restore the previous filters. Arguments without one
        // fall back to defaults. No arguments at all also give defaults and clear both customer
        // texts.
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());

                mShowInfo = getArguments().getBoolean("comm_data_2");

                mSwitchEye.setChecked(dateChooseEvent.isHideMl());
                if (StringUtil.isNotEmpty(dateChooseEvent.getClothingNo())) {
                    edtHh.setText(dateChooseEvent.getClothingNo());
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyNo())) {
                    mEdtGyskh.setText(dateChooseEvent.getSupplyNo());
                }
                // Rebuilds a selection object from the stored id and name, so confirming again
                // without re-picking sends the same customer back.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    mTvCsr.setText("");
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
                    mTvCustomer.setText("");
                }
                mShowType = dateChooseEvent.getShowType();
                // An empty stored property is shown as the "全部" placeholder, which confirm maps
                // back to an unset field. A value therefore survives a round trip through this
                // screen unchanged.
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel()) ? dateChooseEvent.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle()) ? dateChooseEvent.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory()) ? dateChooseEvent.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason()) ? dateChooseEvent.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand()) ? dateChooseEvent.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner()) ? dateChooseEvent.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear()) ? dateChooseEvent.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer()) ? dateChooseEvent.getBuyer() : "全部");

                // Sex codes "1", "2" and "3" map to three labels; any other code, null included,
                // shows the placeholder. Confirm applies the reverse mapping.
                if ("1".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("女款");
                } else {
                    mTvXb.setText("全部");
                }

            } else {
                // Default range: the start comes from DateUtil.getDay(-29) and the end is today's
                // formatted date. tv_clear, by contrast, sets both to today.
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
            // from_view is read only when arguments exist and is echoed back in the confirmed
            // event.
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));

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
        }
        mLlInfo = xFindViewById(R.id.ll_info);
        if (mShowInfo) {
            mLlInfo.setVisibility(View.VISIBLE);
        }
        mLlStop.setVisibility(View.GONE);

        // The toggle state set here is kept by the tv_start and tv_stop handlers, which never let
        // both toggles end up deselected. Each icon is visible exactly when its toggle is
        // selected.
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
        } else if(mShowType == 3){
            mTvStart.setSelected(false);
            mTvStop.setSelected(true);
            mIvStart.setVisibility(View.GONE);
            mIvStop.setVisibility(View.VISIBLE);
        }

        // A single picker serves both date rows; isStart, set in onClick before show(), picks the
        // target field.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is refused with a toast. Returning early skips dismiss(), so the
                // picker stays open for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Both dates are compared as yyyy-MM-dd text. A start later than the shown end
                    // is refused, and likewise an end earlier than the shown start, so the range
                    // can never be inverted.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } else {
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }
                // The picker closes only after a valid pick has been written to the field.
                timePickerView.dismiss();
            }
        });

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
        // Subscriptions go into mMainSubscription from BaseFragment. Only CustomerItem events
        // tagged 35, the tag jumpToCusManager sends, are taken, so picks made for other screens
        // leave this form alone.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 35) {//只处理条件筛选的客户选择
                mTvCsr.setText(customerItem.getCsrCustomerName());
                mCurrentCustomerItem = customerItem;
            }
        }));

        // This subscription checks no tag: every SupplyPageDTO posted on the bus while it is
        // active replaces the supplier text and selection.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyPageDTO -> {
            mTvGys.setText(supplyPageDTO.getSupplyName());
            mSupplyPageDTO = supplyPageDTO;
        }));

        // Only sales-member picks tagged 35, the tag jumpToSaleManager sends, are taken. The name
        // shows in mTvCustomer and the whole object is kept for confirm.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 35) {//只处理条件筛选的业务员选择
                mTvCustomer.setText(saleMemberListDTO.getCustomerName());
                mMemberListDTO = saleMemberListDTO;
            }
        }));

        // Scan results are routed by the tag passed to goToScan: 17 fills edtHh and 40 fills
        // mEdtGyskh. An empty code shows a toast and keeps the old text.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 17) {//扫描货号
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    edtHh.setText(captureEvent.getQrcode());
                }else {
                    ToastUtils.showShort("无效二维码");
                }
            } else if (captureEvent.getFrom_view() == 40) {//扫描供应商款号
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    mEdtGyskh.setText(captureEvent.getQrcode());
                }else {
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));
    }

    /**
     * The scan result does not come back as an activity result; it arrives later through the
     * CaptureEvent subscription, matched by this tag.
     */
    private void goToScan(int from_view) {
        Intent showBarCodeIntent = new Intent(getActivity(), CaptureActivity.class);
        showBarCodeIntent.putExtra("from_view", from_view);
        startActivity(showBarCodeIntent);//条码扫描
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The current field text is parsed so the picker opens on the date already shown.
            case R.id.ll_beg_date:
                isStart = true;
                String begDate = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(begDate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endDate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                // The customer picker needs a shop, so without mShopId only a toast is shown.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请选择门店后再客户");
                } else {
                    jumpToCusManager();
                }
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;

            case R.id.ll_bq:
                // Each property row passes its property name, an index from 0 to 8 and its own
                // TextView. The presenter hands the index and view back to getPropertyInfoSuccess,
                // where the index decides whether the popup opens above or below the row.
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
            case R.id.mine_customer_manage_back:
                // Ignores a second tap that comes too soon after the first, so the fragment is not
                // popped twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // The returned filters are rebuilt from what is on screen now and from the held
                // selection objects, not from the event this screen was opened with.
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setHideMl(mSwitchEye.isChecked());
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (mSupplyPageDTO != null) {
                    dateChooseEvent.setSupplyName(mSupplyPageDTO.getSupplyName());
                    dateChooseEvent.setSupplyId(mSupplyPageDTO.getSupplyId());
                }
                if (mMemberListDTO != null) {
                    dateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    dateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }
                // At least one toggle is always selected, so one of these branches always sets the
                // show type. For example, only tv_stop selected gives 3.
                if (mTvStart.isSelected() && mTvStop.isSelected()) {
                    dateChooseEvent.setShowType(1);
                } else if (mTvStart.isSelected()) {
                    dateChooseEvent.setShowType(2);
                } else if (mTvStop.isSelected()) {
                    dateChooseEvent.setShowType(3);
                }
                // An empty code is sent as "" rather than left null, so the receiver always gets a
                // string for both code fields.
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
                // Empty text or the placeholder leaves the field unset; any other text is sent as
                // the chosen value.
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
                //性别
                if(StringUtil.isNotEmpty(mTvXb.getText().toString())){
                    String sex = mTvXb.getText().toString();
                    if (sex.equals("通款")) {
                        dateChooseEvent.setSex("1");
                        //男款
                    } else if (sex.equals("男款")) {
                        dateChooseEvent.setSex("2");
                        //女款
                    } else if (sex.equals("女款")) {
                        dateChooseEvent.setSex("3");
                    }
                }

                // The tag is set before posting so subscribers can recognise their own event; the
                // fragment closes only after the event has been sent.
                dateChooseEvent.setFromView(mFromView);
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Resets both dates to today, drops all three selection objects so confirm sends
                // no ids, clears both codes, and reselects both toggles with their icons.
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
                mTvStart.setSelected(true);
                mTvStop.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mIvStop.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;

            // tv_start flips only while tv_stop is selected, and tv_stop mirrors this, so both can
            // never be deselected. From both selected, a tap on tv_start leaves only tv_stop, and
            // a later tap on tv_stop is then ignored.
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
        }
    }

    /**
     * Posts a MineItemTest carrying a tag-35 bundle and a screen name on the bus. The chosen
     * customer comes back as a CustomerItem, which the subscription in initView accepts by that
     * same tag.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        if (StringUtil.isNotEmpty(mShopId)) {//有门店ID时才传
            bundle.putString("shop_id", mShopId);
        }

        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("客户选择");
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * The chosen supplier comes back as a SupplyPageDTO, which the supplier subscription accepts
     * without checking a tag.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);

        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("选择供应商");
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * The chosen member comes back as a SaleMemberListDTO, accepted only when it carries the tag
     * 35.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);

        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("选择销售员");
        AppHolder.getEventBus().onNext(item);
    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> result, int i, TextView textView) {
        if (result != null && result.size() != 0) {
            List<MasterPropertyDTO> list = new ArrayList<>();

            if(result.get(0) != null && result.get(0).getPropertyList() != null){
                MasterPropertyDTO any = new MasterPropertyDTO();
                any.setPropertyValue("全部");
                result.get(0).getPropertyList().add(0, any);
                list.addAll(result.get(0).getPropertyList());
            }

            SxCommPop typeLayout = new SxCommPop(getActivity(), list, new SxCommPop.onShopClickListener() {
                @Override
                public void onShopClick(MasterPropertyDTO typeDTO) {
                    textView.setText(typeDTO.getPropertyValue());
                }
            });
            if (i >= 4) {
                typeLayout.showUp(textView);
            } else {
                typeLayout.showAsDropDown(textView);
            }
        } else {
            ToastUtils.showShort("没有可选数据");
        }
    }

    /**
     * Required by the view interface; this screen makes no request that would lead to a call here.
     */
    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> result) {

    }

    /**
     * Required by the view interface; this screen makes no request that would lead to a call here.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> result) {

    }

    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
