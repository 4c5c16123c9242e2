/*
 * Shows a paged, sortable and filterable list of sale orders and lets the user open one of them.
 * One mutable DisSaleOrderPageForm holds the whole query. The category tabs, the two sort headers,
 * the filter screen, swipe-to-refresh and load-more all edit this form and then send it through
 * the presenter. The presenter answers through the IPhListView callbacks, which fill the adapter,
 * update the totals and stop the refresh and load-more spinners. The counter i tracks the next
 * page to ask for: onRefresh resets it, load-more advances it, and a failed later page steps it
 * back. The filter result and the shop switch both come back through the app event bus rather than
 * by direct calls.
 */
package link.kuaishou.v.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PhListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.DisSaleOrderDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageForm;
import link.kuaishou.m.saleorder.DisSaleOrderSingleDTO;
import link.kuaishou.p.documents.IPhListInterface;
import link.kuaishou.p.documents.PhListPresenter;
import link.kuaishou.v.documents.detail.XsdOutputFragment;
import link.kuaishou.v.statis.statisnative.ShopCommPop;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 * 配货
 */

public class WphListFragment extends BaseFragment implements IPhListInterface.IPhListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its data list is replaced when page 1 arrives and added to when a later page arrives.
     */
    private PhListAdapter mGoodsAdapter;

    /**
     * Created in onViewCreated before initView runs, because initView ends up sending the first
     * request through it.
     */
    private IPhListInterface.IPhListPresenter mIPhListPresenter;

    /**
     * mTvSelect1 to mTvSelect3 are tabs that set disType to "", "1" and "2". mTvShop is hidden in
     * initView, but it is still wired to open the shop picker.
     */
    private TextView mTvSelect1, mTvSelect2, mTvSelect3, mTvShop;

    /**
     * For each sort header, the S image selected means ascending and the J image selected means
     * descending. The *_sort image shows the same state as a single icon.
     */
    private ImageView mIvLastS, mIvLastJ, mIv30dayS, mIv30dayJ, mIv_30_sort, mIv_last_sort;

    /**
     * mTvDjs, mTvWps and mTvKps show the total count, the total dif qty and the total dis qty
     * taken from the page-1 response.
     */
    private TextView mTvLast, mTv30day, mTvDjs, mTvWps, mTvKps;

    private View mLl_last, mLl_30day;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Next page number to request, used as a post-increment. Trace: onRefresh sends page 1 and
     * leaves i at 2. Load-more then sends 2 and leaves 3. If that fails, i drops back to 2, so the
     * next load-more asks for page 2 again.
     */
    private int i = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout params of the XML root are not applied against the
        // container.
        return inflater.inflate(R.layout.ph_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initView, since setSelect(1) there calls onRefresh, which uses
        // the presenter.
        mIPhListPresenter = new PhListPresenter(this);
        initView();
    }

    /**
     * mDisSaleOrderPageForm is the one query object shared by every request. mChooseEvent holds
     * the last applied filter, so the filter screen can be prefilled with it.
     */
    private DisSaleOrderPageForm mDisSaleOrderPageForm;
    private DateChooseEvent mChooseEvent;

    /**
     * Text colors for the sort headers: label when inactive, blue when descending, green when
     * ascending.
     */
    private int colorBlue, colorLabel, colorGreen;

    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        xFindViewById(R.id.search_view).setVisibility(View.GONE);
        //默认查询列表必传参数
        mDisSaleOrderPageForm = new DisSaleOrderPageForm();
        // Page size is 15. pageNum is later overwritten from i on every request.
        mDisSaleOrderPageForm.setPageNum(1);
        mDisSaleOrderPageForm.setPageSize(15);
        //时间排序
        mDisSaleOrderPageForm.setSortBy(1);
        //降序
        mDisSaleOrderPageForm.setSortType(2);
        mDisSaleOrderPageForm.setIncludeStatus(0);
        mDisSaleOrderPageForm.setIncludeTobe(1);
        mDisSaleOrderPageForm.setIncludePart(1);
        //预售
        mDisSaleOrderPageForm.setIncludePreOrder(0);

        // Optional arguments preset the order id and the customer id. A missing key gives "".
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            String order_id = arguments.getString("comm_data", "");
            String csr_id = arguments.getString("comm_data_2", "");
            mDisSaleOrderPageForm.setOrderId(order_id);
            mDisSaleOrderPageForm.setCsrCustomerId(csr_id);
        }

        ((TextView) xFindViewById(R.id.tv_title)).setText("客户欠货");
        mTvShop = xFindViewById(R.id.customer_add_btn);
        mTvShop.setVisibility(View.GONE);
        mTvSelect1 = xFindViewById(R.id.tv_select1);
        mTvSelect2 = xFindViewById(R.id.tv_select2);
        mTvSelect3 = xFindViewById(R.id.tv_select3);
        mTvDjs = xFindViewById(R.id.tv_djs);
        mTvWps = xFindViewById(R.id.tv_wps);
        mTvKps = xFindViewById(R.id.tv_kps);

        mLl_last = xFindViewById(R.id.ll_last);
        mTvLast = xFindViewById(R.id.tv_last);
        mIvLastS = xFindViewById(R.id.iv_last_s);
        mIvLastJ = xFindViewById(R.id.iv_last_j);
        mIv_last_sort = xFindViewById(R.id.iv_last_sort);
        // Starting header state matches the form above: sortBy 1 descending, so the "last" header
        // shows the descending icon in blue and the 30-day header starts inactive.
        mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
        mIvLastS.setSelected(false);
        mIvLastJ.setSelected(true);
        mTvLast.setSelected(true);
        mTvLast.setTextColor(colorBlue);

        mLl_30day = xFindViewById(R.id.ll_30day);
        mTv30day = xFindViewById(R.id.tv_30day);
        mIv30dayS = xFindViewById(R.id.iv_30day_s);
        mIv30dayJ = xFindViewById(R.id.iv_30day_j);
        mIv_30_sort = xFindViewById(R.id.iv_30_sort);
        mIv_30_sort.setImageResource(R.mipmap.ic_double_un);

        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mRecyclerView = xFindViewById(R.id.ph_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Starts empty. The first rows arrive through setSelect(1) further down.
        mGoodsAdapter = new PhListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            // Load-more is turned off by onRefresh while page 1 loads, and turned back on by
            // getDisSaleOrderSuccess only when more pages exist. This check skips a stray trigger
            // in the meantime.
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mDisSaleOrderPageForm.setPageNum(i++);
                mIPhListPresenter.getDisSaleOrder(mDisSaleOrderPageForm);
            }
        }, mRecyclerView);

        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mTvShop.setOnClickListener(this);
        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        xFindViewById(R.id.filter).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        // The shop name is read from shared base data, if a current shop exists.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            mTvShop.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        }

        // Sends the first request. It must run after the adapter and swipe layout exist, because
        // onRefresh touches both.
        setSelect(1);
        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the rl_item child are handled. Orders with billType 2 open the
                // order detail screen through the event bus. Every other order opens the output
                // screen as a child fragment.
                if (view.getId() == R.id.rl_item) {
                    DisSaleOrderPageDTO mDisSaleOrderPageDTO = (DisSaleOrderPageDTO) adapter.getData().get(position);
                    //跳转到订单详情
                    if (mDisSaleOrderPageDTO.getBillType() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comm_data", mDisSaleOrderPageDTO.getOrderId());
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("订单详情");
                        mineItemTest.setBundle(bundle);
                        AppHolder.getEventBus().onNext(mineItemTest);
                    } else {
                        jumpOutFragment(mDisSaleOrderPageDTO.getOrderId());
                    }
                }
            }
        });

        // Filter results are accepted only when fromView is 54, the value jumpToSelectFragment
        // sends. Events meant for other screens are ignored. The subscription is kept in
        // mMainSubscription from BaseFragment.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(mDateChooseEvent -> {
            if (mDateChooseEvent.getFromView() == 54) {
                // Reset clears every text criterion to "", including a customer id that came from
                // the arguments. It sets all four include flags to 1, drops the pay types and
                // forgets mChooseEvent, then reloads from page 1.
                if (mDateChooseEvent.isReset()) {
                    mChooseEvent = null;
                    mDisSaleOrderPageForm.setCsrCustomerId("");
                    mDisSaleOrderPageForm.setCsrCustomerMobile("");
                    mDisSaleOrderPageForm.setClothingName("");
                    mDisSaleOrderPageForm.setOrderNo("");
                    mDisSaleOrderPageForm.setClothingNo("");
                    mDisSaleOrderPageForm.setCustomerId("");
                    mDisSaleOrderPageForm.setColorId("");
                    mDisSaleOrderPageForm.setSizeId("");
                    mDisSaleOrderPageForm.setBegDate("");
                    mDisSaleOrderPageForm.setEndDate("");
                    mDisSaleOrderPageForm.setIncludeTobe(1);
                    mDisSaleOrderPageForm.setIncludePart(1);
                    mDisSaleOrderPageForm.setIncludeStatus(1);
                    mDisSaleOrderPageForm.setIncludePreOrder(1);
                    mDisSaleOrderPageForm.setPayTypeList(null);
                    onRefresh();
                } else {
                    // Keeps the event so the next opening of the filter screen shows these
                    // choices.
                    mChooseEvent = mDateChooseEvent;
                    mDisSaleOrderPageForm.setCsrCustomerId(mDateChooseEvent.getCsrId());
                    mDisSaleOrderPageForm.setCsrCustomerMobile(mDateChooseEvent.getCsrCustomerMobile());
                    mDisSaleOrderPageForm.setClothingName(mDateChooseEvent.getClothingName());
                    mDisSaleOrderPageForm.setOrderNo(mDateChooseEvent.getOrderNo());
                    mDisSaleOrderPageForm.setClothingNo(mDateChooseEvent.getClothingNo());
                    mDisSaleOrderPageForm.setCustomerId(mDateChooseEvent.getCusId());
                    mDisSaleOrderPageForm.setColorId(mDateChooseEvent.getColorId());
                    mDisSaleOrderPageForm.setSizeId(mDateChooseEvent.getSizeId());
                    // Dates get whole-day bounds: begDate D becomes "D 00:00:00" and endDate E
                    // becomes "E 23:59:59", so the end day is fully included.
                    mDisSaleOrderPageForm.setBegDate(mDateChooseEvent.getBegDate() + " 00:00:00");
                    mDisSaleOrderPageForm.setEndDate(mDateChooseEvent.getEndDate() + " 23:59:59");
                    mDisSaleOrderPageForm.setIncludeTobe(mDateChooseEvent.getIncludeTobe());
                    mDisSaleOrderPageForm.setIncludePart(mDateChooseEvent.getIncludePart());
                    mDisSaleOrderPageForm.setIncludeStatus(mDateChooseEvent.getIncludeStatus());
                    mDisSaleOrderPageForm.setIncludePreOrder(mDateChooseEvent.getIncludePreOrder());
                    mDisSaleOrderPageForm.setPayTypeList(mDateChooseEvent.getPayTypeList());
                    onRefresh();
                }
            }
        }));

        // setShopSuccess posts this same event, so a shop switch made here also reloads this list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshOrderFragmentEvent -> {
            onRefresh();
        }));
    }


    @Override
    public void getDisSaleOrderSuccess(DisSaleOrderDTO mDisSaleOrderDTO) {
        // Load-more stays enabled unless a page list is present and says there is no next page. A
        // null page list leaves it on.
        if (mDisSaleOrderDTO.getOrderPageDTOList() != null && !mDisSaleOrderDTO.getOrderPageDTOList().isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }

        // pageNum is the page of the request just sent, so it tells whether this response is page
        // 1 or a later page.
        if (mDisSaleOrderPageForm.getPageNum() == 1) {

            // Totals refresh only on page 1. Later pages leave them as they are.
            mTvDjs.setText(mDisSaleOrderDTO.getTotalCount() + "");
            mTvWps.setText(mDisSaleOrderDTO.getTotalDifQty() + "");
            mTvKps.setText(mDisSaleOrderDTO.getTotalDisQty() + "");

            if (mDisSaleOrderDTO.getOrderPageDTOList() != null) {
                // A null page list keeps the old rows, but the spinners are still stopped below.
                mGoodsAdapter.setNewData(mDisSaleOrderDTO.getOrderPageDTOList().getList());
            }
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            if (mDisSaleOrderDTO.getOrderPageDTOList() != null) {
                // Skips any incoming row whose orderId is already shown. Example: rows A and B are
                // on screen and the page returns B and C, so only C is added.
                List<DisSaleOrderPageDTO> goods = mGoodsAdapter.getData();
                List<DisSaleOrderPageDTO> xGoods = new ArrayList<>();
                for (DisSaleOrderPageDTO record : mDisSaleOrderDTO.getOrderPageDTOList().getList()) {
                    boolean hasDrcordGoods = false;
                    for (DisSaleOrderPageDTO goodsRecord : goods) {
                        if (record.getOrderId().equals(goodsRecord.getOrderId())) {
                            hasDrcordGoods = true;
                            break;
                        }
                    }
                    if (!hasDrcordGoods) {
                        xGoods.add(record);
                    }
                }
                // Appends straight into the adapter's own list, so notifyDataSetChanged must
                // follow.
                mGoodsAdapter.getData().addAll(xGoods);
                mGoodsAdapter.notifyDataSetChanged();
            }
            mGoodsAdapter.loadMoreComplete();
        }
    }


    @Override
    public void getListFail() {
        // Only a failed later page rolls i back. A failed page 1 needs nothing, since onRefresh
        // sets i again.
        if (mDisSaleOrderPageForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getListFailPermission() {
        // Handled exactly like getListFail.
        if (mDisSaleOrderPageForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        // Picking a shop first updates the shown name, the shared current shop and the global shop
        // id. It then asks the presenter to set the shop on the server, and success comes back as
        // setShopSuccess.
        ShopCommPop test = new ShopCommPop(getActivity(), list, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO currentShopDTO) {
                mTvShop.setText(currentShopDTO.getShopName());
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(currentShopDTO);
                AppHolder.setShopId(currentShopDTO.getShopId());
                mIPhListPresenter.setCurrentShop(currentShopDTO.getShopId());
            }
        });
        test.showAsDropDown(mTvShop);
    }

    @Override
    public void setShopSuccess() {
        //店铺切换后通知其他界面刷新
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
    }

    @Override
    public void checkSuccess(String csrCustomerRequireId) {
        // Opens the output screen for the id the presenter returns.
        jumpOutFragment(csrCustomerRequireId);
    }

    @Override
    public void getDisSaleOrderSingleSuccess(DisSaleOrderSingleDTO mDisSaleOrderSingleDTO, String shopId) {

    }

    //跳转到出货界面
    private void jumpOutFragment(String orderId) {
        // The output fragment is added to customer_manage_frame through the child manager, with
        // from_children set and tagged with its class's simple name. commitAllowingStateLoss
        // avoids an exception if state is already saved, but then the transaction may be lost.
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", orderId);
        bundle.putBoolean("from_children", true);
        Fragment fragment = new XsdOutputFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Tabs, the shop picker, both sort headers, back and filter all go through here. The tab
        // and sort actions end in a reload from page 1.
        switch (v.getId()) {
            case R.id.tv_select1:
                setSelect(1);
                break;
            case R.id.tv_select2:
                setSelect(2);
                break;
            case R.id.tv_select3:
                setSelect(3);
                break;
            case R.id.customer_add_btn://切换店铺
                mIPhListPresenter.getMyShopsList();
                break;
            case R.id.ll_last:
                // Toggle for the "last" header: if it is descending it becomes ascending (sortType
                // 1, green), otherwise descending (sortType 2, blue). Coming from the inactive
                // state, J is not selected, so the first tap gives descending. The 30-day header
                // is then cleared, and the list reloads.
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorGreen);
                    //升序
                    mDisSaleOrderPageForm.setSortBy(1);
                    mDisSaleOrderPageForm.setSortType(1);
                } else {
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorBlue);
                    mDisSaleOrderPageForm.setSortBy(1);
                    //降序
                    mDisSaleOrderPageForm.setSortType(2);
                }
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                onRefresh();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.ll_30day:
                // Same toggle as the "last" header but with sortBy 2, and the "last" header is
                // cleared afterwards.
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorGreen);
                    //升序
                    mDisSaleOrderPageForm.setSortBy(2);
                    mDisSaleOrderPageForm.setSortType(1);
                } else {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    mDisSaleOrderPageForm.setSortBy(2);
                    //降序
                    mDisSaleOrderPageForm.setSortType(2);
                    mTv30day.setTextColor(colorBlue);
                }
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);
                onRefresh();
                break;
            case R.id.filter:
                jumpToSelectFragment();
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Sets i to 1, so setPageNum(i++) below sends page 1 and leaves i at 2.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is blocked while page 1 loads. The response turns it back on if needed.
        mGoodsAdapter.setEnableLoadMore(false);
        mDisSaleOrderPageForm.setPageNum(i++);
        mIPhListPresenter.getDisSaleOrder(mDisSaleOrderPageForm);
    }

    void setSelect(int select) {
        // Maps tab 1, 2 and 3 to disType "", "1" and "2", marks only that tab selected and
        // reloads. Any other value changes nothing except the scroll to the top.
        mRecyclerView.scrollToPosition(0);
        if (select == 1) {
            mDisSaleOrderPageForm.setDisType("");
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            onRefresh();
        } else if (select == 2) {
            mDisSaleOrderPageForm.setDisType("1");
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            onRefresh();
        } else if (select == 3) {
            mDisSaleOrderPageForm.setDisType("2");
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            onRefresh();
        }
    }


    private void jumpToSelectFragment() {
        // The last filter, if any, is passed for prefill. from_view 54 is how the DateChooseEvent
        // subscriber in initView knows the result is for this list.
        Bundle bundle = new Bundle();
        if (mChooseEvent != null) {
            bundle.putSerializable("comm_data", mChooseEvent);
        }
        bundle.putInt("from_view", 54);
        SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
        selectFragmentEvent.setName("配货列表搜索");
        selectFragmentEvent.setBundle(bundle);
        AppHolder.getEventBus().onNext(selectFragmentEvent);
    }

    @Override
    public void onDestroy() {
        //刷新首页和其他界面使用
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        super.onDestroy();
    }

}
