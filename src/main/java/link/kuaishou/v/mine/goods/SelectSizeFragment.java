/*
 * Lets the user pick clothing sizes from server-provided size groups, add, rename, edit and delete
 * sizes and groups, and hand the picked sizes back on leaving. onViewCreated wires the views, then
 * asks SelectSizePresenter for data; the presenter's onSelectSizeSuccess callback marks selected
 * sizes and rebuilds SizeAdapter. A long-press on a size stores the current size and group and
 * opens CommPopWindow, whose actions lead to EditorSizeFragment or deleteSize. A successful group
 * deletion and every SaveSizeEvent trigger a reload. On back with no child fragment open, the
 * adapter's selection is posted as SelectSizeEvent on the app event bus, and the change flag can
 * first force a confirmation dialog.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import link.kuaishou.adapter.SizeAdapter;
import link.kuaishou.m.event.SaveSizeEvent;
import link.kuaishou.m.event.SelectSizeEvent;
import link.kuaishou.m.mine.goods.AddSizeDto;
import link.kuaishou.m.mine.goods.ChangeGroupName;
import link.kuaishou.m.mine.goods.ChooseSizeBean;
import link.kuaishou.m.mine.goods.ClothingChooseSizeDTO;
import link.kuaishou.m.mine.goods.ClothingSizeDTO;
import link.kuaishou.m.mine.goods.ClothingSizeGroupInfoDTO;
import link.kuaishou.m.mine.goods.DeleteSizeDto;
import link.kuaishou.m.mine.goods.DeleteSizeGroupForm;
import link.kuaishou.p.mine.goods.ISelectSizeInterface;
import link.kuaishou.p.mine.goods.SelectSizePresenter;
import link.kuaishou.p.saleorder.OnPopViewClickListener;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.v.order.CommPopWindow;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class SelectSizeFragment extends BaseFragment implements ISelectSizeInterface.ISelectSizeView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ISelectSizeInterface.ISelectSizePresenter mISelectSizePresenter;
    private RecyclerView mRecyclerView;
    private SizeAdapter mSizeAdapter;
    private CommPopWindow mCommPopWindow;
    private View mFlSize;
    /**
     * Size and group under the last long-press. deleteSize and jumpToEditorSizeFragment read them,
     * so the popup must only be shown after onTagItemLongClick has set them.
     */
    private ClothingSizeDTO mCurrentSizeDto;
    private ClothingSizeGroupInfoDTO mCurrentGroupDto;
    /**
     * True while the view has been told, through setChange, that sizes changed. onBackPressed asks
     * before leaving while it is set, and the confirm button clears it.
     */
    private boolean change;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout params from the XML are not resolved against
        // the container.
        return inflater.inflate(R.layout.mine_select_size_fragment, null);
    }

    /**
     * Sizes the caller had already chosen, read from the "comm_data" argument. They are used only
     * on the first load, to preselect matching sizes and restore their stock numbers.
     */
    private ChooseSizeBean mChooseSizeBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first so the RecyclerView, popup and event subscription exist before
        // the first data callback. The presenter is created next and asked for data at once.
        initView();
        mISelectSizePresenter = new SelectSizePresenter(this);
        mISelectSizePresenter.getSizeData();
    }

    private void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Object o = arguments.getSerializable("comm_data");
            if (o != null) {
                mChooseSizeBean = (ChooseSizeBean) arguments.getSerializable("comm_data");
            }
        }
        mFlSize = xFindViewById(R.id.fl_size);
        xFindViewById(R.id.tv_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_add_group).setOnClickListener(this);
        xFindViewById(R.id.mine_select_size_back).setOnClickListener(this);
        mRecyclerView = xFindViewById(R.id.mine_size_list_recyclerView);
        mSwipeRefreshLayout = xFindViewById(R.id.select_size_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Both popup actions dismiss the popup first, so the following dialog or child fragment is
        // not covered by it.
        mCommPopWindow = new CommPopWindow(getActivity(), new OnPopViewClickListener() {
            @Override
            public void onEditorClick() {
                mCommPopWindow.dismiss();
                jumpToEditorSizeFragment();
            }

            @Override
            public void onDeleteClick() {
                mCommPopWindow.dismiss();
                deleteSize();
            }
        });
        // The pull gesture is disabled, so onRefresh only fires if the layout is enabled again.
        mSwipeRefreshLayout.setEnabled(false);
        // Each SaveSizeEvent on the app bus reloads the whole list. The subscription is kept in
        // mMainSubscription.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaveSizeEvent.class).subscribe(saveSizeEvent -> {
            mISelectSizePresenter.getSizeData();
        }));


    }

    @Override
    public boolean onBackPressed() {
        // The dialog appears only when changes are pending and no child fragment, such as
        // EditorSizeFragment, is open. Returning true consumes the back press, so the screen stays
        // until a button is picked.
        if (change && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "尺码状态有改动，是否退出？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // "退出" closes without publishing the selection. "保存" below clears the flag and
                    // re-enters, so the second pass publishes and closes; "继续操作" keeps the screen open.
                    change = false;
                    SelectSizeFragment.super.onBackPressed();
                }

                @Override
                public void onClick2() {
                }

                @Override
                public void onClick3() {
                    change = false;
                    SelectSizeFragment.this.onBackPressed();
                }
            });
            return true;
        }
        // The selection is published only from the top level. While a child fragment is open,
        // nothing is posted.
        if (getChildFragmentManager().getFragments().size() == 0) {
            if (mSizeAdapter != null) {
                // If data never loaded, mSizeAdapter is still null and no event is sent.
                AppHolder.getEventBus().onNext(SelectSizeEvent.create(mSizeAdapter.getSelectSizeList()));
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_select_size_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_confirm) {
            // Clearing change first makes onBackPressed skip the dialog and publish the selection
            // directly.
            change = false;
            onBackPressed();
        } else if (v.getId() == R.id.tv_add_group) {
            // The two-field dialog gives input1 as the group and input2 as the size name, sent
            // with type 2. addSize uses type 1 with an existing group's name.
            DialogUtil.getAddGroupDialog(getActivity(), "尺码组添加", "取消", "添加", true, 2, new DialogUtil.OnEdtGroupClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure(String input1, String input2) {
                    AddSizeDto addSizeDto = new AddSizeDto();
                    addSizeDto.setSizeName(input2);
                    addSizeDto.setSizeGroup(input1);
                    addSizeDto.setType(2);
                    mISelectSizePresenter.addSizeRequest(addSizeDto);
                }
            });
        }
    }

    /**
     * On the first load (no adapter yet), sizes matching mChooseSizeBean by id are marked and
     * given its stock number. On a reload, the current selection is collected from the old adapter
     * and reapplied to the new list, so picks survive a refresh. For example, if the size with id
     * A was selected with stock 3, the new list's size with id A gets select true and stockNum 3;
     * an id missing from the new list drops out of the selection.
     */
    @Override
    public void onSelectSizeSuccess(List<ClothingSizeGroupInfoDTO> sizeGroupList) {
        //初始化选中（处于编辑状态中的）

        if (mSizeAdapter == null || mSizeAdapter.getData() == null) {
           if(mChooseSizeBean!=null){
               List<ClothingChooseSizeDTO> list = mChooseSizeBean.getList();
               // The inner break stops at the first matching size within a group, but every group
               // is still scanned, so an id present in two groups is marked in both.
               for (ClothingChooseSizeDTO sizeDTO : list) {
                   for (ClothingSizeGroupInfoDTO clothingSizeGroupInfoDTO : sizeGroupList) {
                       List<ClothingSizeDTO> sizeList = clothingSizeGroupInfoDTO.getSizeList();
                       for (ClothingSizeDTO clothingSizeDTO : sizeList) {
                           if (clothingSizeDTO.getSizeId().equals(sizeDTO.getSizeId())) {
                               clothingSizeDTO.setSelect(true);
                               clothingSizeDTO.setStockNum(sizeDTO.getStockNum());
                               break;
                           }
                       }
                   }
               }
           }
        } else {
            List<ClothingChooseSizeDTO> selectSize = new ArrayList<>();
            List<ClothingSizeGroupInfoDTO> oldList = mSizeAdapter.getData();
            for (ClothingSizeGroupInfoDTO clothingSizeGroupInfoDTO : oldList) {
                List<ClothingSizeDTO> sizeList = clothingSizeGroupInfoDTO.getSizeList();
                for (ClothingSizeDTO clothingSizeDTO : sizeList) {
                    // Items flagged default_item are not carried over into the new list's
                    // selection.
                    if (clothingSizeDTO.isSelect() && !clothingSizeDTO.isDefault_item()) {
                        ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                        clothingChooseSizeDTO.setSizeId(clothingSizeDTO.getSizeId());
                        clothingChooseSizeDTO.setStockNum(clothingSizeDTO.getStockNum());
                        selectSize.add(clothingChooseSizeDTO);
                    }
                }
            }

            for (ClothingChooseSizeDTO sizeDTO : selectSize) {
                for (ClothingSizeGroupInfoDTO clothingSizeGroupInfoDTO : sizeGroupList) {
                    List<ClothingSizeDTO> sizeList = clothingSizeGroupInfoDTO.getSizeList();
                    for (ClothingSizeDTO clothingSizeDTO : sizeList) {
                        if (clothingSizeDTO.getSizeId().equals(sizeDTO.getSizeId())) {
                            clothingSizeDTO.setSelect(true);
                            clothingSizeDTO.setStockNum(sizeDTO.getStockNum());
                            break;
                        }
                    }
                }
            }
        }
        // A new adapter replaces the old one on every load instead of updating its data, so the
        // click listener and layout manager are set again each time.
        mSizeAdapter = new SizeAdapter(sizeGroupList, this, getActivity());

        mSizeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // imageView7 opens a rename for the tapped group and imageView asks to delete it.
                // position indexes the adapter's data list directly.
                if (view.getId() == R.id.imageView7) {
                    editorGroup(mSizeAdapter.getData().get(position));
                } else if (view.getId() == R.id.imageView) {
                    deleteGroup(mSizeAdapter.getData().get(position).getGroupName());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSizeAdapter);
    }

    /**
     * The old name comes from the group captured when the icon was tapped, and the new name comes
     * from the dialog input.
     */
    private void editorGroup(ClothingSizeGroupInfoDTO dto) {
        DialogUtil.getColorAddDialog(getActivity(), "修改组名", "取消", "保存", true, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure(String input) {
                ChangeGroupName changeGroupName = new ChangeGroupName();
                changeGroupName.setNewGroupName(input);
                changeGroupName.setOldGroupName(dto.getGroupName());
                mISelectSizePresenter.changeGroup(changeGroupName);
            }
        });
    }

    /**
     * Asks for confirmation before sending the delete by group name. On success,
     * deleteGroupSuccess reloads the list.
     */
    private void deleteGroup(String group_name) {
        DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该尺码组？", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {
                DeleteSizeGroupForm deleteSizeGroupForm = DeleteSizeGroupForm.create().setSizeGroup(group_name);
                mISelectSizePresenter.deleteByGroup(deleteSizeGroupForm);
            }
        });
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Stores the pressed size and its group for the popup's handlers, then shows the popup at the
     * bottom centre of the window that holds mFlSize.
     */
    @Override
    public void onTagItemLongClick(ClothingSizeDTO dto, ClothingSizeGroupInfoDTO clothingSizeGroupInfoDTO) {
        mCurrentGroupDto = clothingSizeGroupInfoDTO;
        mCurrentSizeDto = dto;
        mCommPopWindow.showAtLocation(mFlSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void addSize(ClothingSizeGroupInfoDTO dto) {
        DialogUtil.getColorAddDialog(getActivity(), "尺码添加", "取消", "保存", true, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure(String input) {
                // mAddSizeDto is one shared instance, so each add overwrites the fields of the
                // previous request.
                mAddSizeDto.setSizeName(input);
                mAddSizeDto.setSizeGroup(dto.getGroupName());
                mAddSizeDto.setType(1);
                mISelectSizePresenter.addSizeRequest(mAddSizeDto);
            }
        });
    }

    AddSizeDto mAddSizeDto = new AddSizeDto();
    /**
     * Reused by deleteSize in the same way; only its size id is set per request.
     */
    DeleteSizeDto mDeleteSizeDto = new DeleteSizeDto();

    @Override
    public void deleteGroupSuccess() {
        ToastUtils.showShort("删除成功");
        // The reload goes through onSelectSizeSuccess, which keeps the user's remaining selection.
        mISelectSizePresenter.getSizeData();
    }

    @Override
    public void deleteGroupFail(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    public void setChange(boolean change) {
        // ISelectSizeView callback that sets the flag checked by onBackPressed.
        this.change = change;
    }

    private void deleteSize() {
        // The name and id come from mCurrentSizeDto set by the last long-press. The id is copied
        // only when the user confirms.
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", "是否删除" + mCurrentSizeDto.getSizeName(), 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {
            }

            @Override
            public void onClickSure() {
                mDeleteSizeDto.setSizeId(mCurrentSizeDto.getSizeId());
                mISelectSizePresenter.deleteSize(mDeleteSizeDto);
            }
        });
    }

    @Override
    public void onRefresh() {
        mISelectSizePresenter.getSizeData();
        // The spinner is cleared immediately, not when the data arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void jumpToEditorSizeFragment() {
        // Passes the long-pressed size as "comm_data" and every current group name as
        // "comm_data_2" to EditorSizeFragment.
        ArrayList<String> groupList = new ArrayList<>();
        List<ClothingSizeGroupInfoDTO> data = mSizeAdapter.getData();
        for (ClothingSizeGroupInfoDTO clothingSizeGroupInfoDTO : data) {
            groupList.add(clothingSizeGroupInfoDTO.getGroupName());
        }
        Fragment fragment = new EditorSizeFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mCurrentSizeDto);
        bundle.putStringArrayList("comm_data_2", groupList);
        fragment.setArguments(bundle);
        transaction.setCustomAnimations(R.anim.slide_bottom_in, 0);
        // Added as a child fragment into fl_fragment, which is what makes the child-fragment count
        // in onBackPressed non-zero while the editor is open.
        transaction.add(R.id.fl_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of the transaction possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }


}
