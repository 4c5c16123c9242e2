package link.kuaishou.v.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import link.kuaishou.AppRun;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.PrintAddressBean;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.order.SalesRun;
import link.libcore.AppHolder;
import shopstub.ShopServer;

/** The documents tab's sale history: the list, an order's detail, its printed receipt, and its stock-out. */
@RunWith(RobolectricTestRunner.class)
public class SaleHistoryJobTest {
    private ShopServer server;
    private MainActivity main;
    private MainFragment mainFragment;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
        mainFragment = AppRun.mainFragment(main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the 单据 tab and returns its sale list, once it shows the sample order. */
    private RecyclerView saleList() throws InterruptedException {
        TabLayout tabs = mainFragment.getView().findViewById(R.id.tablayout);
        AppRun.tap(tabs.getTabAt(1).view);
        Fragment documents = mainFragment.getChildFragmentManager().findFragmentByTag("单据");
        RecyclerView list = documents.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list_recyclerView);
        assertTrue(SalesRun.rows(list, 1));
        return list;
    }

    private Fragment openDetail() throws InterruptedException {
        AppRun.tap(SalesRun.inRow(saleList(), 0, R.id.rl_item));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：XS202405010001"), 5000));
        return mainFragment.getChildFragmentManager().findFragmentByTag("销售详情");
    }

    @Test
    public void documentsTabListsSaleOrders() throws Exception {
        RecyclerView list = saleList();
        String row = AppRun.screenText(main);
        assertTrue(row, row.contains("XS202405010001"));
        assertTrue(row, row.contains("李记服饰"));
        assertTrue(row, row.contains("￥177.00"));
        assertEquals("1", SalesRun.lastData("customersaleorder/getsaleorderpage").get("pageNum").getAsString());
        // the sample's orders: of 2024-05-01 and of the day the shop started
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // Each row's mark reads its state: the sample's order part gone out, today's all out, a new sale saved 暂不出库 still to go out.
        String today = "XS" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        link.kuaishou.m.common.MineItemTest item = new link.kuaishou.m.common.MineItemTest();
        item.setName("新增销售单");
        Fragment sale = AppRun.openPage(main, item);
        SalesRun.pickCustomerAndGoods(sale, "李记", 1);
        SalesRun.saveUnpaidAtStall(sale);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + today + "0002"), 5000));
        View tabs = mainFragment.getChildFragmentManager().findFragmentByTag("单据").getChildFragmentManager().getFragments().get(0).getView();
        String waiting = today + "0002 ic_wait_out;", partOut = "XS202405010001 ic_another_waitout;", allOut = today + "0001 ic_all_out;";
        assertTrue(AppRun.runUntil(() -> SalesRun.marks(list).equals(waiting + partOut + allOut), 5000));
        // 待配货, 部分欠货 and 已配齐 list each the one in that state (outStatus 0, 1, 2 asked).
        int[] tab = {R.id.tv_select5, R.id.tv_select6, R.id.tv_select7};
        String[] shows = {waiting, partOut, allOut};
        for (int i = 0; i < 3; i++) {
            AppRun.tap(tabs.findViewById(tab[i]));
            String want = shows[i];
            assertTrue(AppRun.runUntil(() -> SalesRun.marks(list).equals(want), 5000));
        }
        // 出库历史 (单据历史 on its 出库 list) lists it under 待出库 (tv_select2), still to go out.
        Fragment outs = SalesRun.history(main, 3);
        SalesRun.historyTab(outs, link.kuaishou.v.documents.CkListFragment.class, R.id.tv_select2, today + "0002 ic_dck;");
        // The new sale, cancelled from its detail, is listed under 已撤销 with its mark, and no longer under 全部.
        menu(mainFragment.getChildFragmentManager().findFragmentByTag("销售详情").getView(), "撤销单据");
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        AppRun.tap(tabs.findViewById(R.id.tv_select4));
        assertTrue(AppRun.runUntil(() -> SalesRun.marks(list).equals(today + "0002 ic_ycx;"), 5000));
        AppRun.tap(tabs.findViewById(R.id.tv_select1));
        assertTrue(AppRun.runUntil(() -> SalesRun.marks(list).equals(partOut + allOut), 5000));
        // Cancelled, it is not to go out: 出库历史's 待出库 no longer lists it, nor does 已撤销 (tv_select5: the cancelled stock-out bills, none).
        SalesRun.historyTab(outs, link.kuaishou.v.documents.CkListFragment.class, R.id.tv_select2, "");
        SalesRun.historyTab(outs, link.kuaishou.v.documents.CkListFragment.class, R.id.tv_select5, "");
    }

    @Test
    public void searchByCustomerNarrowsTheList() throws Exception {
        RecyclerView list = saleList();
        Fragment documents = mainFragment.getChildFragmentManager().findFragmentByTag("单据");
        AppRun.tap(documents.getView().findViewById(R.id.iv_history_search));
        Fragment search = SalesRun.child(mainFragment, "销售历史搜索");
        AppRun.tap(search.getView().findViewById(R.id.ll_csr));
        Fragment picker = SalesRun.child(mainFragment, "客户选择");
        RecyclerView customers = picker.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(SalesRun.rows(customers, 2));
        int zhang = 0;
        while (!"张家店".equals(((CustomerItem) ((BaseQuickAdapter<?, ?>) customers.getAdapter()).getData().get(zhang)).getCsrCustomerName())) {
            zhang++;
        }
        AppRun.tap(SalesRun.row(customers, zhang));
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));

        assertTrue(AppRun.runUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty(), 5000));
        assertEquals("cc2", SalesRun.lastData("customersaleorder/getsaleorderpage").get("csrCustomerId").getAsString());

        // A new sale of one black L beside today's sample sale (black M, white M): 颜色 白色 lists the sample sale alone, 尺码 L the new one.
        link.kuaishou.m.common.MineItemTest item = new link.kuaishou.m.common.MineItemTest();
        item.setName("新增销售单");
        Fragment sale = AppRun.openPage(main, item);
        SalesRun.pickCustomerAndGoods(sale, "李记", 0, 1);
        SalesRun.saveUnpaidAtStall(sale);
        String today = "XS" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + today + "0002"), 5000));
        searchBy(documents, list, R.id.rl_start_date, "白色", today + "0001;");
        searchBy(documents, list, R.id.rl_end_date, "L", today + "0002;");
    }

    /** 销售历史搜索 cleared (the last 30 days, no customer), its 颜色 or 尺码 row's picker given the one named, confirmed: the list's rows' numbers. */
    private void searchBy(Fragment documents, RecyclerView list, int row, String pick, String numbers) throws InterruptedException {
        AppRun.tap(documents.getView().findViewById(R.id.iv_history_search));
        Fragment search = SalesRun.child(mainFragment, "销售历史搜索");
        AppRun.tap(search.getView().findViewById(R.id.tv_clear));
        AppRun.tap(search.getView().findViewById(row));
        Fragment picker = SalesRun.child(mainFragment, "颜色选择");
        assertTrue(AppRun.runUntil(() -> link.kuaishou.v.mine.customer.CustomerCollectJobTest.withText(picker.getView(), pick) != null, 3000));
        AppRun.tap(link.kuaishou.v.mine.customer.CustomerCollectJobTest.withText(picker.getView(), pick));
        AppRun.tap(picker.getView().findViewById(R.id.tv_confirm_select));
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));
        AppRun.runUntil(() -> SalesRun.marks(list).replaceAll(" \\w+;", ";").equals(numbers), 5000);
        assertEquals(numbers, SalesRun.marks(list).replaceAll(" \\w+;", ";"));
    }

    @Test
    public void searchByDateLeavesOutOlderOrders() throws Exception {
        RecyclerView list = saleList();
        Fragment documents = mainFragment.getChildFragmentManager().findFragmentByTag("单据");
        AppRun.tap(documents.getView().findViewById(R.id.iv_history_search));
        Fragment search = SalesRun.child(mainFragment, "销售历史搜索");
        // the search's own range (the last month) leaves out the sample order of 2024-05-01, keeps the one of today
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1
                && !AppRun.screenText(main).contains("XS202405010001"), 5000));
        JsonObject sent = SalesRun.lastData("customersaleorder/getsaleorderpage");
        assertTrue(sent.toString(), sent.get("begDate").getAsString().compareTo("2024-05-01") > 0);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void saleDetailOpensFromTheList() throws Exception {
        Fragment detail = openDetail();
        assertNotNull(detail);
        assertEquals("so1", SalesRun.lastData("customersaleorder/getsaleordersingle").get("orderId").getAsString());
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("客户：李记服饰"));
        assertTrue(screen, screen.contains("A001  纯棉T恤"));
        assertTrue(screen, screen.contains("送货方式：档口收"));
        // A plain sale has no returned lines: its stock-in row (入库, 全部入库, 入库详情) is not shown.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.ll_order_rk).getVisibility());
        assertFalse(screen, screen.contains("全部入库"));
        assertFalse(screen, screen.contains("入库详情"));

        // A new sale with returned lines, 李记服饰 picked first so A001 goes at its grade price 55 (2 M and 1 L sold, 165.00; 1 M back by its 退货, 55.00): its detail sums ￥110.00 and shows the stock-in row.
        link.kuaishou.m.common.MineItemTest item = new link.kuaishou.m.common.MineItemTest();
        item.setName("新增销售单");
        Fragment sale = AppRun.openPage(main, item);
        SalesRun.pickCustomerAndGoods(sale, "李记", 2, 1);
        SalesRun.pickReturnedGoods(sale, 1);
        AppRun.tap(sale.getView().findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(SalesRun.child(sale, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(sale.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(sale.getView().findViewById(R.id.rb_in_select));
        AppRun.tap(sale.getView().findViewById(R.id.rb_wf));
        AppRun.tap(sale.getView().findViewById(R.id.rl_confirm));
        String number = "XS" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0002";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + number), 5000));
        View back = mainFragment.getChildFragmentManager().findFragmentByTag("销售详情").getView();
        assertEquals("商品合计：￥110.00", ((android.widget.TextView) back.findViewById(R.id.tv_order_goodshj)).getText().toString());
        assertEquals(View.VISIBLE, back.findViewById(R.id.ll_order_rk).getVisibility());
        assertEquals("已入库", ((android.widget.TextView) back.findViewById(R.id.tv_rk_status)).getText().toString());

        // Unpaid, it owes 110.00 (李记服饰 now 210.00): 收款 opens 本单收款, and 100 of it collected in cash goes against it.
        android.widget.TextView balance = back.findViewById(R.id.tv_gyqk);
        assertEquals("￥210.00", balance.getText().toString());
        assertTrue(menu(back, null).contains("手动清账"));
        collectHere(back, "110.00", "100", "bill_part");
        JsonObject paid = SalesRun.lastData("clothinginfo/quickCollection");
        assertEquals(number, paid.getAsJsonArray("checkBillListDTOList").get(0).getAsJsonObject().get("billNo").getAsString());
        // The detail, read again, lists the collection and the customer's balance less it; 收款 again offers what is left.
        assertTrue(AppRun.runUntil(() -> "￥110.00".equals(balance.getText().toString()), 5000));
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("100.00\n"));
        AppRun.savePng(main, java.nio.file.Paths.get("target/sale_part_paid.png"));
        // Cleared by hand it still owes: it reads 已手动清账 and offers 取消清账, which takes the mark off.
        menu(back, "手动清账");
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> back.findViewById(R.id.ll_sdqz).getVisibility() == View.VISIBLE, 5000));
        menu(back, "取消清账");
        assertTrue(AppRun.runUntil(() -> back.findViewById(R.id.ll_sdqz).getVisibility() == View.GONE, 5000));
        collectHere(back, "10.00", "10", null);
        // Paid up: the customer owes 100.00 again, 收款 says the sale is paid, and 清账 is not offered.
        assertTrue(AppRun.runUntil(() -> "￥100.00".equals(balance.getText().toString()), 5000));
        AppRun.tap(back.findViewById(R.id.iv_bd));
        assertEquals("该单据已收款收齐，无需再收款！", SalesRun.toastText());
        java.util.List<?> items = menu(back, null);
        assertFalse(items.toString(), items.contains("手动清账") || items.contains("取消清账"));
    }

    /** The items of a sale detail's 更多 menu, opened; the one named is tapped, else it is closed again. */
    private java.util.List<?> menu(View detail, String pick) throws InterruptedException {
        AppRun.tap(detail.findViewById(R.id.iv_cg_menu));
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView rows = pop.getContentView().findViewById(R.id.rv_more);
        java.util.List<?> items = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        if (pick == null) {
            pop.dismiss();
        } else {
            assertTrue(items.toString(), items.contains(pick));
            SalesRun.tapRow(rows, items.indexOf(pick));
        }
        return items;
    }

    /** On a sale's detail: 收款 opens 本单收款 showing what the sale owes; the amount is entered and collected in cash. */
    private void collectHere(View detail, String owes, String amount, String png) throws Exception {
        AppRun.tap(detail.findViewById(R.id.iv_bd));
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("本单收款") != null, 5000));
        View page = mainFragment.getChildFragmentManager().findFragmentByTag("本单收款").getView();
        android.widget.TextView owed = page.findViewById(R.id.tv_cus_account);
        assertTrue(AppRun.runUntil(() -> owes.equals(owed.getText().toString()), 5000));
        AppRun.tap(page.findViewById(R.id.rl_collect));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edt_price)).setText(amount);
        AppRun.tap(dialog.findViewById(R.id.tv_btn2));
        android.view.ViewGroup accounts = page.findViewById(R.id.tag_pay);
        assertTrue(AppRun.runUntil(() -> accounts.getChildCount() > 0, 3000));
        AppRun.tap(((android.view.ViewGroup) accounts.getChildAt(0)).findViewById(R.id.order_goods_color_name));
        if (png != null) {
            AppRun.savePng(main, java.nio.file.Paths.get("target/" + png + ".png"));
        }
        AppRun.tap(page.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("本单收款") == null, 5000));
    }

    /** 销售单出库 of sale order so1, opened as the stock-out history opens a sale order still to go out, with all its goods picked (全选) to go out unsent (未送). */
    private View saleOrderStockOutOfAll() throws Exception {
        SelectFragmentEvent open = new SelectFragmentEvent();
        open.setName("销售单出库");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", "so1");
        open.setBundle(bundle);
        AppHolder.getEventBus().onNext(open);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("黑色-L"), 5000));
        View page = mainFragment.getChildFragmentManager().findFragmentByTag("销售单出库").getView();
        AppRun.tap(page.findViewById(R.id.tv_qp));
        AppRun.tap(page.findViewById(R.id.rb_unselect));
        return page;
    }

    @Test
    public void saleOrderGoesOutOfStock() throws Exception {
        // 销售单出库, opened as the stock-out history opens a sale order still to go out
        View page = saleOrderStockOutOfAll();
        // The choice reads 已送/未送 (the lines' own rb_select is a tick, so the button beside 未送 is read).
        android.widget.TextView unsent = page.findViewById(R.id.rb_unselect);
        android.view.ViewGroup choice = (android.view.ViewGroup) unsent.getParent();
        assertEquals("未送", unsent.getText().toString());
        assertEquals("已送", ((android.widget.TextView) choice.getChildAt(choice.indexOfChild(unsent) - 1)).getText().toString());
        AppRun.tap(page.findViewById(R.id.rl_confirm));
        link.kuaishou.v.returns.Ui.awaitSent("stockout/addstockout", 5000);

        JsonObject sent = SalesRun.lastData("stockout/addstockout");
        assertNotNull(sent);
        assertEquals("so1", sent.get("orderId").getAsString());
        assertEquals("d1", sent.get("deptId").getAsString());
        JsonArray lines = sent.getAsJsonArray("detailDTOList");
        // what the order still owes: its black L (its black M went out in CK20240502001)
        assertEquals(1, lines.size());
        assertEquals("k2", lines.get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals(1, lines.get(0).getAsJsonObject().get("qty").getAsInt());
        // The new stock-out opens numbered, with its sale order, customer and goods.
        String number = "CK" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(number), 5000));
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("XS202405010001") && screen.contains("李记服饰") && screen.contains("A001"));
        // Cancelled from its detail (更多 -> 撤销单据), the sale takes its stock-outs with it: 出库历史 lists both under 已撤销, its black L back in stock.
        menu(openDetail().getView(), "撤销单据");
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        link.kuaishou.v.returns.Ui.awaitSent("customersaleorder/cancelsaleorder", 5000);
        SalesRun.historyTab(SalesRun.history(main, 3), link.kuaishou.v.documents.CkListFragment.class, R.id.tv_select5, number + " ic_ycx;CK20240502001 ic_ycx;");
        link.kuaishou.m.common.MineItemTest item = new link.kuaishou.m.common.MineItemTest();
        item.setName("新增销售单");
        assertEquals("10 10", SalesRun.styleFigures(AppRun.openPage(main, item), R.id.goods_stock_txt));
    }

    @Test
    public void printsSaleReceiptOnPairedPrinter() throws Exception {
        Fragment detail = openDetail();
        ByteArrayOutputStream printed = AppRun.pairedPrinter();
        // No printer has been used yet: KuaiShouAppHolder holds no saved printer addresses until
        // the app gives it a bean of its own (asked of the lead), so the first print starts empty.
        if (KuaiShouAppHolder.getPrintAddressBean() == null) {
            KuaiShouAppHolder.setSaleOrderPrintBean(new PrintAddressBean());
        }

        AppRun.tap(detail.getView().findViewById(R.id.fl_print));
        // no printer saved yet: the printer search opens (once the print count is answered), and the paired printer is picked
        AppRun.runUntil(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null, 5000);
        Activity search = AppRun.followStart(main);
        assertNotNull(search);
        ListView devices = search.findViewById(R.id.paired_devices);
        assertEquals(1, devices.getCount());
        Thread.sleep(600);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        assertTrue(AppRun.runUntil(() -> {
            synchronized (printed) {
                return new String(printed.toByteArray(), Charset.forName("GBK")).contains("177.00");
            }
        }, 8000));

        assertEquals("00:11:22:33:44:55", SalesRun.lastData("customerprintsetting/getPrinterUseful").get("printerAdress").getAsString());
        byte[] bytes;
        synchronized (printed) {
            bytes = printed.toByteArray();
        }
        assertEquals(0x1B, bytes[0]);
        assertEquals('@', bytes[1]);
        String receipt = new String(bytes, Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("李记服饰"));
        assertTrue(receipt, receipt.contains("XS202405010001"));
        assertTrue(receipt, receipt.contains("A001"));
        assertEquals("00:11:22:33:44:55", KuaiShouAppHolder.getPrintAddressBean().getSaleOrderAddress());

        // With 打印欠款余额 on (打印设置 -> 销售单), a new sale of 李记服饰 (owing 100.00; 3 pieces at its grade price 55, 165.00) left unpaid prints its balance lines.
        link.kuaishou.m.common.MineItemTest settings = new link.kuaishou.m.common.MineItemTest();
        settings.setName("打印设置");
        Fragment types = AppRun.openPage(main, settings);
        AppRun.tap(SalesRun.row(types.getView().findViewById(R.id.rv_print), 0));
        AppRun.runUntil(() -> !types.getChildFragmentManager().getFragments().isEmpty(), 3000);
        Fragment saleReceipt = types.getChildFragmentManager().getFragments().get(0);
        AppRun.tap(saleReceipt.getView().findViewById(R.id.switch_qk));
        AppRun.tap(saleReceipt.getView().findViewById(R.id.tv_save_print));
        assertTrue(AppRun.runUntil(() -> !saleReceipt.isAdded(), 5000));
        link.kuaishou.m.common.MineItemTest item = new link.kuaishou.m.common.MineItemTest();
        item.setName("新增销售单");
        Fragment sale = AppRun.openPage(main, item);
        SalesRun.pickCustomerAndGoods(sale, "李记", 2, 1);
        SalesRun.saveUnpaidAtStall(sale);
        String number = "XS" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0002";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + number), 5000));
        View unpaid = mainFragment.getChildFragmentManager().findFragmentByTag("销售详情").getView();
        String balances = AppRun.printed(AppRun.printerAgain(), () -> AppRun.tap(unpaid.findViewById(R.id.fl_print)), main, "现总");
        assertTrue(balances, balances.contains("此前欠款:￥100.00") && balances.contains("本单欠款:￥165.00")
                && balances.contains("累计欠款:￥265.00") && balances.contains("现总欠款:￥265.00"));
    }

    @Test
    public void stockOutLabelOfAShopWithoutSwitchesPrintsOn100mm() throws Exception {
        // The sale's stock-out (销售单出库), then its 贴包单 (the print menu) on 佳博1324D(图片模式) with the
        // 宽100*高100(有欠货情况，没明细) layout (打印设置 -> 出库单外帖纸), for a shop that never saved its 外帖纸 switches:
        // the label prints with the switches off.
        View page = saleOrderStockOutOfAll();
        AppRun.tap(page.findViewById(R.id.rl_confirm));
        String number = "CK" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(number), 5000));
        if (KuaiShouAppHolder.getPrintAddressBean() == null) {
            KuaiShouAppHolder.setSaleOrderPrintBean(new PrintAddressBean());
        }
        link.kuaishou.util.Tools.getPrintData(4).setCompatibleType(3);
        link.kuaishou.util.Tools.getPrintData(4).setMouldName(1);
        KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO().setTbdShowSettingDTOList(new java.util.ArrayList<>());
        View detail = mainFragment.getChildFragmentManager().findFragmentByTag("出库单详情").getView();
        String label = AppRun.printed(AppRun.pairedPrinter(), () -> {
            AppRun.tap(detail.findViewById(R.id.iv_print));
            RecyclerView menu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more);
            AppRun.tap(link.kuaishou.v.returns.Ui.row(menu, 1));
        }, main, "PRINT");
        assertTrue(label, label.contains("SIZE 100 mm") && label.contains("PRINT"));
    }
}
