/*
 * Hosts ten history lists in one container, shows one at a time, and switches between them when
 * the title is tapped or an OrderTabEvent arrives. selectPosition indexes both titleList and
 * mFragmentList, so a title and the list created for the same index in showFragment belong
 * together. Child lists are built the first time their position is shown. After that they are only
 * hidden and shown again, so each keeps its own state. Refresh, tab-refresh and tab events are
 * passed back onto the event bus, tagged with the current selectPosition as their type, and the
 * add and search buttons post events chosen by that same position.
 */
package link.kuaishou.v.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderTabEvent;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectEvent;
import link.kuaishou.m.event.RefreshOnlyOrderFragmentEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.event.TabRefreshEvent;
import link.kuaishou.m.event.UnLockEvent;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.documents.IKsOrderInterface;
import link.kuaishou.p.documents.KsOrderPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class KsOrderFragment extends BaseFragment implements IKsOrderInterface.IKsOrderView, View.OnClickListener {

    private TextView mTvTitleTxt;

    private IKsOrderInterface.IKsOrderPresenter mIKsOrderPresenter;

    /**
     * Titles in display order; the index of each title must match its case in showFragment and its
     * branch in onClick.
     */
    List<String> titleList = new ArrayList<>();

    /**
     * Shared index into titleList and mFragmentList, valid from 0 to 9; it starts at 0 to match
     * the showFragment(0) call in initView.
     */
    int selectPosition = 0;

    /**
     * One slot per title, left null until that position is first shown; showFragment fills it and
     * hideFragment reads it.
     */
    BaseFragment[] mFragmentList = new BaseFragment[10];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.ks_order_fragment, null);
        isRoot = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because the UnLockEvent subscription registered there calls into
        // the presenter.
        mIKsOrderPresenter = new KsOrderPresenter(this);
        initView();
    }

    private void initView() {
        titleList.add("销售历史");
        titleList.add("销售退货历史");
        titleList.add("入库历史");
        titleList.add("出库历史");
        titleList.add("盘点历史");
        titleList.add("库存调拨历史");
        titleList.add("采购历史");
        titleList.add("采购退货历史");
        titleList.add("订单历史");
        titleList.add("报价单历史");
        // Slot 0 is filled here, so showFragment(0) below reuses this instance instead of creating
        // one.
        mFragmentList[0] = new XsdListFragment();
        mTvTitleTxt = xFindViewById(R.id.tv_title_txt);
        mTvTitleTxt.setOnClickListener(this);
        xFindViewById(R.id.iv_history_add).setOnClickListener(this);
        xFindViewById(R.id.iv_history_search).setOnClickListener(this);
        // Only the list is shown here; the title text is not set, so it keeps the layout's text
        // until the selection changes.
        showFragment(0);
        // Each subscription is kept in mMainSubscription. An unlock event wraps its order id in an
        // OrderIdForm and hands it to the presenter.
        mMainSubscription.add(AppHolder.getEventBus().ofType(UnLockEvent.class)
                .subscribe(p -> {
                    OrderIdForm orderIdForm = new OrderIdForm();
                    orderIdForm.setOrderId(p.getOrderId());
                    mIKsOrderPresenter.unLockOrder(orderIdForm);
                }));
        // Re-posts the request with the list now shown as its type. For example, with
        // selectPosition 3 the bus receives OrderDataRefresh with type 3.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class)
                .subscribe(p -> AppHolder.getEventBus().onNext(OrderDataRefresh.create().setType(selectPosition))));
        mMainSubscription.add(AppHolder.getEventBus().ofType(TabRefreshEvent.class)
                .subscribe(p -> AppHolder.getEventBus().onNext(ResetOrderEvent.create().setType(selectPosition))));
        // Gives the same result as the RefreshOrderFragmentEvent handler above, but for a
        // different incoming event.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOnlyOrderFragmentEvent.class)
                .subscribe(p -> AppHolder.getEventBus().onNext(OrderDataRefresh.create().setType(selectPosition))));
        // MainFragment.setOrder: the list at that position is shown and reloaded.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OrderTabEvent.class)
                .subscribe(p -> {
                    // When the position is unchanged, hide and show are skipped, but the reset
                    // below is still posted, so choosing the current tab again still resets it.
                    if (selectPosition != p.getData()) {
                        // Hiding must happen before selectPosition is overwritten, because
                        // hideFragment looks up the fragment by the old index.
                        hideFragment(selectPosition);
                        selectPosition = p.getData();
                        mTvTitleTxt.setText(titleList.get(selectPosition));
                        showFragment(selectPosition);
                    }
                    AppHolder.getEventBus().onNext(ResetOrderEvent.create().setType(selectPosition));
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // What the add button does depends on the list shown. Positions 0 and 1 post a
            // NewOrderBean with type "0" or "1" and switch the main activity to order page 1. The
            // other positions post a MineItemTest carrying a name. Every branch except position 3
            // first needs the named permission from Tools.checkPermission.
            case R.id.iv_history_add:
                if (selectPosition == 0) {
                    if (Tools.checkPermission("允许开销售单")) {
                        NewOrderBean newOrderBean = new NewOrderBean();
                        newOrderBean.setType("0");
                        AppHolder.getEventBus().onNext(newOrderBean);
                        ((MainActivity) getActivity()).setOrderFragment(1);
                    }
                } else if (selectPosition == 1) {
                    if (Tools.checkPermission("允许开退单")) {
                        NewOrderBean newOrderBean = new NewOrderBean();
                        newOrderBean.setType("1");
                        AppHolder.getEventBus().onNext(newOrderBean);
                        ((MainActivity) getActivity()).setOrderFragment(1);
                    }
                } else if (selectPosition == 2) {
                    if (Tools.checkPermission("允许直接入库")){
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("入库管理");
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                } else if (selectPosition == 3) {
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("商品出库");
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else if (selectPosition == 4) {
                    if (Tools.checkPermission("允许盘点")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("商品盘点");
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                } else if (selectPosition == 5) {
                    if (Tools.checkPermission("允许调拨")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("库存调拨");
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                } else if (selectPosition == 6) {
                    if (Tools.checkPermission("允许采购")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("采购单");
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                } else if (selectPosition == 7) {
                    if (Tools.checkPermission("允许采购退货")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("采购退货单");
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                } else if (selectPosition == 8) {
                    // For account type 1 with status 0, a CheckTipsEvent is posted and the method
                    // returns before the permission check, so no order form is opened.
                    if (KuaiShouAppHolder.getAccountType() == 1 && KuaiShouAppHolder.getmAccountStatus() == 0) {
                        AppHolder.getEventBus().onNext(new CheckTipsEvent());
                        return;
                    }
                    if (Tools.checkPermission("允许开销售单")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("订货单");
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                } else if (selectPosition == 9) {
                    if (Tools.checkPermission("允许开销售单")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("开报价单");
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                }
                break;
            case R.id.iv_history_search:
                // Search acts on the list now shown by sending its position as the event type.
                AppHolder.getEventBus().onNext(OrderSelectEvent.create().setType(selectPosition));
                break;
            case R.id.tv_title_txt:
                // The dialog receives the titles and the current index, and calls onSelect with
                // the index the user picks.
                DialogUtil.getOrderSelectDialog(getActivity(), titleList, selectPosition,  new DialogUtil.OnRecyclerItemClick() {
                    @Override
                    public void onSelect(int position) {
                        if (selectPosition != position) {
                            hideFragment(selectPosition);
                            selectPosition = position;
                            // On this path the reset is posted only when the position actually
                            // changes, and it is sent before the new list is shown.
                            AppHolder.getEventBus().onNext(ResetOrderEvent.create().setType(selectPosition));
                            mTvTitleTxt.setText(titleList.get(selectPosition));
                            showFragment(selectPosition);
                        }
                    }

                });
                break;
                default:
                    break;
        }
    }

    /**
     * Returns quickly if the slot is filled, otherwise creates the list for that position and
     * stores it. The position must be 0 to 9, because the array has ten slots and the switch has
     * no default.
     */
    private void showFragment(int position) {
        Fragment fragment = null;
        if (mFragmentList[position] != null) {
            fragment = mFragmentList[position];
        } else {
            switch (position) {
                case 0:
                    mFragmentList[position] = new XsdListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 1:
                    mFragmentList[position] = new ThListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 2:
                    mFragmentList[position] = new RkListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 3:
                    mFragmentList[position] = new CkListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 4:
                    mFragmentList[position] = new PdListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 5:
                    mFragmentList[position] = new TbListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 6:
                    mFragmentList[position] = new CgListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 7:
                    mFragmentList[position] = new CgthListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 8:
                    mFragmentList[position] = new DdListFragment();
                    fragment = mFragmentList[position];
                    break;
                case 9:
                    mFragmentList[position] = new BjdListFragment();
                    fragment = mFragmentList[position];
                    break;
            }
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A fragment is added to the container only once, tagged with its class name. Adding a
        // fragment that is already added throws an exception, so on later calls only show runs.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_order_fragment, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, at the cost that the change may not survive a state restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only called with selectPosition, whose slot was filled by an earlier showFragment, so the
     * lookup is expected to be non-null. Nothing is committed if the fragment was never added.
     */
    private void hideFragment(int position) {
        Fragment hide_position = mFragmentList[position];
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (hide_position.isAdded()) {
            transaction.hide(hide_position);
            transaction.commitAllowingStateLoss();
        }
    }

}
