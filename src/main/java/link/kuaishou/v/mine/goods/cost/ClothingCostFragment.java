/*
 * Shows a product's clothing cost as cost categories, each with its cost items, in a list, and
 * keeps a running item count and total price on screen. Groups come either from a JSON "comm_data"
 * argument or from the presenter, and getClothingGroupSuccess builds the adapter from them. A
 * SelectCostTypeEvent from the category screen rebuilds the list. The adapter calls back through
 * addItem, deleItem, changePrice, setChange and getItemData, all of which share allNum, allPrice
 * and hasChange. Saving checks every item, posts a SaveCostTypeEvent and goes back, and leaving
 * with unsaved edits asks first.
 */
package link.kuaishou.v.mine.goods.cost;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.ClothingCostAdapter;
import link.kuaishou.adapter.CostItemAdapter;
import link.kuaishou.adapter.CostPopAdapter;
import link.kuaishou.m.event.SaveCostTypeEvent;
import link.kuaishou.m.event.SelectCostTypeEvent;
import link.kuaishou.m.mine.goods.ChooseCostTypeBean;
import link.kuaishou.m.mine.goods.ClothingChooseTypeDTO;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostGpIdForm;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.m.mine.goods.CostDataBean;
import link.kuaishou.m.mine.goods.GetClothingCostGpForm;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.goods.ClothingCostPresenter;
import link.kuaishou.p.mine.goods.IClothingCostInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * 服装成本信息
 */
public class ClothingCostFragment extends BaseFragment implements IClothingCostInterface.IClothingCostView, View.OnClickListener{

    private RecyclerView mRvClothingCost;
    private ClothingCostAdapter mClothingCostAdapter;
    /**
     * Number of cost item rows across all groups, shown in mTvStatisCnum. addItem and deleItem
     * change it step by step, and a category selection recounts it from scratch.
     */
    int allNum = 0;
    /**
     * Sum of every non-null item cost price, shown through Tools.getPriceDeformat. changePrice
     * rebuilds it from the per-group totals.
     */
    double allPrice = 0;
    private TextView mTvStatisCnum;
    private TextView mTvStatisNum;
    /**
     * Y of the last touch on fl_touch, relative to that view; getclothingcostitemSuccess compares
     * it with mHeightPixels to open the item popup above or below its anchor.
     */
    private float mHeight;
    private CostPopWindow mCostPopWindow;
    /**
     * Half the screen height minus 80 px; for example, a 1920 px tall screen gives 960 - 80 = 880.
     */
    private int mHeightPixels;
    /**
     * Set only when the "comm_data" argument holds JSON; then the groups come from it and the
     * presenter is not asked for them.
     */
    private CostDataBean mCostDataBean;
    /**
     * Created in onViewCreated before initView, because initView may call getClothingGroup on it
     * straight away.
     */
    private IClothingCostInterface.IClothingCostPresenter mIClothingCostPresenter;
    // 是否被修改
    boolean hasChange;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.clothing_cost_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // Makes the window resize for the keyboard while this screen is shown, so the price
            // inputs stay visible; onDestroyView switches it back to ADJUST_PAN.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        // Threshold for touches in the lower part of the screen, worked through at the field.
        mHeightPixels = heightPixels/2-80;
        mIClothingCostPresenter = new ClothingCostPresenter(this);
        initView();


    }

    /**
     * Reads the arguments, wires views and listeners, loads the groups, then subscribes to
     * category selections; all of this must follow presenter creation.
     */
    private void initView() {

        if (getArguments() != null) {
            String comm_data = getArguments().getString("comm_data");
            if (StringUtil.isNotEmpty(comm_data)) {
                // The JSON is expected to describe a CostDataBean whose list feeds
                // getClothingGroupSuccess directly.
                mCostDataBean = JsonUtil.fromJson(comm_data, CostDataBean.class);
            }
        }

        mRvClothingCost = xFindViewById(R.id.rv_clothing_cost);

        mRvClothingCost.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        // Only records where the finger went down and returns false, so the touch still reaches
        // the list rows beneath it.
        xFindViewById(R.id.fl_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHeight = event.getY();
                return false;
            }
        });
        // Any touch in the outer frame closes the soft keyboard; returning false leaves the event
        // for the views inside.
        xFindViewById(R.id.fl_touch_all).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemManageUtil.hideForcedSoftInput(getActivity(), v);
                return false;
            }
        });

        mTvStatisCnum = xFindViewById(R.id.tv_statis_cnum);
        mTvStatisNum = xFindViewById(R.id.tv_statis_num);
        xFindViewById(R.id.fl_choose_type).setOnClickListener(this);
        xFindViewById(R.id.mine_other_record_back).setOnClickListener(this);
        xFindViewById(R.id.other_record).setOnClickListener(this);

        // Without argument data the groups are requested from the presenter; otherwise the
        // argument's list is used at once.
        if (mCostDataBean == null) {
            GetClothingCostGpForm form = new GetClothingCostGpForm();
            mIClothingCostPresenter.getClothingGroup(form, true);
        } else {
            getClothingGroupSuccess(mCostDataBean.getList());
        }

        // 监听选择的
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(SelectCostTypeEvent.class)
                .subscribe(e ->{
                    List<ClothingCostGpDTO> data = e.getData();
                    // Events that arrive before the adapter exists are ignored, since there is no
                    // current data to merge with.
                    if (mClothingCostAdapter != null) {
                        // 需要选择现在已经添加的项目id
                        List<ClothingCostGpDTO> data1 = mClothingCostAdapter.getData();
                        // Maps cost item id to the current item, taking only items that have an id
                        // and a price; with duplicate ids the last one seen wins.
                        Map<String, ClothingCostItemDTO> map = new LinkedHashMap<>();
                        for (ClothingCostGpDTO clothingCostGpDTO : data1) {
                            List<ClothingCostItemDTO> clothingCostItemDTOList = clothingCostGpDTO.getClothingCostItemDTOList();
                            for (ClothingCostItemDTO clothingCostItemDTO : clothingCostItemDTOList) {
                                if (StringUtil.isNotEmpty(clothingCostItemDTO.getCostItemId()) && clothingCostItemDTO.getCostPrice() != null) {
                                    map.put(clothingCostItemDTO.getCostItemId(),clothingCostItemDTO);
                                }
                            }
                        }

                        // Each incoming group keeps only items that are selected and not default
                        // items. A kept item whose id is in the map takes over that item's price,
                        // and the group's item list is replaced with the kept ones.
                        for (ClothingCostGpDTO clothingCostGpDTO : data) {
                            List<ClothingCostItemDTO> clothingCostItemDTOList = clothingCostGpDTO.getClothingCostItemDTOList();
                            List<ClothingCostItemDTO> clothingCostItemDTOList1 = new ArrayList<>();
                            for (ClothingCostItemDTO clothingCostItemDTO : clothingCostItemDTOList) {
                                if (clothingCostItemDTO.isSelect() && !clothingCostItemDTO.isDefault_item()) {
                                    if (map.containsKey(clothingCostItemDTO.getCostItemId())) {
                                        clothingCostItemDTO.setCostPrice(map.get(clothingCostItemDTO.getCostItemId()).getCostPrice());
                                    }
                                    clothingCostItemDTOList1.add(clothingCostItemDTO);
                                }
                            }
                            clothingCostGpDTO.setClothingCostItemDTOList(clothingCostItemDTOList1);
                        }
                        mClothingCostAdapter.setNewData(data);

                        // Totals are reset and recounted from the new data. For example, a group
                        // with prices 10, null and 5.5 adds 3 to allNum, adds 15.5 to allPrice,
                        // and gets 15.5 as its own allPrice.
                        allNum = 0 ;
                        allPrice = 0 ;
                        for (ClothingCostGpDTO clothingCostGpDTO : data) {
                            if (clothingCostGpDTO.getClothingCostItemDTOList() != null) {
                                allNum += clothingCostGpDTO.getClothingCostItemDTOList().size();
                                double pricea = 0;
                                for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                                    if (clothingCostItemDTO.getCostPrice() != null) {
                                        allPrice += clothingCostItemDTO.getCostPrice();
                                        pricea += clothingCostItemDTO.getCostPrice();
                                    }
                                }
                                clothingCostGpDTO.setAllPrice(pricea);
                            }
                        }
                        mTvStatisCnum.setText("" + allNum);
                        mTvStatisNum.setText(Tools.getPriceDeformat(allPrice));

                    }

                }));


    }

    @Override
    public void getClothingGroupSuccess(List<ClothingCostGpDTO> list) {

        if (list != null) {
            for (ClothingCostGpDTO clothingCostGpDTO : list) {
                if (clothingCostGpDTO.getClothingCostItemDTOList() != null) {
                    allNum += clothingCostGpDTO.getClothingCostItemDTOList().size();
                    double pricea = 0;
                    for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                        if (clothingCostItemDTO.getCostPrice() != null) {
                            allPrice += clothingCostItemDTO.getCostPrice();
                            pricea += clothingCostItemDTO.getCostPrice();
                        }
                    }
                    clothingCostGpDTO.setAllPrice(pricea);
                }
            }
            mTvStatisCnum.setText("" + allNum);
            mTvStatisNum.setText(Tools.getPriceDeformat(allPrice));

            mClothingCostAdapter = new ClothingCostAdapter(list, this);
            mRvClothingCost.setAdapter(mClothingCostAdapter);
        }

    }

    @Override
    public void getclothingcostitemSuccess(List<ClothingCostItemDTO> list, View view, CostItemAdapter.CostItemInterface costItemInterface) {
        if (list == null || list.size() == 0) {
            ToastUtils.showShort("请先添加此分类的成本项目！");
            return;
        }
        mCostPopWindow = new CostPopWindow(getActivity(), list, costItemInterface);
        // A touch below the threshold opens the popup above the anchor, which keeps it on screen.
        // For example, with threshold 880 a touch at y 1000 uses showUp, and a touch at y 400
        // drops down.
        if (mHeight > mHeightPixels) {
            mCostPopWindow.showUp(view);
        } else {
            mCostPopWindow.showAsDropDown(view);
        }

    }

    /**
     * 弹窗点击被调用
     *
     * @param form 成本分类id
     */
    @Override
    public void getItemData(ClothingCostGpIdForm form, View view, CostItemAdapter.CostItemInterface costItemInterface) {
        // The anchor view and item callback travel with the request; getclothingcostitemSuccess
        // takes the same kinds of arguments and uses them to place the popup and report the picked
        // item.
        mIClothingCostPresenter.getclothingcostitem(form, view, costItemInterface);
    }

    /**
     * 项目数目+1
     */
    @Override
    public void addItem() {
        // Only the count changes here; a new row has no price yet, and price totals follow through
        // changePrice.
        allNum += 1;
        mTvStatisCnum.setText("" + allNum);
    }

    @Override
    public void deleItem(double price) {
        // Removes one row and its price from the totals. For example, totals of 4 items and 50.0
        // become 3 and 42.5 after deleting an item priced 7.5.
        allNum -= 1;
        allPrice -= price;
        mTvStatisCnum.setText("" + allNum);
        mTvStatisNum.setText(Tools.getPriceDeformat(allPrice));
    }

    /**
     * 价格发生变化
     */
    @Override
    public void changePrice() {
        // Rebuilds allPrice from each group's allPrice, so the groups' totals must already be
        // current; allNum is left unchanged.
        if (mClothingCostAdapter != null) {
            allPrice = 0;
            List<ClothingCostGpDTO> data = mClothingCostAdapter.getData();
            for (ClothingCostGpDTO clothingCostGpDTO : data) {
                allPrice += clothingCostGpDTO.getAllPrice();
            }
            mTvStatisNum.setText(Tools.getPriceDeformat(allPrice));
        }

    }

    @Override
    public Activity getAc() {
        // Gives the adapter and presenter side the host activity; it is null while the fragment is
        // detached.
        return getActivity();
    }

    /**
     * 有变化
     */
    @Override
    public void setChange() {
        // Marks unsaved edits; onBackPressed reads this flag, and saveData clears it or sets it
        // again.
        this.hasChange = true;
    }

    /**
     * 成本项目列表弹窗，点击后消失
     */
    private class CostPopWindow extends PopupWindow {
        /**
         * Backs the popup's item list; refreshData swaps in a new list without rebuilding the
         * window.
         */
        private CostPopAdapter mCostPopAdapter;
        /**
         * Natural size measured in the constructor, used by showUp to place the window above its
         * anchor.
         */
        private int mPopupHeight;
        private int mPopupWidth;

        public void refreshData(List<ClothingCostItemDTO> list) {
            mCostPopAdapter.setNewData(list);
        }

        /**
         * 列表弹窗的构造器
         */
        public CostPopWindow(Context context, List<ClothingCostItemDTO> list, CostItemAdapter.CostItemInterface costItemInterface) {
            // Builds a wrap-content popup listing cost items; picking one reports it through
            // costItemInterface and closes the popup.
            super(context);

            // 设置视图
            View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pay_ment_pop, null);
            this.setContentView(contentView);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.dialog_anim);

            // 设置窗体大小
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background drawable set, so back presses and
            // taps outside dismiss the window.
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            RecyclerView rvMorePrice = contentView.findViewById(R.id.rv_more_price);
            rvMorePrice.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvMorePrice.addItemDecoration(recyclerItemDecoration);
            mCostPopAdapter = new CostPopAdapter(list);
            rvMorePrice.setAdapter(mCostPopAdapter);
            // SimpleClickListener declares all four handlers, so the unused ones are left empty.
            rvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item is read from the adapter's current data, so it stays correct after
                    // refreshData.
                    costItemInterface.onItemClick(mCostPopAdapter.getData().get(position));
                    CostPopWindow.this.dismiss();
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

            // Measuring with zero specs means UNSPECIFIED, which yields the content's natural size
            // before the window is ever shown; showUp needs this.
            contentView.measure(0, 0);

            mPopupHeight = contentView.getMeasuredHeight();
            mPopupWidth = contentView.getMeasuredWidth();

        }

        /**
         * @param anchor 以上形式弹出
         */
        public void showUp(View anchor) {

            int[] location = new int[2];

            anchor.getLocationOnScreen(location);

            // Places the popup left of the anchor by half the popup width, with its bottom edge on
            // the anchor's top. For example, an anchor at (300, 1200) and a 400×600 popup give
            // (100, 600).
            showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] - (mPopupWidth) / 2, location[1] - mPopupHeight);
        }

    }

    @Override
    public void onClick(View v) {
        // Drops repeated taps that arrive too quickly, so one tap cannot open two category screens
        // or two save dialogs.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_choose_type:
                jumpCostTypeFragment();
                break;
            case R.id.mine_other_record_back:
                onBackPressed();
                break;
            case R.id.other_record: // 保存
                saveData();
                break;
        }
    }

    private void saveData() {
        // Asks whether to sync the product cost price. Both answers run the same item filtering;
        // "修改" posts allPrice and "不修改" posts a null price.
        DialogUtil.getMessageDialog(getActivity(), "提示",
                "是否同步修改商品成本价？", 0, "不修改", "修改", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // 同步修改
                        hasChange = false;
                        // hasChange is cleared before the checks so that the onBackPressed after a
                        // successful save skips the unsaved-changes dialog.
                        SaveCostTypeEvent saveCostTypeEvent = new SaveCostTypeEvent();
                        saveCostTypeEvent.setPrice(allPrice);
                        if (mClothingCostAdapter != null) {
                            List<ClothingCostGpDTO> data = mClothingCostAdapter.getData();
                            for (ClothingCostGpDTO clothingCostGpDTO : data) {
                                // 筛选一次
                                List<ClothingCostItemDTO> clothingCostItemDTOList1 = new ArrayList<>();
                                // Calls size() on the item list directly, so each group's list
                                // must be non-null here.
                                if (clothingCostGpDTO.getClothingCostItemDTOList().size() > 0) {
                                    // An item with both price and name is kept, and an item with
                                    // neither is dropped silently. An item with only one of them
                                    // shows a toast, sets hasChange again and returns without
                                    // posting, but groups already handled keep their filtered
                                    // lists.
                                    for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                                        if (clothingCostItemDTO.getCostPrice() != null) {
                                            if (StringUtil.isNotEmpty(clothingCostItemDTO.getItemName())) {
                                                clothingCostItemDTOList1.add(clothingCostItemDTO);
                                            } else {
                                                ToastUtils.showShort("请选择成本项目");
                                                hasChange = true;
                                                return;
                                            }
                                        } else if (StringUtil.isNotEmpty(clothingCostItemDTO.getItemName())) {
                                            if (clothingCostItemDTO.getCostPrice() != null) {
                                                clothingCostItemDTOList1.add(clothingCostItemDTO);
                                            } else {
                                                ToastUtils.showShort("请输入成本金额");
                                                hasChange = true;
                                                return;
                                            }
                                        }
                                    }
                                }
                                clothingCostGpDTO.setClothingCostItemDTOList(clothingCostItemDTOList1);
                            }
                            saveCostTypeEvent.setList(data);
                        }

                        // The saved groups and price go out on the app event bus before leaving
                        // this screen.
                        AppHolder.getEventBus().onNext(saveCostTypeEvent);
                        onBackPressed();
                    }

                    @Override
                    public void onClickCancel() {
                        // 不同步
                        hasChange = false;
                        SaveCostTypeEvent saveCostTypeEvent = new SaveCostTypeEvent();
                        // A null price tells the receiver to leave the product cost price
                        // unchanged, while the item lists are still sent.
                        saveCostTypeEvent.setPrice(null);
                        if (mClothingCostAdapter != null) {
                            List<ClothingCostGpDTO> data = mClothingCostAdapter.getData();
                            for (ClothingCostGpDTO clothingCostGpDTO : data) {
                                // 筛选一次
                                List<ClothingCostItemDTO> clothingCostItemDTOList1 = new ArrayList<>();
                                if (clothingCostGpDTO.getClothingCostItemDTOList().size() > 0) {
                                    for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                                        if (clothingCostItemDTO.getCostPrice() != null) {
                                            if (StringUtil.isNotEmpty(clothingCostItemDTO.getItemName())) {
                                                clothingCostItemDTOList1.add(clothingCostItemDTO);
                                            } else {
                                                ToastUtils.showShort("请选择成本项目");
                                                hasChange = true;
                                                return;
                                            }
                                        } else if (StringUtil.isNotEmpty(clothingCostItemDTO.getItemName())) {
                                            if (clothingCostItemDTO.getCostPrice() != null) {
                                                clothingCostItemDTOList1.add(clothingCostItemDTO);
                                            } else {
                                                ToastUtils.showShort("请输入成本金额");
                                                hasChange = true;
                                                return;
                                            }
                                        }
                                    }
                                }
                                clothingCostGpDTO.setClothingCostItemDTOList(clothingCostItemDTOList1);
                            }
                            saveCostTypeEvent.setList(data);
                        }

                        AppHolder.getEventBus().onNext(saveCostTypeEvent);
                        onBackPressed();
                    }
                });
    }

    /**
     * 成本分类页面
     */
    private void jumpCostTypeFragment() {
        CostTypeFragment costTypeFragment = new CostTypeFragment();
        if (mClothingCostAdapter != null && mClothingCostAdapter.getData().size() > 0) {
            ChooseCostTypeBean costTypeBean = new ChooseCostTypeBean();
            List<ClothingChooseTypeDTO> list = new ArrayList<>();
            for (ClothingCostGpDTO clothingCostGpDTO : mClothingCostAdapter.getData()) {
                List<ClothingCostItemDTO> clothingCostItemDTOList = clothingCostGpDTO.getClothingCostItemDTOList();
                for (ClothingCostItemDTO clothingCostItemDTO : clothingCostItemDTOList) {
                    if (StringUtil.isNotEmpty(clothingCostItemDTO.getItemName()))
                        list.add(ClothingChooseTypeDTO.create()
                                .setCostGpId(clothingCostItemDTO.getCostGpId())
                                .setItemName(clothingCostItemDTO.getItemName())
                                .setCostItemId(clothingCostItemDTO.getCostItemId())
                                .setSelect(true));
                }
            }
            costTypeBean.setList(list);

            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", costTypeBean);
            costTypeFragment.setArguments(bundle);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Added inside this fragment's fl_other_record container through the child manager, and
        // committed synchronously so it counts at once in onBackPressed's child check.
        transaction.add(R.id.fl_other_record, costTypeFragment, costTypeFragment.getClass().getSimpleName());
        transaction.show(costTypeFragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Restores the pan mode that was replaced by ADJUST_RESIZE when the view was created.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Prompts only when there are unsaved edits and no child picker is open; otherwise the
        // back press goes to the base class.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "细分成本有修改，是否保存？",
                    "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {
                            // Clears the flag before calling itself again, so the second pass
                            // skips the dialog and goes to the base class.
                            hasChange = false;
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
            // The back press is consumed while the dialog is showing.
            return true;
        }
        return super.onBackPressed();
    }

}
