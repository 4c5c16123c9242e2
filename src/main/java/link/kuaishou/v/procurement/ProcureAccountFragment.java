/*
 * Shows one supplier's account ledger: a paged, swipe-to-refresh list of bills filtered by four
 * tabs and a start/end date range, with totals above it, plus five ways to share the statement
 * through WeChat. Everything the list shows comes from one SupplyAccountSeqForm. The date picker,
 * the tabs and event-bus events edit that form and call onRefresh, which resets the page counter
 * and asks the presenter for page 1; scrolling to the end asks for later pages with the same form.
 * The presenter answers through the IProcureAccountView callbacks below, which fill the totals,
 * replace or append rows, or fill the share layout. Image shares draw that layout to a bitmap
 * after a delay, save it and send it; Excel shares write a file on an IO thread and send it
 * through the WeChat OpenSDK using a FileProvider URI.
 */
package link.kuaishou.v.procurement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.AccountPayAdapter;
import link.kuaishou.adapter.AccountShareAdapter;
import link.kuaishou.adapter.AccountShareDetailAdapter;
import link.kuaishou.adapter.SupplyAccountAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CommSearchEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshOrderDetailEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSalesDetailEvent;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.procurement.SupplyAccountSeqForm;
import link.kuaishou.m.procurement.SupplyAccountSeqPageDTO;
import link.kuaishou.m.procurement.SupplyAccountSeqSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.procurement.IProcureAccountInterface;
import link.kuaishou.p.procurement.ProcureAccountPresenter;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.util.ExcelUtil;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
import link.kuaishou.v.mine.customer.CommSearchFragment;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

/**
 * Acts as the presenter's view: ProcureAccountPresenter is built with this fragment and reports
 * every result back through the IProcureAccountView methods. The fragment also listens for clicks
 * on its own views and for the swipe-refresh gesture.
 */
public class ProcureAccountFragment extends BaseFragment implements IProcureAccountInterface.IProcureAccountView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private SupplyAccountAdapter customerAccountAdapter;
    /**
     * Next page number to request. onRefresh leaves it at 2 after asking for page 1, and each
     * load-more request takes the current value and then increments it.
     */
    int i = 1;
    /**
     * The same list object backs customerAccountAdapter. Rows change only by mutating this list
     * and then calling notifyDataSetChanged; replacing the reference would disconnect it from the
     * adapter.
     */
    private List<SupplyAccountSeqPageDTO> listData;
    /**
     * Query shared by the list, the tabs, the date picker and the event subscriptions. It is
     * created in initData, after initView has installed the listeners that use it, so those
     * listeners must not fire before onViewCreated finishes.
     */
    private SupplyAccountSeqForm csrCustomerAccountSeqForm;
    private IProcureAccountInterface.IProcureAccountPresenter customerAccountPresenter;
    private LinearLayout llcount1, llcount2;
    private RecyclerView rvList;
    private TextView tvTitle, tvRAccount, tvSupAccount, tvShouldAccount, tvAccount, tvSupLabel;
    private TextView tvStartDate, tvEndDate, tvShould, mTvAfterLabel, tvCusPriceLabel, tvSupAccount1;
    private TimePickerView timePickerView;
    /**
     * Supplier passed in under "comm_data". When it is null, no supplier id is set, no detail is
     * fetched, and every share action in the popup does nothing.
     */
    private SupplyPageDTO customerItem;
    private TextView mTvBefore, mTvAfter, mTvBeforeLabel, tvMlYh, tvMlMt;
    private View mLlBefore, mLlAfter, mLlSup, mViewLine;
    private View mLlDate;
    /**
     * Tells the shared TimePickerView which label it is editing: true for the start date, false
     * for the end date. onClick sets it just before showing the picker.
     */
    private boolean isStart;
    private boolean mOpenCurrent;
    /**
     * Read from the arguments. onBackPressed checks mFromView against 9 and 10 and passes
     * mCommdata along in the refresh event it posts.
     */
    private int mFromView;
    private int mCommdata;
    /**
     * Kept in a field so each share-option callback can dismiss the popup that invoked it.
     */
    SharePop mSharePop;
    private View mFlCusAccount;

    /*----------------------------------分享------------------------------------*/
    private static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信APPID
    /**
     * OpenSDK handle created in regToWx. shareToWechat and shareExcelToWechat send every OpenSDK
     * request through it.
     */
    private IWXAPI api;
    /**
     * Root of the share layout. Both image-share paths draw this view into a bitmap.
     */
    private NestedScrollView mNs;
    private TextView mTvOrderTitle, mTvOrderCusName, mTvOrderDate, mTvCqLabel, mTvBqyf, mTvBqsf, mTvBqsfLabel, mTvCq, mTvBqyfLabel, mTvLj, mTvBqsl, mTvOrderCreateDate, mTvLjLabel;
    private RecyclerView mRvDetail, mRvSc, mPay;
    private AccountShareAdapter mAccountShareAdapter;
    private AccountShareDetailAdapter mAccountShareDetailAdapter;
    private AccountPayAdapter mAccountPayAdapter;
    private EditorPopWindow mEditorPopWindow;
    private TextView mTvHj, mTvHjNum, mTvHjYs, mTvHjSs, mTvHjBdys;
    private View mLlPayList, mViewShareLine, mLlBill;
    private TextView mTvDjmx, mTvYsLabel, mTvSsLabel, mTvBdLabel, mTvLjysLabel, mTvItemLx;
    /**
     * Kept in a field because the bitmap is captured on the main thread but may be replaced by a
     * compressed copy inside the Observable body that runs on the IO scheduler.
     */
    private Bitmap mBitmap2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so any layout params on the layout's root
        // element are not applied.
        View view = inflater.inflate(R.layout.pro_account_fragment, null);
        // The WeChat API must be registered before any share callback calls api.sendReq. That is
        // why registration happens here, ahead of onViewCreated.
        regToWx();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initData, which calls getDetailData and onRefresh right
        // away. The load-more and popup listeners also call it later.
        customerAccountPresenter = new ProcureAccountPresenter(this);
        // The order of these calls matters. initView binds the views and installs the listeners,
        // initShareView binds the share layout, and only then does initData build the form and
        // start the first request. onRefresh in initData needs swipeRefreshLayout from initView.
        initView();
        initShareView();
        initData();
    }

    private void initView() {
        mFlCusAccount = xFindViewById(R.id.fl_cus_account);
        tvTitle = xFindViewById(R.id.tv_title);
        mLlSup = xFindViewById(R.id.ll_sup);
        mViewLine = xFindViewById(R.id.view_line);
        swipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        rvList = xFindViewById(R.id.customer_list_recyclerView);
        SegmentTabLayout segmentTabLayout = xFindViewById(R.id.comm_seg_tl);
        // Tab positions 0 to 3 match this array. onTabSelect maps each position to a bill type on
        // the form.
        String[] tab = new String[]{"全部单据", "欠款单据", "付款单据", "退款单据"};
        segmentTabLayout.setTabData(tab);
        mLlDate = xFindViewById(R.id.ll_date);
        llcount1 = xFindViewById(R.id.ll_count1);
        llcount2 = xFindViewById(R.id.ll_count2);
        tvMlYh = xFindViewById(R.id.tv_mlyh);
        tvMlMt = xFindViewById(R.id.tv_mlmt);

        tvRAccount = xFindViewById(R.id.tv_r_account);
        tvAccount = xFindViewById(R.id.tv_account);
        tvSupAccount = xFindViewById(R.id.tv_sup_account);
        tvShouldAccount = xFindViewById(R.id.tv_should_account);
        tvShould = xFindViewById(R.id.tv_should);
        mTvBefore = xFindViewById(R.id.tv_before);
        mTvBeforeLabel = xFindViewById(R.id.tv_before_label);
        mLlBefore = xFindViewById(R.id.ll_before);
        mTvAfter = xFindViewById(R.id.tv_after);
        mTvAfterLabel = xFindViewById(R.id.tv_after_label);
        mLlAfter = xFindViewById(R.id.ll_after);
        tvSupLabel = xFindViewById(R.id.tv_sup_account_label);
        tvStartDate = xFindViewById(R.id.tv_start_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);
        tvSupAccount1 = xFindViewById(R.id.tv_sup_account1);
        tvCusPriceLabel = xFindViewById(R.id.tv_cus_price_label);

        // These initial labels must agree with the begin and end dates initData writes into the
        // form: three months back through today. The popup's share requests read the dates from
        // these labels, not from the form.
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        listData = new ArrayList<>();
        // The adapter shows an empty-state view when listData has no rows.
        customerAccountAdapter = new SupplyAccountAdapter(listData);
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rvList.getParent(), false);
        customerAccountAdapter.setEmptyView(emptyView);

        // Runs when the list scrolls to its end. It requests the next page only if load-more is
        // still enabled and the form exists; getDataSuccess and onLoadMoreSuccess switch load-more
        // off once the server reports no next page.
        customerAccountAdapter.setOnLoadMoreListener(() -> {
            if (customerAccountAdapter.isLoadMoreEnable() && csrCustomerAccountSeqForm != null) {
                // Uses the counter and then increments it. After onRefresh leaves i at 2, the
                // first load-more asks for page 2 and leaves i at 3. getDataFail rolls i back when
                // a page fails.
                csrCustomerAccountSeqForm.setPageNum(i++);
                customerAccountPresenter.getData(csrCustomerAccountSeqForm);
            }
        }, rvList);
        rvList.setAdapter(customerAccountAdapter);
        // One picker serves both dates. isStart, set in onClick, decides which label and which
        // form field the chosen date goes to.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Any date after the current moment is rejected with a toast, and the picker stays
                // open because dismiss is skipped.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Compares the new start date with the current end label, both as yyyy-MM-dd
                    // strings. If the start would be later, the choice is refused.
                    boolean isDateOneBigger = DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd");
                    if (isDateOneBigger) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    // A start date gets the time 00:00:00 and an end date gets 23:59:59, so the
                    // whole of both boundary days is included. For example, 2023-01-05 to
                    // 2023-01-05 queries the full day.
                    csrCustomerAccountSeqForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                } else {
                    // The end-date check is the same test with the arguments swapped: the current
                    // start label against the new end date.
                    boolean isDateOneBigger = DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd");
                    if (isDateOneBigger) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    csrCustomerAccountSeqForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
                }
                timePickerView.dismiss();
                // Dismiss the picker first, then re-query from page 1 with the changed date.
                onRefresh();
            }
        });

        // Each tab sets the form's bill type and which summary rows are visible, then reloads from
        // page 1. Reselecting the current tab does nothing.
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    mLlDate.setVisibility(View.VISIBLE);
                    // A null bill type means the form carries no type filter, so this tab shows
                    // every bill. It is also the only tab that shows the opening and closing
                    // balance rows.
                    csrCustomerAccountSeqForm.setBillType(null);
                    llcount1.setVisibility(View.VISIBLE);
                    llcount2.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                    mLlBefore.setVisibility(View.VISIBLE);
                    mLlAfter.setVisibility(View.VISIBLE);
                    mLlSup.setVisibility(View.GONE);
                } else if (position == 1) {
                    // Tabs 1, 2 and 3 set bill types 3, 1 and 2 respectively. Each hides the
                    // balance rows and shows the mLlSup row. Tab 3 shows llcount2 in place of
                    // llcount1.
                    csrCustomerAccountSeqForm.setBillType(3);
                    llcount1.setVisibility(View.VISIBLE);
                    llcount2.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    mLlBefore.setVisibility(View.GONE);
                    mLlAfter.setVisibility(View.GONE);
                    mLlSup.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    csrCustomerAccountSeqForm.setBillType(1);
                    llcount1.setVisibility(View.VISIBLE);
                    llcount2.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    mLlBefore.setVisibility(View.GONE);
                    mLlAfter.setVisibility(View.GONE);
                    mLlSup.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    csrCustomerAccountSeqForm.setBillType(2);
                    llcount1.setVisibility(View.GONE);
                    llcount2.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.GONE);
                    mLlBefore.setVisibility(View.GONE);
                    mLlAfter.setVisibility(View.GONE);
                    mLlSup.setVisibility(View.VISIBLE);
                }
                // Every tab change reloads page 1, so the old rows never mix with rows from the
                // new filter.
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        xFindViewById(R.id.tv_account_share).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.textView32).setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        customerAccountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData() != null) {
                    // What the tap opens depends on the row's jump type. Type 1 adds a
                    // SupplyCollectFragment on top of this screen. Types 2 and 3 post a
                    // MineItemTest on the app event bus with a name and a bundle holding the jump
                    // id. Any other jump type does nothing.
                    SupplyAccountSeqPageDTO csrCustomerAccountSeqPageDTO = (SupplyAccountSeqPageDTO) adapter.getData().get(position);
                    //跳转
                    if (csrCustomerAccountSeqPageDTO.getJumpType() == 1) {
                        // The child fragment goes into customer_manage_frame inside this fragment,
                        // tagged with its class name. It receives from_view 6 and the row's jump
                        // id as comm_data.
                        Fragment fragment = new SupplyCollectFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("from_view", 6);
                        bundle.putString("comm_data", csrCustomerAccountSeqPageDTO.getJumpId());
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
                        fragmentTransaction.show(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    } else if (csrCustomerAccountSeqPageDTO.getJumpType() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", csrCustomerAccountSeqPageDTO.getJumpId());
                        bundle.putInt("from_view", 6);
                        MineItemTest item = new MineItemTest();
                        item.setName("采购单详情");
                        item.setBundle(bundle);
                        AppHolder.getEventBus().onNext(item);
                    } else if (csrCustomerAccountSeqPageDTO.getJumpType() == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", csrCustomerAccountSeqPageDTO.getJumpId());
                        bundle.putInt("from_view", 6);
                        MineItemTest item = new MineItemTest();
                        item.setName("采购退货单详情");
                        item.setBundle(bundle);
                        AppHolder.getEventBus().onNext(item);
                    }
                }
            }
        });
    }

    /**
     * Reads the arguments, builds the list query, starts the first load, and subscribes to the
     * event-bus events that trigger reloads. The subscriptions go into mMainSubscription, which
     * this fragment receives from BaseFragment.
     */
    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // comm_data must hold a Serializable SupplyPageDTO, or be absent, which leaves
            // customerItem null. Any other type stored under that key would make this cast throw.
            customerItem = (SupplyPageDTO) bundle.getSerializable("comm_data");
            mFromView = bundle.getInt("from_view");
            mCommdata = bundle.getInt("comm_data_2");
            mOpenCurrent = bundle.getBoolean("open_current", false);
        }
        // Starting query: no bill-type filter, page 1, and 15 rows per page. The page size is set
        // again on every refresh.
        csrCustomerAccountSeqForm = SupplyAccountSeqForm.create();
        csrCustomerAccountSeqForm.setBillType(null)
                .setPageNum(1)
                .setPageSize(15);

        // Same range as the date labels set in initView, with whole-day times added: the start at
        // 00:00:00 and today at 23:59:59.
        csrCustomerAccountSeqForm.setBegDate(DateUtil.getLast3MonthDay() + " 00:00:00");
        csrCustomerAccountSeqForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");

        // Only with a supplier does the query get a supplyId and the balance card get loaded.
        // Without one, the list query is sent with no supplier id.
        if (customerItem != null) {
            tvTitle.setText(customerItem.getSupplyName());
            csrCustomerAccountSeqForm.setSupplyId(customerItem.getSupplyId());
            customerAccountPresenter.getDetailData(customerItem.getSupplyId());
        }
        // Loads page 1 now. Both refresh events below reload page 1 and, when there is a supplier,
        // its balance as well.
        onRefresh();
        /*---------------------------------------------------------------------------------*/
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(event -> {
            onRefresh();
            if (customerItem != null) {
                customerAccountPresenter.getDetailData(customerItem.getSupplyId());
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(event -> {
            onRefresh();
            if (customerItem != null) {
                customerAccountPresenter.getDetailData(customerItem.getSupplyId());
            }
        }));

        // Applies date strings from a search result to the form and reloads. Only the form
        // changes; tvStartDate and tvEndDate keep their text, so the popup's share requests still
        // use the label dates.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CommSearchEvent.class).subscribe(event -> {
            csrCustomerAccountSeqForm.setBegDate(event.getBegDate());
            csrCustomerAccountSeqForm.setEndDate(event.getEndDate());
            onRefresh();
        }));
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is ignored, so a double tap cannot open
        // two pickers or add the same child fragment twice.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.rl_end_date:
                isStart = false; //false为结束日期
                String s = tvEndDate.getText().toString();
                // The picker opens on the date currently shown in the label it will edit.
                timePickerView.setTime(DateUtil.parseDate(s));
                timePickerView.show();
                break;
            case R.id.rl_start_date:
                isStart = true; //true为开始日期
                String startData = tvStartDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(startData));
                timePickerView.show();
                break;
            case R.id.textView32:
                // Opens SupplyCollectFragment for the current supplier with from_view 13.
                // commitNowAllowingStateLoss runs the transaction before onClick returns, and it
                // does not throw if state has already been saved.
                Fragment fragment = new SupplyCollectFragment(customerItem);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("from_view", 13);
                fragment.setArguments(bundle1);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.show(fragment);
                fragmentTransaction.commitNowAllowingStateLoss();
                break;
            case R.id.tv_account_share:
                // The popup is built on the first tap and reused afterwards, so its listeners are
                // installed only once.
                if (mEditorPopWindow == null) {
                    mEditorPopWindow = new EditorPopWindow(getActivity());
                }
                mEditorPopWindow.showAsDropDown(v);
                break;
            default:
                break;
        }
    }


    /**
     * 跳转到搜索
     */
    private void jumpToSearch() {
        // Opens CommSearchFragment in the same container and passes it the form's current begin
        // and end dates inside a CommSearchEvent under comm_data. Dates that come back on the
        // event bus are applied by the CommSearchEvent subscription in initData.
        Fragment fragment = new CommSearchFragment();
        Bundle bundle = new Bundle();
        CommSearchEvent commSearchEvent = new CommSearchEvent();
        commSearchEvent.setBegDate(csrCustomerAccountSeqForm.getBegDate())
                .setEndDate(csrCustomerAccountSeqForm.getEndDate());
        bundle.putSerializable("comm_data", commSearchEvent);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Handles a page-1 result: stops the refresh spinner, fills every total, replaces the list
     * rows, and sets up load-more for the next page.
     */
    @Override
    public void getDataSuccess(SupplyAccountSeqSingleDTO csrCustomerAccountSeqSingleDTO) {
        swipeRefreshLayout.setRefreshing(false);
        // Each amount goes through StringUtil.doubleValueOf and then the shared
        // DEFAULT_DECIMAL_FORMAT, so every total uses the same number format.
        tvRAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getReceivableAmount())));
        tvAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getAmount())));
        mTvAfter.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getSurplusaAmount())));
        tvSupAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getSurplusaAmount())));
        tvShouldAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getShouldRetireAmount())));
        tvShould.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getRealRetireAmount())));
        mTvAfterLabel.setText(csrCustomerAccountSeqSingleDTO.getSurplusaAmountName());
        tvSupLabel.setText(csrCustomerAccountSeqSingleDTO.getSurplusaAmountName());
        tvMlYh.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getFavourableAmount())));
        tvMlMt.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getFreeRetirementAmount())));
        // A color is applied only when the server sends one. Color.parseColor throws
        // IllegalArgumentException on text it cannot parse, such as a missing '#'.
        if (StringUtil.isNotEmpty(csrCustomerAccountSeqSingleDTO.getSurplusaAmountColor())) {
            mTvAfter.setTextColor(Color.parseColor(csrCustomerAccountSeqSingleDTO.getSurplusaAmountColor()));
            tvSupAccount.setTextColor(Color.parseColor(csrCustomerAccountSeqSingleDTO.getSurplusaAmountColor()));
        }
        mTvBefore.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSeqSingleDTO.getCurrentBalance())));
        mTvBeforeLabel.setText(csrCustomerAccountSeqSingleDTO.getCurrentBalanceName());
        if (StringUtil.isNotEmpty(csrCustomerAccountSeqSingleDTO.getCurrentBalanceColor())) {
            mTvBefore.setTextColor(Color.parseColor(csrCustomerAccountSeqSingleDTO.getCurrentBalanceColor()));
        }
        // Clearing and then adding keeps the adapter's list reference. This path replaces the
        // rows, unlike onLoadMoreSuccess, which appends.
        listData.clear();
        listData.addAll(csrCustomerAccountSeqSingleDTO.getSupplyAccountSeqPageDTOList().getList());
        customerAccountAdapter.notifyDataSetChanged();

        // When there is no next page, load-more is turned off and a "no more data" footer is
        // added. Otherwise any old footer is removed and load-more is turned back on, which
        // matters after a refresh of a list that had reached its end before.
        if (!csrCustomerAccountSeqSingleDTO.getSupplyAccountSeqPageDTOList().isHasNextPage()) {
            customerAccountAdapter.setEnableLoadMore(false);

            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");

            customerAccountAdapter.setFooterView(textView);
        } else {
            customerAccountAdapter.removeAllFooterView();
            customerAccountAdapter.setEnableLoadMore(true);
        }

        // Ends the adapter's loading state so another load-more can start later.
        customerAccountAdapter.loadMoreComplete();
    }

    /**
     * Handles a result for a page after the first. Load-more and the footer are set the same way
     * as in getDataSuccess, but the new rows are added to the end of the existing ones instead of
     * replacing them.
     */
    @Override
    public void onLoadMoreSuccess(SupplyAccountSeqSingleDTO csrCustomerAccountSeqSingleDTO) {
        if (!csrCustomerAccountSeqSingleDTO.getSupplyAccountSeqPageDTOList().isHasNextPage()) {
            customerAccountAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");

            customerAccountAdapter.setFooterView(textView);
        } else {
            customerAccountAdapter.setEnableLoadMore(true);
        }
        listData.addAll(csrCustomerAccountSeqSingleDTO.getSupplyAccountSeqPageDTOList().getList());
        customerAccountAdapter.notifyDataSetChanged();
        customerAccountAdapter.loadMoreComplete();
    }

    /**
     * Stops the spinner and shows the server message. For a failed load-more, the counter is
     * rewound so the next scroll retries the same page. Example: page 3 fails while i is 4; i
     * becomes 3, and loadMoreFail lets the adapter offer a retry. A failed page 1 leaves i alone.
     */
    @Override
    public void getDataFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showShort(msg);
        if (csrCustomerAccountSeqForm.getPageNum() != 1) {
            i = csrCustomerAccountSeqForm.getPageNum();
            customerAccountAdapter.loadMoreFail();
        }
    }

    /**
     * Shows the supplier's account balance, its label and its color. The same three values are
     * also written back into customerItem, so later uses of that object see the latest balance.
     */
    @Override
    public void getDetailSuccess(SupplySingleDTO csrCustomerSingleDTO) {
        if (customerItem != null) {
            customerItem.setAccountBalanceLabelName(csrCustomerSingleDTO.getAccountBalanceLabelName());
            tvCusPriceLabel.setText(csrCustomerSingleDTO.getAccountBalanceLabelName());
            tvSupAccount1.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerSingleDTO.getAccountBalance())));
            customerItem.setAccountBalance(csrCustomerSingleDTO.getAccountBalance());
            if (StringUtil.isNotEmpty(csrCustomerSingleDTO.getAccountBalanceColor())) {
                tvSupAccount1.setTextColor(Color.parseColor(csrCustomerSingleDTO.getAccountBalanceColor()));
            }
            customerItem.setAccountBalanceColor(csrCustomerSingleDTO.getAccountBalanceColor());
        }
    }

    @Override
    public void getShareSuccess(ShareBean shareBean) {
        // The user's logo URL is the default share thumbnail. It is replaced by the current shop's
        // image when that image URL is not empty.
        String shopImageUrl = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        //店铺图片
        CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        if (StringUtil.isNotEmpty(currentShopDTO.getShopImageUrl())) {
            shopImageUrl = currentShopDTO.getShopImageUrl();
        }

        String content = "";

        // The sign of currentSurplusBalance picks the third line. Zero or more is shown as the
        // amount owed to the supplier. A negative value is shown as the balance held at the
        // supplier, using its absolute value; for example, -120.5 is passed to Tools.get2Number as
        // 120.5.
        if (shareBean.getCurrentSurplusBalance() >= 0) {
            content = "起始日期 " + DateUtil.formatDate(DateUtil.parseDate(csrCustomerAccountSeqForm.getBegDate(), "yyyy-MM-dd"))
                    + "\n" + "截止日期 " + DateUtil.formatDate(DateUtil.parseDate(csrCustomerAccountSeqForm.getEndDate(), "yyyy-MM-dd"))
                    + "\n" + "欠供应商款 ￥" + Tools.get2Number(shareBean.getCurrentSurplusBalance());
        } else {
            content = "起始日期 " + DateUtil.formatDate(DateUtil.parseDate(csrCustomerAccountSeqForm.getBegDate(), "yyyy-MM-dd"))
                    + "\n" + "截止日期 " + DateUtil.formatDate(DateUtil.parseDate(csrCustomerAccountSeqForm.getEndDate(), "yyyy-MM-dd"))
                    + "\n" + "在供应商余额 ￥" + Tools.get2Number(Math.abs(shareBean.getCurrentSurplusBalance()));
        }

        // The share goes out as a web-page card: title, thumbnail URL, the three-line text and the
        // server's tempUrl as the link. It is only requested from the popup when customerItem is
        // non-null, which the title line relies on.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(customerItem.getSupplyName() + "的供应对账单分享");
        shareParams.setImageUrl(shopImageUrl);
        shareParams.setText(content);
        shareParams.setUrl(shareBean.getTempUrl());
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // The completion, error and cancel callbacks are empty, so the outcome of this share is
        // not reported to the user.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 执行图文分享
        platform.share(shareParams);
    }

    /**
     * Always restarts at page 1 with 15 rows. This is the single entry point used by the swipe
     * gesture, the tabs, the date picker and the event subscriptions.
     */
    @Override
    public void onRefresh() {
        i = 1;
        swipeRefreshLayout.setRefreshing(true);
        // Sends page 1 and leaves i at 2, ready for the first load-more.
        csrCustomerAccountSeqForm.setPageNum(i++)
                .setPageSize(15);
        customerAccountPresenter.getData(csrCustomerAccountSeqForm);
    }

    /**
     * Before leaving, posts a refresh event that depends on where the screen was opened from, then
     * closes the date picker if it is showing. The return value comes from BaseFragment.
     */
    @Override
    public boolean onBackPressed() {
        // Value 9 posts RefreshOrderDetailEvent and value 10 posts RefreshSalesDetailEvent, each
        // carrying mCommdata as its data type. Any other value posts nothing.
        if (mFromView == 9) {
            AppHolder.getEventBus().onNext(RefreshOrderDetailEvent.create().setDataType(mCommdata));
        } else if (mFromView == 10) {
            AppHolder.getEventBus().onNext(RefreshSalesDetailEvent.create().setDataType(mCommdata));
        }
        if (timePickerView != null) {
            if (timePickerView.isShowing()) {
                timePickerView.dismiss();
            }
        }
        return super.onBackPressed();
    }

    /**
     * Binds the share layout under mNs, which the image-share paths fill and draw into bitmaps. It
     * sets its default column labels, title and contact line once here; getShareListSuccess and
     * getShareDetailListSuccess relabel the columns for their own mode.
     */
    private void initShareView() {
        mNs = xFindViewById(R.id.hs);
        mTvOrderTitle = xFindViewById(R.id.tv_order_title);
        mTvOrderCusName = xFindViewById(R.id.tv_order_cus_name);
        mTvOrderDate = xFindViewById(R.id.tv_order_date);
        mTvCqLabel = xFindViewById(R.id.tv_cq_label);
        mTvBqyfLabel = xFindViewById(R.id.tv_bqyf_label);
        mTvBqsfLabel = xFindViewById(R.id.tv_bqsf_label);
        mTvLjLabel = xFindViewById(R.id.tv_lj_label);
        mTvCq = xFindViewById(R.id.tv_cq);
        mTvBqyf = xFindViewById(R.id.tv_bqyf);
        mTvBqsf = xFindViewById(R.id.tv_bqsf);
        mTvLj = xFindViewById(R.id.tv_lj);
        mTvBqsl = xFindViewById(R.id.tv_bqsl);
        mRvDetail = xFindViewById(R.id.rv_sc2);
        mRvDetail.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        // Starts with empty adapters. setPro(true) is set on both share adapters, and
        // getShareDetailListSuccess sets it again each time it builds a new detail adapter.
        mAccountShareDetailAdapter = new AccountShareDetailAdapter(new ArrayList<>());
        mAccountShareDetailAdapter.setPro(true);
        mRvDetail.setAdapter(mAccountShareDetailAdapter);

        ((TextView) xFindViewById(R.id.tv_ys_label)).setText("应付金额");
        ((TextView) xFindViewById(R.id.tv_ss_label)).setText("实付金额");
        ((TextView) xFindViewById(R.id.tv_bd_label)).setText("本单应付余额");
        ((TextView) xFindViewById(R.id.tv_ljys_label)).setText("累计应付余额");

        mTvOrderCreateDate = xFindViewById(R.id.tv_order_create_date);
        mRvSc = xFindViewById(R.id.rv_sc);
        mRvSc.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mAccountShareAdapter = new AccountShareAdapter(new ArrayList<>());
        mAccountShareAdapter.setPro(true);
        mRvSc.setAdapter(mAccountShareAdapter);

        // Payment rows are separated by a black_line divider drawn by RecyclerItemDecoration.
        mPay = xFindViewById(R.id.rv_pay);
        mPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.black_line));
        mPay.addItemDecoration(itemDecoration);
        mAccountPayAdapter = new AccountPayAdapter(new ArrayList<>());
        mPay.setAdapter(mAccountPayAdapter);

        mTvHj = xFindViewById(R.id.tv_hj);
        mTvHjNum = xFindViewById(R.id.tv_hj_num);
        mTvHjYs = xFindViewById(R.id.tv_hj_ys);
        mTvHjSs = xFindViewById(R.id.tv_hj_ss);
        mTvHjBdys = xFindViewById(R.id.tv_hj_bdys);
        mLlPayList = xFindViewById(R.id.ll_pay_list);
        mViewShareLine = xFindViewById(R.id.view_share_line);
        mLlBill = xFindViewById(R.id.ll_bill);

        mTvDjmx = xFindViewById(R.id.tv_djmx);
        mTvItemLx = xFindViewById(R.id.tv_item_lx);
        mTvYsLabel = xFindViewById(R.id.tv_ys_label);
        mTvSsLabel = xFindViewById(R.id.tv_ss_label);
        mTvBdLabel = xFindViewById(R.id.tv_bd_label);
        mTvLjysLabel = xFindViewById(R.id.tv_ljys_label);

        // The heading uses the current shop's name, so a shop that changes after this view is
        // created is not reflected until the view is rebuilt.
        String shopName = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName();
        mTvOrderTitle.setText(shopName + "的供应对账单");
        ((TextView) xFindViewById(R.id.tv_kfwx)).setText("客服微信：" + KuaiShouAppHolder.getmKfwx());

    }

    /**
     * Fills the share layout in per-bill summary mode: the summary list is shown, the detail list
     * and the payment and bill blocks are hidden, and the column headings are set for this mode.
     * After a delay it draws the layout to an image and shares it to WeChat.
     */
    @Override
    public void getShareListSuccess(AccountShareBean accountShareBean) {
        // The adapter is attached again after setNewData. The detail path swaps adapters on other
        // views, so this keeps the summary list bound to its own adapter.
        mAccountShareAdapter.setNewData(accountShareBean.getSupplyAccountSeqPageDTOList());
        mRvSc.setAdapter(mAccountShareAdapter);

        mRvDetail.setVisibility(View.GONE);
        mRvSc.setVisibility(View.VISIBLE);

        mLlPayList.setVisibility(View.GONE);
        mViewShareLine.setVisibility(View.GONE);
        mLlBill.setVisibility(View.GONE);

        mTvDjmx.setText("单据明细");
        mTvItemLx.setText("类型");
        mTvYsLabel.setText("应付金额");
        mTvSsLabel.setText("实付金额");
        mTvBdLabel.setText("本单应付余额");
        mTvLjysLabel.setText("累计应付金额");

        if (StringUtil.isNotEmpty(accountShareBean.getSupplyMobile())) {
            mTvOrderCusName.setText("供应商：" + accountShareBean.getSupplyName() + "  " + accountShareBean.getSupplyMobile());
        } else {
            mTvOrderCusName.setText("供应商：" + accountShareBean.getSupplyName());
        }
        mTvBqsl.setText(accountShareBean.getQty() + "");
        // The period comes from the visible date labels, not from the form, so it matches what the
        // user picked in the picker.
        mTvOrderDate.setText("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        mTvCqLabel.setText(accountShareBean.getCurrentBalanceLabelName());
        mTvCq.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCurrentBalance()));
        mTvBqyfLabel.setText(accountShareBean.getReceivableAmountLabelName());
        mTvBqyf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceivableAmount()));
        mTvBqsfLabel.setText(accountShareBean.getReceiveAmountLabelName());
        // A non-zero discount is appended to the paid amount. For example, 500 paid and 20
        // discount shows the formatted 500 followed by "+优惠" and the formatted 20; with no
        // discount only the paid amount shows.
        if (accountShareBean.getTotalFreeAmount() != 0) {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceiveAmount()) + "+优惠" + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getTotalFreeAmount()));
        } else {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceiveAmount()));
        }
        mTvLjLabel.setText(accountShareBean.getCurrentSurplusBalanceLabelName());
        mTvLj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCurrentSurplusBalance()));

        mTvOrderCreateDate.setText("对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // The 2000 ms delay lets layout passes run on the views filled above before mNs is drawn;
        // drawing right away could capture a list whose rows are not yet laid out.
        mRvSc.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // In this path the view is drawn inside the Observable body, which runs on
                        // the IO scheduler.
                        Bitmap bitmap = Tools.getBitmapByView(mNs);
                        // Images larger than 10485760 bytes (10 × 1024 × 1024) are compressed
                        // before saving. getByteCount measures the uncompressed pixel buffer. A
                        // null bitmap skips this check and goes straight to saving.
                        if (bitmap != null && bitmap.getByteCount() > 10485760) {
                            bitmap = ImageUtils.compressImage(bitmap, 10485760L);
                        }
                        String savePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), bitmap);
                        emitter.onNext(savePath);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String filePath) throws Exception {
                                // The dialog is hidden on both the success and the error path, so
                                // it never stays on screen.
                                hideDialog();
                                // An empty path means nothing was saved, so no share is attempted.
                                if (StringUtil.isNotEmpty(filePath)) {
                                    ToastUtils.showShort("图片生成成功");
                                    Platform.ShareParams shareParams = new Platform.ShareParams();
                                    shareParams.setShareType(Platform.SHARE_IMAGE);
                                    shareParams.setImagePath(filePath);
                                    // This path shares the saved file as an image through
                                    // ShareSDK's WeChat platform. Only errors are logged.
                                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                    platform.setPlatformActionListener(new PlatformActionListener() {
                                        @Override
                                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                        }

                                        @Override
                                        public void onError(Platform platform, int i, Throwable throwable) {
                                            LogUtil.e("=============WX_ERROR", throwable.getMessage());
                                        }

                                        @Override
                                        public void onCancel(Platform platform, int i) {

                                        }
                                    });
                                    // 执行图片分享
                                    platform.share(shareParams);

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideDialog();
                            }
                        }));
            }
        }, 2000);
    }

    /**
     * A failed summary share leaves the screen unchanged and shows no message.
     */
    @Override
    public void getShareListFail() {

    }

    /**
     * Fills the share layout in per-item detail mode: new detail and payment adapters, bill and
     * payment totals, and column headings for items. After a delay it captures and shares the
     * image, offering several channels when a system setting enables them.
     */
    @Override
    public void getShareDetailListSuccess(AccountShareBean accountShareBean) {
        // New adapters are built on every call instead of reusing the ones from initShareView, so
        // setPro(true) has to be set again.
        mAccountShareDetailAdapter = new AccountShareDetailAdapter(accountShareBean.getBillDetailDTOList());
        mAccountShareDetailAdapter.setPro(true);
        mRvDetail.setAdapter(mAccountShareDetailAdapter);
        mRvDetail.setVisibility(View.VISIBLE);
        mRvSc.setVisibility(View.GONE);

        mAccountPayAdapter = new AccountPayAdapter(accountShareBean.getCollectionDetailDTOList());
        mPay.setAdapter(mAccountPayAdapter);
        mTvHjNum.setText(accountShareBean.getQty() + "");
        mTvHjYs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillReceivableAmount()));
        // A non-zero bill discount makes the text longer, so the text size drops from 20 to 16 to
        // fit the paid amount plus "+优惠" and the discount.
        if (accountShareBean.getBillFreeAmount() != 0) {
            mTvHjSs.setTextSize(16);
            mTvHjSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillFreeAmount()));
        } else {
            mTvHjSs.setTextSize(20);
            mTvHjSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillReceiveAmount()));
        }

        mTvHjBdys.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillSurplusaAmount()));

        mLlPayList.setVisibility(View.VISIBLE);
        mViewShareLine.setVisibility(View.VISIBLE);
        mLlBill.setVisibility(View.VISIBLE);

        if (accountShareBean.getCollectionFreeAmount() != 0) {
            mTvHj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCollectionAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCollectionFreeAmount()));
        } else {
            mTvHj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCollectionAmount()));
        }

        // The same header views are reused with detail-mode labels. getShareListSuccess sets them
        // back for summary mode.
        mTvDjmx.setText("拿货与退货明细");
        mTvItemLx.setText("款号");
        mTvYsLabel.setText("价格");
        mTvSsLabel.setText("应付金额");
        mTvBdLabel.setText("实付金额");
        mTvLjysLabel.setText("本单应付余额");

        if (StringUtil.isNotEmpty(accountShareBean.getSupplyMobile())) {
            mTvOrderCusName.setText("供应商：" + accountShareBean.getSupplyName() + "  " + accountShareBean.getSupplyMobile());
        } else {
            mTvOrderCusName.setText("供应商：" + accountShareBean.getSupplyName());
        }
        mTvBqsl.setText(accountShareBean.getQty() + "");

        mTvOrderDate.setText("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        mTvCqLabel.setText(accountShareBean.getCurrentBalanceLabelName());
        mTvCq.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCurrentBalance()));
        mTvBqyfLabel.setText(accountShareBean.getReceivableAmountLabelName());
        mTvBqyf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceivableAmount()));
        mTvBqsfLabel.setText(accountShareBean.getReceiveAmountLabelName());
        if (accountShareBean.getTotalFreeAmount() != 0) {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getTotalFreeAmount()));
        } else {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceiveAmount()));
        }
        mTvLjLabel.setText(accountShareBean.getCurrentSurplusBalanceLabelName());
        mTvLj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCurrentSurplusBalance()));

        mTvOrderCreateDate.setText("对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // Waits 3500 ms, longer than the summary path's 2000, before capturing, because this mode
        // fills two lists and three extra blocks.
        mRvSc.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap2 = null;
                // Here the view is drawn on the main thread inside the posted Runnable. Only
                // compression and saving run on the IO scheduler.
                mBitmap2 = Tools.getBitmapByView(mNs);

                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The same 10485760-byte limit applies, but the compression here uses
                        // utilcode's compressByQuality and then decodes the bytes back into a
                        // bitmap.
                        if (mBitmap2 != null && mBitmap2.getByteCount() > 10485760) {
                            mBitmap2 = com.blankj.utilcode.util.ImageUtils.getBitmap(com.blankj.utilcode.util.ImageUtils.compressByQuality(mBitmap2, 10485760L), 0);
                        }
                        String savePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap2);
                        emitter.onNext(savePath);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String filePath) throws Exception {
                                hideDialog();
                                if (StringUtil.isNotEmpty(filePath)) {
                                    ToastUtils.showShort("图片生成成功");
                                    // The channel picker appears only when the shareMutiChannel
                                    // setting equals "1". Any other value, empty or missing, sends
                                    // the image straight to a WeChat chat.
                                    String isOverSha = Tools.getSysSetting("shareMutiChannel");
                                    // Each option in the picker closes it first. The first option
                                    // sends the image through the OpenSDK; the other two pass the
                                    // file to Tools.shareFile with modes 2 and 3.
                                    if (StringUtil.isNotEmpty(isOverSha) && "1".equals(isOverSha)) {
                                        /*提示选择框*/
                                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                            @Override
                                            public void onWxFriendClick() {
                                                mSharePop.dismiss();
                                                shareToWechat(filePath);
                                            }

                                            @Override
                                            public void onWxLineClick() {
                                                mSharePop.dismiss();
                                                Tools.shareFile(getActivity(), filePath, 2);
                                            }

                                            @Override
                                            public void onWeworkClick() {
                                                mSharePop.dismiss();
                                                Tools.shareFile(getActivity(), filePath, 3);
                                            }
                                        });
                                        mSharePop.showAtLocation(mFlCusAccount, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    } else {
                                        // The default route also uses the OpenSDK, not ShareSDK as
                                        // the summary path does.
                                        shareToWechat(filePath);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideDialog();
                                // Unlike the summary path, a failure here tells the user to
                                // generate the image again.
                                ToastUtils.showShort("图片生成失败，请重新生成");
                            }
                        }));

            }
        }, 3500);
    }

    /**
     * A failed detail share leaves the screen unchanged and shows no message.
     */
    @Override
    public void getShareDetailListFail() {

    }

    /**
     * Builds the summary workbook model (title, supplier line, period, and the raw bean). It
     * writes the file on an IO thread and then sends it to a WeChat chat as a file.
     */
    @Override
    public void getShareExcelSuccess(AccountShareBean accountShareBean) {
        AccountShareExcelBean accountShareExcelBean = new AccountShareExcelBean();
        String shopName = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName();
        accountShareExcelBean.setTitle(shopName + "的供应对账单");
        // The phone number is appended only when it is not empty, using the same format as the
        // share layout.
        if (StringUtil.isNotEmpty(accountShareBean.getSupplyMobile())) {
            accountShareExcelBean.setCsrName("供应商：" + accountShareBean.getSupplyName() + "  " + accountShareBean.getSupplyMobile());
        } else {
            accountShareExcelBean.setCsrName("供应商：" + accountShareBean.getSupplyName());
        }
        accountShareExcelBean.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        accountShareExcelBean.setAccountShareBean(accountShareBean);

        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Type 0 selects ExcelUtil.initExcelProAccount in toExcel. The supplier name plus
                // a fixed suffix becomes the file name.
                emitter.onNext(toExcel(accountShareExcelBean, accountShareBean.getSupplyName() + "的供应对账单", 0));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String excelPath) throws Exception {
                        hideWaitDialog();
                        // The second argument is the path on disk and the third is the title
                        // WeChat shows, with an .xls extension added.
                        shareExcelToWechat(AppHolder.getApplicationContext(), excelPath, accountShareBean.getSupplyName() + "的供应对账单.xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * Same as getShareExcelSuccess, but for the detail workbook: type 1 in toExcel and a separate
     * title suffix, so the two exports never overwrite each other's file.
     */
    @Override
    public void getShareDetailListExcelSuccess(AccountShareBean accountShareBean) {
        AccountShareExcelBean accountShareExcelBean = new AccountShareExcelBean();
        String shopName = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName();
        accountShareExcelBean.setTitle(shopName + "的供应对账单");
        if (StringUtil.isNotEmpty(accountShareBean.getSupplyMobile())) {
            accountShareExcelBean.setCsrName("供应商：" + accountShareBean.getSupplyName() + "  " + accountShareBean.getSupplyMobile());
        } else {
            accountShareExcelBean.setCsrName("供应商：" + accountShareBean.getSupplyName());
        }
        accountShareExcelBean.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        accountShareExcelBean.setAccountShareBean(accountShareBean);

        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(toExcel(accountShareExcelBean, accountShareBean.getSupplyName() + "的供应对账单明细", 1));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String excelPath) throws Exception {
                        hideWaitDialog();
                        shareExcelToWechat(AppHolder.getApplicationContext(), excelPath, accountShareBean.getSupplyName() + "的供应对账单明细.xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /*---------------------------------------------------------------------------------------------------*/

    private void regToWx() {
        // 将你的APP_ID注册到微信
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        // Creates the OpenSDK handle for this activity with APP_ID and signature checking turned
        // on, then registers the app ID with WeChat. It depends on getActivity() returning an
        // activity, which holds while this runs from onCreateView.
        api.registerApp(APP_ID);
    }

    /**
     * 分享给微信好友
     *
     * @param filePath
     */
    private void shareToWechat(String filePath) {
        // Sends a saved image to a WeChat chat. The image goes as a FileProvider content URI with
        // read permission granted to WeChat, not as a raw file path.
        WXImageObject imgObj = new WXImageObject();
        // getFileUri returns null when the file does not exist, and that null would become the
        // image path here.
        String imagePath = getFileUri(AppHolder.getApplicationContext(), new File(filePath));
        imgObj.imagePath = imagePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a single chat, not to Moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 导出Excel到本地
     *
     * @param accountShareExcelBean
     * @return 返回本地的文件路径
     */
    private String toExcel(AccountShareExcelBean accountShareExcelBean, String title, int type) {
        //Excel文件存储路径
        String savePath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData"; //创建路径存放导出的文档
        // Files go into a shareData folder under the app's external files directory, which is
        // created if it does not exist yet.
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The title becomes the file name, so exporting the same supplier again writes to the same
        // path.
        String fName = "/" + title + ".xls";
        String filePath = savePath + fName;
        // Type 1 writes the per-item detail layout. Any other value writes the summary layout.
        if (type == 1) {
            ExcelUtil.initExcelProDetailAccount(filePath, accountShareExcelBean);
        } else {
            ExcelUtil.initExcelProAccount(filePath, accountShareExcelBean);
        }
        // Returns the path without checking that ExcelUtil produced a file. If it did not,
        // getFileUri later returns null.
        return filePath;
    }

    /**
     * Share menu opened from tv_account_share. It has five entries, and each one checks that
     * WeChat is installed, builds a query from the visible dates and the supplier id, and asks the
     * presenter for one kind of share data. The presenter's reply comes back through the matching
     * share callback on the fragment.
     */
    private class EditorPopWindow extends PopupWindow {
        private final int mPopupWidth;
        private final int mPopupHeight;

        public EditorPopWindow(Context context) {
            super(context);
            // 设置布局的参数
            View poPView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_pop, null);
            setContentView(poPView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable with a non-null background lets a tap outside the
            // popup, or the back key, close it.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            // measure(0, 0) measures with unspecified size, so mPopupWidth and mPopupHeight hold
            // the content's natural size; showUp uses them to place the popup.
            poPView.measure(0, 0);
            mPopupHeight = poPView.getMeasuredHeight();
            mPopupWidth = poPView.getMeasuredWidth();

            //设置编辑分享
            TextView textView = poPView.findViewById(R.id.tv_editor_type);
            // The editor-type entry and its divider are shown and relabelled here to serve as the
            // web-page share entry.
            textView.setText("分享网页");
            textView.setVisibility(View.VISIBLE);
            poPView.findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断微信是否下载
                    boolean appInstall = SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm");
                    // Checks for the WeChat package. Without it the popup closes with a toast and
                    // no request is made.
                    if (!appInstall) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        SupplyAccountSeqForm customerAccountSeqForm = new SupplyAccountSeqForm();
                        // Dates are sent exactly as the labels show them, yyyy-MM-dd with no time
                        // part, unlike the list query, which adds 00:00:00 and 23:59:59.
                        customerAccountSeqForm.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyId(customerItem.getSupplyId());
                        // The result arrives in getShareSuccess. Each entry closes the popup
                        // whether or not a request was sent.
                        customerAccountPresenter.getShareUrl(customerAccountSeqForm);
                    }
                    dismiss();
                }
            });

            // The delete-type entry is relabelled for the per-bill image share. Its request is
            // answered in getShareListSuccess.
            TextView tvType1 = poPView.findViewById(R.id.tv_delete_type);
            tvType1.setText("分享图片(按单)");
            tvType1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断微信是否下载
                    boolean appInstall = SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm");
                    if (!appInstall) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        SupplyAccountSeqForm customerAccountSeqForm = new SupplyAccountSeqForm();
                        customerAccountSeqForm.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyId(customerItem.getSupplyId());
                        customerAccountPresenter.getShareListData(customerAccountSeqForm);
                    }
                    dismiss();
                }
            });

            // The tv_type3 entry asks for the per-item image share. Its request is answered in
            // getShareDetailListSuccess.
            TextView tvType3 = poPView.findViewById(R.id.tv_type3);
            tvType3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断微信是否下载
                    boolean appInstall = SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm");
                    if (!appInstall) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        SupplyAccountSeqForm customerAccountSeqForm = new SupplyAccountSeqForm();
                        customerAccountSeqForm.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyId(customerItem.getSupplyId());
                        customerAccountPresenter.getShareDetailListData(customerAccountSeqForm);
                    }
                    dismiss();
                }
            });

            // Summary Excel export. Its request is answered in getShareExcelSuccess.
            TextView tvShare = poPView.findViewById(R.id.tv_share_excel);
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断微信是否下载
                    boolean appInstall = SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm");
                    if (!appInstall) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        SupplyAccountSeqForm customerAccountSeqForm = new SupplyAccountSeqForm();
                        customerAccountSeqForm.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyId(customerItem.getSupplyId());
                        customerAccountPresenter.getShareExcel(customerAccountSeqForm);
                    }
                    dismiss();
                }
            });

            // Detail Excel export. Its request is answered in getShareDetailListExcelSuccess.
            TextView tvShareDetail = poPView.findViewById(R.id.tv_share_excel_detail);
            tvShareDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断微信是否下载
                    boolean appInstall = SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm");
                    if (!appInstall) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        SupplyAccountSeqForm customerAccountSeqForm = new SupplyAccountSeqForm();
                        customerAccountSeqForm.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyId(customerItem.getSupplyId());
                        customerAccountPresenter.getShareDetailListExcel(customerAccountSeqForm);
                    }
                    dismiss();
                }
            });
        }

        /**
         * Places the popup directly above the anchor with its centre on the anchor's left edge.
         * For example, an anchor at (300, 800) and a 200×120 popup put the popup's top-left corner
         * at (200, 680). onClick opens the popup with showAsDropDown instead.
         */
        public void showUp(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }

    /**
     * 分享Excel文件给微信好友
     */
    private void shareExcelToWechat(Context context, String fileName, String filePath) {
        // fileName holds the path on disk and is turned into a FileProvider URI. filePath holds
        // the title WeChat displays.
        String path = getFileUri(context, new File(fileName));
        WXFileObject fileObject = new WXFileObject();
        fileObject.filePath = path;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = fileObject;
        message.title = filePath;
        // Every file share carries the same fixed description and goes to a single chat.
        message.description = "导出数据";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 获取文件的FileProvider uri，并授权微信读取
     *
     * @param context
     * @param file
     */
    private String getFileUri(Context context, File file) {
        // Returns null when the file is null or missing. Otherwise it returns a content URI string
        // for a provider whose authority must match the one declared in the manifest.
        if (file == null || !file.exists()) {
            return null;
        } else {
            //参数2 要跟Manifest注册的provider的 authorities 保持一致
            Uri fileUri = FileProvider.getUriForFile(context, "link.kuaishou.fileprovider", file);
            // WeChat runs in a different app, so it is granted read access to this URI explicitly
            // before the request is sent.
            context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return fileUri.toString();
        }
    }
}
