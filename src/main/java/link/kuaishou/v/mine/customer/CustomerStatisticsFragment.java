/*
 * Shows one customer's statistics page: a header of profile and totals, a start and end date
 * range, and four tabbed child pages (trades, goods, collections, deliveries) swapped by show and
 * hide inside one FrameLayout. The customer id comes from newInstance arguments and is passed to
 * the presenter request and to every child page. The presenter's getData fills the header through
 * getDataSuccess, and a CustomerStatisEvent fetches it again. Date picks are checked against today
 * and the other bound, then posted as a TimeEvent on the event bus. The statement and owed-goods
 * entries post a MineItemTest naming the target page.
 */
package link.kuaishou.v.mine.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CustomerStatisEvent;
import link.kuaishou.m.event.TimeEvent;
import link.kuaishou.m.mine.customer.CsrCustomerInfoDataDTO;
import link.kuaishou.m.mine.customer.CsrCustomerInfoForm;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.p.mine.customer.CustomerStatisticsPresenter;
import link.kuaishou.p.mine.customer.ICustomerStatisticsInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class CustomerStatisticsFragment extends BaseFragment implements ICustomerStatisticsInterface.ICustomerStatisticsView, View.OnClickListener {
    // 开始时间
    private TextView tvStartDate;
    // 结束时间
    private TextView tvEndDate;
    private ICustomerStatisticsInterface.ICustomerStatisticsPresenter mICustomerStatisticsPresenter;
    /**
     * Indexes match the tab positions, so the order of the pages must follow the order of the
     * titles.
     */
    private List<BaseFragment> mFragmentList;
    /**
     * Stays null when the fragment has no arguments, and null is then passed on to the children
     * and the request.
     */
    private String mCusId;

    // 个人信息相关控件
    private TextView mTvCusName, mTvCusPhone, mTvCusCateName, mTvLastDay, mTvLastLabel, mTvQLabel, mTvCusBalance, mTvCreateDate;
    private TextView mTvZnhl, mTvZnhje, mTvNhcs, mTvQhs;
    private TextView mTvCateLabel;

    /**
     * Holds the last header data. It stays null until the first getDataSuccess, and the navigation
     * clicks do nothing while it is null.
     */
    private CsrCustomerInfoDataDTO mDataDTO;

    /**
     * The customer id is stored under comm_data, the key initView reads back.
     */
    public static CustomerStatisticsFragment newInstance(String cusId) {
        CustomerStatisticsFragment fragment = new CustomerStatisticsFragment();
        Bundle args = new Bundle();
        args.putString("comm_data", cusId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_statics_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mICustomerStatisticsPresenter = new CustomerStatisticsPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mCusId = getArguments().getString("comm_data");
        }
        tvStartDate = xFindViewById(R.id.tv_start_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);

        // The default range runs from the day DateUtil.getLast3MonthDay returns to today, both as
        // yyyy-MM-dd text, the format every later comparison and parse uses.
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        mTvCusName = xFindViewById(R.id.tv_cus_name);
        mTvCusPhone = xFindViewById(R.id.tv_cus_phone);
        mTvCusCateName = xFindViewById(R.id.tv_cus_cate_name);
        mTvLastDay = xFindViewById(R.id.tv_last_day);
        mTvLastLabel = xFindViewById(R.id.tv_last_label);
        mTvQLabel = xFindViewById(R.id.tv_q_label);
        mTvCusBalance = xFindViewById(R.id.tv_cus_balance);
        mTvCreateDate = xFindViewById(R.id.tv_create_date);

        mTvZnhl = xFindViewById(R.id.tv_znhl);
        mTvZnhje = xFindViewById(R.id.tv_znhje);
        mTvNhcs = xFindViewById(R.id.tv_nhcs);
        mTvQhs = xFindViewById(R.id.tv_qhs);
        mTvCateLabel = xFindViewById(R.id.tv_cate_label);

        TabLayout mTabLayout = xFindViewById(R.id.tab_statis);
        FrameLayout mFrameLayout = xFindViewById(R.id.no_vp);
        mFragmentList = new ArrayList<>();
        // This order must match the titles added below: trades, goods, collections, deliveries.
        mFragmentList.add(SaleStatisFragment.newInstance(mCusId));
        mFragmentList.add(CusGoodsStatisFragment.newInstance(mCusId));
        mFragmentList.add(CollectStatisFragment.newInstance(mCusId));
        mFragmentList.add(SendStatisFragment.newInstance(mCusId));
        // Pages already held by the child manager are reused instead of being added again.
        for (int i = 0; i < mFragmentList.size(); i++) {
            // The lookup uses the full class name, the same tag showFragment adds pages with. A
            // restored page keeps its old arguments, because showFragment sets arguments only on
            // pages not yet added. Restored pages other than the first are hidden, because only
            // page 0 is shown at start.
            Fragment restored = getChildFragmentManager().findFragmentByTag(mFragmentList.get(i).getClass().getName());
            if (restored instanceof BaseFragment) {
                mFragmentList.set(i, (BaseFragment) restored);
                if (i != 0) {
                    getChildFragmentManager().beginTransaction().hide(restored).commitAllowingStateLoss();
                }
            }
        }

        List<String> titles = new ArrayList<>();
        titles.add("交易记录");
        titles.add("商品统计");
        titles.add("收款记录");
        titles.add("配货记录");

        for (String title : titles) {
            // TabLayout selects the first tab added to an empty layout, but no listener is
            // attached yet, so no selection callback fires.
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        // Because no callback fired, the first page has to be shown explicitly.
        showFragment(0);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The page of the tab losing selection is hidden, so only one page is visible in
                // the frame.
                hideFragment(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Loads the header for this customer; the child pages fetch their own data.
        mICustomerStatisticsPresenter.getData(CsrCustomerInfoForm.create().setCsrCustomerId(mCusId));

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is rejected with a toast, and the return skips the dismiss, so the
                // picker stays open.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // A start after the current end is rejected; both sides are compared as
                    // yyyy-MM-dd text.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

                    TimeEvent timeEvent = new TimeEvent();
                    // Only the bound that changed is set in the event. A start is widened to the
                    // first second of its day, and an end below to the last second, so whole days
                    // are covered.
                    timeEvent.setStartTime(tvStartDate.getText().toString() + " 00:00:00");
                    AppHolder.getEventBus().onNext(timeEvent);
                } else {
                    if (DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

                    TimeEvent timeEvent = new TimeEvent();
                    timeEvent.setEndTime(tvEndDate.getText().toString() + " 23:59:59");
                    AppHolder.getEventBus().onNext(timeEvent);
                }
                // The picker closes only after a valid pick.
                timePickerView.dismiss();
            }
        });

        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        xFindViewById(R.id.tv_gydz).setOnClickListener(this);
        xFindViewById(R.id.ll_zye).setOnClickListener(this);

        // 更新统计
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerStatisEvent.class).subscribe(cusManageEvent -> {
            // Fetches the header again for the same customer. The date range and the child pages
            // are left as they are.
            mICustomerStatisticsPresenter.getData(CsrCustomerInfoForm.create().setCsrCustomerId(mCusId));
        }));
    }

    @Override
    public void getDataSuccess(CsrCustomerInfoDataDTO dto) {
        mDataDTO = dto;
        mTvCusName.setText(dto.getCsrCustomerName());
        mTvCusPhone.setText(dto.getCsrCustomerTel());
        // A fixed price above zero turns the row into a discount row with that price; otherwise it
        // shows the grade name.
        if (dto.getFixedPrice() > 0) {
            mTvCateLabel.setText("优惠");
            mTvCusCateName.setText(Tools.getPriceDeformat(dto.getFixedPrice()));
        } else {
            mTvCateLabel.setText("等级");
            mTvCusCateName.setText(dto.getCsrCustomerCategoryName());
        }
        mTvLastDay.setText(dto.getLastOrderDate());
        // INVISIBLE hides the label but keeps its space, so the layout does not shift when there
        // is no last order date.
        mTvLastLabel.setVisibility(StringUtil.isNotEmpty(dto.getLastOrderDate()) ? View.VISIBLE : View.INVISIBLE);

        mTvCreateDate.setText(dto.getCreateDate());
        // The literal 客户 is stripped from the balance label name before it is shown.
        mTvQLabel.setText(dto.getAccountBalanceLabelName().replace("客户", ""));
        mTvCusBalance.setText(Tools.getPriceDeformat(dto.getAccountBalance()));
        // The balance text is recolored only when a color string is supplied; otherwise it keeps
        // its current color.
        if (StringUtil.isNotEmpty(dto.getAccountBalanceColor()))
            mTvCusBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));

        mTvZnhl.setText(dto.getQty() + "");
        mTvNhcs.setText(dto.getSaleCount() + "");
        mTvQhs.setText(dto.getOweQty() + "");

        // Amounts of at least 10000 either way are shown in units of ten thousand with the 万
        // suffix: 25000 becomes 2.5 formatted by Tools.get2Number, if the amount is a
        // floating-point value. Smaller amounts use the normal price format.
        if (Math.abs(dto.getAmount()) >= 10000) {
            double a = dto.getAmount() / 10000;
            String am = "￥" + Tools.get2Number(a) + "万";
            mTvZnhje.setText(am);
        } else {
            mTvZnhje.setText(Tools.getPriceDeformat(dto.getAmount()));
        }
    }

    private void showFragment(int position) {
        Fragment fragment = mFragmentList.get(position);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        //如果此fragment没有添加过，
        if (!fragment.isAdded()) {

            // 传入客户与起止时间
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", mCusId);
            bundle.putString("start_time", tvStartDate.getText().toString());
            bundle.putString("end_time", tvEndDate.getText().toString());
            fragment.setArguments(bundle);

            // The full class name tag is what initView's restore lookup searches for.
            fragmentTransaction.add(R.id.no_vp, fragment, fragment.getClass().getName());
        }
        //显示当前fragment
        fragmentTransaction.show(fragment);
        // Allowing state loss keeps a tab switch from throwing after the state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(int position) {
        Fragment fragment = mFragmentList.get(position);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        //如果此fragment没有添加过，
        if (!fragment.isAdded()) {
            return;
        }
        //隐藏当前fragment
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * One picker serves both bounds; isStart, set in onClick before showing it, tells the select
     * listener which text view to update.
     */
    private TimePickerView timePickerView;
    private boolean isStart;

    @Override
    public void onClick(View view) {
        // Taps that come too quickly after the previous one are dropped, so the picker cannot be
        // opened twice or an event posted twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_start_date:
                isStart = true;
                String start = tvStartDate.getText().toString();
                // The picker opens on the date shown now, parsed from the yyyy-MM-dd text.
                timePickerView.setTime(DateUtil.parseDate(start));
                timePickerView.show();
                break;
            case R.id.rl_end_date:
                isStart = false;
                String end = tvEndDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(end));
                timePickerView.show();
                break;
            case R.id.tv_gydz:
                // The statement entry requires the 查看客户对账 permission; the owed-goods entry below
                // has no such check.
                if (!Tools.checkPermission("查看客户对账")) {
                    return;
                }
                if (mDataDTO != null) {
                    // The customer is passed as a serialized CustomerItem under comm_data, and the
                    // event carries the page name 客户对账.
                    CustomerItem item = new CustomerItem();
                    item.setCsrCustomerId(mDataDTO.getCsrCustomerId());
                    item.setCsrCustomerName(mDataDTO.getCsrCustomerName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", item);
                    MineItemTest test = new MineItemTest();
                    test.setName("客户对账");
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                }
                break;
            case R.id.ll_zye:
                if (mDataDTO != null) {
                    MineItemTest test = new MineItemTest();
                    test.setName("客户欠货统计分类");
                    Bundle bundle = new Bundle();
                    // Here the id and name go as plain strings under csr_id and csr_name, not as a
                    // CustomerItem.
                    bundle.putString("csr_id", mDataDTO.getCsrCustomerId());
                    bundle.putString("csr_name", mDataDTO.getCsrCustomerName());
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open picker is dismissed, and the back press is still passed on to the base class in
        // the same call.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }

        return super.onBackPressed();
    }
}
