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
}
