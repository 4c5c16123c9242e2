package link.kuaishou.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

import link.kuaishou.AppRun;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.v.common.HomeFragment;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.documents.KsOrderFragment;
import link.kuaishou.v.documents.XsdListFragment;
import link.kuaishou.v.order.GoodsBackFragment;
import link.kuaishou.v.order.NewOrderFragment;
import link.kuaishou.v.order.OrderAddSegFragment;
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.v.returns.Ui;
import link.kuaishou.v.statis.statisnative.KsStatisFragment;
import link.libcore.util.JsonUtil;
import shopstub.ShopServer;

/** What the main screen hosts: the order screen beside the tabs, the factory reports, the Bluetooth scanner. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {
    private ShopServer server;
    private MainActivity main;
    private MainFragment mainFragment;
    private OrderAddSegFragment orders;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        server.setAccountStatus(AppRun.SAMPLE_MOBILE, 1);
        logIn();
    }

    private void logIn() throws InterruptedException {
        main = AppRun.login();
        mainFragment = AppRun.mainFragment(main);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderAddSegFragment) {
                orders = (OrderAddSegFragment) f;
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 开单 on the home tab: the order screen comes up over the main screen. */
    private void openOrderScreen() throws InterruptedException {
        assertTrue(orders.isHidden());
        AppRun.tap(Ui.child(mainFragment, HomeFragment.class).getView().findViewById(R.id.ll_home_order));
        assertTrue(AppRun.runUntil(() -> orders.isVisible() && !mainFragment.isVisible(), 3000));
    }

    /** The customer 李记, one piece of the first goods, unpaid; the goods' page it was picked on, as it showed. */
    private View fill(Fragment page) throws InterruptedException {
        Ui.pickCustomer(page, "李记");
        View style = pickGoods(page);
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        return style;
    }

    /** The goods list's row last picked (pickGoods), and the price it showed before the pick. */
    private View goodsRow;
    private String listedPrice;

    /** One piece of the first goods; the goods' page it was picked on, as it showed. */
    private View pickGoods(Fragment page) throws InterruptedException {
        AppRun.tap(page.getView().findViewById(R.id.order_add_btn));
        Fragment goods = SalesRun.child(orders, "SelectGoodsFragment");
        goodsRow = Ui.inRow(goods.getView().findViewById(R.id.goods_list_recyclerView), 0, R.id.order_select_goods_item);
        listedPrice = ((TextView) goodsRow.findViewById(R.id.goods_shopcount)).getText().toString();
        AppRun.tap(goodsRow);
        Fragment style = SalesRun.child(goods, "SelectGoodsStyleFragment");
        AppRun.runUntil(() -> false, 800);
        View shown = style.getView();
        AppRun.tap(Ui.inRow(style.getView().findViewById(R.id.order_goods_style_recyclerView), 0, R.id.goods_add_btn));
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 500);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 500);
        return shown;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeOrderSavesASaleOrderThatTheDocumentsTabThenLists() throws Exception {
        // the 单据 tab was last left on the returns list
        TabLayout tabs = mainFragment.getView().findViewById(R.id.tablayout);
        AppRun.tap(tabs.getTabAt(1).view);
        KsOrderFragment documents = Ui.child(mainFragment, KsOrderFragment.class);
        TextView title = documents.getView().findViewById(R.id.tv_title_txt);
        AppRun.tap(title);
        Ui.tapRow(Ui.dialogWith(R.id.rv_order_select).getWindow().findViewById(R.id.rv_order_select), 1);
        assertEquals("销售退货历史", title.getText().toString());
        AppRun.tap(tabs.getTabAt(0).view);
        openOrderScreen();
        assertTrue(AppRun.screenText(main).contains("新增销售单"));
        // the customer grade is one control: 选择客户分类 once
        String blank = AppRun.screenText(main);
        assertTrue(blank, blank.contains("[选择客户分类]") && blank.indexOf("选择客户分类") == blank.lastIndexOf("选择客户分类"));
        NewOrderFragment sale = Ui.child(orders, NewOrderFragment.class);
        // the goods first (at ￥59.00), then 李记: asked, the page refreshes the prices, and A001 takes
        // 李记's grade price (普通客户 ￥55.00) and the 补 mark of goods 李记 bought before
        pickGoods(sale);
        RecyclerView lines = sale.getView().findViewById(R.id.order_select_goods_list_recyclerView);
        assertEquals("￥59.00", ((TextView) Ui.inRow(lines, 0, R.id.tv_goods_dj)).getText().toString());
        assertEquals(View.GONE, Ui.inRow(lines, 0, R.id.iv_bu).getVisibility());
        Ui.pickCustomer(sale, "李记");
        AppRun.tap(Ui.dialogWith(R.id.tv_confirm).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> "￥55.00".equals(((TextView) lines.getChildAt(0).findViewById(R.id.tv_goods_dj)).getText().toString()), 5000));
        assertEquals(View.VISIBLE, Ui.inRow(lines, 0, R.id.iv_bu).getVisibility());
        AppRun.savePng(main, java.nio.file.Paths.get("target/pictures/sale-grade-price.png"));
        AppRun.tap(sale.getView().findViewById(R.id.rb_wf));
        AppRun.tap(sale.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(sale.getView().findViewById(R.id.order_select_delivery_method1));
        sendTo("广州市档口街8号");
        AppRun.tap(sale.getView().findViewById(R.id.rl_confirm));

        JsonObject sent = Ui.awaitSent("customersaleorder/addsaleorder", 5000);
        assertEquals("cc1", sent.get("csrCustomerId").getAsString());
        assertEquals("k1", sent.getAsJsonArray("clothingDTOList").get(0).getAsJsonObject().get("skuId").getAsString());
        // back on the main screen, its 单据 tab lists the new order beside the sample's two
        assertTrue(AppRun.runUntil(() -> orders.isHidden() && mainFragment.isVisible(), 5000));
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("销售历史", title.getText().toString());
        RecyclerView list = Ui.child(documents, XsdListFragment.class).getView().findViewById(R.id.order_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3, 5000));

        // the next sale of 李记 offers the address the last one was sent to
        AppRun.tap(tabs.getTabAt(0).view);
        openOrderScreen();
        NewOrderFragment next = Ui.child(orders, NewOrderFragment.class);
        Ui.pickCustomer(next, "李记");
        // 李记 picked before the goods: the goods list shows A001 at 李记's grade price, and A001 opens at it
        View style = pickGoods(next);
        assertEquals("￥55.00", listedPrice);
        assertEquals("￥55.00", ((TextView) style.findViewById(R.id.goods_shopcount)).getText().toString());
        AppRun.tap(next.getView().findViewById(R.id.order_select_delivery_method1));
        Fragment delivery = SalesRun.child(orders, "SelectDeliveryMethodFragment");
        AppRun.tap(delivery.getView().findViewById(R.id.delivery_yixiadifang_rb));
        RecyclerView history = delivery.getView().findViewById(R.id.rv_send_history);
        assertTrue(AppRun.runUntil(() -> history.getAdapter().getItemCount() == 1, 5000));
        assertEquals("广州市档口街8号", ((TextView) Ui.inRow(history, 0, R.id.tv_send_history)).getText().toString());
        // A001's barcode scanned for 李记 opens it at that price too
        SalesRun.scan(main, next.getView().findViewById(R.id.order_scan_btn), "6900000000017");
        Fragment scanned = SalesRun.child(orders, "SelectGoodsStyleFragment");
        assertTrue(AppRun.runUntil(() -> "￥55.00".contentEquals(((TextView) scanned.getView().findViewById(R.id.goods_shopcount)).getText()), 3000));
    }

    /** 送到以下地方 with the address typed, on the delivery page the sale page opened. */
    private void sendTo(String address) throws InterruptedException {
        Fragment delivery = SalesRun.child(orders, "SelectDeliveryMethodFragment");
        AppRun.tap(delivery.getView().findViewById(R.id.delivery_yixiadifang_rb));
        ((android.widget.EditText) delivery.getView().findViewById(R.id.delivery_yixiadifang_txt)).setText(address);
        AppRun.tap(delivery.getView().findViewById(R.id.delivery_ok_btn));
    }

    /** 个性化设置 holds 出库配货 and 仓库收: after a fresh login the order screen starts with them. */
    @Test
    public void freshLoginStartsTheOrderWithThePersonalDefaults() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("个性化设置");
        Bundle person = new Bundle();
        person.putBoolean("comm_data", true);
        item.setBundle(person);
        Fragment page = AppRun.openPage(main, item);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("默认出货方式"), 5000));
        pickOption(page, 2, 2);
        pickOption(page, 3, 1);
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));

        logIn();
        openOrderScreen();
        View sale = Ui.child(orders, NewOrderFragment.class).getView();
        assertTrue("出库配货 ticked", ((RadioButton) sale.findViewById(R.id.rb_select)).isChecked());
        assertEquals("仓库收", ((TextView) sale.findViewById(R.id.order_select_delivery_method)).getText().toString());
    }

    /** Picks the option at the given place of the 个性化设置 row at the given place. */
    private static void pickOption(Fragment page, int row, int option) throws InterruptedException {
        RecyclerView rows = page.getView().findViewById(R.id.rv_system_setting);
        AppRun.tap(SalesRun.row(rows, row).findViewById(R.id.rl_select_item));
        AppRun.runUntil(() -> false, 500);
        RecyclerView options = Ui.dialogWith(R.id.rv_sys_select).getWindow().findViewById(R.id.rv_sys_select);
        AppRun.tap(SalesRun.row(options, option).findViewById(R.id.rb_sys));
    }

    @Test
    public void returnTabSavesAReturn() throws Exception {
        openOrderScreen();
        AppRun.tap(((link.libcore.view.customview.segtab.SegmentTabLayout) orders.getView().findViewById(R.id.comm_seg_tl)).getTitleView(1));
        GoodsBackFragment back = Ui.child(orders, GoodsBackFragment.class);
        assertTrue(AppRun.runUntil(back::isVisible, 3000));
        // the customer grade is one control: 设置客户等级 once
        String blank = AppRun.screenText(main);
        assertEquals(blank, blank.indexOf("设置客户等级"), blank.lastIndexOf("设置客户等级"));
        // 李记 picked before the goods: A001's page tells the pieces 李记 has taken of it (the sample's sales of 3 and 5 less its return of 2)
        View style = fill(back);
        assertEquals("(历史拿货数量：6)", ((TextView) style.findViewById(R.id.tv_total_qty)).getText().toString());
        assertEquals("(历史拿货数量：6)", ((TextView) goodsRow.findViewById(R.id.goods_total_qty)).getText().toString());
        // the sample shop takes returns in only when asked (stockBackCheckIn 0): 暂不入库 is chosen
        View choice = back.getView().findViewById(R.id.ll_in_view);
        assertEquals(View.VISIBLE, choice.getVisibility());
        String offered = AppRun.screenText(main);
        assertTrue(offered, offered.contains("退货入库") && offered.contains("暂不入库"));
        AppRun.tap(back.getView().findViewById(R.id.rb_in_unselect));
        AppRun.tap(back.getView().findViewById(R.id.rl_confirm));

        JsonObject sent = Ui.awaitSent("/stockback/addstockback", 5000);
        assertEquals(0, sent.get("checkIn").getAsInt());
        assertEquals("cc1", sent.get("csrCustomerId").getAsString());
        JsonObject line = sent.getAsJsonArray("detailDTOList").get(0).getAsJsonObject();
        assertEquals("k1", line.get("skuId").getAsString());
        assertEquals(1, line.get("qty").getAsInt());
        // back on the main screen, its 单据 tab shows the returns list
        assertTrue(AppRun.runUntil(() -> orders.isHidden() && mainFragment.isVisible(), 5000));
        KsOrderFragment documents = Ui.child(mainFragment, KsOrderFragment.class);
        assertEquals("销售退货历史", ((TextView) documents.getView().findViewById(R.id.tv_title_txt)).getText().toString());
    }

    @Test
    public void factoryTilesOpenTheirReportsForABoundFactoryAccount() throws Exception {
        ((TabLayout) mainFragment.getView().findViewById(R.id.tablayout)).getTabAt(2).select();
        assertTrue(AppRun.runUntil(() -> Ui.child(mainFragment, KsStatisFragment.class) != null, 3000));
        RecyclerView sections = Ui.child(mainFragment, KsStatisFragment.class).getView().findViewById(R.id.rv_statis);
        int[][] tiles = {{0, 6}, {0, 7}, {2, 9}, {2, 10}};
        String[] names = {"工艺厂对账", "布行对账", "裁片库存", "布料库存"};
        for (int i = 0; i < tiles.length; i++) {
            RecyclerView section = Ui.row(sections, tiles[i][0]).findViewById(R.id.rv_statis_item);
            AppRun.tap(Ui.inRow(section, tiles[i][1], R.id.mine_item_child_background_view));
            String name = names[i];
            assertTrue(name, AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag(name) != null, 3000));
        }
        assertNotNull(AppRun.lastRequest("clothinginfo/getGcAccount"));
        // 裁片库存's first two figures are the styles and the cut pieces, 布料库存's the cloths and their 匹: so captioned.
        String[][] captions = {{"裁片库存", "款数", "裁片数量"}, {"布料库存", "布料数", "匹数"}};
        for (String[] c : captions) {
            View page = mainFragment.getChildFragmentManager().findFragmentByTag(c[0]).getView();
            assertEquals(c[1], ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.ll_kcsl)).getChildAt(0)).getText().toString());
            assertEquals(c[2], ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.ll_kccb)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void unboundFactoryAccountIsToldWhyAndNothingOpens() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("裁片库存");
        main.checkGcSuccess(JsonUtil.fromJson("{\"gcAccountStatus\":0,\"msg\":\"请先绑定工厂账号\"}", CheckFactoryDTO.class), item);
        AppRun.runUntil(() -> false, 300);
        TextView told = Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_contents);
        assertEquals("请先绑定工厂账号", told.getText().toString());
        // the box's title comes first, then its message
        TextView title = Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_tips);
        assertEquals("提示", title.getText().toString());
        assertTrue(title.getHeight() > 0 && title.getBottom() <= told.getTop());
        assertNull(mainFragment.getChildFragmentManager().findFragmentByTag("裁片库存"));
    }

    /** 裁片库存's filter, confirmed and opened again, still shows the dates it was confirmed with. */
    @Test
    public void cutStockFilterReopensWithItsDates() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("裁片库存");
        Fragment stock = AppRun.openPage(main, item);
        AppRun.tap(stock.getView().findViewById(R.id.tv_more_filter));
        assertTrue(AppRun.runUntil(() -> stock.getChildFragmentManager().findFragmentByTag("CckcSelectFragment") != null, 3000));
        Fragment filter = stock.getChildFragmentManager().findFragmentByTag("CckcSelectFragment");
        String begin = ((TextView) filter.getView().findViewById(R.id.tv_begdate)).getText().toString();
        String end = ((TextView) filter.getView().findViewById(R.id.tv_enddate)).getText().toString();
        AppRun.tap(filter.getView().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> stock.getChildFragmentManager().findFragmentByTag("CckcSelectFragment") == null, 3000));
        Thread.sleep(600);
        AppRun.tap(stock.getView().findViewById(R.id.tv_more_filter));
        assertTrue(AppRun.runUntil(() -> stock.getChildFragmentManager().findFragmentByTag("CckcSelectFragment") != null, 3000));
        View again = stock.getChildFragmentManager().findFragmentByTag("CckcSelectFragment").getView();
        assertEquals(begin, ((TextView) again.findViewById(R.id.tv_begdate)).getText().toString());
        assertEquals(end, ((TextView) again.findViewById(R.id.tv_enddate)).getText().toString());
    }

    @Test
    public void longPressOnScanConnectsTheScannerWhoseCodeLooksGoodsUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice scanner = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(scanner).setName("Scanner01");
        shadowOf(scanner).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(scanner));
        openOrderScreen();
        View scan = Ui.child(orders, NewOrderFragment.class).getView().findViewById(R.id.order_scan_btn);
        Thread.sleep(600);
        scan.performLongClick();
        // no scanner saved yet: the Bluetooth search lists the paired scanner, which is picked
        AppRun.runUntil(() -> false, 500);
        Activity search = AppRun.followStart(main);
        ListView devices = search.findViewById(R.id.paired_devices);
        assertEquals(1, devices.getCount());
        Thread.sleep(600);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        assertTrue(AppRun.runUntil(search::isFinishing, 3000));
        assertEquals("00:11:22:33:44:66", KuaiShouAppHolder.getPrintAddressBean().getFastBlueAddress());
        // the scanner sends a code, as the device does
        BluetoothGatt gatt = shadowOf(scanner).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic code = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        code.setValue("A001\r\n");
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, code);
        // the code is looked up, and the goods found open to pick colours and sizes
        assertNotNull(SalesRun.child(orders, "SelectGoodsStyleFragment"));
        assertTrue(AppRun.serverLog().stream().anyMatch(l -> l.contains("/getclothinginfosingle {\"data\":{\"csrCustomerId\":\"\",\"scanCode\":\"A001\"}}")));
    }

    /** The scanner search, opened while location is not yet allowed, closes on back. */
    @Test
    public void scannerSearchClosesOnBackWhileLocationIsAsked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        android.content.Intent intent = new android.content.Intent(main, link.kuaishou.support.print.BlueSearchActivity.class).putExtra("from_fast_blue", true);
        Activity search = AppRun.launch(link.kuaishou.support.print.BlueSearchActivity.class, intent);
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    /** Back on the order screen closes the 备注 page open over the order and leaves the order screen shown. */
    @Test
    public void backOnTheOrderScreenClosesThePageOpenOverIt() throws Exception {
        openOrderScreen();
        AppRun.tap(Ui.child(orders, NewOrderFragment.class).getView().findViewById(R.id.ll_remark));
        assertTrue(AppRun.runUntil(() -> Ui.child(orders, link.kuaishou.v.order.RemarkFragment.class) != null, 3000));
        main.onBackPressed();
        assertTrue(AppRun.runUntil(() -> Ui.child(orders, link.kuaishou.v.order.RemarkFragment.class) == null, 3000));
        assertTrue(orders.isVisible());
    }

    /** The printer search's settings (销售单) with its staff picker open: back closes the picker, not the screen. */
    @Test
    public void backOnPrinterSettingsClosesItsOpenPicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        android.content.Intent intent = new android.content.Intent(main, link.kuaishou.support.print.BlueSearchActivity.class).putExtra("from_data", 1);
        androidx.fragment.app.FragmentActivity search = AppRun.launch(link.kuaishou.support.print.BlueSearchActivity.class, intent);
        AppRun.tap(search.findViewById(R.id.iv_print_setting));
        assertTrue(AppRun.runUntil(() -> search.getSupportFragmentManager().findFragmentByTag("PrintSetXsdDetailFragment") != null, 3000));
        Fragment settings = search.getSupportFragmentManager().findFragmentByTag("PrintSetXsdDetailFragment");
        AppRun.tap(settings.getView().findViewById(R.id.tv_to_set3));
        assertTrue(AppRun.runUntil(() -> !settings.getChildFragmentManager().getFragments().isEmpty(), 3000));
        search.onBackPressed();
        assertTrue(AppRun.runUntil(() -> settings.getChildFragmentManager().getFragments().isEmpty(), 3000));
        assertTrue(settings.isAdded() && !search.isFinishing());
    }
}
