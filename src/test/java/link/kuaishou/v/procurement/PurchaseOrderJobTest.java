package link.kuaishou.v.procurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.documents.CkListFragment;
import link.kuaishou.v.documents.RkListFragment;
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.v.procurement.proback.SupplyOutputFragment;
import link.kuaishou.v.returns.Ui;
import shopstub.ShopServer;

/** Purchasing jobs: a purchase order from a supplier with goods (its detail, the purchase history and its search), its edit, stock-in from it, a purchase return and its stock-out. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderJobTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void purchaseOrderIsSavedAndItsDetailShowsTheGoods() throws Exception {
        Fragment page = Steps.open(main, "采购");
        Steps.pickSupplierAndGoods(page);
        // Confirm refuses until "stocked in or not" is chosen, and sends nothing.
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        AppRun.runUntil(() -> false, 300);
        assertEquals("请选择是否已入货", Steps.lastToast());
        assertNull(AppRun.lastRequest("purchaseinfo/addpurchaseinfo"));

        AppRun.tap(page.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertNotNull(Steps.shown(main, "采购单详情"));
        assertTrue(AppRun.runUntil(() -> asked("purchaseinfo/getpurchaseinfosingle"), 5000));
        String purchaseId = AppRun.lastRequest("purchaseinfo/getpurchaseinfosingle").replaceAll(".*\"purchaseId\":\"([^\"]+)\".*", "$1");
        String sent = AppRun.lastRequest("purchaseinfo/addpurchaseinfo");
        assertTrue(sent, sent.contains("\"supplyId\":\"p1\"") && sent.contains("\"checkIn\":0") && sent.contains("\"notPay\":1")
                && sent.contains("\"skuId\":\"k1\"") && sent.contains("\"qty\":1") && sent.contains("\"totalAmount\":\"59.0\""));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("A001  纯棉T恤"), 3000));
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("示例面料厂") && screen.contains("待入库") && screen.contains("合计：1")
                && screen.contains(firstNumber("CG") + "【1】"));
        // Its top buttons read what they open: the menu (蓝牙搜索, 撤销单据, ...) and the copy (复制为新采购单).
        android.view.View top = Steps.shown(main, "采购单详情").getView();
        assertEquals("更多菜单 复制单据", ((TextView) top.findViewById(R.id.iv_cg_menu)).getText() + " " + ((TextView) top.findViewById(R.id.iv_cg_copy)).getText());

        // The purchase history (单据历史, purchase list) lists it.
        MineItemTest history = new MineItemTest();
        history.setName("单据历史");
        history.setOrderType(6);
        Fragment list = AppRun.openPage(main, history);
        assertTrue(AppRun.runUntil(() -> listed(AppRun.screenText(list.getActivity())) != null, 3000));
        assertNotNull(AppRun.lastRequest("purchaseinfo/getpurchaseinfopage"));
        String row = listed(AppRun.screenText(main));
        assertTrue(row, row.contains("采购:\n1\n￥59.00"));

        // 采购统计 sums today's purchases by goods.
        Steps.open(main, "采购统计");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("A001-纯棉T恤"), 3000));
        String stats = AppRun.screenText(main);
        assertTrue(stats, stats.substring(stats.indexOf("A001-纯棉T恤")).startsWith("A001-纯棉T恤\n1\n￥59.00"));

        // A second purchase, saved 入库, comes in by a stock-in bill: its 入库详情列表 lists it.
        Fragment second = Steps.open(main, "采购");
        Steps.pickSupplierAndGoods(second);
        AppRun.tap(second.getView().findViewById(R.id.rb_select));
        AppRun.tap(second.getView().findViewById(R.id.rb_wf));
        AppRun.tap(second.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> opened(ProcureOrderDetailFragment.class) != null
                && "已入库".contentEquals(((TextView) opened(ProcureOrderDetailFragment.class).getView().findViewById(R.id.tv_status)).getText()), 5000));
        Fragment detail = opened(ProcureOrderDetailFragment.class);
        AppRun.tap(detail.getView().findViewById(R.id.tv_r3));
        assertEquals("[" + firstNumber("RK") + "]", Steps.bills(detail, "SupplyInputListFragment"));
        // Its tabs: the bills come in, and those cancelled.
        android.view.View inList = Steps.child(detail, "SupplyInputListFragment").getView();
        assertEquals("已入库 已撤销", ((TextView) inList.findViewById(R.id.tv_r1)).getText() + " " + ((TextView) inList.findViewById(R.id.tv_r2)).getText());
        // 入库历史: the first purchase under 待入库 (beside the sample's allot), its tap going on with its 单据入库;
        // the bill under 全部 and 已入库, opening its 入库单详情.
        Fragment in = inHistory();
        tab(in, R.id.tv_select2, firstNumber("CG") + " ic_drk;DB20240104001 ic_drk;");
        AppRun.tap(Ui.row(in.getView().findViewById(R.id.order_list_recyclerView), 0));
        assertTrue(AppRun.runUntil(() -> opened(SupplyInputFragment.class) != null, 5000));
        assertTrue(AppRun.lastRequest("stockin/getToBeStockInDetail").contains("\"purchaseId\":\"" + purchaseId + "\""));
        tab(in, R.id.tv_select1, firstNumber("RK") + " ic_yrk;" + firstNumber("CG") + " ic_drk;DB20240104001 ic_drk;");
        tab(in, R.id.tv_select4, firstNumber("RK") + " ic_yrk;");
        AppRun.tap(Ui.row(in.getView().findViewById(R.id.order_list_recyclerView), 0));
        assertTrue(AppRun.runUntil(() -> opened(SupplyAllInputFragment.class) != null
                && firstNumber("RK").contentEquals(((TextView) opened(SupplyAllInputFragment.class).getView().findViewById(R.id.tv_input_no)).getText()), 5000));
    }

    /** 库存统计 opened by name: its 采购未到 in all and on A001's row (its first) read n. */
    private void stockComing(String n) throws InterruptedException {
        android.view.View stock = Steps.open(main, "库存统计").getView();
        TextView all = stock.findViewById(R.id.tv_zye);
        assertTrue(all.getText().toString(), AppRun.runUntil(() -> n.contentEquals(all.getText()), 5000));
        RecyclerView rows = stock.findViewById(R.id.customer_list_recyclerView);
        assertEquals("A001-纯棉T恤", ((TextView) Ui.inRow(rows, 0, R.id.tv_cus_name)).getText().toString());
        assertEquals(n, ((TextView) Ui.inRow(rows, 0, R.id.tv_mll)).getText().toString());
    }

    /** 采购's style page of A001 (a new purchase's goods picker): its black M and L rows' 库存/可卖/采购未到 read ms, space apart. */
    private void styleComing(String ms) throws InterruptedException {
        assertEquals(ms, SalesRun.styleFigures(Steps.open(main, "采购"), R.id.goods_stock_num, R.id.goods_all_num, R.id.goods_not_num));
    }

    /** 入库历史: 单据历史 on its 入库 list, as the documents tab opens it. */
    private Fragment inHistory() throws InterruptedException {
        return SalesRun.history(main, 2);
    }

    /** 入库历史 on a tab (tv_select1 全部, 2 待入库, 3 部分入库, 4 已入库), once its rows read so (SalesRun.marks). */
    private static void tab(Fragment history, int tab, String rows) throws InterruptedException {
        SalesRun.historyTab(history, RkListFragment.class, tab, rows);
    }

    /** The page opened last on the main screen, if it is of the type; else null. */
    private <T extends Fragment> T opened(Class<T> type) {
        java.util.List<Fragment> pages = AppRun.mainFragment(main).getChildFragmentManager().getFragments();
        Fragment last = pages.isEmpty() ? null : pages.get(pages.size() - 1);
        return type.isInstance(last) && last.getView() != null ? type.cast(last) : null;
    }

    /** A new bill's number: the kind's prefix, today, the day's first sequence. */
    private static String firstNumber(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
    }

    @Test
    public void stockInFromPurchase() throws Exception {
        Fragment page = Steps.open(main, "采购");
        Steps.pickSupplierAndGoods(page);
        SalesRun.pickGoods(page, 0, null, 0, 1); // and a black L
        AppRun.tap(page.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        Fragment detail = Steps.shown(main, "采购单详情");
        assertTrue(AppRun.runUntil(() -> asked("purchaseinfo/getpurchaseinfosingle"), 5000));
        String purchaseId = AppRun.lastRequest("purchaseinfo/getpurchaseinfosingle").replaceAll(".*\"purchaseId\":\"([^\"]+)\".*", "$1");
        // 库存统计's 采购未到 counts its 2 pieces, then what is left as they come in; 采购's style page per size, with
        // its 库存 in all the shop's warehouses and 可卖 that less what orders owe (the sample's order owes a black L).
        stockComing("2");
        styleComing("10/10/1 10/9/1");
        // 入库历史 lists it under 待入库, beside the sample's allot.
        Fragment history = inHistory();
        tab(history, R.id.tv_select2, firstNumber("CG") + " ic_drk;DB20240104001 ic_drk;");

        // Its black M is taken in first: the L's row dropped.
        AppRun.tap(detail.getView().findViewById(R.id.tv_r1));
        Fragment in = Steps.child(detail, "SupplyInputFragment");
        TextView count = in.getView().findViewById(R.id.tv_supply_input_num);
        assertTrue(AppRun.runUntil(() -> "2".equals(count.getText().toString()), 3000));
        RecyclerView sizes = Ui.row(in.getView().findViewById(R.id.rv_supply_input), 0).findViewById(R.id.rv_input_item);
        AppRun.tap(Ui.row(sizes, 1).findViewById(R.id.iv_delete));
        assertTrue(AppRun.runUntil(() -> "1".equals(count.getText().toString()), 3000));
        AppRun.tap(in.getView().findViewById(R.id.ll_dept1));
        Steps.touchRow(link.kuaishou.v.order.SalesRun.popupList(), 0);
        AppRun.tap(in.getView().findViewById(R.id.rl_confirm));
        Fragment stockIn = Steps.shown(main, "入库单详情");
        String sent = AppRun.lastRequest("stockin/addpurchasestockin");
        assertTrue(sent, sent.contains("\"purchaseId\":\"" + purchaseId + "\"") && sent.contains("\"deptId\":\"d1\"")
                && sent.contains("\"skuId\":\"k1\"") && sent.contains("\"qty\":1"));
        assertTrue(AppRun.runUntil(() -> asked("stockin/getstockinsingle"), 5000));
        assertNotNull(AppRun.lastRequest("stockin/getstockinsingle"));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(firstNumber("RK")), 3000));
        String screen = AppRun.screenText(main);
        // Its link to the purchase says what it opens on every bill kind.
        assertTrue(screen, screen.contains("纯棉T恤") && screen.contains("合计：1") && screen.contains("关联单据详情"));
        // 采购单号 names the purchase's number beside it, not the stock-in's own.
        TextView label = stockIn.getView().findViewById(R.id.tv_no_label);
        TextView linked = stockIn.getView().findViewById(R.id.tv_cgdh);
        assertEquals("采购单号", label.getText().toString());
        assertEquals(firstNumber("CG"), linked.getText().toString());
        assertTrue(label.getParent() == linked.getParent() && label.getTop() == linked.getTop() && label.getRight() <= linked.getLeft());
        // Part in, it reads back so; 入库历史 lists it under 部分入库, its bill under 全部.
        TextView status = detail.getView().findViewById(R.id.tv_status);
        assertTrue(status.getText().toString(), AppRun.runUntil(() -> "部分入库".equals(status.getText().toString()), 3000));
        stockComing("1");
        styleComing("11/11/0 10/9/1");
        tab(history, R.id.tv_select2, "DB20240104001 ic_drk;");
        tab(history, R.id.tv_select1, firstNumber("RK") + " ic_yrk;" + firstNumber("CG") + " ic_bfrk;DB20240104001 ic_drk;");
        tab(history, R.id.tv_select3, firstNumber("CG") + " ic_bfrk;");

        // Its row goes on with its 单据入库, which lists the L alone; taken in, the purchase is in.
        AppRun.tap(Ui.row(history.getView().findViewById(R.id.order_list_recyclerView), 0));
        assertTrue(AppRun.runUntil(() -> opened(SupplyInputFragment.class) != null, 5000));
        assertTrue(AppRun.lastRequest("stockin/getToBeStockInDetail").contains("\"purchaseId\":\"" + purchaseId + "\""));
        Fragment rest = opened(SupplyInputFragment.class);
        TextView left = rest.getView().findViewById(R.id.tv_supply_input_num);
        assertTrue(left.getText().toString(), AppRun.runUntil(() -> "1".equals(left.getText().toString()), 3000));
        AppRun.tap(rest.getView().findViewById(R.id.ll_dept1));
        Steps.touchRow(link.kuaishou.v.order.SalesRun.popupList(), 0);
        AppRun.tap(rest.getView().findViewById(R.id.rl_confirm));
        String second = firstNumber("RK").replace("0001", "0002");
        assertTrue(AppRun.runUntil(() -> opened(SupplyAllInputFragment.class) != null
                && second.contentEquals(((TextView) opened(SupplyAllInputFragment.class).getView().findViewById(R.id.tv_input_no)).getText()), 5000));
        sent = AppRun.lastRequest("stockin/addpurchasestockin");
        assertTrue(sent, sent.contains("\"purchaseId\":\"" + purchaseId + "\"") && sent.contains("\"skuId\":\"k2\"") && sent.contains("\"qty\":1")
                && !sent.contains("\"skuId\":\"k1\""));
        // The purchase it stocked in reads back as in.
        assertTrue(status.getText().toString(), AppRun.runUntil(() -> "已入库".equals(status.getText().toString()), 3000));
        stockComing("0");
        styleComing("11/11/0 11/10/0");
        tab(history, R.id.tv_select3, "");
        tab(history, R.id.tv_select1, second + " ic_yrk;" + firstNumber("RK") + " ic_yrk;DB20240104001 ic_drk;");
        // A bill's row opens its 入库单详情.
        AppRun.tap(Ui.row(history.getView().findViewById(R.id.order_list_recyclerView), 1));
        assertTrue(AppRun.runUntil(() -> opened(SupplyAllInputFragment.class) != null
                && firstNumber("RK").contentEquals(((TextView) opened(SupplyAllInputFragment.class).getView().findViewById(R.id.tv_input_no)).getText()), 5000));
        // Its 入库详情列表 lists both bills.
        AppRun.tap(detail.getView().findViewById(R.id.tv_r3));
        assertEquals("[" + second + ", " + firstNumber("RK") + "]", Steps.bills(detail, "SupplyInputListFragment"));
        // 入库统计 counts its 2 pieces once, at the purchase's 59.
        Fragment report = Steps.open(main, "入库统计");
        TextView total = report.getView().findViewById(R.id.tv_zxse);
        assertTrue(total.getText().toString(), AppRun.runUntil(() -> "￥118.00".contentEquals(total.getText()), 5000));
        assertEquals("2", ((TextView) report.getView().findViewById(R.id.tv_xl)).getText().toString());
        // A bill cancelled from its 入库单详情 (撤销, confirmed): the purchase is part in again, a piece due (采购未到 1).
        AppRun.tap(Steps.shown(main, "入库单详情").getView().findViewById(R.id.fl_cancel));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(status.getText().toString(), AppRun.runUntil(() -> "部分入库".equals(status.getText().toString()), 3000));
        stockComing("1");
        // 全部入库 (confirmed) takes the rest in by a stock-in of its own: the purchase is in, its M back in stock, the RK on 入库历史's 已入库.
        AppRun.tap(detail.getView().findViewById(R.id.tv_r2));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(status.getText().toString(), AppRun.runUntil(() -> "已入库".equals(status.getText().toString()), 3000));
        styleComing("11/11/0 11/10/0");
        tab(history, R.id.tv_select4, firstNumber("RK").replace("0001", "0003") + " ic_yrk;" + second + " ic_yrk;");

        // A purchase of A001 and A002 (a black M each), A002's taken in: its second 单据入库 lists A001 alone, no empty A002 heading.
        Fragment two = Steps.open(main, "采购");
        Steps.pickSupplierAndGoods(two);
        SalesRun.pickGoods(two, 1, null, 1);
        AppRun.tap(two.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(two.getView().findViewById(R.id.rb_wf));
        AppRun.tap(two.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> opened(ProcureOrderDetailFragment.class) != null && opened(ProcureOrderDetailFragment.class) != detail, 5000));
        Fragment twoDetail = opened(ProcureOrderDetailFragment.class);
        AppRun.tap(twoDetail.getView().findViewById(R.id.tv_r1));
        Fragment first = Steps.child(twoDetail, "SupplyInputFragment");
        AppRun.tap(Ui.row(Ui.row(first.getView().findViewById(R.id.rv_supply_input), 0).findViewById(R.id.rv_input_item), 0).findViewById(R.id.iv_delete));
        AppRun.tap(first.getView().findViewById(R.id.ll_dept1));
        Steps.touchRow(SalesRun.popupList(), 0);
        AppRun.tap(first.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> opened(SupplyAllInputFragment.class) != null, 5000));
        AppRun.tap(twoDetail.getView().findViewById(R.id.tv_r1));
        RecyclerView due = Steps.child(twoDetail, "SupplyInputFragment").getView().findViewById(R.id.rv_supply_input);
        assertEquals("A001  纯棉T恤", ((TextView) Ui.inRow(due, 0, R.id.order_select_goods_group_name)).getText().toString());
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) due.getAdapter()).getData().size());
    }

    /** A purchase (Steps.pickSupplierAndGoods), not stocked in and unpaid, saved: its 采购单详情 once its answer is in. */
    private Fragment savedPurchaseDetail() throws Exception {
        Fragment page = Steps.open(main, "采购");
        Steps.pickSupplierAndGoods(page);
        AppRun.tap(page.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        Fragment detail = Steps.shown(main, "采购单详情");
        assertTrue(AppRun.runUntil(() -> asked("purchaseinfo/getpurchaseinfosingle"), 5000));
        return detail;
    }

    /** An edited purchase saved from back's prompt (保存) is sent as confirmed, not as a draft. */
    @Test
    public void editedPurchaseSavedFromBackPromptStaysConfirmed() throws Exception {
        Fragment detail = savedPurchaseDetail();
        AppRun.tap(detail.getView().findViewById(R.id.iv_cg_edt));
        Fragment edit = Steps.shown(main, "采购单");
        AppRun.runUntil(() -> "示例面料厂".contentEquals(((TextView) edit.getView().findViewById(R.id.order_add__name)).getText()), 3000);
        Steps.pickSupplierAndGoods(edit);
        assertTrue(((ProcurementOrderFragment) edit).onBackPressed());
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_btn3));
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("purchaseinfo/modifyOfficialPurchaseInfo") != null, 5000));
        String sent = AppRun.lastRequest("purchaseinfo/modifyOfficialPurchaseInfo");
        assertTrue(sent, sent.contains("\"purchaseStatus\":1"));
    }

    @Test
    public void editPurchaseOrderFromItsDetail() throws Exception {
        Fragment detail = savedPurchaseDetail();
        String purchaseId = AppRun.lastRequest("purchaseinfo/getpurchaseinfosingle").replaceAll(".*\"purchaseId\":\"([^\"]+)\".*", "$1");

        AppRun.tap(detail.getView().findViewById(R.id.iv_cg_edt));
        Fragment edit = Steps.shown(main, "采购单");
        AppRun.runUntil(() -> "示例面料厂".equals(((TextView) edit.getView().findViewById(R.id.order_add__name)).getText().toString()), 3000);
        assertEquals("示例面料厂", ((TextView) edit.getView().findViewById(R.id.order_add__name)).getText().toString());
        // The goods become 5 of each size (黑色 M and L) at a 临时采购价 of 109: 10 pieces, ￥1,090.00.
        AppRun.tap(edit.getView().findViewById(R.id.order_add_btn));
        Fragment goods = Steps.child(edit, "SelectGoodsFragment");
        RecyclerView list = goods.getView().findViewById(R.id.goods_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.order_select_goods_item) != null, 3000));
        AppRun.tap(list.getChildAt(0).findViewById(R.id.order_select_goods_item));
        Fragment style = Steps.child(goods, "SelectGoodsStyleFragment");
        assertTrue(AppRun.runUntil(() -> Steps.sizesListed(style), 3000));
        for (int id : new int[] {R.id.iv_editor, R.id.rl_all_num}) {
            AppRun.tap(style.getView().findViewById(id));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.edt_color)).setText(id == R.id.iv_editor ? "109" : "5");
            AppRun.tap(dialog.findViewById(R.id.tv_confirm));
        }
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 800);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 800);
        String total = AppRun.screenText(main);
        assertTrue(total, total.contains("10件\n￥1,090.00"));
        AppRun.tap(edit.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> edit.isRemoving() || !edit.isAdded(), 3000));
        String sent = AppRun.lastRequest("purchaseinfo/modifyOfficialPurchaseInfo");
        assertTrue(sent, sent.contains("\"purchaseId\":\"" + purchaseId + "\"") && sent.contains("\"supplyId\":\"p1\"")
                && sent.contains("\"skuId\":\"k1\"") && sent.contains("\"qty\":5")
                && sent.contains("\"realAmount\":1090.0") && sent.contains("\"totalAmount\":\"1090.0\""));
        assertEquals("提交成功", Steps.lastToast());
        // What the shop owes the supplier follows: 200.00 before, 1,290.00 now.
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("欠供应商款\n￥1,290.00"), 3000));
        Steps.open(main, "供应商管理");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("  ￥1,290.00\n示例面料厂"), 3000));
        // Its 10 pieces taken in (入库, 总仓), then the purchase cancelled from its 更多 (撤销单据): its RK goes with it, on 入库历史's 已撤销, the stock back as before.
        AppRun.tap(detail.getView().findViewById(R.id.tv_r1));
        Fragment in = Steps.child(detail, "SupplyInputFragment");
        assertTrue(AppRun.runUntil(() -> "10".contentEquals(((TextView) in.getView().findViewById(R.id.tv_supply_input_num)).getText()), 3000));
        AppRun.tap(in.getView().findViewById(R.id.ll_dept1));
        Steps.touchRow(SalesRun.popupList(), 0);
        AppRun.tap(in.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> asked("stockin/addpurchasestockin"), 5000));
        AppRun.tap(detail.getView().findViewById(R.id.iv_cg_menu));
        SalesRun.tapRow(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more), 1);
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        Ui.awaitSent("purchaseinfo/cancelpurchaseinfo", 5000);
        tab(inHistory(), R.id.tv_select5, firstNumber("RK") + " ic_ycx;");
        styleComing("10/10/0 10/9/0");
    }

    /** With 开单显示原价 off (the sample's showOrgPrice 0), a purchase of A001 (59) at 49 shows no struck-through old price in its detail. */
    @Test
    public void purchaseDetailHidesTheOldPriceWhileTheSettingIsOff() throws Exception {
        Fragment page = Steps.open(main, "采购");
        AppRun.tap(page.getView().findViewById(R.id.tv_choose_cus));
        Steps.tapRow(Steps.child(page, "ProcurementManageFragment").getView().findViewById(R.id.customer_list_recyclerView), 0);
        AppRun.tap(page.getView().findViewById(R.id.order_add_btn));
        Fragment goods = Steps.child(page, "SelectGoodsFragment");
        RecyclerView list = goods.getView().findViewById(R.id.goods_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.order_select_goods_item) != null, 3000));
        AppRun.tap(list.getChildAt(0).findViewById(R.id.order_select_goods_item));
        Fragment style = Steps.child(goods, "SelectGoodsStyleFragment");
        assertTrue(AppRun.runUntil(() -> Steps.sizesListed(style), 3000));
        AppRun.tap(style.getView().findViewById(R.id.iv_editor));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_color)).setText("49");
        AppRun.tap(dialog.findViewById(R.id.tv_confirm));
        AppRun.tap(style.getView().findViewById(R.id.goods_add_btn));
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 800);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 800);
        AppRun.tap(page.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        Fragment detail = Steps.shown(main, "采购单详情");
        RecyclerView rows = detail.getView().findViewById(R.id.rv_goods);
        assertTrue(AppRun.runUntil(() -> rows.getChildCount() > 0 && AppRun.screenText(main).contains("A001  纯棉T恤"), 5000));
        String sent = AppRun.lastRequest("purchaseinfo/addpurchaseinfo");
        assertTrue(sent, sent.contains("\"price\":49.0") && sent.contains("\"oldPrice\":\"59.0\""));
        TextView old = rows.getChildAt(0).findViewById(R.id.tv_goods_yj);
        assertEquals(old.getText().toString(), android.view.View.GONE, old.getVisibility());
    }

    @Test
    public void purchaseReturnIsSavedAndItsDetailShown() throws Exception {
        Fragment page = Steps.open(main, "采购退货");
        Steps.pickSupplierAndGoods(page);
        AppRun.tap(page.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertNotNull(Steps.shown(main, "采购退货单详情"));
        String sent = AppRun.lastRequest("purchasereturn/addpurchasereutrn");
        assertTrue(sent, sent.contains("\"supplyId\":\"p1\"") && sent.contains("\"checkOut\":0")
                && sent.contains("\"skuId\":\"k1\"") && sent.contains("\"qty\":1"));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("A001  纯棉T恤"), 3000));
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("示例面料厂") && screen.contains("待出库"));
    }

    @Test
    public void stockOutForPurchaseReturn() throws Exception {
        Fragment page = Steps.open(main, "采购退货");
        Steps.pickSupplierAndGoods(page);
        AppRun.tap(page.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        Fragment detail = Steps.shown(main, "采购退货单详情");
        assertTrue(AppRun.runUntil(() -> asked("purchasereturn/getPurchaseReturnSingle"), 5000));
        String returnId = AppRun.lastRequest("purchasereturn/getPurchaseReturnSingle").replaceAll(".*\"returnId\":\"([^\"]+)\".*", "$1");

        // 出库历史 lists it under 待出库 (and 全部); its row opens its 出库单.
        Fragment history = SalesRun.history(main, 3);
        SalesRun.historyTab(history, CkListFragment.class, R.id.tv_select1, firstNumber("CT") + " ic_dck;CK20240502001 ic_all_out;XS202405010001 ic_bfck;");
        SalesRun.historyTab(history, CkListFragment.class, R.id.tv_select2, firstNumber("CT") + " ic_dck;");
        AppRun.tap(Ui.row(history.getView().findViewById(R.id.order_list_recyclerView), 0));
        assertTrue(AppRun.runUntil(() -> opened(SupplyOutputFragment.class) != null, 5000));
        assertTrue(AppRun.lastRequest("stockout/getreturntobestockoutdetail").contains("\"returnId\":\"" + returnId + "\""));
        Fragment out = opened(SupplyOutputFragment.class);
        TextView count = out.getView().findViewById(R.id.tv_supply_input_num);
        assertTrue(AppRun.runUntil(() -> "1".equals(count.getText().toString()), 3000));
        // A stock-out's confirm, and the document it goes out for by a word that fits a return and an allot alike.
        assertEquals("确认出库 关联单据详情", ((TextView) out.getView().findViewById(R.id.rl_confirm)).getText() + " " + ((TextView) out.getView().findViewById(R.id.ll_gldh)).getText());
        // No warehouse yet: refused, nothing sent.
        AppRun.tap(out.getView().findViewById(R.id.rl_confirm));
        assertEquals("请选择出库仓库", Steps.lastToast());
        assertNull(AppRun.lastRequest("stockout/addreturnstockOut"));

        AppRun.tap(out.getView().findViewById(R.id.ll_dept1));
        Steps.touchRow(link.kuaishou.v.order.SalesRun.popupList(), 0);
        AppRun.tap(out.getView().findViewById(R.id.rl_confirm));
        assertNotNull(Steps.shown(main, "出库单详情"));
        String sent = AppRun.lastRequest("stockout/addreturnstockOut");
        assertTrue(sent, sent.contains("\"returnId\":\"" + returnId + "\"") && sent.contains("\"deptId\":\"d1\"")
                && sent.contains("\"skuId\":\"k1\"") && sent.contains("\"qty\":1"));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(firstNumber("CK")), 3000));
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("A001") && screen.contains(firstNumber("CT")) && screen.contains("示例面料厂") && screen.contains("关联单据详情"));
        // Its slip reads the supplier's phone; the return's 出库详情列表 lists this bill alone.
        String slip = AppRun.printed(AppRun.pairedPrinter(), () -> AppRun.tap(Steps.shown(main, "出库单详情").getView().findViewById(R.id.fl_print)), main, firstNumber("CK"));
        assertTrue(slip, slip.contains("联系电话:13700000001"));
        assertEquals("出库详情", ((TextView) detail.getView().findViewById(R.id.tv_r3)).getText().toString());
        AppRun.tap(detail.getView().findViewById(R.id.tv_r3));
        assertEquals("[" + firstNumber("CK") + "]", Steps.bills(detail, "SupplyOutputListFragment"));
        // The list's title, and its tabs: the bills gone out, and those cancelled.
        android.view.View outList = Steps.child(detail, "SupplyOutputListFragment").getView();
        assertEquals("出库详情 已出库 已撤销", ((TextView) outList.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) outList.findViewById(R.id.tv_r1)).getText() + " " + ((TextView) outList.findViewById(R.id.tv_r2)).getText());
        // The return it stocked out reads back as out, off 出库历史's 待出库.
        TextView status = detail.getView().findViewById(R.id.tv_status);
        assertTrue(status.getText().toString(), AppRun.runUntil(() -> "已出库".equals(status.getText().toString()), 3000));
        SalesRun.historyTab(history, CkListFragment.class, R.id.tv_select2, "");
        // The bill cancelled from its 出库单详情's menu (撤销单据, confirmed): the return is due again, its 出库单 and 全部出库
        // shown, on 出库历史's 待出库, and its piece is back (采购's style page: the black M's 库存/可卖 read 10 again).
        AppRun.tap(Steps.shown(main, "出库单详情").getView().findViewById(R.id.iv_cg_menu));
        RecyclerView menu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more);
        assertEquals("撤销单据", ((TextView) Ui.inRow(menu, 0, R.id.tv_more_text)).getText().toString());
        AppRun.tap(Ui.row(menu, 0));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(status.getText().toString(), AppRun.runUntil(() -> "待出库".equals(status.getText().toString()), 3000));
        for (int shown : new int[] {R.id.tv_r1, R.id.tv_r2}) assertEquals(android.view.View.VISIBLE, detail.getView().findViewById(shown).getVisibility());
        SalesRun.historyTab(history, CkListFragment.class, R.id.tv_select2, firstNumber("CT") + " ic_dck;");
        styleComing("10/10/0 10/9/0");
        // 全部出库 (confirmed) takes it out by a stock-out of its own: out again, the CK on 出库历史's 已出库, its black M 9.
        AppRun.tap(detail.getView().findViewById(R.id.tv_r2));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(status.getText().toString(), AppRun.runUntil(() -> "已出库".equals(status.getText().toString()), 3000));
        SalesRun.historyTab(history, CkListFragment.class, R.id.tv_select4, firstNumber("CK").replace("0001", "0002") + " ic_all_out;CK20240502001 ic_all_out;");
        styleComing("9/9/0 10/9/0");
    }

    @Test
    public void purchaseHistorySearchBySupplier() throws Exception {
        MineItemTest history = new MineItemTest();
        history.setName("单据历史");
        history.setOrderType(6);
        Fragment list = AppRun.openPage(main, history);
        AppRun.tap(list.getView().findViewById(R.id.iv_history_search));
        Fragment search = Steps.shown(main, "采购历史搜索");
        AppRun.tap(search.getView().findViewById(R.id.ll_csr));
        Fragment suppliers = Steps.shown(main, "选择供应商");
        // Row 0 is "全部" (every supplier).
        Steps.tapRow(suppliers.getView().findViewById(R.id.customer_list_recyclerView), 1);
        assertEquals("示例面料厂", ((TextView) search.getView().findViewById(R.id.tv_csr)).getText().toString());
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> search.isRemoving() || !search.isAdded(), 3000));
        AppRun.runUntil(() -> {
            String again = AppRun.lastRequest("purchaseinfo/getpurchaseinfopage");
            return again != null && again.contains("\"supplyId\":\"p1\"") && again.contains(" 23:59:59\"");
        }, 5000);
        String asked = AppRun.lastRequest("purchaseinfo/getpurchaseinfopage");
        assertTrue(asked, asked.contains("\"supplyId\":\"p1\"") && asked.contains(" 23:59:59\""));
    }

    /** Whether the stand-in has got a request on a path ending so (a page opened asks for its data once shown). */
    private static boolean asked(String pathEnd) {
        return AppRun.lastRequest(pathEnd) != null;
    }


    /** The purchase list from its first row on: the first supplier after the 采购历史 tab (its status tabs lie between). */
    private static String listed(String screen) {
        int tab = screen.indexOf("采购历史\n");
        int row = tab < 0 ? -1 : screen.indexOf("示例面料厂\n", tab);
        return row < 0 ? null : screen.substring(row);
    }
}
