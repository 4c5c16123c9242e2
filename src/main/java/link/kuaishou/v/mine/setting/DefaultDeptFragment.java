/*
 * Lets the user pick a default warehouse for each shop or, when the "comm_data" argument is true,
 * a default payment account for each shop, and then saves those picks. A presenter loads the
 * per-shop rows into one of two adapters. Tapping a row opens a popup listing that shop's options,
 * and choosing one writes the id and name back into the row object and redraws that row. The save
 * button turns every row that has a non-empty current id into a save DTO and passes the list to
 * the presenter; saveSuccess then toasts and goes back. Reloads from pull-to-refresh or a
 * RefreshShopsEvent keep unsaved picks for shop ids that appear again.
 */
package link.kuaishou.v.mine.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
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
import link.kuaishou.adapter.AllDeptAdapter;
import link.kuaishou.adapter.AllPayAdapter;
import link.kuaishou.adapter.DefaultDeptAdapter;
import link.kuaishou.adapter.DefaultPayAdapter;
import link.kuaishou.m.event.RefreshShopsEvent;
import link.kuaishou.m.mine.dept.DefaultShopDeptDTO;
import link.kuaishou.m.mine.dept.ShopDeptListDTO;
import link.kuaishou.m.mine.setting.SaveShopPayDefaultDTO;
import link.kuaishou.m.mine.setting.ShopDefaultListDTO;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.dept.DefaultDeptPresenter;
import link.kuaishou.p.mine.dept.DeptDto;
import link.kuaishou.p.mine.dept.IDefaultDeptInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.shops.ShopManageFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class DefaultDeptFragment extends BaseFragment implements IDefaultDeptInterface.IDefaultDeptView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    
    /**
     * Created in onViewCreated before initView runs; every load and save goes through it, and its
     * results come back through the IDefaultDeptView callbacks in this class.
     */
    private IDefaultDeptInterface.IDefaultDeptPresenter mIChooseDeptPresenter;
    /**
     * Warehouse-mode rows: each item holds a shop id, that shop's warehouse list and the current
     * pick, which the popup changes in place and onClick reads when saving.
     */
    private DefaultDeptAdapter mWareHouseAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Both popups are created on the first tap and then reused, with refreshData swapping in the
     * tapped row's options.
     */
    private DeptPopWindow mDeptPopWindow;
    private PayPopWindow mPayPopWindow;
    private DefaultPayAdapter mDefaultPayAdapter;
    /**
     * Chooses payment mode over warehouse mode for the title, the attached adapter, the load call
     * and the save DTOs; it is read once in initView and never changed afterwards.
     */
    private boolean mPayFrom;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_dept_fragment, null);
    }
    
    /**
     * Threshold in pixels for where a row's popup opens: rows whose Y lies below it open the popup
     * above themselves.
     */
    private int mHeightPixels;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mHeightPixels = outMetrics.heightPixels;
        // Example: a 1920 px tall display gives 1920 / 2 - 80 = 880, so rows starting below y =
        // 880 open upward.
        mHeightPixels = mHeightPixels / 2 -80;
        // Must be assigned before initView, because initView ends with onRefresh, which calls the
        // presenter.
        mIChooseDeptPresenter = new DefaultDeptPresenter(this);
        initView();
    }
    
    private void initView() {
        if (getArguments() != null) {
            // A missing key falls back to false, so the screen opens in warehouse mode.
            mPayFrom = getArguments().getBoolean("comm_data", false);
        }
        TextView tv_title = xFindViewById(R.id.tv_title);
        if (mPayFrom) {
            tv_title.setText("设置默认收款");
        }
        mSwipeRefreshLayout = xFindViewById(R.id.ware_manage_swiperefrshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.ware_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(
                AppHolder.getApplicationContext(), 1);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Both adapters are built, but only one is attached to the list below; the other stays
        // empty.
        mDefaultPayAdapter = new DefaultPayAdapter(new ArrayList<>());
        mWareHouseAdapter = new DefaultDeptAdapter( new ArrayList<>());
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        // The no-data view is given only to the warehouse adapter.
        mWareHouseAdapter.setEmptyView(emptyView);
        if (mPayFrom) {
            mRecyclerView.setAdapter(mDefaultPayAdapter);
            mDefaultPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The popup keeps the tapped position so its item click knows which row of
                    // mDefaultPayAdapter to update.
                    if (mPayPopWindow == null) {
                        mPayPopWindow = new PayPopWindow(getActivity(), mDefaultPayAdapter.getData().get(position).getShopPayDefaultListDTOList(), position);
                    } else {
                        mPayPopWindow.refreshData(mDefaultPayAdapter.getData().get(position).getShopPayDefaultListDTOList(), position);
                    }
                    // getY is the row's top inside the RecyclerView; rows past mHeightPixels use
                    // showUp so the popup opens above the name instead of running off the bottom.
                    if ( view.getY() > mHeightPixels) {
                        mPayPopWindow.showUp(view.findViewById(R.id.tv_default_deptname));
                    } else {
                        mPayPopWindow.showAsDropDown(view.findViewById(R.id.tv_default_deptname));
                    }
                }
            });
        } else {
            mRecyclerView.setAdapter(mWareHouseAdapter);
            mWareHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A shop with a null or empty warehouse list gets no popup; the else branch
                    // explains why instead.
                    if ( mWareHouseAdapter.getData().get(position).getShopDeptInfoDTOList() != null && mWareHouseAdapter.getData().get(position).getShopDeptInfoDTOList().size() != 0 ) {
                        if (mDeptPopWindow == null) {
                            mDeptPopWindow = new DeptPopWindow(getActivity(), mWareHouseAdapter.getData().get(position).getShopDeptInfoDTOList(), position);
                        } else {
                            mDeptPopWindow.refreshData(mWareHouseAdapter.getData().get(position).getShopDeptInfoDTOList(), position);
                        }
                        if ( view.getY() > mHeightPixels) {
                            mDeptPopWindow.showUp(view.findViewById(R.id.tv_default_deptname));
                        } else {
                            mDeptPopWindow.showAsDropDown(view.findViewById(R.id.tv_default_deptname));
                        }
                    } else {
                        // Users whose account type is 2 get only a toast, not the dialog that
                        // leads to shop management.
                        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean().getAccountType() == 2) {
                            ToastUtils.showLong("你没有仓库的权限，无法设置");
                            return;
                        }
                        DialogUtil.getMessageDialog(getActivity(), "提示", "该门店没有可用仓库，请到门店管理设置", 0,
                                "关闭", "去设置", true, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        // Opens shop management only when this permission check
                                        // passes; otherwise the dialog just closes.
                                        if (Tools.checkPermissionNoTips("门店管理")) {
                                            ShopManageFragment collectFragment = new ShopManageFragment();
                                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                            // The shop screen is added on top inside this
                                            // fragment's fl_default_fg container;
                                            // commitAllowingStateLoss lets the commit run even
                                            // after state has been saved.
                                            transaction.add(R.id.fl_default_fg, collectFragment, collectFragment.getClass().getSimpleName());
                                            transaction.show(collectFragment);
                                            transaction.commitAllowingStateLoss();
                                        }
                                    }
                                    @Override
                                    public void onClickCancel() {
                                    }
                                });
                    }
                }
            });
        }
        
        xFindViewById(R.id.ware_add_btn).setOnClickListener(this);
        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);
        // First load; it also turns on the refresh spinner until a callback clears it.
        onRefresh();
        
        
        // Any RefreshShopsEvent on the app bus reloads the list, so shops changed elsewhere show
        // up here; the subscription is held in mMainSubscription.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshShopsEvent.class)
                .subscribe(event -> {
                    onRefresh();
                }));
    }
    
    
    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored, so one press cannot send
        // the save twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ware_add_btn:
                if (mPayFrom) {
                    // Rows with no current payment id are left out, so the list sent may be
                    // shorter than the shown list, or empty.
                    List<ShopDefaultListDTO> data = mDefaultPayAdapter.getData();
                    List<SaveShopPayDefaultDTO> saveDefaultWaresList = new ArrayList<>();
                    if (data != null) {
                        for (ShopDefaultListDTO i : data) {
                            if (StringUtil.isNotEmpty(i.getCurrentPayId())) {
                                SaveShopPayDefaultDTO dept = new SaveShopPayDefaultDTO();
                                dept.setShopPayId(i.getCurrentPayId());
                                dept.setShopId(i.getShopId());
                                saveDefaultWaresList.add(dept);
                            }
                        }
                        mIChooseDeptPresenter.savePay(saveDefaultWaresList);
                    } else {
                        // With no data list there is nothing to save, and the screen just closes.
                        onBackPressed();
                    }
                } else {
                    List<ShopDeptListDTO> data = mWareHouseAdapter.getData();
                    List<DefaultShopDeptDTO> saveDefaultWaresList = new ArrayList<>();
                    if (data != null) {
                        for (ShopDeptListDTO i : data) {
                            // Same rule as payment mode: only rows whose warehouse pick is
                            // non-empty become DefaultShopDeptDTOs.
                            if (StringUtil.isNotEmpty(i.getCurrentDeptId())) {
                                DefaultShopDeptDTO dept = new DefaultShopDeptDTO();
                                dept.setDeptId(i.getCurrentDeptId());
                                dept.setShopId(i.getShopId());
                                saveDefaultWaresList.add(dept);
                            }
                        }
                        mIChooseDeptPresenter.saveDept(saveDefaultWaresList);
                    } else {
                        onBackPressed();
                    }
                }
                break;
            case R.id.iv_ware_list_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    
    
    @Override
    public void onRefresh() {
        // The spinner is turned on here; getDataSuccess, getPaySuccess and getDataFail turn it
        // off.
        mSwipeRefreshLayout.setRefreshing(true);
        if (mPayFrom) {
            mIChooseDeptPresenter.getPayData();
        } else {
            mIChooseDeptPresenter.getData();
        }
    }
    
    @Override
    public void getDataSuccess( List<ShopDeptListDTO> shopDeptList) {
        
        // Carries unsaved picks across a reload: each new row takes the current id and name of the
        // old row with the same shop id, if that old row had a non-empty id. For example, old shop
        // "A" with warehouse "5" chosen gives new row "A" the id "5". The inner break stops at the
        // first old row whose shop id matches, and shops absent from the new list are dropped.
        if (mWareHouseAdapter.getData() != null && mWareHouseAdapter.getData().size() > 0) {
            for (ShopDeptListDTO item : shopDeptList) {
                for (ShopDeptListDTO shopDeptListDTO : mWareHouseAdapter.getData()) {
                    if (shopDeptListDTO.getShopId().equals(item.getShopId())) {
                        if (StringUtil.isNotEmpty(shopDeptListDTO.getCurrentDeptId())) {
                            item.setCurrentDeptId(shopDeptListDTO.getCurrentDeptId());
                            item.setCurrentDeptName(shopDeptListDTO.getCurrentDeptName());
                        }
                        break;
                    }
                }
            }
        }
        
        // The merged fresh list replaces the adapter's data, so the popups and onClick now read
        // these new objects.
        mWareHouseAdapter.setNewData(shopDeptList);
        mSwipeRefreshLayout.setRefreshing(false);
    }
    
    @Override
    public void getDataFail() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
    
    @Override
    public void saveSuccess() {
        ToastUtils.showShort("保存成功");
        // Leaves the screen after the save succeeds; on failure no callback here closes it.
        onBackPressed();
    }
    
    @Override
    public void getPaySuccess(List<ShopDefaultListDTO> shopDeptList) {
        // Same merge as getDataSuccess, keyed on shop id, but it copies the current payment id and
        // name.
        if (mDefaultPayAdapter.getData() != null && mDefaultPayAdapter.getData().size() > 0) {
            for (ShopDefaultListDTO item : shopDeptList) {
                for (ShopDefaultListDTO shopDeptListDTO : mDefaultPayAdapter.getData()) {
                    if (shopDeptListDTO.getShopId().equals(item.getShopId())) {
                        if (StringUtil.isNotEmpty(shopDeptListDTO.getCurrentPayId())) {
                            item.setCurrentPayId(shopDeptListDTO.getCurrentPayId());
                            item.setCurrentPayName(shopDeptListDTO.getCurrentPayName());
                        }
                        break;
                    }
                }
            }
        }
    
        mDefaultPayAdapter.setNewData(shopDeptList);
        mSwipeRefreshLayout.setRefreshing(false);
        
    }
    
    
    /**
     * Popup listing one shop's warehouses; current_position is the index of the row in
     * mWareHouseAdapter that a chosen item is written into.
     */
    private class DeptPopWindow extends PopupWindow {
        
        
        private int mPopupHeight;
        private int mPopupWidth;
        private AllDeptAdapter mDeptAdapter;
        private int current_position;
        
        /**
         * Reuses this popup for another row: replaces the option list and moves the target row in
         * one step, so the two never belong to different shops.
         */
        public void refreshData(List<DeptDto> itemList, int position) {
            mDeptAdapter.setNewData(itemList);
            current_position = position;
        }
        
        public DeptPopWindow(Context context, List<DeptDto> itemList, int position) {
            super(context);
            current_position = position;
            View contentView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_ment_pop, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim);
            
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable, so tapping outside the popup dismisses it without a
            // pick.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            setBackgroundDrawable(dw);
            
            // showUp measures the content once the list has its rows: measure(0, 0) measures with
            // UNSPECIFIED in both directions, which gives its natural size before it is shown.
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_more_price);
            LinearLayoutManager linerLayoutManger = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linerLayoutManger);
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(
                    AppHolder.getApplicationContext(), 1);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            recyclerView.addItemDecoration(itemDecoration);
            mDeptAdapter = new AllDeptAdapter(R.layout.comm_txt_layout, itemList);
            recyclerView.setAdapter(mDeptAdapter);
            recyclerView.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The pick is stored only on the row object and redrawn there; nothing reaches
                    // the server until the save button is pressed.
                    DeptDto productNameDto = mDeptAdapter.getData().get(position);
                    ShopDeptListDTO wareSelectListDTO = mWareHouseAdapter.getData().get(current_position);
                    wareSelectListDTO.setCurrentDeptName(productNameDto.getDeptName());
                    wareSelectListDTO.setCurrentDeptId(productNameDto.getDeptId());
                    mWareHouseAdapter.notifyItemChanged(current_position);
                    dismiss();
                }
                
                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                }
                
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }
                
                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            
        }
        
        public void showUp(View anchor) {
            getContentView().measure(0, 0);
            mPopupHeight = getContentView().getMeasuredHeight();
            mPopupWidth = getContentView().getMeasuredWidth();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Places the popup so its bottom edge sits at the anchor's top and its center lines up
            // with the anchor's left edge. Example: an anchor at (300, 1200) and a 200 x 400 popup
            // give (200, 800).
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }
    
    /**
     * Payment version of DeptPopWindow: same layout and placement, but the options are payment
     * entries and picks go into mDefaultPayAdapter rows.
     */
    private class PayPopWindow extends PopupWindow {
        
        
        private int mPopupHeight;
        private int mPopupWidth;
        private AllPayAdapter mAllPayAdapter;
        private int current_position;
        
        /**
         * Swaps the option list and the target row together when the popup is reused for another
         * shop.
         */
        public void refreshData(List<ShopPayDefaultListDTO> itemList, int position) {
            mAllPayAdapter.setNewData(itemList);
            current_position = position;
        }
        
        public PayPopWindow(Context context, List<ShopPayDefaultListDTO> itemList, int position) {
            super(context);
            current_position = position;
            View contentView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_ment_pop, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim);
            
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            setBackgroundDrawable(dw);
            
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_more_price);
            LinearLayoutManager linerLayoutManger = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linerLayoutManger);
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(
                    AppHolder.getApplicationContext(), 1);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            recyclerView.addItemDecoration(itemDecoration);
            mAllPayAdapter = new AllPayAdapter(R.layout.comm_txt_layout, itemList);
            recyclerView.setAdapter(mAllPayAdapter);
            recyclerView.addOnItemTouchListener(new SimpleClickListener() {
                
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Copies the chosen entry's shop pay id and name into the row being edited,
                    // and onClick later saves them.
                    ShopPayDefaultListDTO productNameDto = mAllPayAdapter.getData().get(position);
                    ShopDefaultListDTO wareSelectListDTO = mDefaultPayAdapter.getData().get(current_position);
                    wareSelectListDTO.setCurrentPayName(productNameDto.getPayName());
                    wareSelectListDTO.setCurrentPayId(productNameDto.getShopPayId());
                    mDefaultPayAdapter.notifyItemChanged(current_position);
                    dismiss();
                }
                
                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                }
                
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }
                
                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            
        }
        
        public void showUp(View anchor) {
            // As in DeptPopWindow.showUp, the content is measured unshown so the popup can sit
            // directly above the anchor.
            getContentView().measure(0, 0);
            mPopupHeight = getContentView().getMeasuredHeight();
            mPopupWidth = getContentView().getMeasuredWidth();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }
    
    
}
