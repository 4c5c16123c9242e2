package link.kuaishou.v.mine.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.adapter.CustomerAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

/** 客户管理: the list of the shop's customers, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManageJobTest {
    private ShopServer server;
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("客户管理");
        page = AppRun.openPage(main, item);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String names() {
        RecyclerView list = page.getView().findViewById(R.id.customer_list_recyclerView);
        StringBuilder out = new StringBuilder();
        for (CustomerItem c : ((CustomerAdapter) list.getAdapter()).getData()) {
            out.append(c.getCsrCustomerName()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void listShowsTheSampleCustomers() throws Exception {
        assertTrue(AppRun.lastRequest("csrcustomerinfo/getcsrcustomerinfopage").contains("\"pageNum\":1"));
        assertTrue(names(), names().contains("李记服饰") && names().contains("张家店"));
        assertTrue(AppRun.screenText(page.getActivity()).contains("李记服饰"));
    }

    @Test
    public void addCustomerSendsItAndTheListShowsIt() throws Exception {
        AppRun.tap(page.getView().findViewById(R.id.customer_add_btn));
        AppRun.runUntil(() -> false, 300);
        Fragment add = page.getChildFragmentManager().findFragmentByTag("AddCustomerFragment");
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        AppRun.runUntil(() -> false, 300);
        assertNull("no name: nothing is sent", AppRun.lastRequest("addcsrcustomerinfo"));

        ((EditText) add.getView().findViewById(R.id.mine_add_customer_name)).setText("新客户甲");
        ((EditText) add.getView().findViewById(R.id.mine_add_customer_phone)).setText("13912345678");
        AppRun.tap(add.getView().findViewById(R.id.mine_add_customer_type));
        AppRun.runUntil(() -> CustomerCollectJobTest.withText(page.getActivity().getWindow().getDecorView(), "确定") != null, 3000);
        AppRun.tap(CustomerCollectJobTest.withText(page.getActivity().getWindow().getDecorView(), "确定"));
        assertEquals("普通客户", ((TextView) add.getView().findViewById(R.id.mine_add_customer_type)).getText().toString());
        assertEquals("￥100.00", ((TextView) page.getView().findViewById(R.id.tv_zqk)).getText().toString());
        // 填写期初明细 opens on the 0.00 the field starts with; the amount saved there comes back.
        AppRun.tap(add.getView().findViewById(R.id.tv_qk));
        AppRun.runUntil(() -> false, 300);
        Fragment balance = add.getChildFragmentManager().findFragmentByTag("BalanceFragment");
        EditText amount = balance.getView().findViewById(R.id.mine_add_customer_balance);
        assertEquals("0.00", amount.getText().toString());
        amount.setText("263.40");
        AppRun.tap(balance.getView().findViewById(R.id.btn_save));
        assertTrue(AppRun.runUntil(() -> "263.40".equals(((EditText) add.getView().findViewById(R.id.edt_qk)).getText().toString()), 3000));
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> names().contains("新客户甲"), 5000));
        String sent = AppRun.lastRequest("csrcustomerinfo/addcsrcustomerinfo");
        assertTrue(sent, sent.contains("\"csrCustomerName\":\"新客户甲\"") && sent.contains("\"csrCustomerTel\":\"13912345678\"")
                && sent.contains("\"csrCustomerCategoryId\":\"cat1\"") && sent.contains("\"openingBalance\":\"263.40\"") && sent.contains("\"openType\":1"));
        assertTrue(add.isRemoving() || !add.isAdded());
        // Its 期初欠款 is what it owes: its row reads ￥263.40 and the total owed grows by it.
        RecyclerView list = page.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> "￥363.40".contentEquals(((TextView) page.getView().findViewById(R.id.tv_zqk)).getText()), 5000));
        for (CustomerItem c : ((CustomerAdapter) list.getAdapter()).getData()) {
            if ("新客户甲".equals(c.getCsrCustomerName())) assertEquals(263.40, Double.parseDouble(c.getAccountBalance()), 0.001);
        }
        assertTrue(AppRun.screenText(page.getActivity()), AppRun.screenText(page.getActivity()).contains("￥263.40"));
    }
}
