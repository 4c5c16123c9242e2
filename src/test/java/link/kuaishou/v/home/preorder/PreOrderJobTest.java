/*
 * Drives the pre-order screens end to end under Robolectric against a local shop server. Each test
 * starts the server, marks the sample account activated and logs in, then opens a page through
 * open, taps through it, and checks both the JSON the app posted and what the screen shows. The
 * first test follows one new pre-order from the form through its detail, the deposit and the
 * customer statement, so each step relies on the state the step before it left. The other tests
 * cover the saved draft, the guard against confirming without a customer, and the history search
 * request.
 */
package link.kuaishou.v.home.preorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.customer.CustomerAccountJobTest;
import link.kuaishou.v.mine.customer.CustomerCollectJobTest;
import link.kuaishou.v.order.SalesRun;
import link.kuaishou.v.order.SelectDeliveryMethodFragment;
import link.kuaishou.v.returns.Ui;
import shopstub.ShopServer;

/** Pre-orders (订货单): a new pre-order for a customer and its detail, and the pre-order history search. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderJobTest {
    /**
     * Set before each test and stopped after it, so no server outlives the test that started it.
     */
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The account status is changed before login is called, so the session that login starts
        // already sees the account as activated.
        server = AppRun.startServer();
        // Pre-orders open only for an activated account.
        server.setAccountStatus(AppRun.SAMPLE_MOBILE, 1);
        main = AppRun.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the same kind of menu item the app's grid uses, with a name and an order type, and
     * lets AppRun open the page it maps to; the tests pass 0 with 开订货单 and 8 with 单据历史.
     */
    private Fragment open(String name, int orderType) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        item.setOrderType(orderType);
        return AppRun.openPage(main, item);
    }

    @Test
    public void newPreOrderForACustomerIsSavedAndShown() throws Exception {
        Fragment page = open("开订货单", 0);
        Ui.pickCustomer(page, "李记");
        Ui.pickFirstGoods(page, R.id.order_add_btn, 2);
        // The delivery picker opens as a child fragment some time after the tap, so the test waits
        // up to 3 s for it before tapping inside it.
        AppRun.tap(page.getView().findViewById(R.id.order_select_delivery_method1));
        AppRun.runUntil(() -> Ui.child(page, SelectDeliveryMethodFragment.class) != null, 3000);
        AppRun.tap(Ui.child(page, SelectDeliveryMethodFragment.class).getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));

        // awaitSent waits up to 5 s for the app to post this path and returns the posted body; the
        // checks below read its fields by the names the app sends them under.
        JsonObject sent = Ui.awaitSent("/preorder/addPreOrder", 5000);
        assertEquals("cc1", sent.get("csrCustomerId").getAsString());
        assertEquals("档口收", sent.get("sendAdress").getAsString());
        assertEquals("1", sent.get("sendType").getAsString());
        assertEquals(1, sent.get("notPay").getAsInt());
        // 2 pieces of A001 at 李记服饰's grade (普通客户) price, 55.00, as it was picked before the goods
        assertEquals(110.0, sent.get("realAmount").getAsDouble(), 0.001);
        // Only the first entry of clothingDTOList is checked, since one goods was picked.
        JsonObject line = sent.getAsJsonArray("clothingDTOList").get(0).getAsJsonObject();
        assertEquals("k1", line.get("skuId").getAsString());
        assertEquals(2, line.get("qty").getAsInt());

        // The app goes on to the new pre-order's detail.
        assertTrue(Ui.shown(main, "订单详情") instanceof PreOrderDetailFragment);
        // The detail is filled in after the page is shown, so waiting for its status text keeps
        // the reads below from seeing an empty layout.
        AppRun.runUntil(() -> AppRun.screenText(main).contains("未转销售"), 3000);
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("客户：李记服饰"));
        assertTrue(screen, screen.contains("送货方式：档口收"));
        assertTrue(screen, screen.contains("A001  纯棉T恤"));
        // Its top buttons read what they open: the menu (蓝牙搜索, 撤销单据, ...) and the copy (复制为新订单).
        android.view.View top = Ui.shown(main, "订单详情").getView();
        // Both labels are joined with a space so one assertion checks them together.
        assertEquals("更多菜单 复制单据", ((android.widget.TextView) top.findViewById(R.id.iv_cg_menu)).getText() + " " + ((android.widget.TextView) top.findViewById(R.id.iv_cg_copy)).getText());

        // Nothing of it is paid: 收订金 opens 本单收款 as 收订金, owing the whole 110.00.
        AppRun.tap(Ui.shown(main, "订单详情").getView().findViewById(R.id.iv_bd));
        Fragment deposit = Ui.shown(main, "本单收款");
        android.widget.TextView owed = deposit.getView().findViewById(R.id.tv_cus_account);
        // The owed figure comes from a request, so it is polled for up to 5 s instead of read at
        // once.
        assertTrue(AppRun.runUntil(() -> "110.00".equals(owed.getText().toString()), 5000));
        assertEquals("收订金", ((android.widget.TextView) deposit.getView().findViewById(R.id.tv_title)).getText().toString());
        // Both requests must carry the same preOrderId: the collection page asks for the check
        // info of the very pre-order the detail loaded.
        assertEquals(Ui.sent("/preorder/getPreOrderSingle").get("preOrderId").getAsString(),
                Ui.sent("/preorder/getOrderCheckInfo").get("preOrderId").getAsString());

        // 30.00 of it taken as a deposit in cash: 客户对账 lists it as an 订金单, paid (实收), and its header adds up
        // (期初 + 应收 - 实收 = 欠款).
        AppRun.tap(deposit.getView().findViewById(R.id.rl_collect));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_price)).setText("30");
        // tv_btn2 confirms the amount dialog; the account rows appear only after it.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn2));
        assertTrue(AppRun.runUntil(() -> CustomerCollectJobTest.withText(deposit.getView(), "现金") != null, 3000));
        AppRun.tap(CustomerCollectJobTest.withText(deposit.getView(), "现金"));
        AppRun.tap(deposit.getView().findViewById(R.id.btn_confirm));
        // The collection page removes itself once the payment is saved; waiting for that keeps the
        // statement from being read before the deposit exists.
        assertTrue(AppRun.runUntil(() -> !deposit.isAdded(), 5000));
        MineItemTest debtors = new MineItemTest();
        debtors.setName("欠款客户");
        AppRun.tap(SalesRun.row(AppRun.openPage(main, debtors).getView().findViewById(R.id.statis_reconcile_recyclerView), 0));
        assertTrue(AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户对账") != null, 3000));
        android.view.View account = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户对账").getView();
        // 100.00 + 0.00 - 30.00 = 70.00: the deposit counts as paid while the pre-order itself
        // adds nothing to 应收.
        assertTrue(AppRun.runUntil(() -> "期初欠款 100.00 0.00 30.00 欠款 70.00 ".equals(CustomerAccountJobTest.header(account)), 5000));
        android.view.View row = SalesRun.row(account.findViewById(R.id.customer_list_recyclerView), 0);
        assertEquals("订金单", ((android.widget.TextView) row.findViewById(R.id.tv_account_type)).getText().toString());
        assertEquals("实收款 30.00", ((android.widget.TextView) row.findViewById(R.id.tv_free_label)).getText() + " " + ((android.widget.TextView) row.findViewById(R.id.tv_free)).getText());
    }

    /** Goods and a return picked on a new pre-order: the draft kept for a restore (pre_cache) holds each in its own list. */
    @Test
    public void draftKeepsGoodsAndReturnApart() throws Exception {
        Fragment page = open("开订货单", 0);
        Ui.pickCustomer(page, "李记");
        Ui.pickFirstGoods(page, R.id.order_add_btn, 2);
        Ui.pickFirstGoods(page, R.id.order_back_btn, 1);
        // The draft is read straight from the preferences key pre_cache and parsed back into
        // SaleCacheData; each map holds one goods here, so its first value is the only one.
        link.kuaishou.m.saleorder.SaleCacheData draft = link.libcore.util.JsonUtil.fromJson(
                link.kuaishou.util.SPUtil.getString("pre_cache"), link.kuaishou.m.saleorder.SaleCacheData.class);
        // The 2 pieces picked with order_add_btn land in the sale map and the 1 picked with
        // order_back_btn in the back map.
        assertEquals(2, draft.getSaleMap().values().iterator().next().getAllSelectNum());
        assertEquals(1, draft.getBackMap().values().iterator().next().getAllSelectNum());
    }

    @Test
    public void confirmWithoutCustomerSendsNothing() throws Exception {
        Fragment page = open("开订货单", 0);
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        // A condition that never holds just lets the looper run for 500 ms, giving a toast or a
        // request time to appear.
        AppRun.runUntil(() -> false, 500);
        assertEquals("请选择客户", Ui.lastToast());
        assertNull(AppRun.lastRequest("/preorder/addPreOrder"));
    }

    @Test
    public void preOrderHistorySearchesByNumber() throws Exception {
        Fragment history = open("单据历史", 8);
        AppRun.tap(history.getView().findViewById(R.id.iv_history_search));
        Fragment search = Ui.shown(main, "订单历史搜索");
        ((EditText) search.getView().findViewById(R.id.edt_djbh)).setText("DD0001");
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));
        // Waits until the last page request carries the typed number, since the history page may
        // have sent an earlier request without it; String.valueOf turns a missing request into
        // "null" instead of throwing.
        AppRun.runUntil(() -> String.valueOf(AppRun.lastRequest("/preorder/getPreOrderPage")).contains("\"preOrderNo\":\"DD0001\""), 5000);

        JsonObject sent = Ui.sent("/preorder/getPreOrderPage");
        assertEquals("DD0001", sent.get("preOrderNo").getAsString());
        // Only the start-of-day time is checked; the date part of begDate is left open.
        assertTrue(sent.get("begDate").getAsString().endsWith(" 00:00:00"));
    }
}
