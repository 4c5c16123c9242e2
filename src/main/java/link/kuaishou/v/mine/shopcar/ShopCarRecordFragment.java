/*
 * Shows the account's purchase records as a paged list, 15 per page, with pull-to-refresh and
 * load-more. One request form is reused for every call, and only its pageNum changes. pageIndex is
 * the next page to ask for, while the form's pageNum is the page currently in flight.
 * getRecordSuccess uses that pageNum to decide whether to replace or append the data and whether
 * to stop the refresh spinner. getRecordListFail winds pageIndex back so that a failed page is
 * requested again.
 */
package link.kuaishou.v.mine.shopcar;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ShopCarRecordAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.CustomerRecordPageDTO;
import link.kuaishou.m.mine.shops.GetCustomerRecordPageForm;
import link.kuaishou.p.mine.shopcar.IShopCarRecordInterface;
import link.kuaishou.p.mine.shopcar.ShopCarRecordPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class ShopCarRecordFragment extends BaseFragment implements IShopCarRecordInterface.IShopCarRecordView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private IShopCarRecordInterface.IShopCarRecordPresenter mIShopCarRecordPresenter;

    private ShopCarRecordAdapter mShopCarRecordAdapter;

    private GetCustomerRecordPageForm mGetCustomerRecordPageForm;
    /**
     * Holds the number of the next page to request, not the one last loaded.
     */
    private int pageIndex = 1;
    /**
     * Shop image path for the adapter; it stays empty when there is no current shop.
     */
    private String mShopPath = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopcar_record_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIShopCarRecordPresenter = new ShopCarRecordPresenter(this);
        initView();
    }

    private void initView() {
        mGetCustomerRecordPageForm = new GetCustomerRecordPageForm();
        mGetCustomerRecordPageForm.setPageNum(pageIndex);
        mGetCustomerRecordPageForm.setPageSize(15);

        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.record_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null){
            mShopPath = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopImageUrl();
        }
        // The adapter starts empty, and onRefresh at the end of initView fills it.
        mShopCarRecordAdapter = new ShopCarRecordAdapter(new ArrayList<>(), mShopPath);
        mShopCarRecordAdapter.setOnLoadMoreListener(() -> {
            if (mShopCarRecordAdapter.isLoadMoreEnable()) {
                // The post-increment sends the current index and then advances it; after a refresh
                // pageIndex is 2, so this asks for page 2 and leaves 3.
                mGetCustomerRecordPageForm.setPageNum(pageIndex++);
                mIShopCarRecordPresenter.getRecordList(mGetCustomerRecordPageForm);

            }
        }, mRecyclerView);
        // The empty view is inflated with the list's parent for layout params but not attached to
        // it; the adapter shows it when there are no rows.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mShopCarRecordAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mShopCarRecordAdapter);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        // The first load goes through onRefresh so the swipe spinner shows while page 1 loads.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Requests page 1 and leaves pageIndex at 2 for the next load-more.
        mGetCustomerRecordPageForm.setPageNum(pageIndex++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIShopCarRecordPresenter.getRecordList(mGetCustomerRecordPageForm);
    }

    @Override
    public void getRecordSuccess(PageInfo<CustomerRecordPageDTO> pageInfo) {
        if (mGetCustomerRecordPageForm.getPageNum() == 1) {
            // Page 1 replaces all rows, so a refresh drops anything appended before it.
            mShopCarRecordAdapter.setNewData(pageInfo.getList());
        }
        /*刷新加载后续部分*/
        // 是否拥有下一页
        if (!pageInfo.isHasNextPage()) {
            // On the last page, load-more is switched off and a "no more data" footer is added;
            // otherwise footers are removed and load-more is switched back on.
            mShopCarRecordAdapter.setEnableLoadMore(false);
            TextView footerTv = new TextView(getActivity());
            footerTv.setGravity(Gravity.CENTER);
            footerTv.setPadding(0, 10, 0, 10);
            footerTv.setText("没有更多数据~");
            mShopCarRecordAdapter.setFooterView(footerTv);
        } else {
            mShopCarRecordAdapter.removeAllFooterView();
            mShopCarRecordAdapter.setEnableLoadMore(true);
        }
        /*刷新加载停止，及设置数据等调用*/
        if (mGetCustomerRecordPageForm.getPageNum() == 1) {
            // Page 1 came from a refresh, so the swipe spinner is stopped as well as the load-more
            // state.
            mShopCarRecordAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are appended in place to the adapter's list, followed by a full refresh
            // of the list.
            mShopCarRecordAdapter.getData().addAll(pageInfo.getList());
            mShopCarRecordAdapter.notifyDataSetChanged();
            mShopCarRecordAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getRecordListFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed later page steps pageIndex back so the next load-more asks for it again; for
        // example, when page 3 fails, pageIndex goes from 4 to 3.
        if (mGetCustomerRecordPageForm.getPageNum() != 1) {
            pageIndex--;
            mShopCarRecordAdapter.loadMoreFail();
        }
    }
}
