/*
 * Filter screen that fills date, text and property filter views from the fragment arguments. The
 * user edits them through one shared date picker, pop-up lists, and scan or selection screens. On
 * confirm, the non-default values are packed into a DateChooseEvent, posted on the app event bus,
 * and the fragment goes back. Property lists come through TbtjSelectPresenter, which calls
 * getPropertyInfoSuccess with the TextView to fill, so each pop-up writes straight into the view
 * that asked for it. The view texts are the working state: confirm reads them back, treating "全部"
 * as no filter, while the bill status is kept separately as a code in statusValue.
 */
package link.kuaishou.v.statis.statisnative.factory;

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
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.p.statis.ITbtjSelectInterface;
import link.kuaishou.p.statis.TbtjSelectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.statis.statisnative.SxCommPop;
import link.kuaishou.v.statis.statisnative.TextCommPop;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class CckcSelectFragment extends BaseFragment implements ITbtjSelectInterface.ITbtjSelectView, View.OnClickListener {

    /**
     * One picker serves both date rows; isStart tells its listener whether the picked date goes to
     * the begin or the end view.
     */
    private TimePickerView timePickerView;
    private boolean isStart;
    private View mLlStop;
    private TextView mTvBegdate;
    private TextView mTvEnddate;
    private TextView mTvCustomer;
    private TextView mTvCsr;
    private TextView mTvGys;
    private TextView mTvStart;
    private TextView mTvStop;
    private ImageView mIvStart;
    private ImageView mIvStop;
    private EditText edtHh;
    private TextView mTvOutDept;
    private TextView mTvInDept;
    private TextView mTvStatus;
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
     * Read from the "from_view" argument and copied unchanged into the confirmed event.
     */
    private int mFromView;
    private ITbtjSelectInterface.ITbtjSelectPresenter mISpxlSelectPresenter;
    /**
     * Set to 1 by the out-department row and 2 by the in-department row; nothing else in this
     * class reads it.
     */
    private int mChooseType;
    private String mShopId;
    private List<String> mStatusList;
    /**
     * Status code sent on confirm: "" for all, "0", "1" or "2" otherwise. It is kept in step with
     * the mTvStatus label by the argument decoding, the status pop-up and the clear button.
     */
    String statusValue = "";
    private View mLlInfo;
    /**
     * Taken from the "comm_data_2" argument; when true, the ll_info block is made visible in
     * initView.
     */
    private boolean mShowInfo;
    /**
     * Round-tripped from the incoming DateChooseEvent to the outgoing one; it is never changed
     * here.
     */
    private int mShowType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cckc_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView wires the click listeners, so every property
        // row click finds it set.
        mISpxlSelectPresenter = new TbtjSelectPresenter(this);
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

        // The list order matters: the status pop-up maps index 0..3 to the codes "", "1", "0",
        // "2". Reordering these entries without changing that switch would send the wrong code.
        mStatusList = new ArrayList<>();
        mStatusList.add("全部");
        mStatusList.add("已调拨");
        mStatusList.add("草稿");
        mStatusList.add("已撤销");


        // There are three start states: no arguments, arguments without a "comm_data" event
        // (defaults), or arguments with an event whose fields are shown again. In each case an
        // empty field falls back to "全部".
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                // The info block flag is read only when a previous event is passed; otherwise
                // mShowInfo keeps its default false.
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(dateChooseEvent.getScanKeyWord())) {
                    edtHh.setText(dateChooseEvent.getScanKeyWord());
                }
                // This is the reverse of the pop-up mapping: code "0" shows 草稿, "1" 已调拨, "2" 已撤销.
                // Any other non-empty code shows "全部" but leaves statusValue at "", so confirm
                // sends no status.
                if (StringUtil.isNotEmpty(dateChooseEvent.getBillStatus())) {
                    if ("0".equals(dateChooseEvent.getBillStatus())) {
                        mTvStatus.setText("草稿");
                        statusValue = "0";
                    } else if ("1".equals(dateChooseEvent.getBillStatus())) {
                        mTvStatus.setText("已调拨");
                        statusValue = "1";
                    } else if ("2".equals(dateChooseEvent.getBillStatus())) {
                        mTvStatus.setText("已撤销");
                        statusValue = "2";
                    } else {
                        mTvStatus.setText("全部");
                    }
                } else {
                    mTvStatus.setText("全部");
                }
                mShowType = dateChooseEvent.getShowType();
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel()) ? dateChooseEvent.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle()) ? dateChooseEvent.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory()) ? dateChooseEvent.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason()) ? dateChooseEvent.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand()) ? dateChooseEvent.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner()) ? dateChooseEvent.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear()) ? dateChooseEvent.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer()) ? dateChooseEvent.getBuyer() : "全部");
                // Sex codes "1", "2" and "3" map to the three labels here and are mapped back from
                // the same labels on confirm. Any other code shows "全部".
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
                // With arguments but no event, the range defaults to DateUtil.getDay(-29) through
                // today, the same as the no-arguments and clear paths.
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
           // This is read whenever arguments exist, even without a "comm_data" event. With no
           // arguments, mFromView stays 0.
           mFromView= getArguments().getInt("from_view");

        } else {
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
        mLlInfo = xFindViewById(R.id.ll_info);
        // Only shown, never hidden, so the layout's own visibility applies when mShowInfo is
        // false.
        if(mShowInfo){
            mLlInfo.setVisibility(View.VISIBLE);
        }

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Each branch that rejects a date shows a toast and returns before dismiss, so the picker
        // stays open for another try. Only an accepted date closes it.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date after the current moment is rejected for either side, so neither end of
                // the range can lie in the future.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // For the begin side, the picked date is compared against the end text
                    // currently shown. For example, picking a begin later than the shown end is
                    // refused, and the end is left unchanged.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } else {
                    // For the end side, the arguments are swapped: the shown begin comes first, so
                    // an end earlier than the begin is refused.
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
        xFindViewById(R.id.ll_out_dept).setOnClickListener(this);
        xFindViewById(R.id.ll_in_dept).setOnClickListener(this);
        xFindViewById(R.id.ll_status).setOnClickListener(this);
    }

    private void goToScan(int num) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", num);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                // Tools.isFastDoubleClick guards against a rapid second tap closing twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Clear resets every view to its default and also resets statusValue, so the
                // status code matches the "全部" label again.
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
                edtHh.setText("");
                mEdtGyskh.setText("");
                mTvOutDept.setText("");
                mTvInDept.setText("");
                mTvStatus.setText("全部");
                statusValue = "";
                break;
            case R.id.btn_confirm:
                // Filters still showing "全部" or empty are not set on the event. The scan keyword
                // is always set, to "" when the field is empty.
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    dateChooseEvent.setScanKeyWord(edtHh.getText().toString());
                } else {
                    dateChooseEvent.setScanKeyWord("");
                }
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
                // The sex label is turned back into its code. "全部" or any other text matches no
                // branch, so sex stays unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String tvXbStr = mTvXb.getText().toString();
                    if (tvXbStr.equals("通款")) {
                        dateChooseEvent.setSex("1");
                    } else if (tvXbStr.equals("男款")) {
                        dateChooseEvent.setSex("2");
                    } else if (tvXbStr.equals("女款")) {
                        dateChooseEvent.setSex("3");
                    }
                }

                dateChooseEvent.setBillStatus(statusValue);

                dateChooseEvent.setFromView(mFromView);
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                dateChooseEvent.setShowType(mShowType);
                // The event is posted first and then the fragment goes back; the event carries
                // mFromView and mShowType so the receiver can tell which screen and mode it
                // belongs to.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.iv_scan:
                // The scan screen gets a from_view number, 17 for this field and 40 for the gys
                // field, through the intent extra set in goToScan.
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            case R.id.ll_beg_date:
                // isStart must be set before show, because the shared listener reads it only when
                // a date is picked.
                isStart = true;
                String begTime = mTvBegdate.getText().toString();
                // The picker opens on the date currently shown for that side, parsed back from the
                // view text.
                timePickerView.setTime(DateUtil.parseDate(begTime));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endTime = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endTime));
                timePickerView.show();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                // The csr picker needs a shop, and mShopId comes only from the "shop_id" argument.
                // Without it, a toast appears and nothing opens.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            case R.id.tv_start:
                // Each option can toggle only while the other is selected, so once either is
                // selected the pair can never drop to none. If neither is selected, both taps do
                // nothing.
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
            case R.id.ll_bq:
                // Each property row asks the presenter for one property name with clothing type 2.
                // The second argument (0 to 8) comes back as propertyType in
                // getPropertyInfoSuccess, and the TextView passed here is the one the chosen value
                // is written into.
                mISpxlSelectPresenter.getPropertyInfo(
                        ClothingPropertyForm.create()
                                .setClothingType(2)
                                .setPropertyName("标签"), 0, mTvBq);
                break;
            case R.id.ll_lb:
                mISpxlSelectPresenter.getPropertyInfo(
                        ClothingPropertyForm.create()
                                .setClothingType(2)
                                .setPropertyName("类别"), 1, mTvLb);
                break;
            case R.id.ll_jj:
                mISpxlSelectPresenter.getPropertyInfo(
                        ClothingPropertyForm.create()
                                .setClothingType(2)
                                .setPropertyName("季节"), 2, mTvJj);
                break;
            case R.id.ll_pp:
                mISpxlSelectPresenter.getPropertyInfo(
                        ClothingPropertyForm.create()
                                .setClothingType(2)
                                .setPropertyName("品牌"), 3, mTvPp);
                break;
            case R.id.ll_sjs:
                mISpxlSelectPresenter.getPropertyInfo(
                        ClothingPropertyForm.create()
                                .setClothingType(2)
                                .setPropertyName("设计师"), 4, mTvSjs);
                break;
            case R.id.ll_out_dept:
                mChooseType = 1;
                break;
            case R.id.ll_in_dept:
                mChooseType = 2;
                break;
            case R.id.ll_nf:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create()
                        .setClothingType(2)
                        .setPropertyName("年份"), 5, mTvNf);
                break;
            case R.id.ll_cz:
                mISpxlSelectPresenter.getPropertyInfo(
                        ClothingPropertyForm.create()
                                .setClothingType(2)
                                .setPropertyName("买手"), 6, mTvCz);
                break;
            case R.id.ll_fg:
                mISpxlSelectPresenter.getPropertyInfo(
                        ClothingPropertyForm.create()
                                .setClothingType(2)
                                .setPropertyName("风格"), 7, mTvFg);
                break;
            case R.id.ll_xb:
                mISpxlSelectPresenter.getPropertyInfo(
                        ClothingPropertyForm.create()
                                .setClothingType(2)
                                .setPropertyName("性别"), 8, mTvXb);
                break;
            case R.id.ll_status:
                // A picked row index sets both the label and statusValue. For example, tapping 草稿
                // at index 2 stores "0", which the argument decoding above turns back into 草稿.
                TextCommPop pop = new TextCommPop(getActivity(), mStatusList, true, new TextCommPop.onTextClickListener() {
                    @Override
                    public void onTextClick(int i) {
                        mTvStatus.setText(mStatusList.get(i));
                        switch (i) {

                            case 0:
                                //全部
                                statusValue = "";
                                break;
                            case 1:
                                //已调拨
                                statusValue = "1";
                                break;
                            case 2:
                                //草稿
                                statusValue = "0";
                                break;
                            case 3:
                                //已撤销
                                statusValue = "2";
                                break;
                        }
                    }
                });
                pop.showAsDropDown(mTvStatus);
                break;
        }
    }

    /**
     * This and the next two methods post a MineItemTest naming a selection screen, with a
     * from_view value in its bundle, on the app event bus. This fragment does no navigation
     * itself.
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
     * This uses the same from_view value, 35, as jumpToCusManager; only the name differs.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择供应商");
        AppHolder.getEventBus().onNext(mineItemTest);

    }

    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 41);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    //获取部门信息
    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> resp, int chooseType) {
    }

    //获取属性信息
    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> resp, int propertyType, TextView textView) {
        // A null or empty response shows a toast and opens no pop-up.
        if (resp == null || resp.size() == 0) {
            ToastUtils.showShort("没有可选数据");
            return;
        }
        // Only the first group's property list is offered. If that group or its list is null, the
        // pop-up opens with an empty list.
        List<MasterPropertyDTO> list = new ArrayList<>();
        if (resp.get(0) != null && resp.get(0).getPropertyList() != null) {
            MasterPropertyDTO masterPropertyDTO = new MasterPropertyDTO();
            masterPropertyDTO.setPropertyValue("全部");
            // "全部" is inserted at position 0 of the response's own list, and then copied, so
            // picking it writes "全部" back and confirm treats the filter as cleared.
            resp.get(0).getPropertyList().add(0, masterPropertyDTO);
            list.addAll(resp.get(0).getPropertyList());
        }
        SxCommPop pop = new SxCommPop(getActivity(), list, new SxCommPop.onShopClickListener() {
            @Override
            public void onShopClick(MasterPropertyDTO dto) {
                // The picked value is written to the TextView that came through the presenter
                // call, so one callback serves every property row.
                textView.setText(dto.getPropertyValue());
            }
        });
        //设计师、年份、买手、风格、性别在上方显示，其余在下方显示
        if (propertyType >= 4) {
            pop.showUp(textView);
        } else {
            pop.showAsDropDown(textView);
        }

    }
}
