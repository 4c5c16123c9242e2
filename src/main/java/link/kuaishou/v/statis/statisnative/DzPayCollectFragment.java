/*
 * Shows the transaction flow of one settlement account as a filterable, paged list with income,
 * expenditure and balance totals, and builds a print payload from it. onViewCreated creates the
 * PayCollectPresenter and then calls initVIew. initVIew fills one shared CsrCustomerReconcileForm
 * from the arguments and defaults, then calls onRefresh; every later filter change (account,
 * operator, counterparty, date range) edits that same form and calls onRefresh again. onRefresh
 * asks the presenter for the totals and for page 1 of the rows, and the IPayCollectView callbacks
 * update the header, the adapter and the ReconcileSeqForPrintDTO. Scrolling to the end requests
 * the next page using the counter i, and a row tap either opens a detail fragment inside this one
 * or posts a navigation event on the app event bus.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.MemberAdapter;
import link.kuaishou.adapter.PayCollectAdapter;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.m.event.ReconcilePrintEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.MemberListDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.ReconcileSeqForPrintDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.m.statis.StatisPayDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.pay.IPayCollectInterface;
import link.kuaishou.p.mine.pay.PayCollectPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.home.other.OtherPayDetailFragment;
import link.kuaishou.v.home.preorder.PreOrderDetailFragment;
import link.kuaishou.v.mine.customer.CustomerCollectFragment;
import link.kuaishou.v.order.MoreTextPop;
import link.kuaishou.v.procurement.ProcureOrderDetailFragment;
import link.kuaishou.v.procurement.SupplyCollectFragment;
import link.kuaishou.v.procurement.proback.ProcurementBackDetailFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * description:交易对象流水查询
 */
public class DzPayCollectFragment extends BaseFragment implements IPayCollectInterface.IPayCollectView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Spinner for a page-1 load: onRefresh turns it on, and the page callbacks turn it off for
     * page 1 or on failure.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Every server request goes through this presenter, and the results come back through this
     * class's IPayCollectView callbacks.
     */
    private IPayCollectInterface.IPayCollectPresenter mIPayCollectPresenter;
    private TextView mIvMenu;
    private RecyclerView mRvPayCollect;
    /**
     * Holds every loaded row. Later pages are appended to its data list, and the print DTO points
     * at that same list.
     */
    private PayCollectAdapter mPayCollectAdapter;
    private TextView mTvSr; //收入
    private TextView mTvZc; //支出
    private TextView mTvJy;  //结余
    private TextView mTvMd; //门店
    private TextView mTvZh; //账户
    private TextView mTvCzr; //操作人
    private TextView mTvJyf; //交易方
    private MoreTextPop mEditorPopWindow;
    /**
     * One query form shared by the totals request, the page request and every filter control. Its
     * page number also tells the page callbacks which page has just arrived.
     */
    private CsrCustomerReconcileForm mCsrCustomerReconcileForm;
    /**
     * Account passed in the arguments. It fills the shop and account labels and, at print time,
     * supplies the shop address and phone.
     */
    private StatisPayDTO mShopPayDTO;
    /**
     * Print payload, replaced by a new object on each refresh and then filled by the totals and
     * page callbacks and by the print menu.
     */
    private ReconcileSeqForPrintDTO mReconcileSeqForPrintDTO;

    private TextView tvStartDate; //查询开始日期
    private TextView tvEndDate; //查询结束日期
    private TimePickerView timePickerView; //日期选择
    private boolean isStart;
    /**
     * Built on the first successful member-list load and reused afterwards, so the operator list
     * is fetched from the server only once.
     */
    private MemberPopWindow mMemberPopWindow;
    /**
     * Built on the first successful account-list load and reused afterwards, so the account list
     * is fetched only once.
     */
    private PayMentPopWindow payMentPopWindow;
    /**
     * After onRefresh it holds 2. Each load-more sends the current value and then increments it.
     */
    int i = 1; //下一次请求的页码
    /**
     * Totals from the last getReconcileSuccess. The income, expenditure and balance dialogs do
     * nothing until it is set.
     */
    private ReconcileDTO saleDto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dz_pay_collect_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initVIew runs, because initVIew ends with onRefresh,
        // which calls it.
        mIPayCollectPresenter = new PayCollectPresenter(this);
        initVIew();
    }

    private void initVIew() {
        // The form is built first because the arguments, defaults and controls below all write
        // into it.
        mCsrCustomerReconcileForm = new CsrCustomerReconcileForm();
        mCsrCustomerReconcileForm.setPageNum(i);
        // Page size and jumpFrom are set once here and never changed again by this class.
        mCsrCustomerReconcileForm.setPageSize(2000);
        mCsrCustomerReconcileForm.setJumpFrom(1);
        // Without a current shop, the form carries no shop id.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            mCsrCustomerReconcileForm.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
        }
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mIvMenu = xFindViewById(R.id.iv_menu);
        mRvPayCollect = xFindViewById(R.id.rv_pay_collect);
        // The header holds the totals, filter labels and date range. Its views are looked up from
        // the header below, not from the fragment root, because the adapter owns this view.
        View header = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.dz_collect_header, (ViewGroup) mRvPayCollect.getParent(), false);
        mRvPayCollect.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPayCollectAdapter = new PayCollectAdapter(new ArrayList<>());
        if (mPayCollectAdapter.getHeaderLayoutCount() == 0) {
            mPayCollectAdapter.addHeaderView(header); //添加头部布局
        }
        mRvPayCollect.setAdapter(mPayCollectAdapter);
        // Load-more sends the current i and then increments it. For example, after a refresh it
        // requests page 2 and i becomes 3; getReconcileSeqPageFail undoes the increment.
        mPayCollectAdapter.setOnLoadMoreListener(() -> {
            if (mPayCollectAdapter.isLoadMoreEnable()) { //是否可以加载
                mCsrCustomerReconcileForm.setPageNum(i++);
                mIPayCollectPresenter.getReconcileSeqPage(mCsrCustomerReconcileForm);
            }
        }, mRvPayCollect);
        mTvSr = header.findViewById(R.id.tv_sr);
        mTvZc = header.findViewById(R.id.tv_zc);
        mTvJy = header.findViewById(R.id.tv_jy);
        mTvMd = header.findViewById(R.id.tv_md);
        mTvZh = header.findViewById(R.id.tv_zh);
        mTvCzr = header.findViewById(R.id.tv_czr);
        mTvJyf = header.findViewById(R.id.tv_jyf);
        tvStartDate = header.findViewById(R.id.tv_start_date);
        tvEndDate = header.findViewById(R.id.tv_end_date);
        // Both the operator and counterparty labels and their enclosing rows are wired, and
        // onClick treats each pair alike.
        mIvMenu.setOnClickListener(this);
        mTvJyf.setOnClickListener(this);
        mTvCzr.setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        header.findViewById(R.id.rl_start_date).setOnClickListener(this);
        header.findViewById(R.id.rl_end_date).setOnClickListener(this);
        header.findViewById(R.id.ll_czr).setOnClickListener(this);
        header.findViewById(R.id.ll_jyf).setOnClickListener(this);
        header.findViewById(R.id.ll_pay).setOnClickListener(this);
        header.findViewById(R.id.ll_sr).setOnClickListener(this);
        header.findViewById(R.id.ll_zc).setOnClickListener(this);
        header.findViewById(R.id.ll_jy).setOnClickListener(this);
        // When arguments are present, they must carry a StatisPayDTO under comm_data, because its
        // getShopPayId is read without a null check. It preselects the account filter and fills
        // the shop and account labels.
        if (getArguments() != null) {
            mShopPayDTO = (StatisPayDTO) getArguments().getSerializable("comm_data");
            mCsrCustomerReconcileForm.setShopPayId(mShopPayDTO.getShopPayId());
            mTvMd.setText(mShopPayDTO.getShopName());
            mTvZh.setText(mShopPayDTO.getPayName());
            String start_time = getArguments().getString("start_time");
            String end_time = getArguments().getString("end_time");
            // Bundle.getInt yields 0 when comm_data_2 is absent.
            mCsrCustomerReconcileForm.setIncludePurchase(getArguments().getInt("comm_data_2"));
            // A passed range is used only if both ends are non-empty; otherwise the range runs
            // from DateUtil.getDay(-29) to today. In every branch the form gets the shown texts
            // with 00:00:00 and 23:59:59 appended, so a day D is queried as D 00:00:00 to D
            // 23:59:59 and whole days are covered.
            if (StringUtil.isNotEmpty(start_time) && StringUtil.isNotEmpty(end_time)) {
                tvStartDate.setText(start_time);
                tvEndDate.setText(end_time);
                mCsrCustomerReconcileForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                mCsrCustomerReconcileForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
            } else {
                tvStartDate.setText(DateUtil.getDay(-29));
                tvEndDate.setText(DateUtil.formatDate(new Date()));
                mCsrCustomerReconcileForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                mCsrCustomerReconcileForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
            }

        } else {
            tvStartDate.setText(DateUtil.getDay(-29));
            tvEndDate.setText(DateUtil.formatDate(new Date()));
            mCsrCustomerReconcileForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
            mCsrCustomerReconcileForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
        }
        //日期选择
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // A date later than now, or one that would put the start after the end, is rejected with a
        // toast and the picker stays open. An accepted date updates the label and form bound
        // chosen by isStart, closes the picker and refreshes.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mCsrCustomerReconcileForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                } else {
                    if (DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mCsrCustomerReconcileForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
                }
                timePickerView.dismiss();
                onRefresh();
            }
        });
        // The row's jump type picks the target. Types 4, 1, 5, 6, 7 and 8 each add a detail
        // fragment into fl_pay_collect, passing the row's jump id as comm_data. Type 0 does
        // nothing, and any other type posts a sales-detail MineItemTest on the event bus.
        mPayCollectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {  //list单击事件
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReconcileSeqPageDTO mPageDTO = (ReconcileSeqPageDTO) adapter.getData().get(position);
                if (mPageDTO.getJumpType() == 4) {
                    Fragment fragment = new OtherPayDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mPageDTO.getJumpId());
                    fragment.setArguments(bundle);
                    // The child fragment manager keeps the detail inside this fragment's
                    // container. commitNowAllowingStateLoss runs the add at once and does not
                    // throw if state has already been saved.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                    return;
                }
                if (mPageDTO.getJumpType() == 1) {
                    Fragment fragment = new CustomerCollectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mPageDTO.getJumpId());
                    // Types 1 and 6 also pass from_view 6 to their target.
                    bundle.putInt("from_view", 6);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                    return;
                }
                if (mPageDTO.getJumpType() == 5) {
                    Fragment fragment = new ProcureOrderDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mPageDTO.getJumpId());
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                    return;
                }
                if (mPageDTO.getJumpType() == 6) {
                    Fragment fragment = new SupplyCollectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mPageDTO.getJumpId());
                    bundle.putInt("from_view", 6);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                    return;
                }
                if (mPageDTO.getJumpType() == 7) {
                    Fragment fragment = new ProcurementBackDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mPageDTO.getJumpId());
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                    return;
                }
                if (mPageDTO.getJumpType() == 8) {
                    Fragment fragment = new PreOrderDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mPageDTO.getJumpId());
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                    return;
                }
                if (mPageDTO.getJumpType() == 0) { //不跳转

                } else { //跳转销售详情
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 17);
                    bundle.putString("comm_data", mPageDTO.getJumpId());
                    // Only type 3 sets comm_data_2 to 1; every other type that reaches here, for
                    // example 2, sends 0.
                    if (mPageDTO.getJumpType() == 3) {
                        bundle.putInt("comm_data_2", 1);  //是否包含采购
                    } else {
                        bundle.putInt("comm_data_2", 0);  //是否包含采购
                    }
                    MineItemTest itemTest2 = new MineItemTest();
                    itemTest2.setBundle(bundle);
                    itemTest2.setName("销售详情");
                    // Navigation is left to whatever subscribes to MineItemTest on the event bus;
                    // this class only posts the item.
                    AppHolder.getEventBus().onNext(itemTest2);
                }
            }
        });
        // The first load runs only after the form, adapter, header labels and listeners are all in
        // place.
        onRefresh();
        // Only CustomerItem events with from_view 23 are taken, the value jumpToCusManager sends,
        // so customers picked for other screens leave this filter alone. The chosen customer
        // becomes the counterparty filter and its name the label.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(ksEmp -> { //选择客户
            if (ksEmp.getFrom_view() == 23) {
                mTvJyf.setText(ksEmp.getCsrCustomerName());
                mCsrCustomerReconcileForm.setCsrCustomerId(ksEmp.getCsrCustomerId());
                onRefresh();
            }
        }));
        // Any KsNewDateEvent replaces the range, whichever screen sent it. Its dates get the same
        // day-start and day-end suffixes that initVIew uses, and then the list is refreshed.
        mMainSubscription.add(AppHolder.getEventBus().ofType(KsNewDateEvent.class).subscribe(ksDate -> { //查看时间
            mCsrCustomerReconcileForm.setBegDate(ksDate.getStartDate() + " 00:00:00");
            mCsrCustomerReconcileForm.setEndDate(ksDate.getEndDate() + " 23:59:59");
            tvStartDate.setText(ksDate.getStartDate());
            tvEndDate.setText(ksDate.getEndDate());
            onRefresh();
        }));

    }

    @Override
    public void onClick(View v) {
        // Taps judged too close to the previous one by Tools.isFastDoubleClick are dropped for
        // every control handled here.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_menu:
                // The menu is built once. Its listener reads the labels and
                // mReconcileSeqForPrintDTO at tap time, so later filter changes and refreshes are
                // reflected in what gets printed.
                if (mEditorPopWindow == null) {
                    List<String> strings = new ArrayList<>();
                    strings.add("打印流水");
                    strings.add("蓝牙搜索");
                    mEditorPopWindow = new MoreTextPop(getActivity(), strings, new MoreTextPop.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Both items build the same payload; they differ only in the print
                            // flag, which is 1 for item 0 and 2 for item 1.
                            if (position == 0 || position == 1) {
                                ReconcilePrintEvent printEvent = new ReconcilePrintEvent();
                                PrintFromData dto = new PrintFromData();
                                mReconcileSeqForPrintDTO.setCounterparty(mTvJyf.getText().toString());
                                mReconcileSeqForPrintDTO.setOperator(mTvCzr.getText().toString());
                                mReconcileSeqForPrintDTO.setSettlementAccounts(mTvZh.getText().toString());
                                mReconcileSeqForPrintDTO.setReconcileDate(tvStartDate.getText().toString() + "至" + tvEndDate.getText().toString());
                                // The title is taken from the current shop when one is set.
                                if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
                                    mReconcileSeqForPrintDTO.setTitle(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
                                }
                                // When an account was passed in, its address and phone overwrite
                                // those that getReconcileSuccess copied from the totals response.
                                if (mShopPayDTO != null) {
                                    mReconcileSeqForPrintDTO.setShopAddress(mShopPayDTO.getShopAddress());
                                    mReconcileSeqForPrintDTO.setShopTel(mShopPayDTO.getShopTel());
                                }
                                if (position == 0) {
                                    printEvent.setPrint(1); //直接打印
                                } else if (position == 1) {
                                    printEvent.setPrint(2); //搜索蓝牙
                                }
                                // The DTO is sent as JSON with print type 10 inside a
                                // ReconcilePrintEvent; whichever subscriber handles that event
                                // does the printing.
                                dto.setType(10);
                                dto.setData(JsonUtil.toJson(mReconcileSeqForPrintDTO));
                                printEvent.setPrintFromData(dto);
                                AppHolder.getEventBus().onNext(printEvent);
                            }
                        }
                    });
                }
                mEditorPopWindow.showAsDropDown(mIvMenu);
                break;
            case R.id.ll_pay:
                // The first tap only requests the account list, and the popup appears from
                // getShopPayListSuccess. Later taps reuse that popup without fetching again.
                if (payMentPopWindow == null) {
                    mIPayCollectPresenter.getShopPayList();
                } else {
                    payMentPopWindow.showAsDropDown(mTvZh);
                }
                break;
            case R.id.ll_czr:
            case R.id.tv_czr:
                // Same lazy pattern as the account row: the first tap fetches members and
                // getStatisShopMemberSuccess shows the popup.
                if (mMemberPopWindow == null) {
                    mIPayCollectPresenter.getStatisShopMember();
                } else {
                    mMemberPopWindow.showAsDropDown(mTvCzr);
                }
                break;
            case R.id.ll_sr:
                // Nothing happens before the first totals arrive. The dialog formats the value
                // with getPriceDeformat, whereas the header uses getPriceDeformatForWNoSize.
                if (saleDto == null) {
                    return;
                }
                String srStr = "收入：" + Tools.getPriceDeformat(saleDto.getTotalIncome().doubleValue());
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", srStr, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                    }
                });
                break;
            case R.id.ll_zc:
                // Same as the income row, but it shows the total expenditure.
                if (saleDto == null) {
                    return;
                }
                String zcStr = "支出：" + Tools.getPriceDeformat(saleDto.getTotalExpenditure().doubleValue());
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", zcStr, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                    }
                });
                break;
            case R.id.ll_jy:
                // Same as the income row, but it shows the balance.
                if (saleDto == null) {
                    return;
                }
                String jyStr = "结余：" + Tools.getPriceDeformat(saleDto.getBalance().doubleValue());
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", jyStr, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                    }
                });
                break;
            case R.id.ll_jyf:
            case R.id.tv_jyf:
                jumpToCusManager();  //客户选择
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            // Both date rows open the same range screen through a MineItemTest that carries the
            // current texts. The range changes only when a KsNewDateEvent arrives; see the
            // subscription in initVIew.
            case R.id.rl_start_date:
            case R.id.rl_end_date:
                MineItemTest itemTest = new MineItemTest();
                Bundle bundle = new Bundle();
                bundle.putBoolean("comm_data", true);
                bundle.putString("start_time", tvStartDate.getText().toString());
                bundle.putString("end_time", tvEndDate.getText().toString());
                itemTest.setBundle(bundle);
                itemTest.setName("日期范围选择");
                AppHolder.getEventBus().onNext(itemTest);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging: page 1 is sent and i ends at 2, ready for the first load-more.
        i = 1;// 下拉刷新时 从第一页开始
        // A fresh print DTO drops the totals and rows of the previous filter before the new
        // responses fill it.
        mReconcileSeqForPrintDTO = new ReconcileSeqForPrintDTO();
        mCsrCustomerReconcileForm.setPageNum(i++);
        mSwipeRefreshLayout.setRefreshing(true);
        // Two independent requests share the form, and their callbacks may return in either order.
        // The page callbacks read the form's page number to know which page arrived.
        mIPayCollectPresenter.getReconcile(mCsrCustomerReconcileForm);
        mIPayCollectPresenter.getReconcileSeqPage(mCsrCustomerReconcileForm);
    }

    @Override
    public void getReconcileSuccess(ReconcileDTO saleDto) {
        this.saleDto = saleDto;
        // Each total is shown only when present; a missing one leaves the previous text in its
        // label.
        if (saleDto.getTotalIncome() != null) {
            mTvSr.setText(Tools.getPriceDeformatForWNoSize(saleDto.getTotalIncome().doubleValue()));
        }
        if (saleDto.getTotalExpenditure() != null) {
            mTvZc.setText(Tools.getPriceDeformatForWNoSize(saleDto.getTotalExpenditure().doubleValue()));
        }
        if (saleDto.getBalance() != null) {
            mTvJy.setText(Tools.getPriceDeformatForWNoSize(saleDto.getBalance().doubleValue()));
        }
        // The print DTO takes the totals only when all three are present, together with the shop
        // address and phone from the same response.
        if (mReconcileSeqForPrintDTO != null && saleDto.getBalance() != null && saleDto.getTotalExpenditure() != null && saleDto.getTotalIncome() != null) {
            mReconcileSeqForPrintDTO.setBalance(saleDto.getBalance());
            mReconcileSeqForPrintDTO.setTotalIncome(saleDto.getTotalIncome());
            mReconcileSeqForPrintDTO.setTotalExpenditure(saleDto.getTotalExpenditure());
            mReconcileSeqForPrintDTO.setShopAddress(saleDto.getShopAddress());
            mReconcileSeqForPrintDTO.setShopTel(saleDto.getShopTel());
        }
    }

    @Override
    public void getReconcileSeqPageSuccess(PageInfo<ReconcileSeqPageDTO> pageDTOS) {
        // The form's page number is the page of the latest request, so 1 means a refresh, and its
        // rows replace the whole list.
        if (mCsrCustomerReconcileForm.getPageNum() == 1) {
            mPayCollectAdapter.setNewData(pageDTOS.getList());
        }
        if (mReconcileSeqForPrintDTO != null) {
            // The print DTO shares the adapter's list, so rows of later pages appended below are included.
            mReconcileSeqForPrintDTO.setReconcileSeqPageDTOList(mPayCollectAdapter.getData());
        }
        // When the server reports no next page, load-more is switched off and a footer is shown.
        // Otherwise load-more stays on for the next scroll and any such footer is removed.
        if (!pageDTOS.isHasNextPage()) {
            //设置数据全部加载完毕
            mPayCollectAdapter.setEnableLoadMore(false);
            TextView emptyView = new TextView(getActivity());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setPadding(0, 10, 0, 10); //设置上下间距
            emptyView.setText("没有更多数据~");
            mPayCollectAdapter.setFooterView(emptyView);
        } else {
            //设置数据未加载完毕
            mPayCollectAdapter.removeAllFooterView();
            mPayCollectAdapter.setEnableLoadMore(true);
        }
        // For page 1, the load-more and pull-to-refresh indicators are closed. For later pages,
        // the rows are appended to the adapter's own list, the whole list is redrawn, and then
        // load-more is closed.
        if (mCsrCustomerReconcileForm.getPageNum() == 1) {
            mPayCollectAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mPayCollectAdapter.getData().addAll(pageDTOS.getList());  //追加下一页数据
            mPayCollectAdapter.notifyDataSetChanged(); //刷新列表信息
            mPayCollectAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getReconcileSeqPageFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a failed later page rolls i back, so the next load-more asks for the same page
        // again. For example, page 2 fails with i at 3, and i returns to 2. A failed page 1 only
        // stops the spinner.
        if (mCsrCustomerReconcileForm.getPageNum() != 1) {
            i--;
            mPayCollectAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisShopMemberSuccess(List<MemberListDTO> list) {
        // An entry labelled 全部 with an empty id is inserted at index 0 of the server list before
        // the popup is built. Picking it writes that id into the form like any other entry.
        MemberListDTO mMemberListDTO = new MemberListDTO();
        mMemberListDTO.setCustomerName("全部");
        mMemberListDTO.setCustomerId("");
        list.add(0, mMemberListDTO);
        mMemberPopWindow = new MemberPopWindow(getActivity(), list);
        mMemberPopWindow.showAsDropDown(mTvCzr);
    }

    @Override
    public void getStatisShopMemberFail(String msg) {

    }

    @Override
    public void getShopPayListSuccess(List<SaleOrderShopPayDTO> list) {
        // A null list shows nothing, and payMentPopWindow stays null, so the next tap requests the
        // list again.
        if (list != null) {
            SaleOrderShopPayDTO mSaleOrderShopPayDTO = new SaleOrderShopPayDTO();
            mSaleOrderShopPayDTO.setPayName("全部");
            mSaleOrderShopPayDTO.setShopPayId("");
            list.add(0, mSaleOrderShopPayDTO);
            payMentPopWindow = new PayMentPopWindow(getActivity(), list);
            payMentPopWindow.showAsDropDown(mTvZh);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes the date picker if it is open, then leaves the result to BaseFragment.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * 跳转到客户选择
     */
    private void jumpToCusManager() {
        // from_view 23 is the value the CustomerItem subscription in initVIew filters on.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 23);
        MineItemTest itemTest2 = new MineItemTest();
        itemTest2.setBundle(bundle);
        itemTest2.setName("客户选择");
        AppHolder.getEventBus().onNext(itemTest2);
    }

    /**
     * Dropdown of operators under the operator label. A tap stores the chosen id as the form's
     * customerId, shows the name, refreshes from page 1 and closes.
     */
    private class MemberPopWindow extends PopupWindow {
        private MemberAdapter mMemberAdapter;

        public MemberPopWindow(Context context, List<MemberListDTO> list) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Both popups use the same pay_ment_pop layout and its rv_more_price list, and differ
            // only in adapter and tap handling.
            View view = inflater.inflate(R.layout.pay_ment_pop, null);
            setContentView(view);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background drawable, so a tap outside the
            // popup closes it.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            RecyclerView rvMoreText = view.findViewById(R.id.rv_more_price);
            rvMoreText.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvMoreText.addItemDecoration(itemDecoration); //添加分割线
            mMemberAdapter = new MemberAdapter(R.layout.comm_txt_layout, list);
            rvMoreText.setAdapter(mMemberAdapter);
            rvMoreText.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position indexes the list passed to the constructor, the same list the
                    // adapter was built with, where the 全部 entry sits at index 0.
                    mCsrCustomerReconcileForm.setCustomerId(list.get(position).getCustomerId());
                    mTvCzr.setText(list.get(position).getCustomerName());
                    onRefresh();
                    dismiss();
                }
            });

        }
    }

    /**
     * 支付方式
     */
    private class PayMentPopWindow extends PopupWindow {
        private PayMentAdapter payMentAdapter;

        public PayMentPopWindow(Context context, List<SaleOrderShopPayDTO> list) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pay_ment_pop, null);
            setContentView(view);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            RecyclerView rvMoreText = view.findViewById(R.id.rv_more_price);
            rvMoreText.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvMoreText.addItemDecoration(itemDecoration); //添加分割线
            payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, list);
            rvMoreText.setAdapter(payMentAdapter);
            rvMoreText.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                }


                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Unlike the operator popup, this reads the row from the adapter's data.
                    SaleOrderShopPayDTO mSaleOrderShopPayDTO = payMentAdapter.getData().get(position);
                    mTvZh.setText(mSaleOrderShopPayDTO.getPayName());
                    mCsrCustomerReconcileForm.setShopPayId(mSaleOrderShopPayDTO.getShopPayId());
                    onRefresh();
                    dismiss();
                }
            });
        }
    }
}
