/*
 * Shows the shop's customer grades as a grouped, swipe-to-refresh list and handles adding, editing
 * and deleting them. The presenter loads the list into GradeAdapter, and this fragment, passed to
 * the adapter, gets the add, edit and delete callbacks. Adding and editing open AddGradeFragment.
 * Deleting takes two round trips: checkDelete reports how many goods use the grade, a confirmation
 * dialog follows, then deleteItem runs and deleteSuccess reloads the list. A RefreshGradeEvent on
 * the app event bus also reloads the list, and deleting posts a DeleteGradeEvent.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.GradeAdapter;
import link.kuaishou.m.event.CheckPriceEvent;
import link.kuaishou.m.event.DeleteGradeEvent;
import link.kuaishou.m.event.RefreshGradeEvent;
import link.kuaishou.m.mine.customer.GradeBean;
import link.kuaishou.m.mine.customer.GradeItemBean;
import link.kuaishou.m.mine.customer.ShopCategoryIdForm;
import link.kuaishou.p.mine.customer.CustomerGradeInterface;
import link.kuaishou.p.mine.customer.CustomerGradePresenter;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

public class CustomerGradeFragment extends BaseFragment implements CustomerGradeInterface.ICustomerGradeView, SwipeRefreshLayout.OnRefreshListener {
    private CustomerGradeInterface.ICustomerGradePresenter mCustomerGradePresenter;
    private RecyclerView mRecyclerView;
    private GradeAdapter mGradeAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root of the layout does not take layout params from the
        // container.
        return inflater.inflate(R.layout.cus_grade_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends by calling onRefresh,
        // which calls the presenter's getListData.
        mCustomerGradePresenter = new CustomerGradePresenter(this);
        initView();
    }

    private void initView() {
        mRecyclerView = xFindViewById(R.id.customer_grade_list_recyclerView);
        mSwipeRefreshLayout = xFindViewById(R.id.grade_list_swiperefreshlayout);
        // The adapter starts empty and is filled by getListSuccess; it receives this fragment,
        // whose onAddClick, onEditClick and onDeleteClick overrides handle its item actions.
        mGradeAdapter = new GradeAdapter(getContext(), new ArrayList<>(), this);
        // A span count of 1 makes every row full width, so the grouped grid reads as a single
        // column.
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, mGradeAdapter));
        mRecyclerView.setAdapter(mGradeAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first load starts as soon as the view is built and shows the refresh spinner.
        onRefresh();
        // 收到刷新事件时，刷新列表
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGradeEvent.class).subscribe(event -> {
            onRefresh();
        }));
    }

    @Override
    public void onFail(String errorMsg) {
        // Only the spinner is stopped, so the groups already shown stay on screen.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getListSuccess(List<GradeBean> list) {
        // The whole group list is replaced with each successful load.
        mGradeAdapter.setGroups(list);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAddClick(String title) {
        // Add mode: from_view is false and the group title is passed under comm_data.
        Fragment fragment = new AddGradeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_view", false);
        bundle.putString("comm_data", title);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The form goes into the shop_pay_manage_frame container of the manager that holds this
        // fragment, tagged with its simple class name; commitNowAllowingStateLoss runs at once and
        // does not throw if state was already saved.
        transaction.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onEditClick(GradeItemBean item) {
        Fragment fragment = new AddGradeFragment();
        Bundle bundle = new Bundle();
        // Edit mode: from_view is true and the whole item is passed, serialized, under
        // comm_data_2.
        bundle.putBoolean("from_view", true);
        bundle.putSerializable("comm_data_2", item);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        // CheckPriceEvent is posted only when this fragment's child manager holds no fragments.
        if (getChildFragmentManager().getFragments().size() == 0) {
            AppHolder.getEventBus().onNext(new CheckPriceEvent());
        }

        return super.onBackPressed();
    }

    @Override
    public void onDeleteClick(GradeItemBean item) {
        // Deletion starts with a usage check and not with deleting; the answer comes back through
        // checkSuccess.
        mCustomerGradePresenter.checkDelete(ShopCategoryIdForm.create().setCategoryId(item.getCategoryId()));
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showShort("删除成功");
        // The list is reloaded, and DeleteGradeEvent is posted on the event bus so other
        // subscribers can react.
        onRefresh();
        AppHolder.getEventBus().onNext(new DeleteGradeEvent());
    }

    @Override
    public void checkSuccess(int goodsCount, String categoryId) {
        // The dialog depends on usage. With goodsCount 3, an HTML dialog shows "3款" underlined and
        // warns that those goods lose this price. With 0, a plain confirmation is shown. In both
        // cases confirming deletes the categoryId returned by the check.
        if (goodsCount > 0) {
            String msg = "有<font color=\"#1B81D3\"><u>" + goodsCount + "款</u></font>商品使用了此等级，<font color=\"#FE6026\">删除后商品将自动去除此价格，不可恢复。</font>请慎重重选择是否删除？";
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", msg, 0, "不删了", "确定删除", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mCustomerGradePresenter.deleteItem(ShopCategoryIdForm.create().setCategoryId(categoryId));
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该客户等级？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mCustomerGradePresenter.deleteItem(ShopCategoryIdForm.create().setCategoryId(categoryId));
                }

                @Override
                public void onClickCancel() {

                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // The spinner is set before the request and cleared in getListSuccess or onFail.
        mSwipeRefreshLayout.setRefreshing(true);
        mCustomerGradePresenter.getListData();
    }

    @Override
    public void showDialog() {
        // The wait dialog blocks touches while a presenter request runs.
        showWaitDialogNoTouch();
    }
}
