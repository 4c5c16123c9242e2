/*
 * Runs a filter screen for a stock-transfer style query: it collects a date range, customer,
 * salesperson, supplier, item and supplier codes, outgoing and incoming department, bill status
 * and several clothing properties, then posts them as one DateChooseEvent. Incoming arguments
 * pre-fill the controls; otherwise every filter starts at its default. Choices come back by three
 * routes: pickers opened here write straight into fields, the presenter calls
 * getPropertyInfoSuccess or getDeptDataSuccess, and other screens answer through the app event
 * bus. On confirm the fragment reads the widgets and the cached DTOs, posts the result on the same
 * bus and closes itself.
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
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.statis.ITbtjSelectInterface;
import link.kuaishou.p.statis.TbtjSelectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class TbtjSelectFragment extends BaseFragment implements ITbtjSelectInterface.ITbtjSelectView, View.OnClickListener {
    TextView mTvBegdate;
    TextView mTvEnddate;
    TextView mTvCustomer;
    TextView mTvCsr;
    TextView mTvGys;
    TextView mTvStart;
    TextView mTvStop;
    ImageView mIvStart;
    ImageView mIvStop;
    EditText edtHh;
    TextView mTvOutDept;
    TextView mTvInDept;
    private TextView mTvStatus;
    EditText mEdtGyskh;
    View mLlStop;
    TextView mTvBq;
    TextView mTvFg;
    TextView mTvLb;
    TextView mTvJj;
    TextView mTvPp;
    TextView mTvSjs;
    TextView mTvNf;
    TextView mTvCz;
    TextView mTvXb;

    /**
     * One date picker serves both date rows; isStart records which row opened it, so the selection
     * listener knows which side to validate and fill.
     */
    private TimePickerView timePickerView;
    private boolean isStart;
    /**
     * Each selection below is kept as a DTO rather than read back from a label, because the ids
     * are what the confirm step sends and the labels only show the names.
     */
    private CustomerItem mCurrentCustomerItem;
    private SupplyPageDTO mSupplyPageDTO;
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Created in onViewCreated before initView, so it exists before any click handler can reach
     * it.
     */
    private ITbtjSelectInterface.ITbtjSelectPresenter mISpxlSelectPresenter;
    /**
     * The order of these labels is fixed by the switch in the status popup, which maps list
     * positions to status codes.
     */
    private List<String> mStatusList;
    /**
     * The salesperson row refuses to open until this holds a non-empty value; it is only set from
     * the "shop_id" argument.
     */
    private String mShopId;
    /**
     * Read from the "from_view" argument and copied into the result event, so the screen that
     * opened this filter can recognise its own answer.
     */
    private int mFromView;
    private CustomerDeptDTO mOutDept;
    private CustomerDeptDTO mInDept;
    /**
     * Built on the first department response and then reused for both department rows, so later
     * clicks do not request the list again.
     */
    private DeptCommPopWindow mDeptCommPopWindow;
    /**
     * 1 means the outgoing department row opened the department list, 2 the incoming one; the
     * list's click listener reads it when a department is picked.
     */
    private int mChooseType;
    private int mShowType;
    private View mLlInfo;
    /**
     * Set from the "comm_data_2" argument; when true the ll_info section is made visible,
     * otherwise it keeps its layout visibility.
     */
    private boolean mShowInfo;
    /**
     * Status code sent on confirm, with "" for all statuses; the status popup and the clear button
     * both keep it in step with mTvStatus.
     */
    String statusValue = "";

    /**
     * Inflates the filter layout with a null parent, so the root's layout params are not resolved
     * against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tbtj_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this fragment as its view, so its success callbacks come back to the
        // two methods at the end of the class.
        mISpxlSelectPresenter = new TbtjSelectPresenter(this);
        initView();
    }

    /**
     * Binds the widgets, restores or defaults every filter, sets up the date picker, wires all
     * clicks and subscribes to the bus events that carry choices back from other screens.
     */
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
        mTvOutDept = xFindViewById(R.id.tv_out_dept);
        mTvInDept = xFindViewById(R.id.tv_in_dept);
        mTvStatus = xFindViewById(R.id.tv_status);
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
        // The four entries, in order: all, transferred, draft and cancelled.
        mStatusList = new ArrayList<>();
        mStatusList.add("全部");
        mStatusList.add("已调拨");
        mStatusList.add("草稿");
        mStatusList.add("已撤销");

        // Three cases: arguments with a previous DateChooseEvent restore it, arguments without one
        // get defaults, and no arguments at all get defaults as well.
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            // A DateChooseEvent under "comm_data" is the result of an earlier confirm, so
            // reopening the screen shows the filters that are in force.
            DateChooseEvent chooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (chooseEvent != null) {
                mTvBegdate.setText(chooseEvent.getBegDate());
                mTvEnddate.setText(chooseEvent.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(chooseEvent.getScanKeyWord())) {
                    edtHh.setText(chooseEvent.getScanKeyWord());
                }
                if (StringUtil.isNotEmpty(chooseEvent.getSupplyNo())) {
                    mEdtGyskh.setText(chooseEvent.getSupplyNo());
                }

                // A fresh CustomerItem holding only id and name is rebuilt, so confirming again
                // without touching the row sends the same salesperson.
                if (StringUtil.isNotEmpty(chooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(chooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(chooseEvent.getCsrName());
                    mTvCsr.setText(chooseEvent.getCsrName());
                } else {
                    mTvCsr.setText("全部");
                }

                if (StringUtil.isNotEmpty(chooseEvent.getSupplyId())) {
                    mSupplyPageDTO = new SupplyPageDTO();
                    mSupplyPageDTO.setSupplyId(chooseEvent.getSupplyId());
                    mSupplyPageDTO.setSupplyName(chooseEvent.getSupplyName());
                    mTvGys.setText(chooseEvent.getSupplyName());
                } else {
                    mTvGys.setText("全部");
                }

                // With no customer id but a name, only the label is shown; mMemberListDTO stays
                // null, so confirm sends no customer for that case.
                if (StringUtil.isNotEmpty(chooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(chooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(chooseEvent.getCusName());
                    mTvCustomer.setText(chooseEvent.getCusName());
                } else if (StringUtil.isNotEmpty(chooseEvent.getCusName())) {
                    mTvCustomer.setText(chooseEvent.getCusName());
                } else {
                    mTvCustomer.setText("");
                }

                // When a department id is missing the field stays null and its label keeps the
                // layout text; no "全部" default is written here.
                if (StringUtil.isNotEmpty(chooseEvent.getOutDeptId())) {
                    mOutDept = new CustomerDeptDTO();
                    mOutDept.setDeptName(chooseEvent.getOutDeptName());
                    mOutDept.setDeptId(chooseEvent.getOutDeptId());
                    mTvOutDept.setText(chooseEvent.getOutDeptName());
                }
                if (StringUtil.isNotEmpty(chooseEvent.getInDeptId())) {
                    mInDept = new CustomerDeptDTO();
                    mInDept.setDeptName(chooseEvent.getInDeptName());
                    mInDept.setDeptId(chooseEvent.getInDeptId());
                    mTvInDept.setText(chooseEvent.getInDeptName());
                }
                // Maps status codes back to labels and statusValue: "0" is draft, "1" transferred,
                // "2" cancelled. Any other code shows "全部" and leaves statusValue as "", the same
                // as no status.
                if (StringUtil.isNotEmpty(chooseEvent.getBillStatus())) {
                    if ("0".equals(chooseEvent.getBillStatus())) {
                        mTvStatus.setText("草稿");
                        statusValue = "0";
                    } else if ("1".equals(chooseEvent.getBillStatus())) {
                        mTvStatus.setText("已调拨");
                        statusValue = "1";
                    } else if ("2".equals(chooseEvent.getBillStatus())) {
                        mTvStatus.setText("已撤销");
                        statusValue = "2";
                    } else {
                        mTvStatus.setText("全部");
                    }
                } else {
                    mTvStatus.setText("全部");
                }

                mShowType = chooseEvent.getShowType();
                // An empty property falls back to "全部", the label that confirm treats as no filter
                // for that property.
                mTvBq.setText(StringUtil.isNotEmpty(chooseEvent.getLabel()) ? chooseEvent.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(chooseEvent.getStyle()) ? chooseEvent.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(chooseEvent.getCategory()) ? chooseEvent.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(chooseEvent.getSeason()) ? chooseEvent.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(chooseEvent.getBrand()) ? chooseEvent.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(chooseEvent.getDesigner()) ? chooseEvent.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(chooseEvent.getYear()) ? chooseEvent.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(chooseEvent.getBuyer()) ? chooseEvent.getBuyer() : "全部");
                // Sex is stored as a code: "1" general, "2" men's, "3" women's; any other value,
                // including null, shows "全部". Confirm maps these labels back to the same codes.
                if ("1".equals(chooseEvent.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(chooseEvent.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(chooseEvent.getSex())) {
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
                mTvStatus.setText("全部");
            }
            // Read whenever arguments exist, even without a stored event, so the result still goes
            // back to the screen that opened this one.
            mFromView = getArguments().getInt("from_view");
        } else {
            // The same defaults the clear button sets: begin date from DateUtil.getDay(-29), end
            // date today, empty customer and "全部" for the rest.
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
            mTvStatus.setText("全部");
        }
        // ll_info is only ever shown here; nothing in this class hides it again.
        mLlInfo = xFindViewById(R.id.ll_info);
        if (mShowInfo) {
            mLlInfo.setVisibility(View.VISIBLE);
        }

        // Picks year, month and day only, which matches the "yyyy-MM-dd" text held by the date
        // labels.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // 时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date shows a toast and returns, so the picker stays open for another
                // choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                // The new date is checked against the other label's text. For example, with end
                // 2020-01-10, choosing begin 2020-01-15 is rejected, and choosing end 2020-01-05
                // against begin 2020-01-10 is rejected too.
                if (isStart) {
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                } else {
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                }
                // Only reached after a date was accepted; every rejection returns earlier and
                // leaves the picker open.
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
        xFindViewById(R.id.ll_out_dept).setOnClickListener(this);
        xFindViewById(R.id.ll_in_dept).setOnClickListener(this);
        xFindViewById(R.id.ll_status).setOnClickListener(this);

        // The salesperson choice returns as a CustomerItem; only items tagged 35, the tag
        // jumpToCusManager sends, are taken, so items meant for other screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 35) {
                mTvCsr.setText(customerItem.getCsrCustomerName());
                mCurrentCustomerItem = customerItem;
            }
        }));

        // The supplier choice is taken without checking a from_view tag, so any SupplyPageDTO on
        // the bus replaces the current supplier.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyDTO -> {
            mTvGys.setText(supplyDTO.getSupplyName());
            mSupplyPageDTO = supplyDTO;

        }));

        // Only member items tagged 41, the tag jumpToSaleManager sends, update the customer row.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(memberListDTO -> {
            if (memberListDTO.getFrom_view() == 41) {
                mTvCustomer.setText(memberListDTO.getCustomerName());
                mMemberListDTO = memberListDTO;
            }
        }));


        // Scan results come back by tag: 17 fills the item code field and 40 the supplier code
        // field, matching the two goToScan calls. A result with an empty code only shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe((captureEvent) -> {
            if (captureEvent.getFrom_view() == 17) {
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    edtHh.setText(captureEvent.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            } else if (captureEvent.getFrom_view() == 40) {
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    mEdtGyskh.setText(captureEvent.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));
    }

    /**
     * Opens the scanner and passes a tag, which comes back in the CaptureEvent so the subscription
     * knows which field to fill.
     */
    private void goToScan(int from_view) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", from_view);
        startActivity(intent);
    }

    /**
     * Handles every clickable row; most rows open a picker or another screen, and the chosen value
     * arrives later by callback or bus event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            // The salesperson list needs a shop, so without mShopId only a toast is shown.
            case R.id.ll_csr:
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            // Each property row asks the presenter for values of one named property. The number
            // passed is handed back in getPropertyInfoSuccess and decides which way the popup
            // opens, and the TextView is the field the chosen value is written to.
            case R.id.ll_bq:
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
            // mChooseType must be set before getDeptData, because getDeptDataSuccess and the
            // department listener both read the field.
            case R.id.ll_out_dept:
                mChooseType = 1;
                // Only the first department click loads data; after that the cached window is
                // shown under the row that was clicked.
                if (mDeptCommPopWindow == null) {
                    mISpxlSelectPresenter.getDeptData(1);
                } else {
                    mDeptCommPopWindow.showAsDropDown(mTvOutDept);
                }
                break;
            case R.id.ll_in_dept:
                mChooseType = 2;
                if (mDeptCommPopWindow == null) {
                    mISpxlSelectPresenter.getDeptData(2);
                } else {
                    mDeptCommPopWindow.showAsDropDown(mTvInDept);
                }
                break;
            // A new status popup is built on every click; the selected position is turned into
            // statusValue with the order of mStatusList.
            case R.id.ll_status:
                new TextCommPop(getActivity(), mStatusList, true, new TextCommPop.onTextClickListener() {
                    @Override
                    public void onTextClick(int position) {
                        mTvStatus.setText(mStatusList.get(position));
                        // Position 0 gives "" for all, 1 gives "1", 2 gives "0" and 3 gives "2".
                        // This is the reverse of the mapping used when restoring arguments.
                        switch (position) {
                            case 0:
                                statusValue = "";
                                break;
                            case 1:
                                statusValue = "1";
                                break;
                            case 2:
                                statusValue = "0";
                                break;
                            case 3:
                                statusValue = "2";
                                break;
                        }
                    }
                }).showAsDropDown(mTvStatus);
                break;
            // The picker opens on the date already shown, and isStart tells the listener to
            // validate it as the end date.
            case R.id.ll_end_date:
                isStart = false;
                String endDate = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.ll_beg_date:
                isStart = true;
                final String begDate = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(begDate));
                timePickerView.show();
                break;
            // Each toggle only changes while the other one is selected, so once one is off, the
            // remaining one cannot be switched off.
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
            // Builds the result from the widgets and cached DTOs. A filter with no value is either
            // left unset or sent as "".
            case R.id.btn_confirm:
                DateChooseEvent rtn = new DateChooseEvent();
                rtn.setBegDate(mTvBegdate.getText().toString());
                rtn.setEndDate(mTvEnddate.getText().toString());
                // Null DTOs are skipped, so a cleared or never-chosen selection sends no id or
                // name.
                if (mCurrentCustomerItem != null) {
                    rtn.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                    rtn.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                }
                if (mMemberListDTO != null) {
                    rtn.setCusName(mMemberListDTO.getCustomerName());
                    rtn.setCusId(mMemberListDTO.getCustomerId());
                }
                if (mOutDept != null) {
                    rtn.setOutDeptId(mOutDept.getDeptId());
                    rtn.setOutDeptName(mOutDept.getDeptName());
                }
                if (mInDept != null) {
                    rtn.setInDeptId(mInDept.getDeptId());
                    rtn.setInDeptName(mInDept.getDeptName());
                }
                if (mSupplyPageDTO != null) {

                    rtn.setSupplyName(mSupplyPageDTO.getSupplyName());
                    rtn.setSupplyId(mSupplyPageDTO.getSupplyId());
                }
                // Both code fields are always sent, as "" when empty, unlike the property filters
                // that are left unset.
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    rtn.setScanKeyWord(edtHh.getText().toString());
                } else {
                    rtn.setScanKeyWord("");
                }
                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                    rtn.setSupplyNo(mEdtGyskh.getText().toString());
                } else {
                    rtn.setSupplyNo("");
                }
                // The "全部" label, or an empty one, means no filter, so the property is left unset
                // on the event.
                if (StringUtil.isNotEmpty(mTvBq.getText().toString()) && !"全部".equals(mTvBq.getText().toString())) {
                    rtn.setLabel(mTvBq.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvLb.getText().toString()) && !"全部".equals(mTvLb.getText().toString())) {
                    rtn.setCategory(mTvLb.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvJj.getText().toString()) && !"全部".equals(mTvJj.getText().toString())) {
                    rtn.setSeason(mTvJj.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvPp.getText().toString()) && !"全部".equals(mTvPp.getText().toString())) {
                    rtn.setBrand(mTvPp.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvSjs.getText().toString()) && !"全部".equals(mTvSjs.getText().toString())) {
                    rtn.setDesigner(mTvSjs.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvNf.getText().toString()) && !"全部".equals(mTvNf.getText().toString())) {
                    rtn.setYear(mTvNf.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvCz.getText().toString()) && !"全部".equals(mTvCz.getText().toString())) {
                    rtn.setBuyer(mTvCz.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvFg.getText().toString()) && !"全部".equals(mTvFg.getText().toString())) {
                    rtn.setStyle(mTvFg.getText().toString());
                }
                // Any label other than the three sex names, including "全部", leaves sex unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String xb = mTvXb.getText().toString();
                    if (xb.equals("通款")) {
                        rtn.setSex("1");
                    } else if (xb.equals("男款")) {
                        rtn.setSex("2");
                    } else if (xb.equals("女款")) {
                        rtn.setSex("3");
                    }
                }
                rtn.setBillStatus(statusValue);
                rtn.setFromView(mFromView);
                // The result is posted on the app bus; listeners compare its fromView with their
                // own tag before using it. The fragment then closes itself.
                AppHolder.getEventBus().onNext(rtn);
                onBackPressed();
                break;
            // Resets the date range, labels, cached DTOs, code fields, departments and status to
            // the no-arguments defaults. The start and stop toggles are not changed.
            case R.id.tv_clear:
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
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
                edtHh.setText("");
                mEdtGyskh.setText("");
                mTvOutDept.setText("");
                mTvInDept.setText("");
                mOutDept = null;
                mInDept = null;
                mTvStatus.setText("全部");
                statusValue = "";
                break;
            case R.id.mine_customer_manage_back:
                // Tools.isFastDoubleClick blocks a second back action that comes right after the
                // first.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
        }
    }


    /**
     * Opens the salesperson list by posting a MineItemTest on the bus, with a bundle tag of 35
     * that the CustomerItem subscription checks for.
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
     * Opens the supplier list the same way; it also sends tag 35, but the supplier subscription
     * does not check any tag.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择供应商");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Opens the customer list by posting a bundle tag of 41, which the SaleMemberListDTO
     * subscription requires.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 41);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Presenter callback for a property request. It uses only the first group's values and puts a
     * "全部" entry at the front, so choosing it writes the label that confirm treats as no filter.
     */
    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> rtnCode, int position, TextView propTextView) {
        // A null or empty response shows a toast and opens no popup.
        if (rtnCode == null || rtnCode.size() == 0) {
            ToastUtils.showShort("没有可选数据");
            return;
        }
        List<MasterPropertyDTO> masterPropertyDTOList = new ArrayList<>();
        // If the first group or its value list is null, the popup still opens, with an empty list.
        if (rtnCode.get(0) != null && rtnCode.get(0).getPropertyList() != null) {
            MasterPropertyDTO masterPropertyDTO = new MasterPropertyDTO();
            masterPropertyDTO.setPropertyValue("全部");
            // The "全部" entry is inserted into the list the presenter returned, not into a copy.
            rtnCode.get(0).getPropertyList().add(0, masterPropertyDTO);
            masterPropertyDTOList.addAll(rtnCode.get(0).getPropertyList());
        }
        SxCommPop commPop = new SxCommPop(getActivity(), masterPropertyDTOList, new SxCommPop.onShopClickListener() {
            @Override
            public void onShopClick(MasterPropertyDTO masterPropertyDTO) {
                propTextView.setText(masterPropertyDTO.getPropertyValue());
            }
        });
        // The number passed from onClick decides the direction: 0 to 3 (label, category, season,
        // brand) drop down, 4 and above (designer, year, buyer, style, sex) open upward.
        if (position >= 4) {
            commPop.showUp(propTextView);
        } else {
            commPop.showAsDropDown(propTextView);
        }

    }

    /**
     * Presenter callback for departments. It caches the popup that onClick reuses later, then
     * opens it under the row that requested it.
     */
    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> rtnCode, int chooseType) {
        // The listener reads mChooseType when a department is clicked, not when the popup was
        // built, so one shared popup fills whichever row opened it last.
        mDeptCommPopWindow = new DeptCommPopWindow(getActivity(), rtnCode, new DeptCommPopWindow.OnDeptClickListener() {
            @Override
            public void onDeptClick(CustomerDeptDTO dept) {
                if (mChooseType == 1) {
                    mOutDept = dept;
                    mTvOutDept.setText(dept.getDeptName());
                } else if (mChooseType == 2) {
                    mInDept = dept;
                    mTvInDept.setText(dept.getDeptName());
                }
            }
        });
        // The row is chosen from the mChooseType field, which onClick set just before requesting
        // the data.
        if (mChooseType == 1) {
            mDeptCommPopWindow.showAsDropDown(mTvOutDept);
        } else if (mChooseType == 2) {
            mDeptCommPopWindow.showAsDropDown(mTvInDept);
        }
    }
}
