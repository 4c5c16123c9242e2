/*
 * Collects the filters for a statistics report and hands them back as a single DateChooseEvent.
 * The filters are a date range, two person selections, a supplier, two typed or scanned item
 * numbers, nine property filters and an active/stopped status pair. Starting values come from a
 * DateChooseEvent in the arguments, or from defaults when there is none. Selections made on other
 * screens arrive as objects on the app event bus and are kept in fields. Property options are
 * fetched through the presenter, which calls getPropertyInfoSuccess with the TextView to fill.
 * Confirm reads every view and field, posts the new event on the bus and closes the fragment.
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

public class ThtjSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {
    /**
     * Created in onViewCreated before initView registers the click listeners, so it is set before
     * any property row can be tapped.
     */
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    private TextView mTvStart, mTvStop;
    private ImageView mIvStart, mIvStop;
    private View mLlStop;
    private TextView mTvBegdate, mTvEnddate, mTvCustomer, mTvCsr, mTvGys;

    private TextView mTvBq, mTvFg, mTvLb, mTvJj, mTvPp, mTvSjs, mTvNf, mTvCz, mTvXb;

    private TimePickerView timePickerView;
    /**
     * One TimePickerView serves both dates, so the begin-date and end-date row clicks set this
     * flag just before showing it, and onTimeSelect reads it to decide which TextView to write.
     */
    private boolean isStart; // 开始时间点击  结束时间点击
    /**
     * Selection shown in mTvCsr. It is rebuilt from the arguments or replaced by a bus event, and
     * null means nothing chosen, in which case confirm leaves the csr fields of the result unset.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Supplier shown in mTvGys. It works like mCurrentCustomerItem, and null leaves the supplier
     * fields of the result unset.
     */
    private SupplyPageDTO mSupplyPageDTO;
    private EditText mEdtGyskh;
    /**
     * Selection shown in mTvCustomer, filled from the arguments or from a SaleMemberListDTO event,
     * and cleared to null by the clear action.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Status code read only from the incoming event: 0 or 1 selects both states, 2 only start and
     * 3 only stop. With no event it stays 0, so both start selected.
     */
    private int mShowType;
    /**
     * Read only when the arguments carry an event, and it can only make the info row visible,
     * never hide it.
     */
    private boolean mShowInfo; // 是否显示信息栏
    private EditText edtHh;
    private Switch mSwitchEye;
    /**
     * Taken from the "shop_id" argument. The mTvCsr selector refuses to open while it is empty,
     * and it is passed on to that selector when present.
     */
    private String mShopId;
    private View mLlInfo;
    /**
     * Copied unchanged into the outgoing event so that its receiver can tell which screen asked.
     * It stays 0 when there are no arguments, and Bundle.getInt also returns 0 for a missing key.
     */
    private int mFromView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.thtj_select_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // The eye switch row is hidden, but the switch state is still restored from the event and
        // written back by confirm, so that value round-trips unseen.
        xFindViewById(R.id.ll_ml_eye).setVisibility(View.GONE);

        // There are three start states: arguments with an event restore every field, arguments
        // without one set the defaults, and no arguments at all set the defaults and also blank
        // the two person TextViews.
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                // Read only inside this branch, so a caller that passes no event never gets the
                // info row, whatever it puts under this key.
                mShowInfo = getArguments().getBoolean("comm_data_2");
                mSwitchEye.setChecked(dateChooseEvent.isHideMl());

                if (StringUtil.isNotEmpty(dateChooseEvent.getClothingNo())) {
                    edtHh.setText(dateChooseEvent.getClothingNo());
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyNo())) {
                    mEdtGyskh.setText(dateChooseEvent.getSupplyNo());
                }
                // Only the id and the name are restored into a fresh CustomerItem, because confirm
                // reads back just those two values. An empty id clears the text and leaves the
                // field null.
                if
                        (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    mTvCsr.setText("");
                }
                // When no supplier id comes in, the row shows "全部" but mSupplyPageDTO stays null,
                // so confirm sends no supplier.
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

                // An empty property value is shown as "全部", which confirm treats as no filter and
                // does not copy back into the result.
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel()) ? dateChooseEvent.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle()) ? dateChooseEvent.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory()) ? dateChooseEvent.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason()) ? dateChooseEvent.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand()) ? dateChooseEvent.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner()) ? dateChooseEvent.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear()) ? dateChooseEvent.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer()) ? dateChooseEvent.getBuyer() : "全部");

                // The sex codes "1", "2" and "3" map to three labels, and confirm maps those
                // labels back to the same codes. Any other code shows "全部" and is sent back unset.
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
                // With arguments but no event, only the dates and the filter labels are set;
                // mTvCustomer and mTvCsr keep whatever text the layout gives them.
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
            // Read whether or not an event came, so the origin is kept even when the defaults are
            // used.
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

        // The else case is left to the layout's own visibility for the info row.
        if (mShowInfo) {
            mLlInfo.setVisibility(View.VISIBLE);
        }

        // 开始 或 停用 赋值, 开始、停用同时选中则查询所有
        mLlStop.setVisibility(View.VISIBLE);
        // Codes outside 0 to 3 change nothing, so the start/stop selection then stays as the
        // layout defines it.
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
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date shows a toast and returns before dismiss, so the picker stays open
                // for another choice. The same happens on the two order checks below.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    String begdate = DateUtil.formatDate(date, "yyyy-MM-dd");
                    // Both values are compared as yyyy-MM-dd strings; the new begin date is
                    // checked against the end text currently shown, before anything is written.
                    if (DateUtil.isDateOneBigger(begdate, mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } else {
                    // Mirror of the begin check: the new end date is compared with the begin text
                    // currently shown, so the range can never be stored inverted through the
                    // picker.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }
                // Dismissed only after a valid value has been written.
                timePickerView.dismiss();
            }
        });
        // 点击事件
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

        // Accepts only answers tagged 35, the from_view that jumpToCusManager puts in its bundle,
        // so CustomerItem events meant for other screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 35) {
                mTvCsr.setText(customerItem.getCsrCustomerName());
                mCurrentCustomerItem = customerItem;
            }
        }));

        // Unlike the other two selections, this takes every SupplyPageDTO on the bus with no
        // from_view check.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyPageDTO -> {
            mTvGys.setText(supplyPageDTO.getSupplyName());
            mSupplyPageDTO = supplyPageDTO;
        }));

        // Also filtered on 35, which matches the bundle built in jumpToSaleManager.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(memberListDTO -> {
            if (memberListDTO.getFrom_view() == 35) {
                mTvCustomer.setText(memberListDTO.getCustomerName());
                mMemberListDTO = memberListDTO;
            }
        }));

        // The scan keys come from goToScan: 17 fills the item number field and 40 fills the
        // supplier item number field. An empty code only shows a toast, and any other key is
        // ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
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
     * The key travels as the "from_view" extra and comes back in CaptureEvent.getFrom_view(),
     * which the subscription in initView uses to pick the target field.
     */
    private void goToScan(int key) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", key);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // 整理回传数据，统一回传
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                // A new event is built on every confirm, so any value not set below keeps
                // DateChooseEvent's own default rather than the incoming value.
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
                // The toggle guards below keep at least one state selected as long as one starts
                // selected, so one of these branches applies: both give 1, start alone 2, stop
                // alone 3.
                if (mTvStart.isSelected() && mTvStop.isSelected()) {
                    dateChooseEvent.setShowType(1);
                } else if (mTvStart.isSelected()) {
                    dateChooseEvent.setShowType(2);
                } else if (mTvStop.isSelected()) {
                    dateChooseEvent.setShowType(3);
                }
                // An empty field is sent as an empty string rather than left unset, so the
                // receiver gets an explicit cleared value.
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

                // Each property is copied only when it is non-empty and not the "全部" placeholder,
                // so choosing "全部" in a popup removes that filter.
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

                // This reverses the code-to-label mapping in initView; "全部" or any other label
                // leaves sex unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String fg = mTvXb.getText().toString();
                    if (fg.equals("通款")) {
                        dateChooseEvent.setSex("1");
                    } else if (fg.equals("男款")) {
                        dateChooseEvent.setSex("2");
                    } else if (fg.equals("女款")) {
                        dateChooseEvent.setSex("3");
                    }
                }
                dateChooseEvent.setFromView(mFromView);

                // The result travels only over the event bus, and onBackPressed then dismisses an
                // open picker and closes the fragment.
                AppHolder.getEventBus().onNext(dateChooseEvent);

                this.onBackPressed();
                break;
            case R.id.tv_start:
                // Deselecting start while stop is already off is refused, so both states can never
                // be off together. For example, with stop off, tapping start does nothing.
                if (!mTvStop.isSelected())
                    break;
                mTvStart.setSelected(!mTvStart.isSelected());
                mIvStart.setVisibility(mTvStart.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_stop:
                // Same guard for stop, keeping at least one of the two selected.
                if (!mTvStart.isSelected())
                    break;
                mTvStop.setSelected(!mTvStop.isSelected());
                mIvStop.setVisibility(mTvStop.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                // This selector needs a shop; without mShopId only a toast is shown and nothing
                // opens.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请选择门店后再客户");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            case R.id.ll_beg_date:
                isStart = true;
                String begStr = mTvBegdate.getText().toString();
                // The picker opens on the date currently shown in the row, parsed back from its
                // text.
                timePickerView.setTime(DateUtil.parseDate(begStr));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endStr = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endStr));
                timePickerView.show();
                break;
            case R.id.mine_customer_manage_back:
                // Taps that come too fast are dropped, so the fragment is not popped twice.
                if (Tools.isFastDoubleClick()) {
                    break;
                }
                this.onBackPressed();
                break;
            case R.id.tv_clear: // 清空选择
                // Clearing sets both dates to today, not to the start-up default range. The eye
                // switch and mShowType are left alone, and confirm never reads mShowType.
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
                // The start/stop state is reset to both selected, which confirm sends as show type
                // 1.
                mTvStart.setSelected(true);
                mTvStop.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mIvStop.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_scan://扫码
                goToScan(17);
                break;
            case R.id.iv_scan_gys://扫码
                goToScan(40);
                break;
            case R.id.ll_bq:
                // The TextView is passed through the presenter and returned in
                // getPropertyInfoSuccess, so one callback can fill any row. The int sets the popup
                // direction: 0 to 3 drop down, and 4 and above open upward.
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
        }
    }

    /**
     * No screen is opened here directly: a MineItemTest carrying a display name and a bundle with
     * from_view 35 and, if present, the shop id is posted on the bus. The answer comes back
     * through the CustomerItem subscription in initView.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);

        if (StringUtil.isNotEmpty(mShopId)) {
            bundle.putString("shop_id", mShopId);
        }

        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Same pattern with from_view 35; the reply is taken by the SupplyPageDTO subscription, which
     * does not check that tag.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择供应商");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Opened from the ll_customer row; its reply arrives as a SaleMemberListDTO tagged 35 and
     * fills mTvCustomer.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItem);
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> shopBeans) {

    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> cusTypeList) {

    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> list, int fromView, TextView textView) {
        // A null or empty result only shows a toast and opens no popup.
        if (list == null || list.size() == 0) {
            ToastUtils.showShort("没有可选数据");
        } else {
            List<MasterPropertyDTO> propertyDtoList = new ArrayList<>();
            // Only the first group is used. "全部" is inserted at index 0 of that group's own list,
            // which changes the list the presenter handed over, and the list is then copied for
            // the popup.
            if (list.get(0) != null && list.get(0).getPropertyList() != null) {
                MasterPropertyDTO dto = new MasterPropertyDTO();
                dto.setPropertyValue("全部");
                list.get(0).getPropertyList().add(0, dto);
                propertyDtoList.addAll(list.get(0).getPropertyList());
            }
            // Picking an item writes its value into the row that asked. Picking "全部" restores the
            // placeholder that confirm ignores.
            SxCommPop sxCommPop = new SxCommPop(getActivity(), propertyDtoList, new SxCommPop.onShopClickListener() {
                @Override
                public void onShopClick(MasterPropertyDTO item) {
                    textView.setText(item.getPropertyValue());

                }
            });

            // The rows from index 4 up (designer, year, buyer, style and sex) open upward. For
            // example, year passes 5 and gets showUp, while label passes 0 and gets
            // showAsDropDown.
            if (fromView >= 4) {
                sxCommPop.showUp(textView);
            } else {
                sxCommPop.showAsDropDown(textView);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is dismissed first. The call still goes on to the base class, so
        // confirm and the back button close the fragment even while the picker is showing.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }

        return super.onBackPressed();
    }
}
