/*
 * Lists the miscellaneous categories of one kind, expense or income, chosen with a two-tab switch,
 * and manages them. The type field (1 for the first tab, 2 for the second) is written into
 * mGetOtherInfoListForm. Every load goes through onRefresh, which shows the spinner and asks the
 * presenter; the list callbacks hide it again. A row's menu icon copies that row's id and name
 * into the shared mUpdateOtherInfoDTO, and the popup's rename and delete actions send that object
 * to the presenter. Add, rename and delete successes all reload the list.
 */
package link.kuaishou.v.home.other;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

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
import link.kuaishou.adapter.OtherPayAdapter;
import link.kuaishou.m.other.AddOtherInfoDTO;
import link.kuaishou.m.other.GetOtherInfoListForm;
import link.kuaishou.m.other.OtherInfoDTO;
import link.kuaishou.m.other.UpdateOtherInfoDTO;
import link.kuaishou.p.home.IOtherPayInterface;
import link.kuaishou.p.home.OtherPayPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

/**
 * View side of the category presenter and the pull-to-refresh listener; the add button, the record
 * button and the back button go through onClick.
 */
public class OtherPayFragment extends BaseFragment implements IOtherPayInterface.IOtherPayView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private OtherPayAdapter mOtherPayAdapter;
    /**
     * Request form for the list; only its otherType changes after creation, set from the selected
     * tab.
     */
    private GetOtherInfoListForm mGetOtherInfoListForm;
    /**
     * Shared target of the row menus: it is overwritten with the tapped row's id and name each
     * time a menu opens, and rename or delete sends whatever it holds at that moment.
     */
    private UpdateOtherInfoDTO mUpdateOtherInfoDTO;

    private IOtherPayInterface.IOtherPayPresenter mIOtherPayPresenter;
    /**
     * Category kind sent with list and add requests: 1 for the first tab, 2 for the second. It
     * starts at 1 to match the first tab.
     */
    int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.other_pay_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, whose last step triggers the first load.
        mIOtherPayPresenter = new OtherPayPresenter(this);
        initView();
    }

    private void initView() {
        mGetOtherInfoListForm = GetOtherInfoListForm.create();
        mGetOtherInfoListForm.setOtherType(type);
        mUpdateOtherInfoDTO = UpdateOtherInfoDTO.create();
        mSwipeRefreshLayout = xFindViewById(R.id.sr_other_pay);
        mRecyclerView = xFindViewById(R.id.rv_other_pay);
        SegmentTabLayout segmentTabLayout = xFindViewById(R.id.comm_seg_tl);
        segmentTabLayout.setTabData(new String[]{"支出", "收入"});

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOtherPayAdapter = new OtherPayAdapter(new ArrayList<>());
        // The empty view is inflated against the RecyclerView's parent for layout params, but is
        // not attached to it.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mOtherPayAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mOtherPayAdapter);

        mOtherPayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data, so the position must still
                // match the list shown.
                OtherInfoDTO otherInfoDTO = mOtherPayAdapter.getData().get(position);
                if (view.getId() == R.id.iv_other_menu) {
                    // Records which category the popup's rename and delete will act on.
                    mUpdateOtherInfoDTO.setOtherId(otherInfoDTO.getOtherId()).setOtherName(otherInfoDTO.getOtherName());
                    // A new popup is built for each menu tap, so its measured size is always
                    // fresh.
                    EditorPopWindow pop = new EditorPopWindow(getActivity());
                    // The first row opens its menu below the icon; every other row opens it above
                    // through showUp.
                    if (position == 0) {
                        pop.showAsDropDown(view);
                    } else {
                        pop.showUp(view);
                    }
                } else if (view.getId() == R.id.tv_other_addrecord) {
                    goToAdd(otherInfoDTO);
                }

            }
        });

        xFindViewById(R.id.fl_add_type).setOnClickListener(this);
        xFindViewById(R.id.mine_other_back).setOnClickListener(this);
        xFindViewById(R.id.other_record).setOnClickListener(this);

        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions are zero-based and types one-based: position 0 gives type 1,
                // position 1 gives type 2.
                type = position + 1;
                mGetOtherInfoListForm.setOtherType(type);
                onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Initial load with type 1.
        onRefresh();
    }

    @Override
    public void getOtherListSuccess(List<OtherInfoDTO> otherInfoDTOList) {
        // Both callbacks stop the spinner that onRefresh started; the failure path leaves the
        // current list unchanged.
        mSwipeRefreshLayout.setRefreshing(false);
        // Replaces the entire list with the server result.
        mOtherPayAdapter.setNewData(otherInfoDTOList);
    }

    @Override
    public void getOtherListFail() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void addSuccess() {
        onRefresh();
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showShort("删除成功");
        onRefresh();
    }

    @Override
    public void changeSuccess() {
        ToastUtils.showShort("编辑成功");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that comes too soon after the previous one.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.fl_add_type:
                DialogUtil.commEdtDialog(getActivity(), "新增分类", "请输入新分类名称", "", "取消", "确定", true, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String name) {
                        // The new category is created under the tab that is currently selected.
                        mIOtherPayPresenter.addOtherType(AddOtherInfoDTO.create().setOtherName(name).setOtherType(type));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.other_record:
                goToRecord();
                break;
            case R.id.mine_other_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner even when the load was not started by a pull, so tab switches and
        // reloads after changes look the same.
        mSwipeRefreshLayout.setRefreshing(true);
        mIOtherPayPresenter.getOtherList(mGetOtherInfoListForm);
    }

    /**
     * Row menu with rename and delete actions for the category held in mUpdateOtherInfoDTO.
     */
    private class EditorPopWindow extends PopupWindow {
        /**
         * Natural size of the content view, measured once in the constructor and used by showUp.
         */
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(final Context context) {
            super(context);
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.other_editor_pop, null);
            setContentView(v);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup can dismiss it.
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            View contentView = getContentView();
            // 测量View的宽高，供showUp计算弹出位置
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = contentView.getMeasuredHeight();
            mPopupWidth = contentView.getMeasuredWidth();
            v.findViewById(R.id.tv_editor_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rename dialog is pre-filled with the category's current name.
                    DialogUtil.commEdtDialog(getActivity(), "修改分类", "请输入分类名称", mUpdateOtherInfoDTO.getOtherName(), "取消", "确定", true, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String name) {
                            // The new name is written into the shared object before it is sent.
                            mUpdateOtherInfoDTO.setOtherName(name);
                            mIOtherPayPresenter.changeType(mUpdateOtherInfoDTO);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    dismiss();
                }
            });
            v.findViewById(R.id.tv_delete_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "确定删除该分类吗？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            // Deletes the category last copied into mUpdateOtherInfoDTO.
                            mIOtherPayPresenter.deleteType(mUpdateOtherInfoDTO);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    dismiss();
                }
            });
        }

        /**
         * Places the popup above the anchor, shifted left by half its own width. With the anchor's
         * top-left corner at (600, 1200) and a 200×160 popup, it shows at (500, 1040).
         */
        public void showUp(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] - mPopupWidth / 2,
                    location[1] - mPopupHeight);
        }
    }

    /**
     * Opens AddOtherFragment for the chosen category inside fl_other_pay, passing only the
     * category under "comm_data" and no "comm_data_2" flag.
     */
    private void goToAdd(OtherInfoDTO otherInfoDTO) {
        Fragment payFragment = new AddOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", otherInfoDTO);
        payFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_other_pay, payFragment, payFragment.getClass().getSimpleName());
        transaction.setCustomAnimations(R.anim.slide_bottom_in, 0);
        transaction.show(payFragment);
        // commitAllowingStateLoss does not throw if the host state was already saved, but the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the record list as a child fragment in the same container, with no arguments and no
     * custom animation.
     */
    private void goToRecord() {
        Fragment payFragment = new OtherRecordFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_other_pay, payFragment, payFragment.getClass().getSimpleName());
        transaction.show(payFragment);
        transaction.commitAllowingStateLoss();
    }

}
