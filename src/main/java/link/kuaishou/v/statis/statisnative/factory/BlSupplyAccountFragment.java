/*
 * Shows one fabric supplier's account statement: a paged, pull-to-refresh list of account entries
 * for a date range and bill-type tab, with summary amounts, plus a popup that turns the statement
 * into an image or an Excel file and sends it to a WeChat chat. onViewCreated creates the
 * presenter, binds the list and share views, then initData builds the shared query form and loads
 * the first page. The date picker, tab bar, load-more listener and event-bus subscriptions all
 * change that one form and then call onRefresh or the presenter, whose callbacks fill the list,
 * totals and share layout.
 */
package link.kuaishou.v.statis.statisnative.factory;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ImageUtils;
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
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.AccountPayAdapter;
import link.kuaishou.adapter.AccountShareAdapter2;
import link.kuaishou.adapter.AccountShareDetailAdapter2;
import link.kuaishou.adapter.SupplyBlAccountAdapter;
import link.kuaishou.m.event.CommSearchEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshOrderDetailEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSalesDetailEvent;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.procurement.SupplyAccountSeqPageDTO;
import link.kuaishou.m.procurement.SupplyAccountSeqSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.statis.factory.SupplyBlAccountSeqForm;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.statis.factory.IProcureAccountInterface;
import link.kuaishou.p.statis.factory.ProcureAccountPresenter;
import link.kuaishou.util.ExcelUtilFactory;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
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
 * Serves as the presenter's view, the click handler for the header controls and the
 * pull-to-refresh listener; its fields are filled by initView, initShareView and initData, in that
 * order, from onViewCreated.
 */
public class BlSupplyAccountFragment extends BaseFragment implements IProcureAccountInterface.IProcureAccountView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;
    private SupplyBlAccountAdapter customerAccountAdapter;
    /**
     * The adapter is given this same list object, so getDataSuccess clears and refills it,
     * onLoadMoreSuccess appends to it, and each then calls notifyDataSetChanged.
     */
    private List<SupplyAccountSeqPageDTO> listData;
    private IProcureAccountInterface.IProcureAccountPresenter customerAccountPresenter;
    /**
     * Summary amounts filled by getDataSuccess; the tab listener decides which of their rows are
     * visible.
     */
    private TextView tvRAccount,tvAccount,tvSupAccount,tvShouldAccount,tvShould,mTvBefore,mTvAfter,
                    tvTitle,tvStartDate,tvEndDate,tvSupAccount1,tvCusPriceLabel,
                    tvMlYh,tvMlMt;
    private View mLlBefore,mLlAfter;
    private LinearLayout llcount1,llcount2;
    private View mLlDate;
    private TextView tvSupLabel,mTvBeforeLabel,mTvAfterLabel;
    private View mFlCusAccount;
    private View mLlSup;
    private View mViewLine;
    private TimePickerView timePickerView;

    /**
     * True while the shared date picker edits the start date and false for the end date; onClick
     * sets it before showing the picker and onTimeSelect reads it.
     */
    private boolean isStart;
    /**
     * Single query form used by refresh, load more, the date picker, the tab bar and the search
     * event. It is created only in initData, which runs after initView has attached the listeners
     * that use it.
     */
    private SupplyBlAccountSeqForm csrCustomerAccountSeqForm;

    /**
     * Supplier taken from the "comm_data" argument. When it is absent, no supplier id goes on the
     * form, the title is not set, and every share action in the popup sends nothing.
     */
    private SupplyPageDTO customerItem;
    /**
     * Next page number to request. onRefresh resets it to 1, sends page 1 and leaves 2. Each
     * load-more sends the current value and then increments it, so after a refresh and two
     * load-mores the form carries page 3 and this field holds 4.
     */
    int pageNum = 1;

    /**
     * Read from the "from_view" argument; onBackPressed posts a refresh event only for the values
     * 9 and 10.
     */
    private int mFromView;//跳转视图枚举
    private int mCommdata;//数据类型枚举值

    /**
     * Scroll view wrapping the statement layout; Tools.getBitmapByView draws it into the image
     * that is saved and shared.
     */
    private NestedScrollView mNs;
    /**
     * Image of the per-bill statement; on the io thread it is replaced by a recompressed copy when
     * larger than 10 MB.
     */
    private Bitmap mBitmap;
    private TextView mTvOrderTitle;
    private TextView mTvOrderCusName;
    private TextView mTvOrderDate;
    private TextView mTvDjmx;
    private TextView mTvItemLx;
    private TextView mTvCqLabel;
    private TextView mTvCq;
    private TextView mTvYsLabel;
    private TextView mTvBqyfLabel;
    private TextView mTvBqsfLabel;
    private TextView mTvSsLabel;
    private TextView mTvBdLabel;
    private TextView mTvLjLabel;
    private TextView mTvLjysLabel;
    private TextView mTvBqyf;
    private TextView mTvBqsf;
    private RecyclerView mRvDetail;
    private TextView mTvLj;
    private TextView mTvBqsl;

    /**
     * Image of the goods-and-payments statement, handled the same way as mBitmap.
     */
    private Bitmap mBitmap2;
    /**
     * WeChat API handle created in regToWx from onCreateView; both share methods send their
     * requests through it.
     */
    private IWXAPI api;
    private AccountShareAdapter2 mAccountShareAdapter;
    private RecyclerView mRvSc;
    private AccountShareDetailAdapter2 mAccountShareDetailAdapter;
    private View mLlPayList;
    private RecyclerView mPay;
    private AccountPayAdapter mAccountPayAdapter;
    private TextView mTvHj;
    private TextView mTvHjNum;
    private TextView mTvHjYs;
    private TextView mTvHjSs;
    private TextView mTvHjBdys;
    private TextView mTvOrderCreateDate;
    private View mViewShareLine;
    private View mLlBill;
    /**
     * Share menu, created on the first tap of the share button and reused afterwards.
     */
    private EditorPopWindow mEditorPopWindow;
    /**
     * Read from the "open_current" argument, false when the argument is missing.
     */
    private boolean mOpenCurrent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.pro_account_fragment, null);
        // Registering here means the API handle exists before any share callback can need it.
        regToWx();
        return v;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before initData, which requests the supplier detail and the
        // first page through it.
        customerAccountPresenter = new ProcureAccountPresenter(this);

        //初始化视图
        initView();
        // Share views are bound before initData, so later share callbacks and the title below find
        // them already set.
        initShareView();
        //初始化数据
        initData();
        // customerItem is only known after initData has read the arguments, which is why the
        // statement title is set here.
        if (customerItem != null) {
            mTvOrderTitle.setText(customerItem.getSupplyBlName() +"的布料对账单");
        }
    }

    //初始化视图
    private void initView() {
        // Binds the header, summary and list views, shows a default range from three months back
        // to today, and wires the adapter, date picker, tab bar and click listeners.
        mFlCusAccount = xFindViewById(R.id.fl_cus_account);
        tvTitle = xFindViewById(R.id.tv_title);
        mLlSup = xFindViewById(R.id.ll_sup);
        mViewLine = xFindViewById(R.id.view_line);
        //刷新
        swipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        //流水列表
        rvList = xFindViewById(R.id.customer_list_recyclerView);

        SegmentTabLayout segmentTabLayout = xFindViewById(R.id.comm_seg_tl);
        // Tab index maps to a bill-type filter in onTabSelect: all, arrears, payment and refund
        // documents.
        String[] mTitles = {"全部单据", "欠款单据","付款单据","退款单据"};
        segmentTabLayout.setTabData(mTitles);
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

        // These texts match the dates initData puts on the form, and the picker checks new dates
        // against them.
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(),"yyyy-MM-dd"));

        //列表设置
        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        listData = new ArrayList<>();
        customerAccountAdapter = new SupplyBlAccountAdapter(listData);
        // Inflated against the list's parent without attaching it, so the empty view gets that
        // parent's layout params.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, ((ViewGroup) rvList.getParent()), false);
        customerAccountAdapter.setEmptyView(view);
        // Acts only while load-more is enabled and the form exists. It sends the current pageNum
        // and then advances it.
        customerAccountAdapter.setOnLoadMoreListener(() -> {
            if (customerAccountAdapter.isLoadMoreEnable()) {
                if (csrCustomerAccountSeqForm == null) {
                    return;
                }

                // Post-increment: with pageNum at 2 the form asks for page 2 and pageNum becomes
                // 3.
                csrCustomerAccountSeqForm.setPageNum(pageNum++);
                //请求分页数据
                customerAccountPresenter.getData(csrCustomerAccountSeqForm);
            }
        }, rvList);
        rvList.setAdapter(customerAccountAdapter);
        //初始化日期选择器
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is rejected with a toast and the picker stays open with nothing
                // changed.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Dates compare as yyyy-MM-dd text. A start later than the shown end is
                    // rejected, and the picker stays open.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date,"yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date,"yyyy-MM-dd"));
                    // The text is written first and then copied to the form with the day's first
                    // second, so the form, the share titles and the Excel period all use the same
                    // date.
                    csrCustomerAccountSeqForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                } else {
                    if (DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date,"yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }

                    tvEndDate.setText(DateUtil.formatDate(date,"yyyy-MM-dd"));

                    // Adding 23:59:59 makes the chosen end day count in full.
                    csrCustomerAccountSeqForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
                }
                timePickerView.dismiss();
                // A valid pick closes the picker and reloads from page 1 with the new range.
                onRefresh();
            }
        });

        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 clears the bill type (no filter), shows the date row and every summary
                // row, and hides the supplier balance row.
                if (position == 0) {
                    mLlDate.setVisibility(View.VISIBLE);
                    csrCustomerAccountSeqForm.setBillType(null);
                    llcount1.setVisibility(View.VISIBLE);
                    llcount2.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                    mLlBefore.setVisibility(View.VISIBLE);
                    mLlAfter.setVisibility(View.VISIBLE);
                    mLlSup.setVisibility(View.GONE);
                } else if (position == 1){
                    // Tabs 1, 2 and 3 set bill types 3, 1 and 2, hide the before/after balance
                    // rows and show the supplier balance row. Tab 3 also swaps the first count row
                    // for the second.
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
                // Every tab change reloads from page 1 under the new filter.
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The share button opens the share menu; the back button runs onBackPressed; the date rows
        // open the picker.
        xFindViewById(R.id.tv_account_share).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        // INVISIBLE keeps this view's space in the layout, where GONE would remove it.
        xFindViewById(R.id.textView32).setVisibility(View.INVISIBLE);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        customerAccountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }


    //初始化数据
    private void initData() {
        // Without arguments customerItem stays null and mFromView and mCommdata stay 0.
        if (getArguments() != null) {
            Bundle b = getArguments();
            // The cast expects the "comm_data" extra to be a SupplyPageDTO; any other serializable
            // type throws ClassCastException.
            customerItem = (SupplyPageDTO) b.getSerializable("comm_data");
            mFromView = b.getInt("from_view");
            mCommdata = b.getInt("comm_data_2");
            mOpenCurrent = b.getBoolean("open_current",false);
        }
        // Defaults: no bill type, page 1, 15 rows per page, from the start of the day three months
        // back to the end of today, matching the date texts initView set.
        csrCustomerAccountSeqForm = SupplyBlAccountSeqForm.create();
        csrCustomerAccountSeqForm.setBillType(null).setPageNum(1).setPageSize(15);//每页15条
        csrCustomerAccountSeqForm.setBegDate(DateUtil.getLast3MonthDay() + " 00:00:00");
        csrCustomerAccountSeqForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");

        if (customerItem != null) {
            tvTitle.setText(customerItem.getSupplyBlName());
            csrCustomerAccountSeqForm.setSupplyBlId(customerItem.getSupplyBlId());
            // Loads the supplier's own balance; getDetailSuccess shows it.
            customerAccountPresenter.getDetailData(customerItem.getSupplyBlId());
        }

        // First page load. onRefresh also turns on the refresh spinner.
        onRefresh();
        //刷新列表
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe((event) -> {
            onRefresh();
            if (customerItem != null) {
                customerAccountPresenter.getDetailData(customerItem.getSupplyBlId());
            }
        }));
        //刷新列表
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe((event) -> {
            onRefresh();
            if (customerItem != null) {
                customerAccountPresenter.getDetailData(customerItem.getSupplyBlId());
            }
        }));
        //列表按时间搜索
        mMainSubscription.add(AppHolder.getEventBus().ofType(CommSearchEvent.class).subscribe((event) -> {
            csrCustomerAccountSeqForm.setBegDate(event.getBegDate());
            csrCustomerAccountSeqForm.setEndDate(event.getEndDate());
            onRefresh();
        }));

    }

    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick treats as repeats are dropped, so a double tap cannot
        // open the picker or popup twice.
        if (Tools.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case  R.id.tv_account_share:
                if (mEditorPopWindow == null) {
                    mEditorPopWindow = new EditorPopWindow(getActivity());
                }
                // Shown as a drop-down anchored under the share button.
                mEditorPopWindow.showAsDropDown(v);
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.rl_start_date:
                // isStart is set before the picker shows, so onTimeSelect knows which field to
                // update.
                isStart = true;
                String beginTime = tvStartDate.getText().toString();
                // The picker opens on the date currently shown in the field.
                timePickerView.setTime(DateUtil.parseDate(beginTime));
                timePickerView.show();
                break;

            case R.id.rl_end_date:
                isStart = false;
                String endTime = tvEndDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endTime));
                timePickerView.show();
                break;
        }
    }

    @Override
    public void getDataSuccess(SupplyAccountSeqSingleDTO singleDTO) {
        // Page-1 result: stops the spinner, formats every summary amount through
        // StringUtil.doubleValueOf and the shared decimal format, then replaces the list.
        swipeRefreshLayout.setRefreshing(false);
        tvRAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getReceivableAmount())));//应收金额
        tvAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getAmount())));
        // The surplus amount feeds two views, the after-balance in the all tab and the supplier
        // amount in the filtered tabs, which share one label and one color.
        mTvAfter.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getSurplusaAmount())));
        tvSupAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getSurplusaAmount())));
        tvShouldAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getShouldRetireAmount())));
        tvShould.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getRealRetireAmount())));
        mTvAfterLabel.setText(singleDTO.getSurplusaAmountName());
        tvSupLabel.setText(singleDTO.getSurplusaAmountName());
        tvMlYh.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getFavourableAmount())));
        tvMlMt.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getFreeRetirementAmount())));
        // A color is applied only when the server sends one; Color.parseColor throws
        // IllegalArgumentException for text it cannot read, such as a missing leading '#'.
        if (StringUtil.isNotEmpty(singleDTO.getSurplusaAmountColor())) {
            mTvAfter.setTextColor(Color.parseColor(singleDTO.getSurplusaAmountColor()));
            tvSupAccount.setTextColor(Color.parseColor(singleDTO.getSurplusaAmountColor()));
        }
        mTvBefore.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(singleDTO.getCurrentBalance())));
        mTvBeforeLabel.setText(singleDTO.getCurrentBalanceName());
        if (StringUtil.isNotEmpty(singleDTO.getCurrentBalanceColor())) {
            mTvBefore.setTextColor(Color.parseColor(singleDTO.getCurrentBalanceColor()));
        }

        //设置列表数据
        listData.clear();
        listData.addAll(singleDTO.getSupplyAccountSeqPageDTOList().getList());

        customerAccountAdapter.notifyDataSetChanged();

        // On the last page, load-more is turned off and a "no more data" footer is added.
        // Otherwise footers left by an earlier refresh are removed and load-more is turned back
        // on.
        if (!singleDTO.getSupplyAccountSeqPageDTOList().isHasNextPage()) {
            customerAccountAdapter.setEnableLoadMore(false);
            TextView footerView = new TextView(getActivity());
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0,10,0,10);
            footerView.setText("没有更多数据~");
            customerAccountAdapter.setFooterView(footerView);
        } else {
            customerAccountAdapter.removeAllFooterView();
            customerAccountAdapter.setEnableLoadMore(true);
        }
        // Resets the adapter's load-more state so the next scroll to the bottom can fire the
        // listener again.
        customerAccountAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreSuccess(SupplyAccountSeqSingleDTO singleDTO) {


        // Same footer rule as getDataSuccess, but here the footer is only ever added; a later
        // refresh that has more pages removes it.
        if (!singleDTO.getSupplyAccountSeqPageDTOList().isHasNextPage()) {
            customerAccountAdapter.setEnableLoadMore(false);
            TextView footerView = new TextView(getActivity());
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0,10,0,10);
            footerView.setText("没有更多数据~");
            customerAccountAdapter.setFooterView(footerView);
        } else {
            customerAccountAdapter.setEnableLoadMore(true);
        }
        // Appends to the rows already shown; with 15 rows per page the second page brings the list
        // to 30.
        listData.addAll(singleDTO.getSupplyAccountSeqPageDTOList().getList());
        customerAccountAdapter.notifyDataSetChanged();
        customerAccountAdapter.loadMoreComplete();
    }

    @Override
    public void getDataFail(String message) {
        // Trace: after a refresh pageNum is 2; a load-more sends page 2 and moves pageNum to 3. If
        // that fails, the form still holds 2, so pageNum goes back to 2 and the next load-more
        // asks for page 2 again. A failed page 1 only stops the spinner and shows the toast.
        swipeRefreshLayout.setRefreshing(false);
        if (csrCustomerAccountSeqForm.getPageNum() > 1) {
            pageNum = csrCustomerAccountSeqForm.getPageNum();
            customerAccountAdapter.loadMoreFail();
        }
        ToastUtils.showShort(message);
    }

    @Override
    public void getDetailSuccess(SupplySingleDTO dto) {
        // Copies the label, balance and color into customerItem as well as the views, so the
        // object keeps the latest values. Nothing happens when there is no supplier.
        if (customerItem != null) {
            customerItem.setAccountBalanceLabelName(dto.getAccountBalanceLabelName());
            tvCusPriceLabel.setText(dto.getAccountBalanceLabelName());
            tvSupAccount1.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
            customerItem.setAccountBalance(dto.getAccountBalance());
            if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                tvSupAccount1.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
            }
            customerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
        }
    }

    @Override
    public void getShareSuccess(ShareBean shareBean) {

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Shared entry point for swipe, date changes, tab changes and events. It always sends page
        // 1 and leaves pageNum at 2 for the next load-more.
        pageNum = 1;
        swipeRefreshLayout.setRefreshing(true);
        csrCustomerAccountSeqForm.setPageNum(pageNum++).setPageSize(15);//每页15条

        //请求分页数据
        customerAccountPresenter.getData(csrCustomerAccountSeqForm);
    }


    @Override
    public boolean onBackPressed() {

        // For from_view 9 or 10 a refresh event tagged with mCommdata is posted before leaving; an
        // open picker is then closed and the base class decides the return value.
        if (mFromView == 9) {
            AppHolder.getEventBus().onNext(RefreshOrderDetailEvent.create().setDataType(mCommdata));//刷新订单
        } else if (mFromView == 10) {
            AppHolder.getEventBus().onNext(RefreshSalesDetailEvent.create().setDataType(mCommdata));//刷新订单
        }
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    private void initShareView() {
        // Binds the statement layout inside mNs that is later drawn to an image, sets its
        // payable-side labels, and gives its three lists empty adapters until share data arrives.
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
        mAccountShareDetailAdapter = new AccountShareDetailAdapter2(new ArrayList<>());
        mAccountShareDetailAdapter.setPro(true);
        mRvDetail.setAdapter(mAccountShareDetailAdapter);

        TextView tvYsLabel = xFindViewById(R.id.tv_ys_label);
        // Initial labels only; both share callbacks later rewrite these same views through the
        // fields bound below.
        tvYsLabel.setText("应付金额");
        TextView tvSsLabel = xFindViewById(R.id.tv_ss_label);
        tvSsLabel.setText("实付金额");
        TextView tvBdLabel = xFindViewById(R.id.tv_bd_label);
        tvBdLabel.setText("本单应付余额");
        TextView tvJsysLabel = xFindViewById(R.id.tv_ljys_label);
        tvJsysLabel.setText("累计应付余额");

        mTvOrderCreateDate = xFindViewById(R.id.tv_order_create_date);
        mRvSc = xFindViewById(R.id.rv_sc);
        mRvSc.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mAccountShareAdapter = new AccountShareAdapter2(new ArrayList<>());
        mAccountShareAdapter.setPro(true);
        mRvSc.setAdapter(mAccountShareAdapter);

        mPay = xFindViewById(R.id.rv_pay);
        mPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Payment rows get a vertical divider drawn from the black_line drawable.
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), OrientationHelper.VERTICAL);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.black_line));
        mPay.addItemDecoration(decoration);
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
        // These ids are the ones looked up as locals above, so the fields point to the views
        // already labelled there.
        mTvYsLabel = xFindViewById(R.id.tv_ys_label);
        mTvSsLabel = xFindViewById(R.id.tv_ss_label);
        mTvBdLabel = xFindViewById(R.id.tv_bd_label);
        mTvLjysLabel = xFindViewById(R.id.tv_ljys_label);
        TextView tvKfwx = xFindViewById(R.id.tv_kfwx);
        tvKfwx.setText("客服微信：example_service01");

    }

    @Override
    public void getShareListSuccess(AccountShareBean bean) {
        // Per-bill statement: a fresh adapter holds the bill list, the detail list and the payment
        // and bill blocks are hidden, and the labels switch to the receivable wording before the
        // header amounts are filled.
        mAccountShareAdapter = new AccountShareAdapter2(bean.getSupplyAccountSeqPageDTOList());
        mRvSc.setAdapter(mAccountShareAdapter);
        mRvDetail.setVisibility(View.GONE);
        mRvSc.setVisibility(View.VISIBLE);

        mLlPayList.setVisibility(View.GONE);
        mViewShareLine.setVisibility(View.GONE);
        mLlBill.setVisibility(View.GONE);

        mTvDjmx.setText("单据明细");
        mTvItemLx.setText("类型");
        mTvYsLabel.setText("应收金额");
        mTvSsLabel.setText("实收金额");
        mTvBdLabel.setText("本单应收余额");
        mTvLjysLabel.setText("累计应收余额");
        if (StringUtil.isNotEmpty(bean.getSupplyBlTel())) {
            mTvOrderCusName.setText("布料商：" + bean.getSupplyBlName() + "  " + bean.getSupplyBlTel());
        } else {
            mTvOrderCusName.setText("布料商：" + bean.getSupplyBlName());
        }

        mTvBqsl.setText(bean.getQty()+"");

        // The period text comes from the date fields, not from the form.
        mTvOrderDate.setText("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        mTvCqLabel.setText(bean.getCurrentBalanceLabelName());
        mTvCq.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getCurrentBalance()));
        mTvBqyfLabel.setText(bean.getReceivableAmountLabelName());
        mTvBqyf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getReceivableAmount()));
        mTvBqsfLabel.setText(bean.getReceiveAmountLabelName());
        // A nonzero total discount is appended after the received amount as "+优惠" and the
        // formatted discount; at zero only the received amount is shown.
        if (bean.getTotalFreeAmount() != 0) {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getReceiveAmount()) + "+优惠" +
                    Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getTotalFreeAmount()));
        } else {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getReceiveAmount()));
        }

        mTvLjLabel.setText(bean.getCurrentSurplusBalanceLabelName());
        mTvLj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getCurrentSurplusBalance()));
        // The statement time is the moment the data arrived, not the end of the period.
        mTvOrderCreateDate.setText("对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));


        //图片生成
        mRvSc.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap = null;
                // The view is drawn on the main thread; compression and saving then run on an io
                // thread and the result returns to the main thread.
                mBitmap = Tools.getBitmapByView(mNs);
                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // ARGB_8888 uses 4 bytes per pixel: a 1080 x 2500 capture is 10,800,000
                        // bytes, above the 10,485,760-byte limit, so it is recompressed.
                        if (mBitmap != null && mBitmap.getByteCount() > 1024 * 1024 * 10) {
                            // compressByQuality lowers JPEG-style quality until the bytes fit the
                            // limit, and those bytes are decoded back into the bitmap that gets
                            // saved.
                            mBitmap = ImageUtils.getBitmap(ImageUtils.compressByQuality(mBitmap, 1024 * 1024 * 10L), 0);
                        }
                        // Emits the saved file path. RxJava 2 does not accept a null item, so a
                        // null path would go to the error branch.
                        emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                hideDialog();
                                // The dialog is hidden either way; sharing starts only when a
                                // non-empty path came back.
                                if (StringUtil.isNotEmpty(path)) {
                                    ToastUtils.showShort("图片生成成功");
                                    shareToWechat(path);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are logged, the dialog is closed and the user is asked to
                                // generate the image again.
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideDialog();
                                ToastUtils.showShort("图片生成失败，请重新生成");
                            }
                        }));
            }
        }, 3500);

    }

    @Override
    public void getShareListFail() {

    }

    @Override
    public void getShareDetailListSuccess(AccountShareBean bean) {
        // Goods-and-payments statement: new adapters hold the bill details and the payments, the
        // detail list replaces the per-bill list, and the payment and bill blocks are shown.
        mAccountShareDetailAdapter = new AccountShareDetailAdapter2(bean.getBillDetailDTOList());
        mRvDetail.setAdapter(mAccountShareDetailAdapter);

        mAccountPayAdapter = new AccountPayAdapter(bean.getCollectionDetailDTOList());
        mPay.setAdapter(mAccountPayAdapter);

        mTvHjNum.setText(bean.getQty() + "");
        mRvDetail.setVisibility(View.VISIBLE);
        mRvSc.setVisibility(View.GONE);
        mTvHjYs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getBillReceivableAmount()));
        // With a discount the longer "amount+优惠 discount" text is drawn at 16sp; without one the
        // plain amount uses 20sp.
        if (bean.getBillFreeAmount() != 0) {
            mTvHjSs.setTextSize(16);
            mTvHjSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getBillReceiveAmount()) + "+优惠 "
                            + Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getBillFreeAmount()));
        } else {
            mTvHjSs.setTextSize(20);
            mTvHjSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getBillReceiveAmount()));
        }
        mTvHjBdys.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getBillSurplusaAmount()));

        mLlPayList.setVisibility(View.VISIBLE);
        mViewShareLine.setVisibility(View.VISIBLE);
        mLlBill.setVisibility(View.VISIBLE);
        // The payment total follows the same rule: the discount is appended only when it is
        // nonzero.
        if (bean.getCollectionFreeAmount() != 0) {
            mTvHj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getCollectionAmount()) + "+优惠 "
                    + Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getCollectionFreeAmount()));
        } else {
            mTvHj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getCollectionAmount()));
        }

        // Column headings for this layout: item type becomes fabric, then price, receivable,
        // received and balance per bill.
        mTvDjmx.setText("拿货与退货明细");
        mTvItemLx.setText("布料");
        mTvYsLabel.setText("价格");
        mTvSsLabel.setText("应收金额");
        mTvBdLabel.setText("实收金额");
        mTvLjysLabel.setText("本单应收余额");
        if (StringUtil.isNotEmpty(bean.getSupplyBlTel())) {
            mTvOrderCusName.setText("布料商：" + bean.getSupplyBlName() + "  " + bean.getSupplyBlTel());
        } else {
            mTvOrderCusName.setText("布料商：" + bean.getSupplyBlName());
        }

        mTvBqsl.setText(bean.getQty()+"");

        mTvOrderDate.setText("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        mTvCqLabel.setText(bean.getCurrentBalanceLabelName());
        mTvCq.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getCurrentBalance()));
        mTvBqyfLabel.setText(bean.getReceivableAmountLabelName());
        mTvBqyf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getReceivableAmount()));
        mTvBqsfLabel.setText(bean.getReceiveAmountLabelName());
        if (bean.getTotalFreeAmount() != 0) {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getReceiveAmount()) + "+优惠 " +
                    Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getTotalFreeAmount()));
        } else {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getReceiveAmount()));
        }

        mTvLjLabel.setText(bean.getCurrentSurplusBalanceLabelName());
        mTvLj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getCurrentSurplusBalance()));
        mTvOrderCreateDate.setText("对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        //图片生成
        mRvSc.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap2 = null;
                // A view too large to draw raises OutOfMemoryError, which is caught with a toast
                // suggesting Excel. mBitmap2 stays null and the io step still runs with it.
                try {
                    mBitmap2 = Tools.getBitmapByView(mNs);
                } catch (OutOfMemoryError e) {
                    ToastUtils.showShort("数据过大，请尝试使用导出Excel");
                }
                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Same 10 MB recompression as the per-bill image.
                        if (mBitmap2 != null && mBitmap2.getByteCount() > 1024 * 1024 * 10) {
                            mBitmap2 = ImageUtils.getBitmap(ImageUtils.compressByQuality(mBitmap2, 1024 * 1024 * 10L), 0);
                        }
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
                                    shareToWechat(path);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are logged and the dialog hidden; unlike the per-bill
                                // path, no toast is shown.
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideDialog();
                            }
                        }));
            }
        }, 3500);
    }

    @Override
    public void getShareDetailListFail() {

    }

    @Override
    public void getShareExcelSuccess(AccountShareBean accountShareBean) {
        //开启分线程写excel
        AccountShareExcelBean excel = new AccountShareExcelBean();
        // Builds the workbook header from the supplier name, optional phone and the shown period,
        // then writes and shares the file off the main thread.
        excel.setTitle(accountShareBean.getSupplyBlName() + "对账单");
        if (StringUtil.isNotEmpty(accountShareBean.getSupplyBlTel())) {
            excel.setCsrName("布料商：" + accountShareBean.getSupplyBlName() + "  " + accountShareBean.getSupplyBlTel());
        } else {
            excel.setCsrName("布料商：" + accountShareBean.getSupplyBlName());
        }
        excel.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        excel.setAccountShareBean(accountShareBean);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // which 0 picks the summary writer; toExcel appends ".xls" to the name.
                emitter.onNext(toExcel(excel,accountShareBean.getSupplyBlName() + "的对账单",0));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        // The name shown in WeChat matches the file written by toExcel.
                        shareExcelToWechat(AppHolder.getApplicationContext(), path, accountShareBean.getSupplyBlName() + "的对账单.xls");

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
    public void getShareDetailListExcelSuccess(AccountShareBean accountShareBean) {
        //开启分线程写excel
        AccountShareExcelBean excel = new AccountShareExcelBean();
        // Same flow as getShareExcelSuccess, but writes the detail workbook with which 1 and a
        // detail file name.
        excel.setTitle(accountShareBean.getSupplyBlName() + "对账单");
        if (StringUtil.isNotEmpty(accountShareBean.getSupplyBlTel())) {
            excel.setCsrName("布料商：" + accountShareBean.getSupplyBlName() + "  " + accountShareBean.getSupplyBlTel());
        } else {
            excel.setCsrName("布料商：" + accountShareBean.getSupplyBlName());
        }
        excel.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        excel.setAccountShareBean(accountShareBean);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // which 1 picks the detail writer in toExcel.
                emitter.onNext(toExcel(excel,accountShareBean.getSupplyBlName() + "的对账单明细",1));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        shareExcelToWechat(AppHolder.getApplicationContext(), path, accountShareBean.getSupplyBlName() + "的对账单明细.xls");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    private void regToWx() {
        // The third argument asks the SDK to check the app signature; registerApp must run before
        // sendReq.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void shareToWechat(String path) {
        //分享图片至微信
        WXImageObject imgObj = new WXImageObject();
        // WeChat gets a content URI string from getFileUri, not the raw file path, and that string
        // is null when the file is missing.
        path = getFileUri(AppHolder.getApplicationContext(),new File(path));
        imgObj.imagePath = path;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current milliseconds give each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a chat chosen in WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String toExcel(AccountShareExcelBean excel,String fileName,int which) {
        //写入Excel
        String basePath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The same supplier and type always map to the same path, e.g. supplier A with which 0
        // gives basePath + "/A的对账单.xls".
        String path = "/" + fileName + ".xls";

        path = basePath + path;
        // which 1 selects the detail layout; any other value selects the summary layout.
        if (which == 1) {
            ExcelUtilFactory.initExcelProDetailAccount(3, path, excel);
        } else {
            ExcelUtilFactory.initExcelProAccount(3, path,excel);
        }
        return path;
    }

    private void shareExcelToWechat(Context context, String path,String name) {
        // Sent as a file object carrying the content URI, with the given name as its title and a
        // fixed description.
        path = getFileUri(context,new File(path));
        WXFileObject imgObj = new WXFileObject();
        imgObj.filePath = path;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = name;
        msg.description = "导出数据";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    private String getFileUri(Context context, File file) {
        // A null or missing file yields null instead of a URI.
        if (file != null && file.exists()) {
            //表示通过FileProvider的方式进行对File的暴露，生成FileProvider也是为提供Uri转换的类
            Uri uri = FileProvider.getUriForFile(context, SystemManageUtil.getCurrentApkPackage() + ".fileprovider", file);
            //将uri开启这个权限值
            context.grantUriPermission("com.tencent.mm", uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;

    }

    /**
     * Share menu: each entry checks that WeChat is installed, builds a new form from the shown
     * dates and the supplier id, asks the presenter for one kind of share data, and closes the
     * menu.
     */
    private class EditorPopWindow extends PopupWindow {

        /**
         * Measured sizes of the content; showUp uses them to place the menu above and centred on
         * an anchor.
         */
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context context) {
            super(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_pop, null);
            this.setContentView(view);
            this.setAnimationStyle(R.style.dialog_anim);
            this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable with a background drawable lets a tap outside close
            // the menu; older Android versions need the background set for that.
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            this.setBackgroundDrawable(dw);
            // Measuring with no limits gives the content's natural size before it is shown.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = view.getMeasuredHeight();
            mPopupWidth = view.getMeasuredWidth();
            TextView tvEditorType = view.findViewById(R.id.tv_editor_type);
            // The web-page entry and its divider are hidden, so the menu shows only the image and
            // Excel entries.
            tvEditorType.setText("分享网页");
            tvEditorType.setVisibility(View.GONE);
            View view_line1 = view.findViewById(R.id.view_line1);
            view_line1.setVisibility(View.GONE);

            //分享网页
            tvEditorType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without WeChat the menu closes with a toast and nothing is requested.
                    if (!SystemManageUtil.isAppInstall(getActivity(),"com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }

                    if (customerItem != null) {
                        // A new form, not the list form: dates carry no time part and no page or
                        // bill type is set.
                        SupplyBlAccountSeqForm form = new SupplyBlAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyBlId(customerItem.getSupplyBlId());
                        customerAccountPresenter.getShareUrl(form);
                    }
                    dismiss();
                }
            });
            TextView tvDelete = view.findViewById(R.id.tv_delete_type);
            // This view is relabelled as per-bill image sharing and asks the presenter for the
            // share list.
            tvDelete.setText("分享图片(按单)");
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManageUtil.isAppInstall(getActivity(),"com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }

                    if (customerItem != null) {
                        SupplyBlAccountSeqForm form = new SupplyBlAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyBlId(customerItem.getSupplyBlId());
                        customerAccountPresenter.getShareListData(form);
                    }
                    dismiss();
                }
            });
            TextView tvType3 = view.findViewById(R.id.tv_type3);
            // Asks the presenter for the detailed share list for the same period and supplier.
            tvType3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!SystemManageUtil.isAppInstall(getActivity(),"com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        SupplyBlAccountSeqForm form = new SupplyBlAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyBlId(customerItem.getSupplyBlId());
                        customerAccountPresenter.getShareDetailListData(form);
                    }
                    dismiss();
                }
            });
            // Asks the presenter for the summary Excel data.
            TextView tvShareExcel = view.findViewById(R.id.tv_share_excel);
            tvShareExcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManageUtil.isAppInstall(getActivity(),"com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        SupplyBlAccountSeqForm form = new SupplyBlAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyBlId(customerItem.getSupplyBlId());
                        customerAccountPresenter.getShareExcel(form);
                    }
                    dismiss();
                }
            });
            // Asks the presenter for the detailed Excel data.
            TextView tvShareExcelDetial = view.findViewById(R.id.tv_share_excel_detail);
            tvShareExcelDetial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManageUtil.isAppInstall(getActivity(),"com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }
                    if (customerItem != null) {
                        SupplyBlAccountSeqForm form = new SupplyBlAccountSeqForm();
                        form.setBegDate(tvStartDate.getText().toString())
                                .setEndDate(tvEndDate.getText().toString())
                                .setSupplyBlId(customerItem.getSupplyBlId());
                        customerAccountPresenter.getShareDetailListExcel(form);
                    }
                    dismiss();
                }
            });
        }

        /**
         *  显示popupWindow
         *
         * */
        public void showUp(View view) {
            // x is the anchor's left minus half the menu width and y is its top minus the menu
            // height. An anchor at (400, 1200) with a 300 x 240 menu gives (250, 960), so the
            // menu's bottom meets the anchor's top.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }


    }
}
