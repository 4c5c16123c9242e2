/*
 * Shows the goods of one query as a three-column picture grid and pages through them. initView
 * reads the query form from the arguments and wires the list, onRefresh asks the presenter for
 * page 1, and the presenter answers through onSuccess, onLoadMoreSuccess, onFail or
 * onLoadMoreFail. These callbacks share mPageNum and mGoodsList. Ordering posts an event and then
 * removes this fragment from its parent.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.SelectImageAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CloseImageEvent;
import link.kuaishou.m.event.GoImgOrderEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.other.SelectImageBean;
import link.kuaishou.m.saleorder.CheckGoodsPage;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.other.GridItemDecoration;
import link.kuaishou.p.saleorder.ISelectGoodsInterface;
import link.kuaishou.p.saleorder.SelectGoodsPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.view.BaseFragment;

/**
 * 图片选货: the goods of the goods picker's current query (its filters, keyword and sort come in
 * "comm_data" as a SelectImageBean) shown as a grid of pictures, page by page. A picture opens
 * large (LargeSelectImageFragment); its 去下单 posts GoImgOrderEvent, on which the goods picker
 * opens the colour/size picker, and CloseImageEvent, on which this page closes.
 */
public class SelectImageFragment extends BaseFragment implements ISelectGoodsInterface.ISelectGoodsView,
        SwipeRefreshLayout.OnRefreshListener {

    private ISelectGoodsInterface.ISelectGoodsPresenter mPresenter;
    private ClothingInfoPageForm mForm;
    /**
     * Copied from the SelectImageBean and read back by the presenter through getFromView; it stays
     * 0 when no bean came.
     */
    private int mFromView;
    /**
     * Holds the page the next load-more asks for: onRefresh leaves it at 2 after asking for page
     * 1, each load-more uses the value and adds one, and a failed load-more steps it back.
     */
    private int mPageNum = 1;
    /**
     * Final and shared with the adapter, so results are cleared or appended in place, never
     * swapped for a new list.
     */
    private final List<ClothingInfoPageDTO> mGoodsList = new ArrayList<>();
    private SelectImageAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_image_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before onRefresh, which uses mForm, mSwipeRefreshLayout and mAdapter
        // set up there.
        mPresenter = new SelectGoodsPresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {
        Bundle bundle = getArguments();
        SelectImageBean bean = bundle == null ? null : (SelectImageBean) bundle.getSerializable("comm_data");
        if (bean != null) {
            mFromView = bean.getFromView();
            // A missing bean or a null parse result falls through to the fallback form below.
            mForm = JsonUtil.fromJson(bean.getJsonData(), ClothingInfoPageForm.class);
        }
        if (mForm == null) {
            // A fresh form with only the page size set, 12 goods a page.
            mForm = new ClothingInfoPageForm().setPageSize(12);
        }

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(v -> onBackPressed());
        mSwipeRefreshLayout = xFindViewById(R.id.select_img_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = xFindViewById(R.id.select_img_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(AppHolder.getApplicationContext(), 6, 3));
        mAdapter = new SelectImageAdapter(mGoodsList);
        mAdapter.setOnLoadMoreListener(() -> {
            // Skips callbacks while load-more is off, during a refresh or after the last page, so
            // the counter only moves when a request is sent. Example: after a refresh mPageNum is
            // 2; this asks for page 2 and leaves 3.
            if (mAdapter.isLoadMoreEnable()) {
                mForm.setPageNum(mPageNum++);
                mPresenter.getImageMoreData(mForm);
            }
        }, recyclerView);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            if (Tools.isFastDoubleClick()) {
                return;
            }
            showLarge(mGoodsList.get(position));
        });
        recyclerView.setAdapter(mAdapter);

        // 去下单 on the large picture (or on the image preview) ends picking by picture.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CloseImageEvent.class).subscribe(event -> close()));
    }

    private void showLarge(ClothingInfoPageDTO dto) {
        Fragment fragment = new LargeSelectImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", dto);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Added as a child fragment over the grid inside select_img_frame, tagged with its class
        // name; the grid stays underneath.
        transaction.add(R.id.select_img_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void close() {
        hideKeyBroad();
        // Only while still attached, since both jumpToSelectTypeFragment and a CloseImageEvent
        // call this.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 again; load-more waits until the first page is in.
        mPageNum = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setEnableLoadMore(false);
        mForm.setPageNum(mPageNum++);
        mPresenter.getImageData(mForm);
    }

    @Override
    public void onSuccess(PageInfo<ClothingInfoPageDTO> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A refresh replaces the whole list; hasNextPage decides whether load-more stays on, and a
        // null answer turns it off.
        mGoodsList.clear();
        if (data != null && data.getList() != null) {
            mGoodsList.addAll(data.getList());
        }
        mAdapter.setEnableLoadMore(data != null && data.isHasNextPage());
        mAdapter.notifyDataSetChanged();
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreSuccess(PageInfo<ClothingInfoPageDTO> data) {
        if (data != null && data.getList() != null) {
            mGoodsList.addAll(data.getList());
        }
        mAdapter.setEnableLoadMore(data != null && data.isHasNextPage());
        mAdapter.notifyDataSetChanged();
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onFail(String msg) {
        // A failed page beyond 1 steps the counter back so it is asked for again; a failed refresh
        // needs none, as the next refresh resets it.
        if (mForm.getPageNum() > 1) {
            mPageNum--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFail(String msg) {
        // Example: load-more asked for page 3 and left mPageNum at 4; this puts it back to 3 for
        // the retry.
        mPageNum--;
        mAdapter.loadMoreComplete();
    }

    /**
     * Ordering a goods from here goes back to the goods picker, which opens its colour/size picker.
     */
    @Override
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO data) {
        GoImgOrderEvent event = new GoImgOrderEvent();
        event.setClothingInfoPageDTO(data);
        AppHolder.getEventBus().onNext(event);
        close();
    }

    @Override
    public void getCheckNumData(CheckGoodsPage data) {
    }

    @Override
    public String getSortType() {
        // The presenter reads the sort back through these getters; a null field gives an empty
        // string rather than "null".
        return mForm.getSortType() == null ? "" : String.valueOf(mForm.getSortType());
    }

    @Override
    public String getSortBy() {
        return mForm.getSortBy() == null ? "" : String.valueOf(mForm.getSortBy());
    }

    @Override
    public String getCusId() {
        return mForm.getCsrCustomerId();
    }

    @Override
    public int getFromView() {
        return mFromView;
    }

    @Override
    public String getCateId() {
        return mForm.getCategoryId();
    }

    /**
     * The selection is kept by the goods picker underneath, not here.
     */
    @Override
    public Map<String, SaleOrderClothingDTO> getList() {
        // A fresh empty map on each call, so the presenter finds no selection here.
        return new HashMap<>();
    }

    @Override
    public Map<String, Integer> getSelectGoods() {
        return new HashMap<>();
    }
}
