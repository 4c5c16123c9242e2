/*
 * A fragment that shows a paged list of ClothingOweSaleOrderDTO records and two totals, filtered
 * by shop, staff member, search keyword and the id passed in its arguments. Every filter lives in
 * one shared CsrCustomerOwePageForm that each control changes before asking CusOwePresenter for
 * data, and the presenter answers through the ICusOweView callbacks. onRefresh resets paging and
 * asks for the totals and page 1, load-more asks for the next page, and the success callback
 * replaces or appends rows depending on the page number that was sent. Shop and staff choices come
 * from popups that also write to the form. A shop change is first sent to the presenter, and the
 * list reloads only in its success callback.
 */
package link.kuaishou.v.statis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CurrentShopsAdapter;
import link.kuaishou.adapter.GoodsQhAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshCusOweEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSalesDataEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.statis.CsrCustomerOwePageForm;
import link.kuaishou.m.statis.CsrCustomerOweSumDTO;
import link.kuaishou.m.statis.ShopMemberDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.p.statis.CusOwePresenter;
import link.kuaishou.p.statis.ICusOweInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class CusOweFragment extends BaseFragment implements ICusOweInterface.ICusOweView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ICusOweInterface.ICusOwePresenter mICusOwePresenter;
    private RecyclerView mRvList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the next page to request, not the page on screen: after onRefresh sends page 1 it is
     * already 2, and each load-more sends it and then advances it.
     */
    private int pageIndex = 1;
    /**
     * The single request form that sorting, search, shop and staff selection all change in place,
     * so each request carries every filter chosen so far.
     */
    private CsrCustomerOwePageForm mCsrCustomerOwePageForm;
    private GoodsQhAdapter mCusOweAdapter;
    private TextView mTvCurrentShop;
    private TextView mTvQhNum;
    private View mLlTime;
    private TextView mTvSortTime;
    private ImageView mIvSjS;
    private ImageView mIvSjJ;
    private View mLlQhNum;
    private TextView mTvSortNum;
    private ImageView mIvQhS;
    private ImageView mIvQhJ;
    private EditText mEdtSearch;
    private TextView mTvCus;
    private View mRlCus;
    private SaleMemberPopwindow mSaleMemberPopwindow;
    private TextView mTvQhDNum;
    /**
     * Member lists for every shop, cached after the first fetch with an "all staff" entry put at
     * the front of each list; a later staff tap looks up the current shop here instead of fetching
     * again.
     */
    private List<StatisShopMemberAllDTO> mAllDTOList;
    /**
     * Compared against shop ids in the member cache and in the shop picker; it stays null when no
     * current shop is set at start.
     */
    private String mCurrentShopId;
    private View mFrameLayout;
    private ShopsListPop mShopsListPop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the inflated root are not applied; the
        // fragment container lays the view out.
        return inflater.inflate(R.layout.cus_owe_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before initView, because initView ends by calling onRefresh,
        // which uses it.
        mICusOwePresenter = new CusOwePresenter(this);
        initView();
    }

    private void initView() {
        // These defaults (15 rows per page, sortBy 1, sortType 2) match the initial sort UI set
        // further down: the time column chosen with its mIvSjJ arrow lit.
        mCsrCustomerOwePageForm = new CsrCustomerOwePageForm();
        mCsrCustomerOwePageForm.setPageNum(pageIndex);
        mCsrCustomerOwePageForm.setPageSize(15);
        mCsrCustomerOwePageForm.setSortBy(1);
        mCsrCustomerOwePageForm.setSortType(2);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The "comm_data" string goes into the form as the clothing id, and the two include
            // flags are copied as they are; getInt gives 0 for a missing key.
            String orderId = bundle.getString("comm_data", "");
            int include_preorder = bundle.getInt("include_preorder");
            int include_status = bundle.getInt("include_status");
            mCsrCustomerOwePageForm.setIncludePreOrder(include_preorder);
            mCsrCustomerOwePageForm.setIncludeStatus(include_status);
            mCsrCustomerOwePageForm.setClothingId(orderId);
        }

        mFrameLayout = xFindViewById(R.id.frameLayout);
        mTvCurrentShop = xFindViewById(R.id.tv_current_shop);
        // If no current shop is set, the form keeps no shop id and mCurrentShopId stays null, so
        // the staff popup lookup finds no matching shop.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
            mTvCurrentShop.setText(currentShopDTO.getShopName());
            mCurrentShopId = currentShopDTO.getShopId();
            mCsrCustomerOwePageForm.setShopId(currentShopDTO.getShopId());
        }
        mTvQhNum = xFindViewById(R.id.tv_qh_num);
        mTvQhDNum = xFindViewById(R.id.tv_qh_d_num);
        swipeRefreshLayout = xFindViewById(R.id.reconcile_swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        mRvList = xFindViewById(R.id.statis_reconcile_recyclerView);
        mRvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mCusOweAdapter = new GoodsQhAdapter(new ArrayList<>());
        // Sends the current pageIndex and then advances it, so after a refresh the first load-more
        // asks for page 2 and leaves pageIndex at 3.
        mCusOweAdapter.setOnLoadMoreListener(() -> {
            if (mCusOweAdapter.isLoadMoreEnable()) {
                mCsrCustomerOwePageForm.setPageNum(pageIndex++);
                mICusOwePresenter.getCusOweData(mCsrCustomerOwePageForm);
            }
        }, mRvList);

        mCusOweAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picks the target page from the row: bill type 2 opens order details by order id;
                // otherwise order status 0 opens the new-sales-order page with an OrderIdForm, and
                // any other status opens sales details with from_view 7 and the refresh_cus_owe
                // flag. Each choice posts a MineItemTest with that name and bundle to the app
                // event bus.
                ClothingOweSaleOrderDTO clothingOweSaleOrderDTO = mCusOweAdapter.getData().get(position);
                if (clothingOweSaleOrderDTO.getBillType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", clothingOweSaleOrderDTO.getOrderId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("订单详情");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else {
                    if (clothingOweSaleOrderDTO.getOrderStatus() == 0) {
                        Bundle bundle = new Bundle();
                        OrderIdForm orderIdForm = new OrderIdForm();
                        orderIdForm.setOrderId(clothingOweSaleOrderDTO.getOrderId());
                        bundle.putSerializable("comm_data", orderIdForm);
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("新增销售单");
                        mineItemTest.setBundle(bundle);
                        AppHolder.getEventBus().onNext(mineItemTest);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", clothingOweSaleOrderDTO.getOrderId());
                        bundle.putInt("from_view", 7);
                        bundle.putBoolean("refresh_cus_owe", true);
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("销售详情");
                        mineItemTest.setBundle(bundle);
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                }
            }
        });

        // The empty view is inflated against the list's parent with attachToRoot false, so it gets
        // matching layout params without being added to that parent.
        View noDataView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) (mRvList.getParent()), false);
        mCusOweAdapter.setEmptyView(noDataView);

        mRvList.setAdapter(mCusOweAdapter);

        mLlTime = xFindViewById(R.id.ll_time);
        mTvSortTime = xFindViewById(R.id.tv_sort_time);
        mIvSjS = xFindViewById(R.id.iv_sj_s);
        mIvSjJ = xFindViewById(R.id.iv_sj_j);

        // The initial selection marks the time column with its mIvSjJ arrow, in line with sortBy 1
        // and sortType 2 set on the form above.
        mTvSortTime.setSelected(true);
        mIvSjJ.setSelected(true);

        mLlQhNum = xFindViewById(R.id.ll_qh_num);
        mTvSortNum = xFindViewById(R.id.tv_sort_num);
        mIvQhS = xFindViewById(R.id.iv_qh_s);
        mIvQhJ = xFindViewById(R.id.iv_qh_j);

        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("名称/手机号");

        mTvCus = xFindViewById(R.id.tv_cus);
        mRlCus = xFindViewById(R.id.rl_cus);
        xFindViewById(R.id.reconcile_back).setOnClickListener(this);
        mRlCus.setOnClickListener(this);
        mTvCurrentShop.setOnClickListener(this);
        mLlTime.setOnClickListener(this);
        mLlQhNum.setOnClickListener(this);
        // 搜索查询
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (StringUtil.isEmpty(charSequence)) {
                    mCsrCustomerOwePageForm.setKeyWord("");
                } else {
                    mCsrCustomerOwePageForm.setKeyWord(charSequence.toString());
                }
                onRefresh();
            }
        }));
        // Any RefreshCusOweEvent posted on the app bus reloads the totals and page 1 with the
        // current filters.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCusOweEvent.class).subscribe(refreshCusOweEvent -> {
            onRefresh();
        }));

        // A user without the permission to view other staff's sales sees their own customer name
        // in the staff label; the check here shows no message.
        if (!Tools.checkPermissionNoTips("允许查看他人销售单")) {
            UserInfoBean userInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            mTvCus.setText(userInfoBean.getCustomerName());
        }

        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reconcile_back:
                onBackPressed();
                break;
            case R.id.tv_current_shop:
                mICusOwePresenter.getMyShopsList();
                break;
            case R.id.rl_cus:
                // This check is the variant without "NoTips". Without permission, the staff popup
                // never opens.
                if (!Tools.checkPermission("允许查看他人销售单")) {
                    return;
                }
                // With the cache loaded, the popup is refilled with the current shop's member
                // list; if no cached shop matches, nothing opens. With no cache yet, the fetch's
                // success callback builds and shows the popup.
                if (mAllDTOList != null) {
                    for (StatisShopMemberAllDTO allDTO : mAllDTOList) {
                        if (mCurrentShopId != null && mCurrentShopId.equals(allDTO.getShopId())) {
                            mSaleMemberPopwindow.setData(allDTO.getShopMemberDTOList());
                            mSaleMemberPopwindow.showAsDropDown(mRlCus);
                            break;
                        }
                    }
                } else {
                    mICusOwePresenter.getStatisShopMemberAll();
                }
                break;
            // Tapping the time column clears the count column's state. The new order is chosen
            // from mIvSjJ: if it is lit, the sort goes to type 1, otherwise to type 2. Coming from
            // the count column, mIvSjJ was just cleared there, so the first tap always gives type
            // 2.
            case R.id.ll_time: {  //降序 type=2
                mTvSortTime.setSelected(true);
                mTvSortNum.setSelected(false);
                mIvQhS.setSelected(false);
                mIvQhJ.setSelected(false);

                if (mIvSjJ.isSelected()) {  //如果是降序，那么就升序 type = 1
                    mIvSjJ.setSelected(false);
                    mIvSjS.setSelected(true);

                    // 更新mCsrCustomerOwePageForm数据
                    mCsrCustomerOwePageForm.setSortType(1);
                    mCsrCustomerOwePageForm.setSortBy(1);
                } else {
                    mIvSjJ.setSelected(true);
                    mIvSjS.setSelected(false);

                    // 更新mCsrCustomerOwePageForm数据
                    mCsrCustomerOwePageForm.setSortType(2);
                    mCsrCustomerOwePageForm.setSortBy(1);
                }
                refreshData();
                break;
            }
            // Same toggle as the time column but with sortBy 2, driven by mIvQhJ. Coming from the
            // time column the first tap always gives type 2, and a second tap gives type 1.
            case R.id.ll_qh_num: {
                mTvSortTime.setSelected(false);
                mTvSortNum.setSelected(true);
                mIvSjJ.setSelected(false);
                mIvSjS.setSelected(false);

                if (mIvQhJ.isSelected()) {
                    mIvQhJ.setSelected(false);
                    mIvQhS.setSelected(true);

                    // 更新mCsrCustomerOwePageForm数据
                    mCsrCustomerOwePageForm.setSortType(1);
                    mCsrCustomerOwePageForm.setSortBy(2);

                } else {
                    mIvQhJ.setSelected(true);
                    mIvQhS.setSelected(false);

                    // 更新mCsrCustomerOwePageForm数据
                    mCsrCustomerOwePageForm.setSortType(2);
                    mCsrCustomerOwePageForm.setSortBy(2);
                }
                refreshData();
                break;
            }
        }
    }

    /**
     * Reloads page 1 after a sort change without asking for the totals again and without showing
     * the swipe spinner, unlike onRefresh.
     */
    private void refreshData() {
        pageIndex = 1;
        mCsrCustomerOwePageForm.setPageNum(pageIndex++);
        mICusOwePresenter.getCusOweData(mCsrCustomerOwePageForm);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        mCsrCustomerOwePageForm.setPageNum(pageIndex++);
        swipeRefreshLayout.setRefreshing(true);
        mICusOwePresenter.getCusOweSum(mCsrCustomerOwePageForm);
        mICusOwePresenter.getCusOweData(mCsrCustomerOwePageForm);
    }

    @Override
    public void getCusOweDataSuccess(PageInfo<ClothingOweSaleOrderDTO> pageInfo) {
        // The page number in the form is the one last sent, so page 1 means a fresh load that
        // replaces all rows.
        if (mCsrCustomerOwePageForm.getPageNum() == 1) {
            mCusOweAdapter.setNewData(pageInfo.getList());
        }
        // Load-more stays on only while the server reports another page, which keeps
        // setOnLoadMoreListener from asking past the last page.
        if (!pageInfo.isHasNextPage()) {
            mCusOweAdapter.setEnableLoadMore(false);
        } else {
            mCusOweAdapter.setEnableLoadMore(true);
        }
        // A later page is appended to the adapter's own data list, followed by a full
        // notifyDataSetChanged, so rows already shown are kept.
        if (mCsrCustomerOwePageForm.getPageNum() == 1) {
            mCusOweAdapter.loadMoreComplete();
        } else {
            mCusOweAdapter.getData().addAll(pageInfo.getList());
            mCusOweAdapter.notifyDataSetChanged();
            mCusOweAdapter.loadMoreComplete();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getCusOweDataFail() {
        // The spinner is reset and a failed later page can be asked for again. The list keeps
        // whatever it had.
        swipeRefreshLayout.setRefreshing(false);
        if (mCsrCustomerOwePageForm.getPageNum() > 1) {
            // Example: page 3 fails after pageIndex moved on to 4; pageIndex goes back to 3, so
            // the next load-more sends page 3 again. A failed page 1 changes neither the list nor
            // pageIndex.
            pageIndex = mCsrCustomerOwePageForm.getPageNum();
            mCusOweAdapter.loadMoreFail();
        }
    }

    @Override
    public void getCusOweSumSuccess(CsrCustomerOweSumDTO csrCustomerOweSumDTO) {
        // Both totals are numbers shown as text by joining them with an empty string.
        mTvQhNum.setText(csrCustomerOweSumDTO.getQty() + "");
        mTvQhDNum.setText(csrCustomerOweSumDTO.getOweCount() + "");
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> currentShopDTOList) {
        // The shop label stays selected while the picker is open; ShopsListPop.dismiss clears it.
        mTvCurrentShop.setSelected(true);
        // The popup is built once and reused; later fetches only swap its list. It drops down
        // below mFrameLayout.
        if (mShopsListPop == null) {
            mShopsListPop = new ShopsListPop(getActivity(), currentShopDTOList);
        } else {
            mShopsListPop.setData(currentShopDTOList);
        }
        mShopsListPop.showAsDropDown(mFrameLayout);
    }

    @Override
    public void getMyShopsListFail(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Runs once the presenter has confirmed the new shop. It reloads this list, then posts several
     * refresh and close events so other screens can react to the change.
     */
    @Override
    public void setCurrentShopSuccess() {
        onRefresh();
        AppHolder.getEventBus().onNext(new RefreshSalesDataEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
    }

    @Override
    public void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> statisShopMemberAllDTOList) {
        // The cache keeps the lists with the "all staff" entry added. A tap on the staff label
        // reads this cache and does not fetch again, so the entry is added once per fetch.
        this.mAllDTOList = statisShopMemberAllDTOList;
        for (StatisShopMemberAllDTO allDTO : statisShopMemberAllDTOList) {
            ShopMemberDTO allStaffDTO = new ShopMemberDTO();
            // An empty customer id in this entry is what a tap on "all staff" writes to the form.
            allStaffDTO.setCustomerId("");
            allStaffDTO.setCustomerName("全部店员");
            allDTO.getShopMemberDTOList().add(0, allStaffDTO);
            // A popup is built only for the current shop's entry. Picking a member sets the label
            // and the form's customer id, then reloads from page 1 with the totals.
            if (mCurrentShopId != null && mCurrentShopId.equals(allDTO.getShopId())) {
                mSaleMemberPopwindow = new SaleMemberPopwindow(getActivity(), allDTO.getShopMemberDTOList(), new SaleMemberPopwindow.OnSaleClickListener() {
                    @Override
                    public void onSaleClick(ShopMemberDTO shopMemberDTO) {
                        mTvCus.setText(shopMemberDTO.getCustomerName());
                        mCsrCustomerOwePageForm.setCustomerId(shopMemberDTO.getCustomerId());
                        onRefresh();
                    }
                });
            }
        }
        // The fetch began with a tap on the staff label, so the popup opens right away when the
        // current shop had an entry.
        if (mSaleMemberPopwindow != null) {
            mSaleMemberPopwindow.showAsDropDown(mRlCus);
        }
    }

    /**
     * Full-width drop-down list of shops. An inner class, so a chosen row writes straight into the
     * fragment's label, form and shop id.
     */
    class ShopsListPop extends PopupWindow {
        private final CurrentShopsAdapter currentShopsAdapter;

        public ShopsListPop(Context context, List<CurrentShopDTO> currentShopDTOList) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.home_shops_pop_layout, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // The background drawable is set together with outside-touchable so a tap outside the
            // content closes the popup.
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucent)));
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_shops);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            currentShopsAdapter = new CurrentShopsAdapter(currentShopDTOList);
            recyclerView.setAdapter(currentShopsAdapter);
            // view_bg is a view in the popup layout; tapping it closes the popup like an outside
            // tap.
            contentView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            recyclerView.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Ignores taps while the adapter holds no rows, so get(position) is not called
                    // on an empty list.
                    if (currentShopsAdapter.getData() == null || currentShopsAdapter.getData().size() <= 0) {
                        return;
                    }

                    CurrentShopDTO currentShopDTO = currentShopsAdapter.getData().get(position);
                    // The chosen shop is written to the label, the form, the app-wide current shop
                    // and the AppHolder shop id before the presenter is told about it.
                    mTvCurrentShop.setText(currentShopDTO.getShopName());
                    mCsrCustomerOwePageForm.setShopId(currentShopDTO.getShopId());
                    KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(currentShopDTO);
                    AppHolder.setShopId(currentShopDTO.getShopId());
                    // The staff filter resets to "all staff" (empty customer id) only if the shop
                    // really changed and the user may view others' sales; re-picking the same shop
                    // keeps the chosen member.
                    if (!mCurrentShopId.equals(currentShopDTO.getShopId()) && Tools.checkPermissionNoTips("允许查看他人销售单")) {
                        mTvCus.setText("全部店员");
                        mCsrCustomerOwePageForm.setCustomerId("");
                    }
                    // Updated only after the comparison above, which needs the old id.
                    mCurrentShopId = currentShopDTO.getShopId();
                    // The list is not reloaded here; setCurrentShopSuccess reloads it once the
                    // presenter confirms the change.
                    mICusOwePresenter.setCurrentShop(currentShopDTO.getShopId());
                    dismiss();
                }

                // SimpleClickListener makes all four callbacks abstract, so these stay as empty
                // overrides; only a plain row tap does anything.
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

        /**
         * Swaps in a fresh shop list when the popup is reused.
         */
        public void setData(List<CurrentShopDTO> currentShopDTOList) {
            currentShopsAdapter.setNewData(currentShopDTOList);
        }

        @Override
        public void dismiss() {
            mTvCurrentShop.setSelected(false);
            super.dismiss();
        }
    }
}
