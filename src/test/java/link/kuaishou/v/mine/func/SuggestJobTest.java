/*
 * Writes a remark on the 意见反馈 page, opened after AppRun.login, and taps save. It waits for the
 * page to close, then checks the feedbackinfo/addfeedbackinfo request for the typed text, customer
 * id c1 and phone 13800000000, which were never typed on the page. A local ShopServer is started
 * before each test and stopped after it.
 */
package link.kuaishou.v.mine.func;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 意见反馈: the text written is sent with the account and the prefilled phone, and the page closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("意见反馈");
        Fragment page = AppRun.openPage(main, item);
        ((EditText) page.getView().findViewById(R.id.edt_remark)).setText("希望增加按颜色汇总");
        AppRun.tap(page.getView().findViewById(R.id.btn_save));

        // The page leaving its fragment manager is the sign that saving finished; runUntil gives
        // up after 5000 ms.
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        String sent = AppRun.lastRequest("feedbackinfo/addfeedbackinfo");
        // lastRequest gives null if no such request was made, and the checks below would then
        // throw.
        assertNotNull(sent);
        assertTrue(sent, sent.contains("\"content\":\"希望增加按颜色汇总\"") && sent.contains("\"customerId\":\"c1\"")
                && sent.contains("\"mobileNum\":\"13800000000\""));
    }
}
