package link.kuaishou.v.statis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.v.statis.statisnative.KsStatisFragment;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StatisReportJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static View cell(RecyclerView list, int position) throws InterruptedException {
        return SalesRun.row(list, position); // once listed, not the empty view standing in while the answer is on its way
    }

    /** The style number of 商品销量's first row, or null while it has none. */
    static String firstGoods(RecyclerView rows) {
        java.util.List<link.kuaishou.m.statis.StatisClothingSaleDTO> data = ((link.kuaishou.adapter.SpxlAdapter) rows.getAdapter()).getData();
        return data.isEmpty() ? null : data.get(0).getClothingNo();
    }

    /** The list (rv_more_price) of the popup that shows now, once one shows. */
    static RecyclerView shownList(MainActivity main) throws InterruptedException {
        java.util.function.Supplier<android.widget.PopupWindow> latest = () -> org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(AppRun.runUntil(() -> latest.get() != null && latest.get().isShowing() && latest.get().getContentView().findViewById(R.id.rv_more_price) != null, 5000));
        return latest.get().getContentView().findViewById(R.id.rv_more_price);
    }

    /** The text the view with the id under the given one shows. */
    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * 统计 tab -> 商品销量: the report asks for today's sales and shows the sample's sale of today (5 x
     * A001 at 59.00, cost 30.00) per goods and in total; 昨天 shows that day's own (none). After a sale
     * saved 出库配货 (纯棉T恤 re-priced, 牛仔裤), its sort by 销量 orders the goods and its 类别 filter
     * (the goods' own values) narrows them; 店员销量 (under the shop's name) and 客户销量 count both
     * sales, 改价统计 the re-priced one, 配货统计 and 库存流水 its stock-out, 出库统计 its stock-out at the
     * sale's prices.
     */
    @Test
    public void goodsSalesReportShowsTheServedFigures() throws Exception {
        MainActivity main = AppRun.login();
        MainFragment mainFragment = AppRun.mainFragment(main);
        ((TabLayout) mainFragment.getView().findViewById(R.id.tablayout)).getTabAt(2).select();
        assertTrue(AppRun.runUntil(() -> link.kuaishou.v.returns.Ui.child(mainFragment, KsStatisFragment.class) != null, 3000));
        Fragment statis = null;
        for (Fragment f : mainFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof KsStatisFragment) {
                statis = f;
            }
        }
        View salesSection = cell(statis.getView().findViewById(R.id.rv_statis), 1);
        View goodsSales = cell(salesSection.findViewById(R.id.rv_statis_item), 2);
        AppRun.tap(goodsSales.findViewById(R.id.mine_item_child_background_view));

        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("A001-纯棉T恤"), 5000));
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("5\n￥295.00\n￥145.00\n49.15%"));
        assertTrue(screen, screen.contains("A001-纯棉T恤\n5\n￥295.00\n￥145.00\n49.15%"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String sent = AppRun.lastRequest("statis/getstatisclothingsale");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("\"begDate\":\"" + today + " 00:00:00\"") && sent.contains("\"endDate\":\"" + today + " 23:59:59\""));
        // 昨天: nothing was sold that day
        Fragment goodsPage = mainFragment.getChildFragmentManager().findFragmentByTag("商品销量");
        // 总销售额's 提示 box only tells the figure: its corner control says it closes the box, and does.
        AppRun.tap(goodsPage.getView().findViewById(R.id.tv_zxse));
        android.app.Dialog tip = link.kuaishou.v.returns.Ui.dialogWith(R.id.iv_del);
        assertEquals("总销售额：￥295.00", text(tip.getWindow().getDecorView(), R.id.tv_contents));
        assertEquals("关闭", text(tip.getWindow().getDecorView(), R.id.iv_del));
        AppRun.tap(tip.getWindow().findViewById(R.id.iv_del));
        assertTrue(!tip.isShowing());
        AppRun.tap(goodsPage.getView().findViewById(R.id.tv_day2));
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        assertTrue(AppRun.runUntil(() -> !AppRun.screenText(main).contains("A001-纯棉T恤"), 5000));
        assertTrue(AppRun.runUntil(() -> String.valueOf(AppRun.lastRequest("statis/getstatisclothingsalesum")).contains("\"begDate\":\"" + yesterday + " 00:00:00\""), 3000));
        assertTrue(AppRun.runUntil(() -> ((TextView) goodsPage.getView().findViewById(R.id.tv_zxse)).getText().toString().equals("￥0.00"), 3000));

        // a sale of today saved 出库配货: 2 纯棉T恤 black M re-priced 59 -> 50 on its price control, 3 M and 1 L of 牛仔裤 at 119.00
        MineItemTest newOrder = new MineItemTest();
        newOrder.setName("新增销售单");
        Fragment order = AppRun.openPage(main, newOrder);
        SalesRun.pickCustomer(order, "李记");
        SalesRun.pickGoods(order, 0, "50", 2);
        SalesRun.pickGoods(order, 1, null, 3, 1);
        View form = order.getView();
        AppRun.tap(form.findViewById(R.id.rb_select));
        AppRun.tap(form.findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(SalesRun.child(order, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(form.findViewById(R.id.rb_wf));
        AppRun.tap(form.findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));

        // 商品销量 of 今天 by 销量↓: 纯棉T恤's 7 pieces above 牛仔裤's 4; 销量↑ the other way round
        AppRun.tap(goodsPage.getView().findViewById(R.id.tv_day1));
        assertTrue(AppRun.runUntil(() -> "￥871.00".contentEquals(((TextView) goodsPage.getView().findViewById(R.id.tv_zxse)).getText()), 5000));
        RecyclerView goodsRows = goodsPage.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> "A001".equals(firstGoods(goodsRows)), 3000));
        AppRun.tap(goodsPage.getView().findViewById(R.id.tv_xl_label));
        assertTrue(AppRun.runUntil(() -> "A002".equals(firstGoods(goodsRows)), 5000));
        // 筛选 -> 类别 offers the goods' own (上衣, 裤子, 裙子); 裤子 leaves 牛仔裤's 4 pieces alone (3 M + 1 L at 119.00)
        AppRun.tap(goodsPage.getView().findViewById(R.id.fl_choose));
        assertTrue(AppRun.runUntil(() -> goodsPage.getChildFragmentManager().findFragmentByTag("SpxlSelectFragment") != null, 3000));
        View filter = goodsPage.getChildFragmentManager().findFragmentByTag("SpxlSelectFragment").getView();
        AppRun.tap(filter.findViewById(R.id.ll_lb));
        RecyclerView kinds = shownList(main);
        assertTrue(AppRun.runUntil(() -> kinds.getAdapter().getItemCount() == 4, 3000));
        link.kuaishou.v.returns.Ui.tapRow(kinds, 2);
        assertEquals("裤子", text(filter, R.id.tv_lb));
        AppRun.tap(filter.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> "￥476.00".contentEquals(((TextView) goodsPage.getView().findViewById(R.id.tv_zxse)).getText()), 5000));
        assertTrue(AppRun.runUntil(() -> String.valueOf(AppRun.lastRequest("statis/getstatisclothingsale")).contains("\"category\":\"裤子\""), 3000));
        assertTrue(AppRun.runUntil(() -> ((link.kuaishou.adapter.SpxlAdapter) goodsRows.getAdapter()).getData().size() == 1 && "A002".equals(firstGoods(goodsRows)), 3000));

        // 店员销量: today's two sales under the shop's row
        MineItemTest staff = new MineItemTest();
        staff.setName("店员销量");
        Fragment page = AppRun.openPage(main, staff);
        assertTrue(AppRun.runUntil(() -> ((TextView) page.getView().findViewById(R.id.tv_zxse)).getText().toString().equals("￥871.00"), 3000));
        assertEquals("2", ((TextView) page.getView().findViewById(R.id.tv_kds)).getText().toString());
        assertEquals("示例服装店", text(cell(page.getView().findViewById(R.id.rv_other_record), 0), R.id.tv_md));

        // 客户销量: today's sales of 李记服饰
        MineItemTest customers = new MineItemTest();
        customers.setName("客户销量");
        Fragment byCustomer = AppRun.openPage(main, customers);
        assertTrue(AppRun.runUntil(() -> ((TextView) byCustomer.getView().findViewById(R.id.tv_zxse)).getText().toString().equals("￥871.00"), 3000));
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("李记服饰"));

        // 改价统计: the re-priced sale, 2 x (50 - 59)
        MineItemTest repriced = new MineItemTest();
        repriced.setName("改价统计");
        View changed = AppRun.openPage(main, repriced).getView();
        assertTrue(AppRun.runUntil(() -> "-18.00".equals(text(changed, R.id.tv_statis_num)), 5000));
        assertEquals("1", text(changed, R.id.tv_statis_cnum));
        View bill = cell(changed.findViewById(R.id.rv_other_record), 0);
        assertEquals("-18.00", text(bill, R.id.tv_order_price));
        assertTrue(text(bill, R.id.tv_order_no).startsWith("XS"));

        // 配货统计 of 今天 (the session's shop): the sale's stock-out bill, its 6 pieces, under its picker
        MineItemTest picked = new MineItemTest();
        picked.setName("配货统计");
        Fragment pickedPage = AppRun.openPage(main, picked);
        RecyclerView pickers = pickedPage.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> pickers.getAdapter() instanceof link.kuaishou.adapter.PhtjShopAdapter
                && !((link.kuaishou.adapter.PhtjShopAdapter) pickers.getAdapter()).getData().isEmpty() && "6".equals(text(pickedPage.getView(), R.id.tv_md_num)), 5000));
        View picker = cell(pickers, 1); // under the shop's header
        assertEquals("王店长", text(picker, R.id.tv_phr));
        assertEquals("6", text(picker, R.id.tv_phsl));
        assertEquals("1", text(picker, R.id.tv_phds));
        // 送货统计's 查看明细 page (YshListFragment, as its rows open it): its 扫码 looks the scanned stock-out number up
        MineItemTest delivered = new MineItemTest();
        delivered.setName("销售详情");
        android.os.Bundle sentArgs = new android.os.Bundle();
        sentArgs.putSerializable("pei_data", new link.kuaishou.m.statis.PeiOutHistoryBean());
        sentArgs.putInt("comm_data_2", 10);
        delivered.setBundle(sentArgs);
        AppRun.openPage(main, delivered);
        Fragment sentPage = link.kuaishou.v.returns.Ui.child(mainFragment, link.kuaishou.v.statis.statisnative.YshListFragment.class);
        String outNo = "CK" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        SalesRun.scan(main, sentPage.getView().findViewById(R.id.iv_scan_qrcode), outNo);
        assertTrue(AppRun.runUntil(() -> AppRun.serverLog().stream().anyMatch(l -> l.contains("stockout/getstockoutsendinfo") && l.contains("\"outNo\":\"" + outNo + "\"")), 5000));

        // 出库统计 (总仓, its default): the sample's sale of the day gone out (5) and the new sale's 6
        // pieces once, as its stock-out bill (not also as a sale gone out)
        MineItemTest out = new MineItemTest();
        out.setName("出库统计");
        Fragment outPage = AppRun.openPage(main, out);
        TextView outPieces = outPage.getView().findViewById(R.id.tv_xl);
        TextView outDept = outPage.getView().findViewById(R.id.customer_add_btn);
        assertTrue(AppRun.runUntil(() -> "总仓".contentEquals(outDept.getText()), 5000));
        AppRun.runUntil(() -> "11".contentEquals(outPieces.getText()), 5000); // the warehouse's sum in
        assertTrue(AppRun.lastRequest("statis/getstatisstockoutsum").contains("\"deptId\":\"d1\""));
        assertEquals("11", outPieces.getText().toString());
        // at the sales' prices: 5 x 59.00, and the stock-out's 2 x 50.00 and 4 x 119.00 as the sale sold them
        assertEquals("￥871.00", text(outPage.getView(), R.id.tv_zxse));
        RecyclerView outRows = outPage.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> outRows.getAdapter().getItemCount() >= 2, 3000));
        String outGoods = text(cell(outRows, 0), R.id.tv_xse) + " " + text(cell(outRows, 1), R.id.tv_xse);
        assertTrue(outGoods, outGoods.contains("￥395.00") && outGoods.contains("￥476.00"));

        // 欠货统计: no order of the last 30 days owes goods, so none is listed.
        MineItemTest owed = new MineItemTest();
        owed.setName("欠货统计");
        Fragment owedPage = AppRun.openPage(main, owed);
        AppRun.runUntil(() -> false, 1500);
        // its sum and its list answered
        assertTrue(AppRun.runUntil(() -> "0".contentEquals(((TextView) owedPage.getView().findViewById(R.id.tv_xl)).getText())
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) owedPage.getView().findViewById(R.id.shop_pay_list_swiperefreshlayout)).isRefreshing(), 5000));
        assertNotNull(AppRun.lastRequest("statis/getstatisdifclothing"));
        RecyclerView owedGoods = owedPage.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) owedGoods.getAdapter()).getData().isEmpty());
        assertTrue("0".contentEquals(((TextView) owedPage.getView().findViewById(R.id.tv_xl)).getText()));

        // 库存统计: a row's menu opens on the row and leads on to 他仓库存 and 库存流水 of its goods.
        MineItemTest stock = new MineItemTest();
        stock.setName("库存统计");
        Fragment stockPage = AppRun.openPage(main, stock);
        RecyclerView stockRows = stockPage.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> stockRows.getChildCount() > 0, 5000));
        AppRun.tap(cell(stockRows, 0).findViewById(R.id.iv_menu));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        AppRun.tap(menu.getContentView().findViewById(R.id.tv_5));
        MainFragment pages = AppRun.mainFragment(main);
        assertTrue(AppRun.runUntil(() -> pages.getChildFragmentManager().findFragmentByTag("他仓库存") != null, 3000));
        link.kuaishou.v.returns.Ui.awaitSent("customersaleorder/getotherdeptstock", 5000);
        String otherStock = AppRun.lastRequest("customersaleorder/getotherdeptstock");
        assertTrue(otherStock, otherStock != null && otherStock.contains("\"clothingId\":\"g1\""));
        AppRun.tap(cell(stockRows, 0).findViewById(R.id.iv_menu));
        AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_4));
        assertTrue(AppRun.runUntil(() -> pages.getChildFragmentManager().findFragmentByTag("统计流水") != null, 3000));
        link.kuaishou.v.returns.Ui.awaitSent("statis/getclothingstockseqpage", 5000);
        assertNotNull(AppRun.lastRequest("statis/getclothingstockseqpage"));
        // its newest row: the sale's stock-out of 2 纯棉T恤 to 李记服饰, the 38 left after it
        View move = cell(pages.getChildFragmentManager().findFragmentByTag("统计流水").getView().findViewById(R.id.customer_list_recyclerView), 0);
        assertEquals("-2", text(move, R.id.tv_num));
        assertEquals("交易方：李记服饰", text(move, R.id.tv_dept));
        assertEquals("累计库存：38", text(move, R.id.tv_stock_num));

        // 分类销量's 分类数 sorts (sortBy 1); 补单销量's 销售量 tells its figure in a 提示 box
        MineItemTest classes = new MineItemTest();
        classes.setName("分类销量");
        View classPage = AppRun.openPage(main, classes).getView();
        AppRun.tap(classPage.findViewById(R.id.tv_xl_label));
        assertEquals("分类数↓", text(classPage, R.id.tv_xl_label));
        assertTrue(AppRun.runUntil(() -> String.valueOf(AppRun.lastRequest("statis/getCategorySale")).contains("\"sortBy\":1"), 5000));
        MineItemTest replenish = new MineItemTest();
        replenish.setName("补单销量");
        View replenishPage = AppRun.openPage(main, replenish).getView();
        AppRun.runUntil(() -> text(replenishPage, R.id.tv_zxse).length() > 0, 5000);
        AppRun.tap(replenishPage.findViewById(R.id.tv_zxse));
        android.app.Dialog sold = link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_contents);
        assertNotNull(sold);
        assertEquals("销售量：" + text(replenishPage, R.id.tv_zxse), text(sold.getWindow().getDecorView(), R.id.tv_contents));
        // 销售走势's 今天 shows the range it asks for
        MineItemTest trend = new MineItemTest();
        trend.setName("销售走势");
        View trendPage = AppRun.openPage(main, trend).getView();
        AppRun.tap(trendPage.findViewById(R.id.tv_day1));
        assertEquals(today, text(trendPage, R.id.tv_start_date));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout trendLoading = trendPage.findViewById(R.id.shop_pay_list_swiperefreshlayout);
        assertTrue("销售走势 answered", AppRun.runUntil(() -> !trendLoading.isRefreshing(), 5000));
    }

    /** 欠货统计 narrowed to 今天 or 昨天 (tv_day1, tv_day2): the pieces owed, once its sum is in. */
    private static String owedPieces(MainActivity main, int day) throws InterruptedException {
        MineItemTest owed = new MineItemTest();
        owed.setName("欠货统计");
        Fragment page = AppRun.openPage(main, owed);
        TextView pieces = page.getView().findViewById(R.id.tv_xl);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout loading = page.getView().findViewById(R.id.shop_pay_list_swiperefreshlayout);
        // the first answers (the last 30 days), sum and list, in
        assertTrue("欠货统计 answered", AppRun.runUntil(() -> pieces.length() > 0 && !loading.isRefreshing(), 5000));
        int[] sums = {0};
        pieces.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sums[0]++;
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        AppRun.tap(page.getView().findViewById(day));
        // the day's sum (its pieces set again) and list in
        assertTrue("欠货统计 answered for the day", AppRun.runUntil(() -> sums[0] > 0 && !loading.isRefreshing(), 5000));
        return ((TextView) page.getView().findViewById(R.id.tv_xl)).getText().toString();
    }

    /**
     * A return of 2 pieces (纯棉T恤 black M) for 李记服饰 made today: 退货统计 of 今天 counts them
     * against the 5 pieces sold today (40.00%) and, with the sample's return of 2, against the goods' 8 sold in all its documents (50.00%),
     * in the goods' row with its size; 昨天 has no documents and shows none.
     */
    @Test
    public void returnsReportCountsATodaysReturn() throws Exception {
        MainActivity main = AppRun.login();
        link.kuaishou.v.returns.Ui.saveUnpaidReturn(main);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：TH"), 5000));

        MineItemTest returns = new MineItemTest();
        returns.setName("退货统计");
        View report = AppRun.openPage(main, returns).getView();
        assertTrue(AppRun.runUntil(() -> "2".equals(text(report, R.id.tv_xl)), 5000));
        assertEquals("5", text(report, R.id.tv_zxse));
        assertEquals("50.00%", text(report, R.id.tv_ml));
        assertEquals("40.00%", text(report, R.id.tv_mll));
        RecyclerView rows = report.findViewById(R.id.shop_pay_list_recyclerView);
        View row = cell(rows, 0);
        assertEquals("A001-纯棉T恤", text(row, R.id.tv_cus_name));
        assertEquals("2", text(row, R.id.tv_xl));
        assertEquals("5", text(row, R.id.tv_xse));
        assertEquals("{黑色={M=2}}", String.valueOf(((link.kuaishou.adapter.ThtjAdapter) rows.getAdapter()).getData().get(0).getColorSizeMapNative()));
        AppRun.tap(report.findViewById(R.id.tv_day2));
        assertTrue(AppRun.runUntil(() -> "0".equals(text(report, R.id.tv_xl)), 5000));
        assertEquals("0", text(report, R.id.tv_zxse));
        assertEquals("0.00%", text(report, R.id.tv_ml));
        assertTrue(AppRun.runUntil(() -> ((link.kuaishou.adapter.ThtjAdapter) rows.getAdapter()).getData().isEmpty(), 3000));
    }

    /**
     * A sale saved 暂不出库 owes its goods: 欠货统计 of 今天 counts one piece more, 昨天's as many as
     * before; 补单销量 counts it as 李记服饰's second buy of the goods today; 配货统计 of today counts
     * stock-outs of today only, and there are none. With a second one sold by 小李, 欠货统计 and
     * 库存统计's 欠货数量 count both salespeople's, a 欠货统计 row leads to 客户欠货统计 of its goods, and
     * 客户欠货统计 counts the orders owing, and only 小李's once he is picked. Taken out by 销售单出库, 小李's
     * sale counts once in 出库统计, at its prices.
     */
    @Test
    public void owedGoodsCountATodaysOrderNotYetOut() throws Exception {
        MainActivity main = AppRun.login();
        int today = Integer.parseInt(owedPieces(main, R.id.tv_day1));
        String yesterday = owedPieces(main, R.id.tv_day2);
        MineItemTest newOrder = new MineItemTest();
        newOrder.setName("新增销售单");
        Fragment order = AppRun.openPage(main, newOrder);
        View root = order.getView();
        // one black M of 纯棉T恤
        link.kuaishou.v.order.SalesRun.pickCustomerAndGoods(order, "李记", 1);
        link.kuaishou.v.order.SalesRun.saveUnpaidAtStall(order);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));

        assertEquals(String.valueOf(today + 1), owedPieces(main, R.id.tv_day1));
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("A001-纯棉T恤"));
        assertEquals(yesterday, owedPieces(main, R.id.tv_day2));

        // 补单销量 of 今天: 李记服饰 bought 纯棉T恤 again, the 1 piece of this order after the sample's 5; 昨天 none
        MineItemTest rebought = new MineItemTest();
        rebought.setName("补单销量");
        View again = AppRun.openPage(main, rebought).getView();
        assertTrue(AppRun.runUntil(() -> "1".equals(text(again, R.id.tv_xl)), 5000));
        assertEquals("6", text(again, R.id.tv_zxse));
        assertEquals("1", text(again, R.id.tv_ml));
        assertEquals("1", text(again, R.id.tv_mll));
        View againRow = cell(again.findViewById(R.id.shop_pay_list_recyclerView), 0);
        assertEquals("1", text(againRow, R.id.tv_xl));
        assertEquals("6", text(againRow, R.id.tv_xse));
        assertEquals("1", text(againRow, R.id.tv_bdk));
        assertEquals("1", text(againRow, R.id.tv_xlk));
        AppRun.tap(again.findViewById(R.id.tv_day2));
        assertTrue(AppRun.runUntil(() -> "0".equals(text(again, R.id.tv_zxse)), 5000));
        assertEquals("0", text(again, R.id.tv_xl));
        assertEquals("0", text(again, R.id.tv_mll));

        MineItemTest picked = new MineItemTest();
        picked.setName("配货统计");
        Fragment pickedPage = AppRun.openPage(main, picked);
        AppRun.runUntil(() -> false, 1500);
        link.kuaishou.v.returns.Ui.awaitSent("statis/getstatisdisclothing", 5000);
        assertNotNull(AppRun.lastRequest("statis/getstatisdisclothing"));
        RecyclerView pickers = pickedPage.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) pickers.getAdapter()).getData().isEmpty());

        // a second sale saved 暂不出库, sold by 小李 (选择销售员): 3 black M and 1 black L of 纯棉T恤
        MineItemTest another = new MineItemTest();
        another.setName("新增销售单");
        Fragment second = AppRun.openPage(main, another);
        link.kuaishou.v.order.SalesRun.pickCustomerAndGoods(second, "李记", 3, 1);
        AppRun.tap(second.getView().findViewById(R.id.order_select_saler1));
        RecyclerView salers = link.kuaishou.v.order.SalesRun.child(second, "SelectSalerFragment").getView().findViewById(R.id.order_select_saler_recyclerVeiw);
        assertTrue(link.kuaishou.v.order.SalesRun.rows(salers, 2));
        AppRun.tap(link.kuaishou.v.order.SalesRun.inRow(salers, 1, R.id.ll_item));
        link.kuaishou.v.order.SalesRun.saveUnpaidAtStall(second);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("销  售  员：小李"), 5000));

        // 欠货统计 of 今天 counts 小李's sale beside 王店长's (5 pieces at 李记服饰's grade price 55.00, 2 orders); its row's 客户欠货 opens
        // 客户欠货统计 of that goods (the three orders owing 纯棉T恤); 库存统计's 欠货数量 counts all 6 owed
        assertEquals(String.valueOf(today + 5), owedPieces(main, R.id.tv_day1));
        View owedPage = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("欠货统计").getView();
        assertEquals("￥275.00", text(owedPage, R.id.tv_zxse));
        assertEquals("2", text(owedPage, R.id.tv_mll));
        View owedRow = cell(owedPage.findViewById(R.id.shop_pay_list_recyclerView), 0);
        assertEquals("客户欠货", text(owedRow, R.id.tv_go_cus));
        AppRun.tap(owedRow.findViewById(R.id.tv_go_cus));
        assertTrue(AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户欠货统计") != null, 3000));
        View goodsOwing = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户欠货统计").getView();
        assertTrue(AppRun.runUntil(() -> "3".equals(text(goodsOwing, R.id.tv_qh_d_num)), 5000));
        assertTrue(AppRun.lastRequest("statis/getCsrCustomerOwePage").contains("\"clothingId\":\"g1\""));
        MineItemTest stock = new MineItemTest();
        stock.setName("库存统计");
        View stockPage = AppRun.openPage(main, stock).getView();
        assertTrue(AppRun.runUntil(() -> "6".equals(text(stockPage, R.id.tv_qhsl)), 5000));

        // 客户欠货统计: the orders owing, the sample's (1 piece) and these two (1 and 4); 小李 picked, his own 4
        MineItemTest owing = new MineItemTest();
        owing.setName("客户欠货统计");
        View owingPage = AppRun.openPage(main, owing).getView();
        assertTrue(AppRun.runUntil(() -> "6".equals(text(owingPage, R.id.tv_qh_num)), 5000));
        assertEquals("3", text(owingPage, R.id.tv_qh_d_num));
        AppRun.tap(owingPage.findViewById(R.id.rl_cus));
        RecyclerView staff = shownList(main);
        assertTrue(link.kuaishou.v.order.SalesRun.rows(staff, 3));
        link.kuaishou.v.returns.Ui.tapRow(staff, 2);
        assertEquals("小李", text(owingPage, R.id.tv_cus));
        assertTrue(AppRun.runUntil(() -> "4".equals(text(owingPage, R.id.tv_qh_num)), 5000));
        assertEquals("1", text(owingPage, R.id.tv_qh_d_num));
        assertTrue(AppRun.lastRequest("statis/getCsrCustomerOwePage").contains("\"customerId\":\"c2\""));
        RecyclerView owingRows = owingPage.findViewById(R.id.statis_reconcile_recyclerView);
        assertTrue(AppRun.runUntil(() -> ((link.kuaishou.adapter.GoodsQhAdapter) owingRows.getAdapter()).getData().size() == 1, 3000));
        View owingRow = cell(owingRows, 0);
        assertEquals("销售员:小李", text(owingRow, R.id.tv_order_create));
        assertEquals("4", text(owingRow, R.id.tv_order_owe_qty));

        // 小李's sale taken out whole by its detail's 出库配货 (销售单出库, 未送): its stock-out at the sale's 55.00,
        // and 出库统计 counts its 4 pieces once (beside the sample's sale of the day, 5 at 59.00)
        Fragment sale = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("销售详情");
        AppRun.tap(sale.getView().findViewById(R.id.tv_r1));
        View out = link.kuaishou.v.order.SalesRun.child(sale, "XsdOutputFragment").getView();
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("黑色-L"), 5000));
        AppRun.tap(out.findViewById(R.id.tv_qp));
        AppRun.tap(out.findViewById(R.id.rb_unselect));
        AppRun.tap(out.findViewById(R.id.rl_confirm));
        String outNo = "CK" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("出库单号：" + outNo), 5000));
        MineItemTest outReport = new MineItemTest();
        outReport.setName("出库统计");
        View outPage = AppRun.openPage(main, outReport).getView();
        assertTrue(AppRun.runUntil(() -> "9".equals(text(outPage, R.id.tv_xl)), 5000));
        assertEquals("￥515.00", text(outPage, R.id.tv_zxse));
        // that stock-out cancelled from its 出库单详情 (更多菜单 -> 撤销单据, after 复制为退货单; confirmed): 出库统计 counts the sample's 5 alone
        cancelFromMenu(main, "出库单详情", "stockout/cancelstockout");
        View outAgain = AppRun.openPage(main, outReport).getView();
        assertTrue(AppRun.runUntil(() -> "5".equals(text(outAgain, R.id.tv_xl)), 5000));
        assertEquals("￥295.00", text(outAgain, R.id.tv_zxse));
    }

    /**
     * A sales return taken in today (2 black M of A001) counts in 入库统计, whose page asks for returns
     * (includeBack 1) among its bills: the 30 days' pieces in are its 2 and a purchase's 1 (not a stock in's 1,
     * cancelled), at the return's and the purchase's prices, also in the warehouse all went into (总仓, the page's default).
     * 采购统计 counts the purchase until it is cancelled, its 采购未到 the purchase's piece until 全部入库 takes it in.
     */
    @Test
    public void aReturnTakenInCountsInTheStockInReport() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest in = new MineItemTest();
        in.setName("商品入库");
        Fragment inPage = AppRun.openPage(main, in);
        link.kuaishou.v.returns.Ui.pickFirstGoods(inPage, R.id.order_add_btn, 1);
        AppRun.tap(inPage.getView().findViewById(R.id.rl_confirm));
        assertNotNull(link.kuaishou.v.returns.Ui.awaitSent("/stockin/addstockin", 5000));
        // cancelled from the 入库单详情 it opens (撤销, confirmed)
        AppRun.tap(link.kuaishou.v.procurement.Steps.shown(main, "销售详情").getView().findViewById(R.id.fl_cancel));
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertNotNull(link.kuaishou.v.returns.Ui.awaitSent("/stockin/canclestockin", 5000));
        link.kuaishou.v.returns.Ui.saveUnpaidReturn(main);
        assertNotNull(link.kuaishou.v.returns.Ui.awaitSent("/stockback/addstockback", 5000));
        // and a purchase (1 at 59) saved 待入库: 采购统计's 采购未到 its 1; taken in by its 采购单详情's 全部入库 (confirmed)
        Fragment purchase = link.kuaishou.v.procurement.Steps.open(main, "采购");
        link.kuaishou.v.procurement.Steps.pickSupplierAndGoods(purchase);
        AppRun.tap(purchase.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(purchase.getView().findViewById(R.id.rb_wf));
        AppRun.tap(purchase.getView().findViewById(R.id.rl_confirm));
        assertNotNull(link.kuaishou.v.returns.Ui.awaitSent("/purchaseinfo/addpurchaseinfo", 5000));
        assertEquals("1 1 ￥59.00 1", purchases(main));
        AppRun.tap(link.kuaishou.v.procurement.Steps.shown(main, "采购单详情").getView().findViewById(R.id.tv_r2));
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertNotNull(link.kuaishou.v.returns.Ui.awaitSent("/purchaseinfo/allstockin", 5000));
        AppRun.runUntil(() -> false, 1000);

        MineItemTest stockIn = new MineItemTest();
        stockIn.setName("入库统计");
        Fragment report = AppRun.openPage(main, stockIn);
        TextView pieces = report.getView().findViewById(R.id.tv_xl);
        assertTrue(pieces.getText().toString(), AppRun.runUntil(() -> "3".contentEquals(pieces.getText()), 5000));
        // each at its document's price (the return's 2 at 55, the purchase's 59)
        TextView total = report.getView().findViewById(R.id.tv_zxse);
        assertTrue(total.getText().toString(), AppRun.runUntil(() -> "￥169.00".contentEquals(total.getText()), 5000));
        assertTrue(AppRun.lastRequest("statis/getstatisstockinsum").contains("\"includeBack\":1"));
        // asked for the warehouse it was taken into (总仓, the page's default): still its 3
        TextView dept = report.getView().findViewById(R.id.customer_add_btn);
        assertTrue(AppRun.runUntil(() -> "总仓".contentEquals(dept.getText()), 5000));
        AppRun.runUntil(() -> false, 1500);
        assertTrue(AppRun.lastRequest("statis/getstatisstockinsum").contains("\"deptId\":\"d1\""));
        assertEquals("3", pieces.getText().toString());

        // 采购统计: the purchase's 1 piece, 1 bill, ￥59.00, none still due; cancelled from its 采购单详情 (更多菜单 -> 撤销单据, confirmed), none
        assertEquals("1 1 ￥59.00 0", purchases(main));
        cancelFromMenu(main, "采购单详情", "purchaseinfo/cancelpurchaseinfo");
        assertEquals("0 0 ￥0.00 0", purchases(main));
    }

    /** 送货统计 asks sorted as its 销量↓ label shows (sortBy 1, sortType 2), and a tap on the label turns it to 销量↑. */
    @Test
    public void deliveryReportSortsAsItsSalesLabelShows() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest delivered = new MineItemTest();
        delivered.setName("送货统计");
        View page = AppRun.openPage(main, delivered).getView();
        com.google.gson.JsonObject first = link.kuaishou.v.returns.Ui.awaitSent("statis/getstatissendclothing", 5000);
        assertEquals("1 2", first.get("sortBy").getAsInt() + " " + first.get("sortType").getAsInt());
        AppRun.tap(page.findViewById(R.id.tv_xl_label));
        assertEquals("销量↑", text(page, R.id.tv_xl_label));
        assertTrue(AppRun.runUntil(() -> link.kuaishou.v.returns.Ui.sent("statis/getstatissendclothing").get("sortType").getAsInt() == 1, 5000));
    }

    /** 欠货统计's 筛选: the 货号 typed there is asked for (scanKeyWord), and the filter opened again shows it. */
    @Test
    public void owedGoodsFilterAsksForTheItemNumberTyped() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest owed = new MineItemTest();
        owed.setName("欠货统计");
        Fragment page = AppRun.openPage(main, owed);
        AppRun.tap(page.getView().findViewById(R.id.fl_choose));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("QhtjSelectFragment") != null, 3000));
        View filter = page.getChildFragmentManager().findFragmentByTag("QhtjSelectFragment").getView();
        ((android.widget.EditText) filter.findViewById(R.id.edt_hh)).setText("A001");
        AppRun.tap(filter.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> String.valueOf(AppRun.lastRequest("statis/getstatisdifclothing")).contains("\"scanKeyWord\":\"A001\""), 5000));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("QhtjSelectFragment") == null, 3000));
        Thread.sleep(600);
        AppRun.tap(page.getView().findViewById(R.id.fl_choose));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("QhtjSelectFragment") != null, 3000));
        assertEquals("A001", text(page.getChildFragmentManager().findFragmentByTag("QhtjSelectFragment").getView(), R.id.edt_hh));
    }

    /** 出库统计's 筛选: its 选择销售员 row opens the staff picker, and the one picked there (小李) is shown and asked for (customerId). */
    @Test
    public void stockOutFilterAsksForTheSalespersonPicked() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest out = new MineItemTest();
        out.setName("出库统计");
        Fragment page = AppRun.openPage(main, out);
        AppRun.tap(page.getView().findViewById(R.id.fl_choose));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("CktjSelectFragment") != null, 3000));
        View filter = page.getChildFragmentManager().findFragmentByTag("CktjSelectFragment").getView();
        AppRun.tap(filter.findViewById(R.id.ll_customer));
        MainFragment pages = AppRun.mainFragment(main);
        assertTrue(AppRun.runUntil(() -> pages.getChildFragmentManager().findFragmentByTag("选择销售员") != null, 3000));
        RecyclerView staff = pages.getChildFragmentManager().findFragmentByTag("选择销售员").getView().findViewById(R.id.order_select_saler_recyclerVeiw);
        assertTrue(SalesRun.rows(staff, 3));
        assertEquals("小李", text(cell(staff, 2), R.id.select_saler_name));
        AppRun.tap(SalesRun.inRow(staff, 2, R.id.ll_item));
        assertEquals("小李", text(filter, R.id.tv_customer));
        AppRun.tap(filter.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> String.valueOf(AppRun.lastRequest("statis/getstatisstockoutsum")).contains("\"customerId\":\"c2\""), 5000));
    }

    /** 工艺厂对账's and 布行对账's date chips: 昨天, 近七天 and 今天 ask for their days, 全部 for none. */
    @Test
    public void factoryReconcileDateChipsAskForTheirDays() throws Exception {
        MainActivity main = AppRun.login();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar when = java.util.Calendar.getInstance();
        String today = day.format(when.getTime());
        when.add(java.util.Calendar.DAY_OF_MONTH, -1);
        String yesterday = day.format(when.getTime());
        when.add(java.util.Calendar.DAY_OF_MONTH, -5);
        String weekStart = day.format(when.getTime());
        java.util.function.Function<com.google.gson.JsonObject, String> dates = a -> a.has("begDate") || a.has("endDate") ? a.get("begDate") + " " + a.get("endDate") : "none";
        String[][] pages = {{"工艺厂对账", "statis/getTechFactoryReconcilePage"}, {"布行对账", "statis/getSupplyBlReconciliaPage"}};
        for (String[] p : pages) {
            MineItemTest item = new MineItemTest();
            item.setName(p[0]);
            View page = AppRun.openPage(main, item).getView();
            assertEquals(p[0], "\"" + yesterday + " 00:00:00\" \"" + yesterday + " 23:59:59\"", dates.apply(chipAsks(page, R.id.tv_yesterday, p[1])));
            assertEquals(p[0], "\"" + weekStart + " 00:00:00\" \"" + today + " 23:59:59\"", dates.apply(chipAsks(page, R.id.tv_sevendays, p[1])));
            assertEquals(p[0], "\"" + today + " 00:00:00\" \"" + today + " 23:59:59\"", dates.apply(chipAsks(page, R.id.tv_today, p[1])));
            assertEquals(p[0], "none", dates.apply(chipAsks(page, R.id.tv_all, p[1])));
        }
    }

    /** The request the page sends on a tap of the chip, once sent. */
    private static com.google.gson.JsonObject chipAsks(View page, int chip, String path) throws Exception {
        java.util.function.LongSupplier sent = () -> AppRun.serverLog().stream().filter(l -> l.split(" ", 4).length >= 3 && l.split(" ", 4)[2].endsWith(path)).count();
        AppRun.runUntil(() -> false, 600);
        long before = sent.getAsLong();
        AppRun.tap(page.findViewById(chip));
        assertTrue(AppRun.runUntil(() -> sent.getAsLong() > before, 5000));
        return link.kuaishou.v.returns.Ui.sent(path);
    }

    /** The page's document cancelled from its 更多菜单's 撤销单据 (the second row), confirmed, until the request is sent. */
    private static void cancelFromMenu(MainActivity main, String page, String sent) throws Exception {
        AppRun.tap(link.kuaishou.v.procurement.Steps.shown(main, page).getView().findViewById(R.id.iv_cg_menu));
        RecyclerView menu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more);
        assertEquals("撤销单据", text(cell(menu, 1), R.id.tv_more_text));
        AppRun.tap(cell(menu, 1));
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertNotNull(link.kuaishou.v.returns.Ui.awaitSent(sent, 5000));
    }

    /** 采购统计 opened anew: its pieces, bills, amount and 采购未到, once answered. */
    private static String purchases(MainActivity main) throws InterruptedException {
        View page = link.kuaishou.v.procurement.Steps.open(main, "采购统计").getView();
        AppRun.runUntil(() -> !text(page, R.id.tv_zye).isEmpty(), 5000);
        return text(page, R.id.tv_kcsl) + " " + text(page, R.id.tv_qhsl) + " " + text(page, R.id.tv_zye) + " " + text(page, R.id.tv_kccb);
    }
}
