/*
 * Shows a paged, pull-to-refresh list of SKU goods for barcode printing, lets the user tick rows
 * one by one or all at once, and posts the ticked rows as a print event. A presenter fetches pages
 * using one shared query form, and its success and failure callbacks fill the adapter and drive
 * its load-more state. The counters allNum and printNum, the isAllCheck flag and the footer labels
 * are shared state kept in step by onRefresh, the select-all toggle, itemCheck and updateAll. The
 * presenter and views must exist before the first onRefresh.
 */
package link.kuaishou.v.mine.goods.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.ClothingAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.BarCodePrintEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.mine.goods.ClothingSkuPresenter;
import link.kuaishou.p.mine.goods.IClothingSkuInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 条码打印 SKU 列表
 */
public class SkuFragment extends BaseFragment implements IClothingSkuInterface.IClothingSkuView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private IClothingSkuInterface.IClothingSkuPresenter mIClothingSkuPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ClothingAdapter mOrderCheckAdapter;
    private ClothingInfoPageForm mCheckBillForm;
    /**
     * Next page number to request: each request stores page++ in the form, so after the first load
     * the form holds 1 and page holds 2.
     */
    private int page = 1;
    private TextView mTvConfirm;
    /**
     * True when every loaded row is checked; decides whether the select-all tap checks or clears.
     */
    boolean isAllCheck;
    private TextView mTvAllChoose;

    private TextView mTvNum;
    private TextView mTvDan;

    /**
     * A type of 0 means no bill filter is applied to the query; any other type also sends billId.
     */
    public static SkuFragment newInstance(int type, String billId) {
        SkuFragment fragment = new SkuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", type);
        bundle.putString("comm_data_2", billId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clothing_fragment, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter and the views from initView must be ready before onRefresh, which uses
        // both.
        mIClothingSkuPresenter = new ClothingSkuPresenter(this);
        initView();
        onRefresh();
    }


    private void initView() {
        // Page size 20 and goods type 2 are fixed here for every request; only page number and
        // bill fields vary.
        mCheckBillForm = new ClothingInfoPageForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        mCheckBillForm.setGoodsType(2);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            String billId = bundle.getString("comm_data_2", "");
            int type = bundle.getInt("comm_data");
            if (type != 0) {
                mCheckBillForm.setBillType(type);
                mCheckBillForm.setBillId(billId);

            }
        }
        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = xFindViewById(R.id.rv_check_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //初始化adapter
        List<GoodsItem> data = new ArrayList<>();
        mOrderCheckAdapter = new ClothingAdapter(data, this);
        // Loading more adds unchecked rows, so the select-all state is cleared before the request;
        // updateAll recounts once the page arrives.
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            if (mOrderCheckAdapter.isLoadMoreEnable() && !mSwipeRefreshLayout.isRefreshing()) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                //分页加载
                mCheckBillForm.setPageNum(page++);

                mIClothingSkuPresenter.getClothingList(mCheckBillForm);
            }

        }, recyclerView);


        View loadNoDataView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) recyclerView.getParent(), false);
        mOrderCheckAdapter.setEmptyView(loadNoDataView);
        recyclerView.setAdapter(mOrderCheckAdapter);


        mTvNum = xFindViewById(R.id.tv_num);
        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);
        mTvConfirm.setText("打印");
        mTvConfirm.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_all_choose:

                List<GoodsItem> datas = mOrderCheckAdapter.getData();
                if (datas != null && datas.size() > 0) {

                    // Only checking all is blocked by a row without a SKU code; clearing all is
                    // always allowed.
                    if (!isAllCheck) {
                        for (GoodsItem data : datas) {
                            if (StringUtil.isEmpty(data.getSkuCode())) {
                                ToastUtils.showShort("SKU存在无条码，无法全部勾选打印，请先给SKU设置条码！");
                                return;
                            }

                        }

                    }
                    isAllCheck = !isAllCheck;

                    // Both counters are rebuilt from scratch in the loop below.
                    allNum = 0;
                    printNum = 0;

                    if (isAllCheck) {
                        mTvAllChoose.setText("取消");


                        for (GoodsItem data : datas) {
                            data.setCheck(true);
                            // Rows with no print quantity get 1, so with quantities 0, 2 and 0,
                            // checking all gives 1, 2, 1: allNum 3 and printNum 4.
                            if (data.getPrintNum() == 0) {
                                data.setPrintNum(1);
                            }
                            printNum += data.getPrintNum();
                            allNum++;
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();

                    } else {

                        mTvAllChoose.setText("全选");

                        for (GoodsItem data : datas) {
                            data.setCheck(false);
                            // Clearing also zeroes each row's print quantity, not only its check
                            // flag.
                            data.setPrintNum(0);
                        }

                        mOrderCheckAdapter.notifyDataSetChanged();

                    }
                    mTvDan.setText("" + allNum);
                    mTvNum.setText("" + printNum);
                }
                break;
            case R.id.tv_confirm:
                // The print button relies on allNum being current, not on a scan of the rows.
                if (allNum <= 0) {
                    ToastUtils.showShort("请选择SKU");
                    return;
                }
                List<GoodsItem> data = mOrderCheckAdapter.getData();
                List<GoodsItem> checkList = new ArrayList<>();
                for (GoodsItem datum : data) {
                    if (datum.isCheck()) {
                        checkList.add(datum);
                    }
                }
                // Only the checked rows from the loaded pages are sent, as a type 2 print event on
                // the app event bus.
                BarCodePrintEvent event = new BarCodePrintEvent();
                event.setType(2);
                event.setDataList(checkList);
                AppHolder.getEventBus().onNext(event);
                break;


        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and the select-all state and zeroes the footer counters before reloading
        // page 1.
        page = 1;

        isAllCheck = false;
        mTvAllChoose.setText("全选");
        allNum = 0;
        printNum = 0;
        mTvNum.setText("" + printNum);
        mTvDan.setText("" + allNum);

        mCheckBillForm.setPageNum(page++);

        mSwipeRefreshLayout.setRefreshing(true);
        mIClothingSkuPresenter.getClothingList(mCheckBillForm);
    }


    @Override
    public void getClothingListSuccess(PageInfo<GoodsItem> data) {
        // Rows that come back with a print quantity above zero and a SKU code start out checked.
        if (data.getList() != null) {
            for (GoodsItem goodsItem : data.getList()) {
                if (goodsItem.getPrintNum() > 0 && StringUtil.isNotEmpty(goodsItem.getSkuCode())) {
                    goodsItem.setCheck(true);
                }
            }
        }
        // Page 1 replaces the whole list; later pages are appended further down.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.setNewData(data.getList());
        }
        if (!data.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }

        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are added to the adapter's existing list and the list is redrawn.
            mOrderCheckAdapter.getData().addAll(data.getList());
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }

        // Counters are recomputed from all rows, since the pre-checked rows above were not
        // counted.
        updateAll();

    }

    @Override
    public void getClothingListFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed later page resets page to the number just requested, so the next load-more
        // retries the same page; a failed page 1 only ends the loading state.
        if (mCheckBillForm.getPageNum() > 1) {
            page = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        } else {
            mOrderCheckAdapter.loadMoreComplete();
        }
    }

    int allNum = 0;
    int printNum = 0;

    @Override
    public void itemCheck(GoodsItem item, int printNum2) {
        if (item.isCheck()) {
            allNum++;
            printNum += item.getPrintNum();
        } else {
            allNum--;
            printNum -= printNum2;
        }
        mTvDan.setText("" + allNum);
        mTvNum.setText("" + printNum);

        // Keeps the select-all label in step: once the checked count equals the number of loaded
        // rows, the next tap clears all.
        if (allNum == mOrderCheckAdapter.getData().size()) {
            isAllCheck = true;
            mTvAllChoose.setText("取消");

        } else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");

        }


    }

    @Override
    public void updateAll() {
        List<GoodsItem> data = mOrderCheckAdapter.getData();
        int size = data.size();

        int allNum2 = 0;
        int printNum2 = 0;

        for (GoodsItem datum : data) {
            if (datum.isCheck()) {
                allNum2++;
                printNum2 += datum.getPrintNum();
            }
        }

        allNum = allNum2;
        printNum = printNum2;

        mTvDan.setText("" + allNum);
        mTvNum.setText("" + printNum);

        // With an empty list both values are 0, so this branch marks everything as checked and
        // shows the clear label.
        if (allNum2 == size) {
            isAllCheck = true;
            mTvAllChoose.setText("取消");

        } else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");

        }

    }


}
