package link.kuaishou.v.mine.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.defective.AddDefectFragment;
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.stock.StockSteps;
import shopstub.ShopServer;

/** 次品管理: the defective goods of the warehouse, and moving goods into a defect warehouse. */
@RunWith(RobolectricTestRunner.class)
public class DefectJobTest {
    private ShopServer server;
    private MainActivity main;
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("次品管理");
        page = AppRun.openPage(main, item);
        AppRun.runUntil(() -> GoodsJobTest.findText(page.getView(), "A001-纯棉T恤") != null, 5000);
    }

    @After
    public void tearDown() {
        FragmentTransaction close = main.getSupportFragmentManager().beginTransaction();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            close.remove(f);
        }
        close.commitNowAllowingStateLoss();
        server.stop();
    }

    @Test
    public void defectListShowsTheWarehousesDefectiveGoods() throws Exception {
        View list = page.getView();
        assertNotNull(GoodsJobTest.findText(list, "A001-纯棉T恤"));
        // the figures come in an answer of their own
        assertTrue(AppRun.runUntil(() -> "2".contentEquals(((TextView) list.findViewById(R.id.tv_statis_num)).getText()), 3000));
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_statis_cnum)).getText().toString());
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_statis_num)).getText().toString());
        assertEquals("d1", GoodsJobTest.body("clothinginfo/getDefectiveClothingPage").get("deptId").getAsString());

        // 次品流水 from the row: its header names the goods with the row's defect stock, at cost price (30).
        AppRun.tap(laidOut(list.findViewById(R.id.customer_list_recyclerView)).getChildAt(0).findViewById(R.id.tv_to_account));
        View account = GoodsJobTest.child(page, link.kuaishou.v.mine.defective.DefectAccountFragment.class).getView();
        TextView stock = account.findViewById(R.id.tv_stock_num);
        assertTrue(AppRun.runUntil(() -> "2".contentEquals(stock.getText()), 3000));
        assertEquals("A001-纯棉T恤", ((TextView) account.findViewById(R.id.tv_clothing_no_name)).getText().toString());
        assertEquals("￥60.00", ((TextView) account.findViewById(R.id.tv_stock_account)).getText().toString());

        // Its 筛选: 门店 and 客户 each with its value, and the switch's word; 样衣管理's hides the two rows whole.
        AppRun.tap(list.findViewById(R.id.filter));
        Fragment filter = SalesRun.child(AppRun.mainFragment(main), "次品筛选");
        assertEquals("返回 | 门店 | 全部 | 客户 | 全部 | 显示零库存 | 确认 | ", StockSteps.text(filter.getView()));
        AppRun.tap(filter.getView().findViewById(R.id.mine_customer_manage_back));
        MineItemTest samples = new MineItemTest();
        samples.setName("样衣管理");
        AppRun.tap(AppRun.openPage(main, samples).getView().findViewById(R.id.filter));
        assertEquals("返回 | 显示零库存 | 确认 | ", StockSteps.text(SalesRun.child(AppRun.mainFragment(main), "次品筛选").getView()));
    }

    /**
     * 添加次品: pieces of two goods go from the default warehouse to the chosen one as a defect allot
     * for a customer, gone out as saved (直接出库), then one more dated back for none, and a piece moved
     * back (次品转正常); 次品流水 lists the three by date with their kinds and maker, each opening its
     * 调拨单详情, and its 颜色 and 尺码 narrow it; 筛选 by a customer lists only its defect allots.
     */
    @Test
    public void addingDefectiveGoodsSendsADefectAllot() throws Exception {
        Fragment add = openAdding();
        AppRun.tap(add.getView().findViewById(R.id.order_add_btn));
        Fragment goods = GoodsJobTest.child(add, SelectGoodsFragment.class);
        RecyclerView rv = goods.getView().findViewById(R.id.goods_list_recyclerView);
        AppRun.runUntil(() -> laidOut(rv).getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.order_select_goods_item) != null, 5000);
        AppRun.tap(rv.getChildAt(0).findViewById(R.id.order_select_goods_item));
        Fragment style = GoodsJobTest.child(goods, SelectGoodsStyleFragment.class);
        AppRun.runUntil(() -> GoodsJobTest.findText(style.getView(), "M") != null, 5000);
        AppRun.tap(style.getView().findViewById(R.id.goods_add_btn));
        // 黑色 M once, then 白色 M once and L twice; and 牛仔裤 M once
        AppRun.tap(((ViewGroup) ((ViewGroup) style.getView().findViewById(R.id.order_goods_style_flowlayout)).getChildAt(1)).findViewById(R.id.order_goods_color_name));
        for (int size : new int[]{0, 1, 1}) {
            AppRun.tap(SalesRun.inRow(style.getView().findViewById(R.id.order_goods_style_recyclerView), size, R.id.goods_add_btn));
        }
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 300);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 500);
        SalesRun.pickGoods(add, 1, null, 1);
        // for 李记服饰 (its 客户 control), gone out as it is saved (直接出库)
        AppRun.tap(add.getView().findViewById(R.id.ll_defect_cus));
        pickCustomer("李记服饰");
        AppRun.tap(add.getView().findViewById(R.id.rb_select));
        saveToShopWarehouse(add);

        JsonObject sent = GoodsJobTest.body("allot/addAllot");
        assertEquals(2, sent.get("allotType").getAsInt());
        assertEquals("cc1", sent.get("csrCustomerId").getAsString());
        assertEquals(1, sent.get("outStatus").getAsInt());
        assertEquals("d1", sent.get("outDeptId").getAsString());
        assertEquals("d2", sent.get("inDeptId").getAsString());
        JsonObject line = sent.getAsJsonArray("allotStockDetailDTOList").get(0).getAsJsonObject();
        assertEquals("g1", line.get("clothingId").getAsString());
        assertEquals(1, line.get("allotQty").getAsInt());
        // a second one: 纯棉T恤 黑色 L once, dated five days back on its date picker
        Fragment again = openAdding();
        SalesRun.pickGoods(again, 0, null, 0, 1);
        java.util.Calendar back = java.util.Calendar.getInstance();
        back.add(java.util.Calendar.DAY_OF_MONTH, -5);
        link.kuaishou.v.mine.customer.CustomerAccountJobTest.pickDate(main, again.getView().findViewById(R.id.order_select_date1), back.get(java.util.Calendar.YEAR), back.get(java.util.Calendar.MONTH) + 1, back.get(java.util.Calendar.DAY_OF_MONTH));
        saveToShopWarehouse(again);

        // 门店仓 now lists the pieces as defects (5 纯棉T恤, 1 牛仔裤).
        AppRun.tap(page.getView().findViewById(R.id.tv_dept));
        assertTrue(AppRun.runUntil(() -> popupRows() > 2, 3000));
        tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_price), 2);
        TextView pieces = page.getView().findViewById(R.id.tv_statis_num);
        assertTrue(AppRun.runUntil(() -> "6".contentEquals(pieces.getText()), 3000));
        assertEquals("2", ((TextView) page.getView().findViewById(R.id.tv_statis_cnum)).getText().toString());
        assertNotNull(GoodsJobTest.findText(page.getView(), "A001-纯棉T恤"));
        // 次品转正常 from 门店仓: 纯棉T恤 黑色 M once back to 总仓.
        AppRun.tap(page.getView().findViewById(R.id.tv_defect_round));
        Fragment round = GoodsJobTest.child(page, link.kuaishou.v.mine.defective.RoundDefectFragment.class);
        SalesRun.pickGoods(round, 0, null, 1);
        AppRun.tap(round.getView().findViewById(R.id.ll_dept2));
        assertTrue(AppRun.runUntil(() -> popupRows() > 1, 3000));
        tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_price), 0);
        AppRun.tap(round.getView().findViewById(R.id.rb_select));
        AppRun.tap(round.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> !round.isAdded(), 3000));
        assertEquals(1, GoodsJobTest.body("allot/addAllot").get("outStatus").getAsInt());

        // Its 次品流水 (账户): the three allots, newest first by date (the one dated back last), each with its kind, maker,
        // pieces, the defects held after it and its sizes (展开); a move back's badge is orange.
        AppRun.tap(laidOut(page.getView().findViewById(R.id.customer_list_recyclerView)).getChildAt(0).findViewById(R.id.tv_to_account));
        Fragment account = GoodsJobTest.child(page, link.kuaishou.v.mine.defective.DefectAccountFragment.class);
        RecyclerView moves = account.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> "4".contentEquals(((TextView) account.getView().findViewById(R.id.tv_stock_num)).getText()) && moveRows(moves).size() == 3, 5000));
        String third = ((TextView) moves.getChildAt(0).findViewById(R.id.tv_bill_no)).getText().toString();
        String first = ((TextView) moves.getChildAt(1).findViewById(R.id.tv_bill_no)).getText().toString();
        String second = ((TextView) moves.getChildAt(2).findViewById(R.id.tv_bill_no)).getText().toString();
        assertTrue(first + " " + second + " " + third, first.startsWith("DB") && first.endsWith("001") && second.endsWith("002") && third.endsWith("003"));
        assertEquals(java.util.Arrays.asList("次品转正 操作人：王店长 " + third + " -1 累计库存：4 示例服装店 黑色 M -1",
                "添加次品 操作人：王店长 " + first + " 4 累计库存：5 示例服装店：李记服饰 黑色 白色 M L 1 0 1 2", "添加次品 操作人：王店长 " + second + " 1 累计库存：1 示例服装店 黑色 L 1"), moveRows(moves));
        assertEquals(main.getResources().getColor(R.color.orange), ((android.graphics.drawable.ColorDrawable) moves.getChildAt(0).findViewById(R.id.tv_bill_type).getBackground()).getColor());
        // 详情 opens the allot's 调拨单详情, with its maker.
        AppRun.tap(moves.getChildAt(1).findViewById(R.id.tv_detail));
        assertTrue(AppRun.runUntil(() -> shown("调拨单详情") != null && StockSteps.text(shown("调拨单详情").getView()).contains(first), 5000));
        assertTrue(StockSteps.text(shown("调拨单详情").getView()).contains("王店长"));
        AppRun.tap(shown("调拨单详情").getView().findViewById(R.id.mine_customer_manage_back));
        // 颜色 白色, then 尺码 L: the header and the rows count only those sizes (白色 3, 白色 L 2 at cost 30).
        pick(account, R.id.tv_choose_color, "白色");
        assertTrue(AppRun.runUntil(() -> "3".contentEquals(((TextView) account.getView().findViewById(R.id.tv_stock_num)).getText()) && moveRows(moves).size() == 1, 5000));
        assertEquals("￥90.00", ((TextView) account.getView().findViewById(R.id.tv_stock_account)).getText().toString());
        assertEquals(java.util.Arrays.asList("添加次品 操作人：王店长 " + first + " 3 累计库存：3 示例服装店：李记服饰 白色 M L 1 2"), moveRows(moves));
        pick(account, R.id.tv_choose_size, "L");
        assertTrue(AppRun.runUntil(() -> "2".contentEquals(((TextView) account.getView().findViewById(R.id.tv_stock_num)).getText()) && moveRows(moves).toString().contains(first + " 2 "), 5000));
        assertEquals(java.util.Arrays.asList("添加次品 操作人：王店长 " + first + " 2 累计库存：2 示例服装店：李记服饰 白色 L 2"), moveRows(moves));

        // Its 颜色 picker: 黑 typed there lists 黑色 alone.
        AppRun.tap(account.getView().findViewById(R.id.tv_choose_color));
        Fragment colours = link.kuaishou.v.order.SalesRun.child(AppRun.mainFragment(main), "颜色选择");
        assertTrue(AppRun.runUntil(() -> GoodsJobTest.findText(colours.getView(), "白色") != null, 3000));
        AppRun.runUntil(() -> false, 800); // the search box lets its first half second pass unsearched
        ((TextView) colours.getView().findViewById(R.id.cet_search_color)).setText("黑");
        assertTrue(AppRun.runUntil(() -> GoodsJobTest.findText(colours.getView(), "黑色") != null && GoodsJobTest.findText(colours.getView(), "白色") == null, 5000));
        assertEquals("黑", GoodsJobTest.body("clothinginfo/getmastercolorgroupinfo").get("keyWord").getAsString());
        AppRun.tap(colours.getView().findViewById(R.id.color_search_back));
        AppRun.tap(account.getView().findViewById(R.id.mine_customer_manage_back));

        // Filtered (its 筛选 screen) by the customer 张家店: the defect saved for no customer is not listed.
        AppRun.tap(page.getView().findViewById(R.id.filter));
        Fragment filter = link.kuaishou.v.order.SalesRun.child(AppRun.mainFragment(main), "次品筛选");
        AppRun.tap(filter.getView().findViewById(R.id.ll_csr));
        pickCustomer("张家店");
        AppRun.tap(filter.getView().findViewById(R.id.btn_confirm));
        RecyclerView defects = page.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> "0".contentEquals(pieces.getText()) && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) defects.getAdapter()).getData().isEmpty(), 3000));
        assertEquals("cc2", GoodsJobTest.body("clothinginfo/getDefectiveClothingPage").get("csrCustomerId").getAsString());
        assertNull(GoodsJobTest.findText(laidOut(defects), "A001-纯棉T恤"));
        // By 李记服饰: its defect allot alone (纯棉T恤 4, 牛仔裤 1), not the one for no customer nor the move back.
        AppRun.tap(page.getView().findViewById(R.id.filter));
        AppRun.tap(SalesRun.child(AppRun.mainFragment(main), "次品筛选").getView().findViewById(R.id.ll_csr));
        pickCustomer("李记服饰");
        AppRun.tap(SalesRun.child(AppRun.mainFragment(main), "次品筛选").getView().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> "5".contentEquals(pieces.getText()) && laidOut(defects).getChildCount() == 2, 3000));
        assertEquals("2", ((TextView) page.getView().findViewById(R.id.tv_statis_cnum)).getText().toString());
        assertEquals("A001-纯棉T恤 | 4 | A002-牛仔裤 | 1 | ", StockSteps.text(defects.getChildAt(0).findViewById(R.id.tv_clothing_no_name)) + StockSteps.text(defects.getChildAt(0).findViewById(R.id.tv_stock_num))
                + StockSteps.text(defects.getChildAt(1).findViewById(R.id.tv_clothing_no_name)) + StockSteps.text(defects.getChildAt(1).findViewById(R.id.tv_stock_num)));
        // 添加次品's goods picker: 总仓's 库存 less what the first took out as it was saved (黑色 M 9; L 10, the second not yet out).
        assertEquals("9 10", SalesRun.styleFigures(openAdding(), R.id.goods_stock_txt));
    }

    /** 裁片库存流水's 颜色 picker asks for the cut pieces' colours (clothingType 2), and so does a keyword typed there. */
    @Test
    public void cutPiecesColourSearchKeepsTheirClothingType() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("裁片库存流水");
        android.os.Bundle args = new android.os.Bundle();
        args.putString("comm_data", "g1");
        item.setBundle(args);
        Fragment account = AppRun.openPage(main, item);
        AppRun.tap(account.getView().findViewById(R.id.tv_choose_color));
        Fragment colours = SalesRun.child(AppRun.mainFragment(main), "颜色选择");
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("clothinginfo/getmastercolorgroupinfo") != null, 3000));
        assertEquals("2", String.valueOf(GoodsJobTest.body("clothinginfo/getmastercolorgroupinfo").get("clothingType")));
        AppRun.runUntil(() -> false, 800); // the search box lets its first half second pass unsearched
        ((TextView) colours.getView().findViewById(R.id.cet_search_color)).setText("黑");
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("clothinginfo/getmastercolorgroupinfo").contains("\"keyWord\""), 5000));
        assertEquals("2", String.valueOf(GoodsJobTest.body("clothinginfo/getmastercolorgroupinfo").get("clothingType")));
    }

    /** The open 客户选择 picker: the customer of that name tapped. */
    private void pickCustomer(String name) throws InterruptedException {
        Fragment picker = link.kuaishou.v.order.SalesRun.child(AppRun.mainFragment(main), "客户选择");
        RecyclerView customers = picker.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(link.kuaishou.v.order.SalesRun.rows(customers, 2));
        int at = 0;
        while (!name.equals(((link.kuaishou.m.mine.customer.CustomerItem) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) customers.getAdapter()).getData().get(at)).getCsrCustomerName())) {
            at++;
        }
        AppRun.tap(link.kuaishou.v.order.SalesRun.row(customers, at));
    }

    /** 添加次品 from 次品管理, once it has its warehouses. */
    private Fragment openAdding() throws InterruptedException {
        AppRun.tap(page.getView().findViewById(R.id.tv_defect_add));
        Fragment add = GoodsJobTest.child(page, AddDefectFragment.class);
        AppRun.runUntil(() -> GoodsJobTest.findText(add.getView(), "总仓") != null, 3000);
        return add;
    }

    /** On 添加次品 with its goods picked: 门店仓 chosen as the warehouse they go to, and saved. */
    private static void saveToShopWarehouse(Fragment add) throws InterruptedException {
        AppRun.tap(add.getView().findViewById(R.id.ll_dept2));
        assertTrue(AppRun.runUntil(() -> popupRows() > 1, 3000));
        RecyclerView depts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_price);
        tapRow(depts, 1);
        assertEquals("门店仓", ((TextView) add.getView().findViewById(R.id.tv_dept2)).getText().toString());
        AppRun.tap(add.getView().findViewById(R.id.rl_confirm));
        AppRun.runUntil(() -> !add.isAdded(), 3000);
    }

    /** 次品流水's rows, each opened (展开) and read: its kind, maker (操作人), number, pieces, defects held after it, shop, then its colours, sizes and each size's pieces. */
    private static java.util.List<String> moveRows(RecyclerView moves) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < laidOut(moves).getChildCount(); i++) {
            View more = moves.getChildAt(i).findViewById(R.id.tv_more);
            if (more != null && "展开↓".contentEquals(((TextView) more).getText())) more.performClick();
        }
        for (int i = 0; i < laidOut(moves).getChildCount(); i++) {
            View row = moves.getChildAt(i);
            if (row.findViewById(R.id.tv_more) == null) continue;
            String text = "";
            for (int id : new int[]{R.id.tv_bill_type, R.id.tv_customer, R.id.tv_bill_no, R.id.tv_num, R.id.tv_stock_num, R.id.tv_cus_shop, R.id.rv_color_list, R.id.rv_size_num_list}) text += StockSteps.text(row.findViewById(id));
            rows.add(text.replace(" | ", " ").trim());
        }
        return rows;
    }

    /** The page shown under the name on the main screen, or null. */
    private Fragment shown(String name) {
        return AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag(name);
    }

    /** On 次品流水: its 颜色 (or 尺码) control opens the picker, where the value is tapped and confirmed. */
    private void pick(Fragment account, int control, String value) throws InterruptedException {
        AppRun.tap(account.getView().findViewById(control));
        Fragment picker = SalesRun.child(AppRun.mainFragment(main), "颜色选择");
        assertTrue(AppRun.runUntil(() -> GoodsJobTest.findText(picker.getView(), value) != null, 3000));
        AppRun.tap(GoodsJobTest.findText(picker.getView(), value));
        AppRun.tap(picker.getView().findViewById(R.id.tv_confirm_select));
    }

    /** The warehouses the shown popup lists (it opens once the warehouse list has come), or 0. */
    private static int popupRows() {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = pop == null || !pop.isShowing() ? null : pop.getContentView().findViewById(R.id.rv_more_price);
        return rows == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size();
    }

    /** Lays a list out on a tall screen so its rows exist. */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    /** A finger tap on a row of a list that takes taps through an item touch listener. */
    private static void tapRow(RecyclerView rv, int row) throws InterruptedException {
        laidOut(rv);
        View item = rv.getChildAt(row);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        Thread.sleep(600);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.runUntil(() -> false, 300);
    }
}
