/*
 * Shows clothing colors sorted into named groups, lets the user mark colors as selected, and adds,
 * renames and deletes groups and colors through a presenter. onViewCreated reads the optional
 * preselection in initView, creates the presenter, then requests the color list; the presenter
 * answers through onSelectColorSuccess, which carries the existing selection into the new list and
 * rebuilds the adapter. Search and editor screens open as child fragments in fl_fragment, and
 * search results return on the event bus as a ChooseColorBean. On leaving, the selected colors are
 * posted as a SelectColorEvent, and the change flag routes the exit through a confirmation dialog.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.ColorAdapter;
import link.kuaishou.m.event.SaveColorEvent;
import link.kuaishou.m.event.SelectColorEvent;
import link.kuaishou.m.mine.goods.AddColorClothingForm;
import link.kuaishou.m.mine.goods.AddColorDto;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ChooseColorBean;
import link.kuaishou.m.mine.goods.ClothingChooseColorDTO;
import link.kuaishou.m.mine.goods.ClothingColorDTO;
import link.kuaishou.m.mine.goods.ClothingColorGroupInfoDTO;
import link.kuaishou.m.mine.goods.DeleteColorDto;
import link.kuaishou.m.mine.goods.DeleteColorGroupForm;
import link.kuaishou.p.mine.goods.ISelectColorInterface;
import link.kuaishou.p.mine.goods.SelectColorPresenter;
import link.kuaishou.p.saleorder.OnPopViewClickListener;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.v.order.CommPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class SelectColorFragment extends BaseFragment implements ISelectColorInterface.ISelectColorView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ISelectColorInterface.ISelectColorPresenter mSelectColorPresenter;
    private ColorAdapter mColorAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Reused for every single-color add (type 1); its name and group are overwritten before each
     * request, while group adds build a fresh object with type 2.
     */
    AddColorDto mAddColorDto = new AddColorDto();
    /**
     * Reused for each delete; only the colorId is overwritten on each confirmation.
     */
    DeleteColorDto mDeleteColorDto = new DeleteColorDto();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ChooseColorBean mChooseColorBean;
    private CommPopWindow mCommPopWindow;
    private View mViewColor;
    /**
     * Color chosen by the last long press; the popup's delete and edit actions both read it, so
     * they act on that color.
     */
    private ClothingColorDTO mCurrentClickDto;
    private ClothingColorGroupInfoDTO mCurrentGroup;
    private AddColorClothingForm mAddColorClothingForm;
    /**
     * Set through setChange by the view interface; while true and no child screen is open, back
     * navigation asks before leaving.
     */
    private boolean change;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the layout's root element are not applied.
        return inflater.inflate(R.layout.mine_select_color_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        mSelectColorPresenter = new SelectColorPresenter(this);
        // The same form object is reused for every later reload (refresh, save event, group
        // delete, getData); without a preselection bean or with an empty id the id becomes "".
        mAddColorClothingForm = AddColorClothingForm.create().setColorImageClothingId(mChooseColorBean != null && StringUtil.isNotEmpty(mChooseColorBean.getColorImageClothingId()) ? mChooseColorBean.getColorImageClothingId() : "");
        mSelectColorPresenter.getColorData(mAddColorClothingForm);


    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is optional; without it the first load starts with nothing preselected.
            if (bundle.getSerializable("comm_data") != null) {
                mChooseColorBean = (ChooseColorBean) bundle.getSerializable("comm_data");
            }
        }
        mViewColor = xFindViewById(R.id.fl_color);
        View tv_confirm = xFindViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        View tvAddGroup = xFindViewById(R.id.tv_add_group);
        tvAddGroup.setOnClickListener(this);
        View mine_select_color_back = xFindViewById(R.id.mine_select_color_back);
        mine_select_color_back.setOnClickListener(this);

        View search = xFindViewById(R.id.ll_go_search);
        search.setOnClickListener(this);

        mRecyclerView = xFindViewById(R.id.mine_color_list_recyclerView);
        mSwipeRefreshLayout = xFindViewById(R.id.select_color_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mCommPopWindow = new CommPopWindow(getActivity(), new OnPopViewClickListener() {
            @Override
            public void onEditorClick() {
                mCommPopWindow.dismiss();
                jumpToEditorColorFragment();
            }

            @Override
            public void onDeleteClick() {
                mCommPopWindow.dismiss();
                deleteColor();
            }
        });
        //保存颜色
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaveColorEvent.class).subscribe(submitTypeCodeEntity -> {
            mSelectColorPresenter.getColorData(mAddColorClothingForm);
        }));
        // A posted ChooseColorBean replaces the preselection and is applied at once to the colors
        // already shown.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ChooseColorBean.class).subscribe(newSearchColorData -> {
            mChooseColorBean = newSearchColorData;
            saveSearchData();
        }));
        // The swipe gesture is disabled, so onRefresh does not fire from a pull on this list.
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void deleteColor() {
        // mCurrentClickDto is set in onTagItemLongClick, the only place the popup that leads here
        // is shown.
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", "是否删除" + mCurrentClickDto.getColorName(), 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                mDeleteColorDto.setColorId(mCurrentClickDto.getColorId());
                mSelectColorPresenter.deleteColor(mDeleteColorDto);
            }

            @Override
            public void onClickCancel() {


            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // The dialog appears only with pending changes and no child fragment open; otherwise the
        // else branch runs.
        if (change && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "颜色状态有改动，是否退出？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // "退出" leaves without posting the selection. "保存" clears the flag and
                    // re-enters, so the second pass takes the else branch, posts the selection and leaves.
                    change = false;
                    SelectColorFragment.super.onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    change = false;
                    onBackPressed();
                }
            });
            // Returning true reports the back press as handled while the dialog decides.
            return true;
        } else {
            // The selection is posted only when no child screen is open and data has been loaded.
            if (getChildFragmentManager().getFragments().size() == 0 && mColorAdapter != null) {
                AppHolder.getEventBus().onNext(SelectColorEvent.create(mColorAdapter.getSelectColorList()));
            }
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_select_color_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_confirm) {
            // Clearing change first makes onBackPressed skip the dialog and post the selection
            // directly.
            change = false;
            onBackPressed();
        } else if (v.getId() == R.id.ll_go_search) {
            jumpToSearchColorFragment();
        } else if (v.getId() == R.id.tv_add_group) {
            DialogUtil.getAddGroupDialog(getActivity(), "颜色组添加", "取消", "添加", true, 1, new DialogUtil.OnEdtGroupClickListener() {
                @Override
                public void onClickSure(String groupName, String colorName) {
                    AddColorDto addColorDto = new AddColorDto();
                    addColorDto.setColorName(colorName);
                    addColorDto.setColorGroup(groupName);
                    // Type 2 marks a request that creates a group together with its first color;
                    // addColor sends type 1 for a color in an existing group.
                    addColorDto.setType(2);
                    mSelectColorPresenter.addColorRequest(addColorDto);
                }

                @Override
                public void onClickCancel() {

                }
            });

        }
    }

    @Override
    public void onSelectColorSuccess(List<ClothingColorGroupInfoDTO> clothingColorGroupInfoDTOList) {
        // On a reload the adapter still holds the old list, so the user's choices are copied into
        // the fresh list by colorId; on the first load the passed-in preselection is applied
        // instead. Example: if the old list had color "A" selected with stock 5, the new entry
        // with id "A" becomes selected with stock 5; ids absent from the new list are dropped.
        if (mColorAdapter != null && mColorAdapter.getData() != null) {
            List<ClothingChooseColorDTO> tempList = new ArrayList<>();
            for (ClothingColorGroupInfoDTO dto : mColorAdapter.getData()) {
                List<ClothingColorDTO> colorList = dto.getColorList();
                for (ClothingColorDTO dto2 : colorList) {
                    // Default items are skipped, so only real colors carry their selection and
                    // stock across reloads.
                    if (dto2.isSelect() && !dto2.isDefault_item()) {
                        ClothingChooseColorDTO dto3 = new ClothingChooseColorDTO();
                        dto3.setColorId(dto2.getColorId());
                        dto3.setStockNum(dto2.getStockNum());
                        tempList.add(dto3);
                    }
                }

            }
            // The break leaves only the innermost loop, so every group is still searched and a
            // matching id is marked in each group where it appears.
            for (ClothingChooseColorDTO dto4 : tempList) {
                for (ClothingColorGroupInfoDTO dto : clothingColorGroupInfoDTOList) {
                    List<ClothingColorDTO> colorList = dto.getColorList();
                    for (ClothingColorDTO dto2 : colorList) {
                        if (dto2.getColorId().equals(dto4.getColorId())) {
                            dto2.setSelect(true);
                            dto2.setStockNum(dto4.getStockNum());
                            break;
                        }
                    }
                }
            }
        } else {
            // Without a preselection bean on first load, the server's own select flags are kept
            // unchanged.
            if (mChooseColorBean != null) {
                List<ClothingChooseColorDTO> list = mChooseColorBean.getList();
                for (ClothingChooseColorDTO dto : list) {
                    for (ClothingColorGroupInfoDTO dto2 : clothingColorGroupInfoDTOList) {
                        List<ClothingColorDTO> colorList = dto2.getColorList();
                        for (ClothingColorDTO dto3 : colorList) {
                            if (dto3.getColorId().equals(dto.getColorId())) {
                                dto3.setSelect(true);
                                dto3.setStockNum(dto.getStockNum());
                                break;
                            }
                        }
                    }
                }
            }
        }

        // A new adapter is created on every load rather than updating data, so the item-child
        // listener and layout manager are set again each time.
        mColorAdapter = new ColorAdapter(clothingColorGroupInfoDTOList, this, getActivity());
        mColorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_editor_group) {
                    // The position indexes the group list, so each group row carries its edit and
                    // delete buttons.
                    editorGroup(mColorAdapter.getData().get(position));
                } else if (view.getId() == R.id.iv_del_group) {
                    deleteGroup(mColorAdapter.getData().get(position).getGroupName());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mColorAdapter);
    }

    @Override
    public void onFail(String content) {
        ToastUtils.showLong(content);
    }

    private void saveSearchData() {
        if (mColorAdapter != null && mColorAdapter.getData() != null) {
            // Every non-default color is cleared and then reselected if its id is in the bean's
            // list; default items are never cleared, only possibly set. Stock numbers are not
            // touched here, unlike in onSelectColorSuccess.
            List<ClothingChooseColorDTO> list = mChooseColorBean.getList();
            for (ClothingColorGroupInfoDTO dto : mColorAdapter.getData()) {
                List<ClothingColorDTO> colorList = dto.getColorList();
                for (ClothingColorDTO dto2 : colorList) {
                    if (!dto2.isDefault_item()) {
                        dto2.setSelect(false);
                    }
                    for (ClothingChooseColorDTO dto3 : list) {
                        if (dto3.getColorId().equals(dto2.getColorId())) {
                            dto2.setSelect(true);
                            break;
                        }
                    }
                }
            }
            // Select flags changed across many rows, so the whole list is redrawn.
            mColorAdapter.notifyDataSetChanged();
        }

    }

    private void deleteGroup(String groupName) {
        DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该颜色组？", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // Groups are deleted by name; success comes back through deleteGroupSuccess, which
                // reloads the list.
                mSelectColorPresenter.deleteColorByGroup(DeleteColorGroupForm.create().setColorGroup(groupName));
            }

            @Override
            public void onClickCancel() {

            }
        });

    }

    private void editorGroup(ClothingColorGroupInfoDTO dto) {
        DialogUtil.getColorAddDialog(getActivity(), "修改组名", "取消", "保存", true, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String groupName) {
                ChangeGroupName changeGroupName = new ChangeGroupName();
                changeGroupName.setNewGroupName(groupName);
                // The old name comes from the group captured when the edit button was tapped.
                changeGroupName.setOldGroupName(dto.getGroupName());
                mSelectColorPresenter.changeGroup(changeGroupName);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void onRefresh() {
        mSelectColorPresenter.getColorData(mAddColorClothingForm);
        // The refresh indicator is cleared right away, not when the response arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onTagItemLongClick(ClothingColorDTO dto, ClothingColorGroupInfoDTO groupInfoDTO) {
        mCurrentGroup = groupInfoDTO;
        mCurrentClickDto = dto;
        // The popup is anchored to fl_color at bottom center, independent of where the press
        // happened.
        mCommPopWindow.showAtLocation(mViewColor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void addColor(ClothingColorGroupInfoDTO dto) {
        DialogUtil.getColorAddDialog(getActivity(), "颜色添加", "取消", "保存", true, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String colorName) {
                // The shared DTO's fields are all overwritten here before each request, so nothing
                // from an earlier add carries over.
                mAddColorDto.setColorName(colorName);
                mAddColorDto.setColorGroup(dto.getGroupName());
                mAddColorDto.setType(1);
                mSelectColorPresenter.addColorRequest(mAddColorDto);
            }

            @Override
            public void onClickCancel() {

            }
        });

    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    public void jumpToSearchColorFragment() {
        // With nothing loaded, search is refused and a toast asks the user to check the network
        // and reload.
        if (mColorAdapter != null && mColorAdapter.getData() != null) {
            ChooseColorBean searchColorData = new ChooseColorBean();
            // The bean carries two lists: the selected colors, and every non-default color
            // flattened with its select flag so the search screen can match and toggle by id.
            searchColorData.setList(mColorAdapter.getSelectColorList());
            List<ClothingChooseColorDTO> tempList = new ArrayList<>();
            for (ClothingColorGroupInfoDTO dto : mColorAdapter.getData()) {
                List<ClothingColorDTO> colorList = dto.getColorList();
                for (ClothingColorDTO dto2 : colorList) {
                    if (!dto2.isDefault_item()) {
                        ClothingChooseColorDTO create = ClothingChooseColorDTO.create().setSelect(dto2.isSelect()).setColorName(dto2.getColorName()).setColorId(dto2.getColorId()).setColorIndex(dto2.getColorIndex()).setColorStatus(dto2.getColorStatus());
                        tempList.add(create);
                    }
                }
            }
            searchColorData.setColorDTOList(tempList);
            ColorSearchFragment fragment = new ColorSearchFragment();

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", searchColorData);
            fragment.setArguments(bundle);
            // Added to this fragment's child manager; the child count is what onBackPressed checks
            // to decide whether to post the selection.
            fragmentTransaction.add(R.id.fl_fragment, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.show(fragment);
            // Commits even after state has been saved, accepting that this transaction may be lost
            // if the fragment is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            ToastUtils.showShort("没有可选数据，请检查网络重新获取数据");
        }
    }

    public void jumpToEditorColorFragment() {
        ArrayList<String> arrayList = new ArrayList<>();
        // Group names are collected in adapter order and passed under "comm_data_2" beside the
        // long-pressed color.
        List<ClothingColorGroupInfoDTO> list = mColorAdapter.getData();
        for (ClothingColorGroupInfoDTO dto : list) {
            arrayList.add(dto.getGroupName());
        }
        EditorColorFragment fragment = new EditorColorFragment();
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mCurrentClickDto);
        bundle.putStringArrayList("comm_data_2", arrayList);
        fragment.setArguments(bundle);
        // setCustomAnimations is called before add, so the slide-in animation applies to
        // this add.
        tx.setCustomAnimations(R.anim.slide_bottom_in, 0);
        tx.add(R.id.fl_fragment, fragment, fragment.getClass().getSimpleName());
        tx.show(fragment);
        tx.commitAllowingStateLoss();
    }


    @Override
    public void deleteGroupSuccess() {
        ToastUtils.showShort("删除成功");
        // Reloading with the stored form lets onSelectColorSuccess carry the current selection
        // into the list without the deleted group.
        mSelectColorPresenter.getColorData(mAddColorClothingForm);
    }

    @Override
    public void setChange(boolean tag) {
        // Called through the view interface whenever the selection state changes or is saved.
        this.change = tag;
    }

    @Override
    public void deleteGroupFail(String content) {
        ToastUtils.showShort(content);
    }

    @Override
    public void getData() {
        // Reloads with the same form, so a rebuild keeps the current choices through the merge in
        // onSelectColorSuccess.
        mSelectColorPresenter.getColorData(mAddColorClothingForm);
    }
}
