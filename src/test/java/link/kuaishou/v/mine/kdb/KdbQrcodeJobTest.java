/*
 * Runs the 门店二维码 page against a stub shop server started and stopped around each test: after login
 * the page must put a drawable into its QR image view, and tapping 保存 must end with a
 * media-scanner broadcast that names a non-empty file.
 */
package link.kuaishou.v.mine.kdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class KdbQrcodeJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 门店二维码 shows the shop's QR code; 保存 writes the share card to the gallery. */
    @Test
    public void shopQrCodeIsShownAndSaved() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("门店二维码");
        Fragment page = AppRun.openPage(AppRun.login(), item);
        ImageView qr = page.getView().findViewById(R.id.iv_qrcode);
        // The image arrives asynchronously, so the check polls up to 5000 before failing.
        assertTrue(AppRun.runUntil(() -> qr.getDrawable() != null, 5000));

        AppRun.tap(page.getView().findViewById(R.id.tv_save));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, so the save must be the last thing that sent one.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The broadcast's data URI path is the saved file, and a length above zero shows the card
        // was really written.
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }
}
