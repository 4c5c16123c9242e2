/*
 * Shows the warehouse list: a presenter loads the data, and this fragment, as its view, fills a
 * RecyclerView on success and stops the swipe spinner on success or failure. A load runs on
 * creation, on pull-to-refresh, and whenever a RefreshWareHouseEvent or RefreshWxPayEvent arrives
 * on the app event bus. Tapping a row opens AddWareHouseFragment in a child frame with that row's
 * data. The add button either posts an event for online purchase or shows a contact dialog.
 */
package link.kuaishou.v.mine.dept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.WareHouseAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshWareHouseEvent;
import link.kuaishou.m.event.RefreshWxPayEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.dept.IWareHouseListInterface;
import link.kuaishou.p.mine.dept.WareHouseListPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * 仓库管理
 */
public class WareHouseListFragment extends BaseFragment implements IWareHouseListInterface.IWareHouseListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private IWareHouseListInterface.IIWareHouseListPresenter mIiWareHouseListPresenter;
    private WareHouseAdapter mWareHouseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ware_house_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView, because initView ends by calling onRefresh, which uses the
        // presenter at once.
        mIiWareHouseListPresenter = new WareHouseListPresenter(this);
        initView();
    }

    private void initView() {

        mSwipeRefreshLayout = xFindViewById(R.id.ware_manage_swiperefrshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = xFindViewById(R.id.ware_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(itemDecoration);

        mWareHouseAdapter = new WareHouseAdapter(new ArrayList<>());
        // Inflated against the RecyclerView's parent only to get layout params, and not attached
        // to it. The adapter shows it in place of rows while its data is empty, which is the state
        // until a load succeeds.
        View noDataView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mWareHouseAdapter.setEmptyView(noDataView);

        mRecyclerView.setAdapter(mWareHouseAdapter);

        xFindViewById(R.id.ware_add_btn).setOnClickListener(this);
        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);

        // Runs only after the swipe layout and adapter are set up, since onRefresh and
        // getDataSuccess use both.
        onRefresh();

        mWareHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the DTO is the one last
                // delivered by getDataSuccess.
                CustomerDeptDTO aux = mWareHouseAdapter.getData().get(position);
                toAddFragment(aux);
            }
        });

        // Each subscription goes into mMainSubscription, and any matching event triggers a full
        // reload.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshWareHouseEvent.class).subscribe(event -> {
            onRefresh();
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshWxPayEvent.class).subscribe(event -> {
            onRefresh();
        }));

    }

    @Override
    public void onClick(View v) {

        // Drops a tap that comes too soon after the previous one, so the event or dialog is not
        // issued twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_ware_list_back:
                onBackPressed();
                break;
            // Online purchase is chosen only when agent info exists and its allowOnlinePay equals
            // 1; then a MineItemTest carrying a fixed name is posted on the event bus. Otherwise a
            // dialog shows the customer-service contact id, and its confirm button copies that id
            // to the clipboard.
            case R.id.ware_add_btn:

                // 判断是线上支付还是客服微信联系
                if (null != KuaiShouAppHolder.getAgentInfoDTO() && KuaiShouAppHolder.getAgentInfoDTO().getAllowOnlinePay() == 1) {
                    MineItemTest aux = new MineItemTest();
                    aux.setName("我的购买");
                    AppHolder.getEventBus().onNext(aux);
                } else {
                    String kfWx = KuaiShouAppHolder.getmKfwx();
                    DialogUtil.getMessageDialog(getActivity(), "提示", "请联系客服微信购买仓库\n客服微信：" + kfWx, 0, "关闭", "复制微信", true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            SystemManageUtil.initClipboard(getActivity(), kfWx);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }

                break;
        }

    }

    /**
     * 刷新的时候调用
     */
    @Override
    public void onRefresh() {
        // Shows the spinner itself, so loads started by code or events display it too, not only
        // swipes. getDataSuccess and getDataFail both clear it.
        mSwipeRefreshLayout.setRefreshing(true);
        mIiWareHouseListPresenter.getData();
    }

    @Override
    public void getDataSuccess(List<CustomerDeptDTO> data) {

        // Replaces the whole list rather than appending to it.
        mWareHouseAdapter.setNewData(data);
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void getDataFail() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 跳转到添加仓库的页面
     */
    private void toAddFragment(CustomerDeptDTO data) {

        AddWareHouseFragment addWareHouseFragment = new AddWareHouseFragment();
        Bundle bundle = new Bundle();
        // The comm_data flag tells the new fragment whether a row was passed. The DTO is stored
        // under comm_data_2 only when the flag is true, so a null argument yields a bundle holding
        // the flag alone.
        if (null != data) {

            bundle.putBoolean("comm_data", true);
            bundle.putSerializable("comm_data_2", data);

        } else {
            bundle.putBoolean("comm_data", false);
        }
        addWareHouseFragment.setArguments(bundle);

        //切换fragment
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Added rather than replaced, into ware_manage_frame through the child manager, so this
        // list stays underneath; the tag is the class's simple name. commitAllowingStateLoss
        // avoids the exception a plain commit throws after state is saved.
        transaction.add(R.id.ware_manage_frame, addWareHouseFragment, addWareHouseFragment.getClass().getSimpleName());
        transaction.show(addWareHouseFragment);
        transaction.commitAllowingStateLoss();

    }
}
