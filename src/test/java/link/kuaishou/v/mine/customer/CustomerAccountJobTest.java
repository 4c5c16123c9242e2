package link.kuaishou.v.mine.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.MainFragment;
import shopstub.ShopServer;

/** 欠款客户 -> 客户对账: a customer who owes is listed, and tapping it shows the customer's statement. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAccountJobTest {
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
    public void owingCustomerOpensItsStatement() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("欠款客户");
        Fragment owing = AppRun.openPage(main, item);
        RecyclerView list = owing.getView().findViewById(R.id.statis_reconcile_recyclerView);
        assertTrue(AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 3000));
        assertTrue(AppRun.screenText(main).contains("李记服饰"));

        AppRun.tap(list.findViewHolderForAdapterPosition(0).itemView);
        MainFragment mainFragment = AppRun.mainFragment(main);
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != null, 3000));
        Fragment account = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账");
        TextView balance = account.getView().findViewById(R.id.tv_sup_account1);
        assertTrue(AppRun.runUntil(() -> "100.00".equals(balance.getText().toString()), 3000));
        assertTrue(AppRun.lastRequest("getCsrCustomerAccountSeq").contains("\"csrCustomerId\":\"cc1\""));
        assertEquals("现总欠款", ((TextView) account.getView().findViewById(R.id.tv_cus_price_label)).getText().toString());
        assertEquals("李记服饰", ((TextView) account.getView().findViewById(R.id.tv_title)).getText().toString());
        AppRun.runUntil(() -> AppRun.screenText(main).contains("XS0001"), 8000);
        String shown = AppRun.screenText(main);
        assertTrue(shown, shown.contains("XS0001") && shown.contains("销售单") && shown.contains("300.00"));

        // 欠款客户 handles 筛选: it shows, and opens the filter over the list.
        View filter = owing.getView().findViewById(R.id.filter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        AppRun.tap(filter);
        assertTrue(AppRun.runUntil(() -> owing.getChildFragmentManager().findFragmentByTag("KhdzSelectFragment") != null, 3000));
    }

    /**
     * A customer added with an opening debt (期初 236.50) and then left owing a sale (177.00) is in 欠款客户 with both,
     * and its statement's header adds up: 期初余额 236.50, 应收 177.00, 实收 0.00, 欠款 413.50.
     */
    @Test
    public void unpaidSaleMakesTheCustomerOwe() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest manage = new MineItemTest();
        manage.setName("客户管理");
        Fragment customers = AppRun.openPage(main, manage);
        AppRun.tap(customers.getView().findViewById(R.id.customer_add_btn));
        AppRun.runUntil(() -> customers.getChildFragmentManager().findFragmentByTag("AddCustomerFragment") != null, 3000);
        Fragment add = customers.getChildFragmentManager().findFragmentByTag("AddCustomerFragment");
        ((android.widget.EditText) add.getView().findViewById(R.id.mine_add_customer_name)).setText("王家店");
        AppRun.tap(add.getView().findViewById(R.id.mine_add_customer_type));
        AppRun.runUntil(() -> CustomerCollectJobTest.withText(main.getWindow().getDecorView(), "确定") != null, 3000);
        AppRun.tap(CustomerCollectJobTest.withText(main.getWindow().getDecorView(), "确定"));
        ((android.widget.EditText) add.getView().findViewById(R.id.edt_qk)).setText("236.50");
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> !add.isAdded(), 5000));
        assertTrue(AppRun.lastRequest("addcsrcustomerinfo").contains("\"openingBalance\":\"236.50\""));

        MineItemTest sale = new MineItemTest();
        sale.setName("新增销售单");
        Fragment page = AppRun.openPage(main, sale);
        link.kuaishou.v.order.SalesRun.pickCustomerAndGoods(page, "王家", 2, 1);
        AppRun.tap(page.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(page.getView().findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(link.kuaishou.v.order.SalesRun.child(page, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));

        MineItemTest item = new MineItemTest();
        item.setName("欠款客户");
        Fragment owing = AppRun.openPage(main, item);
        RecyclerView list = owing.getView().findViewById(R.id.statis_reconcile_recyclerView);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("王家店"), 3000));
        View row = null;
        for (int i = 0; row == null && list.findViewHolderForAdapterPosition(i) != null; i++) {
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            if ("王家店".contentEquals(((TextView) v.findViewById(R.id.tv_name)).getText())) row = v;
        }
        assertEquals("413.50", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());
        AppRun.tap(row);
        MainFragment mainFragment = AppRun.mainFragment(main);
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != null, 3000));
        View account = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账").getView();
        TextView balance = account.findViewById(R.id.tv_sup_account1);
        assertTrue(AppRun.runUntil(() -> "413.50".equals(balance.getText().toString()), 3000));
        // The header, once the statement has come: 期初余额, 应收, 实收 and the balance after them.
        int[] header = {R.id.tv_before_label, R.id.tv_before, R.id.tv_r_account, R.id.tv_account, R.id.tv_after_label, R.id.tv_after};
        StringBuilder shown = new StringBuilder();
        AppRun.runUntil(() -> {
            shown.setLength(0);
            for (int id : header) shown.append(((TextView) account.findViewById(id)).getText()).append(' ');
            return shown.toString().startsWith("期初余额 ");
        }, 5000);
        assertEquals("期初余额 236.50 177.00 0.00 欠款 413.50 ", shown.toString());
    }
}
