/*
 * Builds a filter screen whose choices are sent back as one DateChooseEvent on the app event bus.
 * The screen holds a date range, a show-type pair, two people pickers, a customer type and a
 * clothing number. initView fills the controls from an optional DateChooseEvent in the arguments,
 * otherwise from defaults, and then wires the click handlers and the event-bus subscriptions. The
 * people pickers and the QR scanner are separate pages that reply through the bus with a matching
 * from_view code. Clothing-number search and the customer-type list go through
 * KhxlSelectPresenter, which calls back getClothingNoListSuccess and getCusTypeSuccess.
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
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.statis.IKhxlSelectInterface;
import link.kuaishou.p.statis.KhxlSelectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 筛选页面：日期、店员、客户、客户类型、货号
 */
public class KhxlSelectFragment extends BaseFragment implements IKhxlSelectInterface.IKhxlSelectView, View.OnClickListener {

    /**
     * One date picker serves both the begin and the end date; isStart, set just before it is
     * shown, decides which text view a pick updates.
     */
    private TimePickerView timePickerView;

    private TextView mTvBegdate, mTvEnddate, mTvCustomer, mTvCsr;
    private TextView mTvStart, mTvStop;
    private ImageView mIvStart, mIvStop;
    /**
     * isStart picks the target of the date picker; isClick is set when a suggestion is tapped, so
     * that the text change it causes does not start another search.
     */
    private boolean isStart, isClick;
    private TextView mTvMon;
    /**
     * The current month range, from day 01 to today, used only by the tv_mon_select shortcut.
     */
    private String mMonthStart, mMonthEnd;
    private EditText edtHh;
    private View mLlStop, mLlInfo;
    // @ 前一个页面请求码
    private int mFromView;
    private Switch mSwitchEye;
    // @ 是否显示信息栏
    private boolean mShowInfo;
    /**
     * Show-type code read from the arguments: 0 or 1 selects both tv_start and tv_stop, 2 selects
     * only tv_start and 3 only tv_stop.
     */
    private int mShowType;

    private IKhxlSelectInterface.IKhxlSelectPresenter iKhxlSelectPresenter;

    // @ 当前选中的客户
    private CustomerItem mCurrentCustomerItem;
    /**
     * Selected from the ll_customer page and shown in mTvCustomer; null means no selection.
     */
    private SaleMemberListDTO mMemberListDTO;
    // @ 客户类型
    private CustomerTypeBean mCustomerTypeBean;
    /**
     * Suggestion popup for clothing numbers, created on the first non-empty result and reused with
     * new data after that.
     */
    private ClothingNoCommPop clothingNoCommPop;
    /**
     * Customer-type picker, built once the presenter returns the type list; later taps on ll_cate
     * reuse it instead of asking again.
     */
    private OptionsPickerView mOptionsPickerView;
    private TextView mTvCateName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the fragment framework adds
        // the returned view itself.
        return inflater.inflate(R.layout.khxl_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView because the handlers and the text stream set up
        // there call it.
        iKhxlSelectPresenter = new KhxlSelectPresenter(this);
        initView();
    }

    private void initView() {

        mTvMon = xFindViewById(R.id.tv_mon);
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

        // On the 17th of a month, for example, mMonthStart is that month's day 01 and mMonthEnd is
        // that month's day 17.
        mMonthStart = DateUtil.formatDate(new Date(), "yyyy-MM") + "-01";
        mMonthEnd = DateUtil.formatDate(new Date(), "yyyy-MM-dd");

        mTvMon.setText(mMonthStart + "  至  " + mMonthEnd);

        mSwitchEye = xFindViewById(R.id.switch_eye);
        mTvCateName = xFindViewById(R.id.tv_cate_name);

        // Restoring from a DateChooseEvent rebuilds a minimal selection object for each non-empty
        // id, so that confirming again without changes sends the same filter back.
        if (getArguments() != null) {
            DateChooseEvent mDateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (null != mDateChooseEvent) {
                mTvBegdate.setText(mDateChooseEvent.getBegDate());
                mTvEnddate.setText(mDateChooseEvent.getEndDate());
                // mShowInfo is read only when an event was passed; otherwise it stays false and
                // ll_info keeps the visibility the layout gives it.
                mShowInfo = getArguments().getBoolean("comm_data_2");
                mSwitchEye.setChecked(mDateChooseEvent.isHideMl());
                if (StringUtil.isNotEmpty(mDateChooseEvent.getClothingNo())) {
                    edtHh.setText(mDateChooseEvent.getClothingNo());
                }
                if (StringUtil.isNotEmpty(mDateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(mDateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(mDateChooseEvent.getCsrName());
                    mTvCsr.setText(mDateChooseEvent.getCsrName());
                } else {
                    mTvCsr.setText("");
                }
                if (StringUtil.isNotEmpty(mDateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(mDateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(mDateChooseEvent.getCusName());
                    mTvCustomer.setText(mDateChooseEvent.getCusName());
                } else {
                    // With no customer id the label falls back to the default text, the same text
                    // that tv_clear writes.
                    mTvCustomer.setText("全部店员");
                }
                // An empty category id leaves mCustomerTypeBean null and the label unchanged, so a
                // stored "全部" choice, whose id is empty, reopens as no selection.
                if (StringUtil.isNotEmpty(mDateChooseEvent.getCategoryId())) {
                    mCustomerTypeBean = new CustomerTypeBean();
                    mCustomerTypeBean.setCategoryId(mDateChooseEvent.getCategoryId());
                    mCustomerTypeBean.setCategoryName(mDateChooseEvent.getCategoryName());
                    mTvCateName.setText(mDateChooseEvent.getCategoryName());
                }
                mShowType = mDateChooseEvent.getShowType();
            } else {
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
            }
            // from_view is read whenever arguments exist, even without an event; with no arguments
            // it stays 0 and is sent back as 0 on confirm.
            mFromView = getArguments().getInt("from_view");
        } else {
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("全部店员");
            mTvCsr.setText("");
        }

        mLlInfo = xFindViewById(R.id.ll_info);
        if (mShowInfo)
            mLlInfo.setVisibility(View.VISIBLE);

        mLlStop.setVisibility(View.VISIBLE);
        // Any show type other than 0 to 3 skips every branch, leaving both labels and icons as the
        // layout set them.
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
                // The pick is compared with the current moment, so any future date is refused and
                // the picker stays open.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // The new begin date is checked against the end date shown now; picking a
                    // begin day later than the shown end day shows a toast and changes nothing.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } else {
                    // The mirror check for the end date, measured against the begin date shown
                    // now.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }
                // The picker closes only after a valid pick has been written; each rejected pick
                // returns earlier and leaves it showing.
                timePickerView.dismiss();
            }
        });
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.tv_mon_select).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.ll_cate).setOnClickListener(this);
        // The lambda parameter shadows the field, so the assignment needs this.; only replies
        // tagged from_view 35, the code sent by jumpToCusManager, are accepted.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(CustomerItem.class)
                .subscribe(mCurrentCustomerItem -> {
                    if (mCurrentCustomerItem.getFrom_view() == 35) {
                        mTvCsr.setText(mCurrentCustomerItem.getCsrCustomerName());
                        this.mCurrentCustomerItem = mCurrentCustomerItem;
                    }
                }));
        // Takes the reply from the page opened by jumpToSaleManager, again matched by from_view
        // 35, and updates mTvCustomer and mMemberListDTO.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(SaleMemberListDTO.class)
                .subscribe(mMemberListDTO -> {
                    if (mMemberListDTO.getFrom_view() == 35) {
                        mTvCustomer.setText(mMemberListDTO.getCustomerName());
                        this.mMemberListDTO = mMemberListDTO;
                    }
                }));
        // Takes scanner results tagged 17, the code iv_scan passes to CaptureActivity; writing the
        // code into edtHh then starts a clothing-number search through the text stream below.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(CaptureEvent.class)
                .subscribe(event -> {
                    if (event.getFrom_view() == 17) {
                        if (StringUtil.isNotEmpty(event.getQrcode())) {
                            edtHh.setText(event.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    }
                }));
        // RxTextView emits the current text as soon as it subscribes.
        // skip(1) drops that first value, so a clothing number prefilled from the arguments does
        // not start a search on open. Empty text never searches. Each later non-empty value asks
        // for page 1 with up to 50 matches.
        mMainSubscription.add(RxTextView.textChanges(edtHh)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // A tapped suggestion sets isClick before writing edtHh, so the first
                        // non-empty value after that only clears the flag instead of searching for
                        // the exact number just chosen.
                        if (StringUtil.isNotEmpty(charSequence)) {
                            if (isClick) {
                                isClick = false;
                            } else {
                                iKhxlSelectPresenter.getClothingNoList(PageDTO.create()
                                        .setPageNum(1)
                                        .setPageSize(50)
                                        .setKeyWord(charSequence.toString()));
                            }
                        }
                    }

                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                // Only the back button is guarded against fast repeated taps.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.btn_confirm:
            case R.id.tv_mon_select:
                DateChooseEvent mDateChooseEvent = new DateChooseEvent();
                mDateChooseEvent.setHideMl(mSwitchEye.isChecked());
                // Both buttons build the same event; tv_mon_select only swaps the shown dates for
                // the current month range.
                if (v.getId() == R.id.tv_mon_select) {
                    mDateChooseEvent.setBegDate(mMonthStart);
                    mDateChooseEvent.setEndDate(mMonthEnd);
                } else {
                    mDateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                    mDateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                }
                // Each selection is copied only when present, so a cleared or never-chosen filter
                // leaves its fields unset in the event.
                if (null != mCurrentCustomerItem) {
                    mDateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    mDateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (null != mMemberListDTO) {
                    mDateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    mDateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }
                if (null != mCustomerTypeBean) {
                    mDateChooseEvent.setCategoryId(mCustomerTypeBean.getCategoryId());
                    mDateChooseEvent.setCategoryName(mCustomerTypeBean.getCategoryName());
                }
                // Encodes the show-type labels back into the code read at start: both selected is
                // 1, only tv_start is 2, only tv_stop is 3; 0 from the arguments comes back as 1.
                if (mTvStart.isSelected() && mTvStop.isSelected()) {
                    mDateChooseEvent.setShowType(1);
                } else if (mTvStart.isSelected()) {
                    mDateChooseEvent.setShowType(2);
                } else if (mTvStop.isSelected()) {
                    mDateChooseEvent.setShowType(3);
                }
                // The clothing number is sent as an empty string rather than left unset when the
                // box is empty.
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    mDateChooseEvent.setClothingNo(edtHh.getText().toString());
                } else {
                    mDateChooseEvent.setClothingNo("");
                }
                // The caller's from_view code is echoed back, and the event is posted before the
                // page closes.
                mDateChooseEvent.setFromView(mFromView);
                AppHolder.getEventBus().onNext(mDateChooseEvent);
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Clear sets both dates to today instead of the opening defaults, and leaves the
                // eye switch and the info bar as they are.
                mTvBegdate.setText(DateUtil.formatDate(new Date()));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("全部店员");
                mTvCsr.setText("");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                // Clearing the box emits empty text, which the text stream ignores, so no search
                // runs.
                edtHh.setText("");
                mTvStart.setSelected(true);
                mTvStop.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mIvStop.setVisibility(View.VISIBLE);
                mCustomerTypeBean = null;
                mTvCateName.setText("");
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.tv_start:
                // A label can be turned off only while the other one is selected, which keeps at
                // least one of the pair selected once that holds at start.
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
            case R.id.ll_beg_date:
                isStart = true;
                String beg = mTvBegdate.getText().toString();
                // The picker opens on the date already shown for the field being edited.
                timePickerView.setTime(DateUtil.parseDate(beg));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String end = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(end));
                timePickerView.show();
                break;
            case R.id.iv_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("from_view", 17);
                startActivity(intent);
                break;
            case R.id.ll_cate:
                // The first tap fetches the types and getCusTypeSuccess builds and shows the
                // picker; later taps only show it again.
                if (null == mOptionsPickerView) {
                    iKhxlSelectPresenter.getCustomerType();
                } else {
                    mOptionsPickerView.show();
                }
                break;
        }
    }

    // @ 跳转到客户选择
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        // Code 35 tags this request; the CustomerItem subscription in initView accepts only
        // replies carrying it.
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * 跳转到选择销售员页面
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        // Same code 35 as jumpToCusManager; the reply comes back as a SaleMemberListDTO instead.
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void getClothingNoListSuccess(PageInfo<ClothingNoDTO> pageInfo) {
        // A null or empty result shows nothing and leaves any popup already open as it is.
        if (pageInfo.getList() != null && pageInfo.getList().size() > 0) {
            if (clothingNoCommPop == null) {
                clothingNoCommPop = new ClothingNoCommPop(getActivity(), pageInfo.getList(), new ClothingNoCommPop.onTextClickListener() {
                    @Override
                    public void onTextClick(String value) {
                        isClick = true;
                        edtHh.setText(value);
                    }
                });
                clothingNoCommPop.showAsDropDown(edtHh);
            } else {
                clothingNoCommPop.setData(pageInfo.getList());
                clothingNoCommPop.showAsDropDown(edtHh);
            }
        }
    }

    @Override
    public void getCusTypeSuccess(final List<CustomerTypeBean> list) {
        // Adds an "全部" entry with an empty id in front of the returned list, changing the caller's
        // list, so that index 0 clears the type filter.
        CustomerTypeBean mCustomerTypeBean = new CustomerTypeBean();
        mCustomerTypeBean.setCategoryId("");
        mCustomerTypeBean.setCategoryName("全部");
        list.add(0, mCustomerTypeBean);

        // typeList holds the names in the same order as list, so a picker index picks the matching
        // bean from both lists.
        final List typeList = new ArrayList<>();
        for (CustomerTypeBean bean : list) {
            typeList.add(bean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                mOptionsPickerView.dismiss();
                // The outer field is named in full because the local bean above has the same name;
                // selecting "全部" stores that bean with the empty id.
                KhxlSelectFragment.this.mCustomerTypeBean = list.get(options1);
                mTvCateName.setText((String) typeList.get(options1));
            }
        });
        mOptionsPickerView.show();
    }


    @Override
    public boolean onBackPressed() {
        // Open pickers are dismissed before the base class handles back, and its result is
        // returned unchanged.
        if (null != timePickerView && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        if (null != mOptionsPickerView && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
