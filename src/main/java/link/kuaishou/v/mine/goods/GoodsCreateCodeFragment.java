/*
 * Shows a paged, searchable list of goods that the user can tick, and opens a barcode-list screen
 * for the ticked items. The presenter loads pages through getCheckList and reports back via
 * getCheckSuccess or getCheckFail, while the adapter reports single ticks through itemCheck. All
 * loads share one mutable ClothingInfoPageForm: search text, filter events and paging write into
 * it before each request. allNum, isAllCheck and the two labels tracking them must stay in step
 * with the ticked rows, so every reload resets all four together.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import link.kuaishou.adapter.GoodsCreateCodeAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshBarSearchEvent;
import link.kuaishou.m.event.RefreshCodeEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.mine.goods.GoodsCreateCodePresenter;
import link.kuaishou.p.mine.goods.IGoodsCreateCodeInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.view.BaseFragment;

public class GoodsCreateCodeFragment extends BaseFragment implements IGoodsCreateCodeInterface.IGoodsCreateCodeView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GoodsCreateCodeAdapter mOrderCheckAdapter;
    /**
     * Index of the next page to request; each request stores the current value in the form and
     * then increments it, so after a refresh it holds 2.
     */
    private int pageIndex = 1;
    private IGoodsCreateCodeInterface.IGoodsCreateCodePresenter mIGoodsBatchPresenter;

    private TextView mTvAllChoose;
    /**
     * Whether the select-all button is in its "cancel" state; it is recomputed in itemCheck
     * whenever allNum equals the row count.
     */
    boolean isAllCheck = false;
    /**
     * Count of ticked rows, kept up to date by the select-all toggle and by itemCheck; confirming
     * is refused while it is zero or below.
     */
    int allNum = 0;
    private TextView mTvDan;
    private TextView mTvConfirm;
    private View mFilter;
    private EditText mEdtSearch;
    /**
     * Single query object reused for every request, so keyword, filter fields and page number
     * persist between loads.
     */
    private ClothingInfoPageForm mCheckBillForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_batch_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before onRefresh runs, because onRefresh sends the first
        // request through it.
        mIGoodsBatchPresenter = new GoodsCreateCodePresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {
        mCheckBillForm = new ClothingInfoPageForm();
        // Page size 20 with page 1 as the start; onRefresh sets the page number again anyway.
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        TextView title = xFindViewById(R.id.tv_title);
        title.setText("选择商品");
        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = xFindViewById(R.id.rv_check_order);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(AppHolder.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        mOrderCheckAdapter = new GoodsCreateCodeAdapter(new ArrayList<>(), this);
        // On scroll to the end, request the next page; the select-all state is cleared because the
        // incoming rows arrive unticked.
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                mCheckBillForm.setPageNum(pageIndex++);
                mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
            }
        }, recyclerView);
        // Inflated against the list's parent so it gets matching layout params, without being
        // attached to it.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) recyclerView.getParent(),false);
        mOrderCheckAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mOrderCheckAdapter);

        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);
        mTvConfirm.setText("生成条码");
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入商品名称/货号/条码进行搜索");

        mFilter = xFindViewById(R.id.filter);
        mFilter.setVisibility(View.VISIBLE);
        mFilter.setOnClickListener(this);

        mTvConfirm.setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        // Another screen can post RefreshCodeEvent to make this list reload from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCodeEvent.class)
                .subscribe(refreshCodeEvent -> {
                    onRefresh();
                }));

        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        mCheckBillForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                }));

        // A filter result arrives as RefreshBarSearchEvent; its fields are copied into the shared
        // form and the list reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshBarSearchEvent.class)
                .subscribe(refreshEvent -> {
                    setData(refreshEvent.getClothingInfoPageForm());
                    onRefresh();
                }));
    }

    /**
     * Copies only the filter fields, so the search keyword and page settings in mCheckBillForm are
     * kept.
     */
    private void setData(ClothingInfoPageForm clothingInfoPageForm) {
        mCheckBillForm.setLabel(clothingInfoPageForm.getLabel());
        mCheckBillForm.setBrand(clothingInfoPageForm.getBrand());
        mCheckBillForm.setDesigner(clothingInfoPageForm.getDesigner());
        mCheckBillForm.setCategory(clothingInfoPageForm.getCategory());
        mCheckBillForm.setSex(clothingInfoPageForm.getSex());
        mCheckBillForm.setQuality(clothingInfoPageForm.getQuality());
        mCheckBillForm.setStyle(clothingInfoPageForm.getStyle());
        mCheckBillForm.setSeason(clothingInfoPageForm.getSeason());
        mCheckBillForm.setYear(clothingInfoPageForm.getYear());
        mCheckBillForm.setSupplier(clothingInfoPageForm.getSupplier());
        mCheckBillForm.setBuyer(clothingInfoPageForm.getBuyer());
        mCheckBillForm.setSupplyNo(clothingInfoPageForm.getSupplyNo());
        mCheckBillForm.setSupplyId(clothingInfoPageForm.getSupplyId());
        mCheckBillForm.setSupplyName(clothingInfoPageForm.getSupplyName());
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps so a second fragment or toggle is not triggered.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.filter:
                jumpToFilterFragment();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_all_choose:
                List<GoodsItem> data = mOrderCheckAdapter.getData();
                // With no rows loaded the toggle does nothing, and neither the state nor the label
                // changes.
                if(data != null && data.size() > 0){
                    isAllCheck = !isAllCheck;
                    // allNum is rebuilt from scratch: it becomes the row count when selecting all,
                    // and stays 0 when clearing.
                    allNum = 0;
                    if(isAllCheck){
                        mTvAllChoose.setText("取消");
                        for (GoodsItem item : data) {
                            item.setCheck(true);
                            allNum ++;
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();
                    }else{
                        mTvAllChoose.setText("全选");
                        for (GoodsItem item : data) {
                            item.setCheck(false);
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();
                    }
                    mTvDan.setText("已选择  " + allNum);
                }
                break;
            case R.id.tv_confirm:
                if (allNum <= 0) {
                    ToastUtils.showShort("请选择商品");
                    return;
                }
                // Collects the clothing ids of every ticked row across all loaded pages, in list
                // order.
                List<GoodsItem> data11 = mOrderCheckAdapter.getData();
                ArrayList<String> strings = new ArrayList<>();
                for (GoodsItem item : data11) {
                    if (item.isCheck()) {
                        strings.add(item.getClothingId());
                    }
                }
                Fragment mRightFilterFragment = new GoodsCodeListFragment();
                FragmentManager fManager = getChildFragmentManager();
                Bundle bundle1 = new Bundle();
                bundle1.putStringArrayList("comm_data", strings);
                mRightFilterFragment.setArguments(bundle1);
                FragmentTransaction transaction = fManager.beginTransaction();
                // The code list is added on top of this screen in the fl_batch container under its
                // class name, and receives the ids as the "comm_data" string list.
                transaction.add(R.id.fl_batch, mRightFilterFragment, mRightFilterFragment.getClass().getSimpleName());
                transaction.show(mRightFilterFragment);
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Starting at 1 and then incrementing makes this request page 1 and leaves pageIndex at 2
        // for the first load-more.
        pageIndex = 1;
        // A reload replaces the rows, so the selection state and its labels are reset to match an
        // unticked list.
        isAllCheck = false;
        mTvAllChoose.setText("全选");
        allNum = 0;
        mTvDan.setText("已选择  " + allNum);
        mCheckBillForm.setPageNum(pageIndex++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
    }


    @Override
    public void getCheckSuccess(PageInfo<GoodsItem> mInitItemPageInfo) {
        // The page number stored in the form tells a refresh apart from a load-more: page 1
        // replaces the rows, while later pages are merged below.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.setNewData(mInitItemPageInfo.getList());
        }
        // Load-more stays enabled only while the server reports another page.
        if (!mInitItemPageInfo.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Duplicates are found by clothing id. For example, if rows A and B are shown and page
            // 2 returns B and C, only C is appended.
            List<GoodsItem> mData = mOrderCheckAdapter.getData();

            // Only append items not already in the list
            List<GoodsItem> item = new ArrayList<>();
            for (GoodsItem goodsItem : mInitItemPageInfo.getList()) {
                boolean isTrue = false;

                for (GoodsItem mDatum : mData) {
                    if(goodsItem.getClothingId().equals(mDatum.getClothingId())) {
                        isTrue = true;
                        break;
                    }
                }

                if (!isTrue) {
                    item.add(goodsItem);
                }
            }

            mOrderCheckAdapter.getData().addAll(item);
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        // hideDialog is called for both first and later pages once the list is updated.
        hideDialog();
    }

    @Override
    public void getCheckFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // After a failed load-more, pageIndex is set back to the failed page number, so the next
        // scroll retries that page. For example, if page 3 fails, pageIndex becomes 3 instead of
        // 4.
        if (mCheckBillForm.getPageNum() != 1) {
            pageIndex = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        }
    }

    /**
     * Called by the adapter after a row's tick changes, so info.isCheck() already holds the new
     * state and the counter moves by one.
     */
    @Override
    public void itemCheck(GoodsItem info) {
        if (info.isCheck()) {
            allNum++;
        } else {
            allNum--;
        }
        mTvDan.setText("已选择  " + allNum);
        // When every loaded row is ticked, the button switches to "cancel" so the next tap clears
        // all of them.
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
        ToastUtils.showShort("操作成功");
        // Notifies the goods-management screen through the event bus, then reloads this list from
        // page 1.
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        onRefresh();
    }

    /**
     * 跳转筛选
     */
    private void jumpToFilterFragment() {
        // The filter screen receives the current form as JSON so it can start with the active
        // filters, plus a true "comm_data" flag.
        Fragment mRightFilterFragment = new FilterFragment(JsonUtil.toJson(mCheckBillForm), false, false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("comm_data", true);
        mRightFilterFragment.setArguments(bundle);
        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        transaction.add(R.id.fl_batch, mRightFilterFragment, mRightFilterFragment.getClass().getSimpleName());
        transaction.show(mRightFilterFragment);
        transaction.commitAllowingStateLoss();
    }
}
