/*
 * Shows a paged, sortable and filterable list of distribution orders for the current shop, with
 * order-count, difference-quantity and distribution-quantity totals in a header. Every reload goes
 * through onRefresh, which resets the shared DisSaleOrderPageForm to page 1 and asks the presenter
 * for data; the presenter answers through the IPhListView callbacks. Sort taps, the three type
 * tabs, filter results, shop changes and single-order refresh events all change that one form
 * before requesting again. Load-more reuses the same form with the counter i, and failures roll i
 * back so the same page is asked for again. Tapping a row either posts a navigation event or,
 * after a quantity check, opens the outbound screen as a child fragment.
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
import link.kuaishou.m.saleorder.CheckToBeOutForm;
import link.kuaishou.m.saleorder.DisSaleOrderDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageForm;
import link.kuaishou.m.saleorder.DisSaleOrderSingleDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.documents.IPhListInterface;
import link.kuaishou.p.documents.PhListPresenter;
import link.kuaishou.v.documents.detail.XsdOutputFragment;
import link.kuaishou.v.statis.statisnative.ShopCommPop;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 配货单据列表
 */
public class PhListFragment extends BaseFragment implements IPhListInterface.IPhListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Combined arrow icon for the 30-day column; onClick swaps its image between the ascending,
     * descending and unselected drawables.
     */
    private ImageView mIv_30_sort;

    /**
     * Combined arrow icon for the last-operation column, set to the descending drawable in
     * initView because that sort is the default.
     */
    private ImageView mIv_last_sort;


    /****************************************  M P of MVP Framework  ******************************************/
    private IPhListInterface.IPhListPresenter mIPhListPresenter;

    /**
     * Inflates with a null parent, so the layout's root layout params are not resolved against the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ph_list_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //实例化，所有需要用的presenter都可以这么创建
        mIPhListPresenter = new PhListPresenter(this);
        // The presenter must exist before initView runs, because initView ends up calling
        // setSelect(1), which sends the first list request.
        initView();
    }

    /**
     * 降序选中时的文字颜色--蓝色
     */
    private int colorBlue;
    /**
     * 未选中排序时的文字颜色
     */
    private int colorLabel;
    /**
     * 升序选中时的文字颜色--绿色
     */
    private int colorGreen;
    /**
     * Reads colours, builds the request form, binds the views, wires the listeners and event
     * subscriptions, and starts the first load through setSelect(1).
     */
    private void initView() {
        //未选中排序时的文字颜色
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        //降序选中时的颜色--蓝色
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        //升序选中时的颜色--绿色
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        // The single form shared by every request from this fragment; the list, load-more and
        // single-order calls all read its current filters and sort.
        mDisSaleOrderPageForm = new DisSaleOrderPageForm();
        mDisSaleOrderPageForm.setPageNum(1);
        mDisSaleOrderPageForm.setPageSize(15);
        // The defaults sortBy 1 with sortType 2 match the descending last-operation state that the
        // views are given below.
        mDisSaleOrderPageForm.setSortBy(1);
        mDisSaleOrderPageForm.setSortType(2);
        // The include flags start from the app-wide holder values. A filter reset later sets them
        // to 1 instead.
        mDisSaleOrderPageForm.setIncludeStatus(KuaiShouAppHolder.getIncludeStatus());
        mDisSaleOrderPageForm.setIncludeTobe(KuaiShouAppHolder.getIncludeTobe());
        mDisSaleOrderPageForm.setIncludePart(KuaiShouAppHolder.getIncludePart());
        mDisSaleOrderPageForm.setIncludePreOrder(KuaiShouAppHolder.getIncludePreOrder());
        //门店选择
        mTvShop = xFindViewById(R.id.customer_add_btn);
        //查找指定id对应的控件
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
        // The individual S/J arrows only keep selection state; onClick reads mIvLastJ.isSelected()
        // to decide which way to toggle, so the initial selection here matters.
        mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
        //默认按最后操作降序排序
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
        mGoodsAdapter = new PhListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mGoodsAdapter);
        //上拉加载
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            // Post-increment sends the current i and then advances it: after onRefresh i is 2, so
            // the first load-more asks for page 2 and leaves i at 3.
            if (mGoodsAdapter.isLoadMoreEnable()&&mMainSubscription != null) {
                mDisSaleOrderPageForm.setPageNum(i++);
                mIPhListPresenter.getDisSaleOrder(mDisSaleOrderPageForm);
            }
        }, mRecyclerView);
        //设置点击事件
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mTvShop.setOnClickListener(this);
        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        xFindViewById(R.id.filter).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        //设置顶部显示当前门店名称
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO()!=null){
            mTvShop.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        }
        // Selects the first tab (empty disType) and sends the first page request through
        // onRefresh.
        setSelect(1);

        // Row taps are handled as child clicks on the rl_item view, and the row's DTO is taken
        // from the adapter's data at that position.
        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    case R.id.rl_item:
                        DisSaleOrderPageDTO item = (DisSaleOrderPageDTO) adapter.getData().get(position);
                        // A billType of 2 opens the order detail with only the order id. Other
                        // bill types are routed by orderStatus.
                        if (item.getBillType()==2){
                            //打开订单详情
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data",item.getOrderId());
                            MineItemTest res = new MineItemTest();
                            res.setName("订单详情");
                            res.setBundle(bundle);
                            AppHolder.getEventBus().onNext(res);
                        }else {
                            // A status of 0 reopens the order in the new-sales-order screen,
                            // passing a serializable OrderIdForm rather than a bare id string.
                            if (item.getOrderStatus()==0){
                                //跳到新增销售单
                                OrderIdForm form = new OrderIdForm();
                                form.setOrderId(item.getOrderId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("comm_data",form);
                                MineItemTest res = new MineItemTest();
                                res.setName("新增销售单");
                                res.setBundle(bundle);
                                AppHolder.getEventBus().onNext(res);
                            }else {
                                //先校验数量，成功后打开出库页面
                                CheckToBeOutForm form = new CheckToBeOutForm();
                                form.setDifQty(item.getDifQty());
                                form.setOrderId(item.getOrderId());
                                // The presenter checks the difference quantity first; only its
                                // checkSuccess callback opens the outbound fragment, so nothing
                                // opens if the check fails.
                                mIPhListPresenter.checkNum(form);
                            }
                        }

                        break;
                }
            }
        });

        // Listens for the filter screen's result. The 54 test matches the from_view value that
        // jumpToSelectFragment sends, so results meant for other screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class)
                        .subscribe(bean -> {
                            if (bean.getFromView()==54){
                                //来自筛选fragment
                                if (bean.isReset()){
                                    //点击了重置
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
                                    // A reset clears the text filters to empty strings, sets every
                                    // include flag to 1 and the pay-type list to null, then
                                    // reloads from page 1.
                                    mDisSaleOrderPageForm.setIncludeTobe(1);
                                    mDisSaleOrderPageForm.setIncludePart(1);
                                    mDisSaleOrderPageForm.setIncludeStatus(1);
                                    mDisSaleOrderPageForm.setIncludePreOrder(1);
                                    mDisSaleOrderPageForm.setPayTypeList(null);
                                    onRefresh();
                                }else {
                                    //点击了确定
                                    mChooseEvent = bean;
                                    // The event is kept in mChooseEvent so the next trip to the
                                    // filter screen is pre-filled with these choices.
                                    mDisSaleOrderPageForm.setCsrCustomerId(bean.getCsrId());
                                    mDisSaleOrderPageForm.setCsrCustomerMobile(bean.getCsrCustomerMobile());
                                    mDisSaleOrderPageForm.setClothingName(bean.getClothingName());
                                    mDisSaleOrderPageForm.setOrderNo(bean.getOrderNo());
                                    mDisSaleOrderPageForm.setClothingNo(bean.getClothingNo());
                                    mDisSaleOrderPageForm.setCustomerId(bean.getCusId());
                                    mDisSaleOrderPageForm.setColorId(bean.getColorId());
                                    mDisSaleOrderPageForm.setSizeId(bean.getSizeId());
                                    // The dates are widened to whole days: a begin date D becomes
                                    // "D 00:00:00" and an end date E becomes "E 23:59:59".
                                    mDisSaleOrderPageForm.setBegDate(bean.getBegDate()+" 00:00:00");
                                    mDisSaleOrderPageForm.setEndDate(bean.getEndDate()+" 23:59:59");
                                    mDisSaleOrderPageForm.setIncludeTobe(bean.getIncludeTobe());
                                    mDisSaleOrderPageForm.setIncludePart(bean.getIncludePart());
                                    mDisSaleOrderPageForm.setIncludeStatus(bean.getIncludeStatus());
                                    mDisSaleOrderPageForm.setIncludePreOrder(bean.getIncludePreOrder());
                                    mDisSaleOrderPageForm.setPayTypeList(bean.getPayTypeList());
                                    onRefresh();
                                }
                            }
                        })
        );
        //更新单个item
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class)
                .subscribe(bean -> {
                    // Replaces one row instead of reloading the list. An event with an empty id
                    // does nothing here, and the id stays in the form's otherOrderId field
                    // afterwards.
                    String id = bean.getId();
                    if (StringUtil.isNotEmpty(id)) {
                        mDisSaleOrderPageForm.setOtherOrderId(id);
                        mIPhListPresenter.getDisSaleOrderSingle(mDisSaleOrderPageForm);
                    }
                })
        );
    }

    /**
     * Next page number for load-more. onRefresh resets it to 1, each request post-increments it,
     * and the failure callbacks step it back.
     */
    private int i=1;
    @Override
    public void getDisSaleOrderSuccess(DisSaleOrderDTO dto) {
        // Load-more stays enabled unless a page list is present and reports no next page; a
        // response with a null page list leaves it enabled.
        if (dto.getOrderPageDTOList()!=null&&!dto.getOrderPageDTOList().isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
        }else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        // The page number is read from the shared form, so page 1 replaces the rows and header
        // totals and stops the refresh spinner, while later pages only merge rows.
        if (mDisSaleOrderPageForm.getPageNum() == 1) {
            mTvDjs.setText("" + dto.getTotalCount());
            mTvWps.setText("" + dto.getTotalDifQty());
            mTvKps.setText("" + dto.getTotalDisQty());
            if (dto.getOrderPageDTOList() != null) {
                mGoodsAdapter.setNewData(dto.getOrderPageDTOList().getList());
            }
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            if (dto.getOrderPageDTOList() != null) {
                //已有的单据只更新数量和明细，新的单据追加到末尾
                List<DisSaleOrderPageDTO> olds = mGoodsAdapter.getData();
                List<DisSaleOrderPageDTO> news = new ArrayList<>();
                // Merge by orderId: with rows [A,B] and a new page [B,C], B keeps its position and
                // gets the new quantities, details and bill type, and only C is appended, giving
                // [A,B,C].
                for (DisSaleOrderPageDTO newItem : dto.getOrderPageDTOList().getList()) {
                    boolean found = false;
                    for (DisSaleOrderPageDTO oldItem : olds) {
                        if (newItem.getOrderId().equals(oldItem.getOrderId())) {
                            found = true;
                            oldItem.setDifQty(newItem.getDifQty());
                            oldItem.setDisQty(newItem.getDisQty());
                            oldItem.setClothingDetailDTOList(newItem.getClothingDetailDTOList());
                            oldItem.setBillType(newItem.getBillType());
                            break;
                        }
                    }
                    if (!found) {
                        news.add(newItem);
                    }
                }
                // New rows are appended to the adapter's list directly, so the full
                // notifyDataSetChanged is what redraws both the updated and the appended rows.
                mGoodsAdapter.getData().addAll(news);
                mGoodsAdapter.notifyDataSetChanged();
            }
            mGoodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getListFail() {
        // Undo of the post-increment. If page 2 fails, i has already moved to 3; stepping back to
        // 2 makes the next load-more ask for page 2 again.
        if (mDisSaleOrderPageForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getListFailPermission() {
        // Same recovery as getListFail: a failed later page is retried on the next load-more, and
        // both loading indicators are cleared.
        if (mDisSaleOrderPageForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        // Shows the shop list as a dropdown under the shop label. Picking a shop updates the label
        // and the global shop state before the presenter is told, and the reload waits for
        // setShopSuccess.
        new ShopCommPop(getActivity(), list, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO result) {
                mTvShop.setText(result.getShopName());
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(result);
                AppHolder.setShopId(result.getShopId());
                mIPhListPresenter.setCurrentShop(result.getShopId());
            }
        }).showAsDropDown(mTvShop);
    }

    @Override
    public void setShopSuccess() {
        // After the server accepts the new shop, this list reloads and the other screens are told
        // through the event bus to refresh or close.
        onRefresh();
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
    }

    @Override
    public void checkSuccess(String orderId) {
        // Reached only after the presenter's quantity check passes for the tapped order.
        jumpOutFragment(orderId);
    }

    @Override
    public void getDisSaleOrderSingleSuccess(DisSaleOrderSingleDTO dto, String orderId) {
        mTvDjs.setText("" + dto.getTotalCount());
        mTvWps.setText("" + dto.getTotalDifQty());
        mTvKps.setText("" + dto.getTotalDisQty());
        // Finds the first row with the matching orderId, removes it and inserts the fresh DTO at
        // the same index. A null DTO leaves the row removed, and the early return stops the loop
        // before the captured size k could go stale.
        if (mGoodsAdapter.getData() != null) {
            List<DisSaleOrderPageDTO> lists = mGoodsAdapter.getData();
            for (int i = 0, k = lists.size(); i < k; i++) {
                DisSaleOrderPageDTO item = lists.get(i);
                if (item.getOrderId().equals(orderId)) {
                    mGoodsAdapter.remove(i);
                    if (dto.getOrderPageDTO() != null) {
                        mGoodsAdapter.addData(i, dto.getOrderPageDTO());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Opens the outbound screen for one order as a child fragment in customer_manage_frame, tagged
     * with its simple class name. commitAllowingStateLoss lets the commit run even after state has
     * been saved, at the cost of losing it if state is restored.
     */
    private void jumpOutFragment(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", orderId);
        Fragment xsdOutputFragment = new XsdOutputFragment();
        xsdOutputFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.customer_manage_frame, xsdOutputFragment, xsdOutputFragment.getClass().getSimpleName());
        fragmentTransaction.show(xsdOutputFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /****************************************  V of MVP Framework  ******************************************/

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Its data list is changed in place by the merge and the single-row update, so its order is
     * the order shown on screen.
     */
    private PhListAdapter mGoodsAdapter;
    /**
     * Built in initView; any method that uses it before onViewCreated has run would hit null.
     */
    private DisSaleOrderPageForm mDisSaleOrderPageForm;

    /**
     * 复合条件
     */
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    /**
     * 单据总数
     */
    private TextView mTvDjs;
    /**
     * 总差异数量
     */
    private TextView mTvWps;
    /**
     * 总配货数量
     */
    private TextView mTvKps;
    private View mLl_30day;
    private TextView mTv30day;
    private ImageView mIv30dayS;
    private ImageView mIv30dayJ;

    private View mLl_last;
    private TextView mTvLast;
    private ImageView mIvLastS;
    private ImageView mIvLastJ;

    /**
     * Displays the current shop name and is also the tap target that opens the shop picker.
     */
    private TextView mTvShop;

    /**
     * Routes taps for the shop picker, the filter screen, the two sort columns, the three type
     * tabs and the back button. Each sort tap rewrites the form and reloads from page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.customer_add_btn:
                mIPhListPresenter.getMyShopsList();
                break;
            case R.id.filter:
                jumpToSelectFragment();
                break;
            // From the default descending state, the first tap switches to ascending (green,
            // sortType 1) and the next tap back to descending (blue, sortType 2); sortBy stays 1
            // either way.
            case R.id.ll_last:
                //最后操作
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    //控制是否绿色显示
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorGreen);
                    //排序改成升序
                    mDisSaleOrderPageForm.setSortBy(1);
                    mDisSaleOrderPageForm.setSortType(1);
                } else {
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    //控制是否绿色显示
                    mTvLast.setSelected(true);
                    //排序改成降序
                    mDisSaleOrderPageForm.setSortBy(1);
                    mDisSaleOrderPageForm.setSortType(2);
                    mTvLast.setTextColor(colorBlue);
                }
                //重置另一排序项的图标
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                //取消选中
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                // Whatever the direction, the 30-day column is cleared so that only one column
                // ever looks selected, and the list restarts at page 1.
                onRefresh();
                break;
            // Mirrors the last-operation toggle with sortBy 2; the first tap, with nothing
            // selected, gives descending, and a second tap gives ascending.
            case R.id.ll_30day:
                //30天出货
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorGreen);
                    mDisSaleOrderPageForm.setSortBy(2);
                    mDisSaleOrderPageForm.setSortType(1);
                } else {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    //30天出货
                    mDisSaleOrderPageForm.setSortBy(2);
                    mDisSaleOrderPageForm.setSortType(2);
                    mTv30day.setTextColor(colorBlue);
                }
                //重置另一排序项的图标
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                //取消选中
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);
                onRefresh();
                break;
            // The three tabs map to disType "", "1" and "2" inside setSelect.
            case R.id.tv_select1:
                setSelect(1);
                break;
            case R.id.tv_select2:
                setSelect(2);
                break;
            case R.id.tv_select3:
                setSelect(3);
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Resets the page counter so that this request asks for page 1 and leaves i at 2 for the
        // first load-more.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is turned off while page 1 loads, and getDisSaleOrderSuccess turns it back on
        // from the response's next-page flag.
        mGoodsAdapter.setEnableLoadMore(false);
        mDisSaleOrderPageForm.setPageNum(i++);
        mIPhListPresenter.getDisSaleOrder(mDisSaleOrderPageForm);
    }

    /**
     * 配货列表复合条件选择
     *
     * @param position
     */
    void setSelect(int position) {
        // Scrolls to the top and changes the disType filter before reloading. A position other
        // than 1 to 3 scrolls but changes nothing and sends no request.
        mRecyclerView.scrollToPosition(0);
        if (position == 1) {
            mDisSaleOrderPageForm.setDisType("");
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            onRefresh();
        } else if (position == 2) {
            mDisSaleOrderPageForm.setDisType("1");
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            onRefresh();
        } else if (position == 3) {
            mDisSaleOrderPageForm.setDisType("2");
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            onRefresh();
        }
    }

    /**
     * Asks the host through the event bus to open the filter screen, passing the last confirmed
     * filter when there is one. The result comes back as a DateChooseEvent.
     */
    private void jumpToSelectFragment() {
        Bundle bundle = new Bundle();
        if (mChooseEvent != null) {
            bundle.putSerializable("comm_data", mChooseEvent);
        }
        // Marks the request as coming from this list; the DateChooseEvent subscription only acts
        // on results that carry the same 54.
        bundle.putInt("from_view", 54);
        SelectFragmentEvent res = new SelectFragmentEvent();
        res.setName("配货列表搜索");
        res.setBundle(bundle);
        AppHolder.getEventBus().onNext(res);
    }

    /**
     * Last confirmed filter result; set to null when the filter is reset so the filter screen
     * opens empty.
     */
    private DateChooseEvent mChooseEvent;
    @Override
    public void onDestroy() {
        // Tells the home screen to reload its data when this list goes away, posting before the
        // base class tears down.
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        super.onDestroy();
    }

}
