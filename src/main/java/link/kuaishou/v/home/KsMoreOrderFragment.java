/*
 * Hosts nine history lists in one container and switches between them from a title dialog, keeping
 * the title text, the visible child and `selectPosition` in step. `initView` fills the titles,
 * reads the start index, shows that child and subscribes to refresh events that are re-published
 * with the current index. `showFragment` creates each child lazily in `mFragmentList`, reuses one
 * the child `FragmentManager` already holds under the same class-name tag, and hides every other
 * child in the container. The add button opens an editor chosen by index, with permission checks
 * on some indexes, and search or back publish bus events.
 */
package link.kuaishou.v.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.OrderDataRefresh;
import link.kuaishou.m.event.OrderSelectFromHomeEvent;
import link.kuaishou.m.event.RefreshOnlyOrderFragmentEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RemoveDataListEvent;
import link.kuaishou.m.event.ResetOrderEvent;
import link.kuaishou.m.event.TabRefreshEvent;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.p.documents.IKsOrderInterface;
import link.kuaishou.p.documents.KsOrderPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.documents.CgListFragment;
import link.kuaishou.v.documents.CgthListFragment;
import link.kuaishou.v.documents.CkListFragment;
import link.kuaishou.v.documents.DdListFragment;
import link.kuaishou.v.documents.PdListFragment;
import link.kuaishou.v.documents.RkListFragment;
import link.kuaishou.v.documents.TbListFragment;
import link.kuaishou.v.documents.ThListFragment;
import link.kuaishou.v.documents.XsdListFragment;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class KsMoreOrderFragment extends BaseFragment implements IKsOrderInterface.IKsOrderView, View.OnClickListener {
    private IKsOrderInterface.IKsOrderPresenter mIKsOrderPresenter;
    private TextView mTvTitleTxt;
    /**
     * Nine labels in a fixed order; an index here is also the `mFragmentList` slot, the dialog
     * position and the type put on every event this class publishes.
     */
    List<String> titleList = new ArrayList<>();
    /**
     * Index of the visible list, from 0 to 8, since it indexes both `titleList` and
     * `mFragmentList`; event lambdas read it when an event arrives, so they always see the latest
     * choice.
     */
    int selectPosition = 0;
    /**
     * Nine slots, one per title, filled on first show by `showFragment` and never cleared here.
     */
    BaseFragment[] mFragmentList;

    public KsMoreOrderFragment() {
        this.mFragmentList = new BaseFragment[9];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ks_order_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mIKsOrderPresenter = new KsOrderPresenter(this);
        initView();
    }

    private void initView() {
        this.titleList.clear();
        this.titleList.add("销售历史");
        this.titleList.add("销售退货历史");
        this.titleList.add("入库历史");
        this.titleList.add("出库历史");
        this.titleList.add("盘点历史");
        this.titleList.add("库存调拨历史");
        this.titleList.add("采购历史");
        this.titleList.add("采购退货历史");
        this.titleList.add("订单历史");
        // Without arguments the first list (index 0) is shown; a "comm_data" value outside 0..8
        // would fail at `titleList.get` below.
        if (getArguments() != null) {
            this.selectPosition = getArguments().getInt("comm_data", 0);
        }
        this.mTvTitleTxt = xFindViewById(R.id.tv_title_txt);
        this.mTvTitleTxt.setOnClickListener(this);
        this.mTvTitleTxt.setText((CharSequence) this.titleList.get(this.selectPosition));
        ImageView backBtn = xFindViewById(R.id.mine_customer_manage_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        xFindViewById(R.id.iv_history_add).setOnClickListener(this);
        xFindViewById(R.id.iv_history_search).setOnClickListener(this);
        // Shows the starting list before subscribing, so a refresh event handled after this finds
        // a child already added.
        showFragment(this.selectPosition);
        // `RefreshOrderFragmentEvent` and `RefreshOnlyOrderFragmentEvent` both turn into the same
        // `OrderDataRefresh`, and `TabRefreshEvent` into a `ResetOrderEvent`, each typed with the
        // index visible at that moment; the subscriptions go into the base class's
        // `mMainSubscription`.
        this.mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class)
                .subscribe(refreshOrderFragmentEvent -> AppHolder.getEventBus().onNext(OrderDataRefresh.create().setType(KsMoreOrderFragment.this.selectPosition))));
        this.mMainSubscription.add(AppHolder.getEventBus().ofType(TabRefreshEvent.class)
                .subscribe(tabRefreshEvent -> AppHolder.getEventBus().onNext(ResetOrderEvent.create().setType(KsMoreOrderFragment.this.selectPosition))));
        this.mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOnlyOrderFragmentEvent.class)
                .subscribe(refreshOnlyOrderFragmentEvent -> AppHolder.getEventBus().onNext(OrderDataRefresh.create().setType(KsMoreOrderFragment.this.selectPosition))));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_history_add:
                // Indexes 0 and 1 publish a `NewOrderBean` typed "0" or "1" and then switch
                // `MainActivity` to its order page; the others publish a `MineItemTest` naming the
                // screen to open. Indexes 0, 1, 2, 4, 6 and 7 need `Tools.checkPermission` to
                // pass, and when it fails the click does nothing; 3, 5 and 8 have no check.
                if (this.selectPosition == 0) {
                    if (Tools.checkPermission("允许开销售单")) {
                        NewOrderBean newOrderBean = new NewOrderBean();
                        newOrderBean.setType("0");
                        AppHolder.getEventBus().onNext(newOrderBean);
                        ((MainActivity) getActivity()).setOrderFragment(1);
                        return;
                    }
                    return;
                } else if (this.selectPosition == 1) {
                    if (Tools.checkPermission("允许开退单")) {
                        NewOrderBean newOrderBean = new NewOrderBean();
                        newOrderBean.setType("1");
                        AppHolder.getEventBus().onNext(newOrderBean);
                        ((MainActivity) getActivity()).setOrderFragment(1);
                        return;
                    }
                    return;
                } else if (this.selectPosition == 2) {
                    if (Tools.checkPermission("允许直接入库")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("入库管理");
                        AppHolder.getEventBus().onNext(mineItemTest);
                        return;
                    }
                    return;
                } else if (this.selectPosition == 3) {
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("商品出库");
                    AppHolder.getEventBus().onNext(mineItemTest);
                    return;
                } else if (this.selectPosition == 4) {
                    if (Tools.checkPermission("允许盘点")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("商品盘点");
                        AppHolder.getEventBus().onNext(mineItemTest);
                        return;
                    }
                    return;
                } else if (this.selectPosition == 5) {
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("库存调拨");
                    AppHolder.getEventBus().onNext(mineItemTest);
                    return;
                } else if (this.selectPosition == 6) {
                    if (Tools.checkPermission("允许采购")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("采购单");
                        AppHolder.getEventBus().onNext(mineItemTest);
                        return;
                    }
                    return;
                } else if (this.selectPosition == 7) {
                    if (Tools.checkPermission("允许采购退货")) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("采购退货单");
                        AppHolder.getEventBus().onNext(mineItemTest);
                        return;
                    }
                    return;
                } else if (this.selectPosition == 8) {
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("订货单");
                    AppHolder.getEventBus().onNext(mineItemTest);
                    return;
                } else {
                    return;
                }
            case R.id.iv_history_search:
                // Search is handed off with the current index so the receiver knows which kind of
                // history to search.
                AppHolder.getEventBus().onNext(OrderSelectFromHomeEvent.create().setType(this.selectPosition));
                return;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                return;
            case R.id.tv_title_txt:
                // The dialog opens on the current index; its callback parameter shadows the field,
                // so the code goes through `fragment` to reach the field.
                DialogUtil.getOrderSelectDialog(getActivity(), this.titleList, this.selectPosition, new DialogUtil.OnRecyclerItemClick() {
                    @Override
                    public void onSelect(int selectPosition) {
                        KsMoreOrderFragment fragment = KsMoreOrderFragment.this;
                        // Picking the list already shown does nothing. Otherwise the old child is
                        // hidden first, because `hideFragment` finds it by the old index. The new
                        // index is then stored and sent in a `ResetOrderEvent`. Example: moving
                        // from 2 to 6 hides slot 2, posts a reset typed 6, sets the title to
                        // `titleList.get(6)` and shows slot 6.
                        if (fragment.selectPosition != selectPosition) {
                            fragment.hideFragment(fragment.selectPosition);
                            fragment = KsMoreOrderFragment.this;
                            fragment.selectPosition = selectPosition;
                            AppHolder.getEventBus().onNext(ResetOrderEvent.create().setType(fragment.selectPosition));
                            fragment = KsMoreOrderFragment.this;
                            fragment.mTvTitleTxt.setText((CharSequence) fragment.titleList.get(KsMoreOrderFragment.this.selectPosition));
                            fragment = KsMoreOrderFragment.this;
                            fragment.showFragment(fragment.selectPosition);
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Creates the child for an empty slot, sets its arguments, adds it if needed and shows it
     * while hiding every sibling, all in one transaction, so only one list is visible at a time.
     */
    private void showFragment(int selectPosition) {
        Fragment fragment = this.mFragmentList[selectPosition];
        if (fragment == null) {
            switch (selectPosition) {
                case 0:
                    BaseFragment[] baseFragmentArr = this.mFragmentList;
                    baseFragmentArr[selectPosition] = new XsdListFragment();
                    fragment = baseFragmentArr[selectPosition];
                    break;
                case 1:
                    BaseFragment[] baseFragmentArr2 = this.mFragmentList;
                    baseFragmentArr2[selectPosition] = new ThListFragment();
                    fragment = baseFragmentArr2[selectPosition];
                    break;
                case 2:
                    BaseFragment[] baseFragmentArr3 = this.mFragmentList;
                    baseFragmentArr3[selectPosition] = new RkListFragment();
                    fragment = baseFragmentArr3[selectPosition];
                    break;
                case 3:
                    BaseFragment[] baseFragmentArr4 = this.mFragmentList;
                    baseFragmentArr4[selectPosition] = new CkListFragment();
                    fragment = baseFragmentArr4[selectPosition];
                    break;
                case 4:
                    BaseFragment[] baseFragmentArr5 = this.mFragmentList;
                    baseFragmentArr5[selectPosition] = new PdListFragment();
                    fragment = baseFragmentArr5[selectPosition];
                    break;
                case 5:
                    BaseFragment[] baseFragmentArr6 = this.mFragmentList;
                    baseFragmentArr6[selectPosition] = new TbListFragment();
                    fragment = baseFragmentArr6[selectPosition];
                    break;
                case 6:
                    BaseFragment[] baseFragmentArr7 = this.mFragmentList;
                    baseFragmentArr7[selectPosition] = new CgListFragment();
                    fragment = baseFragmentArr7[selectPosition];
                    break;
                case 7:
                    BaseFragment[] baseFragmentArr8 = this.mFragmentList;
                    baseFragmentArr8[selectPosition] = new CgthListFragment();
                    fragment = baseFragmentArr8[selectPosition];
                    break;
                case 8:
                    BaseFragment[] baseFragmentArr9 = this.mFragmentList;
                    baseFragmentArr9[selectPosition] = new DdListFragment();
                    fragment = baseFragmentArr9[selectPosition];
                    break;
                default:
                    break;
            }
            // After the activity is recreated, the child manager may already hold a fragment under
            // this class-name tag. That instance replaces the new one in the slot, so the list is
            // not added twice.
            Fragment restored = getChildFragmentManager().findFragmentByTag(fragment.getClass().getName());
            if (restored != null) {
                this.mFragmentList[selectPosition] = (BaseFragment) restored;
                fragment = restored;
            }
        }
        FragmentManager fm = getChildFragmentManager();
        // A fresh bundle carrying "from_data" = true is set on every show, including for a child
        // shown before.
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_data", true);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        // Each child is added once, tagged with its class name, the same tag the lookup above
        // searches for.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_order_fragment, fragment, fragment.getClass().getName());
        }
        // Hides by container id rather than by array, so children the manager holds but no slot
        // tracks are hidden too.
        for (Fragment other : fm.getFragments()) {
            if (other != fragment && other.getId() == R.id.fl_order_fragment) {
                transaction.hide(other);
            }
        }
        transaction.show(fragment);
        // `commitAllowingStateLoss` lets the switch run even after state was saved, at the cost
        // that this change may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only hides a child that is currently added; the slot is expected to be filled, since
     * `showFragment` ran for that index first.
     */
    private void hideFragment(int position) {
        Fragment fragment = this.mFragmentList[position];
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // `RemoveDataListEvent` is published before the base class handles the back press, so
        // listeners hear it even when this fragment closes.
        AppHolder.getEventBus().onNext(new RemoveDataListEvent());
        return super.onBackPressed();
    }
}
