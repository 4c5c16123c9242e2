/*
 * Edits per-shop selling prices for a goods item, where each shop row carries a sale status, a
 * default price and a price per customer grade. Prices passed in under "comm_data" are merged by
 * shop id and grade id into the shop list the presenter loads. The result backs a
 * MineShopPriceAdapter whose list later steps mutate in place. A switch turns on a sync mode
 * (asycList) that copies one shop's prices to every shop whose grade names match; it is re-applied
 * when the soft keyboard hides and dropped when grades stop matching. Event-bus messages reload
 * grades or apply batch prices, and confirming validates default prices, posts a
 * SetShopsPriceEvent with the list and leaves.
 */
package link.kuaishou.v.mine.goods;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.MineShopPriceAdapter;
import link.kuaishou.m.event.CheckPriceEvent;
import link.kuaishou.m.event.DeleteGradeEvent;
import link.kuaishou.m.event.RefreshGradeEvent;
import link.kuaishou.m.event.SelectMasterEvent;
import link.kuaishou.m.event.SetShopsPriceEvent;
import link.kuaishou.m.mine.goods.GoodsPriceSelectData;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.p.mine.goods.ISetShopPriceInterface;
import link.kuaishou.p.mine.goods.SetShopPricePresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.CustomerGradeFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class SetShopsPriceFragment extends BaseFragment implements ISetShopPriceInterface.ISetShopPriceView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ISetShopPriceInterface.ISetShopPricePresenter mISetShopPricePresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private Switch switchAllPrice;
    /**
     * Prices handed in through the arguments; only onGetShopSuccess reads them, overlaying them on
     * each list it receives.
     */
    private List<MasterShopCategroyDTO> mSelectData;
    /**
     * Scratch result for checkIn, reset to true at the start of every call.
     */
    private boolean canCheck;
    /**
     * True while sync mode is on. It is set at the end of setAllSelect and cleared when the switch
     * goes off. canCheck() hands it to the adapter, and while it is set setAllSelect takes shop 0
     * as its source.
     */
    private boolean asycList;
    private MineShopPriceAdapter mMineShopPriceAdapter;
    private View rootView;
    /**
     * Decor-view visible height recorded at the last keyboard change; 0 means no layout has been
     * measured yet.
     */
    int rootViewVisibleHeight;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Unsaved-edits flag, set by batch selection or setChange and cleared on exit or on a
     * successful save; onBackPressed asks before leaving while it is set.
     */
    boolean isChange;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what lets
            // keyListener detect the keyboard from the visible height.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.mine_set_shops_price_fragment, null);
    }

    /**
     * initView runs before the presenter exists. Its event lambdas only read
     * mISetShopPricePresenter when an event fires, so they see the field set on the next line. No
     * adapter exists until a shop list reaches onGetShopSuccess.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        mISetShopPricePresenter = new SetShopPricePresenter(this);
        mISetShopPricePresenter.getShop();
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            GoodsPriceSelectData goodsPriceSelectData = (GoodsPriceSelectData) bundle.getSerializable("comm_data");
            if (goodsPriceSelectData!=null){
                mSelectData = goodsPriceSelectData.getData();
            }
        }
        xFindViewById(R.id.tv_confirm).setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_shops_price_back).setOnClickListener(this);
        xFindViewById(R.id.tv_cus_grade).setOnClickListener(this);
        xFindViewById(R.id.tv_shop_more).setOnClickListener(this);
        switchAllPrice = xFindViewById(R.id.switch_all_price);
        mRecyclerView = xFindViewById(R.id.goods_shop_price_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSwipeRefreshLayout = xFindViewById(R.id.set_shop_price_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled, so a swipe does not reach onRefresh unless something
        // enables it.
        mSwipeRefreshLayout.setEnabled(false);
        // Turning the switch on syncs prices only if checkIn finds matching grade names across
        // shops. In the failure branch, setChecked(false) re-enters this listener with isChecked
        // false, which clears asycList and redraws the list.
        switchAllPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (checkIn()) {
                        setAllSelect();
                    } else {
                        ToastUtils.showLong("打开失败，部分门店客户等级不一致");
                        switchAllPrice.setChecked(false);
                        asycList = false;
                    }
                } else {
                    asycList = false;
                    if (mMineShopPriceAdapter!=null){
                        mMineShopPriceAdapter.notifyDataChanged();
                    }
                }
            }
        });
        // Grade changes reload shops through getShop2; onGetShopSuccess2 then carries the current
        // edits into the fresh list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGradeEvent.class).subscribe((RefreshGradeEvent v)->{
            mISetShopPricePresenter.getShop2();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(DeleteGradeEvent.class).subscribe((DeleteGradeEvent v)->{
            mISetShopPricePresenter.getShop2();
        }));
        // While sync is on, a price check that finds shops whose grade names no longer match
        // switches sync off; setChecked(false) goes through the switch listener, which clears
        // asycList.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CheckPriceEvent.class).subscribe((CheckPriceEvent v)->{
            if (asycList){
                if (!checkIn()){
                    ToastUtils.showLong("客户等级发生变化，已关闭门店同价格");
                    switchAllPrice.setChecked(false);
                }
            }

        }));
        // Applies batch prices from the shop picker. The DTOs are edited in place and only the
        // list is new, so the old adapter's rows change too before a fresh adapter is set on the
        // RecyclerView. For each shop whose id is selected, sale status becomes 1, the default
        // price comes from the map entry under the default-sale label, and each grade price comes
        // from the entry under that grade's name.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectMasterEvent.class).subscribe((SelectMasterEvent v)->{
            List<MasterShopCategroyDTO> masterShopCategroyDTOList = mMineShopPriceAdapter.getMasterShopCategroyDTOList();
            List<MasterShopCategroyDTO> masterShopCategroyDTOList2 = new ArrayList<>();
            isChange = true;
            for(MasterShopCategroyDTO masterShopCategroyDTO : masterShopCategroyDTOList){
                masterShopCategroyDTOList2.add(masterShopCategroyDTO);
            }
            for(MasterShopCategroyDTO masterShopCategroyDTO : masterShopCategroyDTOList2){
                for (String shopId : v.getSelectIdList()){
                    if (shopId.equals(masterShopCategroyDTO.getShopId())){
                        masterShopCategroyDTO.setSaleStatus(1);
                        masterShopCategroyDTO.setPrice(v.getPriceMap().get("默认销售"));
                        for (MasterCategroyDTO masterCategroyDTO : masterShopCategroyDTO.getCategroyList()){
                            masterCategroyDTO.setPrice(v.getPriceMap().get(masterCategroyDTO.getCsrCustomerCategoryName()));
                        }
                        // Each shop needs only one id match, so scanning of the selected ids stops
                        // after a hit.
                        break;
                    }

                }
            }
            mMineShopPriceAdapter = new MineShopPriceAdapter(AppHolder.getApplicationContext(), masterShopCategroyDTOList2, this);
            mRecyclerView.setAdapter(mMineShopPriceAdapter);

        }));

        // Registered on the activity's decor view, so onDestroyView must remove it.
        keyListener();
    }

    /**
     * Reports whether every shop has the same grade names as shop 0, which sync needs because it
     * copies prices by name. Each shop must have as many grades as shop 0, and every grade name of
     * shop 0 must occur in it, in any order. With no adapter, a null list or fewer than two shops
     * it returns true. Example: shop 0 [A, B] against [B, A] gives true; against [A, C] it returns
     * false when B is not found; against [A] it fails on size.
     */
    private boolean checkIn() {
        canCheck = true;
        if (mMineShopPriceAdapter != null) {
            List<MasterShopCategroyDTO> masterShopCategroyDTOList = mMineShopPriceAdapter.getMasterShopCategroyDTOList();
            if (masterShopCategroyDTOList != null) {
                if (masterShopCategroyDTOList.size() > 0) {
                    int length = masterShopCategroyDTOList.size();
                    if (length > 1) {
                        MasterShopCategroyDTO masterShopCategroyDTO0 = masterShopCategroyDTOList.get(0);
                        for (int i = 1; i < length; i++) {
                            if (masterShopCategroyDTOList.get(i).getCategroyList().size()==masterShopCategroyDTO0.getCategroyList().size()){
                                for (MasterCategroyDTO masterCategroyDTO0 : masterShopCategroyDTO0.getCategroyList()) {
                                    for (MasterCategroyDTO masterCategroyDTO1 : masterShopCategroyDTOList.get(i).getCategroyList()) {
                                        if (masterCategroyDTO0.getCsrCustomerCategoryName().equals(masterCategroyDTO1.getCsrCustomerCategoryName())) {
                                            canCheck = true;
                                            break;
                                        } else {
                                            // A mismatch only sticks if no later grade of shop i
                                            // matches, because a later match resets canCheck to
                                            // true and breaks.
                                            canCheck = false;
                                        }
                                    }
                                    if (!canCheck) {
                                        return false;
                                    }
                                }
                            }else{
                                canCheck = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return canCheck;
    }

    @Override
    public void onDestroyView() {
        // The listener lives on the activity's decor view, which outlives this fragment's view, so
        // it would otherwise keep firing into a destroyed fragment.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroyView();
    }

    /**
     * Turns sync on. It marks every shop for sale and copies one shop's default price and grade
     * prices to all shops, matching grades by name. The source index i counts the leading shops
     * that have neither a default price nor any grade price; once sync is already on, the source
     * is always shop 0. Example: shops [no prices, no prices, default 10] give i = 2, so shop 2's
     * prices are copied. If no shop has a price, i equals the size and nothing is copied, but sale
     * status and the sync flag are still set.
     */
    private void setAllSelect() {
        if (mMineShopPriceAdapter!=null){
            List<MasterShopCategroyDTO> masterShopCategroyDTOList = mMineShopPriceAdapter.getMasterShopCategroyDTOList();
            int i = 0;   //寻找有价格的下标
            boolean isHave =false;
            for (MasterShopCategroyDTO masterShopCategroyDTO : masterShopCategroyDTOList) {
                masterShopCategroyDTO.setSaleStatus(1);
                // Once a priced shop is found, i stops growing; the loop still runs on to set sale
                // status on the remaining shops.
                if (!isHave){
                    if (StringUtil.isNotEmpty(masterShopCategroyDTO.getPrice())){
                        isHave = true;
                    }else{
                        for (MasterCategroyDTO masterCategroyDTO: masterShopCategroyDTO.getCategroyList()){
                            if (StringUtil.isNotEmpty(masterCategroyDTO.getPrice())){
                                isHave = true;
                                break;
                            }
                        }
                        if (!isHave){
                            i++;
                        }
                    }
                }
            }
            if (asycList){
                i =  0;
            }
            if (i<masterShopCategroyDTOList.size()){
                MasterShopCategroyDTO masterShopCategroyDTO = masterShopCategroyDTOList.get(i);
                List<MasterCategroyDTO> beL = masterShopCategroyDTO.getCategroyList();
                for (MasterShopCategroyDTO masterShopCategroyDTO0 : masterShopCategroyDTOList) {
                    // The default price is copied even when empty, for instance when the source
                    // was chosen for a grade price alone.
                    masterShopCategroyDTO0.setPrice(masterShopCategroyDTO.getPrice());
                    List<MasterCategroyDTO> afL = masterShopCategroyDTO0.getCategroyList();
                    // Source grade names missing from a target shop are skipped, and target grades
                    // absent from the source keep their own price.
                    for (MasterCategroyDTO masterCategroyDTO : beL) {
                        for (MasterCategroyDTO masterCategroyDTO0 : afL) {
                            if (masterCategroyDTO.getCsrCustomerCategoryName().equals(masterCategroyDTO0.getCsrCustomerCategoryName())) {
                                masterCategroyDTO0.setPrice(masterCategroyDTO.getPrice());
                                break;
                            }
                        }
                    }
                }
            }
            mMineShopPriceAdapter.notifyDataChanged();
            asycList = true;
        }
    }

    /**
     * While edits are unsaved and no child fragment (grade or batch editor) is open, this asks
     * before leaving and consumes the back press. Exit clears isChange and calls back again, which
     * then reaches the superclass. Continue does nothing. Save runs saveData, which leaves on
     * success.
     */
    @Override
    public boolean onBackPressed() {
        if (isChange&& getChildFragmentManager().getFragments().size()==0){
            DialogUtil.threeBtnDialog(getActivity(), "价格有修改，是否保存?", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    isChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    saveData();
                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Rejects the save if any shop marked for sale (status 1) has an empty default price; a toast
     * names that shop and isChange stays set. Otherwise it posts the adapter's list in a
     * SetShopsPriceEvent and leaves. Clearing isChange first lets onBackPressed pass straight to
     * the superclass. With no adapter nothing is posted, but the fragment still closes.
     */
    private void saveData() {
        if (mMineShopPriceAdapter!=null){
            List<MasterShopCategroyDTO> masterShopCategroyDTOList = mMineShopPriceAdapter.getMasterShopCategroyDTOList();
            for (MasterShopCategroyDTO masterShopCategroyDTO : masterShopCategroyDTOList) {
                if (masterShopCategroyDTO.getSaleStatus() == 1) {
                    if (StringUtil.isEmpty(masterShopCategroyDTO.getPrice())) {
                        // The wait dialog was opened by the confirm click, so this early return
                        // closes it too.
                        hideWaitDialog();
                        ToastUtils.showShort("请设置" + masterShopCategroyDTO.getShopName() + "的默认销售价");
                        return;
                    }
                }

            }
            AppHolder.getEventBus().onNext(SetShopsPriceEvent.create(mMineShopPriceAdapter.getMasterShopCategroyDTOList()));
        }
        isChange = false;
        hideWaitDialog();
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Confirm hides the keyboard and waits 500 ms before saving. This gives the keyboard-hide
        // layout callback in keyListener time to re-sync prices, so saveData reads the final list.
        if (v.getId() == R.id.tv_confirm) {
            hideKeyBroad();
            showWaitDialog();
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveData();
                }
            }, 500);
        } else if (v.getId() == R.id.mine_add_goods_shops_price_back) {
            onBackPressed();
        }else if (v.getId() == R.id.tv_cus_grade) {
            if (!Tools.checkPermission("客户等级")){
                return;
            }
            // Child editors go into fl_fragment through the child manager, which onBackPressed
            // checks before asking to save; commitAllowingStateLoss lets the add go through even
            // after state has been saved.
            FragmentManager fm = getChildFragmentManager();
            CustomerGradeFragment activityListFragment = new CustomerGradeFragment();
            fm.beginTransaction()
                    .add(R.id.fl_fragment, activityListFragment)
                    .show(activityListFragment)
                    .commitAllowingStateLoss();
        }else if (v.getId()==R.id.tv_shop_more){
            if (mMineShopPriceAdapter == null) {
                return;
            }
            // Batch sync needs more than one shop; a null list or a single shop only shows a
            // toast.
            if (mMineShopPriceAdapter.getMasterShopCategroyDTOList()==null||
                    mMineShopPriceAdapter.getMasterShopCategroyDTOList().size()==1
            ){
                ToastUtils.showShort("您没有多门店，无需要多店同步");
                return;
            }
            FragmentManager fm = getChildFragmentManager();
            ShopPriceBatchFragment batchFragment = new ShopPriceBatchFragment();
            fm.beginTransaction()
                    .add(R.id.fl_fragment, batchFragment)
                    .show(batchFragment)
                    .commitAllowingStateLoss();

        }
    }

    @Override
    public void onFail(String error) {

    }

    /**
     * Builds the list from a presenter load, overlaying the prices passed in through the
     * arguments. For each passed shop, the loaded shop with the same id gets sale status 1 and the
     * passed default price, or an empty string if there is none. Its grades are matched by
     * category id and get the passed price, or an empty string. Loaded shops or grades that are
     * not in the passed data keep the loaded values. A new adapter replaces any earlier one.
     */
    @Override
    public void onGetShopSuccess(List<MasterShopCategroyDTO> mList) {
        if (mSelectData!=null){
         for (MasterShopCategroyDTO masterShopCategroyDTO0 : mSelectData){
             String shopId = masterShopCategroyDTO0.getShopId();
             List<MasterCategroyDTO> beL = masterShopCategroyDTO0.getCategroyList();//门店 和门店等级
             for (MasterShopCategroyDTO masterShopCategroyDTO : mList){
                 if (shopId.equals(masterShopCategroyDTO.getShopId())){
                     masterShopCategroyDTO.setSaleStatus(1);
                     if (StringUtil.isNotEmpty(masterShopCategroyDTO0.getPrice())){
                     masterShopCategroyDTO.setPrice(masterShopCategroyDTO0.getPrice());}
                     else{
                         masterShopCategroyDTO.setPrice("");
                     }
                     List<MasterCategroyDTO> afL = masterShopCategroyDTO.getCategroyList();//门店
                     for (MasterCategroyDTO masterCategroyDTO0 : beL){//0等级
                         String id0 = masterCategroyDTO0.getCsrCustomerCategoryId();
                         for (MasterCategroyDTO masterCategroyDTO : afL){//筛选出与0匹配的
                             String id = masterCategroyDTO.getCsrCustomerCategoryId();
                             if (id0.equals(id)){
                                 if (StringUtil.isNotEmpty(masterCategroyDTO0.getPrice())){
                                 masterCategroyDTO.setPrice(masterCategroyDTO0.getPrice());}
                                 else{
                                     masterCategroyDTO.setPrice("");
                                 }
                               break;
                             }
                         }
                     }
                     break;
                 }
             }
         }
        }
        mMineShopPriceAdapter = new MineShopPriceAdapter(AppHolder.getApplicationContext(), mList, this);
        mRecyclerView.setAdapter(mMineShopPriceAdapter);
    }

    /**
     * Refreshes after grades change by copying the current on-screen state into the reloaded list.
     * For each current shop, the reloaded shop with the same id takes its sale status, its default
     * price and the prices of grades with the same category id. New grades keep the loaded values,
     * and shops or grades no longer loaded are dropped. The existing adapter is kept and given the
     * new list; nothing happens if no adapter exists yet.
     */
    @Override
    public void onGetShopSuccess2(List<MasterShopCategroyDTO> mList) {
        if (mMineShopPriceAdapter!=null) {
            if (mMineShopPriceAdapter.getMasterShopCategroyDTOList()!=null){
                for (MasterShopCategroyDTO masterShopCategroyDTO0 : mMineShopPriceAdapter.getMasterShopCategroyDTOList()){
                    String shopId = masterShopCategroyDTO0.getShopId();
                    List<MasterCategroyDTO> beL = masterShopCategroyDTO0.getCategroyList();//门店 和门店等级
                    for (MasterShopCategroyDTO masterShopCategroyDTO : mList){
                        if (shopId.equals(masterShopCategroyDTO.getShopId())){
                            masterShopCategroyDTO.setSaleStatus(masterShopCategroyDTO0.getSaleStatus());
                            if (StringUtil.isNotEmpty(masterShopCategroyDTO0.getPrice())){
                                masterShopCategroyDTO.setPrice(masterShopCategroyDTO0.getPrice());}
                            else{
                                masterShopCategroyDTO.setPrice("");
                            }
                            List<MasterCategroyDTO> afL = masterShopCategroyDTO.getCategroyList();//门店
                            for (MasterCategroyDTO masterCategroyDTO0 : beL){//0等级
                                String id0 = masterCategroyDTO0.getCsrCustomerCategoryId();
                                for (MasterCategroyDTO masterCategroyDTO : afL){//筛选出与0匹配的
                                    String id = masterCategroyDTO.getCsrCustomerCategoryId();
                                    if (id0.equals(id)){
                                        if (StringUtil.isNotEmpty(masterCategroyDTO0.getPrice())){
                                            masterCategroyDTO.setPrice(masterCategroyDTO0.getPrice());}
                                        else{
                                            masterCategroyDTO.setPrice("");
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                mMineShopPriceAdapter.setGroups(mList); //刷新adapter
                mMineShopPriceAdapter.notifyDataChanged();
            }

        }

    }


    /**
     * Tells the adapter whether sync mode is on.
     */
    @Override
    public boolean canCheck() {
        return asycList;
    }

    /**
     * Redraws every row except position 0; with 3 shops, rows 1 and 2 are notified. The count
     * comes from the adapter's list, so the adapter must already exist.
     */
    @Override
    public void notifyChild() {
        int count = mMineShopPriceAdapter.getMasterShopCategroyDTOList().size();
        for (int i = 1; i < count; i++) {
            mMineShopPriceAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Lets the adapter flag unsaved edits for onBackPressed.
     */
    @Override
    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    /**
     * Reloads through getShop and stops the spinner at once rather than when the result arrives.
     */
    @Override
    public void onRefresh() {
        mISetShopPricePresenter.getShop();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Watches the decor view's visible height to tell when the soft keyboard opens or closes. The
     * first layout only records a baseline. A drop of more than 200 px counts as opening and a
     * rise of more than 200 px as closing; each updates the baseline, while smaller changes leave
     * it alone. Example: with a baseline of 1800, the keyboard opens to 1100 (a drop of 700) and
     * the baseline becomes 1100. When it closes back to 1800 (a rise of 700), setAllSelect re-runs
     * from shop 0 if sync is on.
     */
    private void keyListener() {
        rootView = getActivity().getWindow().getDecorView();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height(); //获取当前界面可视部分的高度
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                //根据“两次高度不一致则视为软键盘显示或隐藏了”  的逻辑来判断界面中软键盘的弹出与隐藏
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    if (asycList) {
                        setAllSelect();
                    }
                    return;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
}
