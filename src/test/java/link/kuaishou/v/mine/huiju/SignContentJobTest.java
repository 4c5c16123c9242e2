/*
 * Checks, against a stub shop server started before and stopped after each test, that opening 签约协议
 * after login loads the agreement HTML into the page's WebView and that it contains 聚合支付服务协议.
 */
package link.kuaishou.v.mine.huiju;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SignContentJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 签约协议 shows the agreement text the shop's server holds. */
    @Test
    public void agreementTextIsShown() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("签约协议");
        Fragment page = AppRun.openPage(AppRun.login(), item);
        WebView web = page.getView().findViewById(R.id.web_view);
        // Loading is asynchronous, so the test polls until the WebView's shadow records any loaded
        // data, failing if none arrives within 3000.
        assertTrue(AppRun.runUntil(() -> shadowOf(web).getLastLoadData() != null, 3000));
        // The recorded data is Base64 text, so it is decoded as UTF-8 before the title is
        // searched.
        String html = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("聚合支付服务协议"));
    }
}
