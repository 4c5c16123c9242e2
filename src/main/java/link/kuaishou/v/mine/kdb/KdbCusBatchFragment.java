/*
 * Shows a pageable, searchable list of customers that can be checked one by one or all at once,
 * and then changed together by one batch request. The show type passed in the arguments decides
 * which customers are listed and what the batch does. Page loads go through the presenter and
 * return to getCheckSuccess or getCheckFail. The counters pageNum, allNum and isAllCheck are
 * shared by refresh, load-more, check-all and per-item checks, and each of those paths resets or
 * updates them. A successful batch reloads from page one.
 */
package link.kuaishou.v.mine.kdb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.KdbCusAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshKdbSettingEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.kdb.CsrCustomerPageForm;
import link.kuaishou.m.mine.kdb.SaveCsrCustomerListDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.kdb.IKdbCusBatchInterface;
import link.kuaishou.p.mine.kdb.KdbCusBatchPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class KdbCusBatchFragment extends BaseFragment implements IKdbCusBatchInterface.IKdbCusBatchView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Always one ahead of the page last requested, because every request passes pageNum++ to the
     * form.
     */
    private int pageNum = 1;
    private KdbCusAdapter mOrderCheckAdapter;
    private IKdbCusBatchInterface.IKdbCusBatchPresenter mIGoodsBatchPresenter;
    /**
     * Single request form reused for every page and search; only its page number and keyword
     * change between calls.
     */
    private CsrCustomerPageForm mCheckBillForm;
    private TextView mTvAllChoose;
    private TextView mTvDan;
    private TextView mTvConfirm;
    private String mShopId;
    private int mShowType;
    private EditText mEdtSearch;
    /**
     * When true, a successful batch also posts RefreshKdbSettingEvent on the app event bus.
     */
    private boolean mRefreshData;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_batch_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIGoodsBatchPresenter = new KdbCusBatchPresenter(this);
        initView();
        // Runs only after initView, because onRefresh writes to mTvAllChoose, mTvDan and
        // mCheckBillForm.
        onRefresh();
    }

    private void initView() {

        if (getArguments() != null) {
            mShowType = getArguments().getInt("comm_data");
            mShopId = getArguments().getString("comm_data_2");
            mRefreshData = getArguments().getBoolean("come_from");
        }

        mCheckBillForm = new CsrCustomerPageForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        // The list filter is the opposite of the batch target: with show type 1 it lists customers
        // whose hccAddOrder is 0, and the confirm button later sets them to 1.
        mCheckBillForm.setHccAddOrder(mShowType == 1 ? 0 : 1);
        mCheckBillForm.setShopId(mShopId);

        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView mCheckListRv = xFindViewById(R.id.rv_check_order);
        mCheckListRv.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mCheckListRv.addItemDecoration(recyclerItemDecoration);
        mOrderCheckAdapter = new KdbCusAdapter(new ArrayList<>(), KdbCusBatchFragment.this);
        // Each load-more clears the check-all label and requests the next page. After a refresh
        // pageNum is 2, so this asks for page 2 and leaves pageNum at 3.
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                mCheckBillForm.setPageNum(pageNum++);
                mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
            }
        }, mCheckListRv);

        View empty_data = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mCheckListRv.getParent(), false);
        mOrderCheckAdapter.setEmptyView(empty_data);
        mCheckListRv.setAdapter(mOrderCheckAdapter);

        mTvDan = xFindViewById(R.id.tv_dan);

        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);

        mTvConfirm = xFindViewById(R.id.tv_confirm);
        if (mShowType == 1) {
            mTvConfirm.setText("批量可见");
        } else if (mShowType == 2) {
            mTvConfirm.setText("批量屏蔽");
        }
        mTvConfirm.setOnClickListener(this);

        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入客户名称/电话号码进行搜索");
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        // skip(1) drops the current text that RxTextView emits when subscribing, so the first
        // refresh is not repeated. debounce(500 ms) sends a search only after typing pauses.
        // observeOn is needed because debounce delivers on a background scheduler.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1)
                .debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        mCheckBillForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Returns early when Tools.isFastDoubleClick reports true, so a quick repeat tap does not
        // toggle the selection twice or open two dialogs.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.mine_customer_manage_back) {
            onBackPressed();
        } else if (id == R.id.tv_all_choose) {
            final List<CustomerItem> data = mOrderCheckAdapter.getData();
            // With an empty list the toggle does nothing, so the label and the count stay
            // unchanged.
            if (data != null && data.size() > 0) {
                isAllCheck = !isAllCheck;
                // allNum is rebuilt from scratch here: it becomes the full list size when checking
                // all, and stays 0 when unchecking.
                allNum = 0;
                if (isAllCheck) {
                    mTvAllChoose.setText("取消");
                    for (CustomerItem item : data) {
                        item.setCheck(true);
                        allNum++;
                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                } else {
                    mTvAllChoose.setText("全选");
                    for (CustomerItem item : data) {
                        item.setCheck(false);
                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                }
                mTvDan.setText("已选择  " + allNum);
            }
        } else if (id == R.id.tv_confirm) {
            // Uses the running allNum as a cheap guard, then rebuilds the actual IDs from the
            // items' check flags below.
            if (allNum <= 0) {
                ToastUtils.showShort("请选择客户");
                return;
            }
            final List<CustomerItem> data = mOrderCheckAdapter.getData();
            // Captured before the dialog opens, so the request sends the selection as it was when
            // the button was pressed.
            final List<String> checkList = new ArrayList<>();
            for (CustomerItem item : data) {
                if (item.isCheck()) {
                    checkList.add(item.getCsrCustomerId());
                }
            }
            // The prompt reuses the button label, so with show type 2 and three checked customers
            // it reads 是否批量屏蔽3个客户？.
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否" + mTvConfirm.getText() + checkList.size() + "个客户？",
                    0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            final SaveCsrCustomerListDTO saveCsrCustomerListDTO = new SaveCsrCustomerListDTO();
                            saveCsrCustomerListDTO.setCsrCustomerIdList(checkList);
                            // Inverse of the list filter: show type 1 sends 1, and any other type
                            // sends 0.
                            saveCsrCustomerListDTO.setHccAddOrder(mShowType != 1 ? 0 : 1);
                            mIGoodsBatchPresenter.batchList(saveCsrCustomerListDTO);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        }
    }

    /**
     * Also the swipe-to-refresh callback. It clears all selection state, because the list will be
     * replaced by page 1.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        isAllCheck = false;
        mTvAllChoose.setText("全选");
        allNum = 0;
        mTvDan.setText("已选择  " + allNum);
        // Requests page 1 and leaves pageNum at 2, ready for the first load-more.
        mCheckBillForm.setPageNum(pageNum++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
    }

    @Override
    public void getCheckSuccess(PageInfo<CustomerItem> pageInfo) {
        // Page 1 replaces the adapter data. Later pages go to the append branch below.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.setNewData(pageInfo.getList());
        }
        // Load-more stays enabled only while the server reports another page, so the listener at
        // the end of the list stops asking.
        if (!pageInfo.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Append only customers that are not already in the list
            List<CustomerItem> allData = mOrderCheckAdapter.getData();
            List<CustomerItem> tempData = new ArrayList<>();
            // Skips any row whose csrCustomerId is already shown, so overlap between pages never
            // gives duplicate rows. This is a nested scan, so each new row is compared with every
            // existing row.
            for (CustomerItem item : pageInfo.getList()) {
                boolean flag = false;
                for (CustomerItem item1 : allData) {
                    if (item.getCsrCustomerId().equals(item1.getCsrCustomerId())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    tempData.add(item);
                }
            }
            List<CustomerItem> tempDd = mOrderCheckAdapter.getData();
            // Appends straight into the adapter's own data list and then tells it to redraw,
            // instead of handing it a new list.
            tempDd.addAll(tempData);
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        hideDialog();
    }

    @Override
    public void getCheckFail() {
        // A failed load-more marks the footer failed and rewinds the counter so the same page is
        // requested again. The pull-to-refresh spinner is always stopped.
        if (mCheckBillForm.getPageNum() > 1) {
            pageNum = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Tracks whether every row is checked. It decides whether the next tap on the toggle checks
     * all or clears all, and it picks the toggle label.
     */
    boolean isAllCheck;
    /**
     * Count of checked rows shown in mTvDan. It is kept by onClick, itemCheck and onRefresh, not
     * recomputed from the data.
     */
    int allNum = 0;

    @Override
    public void itemCheck(CustomerItem item) {
        // Expects the item's check flag to be already flipped, so checked means one more and
        // unchecked means one fewer.
        if (item.isCheck()) {
            allNum++;
        } else {
            allNum--;
        }
        mTvDan.setText("已选择  " + allNum);
        // When the count reaches the list size, for example 20 of 20, the toggle switches to 取消,
        // so the next tap clears all.
        if (allNum == mOrderCheckAdapter.getData().size()) {
            isAllCheck = true;
            mTvAllChoose.setText("取消");
        } else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");
        }
    }

    @Override
    public void batchSuccess() {
        if (mRefreshData) {
            AppHolder.getEventBus().onNext(new RefreshKdbSettingEvent());
        }
        ToastUtils.showShort("操作成功");
        // Reloads from page 1 so rows changed by the batch drop out of the filtered list and the
        // selection resets.
        onRefresh();
    }
}
