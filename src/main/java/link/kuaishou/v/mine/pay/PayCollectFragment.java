/*
 * Shows the reconciliation ledger for one shop payment account: three totals at the top and a
 * paged list of entries underneath, filtered by a date range, a shop member and a counterparty
 * customer. A single CsrCustomerReconcileForm holds every filter and the page number. Each filter
 * change edits that form in place and calls onRefresh, which asks PayCollectPresenter for the
 * totals and for page 1. The presenter reports back through the IPayCollectView callbacks in this
 * class, which fill the views and drive load-more paging. Tapping an entry either stacks a detail
 * fragment over fl_pay_collect or posts a MineItemTest event.
 */
package link.kuaishou.v.mine.pay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.MemberAdapter;
import link.kuaishou.adapter.PayCollectAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.MemberListDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.pay.IPayCollectInterface;
import link.kuaishou.p.mine.pay.PayCollectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.home.other.OtherPayDetailFragment;
import link.kuaishou.v.home.preorder.PreOrderDetailFragment;
import link.kuaishou.v.mine.customer.CustomerCollectFragment;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.v.procurement.ProcureOrderDetailFragment;
import link.kuaishou.v.procurement.SupplyCollectFragment;
import link.kuaishou.v.procurement.proback.ProcurementBackDetailFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

public class PayCollectFragment extends BaseFragment implements IPayCollectInterface.IPayCollectView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Account passed in under "comm_data". Its id scopes every query, and its shop and payment
     * names fill mTvMd and mTvZh.
     */
    private ShopPayDTO mShopPayDTO;

    private IPayCollectInterface.IPayCollectPresenter mIPayCollectPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private TextView mTvSr;
    private TextView mTvZc;
    private TextView mTvJy;
    private TextView mTvMd;
    private TextView mTvZh;
    private ClearTextView mTvCzr;
    private ClearTextView mTvJyf;

    /**
     * Page number the next load-more will request, not the page last shown. onRefresh sets it to 2
     * and each load-more post-increments it.
     */
    int pageNum = 1;
    /**
     * Shared query object for both presenter calls. It is mutated rather than rebuilt, so each
     * request carries the latest dates, ids and page number.
     */
    private CsrCustomerReconcileForm mCsrCustomerReconcileForm;
    private PayCollectAdapter mPayCollectAdapter;
    private RecyclerView mRvPayCollect;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TimePickerView timePickerView;
    /**
     * Tells the shared date picker's callback which field to edit. onClick sets it just before the
     * picker is shown.
     */
    private boolean isStart;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_collect_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIPayCollectPresenter = new PayCollectPresenter(this);
        initVIew();
    }

    /**
     * The form, views, adapter, listeners and picker are all set up here before the first
     * onRefresh, because onRefresh and the callbacks use them without null checks.
     */
    private void initVIew() {
        // Page size, purchase inclusion and jump source are set once. Later code changes only the
        // page, the dates, the shop pay id and the two customer ids.
        mCsrCustomerReconcileForm = new CsrCustomerReconcileForm();
        mCsrCustomerReconcileForm.setPageNum(pageNum);
        mCsrCustomerReconcileForm.setPageSize(15);
        mCsrCustomerReconcileForm.setIncludePurchase(1);
        mCsrCustomerReconcileForm.setJumpFrom(2);
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvSr = xFindViewById(R.id.tv_sr);
        mTvZc = xFindViewById(R.id.tv_zc);
        mTvJy = xFindViewById(R.id.tv_jy);
        mTvMd = xFindViewById(R.id.tv_md);
        mTvZh = xFindViewById(R.id.tv_zh);
        mTvCzr = xFindViewById(R.id.tv_czr);
        mTvJyf = xFindViewById(R.id.tv_jyf);
        tvStartDate = xFindViewById(R.id.tv_start_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);
        mRvPayCollect = xFindViewById(R.id.rv_pay_collect);

        // The start field takes DateUtil.getDay(-29) and the end field takes today. The time
        // suffixes below make the range cover whole days, from 00:00:00 on the first day to
        // 23:59:59 on the last.
        tvStartDate.setText(DateUtil.getDay(-29));
        tvEndDate.setText(DateUtil.formatDate(new Date()));

        mCsrCustomerReconcileForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
        mCsrCustomerReconcileForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");

        mRvPayCollect.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPayCollectAdapter = new PayCollectAdapter(new ArrayList<>());
        mRvPayCollect.setAdapter(mPayCollectAdapter);

        // Load-more sends the current pageNum and then increments it. After a refresh the first
        // load-more asks for page 2 and leaves pageNum at 3; the next asks for page 3 and leaves
        // 4.
        mPayCollectAdapter.setOnLoadMoreListener(() -> {
            if (mPayCollectAdapter.isLoadMoreEnable()){
                mCsrCustomerReconcileForm.setPageNum(pageNum++);
                mIPayCollectPresenter.getReconcileSeqPage(mCsrCustomerReconcileForm);
            }

        }, mRvPayCollect);

        // Clearing the member field blanks customerId and reloads from page 1. The counterparty
        // filter is left as it is.
        mTvCzr.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCsrCustomerReconcileForm.setCustomerId("");
                PayCollectFragment.this.onRefresh();
            }
        });

        // Clearing the counterparty field blanks csrCustomerId and reloads. The member filter is
        // left untouched.
        mTvJyf.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCsrCustomerReconcileForm.setCsrCustomerId("");
                PayCollectFragment.this.onRefresh();
            }
        });

        mTvJyf.setOnClickListener(this);
        mTvCzr.setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        xFindViewById(R.id.ll_czr).setOnClickListener(this);
        xFindViewById(R.id.ll_jyf).setOnClickListener(this);

        // With no arguments, no shop pay id is put on the form, and the shop and account labels
        // keep their layout text.
        if (getArguments() != null) {
            mShopPayDTO = (ShopPayDTO) getArguments().getSerializable("comm_data");
            mCsrCustomerReconcileForm.setShopPayId(mShopPayDTO.getShopPayId());
            mTvMd.setText(mShopPayDTO.getShopName());
            mTvZh.setText(mShopPayDTO.getPayName());
        }
        // One picker serves both date fields. isStart picks which field a selection updates.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is refused with a toast and the picker stays open, so the user can
                // choose again.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                } else {
                    if(isStart){
                        // A start later than the current end, as judged by isDateOneBigger on
                        // yyyy-MM-dd strings, is refused. The early return skips dismiss and
                        // refresh, so the picker stays open.
                        if(DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd")){
                            ToastUtils.showShort("开始日期不能大于结束日期");
                            return ;
                        }else{
                            tvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            mCsrCustomerReconcileForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                        }
                    }else{
                        // The end check mirrors the start check: an end before the current start
                        // is refused. The start field is compared against the newly chosen date.
                        if(DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")){
                            ToastUtils.showShort("结束日期不能小于开始日期");
                            return;
                        }else{
                            tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            mCsrCustomerReconcileForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
                        }
                    }
                    // The picker is dismissed and the list reloaded only after a valid date has
                    // been stored in both the label and the form.
                    timePickerView.dismiss();
                    PayCollectFragment.this.onRefresh();
                }
            }
        });

        // Branches on the entry's jump type. Types 4, 1, 5, 6, 7 and 8 each open their own detail
        // fragment with the entry's jump id. Type 0 does nothing. Any other type posts an event.
        mPayCollectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReconcileSeqPageDTO item = (ReconcileSeqPageDTO) adapter.getData().get(position);
                if(item.getJumpType() == 4){
                    //收入详情
                    Fragment fragment = new OtherPayDetailFragment();
                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("comm_data", item.getJumpId());
                    fragment.setArguments(bundleMore);
                    // The detail fragment goes into the child fragment manager over
                    // fl_pay_collect, so it sits on top of this list instead of replacing it.
                    // commitNow runs the transaction before the click handler returns.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                }else if(item.getJumpType() == 1){
                    Fragment fragment = new CustomerCollectFragment();
                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("comm_data", item.getJumpId());
                    // from_view 6 is passed to CustomerCollectFragment; the fragment opened for
                    // type 6 receives the same value.
                    bundleMore.putInt("from_view", 6);
                    fragment.setArguments(bundleMore);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                }else  if(item.getJumpType() == 5){
                    //采购订单详情
                    Fragment fragment = new ProcureOrderDetailFragment();
                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("comm_data", item.getJumpId());
                    fragment.setArguments(bundleMore);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                }else if(item.getJumpType() == 6){
                    //供应商回款订单详情
                    Fragment fragment = new SupplyCollectFragment();
                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("comm_data", item.getJumpId());
                    bundleMore.putInt("from_view", 6);
                    fragment.setArguments(bundleMore);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                }else if(item.getJumpType() == 7){
                    //退采单订单详情
                    Fragment fragment = new ProcurementBackDetailFragment();
                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("comm_data", item.getJumpId());
                    fragment.setArguments(bundleMore);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                }else if(item.getJumpType() == 8){
                    //预定订单详情
                    Fragment fragment = new PreOrderDetailFragment();
                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("comm_data", item.getJumpId());
                    fragment.setArguments(bundleMore);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                    transaction.show(fragment);
                    transaction.commitNowAllowingStateLoss();
                }else if(item.getJumpType() != 0){
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 17);
                    bundle.putString("comm_data", item.getJumpId());
                    if(item.getJumpType() == 3){
                        bundle.putInt("comm_data_2", 1);
                    }else{
                        bundle.putInt("comm_data_2", 0);
                    }
                    MineItemTest item1 = new MineItemTest();
                    item1.setBundle(bundle);
                    item1.setName("销售详情");
                    AppHolder.getEventBus().onNext(item1);
                }

            }
        });
        // First load, run after the arguments have put the shop pay id on the form, so the first
        // request is already scoped to the account.
        onRefresh();

        // Receives the counterparty chosen in the picker opened from ll_jyf or tv_jyf. Only items
        // with from_view 23, the value that picker is opened with, are taken. The subscription is
        // kept in mMainSubscription with the fragment's other subscriptions.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe((item) -> {
                    if(item.getFrom_view() == 23){
                        mTvJyf.setText(item.getCsrCustomerName());
                        mCsrCustomerReconcileForm.setCsrCustomerId(item.getCsrCustomerId());
                        onRefresh();
                    }
                })
        );

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so a double tap cannot open two pickers or add two
        // fragments.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()){
            case R.id.ll_czr:
            case R.id.tv_czr:
                // The member list is fetched only the first time. getStatisShopMemberSuccess
                // builds and shows the popup, and later taps reuse that cached popup without
                // fetching again.
                if(mMemberPopWindow == null){
                    mIPayCollectPresenter.getStatisShopMember();
                }else{
                    mMemberPopWindow.showAsDropDown(mTvCzr);
                }
                break;
            case R.id.ll_jyf:
            case R.id.tv_jyf:
                // Opens the customer manager with from_view 23. The event subscription in initVIew
                // matches on this value to pick up the choice.
                Fragment fragment = new CustomerManageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 23);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fl_pay_collect, fragment, fragment.getClass().getSimpleName());
                transaction.show(fragment);
                transaction.commitNowAllowingStateLoss();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.rl_end_date:
                // isStart is set before show() so the selection callback edits the correct field.
                // The picker is seeded with the field's current date.
                isStart = false;
                String date1 = tvEndDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(date1));
                timePickerView.show();
                break;
            case R.id.rl_start_date:
                isStart = true;
                String date = tvStartDate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(date));
                timePickerView.show();
                break;

        }

    }

    @Override
    public void onRefresh() {
        // the next page to load after the first one
        pageNum = 2;
        // The form carries page 1 while pageNum is 2. getReconcileSeqPageSuccess and
        // getReconcileSeqPageFail read this page 1 to tell a refresh apart from a load-more.
        mCsrCustomerReconcileForm.setPageNum(1);
        mSwipeRefreshLayout.setRefreshing(true);
        // Totals and the first list page are requested together with the same form, so both
        // reflect the same filters.
        mIPayCollectPresenter.getReconcile(mCsrCustomerReconcileForm);
        mIPayCollectPresenter.getReconcileSeqPage(mCsrCustomerReconcileForm);
    }

    @Override
    public void getReconcileSuccess(ReconcileDTO reconcileDTO) {
        // Income, expenditure and balance are all formatted with the shared
        // DEFAULT_DECIMAL_FORMAT.
        mTvSr.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(reconcileDTO.getTotalIncome()));
        mTvZc.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(reconcileDTO.getTotalExpenditure()));
        mTvJy.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(reconcileDTO.getBalance()));
    }

    @Override
    public void getReconcileSeqPageSuccess(PageInfo<ReconcileSeqPageDTO> pageInfo) {
        // Page 1 replaces the adapter's data. A later page is appended further down, after the
        // footer state has been decided.
        if(mCsrCustomerReconcileForm.getPageNum() == 1){
            mPayCollectAdapter.setNewData(pageInfo.getList());
        }
        // On the last page, load-more is turned off and a centred end-of-list footer is added.
        // When more pages remain, any old footer is removed and load-more is turned back on.
        if (!pageInfo.isHasNextPage()) {
            mPayCollectAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mPayCollectAdapter.setFooterView(textView);
        } else {
            mPayCollectAdapter.removeAllFooterView();
            mPayCollectAdapter.setEnableLoadMore(true);
        }

        // A refresh ends by stopping the swipe spinner. A load-more ends by adding the new rows to
        // the existing list and redrawing it. For example, page 2 with 15 rows takes the list from
        // 15 rows to 30.
        if(mCsrCustomerReconcileForm.getPageNum() == 1){
            mPayCollectAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            mPayCollectAdapter.getData().addAll(pageInfo.getList());
            mPayCollectAdapter.notifyDataSetChanged();
            mPayCollectAdapter.loadMoreComplete();
        }

    }

    @Override
    public void getReconcileSeqPageFail() {
        // A failure stops the spinner and leaves the list unchanged. A failed later page is asked
        // for again on the next load-more.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mCsrCustomerReconcileForm.getPageNum() != 1) {
            // Rolls pageNum back to the page that failed. For example, a failed page 3 (pageNum
            // already 4) resets pageNum to 3, and the next load-more requests 3.
            pageNum = mCsrCustomerReconcileForm.getPageNum();
            mPayCollectAdapter.loadMoreFail();
        }
    }

    /**
     * Built on the first successful member fetch and reused by later taps on the member field.
     */
    private MemberPopWindow mMemberPopWindow;
    @Override
    public void getStatisShopMemberSuccess(List<MemberListDTO> memberListDTOS) {
        // The popup is created from the returned list and anchored under the member field.
        mMemberPopWindow = new MemberPopWindow(getActivity(), memberListDTOS);
        mMemberPopWindow.showAsDropDown(mTvCzr);
    }

    @Override
    public void getStatisShopMemberFail(String msg) {

    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is closed first, then the back press goes to BaseFragment, whose
        // result is returned.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getShopPayListSuccess(List<SaleOrderShopPayDTO> shopPayDTOS) {

    }

    /**
     * Inner class, so its item click can write to the fragment's form and member field directly.
     */
    private class MemberPopWindow extends PopupWindow{
        public MemberPopWindow(Context context, List<MemberListDTO> memberListDTOS) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(R.layout.pay_ment_pop, null);
            setContentView(popView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 弹出窗体可点击
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            RecyclerView rvMorePrice = popView.findViewById(R.id.rv_more_price);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvMorePrice.setLayoutManager(linearLayoutManager);
            RecyclerItemDecoration itemDecoration1 = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            itemDecoration1.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvMorePrice.addItemDecoration(itemDecoration1);
            mMemberAdapter = new MemberAdapter(R.layout.comm_txt_layout, memberListDTOS);
            rvMorePrice.setAdapter(mMemberAdapter);
            rvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Looks up the member by position in the list passed to the constructor. It
                    // sets that member's customerId on the form, shows the name, reloads from page
                    // 1 and closes the popup.
                    mCsrCustomerReconcileForm.setCustomerId(memberListDTOS.get(position).getCustomerId());
                    mTvCzr.setText(memberListDTOS.get(position).getCustomerName());
                    onRefresh();
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

        private MemberAdapter mMemberAdapter;
    }

}
