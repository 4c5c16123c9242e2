/*
 * Shows a paged list of StockBackPageDTO records with six filter tabs, pull-to-refresh and
 * load-more, asking ThListPresenter for pages and taking its replies in getThListSuccess and
 * getThListFail. The query lives in mSaleOrderQueryForm: tab clicks, search results from the event
 * bus and reset events change it, then call onRefresh to reload from page 1. mPageIndex holds the
 * next page to request, while mLoadingMore and mRefreshQueued hold back a refresh until a pending
 * load-more has replied. Item taps and search requests are not handled here; they are posted as
 * events on the app event bus.
 */
package link.kuaishou.v.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import link.kuaishou.R;
import link.kuaishou.adapter.ThListAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.kuaishou.p.documents.IThListInterface;
import link.kuaishou.p.documents.ThListPresenter;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class ThListFragment extends BaseFragment implements IThListInterface.IThListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ThListAdapter mGoodsAdapter;
    private IThListInterface.IThListPresenter mIXsdListPresenter;


    /**
     * Next page number to send. Each use post-increments it: a refresh sends 1 and leaves 2, the
     * next load-more sends 2 and leaves 3.
     */
    private int mPageIndex = 1;
    /**
     * Shared query for every request. Its pageNum is also read when a reply arrives, to tell a
     * first page, which replaces the list, from a later page, which is appended.
     */
    private SaleOrderQueryForm mSaleOrderQueryForm;
    /**
     * Last applied search criteria, handed back to the search screen so it can show them again;
     * null when no search is active.
     */
    private DateChooseEvent mChooseEvent;



    /**
     * Read from the "from_data" argument; false when there are no arguments. It gates the home
     * search event and how back presses are handled.
     */
    private boolean mFromData;

    // A load-more request is pending; a refresh asked for meanwhile waits for its reply.
    private boolean mLoadingMore;
    /**
     * Set only by onRefresh while a load-more is pending, and cleared in sendQueuedRefresh before
     * the refresh runs again.
     */
    private boolean mRefreshQueued;


    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private TextView mTvSelect4;
    private TextView mTvSelect5;
    private TextView mTvSelect6;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.th_list_fragment,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because setSelect(1) at its end calls
        // onRefresh, which sends a request through it.
        mIXsdListPresenter = new ThListPresenter(this);
        initView();
    }

    private void initView() {
        if(getArguments()!=null){
            mFromData = getArguments().getBoolean("from_data");
        }



        // Default query: page 1, 15 rows per page, cancelStatus 0. The ResetOrderEvent handler
        // rebuilds the same defaults.
        mSaleOrderQueryForm = new SaleOrderQueryForm();
        mSaleOrderQueryForm.setPageNum(1);
        mSaleOrderQueryForm.setPageSize(15);
        mSaleOrderQueryForm.setCancelStatus(0);

        mTvSelect1 = xFindViewById(R.id.tv_select1);
        mTvSelect2 = xFindViewById(R.id.tv_select2);
        mTvSelect3 = xFindViewById(R.id.tv_select3);
        mTvSelect4 = xFindViewById(R.id.tv_select4);
        mTvSelect5 = xFindViewById(R.id.tv_select5);
        mTvSelect6 = xFindViewById(R.id.tv_select6);


        mSwipeRefreshLayout = xFindViewById(R.id.order_list_swiperefreshlayout);
        mRecyclerView = xFindViewById(R.id.order_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mGoodsAdapter = new ThListAdapter(new ArrayList<StockBackPageDTO>());
        // Load-more sends mPageIndex and then increments it. It sets mLoadingMore first, so a
        // refresh started before the reply arrives is queued rather than sent alongside it.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            if (mGoodsAdapter.isLoadMoreEnable()) {
                mLoadingMore = true;
                mSaleOrderQueryForm.setPageNum(mPageIndex++);
                mIXsdListPresenter.getThList(mSaleOrderQueryForm);
            }
        }, mRecyclerView);
        LayoutInflater inflater = LayoutInflater.from(AppHolder.getApplicationContext());
        // Inflated against the recycler's parent only to get layout params; it is not attached,
        // because the adapter shows it when the data is empty.
        View emptyView = inflater.inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mGoodsAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mGoodsAdapter);


        mTvSelect1.setOnClickListener(this);
        mTvSelect2.setOnClickListener(this);
        mTvSelect3.setOnClickListener(this);
        mTvSelect4.setOnClickListener(this);
        mTvSelect5.setOnClickListener(this);
        mTvSelect6.setOnClickListener(this);
        // Issues the first request. It must run after the adapter and listeners are set, since
        // onRefresh uses the swipe layout and the adapter.
        setSelect(1);
        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                StockBackPageDTO orderPage = (StockBackPageDTO) adapter.getData().get(position);
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setBackId(orderPage.getBackId());

                // Records with orderStatus 0 are posted as a MineItemTest carrying an OrderIdForm
                // with the backId. Any other status is posted as a SelectFragmentEvent carrying
                // the backId as a plain string.
                if(orderPage.getOrderStatus()==0){
                    Bundle b = new Bundle();
                    b.putSerializable("comm_data",orderIdForm);
                    MineItemTest mineItem = new MineItemTest();
                    mineItem.setName("新增退货单");
                    mineItem.setBundle(b);
                    AppHolder.getEventBus().onNext(mineItem);
                }else{

                    Bundle b = new Bundle();
                    b.putString("comm_data",orderPage.getBackId());
                    SelectFragmentEvent bid = new SelectFragmentEvent();
                    bid.setName("销售退货详情");
                    bid.setBundle(b);
                    AppHolder.getEventBus().onNext(bid);

                }
            }
        });


        // Type 1 reloads from page 1 and keeps the current tab and search filters.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(OrderDataRefresh.class).subscribe(e -> {
                    if(e.getType()==1){
                        onRefresh();
                    }


                }



        ));





        // Type 1 drops the search criteria and replaces the form with defaults. setSelect(1) then
        // selects the first tab and reloads.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(ResetOrderEvent.class).subscribe(e -> {
                    if(e.getType()==1){
                        mChooseEvent = null;
                        mSaleOrderQueryForm = new SaleOrderQueryForm();
                        mSaleOrderQueryForm.setPageNum(1);
                        mSaleOrderQueryForm.setPageSize(15);
                        mSaleOrderQueryForm.setCancelStatus(0);
                        setSelect(1);
                    }



                }
        ));

        // Type 1 asks for the search screen with from_view 43, the same value the DateChooseEvent
        // handler below checks, so the search result comes back to this list. Current criteria are
        // passed along when a search is active.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(OrderSelectEvent.class).subscribe(e -> {
                    if(e.getType()==1){
                        SelectFragmentEvent bid = new SelectFragmentEvent();
                        bid.setName("销售退货历史搜索");
                        Bundle b = new Bundle();
                        b.putInt("from_view",43);
                        if(mChooseEvent!=null){
                            b.putSerializable("comm_data",mChooseEvent);
                        }
                        bid.setBundle(b);
                        AppHolder.getEventBus().onNext(bid);
                    }



                }
        ));

        // Same request as the OrderSelectEvent handler, but only when this fragment was opened
        // with from_data.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(OrderSelectFromHomeEvent.class).subscribe(e -> {
                    if(e.getType()==1&&mFromData){
                        SelectFragmentEvent bid = new SelectFragmentEvent();
                        bid.setName("销售退货历史搜索");
                        Bundle b = new Bundle();
                        b.putInt("from_view",43);
                        if(mChooseEvent!=null){
                            b.putSerializable("comm_data",mChooseEvent);
                        }
                        bid.setBundle(b);
                        AppHolder.getEventBus().onNext(bid);
                    }



                }
        ));


        // Only results tagged 43 are used. A reset blanks the search fields and keeps the tab's
        // status filters. Otherwise the dates are widened to whole days: a begin date D becomes "D
        // 00:00:00" and an end date E becomes "E 23:59:59". Both paths reload from page 1.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(e -> {
                    if(e.getFromView()==43){
                        if(e.isReset()){
                            mChooseEvent = null;
                            mSaleOrderQueryForm.setCsrCustomerId("");
                            mSaleOrderQueryForm.setBackNo("");
                            mSaleOrderQueryForm.setClothingNo("");
                            mSaleOrderQueryForm.setCustomerId("");
                            mSaleOrderQueryForm.setBegDate("");
                            mSaleOrderQueryForm.setEndDate("");
                            onRefresh();
                        }else{
                            mChooseEvent = e;
                            mSaleOrderQueryForm.setCsrCustomerId(e.getCsrId());
                            mSaleOrderQueryForm.setBackNo(e.getOrderNo());
                            mSaleOrderQueryForm.setClothingNo(e.getClothingNo());
                            mSaleOrderQueryForm.setCustomerId(e.getCusId());
                            mSaleOrderQueryForm.setBegDate(e.getBegDate()+" 00:00:00");
                            mSaleOrderQueryForm.setEndDate(e.getEndDate()+" 23:59:59");
                            onRefresh();
                        }
                    }




                }
        ));


    }




    /**
     * Always shows the spinner and turns off load-more, so no page beyond the first can be asked
     * for until a first page arrives. If a load-more is pending, the refresh is only queued and
     * the spinner stays on until that reply triggers it. Otherwise page 1 is sent and mPageIndex
     * becomes 2.
     */
    @Override
    public void onRefresh() {

        mPageIndex = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // 关闭侧划加载更多功能
        mGoodsAdapter.setEnableLoadMore(false);
        if(mLoadingMore){
            mRefreshQueued = true;
            return;
        }
        mSaleOrderQueryForm.setPageNum(mPageIndex++);
        mIXsdListPresenter.getThList(mSaleOrderQueryForm);

    }

    /**
     * Called only when a load-more reply arrives. It clears mLoadingMore so that the queued
     * onRefresh really sends. It returns true when it did so, telling the caller to drop the
     * reply, which belongs to the old query.
     */
    private boolean sendQueuedRefresh() {
        mLoadingMore = false;
        if(mRefreshQueued){
            mRefreshQueued = false;
            onRefresh();
            return true;
        }
        return false;
    }


    @Override
    public void getThListSuccess(PageInfo<StockBackPageDTO> orderPage) {
        // pageNum is read from the form at reply time, so it is the page that was sent last.
        if(mLoadingMore&&sendQueuedRefresh()){
            return;
        }
        if(mSaleOrderQueryForm.getPageNum()==1){
            mGoodsAdapter.setNewData(orderPage.getList());
        }
        // Load-more stays off after the last page. It is turned back on only when the server
        // reports another page.
        if(orderPage.isHasNextPage()==false){
            mGoodsAdapter.setEnableLoadMore(false);
        }else{
            mGoodsAdapter.setEnableLoadMore(true);
        }

        // A first page hides the refresh spinner. Later pages are appended to the adapter's own
        // list, and the whole list is redrawn.
        if(mSaleOrderQueryForm.getPageNum()==1){
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            mGoodsAdapter.getData().addAll(orderPage.getList());
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsAdapter.loadMoreComplete();
        }


    }

    @Override
    public void getThListFail() {
        // A failed later page rolls mPageIndex back so the next load-more asks for the same page
        // again. For example, page 3 was sent and left 4, and the failure brings it back to 3.
        // After a failed first page, load-more stays off until a later success.
        if(mLoadingMore&&sendQueuedRefresh()){
            return;
        }
        if(mSaleOrderQueryForm.getPageNum()>1){
            mPageIndex--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }







    @Override
    public void onClick(View v) {
        // Each tab view maps to the number that setSelect uses.
        switch (v.getId()){
            case R.id.tv_select1:
                setSelect(1);
                break;
            case R.id.tv_select2:
                setSelect(2);
                break;
            case R.id.tv_select3:
                setSelect(3);
                break;
            case R.id.tv_select4:
                setSelect(4);
                break;
            case R.id.tv_select5:
                setSelect(5);
                break;
            case R.id.tv_select6:
                setSelect(6);
                break;
            case R.id.tv_select7:
                setSelect(7);
                break;



            default:
                break;
        }

    }


    /**
     * Applies the filter of the given tab (1 to 6), marks that tab selected and reloads the list.
     */
    void setSelect(int type){

        // Jumps to the top so the reloaded results start in view.
        mRecyclerView.scrollToPosition(0);
        // Tab filters: 1 sets cancelStatus 0 with no other status; 2 sets saleStatus 0; 3, 4 and 5
        // set saleStatus 1 with inStatus 2, 0 and 1; 6 sets cancelStatus 1. Search criteria are
        // kept, and every branch reloads from page 1.
        if(type==1){
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(null);
            mSaleOrderQueryForm.setSaleStatus(null);
            mTvSelect1.setSelected(true);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        }else if(type==2){
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(null);
            mSaleOrderQueryForm.setSaleStatus(0);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(true);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        }else if(type==3){
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(2);
            mSaleOrderQueryForm.setSaleStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(true);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        }else if(type==4){
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(0);
            mSaleOrderQueryForm.setSaleStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(true);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(false);
            onRefresh();
        }else if(type==5){
            mSaleOrderQueryForm.setCancelStatus(0);
            mSaleOrderQueryForm.setInStatus(1);
            mSaleOrderQueryForm.setSaleStatus(1);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(true);
            mTvSelect6.setSelected(false);
            onRefresh();
        }else if(type==6){
            mSaleOrderQueryForm.setCancelStatus(1);
            mSaleOrderQueryForm.setInStatus(null);
            mSaleOrderQueryForm.setSaleStatus(null);
            mTvSelect1.setSelected(false);
            mTvSelect2.setSelected(false);
            mTvSelect3.setSelected(false);
            mTvSelect4.setSelected(false);
            mTvSelect5.setSelected(false);
            mTvSelect6.setSelected(true);
            onRefresh();
        }

    }

    @Override
    public boolean onBackPressed() {
        // Defers to the base class only when opened with from_data; otherwise it returns false.
        if(mFromData){
            return super.onBackPressed();
        }else{
            return false;
        }
    }


}
