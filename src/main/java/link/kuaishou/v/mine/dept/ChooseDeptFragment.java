/*
 * Shows the warehouse list for multiple selection and returns the choice through the event bus.
 * The presenter's getData is started by onRefresh at setup, on pull-to-refresh and whenever
 * RefreshWareHouseEvent arrives. Results come back through getDataSuccess, which checks the items
 * whose ids appear in the ChooseDeptData argument before replacing the adapter data. The
 * ware_add_btn button collects the checked items into a ReturnDeptIdEvent and closes the screen.
 * toAddFragment opens AddWareHouseFragment as a child fragment, in edit mode when a DTO is given.
 */
package link.kuaishou.v.mine.dept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.ChooseDeptAdapter;
import link.kuaishou.m.event.RefreshWareHouseEvent;
import link.kuaishou.m.event.ReturnDeptIdEvent;
import link.kuaishou.m.mine.dept.ChooseDeptData;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.dept.ChooseDeptPresenter;
import link.kuaishou.p.mine.dept.IChooseDeptInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 * 选择仓库
 */

public class ChooseDeptFragment extends BaseFragment implements IChooseDeptInterface.IChooseDeptView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private IChooseDeptInterface.IChooseDeptPresenter mIChooseDeptPresenter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ChooseDeptAdapter mWareHouseAdapter;

    /**已选择的仓库数据*/
    private ChooseDeptData mChooseDeptData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.choose_dept_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIChooseDeptPresenter = new ChooseDeptPresenter(this);
        initView();
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (null != bundle){
            // The argument is optional. Without it, or without its id list, items keep whatever
            // check state they arrive with.
            mChooseDeptData = (ChooseDeptData)bundle.getSerializable("comm_data");
        }
        mSwipeRefreshLayout = xFindViewById(R.id.ware_manage_swiperefrshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = xFindViewById(R.id.ware_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加分割线
        RecyclerItemDecoration mDividerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);


        // The adapter starts with an empty list, so the no-data view shows until the first load
        // succeeds.
        mWareHouseAdapter = new ChooseDeptAdapter(new ArrayList<>());
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mWareHouseAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mWareHouseAdapter);
        xFindViewById(R.id.ware_add_btn).setOnClickListener(this);
        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);
        //触发刷新
        onRefresh();

        // Reloads after AddWareHouseFragment reports a successful add or edit.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshWareHouseEvent.class).subscribe(event ->{
            onRefresh();
        }));
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()){
            case R.id.iv_ware_list_back:
                onBackPressed();
                break;
            case R.id.ware_add_btn:
                List<CustomerDeptDTO> list = mWareHouseAdapter.getData();
                // If the adapter has no data list, no event is posted, but the screen still
                // closes.
                if (list != null){
                    List<String> objects = new ArrayList<>();
                    int count = 0;
                    StringBuilder sb = new StringBuilder();
                    for (CustomerDeptDTO obj :
                            list) {
                        if (obj.isCheck()){
                            objects.add(obj.getDeptId());
                            // Joins names with commas and no trailing separator. With A, B and C
                            // listed and A and C checked, the event carries ids [A's id, C's id]
                            // and the name "A,C". With nothing checked, an empty list and an empty
                            // string are still posted.
                            if (count == 0){
                                sb.append(obj.getDeptName());
                            }else{
                                sb.append(",");
                                sb.append(obj.getDeptName());
                            }
                            count++;
                        }
                    }
                    AppHolder.getEventBus().onNext(ReturnDeptIdEvent.create().setIsList(objects).setDeptName(sb.toString()));
                }

                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mIChooseDeptPresenter.getData();
    }

    @Override
    public void getDataSuccess(List<CustomerDeptDTO> list) {
        // When preset ids exist, every item's check flag is set explicitly. A reload therefore
        // resets the selection to the preset ids.
        if (mChooseDeptData != null && mChooseDeptData.getDeptList() != null){
            List<String> idList = mChooseDeptData.getDeptList();
            for (CustomerDeptDTO customerDeptDTO :
                   list) {
                if (idList.contains(customerDeptDTO.getDeptId())){
                    customerDeptDTO.setCheck(true);
                }else{
                    customerDeptDTO.setCheck(false);
                }
            }
        }
        mWareHouseAdapter.setNewData(list);
        // The spinner stops only after the new data is set. On failure it also stops, and the
        // previous list stays visible.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataFail() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A null DTO opens the form in add mode. Otherwise the DTO is passed for editing under
     * "comm_data_2".
     */
    private void toAddFragment(CustomerDeptDTO customerDeptDTO) {
        AddWareHouseFragment addWareHouseFragment = new AddWareHouseFragment();
        Bundle bundle = new Bundle();
        if (null != customerDeptDTO){
            bundle.putBoolean("comm_data", true);
            bundle.putSerializable("comm_data_2", customerDeptDTO);
        }else{
            bundle.putBoolean("comm_data", false);
        }
        addWareHouseFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child is tagged with its simple class name and placed in ware_manage_frame.
        // commitAllowingStateLoss lets the commit happen even after state has been saved, but the
        // change may then be lost if the fragment state is restored.
        transaction.add(R.id.ware_manage_frame, addWareHouseFragment, addWareHouseFragment.getClass().getSimpleName());
        transaction.show(addWareHouseFragment);
        transaction.commitAllowingStateLoss();
    }
}
