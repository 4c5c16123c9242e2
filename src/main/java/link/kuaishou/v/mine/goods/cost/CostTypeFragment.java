/*
 * Shows cost groups with their cost items in a list, lets the user mark items as chosen, and sends
 * the chosen set back over the app event bus as a SelectCostTypeEvent. A CostTypePresenter loads
 * the data and sends the add, edit and delete requests, and its results come back through the view
 * callbacks. Each load rebuilds the adapter in onSelectColorSuccess and carries earlier selections
 * over to it. Long-pressing an item stores that item and its group, and the popup's edit and
 * delete actions then act on them. A search child fragment gets the current items and returns a
 * ChooseCostTypeBean over the bus, which saveSearchData applies. The change flag, set through
 * setChange, makes a back press ask whether to save.
 */
package link.kuaishou.v.mine.goods.cost;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.CostTypeAdapter;
import link.kuaishou.m.event.SaveColorEvent;
import link.kuaishou.m.event.SelectCostTypeEvent;
import link.kuaishou.m.mine.goods.AddClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ChooseCostTypeBean;
import link.kuaishou.m.mine.goods.ClothingChooseTypeDTO;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.m.mine.goods.DeleteColorDto;
import link.kuaishou.m.mine.goods.DeleteColorGroupForm;
import link.kuaishou.p.mine.goods.CostTypePresenter;
import link.kuaishou.p.mine.goods.ICostTypeInterface;
import link.kuaishou.p.saleorder.OnPopViewClickListener;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.v.mine.goods.EditorColorFragment;
import link.kuaishou.v.order.CommPopWindow;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class CostTypeFragment extends BaseFragment implements ICostTypeInterface.ICostTypeView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CostTypeAdapter mColorAdapter;
    private ICostTypeInterface.ICostTypePresenter mSelectColorPresenter;
    /**
     * The selection passed in the arguments or returned from search. It preselects items on the
     * first load, before any adapter exists.
     */
    private ChooseCostTypeBean mChooseColorBean;
    private CommPopWindow mCommPopWindow;
    private View mViewColor;
    /**
     * One request object shared by item add and item edit, so each use overwrites all three fields
     * before sending.
     */
    AddClothingCostGpDTO mAddColorDto = new AddClothingCostGpDTO();
    DeleteColorDto mDeleteColorDto = new DeleteColorDto();
    /**
     * The item from the last long-press. The popup's edit and delete actions read it, so
     * onTagItemLongClick must run before the popup is shown.
     */
    private ClothingCostItemDTO mCurrentClickDto;
    private ClothingCostGpDTO mCurrentGroup;
    /**
     * True while selections are unsaved. Every exit path clears it before calling onBackPressed,
     * so the save prompt is not shown twice.
     */
    private boolean change;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cost_type_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        mSelectColorPresenter = new CostTypePresenter(this);
        // This is the first load, and the result arrives in onSelectColorSuccess.
        mSelectColorPresenter.getColorData();
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("comm_data") != null) {
                mChooseColorBean = (ChooseCostTypeBean) bundle.getSerializable("comm_data");
            }
        }
        mViewColor = xFindViewById(R.id.fl_color);
        xFindViewById(R.id.tv_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_add_group).setOnClickListener(this);
        xFindViewById(R.id.mine_select_color_back).setOnClickListener(this);
        xFindViewById(R.id.ll_go_search).setOnClickListener(this);
        mRecyclerView = xFindViewById(R.id.mine_color_list_recyclerView);
        mSwipeRefreshLayout = xFindViewById(R.id.select_color_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The edit action sends the new name with the ids of the stored group and item. The delete
        // action asks for confirmation first.
        mCommPopWindow = new CommPopWindow(getActivity(), new OnPopViewClickListener() {
            @Override
            public void onEditorClick() {
                mCommPopWindow.dismiss();
                DialogUtil.getColorAddDialog(getActivity(), "编辑项目", "取消", "保存", true, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String str) {
                        mAddColorDto.setItemName(str);
                        mAddColorDto.setCostGpId(mCurrentGroup.getCostGpId());
                        mAddColorDto.setCostItemId(mCurrentClickDto.getCostItemId());
                        mSelectColorPresenter.editCostItem(mAddColorDto);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }

            @Override
            public void onDeleteClick() {
                mCommPopWindow.dismiss();
                deleteColor();
            }
        });
        // A SaveColorEvent, which EditorCostTypeFragment posts after a save, triggers a full
        // reload.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaveColorEvent.class).subscribe(saveColorEvent -> mSelectColorPresenter.getColorData()));
        // A ChooseCostTypeBean posted on the bus, as the search page returns it, replaces the
        // stored selection and reapplies it to the list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ChooseCostTypeBean.class).subscribe(clothingColorDTOS -> {
            mChooseColorBean = clothingColorDTOS;
            saveSearchData();
        }));
        // The swipe gesture is turned off, so pulling the list does not trigger onRefresh.
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void deleteColor() {
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", "是否删除" + mCurrentClickDto.getItemName(), 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                mDeleteColorDto.setCostItemId(mCurrentClickDto.getCostItemId());
                mSelectColorPresenter.deleteColor(mDeleteColorDto);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }


    @Override
    public boolean onBackPressed() {
        // The prompt appears only while changes are pending and no child fragment, such as the
        // search page, is open on top. In every other case the default back handling runs.
        if (change && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "选择成本项目信息有修改，是否保存？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // The flag is cleared before calling back again, so the second call takes the
                    // super path and leaves the screen.
                    change = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    // Saving posts the adapter's selection first and then leaves, the same as the
                    // confirm button.
                    change = false;
                    if (mColorAdapter != null) {
                        AppHolder.getEventBus().onNext(SelectCostTypeEvent.create(mColorAdapter.getSelectColorList2()));
                    }
                    onBackPressed();
                }
            });
            // Returning true consumes the back press while the dialog is open.
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mine_select_color_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_confirm) {
            // The flag is cleared first so that the onBackPressed call below leaves without
            // prompting.
            change = false;
            if (mColorAdapter != null) {
                AppHolder.getEventBus().onNext(SelectCostTypeEvent.create(mColorAdapter.getSelectColorList2()));
            }
            onBackPressed();
        } else if (view.getId() == R.id.ll_go_search) {
            jumpToSearchColorFragment();
        } else if (view.getId() == R.id.tv_add_group) {
            // The dialog returns a group name and a first item name, and both go in one request.
            DialogUtil.getAddGroupDialog(getActivity(), "成本组添加", "取消", "添加", true, 3, new DialogUtil.OnEdtGroupClickListener() {
                @Override
                public void onClickSure(String gp_name, String item_name) {
                    AddClothingCostGpDTO addClothingCostGpDTO = new AddClothingCostGpDTO();
                    addClothingCostGpDTO.setItemName(item_name);
                    addClothingCostGpDTO.setGpName(gp_name);
                    mSelectColorPresenter.addColorRequest(addClothingCostGpDTO);
                }

                @Override
                public void onClickCancel() {

                }
            });
        }
    }

    @Override
    public void onSelectColorSuccess(List<ClothingCostGpDTO> colorGroupListDTO) {
        // Each item is stamped with its group's id, which later edit and add requests read from
        // the item.
        if (colorGroupListDTO != null) {
            for (ClothingCostGpDTO colorGroupDTO : colorGroupListDTO) {
                for (ClothingCostItemDTO colorDTO : colorGroupDTO.getClothingCostItemDTOList()) {
                    colorDTO.setCostGpId(colorGroupDTO.getCostGpId());
                }
            }
        }
        // This branch runs on a reload: the adapter already holds the old data. The ids of
        // selected non-default items are collected from it and marked on the new list. For
        // example, if item id 7 was ticked before, the new item with id 7 is ticked again. Default
        // items keep whatever state the new data gives them.
        if (mColorAdapter != null && mColorAdapter.getData() != null && colorGroupListDTO != null) {
            List<ClothingChooseTypeDTO> colorSelect = new ArrayList<>();
            for (ClothingCostGpDTO clothingCostGpDTO : mColorAdapter.getData()) {
                for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                    if (clothingCostItemDTO.isSelect() && !clothingCostItemDTO.isDefault_item()) {
                        ClothingChooseTypeDTO clothingChooseTypeDTO = new ClothingChooseTypeDTO();
                        clothingChooseTypeDTO.setCostItemId(clothingCostItemDTO.getCostItemId());
                        colorSelect.add(clothingChooseTypeDTO);
                    }
                }
            }
            for (ClothingChooseTypeDTO clothingChooseTypeDTO : colorSelect) {
                for (ClothingCostGpDTO clothingCostGpDTO : colorGroupListDTO) {
                    for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                        if (clothingCostItemDTO.getCostItemId().equals(clothingChooseTypeDTO.getCostItemId())) {
                            clothingCostItemDTO.setSelect(true);
                            // This break leaves only the current group's item loop, so the search
                            // goes on in the remaining groups.
                            break;
                        }
                    }
                }
            }
        } else if (mChooseColorBean != null && colorGroupListDTO != null) {
            for (ClothingChooseTypeDTO clothingChooseTypeDTO : mChooseColorBean.getList()) {
                for (ClothingCostGpDTO clothingCostGpDTO : colorGroupListDTO) {
                    for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                        if (clothingCostItemDTO.getCostItemId().equals(clothingChooseTypeDTO.getCostItemId())) {
                            clothingCostItemDTO.setSelect(true);
                            break;
                        }
                    }
                }
            }
        }

        // The adapter is recreated on every load instead of updated, so the child-click listener
        // is attached again each time.
        mColorAdapter = new CostTypeAdapter(colorGroupListDTO, this, getActivity());
        mColorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_editor_group) {
                    editorGroup(mColorAdapter.getData().get(position));
                } else if (view.getId() == R.id.iv_del_group) {
                    // The group's cost group id is passed here, not an item id.
                    deleteGroup(mColorAdapter.getData().get(position).getCostGpId());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mColorAdapter);
    }


    @Override
    public void onFail(String msg) {
        ToastUtils.showLong(msg);
    }

    private void saveSearchData() {
        // Any non-default item is first cleared and then ticked only if the search result lists
        // its id, so the list matches the search choice. Default items are never unticked. With no
        // adapter yet, nothing happens here, and the stored bean is applied by the first-load
        // branch instead.
        if (mColorAdapter != null && mColorAdapter.getData() != null) {
            List<ClothingChooseTypeDTO> colorSelect = mChooseColorBean.getList();
            for (ClothingCostGpDTO clothingCostGpDTO : mColorAdapter.getData()) {
                for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                    if (!clothingCostItemDTO.isDefault_item()) {
                        clothingCostItemDTO.setSelect(false);
                    }
                    for (ClothingChooseTypeDTO clothingChooseTypeDTO : colorSelect) {
                        if (clothingChooseTypeDTO.getCostItemId().equals(clothingCostItemDTO.getCostItemId())) {
                            clothingCostItemDTO.setSelect(true);
                            break;
                        }
                    }
                }
            }
            mColorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTagItemLongClick(ClothingCostItemDTO clothingCostItemDTO, ClothingCostGpDTO clothingCostGpDTO) {
        // The popup's edit and delete callbacks read these two fields.
        mCurrentGroup = clothingCostGpDTO;
        mCurrentClickDto = clothingCostItemDTO;
        mCommPopWindow.showAtLocation(mViewColor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void addColor(ClothingCostGpDTO clothingCostGpDTO) {
        DialogUtil.getColorAddDialog(getActivity(), "成本项目添加", "取消", "保存", true, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String str) {
                mAddColorDto.setItemName(str);
                mAddColorDto.setCostGpId(clothingCostGpDTO.getCostGpId());
                // The id is cleared so that an item id left in the shared object by an earlier
                // edit is not sent with an add.
                mAddColorDto.setCostItemId(null);
                mSelectColorPresenter.addCostItem(mAddColorDto);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void deleteGroupSuccess() {
        ToastUtils.showShort("删除成功");
        // The list is reloaded so the deleted group disappears.
        mSelectColorPresenter.getColorData();
    }

    @Override
    public void deleteGroupFail(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public void setChange(boolean change) {
        this.change = change;
    }

    @Override
    public void editSuccess() {
    }

    private void deleteGroup(String cost_item_id) {
        DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该成本项目组？", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                mSelectColorPresenter.deleteColorByGroup(DeleteColorGroupForm.create().setCostGpId(cost_item_id));
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * 编辑组
     */
    private void editorGroup(ClothingCostGpDTO clothingColorGroupDTO) {
        DialogUtil.getColorAddDialog(getActivity(), "修改组名", "取消", "保存", true, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String str) {
                ChangeGroupName changeGroupName = new ChangeGroupName();
                changeGroupName.setGpName(str);
                changeGroupName.setCostGpId(clothingColorGroupDTO.getCostGpId());
                mSelectColorPresenter.changeGroup(changeGroupName);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }


    @Override
    public void onRefresh() {
        mSelectColorPresenter.getColorData();
        // The refresh indicator is cleared at once, not when the reload's result arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 跳转到搜索页面
     */
    public void jumpToSearchColorFragment() {
        // The search page gets the adapter's current selection, plus every non-default item with
        // its name, id and selected state. It is added as a child over fl_fragment, so
        // onBackPressed sees a child and skips the save prompt while it is open.
        if (mColorAdapter != null && mColorAdapter.getData() != null) {
            ChooseCostTypeBean chooseColorBean = new ChooseCostTypeBean();
            chooseColorBean.setList(mColorAdapter.getSelectColorList());
            List<ClothingChooseTypeDTO> clothingColorDTOList = new ArrayList<>();
            for (ClothingCostGpDTO clothingCostGpDTO : mColorAdapter.getData()) {
                for (ClothingCostItemDTO clothingCostItemDTO : clothingCostGpDTO.getClothingCostItemDTOList()) {
                    if (!clothingCostItemDTO.isDefault_item()) {
                        clothingColorDTOList.add(ClothingChooseTypeDTO.create()
                                .setSelect(clothingCostItemDTO.isSelect())
                                .setItemName(clothingCostItemDTO.getItemName())
                                .setCostItemId(clothingCostItemDTO.getCostItemId()));
                    }
                }
            }
            chooseColorBean.setColorDTOList(clothingColorDTOList);
            Fragment newFragment = new CostSearchFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", chooseColorBean);
            newFragment.setArguments(bundle);
            transaction.add(R.id.fl_fragment, newFragment, newFragment.getClass().getSimpleName());
            transaction.show(newFragment);
            // commitAllowingStateLoss lets the transaction commit even after state is saved, but
            // such a transaction is not restored if the activity is recreated.
            transaction.commitAllowingStateLoss();
        } else {
            ToastUtils.showShort("没有可选数据，请检查网络重新获取数据");
        }
    }

    /**
     * 跳转到编辑页面
     */
    public void jumpToEditorColorFragment() {
        // This method reads mColorAdapter and mCurrentClickDto, so it needs a loaded list and an
        // earlier long-press. It passes the item and all group names as arguments.
        ArrayList<String> group_list = new ArrayList<>();
        for (ClothingCostGpDTO clothingColorGroupDTO : mColorAdapter.getData()) {
            group_list.add(clothingColorGroupDTO.getGpName());
        }
        Fragment newFragment = new EditorColorFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mCurrentClickDto);
        bundle.putStringArrayList("comm_data_2", group_list);
        newFragment.setArguments(bundle);
        transaction.setCustomAnimations(R.anim.slide_bottom_in, 0);
        transaction.add(R.id.fl_fragment, newFragment, newFragment.getClass().getSimpleName());
        transaction.show(newFragment);
        transaction.commitAllowingStateLoss();
    }
}
