/*
 * Hosts the app's main screen: a four-tab bottom bar whose tab fragments share the R.id.main
 * container, plus an overlay container R.id.main_frame1 where other screens are stacked on
 * request. Tab switching shows and hides the same fragment instances rather than replacing them,
 * and posts refresh or visibility events to the app event bus for the tab that became visible.
 * Other screens open when a MineItemTest or SelectFragmentEvent arrives on the bus; its name is
 * matched against fixed titles to build a new fragment, which gets the event's bundle as arguments
 * and is tagged with that name. A push payload found in the activity intent's data string is
 * turned into such an event, and image-picker results are forwarded to open child fragments looked
 * up by those same tags.
 */
package link.kuaishou.v.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderTabEvent;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RemoveBarCodeEvent;
import link.kuaishou.m.event.RemoveCommCloseEvent;
import link.kuaishou.m.event.RemoveCusHomeEvent;
import link.kuaishou.m.event.RemoveDataListEvent;
import link.kuaishou.m.event.RemoveGoodsHomeEvent;
import link.kuaishou.m.event.RemoveHomeSearch;
import link.kuaishou.m.event.TabControlVisiableEvent;
import link.kuaishou.m.event.TabRefreshEvent;
import link.kuaishou.m.event.WidgetVisableEvent;
import link.kuaishou.m.saleorder.JGPushBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.v.documents.KsOrderFragment;
import link.kuaishou.v.documents.PhListFragment;
import link.kuaishou.v.documents.PltkListFragment;
import link.kuaishou.v.documents.ReturnParentListFragment;
import link.kuaishou.v.documents.ShListFragment;
import link.kuaishou.v.documents.WphListFragment;
import link.kuaishou.v.documents.detail.CheckDetailFragment;
import link.kuaishou.v.documents.detail.HuijuPayResultFragment;
import link.kuaishou.v.documents.detail.OrderOutputListFragment;
import link.kuaishou.v.documents.detail.OrderRemarkFragment;
import link.kuaishou.v.documents.detail.ShDetailFragment;
import link.kuaishou.v.documents.detail.ThDetailFragment;
import link.kuaishou.v.documents.detail.XsdDetailFragment;
import link.kuaishou.v.documents.detail.XsdOutputFragment;
import link.kuaishou.v.documents.detail.XsdRecordFragment;
import link.kuaishou.v.documents.docselect.BjdSelectFragment;
import link.kuaishou.v.documents.docselect.CgSelectFragment;
import link.kuaishou.v.documents.docselect.CgthSelectFragment;
import link.kuaishou.v.documents.docselect.CkSelectFragment;
import link.kuaishou.v.documents.docselect.DdSelectFragment;
import link.kuaishou.v.documents.docselect.PdSelectFragment;
import link.kuaishou.v.documents.docselect.PhSelectFragment;
import link.kuaishou.v.documents.docselect.PltkSelectFragment;
import link.kuaishou.v.documents.docselect.RkSelectFragment;
import link.kuaishou.v.documents.docselect.TbSelectFragment;
import link.kuaishou.v.documents.docselect.ThSelectFragment;
import link.kuaishou.v.documents.docselect.XsdSelectFragment;
import link.kuaishou.v.excel.ExcelFragment;
import link.kuaishou.v.home.HomeSearchFragment;
import link.kuaishou.v.home.KsAllFunFragment;
import link.kuaishou.v.home.KsDefinedFragment;
import link.kuaishou.v.home.KsMoreOrderFragment;
import link.kuaishou.v.home.SearchOrderFragment;
import link.kuaishou.v.home.other.OtherPayDetailFragment;
import link.kuaishou.v.home.other.OtherPayFragment;
import link.kuaishou.v.home.preorder.PreOrderDetailFragment;
import link.kuaishou.v.home.preorder.PreOrderFragment;
import link.kuaishou.v.home.quotation.QuotationOrderDetailFragment;
import link.kuaishou.v.home.quotation.QuotationOrderFragment;
import link.kuaishou.v.mine.customer.AddCustomerFragment;
import link.kuaishou.v.mine.customer.AddressFragment;
import link.kuaishou.v.mine.customer.BalanceFragment;
import link.kuaishou.v.mine.customer.CustomerAccountFragment;
import link.kuaishou.v.mine.customer.CustomerBdFragment;
import link.kuaishou.v.mine.customer.CustomerCollectFragment;
import link.kuaishou.v.mine.customer.CustomerDataFragment;
import link.kuaishou.v.mine.customer.CustomerDetailFragment;
import link.kuaishou.v.mine.customer.CustomerGradeFragment;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.v.mine.customer.KhqhtjFragment;
import link.kuaishou.v.mine.customer.OrderCheckFragment;
import link.kuaishou.v.mine.customer.SendAddressFragment;
import link.kuaishou.v.mine.defective.DefectChooseFragment;
import link.kuaishou.v.mine.defective.DefectManagerFragment;
import link.kuaishou.v.mine.defective.SearchColorFragment;
import link.kuaishou.v.mine.dept.KwglFragment;
import link.kuaishou.v.mine.dept.TbDetailFragment;
import link.kuaishou.v.mine.dept.TbFragment;
import link.kuaishou.v.mine.dept.WareHouseListFragment;
import link.kuaishou.v.mine.func.SuggestFragment;
import link.kuaishou.v.mine.goods.AddGoodsFragment;
import link.kuaishou.v.mine.goods.DateFragment;
import link.kuaishou.v.mine.goods.FactoryBatchFragment;
import link.kuaishou.v.mine.goods.GoodsDataFragment;
import link.kuaishou.v.mine.goods.GoodsManageFragment;
import link.kuaishou.v.mine.goods.HccOnlineShopFragment;
import link.kuaishou.v.mine.goods.KdbBatchFragment;
import link.kuaishou.v.mine.goods.KdbSpecialPriceFragment;
import link.kuaishou.v.mine.goods.OfflineShopFragment;
import link.kuaishou.v.mine.goods.OnlineShopFragment;
import link.kuaishou.v.mine.goods.SetDefaultPriceFragment;
import link.kuaishou.v.mine.goods.ShopBatchFragment;
import link.kuaishou.v.mine.goods.barcode.BarSearchFragment;
import link.kuaishou.v.mine.goods.barcode.BarcodeFragment;
import link.kuaishou.v.mine.goods.barcode.SettingBarCodeFragment;
import link.kuaishou.v.mine.home.HomeGdFragment;
import link.kuaishou.v.mine.huiju.CardImageFragment;
import link.kuaishou.v.mine.huiju.HuiJuEditorFragment;
import link.kuaishou.v.mine.huiju.HuiJuFragment;
import link.kuaishou.v.mine.huiju.HuijuDetailFragment;
import link.kuaishou.v.mine.huiju.QyxyFragment;
import link.kuaishou.v.mine.kdb.KdbCusBatchFragment;
import link.kuaishou.v.mine.kdb.KdbFragment;
import link.kuaishou.v.mine.kdb.KdbQrcodeFragment;
import link.kuaishou.v.mine.kdb.KdbQuestionFragment;
import link.kuaishou.v.mine.kdb.KdbSettingFragment;
import link.kuaishou.v.mine.kdb.KdbShowFragment;
import link.kuaishou.v.mine.kdb.StartOrderFragment;
import link.kuaishou.v.mine.kdb.pltk.PltkDetailFragment;
import link.kuaishou.v.mine.kdb.pltk.PltkFragment;
import link.kuaishou.v.mine.pay.ModifyShopPayNameFragment;
import link.kuaishou.v.mine.pay.ShopPayManageFragment;
import link.kuaishou.v.mine.setting.ResetDataFragment;
import link.kuaishou.v.mine.setting.SystemSettingFragment;
import link.kuaishou.v.mine.shopcar.ShopCarFragment;
import link.kuaishou.v.mine.shopcar.ShopCarRecordFragment;
import link.kuaishou.v.mine.shops.AddShopsFragment;
import link.kuaishou.v.mine.shops.ChangeCusNameFragment;
import link.kuaishou.v.mine.shops.ShopManageFragment;
import link.kuaishou.v.mine.staff.StaffManageFragment;
import link.kuaishou.v.mine.stock.CheckGoodsFragment;
import link.kuaishou.v.mine.stock.InputStockFragment;
import link.kuaishou.v.mine.stock.OutStockFragment;
import link.kuaishou.v.mine.wxmsg.WxMsgFragment;
import link.kuaishou.v.order.BackDataFragment;
import link.kuaishou.v.order.BackOweFragment;
import link.kuaishou.v.order.GoodsBackFragment2;
import link.kuaishou.v.order.GoodsDeptFragment;
import link.kuaishou.v.order.NewOrderFragment2;
import link.kuaishou.v.order.RemarkFragment;
import link.kuaishou.v.order.SelectCsrFragment;
import link.kuaishou.v.order.SelectDeliveryMethodFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.kuaishou.v.print.PrintSettingFragment;
import link.kuaishou.v.procurement.ProcureAccountFragment;
import link.kuaishou.v.procurement.ProcureOrderDetailFragment;
import link.kuaishou.v.procurement.ProcurementDetailFragment;
import link.kuaishou.v.procurement.ProcurementManageFragment;
import link.kuaishou.v.procurement.ProcurementOrderFragment;
import link.kuaishou.v.procurement.SupplyAllInputFragment;
import link.kuaishou.v.procurement.SupplyCollectFragment;
import link.kuaishou.v.procurement.SupplyInputFragment;
import link.kuaishou.v.procurement.SupplyInputListFragment;
import link.kuaishou.v.procurement.proback.ProcurementBackDetailFragment;
import link.kuaishou.v.procurement.proback.ProcurementBackFragment;
import link.kuaishou.v.procurement.proback.SupplyAllOutputFragment;
import link.kuaishou.v.procurement.proback.SupplyOutputFragment;
import link.kuaishou.v.statis.ChangePriceFragment;
import link.kuaishou.v.statis.CusOweFragment;
import link.kuaishou.v.statis.DailyFragment;
import link.kuaishou.v.statis.FreeFragment;
import link.kuaishou.v.statis.OweDataFragment;
import link.kuaishou.v.statis.statisnative.BdxlFragment;
import link.kuaishou.v.statis.statisnative.CgtjFragment;
import link.kuaishou.v.statis.statisnative.CktjFragment;
import link.kuaishou.v.statis.statisnative.DyxlFragment;
import link.kuaishou.v.statis.statisnative.FlxlFragment;
import link.kuaishou.v.statis.statisnative.KcFragment;
import link.kuaishou.v.statis.statisnative.KhxlFragment;
import link.kuaishou.v.statis.statisnative.KsStatisFragment;
import link.kuaishou.v.statis.statisnative.PdtjFragment;
import link.kuaishou.v.statis.statisnative.PhtjFragment;
import link.kuaishou.v.statis.statisnative.QhtjFragment;
import link.kuaishou.v.statis.statisnative.RktjFragment;
import link.kuaishou.v.statis.statisnative.SelectShopFragment;
import link.kuaishou.v.statis.statisnative.SelectSupplyFragment;
import link.kuaishou.v.statis.statisnative.ShtjFragment;
import link.kuaishou.v.statis.statisnative.SpxlFragment;
import link.kuaishou.v.statis.statisnative.StockAccountFragment;
import link.kuaishou.v.statis.statisnative.TbtjFragment;
import link.kuaishou.v.statis.statisnative.ThtjFragment;
import link.kuaishou.v.statis.statisnative.XszsFragment;
import link.kuaishou.v.statis.statisnative.YshListFragment;
import link.kuaishou.v.statis.statisnative.ZhdzFragment;
import link.kuaishou.v.statis.statisnative.factory.BlAccountFragment;
import link.kuaishou.v.statis.statisnative.factory.BlReconcileFragment;
import link.kuaishou.v.statis.statisnative.factory.BlSupplyAccountFragment;
import link.kuaishou.v.statis.statisnative.factory.BlkcFragment;
import link.kuaishou.v.statis.statisnative.factory.CckcFragment;
import link.kuaishou.v.statis.statisnative.factory.CutAccountFragment;
import link.kuaishou.v.statis.statisnative.factory.TechAccountFragment;
import link.kuaishou.v.statis.statisnative.factory.TechReconcileFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifetime of every bus subscription made in initView is tied to mMainSubscription from
 * BaseFragment; this class only adds to it.
 */
public class MainFragment extends BaseFragment {

    /**
     * Bottom tab bar; assigned in initView and used later by setOrder, so setOrder must not be
     * called before the view exists.
     */
    private TabLayout tablayout;
    /**
     * Written, together with mViPositon, each time a WidgetVisableEvent arrives.
     */
    private boolean mIsVis = true;
    /**
     * The next five fields hold the most recent overlay fragment opened under a specific name, so
     * the matching remove event can drop it; a later open with the same name overwrites the
     * reference, and a remove does not clear it.
     */
    private Fragment mHomeSearch;
    private Fragment mHomeGoods;
    private Fragment mHomeCus;
    private Fragment mBarCode;
    private Fragment mAllOrder;
    /**
     * Maps tab text to its fragment so the selection listener can go from a tab back to its page;
     * filled once per initView call.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>(4);
    /**
     * Tab texts double as map keys and child fragment tags; their order must match tabRess and
     * fragments, since initView pairs the three arrays by index.
     */
    private final String[] tabTexts = new String[]{"首页", "单据", "统计", "我的"};
    private final int[] tabRess = new int[]{
            R.drawable.com_home_selector, R.drawable.com_order_selector, R.drawable.com_statistics_selector, R.drawable.com_mine_selector
    };

    /**
     * Created with the fragment itself, so one instance per tab lives for the whole life of
     * MainFragment; entries 2 and 3 are added to the container only on first selection.
     */
    private final Fragment[] fragments = new Fragment[]{
            new HomeFragment(), new KsOrderFragment(), new KsStatisFragment(), new MineFragmentTest()
    };


    /**
     * Last overlay fragment built by either open handler; reassigned on every event, including to
     * null when no title matches.
     */
    private Fragment mFragment;
    private int mViPositon;
    /**
     * Of these three push keys, initView reads only KEY_EXTRAS, whose value is itself a JSON
     * string.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_EXTRAS = "n_extras";
    /**
     * Push payload parsed from the activity intent; set and consumed inside initView and reset to
     * null once a jump has been posted.
     */
    private JGPushBean mJgPushBean;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; nothing
     * is set up here because fields initialise themselves.
     */
    public MainFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here; the fragment machinery
        // attaches the returned view to the container.
        return inflater.inflate(R.layout.comm_main_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after the view exists because it looks up the tab bar inside it.
        initView();
    }




    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onBackPressed() {

        return super.onBackPressed();
    }

    /**
     * Order matters here: tabs and the map are built first, then the first two pages are
     * committed, then the listener is attached, then bus subscriptions are registered, and only
     * then is the push payload turned into an event so the MineItemTest handler is already
     * subscribed.
     */
    private void initView() {
        tablayout = xFindViewById(R.id.tablayout);
        int index = 0;
        // index walks tabTexts, tabRess and fragments in step; the arrays must have the same
        // length, here four.
        for (String tabText : tabTexts) {
            // setText is set as well as the custom view because the listener reads tab.getText()
            // as the map key and fragment tag.
            tablayout.addTab(tablayout.newTab().setCustomView(HomeTabItem.getTab(tabText, tabRess[index])).setText(tabText));
            fragmentMap.put(tabTexts[index], fragments[index]);
            ++index;
        }

        // Only home and documents pages are added up front; statistics and mine are added lazily
        // by onTabSelected.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.main, fragments[0], tabTexts[0]);
        transaction.add(R.id.main, fragments[1], tabTexts[1]);
        // Documents page is added but hidden so home is the one visible page at start, matching
        // the tab TabLayout selects first.
        transaction.hide(fragments[1]);
        transaction.show(fragments[0]);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost that it may not be restored with that state.
        transaction.commitAllowingStateLoss();
        // Colour for the first tab is set by hand because the selection listener is attached only
        // afterwards, so the automatic selection of the first added tab produces no onTabSelected
        // callback.
        TextView textView = tablayout.getTabAt(0).getCustomView().findViewById(R.id.com_main_tab_item_txt);
        textView.setTextColor(getResources().getColor(R.color.color_main));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                TextView txt = tab.getCustomView().findViewById(R.id.com_main_tab_item_txt);
                txt.setTextColor(getResources().getColor(R.color.color_main));
                // Lookup depends on the tab's text being equal to the String key stored in
                // fragmentMap for it.
                Fragment fragment = fragmentMap.get(tab.getText());
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // First selection of statistics or mine adds it to R.id.main with the tab text as
                // its tag; later selections only show the existing instance.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main, fragment, tab.getText().toString());
                }
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
                LogUtil.w("test", "onTabSelected" + tab.getText().toString());
                // Position 0 asks the home page to refresh; position 1 announces the tab and a
                // list refresh; position 2 only announces the tab; position 3 posts nothing.
                if (tab.getPosition() == 0) {
                    AppHolder.getEventBus().onNext(new RefreshHomeData());
                } else if (tab.getPosition() == 1) {
                    AppHolder.getEventBus().onNext(TabControlVisiableEvent.create().setTab(1));
                    // mIsNoSend is set by setOrder, which posts its own OrderTabEvent; this skips
                    // exactly one TabRefreshEvent and clears the flag so the next selection
                    // refreshes normally.
                    if (mIsNoSend) {
                        mIsNoSend = false;
                    } else {
                        AppHolder.getEventBus().onNext(new TabRefreshEvent());
                    }
                } else if (tab.getPosition() == 2) {
                    AppHolder.getEventBus().onNext(TabControlVisiableEvent.create().setTab(2));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView txt = tab.getCustomView().findViewById(R.id.com_main_tab_item_txt);
                txt.setTextColor(getResources().getColor(R.color.color_black));
                Fragment fragment = fragmentMap.get(tab.getText());
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Guard keeps hide from being queued for a page that was never added, which cannot
                // happen for tabs 0 and 1 but can for a page the framework has not attached yet.
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                    transaction.commitAllowingStateLoss();
                }


                LogUtil.w("test", "onTabUnselected" + tab.getText().toString());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtil.w("test", "onTabReselected" + tab.getText().toString());
            }
        });
        // Main open path: each MineItemTest builds a fresh fragment by name; a null result
        // (unknown title, blocked account, or refused purchase) opens nothing.
        mMainSubscription.add(AppHolder.getEventBus().ofType(MineItemTest.class).subscribe(new Consumer<MineItemTest>() {
            @Override
            public void accept(MineItemTest mineItemTest) throws Exception {
                // getFragmentById may create a default bundle on the event, so getBundle is read
                // only after this call to pick those defaults up.
                mFragment = getFragmentById(mineItemTest);
                if (mFragment != null) {

                    FragmentManager fragmentManager = getChildFragmentManager();
                    Bundle bundle1 = mineItemTest.getBundle();
                    if (bundle1 != null) {
                        mFragment.setArguments(bundle1);
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Each event adds a new instance on top of R.id.main_frame1 with the event
                    // name as tag, even if a fragment with that tag is already there;
                    // onActivityResult later finds children by these tags.
                    fragmentTransaction.add(R.id.main_frame1, mFragment, mineItemTest.getName());
                    // Names listed here get extra handling: "挂单记录" gets slide-from-bottom
                    // animations, and the next five remember the instance so the matching remove
                    // event can take it out.
                    if (mineItemTest.getName().equals("挂单记录")) {
                        fragmentTransaction.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slid_bottom_out);
                    } else if (mineItemTest.getName().equals("首页列表")) {
                        mHomeSearch = mFragment;
                    } else if (mineItemTest.getName().equals("商品统计")) {
                        mHomeGoods = mFragment;
                    } else if (mineItemTest.getName().equals("客户统计")) {
                        mHomeCus = mFragment;
                    } else if (mineItemTest.getName().equals("条码打印")) {
                        mBarCode = mFragment;
                    } else if (mineItemTest.getName().equals("单据历史")) {
                        mAllOrder = mFragment;
                    }
                    fragmentTransaction.show(mFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }));


        // Same open flow as above for search and detail screens, but the factory sees only the
        // name, never adds defaults to the bundle, and no instance is remembered for removal.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectFragmentEvent.class).subscribe(new Consumer<SelectFragmentEvent>() {
            @Override
            public void accept(SelectFragmentEvent mineItemTest) throws Exception {
                mFragment = getFragmentByIdSelect(mineItemTest.getName());
                if (mFragment != null) {

                    FragmentManager fragmentManager = getChildFragmentManager();
                    Bundle bundle1 = mineItemTest.getBundle();
                    if (bundle1 != null) {
                        mFragment.setArguments(bundle1);
                    }
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.main_frame1, mFragment, mineItemTest.getName());
                    fragmentTransaction.show(mFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }));

        // Stores the latest visibility report from the bus, overwriting any earlier one.
        mMainSubscription.add(AppHolder.getEventBus().ofType(WidgetVisableEvent.class).subscribe(widgetVisableEvent -> {
            mViPositon = widgetVisableEvent.getPosition();
            mIsVis = widgetVisableEvent.isVisable();
        }));

        // The remove handlers below use commit(), which throws IllegalStateException if it runs
        // after the fragment's state has been saved, unlike the open paths that allow state loss.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveHomeSearch.class).subscribe(
                removeHomeSearch -> {
                    // Null until "首页列表" has been opened once; afterwards the same reference stays,
                    // so a second event targets the instance already removed.
                    if (mHomeSearch != null) {
                        getChildFragmentManager().beginTransaction().remove(mHomeSearch).commit();
                    }
                }
        ));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveGoodsHomeEvent.class).subscribe(
                removeGoodsHomeEvent -> {
                    if (mHomeGoods != null) {
                        getChildFragmentManager().beginTransaction().remove(mHomeGoods).commit();
                    }
                }
        ));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveCusHomeEvent.class).subscribe(
                removeCusHomeEvent -> {
                    if (mHomeCus != null) {
                        getChildFragmentManager().beginTransaction().remove(mHomeCus).commit();
                    }
                }
        ));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveBarCodeEvent.class).subscribe(
                removeBarCodeEvent -> {
                    if (mBarCode != null) {
                        getChildFragmentManager().beginTransaction().remove(mBarCode).commit();
                    }
                }
        ));
        // RemoveCommCloseEvent removes the same fragment as RemoveCusHomeEvent, the one last
        // opened as "客户统计".
        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveCommCloseEvent.class).subscribe(
                removeCommCloseEvent -> {
                    if (mHomeCus != null) {
                        getChildFragmentManager().beginTransaction().remove(mHomeCus).commit();
                    }
                }
        ));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveDataListEvent.class).subscribe(
                removeBarCodeEvent -> {
                    if (mAllOrder != null) {
                        getChildFragmentManager().beginTransaction().remove(mAllOrder).commit();
                    }
                }
        ));

        // A push launch delivers its payload as the intent's data string; each getActivity() and
        // getIntent() result is checked so a plain launch skips this block.
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getDataString() != null) {
            String data = getActivity().getIntent().getDataString();
            JSONObject jsonObject = null;
            try {
                // Data that is not a JSON object throws here; the stack trace is printed and
                // jsonObject stays null, so no jump happens.
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                // optString yields an empty string for a missing key, which isNotEmpty rejects,
                // leaving mJgPushBean null.
                String exract = jsonObject.optString(KEY_EXTRAS);
                if (StringUtil.isNotEmpty(exract)) {
                    mJgPushBean = JsonUtil.fromJson(exract, JGPushBean.class);
                }
            }
        }


        // Only bill type 1 with a non-empty jump id leads anywhere; other bill types just clear
        // the payload.
        if (mJgPushBean != null && StringUtil.isNotEmpty(mJgPushBean.getJumpId())) {
            if (mJgPushBean.getBillType() == 1) {
                // Jump type 1 sends comm_data_2 = 14, which getFragmentById maps to
                // XsdOutputFragment for "销售详情".
                if (mJgPushBean.getJumpType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mJgPushBean.getJumpId());
                    bundle.putInt("comm_data_2", 14);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("销售详情");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else if (mJgPushBean.getJumpType() == 2) {
                    OrderIdForm orderIdForm = new OrderIdForm();
                    orderIdForm.setOrderId(mJgPushBean.getJumpId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", orderIdForm);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("新增销售单");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mJgPushBean.getJumpId());
                    bundle.putInt("from_view", 7);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("销售详情");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
            // Reset so the same payload is not posted twice from this field.
            mJgPushBean = null;
        }


    }


    /**
     * One-shot flag that suppresses the next TabRefreshEvent on the documents tab; see
     * onTabSelected.
     */
    private boolean mIsNoSend;

    /**
     * Switches to the documents tab and tells it which inner page to show via an OrderTabEvent
     * carrying pos; needs initView to have run.
     */
    public void setOrder(int pos) {
        mIsNoSend = true;
        // If tab 1 is already selected, TabLayout calls onTabReselected instead, so mIsNoSend
        // stays true and swallows the refresh on the next real selection of that tab.
        tablayout.getTabAt(1).select();
        OrderTabEvent orderTabEvent = new OrderTabEvent();
        orderTabEvent.setData(pos);
        // Posted after the tab switch so the documents page is already being shown when the event
        // is sent.
        AppHolder.getEventBus().onNext(orderTabEvent);
    }

    /**
     * Maps a screen title to a new fragment instance; comparisons put the literal first, so a null
     * name matches nothing and returns null. Some titles share one fragment, and a few branches
     * write default arguments into the event's bundle when it has none, which the caller then
     * applies.
     */
    private Fragment getFragmentById(MineItemTest mineItemTest) {
        String title = mineItemTest.getName();
        if ("更多功能".equals(title)) {
            return new KsAllFunFragment();
        } else if ("单据历史".equals(title)) {
            // A caller-supplied bundle wins; otherwise the event's order type becomes "comm_data"
            // for KsMoreOrderFragment.
            if (mineItemTest.getBundle() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("comm_data", mineItemTest.getOrderType());
                mineItemTest.setBundle(bundle);
            }
            return new KsMoreOrderFragment();
        } else if ("自定义首页".equals(title)) {
            return new KsDefinedFragment();
        } else if ("设置门店价格".equals(title)) {
            return new SetDefaultPriceFragment();
        } else if ("商品管理".equals(title)) {
            return new GoodsManageFragment();
        } else if ("客户管理".equals(title)) {
            return new CustomerManageFragment();
        } else if ("门店管理".equals(title)) {
            return new ShopManageFragment();
        } else if ("员工管理".equals(title)) {
            return new StaffManageFragment();
        } else if ("支付方式".equals(title) || "账户管理".equals(title)) {
            return new ShopPayManageFragment();
        } else if ("入库管理".equals(title) || "商品入库".equals(title)) {
            return new InputStockFragment();
        } else if ("客户等级".equals(title)) {
            return new CustomerGradeFragment();
        } else if ("挂单记录".equals(title)) {
            return new HomeGdFragment();
        } else if ("客户收款".equals(title)) {
            return new CustomerCollectFragment();
        } else if ("客户对账".equals(title)) {
            return new CustomerAccountFragment();

        } else if ("联系我们".equals(title)) {
            return new ContactFragment();
        } else if ("新增销售单".equals(title)) {
            return new NewOrderFragment2();
        } else if ("新增退货单".equals(title)) {
            return new GoodsBackFragment2();
        } else if ("地址选择".equals(title)) {
            return new SelectDeliveryMethodFragment();
        } else if ("欠款客户".equals(title)) {
            return new ReconcileFragment();
        } else if ("打印设置".equals(title)) {
            return new PrintSettingFragment();
        } else if ("配货".equals(title)) {
            return new PhListFragment();
        } else if ("送货收货".equals(title)) {
            return new ShListFragment();
        } else if ("供应商信息".equals(title)) {
            return new ProcurementDetailFragment();
        } else if ("销售详情".equals(title)) {
            // Detail screen is chosen by "comm_data_2"; without a bundle, or for codes 2, 4, 5, 11
            // and any value above 14, nothing matches and the method falls through to return null.
            // For example 13 gives ShDetailFragment and 14 gives XsdOutputFragment.
            if (mineItemTest.getBundle() != null) {
                // getInt returns 0 when the key is absent, so a bundle lacking "comm_data_2" opens
                // XsdDetailFragment.
                int dataType = mineItemTest.getBundle().getInt("comm_data_2");
                if (dataType == 0) {
                    return new XsdDetailFragment();
                } else if (dataType == 1) {
                    return new ThDetailFragment();
                } else if (dataType == 3) {
                    return new SupplyAllInputFragment();
                } else if (dataType == 6) {
                    return new CheckDetailFragment();
                } else if (dataType == 7) {
                    return new PhListFragment();
                } else if (dataType == 8) {
                    return new ShListFragment();
                } else if (dataType == 9) {
                    return new OrderOutputListFragment();
                } else if (dataType == 10) {
                    return new YshListFragment();
                } else if (dataType == 12) {
                    return new SupplyAllOutputFragment();
                } else if (dataType == 13) {
                    return new ShDetailFragment();
                } else if (dataType == 14) {
                    return new XsdOutputFragment();
                }


            }
        } else if ("个性化设置".equals(title) || "系统设置".equals(title)) {
            return new SystemSettingFragment();
        } else if ("商品盘点".equals(title) || "盘点管理".equals(title)) {
            return new CheckGoodsFragment();
        } else if ("备注".equals(title)) {
            return new RemarkFragment();

        } else if ("微信提醒服务".equals(title)) {
            return new WxMsgFragment();
        } else if ("首页列表".equals(title)) {
            return new HomeSearchFragment();
        }  else if ("商品详情".equals(title)) {
            return new AddGoodsFragment();
        } else if ("商品统计".equals(title)) {
            return new GoodsDataFragment();
        } else if ("客户详情".equals(title)) {
            return new CustomerDetailFragment();
        } else if ("销售单列表".equals(title)) {
            return new SearchOrderFragment();
        } else if ("意见反馈".equals(title)) {
            return new SuggestFragment();
        } else if ("汇聚支付".equals(title)) {
            return new HuiJuFragment();
        } else if ("签约协议".equals(title)) {
            return new QyxyFragment();
        } else if ("上传证件".equals(title)) {
            return new CardImageFragment();
        } else if ("汇聚回调".equals(title)) {
            return new HuijuPayResultFragment();
        } else if ("汇聚支付编辑".equals(title)) {
            return new HuiJuEditorFragment();
        } else if ("汇聚介绍".equals(title)) {
            return new HuijuDetailFragment();
        } else if ("仓库管理".equals(title)) {
            return new WareHouseListFragment();
        } else if ("库存调拨".equals(title)) {
            return new TbFragment();
        } else if ("杂项收支".equals(title)) {
            return new OtherPayFragment();
        } else if ("杂项收支详情".equals(title)) {
            return new OtherPayDetailFragment();
        } else if ("供应商管理".equals(title) || "供应商".equals(title)) {
            return new ProcurementManageFragment();
        } else if ("采购".equals(title) || "采购单".equals(title) || "采购进货".equals(title)) {
            return new ProcurementOrderFragment();
        } else if ("掺色".equals(title)) {
            return new SelectGoodsStyleFragment();
        } else if ("导出数据".equals(title)) {
            return new ExcelFragment();
        } else if ("采购单详情".equals(title)) {
            return new ProcureOrderDetailFragment();
        } else if ("供应商对账".equals(title)) {
            return new ProcureAccountFragment();
        } else if ("入库单详情".equals(title)) {
            return new SupplyAllInputFragment();
        } else if ("单据入库".equals(title)) {
            return new SupplyInputFragment();
        }else if ("编辑支付账户".equals(title)) {
            return new ModifyShopPayNameFragment();
        }else if ("供应商总对账".equals(title)) {
            return new SupplyReconcileFragment();
        }else if ("供应商收款".equals(title)) {
            return new SupplyCollectFragment();
        }else if ("退欠货".equals(title)) {
            return new BackOweFragment();
        }else if ("采购退货".equals(title)||"采购退货单".equals(title)) {
            return new ProcurementBackFragment();
        }else if ("采购退货单详情".equals(title)) {
            return new ProcurementBackDetailFragment();
        }else if ("经营日报".equals(title)){
            return  new DailyFragment();
        }else if ("本单收款".equals(title)){
            return  new CustomerBdFragment();
        }else if ("商品出库".equals(title)){
            return  new OutStockFragment();
        }else if ("日期选择".equals(title)){
            return  new DateFragment();
        }else if ("客户信息".equals(title)){
            return  new AddCustomerFragment();
        }else if ("出库单详情".equals(title)){
            return  new SupplyAllOutputFragment();
        }else if ("出库单".equals(title)){
            return  new SupplyOutputFragment();
        }else if ("修改名称".equals(title)){
            return  new ChangeCusNameFragment();
        }else if ("调拨单详情".equals(title)){
            return  new TbDetailFragment();
        }else if ("次品管理".equals(title)||"样衣管理".equals(title)){
            // Default "defect_showtype" is 1 for "次品管理" and 2 for "样衣管理"; a bundle already on the
            // event is passed through unchanged, so it decides the type itself.
            if(mineItemTest.getBundle()==null) {
                Bundle bundle = new Bundle();
                bundle.putInt("defect_showtype", "次品管理".equals(title) ? 1 : 2);
                mineItemTest.setBundle(bundle);
            }
            return  new DefectManagerFragment();
        }else if ("入库详情列表".equals(title)){
            return  new SupplyInputListFragment();
        }else if ("客户欠货统计".equals(title)){
            return  new CusOweFragment();
        }else if ("条码打印设置".equals(title)){
            return  new SettingBarCodeFragment();
        }else if ("欠款回款统计".equals(title)){
            return  new OweDataFragment();
        }else if ("条码搜索".equals(title)){
            return  new BarSearchFragment();
        }else if ("优惠金额".equals(title)){
            return  new FreeFragment();
        }else if ("退欠货列表".equals(title)){
            return  new BackDataFragment();
        }else if ("订货单".equals(title) || "开订货单".equals(title)){
            // Account type 1 with status 0 blocks order entry: a CheckTipsEvent is posted and null
            // is returned so nothing opens.
            if(KuaiShouAppHolder.getAccountType()==1 && KuaiShouAppHolder.getmAccountStatus()==0){
                AppHolder.getEventBus().onNext(new CheckTipsEvent());
                return null;
            }
          return  new PreOrderFragment();
        }else if ("订单详情".equals(title)){
            return  new PreOrderDetailFragment();
        }else if ("开报价单".equals(title)){
            // Same account check as for order entry, applied to quotations.
            if(KuaiShouAppHolder.getAccountType()==1 && KuaiShouAppHolder.getmAccountStatus()==0){
                AppHolder.getEventBus().onNext(new CheckTipsEvent());
                return null;
            }
            return  new QuotationOrderFragment();
        }else if ("报价单详情".equals(title)){
            return  new QuotationOrderDetailFragment();
        }else if ("系统重置".equals(title)){
            return  new ResetDataFragment();
        }else if ("客户统计".equals(title)){
            return  new CustomerDataFragment();
        }else if ("地址添加".equals(title)){
            return  new AddressFragment();
        }else if ("送货地址添加".equals(title)){
            return  new SendAddressFragment();
        }else if ("期初调整".equals(title)){
            return  new BalanceFragment();
        }else if ("选择销售员".equals(title)){
            return  new SelectSalerFragment();
        }else if ("颜色选择".equals(title)){
            return  new SearchColorFragment();
        }else if ("条码打印".equals(title)){
            return  new BarcodeFragment();
        }else if ("改价统计".equals(title)){
            return  new ChangePriceFragment();
        }else if ("客户选择".equals(title)){
            return  new SelectCsrFragment();
        }else if ("上架门店选择".equals(title)){
            return  new HccOnlineShopFragment();
        }else if ("批量下架门店选择".equals(title)){
            return  new OnlineShopFragment();
        }else if ("批量上架门店选择".equals(title)){
            return  new OfflineShopFragment();
        }else if ("批量操作快批宝".equals(title)){
            return  new KdbBatchFragment();
        }else if ("快批宝".equals(title)){
            return  new KdbFragment();
        }else if ("热点问题".equals(title)){
            return  new KdbQuestionFragment();
        }else if ("批量设置".equals(title)){
            return  new KdbSettingFragment();
        }else if ("批量操作客户".equals(title)){
            return  new KdbCusBatchFragment();
        }else if ("门店二维码".equals(title)){
            return  new KdbQrcodeFragment();
        }else if ("日期范围选择".equals(title)){
            return  new DateRangeFragment();
        }else if ("批量特价".equals(title)){
            return  new KdbSpecialPriceFragment();
        }else if ("效果展示".equals(title)){
            return  new KdbShowFragment();
        }else if ("次品筛选".equals(title)){
            return  new DefectChooseFragment();
        }else if ("客户批量清账".equals(title)){
            return  new OrderCheckFragment();
        }else if ("他仓库存".equals(title)){
            return  new GoodsDeptFragment();
        }else if ("账户对账".equals(title)){
            return  new ZhdzFragment();
        }else if ("店员销量".equals(title)){
            return  new DyxlFragment();
        }else if ("客户销量".equals(title)){
            return  new KhxlFragment();
        }else if ("商品销量".equals(title)){
            return  new SpxlFragment();
        }else if ("销售走势".equals(title)){
            return  new XszsFragment();
        }else if ("分类销量".equals(title)){
            return  new FlxlFragment();
        }else if ("补单销量".equals(title)){
            return  new BdxlFragment();
        }else if ("退货统计".equals(title)){
            return  new ThtjFragment();
        }else if ("库存统计".equals(title)){
            return  new KcFragment();
        }else if ("统计流水".equals(title)){
            return  new StockAccountFragment();
        } else if ("欠货统计".equals(title)){
            return  new QhtjFragment();
        } else if ("配货统计".equals(title)){
            return  new PhtjFragment();
        } else if ("送货统计".equals(title)){
            return  new ShtjFragment();
        } else if ("选择供应商".equals(title)){
            return  new SelectSupplyFragment();
        } else if ("选择门店".equals(title)){
            return  new SelectShopFragment();
        } else if ("采购统计".equals(title)){
            return  new CgtjFragment();
        } else if ("入库统计".equals(title)){
            return  new RktjFragment();
        } else if ("出库统计".equals(title)){
            return  new CktjFragment();
        } else if ("调拨统计".equals(title)){
            return  new TbtjFragment();
        } else if ("盘点统计".equals(title)){
            return  new PdtjFragment();
        } else if ("客户欠货统计分类".equals(title)){
            return  new KhqhtjFragment();
        } else if ("批量操作门店".equals(title)){
            return  new ShopBatchFragment();
        }else if ("批量推款".equals(title)){
            return  new PltkFragment();
        }  else if ("推款单详情".equals(title)){
            return  new PltkDetailFragment();
        } else if ("批量历史".equals(title)){
            return  new PltkListFragment();
        } else if ("推款单历史搜索".equals(title)){
            return  new PltkSelectFragment();
        } else if ("起订数量设置".equals(title)){
            return  new StartOrderFragment();
        } else if ("从工厂导入".equals(title)){
            return  new FactoryBatchFragment();
        } else if ("销售单修改记录".equals(title)){
            return  new XsdRecordFragment();
        } else if ("库位管理".equals(title)){
            return  new KwglFragment();
        } else if ("工艺厂对账".equals(title)){
            return  new TechReconcileFragment();
        }else if ("工艺厂对账列表".equals(title)){
            return  new TechAccountFragment();
        } else if ("布行对账".equals(title)){
            return  new BlReconcileFragment();
        }else if ("布料商对账".equals(title)){
            return  new BlSupplyAccountFragment();
        }else if ("裁片库存".equals(title)){
            return  new CckcFragment();
        }else if ("布料库存".equals(title)){
            return  new BlkcFragment();
        }else if ("布料库存流水".equals(title)){
            return  new BlAccountFragment();
        }else if ("裁片库存流水".equals(title)){
            return  new CutAccountFragment();
        }else if ("我的购买".equals(title)){
            // Allowed only when agent info exists and its online-pay flag is non-zero; otherwise a
            // toast is shown and control falls through to the final return null.
            if(KuaiShouAppHolder.getAgentInfoDTO()!=null && KuaiShouAppHolder.getAgentInfoDTO().getAllowOnlinePay()!=0){
                return  new ShopCarFragment();
            }
            ToastUtils.showShort("您没有权限使用该功能哦~");
        }else if ("购买记录".equals(title)){
            return  new ShopCarRecordFragment();
        }
        // Reached for every title with no branch, for "销售详情" without a matching code, and for a
        // refused "我的购买".
        return null;
    }



    /**
     * Factory for the SelectFragmentEvent path; titles are matched exactly and anything else,
     * including null, returns null.
     */
    private Fragment getFragmentByIdSelect(String title) {
        if ("销售历史搜索".equals(title)) {
            return new XsdSelectFragment();
        } else if ("销售退货历史搜索".equals(title)) {
            return new ThSelectFragment();
        } else if ("入库历史搜索".equals(title)) {
            return new RkSelectFragment();
        } else if ("出库历史搜索".equals(title)) {
            return new CkSelectFragment();
        } else if ("盘点历史搜索".equals(title)) {
            return new PdSelectFragment();
        } else if ("库存调拨历史搜索".equals(title)) {
            return new TbSelectFragment();
        } else if ("采购历史搜索".equals(title)) {
            return new CgSelectFragment();
        } else if ("采购退货历史搜索".equals(title)) {
            return new CgthSelectFragment();
        } else if ("订单历史搜索".equals(title)) {
            return new DdSelectFragment();
        } else if ("报价单历史搜索".equals(title)) {
            return new BjdSelectFragment();
        } else if ("销售详情".equals(title)) {
            return new XsdDetailFragment();
        } else if ("销售退货详情".equals(title)) {
            return new ThDetailFragment();
        } else if ("单据备注".equals(title)) {
            return new OrderRemarkFragment();
        } else if ("销售单出库".equals(title)) {
            return new XsdOutputFragment();
        } else if ("盘点单详情".equals(title)) {
            return new CheckDetailFragment();
        } else if ("配货列表搜索".equals(title)) {
            return new PhSelectFragment();
        } else if ("退欠详情列表".equals(title)) {
            return new ReturnParentListFragment();
        } else if ("客户欠货".equals(title)) {
            return new WphListFragment();
        } else {
            return null;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ADDGOOD_REQUEST_SELECT_IMAGES_CODE and REQUEST_SELECT_IMAGES_CODE2 are forwarded only on
        // success.
        if (requestCode == AddGoodsFragment.ADDGOOD_REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            getChildFragmentManager().findFragmentByTag("商品管理").onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == NewOrderFragment2.REQUEST_SELECT_IMAGES_CODE2 && resultCode == Activity.RESULT_OK) {
            getChildFragmentManager().findFragmentByTag("新增销售单").onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == AddShopsFragment.REQUEST_SELECT_IMAGES_SHOPS || requestCode == ShopManageFragment.REQUEST_SELECT_IMAGES_COMPANY) {
            getChildFragmentManager().findFragmentByTag("门店管理").onActivityResult(requestCode, resultCode, data);
        }else if (requestCode == KdbShowFragment.REQUEST_SELECT_IMAGES_SHOPS) {
            getChildFragmentManager().findFragmentByTag("效果展示").onActivityResult(requestCode, resultCode, data);
        }
    }
}
