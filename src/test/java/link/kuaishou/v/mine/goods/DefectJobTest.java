package link.kuaishou.v.mine.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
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
    }

    /** 添加次品: one piece of the first goods goes from the default warehouse to the chosen one as a defect allot. */
    @Test
    public void addingDefectiveGoodsSendsADefectAllot() throws Exception {
        AppRun.tap(page.getView().findViewById(R.id.tv_defect_add));
        Fragment add = GoodsJobTest.child(page, AddDefectFragment.class);
        AppRun.runUntil(() -> GoodsJobTest.findText(add.getView(), "总仓") != null, 3000);

        AppRun.tap(add.getView().findViewById(R.id.order_add_btn));
        Fragment goods = GoodsJobTest.child(add, SelectGoodsFragment.class);
        RecyclerView rv = goods.getView().findViewById(R.id.goods_list_recyclerView);
        AppRun.runUntil(() -> laidOut(rv).getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.order_select_goods_item) != null, 5000);
        AppRun.tap(rv.getChildAt(0).findViewById(R.id.order_select_goods_item));
        Fragment style = GoodsJobTest.child(goods, SelectGoodsStyleFragment.class);
        AppRun.runUntil(() -> GoodsJobTest.findText(style.getView(), "M") != null, 5000);
        AppRun.tap(style.getView().findViewById(R.id.goods_add_btn));
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 300);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 500);

        AppRun.tap(add.getView().findViewById(R.id.ll_dept2));
        assertTrue(AppRun.runUntil(() -> popupRows() > 1, 3000));
        RecyclerView depts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_price);
        tapRow(depts, 1);
        assertEquals("门店仓", ((TextView) add.getView().findViewById(R.id.tv_dept2)).getText().toString());
        AppRun.tap(add.getView().findViewById(R.id.rl_confirm));
        AppRun.runUntil(() -> !add.isAdded(), 3000);

        JsonObject sent = GoodsJobTest.body("allot/addAllot");
        assertEquals(2, sent.get("allotType").getAsInt());
        assertEquals("d1", sent.get("outDeptId").getAsString());
        assertEquals("d2", sent.get("inDeptId").getAsString());
        JsonObject line = sent.getAsJsonArray("allotStockDetailDTOList").get(0).getAsJsonObject();
        assertEquals("g1", line.get("clothingId").getAsString());
        assertEquals(1, line.get("allotQty").getAsInt());

        // 门店仓 now lists the piece as a defect.
        AppRun.tap(page.getView().findViewById(R.id.tv_dept));
        assertTrue(AppRun.runUntil(() -> popupRows() > 2, 3000));
        tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_price), 2);
        TextView pieces = page.getView().findViewById(R.id.tv_statis_num);
        assertTrue(AppRun.runUntil(() -> "1".contentEquals(pieces.getText()), 3000));
        assertEquals("1", ((TextView) page.getView().findViewById(R.id.tv_statis_cnum)).getText().toString());
        assertNotNull(GoodsJobTest.findText(page.getView(), "A001-纯棉T恤"));

        // Its 账户's 颜色 picker: 黑 typed there lists 黑色 alone.
        AppRun.tap(laidOut(page.getView().findViewById(R.id.customer_list_recyclerView)).getChildAt(0).findViewById(R.id.tv_to_account));
        Fragment account = GoodsJobTest.child(page, link.kuaishou.v.mine.defective.DefectAccountFragment.class);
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
        Fragment picker = link.kuaishou.v.order.SalesRun.child(AppRun.mainFragment(main), "客户选择");
        RecyclerView customers = picker.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(link.kuaishou.v.order.SalesRun.rows(customers, 2));
        int zhang = 0;
        while (!"张家店".equals(((link.kuaishou.m.mine.customer.CustomerItem) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) customers.getAdapter()).getData().get(zhang)).getCsrCustomerName())) {
            zhang++;
        }
        AppRun.tap(link.kuaishou.v.order.SalesRun.row(customers, zhang));
        AppRun.tap(filter.getView().findViewById(R.id.btn_confirm));
        RecyclerView defects = page.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> "0".contentEquals(pieces.getText()) && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) defects.getAdapter()).getData().isEmpty(), 3000));
        assertEquals("cc2", GoodsJobTest.body("clothinginfo/getDefectiveClothingPage").get("csrCustomerId").getAsString());
        assertNull(GoodsJobTest.findText(laidOut(defects), "A001-纯棉T恤"));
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
