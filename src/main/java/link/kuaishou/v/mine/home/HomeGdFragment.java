/*
 * Shows a list of sale orders fetched through a presenter, filtered to the current customer and
 * shop when those are known. Users can pull to refresh, open an order by tapping its row, or
 * delete it from the row's image after a confirmation dialog. The fragment and its adapter share
 * one list instance, so each presenter callback edits that list and then notifies the adapter.
 * Refreshes can also come from a RefreshGdEvent on the app event bus, and a FinishGdEvent, the
 * background or the back icon closes the screen.
 */
package link.kuaishou.v.mine.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.HomeGdAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.home.HomeGdPresenter;
import link.kuaishou.p.home.IHomeGdInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 * Serves as the view for HomeGdPresenter. The presenter answers each request through the getData
 * and delete callbacks below, and showDialog raises a wait dialog that blocks touches.
 */
public class HomeGdFragment extends BaseFragment implements IHomeGdInterface.IIHomeGdView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private IHomeGdInterface.IIHomeGdPresenter homeGdPresenter;
    private RecyclerView rvList;
    /**
     * The adapter holds this same list object, so it must be refilled in place and never
     * reassigned after initView.
     */
    private List<SaleOrderPageDTO> dataList;
    private HomeGdAdapter homeGdAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root view gets no layout params from a
        // container.
        return inflater.inflate(R.layout.home_gd_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView runs, because initView ends by calling
        // onRefresh, which uses it.
        homeGdPresenter = new HomeGdPresenter(this);
        initView();
    }

    private void initView() {
        rvList = xFindViewById(R.id.customer_grade_list_recyclerView);
        swipeRefreshLayout = xFindViewById(R.id.grade_list_swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        dataList = new ArrayList<SaleOrderPageDTO>();
        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        homeGdAdapter = new HomeGdAdapter(R.layout.gd_item_layout, dataList);
        rvList.setAdapter(homeGdAdapter);
        rvList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

            }

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

            }

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Builds an order-id form with type "2" and stores it in a bundle under
                // "comm_data". It then publishes the item on the app event bus for subscribers to
                // act on.
                OrderIdForm form = new OrderIdForm();
                form.setOrderId(dataList.get(position).getOrderId());
                form.setType("2");
                MineItemTest mineItem = new MineItemTest();
                mineItem.setName("新增销售单");
                Bundle bundle = new Bundle();
                bundle.putSerializable("comm_data", form);
                mineItem.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItem);
            }

            @Override
            public void onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

            }
        });
        // The first load starts only after the adapter is attached, so its rows land in the list
        // that is already bound.
        onRefresh();

        // Both bus subscriptions go into the fragment's subscription container.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGdEvent.class).subscribe(refreshGdEvent -> onRefresh()));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FinishGdEvent.class).subscribe(finishGdEvent -> onBackPressed()));
        xFindViewById(R.id.con_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    onBackPressed();
                }
                // A touch on the background closes the screen once, on its down event, and
                // returning true keeps the event from reaching views underneath.
                return true;
            }
        });
        xFindViewById(R.id.iv_back).setOnClickListener(this);
        // Of the row's child views, only the image starts a delete. The captured position goes to
        // the presenter so the success callback can remove that same row.
        homeGdAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_img) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该挂单", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            homeGdPresenter.deleteItem(OnlyOrderIdDto.create().setOrderId(dataList.get(position).getOrderId()), position);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }
        });
        // The view is inflated against the list's parent without attaching it, so its layout
        // params resolve. The adapter shows it in place of rows when the list is empty.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rvList.getParent(), false);
        homeGdAdapter.setEmptyView(emptyView);

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored.
        if (Tools.isFastDoubleClick())
            return;
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is shown even when the refresh comes from code or the event bus, not from a
        // swipe.
        swipeRefreshLayout.setRefreshing(true);
        SaleOrderQueryForm saleOrderQueryForm = new SaleOrderQueryForm();
        // Only page 1 with 150 entries is requested, so no more than 150 orders are ever listed.
        // Status and cancel status are fixed filter values.
        saleOrderQueryForm.setPageNum(1);
        saleOrderQueryForm.setPageSize(150);
        saleOrderQueryForm.setSaleStatus(2);
        saleOrderQueryForm.setCancelStatus(0);
        // The customer and shop filters are set only when base data has a user or a current shop;
        // otherwise the form leaves them unset.
        if(KuaiShouAppHolder.getsBaseData().getUserInfoBean()!=null){
            saleOrderQueryForm.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
        }
        if(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO()!=null){
            saleOrderQueryForm.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
        }
        homeGdPresenter.getsaleorderpage(saleOrderQueryForm);
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public void getDataSuccess(PageInfo<SaleOrderPageDTO> saleOrderPageList) {
        // The list is replaced, not appended to. For example, 3 old rows followed by a 5-item page
        // leave exactly 5 rows.
        dataList.clear();
        dataList.addAll(saleOrderPageList.getList());
        homeGdAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataFail(String message) {
        // A failed load only stops the spinner. Old rows stay, and the message is not shown.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void deleteItemSuccess(int position) {
        // The order id is read before the row is removed, since after removal the same position
        // would point at the next order. The clear event and the home refresh event are both
        // published before the row is removed.
        ClearDataEvent clearDataEvent = new ClearDataEvent();
        clearDataEvent.setOrderId(dataList.get(position).getOrderId());
        AppHolder.getEventBus().onNext(clearDataEvent);
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        homeGdAdapter.remove(position);

    }

    @Override
    public void deleteFail(String message) {
        // A failed delete shows the presenter's message as a short toast and leaves the row in
        // place.
        ToastUtils.showShort(message);
    }
}
