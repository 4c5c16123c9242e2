/*
 * Builds a filter form and hands the finished filter back as a DateChooseEvent posted on the app
 * event bus, then closes itself. initView restores the previous filter from the fragment arguments
 * or fills in defaults. It also subscribes to bus events that carry back picks made on other
 * screens; customer items and members are accepted only when their from_view is 35. Property rows
 * ask SpxlSelectPresenter for values, and getPropertyInfoSuccess shows a popup that writes the
 * chosen value straight into that row's TextView. On confirm, onClick reads all state back out of
 * the views and the three held picks. The three include switches bypass the event and save to
 * SPUtil as soon as they change.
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
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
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
 * Serves as the presenter's view and as the one click listener for every clickable row, so onClick
 * dispatches on the view id.
 */
public class KcSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {
    private EditText edtHh;
    private TextView mTvGys, mTvCustomer, mTvCsr, mTvBegdate, mTvEnddate;
    /**
     * Picked item from the csr row, either rebuilt from the arguments or replaced by a bus
     * CustomerItem with from_view 35; null means nothing is picked, and then confirm leaves csr id
     * and name unset.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Picked member for the customer row, filled from the arguments or a SaleMemberListDTO bus
     * event with from_view 35; null leaves cus id and name out of the event.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Picked supplier, filled from the arguments or any SupplyPageDTO bus event; unlike the other
     * two picks, no from_view check guards the update.
     */
    private SupplyPageDTO mSupplyPageDTO;
    private TextView mTvStart, mTvStop;
    private ImageView mIvStart, mIvStop;
    private View mLlStop;
    /**
     * One picker serves both date rows; isStart records which row opened it so onTimeSelect knows
     * which TextView to update.
     */
    private TimePickerView timePickerView;
    private boolean isStart;
    /**
     * Comes only from the "shop_id" argument; the csr row refuses to open while it is empty.
     */
    private String mShopId;
    /**
     * 1 means the stop switch starts checked; confirm writes back 1 or 0 from the switch state.
     */
    private int mShowType;
    private boolean mShowInfo;
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    private EditText mEdtZxkc, mEdtZdkc, mEdtGyskh;
    private Switch mSwitchStop, switch_include_caogao, switch_include_order, switch_include_owe;
    /**
     * Copied from the "from_view" argument and echoed into the posted event, so the receiving
     * screen can tell which caller the result belongs to; it stays 0 when no arguments were given.
     */
    private int mFromView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up later in initView, which onViewCreated calls once this layout
        // exists.
        return inflater.inflate(R.layout.kc_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is given this fragment as its view, so property results come back through
        // getPropertyInfoSuccess.
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);
        initView();
    }

    /**
     * TextViews of the nine property rows; each shows either a picked value or "全部", and confirm
     * treats "全部" or empty text as no filter.
     */
    private TextView mTvBq, mTvFg, mTvLb, mTvJj, mTvPp, mTvSjs, mTvNf, mTvCz, mTvXb;

    private void initView() {
        mLlStop = xFindViewById(R.id.ll_stop);
        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);
        mIvStart = xFindViewById(R.id.iv_start);
        mIvStop = xFindViewById(R.id.iv_stop);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mTvGys = xFindViewById(R.id.tv_gys);
        edtHh = xFindViewById(R.id.edt_hh);
        mSwitchStop = xFindViewById(R.id.switch_stop);
        mEdtZxkc = xFindViewById(R.id.edt_zxkc);
        mEdtZdkc = xFindViewById(R.id.edt_zdkc);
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
        switch_include_caogao = xFindViewById(R.id.switch_include_caogao);
        switch_include_order = xFindViewById(R.id.switch_include_order);
        switch_include_owe = xFindViewById(R.id.switch_include_owe);
        // There are three start states: arguments with a saved DateChooseEvent, arguments without
        // one, and no arguments at all. Only the last branch resets the customer and csr rows to
        // "全部".
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            DateChooseEvent data = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (data != null) {
                mTvBegdate.setText(data.getBegDate());
                mTvEnddate.setText(data.getEndDate());
                // The "comm_data_2" flag is read only when a saved event exists; otherwise
                // mShowInfo stays false.
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(data.getMinQty()))
                    mEdtZxkc.setText(data.getMinQty());
                if (StringUtil.isNotEmpty(data.getMaxQty()))
                    mEdtZdkc.setText(data.getMaxQty());
                if (StringUtil.isNotEmpty(data.getSupplyNo()))
                    mEdtGyskh.setText(data.getSupplyNo());

                // A pick object is rebuilt only when an id exists, so confirming without touching
                // the row re-sends the same id and name.
                if (StringUtil.isNotEmpty(data.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(data.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(data.getCsrName());
                    mTvCsr.setText(data.getCsrName());
                } else {
                    mTvCsr.setText("");
                }

                if (StringUtil.isNotEmpty(data.getSupplyId())) {
                    mSupplyPageDTO = new SupplyPageDTO();
                    mSupplyPageDTO.setSupplyId(data.getSupplyId());
                    mSupplyPageDTO.setSupplyName(data.getSupplyName());
                    mTvGys.setText(data.getSupplyName());
                } else {
                    mTvGys.setText("全部");
                }
                if (StringUtil.isNotEmpty(data.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(data.getCusId());
                    mMemberListDTO.setCustomerName(data.getCusName());
                    mTvCustomer.setText(data.getCusName());
                } else {
                    mTvCustomer.setText("全部");
                }
                mShowType = data.getShowType();
                mTvBq.setText(StringUtil.isNotEmpty(data.getLabel()) ? data.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(data.getStyle()) ? data.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(data.getCategory()) ? data.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(data.getSeason()) ? data.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(data.getBrand()) ? data.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(data.getDesigner()) ? data.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(data.getYear()) ? data.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(data.getBuyer()) ? data.getBuyer() : "全部");
                // Sex is stored as a code: "1", "2" and "3" map to the three labels, and any other
                // value shows "全部". The confirm branch maps the labels back to the same codes.
                if ("1".equals(data.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(data.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(data.getSex())) {
                    mTvXb.setText("女款");
                } else {
                    mTvXb.setText("全部");
                }

            } else {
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
            // Read in both argument branches, so mFromView is set whether or not a saved event was
            // passed.
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("全部");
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
        // Restored before the switch listeners below are attached, so setting the saved state does
        // not write it straight back to SPUtil.
        mSwitchStop.setChecked(mShowType == 1);
        // Each switch is read from its own SPUtil key with its own default: drafts 1, preorders 1,
        // owed goods 0. A value of 1 means checked.
        switch_include_caogao.setChecked(SPUtil.getIntByDefault("include_status", 1) == 1);//默认包含草稿，ui默认选中
        switch_include_order.setChecked(SPUtil.getIntByDefault("include_preorder", 1) == 1);//默认包含预购
        switch_include_owe.setChecked(SPUtil.getIntByDefault("include_owe", 0) == 1);//默认不包含欠货
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Validates the picked date before accepting it. A rejected date only shows a toast and
        // returns before dismiss, so the picker stays open for another try.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Compares against the current moment, so any time later today would also count as
                // after now. A date from the picker only counts as after now if it carries a later
                // time of day than now.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // The candidate start and the current end text are both compared as yyyy-MM-dd
                    // strings. For example, a start one day after the shown end date is rejected,
                    // while a start equal to the end date is accepted.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } else {
                    // The mirror check for the end row: an end date earlier than the shown start
                    // date is rejected.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }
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

        // Picks made on other screens come back as typed bus events. Results for customers,
        // members and scans are filtered by a from_view value so that results meant for other
        // screens are ignored; the subscriptions are held in mMainSubscription.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            // 35 is the same from_view that jumpToCusManager puts in its request bundle.
            if (customerItem.getFrom_view() == 35) {
                mTvCsr.setText(customerItem.getCsrCustomerName());
                mCurrentCustomerItem = customerItem;
            }
        }));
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
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {

            // Only scans started with type 40, from the iv_scan_gys icon, fill the supplier number
            // field; an empty code shows a toast and leaves the field unchanged.
            if (event.getFrom_view() == 40) {
                if (StringUtil.isNotEmpty(event.getQrcode())) {
                    mEdtGyskh.setText(event.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }

            }

        }));

        // Each change is saved right away as 1 or 0, so the include switches keep their state
        // across visits and are not reset by the clear action.
        switch_include_caogao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.saveInt("include_status", isChecked ? 1 : 0);
            }
        });
        switch_include_order.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.saveInt("include_preorder", isChecked ? 1 : 0);//1包含  0不包含
            }
        });
        switch_include_owe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.saveInt("include_owe", isChecked ? 1 : 0);//1包含  0不包含
            }
        });

    }

    /**
     * Opens the scanner with a from_view tag; the scan result is expected back as a CaptureEvent
     * carrying that same tag.
     */
    private void goToScan(int type) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", type);//根据type标识回退到哪个界面
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            case R.id.mine_customer_manage_back:
                // Double taps are ignored so the fragment does not handle two back presses at
                // once.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.tv_start:
                // A tap toggles the start option only while the stop option is selected, and the
                // reverse holds for stop below. This means the two can never both end up
                // unselected through taps.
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
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                // The csr picker needs a shop, so it stays closed with a toast until mShopId is
                // set.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            case R.id.ll_beg_date:
                isStart = true;
                String begDate = mTvBegdate.getText().toString();
                // The picker opens at the date currently shown in the row, parsed back from its
                // text.
                timePickerView.setTime(DateUtil.parseDate(begDate));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endDate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.btn_confirm:
                DateChooseEvent event = new DateChooseEvent();
                // The bounds are compared only when both are filled. For example, min 10 with max
                // 5 shows the toast and returns, so nothing is posted and the screen stays open.
                // If only one bound is filled, it is copied and the other becomes "".
                if (StringUtil.isNotEmpty(mEdtZdkc.getText().toString()) && StringUtil.isNotEmpty(mEdtZxkc.getText().toString())) {
                    String maxNum = mEdtZdkc.getText().toString();
                    String minNum = mEdtZxkc.getText().toString();
                    if (Integer.valueOf(maxNum) < Integer.valueOf(minNum)) {
                        ToastUtils.showShort("最小库存不能大于最大库存");
                        return;
                    }

                    event.setMaxQty(maxNum);
                    event.setMinQty(minNum);


                } else {
                    if (StringUtil.isNotEmpty(mEdtZdkc.getText().toString())) {

                        event.setMaxQty(mEdtZdkc.getText().toString());
                    } else {
                        event.setMaxQty("");
                    }
                    if (StringUtil.isNotEmpty(mEdtZxkc.getText().toString())) {
                        event.setMinQty(mEdtZxkc.getText().toString());

                    } else {
                        event.setMinQty("");

                    }
                }

                // A null pick leaves its id and name unset on the new event rather than setting
                // them to "".
                if (mCurrentCustomerItem != null) {
                    event.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    event.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (mSupplyPageDTO != null) {
                    event.setSupplyName(mSupplyPageDTO.getSupplyName());
                    event.setSupplyId(mSupplyPageDTO.getSupplyId());
                }
                if (mMemberListDTO != null) {
                    event.setCusName(mMemberListDTO.getCustomerName());
                    event.setCusId(mMemberListDTO.getCustomerId());
                }

                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                    event.setSupplyNo(mEdtGyskh.getText().toString());

                } else {
                    event.setSupplyNo("");
                }
                event.setShowType(mSwitchStop.isChecked() ? 1 : 0);
                // Each property row is copied only if it holds a real value; "全部" or empty text
                // leaves that field unset on the event.
                if(StringUtil.isNotEmpty(mTvBq.getText().toString()) && !"全部".equals(mTvBq.getText().toString())){
                    event.setLabel(mTvBq.getText().toString());
                }
                if(StringUtil.isNotEmpty(mTvLb.getText().toString()) && !"全部".equals(mTvLb.getText().toString())){
                    event.setCategory(mTvLb.getText().toString());
                }
                if(StringUtil.isNotEmpty(mTvJj.getText().toString()) && !"全部".equals(mTvJj.getText().toString())){
                    event.setSeason(mTvJj.getText().toString());
                }
                if(StringUtil.isNotEmpty(mTvPp.getText().toString()) && !"全部".equals(mTvPp.getText().toString())){
                    event.setBrand(mTvPp.getText().toString());
                }
                if(StringUtil.isNotEmpty(mTvSjs.getText().toString()) && !"全部".equals(mTvSjs.getText().toString())){
                    event.setDesigner(mTvSjs.getText().toString());
                }
                if(StringUtil.isNotEmpty(mTvNf.getText().toString()) && !"全部".equals(mTvNf.getText().toString())){
                    event.setYear(mTvNf.getText().toString());
                }
                if(StringUtil.isNotEmpty(mTvCz.getText().toString()) && !"全部".equals(mTvCz.getText().toString())){
                    event.setBuyer(mTvCz.getText().toString());
                }
                if(StringUtil.isNotEmpty(mTvFg.getText().toString()) && !"全部".equals(mTvFg.getText().toString())){
                    event.setStyle(mTvFg.getText().toString());
                }
                // Maps the sex label back to its code; "全部" matches none of the three labels, so
                // sex stays unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String sex = mTvXb.getText().toString();
                    if(sex.equals("通款")){
                        event.setSex("1");
                    }else if(sex.equals("男款")){
                        event.setSex("2");
                    }else if(sex.equals("女款")){
                        event.setSex("3");
                    }
                }

                event.setFromView(mFromView);

                // The event is posted before leaving the screen, so subscribers get the filter
                // while this fragment is being closed.
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            case R.id.tv_clear:

                // Restores the same defaults as the no-argument start and drops all three picks,
                // so a later confirm sends no ids. The three include switches keep their saved
                // state.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("全部");
                mTvCsr.setText("全部");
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
                mEdtZxkc.setText("");
                mEdtZdkc.setText("");
                mEdtGyskh.setText("");
                mSwitchStop.setChecked(false);
                break;
            case R.id.ll_bq:
                // Each property row passes a property name, a type index and the TextView to fill.
                // The index only decides where the popup appears: 4 and above open upward, lower
                // values open as a dropdown.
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
            case R.id.iv_scan:
                // Scans tagged 17 are not matched by this fragment's CaptureEvent subscription,
                // which handles only 40.
                goToScan(17);

                break;
        }
    }

    /**
     * 跳转到客户选择
     */
    private void jumpToCusManager() {
        // The request carries from_view 35 in its bundle, the value the CustomerItem subscription
        // checks for; the pick returns as a CustomerItem event.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest cusManageItem = new MineItemTest();
        cusManageItem.setBundle(bundle);
        cusManageItem.setName("客户选择");
        AppHolder.getEventBus().onNext(cusManageItem);
    }

    private void jumpToSupplyManager() {
        // Posts the same kind of request as the other jump methods, with from_view 35. The pick
        // returns as a SupplyPageDTO event, which the subscription accepts without checking
        // from_view.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest supplyMagageItem = new MineItemTest();
        supplyMagageItem.setBundle(bundle);
        supplyMagageItem.setName("选择供应商");
        AppHolder.getEventBus().onNext(supplyMagageItem);
    }

    private void jumpToSaleManager() {
        // Opened from the customer row; the pick returns as a SaleMemberListDTO event, which is
        // accepted only with from_view 35.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest saleMagageItem = new MineItemTest();
        saleMagageItem.setBundle(bundle);
        saleMagageItem.setName("选择销售员");
        AppHolder.getEventBus().onNext(saleMagageItem);
    }

    /**
     * Required by the view interface; this screen does nothing with customer types.
     */
    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> data) {

    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> data, int type, TextView textView) {

        // A null or empty result shows a toast and opens no popup.
        if (data == null || data.size() == 0) {
            ToastUtils.showShort("没有可选数据");

            return;
        }
        List<MasterPropertyDTO> propertyDTOS = new ArrayList<>();
        // Only the first group's list is offered. A "全部" entry is put at its front, so choosing it
        // writes "全部" back into the row, which confirm then treats as no filter.
        if (data.get(0) != null && data.get(0).getPropertyList() != null) {
            MasterPropertyDTO propertyDTO = new MasterPropertyDTO();
            propertyDTO.setPropertyValue("全部");
            data.get(0).getPropertyList().add(0, propertyDTO);
            propertyDTOS.addAll(data.get(0).getPropertyList());
        }

        // The popup writes the chosen value directly into the TextView passed in, so the row's
        // text is the only place the pick is stored until confirm reads it.
        SxCommPop sxCommPop = new SxCommPop(getActivity(), propertyDTOS, new SxCommPop.onShopClickListener() {
            @Override
            public void onShopClick(MasterPropertyDTO propertyDTO) {
                textView.setText(propertyDTO.getPropertyValue());
            }
        });
        // For example, the style row passes 7 and opens upward, while the category row passes 1
        // and drops down.
        if (type >= 4) {
            sxCommPop.showUp(textView);
        } else {
            sxCommPop.showAsDropDown(textView);
        }
    }

    /**
     * Required by the view interface; shop lists are not used on this screen.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> data) {

    }
}
