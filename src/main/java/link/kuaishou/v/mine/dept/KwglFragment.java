/*
 * Shows and manages a department's list of positions. The fragment builds a query form from its
 * dept_id argument, loads it through KwglPresenter and shows the results in a swipe-to-refresh
 * RecyclerView. Adding, editing and deleting each go through a dialog that hands a position DTO to
 * the presenter, which calls back addSuccess, editSuccess or deleteSuccess; each of those reloads
 * the list and posts RefreshWareHouseEvent. The form is the shared query state: a debounced search
 * box rewrites its keyword, and every reload sends the form again. Leaving with no child fragment
 * open posts UpdateDeptPositionEvent with the number of rows shown.
 */
package link.kuaishou.v.mine.dept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.KwglAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshWareHouseEvent;
import link.kuaishou.m.event.UpdateDeptPositionEvent;
import link.kuaishou.m.mine.customer.AddCustomerDeptPostionDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageForm;
import link.kuaishou.p.mine.customer.IKwglInterface;
import link.kuaishou.p.mine.customer.KwglPresenter;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class KwglFragment extends BaseFragment implements IKwglInterface.IKwglView, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private KwglAdapter mGradeAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Query reused by every load: page 1, page size 200 and the department are set once in
     * initView, and only the keyword changes afterwards.
     */
    private CustomerDeptPostionPageForm mCustomerDeptPostionPageForm;
    private IKwglInterface.IKwglPresenter mCustomerGradePresenter;
    private EditText mEdtSearch;
    /**
     * Department taken from the dept_id argument; it stays null when the fragment has no arguments
     * and is an empty string when the key is absent.
     */
    private String mDeptId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kwgl_fragment,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView runs, because initView ends with onRefresh,
        // which calls the presenter.
        mCustomerGradePresenter = new KwglPresenter(this);
        initView();
    }

    private void initView() {
        mCustomerDeptPostionPageForm = new CustomerDeptPostionPageForm();
        // Only page 1 is ever requested, and getListSuccess replaces the adapter data, so each
        // load shows a single page of size 200.
        mCustomerDeptPostionPageForm.setPageNum(1);
        mCustomerDeptPostionPageForm.setPageSize(200);
        if(null != getArguments()){
            mDeptId = getArguments().getString("dept_id","");
            mCustomerDeptPostionPageForm.setDeptId(mDeptId);
        }

        mEdtSearch = xFindViewById(R.id.edt_search);
        mRecyclerView = xFindViewById(R.id.customer_grade_list_recyclerView);
        mSwipeRefreshLayout = xFindViewById(R.id.grade_list_swiperefreshlayout);

        // Starts empty; rows arrive only through getListSuccess.
        mGradeAdapter = new KwglAdapter(new ArrayList<>(),this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mGradeAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        xFindViewById(R.id.tv_add_kw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getCheckTxtDialog(getActivity(), "库位添加",
                        "取消", "确定", true, new DialogUtil.OnEdtClickCheckListener() {
                            @Override
                            public boolean onClickSure(String txt) {
                                // A blank name is rejected with a toast before any request is
                                // made; a new position is always tied to mDeptId.
                                if (StringUtil.isEmpty(txt)) {
                                    ToastUtils.showShort("请先输入库位名称");
                                    return false;
                                }

                                mCustomerGradePresenter.addItem(AddCustomerDeptPostionDTO.create()
                                        .setDeptId(mDeptId)
                                        .setPostionName(txt));
                                return true;
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
        });

        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // initial text before debounce passes on only a value that stays unchanged for 500 ms, so
        // it does not repeat the load done at the end
        // of this method. observeOn is needed because debounce emits on RxJava's computation
        // scheduler, and the form and views must be touched on the main thread.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence s) throws Exception {
                // The keyword is stored on the shared form, so later swipe refreshes and reloads
                // after a change keep the same filter.
                mCustomerDeptPostionPageForm.setKeyWord(s.toString());
                onRefresh();
            }
        }));

        onRefresh();
    }

    @Override
    public void onFail() {
        // Only stops the spinner; the list keeps whatever rows it already had.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getListSuccess(PageInfo<CustomerDeptPostionPageDTO> data) {
        // Replaces the whole list rather than appending, which matches the single-page query.
        mGradeAdapter.setNewData(data.getList());
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void addSuccess() {
        ToastUtils.showShort("添加成功");
        onRefresh();
        // After the reload starts, RefreshWareHouseEvent tells other subscribers of the app-wide
        // bus to reload too; editSuccess and deleteSuccess do the same.
        AppHolder.getEventBus().onNext(new RefreshWareHouseEvent());
    }

    @Override
    public void onEditClick(CustomerDeptPostionPageDTO gradeItemBean) {
        DialogUtil.getCheckTxtDialog(getActivity(), "库位编辑",
                "取消", "确定", true, new DialogUtil.OnEdtClickCheckListener() {
                    @Override
                    public boolean onClickSure(String txt) {
                        if (StringUtil.isEmpty(txt)) {
                            ToastUtils.showShort("请先输入库位名称");
                            return false;
                        }

                        // The edit keeps the row's position id and sends only a new name under the
                        // current department.
                        mCustomerGradePresenter.editItem(AddCustomerDeptPostionDTO.create()
                                .setDeptId(mDeptId).setPostionId(gradeItemBean.getPostionId()).setPostionName(txt));

                        return true;
                    }

                    @Override
                    public void onClickCancel() {

                    }
        });
    }

    @Override
    public void onDeleteClick(CustomerDeptPostionPageDTO gradeItemBean) {
        DialogUtil.getMessageDialog(getActivity(), "删除库位", "是否删除该库位", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // The delete identifies the row by position id alone; no department id is sent.
                mCustomerGradePresenter.deleteItem(AddCustomerDeptPostionDTO.create()
                        .setPostionId(gradeItemBean.getPostionId()));
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // The count is posted only when no child fragment is showing. A null adapter list counts
        // as 0; for example, 3 loaded rows posts 3.
        if(getChildFragmentManager().getFragments().size()==0){
            AppHolder.getEventBus().onNext(new UpdateDeptPositionEvent(mGradeAdapter.getData()!=null?mGradeAdapter.getData().size() : 0));
        }
        return super.onBackPressed();
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showShort("删除成功");
        onRefresh();
        AppHolder.getEventBus().onNext(new RefreshWareHouseEvent());
    }

    @Override
    public void editSuccess() {
        ToastUtils.showShort("编辑成功");
        onRefresh();
        AppHolder.getEventBus().onNext(new RefreshWareHouseEvent());
    }

    @Override
    public void onRefresh() {
        // Turning the spinner on here means every load path shows it: the first load, a swipe, a
        // search or a successful change. onFail or getListSuccess turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mCustomerGradePresenter.getListData(mCustomerDeptPostionPageForm);
    }

    @Override
    public void showDialog() {
        // Called by the presenter; it shows the base fragment's no-touch wait dialog.
        showWaitDialogNoTouch();
    }
}
