package link.kuaishou.v.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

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
import link.kuaishou.v.documents.detail.CheckDetailFragment;
import link.kuaishou.v.documents.detail.ShDetailFragment;
import link.kuaishou.v.documents.detail.XsdOutputFragment;
import link.kuaishou.v.mine.dept.TbDetailFragment;
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.v.procurement.Steps;
import link.kuaishou.v.procurement.SupplyAllInputFragment;
import link.kuaishou.v.procurement.proback.SupplyAllOutputFragment;
import link.kuaishou.v.returns.Ui;
import link.libcore.view.customview.segtab.SegmentTabLayout;
import shopstub.ShopServer;

/** The stock jobs, each from the login on, pages opened by name as the menus do. */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {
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

    private Fragment open(String name) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        return AppRun.openPage(main, item);
    }

    /** 单据历史 on one of its lists (2 入库, 3 出库, 4 盘点, 5 调拨), as the documents tab opens it. */
    private Fragment openHistory(int list) throws InterruptedException {
        return SalesRun.history(main, list);
    }

    /** The page a job opened last under the given name. */
    private Fragment shown(String name) {
        return AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag(name);
    }

    private static JsonObject line(JsonObject body, String list, int i) {
        return body.getAsJsonArray(list).get(i).getAsJsonObject();
    }

    /** Waits for the page shown under the name to be of the type and to show the texts; its text. */
    private String detail(String name, Class<?> type, String... texts) throws InterruptedException {
        AppRun.runUntil(() -> type.isInstance(shown(name)) && java.util.Arrays.stream(texts).allMatch(StockSteps.text(shown(name).getView())::contains), 5000);
        String text = type.isInstance(shown(name)) ? StockSteps.text(shown(name).getView()) : "";
        for (String t : texts) {
            assertTrue(t + " not in " + text, text.contains(t));
        }
        return text;
    }

    /** 出库历史 (openHistory(3)) on a tab (tv_select1 全部, 2 待出库, 3 部分出库, 4 已出库, 5 已撤销), once its rows read so (SalesRun.marks). */
    private static void tab(Fragment history, int tab, String rows) throws InterruptedException {
        SalesRun.historyTab(history, CkListFragment.class, tab, rows);
    }

    /**
     * 入库历史 or 出库历史 searched from its 筛选 (the search page named so): from 2024-05-01 (as its
     * date picker sets it), the 单号 typed, confirmed; once its answer lists these numbers (its rows'
     * SalesRun.marks, the marks left out).
     */
    private void search(Fragment history, String filter, String number, String numbers) throws InterruptedException {
        AppRun.tap(history.getView().findViewById(R.id.iv_history_search));
        assertTrue(AppRun.runUntil(() -> shown(filter) != null && shown(filter).isResumed(), 3000));
        Fragment search = shown(filter);
        ((TextView) search.getView().findViewById(R.id.tv_begdate)).setText("2024-05-01");
        ((EditText) search.getView().findViewById(R.id.edt_djbh)).setText(number);
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout asking = history.getView().findViewById(R.id.order_list_swiperefreshlayout);
        RecyclerView list = history.getView().findViewById(R.id.order_list_recyclerView);
        java.util.function.Supplier<String> listed = () -> SalesRun.marks(list).replaceAll(" \\w+;", ";");
        AppRun.runUntil(() -> !asking.isRefreshing() && numbers.equals(listed.get()), 5000);
        assertEquals(numbers, listed.get());
    }

    /** A new bill's number: the kind's prefix, today, the day's first sequence. */
    private static String firstNumber(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
    }

    @Test
    public void stockInRefusesAnEmptyBillThenStocksInThePickedGoods() throws Exception {
        Fragment page = open("商品入库");
        AppRun.runUntil(() -> StockSteps.text(page.getView()).contains("总仓"), 3000);
        assertTrue(StockSteps.text(page.getView()).contains("总仓"));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertEquals("请选择入库商品", StockSteps.lastToast());
        assertNull(AppRun.lastRequest("stockin/addstockin"));

        StockSteps.addFirstGoods(page);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        JsonObject sent = StockSteps.sent("stockin/addstockin");
        assertEquals("d1", sent.get("deptId").getAsString());
        assertEquals(1, sent.getAsJsonArray("detailDTOList").size());
        assertEquals("k1", line(sent, "detailDTOList", 0).get("skuId").getAsString());
        assertEquals(1, line(sent, "detailDTOList", 0).get("qty").getAsInt());
        // The new bill opens numbered, its goods joined to the catalogue.
        detail("销售详情", SupplyAllInputFragment.class, firstNumber("RK"), "纯棉T恤", "合计：1");
        // 入库历史 lists it: its number, warehouse and quantity; a tap opens its 入库单详情.
        Fragment history = openHistory(2);
        RecyclerView list = history.getView().findViewById(R.id.order_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(list)).contains(firstNumber("RK")), 5000));
        assertTrue(StockSteps.text(list.getChildAt(0)), StockSteps.text(list.getChildAt(0)).contains("总仓") && "1".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_order_total_qty)).getText()));
        AppRun.tap(list.getChildAt(0));
        detail("入库单详情", SupplyAllInputFragment.class, firstNumber("RK"), "纯棉T恤", "合计：1");
        // Its 筛选 by 单号 lists it alone.
        search(history, "入库历史搜索", firstNumber("RK"), firstNumber("RK") + ";");
        // 库存统计 counts it: A001 41 (40 before), 71 pieces in all, its black M 11.
        Fragment stock = open("库存统计");
        assertTrue(AppRun.runUntil(() -> StockSteps.text(stock.getView()).contains("A001-纯棉T恤 | 41 |"), 5000));
        // the total comes in its own answer
        AppRun.runUntil(() -> "71".equals(((TextView) stock.getView().findViewById(R.id.tv_kcsl)).getText().toString()), 3000);
        assertEquals("71", ((TextView) stock.getView().findViewById(R.id.tv_kcsl)).getText().toString());
        RecyclerView rows = StockSteps.laidOut(stock.getView().findViewById(R.id.customer_list_recyclerView));
        AppRun.tap(rows.getChildAt(0).findViewById(R.id.tv_more));
        String sizes = StockSteps.text(StockSteps.laidOut(rows));
        assertTrue(sizes, sizes.contains("黑色 | M | 11 |") && sizes.contains("L | 10 |"));
    }

    @Test
    public void stockCheckIsSavedAndItsDetailOpens() throws Exception {
        Fragment page = open("商品盘点");
        StockSteps.addFirstGoods(page);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> shown("销售详情") instanceof CheckDetailFragment, 5000));
        JsonObject sent = StockSteps.sent("stockcheck/addstockcheck");
        assertEquals("d1", sent.get("deptId").getAsString());
        assertEquals(1, sent.get("checkStatus").getAsInt());
        // The counted sizes are sent with their book stock: one more black M than in stock.
        JsonObject first = line(sent, "detailDTOList", 0);
        assertEquals("k1", first.get("skuId").getAsString());
        assertEquals(11, first.get("checkQty").getAsInt());
        assertEquals(10, first.get("stockNum").getAsInt());
        assertFalse(page.isAdded());
        detail("销售详情", CheckDetailFragment.class, firstNumber("PD"), "A001", "盘盈  1  盘亏  0");
    }

    /** A check counts against the book stock of its own warehouse: 门店仓's none, then, moved to 总仓, 总仓's. */
    @Test
    public void stockCheckInAnotherWarehouseCountsAgainstItsOwnStock() throws Exception {
        Fragment page = open("商品盘点");
        // its own warehouse first (总仓, its answer in), so that answer comes before the pick, not over it
        AppRun.runUntil(() -> "总仓".equals(((TextView) page.getView().findViewById(R.id.tv_dept1)).getText().toString()), 3000);
        AppRun.tap(page.getView().findViewById(R.id.ll_dept1));
        StockSteps.pickInPopup(1);
        assertEquals("门店仓", ((TextView) page.getView().findViewById(R.id.tv_dept1)).getText().toString());
        StockSteps.addFirstGoods(page);
        assertEquals("d2", StockSteps.sent("stockcheck/getclothinginfosingle").get("deptId").getAsString());
        // The picker starts from 门店仓's book stock (0): the one piece added is 1 against 0.
        assertEquals("0", ((TextView) page.getView().findViewById(R.id.tv_pd_zm_num)).getText().toString());

        // Moved to 总仓 with the goods picked, the book stock is fetched again: 总仓's 10 per size.
        AppRun.tap(page.getView().findViewById(R.id.ll_dept1));
        StockSteps.pickInPopup(0);
        assertTrue(AppRun.runUntil(() -> "已为您刷新账面库存".equals(StockSteps.lastToast()), 5000));
        assertEquals("d1", StockSteps.sent("customerstock/getDeptClothingSkuStock").get("deptId").getAsString());
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> shown("销售详情") instanceof CheckDetailFragment, 5000));
        JsonObject sent = StockSteps.sent("stockcheck/addstockcheck");
        assertEquals("d1", sent.get("deptId").getAsString());
        JsonObject first = line(sent, "detailDTOList", 0);
        assertEquals("k1", first.get("skuId").getAsString());
        assertEquals(1, first.get("checkQty").getAsInt());
        assertEquals(10, first.get("stockNum").getAsInt());
        // Every size of A001 is counted: 1 against 总仓's 40 pieces.
        detail("销售详情", CheckDetailFragment.class, firstNumber("PD"), "A001", "盘盈  0  盘亏  39");
    }

    @Test
    public void allotRefusesOneWarehouseForBothEndsThenMovesGoods() throws Exception {
        Fragment page = open("库存调拨");
        StockSteps.addFirstGoods(page, 2);
        AppRun.tap(page.getView().findViewById(R.id.ll_dept2));
        StockSteps.pickInPopup(0);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertEquals("调出仓库和调入仓库不能相同", StockSteps.lastToast());
        assertNull(AppRun.lastRequest("allot/addAllot"));

        AppRun.tap(page.getView().findViewById(R.id.ll_dept2));
        StockSteps.pickInPopup(1);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> shown("调拨单详情") instanceof TbDetailFragment, 5000));
        JsonObject sent = StockSteps.sent("allot/addAllot");
        assertEquals("d1", sent.get("outDeptId").getAsString());
        assertEquals("d2", sent.get("inDeptId").getAsString());
        assertEquals("k1", line(sent, "allotStockDetailDTOList", 0).get("skuId").getAsString());
        assertEquals(2, line(sent, "allotStockDetailDTOList", 0).get("allotQty").getAsInt());
        // Not confirmed out: the goods wait at both warehouses; one goes out by its 出库单, 全部出库 the other, leaving them to come in.
        detail("调拨单详情", TbDetailFragment.class, firstNumber("DB"), "A001", "待出入库");
        // 出库历史 lists it under 待出库 (and 全部), its row opening its 出库单; once out, it is off.
        Fragment history = openHistory(3);
        tab(history, R.id.tv_select1, firstNumber("DB") + " ic_dck;CK20240502001 ic_all_out;XS202405010001 ic_bfck;");
        tab(history, R.id.tv_select2, firstNumber("DB") + " ic_dck;");
        AppRun.tap(Ui.row(history.getView().findViewById(R.id.order_list_recyclerView), 0));
        assertTrue(AppRun.runUntil(() -> shown("出库单") != null && shown("出库单").getView() != null, 5000));
        TextView count = shown("出库单").getView().findViewById(R.id.tv_supply_input_num);
        assertTrue(AppRun.runUntil(() -> "2".contentEquals(count.getText()), 5000));
        assertEquals(StockSteps.sent("allot/getAllotSingle").get("allotId"), StockSteps.sent("stockout/getAllotToBeStockOutDetail").get("allotId"));
        // Its line reads 总仓's stock of the size; one piece out, printed as a warehouse's, and 调出验货 lists that bill alone.
        RecyclerView sizes = (RecyclerView) Ui.inRow(shown("出库单").getView().findViewById(R.id.rv_supply_input), 0, R.id.rv_input_item);
        assertEquals("10/", ((TextView) Ui.inRow(sizes, 0, R.id.tv_item_kucun)).getText().toString());
        AppRun.tap(Ui.inRow(sizes, 0, R.id.iv_cut));
        AppRun.tap(shown("出库单").getView().findViewById(R.id.rl_confirm));
        detail("出库单详情", SupplyAllOutputFragment.class, firstNumber("CK"));
        String slip = AppRun.printed(AppRun.pairedPrinter(), () -> AppRun.tap(shown("出库单详情").getView().findViewById(R.id.fl_print)), main, firstNumber("CK"));
        assertTrue(slip, slip.contains("仓库: 总仓") && !slip.contains("供应商"));
        Fragment allot = shown("调拨单详情");
        assertTrue(AppRun.runUntil(() -> allot.getView().findViewById(R.id.tv_check_out).isShown(), 5000));
        AppRun.tap(allot.getView().findViewById(R.id.tv_check_out));
        assertEquals("[" + firstNumber("CK") + "]", Steps.bills(allot, "SupplyOutputListFragment"));
        AppRun.tap(allot.getChildFragmentManager().findFragmentByTag("SupplyOutputListFragment").getView().findViewById(R.id.mine_goods_manage_back));
        AppRun.tap(shown("调拨单详情").getView().findViewById(R.id.tv_out_r2));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_confirm));
        detail("调拨单详情", TbDetailFragment.class, "待入库");
        tab(history, R.id.tv_select2, "");
        // Cancelled (撤销), 调拨统计 counts it on 状态 已撤销 alone: one allot, A001's 2 pieces; 全部 none.
        AppRun.tap(shown("调拨单详情").getView().findViewById(R.id.fl_cancel));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_confirm));
        detail("调拨单详情", TbDetailFragment.class, "已撤销");
        // Its two stock-outs go with it: 出库历史 lists them under 已撤销, and 总仓 has the 2 pieces back (库存统计: A001 40 again).
        tab(history, R.id.tv_select5, firstNumber("CK").replace("0001", "0002") + " ic_ycx;" + firstNumber("CK") + " ic_ycx;");
        RecyclerView stock = open("库存统计").getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(stock)).contains("A001-纯棉T恤 | 40 |"), 5000));
        Fragment figures = open("调拨统计");
        TextView allots = figures.getView().findViewById(R.id.tv_xl);
        assertTrue(AppRun.runUntil(() -> "0".contentEquals(allots.getText()), 5000));
        AppRun.tap(figures.getView().findViewById(R.id.fl_choose));
        Fragment filter = SalesRun.child(figures, "TbtjSelectFragment");
        AppRun.tap(filter.getView().findViewById(R.id.ll_status));
        StockSteps.pickInPopup(3);
        AppRun.tap(filter.getView().findViewById(R.id.btn_confirm));
        RecyclerView goods = figures.getView().findViewById(R.id.rv_other_record);
        AppRun.runUntil(() -> "1".contentEquals(allots.getText()) && StockSteps.text(StockSteps.laidOut(goods)).contains("A001"), 5000);
        assertEquals("2", StockSteps.sent("statis/getStatisAllotSum").get("allotStatus").getAsString());
        assertEquals("1", allots.getText().toString());
        assertTrue(StockSteps.text(goods), StockSteps.text(goods).contains("A001-纯棉T恤 | 2 | 1 |"));
        // Its tabs read the lists they pick: 商品 (the list above) and 仓库, listing the warehouses it left and reached.
        AppRun.tap(figures.getView().findViewById(R.id.tv_stop));
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(goods)).contains("门店仓"), 5000));
        assertEquals("商品 仓库", ((TextView) figures.getView().findViewById(R.id.tv_start)).getText() + " " + ((TextView) figures.getView().findViewById(R.id.tv_stop)).getText());
    }

    @Test
    public void newWarehouseIsBoughtThroughServiceAndAWarehouseIsRenamed() throws Exception {
        Fragment page = open("仓库管理");
        RecyclerView list = page.getView().findViewById(R.id.ware_list_recyclerView);
        AppRun.runUntil(() -> StockSteps.text(list).contains("总仓") && StockSteps.text(list).contains("门店仓"), 5000);
        assertTrue(StockSteps.text(list).contains("总仓") && StockSteps.text(list).contains("门店仓"));
        // Warehouses are bought: the add button names the service's WeChat instead of a form.
        AppRun.tap(page.getView().findViewById(R.id.ware_add_btn));
        assertTrue(StockSteps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请联系客服微信购买仓库"));
        ShadowDialog.getLatestDialog().dismiss();

        AppRun.tap(StockSteps.laidOut(list).getChildAt(1));
        AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("AddWareHouseFragment") != null, 3000);
        Fragment form = page.getChildFragmentManager().findFragmentByTag("AddWareHouseFragment");
        ((EditText) form.getView().findViewById(R.id.edt_dept_name)).setText("东区门店仓");
        AppRun.tap(form.getView().findViewById(R.id.tv_save_ware));
        assertTrue(AppRun.runUntil(() -> StockSteps.text(list).contains("东区门店仓"), 5000));
        JsonObject sent = StockSteps.sent("customerdept/modifyDept");
        assertEquals("d2", sent.get("deptId").getAsString());
        assertEquals("东区门店仓", sent.get("deptName").getAsString());
        assertNull(AppRun.lastRequest("customerdept/addDept"));
    }

    @Test
    public void stockOutSendsThePickedGoods() throws Exception {
        Fragment page = open("商品出库");
        StockSteps.addFirstGoods(page);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        JsonObject sent = StockSteps.sent("stockout/addstockoutone");
        assertEquals("d1", sent.get("deptId").getAsString());
        assertEquals("k1", line(sent, "detailDTOList", 0).get("skuId").getAsString());
        assertEquals(1, line(sent, "detailDTOList", 0).get("qty").getAsInt());
        detail("销售详情", SupplyAllOutputFragment.class, firstNumber("CK"), "A001");

        // 出库历史 lists it, newest first: its number, maker and quantity; a tap opens its 出库单详情.
        Fragment history = openHistory(3);
        RecyclerView list = history.getView().findViewById(R.id.order_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(list)).contains(firstNumber("CK")), 5000));
        android.view.View row = list.getChildAt(0);
        assertEquals(firstNumber("CK"), ((android.widget.TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("配货人:王店长", ((android.widget.TextView) row.findViewById(R.id.tv_order_create)).getText().toString());
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.tv_order_total_qty)).getText().toString());
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_order_date)).getText().toString().startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        AppRun.tap(row);
        detail("出库单详情", SupplyAllOutputFragment.class, firstNumber("CK"), "A001", "纯棉T恤");
        // Its tabs (billStatus 0, 1, 2 asked): 待出库 none, 部分出库 the sample's part-out sale XS202405010001, 已出库 the stock-out bills, the new one and the sample's.
        tab(history, R.id.tv_select2, "");
        tab(history, R.id.tv_select3, "XS202405010001 ic_bfck;");
        tab(history, R.id.tv_select4, firstNumber("CK") + " ic_all_out;CK20240502001 ic_all_out;");
        // On 全部, its 筛选 by 单号 lists that bill alone: the new stock-out, the part-out sale.
        tab(history, R.id.tv_select1, firstNumber("CK") + " ic_all_out;CK20240502001 ic_all_out;XS202405010001 ic_bfck;");
        search(history, "出库历史搜索", firstNumber("CK"), firstNumber("CK") + ";");
        search(history, "出库历史搜索", "XS202405010001", "XS202405010001;");
        // 送货收货 (未送) lists it with its maker and its one style.
        Fragment delivery = open("送货收货");
        RecyclerView sends = delivery.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(sends)).contains(firstNumber("CK")), 5000));
        android.view.View bill = null;
        for (int i = 0; i < sends.getChildCount(); i++) {
            if (StockSteps.text(sends.getChildAt(i)).contains(firstNumber("CK"))) bill = sends.getChildAt(i);
        }
        assertEquals("王店长", ((TextView) bill.findViewById(R.id.tv_kps)).getText().toString());
        assertEquals("1", ((TextView) bill.findViewById(R.id.tv_wps)).getText().toString());
    }

    @Test
    public void deliveryListShowsTheBillToSendAndItsDeliveryIsRecorded() throws Exception {
        Fragment page = open("送货收货");
        RecyclerView list = StockSteps.laidOut(page.getView().findViewById(R.id.customer_list_recyclerView));
        AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(list)).contains("CK20240502001") && StockSteps.text(list).contains("李记服饰"), 5000);
        String row = StockSteps.text(list);
        assertTrue(row, row.contains("CK20240502001") && row.contains("李记服饰"));

        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        assertTrue(AppRun.runUntil(() -> shown("销售详情") instanceof ShDetailFragment
                && StockSteps.text(shown("销售详情").getView()).contains("已送/已收/已发"), 5000));
        Fragment detail = shown("销售详情");
        // Its stock-out bill opens with its goods.
        AppRun.tap(detail.getView().findViewById(R.id.ll_cgdh));
        detail("出库单详情", SupplyAllOutputFragment.class, "CK20240502001", "A001", "纯棉T恤");
        // Sent by the staff member 小李, picked as its 送货人.
        AppRun.tap(detail.getView().findViewById(R.id.ll_send));
        assertTrue(AppRun.runUntil(() -> shown("选择销售员") != null && StockSteps.text(shown("选择销售员").getView()).contains("小李"), 5000));
        RecyclerView staff = StockSteps.laidOut(shown("选择销售员").getView().findViewById(R.id.order_select_saler_recyclerVeiw));
        AppRun.tap(staff.getChildAt(1).findViewById(R.id.ll_item));
        assertTrue(AppRun.runUntil(() -> "小李".contentEquals(((TextView) detail.getView().findViewById(R.id.tv_shr)).getText()), 3000));
        AppRun.tap(detail.getView().findViewById(R.id.fl_ys));
        assertTrue(AppRun.runUntil(() -> !detail.isAdded(), 5000));
        JsonObject sent = StockSteps.sent("stockout/addstockoutsendinfo");
        assertEquals("o1", sent.get("outId").getAsString());
        assertEquals("c2", sent.get("deliveryBy").getAsString());
        assertTrue(sent.get("sendDate").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Sent: the 已送 tab lists it with its send date and 送货人, as its 送货详情 and 出库单详情 name them; 未送 no longer does.
        AppRun.tap(page.getView().findViewById(R.id.tv_day2));
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(list)).contains("CK20240502001"), 3000));
        assertEquals(sent.get("sendDate").getAsString(), ((TextView) list.getChildAt(0).findViewById(R.id.tv_send_date)).getText().toString());
        assertEquals("小李", ((TextView) list.getChildAt(0).findViewById(R.id.tv_shr)).getText().toString());
        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        assertTrue(AppRun.runUntil(() -> shown("销售详情") instanceof ShDetailFragment && StockSteps.text(shown("销售详情").getView()).contains("撤销"), 5000));
        assertEquals("小李", ((TextView) shown("销售详情").getView().findViewById(R.id.tv_shr)).getText().toString());
        AppRun.tap(shown("销售详情").getView().findViewById(R.id.ll_cgdh));
        assertTrue(detail("出库单详情", SupplyAllOutputFragment.class, "CK20240502001", "小李").contains(sent.get("sendDate").getAsString()));
        AppRun.tap(page.getView().findViewById(R.id.tv_day1));
        assertTrue(AppRun.runUntil(() -> !StockSteps.text(StockSteps.laidOut(list)).contains("CK20240502001"), 3000));
    }

    @Test
    public void checkHistoryOpensACheckWhoseTabsSplitGainsFromLosses() throws Exception {
        Fragment page = openHistory(4);
        RecyclerView list = StockSteps.laidOut(page.getView().findViewById(R.id.order_list_recyclerView));
        AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(list)).contains("PD20240103001"), 5000);
        assertTrue(StockSteps.text(list).contains("PD20240103001"));

        AppRun.tap(list.getChildAt(0));
        assertTrue(AppRun.runUntil(() -> shown("盘点单详情") instanceof CheckDetailFragment, 3000));
        Fragment detail = shown("盘点单详情");
        RecyclerView goods = detail.getView().findViewById(R.id.rv_check_goods);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(goods)).contains("A003"), 5000));
        assertTrue(StockSteps.text(goods).contains("A001") && StockSteps.text(goods).contains("A002"));
        SegmentTabLayout tabs = detail.getView().findViewById(R.id.comm_seg_tl);
        AppRun.tap(tabs.getChildAt(1));
        String gains = StockSteps.text(StockSteps.laidOut(goods));
        assertTrue(gains, gains.contains("A001") && !gains.contains("A002") && !gains.contains("A003"));
        AppRun.tap(tabs.getChildAt(2));
        String losses = StockSteps.text(StockSteps.laidOut(goods));
        assertTrue(losses, losses.contains("A002") && !losses.contains("A001") && !losses.contains("A003"));
    }

    @Test
    public void storagePositionIsAddedToAWarehouse() throws Exception {
        Fragment page = open("仓库管理");
        RecyclerView list = page.getView().findViewById(R.id.ware_list_recyclerView);
        AppRun.tap(StockSteps.laidOut(list).getChildAt(1));
        AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("AddWareHouseFragment") != null, 3000);
        Fragment form = page.getChildFragmentManager().findFragmentByTag("AddWareHouseFragment");
        AppRun.tap(form.getView().findViewById(R.id.ll_kw));
        assertTrue(AppRun.runUntil(() -> shown("库位管理") != null && shown("库位管理").isResumed(), 3000));
        Fragment positions = shown("库位管理");
        AppRun.tap(positions.getView().findViewById(R.id.tv_add_kw));
        android.view.Window dialog = ShadowDialog.getLatestDialog().getWindow();
        ((EditText) dialog.findViewById(R.id.edt_color)).setText("A区1号");
        AppRun.tap(dialog.findViewById(R.id.tv_confirm));
        RecyclerView rows = positions.getView().findViewById(R.id.customer_grade_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(rows)).contains("A区1号"), 5000));
        JsonObject sent = StockSteps.sent("customerdept/addDeptPostion");
        assertEquals("d2", sent.get("deptId").getAsString());
        assertEquals("A区1号", sent.get("postionName").getAsString());

        AppRun.tap(positions.getView().findViewById(R.id.mine_customer_manage_back));
        assertTrue(AppRun.runUntil(() -> StockSteps.text(form.getView()).contains("有1个库位"), 3000));
    }

    @Test
    public void checkHistorySearchAsksForTheBillNumber() throws Exception {
        Fragment page = openHistory(4);
        AppRun.tap(page.getView().findViewById(R.id.iv_history_search));
        assertTrue(AppRun.runUntil(() -> shown("盘点历史搜索") != null && shown("盘点历史搜索").isResumed(), 3000));
        Fragment search = shown("盘点历史搜索");
        ((EditText) search.getView().findViewById(R.id.edt_djbh)).setText("PD20240103001");
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> StockSteps.sent("stockcheck/getstockcheckpage").has("checkNo"), 5000));
        JsonObject sent = StockSteps.sent("stockcheck/getstockcheckpage");
        assertEquals("PD20240103001", sent.get("checkNo").getAsString());
        assertTrue(sent.get("endDate").getAsString().endsWith(" 23:59:59"));
        assertEquals(1, sent.get("pageNum").getAsInt());
        assertFalse(search.isAdded());
    }

    @Test
    public void allotWaitingAtTheInWarehouseIsTakenInWhole() throws Exception {
        Fragment page = openHistory(5);
        RecyclerView list = StockSteps.laidOut(page.getView().findViewById(R.id.order_list_recyclerView));
        AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(list)).contains("DB20240104001") && StockSteps.text(list).contains("调出：总仓")
                && StockSteps.text(list).contains("调入：门店仓"), 5000);
        String row = StockSteps.text(list);
        assertTrue(row, row.contains("DB20240104001") && row.contains("调出：总仓") && row.contains("调入：门店仓"));

        AppRun.tap(list.getChildAt(0));
        assertTrue(AppRun.runUntil(() -> shown("调拨单详情") instanceof TbDetailFragment
                && StockSteps.text(shown("调拨单详情").getView()).contains("A002"), 5000));
        Fragment detail = shown("调拨单详情");
        assertEquals("3", ((android.widget.TextView) detail.getView().findViewById(R.id.tv_in_num)).getText().toString());
        // 调入 the L alone first: its page lists both sizes due; M is dropped from this stock in.
        RecyclerView sizes = inPageSizes(detail);
        assertEquals(2, sizes.getAdapter().getItemCount());
        Thread.sleep(600); // a tap, not a double tap (the row's delete ignores quick repeats)
        AppRun.tap(StockSteps.laidOut(sizes).getChildAt(0).findViewById(R.id.iv_delete));
        AppRun.tap(detail.getChildFragmentManager().findFragmentByTag("SupplyInputFragment").getView().findViewById(R.id.rl_confirm));
        assertTrue(StockSteps.lastToast(), AppRun.runUntil(() -> StockSteps.sent("stockin/addAllotStockIn") != null, 5000));
        JsonObject in = StockSteps.sent("stockin/addAllotStockIn");
        assertEquals("a1", in.get("allotId").getAsString());
        assertEquals("k6", line(in, "detailDTOList", 0).get("skuId").getAsString());
        assertTrue(AppRun.runUntil(() -> detail.getChildFragmentManager().findFragmentByTag("SupplyInputFragment") == null, 5000));
        // Opened again, 调入 lists only what is still to come in: the M's 2; the L, all in, is gone.
        RecyclerView left = inPageSizes(detail);
        assertEquals(1, left.getAdapter().getItemCount());
        android.view.View size = StockSteps.laidOut(left).getChildAt(0);
        assertEquals("M", ((android.widget.TextView) size.findViewById(R.id.tv_item_sizename)).getText().toString());
        assertEquals("2", ((android.widget.TextView) size.findViewById(R.id.tv_item_waitnum)).getText().toString());
        AppRun.tap(detail.getChildFragmentManager().findFragmentByTag("SupplyInputFragment").getView().findViewById(R.id.mine_goods_manage_back));
        AppRun.tap(detail.getView().findViewById(R.id.tv_in_r2));
        android.view.Window dialog = ShadowDialog.getLatestDialog().getWindow();
        assertTrue(StockSteps.text(dialog.getDecorView()).contains("是否全部入库？"));
        AppRun.tap(dialog.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> StockSteps.sent("allot/AllotAllIn") != null, 5000));
        assertEquals("a1", StockSteps.sent("allot/AllotAllIn").get("allotId").getAsString());
        detail("调拨单详情", TbDetailFragment.class, "已调拨");
        // 他仓库存 of the goods, seen from 总仓: 门店仓 now holds what came in.
        MineItemTest other = new MineItemTest();
        other.setName("他仓库存");
        Bundle goods = new Bundle();
        goods.putString("comm_data", "g2");
        goods.putString("comm_data_2", "A002");
        goods.putString("dept_id", "d1");
        other.setBundle(goods);
        Fragment stock = AppRun.openPage(main, other);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(stock.getView()).contains("门店仓"), 3000));
        String shownStock = StockSteps.text(stock.getView());
        assertTrue(shownStock, shownStock.contains("M | 2 | 2 |") && shownStock.contains("L | 1 | 1 |") && !shownStock.contains("总仓"));
        // Three allots more from 库存调拨: one saved 出库确认 (out, still to come in), one 暂不出库, one 存草稿 (then
        // 返回); each of 调拨历史's tabs (待出库, 已调拨, 待入库) lists its own of the first three, a1 now in, the 草稿 on none.
        for (int save = 0; save < 3; save++) {
            Fragment add = open("库存调拨");
            StockSteps.addFirstGoods(add);
            AppRun.tap(add.getView().findViewById(save == 0 ? R.id.rb_select : R.id.rb_unselect));
            AppRun.tap(add.getView().findViewById(R.id.ll_dept2));
            StockSteps.pickInPopup(1);
            AppRun.tap(add.getView().findViewById(save < 2 ? R.id.rl_confirm : R.id.rl_caogao));
            if (save == 2 && AppRun.runUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                    && StockSteps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("草稿保存成功"), 5000)) {
                AppRun.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_btn3));
            }
            assertTrue(AppRun.runUntil(() -> !add.isAdded(), 5000));
        }
        String goneOut = firstNumber("DB");
        int[] tabs = {R.id.tv_select3, R.id.tv_select4, R.id.tv_select5};
        // Each row marked as its detail words its state: 待出入库, 已调拨, 待入库.
        String kept = goneOut.replaceAll("1$", "2");
        String[][] listed = {{"待出库", kept + " ic_tb_dck;"}, {"已调拨", "DB20240104001 ic_yrk;"}, {"待入库", goneOut + " ic_drk;"}};
        for (int i = 0; i < tabs.length; i++) {
            SalesRun.historyTab(page, link.kuaishou.v.documents.TbListFragment.class, tabs[i], listed[i][1]);
            assertEquals(listed[i][0], ((TextView) page.getView().findViewById(tabs[i])).getText().toString());
        }
        // 出库历史's 待出库 and 入库历史's 待入库 list the one 暂不出库, not the 草稿.
        tab(openHistory(3), R.id.tv_select2, kept + " ic_dck;");
        SalesRun.historyTab(openHistory(2), link.kuaishou.v.documents.RkListFragment.class, R.id.tv_select2, kept + " ic_drk;" + goneOut + " ic_drk;");
        // The one gone out at its save taken in by 全部入库, the other taken out by 全部出库: each leaves its stock bill.
        for (int i : new int[]{2, 0}) {
            String no = i == 2 ? goneOut : kept;
            SalesRun.historyTab(page, link.kuaishou.v.documents.TbListFragment.class, tabs[i], listed[i][1]);
            AppRun.tap(list.getChildAt(0));
            assertTrue(AppRun.runUntil(() -> shown("调拨单详情") != null && StockSteps.text(shown("调拨单详情").getView()).contains(no), 5000));
            AppRun.tap(shown("调拨单详情").getView().findViewById(i == 2 ? R.id.tv_in_r2 : R.id.tv_out_r2));
            AppRun.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_confirm));
            detail("调拨单详情", TbDetailFragment.class, no, i == 2 ? "已调拨" : "待入库");
        }
        // 经营日报 counts each piece once: out 1 + 1, in a1's 1 + 2 and the first one's 1.
        Fragment daily = open("经营日报");
        RecyclerView groups = daily.getView().findViewById(R.id.rv_daily);
        AppRun.runUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0, 5000);
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        assertTrue(AppRun.runUntil(() -> daily.getView().findViewById(R.id.rv_only) != null
                && "4".equals(link.kuaishou.v.home.HomeFiguresJobTest.tile(daily.getView().findViewById(R.id.rv_only), "入库件数")), 5000));
        assertEquals("2", link.kuaishou.v.home.HomeFiguresJobTest.tile(daily.getView().findViewById(R.id.rv_only), "出库件数"));
        // 出库历史 lists the two stock-outs, the allots no longer due.
        tab(openHistory(3), R.id.tv_select1, firstNumber("CK").replace("0001", "0002") + " ic_all_out;" + firstNumber("CK") + " ic_all_out;CK20240502001 ic_all_out;XS202405010001 ic_bfck;");
    }

    /** 调入 from an allot's detail: the sizes its page lists for the allot's first goods. */
    private RecyclerView inPageSizes(Fragment detail) throws InterruptedException {
        AppRun.tap(detail.getView().findViewById(R.id.tv_in_r1));
        AppRun.runUntil(() -> detail.getChildFragmentManager().findFragmentByTag("SupplyInputFragment") != null, 3000);
        RecyclerView goods = detail.getChildFragmentManager().findFragmentByTag("SupplyInputFragment").getView().findViewById(R.id.rv_supply_input);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(goods)).contains("A002"), 5000));
        return StockSteps.laidOut(goods.getChildAt(0).findViewById(R.id.rv_input_item));
    }

    @Test
    public void distributionListOpensTheOrdersOutboundAfterTheCheck() throws Exception {
        Fragment page = open("配货");
        RecyclerView list = StockSteps.laidOut(page.getView().findViewById(R.id.ph_list_recyclerView));
        AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(list)).contains("XS202405010001[1]") && StockSteps.text(list).contains("李记服饰"), 5000);
        String row = StockSteps.text(list);
        assertTrue(row, row.contains("XS202405010001[1]") && row.contains("李记服饰"));

        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("XsdOutputFragment") != null, 5000));
        assertEquals("so1", StockSteps.sent("stockout/checkToBeStockOut").get("orderId").getAsString());
        // Stocked out whole as 已送: 送货收货's 已送 tab lists its bill with the day it was sent.
        android.view.View out = page.getChildFragmentManager().findFragmentByTag("XsdOutputFragment").getView();
        assertTrue(AppRun.runUntil(() -> StockSteps.text(out).contains("黑色-L"), 5000));
        AppRun.tap(out.findViewById(R.id.tv_qp));
        // 已送 is the button beside 未送 (the lines' own rb_select is a tick).
        android.view.ViewGroup choice = (android.view.ViewGroup) out.findViewById(R.id.rb_unselect).getParent();
        AppRun.tap(choice.getChildAt(choice.indexOfChild(out.findViewById(R.id.rb_unselect)) - 1));
        AppRun.tap(out.findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(firstNumber("CK")), 5000));
        assertEquals(1, StockSteps.sent("stockout/addstockout").get("sendStatus").getAsInt());
        Fragment delivery = open("送货收货");
        AppRun.tap(delivery.getView().findViewById(R.id.tv_day2));
        RecyclerView sends = delivery.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(sends)).contains(firstNumber("CK")), 5000));
        assertTrue(((TextView) sends.getChildAt(0).findViewById(R.id.tv_send_date)).getText().toString().startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

        // A sale saved 暂不出库 today (saved, not a draft): its row opens its stock-out too, not the sale editor.
        Fragment sale = open("新增销售单");
        link.kuaishou.v.order.SalesRun.pickCustomerAndGoods(sale, "李记", 1, 1);
        AppRun.tap(sale.getView().findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(link.kuaishou.v.order.SalesRun.child(sale, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(sale.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(sale.getView().findViewById(R.id.rb_wf));
        AppRun.tap(sale.getView().findViewById(R.id.rl_confirm));
        // the day's second sale order (the sample shop's sale of the day is the first)
        String number = firstNumber("XS").replace("0001", "0002");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + number), 5000));
        String orderId = StockSteps.sent("customersaleorder/getsaleordersingle").get("orderId").getAsString();
        Fragment again = open("配货");
        RecyclerView rows = again.getView().findViewById(R.id.ph_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(rows)).contains(number), 5000));
        android.view.View saved = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StockSteps.text(rows.getChildAt(i)).contains(number)) saved = rows.getChildAt(i);
        }
        AppRun.tap(saved.findViewById(R.id.rl_item));
        assertTrue(AppRun.runUntil(() -> again.getChildFragmentManager().findFragmentByTag("XsdOutputFragment") != null, 5000));
        assertEquals(orderId, StockSteps.sent("stockout/checkToBeStockOut").get("orderId").getAsString());

        // 出库历史: the sale under 待出库; its black M out alone (未送), under 部分出库, its tap going on with its
        // 销售单出库 (its black L left); its stock-out bill, beside so1's, under 已出库, opening its 出库单详情.
        Fragment history = openHistory(3);
        tab(history, R.id.tv_select2, number + " ic_dck;");
        android.view.View part = again.getChildFragmentManager().findFragmentByTag("XsdOutputFragment").getView();
        assertTrue(AppRun.runUntil(() -> StockSteps.text(part).contains("黑色-M"), 5000));
        AppRun.tap(((RecyclerView) part.findViewById(R.id.rv_input_item)).getChildAt(0).findViewById(R.id.rb_item_select));
        AppRun.tap(part.findViewById(R.id.rb_unselect));
        AppRun.tap(part.findViewById(R.id.rl_confirm));
        String second = firstNumber("CK").replace("0001", "0002");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(second), 5000));
        tab(history, R.id.tv_select2, "");
        tab(history, R.id.tv_select3, number + " ic_bfck;");
        RecyclerView outs = history.getView().findViewById(R.id.order_list_recyclerView);
        AppRun.tap(outs.getChildAt(0));
        detail("销售单出库", XsdOutputFragment.class, number, "黑色-L");
        tab(history, R.id.tv_select4, second + " ic_all_out;" + firstNumber("CK") + " ic_all_out;CK20240502001 ic_all_out;");
        AppRun.tap(outs.getChildAt(0));
        detail("出库单详情", SupplyAllOutputFragment.class, second, "A001");
    }

    /**
     * After a stock in of one black M of A001: 库存统计 sorted by 库存数量 ascending (its column tapped
     * twice: ↓ then ↑) lists A003 (10), A002 (20), A001 (41); A001's 库存流水 names the goods with its
     * stock 41 and lists the stock in: its number, one piece in and 41 after it.
     */
    @Test
    public void stockReportSortsByStockAndAGoodsStockMovesListTheStockIn() throws Exception {
        Fragment page = open("商品入库");
        StockSteps.addFirstGoods(page);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));

        Fragment stock = open("库存统计");
        RecyclerView rows = stock.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(rows)).contains("A001-纯棉T恤 | 41 |"), 5000));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout asking = stock.getView().findViewById(R.id.goods_list_swiperefreshlayout);
        AppRun.tap(stock.getView().findViewById(R.id.ll_last));
        // the ↓ list in before ↑ is asked (its answer coming last would list it over the ↑ one)
        assertTrue(AppRun.runUntil(() -> StockSteps.sent("statis/getstatisstockclothing").get("sortType").getAsInt() == 2 && !asking.isRefreshing(), 5000));
        AppRun.tap(stock.getView().findViewById(R.id.ll_last));
        assertTrue(AppRun.runUntil(() -> StockSteps.sent("statis/getstatisstockclothing").get("sortType").getAsInt() == 1, 5000));
        AppRun.runUntil(() -> {
            String listed = StockSteps.text(StockSteps.laidOut(rows));
            return !asking.isRefreshing() && listed.indexOf("A003-") >= 0 && listed.indexOf("A003-") < listed.indexOf("A002-") && listed.indexOf("A002-") < listed.indexOf("A001-");
        }, 5000);
        String sorted = StockSteps.text(StockSteps.laidOut(rows));
        assertTrue(sorted, sorted.indexOf("A003-") >= 0 && sorted.indexOf("A003-") < sorted.indexOf("A002-") && sorted.indexOf("A002-") < sorted.indexOf("A001-"));

        android.view.View a001 = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StockSteps.text(rows.getChildAt(i)).contains("A001-")) {
                a001 = rows.getChildAt(i);
            }
        }
        AppRun.tap(a001.findViewById(R.id.iv_menu));
        AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_4));
        assertTrue(AppRun.runUntil(() -> shown("统计流水") != null && shown("统计流水").getView() != null, 3000));
        android.view.View moves = shown("统计流水").getView();
        assertTrue(AppRun.runUntil(() -> "A001-纯棉T恤".contentEquals(((TextView) moves.findViewById(R.id.tv_clothing_no_name)).getText()), 5000));
        assertEquals("41", ((TextView) moves.findViewById(R.id.tv_stock_num)).getText().toString());
        RecyclerView bills = moves.findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> StockSteps.text(StockSteps.laidOut(bills)).contains(firstNumber("RK")), 5000));
        android.view.View bill = bills.getChildAt(0);
        assertEquals("入库单", ((TextView) bill.findViewById(R.id.tv_bill_type)).getText().toString());
        assertEquals("1", ((TextView) bill.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("累计库存：41", ((TextView) bill.findViewById(R.id.tv_stock_num)).getText().toString());
    }
}
