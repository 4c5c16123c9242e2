/*
 * Shows one customer's account statement and lets the user filter it, pay against it, share it and
 * print it. Arguments pick the customer, and a single shared query form (date range, bill type,
 * page number) drives every list request sent to the presenter. Presenter callbacks fill the
 * header totals and swap one RecyclerView between the statement adapter and the unverified-bill
 * adapter, depending on the selected tab. Sharing either asks the server for a link, or fills a
 * hidden statement layout, captures it as a bitmap and sends the saved image to WeChat, or writes
 * an .xls file and sends that. Printing serialises the statement to JSON and hands it to BlueTools
 * or to the Bluetooth device search screen.
 */
package link.kuaishou.v.mine.customer;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tbruyelle.rxpermissions2.RxPermissions;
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
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.AccountPayAdapter;
import link.kuaishou.adapter.AccountShareAdapter;
import link.kuaishou.adapter.AccountShareDetailAdapter;
import link.kuaishou.adapter.CustomerAccountAdapter;
import link.kuaishou.adapter.UnCheckOrderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CommSearchEvent;
import link.kuaishou.m.event.RefreshAccountByCsrEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshOrderDetailEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSalesDetailEvent;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqForm;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqPageDTO;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqSignleDTO;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.UnCheckSumDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.customer.CustomerAccountPresenter;
import link.kuaishou.p.mine.customer.ICustomerAccountInterface;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ExcelUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.home.preorder.PreOrderDetailFragment;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

/**
 * Fragment that acts as the view half of the customer account presenter contract, handles its own
 * clicks, and reloads page one on swipe-to-refresh.
 */
public class CustomerAccountFragment extends BaseFragment implements
        ICustomerAccountInterface.ICustomerAccountView,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Four tabs: index 0 is all bills, 1 is unverified bills, 2 is receipts and 3 is refunds;
     * onRefresh and the tab listener branch on this index.
     */
    private SegmentTabLayout mSegmentTabLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;
    private TextView tvStartDate, tvEndDate, tvTitle, tvRAccount, tvAccount, tvSupAccount, tvShouldAccount,
            tvShould, mTvBefore, mTvAfter, mTvAfterLabel,mTvBeforeLabel, tvSupLabel, tvSupAccount1, tvCusPriceLabel;
    private ICustomerAccountInterface.ICustomerAccountPresenter customerAccountPresenter;
    private TimePickerView timePickerView;
    /**
     * Set by the start or end date row before the picker opens, so the single shared
     * TimePickerView knows which bound its selection replaces.
     */
    private boolean isStart;
    private CustomerItem customerItem;
    /**
     * Query form shared by every statement and unverified-bill request; the date picker, tabs,
     * search event and paging all mutate this one object before calling the presenter.
     */
    private CsrCustomerAccountSeqForm csrCustomerAccountSeqForm;
    private View mLlSup, mViewLine, mLlBefore, mLlAfter;
    /**
     * Backing list owned by customerAccountAdapter; getDataSuccess replaces its contents and
     * onLoadMoreSuccess appends to it.
     */
    private List<CsrCustomerAccountSeqPageDTO> listData;
    private CustomerAccountAdapter customerAccountAdapter;
    /**
     * Next page number to request. onRefresh resets it to 1 and then post-increments, so page 1 is
     * sent and i becomes 2; each load-more sends i and advances it; the fail callbacks rewind it
     * to the page that failed.
     */
    int i = 1;

    private View mLlDate, mFlCusAccount;
    private LinearLayout llcount1, llcount2, llcount3;
    private TextView tv_ys_uncheck,tv_ysnum_uncheck,tv_yt_uncheck,tv_ytnum_uncheck,tv_hjje,tvMlYh,tvMlMt;
    private UnCheckOrderAdapter mUnCheckOrderAdapter;
    /**
     * App id used both to create the WeChat API object and to register the app in regToWx.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // IWXAPI是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Latest captures of the hidden share layout: mBitmap for the per-bill image and mBitmap2 for
     * the detailed image; each is reset to null before a new capture.
     */
    private Bitmap mBitmap, mBitmap2;

    /**
     * Created lazily in initPermission with source id 13, then reused for every print and for
     * reconnect events carrying the same id.
     */
    private BlueTools blueTools;
    /**
     * mPuJson is the statement serialised to JSON; msgJson wraps it inside a PrintFromData and is
     * what BlueTools and the device search screen receive.
     */
    private String mPuJson, msgJson;
    private PrintFromData printFromData;
    /**
     * printNum counts copies left in the current print run; mCommdata holds the comm_data_2
     * argument, which is sent back in the refresh event when the user leaves.
     */
    private int printNum, mCommdata;
    /**
     * Caller id from the from_view argument; onBackPressed posts a different refresh event for 9
     * and for 10.
     */
    private int mFromView;
    private RxPermissions rxPermissions;
    /**
     * open_current flag from the arguments, passed through unchanged to the sales-detail pages
     * this screen opens.
     */
    private boolean mOpenCurrent;
    /**
     * Multi-channel share popup; it is rebuilt for each generated image so its callbacks capture
     * that image's path.
     */
    SharePop mSharePop;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; regToWx runs here, so the WeChat API object exists before any
        // share callback can fire.
        View view = inflater.inflate(R.layout.customer_account_fragment, null);
        regToWx();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: the presenter must exist before initView installs listeners that call it,
        // and initData must run after initView because it writes tvTitle and its onRefresh uses
        // the tab layout and refresh spinner.
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        customerAccountPresenter = new CustomerAccountPresenter(this);
        initView();
        initShareView();
        initData();
    }

    /**
     * Binds the header, totals, tabs and list, then wires paging, date picking, tab switching,
     * item navigation and the Bluetooth reconnect subscription.
     */
    private void initView() {
        mFlCusAccount = xFindViewById(R.id.fl_cus_account);
        tvTitle = xFindViewById(R.id.tv_title);
        mLlSup = xFindViewById(R.id.ll_sup);
        mViewLine = xFindViewById(R.id.view_line);
        swipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        rvList = xFindViewById(R.id.customer_list_recyclerView);
        mSegmentTabLayout=xFindViewById(R.id.comm_seg_tl);
        // Tab labels, in order: all bills, unverified bills, receipt bills, refund bills.
        mSegmentTabLayout.setTabData(new String[]{"全部单据","未核销单据","收款单据","退款单据"});
        mLlDate = xFindViewById(R.id.ll_date);
        llcount1 = xFindViewById(R.id.ll_count1);
        llcount2 = xFindViewById(R.id.ll_count2);
        llcount3 = xFindViewById(R.id.ll_count3);
        tv_ys_uncheck = xFindViewById(R.id.tv_ys_uncheck);
        tv_ysnum_uncheck = xFindViewById(R.id.tv_ysnum_uncheck);
        tv_yt_uncheck = xFindViewById(R.id.tv_yt_uncheck);
        tv_ytnum_uncheck = xFindViewById(R.id.tv_ytnum_uncheck);
        tv_hjje = xFindViewById(R.id.tv_hjje);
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
        // Default range runs from the day DateUtil.getLast3MonthDay returns to today; initData
        // gives the query form the same range, so labels and query start out in step.
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        listData = new ArrayList<>();
        customerAccountAdapter = new CustomerAccountAdapter(listData);
        // Inflated against the list's parent only for layout params (attachToRoot is false); the
        // adapter shows it whenever the statement list is empty.
        View emptyList = LayoutInflater.from(AppHolder.getApplicationContext())
                .inflate(R.layout.comm_load_no_data, (ViewGroup)rvList.getParent(), false);
        customerAccountAdapter.setEmptyView(emptyList);
        // Load-more for the statement list: when enabled, it sends the next page number and
        // advances the counter, for example after a refresh, page 2 is sent and i becomes 3.
        customerAccountAdapter.setOnLoadMoreListener(() -> {
            if (customerAccountAdapter.isLoadMoreEnable()){
                if (csrCustomerAccountSeqForm != null){
                    csrCustomerAccountSeqForm.setPageNum(i++);
                    customerAccountPresenter.getData(csrCustomerAccountSeqForm);
                }
            }

        }, rvList);
        // Unverified-bill adapter; it shares rvList and the page counter with the statement
        // adapter, and getCheckSuccess swaps it in for page 1.
        mUnCheckOrderAdapter = new UnCheckOrderAdapter(new ArrayList<>());
        mUnCheckOrderAdapter.setOnLoadMoreListener(() -> {
            if (mUnCheckOrderAdapter.isLoadMoreEnable()){
                if (csrCustomerAccountSeqForm != null){
                    csrCustomerAccountSeqForm.setPageNum(i++);
                    customerAccountPresenter.getCheckList(csrCustomerAccountSeqForm);
                }
            }

        }, rvList);
        // The statement adapter is attached first; getDataSuccess reattaches it, and page-1
        // unverified results replace it.
        rvList.setAdapter(customerAccountAdapter);

        // One picker serves both date bounds; isStart decides which label and form field a
        // selection updates.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates after now are rejected with a toast and the picker stays open, because the
                // early return skips dismiss.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                // Bounds are compared as yyyy-MM-dd strings against the other label's current
                // text, so a start after the end, or an end before the start, is refused and
                // nothing changes.
                if (isStart) {
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd")
                            , tvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    // The form gets the day's first second, so the whole start day is included in
                    // the query.
                    csrCustomerAccountSeqForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                } else {
                    if (DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd")
                            , "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    // The end bound gets 23:59:59, so bills from the end day itself are still
                    // included.
                    csrCustomerAccountSeqForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
                }
                // Dismissing and then refreshing reloads page 1 with the new range, using
                // whichever request the current tab needs.
                timePickerView.dismiss();
                onRefresh();
            }
        });

        // Each tab sets the bill-type filter and shows only the summary rows that fit it, then
        // reloads page 1.
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0){
                    mLlDate.setVisibility(View.VISIBLE);
                    // Null clears the bill-type filter; tabs 0 and 1 both send null, and tab 1
                    // instead takes a different request path in onRefresh.
                    csrCustomerAccountSeqForm.setBillType(null);
                    llcount1.setVisibility(View.VISIBLE);
                    llcount2.setVisibility(View.VISIBLE);
                    llcount3.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.VISIBLE);
                    mLlBefore.setVisibility(View.VISIBLE);
                    mLlAfter.setVisibility(View.VISIBLE);
                    mLlSup.setVisibility(View.GONE);
                }else if(position == 1){
                    csrCustomerAccountSeqForm.setBillType(null);
                    llcount1.setVisibility(View.GONE);
                    llcount2.setVisibility(View.GONE);
                    llcount3.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.GONE);
                    mLlBefore.setVisibility(View.GONE);
                    mLlAfter.setVisibility(View.GONE);
                    mLlSup.setVisibility(View.GONE);
                }else if(position == 2){
                    // Receipts send bill type 1 and refunds send bill type 2; both show the
                    // surplus row and hide the before and after balances.
                    csrCustomerAccountSeqForm.setBillType(1);
                    llcount1.setVisibility(View.VISIBLE);
                    llcount2.setVisibility(View.GONE);
                    llcount3.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    mLlBefore.setVisibility(View.GONE);
                    mLlAfter.setVisibility(View.GONE);
                    mLlSup.setVisibility(View.VISIBLE);
                }else if(position == 3){
                    csrCustomerAccountSeqForm.setBillType(2);
                    llcount1.setVisibility(View.GONE);
                    llcount2.setVisibility(View.VISIBLE);
                    llcount3.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    mLlBefore.setVisibility(View.GONE);
                    mLlAfter.setVisibility(View.GONE);
                    mLlSup.setVisibility(View.VISIBLE);
                }
                // onRefresh reads getCurrentTab, so it runs after every visibility and filter
                // change above.
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // All of these go through onClick, which drops rapid repeat taps.
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.textView32).setOnClickListener(this);
        xFindViewById(R.id.tv_account_share).setOnClickListener(this);
        xFindViewById(R.id.iv_print).setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Routes a statement row by jump type: 1 opens the collection page, 2 and 3 go to sales
        // detail through the event bus (3 marked as a return), 4 opens the pre-order detail; other
        // values do nothing.
        customerAccountAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getData() != null){
                CsrCustomerAccountSeqPageDTO item = (CsrCustomerAccountSeqPageDTO) adapter.getData().get(position);
                if (item.getJumpType() == 1){
                    //收
                    Fragment fragment = new CustomerCollectFragment();
                    Bundle bundle = new Bundle();
                    // from_view 6 and the row's jump id are what the opened page receives as its
                    // caller id and record id.
                    bundle.putInt("from_view",6);
                    bundle.putString("comm_data",item.getJumpId());
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = CustomerAccountFragment.this.getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
                    fragmentTransaction.show(fragment);
                    // State-loss-tolerant commit, so a tap that lands after state saving does not
                    // throw.
                    fragmentTransaction.commitAllowingStateLoss();
                }else if(item.getJumpType() == 2 || item.getJumpType() == 3){
                    //货和退
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data",item.getJumpId());
                    bundle.putInt("from_view",6);
                    bundle.putBoolean("open_current",mOpenCurrent);
                    // comm_data_2 = 1 marks the record as a return for the sales-detail page;
                    // plain sales leave it unset.
                    if (item.getJumpType() == 3)
                        bundle.putInt("comm_data_2",1);//退

                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setBundle(bundle);
                    mineItemTest.setName("销售详情");
                    // Navigation is not done here; the MineItemTest carrying the bundle and the
                    // page name 销售详情 (sales detail) is posted on the app event bus for its
                    // subscribers.
                    AppHolder.getEventBus().onNext(mineItemTest);
                }else if(item.getJumpType() == 4) {
                    //预
                    Fragment fragment = new PreOrderDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view",6);
                    bundle.putString("comm_data",item.getJumpId());
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = CustomerAccountFragment.this.getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
                    fragmentTransaction.show(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });

        // Unverified-bill rows always open sales detail; any bill type other than 1 is flagged as
        // a return with comm_data_2 = 1.
        mUnCheckOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getData() != null){
                CheckBillDTO item = (CheckBillDTO) adapter.getData().get(position);

                Bundle bundle = new Bundle();
                bundle.putString("comm_data",item.getBillId());
                bundle.putInt("from_view",6);
                bundle.putBoolean("open_current",mOpenCurrent);
                if (item.getBillType() != 1){
                    //退
                    bundle.putInt("comm_data_2",1);
                }
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setBundle(bundle);
                mineItemTest.setName("销售详情");
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        });

        //接收重连打印事件
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
                    // 13 is the source id passed to the BlueTools constructor, so only reconnects
                    // that BlueTools started from this screen resend the current print JSON.
                    if(blueOpenEvent.getFrom()==13){
                        blueTools.check(msgJson);
                    }
                }));
    }

    /**
     * Reads arguments, builds the default query form, loads the customer detail and page 1, and
     * subscribes to refresh and search events.
     */
    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The customer is passed as a Serializable; without it no customer id is set, the
            // title stays unchanged, and the print and share menus do nothing.
            customerItem = (CustomerItem) bundle.getSerializable("comm_data");
            mFromView = bundle.getInt("from_view");
            // Both ints default to 0 when missing, which matches neither 9 nor 10 in
            // onBackPressed.
            mCommdata = bundle.getInt("comm_data_2");
            mOpenCurrent = bundle.getBoolean("open_current",false);
        }

        csrCustomerAccountSeqForm = CsrCustomerAccountSeqForm.create();
        // Page size 15 is also re-applied on every onRefresh; no bill-type filter, matching tab 0.
        csrCustomerAccountSeqForm.setBillType(null).setPageNum(1).setPageSize(15);
        csrCustomerAccountSeqForm.setBegDate(DateUtil.getLast3MonthDay() + " 00:00:00");
        csrCustomerAccountSeqForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
        if (customerItem != null) {
            tvTitle.setText(customerItem.getCsrCustomerName());

            csrCustomerAccountSeqForm.setCsrCustomerId(customerItem.getCsrCustomerId());
            customerAccountPresenter.getDetailData(customerItem.getCsrCustomerId());
        }
        // The first load goes through the same path as a user refresh, so the spinner shows and
        // the tab decides which request runs.
        onRefresh();

        // Both refresh events reload page 1 and the customer detail, so header balances and the
        // list update after related edits elsewhere.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(
                refreshAccountListEvent -> {
                    onRefresh();
                    if (customerItem != null){
                        customerAccountPresenter.getDetailData(customerItem.getCsrCustomerId());
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(
                refreshOrderFragmentEvent -> {
                    onRefresh();
                    if (customerItem != null){
                        customerAccountPresenter.getDetailData(customerItem.getCsrCustomerId());
                    }
                }));

        // A search result replaces only the form's date bounds; the visible date labels keep their
        // old text.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CommSearchEvent.class).subscribe(
                searchEvent -> {
                    csrCustomerAccountSeqForm.setBegDate(searchEvent.getBegDate());
                    csrCustomerAccountSeqForm.setEndDate(searchEvent.getEndDate());

                    onRefresh();
                }));


    }

    @Override
    public void onClick(View view) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_account_share:
                // Each popup is built on first use and reused afterwards, anchored below the
                // tapped view.
                if (mEditorPopWindow == null) {
                    mEditorPopWindow = new EditorPopWindow(getActivity());
                }
                mEditorPopWindow.showAsDropDown(view);
                break;
            case R.id.iv_print:
                if (mPrintPopWindow == null) {
                    mPrintPopWindow = new PrintPopWindow(getActivity());
                }
                mPrintPopWindow.showAsDropDown(view);
                break;
            case R.id.rl_start_date://开始日期
                isStart = true;
                String startDate = tvStartDate.getText().toString();
                // Parses the current label so the picker opens on the date already shown.
                timePickerView.setTime(DateUtil.parseDate(startDate));
                timePickerView.show();
                break;
            case R.id.rl_end_date:
                isStart = false;
                String endDate = tvEndDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.textView32:
                //权限控制 允许收款
                if(Tools.checkPermission("允许收款")){
                    Fragment fragment = new CustomerCollectFragment(customerItem);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view",13);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
                    fragmentTransaction.show(fragment);
                    // commitNow is synchronous, so the added page is in place when onClick
                    // returns.
                    fragmentTransaction.commitNowAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the search page seeded with the form's current dates; the chosen range comes back as a
     * CommSearchEvent handled in initData.
     */
    private void jumpToSearch() {
        Fragment fragment = new CommSearchFragment();
        Bundle bundle = new Bundle();
        CommSearchEvent event = new CommSearchEvent();
        event.setBegDate(csrCustomerAccountSeqForm.getBegDate())
                .setEndDate(csrCustomerAccountSeqForm.getEndDate());
        bundle.putSerializable("comm_data",event);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void getDataSuccess(CsrCustomerAccountSeqSignleDTO dto) {
        rvList.setAdapter(customerAccountAdapter);
        swipeRefreshLayout.setRefreshing(false);
        mShareExcelData = dto;
        // Each amount goes through StringUtil.doubleValueOf and the app's default decimal format.
        tvRAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getReceivableAmount())));
        tvAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAmount())));
        mTvAfter.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getSurplusaAmount())));
        tvSupAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getSurplusaAmount())));
        tvShouldAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getShouldRetireAmount())));
        tvShould.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getRealRetireAmount())));
        mTvAfterLabel.setText(dto.getSurplusaAmountName());
        tvSupLabel.setText(dto.getSurplusaAmountName());
        tvMlYh.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getFavourableAmount())));
        tvMlMt.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getFreeRetirementAmount())));
        // Server colours are applied only when present; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (StringUtil.isNotEmpty(dto.getSurplusaAmountColor())){
            mTvAfter.setTextColor(Color.parseColor(dto.getSurplusaAmountColor()));
            tvSupAccount.setTextColor(Color.parseColor(dto.getSurplusaAmountColor()));
        }


        mTvBefore.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getCurrentBalance())));
        mTvBeforeLabel.setText(dto.getCurrentBalanceName());
        if (StringUtil.isNotEmpty(dto.getCurrentBalanceColor()))
            mTvBefore.setTextColor(Color.parseColor(dto.getCurrentBalanceColor()));
        // Replaces the list outright; this callback handles fresh page-1 results, while appends go
        // through onLoadMoreSuccess.
        listData.clear();
        listData.addAll(dto.getCsrCustomerAccountSeqPageDTOList().getList());
        customerAccountAdapter.notifyDataSetChanged();

        // On the last page, load-more is switched off and a 没有更多数据~ (no more data) footer is
        // added; otherwise the footer is removed so it does not linger after a refresh.
        if (!dto.getCsrCustomerAccountSeqPageDTOList().isHasNextPage()) {
            customerAccountAdapter.setEnableLoadMore(false);
            TextView view = new TextView(getActivity());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 10, 0,10);
            view.setText("没有更多数据~");
            customerAccountAdapter.setFooterView(view);
        } else {
            customerAccountAdapter.removeAllFooterView();
            customerAccountAdapter.setEnableLoadMore(true);
        }
        // Always clears the adapter's loading state, including when page 1 came back from a
        // refresh.
        customerAccountAdapter.loadMoreComplete();
    }

    @Override
    public void getCheckSuccess(PageInfo<CheckBillDTO> dto) {
        // On page 1 the data replaces the adapter's list and the adapter is swapped into the
        // RecyclerView.
        if (csrCustomerAccountSeqForm.getPageNum() == 1){
            mUnCheckOrderAdapter.setNewData(dto.getList());
            rvList.setAdapter(mUnCheckOrderAdapter);
        }

        if (!dto.isHasNextPage()) {
            mUnCheckOrderAdapter.setEnableLoadMore(false);
        } else {
            mUnCheckOrderAdapter.setEnableLoadMore(true);
        }
        if (csrCustomerAccountSeqForm.getPageNum() == 1){
            mUnCheckOrderAdapter.loadMoreComplete();
            swipeRefreshLayout.setRefreshing(false);
        }else{
            // Appends only bills whose id is not already shown. Example: current ids A,B and a
            // page holding B,C adds only C, so overlap between pages cannot duplicate rows.
            List<CheckBillDTO> list = mUnCheckOrderAdapter.getData();
            List<CheckBillDTO> templist = new ArrayList<>();
            for (CheckBillDTO t2:dto.getList()) {
                boolean f = false;
                for (CheckBillDTO temp:list) {
                    if (t2.getBillId().equals(temp.getBillId())){
                        f =  true;
                        break;
                    }
                }
                if (f == false)
                    templist.add(t2);
            }
            // Appends straight into the adapter's own list, then notifies it.
            mUnCheckOrderAdapter.getData().addAll(templist);
            mUnCheckOrderAdapter.notifyDataSetChanged();
            mUnCheckOrderAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getCheckFail() {
        swipeRefreshLayout.setRefreshing(false);
        if (csrCustomerAccountSeqForm.getPageNum() != 1) {
            i = csrCustomerAccountSeqForm.getPageNum();
            mUnCheckOrderAdapter.loadMoreFail();
        }
    }

    @Override
    public void getCheckSumSuccess(UnCheckSumDTO dto) {
        // Totals for the unverified tab: receivable amount and count, refund amount and count, and
        // the grand total, each count shown as /N单 (N bills).
        tv_ys_uncheck.setText(Tools.get2Number(Double.valueOf(dto.getReceivableAmount())));
        tv_ysnum_uncheck.setText("/"+dto.getReceivableQty()+"单");
        tv_yt_uncheck.setText(Tools.get2Number(Double.valueOf(dto.getRefundAmount())));
        tv_ytnum_uncheck.setText("/"+dto.getRefundQty()+"单");
        tv_hjje.setText(Tools.get2Number(Double.valueOf(dto.getTotalAmount())));
    }

    @Override
    public void onLoadMoreSuccess(CsrCustomerAccountSeqSignleDTO dto) {
        if (!dto.getCsrCustomerAccountSeqPageDTOList().isHasNextPage()) {
            customerAccountAdapter.setEnableLoadMore(false);
            TextView view = new TextView(getActivity());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 10, 0,10);
            view.setText("没有更多数据~");
            customerAccountAdapter.setFooterView(view);
        } else {
            customerAccountAdapter.setEnableLoadMore(true);
        }
        listData.addAll(dto.getCsrCustomerAccountSeqPageDTOList().getList());
        customerAccountAdapter.notifyDataSetChanged();
        customerAccountAdapter.loadMoreComplete();
    }

    @Override
    public void getDataFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showShort(msg);
        if (csrCustomerAccountSeqForm.getPageNum() != 1) {
            i = csrCustomerAccountSeqForm.getPageNum();
            customerAccountAdapter.loadMoreFail();
        }
    }

    @Override
    public void getDetailSuccess(CustomerDetailBean detailBean) {
        if (customerItem != null) {
            customerItem.setAccountBalanceLabelName(detailBean.getAccountBalanceLabelName());
            if (StringUtil.isNotEmpty(detailBean.getAccountBalanceLabelName())
                    && detailBean.getAccountBalanceLabelName().contains("欠")) {
                // A label containing 欠 (owe) switches the caption to 现总欠款 (current total owed);
                // otherwise 现总余额 (current total balance).
                tvCusPriceLabel.setText("现总欠款");
            } else {
                tvCusPriceLabel.setText("现总余额");
            }
            tvSupAccount1.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(detailBean.getAccountBalance())));
            customerItem.setAccountBalance(detailBean.getAccountBalance());
            // The colour string must be in a format Color.parseColor accepts. As in
            // getDataSuccess, it is applied only when the server sends one.
            if (StringUtil.isNotEmpty(detailBean.getAccountBalanceColor()))
                tvSupAccount1.setTextColor(Color.parseColor(detailBean.getAccountBalanceColor()));
            customerItem.setAccountBalanceColor(detailBean.getAccountBalanceColor());
        }
    }

    @Override
    public void getShareSuccess(ShareBean shareBean) {
        String logoUrl = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        String imageUrl = StringUtil.isNotEmpty(currentShopDTO.getShopImageUrl()) ? currentShopDTO.getShopImageUrl() : logoUrl;
        String text;
        // A balance of zero or more is captioned 累计欠款 (cumulative amount owed); a negative one is
        // captioned 累计余额 (cumulative balance) and shown as its absolute value, so -120.5 goes
        // through Tools.get2Number as 120.5.
        if (shareBean.getCurrentSurplusBalance() >= 0) {
            text = "起始日期 " + DateUtil.formatDate(DateUtil.parseDate(csrCustomerAccountSeqForm.getBegDate(), "yyyy-MM-dd"))
                    + "\n截止日期 " + DateUtil.formatDate(DateUtil.parseDate(csrCustomerAccountSeqForm.getEndDate(), "yyyy-MM-dd"))
                    + "\n累计欠款 ￥" + Tools.get2Number(shareBean.getCurrentSurplusBalance());
        } else {
            text = "起始日期 " + DateUtil.formatDate(DateUtil.parseDate(csrCustomerAccountSeqForm.getBegDate(), "yyyy-MM-dd"))
                    + "\n截止日期 " + DateUtil.formatDate(DateUtil.parseDate(csrCustomerAccountSeqForm.getEndDate(), "yyyy-MM-dd"))
                    + "\n累计余额 ￥" + Tools.get2Number(Math.abs(shareBean.getCurrentSurplusBalance()));
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(4);
        // customerItem is read without a null check; this callback follows only from the
        // share-link menu item, which sends its request only when customerItem is set.
        params.setTitle(customerItem.getCsrCustomerName() + "的对账单分享");
        params.setImageUrl(imageUrl);
        params.setText(text);
        params.setUrl(shareBean.getTempUrl());
        // The share goes through ShareSDK's WeChat platform, not the IWXAPI object used for images
        // and files.
        ShareSDK.getPlatform(Wechat.NAME).share(params);
    }

    @Override
    public void onRefresh() {
        i = 1;
        swipeRefreshLayout.setRefreshing(true);
        // Sends page 1 and leaves i at 2 for the next load-more.
        csrCustomerAccountSeqForm.setPageNum(i++);
        csrCustomerAccountSeqForm.setPageSize(15);
        if (mSegmentTabLayout.getCurrentTab() == 1){
            customerAccountPresenter.getCheckSum(csrCustomerAccountSeqForm);
            customerAccountPresenter.getCheckList(csrCustomerAccountSeqForm);
        }else{
            customerAccountPresenter.getData(csrCustomerAccountSeqForm);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mFromView == 9) {
            AppHolder.getEventBus().onNext(RefreshOrderDetailEvent.create().setDataType(mCommdata));
        } else if (mFromView == 10) {
            AppHolder.getEventBus().onNext(RefreshSalesDetailEvent.create().setDataType(mCommdata));
        }
        AppHolder.getEventBus().onNext(new RefreshAccountByCsrEvent(csrCustomerAccountSeqForm.getCsrCustomerId()));
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }

        return super.onBackPressed();
    }

    /**
     * Drop-down print menu. Each item builds a fresh form from the date labels and the customer
     * id, and does nothing if no customer was passed.
     */
    private class PrintPopWindow extends PopupWindow {
        private final int mPopupHeight;
        private final int mPopupWidth;

        public PrintPopWindow(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.cus_account_printpop, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            // Measured unconstrained so the size is known before first display; showUp uses it to
            // centre the popup above an anchor.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = contentView.getMeasuredHeight();
            mPopupWidth = contentView.getMeasuredWidth();

            TextView tv_blue_search = contentView.findViewById(R.id.tv_blue_search);
            // Device search: requests the detailed statement with until set, so the success
            // callback opens the Bluetooth device search screen instead of printing directly.
            tv_blue_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        customerAccountPresenter.getPrintDetailListData(form, true);
                    }
                    PrintPopWindow.this.dismiss();
                }
            });

            TextView tv_print_account = contentView.findViewById(R.id.tv_print_account);
            // Tap prints the detailed statement via permission check and BlueTools; a long press
            // fetches the same data but opens device search instead.
            tv_print_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        customerAccountPresenter.getPrintDetailListData(form, false);
                    }
                    PrintPopWindow.this.dismiss();
                }
            });
            tv_print_account.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        customerAccountPresenter.getPrintDetailListData(form, true);
                    }
                    PrintPopWindow.this.dismiss();
                    return true;
                }
            });

            TextView tv_print_num = contentView.findViewById(R.id.tv_print_num);
            // Same tap and long-press split for the summary statement, which getPrintListSuccess
            // marks as type 2.
            tv_print_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        customerAccountPresenter.getPrintListData(form, false);
                    }
                    PrintPopWindow.this.dismiss();
                }
            });
            tv_print_num.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        customerAccountPresenter.getPrintListData(form, true);
                    }
                    PrintPopWindow.this.dismiss();
                    return true;
                }
            });


        }

        /**
         * Places the popup above the anchor, centred on its left edge. Example: anchor at x 300, y
         * 800 with a 200 by 120 popup shows at x 200, y 680.
         */
        public void showUp(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }

    /**
     * Both popups are built lazily on first tap in onClick.
     */
    private EditorPopWindow mEditorPopWindow;
    private PrintPopWindow mPrintPopWindow;

    /**
     * Drop-down share menu with five actions: share link, per-bill image, detailed image, summary
     * Excel and detailed Excel. Each first checks that WeChat is installed.
     */
    private class EditorPopWindow extends PopupWindow {
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.cus_account_pop, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = contentView.getMeasuredHeight();
            mPopupWidth = contentView.getMeasuredWidth();

            TextView type = contentView.findViewById(R.id.tv_editor_type);
            type.setText("分享网页");
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked by package name; without WeChat the menu closes with a 未安装微信 (WeChat
                    // not installed) toast and no request is sent.
                    if(!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")){
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        // The server returns a share URL, which arrives in getShareSuccess.
                        customerAccountPresenter.getShareUrl(form);
                    }
                    EditorPopWindow.this.dismiss();
                }
            });

            TextView delete = contentView.findViewById(R.id.tv_delete_type);
            delete.setText("分享图片(按单)");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")){
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        // Per-bill data arrives in getShareListSuccess, which renders the hidden
                        // layout to an image.
                        customerAccountPresenter.getShareListData(form);
                    }
                    EditorPopWindow.this.dismiss();
                }
            });

            TextView share = contentView.findViewById(R.id.tv_type3);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")){
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        // Detailed data arrives in getShareDetailListSuccess, which renders the
                        // same layout with the goods and payment sections visible.
                        customerAccountPresenter.getShareDetailListData(form);
                    }
                    EditorPopWindow.this.dismiss();
                }
            });

            TextView share_excel = contentView.findViewById(R.id.tv_share_excel);
            share_excel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")){
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        // Summary data arrives in getShareExcelSuccess, which writes it through
                        // toExcel with type 0.
                        customerAccountPresenter.getShareExcel(form);
                    }
                    EditorPopWindow.this.dismiss();
                }
            });

            TextView share_excel_detail = contentView.findViewById(R.id.tv_share_excel_detail);
            share_excel_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")){
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        CsrCustomerAccountSeqForm form = new CsrCustomerAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setCsrCustomerId(customerItem.getCsrCustomerId());
                        // Detailed data arrives in getShareDetailListExcelSuccess, which writes it
                        // through toExcel with type 1.
                        customerAccountPresenter.getShareDetailListExcel(form);
                    }
                    EditorPopWindow.this.dismiss();
                }
            });

        }

        /**
         * Same above-and-centred placement as PrintPopWindow.showUp.
         */
        public void showUp(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }

    /**
     * Views of the statement layout that is filled and then captured as a bitmap for image
     * sharing; mNs is the scroll view whose contents get captured.
     */
    private NestedScrollView mNs;
    private TextView mTvOrderYm, mTvOrderYj, mTvOrderTitle, mTvOrderCusName, mTvOrderDate,mTvCqLabel, mTvBqyfLabel, mTvBqsfLabel, mTvLjLabel,mTvCq, mTvBqyf, mTvBqsf, mTvLj,mTvBqsl;
    private TextView mTvOrderCreateDate,mTvDjmx,mTvItemLx,mTvYsLabel,mTvSsLabel,mTvBdLabel,mTvLjysLabel;

    private RecyclerView mRvDetail, mRvSc, mPay;
    private View mLlPayList;
    private TextView mTvHj, mTvHjNum, mTvHjYs, mTvHjSs, mTvHjBdys;

    private View mViewShareLine, mLlBill;
    private View mLlImage, mLlIv1, mLlIv2, mLlIv3;
    private ImageView mIv1, mIv2, mIv3;
    private TextView mTv1, mTv2, mTv3;

    private AccountShareAdapter mAccountShareAdapter;
    private AccountShareDetailAdapter mAccountShareDetailAdapter;
    private AccountPayAdapter mAccountPayAdapter;

    /**
     * Holds the latest statement response, assigned in getDataSuccess.
     */
    private CsrCustomerAccountSeqSignleDTO mShareExcelData;

    /**
     * Binds the share layout once, attaching empty adapters to its three lists and setting default
     * title and support text.
     */
    private void initShareView() {
        mNs = xFindViewById(R.id.hs);
        mTvOrderYm = xFindViewById(R.id.tv_order_ym);
        mTvOrderYj = xFindViewById(R.id.tv_order_yj);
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

        mTvOrderCreateDate = xFindViewById(R.id.tv_order_create_date);
        mTvDjmx  = xFindViewById(R.id.tv_djmx);
        mTvItemLx = xFindViewById(R.id.tv_item_lx);
        mTvYsLabel = xFindViewById(R.id.tv_ys_label);
        mTvSsLabel = xFindViewById(R.id.tv_ss_label);
        mTvBdLabel = xFindViewById(R.id.tv_bd_label);
        mTvLjysLabel = xFindViewById(R.id.tv_ljys_label);

        // Only one of these lists is visible at a time: rv_sc for the per-bill image, rv_sc2 for
        // the detailed image.
        mRvDetail = xFindViewById(R.id.rv_sc2);
        mRvDetail.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mAccountShareDetailAdapter = new AccountShareDetailAdapter(new ArrayList<>());
        mRvDetail.setAdapter(mAccountShareDetailAdapter);
        mRvSc = xFindViewById(R.id.rv_sc);
        mRvSc.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mAccountShareAdapter = new AccountShareAdapter(new ArrayList<>());
        mRvSc.setAdapter(mAccountShareAdapter);

        mPay = xFindViewById(R.id.rv_pay);
        mPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // The payment list gets a black line divider between rows.
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.black_line));
        mPay.addItemDecoration(decoration);
        mAccountPayAdapter = new AccountPayAdapter(new ArrayList<>());
        mPay.setAdapter(mAccountPayAdapter);
        mLlPayList = xFindViewById(R.id.ll_pay_list);
        mTvHj = xFindViewById(R.id.tv_hj);
        mTvHjNum = xFindViewById(R.id.tv_hj_num);
        mTvHjYs = xFindViewById(R.id.tv_hj_ys);
        mTvHjSs = xFindViewById(R.id.tv_hj_ss);
        mTvHjBdys = xFindViewById(R.id.tv_hj_bdys);

        mViewShareLine = xFindViewById(R.id.view_share_line);
        mLlBill = xFindViewById(R.id.ll_bill);

        mLlImage = xFindViewById(R.id.ll_image);
        mLlIv1 = xFindViewById(R.id.ll_iv1);
        mIv1 = xFindViewById(R.id.iv1);
        mTv1 = xFindViewById(R.id.tv1);
        mLlIv2 = xFindViewById(R.id.ll_iv2);
        mIv2 = xFindViewById(R.id.iv2);
        mTv2 = xFindViewById(R.id.tv2);
        mLlIv3 = xFindViewById(R.id.ll_iv3);
        mIv3 = xFindViewById(R.id.iv3);
        mTv3 = xFindViewById(R.id.tv3);
        // Default title is the shop name plus 对账单 (statement); the share callbacks replace it with
        // the bill title from print settings when those exist.
        mTvOrderTitle.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName() + "对账单");

        TextView tv_kfwx = xFindViewById(R.id.tv_kfwx);
        // 客服微信 is the support WeChat label, followed by the value stored in the app holder.
        tv_kfwx.setText("客服微信：" + KuaiShouAppHolder.getmKfwx());
    }

    @Override
    public void getShareListSuccess(AccountShareBean data) {
        // Print template 14 supplies title, header, footer and up to three QR codes; when it is
        // missing, the default title and the previous QR state are kept.
        PrintDetailBean printDetailBean = Tools.getPrintData(14);
        if (printDetailBean != null) {
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())){
                mTvOrderYm.setVisibility(View.VISIBLE);
                mTvOrderYm.setText(printDetailBean.getPrintHeader());
            }else{
                mTvOrderYm.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())){
                mTvOrderYj.setVisibility(View.VISIBLE);
                mTvOrderYj.setText(printDetailBean.getPrintFooter());
            }else{
                mTvOrderYj.setVisibility(View.GONE);
            }


            List<UpdatePrintSettingQrcodeDTO> dtoList = new ArrayList<>();
            // QR codes are used only when the template enables them; an empty list hides the image
            // row.
            if (printDetailBean.isPrintQrcode()) {
                dtoList.addAll(printDetailBean.getQrcodeDTOList());
            }
            int size = dtoList.size();
            int imageSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            Bitmap bitmap1, bitmap2, bitmap3;
            // Only counts 0 to 3 have a case; any larger count matches none, so the image row
            // keeps its earlier state.
            switch (size) {
                case 0:
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);

                    UpdatePrintSettingQrcodeDTO dto1 = dtoList.get(0);
                    // Each QR is drawn at 90dp square from its content padded through
                    // PrintUtils.getStringWithSpace, with the remark shown beneath or cleared.
                    bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    if (StringUtil.isNotEmpty(dto1.getRemark())) {
                        mTv1.setText(dto1.getRemark());
                    } else {
                        mTv1.setText("");
                    }

                    // Glide errors are logged, so a failed image does not stop the statement from
                    // being captured.
                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    } catch (Exception ex) {
                        LogUtil.e("===image_error", ex.getMessage());
                    }
                    break;
                case 2:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.GONE);

                    UpdatePrintSettingQrcodeDTO dto2 = dtoList.get(0);
                    UpdatePrintSettingQrcodeDTO dto22 = dtoList.get(1);
                    bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto2.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto22.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    if (StringUtil.isNotEmpty(dto2.getRemark())) {
                        mTv1.setText(dto2.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(dto22.getRemark())) {
                        mTv2.setText(dto22.getRemark());
                    } else {
                        mTv2.setText("");
                    }

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    } catch (Exception ex) {
                        LogUtil.e("===image_error", ex.getMessage());
                    }
                    break;
                case 3:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.VISIBLE);

                    UpdatePrintSettingQrcodeDTO dto3 = dtoList.get(0);
                    UpdatePrintSettingQrcodeDTO dto4 = dtoList.get(1);
                    UpdatePrintSettingQrcodeDTO dto5 = dtoList.get(2);
                    bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto3.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto4.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    bitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto5.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    if (StringUtil.isNotEmpty(dto3.getRemark())) {
                        mTv1.setText(dto3.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(dto4.getRemark())) {
                        mTv2.setText(dto4.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(dto5.getRemark())) {
                        mTv3.setText(dto5.getRemark());
                    } else {
                        mTv3.setText("");
                    }

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap3)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    } catch (Exception ex) {
                        LogUtil.e("===image_error", ex.getMessage());
                    }
                    break;
            }
        }

        // A new adapter per share binds the server's list directly; the per-bill list is shown and
        // the detailed list hidden.
        mAccountShareAdapter = new AccountShareAdapter(data.getCsrCustomerAccountSeqPageDTOList());
        mRvSc.setAdapter(mAccountShareAdapter);
        mRvDetail.setVisibility(View.GONE);
        mRvSc.setVisibility(View.VISIBLE);

        // The per-bill image hides the payment list, divider and bill totals that the detailed
        // image shows.
        mLlPayList.setVisibility(View.GONE);
        mViewShareLine.setVisibility(View.GONE);
        mLlBill.setVisibility(View.GONE);

        // Column headers for per-bill mode: bill details, type, receivable, received, bill
        // balance, cumulative balance; detailed mode replaces them.
        mTvDjmx.setText("单据明细");
        mTvItemLx.setText("类型");
        mTvYsLabel.setText("应收金额");
        mTvSsLabel.setText("实收金额");
        mTvBdLabel.setText("本单应收余额");
        mTvLjysLabel.setText("累计应收余额");


        if (StringUtil.isNotEmpty(data.getCsrCustomerMobile())){
            mTvOrderCusName.setText("客户："+data.getCsrCustomerName()+"  "+data.getCsrCustomerMobile());
        }else{
            mTvOrderCusName.setText("客户："+data.getCsrCustomerName());
        }
        mTvBqsl.setText(data.getQty()+"");
        mTvOrderDate.setText("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        mTvCqLabel.setText(data.getCurrentBalanceLabelName());
        mTvCq.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentBalance()));

        mTvBqyfLabel.setText(data.getReceivableAmountLabelName());
        mTvBqyf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getReceivableAmount()));

        mTvBqsfLabel.setText(data.getReceiveAmountLabelName());

        // A non-zero discount is shown after the received amount as +优惠 (plus discount); zero
        // shows the received amount alone.
        if (data.getTotalFreeAmount()!=0)
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getReceiveAmount())+"+优惠"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getTotalFreeAmount()));
        else
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getReceiveAmount()));


        mTvLjLabel.setText(data.getCurrentSurplusBalanceLabelName());
        mTvLj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentSurplusBalance()));

        // The reconciliation time is the moment of sharing, not a server value.
        mTvOrderCreateDate.setText("对账时间："+DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // Waits 3.5 seconds so the new adapters, text and Glide images are laid out before the
        // view is captured.
        mRvSc.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap = null;
                // The capture runs on the main thread; compression and saving then run on the io
                // scheduler.
                mBitmap = Tools.getBitmapByView(mNs);
                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        if (mBitmap != null) {
                            // Over 10 MiB (10,485,760 bytes) of pixel data, the bitmap is
                            // re-encoded by quality to fit that byte budget and decoded back.
                            if (mBitmap.getByteCount() > 1024 * 1024 * 10) {
                                // 图片进行压缩
                                mBitmap = ImageUtils.getBitmap(ImageUtils.compressByQuality(mBitmap, 1024L * 1024 * 10), 0);
                            }
                        }
                        // saveImageToGallery returns the saved file's path; an empty path skips
                        // sharing without a toast.
                        emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                hideDialog();
                                if (StringUtil.isNotEmpty(path)) {
                                    ToastUtils.showShort("图片生成成功");
                                    // System setting shareMutiChannel equal to 1 offers a popup
                                    // with WeChat chat, Tools.shareFile mode 2 and mode 3; any
                                    // other value sends straight to a WeChat chat.
                                    String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");

                                    if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)){
                                        //分享多渠道
                                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                            @Override
                                            public void onWxFriendClick() {
                                                mSharePop.dismiss();
                                                shareToWechat(path);
                                            }

                                            @Override
                                            public void onWxLineClick() {
                                                mSharePop.dismiss();
                                                Tools.shareFile(getActivity(), path, 2);
                                            }

                                            @Override
                                            public void onWeworkClick() {
                                                mSharePop.dismiss();
                                                Tools.shareFile(getActivity(), path, 3);
                                            }
                                        });

                                        mSharePop.showAtLocation(mFlCusAccount, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }else{
                                        shareToWechat(path);
                                    }


                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideDialog();
                                ToastUtils.showShort("图片生成失败，请重新生成");
                            }
                        }));
            }
        }, 3500);
    }

    /**
     * Failure needs no UI change here.
     */
    @Override
    public void getShareListFail() {

    }

    @Override
    public void getShareDetailListSuccess(AccountShareBean data) {
        PrintDetailBean printDetailBean = Tools.getPrintData(14);
        if (printDetailBean != null) {
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())){
                mTvOrderYm.setVisibility(View.VISIBLE);
                mTvOrderYm.setText(printDetailBean.getPrintHeader());
            }else{
                mTvOrderYm.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())){
                mTvOrderYj.setVisibility(View.VISIBLE);
                mTvOrderYj.setText(printDetailBean.getPrintFooter());
            }else{
                mTvOrderYj.setVisibility(View.GONE);
            }
            List<UpdatePrintSettingQrcodeDTO> dtoList = new ArrayList<>();
            if (printDetailBean.isPrintQrcode()) {
                dtoList.addAll(printDetailBean.getQrcodeDTOList());
            }
            int size = dtoList.size();
            int imageSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            Bitmap bitmap1, bitmap2, bitmap3;
            switch (size) {
                case 0:
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);

                    UpdatePrintSettingQrcodeDTO dto1 = dtoList.get(0);
                    bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    if (StringUtil.isNotEmpty(dto1.getRemark())) {
                        mTv1.setText(dto1.getRemark());
                    } else {
                        mTv1.setText("");
                    }

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    } catch (Exception ex) {
                        LogUtil.e("===image_error", ex.getMessage());
                    }
                    break;
                case 2:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.GONE);

                    UpdatePrintSettingQrcodeDTO dto2 = dtoList.get(0);
                    UpdatePrintSettingQrcodeDTO dto22 = dtoList.get(1);
                    bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto2.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto22.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    if (StringUtil.isNotEmpty(dto2.getRemark())) {
                        mTv1.setText(dto2.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(dto22.getRemark())) {
                        mTv2.setText(dto22.getRemark());
                    } else {
                        mTv2.setText("");
                    }

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    } catch (Exception ex) {
                        LogUtil.e("===image_error", ex.getMessage());
                    }
                    break;
                case 3:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.VISIBLE);

                    UpdatePrintSettingQrcodeDTO dto3 = dtoList.get(0);
                    UpdatePrintSettingQrcodeDTO dto4 = dtoList.get(1);
                    UpdatePrintSettingQrcodeDTO dto5 = dtoList.get(2);
                    bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto3.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto4.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    bitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto5.getQrcodeConnent(), PrintConstant.StringLength), imageSize, imageSize);
                    if (StringUtil.isNotEmpty(dto3.getRemark())) {
                        mTv1.setText(dto3.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(dto4.getRemark())) {
                        mTv2.setText(dto4.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(dto5.getRemark())) {
                        mTv3.setText(dto5.getRemark());
                    } else {
                        mTv3.setText("");
                    }

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap3)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    } catch (Exception ex) {
                        LogUtil.e("===image_error", ex.getMessage());
                    }
                    break;
            }
        }

        // Goods lines go to the detailed list and payments to the pay list; both get fresh
        // adapters bound to the server's lists.
        mAccountShareDetailAdapter = new AccountShareDetailAdapter(data.getBillDetailDTOList());
        mRvDetail.setAdapter(mAccountShareDetailAdapter);

        mAccountPayAdapter = new AccountPayAdapter(data.getCollectionDetailDTOList());
        mPay.setAdapter(mAccountPayAdapter);

        mTvHjNum.setText(data.getQty()+"");

        mRvDetail.setVisibility(View.VISIBLE);
        mRvSc.setVisibility(View.GONE);

        mTvHjYs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getBillReceivableAmount()));
        // Text drops from size 20 to 16 when a discount is appended, to fit the longer string.
        if (data.getBillFreeAmount()!=0){
            mTvHjSs.setTextSize(16);
            mTvHjSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getBillReceiveAmount())+"+优惠 "+
                    Constant.DEFAULT_DECIMAL_FORMAT.format(data.getBillFreeAmount()));
        }else{
            mTvHjSs.setTextSize(20);
            mTvHjSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getBillReceiveAmount()));
        }
        mTvHjBdys.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getBillSurplusaAmount()));


        // Detailed mode shows the payment list, its divider and the bill totals block.
        mLlPayList.setVisibility(View.VISIBLE);
        mViewShareLine.setVisibility(View.VISIBLE);
        mLlBill.setVisibility(View.VISIBLE);
        // The payment total follows the same +优惠 rule as the bill totals.
        if (data.getCollectionFreeAmount()!=0)
            mTvHj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCollectionAmount())+"+优惠 "+
                    Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCollectionFreeAmount()));
        else
            mTvHj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCollectionAmount()));

        // Detailed headers: goods and return details, style number, price, receivable, received,
        // bill balance.
        mTvDjmx.setText("拿货与退货明细");
        mTvItemLx.setText("款号");
        mTvYsLabel.setText("价格");
        mTvSsLabel.setText("应收金额");
        mTvBdLabel.setText("实收金额");
        mTvLjysLabel.setText("本单应收余额");

        if (StringUtil.isNotEmpty(data.getCsrCustomerMobile())){
            mTvOrderCusName.setText("客户："+data.getCsrCustomerName()+"  "+data.getCsrCustomerMobile());
        }else{
            mTvOrderCusName.setText("客户："+data.getCsrCustomerName());
        }
        mTvBqsl.setText(data.getQty()+"");
        mTvOrderDate.setText("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        mTvCqLabel.setText(data.getCurrentBalanceLabelName());
        mTvCq.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentBalance()));

        mTvBqyfLabel.setText(data.getReceivableAmountLabelName());
        mTvBqyf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getReceivableAmount()));

        mTvBqsfLabel.setText(data.getReceiveAmountLabelName());

        if (data.getTotalFreeAmount()!=0)
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getReceiveAmount())+"+优惠 "+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getTotalFreeAmount()));
        else
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getReceiveAmount()));


        mTvLjLabel.setText(data.getCurrentSurplusBalanceLabelName());
        mTvLj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentSurplusBalance()));
        mTvOrderCreateDate.setText("对账时间："+DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // Same 3.5-second wait before capture as the per-bill path.
        mRvSc.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap2 = null;
                try {
                    // A layout too large to capture raises OutOfMemoryError; the toast suggests
                    // Excel export and mBitmap2 stays null.
                    mBitmap2 = Tools.getBitmapByView(mNs);
                } catch (OutOfMemoryError e) {
                    ToastUtils.showShort("数据过大，请尝试使用导出Excel");
                }

                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Same 10 MiB quality-compression rule as the per-bill image.
                        if (mBitmap2 != null) {
                            if (mBitmap2.getByteCount() > 1024 * 1024 * 10) {
                                // 图片进行压缩
                                mBitmap2 = ImageUtils.getBitmap(ImageUtils.compressByQuality(mBitmap2, 1024L * 1024 * 10), 0);
                            }
                        }
                        // The null or saved bitmap is passed to saveImageToGallery, and its
                        // returned path decides whether sharing proceeds.
                        emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap2));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                hideDialog();
                                if (StringUtil.isNotEmpty(path)) {
                                    ToastUtils.showShort("图片生成成功");
                                    String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");

                                    if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)){
                                        //分享多渠道
                                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                            @Override
                                            public void onWxFriendClick() {
                                                // Same channel choice as the per-bill image: WeChat
                                                // chat directly or through the popup.
                                                mSharePop.dismiss();
                                                shareToWechat(path);
                                            }

                                            @Override
                                            public void onWxLineClick() {
                                                mSharePop.dismiss();
                                                Tools.shareFile(getActivity(), path, 2);
                                            }

                                            @Override
                                            public void onWeworkClick() {
                                                mSharePop.dismiss();
                                                Tools.shareFile(getActivity(), path, 3);
                                            }
                                        });

                                        mSharePop.showAtLocation(mFlCusAccount, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }else{
                                        shareToWechat(path);
                                    }

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are logged and the dialog closed, without a toast on this
                                // path.
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideDialog();
                            }
                        }));
            }
        }, 3500);
    }

    /**
     * Failure needs no UI change here.
     */
    @Override
    public void getShareDetailListFail() {

    }

    /**
     * Creates the IWXAPI with signature checking on and registers the app id; shareToWechat and
     * shareExcelToWechat send through this object.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);

        // 将该app注册到微信
        api.registerApp(APP_ID);
    }

    /**
     * Sends a saved image to a WeChat chat. The path is given as a FileProvider content URI
     * string, which getFileUri returns as null if the file is missing.
     */
    private void shareToWechat(String path) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = getFileUri(AppHolder.getApplicationContext(),new File(path));

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Writes the statement to <external files dir>/shareData/<file_name>.xls, creating the folder
     * if needed; type 1 uses the detailed layout, any other value the summary layout.
     */
    private String toExcel(AccountShareExcelBean data, String file_name, int type) {
        String filename = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        File dir = new File(filename);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String file_name_excel = "/" + file_name + ".xls";
        String filePath = filename + file_name_excel;
        if (type == 1) {
            ExcelUtil.initExcelDetailAccount(filePath, data);
        }else{
            ExcelUtil.initExcelAccount(filePath, data);
        }
        return filePath;
    }

    @Override
    public void getShareExcelSuccess(AccountShareBean data) {
        AccountShareExcelBean dto = new AccountShareExcelBean();
        dto.setTitle(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName() + "对账单");
        if (StringUtil.isNotEmpty(data.getCsrCustomerMobile())){
            dto.setCsrName("客户："+data.getCsrCustomerName()+"  "+data.getCsrCustomerMobile());
        }else{
            dto.setCsrName("客户："+data.getCsrCustomerName());
        }

        dto.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        dto.setAccountShareBean(data);

        mMainSubscription.add(
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // File name is the customer name plus 的对账单 (statement); the same name with
                        // .xls is the share title.
                        emitter.onNext(toExcel(dto, data.getCsrCustomerName() + "的对账单", 0));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                hideWaitDialog();
                                shareExcelToWechat(AppHolder.getApplicationContext(), path, data.getCsrCustomerName() + "的对账单.xls");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideWaitDialog();
                            }
                        }));
    }

    @Override
    public void getShareDetailListExcelSuccess(AccountShareBean data) {
        AccountShareExcelBean dto = new AccountShareExcelBean();
        dto.setTitle(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName() + "对账单");
        if (StringUtil.isNotEmpty(data.getCsrCustomerMobile())){
            dto.setCsrName("客户："+data.getCsrCustomerName()+"  "+data.getCsrCustomerMobile());
        }else{
            dto.setCsrName("客户："+data.getCsrCustomerName());
        }

        dto.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        dto.setAccountShareBean(data);

        mMainSubscription.add(
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        emitter.onNext(toExcel(dto, data.getCsrCustomerName() + "的对账单明细", 1));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                hideWaitDialog();
                                shareExcelToWechat(AppHolder.getApplicationContext(), path, data.getCsrCustomerName() + "的对账单明细.xls");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideWaitDialog();
                            }
                        }));
    }

    @Override
    public void getPrintListSuccess(AccountShareBean accountShareBean, boolean until) {
        accountShareBean.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        accountShareBean.setType(2);
        // Two JSON layers: the statement becomes mPuJson, which is placed inside a PrintFromData;
        // msgJson is the outer JSON.
        mPuJson = JsonUtil.toJson(accountShareBean);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setType(16);
        msgJson = JsonUtil.toJson(printFromData);
        if (until) {
            hideWaitDialog();
            goToBlueSearch(msgJson);
        } else {
            initPermission();
        }
    }

    @Override
    public void getPrintDetailListSuccess(AccountShareBean accountShareBean, boolean until) {
        accountShareBean.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        accountShareBean.setType(1);
        mPuJson = JsonUtil.toJson(accountShareBean);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setType(16);
        msgJson = JsonUtil.toJson(printFromData);
        if (until) {
            hideWaitDialog();
            goToBlueSearch(msgJson);
        } else {
            initPermission();
        }
    }

    /**
     * Turns a file into a content URI through the app's FileProvider authority and grants WeChat
     * read access to it; it returns null for a null or missing file.
     */
    private String getFileUri(Context context, File file) {
        String uri = null;

        if (file != null) {
            if (file.exists()) {
                Uri contentUri = FileProvider.getUriForFile(
                        context,
                        "link.kuaishou.fileprovider",file);
                context.grantUriPermission("com.tencent.mm",contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = contentUri.toString();
            }
        }
        return uri;
    }

    /**
     * Sends a file to a WeChat chat with the given title and 导出数据 (exported data) as description,
     * using the same content-URI handling as image sharing.
     */
    private void shareExcelToWechat(Context context, String path, String title) {
        String filePath = getFileUri(context, new File(path));
        WXFileObject obj = new WXFileObject();
        obj.filePath = filePath;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = obj;
        msg.title = title;
        msg.description = "导出数据";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 蓝牙相关start
     */
    private void initPermission() {
        // Printing needs msgJson from a print callback; without it a 数据加载失败 (load failed) toast
        // ends the attempt.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }

        // Asks for fine and coarse location plus Bluetooth connect and scan; only a full grant
        // continues to printing.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // BlueTools is built once and kept, so later prints reuse it, and its reconnect
                // events (source 13) hit the subscription set up in initView.
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, CustomerAccountFragment.this.getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            // With no device, or with no bonded device through noBond, the user is
                            // sent to the device search screen with the same print JSON.
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // Copy count comes from print settings for type 16, the type every
                            // print path here sets.
                            PrintDetailBean data = Tools.getPrintData(printFromData.getType());
                            printNum = data.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            LogUtil.d("test31", "noBond:");
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Counts copies down. Example: printNum 2 prints once, drops to 1 and
                            // prints again; the next finish drops it to 0 and closes the port.
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }
                    }, 13);
                }

                // Runs on every grant, so a reused BlueTools checks the current msgJson; results
                // come back through the callbacks above.
                blueTools.check(msgJson);
            }

            // Permanently denied permissions get a dialog whose confirm button opens system
            // settings; an ordinary denial does nothing.
            @Override
            public void onRequestPermissionNeverDenied(String message) {
                // 显示设置权限弹框
                DialogUtil.getCenterMessageDialog(getActivity(),
                        CustomerAccountFragment.this.getString(R.string.tip_title),
                        CustomerAccountFragment.this.getString(R.string.set_local_permission),
                        0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(getActivity());
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }

            @Override
            public void onRequestPermissionDenied() {

            }
        }, rxPermissions
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.BLUETOOTH_CONNECT
                , Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * Unpacks the outer print JSON and opens BlueSearchActivity with its id, type and inner
     * statement JSON; it returns early if the fragment is detached or the JSON is empty.
     */
    private void goToBlueSearch(String json) {
        if (getActivity() == null) {
            return;
        }
        if (StringUtil.isEmpty(json)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(json, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
