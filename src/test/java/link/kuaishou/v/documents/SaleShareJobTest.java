/*
 * Drives the app under Robolectric against a local shop server, starting from the sale order
 * XS202405010001. Before every test, setUp logs in, switches to the documents tab, opens the first
 * row of its list and keeps the 销售详情 fragment for the tests to tap. Shares are read back from the
 * ShareSDK log lines that ShadowLog captures, and requests from what SalesRun and Ui record. The
 * QR dialog is checked by drawing its window and decoding the pixels with ZXing. tearDown stops
 * the server after each test, so each one starts from a fresh server.
 */
package link.kuaishou.v.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.v.returns.Ui;
import shopstub.ShopServer;

/** Sharing a sale order from its detail: its picture, or its mini-program card, to WeChat; its 面对面电子单 QR code to scan; 送货收货's 批量 已送. */
@RunWith(RobolectricTestRunner.class)
public class SaleShareJobTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * Looked up by tag only after the detail's number is on screen; the card, QR and account steps
     * tap views inside it.
     */
    private Fragment detail;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
        MainFragment mainFragment = AppRun.mainFragment(main);
        TabLayout tabs = mainFragment.getView().findViewById(R.id.tablayout);
        AppRun.tap(tabs.getTabAt(1).view);
        Fragment documents = mainFragment.getChildFragmentManager().findFragmentByTag("单据");
        // The order list belongs to the first child fragment of the 单据 fragment, not to 单据 itself.
        RecyclerView list = documents.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list_recyclerView);
        assertTrue(SalesRun.rows(list, 1));
        AppRun.tap(SalesRun.inRow(list, 0, R.id.rl_item));
        // Without this wait of up to 5000 ms, the tag lookup below could run before the detail
        // fragment is added and return null.
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：XS202405010001"), 5000));
        detail = mainFragment.getChildFragmentManager().findFragmentByTag("销售详情");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text of the QR code a scanner finds on the view as drawn, or null. */
    private static String scan(View view) {
        // The bitmap takes the view's laid-out size; createBitmap throws on a width or height of
        // 0, and that call is outside the try below.
        Bitmap seen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(seen));
        // getPixels fills the array row by row with a stride equal to the width, the ARGB layout
        // that RGBLuminanceSource reads.
        int[] pixels = new int[seen.getWidth() * seen.getHeight()];
        seen.getPixels(pixels, 0, seen.getWidth(), 0, 0, seen.getWidth(), seen.getHeight());
        // Any decode failure becomes null, so a caller polling with runUntil keeps trying until a
        // readable code is drawn.
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(seen.getWidth(), seen.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void sharesTheOrderPictureToWechat() throws Exception {
        // The picture share is checked through a file on disk, so storage access is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.tap(detail.getView().findViewById(R.id.fl_share_select));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.tap(pop.findViewById(R.id.tv_editor_type));
        assertTrue(AppRun.runUntil(() -> !ShadowLog.getLogsForTag("ShareSDK").isEmpty(), 5000));

        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.startsWith("Wechat share") && shared.contains("type=2"));
        // The path is cut from after "imagePath=" (10 characters) up to ", imageUrl"; for
        // "imagePath=/a/b.png, imageUrl=null" it is "/a/b.png".
        String path = shared.substring(shared.indexOf("imagePath=") + 10, shared.indexOf(", imageUrl"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and decodes no
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        NestedScrollView picture = detail.getView().findViewById(R.id.nsv_detail);
        // The scroll view gives the width and its child gives the height, so the saved picture
        // covers the whole scrolled content, not just the visible part.
        assertEquals(picture.getWidth(), size.outWidth);
        assertEquals(picture.getChildAt(0).getHeight(), size.outHeight);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharesTheMiniProgramCardToWechat() throws Exception {
        AppRun.tap(detail.getView().findViewById(R.id.fl_share));
        // WeChat is not installed at this point, so the card share ends in this toast, yet the
        // request to getshareminiprogram has already carried orderId so1.
        assertTrue(AppRun.runUntil(() -> "没有安装微信".equals(SalesRun.toastText()), 5000));
        assertEquals("so1", SalesRun.lastData("getshareminiprogram").get("orderId").getAsString());

        // 面对面电子单: the box shows the order's QR code at the 200dp it is made for, and a scanner reads it there.
        AppRun.tap(detail.getView().findViewById(R.id.fl_face));
        Dialog face = Ui.dialogWith(R.id.iv_logo);
        // Polled for up to 5000 ms because the code may be drawn after the dialog shows; the text
        // must be the server's base URL followed by saleorder/so1.
        assertTrue(AppRun.runUntil(() -> (server.baseUrl() + "saleorder/so1").equals(scan(face.getWindow().getDecorView())), 5000));
        ImageView code = face.getWindow().findViewById(R.id.iv_logo);
        // A view width equal to the drawable's intrinsic width means the code is shown unscaled.
        assertEquals(code.getDrawable().getIntrinsicWidth(), code.getWidth());
        AppRun.tap(face.getWindow().findViewById(R.id.tv_confirm));

        // 李记服饰's 客户对账 → 分享网页: the page shared carries its link on the stand-in and the balance.
        AppRun.installWechat();
        // With WeChat now installed, the account share is expected in the ShareSDK log rather than
        // in a toast.
        AppRun.tap(detail.getView().findViewById(R.id.tv_gydz));
        assertTrue(AppRun.runUntil(() -> detail.getChildFragmentManager().findFragmentByTag("CustomerAccountFragment") != null, 3000));
        View account = detail.getChildFragmentManager().findFragmentByTag("CustomerAccountFragment").getView();
        // A condition that is never true just runs the looper for 1500 ms, giving the account page
        // time to load its figures.
        AppRun.runUntil(() -> false, 1500);
        // Clearing the log makes get(0) below this share's line and not an earlier one.
        ShadowLog.clear();
        AppRun.tap(account.findViewById(R.id.tv_account_share));
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_editor_type));
        assertTrue(AppRun.runUntil(() -> !ShadowLog.getLogsForTag("ShareSDK").isEmpty(), 5000));
        String page = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(page, page.contains("title=李记服饰的对账单分享") && page.contains("累计欠款 ￥100.00")
                && page.contains("url=" + server.baseUrl() + "csrcustomeraccountseq/cc1?begDate="));
    }

    /** 送货收货's 批量, 门店仓 picked as its warehouse: the 已送 it sends asks for that warehouse's bills. */
    @Test
    public void batchSendNamesThePickedWarehouse() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("送货收货");
        // AppRun.openPage opens the page by the item's name.
        Fragment sends = AppRun.openPage(main, item);
        AppRun.tap(sends.getView().findViewById(R.id.tv_pl));
        Fragment batch = SalesRun.child(sends, "AllSendFragment");
        AppRun.tap(batch.getView().findViewById(R.id.ll_dept));
        // In the warehouse popup, row 1 must read 門店仓 before it is tapped.
        RecyclerView depts = SalesRun.popupList();
        assertEquals("门店仓", ((android.widget.TextView) Ui.inRow(depts, 1, R.id.tv_comm)).getText().toString());
        Ui.tapRow(depts, 1);
        AppRun.tap(batch.getView().findViewById(R.id.btn_confirm));
        AppRun.tap(Ui.dialogWith(R.id.tv_confirm).getWindow().findViewById(R.id.tv_confirm));
        // awaitSent may return null; the assertion then compares null against d2 and prints the
        // body as its message.
        com.google.gson.JsonObject sent = Ui.awaitSent("stockout/addstockoutsendinfobatch", 5000);
        assertEquals(String.valueOf(sent), "d2", sent != null && sent.has("deptId") ? sent.get("deptId").getAsString() : null);
    }
}
