package link.kuaishou.v.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import link.kuaishou.AppRun;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.PrintAddressBean;
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.util.Tools;
import androidx.recyclerview.widget.RecyclerView;
import link.kuaishou.R;
import link.kuaishou.v.returns.Ui;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

/**
 * 销售单出库: recording the out-order's video asks the camera to write to a file of the app's provider;
 * 按库存 fills what the order still owes and the stock-out's slip prints the sale it comes from.
 */
@RunWith(RobolectricTestRunner.class)
public class OutOrderVideoJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 销售单出库 of XS202405010001, opened as the stock-out history opens a sale order still to go out, once its lines show. */
    private static View outPage(MainActivity main) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", "so1");
        View page = Ui.openSelectPage(main, "销售单出库", bundle).getView();
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("黑色-L"), 5000));
        return page;
    }

    @Test
    public void recordVideoAsksTheCamera() throws Exception {
        MainActivity main = AppRun.login();
        View page = outPage(main);
        // the device: camera and storage allowed, shared storage mounted with its public folders
        // in the storage root, as Android lays them out
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

        AppRun.tap(page.findViewById(R.id.iv_add_video));
        assertTrue(AppRun.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("link.kuaishou.fileprovider", out.getAuthority());
        assertTrue(out.getPath(), out.getPath().contains("/Pictures/ksSendvideo/V"));
    }

    /**
     * XS202405010001 still owes its black L (CK20240502001 took the 2 black M): 按库存 fills it from
     * 总仓's stock, the stock-out goes out, and its slip prints the salesperson and the order's count;
     * on a 得实 printer the customer and phone, to the page's end, and its 贴包单 (first use) what the 外帖纸 switches turn on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void byStockFillsWhatIsOwedAndTheSlipPrintsTheSale() throws Exception {
        MainActivity main = AppRun.login();
        View page = outPage(main);
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_supply_input_all)).getText().toString());
        AppRun.tap(page.findViewById(R.id.tv_akc));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_supply_input_num)).getText().toString());
        AppRun.tap(page.findViewById(R.id.rb_unselect));
        AppRun.tap(page.findViewById(R.id.rl_confirm));
        AppRun.runUntil(() -> AppRun.screenText(main).contains("出库单详情") || AppRun.screenText(main).contains("CK"), 5000);
        JsonArray lines = SalesRun.lastData("stockout/addstockout").getAsJsonArray("detailDTOList");
        assertEquals(1, lines.size());
        assertEquals("k2", lines.get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals(1, lines.get(0).getAsJsonObject().get("qty").getAsInt());
        String number = "CK" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(number), 5000));

        ByteArrayOutputStream printed = AppRun.pairedPrinter();
        if (KuaiShouAppHolder.getPrintAddressBean() == null) {
            KuaiShouAppHolder.setSaleOrderPrintBean(new PrintAddressBean());
        }
        View detail = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("出库单详情").getView();
        AppRun.tap(detail.findViewById(R.id.fl_print));
        assertTrue(AppRun.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 3000)); // the printer search
        android.app.Activity search = AppRun.followStart(main);
        ListView devices = search.findViewById(R.id.paired_devices);
        Thread.sleep(600);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        assertTrue(AppRun.runUntil(() -> {
            synchronized (printed) {
                return new String(printed.toByteArray(), Charset.forName("GBK")).contains(number);
            }
        }, 8000));
        AppRun.runUntil(() -> false, 1000);
        AppRun.runUntil(() -> { // the slip's lines read below, all come
            synchronized (printed) {
                String sent = new String(printed.toByteArray(), Charset.forName("GBK"));
                return sent.contains("李记服饰") && sent.matches("(?s).*销 售 员: ?王店长.*") && sent.matches("(?s).*开单3件[，,]本次是第2次配货配了1件、还欠0件.*");
            }
        }, 5000);
        String slip;
        synchronized (printed) {
            slip = new String(printed.toByteArray(), Charset.forName("GBK"));
        }
        // a sale's stock-out: its customer and salesperson; the order's 3 pieces, this the 2nd
        // stock-out of it, 1 piece out and none owed after it
        assertTrue(slip, slip.contains("李记服饰"));
        assertTrue(slip, slip.matches("(?s).*销 售 员: ?王店长.*"));
        assertTrue(slip, slip.matches("(?s).*开单3件[，,]本次是第2次配货配了1件、还欠0件.*"));

        // The same slip on a 得实 printer (打印设置 -> 出库单明细's 得实打印机): the customer and phone as text.
        Tools.getPrintData(3).setCompatibleType(5);
        String ds = AppRun.printed(AppRun.printerAgain(), () -> AppRun.tap(detail.findViewById(R.id.fl_print)), main, "第1页/共1页");
        assertTrue(ds, ds.contains("客户：李记服饰") && ds.contains("联系方式: 13900000001") && ds.contains("销售员: 王店长"));
        // The page goes out whole (pictures drawn for real, as on a phone): after the goods table's picture
        // (ending ESC $ 0 0) a line feed and the picture of 出库总数, 配货情况 and 送货地址 (ESC J 0, then its
        // dot rows, ESC * 39), then the page number and a form feed.
        String tail = ds.substring(ds.indexOf("单号: "));
        assertTrue(tail, tail.matches("(?s).*\u001b\\$\u0000\u0000\n\u001bJ\u0000.*\u001b\\*'.*\u001b\\$\u0000\u0000\n {90}第1页/共1页\n\f"));

        // 打印贴包单 (the print menu) on a 芝柯 label printer (打印设置 -> 出库单外帖纸's 芝柯DH47), on first use:
        // the customer, and what the shop's 外帖纸 switches turn on (phone, 档口地址, salesperson, 配货情况).
        Tools.getPrintData(4).setCompatibleType(2);
        String label = AppRun.printed(AppRun.printerAgain(), () -> {
            AppRun.tap(detail.findViewById(R.id.iv_print));
            RecyclerView menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more);
            AppRun.tap(Ui.row(menu, 1));
        }, main, "PRINT");
        assertTrue(label, label.contains("李记服饰") && label.contains("13900000001") && label.contains("档口:广州市示例路1号"));
        assertTrue(label, label.contains("销 售 员:王店长") && label.contains("本次配货配了1件"));

        // A shop that never saved its 外帖纸 switches: the label still prints its customer, without the switches' lines.
        KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO().setTbdShowSettingDTOList(new java.util.ArrayList<>());
        String plain = AppRun.printed(AppRun.printerAgain(), () -> {
            AppRun.tap(detail.findViewById(R.id.iv_print));
            RecyclerView menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more);
            AppRun.tap(Ui.row(menu, 1));
        }, main, "PRINT");
        assertTrue(plain, plain.contains("李记服饰") && !plain.contains("13900000001"));
    }
}
