package link.kuaishou.v.mine.pay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.adapter.ShopPayAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

/** 账户管理: the shop's pay accounts, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class ShopPayManageJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addPayAccountSendsItAndTheListShowsIt() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("账户管理");
        Fragment page = AppRun.openPage(main, item);
        RecyclerView list = page.getView().findViewById(R.id.shop_pay_list_recyclerView);
        ShopPayAdapter adapter = (ShopPayAdapter) list.getAdapter();
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("现金"));

        AppRun.tap(page.getView().findViewById(R.id.shop_pay_add_btn));
        Fragment add = page.getChildFragmentManager().findFragmentByTag("AddShopPayFragment");
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        AppRun.runUntil(() -> false, 300);
        assertNull("no name: nothing is sent", AppRun.lastRequest("shoppay/addshoppay"));

        ((EditText) add.getView().findViewById(R.id.mine_add_pay_name)).setText("支付宝");
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> {
            for (ShopPayDTO pay : adapter.getData()) {
                if ("支付宝".equals(pay.getPayName())) {
                    return true;
                }
            }
            return false;
        }, 5000));
        String sent = AppRun.lastRequest("shoppay/addshoppay");
        assertTrue(sent, sent.contains("\"payName\":\"支付宝\"") && sent.contains("\"shopId\":\"s1\"")
                && sent.contains("\"payStatus\":1") && sent.contains("\"payIndex\":\"100\""));
    }
}
