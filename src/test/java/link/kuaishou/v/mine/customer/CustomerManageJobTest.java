/*
 * Robolectric tests of 客户管理: before each one a ShopServer is started, the app is logged in and the
 * page is opened into the page field. names() reads customer names from the page's
 * CustomerAdapter, and sent() counts server log lines for a path. The adding test runs in order:
 * an empty save that must send nothing, the type picker, the opening-balance sub-page, the save
 * and its request body, then two sales and a return made on their own pages. It then reopens 客户管理,
 * reassigning page so that names() reads the new list, and checks the row's last-pick date and the
 * 数据统计 figures.
 */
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
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.v.returns.Ui;
import shopstub.ShopServer;

/** 客户管理: the list of the shop's customers, adding one, and its row and 数据统计 after its sales and a return. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManageJobTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * Set in setUp and reassigned partway through addCustomerSendsItAndTheListShowsIt; names()
     * always reads whatever page holds at that moment.
     */
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("客户管理");
        page = AppRun.openPage(main, item);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each name is followed by a newline, so callers can test with contains or split on "\n" to
     * find a row's position in the data.
     */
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
        // The wait is not asserted; the asserts below repeat its conditions so that a timeout
        // fails with the names as its message.
        AppRun.runUntil(() -> names().contains("李记服饰") && names().contains("张家店") && AppRun.screenText(page.getActivity()).contains("李记服饰"), 5000);
        // AppRun.lastRequest gives the body of the latest request on that path; the list's first
        // load asks for page 1.
        assertTrue(AppRun.lastRequest("csrcustomerinfo/getcsrcustomerinfopage").contains("\"pageNum\":1"));
        assertTrue(names(), names().contains("李记服饰") && names().contains("张家店"));
        assertTrue(AppRun.screenText(page.getActivity()).contains("李记服饰"));
    }

    /**
     * Native graphics mode lets Robolectric render real pixels, which the AppRun.savePng call at
     * the end of this test writes to a file.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void addCustomerSendsItAndTheListShowsIt() throws Exception {
        AppRun.tap(page.getView().findViewById(R.id.customer_add_btn));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("AddCustomerFragment") != null
                && page.getChildFragmentManager().findFragmentByTag("AddCustomerFragment").getView() != null, 3000));
        Fragment add = page.getChildFragmentManager().findFragmentByTag("AddCustomerFragment");
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        // The condition is never true, so this always waits the full 300 ms, a pause that gives a
        // request time to go out before its absence is checked.
        AppRun.runUntil(() -> false, 300);
        // lastRequest gives null when nothing was sent on the path.
        assertNull("no name: nothing is sent", AppRun.lastRequest("addcsrcustomerinfo"));

        ((EditText) add.getView().findViewById(R.id.mine_add_customer_name)).setText("新客户甲");
        ((EditText) add.getView().findViewById(R.id.mine_add_customer_phone)).setText("13912345678");
        AppRun.tap(add.getView().findViewById(R.id.mine_add_customer_type));
        // The 确定 button is searched from the activity's decor view rather than from the add page's
        // own view.
        AppRun.runUntil(() -> CustomerCollectJobTest.withText(page.getActivity().getWindow().getDecorView(), "确定") != null, 3000);
        AppRun.tap(CustomerCollectJobTest.withText(page.getActivity().getWindow().getDecorView(), "确定"));
        assertEquals("普通客户", ((TextView) add.getView().findViewById(R.id.mine_add_customer_type)).getText().toString());
        // The total owed starts at ￥100.00; after the new customer is saved it must read 100.00 +
        // 263.40 = ￥363.40.
        assertEquals("￥100.00", ((TextView) page.getView().findViewById(R.id.tv_zqk)).getText().toString());
        // 填写期初明细 opens on the 0.00 the field starts with; the amount saved there comes back.
        AppRun.tap(add.getView().findViewById(R.id.tv_qk));
        assertTrue(AppRun.runUntil(() -> add.getChildFragmentManager().findFragmentByTag("BalanceFragment") != null
                && add.getChildFragmentManager().findFragmentByTag("BalanceFragment").getView() != null, 3000));
        Fragment balance = add.getChildFragmentManager().findFragmentByTag("BalanceFragment");
        EditText amount = balance.getView().findViewById(R.id.mine_add_customer_balance);
        assertEquals("0.00", amount.getText().toString());
        amount.setText("263.40");
        AppRun.tap(balance.getView().findViewById(R.id.btn_save));
        // The amount saved on the balance page is written back into edt_qk on the add page.
        assertTrue(AppRun.runUntil(() -> "263.40".equals(((EditText) add.getView().findViewById(R.id.edt_qk)).getText().toString()), 3000));
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> names().contains("新客户甲"), 5000));
        String sent = AppRun.lastRequest("csrcustomerinfo/addcsrcustomerinfo");
        // The request must carry the name, the phone, category id cat1 for the 普通客户 that was
        // picked, and the opening balance as the string "263.40".
        assertTrue(sent, sent.contains("\"csrCustomerName\":\"新客户甲\"") && sent.contains("\"csrCustomerTel\":\"13912345678\"")
                && sent.contains("\"csrCustomerCategoryId\":\"cat1\"") && sent.contains("\"openingBalance\":\"263.40\"") && sent.contains("\"openType\":1"));
        // After the save the add page is removed or no longer attached.
        assertTrue(add.isRemoving() || !add.isAdded());
        // Its 期初欠款 is what it owes: its row reads ￥263.40 and the total owed grows by it.
        RecyclerView list = page.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> "￥363.40".contentEquals(((TextView) page.getView().findViewById(R.id.tv_zqk)).getText()), 5000));
        for (CustomerItem c : ((CustomerAdapter) list.getAdapter()).getData()) {
            // accountBalance is a string, so it is parsed to compare 263.40 with a tolerance of
            // 0.001.
            if ("新客户甲".equals(c.getCsrCustomerName())) assertEquals(263.40, Double.parseDouble(c.getAccountBalance()), 0.001);
        }
        assertTrue(AppRun.screenText(page.getActivity()), AppRun.screenText(page.getActivity()).contains("￥263.40"));

        // Two sales saved 暂不出库 (3 pieces of A001 at its grade's 55, then 1) and a return of 1 made for it on their pages:
        // its row in 客户管理 reads today as 最后拿货, and its 数据统计 counts 3 pieces taken for ￥165.00 in 2 sales, 4 owed.
        for (int[] sizes : new int[][]{{2, 1}, {1}}) {
            MineItemTest sale = new MineItemTest();
            sale.setName("新增销售单");
            Fragment order = AppRun.openPage(main, sale);
            SalesRun.pickCustomerAndGoods(order, "新客户甲", sizes);
            SalesRun.saveUnpaidAtStall(order);
            // A two-element sizes array means the first sale, so the /addsaleorder count must then
            // be 1; after the second sale it must be 2.
            assertTrue(AppRun.runUntil(() -> sent("/addsaleorder") == (sizes.length == 2 ? 1 : 2), 5000));
        }
        MineItemTest back = new MineItemTest();
        back.setName("新增退货单");
        Fragment giveBack = AppRun.openPage(main, back);
        Ui.pickCustomer(giveBack, "新客户甲");
        Ui.pickFirstGoods(giveBack, R.id.order_add_btn, 1);
        AppRun.tap(giveBack.getView().findViewById(R.id.rb_wf));
        AppRun.tap(giveBack.getView().findViewById(R.id.rb_in_select));
        AppRun.tap(giveBack.getView().findViewById(R.id.rl_confirm));
        // Exactly one return request must have reached the server.
        assertTrue(AppRun.runUntil(() -> sent("/addstockback") == 1, 5000));

        MineItemTest manage = new MineItemTest();
        manage.setName("客户管理");
        // Reopening the page fetches a fresh list; because page is replaced, names() and the
        // lookups below read the new page.
        page = AppRun.openPage(main, manage);
        assertTrue(AppRun.runUntil(() -> names().contains("新客户甲"), 5000));
        RecyclerView rows = page.getView().findViewById(R.id.customer_list_recyclerView);
        // The row's position is taken as the name's index in the adapter data, so the data order
        // must match the row order.
        int at = java.util.Arrays.asList(names().split("\n")).indexOf("新客户甲");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        TextView last = (TextView) SalesRun.inRow(rows, at, R.id.customer_buy_date);
        // The label and the date are separated by two spaces.
        assertEquals("最后拿货  " + today, last.getText().toString());
        assertEquals(android.view.View.VISIBLE, last.getVisibility());
        SalesRun.tapRow(rows, at);
        Fragment data = SalesRun.child(page, "CustomerDataFragment");
        // The figures are in the first child fragment of CustomerDataFragment.
        android.view.View figures = data.getChildFragmentManager().getFragments().get(0).getView();
        assertTrue(AppRun.runUntil(() -> "新客户甲".contentEquals(((TextView) figures.findViewById(R.id.tv_cus_name)).getText()), 5000));
        StringBuilder shown = new StringBuilder();
        // Appends the five figures in this order, each followed by a space, which produces the
        // trailing space in the expected string.
        for (int id : new int[]{R.id.tv_znhl, R.id.tv_znhje, R.id.tv_nhcs, R.id.tv_qhs, R.id.tv_last_day}) {
            shown.append(((TextView) figures.findViewById(id)).getText()).append(' ');
        }
        assertEquals("3 ￥165.00 2 4 " + today + " ", shown.toString());
        assertEquals(android.view.View.VISIBLE, figures.findViewById(R.id.tv_last_label).getVisibility());
        AppRun.savePng(main, java.nio.file.Paths.get("target/customer-data.png"));
    }

    /** How many requests the stand-in got on a path ending so. */
    private static long sent(String pathEnd) {
        // The space after pathEnd keeps a longer path that only starts with it from being counted,
        // given that the log writes a space after the path.
        return AppRun.serverLog().stream().filter(l -> l.contains(pathEnd + " ")).count();
    }
}

