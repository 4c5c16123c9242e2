/*
 * Hosts a two-tab screen for opening a new sales order (tab 0, NewOrderFragment) or a new return
 * order (tab 1, GoodsBackFragment), switching between them by showing one child fragment and
 * hiding the other. Tab taps are gated by Tools.checkPermission, while bus events such as
 * NewOrderBean and ToCopyBackEvent can switch tabs directly. Other bus events stack detail or
 * editor fragments in a separate overlay container and later remove them. Leaving the screen first
 * asks both children whether they hold changes, offers saving, then clears both tabs and
 * disconnects via bus events. The more menu posts clear and batch-price events tagged with the
 * current tab index.
 */
package link.kuaishou.v.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.BackMainEvent;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.NewBackOrderEvent;
import link.kuaishou.m.event.OpenEditorDetailEvent;
import link.kuaishou.m.event.OrderDetailEvent;
import link.kuaishou.m.event.OrderEnterEditPriceEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.PlgjEvent;
import link.kuaishou.m.event.RequestOrderBackEvent;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.event.ToMainFragmentEvent;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

/**
 * 销售新增订单
 */

public class OrderAddSegFragment extends BaseFragment {

    /**
     * Anchor view for the more menu dropdown.
     */
    private TextView mMore;
    private SegmentTabLayout mSegmentTabLayout;
    /**
     * Index in this list equals the tab position, so element 0 is the sales fragment and element 1
     * the return fragment.
     */
    private List<Fragment> mFragments;
    private FragmentManager mFragmentManager;
    private NewOrderFragment mNewOrderFragment;
    private GoodsBackFragment mGoodsReturnFragment;
    /**
     * The tab to snap back to when a permission check fails. Successful taps, setTab and the
     * tab-switching events update it.
     */
    int oldPosition = 0;
    /**
     * Makes NewBackOrderEvent fire only the first time this instance shows the return tab through
     * a tap or a NewOrderBean event; it is never reset to true.
     */
    boolean checkBack = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // against the container.
        View view = inflater.inflate(R.layout.order_add_seg_fragment, null);
        isRoot = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSegmentTabLayout = xFindViewById(R.id.comm_seg_tl);
        mMore = xFindViewById(R.id.iv_more);
        // The label order must match the order of mFragments, because the selected position is
        // used directly as an index into it.
        mSegmentTabLayout.setTabData(new String[]{"新增销售单", "新增退货单"});
        // Must run before any tab switching, since setFragments and the listeners below
        // dereference mFragments and mFragmentManager.
        initFragments();
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap on a tab whose permission check fails snaps the selector back to
                // oldPosition, so the shown fragment and the highlighted tab stay in step.
                if (position == 0) {
                    if (Tools.checkPermission("允许开销售单")) {
                        setFragments(position);
                        oldPosition = position;
                    } else {
                        mSegmentTabLayout.setCurrentTab(oldPosition);
                    }
                } else if (position == 1) {
                    if (Tools.checkPermission("允许开退单")) {
                        setFragments(position);
                        oldPosition = position;
                        if (checkBack) {
                            checkBack = false;
                            AppHolder.getEventBus().onNext(new NewBackOrderEvent());
                        }
                    } else {
                        mSegmentTabLayout.setCurrentTab(oldPosition);
                    }
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Passes the overlay frame and the event's anchor views to Tools.setNoTouch whenever a
        // child enters price editing.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderEnterEditPriceEvent.class)
                .subscribe(o -> Tools.setNoTouch((FrameLayout) xFindViewById(R.id.order_new_order_frame),
                        o.getAnchorViews(), getContext())));
        // Stacks the event's fragment in the overlay container, tagged by its simple class name;
        // commitAllowingStateLoss avoids an exception if the state was already saved.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderNewEvent.class)
                .subscribe(o -> {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.order_new_order_frame, o.getFragment(), o.getFragment().getClass().getSimpleName());
                    transaction.show(o.getFragment());
                    transaction.commitAllowingStateLoss();
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderDetailEvent.class)
                .subscribe(o -> {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.order_new_order_frame, o.getFragment(), o.getFragment().getClass().getSimpleName());
                    transaction.show(o.getFragment());
                    transaction.commitAllowingStateLoss();
                }));
        // Casts the host to MainActivity, so this event requires the fragment to be hosted by
        // MainActivity.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ToMainFragmentEvent.class)
                .subscribe(o -> {
                    ((MainActivity) getActivity()).setOtherFragment(0, o.getData());
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(NewOrderBean.class)
                .subscribe(o -> {
                    // Type "0", "toGoNewOrder" or "toGoOnlyNewOrder" selects the sales tab. "1",
                    // "toGoBackOrder", "toGoOnlyBackOrder" or "toOutGoBackOrder" selects the
                    // return tab. An empty or other type is ignored. No permission is checked
                    // here, and oldPosition follows the selected tab.
                    if (StringUtil.isNotEmpty(o.getType())
                            && (o.getType().equals("0") || o.getType().equals("toGoNewOrder") || o.getType().equals("toGoOnlyNewOrder"))) {
                        mSegmentTabLayout.setCurrentTab(0);
                        setFragments(0);
                        oldPosition = 0;
                    } else if (StringUtil.isNotEmpty(o.getType())
                            && (o.getType().equals("1") || o.getType().equals("toGoBackOrder") || o.getType().equals("toGoOnlyBackOrder"))) {
                        mSegmentTabLayout.setCurrentTab(1);
                        setFragments(1);
                        oldPosition = 1;
                        if (checkBack) {
                            checkBack = false;
                            AppHolder.getEventBus().onNext(new NewBackOrderEvent());
                        }
                    } else if (StringUtil.isNotEmpty(o.getType())
                            && (o.getType().equals("toOutGoBackOrder"))) {
                        mSegmentTabLayout.setCurrentTab(1);
                        setFragments(1);
                        oldPosition = 1;
                        if (checkBack) {
                            checkBack = false;
                            AppHolder.getEventBus().onNext(new NewBackOrderEvent());
                        }
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ToCopyBackEvent.class)
                .subscribe(o -> {
                    // Switches to the return tab without firing NewBackOrderEvent.
                    mSegmentTabLayout.setCurrentTab(1);
                    setFragments(1);
                    oldPosition = 1;
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FinishSalesDetailEvent.class)
                .subscribe(o -> {
                    // Removes only the single fragment that findFragmentById reports for the
                    // overlay container; when nothing is stacked there, nothing happens.
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.order_new_order_frame);
                    if (fragment != null) {
                        getChildFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CloseEvent.class)
                .subscribe(o -> {
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.order_new_order_frame);
                    if (fragment != null) {
                        getChildFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                }));
        // Same stacking as for OrderNewEvent, used for opening the editor detail.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OpenEditorDetailEvent.class)
                .subscribe(o -> {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.order_new_order_frame, o.getFragment(), o.getFragment().getClass().getSimpleName());
                    transaction.show(o.getFragment());
                    transaction.commitAllowingStateLoss();
                }));

        // A bus request to leave runs backEvent2, which returns to the main screen through
        // BackMainEvent instead of the activity's back press.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RequestOrderBackEvent.class)
                .subscribe(o -> {
                    backEvent2();
                }));

        xFindViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backEvent();
            }
        });
        xFindViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu positions follow this insertion order: 0 clears data, 1 starts batch price
                // change.
                final List<String> list = new ArrayList<>();
                list.add("清空数据");
                list.add("批量改价");
                new MoreTextPop(getActivity(), list, new MoreTextPop.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            DialogUtil.getMessageDialog(
                                    getActivity(), "提示", "是否清空数据？", 0, new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {
                                            // The event type is the current tab index, so only the
                                            // visible order's data is cleared, 0 for sales and 1
                                            // for returns.
                                            AppHolder.getEventBus()
                                                    .onNext(new ClearOrderDataEvent().setType(mSegmentTabLayout.getCurrentTab()));
                                        }

                                        @Override
                                        public void onClickCancel() {
                                        }
                                    });
                        } else if (position == 1) {
                            // Without the custom sales price permission the tap does nothing;
                            // otherwise PlgjEvent carries the current tab index.
                            if (Tools.checkPermission("允许自定义销售价"))
                                AppHolder.getEventBus().onNext(new PlgjEvent().setOrder(mSegmentTabLayout.getCurrentTab()));
                        }

                    }
                }).showAsDropDown(mMore);


            }
        });
    }

    /**
     * Triggered by the back icon. If either child reports changes via ChangeFunc, a three-choice
     * dialog is shown; otherwise both tabs are cleared, the bluetooth link is disconnected and the
     * activity's back press runs at once.
     */
    private void backEvent() {
        if (mNewOrderFragment.ChangeFunc() || mGoodsReturnFragment.ChangeFunc()) {
            // The middle button's label and action follow the current tab: tab 0 saves a pending
            // order (saveGd), tab 1 a draft (saveCg).
            DialogUtil.threeBtnDialog(getActivity(), "是否要退出开单？", "返回开单", mSegmentTabLayout.getCurrentTab() == 0 ? "保存挂单" : "保存草稿", "继续退出", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    if (mSegmentTabLayout.getCurrentTab() == 0) {
                        mNewOrderFragment.saveGd();
                    } else {
                        mGoodsReturnFragment.saveCg();
                    }
                }

                @Override
                public void onClick3() {
                    // Both tabs are cleared before leaving, not only the visible one, because
                    // either may hold unsaved data.
                    AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(0));
                    AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));
                    // The null check skips the disconnect and back press when the fragment is no
                    // longer attached, though the clear events above are still posted.
                    if (getActivity() != null) {
                        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(0));
            AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));
            if (getActivity() != null) {
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Same decision flow as backEvent, but exits by posting BackMainEvent and
     * DisConnectFastBlueEvent, so it does not need an attached activity.
     */
    private void backEvent2() {
        if (mNewOrderFragment.ChangeFunc() || mGoodsReturnFragment.ChangeFunc()) {
            DialogUtil.threeBtnDialog(getActivity(), "是否要退出开单？", "返回开单", mSegmentTabLayout.getCurrentTab() == 0 ? "保存挂单" : "保存草稿", "继续退出", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    if (mSegmentTabLayout.getCurrentTab() == 0) {
                        mNewOrderFragment.saveGd();
                    } else {
                        mGoodsReturnFragment.saveCg();
                    }
                }

                @Override
                public void onClick3() {
                    AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(0));
                    AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));
                    AppHolder.getEventBus().onNext(new BackMainEvent());
                    AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                }
            });
        } else {
            AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(0));
            AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));
            AppHolder.getEventBus().onNext(new BackMainEvent());
            AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        }
    }


    /**
     * 初始化Fragment
     */

    private void initFragments() {
        // Child fragments live in the child manager, so after recreation they are found again by
        // tag.
        mFragmentManager = getChildFragmentManager();
        mFragments = new ArrayList<>();
        Fragment restoredOrder = mFragmentManager.findFragmentByTag("seg_order_0");
        Fragment restoredBack = mFragmentManager.findFragmentByTag("seg_order_1");
        // Existing instances are reused only when both tags resolve to the expected types; if
        // either is missing, both fragments are created anew.
        boolean restored = restoredOrder instanceof NewOrderFragment && restoredBack instanceof GoodsBackFragment;
        mNewOrderFragment = restored ? (NewOrderFragment) restoredOrder : new NewOrderFragment();
        mGoodsReturnFragment = restored ? (GoodsBackFragment) restoredBack : new GoodsBackFragment();
        mFragments.add(mNewOrderFragment);
        mFragments.add(mGoodsReturnFragment);
        /**
         * 默认隐藏，显示指定的
         */
        for (Fragment fragment : mFragments) {
            // On restore the fragments are already added, so no add transactions run.
            if (restored) {
                break;
            }
            mFragmentManager
                    .beginTransaction()
                    .add(R.id.comm_pg, fragment, "seg_order_" + mFragments.indexOf(fragment))
                    .hide(fragment)
                    .commit();
        }
        // The sales tab is shown first, matching oldPosition's initial value of 0.
        setFragments(0);
    }

    /**
     * Runs one transaction per fragment, showing the one at position and hiding every other. A
     * position outside 0 to 1 hides both. The commits are asynchronous, so visibility changes
     * after the transactions execute.
     */
    public void setFragments(int position) {
        for (int i = 0; i < mFragments.size(); i++) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            Fragment fragment = mFragments.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
    }

    /**
     * Public switch for callers outside this class. No permission check is made and
     * NewBackOrderEvent is not fired, even when position is 1.
     */
    public void setTab(int position) {
        setFragments(position);
        mSegmentTabLayout.setCurrentTab(position);
        oldPosition = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is forwarded, and only to the sales fragment; other
        // results stop after the base call.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mNewOrderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
