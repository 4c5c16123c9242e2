/*
 * Hosts a filter form that collects a begin and end date, two picked records and two free-text
 * fields, then publishes them as a DateChooseEvent on the app event bus and closes. initView reads
 * the arguments once to refill the form from an earlier DateChooseEvent stored under "comm_data";
 * without one, a default range is shown. Picking records and scanning happen elsewhere: onClick
 * posts requests on the event bus or starts CaptureActivity, and the subscriptions made in
 * initView take the results back, filtered by a from_view tag. mCurrentCustomerItem and
 * mMemberListDTO hold those results until confirm copies them into the outgoing event.
 */
package link.kuaishou.v.documents.docselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class PdSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One picker is shared by both date rows. isStart tells its callback which row to write.
     */
    private TimePickerView timePickerView;

    /**
     * Set by the begin or end row click just before the picker is shown. It decides which branch
     * of onTimeSelect runs.
     */
    private boolean isStart;

    private boolean mShowInfo;

    private TextView mTvBegdate;

    private TextView mTvEnddate;

    private TextView mTvCustomer;

    private TextView mTvCsr;

    private EditText mEdtDjbh;

    private EditText edtHh;

    private int mShowType;

    /**
     * Tag taken from the "from_view" argument. It is sent with the salesperson request and with
     * every outgoing DateChooseEvent. SaleMemberListDTO results are accepted only when their tag
     * matches it.
     */
    private int mFromView;

    /**
     * Selected record shown in mTvCsr. It is filled from the arguments or from a bus event tagged
     * 35, and cleared by the clear action. Confirm copies its id and name only when it is
     * non-null.
     */
    private CustomerItem mCurrentCustomerItem;

    /**
     * Selected record shown in mTvCustomer. It is filled from the arguments or from a bus event
     * whose tag equals mFromView, and cleared by the clear action.
     */
    private SaleMemberListDTO mMemberListDTO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params from the container are not
        // applied to its root.
        return inflater.inflate(R.layout.pd_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Must run after the view exists, because every field here comes from xFindViewById. The
     * subscriptions are added to mMainSubscription, which BaseFragment presumably manages.
     */
    private void initView() {
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtDjbh = xFindViewById(R.id.edt_djbh);
        // With arguments present, mFromView is always read, even if no DateChooseEvent was passed.
        if (getArguments() != null) {
            DateChooseEvent dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(dateChooseEvent.getClothingNo())) {
                    edtHh.setText(dateChooseEvent.getClothingNo());
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getOrderNo())) {
                    mEdtDjbh.setText(dateChooseEvent.getOrderNo());
                }
                // A record is rebuilt only when an id is present. A name with no id is still
                // shown, but confirm will not send it because mCurrentCustomerItem stays null.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else if (StringUtil.isNotEmpty(dateChooseEvent.getCsrName())) {
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    mTvCsr.setText("");
                }
                // Same rule for the other record: without an id, the label is blanked and no
                // mMemberListDTO is created.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else {
                    mTvCustomer.setText("");
                }
                mShowType = dateChooseEvent.getShowType();
            } else {
                // Default range: begin from DateUtil.getDay(-29), end as today's formatted date.
                // Clear uses the same pair.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");
        }
        // The listener checks every picked date against the other row's current text, so both rows
        // must hold dates that parse in yyyy-MM-dd.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are rejected with a toast and the picker stays open.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                // Begin branch: a begin later than the end is refused. If the span to the end
                // exceeds 366 days, the begin is not the picked date but one DateUtil derives from
                // the end date and 366. For example, with the end today and a pick 400 days
                // earlier, 400 > 366, so the begin is replaced.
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

                } else {
                    // End branch: an end earlier than the begin is refused. Otherwise the end is
                    // written first, so the span check that follows measures the new end against
                    // the old begin and pulls the begin forward when the span exceeds 366.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(mTvBegdate.getText().toString(), "yyyy-MM-dd"), DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        }
                    }
                }
                // Reached only on success. Every rejected pick returns early, which leaves the
                // picker showing for another try.
                timePickerView.dismiss();
            }
        });
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.ll_reset_back).setOnClickListener(this);
        // Results of the request posted by jumpToCusManager come back tagged 35. Events with other
        // tags are ignored, so selections made for other screens do not leak in.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(mCurrentCustomerItem -> {
            if (mCurrentCustomerItem.getFrom_view() == 35) {
                mTvCsr.setText(mCurrentCustomerItem.getCsrCustomerName());
                this.mCurrentCustomerItem = mCurrentCustomerItem;
            }
        }));
        // Results of jumpToSaleManager are matched on mFromView, the same tag that request
        // carries.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(mMemberListDTO -> {
            if (mMemberListDTO.getFrom_view() == mFromView) {
                mTvCustomer.setText(mMemberListDTO.getCustomerName());
                this.mMemberListDTO = mMemberListDTO;
            }
        }));
        // Scan results tagged 17, matching the extra put in the iv_scan case, fill the edtHh
        // field. An empty code only shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
            if (event.getFrom_view() == 17) {
                if (StringUtil.isNotEmpty(event.getQrcode())) {
                    edtHh.setText(event.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.mine_customer_manage_back:
                // The fast double-click guard stops a second tap from popping twice.
                if (Tools.isFastDoubleClick()) return;
                onBackPressed();
                break;
            case R.id.ll_beg_date:
                // The picker opens on the row's current date, so both rows must always hold text
                // that DateUtil.parseDate accepts.
                isStart = true;
                String st = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(st));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String et = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(et));
                timePickerView.show();
                break;
            // Resets the form to the defaults and drops both selected records, without publishing
            // anything.
            case R.id.tv_clear:
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                edtHh.setText("");
                mEdtDjbh.setText("");
                break;
            // Builds the result from the current form. Empty text fields and null records are left
            // unset rather than sent as empty values.
            case R.id.btn_confirm:
                DateChooseEvent event = new DateChooseEvent();
                event.setBegDate(mTvBegdate.getText().toString());
                event.setEndDate(mTvEnddate.getText().toString());
                if (mCurrentCustomerItem != null) {
                    event.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    event.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (StringUtil.isNotEmpty(mEdtDjbh.getText().toString())) {
                    event.setOrderNo(mEdtDjbh.getText().toString());
                }
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    event.setClothingNo(edtHh.getText().toString());
                }
                if (mMemberListDTO != null) {
                    event.setCusName(mMemberListDTO.getCustomerName());
                    event.setCusId(mMemberListDTO.getCustomerId());
                }
                // The mFromView tag lets the receiver tell which screen's filter this event
                // belongs to.
                event.setFromView(mFromView);
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            // The result comes back through the CaptureEvent subscription, not through an activity
            // result.
            case R.id.iv_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            // Publishes an event that carries only the tag and the reset flag, then closes. The
            // form's own fields are not cleared here.
            case R.id.ll_reset_back:
                event = new DateChooseEvent();
                event.setFromView(mFromView);
                event.setReset(true);
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
        }
    }

    //客户列表
    private void jumpToCusManager() {
        // Asks the host, through a MineItemTest on the event bus, to open the selection named in
        // setName. The fixed tag 35 routes its result to the CustomerItem subscription.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mMineItemTest = new MineItemTest();
        mMineItemTest.setBundle(bundle);
        mMineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mMineItemTest);
    }

    //销售员列表
    private void jumpToSaleManager() {
        // Uses mFromView as the tag, so the SaleMemberListDTO subscription accepts the reply.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", mFromView);
        MineItemTest mMineItemTest = new MineItemTest();
        mMineItemTest.setBundle(bundle);
        mMineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mMineItemTest);

    }

    @Override
    public boolean onBackPressed() {
        // A visible picker is dismissed before the normal back handling. Both the back button and
        // the confirm path close through here.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }


}
