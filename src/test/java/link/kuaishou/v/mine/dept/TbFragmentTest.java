/*
 * Tests that TbFragment, opened in editor mode on a copied allot passed as JSON under "copy_data",
 * turns that copy and any scanned barcodes into an allot/addAllot request when its confirm control
 * is tapped. Each test hosts the fragment in a bare FragmentActivity against a local ShopServer
 * that setUp starts and tearDown stops. The first test checks the request body in the server's log
 * file and catches the event bus notice that opens 调拨单详情. The second posts scan events before
 * saving and reads the body through AppRun.lastRequest.
 */
package link.kuaishou.v.mine.dept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.libcore.AppHolder;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class TbFragmentTest {
    /**
     * One server per test: setUp makes it and tearDown stops it, which JUnit runs even when the
     * test fails.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An allot copied from another (复制单据): one goods, three sizes, one of them with nothing to move. */
    private static final String COPY = "{\"allotId\":\"A9\",\"allotType\":1,\"outDeptId\":\"D1\",\"outDeptName\":\"总仓\","
            + "\"inDeptId\":\"D2\",\"inDeptName\":\"门店仓\",\"allotDate\":\"2024-01-02 10:00:00\",\"getAllotShowDetailDTOList\":["
            + "{\"clothingId\":\"G1\",\"clothingNo\":\"A001\",\"clothingName\":\"T恤\",\"getAllotDetailDTOList\":["
            + "{\"skuId\":\"S1\",\"colorId\":\"C1\",\"colorName\":\"红\",\"sizeId\":\"Z1\",\"sizeName\":\"M\",\"allotQty\":2},"
            + "{\"skuId\":\"S2\",\"colorId\":\"C1\",\"colorName\":\"红\",\"sizeId\":\"Z2\",\"sizeName\":\"L\",\"allotQty\":0},"
            + "{\"skuId\":\"S3\",\"colorId\":\"C2\",\"colorName\":\"黑\",\"sizeId\":\"Z1\",\"sizeName\":\"M\",\"allotQty\":1}]}]}";

    @Test
    public void savingSendsTheLinesToMoveAndOpensTheAllotDetail() throws Exception {
        // A plain FragmentActivity with no intent, so TbFragment runs alone and not inside the
        // app's main screen.
        FragmentActivity activity = AppRun.launch(FragmentActivity.class, null);
        TbFragment page = new TbFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_editor", true);
        args.putString("copy_data", COPY);
        page.setArguments(args);
        // commitNow attaches the fragment at once, so its view exists when rl_confirm is looked up
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        List<MineItemTest> opened = new ArrayList<>();
        // The subscription is made before the tap so a MineItemTest posted while saving is not
        // missed; opened collects every one that arrives.
        Disposable d = AppHolder.getEventBus().ofType(MineItemTest.class).subscribe(opened::add);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        // runUntil gives up after 10000 ms, and assertTrue then fails the test.
        assertTrue(AppRun.runUntil(() -> !opened.isEmpty(), 10000));
        d.dispose();

        assertEquals("调拨单详情", opened.get(0).getName());
        String sent = null;
        // The loop keeps overwriting sent, so the last addAllot line in the log wins; escaped
        // quotes are undone so the checks can match plain JSON. If no line matches, sent stays
        // null and the first check throws.
        for (String line : Files.readAllLines(Paths.get("target/server.log"), StandardCharsets.UTF_8)) {
            if (line.contains("allot/addAllot")) {
                sent = line.replace("\\\"", "\"");
            }
        }
        assertTrue(sent.contains("\"inDeptId\":\"D2\"") && sent.contains("\"outDeptId\":\"D1\""));
        assertTrue(sent.contains("\"skuId\":\"S1\"") && sent.contains("\"allotQty\":2"));
        // S3 is the third detail in COPY, so index 2 counted from zero.
        assertTrue(sent.contains("\"skuId\":\"S3\"") && sent.contains("\"skuIndex\":2"));
        // S2 has allotQty 0 in COPY, so it must be left out of the request.
        assertFalse(sent.contains("\"skuId\":\"S2\""));
        assertFalse(page.isAdded());
    }

    /** A copied allot of 纯棉T恤 黑色 M: a scanned 黑色 L of it, then a scanned 牛仔裤, are all saved. */
    @Test
    public void aScannedNewSizeOfACopiedGoodsIsSaved() throws Exception {
        FragmentActivity activity = AppRun.launch(FragmentActivity.class, null);
        TbFragment page = new TbFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_editor", true);
        args.putString("copy_data", "{\"allotId\":\"A9\",\"allotType\":1,\"outDeptId\":\"d1\",\"outDeptName\":\"总仓\",\"inDeptId\":\"d2\","
                + "\"inDeptName\":\"门店仓\",\"getAllotShowDetailDTOList\":[{\"clothingId\":\"g1\",\"clothingNo\":\"A001\",\"getAllotDetailDTOList\":["
                + "{\"skuId\":\"k1\",\"colorId\":\"col1\",\"colorName\":\"黑色\",\"sizeId\":\"sz1\",\"sizeName\":\"M\",\"allotQty\":2}]}]}");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (String code : new String[]{"A001-01-L", "A002-01-M"}) {
            // Each code goes on the event bus as a FastBlueSuccessEvent from view 107, the way a
            // scan would arrive.
            AppHolder.getEventBus().onNext(new link.kuaishou.m.event.FastBlueSuccessEvent().setFromView(107).setContent(code));
            // The condition is never true, so this just runs the app for 1500 ms and lets one
            // scan's lookup answer before the next.
            AppRun.runUntil(() -> false, 1500);
        }
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("allot/addAllot") != null, 10000));
        String sent = AppRun.lastRequest("allot/addAllot").replace("\\\"", "\"");
        // sent is also the failure message, so a failure prints the whole body.
        assertTrue(sent, sent.contains("\"skuId\":\"k2\"") && sent.contains("\"skuId\":\"k5\""));
    }
}
