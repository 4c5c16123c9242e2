package link.kuaishou.v.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;
import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.order.SalesRun;
import link.libcore.AppHolder;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ExcelExportJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A sheet row's cell texts, each followed by |. */
    private static String rowText(Sheet sheet, int row) {
        String text = "";
        for (jxl.Cell c : sheet.getRow(row)) {
            text += c.getContents() + "|";
        }
        return text;
    }

    /** The text of the message dialog on top, or null. */
    private static String shareOffer() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.getWindow().findViewById(R.id.tv_contents);
        return text == null ? null : text.getText().toString();
    }

    /**
     * 统计 tab -> 导出 -> 商品库存统计: the served sheet is written to an .xls file, and sharing it is
     * offered; the sheet 库存统计 lists each size under the report's words, closed by its totals.
     */
    @Test
    public void stockReportIsWrittenToAnXlsFile() throws Exception {
        MainActivity main = AppRun.login();
        MainFragment mainFragment = AppRun.mainFragment(main);
        ((TabLayout) mainFragment.getView().findViewById(R.id.tablayout)).getTabAt(2).select();
        AppRun.runUntil(() -> false, 500);
        AppRun.tap(main.findViewById(R.id.customer_add_btn));
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("导出数据") != null, 3000));
        Fragment page = mainFragment.getChildFragmentManager().findFragmentByTag("导出数据");
        AppRun.runUntil(() -> false, 500);

        File dir = new File(AppHolder.getApplicationContext().getExternalFilesDir(null), "shareData");
        AppRun.tap(page.getView().findViewById(R.id.rl_kucun));
        assertTrue(AppRun.runUntil(() -> shareOffer() != null, 5000));
        assertEquals("导出成功，是否分享该文件？", shareOffer());
        assertNotNull(AppRun.lastRequest("statis/getstatisstockskuexcel"));

        File xls = dir.listFiles()[0];
        assertTrue(xls.getName(), xls.getName().startsWith("库存统计") && xls.getName().endsWith(".xls"));
        Workbook book = Workbook.getWorkbook(xls);
        Sheet sheet = book.getSheet(0);
        assertEquals("库存统计", sheet.getName());
        assertEquals(9, sheet.getRows());
        assertEquals("款号|品名|颜色|尺码|条码|库存数量|欠货数量|可售数量|采购未到|库存成本|", rowText(sheet, 0));
        assertEquals("A001|纯棉T恤|黑色|M|A001-01-M|10|0|10|0|300.00|", rowText(sheet, 1));
        assertEquals("合计|||||70|1|69|0|3200.00|", rowText(sheet, 8));
        book.close();
    }

    /** A sheet's rows, each as rowText, one a line. */
    private static String sheetText(Sheet sheet) {
        String text = "";
        for (int row = 0; row < sheet.getRows(); row++) {
            text += rowText(sheet, row) + "\n";
        }
        return text;
    }

    /**
     * Today 小李 sells 2 black M to 李记服饰 paid 50.00 in cash and 60.00 by WeChat, 李记服饰 returns 2
     * pieces, the shop buys one piece from its supplier and returns one, and 李记服饰 pays 30.00 by
     * WeChat (客户收款); with the sample's sale of the day (王店长, 295.00 in cash) the exports of today
     * carry them as their layouts place them: 店员销量 a row per salesperson as its page lists them;
     * 销售与退货单据 the sales and the return; 采购明细 the purchase and its return by their goods
     * lines, the kind in column 1 (a return's row red); 账户对账 the movements as its list shows them,
     * then a sheet per account with its 收入, 支出 and 结余 (rows 0 to 2) and its movements.
     */
    @Test
    public void documentsOfTheDaysAreWrittenAsTheirLayoutsPlaceThem() throws Exception {
        MainActivity main = AppRun.login();
        Fragment order = link.kuaishou.v.procurement.Steps.open(main, "新增销售单");
        View root = order.getView();
        SalesRun.pickCustomerAndGoods(order, "李记", 2);
        AppRun.tap(root.findViewById(R.id.order_select_saler1));
        androidx.recyclerview.widget.RecyclerView salers = SalesRun.child(order, "SelectSalerFragment").getView().findViewById(R.id.order_select_saler_recyclerVeiw);
        assertTrue(SalesRun.rows(salers, 2));
        AppRun.tap(SalesRun.inRow(salers, 1, R.id.ll_item));
        AppRun.tap(root.findViewById(R.id.rb_unselect));
        AppRun.tap(root.findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(SalesRun.child(order, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(root.findViewById(R.id.rb_yf));
        AppRun.tap(root.findViewById(R.id.tv_change_pay));
        Fragment pay = SalesRun.child(order, "SelectPaymentFragment");
        androidx.recyclerview.widget.RecyclerView accounts = pay.getView().findViewById(R.id.payment_recyclerView);
        assertTrue(SalesRun.rows(accounts, 2));
        ((android.widget.EditText) SalesRun.inRow(accounts, 0, R.id.order_select_payment_money_edt)).setText("50");
        ((android.widget.EditText) SalesRun.inRow(accounts, 1, R.id.order_select_payment_money_edt)).setText("60");
        AppRun.tap(pay.getView().findViewById(R.id.order_payment_save));
        AppRun.tap(root.findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("销  售  员：小李"), 5000));
        link.kuaishou.v.returns.Ui.saveUnpaidReturn(main);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：TH"), 5000));
        for (String[] bill : new String[][] {{"采购", "采购单详情"}, {"采购退货", "采购退货单详情"}}) {
            Fragment page = link.kuaishou.v.procurement.Steps.open(main, bill[0]);
            link.kuaishou.v.procurement.Steps.pickSupplierAndGoods(page);
            AppRun.tap(page.getView().findViewById(R.id.rb_unselect));
            AppRun.tap(page.getView().findViewById(R.id.rb_wf));
            AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
            assertNotNull(link.kuaishou.v.procurement.Steps.shown(main, bill[1]));
        }
        Fragment collecting = link.kuaishou.v.procurement.Steps.open(main, "客户收款");
        View collect = collecting.getView();
        AppRun.tap(collect.findViewById(R.id.tv_choose_cus));
        AppRun.tap(SalesRun.row(SalesRun.child(collecting, "CustomerManageFragment").getView().findViewById(R.id.customer_list_recyclerView), 0));
        assertTrue(AppRun.runUntil(() -> ((TextView) collect.findViewById(R.id.tv_cus_name)).length() > 0, 3000)); // the pick has landed
        AppRun.tap(collect.findViewById(R.id.rl_collect));
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_price)).setText("30");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn2));
        AppRun.tap(collect.findViewById(R.id.ll_cus_pay_type));
        link.kuaishou.v.procurement.Steps.touchRow(SalesRun.popupList(), 1);
        assertEquals("微信", ((TextView) collect.findViewById(R.id.tv_cus_pay_type)).getText().toString());
        AppRun.tap(collect.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null, 3000));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)); // 直接收款
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("clothinginfo/quickCollection") != null, 3000));
        assertTrue(AppRun.lastRequest("clothinginfo/quickCollection").contains("\"shopPayId\":\"pay2\""));

        Fragment page = link.kuaishou.v.procurement.Steps.open(main, "导出数据");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String day = today.replace("-", "");
        Workbook staff = exported(page, R.id.rl_dy, "店员销量");
        assertEquals("店员销量", staff.getSheet(0).getName());
        assertEquals("门店|店员|销量|销售额|收款金额|开单数|\n示例服装店|小李|2|110.00|110.00|1|\n示例服装店|王店长|3|185.00|295.00|1|\n"
                + "合计||5|295.00|405.00|2|\n", sheetText(staff.getSheet(0)));
        Workbook sales = exported(page, R.id.rl_xsth, "销售与退货单据");
        assertEquals("单号|类型|日期|客户|门店|销售员|配送方式|备注|数量|金额|欠款|\n"
                + "XS" + day + "0002|销售单|" + today + "|李记服饰|示例服装店|小李|档口收||2|110.00|否|\n"
                + "XS" + day + "0001|销售单|" + today + "|李记服饰|示例服装店|王店长|档口收||5|295.00|否|\n"
                + "TH" + day + "0001|退货单|" + today + "|李记服饰|示例服装店|王店长|||2|-110.00|是|\n", sheetText(sales.getSheet(0)));
        Workbook bought = exported(page, R.id.rl_cgmx, "采购明细");
        assertEquals("单号|类型|日期|制单人|供应商|备注|款号|品名|颜色|尺码|欠款|数量|单价|金额|\n"
                + "CG" + day + "0001|采购单|" + today + "|王店长|示例面料厂||A001|纯棉T恤|黑色|M|是|1|59.00|59.00|\n"
                + "CT" + day + "0001|采购退货单|" + today + "|王店长|示例面料厂||A001|纯棉T恤|黑色|M|是|1|59.00|59.00|\n", sheetText(bought.getSheet(0)));
        assertEquals(jxl.format.Colour.RED, bought.getSheet(0).getCell(13, 2).getCellFormat().getFont().getColour());
        Workbook paid = exported(page, R.id.rl_zhdz, "账户对账");
        assertEquals("[账户对账, 现金, 微信]", java.util.Arrays.toString(paid.getSheetNames()));
        assertEquals("日期|类型|单号|收入|交易方|操作人|支出|账户|\n"
                + today + "|收款单|SK" + day + "0001|30.00|李记服饰|王店长||微信|\n"
                + today + "|销售单|XS" + day + "0002|50.00|李记服饰|小李||现金|\n"
                + today + "|销售单|XS" + day + "0002|60.00|李记服饰|小李||微信|\n"
                + today + "|销售单|XS" + day + "0001|295.00|李记服饰|王店长||现金|\n", sheetText(paid.getSheet(0)));
        assertEquals("收入|345.00|\n支出|0.00|\n结余|345.00|\n类型|金额|单号|日期|交易方|操作人|\n"
                + "销售单|50.00|XS" + day + "0002|" + today + "|李记服饰|小李|\n"
                + "销售单|295.00|XS" + day + "0001|" + today + "|李记服饰|王店长|\n", sheetText(paid.getSheet(1)));
        assertEquals("收入|90.00|\n支出|0.00|\n结余|90.00|\n类型|金额|单号|日期|交易方|操作人|\n"
                + "收款单|30.00|SK" + day + "0001|" + today + "|李记服饰|王店长|\n"
                + "销售单|60.00|XS" + day + "0002|" + today + "|李记服饰|小李|\n", sheetText(paid.getSheet(2)));

        // as the pages list them: 店员销量's salespeople of today, 账户对账's movements through 微信
        androidx.recyclerview.widget.RecyclerView shops = link.kuaishou.v.procurement.Steps.open(main, "店员销量").getView().findViewById(R.id.rv_other_record);
        assertTrue(AppRun.runUntil(() -> ((link.kuaishou.adapter.DyxlAdapter) shops.getAdapter()).getData().size() == 1, 5000));
        assertEquals("[小李, 王店长]", ((link.kuaishou.adapter.DyxlAdapter) shops.getAdapter()).getData().get(0).getStatisCustomerSaleDTOList().stream()
                .map(m -> m.getCustomerName()).collect(java.util.stream.Collectors.toList()).toString());
        Fragment reconcile = link.kuaishou.v.procurement.Steps.open(main, "账户对账");
        link.kuaishou.v.returns.Ui.tapRow(reconcile.getView().findViewById(R.id.shop_pay_list_recyclerView), 2);
        androidx.recyclerview.widget.RecyclerView moves = SalesRun.child(reconcile, "DzPayCollectFragment").getView().findViewById(R.id.rv_pay_collect);
        assertTrue(AppRun.runUntil(() -> ((link.kuaishou.adapter.PayCollectAdapter) moves.getAdapter()).getData().size() == 2, 5000));
        assertEquals("[SK" + day + "0001, XS" + day + "0002]", ((link.kuaishou.adapter.PayCollectAdapter) moves.getAdapter()).getData().stream()
                .map(m -> m.getBillNo()).collect(java.util.stream.Collectors.toList()).toString());
    }

    /**
     * 导出 -> 欠货统计-分客户 of today: a sale saved 暂不出库 today owes its black M, so the sheet lists its
     * customer with the goods, colour, size and pieces owed, and nothing of the sample's order of
     * 2024 that still owes (nor the goods catalogue).
     */
    @Test
    public void customersOwedGoodsOfTheDaysAreWrittenToAnXlsFile() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest newOrder = new MineItemTest();
        newOrder.setName("新增销售单");
        Fragment order = AppRun.openPage(main, newOrder);
        View root = order.getView();
        SalesRun.pickCustomerAndGoods(order, "李记", 1);
        AppRun.tap(root.findViewById(R.id.rb_unselect));
        AppRun.tap(root.findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(SalesRun.child(order, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(root.findViewById(R.id.rb_wf));
        AppRun.tap(root.findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));

        MineItemTest export = new MineItemTest();
        export.setName("导出数据");
        Fragment page = AppRun.openPage(main, export);
        AppRun.tap(page.getView().findViewById(R.id.rl_qhtjkh));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("ExcelDateFragment") != null, 3000));
        Thread.sleep(600); // a new tap, not a double tap (the page ignores quick repeats)
        AppRun.tap(page.getChildFragmentManager().findFragmentByTag("ExcelDateFragment").getView().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> shareOffer() != null, 5000));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(AppRun.lastRequest("statis/getcsroweclothingexcel").contains("\"begDate\":\"" + today + " 00:00:00\""));

        File dir = new File(AppHolder.getApplicationContext().getExternalFilesDir(null), "shareData");
        File xls = null;
        for (File f : dir.listFiles()) {
            if (f.getName().startsWith("欠货统计-分客户")) {
                xls = f;
            }
        }
        assertNotNull(xls);
        Workbook book = Workbook.getWorkbook(xls);
        Sheet sheet = book.getSheet(0);
        assertEquals(2, sheet.getRows());
        assertEquals("客户|款号|品名|颜色|尺码|欠货数量|", rowText(sheet, 0));
        assertEquals("李记服饰|A001|纯棉T恤|黑色|M|1|", rowText(sheet, 1));
        book.close();

        // 导出 -> 销售明细 of today: a sheet of the day's two sales, the sample's and this one, under
        // its title and the report's words, this one with its customer, salesperson and figures (1 piece at 李记服饰's grade price, 55.00).
        Fragment first = page.getChildFragmentManager().findFragmentByTag("ExcelDateFragment");
        android.app.Dialog offered = ShadowDialog.getLatestDialog();
        AppRun.tap(page.getView().findViewById(R.id.rl_xsmx));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ExcelDateFragment && f != first && f.getView() != null), 3000));
        Thread.sleep(600);
        Fragment dates = page.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ExcelDateFragment && f != first).findFirst().get();
        AppRun.tap(dates.getView().findViewById(R.id.tv_confirm));
        // written, then offered to share
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != offered && shareOffer() != null, 5000));
        assertTrue(AppRun.lastRequest("statis/getstatisorderexcel").contains("\"begDate\":\"" + today + " 00:00:00\""));
        File sales = java.util.Arrays.stream(dir.listFiles()).filter(f -> f.getName().startsWith("销售明细")).findFirst().get();
        Workbook salesBook = Workbook.getWorkbook(sales);
        Sheet salesSheet = salesBook.getSheet(0);
        assertEquals("销售明细", salesSheet.getName());
        assertEquals(4, salesSheet.getRows());
        assertEquals("销售明细|", rowText(salesSheet, 0));
        assertEquals("单号|日期|客户|门店|销售员|配送方式|备注|数量|金额|欠款|", rowText(salesSheet, 1));
        String day = today.replace("-", "");
        assertEquals("XS" + day + "0002|" + today + "|李记服饰|示例服装店|王店长|档口收||1|55.00|是|", rowText(salesSheet, 2));
        assertEquals("XS" + day + "0001", salesSheet.getCell(0, 3).getContents());
        salesBook.close();
    }

    /** On 导出数据: the button's page of dates opened anew and confirmed as it opens (today). */
    private static void exportToday(Fragment page, int button) throws Exception {
        java.util.List<Fragment> before = new java.util.ArrayList<>(page.getChildFragmentManager().getFragments());
        java.util.function.Supplier<Fragment> dates = () -> page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExcelDateFragment && !before.contains(f) && f.getView() != null).findFirst().orElse(null);
        Thread.sleep(600); // a new tap, not a double tap (the page ignores quick repeats)
        AppRun.tap(page.getView().findViewById(button));
        assertTrue(AppRun.runUntil(() -> dates.get() != null, 3000));
        Thread.sleep(600);
        AppRun.tap(dates.get().getView().findViewById(R.id.tv_confirm));
    }

    /** As exportToday, then written and offered to share: the file whose name starts so, read back. */
    private static Workbook exported(Fragment page, int button, String name) throws Exception {
        android.app.Dialog offered = ShadowDialog.getLatestDialog();
        exportToday(page, button);
        assertTrue(name, AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != offered && "导出成功，是否分享该文件？".equals(shareOffer()), 5000));
        File dir = new File(AppHolder.getApplicationContext().getExternalFilesDir(null), "shareData");
        return Workbook.getWorkbook(java.util.Arrays.stream(dir.listFiles()).filter(f -> f.getName().startsWith(name)).findFirst().get());
    }

    /** On a stock page opened by its name: the goods at the picker's row, counted per size row as SalesRun.pickGoods does, saved. */
    private static void stockBill(MainActivity main, String name, int goodsRow, int... perSize) throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        Fragment page = AppRun.openPage(main, item);
        SalesRun.pickGoods(page, goodsRow, null, perSize);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(name, AppRun.runUntil(() -> !page.isAdded(), 5000));
    }

    /** Whether the cell is shaded as a header (the layouts' GRAY_25). */
    private static boolean shaded(Sheet sheet, int column, int row) {
        return sheet.getCell(column, row).getCellFormat().getBackgroundColour() == jxl.format.Colour.GRAY_25;
    }

    private static boolean right(Sheet sheet, int column, int row) {
        return sheet.getCell(column, row).getCellFormat().getAlignment() == jxl.format.Alignment.RIGHT;
    }

    /**
     * 导出 -> 盘点明细 of today before any check: no sheet (the page says 该日期暂无数据~). Then today's
     * documents made on their pages: a check of A001 (black M counted 11 against 10, L 9 against 10,
     * its white sizes as they stand) and one of A002 (black M 12 against 10); stock-ins of A001 (black
     * M, L) and A002 (2 black L); stock-outs of A001 (black M) and A003; allots of A001's black M from 总仓
     * to 门店仓, 2 pieces and 1, that one cancelled (撤销) on its 调拨单详情; then a sale to 李记服饰 of A001
     * black M and 2 L (at its grade price 55) saved 出库配货, beside the sample's sale of the day (black
     * M 3, white M 2 at 59). 尺码横排 lays the sizes across, a row per goods and colour; 盘点明细 lists each line
     * of the checks with its gain or loss at the goods' cost price, figures from column 11 on right-aligned;
     * 入库/出库统计与明细 give their title, the shaded header and the bills (the sale's stock-out with the
     * sale's number as 销售单号), then a sheet of the bills' goods lines; 库存调拨 lists and sums the
     * allot kept alone.
     */
    @Test
    public void sizesAcrossAndStockBillsWithTheirLinesAreWrittenToXlsFiles() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest export = new MineItemTest();
        export.setName("导出数据");
        Fragment none = AppRun.openPage(main, export);
        exportToday(none, R.id.rl_pdmx);
        assertTrue(AppRun.runUntil(() -> "该日期暂无数据~".equals(SalesRun.toastText()), 5000));
        assertNotNull(AppRun.lastRequest("statis/getstatisstockcheckdetailexcel"));
        Thread.sleep(600);
        AppRun.tap(none.getView().findViewById(R.id.mine_add_customer_back));
        assertTrue(AppRun.runUntil(() -> !none.isAdded(), 3000));

        stockBill(main, "商品盘点", 0, 1, -1);
        stockBill(main, "商品盘点", 1, 2);
        stockBill(main, "商品入库", 0, 1, 1);
        stockBill(main, "商品入库", 1, 0, 2);
        stockBill(main, "商品出库", 0, 1);
        stockBill(main, "商品出库", 2, 1);
        MineItemTest allotting = new MineItemTest();
        allotting.setName("库存调拨");
        for (int pieces = 2; pieces > 0; pieces--) {
            Fragment allot = AppRun.openPage(main, allotting);
            SalesRun.pickGoods(allot, 0, null, pieces);
            AppRun.tap(allot.getView().findViewById(R.id.ll_dept2));
            link.kuaishou.v.procurement.Steps.touchRow(SalesRun.popupList(), 1);
            AppRun.tap(allot.getView().findViewById(R.id.rl_confirm));
            assertTrue(AppRun.runUntil(() -> !allot.isAdded(), 5000));
        }
        Fragment allotted = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("调拨单详情");
        AppRun.tap(allotted.getView().findViewById(R.id.fl_cancel));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> allotted.getView().findViewById(R.id.ll_cancel_info).isShown(), 5000));
        MineItemTest newOrder = new MineItemTest();
        newOrder.setName("新增销售单");
        Fragment order = AppRun.openPage(main, newOrder);
        SalesRun.pickCustomerAndGoods(order, "李记", 1, 2);
        SalesRun.saveUnpaidAtStall(order, R.id.rb_select);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));
        Fragment page = AppRun.openPage(main, export);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String day = today.replace("-", "");

        Workbook across = exported(page, R.id.rl_sp_sku_size, "商品SKU销量(尺码横排");
        Sheet sizes = across.getSheet(0);
        assertEquals(4, sizes.getRows());
        assertEquals("款号|品名|颜色|M|L|销量|销售额|", rowText(sizes, 0));
        assertEquals("A001|纯棉T恤|黑色|4|2|6|342.00|", rowText(sizes, 1));
        assertEquals("A001|纯棉T恤|白色|2||2|118.00|", rowText(sizes, 2));
        assertEquals("合计|||6|2|8|460.00|", rowText(sizes, 3));
        across.close();

        Workbook checks = exported(page, R.id.rl_pdmx, "盘点明细");
        Sheet lines = checks.getSheet(0);
        assertEquals("盘点明细", lines.getName());
        assertEquals(7, lines.getRows());
        assertEquals("单号|日期|仓库|盘点人|备注|款号|品名|颜色|尺码|条码|单位|账面数量|盘点数量|盈亏数量|盈亏金额|", rowText(lines, 0));
        assertEquals("PD" + day + "0002|" + today + "|总仓|王店长||A002|牛仔裤|黑色|M|A002-01-M|条|10|12|2|120.00|", rowText(lines, 1));
        assertEquals("PD" + day + "0001|" + today + "|总仓|王店长||A001|纯棉T恤|黑色|M|A001-01-M|件|10|11|1|30.00|", rowText(lines, 3));
        assertEquals("PD" + day + "0001|" + today + "|总仓|王店长||A001|纯棉T恤|黑色|L|A001-01-L|件|10|9|-1|-30.00|", rowText(lines, 4));
        assertTrue(shaded(lines, 0, 0) && right(lines, 11, 4) && !right(lines, 10, 4));
        checks.close();

        Workbook in = exported(page, R.id.rl_rkmx, "入库统计与明细");
        assertEquals(2, in.getNumberOfSheets());
        Sheet ins = in.getSheet(0);
        assertEquals(4, ins.getRows());
        assertEquals("入库统计与明细|", rowText(ins, 0));
        assertEquals("单号|日期|往来单位|入库员|备注|款数|入库数量|", rowText(ins, 1));
        assertEquals("RK" + day + "0002|" + today + "|总仓|王店长||1|2|", rowText(ins, 2));
        assertTrue(!shaded(ins, 0, 0) && shaded(ins, 0, 1) && !shaded(ins, 0, 2));
        Sheet inLines = in.getSheet(1);
        assertEquals("入库明细", inLines.getName());
        assertEquals(5, inLines.getRows());
        assertEquals("单号|日期|往来单位|仓库|款号|品名|颜色|尺码|条码|数量|单价|金额|", rowText(inLines, 1));
        assertEquals("RK" + day + "0002|" + today + "|总仓|总仓|A002|牛仔裤|黑色|L|A002-01-L|2||0.00|", rowText(inLines, 2));
        assertEquals("RK" + day + "0001|" + today + "|总仓|总仓|A001|纯棉T恤|黑色|M|A001-01-M|1||0.00|", rowText(inLines, 3));
        assertEquals("A001-01-L", inLines.getCell(8, 4).getContents());
        assertTrue(shaded(inLines, 0, 1) && right(inLines, 9, 2) && !right(inLines, 8, 2));
        in.close();

        Workbook out = exported(page, R.id.rl_ckmx, "出库统计与明细");
        assertEquals(2, out.getNumberOfSheets());
        Sheet outs = out.getSheet(0);
        assertEquals(5, outs.getRows());
        assertEquals("出库统计与明细|", rowText(outs, 0));
        assertEquals("单号|日期|客户|销售单号|送货地址|制单人|备注|出库数量|", rowText(outs, 1));
        assertEquals("CK" + day + "0003|" + today + "|李记服饰|XS" + day + "0002|档口收|王店长||3|", rowText(outs, 2));
        assertEquals("CK" + day + "0001|" + today + "||||王店长||1|", rowText(outs, 4));
        assertTrue(!shaded(outs, 0, 0) && shaded(outs, 0, 1) && !shaded(outs, 0, 2));
        Sheet outLines = out.getSheet(1);
        assertEquals("出库明细", outLines.getName());
        assertEquals(6, outLines.getRows());
        assertEquals("CK" + day + "0002|" + today + "||总仓|A003|连衣裙|白色|M|A003-02-M|1||0.00|", rowText(outLines, 4));
        assertEquals("CK" + day + "0001|" + today + "||总仓|A001|纯棉T恤|黑色|M|A001-01-M|1||0.00|", rowText(outLines, 5));
        out.close();

        Workbook allots = exported(page, R.id.rl_kcdb, "库存调拨");
        assertEquals("单号|日期|调出仓库|调入仓库|制单人|备注|调拨数量|\nDB" + day + "0001|" + today + "|总仓|门店仓|王店长||2|\n合计||||||2|\n",
                sheetText(allots.getSheet(0)));
    }
}
