/*
 * Shows one factory's (工艺厂) account ledger as a paged list that can be filtered by bill type and
 * date, with balance totals above it. It also fills a second statement layout, which can be
 * captured as an image or written as an .xls file and sent to a WeChat chat. The fragment is the
 * view for TechAccountPresenter: it keeps one TechAccountSeqForm, changes it from the launch
 * arguments, the date picker, the tabs and event-bus events, and receives results through the
 * ITechAccountInterface callbacks. onViewCreated must look up the views before initData runs,
 * because initData builds the form and refreshes at once. Sharing starts from the EditorPopWindow
 * menu, goes through the presenter, and returns to the getShare* callbacks, which fill the layout,
 * do the slow work on an io thread, and pass the file to WeChat.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import link.kuaishou.adapter.TechAccountAdapter;
import link.kuaishou.m.event.CommSearchEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshOrderDetailEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSalesDetailEvent;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.procurement.SupplyAccountSeqPageDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.statis.factory.TechAccountSeqForm;
import link.kuaishou.m.statis.factory.TechAccountSeqSingleDTO;
import link.kuaishou.m.statis.factory.TechFacInfoPageDTO;
import link.kuaishou.m.statis.factory.TechFacInfoSingleDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.statis.factory.ITechAccountInterface;
import link.kuaishou.p.statis.factory.TechAccountPresenter;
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

public class TechAccountFragment extends BaseFragment implements ITechAccountInterface.IProcureAccountView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Next page number to send. onRefresh sends 1 and leaves it at 2, and each load-more sends the
     * current value and then increments it, so pages go out as 1, 2, 3 in order.
     */
    int pageNum = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;
    private TimePickerView timePickerView;
    /**
     * Tells the shared date picker which field it is editing: true for the start date, false for
     * the end date. onClick sets it just before the picker is shown.
     */
    private boolean isStart;
    private TechAccountAdapter customerAccountAdapter;
    /**
     * Backing list handed to TechAccountAdapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<SupplyAccountSeqPageDTO> listData;
    private TextView tvAccount;
    private TextView tvStartDate;
    private TextView tvEndDate;
    /**
     * The presenter that receives this fragment as its view; list, balance and share requests all
     * go through it.
     */
    private ITechAccountInterface.IProcureAccountPresenter customerAccountPresenter;
    private TextView tvRAccount;
    private TextView tvShouldAccount;
    private TextView tvSupAccount;
    private TextView tvSupAccount1;
    private TextView tvTitle;
    /**
     * Factory read from the comm_data argument. When it is null, no factory id is set on the form,
     * no balance is fetched, and the share menu items send no request.
     */
    private TechFacInfoPageDTO customerItem;
    /**
     * The one query form for the ledger list, reused for every refresh and every page. The tabs,
     * the date picker and search events change it and then call onRefresh.
     */
    private TechAccountSeqForm csrCustomerAccountSeqForm;
    private LinearLayout llcount1;
    private LinearLayout llcount2;
    private View mViewLine;
    private TextView mTvBefore;
    private TextView mTvAfterLabel;
    private TextView mTvAfter;
    private TextView mTvBeforeLabel;
    private View mLlAfter;
    private View mLlSup;
    private TextView tvSupLabel;
    private TextView tvMlYh;
    private TextView tvMlMt;
    private View mLlDate;
    private View mLlBefore;
    /**
     * Value of the from_view argument. onBackPressed posts a refresh event only when it is 9 or
     * 10, and sends mCommdata as the data type.
     */
    private int mFromView;
    private TextView tvShould;
    private int mCommdata;
    private TextView tvCusPriceLabel;
    private boolean mOpenCurrent;

    //------------以下是对账单-----------------
    private View mFlCusAccount;
    private NestedScrollView mNs;
    private TextView mTvOrderTitle;
    private TextView mTvOrderCusName;
    private TextView mTvOrderDate;
    private TextView mTvCqLabel;
    private TextView mTvBqyfLabel;
    private TextView mTvBqsfLabel;
    private TextView mTvLjLabel;
    private TextView mTvCq;
    private TextView mTvBqyf;
    private TextView mTvBqsf;
    private TextView mTvLj;
    private RecyclerView mRvDetail;
    /**
     * Starts with an empty list; getShareDetailListSuccess replaces it with an adapter built on
     * the returned bill lines.
     */
    private AccountShareDetailAdapter2 mAccountShareDetailAdapter;
    private TextView mTvHjNum;
    private TextView mTvHjYs;
    private TextView mTvHjSs;
    private TextView mTvHjBdys;
    private TextView mTvOrderCreateDate;
    private TextView mTvBdLabel;
    private TextView mTvLjysLabel;
    private TextView mTvHj;
    private RecyclerView mRvSc;
    private View mLlPayList;
    private View mViewShareLine;
    private View mLlBill;
    /**
     * Starts with an empty list; getShareListSuccess replaces it with an adapter built on the
     * returned ledger entries.
     */
    private AccountShareAdapter2 mAccountShareAdapter;
    private RecyclerView mPay;
    private AccountPayAdapter mAccountPayAdapter;
    private TextView mTvBqsl;
    private TextView mTvDjmx;
    private TextView mTvItemLx;
    private TextView mTvYsLabel;
    private TextView mTvSsLabel;
    private IWXAPI api;
    /**
     * Image of the statement layout for the per-entry share. It is drawn on the main thread, may
     * be replaced by a compressed copy on the io thread, and is then saved.
     */
    private Bitmap mBitmap;
    /**
     * Created on the first tap of the share button and reused after that.
     */
    private EditorPopWindow mEditorPopWindow;
    /**
     * Image for the detailed share. It stays null if drawing the view runs out of memory.
     */
    private Bitmap mBitmap2;

    /**
     * Inflates the layout without a parent and registers with WeChat here, so api is set before
     * any share callback calls sendReq.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.pro_account_fragment, null);
        regToWx();
        return inflate;
    }

    /**
     * The order of steps matters. initView and initShareView look up every view first. initData
     * then reads the arguments, builds the form and calls onRefresh, which needs both
     * swipeRefreshLayout and the form. The statement title is set last because customerItem is
     * only known after initData.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Results for this presenter arrive through the callback methods of this fragment, such as
        // getDataSuccess and getDetailSuccess.
        customerAccountPresenter = new TechAccountPresenter(this);

        initView();
        initShareView();
        initData();

        if (customerItem != null) {
            mTvOrderTitle.setText(customerItem.getFactoryName() + "的工艺厂对账单");
        }
    }

    /**
     * Looks up the list screen's views and seeds the date fields with DateUtil.getLast3MonthDay()
     * and today. It also wires the adapter, load-more, the date picker, the tabs and the click
     * handlers. Those listeners use csrCustomerAccountSeqForm, which initData creates afterwards;
     * this works only because they fire on user action, after setup has finished.
     */
    private void initView() {
        mFlCusAccount = xFindViewById(R.id.fl_cus_account);
        tvTitle = xFindViewById(R.id.tv_title);
        mLlSup = xFindViewById(R.id.ll_sup);
        mViewLine = xFindViewById(R.id.view_line);
        swipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        rvList = xFindViewById(R.id.customer_list_recyclerView);
        SegmentTabLayout segmentTabLayout = xFindViewById(R.id.comm_seg_tl);
        String[] tabData = {"全部单据", "欠款单据", "付款单据", "退款单据"};
        segmentTabLayout.setTabData(tabData);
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
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        listData = new ArrayList<>();
        customerAccountAdapter = new TechAccountAdapter(listData);
        // The no-data view is inflated against the list's parent only to get layout params. It is
        // set as the adapter's empty view and shows while listData is empty.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rvList.getParent(), false);
        customerAccountAdapter.setEmptyView(view);
        // Load-more sends the current pageNum and then increments it. After a refresh pageNum is
        // 2, so the first scroll to the end asks for page 2. The null check on the form skips any
        // request made before initData has run.
        customerAccountAdapter.setOnLoadMoreListener(() -> {
            if (customerAccountAdapter.isLoadMoreEnable()) {
                if (csrCustomerAccountSeqForm != null) {
                    csrCustomerAccountSeqForm.setPageNum(pageNum++);
                    customerAccountPresenter.getData(csrCustomerAccountSeqForm);
                }
            }
        }, rvList);

        rvList.setAdapter(customerAccountAdapter);

        // One picker serves both date fields; isStart decides which field a selection updates.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is rejected and the picker stays open, because dismiss is reached
                // only after every check passes.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }


                // The chosen start date is compared, as yyyy-MM-dd text, with the end field. If it
                // passes, the form gets that day with 00:00:00 appended, so the range begins at
                // the start of the day.
                if (isStart) {
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    csrCustomerAccountSeqForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                } else {
                    // The same check for the end date. The form gets 23:59:59 appended, so entries
                    // on the chosen end day are included.
                    if (DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    csrCustomerAccountSeqForm.setEndDate(tvEndDate.getText().toString()  + " 23:59:59");
                }
                timePickerView.dismiss();

                // Any accepted date change restarts paging from page 1.
                onRefresh();

            }
        });
        // 顶部tab 点击事件
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each tab sets the form's billType: position 0 clears it to null, position 1
                // sends 3, position 2 sends 1 and position 3 sends 2. It also switches the summary
                // blocks. Only the first tab shows the before and after balances and the divider,
                // and the other tabs show mLlSup instead. Position 3 hides llcount1, and positions
                // 1 and 2 hide llcount2.
                if (position == 0) {
                    mLlDate.setVisibility(View.VISIBLE);
                    csrCustomerAccountSeqForm.setBillType(null);
                    llcount1.setVisibility(View.VISIBLE);
                    llcount2.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                    mLlBefore.setVisibility(View.VISIBLE);
                    mLlAfter.setVisibility(View.VISIBLE);
                    mLlSup.setVisibility(View.GONE);
                } else if (position == 1) {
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
                // Changing tabs always reloads from page 1. Tapping the tab that is already
                // selected does nothing, because onTabReselect is empty.
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The share button opens EditorPopWindow. The back button and both date rows go through
        // onClick, which also ignores double taps.
        xFindViewById(R.id.tv_account_share).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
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

    /**
     * Reads the launch arguments, then builds the form: no billType, page 1, 15 rows per page, and
     * a range from DateUtil.getLast3MonthDay() 00:00:00 to today 23:59:59. This matches the text
     * that initView already put in the date fields.
     */
    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            // comm_data is cast to TechFacInfoPageDTO, so any other Serializable stored under that
            // key throws ClassCastException here.
            customerItem = (TechFacInfoPageDTO) bundle.getSerializable("comm_data");
            mFromView = bundle.getInt("from_view");
            mCommdata = bundle.getInt("comm_data_2");
            mOpenCurrent = bundle.getBoolean("open_current", false);
        }
        csrCustomerAccountSeqForm = TechAccountSeqForm.create();

        csrCustomerAccountSeqForm.setBillType(null).setPageNum(1)
                .setPageSize(15);

        csrCustomerAccountSeqForm.setBegDate(DateUtil.getLast3MonthDay() + " 00:00:00");
        csrCustomerAccountSeqForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");


        // With a factory, the form is limited to its id and the factory's current balance is
        // fetched separately through getDetailData. Without one, the list request goes out with no
        // factory id.
        if (customerItem != null) {
            tvTitle.setText(customerItem.getFactoryName());
            csrCustomerAccountSeqForm.setTechFactoryId(customerItem.getTechFactoryId());
            // 最新的账户余额
            customerAccountPresenter.getDetailData(customerItem.getTechFactoryId());
        }
        // First list load. The event subscriptions below are added to mMainSubscription, the
        // fragment's holder for its event-bus and Rx subscriptions.
        onRefresh();

        // Both refresh events reload the first page and fetch the balance again, so the list and
        // the balance stay in step after changes made on other screens.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(refreshAccountListEvent -> {
            onRefresh();

            // 最新的账户余额
            if (customerItem != null) {
                customerAccountPresenter.getDetailData(customerItem.getTechFactoryId());
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshAccountListEvent -> {
            onRefresh();

            // 最新的账户余额
            if (customerItem != null) {
                customerAccountPresenter.getDetailData(customerItem.getTechFactoryId());
            }
        }));


        // A search event copies its begin and end strings into the form as given, with no time
        // suffix added, and then reloads. The date text fields are not changed here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CommSearchEvent.class).subscribe(commSearchEvent -> {
            csrCustomerAccountSeqForm.setBegDate(commSearchEvent.getBegDate());
            csrCustomerAccountSeqForm.setEndDate(commSearchEvent.getEndDate());

            onRefresh();
        }));
    }


    /**
     * Taps inside Tools.isFastDoubleClick's window are ignored, so a double tap cannot open the
     * picker or the menu twice.
     */
    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_end_date:
                isStart = false;
                String endDate = tvEndDate.getText().toString();
                // The picker opens on the date currently shown, parsed from the field's text.
                timePickerView.setTime(DateUtil.parseDate(endDate));
                timePickerView.show();
                break;
            case R.id.rl_start_date:
                isStart = true;
                String startDate = tvStartDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(startDate));
                timePickerView.show();
                break;

            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            // The menu is shown below the share button with showAsDropDown.
            case R.id.tv_account_share:
                if (mEditorPopWindow == null) {
                    mEditorPopWindow = new EditorPopWindow(getActivity());
                }
                mEditorPopWindow.showAsDropDown(v);
                break;
        }
    }

    /**
     * Handles a first-page result: stops the refresh spinner, fills the summary amounts and
     * replaces the list. Each amount goes through StringUtil.doubleValueOf and
     * Constant.DEFAULT_DECIMAL_FORMAT, so all figures share one number format.
     */
    @Override
    public void getDataSuccess(TechAccountSeqSingleDTO csrCustomerAccountSingleDTO) {
        swipeRefreshLayout.setRefreshing(false);
        tvRAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getReceivableAmount())));

        tvAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getAmount())));
        // The surplus amount is shown twice: in the all-bills block (mTvAfter) and in the
        // filtered-tab block (tvSupAccount). Both stay correct whichever tab is showing.
        mTvAfter.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getSurplusaAmount())));
        tvSupAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getSurplusaAmount())));
        tvShouldAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getShouldRetireAmount())));
        tvShould.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getRealRetireAmount())));

        mTvAfterLabel.setText(csrCustomerAccountSingleDTO.getSurplusaAmountName());
        tvSupLabel.setText(csrCustomerAccountSingleDTO.getSurplusaAmountName());
        tvMlYh.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getFavourableAmount())));
        tvMlMt.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getFreeRetirementAmount())));
        // Colors from the server are applied only when given. With an empty value the views keep
        // the color they already had.
        if (StringUtil.isNotEmpty(csrCustomerAccountSingleDTO.getSurplusaAmountColor())) {
            mTvAfter.setTextColor(Color.parseColor(csrCustomerAccountSingleDTO.getSurplusaAmountColor()));
            tvSupAccount.setTextColor(Color.parseColor(csrCustomerAccountSingleDTO.getSurplusaAmountColor()));
        }

        mTvBefore.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(csrCustomerAccountSingleDTO.getCurrentBalance())));
        mTvBeforeLabel.setText(csrCustomerAccountSingleDTO.getCurrentBalanceName());
        if (StringUtil.isNotEmpty(csrCustomerAccountSingleDTO.getCurrentBalanceColor())) {
            mTvBefore.setTextColor(Color.parseColor(csrCustomerAccountSingleDTO.getCurrentBalanceColor()));
        }


        // Clearing before adding makes this a replace, which is what a refresh, a tab change or a
        // date change needs.
        listData.clear();
        listData.addAll(csrCustomerAccountSingleDTO.getTechFactoryAccountSeqPageDTOList().getList());
        customerAccountAdapter.notifyDataSetChanged();

        // When the server reports no next page, load-more is turned off and an end-of-list footer
        // is set. Otherwise all footers are removed, so a later refresh that has more pages does
        // not keep the old footer.
        if (!csrCustomerAccountSingleDTO.getTechFactoryAccountSeqPageDTOList().isHasNextPage()) {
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
        // loadMoreComplete resets the adapter's loading state in both branches.
        customerAccountAdapter.loadMoreComplete();
    }

    /**
     * Handles a later page. It appends instead of clearing, so rows from earlier pages stay.
     * Unlike getDataSuccess, it leaves the summary and the refresh spinner alone and does not
     * remove footers when more pages exist.
     */
    @Override
    public void onLoadMoreSuccess(TechAccountSeqSingleDTO csrCustomerAccountSingleDTO) {
        if (!csrCustomerAccountSingleDTO.getTechFactoryAccountSeqPageDTOList().isHasNextPage()) {
            customerAccountAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            customerAccountAdapter.setFooterView(textView);
        } else {
            customerAccountAdapter.setEnableLoadMore(true);
        }

        listData.addAll(csrCustomerAccountSingleDTO.getTechFactoryAccountSeqPageDTOList().getList());
        customerAccountAdapter.notifyDataSetChanged();
        customerAccountAdapter.loadMoreComplete();

    }

    /**
     * When a page after the first fails, pageNum is set back to the page that failed so the next
     * load-more asks for it again. For example, load-more sent page 3 and moved pageNum to 4; the
     * failure sets it back to 3, and loadMoreFail lets the user retry page 3.
     */
    @Override
    public void getDataFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (csrCustomerAccountSeqForm.getPageNum() > 1) {
            pageNum = csrCustomerAccountSeqForm.getPageNum();
            customerAccountAdapter.loadMoreFail();
        }
        ToastUtils.showShort(msg);
    }

    /**
     * Copies the new balance, label and color into customerItem as well as onto the screen, so the
     * argument object holds the latest values. Nothing happens when there is no factory.
     */
    @Override
    public void getDetailSuccess(TechFacInfoSingleDTO techFacInfoSingleDTO) {
        if (customerItem != null) {
            customerItem.setAccountBalanceLabelName(techFacInfoSingleDTO.getAccountBalanceLabelName());
            tvCusPriceLabel.setText(techFacInfoSingleDTO.getAccountBalanceLabelName());
            tvSupAccount1.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(techFacInfoSingleDTO.getAccountBalance())));
            customerItem.setAccountBalance(techFacInfoSingleDTO.getAccountBalance());
            if (StringUtil.isNotEmpty(techFacInfoSingleDTO.getAccountBalanceColor())) {
                tvSupAccount1.setTextColor(Color.parseColor(techFacInfoSingleDTO.getAccountBalanceColor()));
            }
            customerItem.setAccountBalanceColor(techFacInfoSingleDTO.getAccountBalanceColor());
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Used for pull-to-refresh and for every filter change. It sends page 1 with size 15 and
        // leaves pageNum at 2 for the next load-more. getDataSuccess or getDataFail stops the
        // spinner again.
        pageNum = 1;
        swipeRefreshLayout.setRefreshing(true);
        csrCustomerAccountSeqForm.setPageNum(pageNum++).setPageSize(15);
        customerAccountPresenter.getData(csrCustomerAccountSeqForm);
    }


    /**
     * Before leaving, this posts an event to the screen that opened it: from_view 9 posts
     * RefreshOrderDetailEvent and 10 posts RefreshSalesDetailEvent, both carrying mCommdata. Other
     * values post nothing. An open date picker is also closed.
     */
    @Override
    public boolean onBackPressed() {
        if (mFromView == 9) {
            AppHolder.getEventBus().onNext(RefreshOrderDetailEvent.create().setDataType(mCommdata));
        } else if (mFromView == 10) {
            AppHolder.getEventBus().onNext(RefreshSalesDetailEvent.create().setDataType(mCommdata));
        }
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    //region-----------以下是对账单的Fragment------------

    private void initShareView() {
        // Sets up the statement layout inside mNs, the view that is later drawn into an image. Its
        // three lists start with empty adapters, and the share callbacks swap in adapters holding
        // the returned data.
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
        // These four header labels are set here, and each share callback sets them again for the
        // form of the statement it fills.
        TextView tvYsLabel = xFindViewById(R.id.tv_ys_label);
        tvYsLabel.setText("应付金额");
        TextView tvSsLabel = xFindViewById(R.id.tv_ss_label);
        tvSsLabel.setText("实付金额");
        TextView tvBdLabel = xFindViewById(R.id.tv_bd_label);
        tvBdLabel.setText("本单应付余额");
        TextView tvLjysLabel = xFindViewById(R.id.tv_ljys_label);
        tvLjysLabel.setText("累计应付余额");
        mTvOrderCreateDate = xFindViewById(R.id.tv_order_create_date);
        mRvSc = xFindViewById(R.id.rv_sc);
        mRvSc.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mAccountShareAdapter = new AccountShareAdapter2(new ArrayList<>());
        mAccountShareAdapter.setPro(true);
        mRvSc.setAdapter(mAccountShareAdapter);
        mPay = xFindViewById(R.id.rv_pay);
        mPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Payment rows are separated by a divider drawn with the black_line drawable.
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.black_line));
        mPay.addItemDecoration(recyclerItemDecoration);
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
        // The same four header views are kept in fields so the share callbacks can change their
        // text.
        mTvYsLabel = xFindViewById(R.id.tv_ys_label);
        mTvSsLabel = xFindViewById(R.id.tv_ss_label);
        mTvBdLabel = xFindViewById(R.id.tv_bd_label);
        mTvLjysLabel = xFindViewById(R.id.tv_ljys_label);
        TextView tvKfwx = xFindViewById(R.id.tv_kfwx);
        tvKfwx.setText("客服微信：example_service");
    }


    @Override
    public void getShareSuccess(ShareBean shareBean) {
    }

    /**
     * Fills the statement in its per-entry form. A new AccountShareAdapter2 on mRvSc gets the
     * ledger entries; the detail list, payment list and bill block are hidden; and the headers are
     * renamed for entries. The period line reuses the date fields' text. After filling the layout,
     * it schedules the image capture and the share.
     */
    @Override
    public void getShareListSuccess(AccountShareBean accountShareBean) {
        mAccountShareAdapter = new AccountShareAdapter2(accountShareBean.getFactoryAccountSeqPageDTOList());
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

        // The phone number is added after two spaces only when it is present.
        if (StringUtil.isNotEmpty(accountShareBean.getFactoryTel())) {
            mTvOrderCusName.setText("工艺厂：" + accountShareBean.getFactoryName() + "  " + accountShareBean.getFactoryTel());
        } else {
            mTvOrderCusName.setText("工艺厂：" + accountShareBean.getFactoryName());
        }

        mTvBqsl.setText(accountShareBean.getQty() + "");

        mTvOrderDate.setText("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());

        mTvCqLabel.setText(accountShareBean.getCurrentBalanceLabelName());
        mTvCq.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCurrentBalance()));

        mTvBqyfLabel.setText(accountShareBean.getReceivableAmountLabelName());
        mTvBqyf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceivableAmount()));

        mTvBqsfLabel.setText(accountShareBean.getReceiveAmountLabelName());
        // When there is a total discount, the received figure reads as the received amount plus
        // the discount. An exact 0.0 shows the received amount alone.
        if (accountShareBean.getTotalFreeAmount() != 0.0) {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceiveAmount()) + "+优惠" + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getTotalFreeAmount()));
        } else {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceiveAmount()));
        }

        mTvLjLabel.setText(accountShareBean.getCurrentSurplusBalanceLabelName());
        mTvLj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCurrentSurplusBalance()));

        // Stamps the current local time, so each image shows when it was made.
        mTvOrderCreateDate.setText("对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // The capture runs 3500 ms later on the main thread, after the new adapter and texts have
        // had time to lay out, so the image shows the filled statement.
        mRvSc.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap = null;

                // Tools.getBitmapByView draws mNs into a bitmap on the main thread. Only the
                // compression and the save move to the io thread.
                mBitmap = Tools.getBitmapByView(mNs);

                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // A bitmap larger than 10 × 1024 × 1024 = 10,485,760 bytes is
                                // re-encoded with ImageUtils.compressByQuality under that byte
                                // limit and decoded back. For example, a 1080 × 2800 ARGB_8888
                                // capture is 1080 × 2800 × 4 = 12,096,000 bytes, so it is
                                // compressed, while a 1080 × 2000 one (8,640,000 bytes) is saved
                                // unchanged.
                                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                                    mBitmap = ImageUtils.getBitmap(ImageUtils.compressByQuality(mBitmap, 10 * 1024 * 1024), 0);
                                }
                                // Emits the path of the saved image. The consumer on the main
                                // thread shares it only when the path is not empty.
                                emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // hideDialog runs on both success and error, so any wait dialog
                                // closes either way.
                                hideDialog();
                                if (StringUtil.isNotEmpty(s)) {
                                    ToastUtils.showShort("图片生成成功");

                                    shareToWechat(s);
                                }
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideDialog();
                                ToastUtils.showShort("图片生成失败，请重新生成");
                            }
                        })
                );
            }
        }, 3500);
    }

    @Override
    public void getShareListFail() {

    }

    /**
     * Fills the statement in its detailed form. Bill lines go to a new AccountShareDetailAdapter2
     * and payments to a new AccountPayAdapter. The per-entry list is hidden, the payment list,
     * divider and bill block are shown, and the headers are renamed for line items. The capture
     * and share then run as in getShareListSuccess.
     */
    @Override
    public void getShareDetailListSuccess(AccountShareBean accountShareBean) {
        mAccountShareDetailAdapter = new AccountShareDetailAdapter2(accountShareBean.getBillDetailDTOList());
        mRvDetail.setAdapter(mAccountShareDetailAdapter);
        mAccountPayAdapter = new AccountPayAdapter(accountShareBean.getCollectionDetailDTOList());
        mPay.setAdapter(mAccountPayAdapter);
        mTvHjNum.setText(accountShareBean.getQty() + "");
        mRvDetail.setVisibility(View.VISIBLE);
        mRvSc.setVisibility(View.GONE);

        mTvHjYs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillReceivableAmount()));
        // The bill-received total uses text size 16 when the discount suffix is added and 20
        // otherwise. An exact 0.0 discount keeps the plain figure.
        if (accountShareBean.getBillFreeAmount() != 0.0) {
            mTvHjSs.setTextSize(16f);
            mTvHjSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillFreeAmount()));
        } else {
            mTvHjSs.setTextSize(20f);
            mTvHjSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillReceiveAmount()));
        }
        mTvHjBdys.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getBillSurplusaAmount()));

        mLlPayList.setVisibility(View.VISIBLE);
        mViewShareLine.setVisibility(View.VISIBLE);
        mLlBill.setVisibility(View.VISIBLE);
        // The payment total follows the same rule: the discount is added only when it is not zero.
        if (accountShareBean.getCollectionFreeAmount() != 0.0) {
            mTvHj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCollectionAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCollectionFreeAmount()));
        } else {
            mTvHj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCollectionAmount()));
        }

        mTvDjmx.setText("拿货与退货明细");
        mTvItemLx.setText("款号");
        mTvYsLabel.setText("价格");
        mTvSsLabel.setText("应收金额");
        mTvBdLabel.setText("实收金额");
        mTvLjysLabel.setText("本单应收余额");

        if (StringUtil.isNotEmpty(accountShareBean.getFactoryTel())) {
            mTvOrderCusName.setText("工艺厂：" + accountShareBean.getFactoryName() + "  " + accountShareBean.getFactoryTel());
        } else {
            mTvOrderCusName.setText("工艺厂：" + accountShareBean.getFactoryName());
        }

        mTvBqsl.setText(accountShareBean.getQty() + "");

        mTvOrderDate.setText("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());

        mTvCqLabel.setText(accountShareBean.getCurrentBalanceLabelName());
        mTvCq.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCurrentBalance()));

        mTvBqyfLabel.setText(accountShareBean.getReceivableAmountLabelName());
        mTvBqyf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceivableAmount()));

        mTvBqsfLabel.setText(accountShareBean.getReceiveAmountLabelName());
        if (accountShareBean.getTotalFreeAmount() != 0.0) {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getTotalFreeAmount()));
        } else {
            mTvBqsf.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getReceiveAmount()));
        }

        mTvLjLabel.setText(accountShareBean.getCurrentSurplusBalanceLabelName());
        mTvLj.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getCurrentSurplusBalance()));

        mTvOrderCreateDate.setText("对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        mRvSc.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap2 = null;
                // An OutOfMemoryError while drawing leaves mBitmap2 null and shows a hint to
                // export to Excel instead. The Rx chain below still runs.
                try {
                    mBitmap2 = Tools.getBitmapByView(mNs);
                } catch (OutOfMemoryError e) {
                    ToastUtils.showShort("数据过大，请尝试使用导出Excel");
                }
                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // Uses the same 10,485,760-byte limit as the per-entry capture.
                                if (mBitmap2 != null && mBitmap2.getByteCount() > 10 * 1024 * 1024) {
                                    mBitmap2 = ImageUtils.getBitmap(ImageUtils.compressByQuality(mBitmap2, 10 * 1024 * 1024), 0);
                                }
                                emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap2));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                hideDialog();
                                if (StringUtil.isNotEmpty(s)) {
                                    ToastUtils.showShort("图片生成成功");

                                    shareToWechat(s);
                                }
                            }

                        }, new Consumer<Throwable>() {
                            // Unlike the per-entry capture, an error here only logs and closes the
                            // dialog, with no toast.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideDialog();
                            }
                        })
                );
            }
        }, 3500);

    }

    @Override
    public void getShareDetailListFail() {

    }

    /**
     * Creates the IWXAPI handle for the activity with signature checking on, and registers the app
     * id. Every share later goes through this api field.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Sends a saved image to a single WeChat chat (WXSceneSession). The path is turned into a
     * FileProvider content URI that WeChat can read and set as imagePath. getFileUri returns null
     * for a file that does not exist.
     */
    private void shareToWechat(String path) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = getFileUri(AppHolder.getApplicationContext(), new File(path));

        WXMediaMessage msg = new WXMediaMessage();
        // 设置媒体对象
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        // 多媒体数据对象
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Writes the statement to <app external files dir>/shareData/<title>.xls and creates the
     * folder if needed. Type 1 uses the detail workbook layout; any other value uses the
     * entry-list layout. It returns the target path, which the caller then shares. It runs on an
     * io thread, so it must not touch views.
     */
    private String toExcel(AccountShareExcelBean accountShareExcelBean, String title, int type) {
        String dirPath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // For example, the title "X的对账单" gives the path …/shareData/X的对账单.xls.
        String pathName = "/" + title + ".xls";
        String finalPath = dirPath + pathName;

        if (type == 1) {
            ExcelUtilFactory.initExcelProDetailAccount(2, finalPath, accountShareExcelBean);
        } else {
            ExcelUtilFactory.initExcelProAccount(2, finalPath, accountShareExcelBean);
        }

        return finalPath;
    }

    /**
     * Sends the .xls file as a WeChat file message with the given title and a fixed description,
     * to a single chat. Like images, it goes through a content URI that WeChat is allowed to read.
     */
    private void shareExcelToWechat(Context context, String path, String title) {
        String filePathUri = getFileUri(context, new File(path));

        WXFileObject fileObject = new WXFileObject();
        fileObject.filePath = filePathUri;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;

        msg.title = title;
        msg.description = "导出数据";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction 字段用与唯一标示一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    /**
     * Turns a file into a content URI under the authority "<current package>.fileprovider" and
     * grants read access to the WeChat package, so WeChat can open the file without direct file
     * access. Returns null when the file is null or does not exist.
     */
    private String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri imageUri;
            imageUri = FileProvider.getUriForFile(context, SystemManageUtil.getCurrentApkPackage() + ".fileprovider", file);
            context.grantUriPermission("com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            return imageUri.toString();
        } else {
            return null;
        }
    }

    /**
     * The share menu. Each item checks that WeChat is installed, builds a new TechAccountSeqForm
     * from the date fields' plain yyyy-MM-dd text and the factory id, asks the presenter for that
     * export, and closes. The result comes back through this fragment's view callbacks. Without a
     * factory, an item only closes the menu.
     */
    private class EditorPopWindow extends PopupWindow {
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.account_pop, null);
            setContentView(convertView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            setBackgroundDrawable(dw);
            // measure(0, 0) passes UNSPECIFIED measure specs, which gives the content's natural
            // size; showUp uses that size to place the popup.
            convertView.measure(0, 0);
            mPopupHeight = convertView.getMeasuredHeight();
            mPopupWidth = convertView.getMeasuredWidth();

            // The web-page item and its divider are hidden, but the item's click handler is still
            // attached.
            TextView tvEditor = convertView.findViewById(R.id.tv_editor_type);
            tvEditor.setText("分享网页");
            tvEditor.setVisibility(View.GONE);
            convertView.findViewById(R.id.view_line1).setVisibility(View.GONE);

            tvEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The install check comes first, so no request is made when WeChat is missing.
                    if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }

                    if (customerItem != null) {
                        TechAccountSeqForm csrCustomerAccountSeqForm1 = new TechAccountSeqForm();
                        // Unlike the list form, these dates carry no 00:00:00 or 23:59:59 suffix.
                        csrCustomerAccountSeqForm1.setBegDate(tvStartDate.getText().toString()).setEndDate(tvEndDate.getText().toString()).setTechFactoryId(customerItem.getTechFactoryId());
                        customerAccountPresenter.getShareUrl(csrCustomerAccountSeqForm1);
                    }

                    dismiss();
                }
            });
            // This item asks for the ledger entries that the per-entry image is built from.
            TextView tvDelete = convertView.findViewById(R.id.tv_delete_type);
            tvDelete.setText("分享图片(按单)");
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }

                    if (customerItem != null) {
                        TechAccountSeqForm csrCustomerAccountSeqForm = new TechAccountSeqForm();
                        csrCustomerAccountSeqForm.setBegDate(tvStartDate.getText().toString()).setEndDate(tvEndDate.getText().toString()).setTechFactoryId(customerItem.getTechFactoryId());
                        customerAccountPresenter.getShareListData(csrCustomerAccountSeqForm);
                    }
                    dismiss();
                }
            });

            // This item asks for the bill and payment lines that the detailed image is built from.
            TextView tvPing = convertView.findViewById(R.id.tv_type3);
            tvPing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }

                    if (customerItem != null) {
                        TechAccountSeqForm csrCustomerAccountSeqForm = new TechAccountSeqForm();
                        csrCustomerAccountSeqForm.setBegDate(tvStartDate.getText().toString()).setEndDate(tvEndDate.getText().toString()).setTechFactoryId(customerItem.getTechFactoryId());
                        customerAccountPresenter.getShareDetailListData(csrCustomerAccountSeqForm);
                    }
                    dismiss();
                }
            });

            // This item asks for the data behind the entry-list workbook.
            TextView tvShareExcel = convertView.findViewById(R.id.tv_share_excel);
            // 流水
            tvShareExcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }

                    if (customerItem != null) {
                        TechAccountSeqForm csrCustomerAccountSeqForm = new TechAccountSeqForm();
                        csrCustomerAccountSeqForm.setBegDate(tvStartDate.getText().toString()).setEndDate(tvEndDate.getText().toString()).setTechFactoryId(customerItem.getTechFactoryId());
                        customerAccountPresenter.getShareExcel(csrCustomerAccountSeqForm);
                    }
                    dismiss();
                }
            });

            // This item asks for the data behind the detail workbook.
            TextView tvShareExcelDetail = convertView.findViewById(R.id.tv_share_excel_detail);
            // 明细
            tvShareExcelDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                        dismiss();
                        return;
                    }

                    if (customerItem != null) {
                        TechAccountSeqForm csrCustomerAccountSeqForm = new TechAccountSeqForm();
                        csrCustomerAccountSeqForm.setBegDate(tvStartDate.getText().toString()).setEndDate(tvEndDate.getText().toString()).setTechFactoryId(customerItem.getTechFactoryId());
                        customerAccountPresenter.getShareDetailListExcel(csrCustomerAccountSeqForm);
                    }
                    dismiss();
                }
            });
        }

        /**
         * Places the popup above the anchor, with its left edge half a popup width to the left of
         * the anchor's left edge. For example, an anchor at (300, 800) and a 200 × 120 popup give
         * a position of (200, 680).
         */
        public void showUp(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location); //获取View在屏幕上的坐标  返回的坐标值是左上角的位置
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }

    /**
     * Wraps the detailed result with a title, a factory line and the period from the date fields.
     * It writes the detail workbook on an io thread through toExcel with type 1. Then, on the main
     * thread, it closes the wait dialog and sends the file named "<factory>的对账单明细.xls" to WeChat.
     */
    @Override
    public void getShareDetailListExcelSuccess(AccountShareBean accountShareBean) {
        AccountShareExcelBean accountShareExcelBean = new AccountShareExcelBean();
        accountShareExcelBean.setTitle(accountShareBean.getFactoryName() + "对账单");
        if (StringUtil.isNotEmpty(accountShareBean.getFactoryTel())) {
            accountShareExcelBean.setCsrName("工艺厂：" + accountShareBean.getFactoryName() + "  " + accountShareBean.getFactoryTel());
        } else {
            accountShareExcelBean.setCsrName("工艺厂：" + accountShareBean.getFactoryName());
        }
        accountShareExcelBean.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        accountShareExcelBean.setAccountShareBean(accountShareBean);

        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The title passed to toExcel and the name shown in WeChat use the same
                        // text, so the attachment name matches the file on disk.
                        emitter.onNext(toExcel(accountShareExcelBean, accountShareBean.getFactoryName() + "的对账单明细", 1));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideWaitDialog();
                        shareExcelToWechat(AppHolder.getApplicationContext(), s, accountShareBean.getFactoryName() + "的对账单明细.xls");
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error only logs and closes the dialog; no file is sent.
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                })
        );
    }

    /**
     * Same flow as the detail export, but it writes the entry-list workbook (toExcel with type 0)
     * and sends it as "<factory>的对账单.xls".
     */
    @Override
    public void getShareExcelSuccess(AccountShareBean accountShareBean) {
        AccountShareExcelBean accountShareExcelBean = new AccountShareExcelBean();
        accountShareExcelBean.setTitle(accountShareBean.getFactoryName() + "对账单");
        if (StringUtil.isNotEmpty(accountShareBean.getFactoryTel())) {
            accountShareExcelBean.setCsrName("工艺厂：" + accountShareBean.getFactoryName() + "  " + accountShareBean.getFactoryTel());
        } else {
            accountShareExcelBean.setCsrName("工艺厂：" + accountShareBean.getFactoryName());
        }
        accountShareExcelBean.setDate("周期：" + tvStartDate.getText().toString() + "  到  " + tvEndDate.getText().toString());
        accountShareExcelBean.setAccountShareBean(accountShareBean);

        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        emitter.onNext(toExcel(accountShareExcelBean, accountShareBean.getFactoryName() + "的对账单", 0));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideWaitDialog();
                        shareExcelToWechat(AppHolder.getApplicationContext(), s, accountShareBean.getFactoryName() + "的对账单.xls");
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                })
        );
    }

    //endregion
}
