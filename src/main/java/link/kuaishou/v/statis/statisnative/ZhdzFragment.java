/*
 * Shows one shop's reconciliation for a date range: a list header with balance, income and
 * expenditure totals, and one row per payment method below it. The data comes from a presenter
 * that answers through onSuccess or onFail. The quick-range tabs, the shop popup and
 * DateChooseEvent from the event bus all edit the shared mCsrCustomerReconcileForm, then call
 * onRefresh to query again. onRefresh also starts a new mReconcileAllPrintDTO, which onSuccess
 * fills. The print and Bluetooth-search buttons post that DTO as a ReconcilePrintEvent, which this
 * same fragment receives and sends either to permission-checked Bluetooth printing or to the
 * device search screen.
 */
package link.kuaishou.v.statis.statisnative;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ZhdzAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.ReconcilePrintEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.ReconcileAllPrintDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.StatisPayDTO;
import link.kuaishou.p.statis.IZhdzInterface;
import link.kuaishou.p.statis.ZhdzPresenter;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * This class is the view for ZhdzPresenter, which sends it results, the shop list and shop
 * changes. It is also the one click handler for every button and header entry wired in initView,
 * and the pull-to-refresh listener.
 */
public  class ZhdzFragment extends BaseFragment implements IZhdzInterface.IZhdzView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * mTvDay1 to mTvDay4 are the quick-range tabs (today, yesterday, last 7 days, last 30 days)
     * driven by setSelect; the three price views sit in the list header, not in the fragment
     * layout.
     */
    private TextView mTvShop, mTvDay1, mTvDay2, mTvDay3, mTvDay4, mTvAllPrice, mTvIncomePrice, mTvOutcomePrice;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private IZhdzInterface.IZhdzPresenter mPayManagePresenter;
    /**
     * Backing list handed to the adapter once; onSuccess clears and refills this same instance so
     * the adapter keeps seeing it.
     */
    private List<StatisPayDTO> shopPayDTOS = new ArrayList<>();
    private ZhdzAdapter mShopPayAdapter;
    OptionsPickerView mOptionsPickerView;
    /**
     * Last filter received from the bus; jumpToSelectFragment reuses it so the filter screen opens
     * with the current range plus the customer and purchase flag from last time.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * Print payload replaced on every onRefresh and filled by onSuccess; the row and total taps
     * also read shop address and phone from it.
     */
    private ReconcileAllPrintDTO mReconcileAllPrintDTO;
    /**
     * Query sent on every refresh; begin and end carry the times 00:00:00 and 23:59:59 so each end
     * of the range covers a whole day.
     */
    private CsrCustomerReconcileForm mCsrCustomerReconcileForm;

    /**
     * The bare yyyy-MM-dd range, kept beside the form because child fragments and the filter
     * screen take dates without times.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * Created on the first granted print permission and reused afterwards, so later events and
     * prints go through the same instance.
     */
    private BlueTools blueTools;
    /**
     * Copies still to print in the current job; set in blueIsOpen and counted down in printFinish.
     */
    private int printNum;
    private PrintFromData printFromData;
    private RxPermissions rxPermissions;
    /**
     * JSON of the most recent print request; blueTools.check and the search screen both read it
     * after the event that set it.
     */
    private String msgJson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zhdz_fragment, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here so initPermission has it ready when a print is requested.
        rxPermissions = new RxPermissions(getActivity());
        // Must exist before initView runs, because initView ends with onRefresh, which calls
        // getData on the presenter.
        mPayManagePresenter = new ZhdzPresenter(this);
        initView();
    }

    private void initView() {
        // The default range is today only, which matches tv_day1 being marked selected below.
        mStartDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mCsrCustomerReconcileForm = new CsrCustomerReconcileForm();
        mCsrCustomerReconcileForm.setBegDate(mStartDate + " 00:00:00");
        mCsrCustomerReconcileForm.setEndDate(mEndDate + " 23:59:59");
        // Only page 1 with a page size of 100 is requested; nothing in this class changes pageNum.
        mCsrCustomerReconcileForm.setJumpFrom(1);
        mCsrCustomerReconcileForm.setPageNum(1);
        mCsrCustomerReconcileForm.setPageSize(100);
        mTvShop = xFindViewById(R.id.mine_pay_select_shop_btn);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        mTvShop.setOnClickListener(this);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        mTvDay1.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        xFindViewById(R.id.tv_print_dz).setOnClickListener(this);
        xFindViewById(R.id.tv_blue_search).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);
        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve while the adapter, not the parent, ends up holding the header.
        View headView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.zhdz_header, (ViewGroup) mRecyclerView.getParent(), false);
        mTvAllPrice = headView.findViewById(R.id.tv_all_price);
        mTvIncomePrice = headView.findViewById(R.id.tv_income_price);
        mTvOutcomePrice = headView.findViewById(R.id.tv_outcome_price);
        mTvAllPrice.setOnClickListener(this);
        headView.findViewById(R.id.ll_zsr).setOnClickListener(this);
        headView.findViewById(R.id.ll_zzc).setOnClickListener(this);

        mShopPayAdapter = new ZhdzAdapter(shopPayDTOS);
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mShopPayAdapter.setEmptyView(emptyView);
        // The guard keeps a second header from being stacked if the adapter already has one.
        if (mShopPayAdapter.getHeaderLayoutCount() == 0)
            mShopPayAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mShopPayAdapter);


        // Starts on the app-wide current shop; if none is set, the form goes out without a shop id
        // until one is picked from the popup.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            mTvShop.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
            // mShopIdDTO is a field initialised when the fragment is constructed, so it is already
            // non-null here even though it is declared further down.
            mShopIdDTO.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
            mShopIdDTO.setShopName(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
            mCsrCustomerReconcileForm.setShopId(mShopIdDTO.getShopId());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mShopPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisPayDTO statisPayDTO = (StatisPayDTO) adapter.getData().get(position);
                // Fills the tapped row with the shown shop name and, once a result has arrived,
                // the shop address and phone before the detail screen opens.
                statisPayDTO.setShopName(mTvShop.getText().toString());
                if (mReconcileAllPrintDTO!=null) {
                    statisPayDTO.setShopAddress(mReconcileAllPrintDTO.getShopAddress());
                    statisPayDTO.setShopTel(mReconcileAllPrintDTO.getShopTel());
                }
                jumpToDetailFragment(statisPayDTO);
            }
        });
        // A DateChooseEvent replaces range, customer and include-purchase flag, highlights the tab
        // whose preset matches exactly, then refreshes once; the negative setSelect codes only
        // highlight, so no refresh happens twice.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
            mChooseEvent = dateChooseEvent;
            mStartDate = mChooseEvent.getBegDate();
            mEndDate = mChooseEvent.getEndDate();
            mCsrCustomerReconcileForm.setBegDate(mChooseEvent.getBegDate() + " 00:00:00");
            mCsrCustomerReconcileForm.setEndDate(mChooseEvent.getEndDate() + " 23:59:59");
            mCsrCustomerReconcileForm.setCustomerId(dateChooseEvent.getCusId());
            mCsrCustomerReconcileForm.setIncludePurchase(dateChooseEvent.getIncludePurchase());
            if (StringUtil.isNotEmpty(mChooseEvent.getBegDate()) && StringUtil.isNotEmpty(mChooseEvent.getEndDate())) {
                // Presets are rebuilt from today's date: recent7 is six days back and recent30 is
                // 29 days back, so with today as end they span 7 and 30 days inclusive.
                String today = DateUtil.formatDate(new Date());
                String yesterday = DateUtil.getDay(-1);
                String recent7 = DateUtil.getDay(-6);
                String recent30 = DateUtil.getDay(-29);

                String begDate = mChooseEvent.getBegDate();
                String endDate = mChooseEvent.getEndDate();
                // Matches only if the event dates use the same text format as DateUtil.formatDate;
                // any other range, or a partial match, falls to -1 and clears every tab.
                if (today.equals(begDate) && today.equals(endDate)) {
                    setSelect(-2);
                } else if (yesterday.equals(begDate) && yesterday.equals(endDate)) {
                    setSelect(-3);
                } else if (recent7.equals(begDate) && today.equals(endDate)) {
                    setSelect(-4);
                } else if (recent30.equals(begDate) && today.equals(endDate)) {
                    setSelect(-5);
                } else {
                    setSelect(-1);
                }
            } else {
                setSelect(-1);
            }
            onRefresh();
        }));
        // msgJson and printFromData are stored before branching because the Bluetooth callbacks
        // and BlueOpenEvent read msgJson later; print 1 goes through the permission check, print 2
        // opens device search, and other values only store.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ReconcilePrintEvent.class).subscribe(reconcilePrintEvent -> {
            msgJson = JsonUtil.toJson(reconcilePrintEvent.getPrintFromData());
            printFromData = reconcilePrintEvent.getPrintFromData();
            if (reconcilePrintEvent.getPrint()==1) {
                printCheck();
            } else if (reconcilePrintEvent.getPrint()==2) {
                goToBlueSearch(msgJson);
            }
        }));
        // 12 is the same value passed to the BlueTools constructor below; such an event re-runs
        // the check with the last stored print request.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 12) {
                blueTools.check(msgJson);
            }
        }));
        // Initial load for the default range and shop.
        onRefresh();

    }




    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped before any branch runs.
        if (Tools.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.mine_pay_manage_back:
                // Besides leaving the screen, the back button posts RefreshPaymentEvent for
                // whoever listens.
                onBackPressed();
                AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
                break;
            case R.id.mine_pay_select_shop_btn:
                // Only starts the request; the popup appears when the presenter answers in
                // getMyShopsListSuccess.
                mPayManagePresenter.getMyShopsList();
                break;
            case R.id.tv_day1:
                // Tab codes 0 to 3 set the dates and refresh; see setSelect.
                setSelect(0);
                break;
            case R.id.tv_day2:
                setSelect(1);
                break;
            case R.id.tv_day3:
                setSelect(2);
                break;
            case R.id.tv_day4:
                setSelect(3);
                break;
            case R.id.tv_print_dz:
                // Printing is not started here: the event posted below reaches this fragment's own
                // subscriber, where print 1 leads to printCheck with this type-11 payload.
                ReconcilePrintEvent reconcilePrintEvent = new ReconcilePrintEvent();
                PrintFromData printFromData = new PrintFromData();
                // The print title is the globally current shop's name, when one is set, which shop
                // selection keeps in sync with mTvShop.
                if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null)
                    mReconcileAllPrintDTO.setTitle(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
                reconcilePrintEvent.setPrint(1);
                printFromData.setType(11);
                printFromData.setData(JsonUtil.toJson(mReconcileAllPrintDTO));
                reconcilePrintEvent.setPrintFromData(printFromData);
                AppHolder.getEventBus().onNext(reconcilePrintEvent);
                break;
            case R.id.tv_blue_search:
                ReconcilePrintEvent reconcilePrintEvent1 = new ReconcilePrintEvent();
                PrintFromData printFromData1 = new PrintFromData();
                if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null)
                    mReconcileAllPrintDTO.setTitle(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
                // Same payload as the print button, but print 2 makes the subscriber open the
                // Bluetooth search screen instead.
                reconcilePrintEvent1.setPrint(2);
                printFromData1.setType(11);
                printFromData1.setData(JsonUtil.toJson(mReconcileAllPrintDTO));
                reconcilePrintEvent1.setPrintFromData(printFromData1);
                AppHolder.getEventBus().onNext(reconcilePrintEvent1);
                break;
            case R.id.tv_all_price:
                // The balance total opens the detail screen with a made-up entry, pay name 全部 and
                // an empty shopPayId, instead of a real list row.
                StatisPayDTO statisPayDTO = new StatisPayDTO();
                statisPayDTO.setShopName(mTvShop.getText().toString());
                statisPayDTO.setPayName("全部");
                statisPayDTO.setShopPayId("");
                if (mReconcileAllPrintDTO!=null) {
                    statisPayDTO.setShopAddress(mReconcileAllPrintDTO.getShopAddress());
                    statisPayDTO.setShopTel(mReconcileAllPrintDTO.getShopTel());
                }

                jumpToDetailFragment(statisPayDTO);
                break;
            case R.id.ll_zsr:
                // Information only: both dialog callbacks are empty, so closing it has no effect
                // beyond dismissal.
                String zsr = "总收入：￥" + mTvIncomePrice.getText().toString();
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", zsr, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.ll_zzc:
                String zzc = "总支出：￥" + mTvOutcomePrice.getText().toString();
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", zzc, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.fl_choose:
                jumpToSelectFragment();
                break;

        }
    }

    /**
     * Codes 0 to 3 highlight that tab, set both dates and the form, and refresh; -1 clears every
     * tab; -2 to -5 highlight tabs 1 to 4 without touching dates or refreshing, for callers that
     * have already set them. Example: setSelect(2) gives start getDay(-6) and end today, so the
     * form reads start 00:00:00 to today 23:59:59.
     */
    private void setSelect(int type) {
        switch (type) {
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mCsrCustomerReconcileForm.setBegDate(mStartDate + " 00:00:00");
                mCsrCustomerReconcileForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // Yesterday is both start and end, so the range is that single day.
                mEndDate = mStartDate = DateUtil.getDay(-1);//昨日

                mCsrCustomerReconcileForm.setBegDate(mStartDate + " 00:00:00");
                mCsrCustomerReconcileForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mCsrCustomerReconcileForm.setBegDate(mStartDate + " 00:00:00");
                mCsrCustomerReconcileForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                // Twenty-nine days back plus today gives 30 days.
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mCsrCustomerReconcileForm.setBegDate(mStartDate + " 00:00:00");
                mCsrCustomerReconcileForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
        }
    }

    @Override
    public void onSuccess(ReconcileDTO reconcileDTO) {
        // Rows are replaced in place and the spinner is stopped before the totals are parsed.
        shopPayDTOS.clear();
        shopPayDTOS.addAll(reconcileDTO.getPayDTOList());
        mShopPayAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        // A null total is shown as 0; others go through toString and Double.valueOf so any numeric
        // type formats the same way.
        double balance = reconcileDTO.getBalance() == null ? 0 : Double.valueOf(reconcileDTO.getBalance().toString());
        double zsr = reconcileDTO.getTotalIncome() == null ? 0 : Double.valueOf(reconcileDTO.getTotalIncome().toString());
        double zzc = reconcileDTO.getTotalExpenditure() == null ? 0 : Double.valueOf(reconcileDTO.getTotalExpenditure().toString());
        mTvAllPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(balance));
        mTvIncomePrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(zsr));
        mTvOutcomePrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(zzc));
        // The print payload takes totals, address, phone and rows only when all three totals are
        // present; otherwise it keeps just the reconcile date set in onRefresh.
        if (mReconcileAllPrintDTO!=null) {
            if (reconcileDTO.getBalance() != null && reconcileDTO.getTotalExpenditure() != null && reconcileDTO.getTotalIncome() != null) {
                mReconcileAllPrintDTO.setBalance(reconcileDTO.getBalance()).setTotalIncome(reconcileDTO.getTotalIncome()).setTotalExpenditure(reconcileDTO.getTotalExpenditure());
                mReconcileAllPrintDTO.setShopAddress(reconcileDTO.getShopAddress());
                mReconcileAllPrintDTO.setShopTel(reconcileDTO.getShopTel());
                mReconcileAllPrintDTO.setPayDTOList(reconcileDTO.getPayDTOList());
            }
        }
    }

    @Override
    public void onFail(String message) {
        // Only the spinner and a toast change; rows and totals keep their previous values.
        ToastUtils.showShort(message);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void ModifyStutus(String mes) {
        ToastUtils.showShort(mes);
    }

    /**
     * Shop id and name the presenter reads through getShopsDto; updated from the current shop in
     * initView and from each popup choice.
     */
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> shopDTOS) {
        // The popup is anchored below the shop label. A choice updates the label, this DTO, the
        // global current shop and AppHolder's shop id, asks the presenter to set the current shop,
        // and queries again for that shop.
        new ShopCommPop(getActivity(), shopDTOS, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO shopDTO) {
                mTvShop.setText(shopDTO.getShopName());
                mShopIdDTO.setShopId(shopDTO.getShopId());
                mShopIdDTO.setShopName(shopDTO.getShopName());
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(shopDTO);
                AppHolder.setShopId(shopDTO.getShopId());
                mPayManagePresenter.setCurrentShop(shopDTO.getShopId());
                mCsrCustomerReconcileForm.setShopId(shopDTO.getShopId());
                onRefresh();

            }
        }).showAsDropDown(mTvShop);
    }

    @Override
    public ShopIdDTO getShopsDto() {
        return mShopIdDTO;
    }

    @Override
    public void setShopSuccess() {
        // After the presenter confirms a shop change, these events are broadcast so other
        // listeners can react to the new shop.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on first; onSuccess or onFail turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mPayManagePresenter.getData(mCsrCustomerReconcileForm);
        // A new print DTO for each query keeps totals from an earlier range out of a later
        // printout; onSuccess fills this instance.
        mReconcileAllPrintDTO = new ReconcileAllPrintDTO();
        if (StringUtil.isNotEmpty(mCsrCustomerReconcileForm.getBegDate()) && StringUtil.isNotEmpty(mCsrCustomerReconcileForm.getEndDate())) {
            // The reconcile date joins the date part of each end; for example begin "A 00:00:00"
            // and end "B 23:59:59" give "A至B".
            String[] mStartSplit = mCsrCustomerReconcileForm.getBegDate().split(" ");
            String[] mEndSplit = mCsrCustomerReconcileForm.getEndDate().split(" ");
            if (mStartSplit != null && mEndSplit != null) {
                mReconcileAllPrintDTO.setReconcileDate(mStartSplit[0] + "至" + mEndSplit[0]);

            }
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * 跳详情页
     */
    private void jumpToDetailFragment(StatisPayDTO sDto) {
        // The detail screen is added over this one in the child container; the view here stays
        // underneath. commitNowAllowingStateLoss runs at once and also when state is already
        // saved.
        Fragment fragment = new DzPayCollectFragment();
        Bundle mBundle = new Bundle();
        // Arguments are the chosen row or the made-up total entry, the bare date range, and the
        // include-purchase flag from the form.
        mBundle.putSerializable("comm_data", sDto);
        mBundle.putString("start_time", mStartDate);
        mBundle.putString("end_time", mEndDate);
        mBundle.putInt("comm_data_2", mCsrCustomerReconcileForm.getIncludePurchase());
        fragment.setArguments(mBundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpToSelectFragment() {
        Fragment fragment = new DzSelectFragment();
        // The event is created on first use; only the dates are overwritten, so the customer and
        // purchase flag from the last filter carry over.
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("comm_data", mChooseEvent);
        fragment.setArguments(mBundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 验证打印权限（包含蓝牙权限）
     */
    private void initPermission() {
        // Asks for fine and coarse location plus Bluetooth connect and scan through RxPermissions;
        // the granted branch runs only when all are given.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                // The wait dialog is hidden in connectSuccess or noDevice.
                showWaitDialog();
                if (blueTools == null) {
                    // Built once with the fragment's subscription container; 12 matches the
                    // BlueOpenEvent filter in initView.
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            //无可用设备，跳转蓝牙搜索
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void blueIsOpen() {
                            //打印
                            PrintDetailBean printData = Tools.getPrintData(13);
                            // The copy count comes from getPrintData(13); printFinish counts down,
                            // printing again while copies remain and closing the port at zero.
                            // Example: 2 copies, first done leaves 1 and prints again, second done
                            // leaves 0 and closes.
                            printNum = printData.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void printFinish() {
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }

                        @Override
                        public void noBond() {
                            // A printer that is not bonded is handled like no device: the wait
                            // dialog closes and device search opens.
                            noDevice();
                        }
                    }, 12);

                }
                // Runs on every grant with the latest msgJson, whether BlueTools was just built or
                // reused.
                blueTools.check(msgJson);

            }

            @Override
            public void onRequestPermissionDenied() {

            }

            @Override
            public void onRequestPermissionNeverDenied(String shouldActive) {
                // Permission denied for good: the dialog offers a jump to the app's system
                // settings page.
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.getToSettingActivity(getActivity());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * 打印前校验权限
     */
    private void printCheck() {
        // Direct printing always goes through the permission request first.
        initPermission();
    }

    private void goToBlueSearch(String msgJson) {
        // msgJson is parsed back into the request; type 10 data is saved under zhls_print through
        // SPUtil instead of being put in the extras, while other types, such as 11 from this
        // screen, travel as the print_data extra.
        PrintFromData printFromData = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        if (printFromData.getType() == 10) {
            SPUtil.saveString("zhls_print", printFromData.getData());
        } else {
            bundle.putString("print_data", printFromData.getData());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
