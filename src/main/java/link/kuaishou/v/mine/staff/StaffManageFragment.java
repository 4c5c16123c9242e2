/*
 * Shows a paged staff list that can be searched by text and filtered by shop. Control returns here
 * through presenter callbacks. onRefresh and the load-more listener ask the presenter for a page
 * using the current search text and shopId. Results come back through getDataSuccess, which
 * replaces the list, getMoreSuccess, which appends to it, or getFail. Three pieces of state are
 * shared: pageIndex, shopId and the search box text. A refresh runs when a shop is picked in the
 * drop-down, when the search text changes, or when a RefreshStaffEvent or RefreshWxPayEvent
 * arrives on the event bus.
 */
package link.kuaishou.v.mine.staff;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import link.kuaishou.adapter.StaffAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.BindPhoneEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshStaffEvent;
import link.kuaishou.m.event.RefreshWxPayEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.staff.StaffBean;
import link.kuaishou.p.staff.IStaffInterface;
import link.kuaishou.p.staff.StaffPresenter;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class StaffManageFragment extends BaseFragment implements IStaffInterface.IStaffView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvStaffList;
    private StaffAdapter staffAdapter;
    /**
     * The next page number to request. Each request post-increments it, so after onRefresh asks
     * for page 1 it holds 2, and the first load-more asks for page 2 and leaves it at 3.
     */
    private int pageIndex = 1;
    private IStaffInterface.IStaffPresenter iStaffPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_staff_manage_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be created before intiView, because intiView ends by calling onRefresh, which uses
        // the presenter.
        iStaffPresenter = new StaffPresenter(this);
        intiView();
    }

    private EditText edtSearch;
    private LinearLayout llShops;
    private TextView tvShopName;

    private void intiView() {

        edtSearch = xFindViewById(R.id.edt_search);
        edtSearch.setHint("请输入员工姓名/手机号进行搜索");
        llShops = xFindViewById(R.id.ll_shops);
        tvShopName = xFindViewById(R.id.tv_shop_name);
        swipeRefreshLayout = xFindViewById(R.id.staff_list_swiperefreshlayout);
        rvStaffList = xFindViewById(R.id.staff_list_recyclerView);
        rvStaffList.setLayoutManager(new LinearLayoutManager(getActivity()));

        staffAdapter = new StaffAdapter(new ArrayList<>());

        xFindViewById(R.id.mine_staff_manage_back).setOnClickListener(this);
        xFindViewById(R.id.shop_pay_add_btn).setOnClickListener(this);
        tvShopName.setOnClickListener(this);

        // Load-more reuses the current search text and shopId, so appended pages match the filter
        // the list was loaded with.
        staffAdapter.setOnLoadMoreListener(() -> {
            if (staffAdapter.isLoadMoreEnable()) {
                iStaffPresenter.getData(pageIndex++, 15, edtSearch.getText().toString(), shopId);
            }
        }, rvStaffList);

        // Shown by the adapter in place of rows when the list is empty.
        View view = LayoutInflater.from(AppHolder.getApplicationContext())
                .inflate(R.layout.comm_load_no_data,
                        (ViewGroup) rvStaffList.getParent(), false);
        staffAdapter.setEmptyView(view);
        rvStaffList.setAdapter(staffAdapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Initial load of page 1; it also shows the refresh spinner, which the success and fail
        // callbacks later clear.
        onRefresh();

        // Another screen can post RefreshStaffEvent to make this list reload from page 1.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshStaffEvent.class)
                .subscribe(refreshLableEvent -> {
                    onRefresh();
                }));

        //绑定手机号
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(BindPhoneEvent.class)
                .subscribe(bindPhoneEvent -> {
                    // Opens the phone-binding screen as a child fragment over fl_staff_manage,
                    // passing the event's source view and its csr id under "comm_data".
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    Bundle arguments = new Bundle();
                    arguments.putInt("from_view", bindPhoneEvent.getFrom_view());
                    arguments.putString("comm_data", bindPhoneEvent.getCsr_id());
                    bindPhoneFragment.setArguments(arguments);

                    getChildFragmentManager().beginTransaction()
                            .add(R.id.fl_staff_manage, bindPhoneFragment)
                            .show(bindPhoneFragment)
                            .commitAllowingStateLoss();
                }));
        staffAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the staff editor for the tapped row and passes that staff member's
                // customer id under "comm_data". The position indexes the adapter's current data
                // list.
                StaffAddFragment staffAddFragment = new StaffAddFragment();
                Bundle arguments = new Bundle();
                arguments.putString("comm_data", staffAdapter.getData().get(position).getCustomerId());
                staffAddFragment.setArguments(arguments);
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fl_staff_manage, staffAddFragment)
                        .show(staffAddFragment)
                        .commitAllowingStateLoss();
            }
        });

        // skip(1) drops the text emitted when the subscription starts,
        // because onRefresh has already loaded the list above. debounce delivers on a background
        // scheduler, so observeOn moves onRefresh back to the main thread before it touches views.
        mMainSubscription.add(RxTextView.textChanges(edtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        onRefresh();
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshWxPayEvent.class)
                .subscribe(refreshWxPayEvent -> {
                    onRefresh();
                }));
        // Built once per view; getMyShopsListSuccess fills and shows this popup each time the shop
        // name is tapped.
        shopsListPop = new ShopsListPop(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_staff_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.shop_pay_add_btn) {
            // When the agent allows online pay, a MineItemTest is posted on the bus to route to
            // the purchase item. Otherwise, including when agent info is null, a dialog shows the
            // support WeChat id and can copy it to the clipboard.
            if (KuaiShouAppHolder.getAgentInfoDTO() != null && KuaiShouAppHolder.getAgentInfoDTO().getAllowOnlinePay() == 1) {
                MineItemTest minite = new MineItemTest();
                minite.setName("我的购买");
                AppHolder.getEventBus().onNext(minite);
            } else {
                String wx = KuaiShouAppHolder.getmKfwx();
                DialogUtil.getMessageDialog(getActivity(),
                        "提示",
                        "请联系客服微信购买子账号\n客服微信：" + wx,
                        0,
                        "关闭",
                        "复制微信",
                        true, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.initClipboard(getActivity(), wx);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
        } else if (v.getId() == R.id.tv_shop_name) {
            // Only requests the shop list; the popup opens later, in getMyShopsListSuccess.
            iStaffPresenter.getMyShopsList();
        }
    }

    @Override
    public void getDataSuccess(PageInfo<StaffBean> bean) {
        // Replaces all rows with the first page, dropping rows appended by earlier load-mores.
        staffAdapter.setNewData(bean.getList());

        // On the last page, load-more is switched off and a "no more data" footer is added.
        // Otherwise any old footer is removed so a later filter with more pages does not keep
        // showing it.
        if (!bean.isHasNextPage()) {
            staffAdapter.setEnableLoadMore(false);
            TextView loadView = new TextView(getActivity());
            loadView.setGravity(Gravity.CENTER);
            loadView.setPadding(0, 10, 0, 10);
            loadView.setText("没有更多数据~");
            staffAdapter.setFooterView(loadView);
        } else {
            staffAdapter.removeAllFooterView();
            staffAdapter.setEnableLoadMore(true);
        }

        // Ends any load-more that is still pending so the adapter can trigger the next one.
        staffAdapter.loadMoreComplete();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getMoreSuccess(PageInfo<StaffBean> bean) {

        // Same last-page handling as getDataSuccess, except that on the else branch the footer is
        // not removed.
        if (!bean.isHasNextPage()) {
            staffAdapter.setEnableLoadMore(false);
            TextView loadView = new TextView(getActivity());
            loadView.setGravity(Gravity.CENTER);
            loadView.setPadding(0, 10, 0, 10);
            loadView.setText("没有更多数据~");
            staffAdapter.setFooterView(loadView);
        } else {
            staffAdapter.setEnableLoadMore(true);
        }

        // Appends to the adapter's own list in place, then redraws every row.
        staffAdapter.getData().addAll(bean.getList());
        staffAdapter.notifyDataSetChanged();
        staffAdapter.loadMoreComplete();

    }

    @Override
    public void getFail(String errorMsg) {
        // The spinner tells the two cases apart. A failed load-more rolls pageIndex back so the
        // next scroll asks for the same page again. For example, after a failed request for page
        // 2, pageIndex goes from 3 back to 2. A failed refresh leaves it alone, because the next
        // onRefresh resets it anyway.
        if (!swipeRefreshLayout.isRefreshing()) {
            pageIndex--;
        }
        staffAdapter.loadMoreComplete();
        swipeRefreshLayout.setRefreshing(false);
    }

    private ShopsListPop shopsListPop;

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> dto) {
        // Marks the shop label as selected while the popup is open; ShopsListPop.dismiss clears
        // it.
        tvShopName.setSelected(true);
        // Puts a synthetic "all shops" entry at the top of the received list. Only its name is
        // set, so picking it makes shopId whatever getShopId returns for a fresh DTO.
        CurrentShopDTO currentShopDTO = new CurrentShopDTO();
        currentShopDTO.setShopName("全部门店");
        dto.add(0, currentShopDTO);
        shopsListPop.setData(dto);
        shopsListPop.showAsDropDown(llShops);
    }

    @Override
    public void setShopSuccess() {
        // Reloads this list and then posts four refresh events so that other screens subscribed to
        // them can reload too.
        onRefresh();
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
    }

    @Override
    public void onRefresh() {
        // Always restarts at page 1. The post-increment below leaves pageIndex at 2, ready for the
        // first load-more.
        pageIndex = 1;
        swipeRefreshLayout.setRefreshing(true);
        iStaffPresenter.getData(pageIndex++, 15, edtSearch.getText().toString(), shopId);
    }

    /**
     * Shop filter sent with every page request; it starts empty and is replaced when a shop is
     * picked in ShopsListPop.
     */
    String shopId = "";

    /**
     * Inner class so that item clicks can write the fragment's shopId and tvShopName and call
     * onRefresh directly.
     */
    class ShopsListPop extends PopupWindow {

        private CurrentShopsAdapter currentShopsAdapter;

        public ShopsListPop(Context context) {
            super(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_shops_pop_layout, null);
            setContentView(view);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable and touchable outside, with a background drawable set, lets a tap
            // outside the window close it.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(
                    new ColorDrawable(context.getResources().getColor(R.color.translucent)));
            RecyclerView rv = view.findViewById(R.id.rv_shops);

            rv.setLayoutManager(new LinearLayoutManager(context));
            currentShopsAdapter = new CurrentShopsAdapter(new ArrayList<>());
            rv.setAdapter(currentShopsAdapter);
            // Tapping the backdrop view inside the layout also closes the popup.
            view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rv.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Picking a shop stores its id and name, reloads from page 1 with that filter,
                    // then closes the popup.
                    CurrentShopDTO item = currentShopsAdapter.getData().get(position);

                    shopId = item.getShopId();
                    tvShopName.setText(item.getShopName());
                    onRefresh();
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

        public void setData(List<CurrentShopDTO> list) {
            currentShopsAdapter.setNewData(list);
        }

        @Override
        public void dismiss() {
            tvShopName.setSelected(false);
            super.dismiss();
        }
    }
}
