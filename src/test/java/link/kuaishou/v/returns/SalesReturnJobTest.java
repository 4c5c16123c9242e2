/*
 * Robolectric tests that drive the app's sales-return pages through their own views, against a
 * ShopServer started before each test and stopped after it. Each test reaches its page through
 * open or Ui.openSelectPage, taps views, and waits with AppRun.runUntil while the app and server
 * answer. It then checks two things: the body the server was sent, which Ui.sent reads back from
 * the last logged request on a path, and the text on screen. The longest test carries one return
 * from saving through detail, sharing, history and 作废, then a held sale with returned goods
 * through its partial and full stock-ins. The other tests cover confirming with no goods, the
 * history's tabs and detail, cancelling from a detail, and searching the history by number.
 */
package link.kuaishou.v.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.documents.ThListFragment;
import link.kuaishou.v.documents.detail.ThDetailFragment;
import shopstub.ShopServer;

/** Sales returns: a new return for a customer, the return history with its search, and a return's detail. */
@RunWith(RobolectricTestRunner.class)
public class SalesReturnJobTest {
    /**
     * Started in setUp and stopped in tearDown, so no server outlives a test; the sample records
     * asserted below (b1, TH202405020001, 李记服饰) come from what it serves.
     */
    private ShopServer server;
    /**
     * The logged-in activity; every page, dialog and fragment lookup goes through its main
     * fragment.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started first because login runs after it and needs it up.
        server = AppRun.startServer();
        main = AppRun.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a menu page the way a menu row does: a MineItemTest carrying the page name and order
     * type, shown by AppRun.openPage. The tests pass 1 only for 单据历史 and 0 for the others.
     */
    private Fragment open(String name, int orderType) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        item.setOrderType(orderType);
        return AppRun.openPage(main, item);
    }

    @Test
    public void newReturnForACustomerIsSavedAndShown() throws Exception {
        // The customer is picked before the goods, so the goods take that customer's grade price
        // (see the 110.00 check below).
        Fragment page = open("新增退货单", 0);
        Ui.pickCustomer(page, "李记");
        Ui.pickFirstGoods(page, R.id.order_add_btn, 2);
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        // The sample shop asks whether a return goes in (stockBackCheckIn 0): confirm waits for the choice.
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        // The condition never holds, so this just runs the app for 500 ms to let the toast show.
        AppRun.runUntil(() -> false, 500);
        assertEquals("请选择是否已入库", Ui.lastToast());
        // The missing 入库 choice must stop the save before any request reaches the server.
        assertNull(AppRun.lastRequest("/stockback/addstockback"));
        AppRun.tap(page.getView().findViewById(R.id.rb_in_select));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        // The detail fragment may sit at any depth under the main fragment; Ui.child searches them
        // all.
        assertTrue(AppRun.runUntil(() -> Ui.child(AppRun.mainFragment(main), ThDetailFragment.class) != null, 5000));

        // This is the "data" object of the last addstockback body, so it reflects the second
        // confirm.
        JsonObject sent = Ui.sent("/stockback/addstockback");
        // checkIn 1 follows the rb_in_select tap made just before this confirm.
        assertEquals(1, sent.get("checkIn").getAsInt());
        assertEquals("cc1", sent.get("csrCustomerId").getAsString());
        assertEquals("李记服饰", sent.get("csrCustomerName").getAsString());
        assertEquals(1, sent.get("saleStatus").getAsInt());
        assertEquals(1, sent.get("notPay").getAsInt());
        // 2 pieces of A001 at 李记服饰's grade price (普通客户 55; picked before the goods)
        assertEquals(110.0, sent.get("realAmount").getAsDouble(), 0.001);
        JsonObject line = sent.getAsJsonArray("detailDTOList").get(0).getAsJsonObject();
        assertEquals("k1", line.get("skuId").getAsString());
        assertEquals(2, line.get("qty").getAsInt());
        // The app goes on to the new return's detail: numbered, stocked in, its goods listed.
        String number = "TH" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        // The number is today's TH number ending 0001. For example, on 2024-05-02 it reads
        // TH202405020001.
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + number), 5000));
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("已入库") && screen.contains("A001  纯棉T恤"));
        // Opening the detail made the app load the saved return by a non-empty backId.
        assertTrue(Ui.sent("/stockback/getstockbacksingle").get("backId").getAsString().length() > 0);
        // Its mini-program card gives the 110.00 given back with one minus sign.
        android.view.View card = Ui.child(AppRun.mainFragment(main), ThDetailFragment.class).getView();
        // Wechat is installed in the test device before the share tap; the price is read from the
        // card after that tap.
        AppRun.installWechat();
        AppRun.tap(card.findViewById(R.id.fl_share));
        assertEquals("本单金额:￥-110.00", ((android.widget.TextView) card.findViewById(R.id.tv_mini_price)).getText().toString());
        // The return history lists it with its amount.
        Fragment history = open("单据历史", 1);
        // The rows live in the ThListFragment nested in the history page, not in the page's own
        // view.
        RecyclerView rows = Ui.child(history, ThListFragment.class).getView().findViewById(R.id.order_list_recyclerView);
        // The wait comes first because Ui.row fails its assert if row 0 is not laid out within 3
        // s.
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(number), 3000));
        android.view.View first = Ui.row(rows, 0);
        assertEquals(number, ((android.widget.TextView) first.findViewById(R.id.tv_order_no)).getText().toString());
        String amount = ((android.widget.TextView) first.findViewById(R.id.tv_order_account)).getText().toString();
        assertTrue(amount, amount.contains("110.00"));
        // Saved (not a draft), its row opens the return's detail, not the return editor.
        AppRun.tap(first);
        // Both conditions are needed: the number alone is still on screen from the earlier detail.
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + number)
                && Ui.child(AppRun.mainFragment(main), ThDetailFragment.class) != null, 5000));
        // Its 作废, confirmed: 李记服饰's 客户对账 lists it no more, nor counts the 110.00 it gave back (100.00 owed again).
        android.view.View shown = Ui.child(AppRun.mainFragment(main), ThDetailFragment.class).getView();
        // fl_face is the detail's 作废 control; the confirm tap goes to whichever shown dialog holds
        // tv_contents.
        AppRun.tap(shown.findViewById(R.id.fl_face));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        // ll_cancel_info only shows once the cancel has been answered.
        assertTrue(AppRun.runUntil(() -> shown.findViewById(R.id.ll_cancel_info).isShown(), 5000));
        link.kuaishou.v.order.NewOrderJobTest.assertNoBillOnStatement(main);

        // A sale of 4 black M with 2 returned by its 退货, held (挂单), resumed and confirmed 暂不入库 (the
        // page offers the choice on a resumed sale): its 关联入库信息 reads 待入库, and its 入库 lists
        // the 2 returned pieces to take in (not the 4 sold).
        Fragment sale = open("新增销售单", 0);
        // 4 pieces sold, then 2 marked as returned on the same sale; the stock-in further down
        // must count only these 2.
        link.kuaishou.v.order.SalesRun.pickCustomerAndGoods(sale, "李记", 4);
        link.kuaishou.v.order.SalesRun.pickReturnedGoods(sale, 2);
        // rl_guadan holds the sale instead of saving it, which is why the next step finds it in
        // 挂单记录.
        AppRun.tap(sale.getView().findViewById(R.id.rl_guadan));
        assertTrue(AppRun.runUntil(() -> "提交成功".equals(link.kuaishou.v.order.SalesRun.toastText()), 5000));
        RecyclerView heldRows = open("挂单记录", 0).getView().findViewById(R.id.customer_grade_list_recyclerView);
        assertTrue(link.kuaishou.v.order.SalesRun.rows(heldRows, 1));
        link.kuaishou.v.order.SalesRun.row(heldRows, 0); // once listed (not the list's empty view)
        link.kuaishou.v.order.SalesRun.tapRow(heldRows, 0);
        // The resumed sale reuses the tag 新增销售单, so the wait needs a fragment other than the first
        // one. Its rb_in_unselect showing proves the in-stock choice is offered.
        assertTrue(AppRun.runUntil(() -> {
            Fragment f = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("新增销售单");
            return f != sale && f != null && f.getView() != null && f.getView().findViewById(R.id.rb_in_unselect).isShown();
        }, 5000));
        // The wait above guarantees this lookup returns the resumed page, not the held one.
        Fragment resumed = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("新增销售单");
        AppRun.tap(resumed.getView().findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(link.kuaishou.v.order.SalesRun.child(resumed, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(resumed.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(resumed.getView().findViewById(R.id.rb_in_unselect));
        AppRun.tap(resumed.getView().findViewById(R.id.rb_wf));
        AppRun.tap(resumed.getView().findViewById(R.id.rl_confirm));
        // checkIn 0 follows rb_in_unselect (暂不入库); the resumed sale goes out as an update, not a
        // new order.
        assertEquals(0, Ui.awaitSent("/customersaleorder/updatealesorder", 5000).get("checkIn").getAsInt());
        // Today's XS number ending 0002, for example XS202405020002 on 2024-05-02.
        String saleNo = "XS" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0002";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + saleNo), 5000));
        Fragment detail = Ui.child(AppRun.mainFragment(main), link.kuaishou.v.documents.detail.XsdDetailFragment.class);
        // tv_qrk only shows once the detail has its data, so the status read next is the answered
        // one.
        assertTrue(AppRun.runUntil(() -> detail.getView().findViewById(R.id.tv_qrk).isShown(), 5000));
        assertEquals("待入库", ((android.widget.TextView) detail.getView().findViewById(R.id.tv_rk_status)).getText().toString());
        // The detail's own load request carries the order id that the stock-in requests must
        // repeat.
        String orderId = Ui.sent("/customersaleorder/getsaleordersingle").get("orderId").getAsString();
        AppRun.tap(detail.getView().findViewById(R.id.tv_qrk));
        assertEquals(orderId, Ui.awaitSent("/stockin/getToBeOrderStockInDetail", 3000).get("orderId").getAsString());
        // Ui.shown waits for the 单据入库 page and its view, then 800 ms more.
        Fragment in = Ui.shown(main, "单据入库");
        android.widget.TextView due = in.getView().findViewById(R.id.tv_supply_input_all);
        // tv_supply_input_all is the total still to take in: the 2 returned pieces, not the 4
        // sold.
        assertTrue(due.getText().toString(), AppRun.runUntil(() -> "2".contentEquals(due.getText()), 3000));
        android.widget.TextView taking = in.getView().findViewById(R.id.tv_supply_input_num);
        assertEquals("2", taking.getText().toString());
        // The stock-in defaults to the 总仓 warehouse.
        assertEquals("总仓", ((android.widget.TextView) in.getView().findViewById(R.id.tv_dept1)).getText().toString());
        // One less (减少), confirmed: 1 piece goes in and the sale reads 部分入库.
        AppRun.tap(Ui.inRow(Ui.row(in.getView().findViewById(R.id.rv_supply_input), 0).findViewById(R.id.rv_input_item), 0, R.id.iv_cut));
        assertEquals("1", taking.getText().toString());
        AppRun.tap(in.getView().findViewById(R.id.rl_confirm));
        // Only 1 piece goes in after the single 减少 tap, as checked below.
        JsonObject taken = Ui.awaitSent("/stockin/addorderstockin", 3000);
        assertEquals(orderId, taken.get("orderId").getAsString());
        assertEquals(1, taken.getAsJsonArray("detailDTOList").get(0).getAsJsonObject().get("qty").getAsInt());
        // comm_data carries the order id that the 销售详情 page loads.
        Bundle id = new Bundle();
        id.putString("comm_data", orderId);
        Fragment again = Ui.openSelectPage(main, "销售详情", id);
        android.widget.TextView inStatus = again.getView().findViewById(R.id.tv_rk_status);
        assertTrue(AppRun.runUntil(() -> "部分入库".contentEquals(inStatus.getText()), 5000));
        // Its 全部入库 (confirmed) takes the other in by a stock-in of its own: 已入库, its 入库详情 listing that RK above the first.
        AppRun.tap(again.getView().findViewById(R.id.tv_qbyr));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> "已入库".contentEquals(inStatus.getText()), 5000));
        // tv_rkxq opens the 入库详情 list of this sale's stock-ins, newest first.
        AppRun.tap(again.getView().findViewById(R.id.tv_rkxq));
        RecyclerView ins = Ui.shown(main, "入库详情列表").getView().findViewById(R.id.rv_supply_list);
        // The RK numbers are derived from the return's number: TH becomes RK and the counter moves
        // on. For example, TH202405020001 gives RK202405020003 here and RK202405020002 on the next
        // line.
        assertEquals(number.replace("TH", "RK").replace("0001", "0003"), ((android.widget.TextView) Ui.inRow(ins, 0, R.id.tv_order_no)).getText().toString());
        assertEquals(number.replace("TH", "RK").replace("0001", "0002"), ((android.widget.TextView) Ui.inRow(ins, 1, R.id.tv_order_no)).getText().toString());
    }

    @Test
    public void confirmWithoutGoodsSendsNothing() throws Exception {
        Fragment page = open("新增退货单", 0);
        Ui.pickCustomer(page, "李记");
        // With a customer but no goods, confirm must stop at the page.
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        AppRun.runUntil(() -> false, 500);
        // The 500 ms run above gives the toast time to show.
        assertEquals("请选择商品", Ui.lastToast());
        // No request is sent when the goods are missing.
        assertNull(AppRun.lastRequest("/stockback/addstockback"));
    }

    @Test
    public void returnHistoryOpensAReturnsDetail() throws Exception {
        Fragment history = open("单据历史", 1);
        ThListFragment list = Ui.child(history, ThListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.order_list_recyclerView);
        // This wait only paces the test; the history may take up to 3 s to list the sample return.
        AppRun.runUntil(() -> AppRun.screenText(main).contains("TH202405020001"), 3000);
        // The 待入库 tab (inStatus 0) leaves out this return, which is in; 全部 lists it again.
        AppRun.tap(list.getView().findViewById(R.id.tv_select4));
        assertTrue(AppRun.runUntil(() -> !AppRun.screenText(main).contains("TH202405020001"), 3000));
        AppRun.tap(list.getView().findViewById(R.id.tv_select1));
        AppRun.runUntil(() -> AppRun.screenText(main).contains("TH202405020001"), 3000);
        // Row 0 is the sample return once 全部 lists it again.
        AppRun.tap(Ui.row(rows, 0));
        assertTrue(AppRun.runUntil(() -> Ui.child(AppRun.mainFragment(main), ThDetailFragment.class) != null
                && AppRun.screenText(main).contains("单据编号：TH202405020001"), 5000));

        // b1 is the id under which the sample return TH202405020001 is loaded.
        assertEquals("b1", Ui.sent("/stockback/getstockbacksingle").get("backId").getAsString());
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("已入库"));
        assertTrue(screen, screen.contains("单据编号：TH202405020001"));
        assertTrue(screen, screen.contains("A001  纯棉T恤"));
        assertTrue(screen, screen.contains("尺码不合适"));

        // A return saved 暂不入库 (saved, not a draft) is listed in 待入库, and its row opens its detail, not the return editor.
        Fragment page = open("新增退货单", 0);
        Ui.pickCustomer(page, "李记");
        Ui.pickFirstGoods(page, R.id.order_add_btn, 1);
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        // rb_in_unselect saves the return as 暂不入库, which is what puts it under 待入库.
        AppRun.tap(page.getView().findViewById(R.id.rb_in_unselect));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        String number = "TH" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + number), 5000));
        ThListFragment waiting = Ui.child(open("单据历史", 1), ThListFragment.class);
        AppRun.tap(waiting.getView().findViewById(R.id.tv_select4));
        RecyclerView listed = waiting.getView().findViewById(R.id.order_list_recyclerView);
        // Exactly one row: the sample return is already in, so only the new one belongs in 待入库.
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(number) && listed.getAdapter().getItemCount() == 1, 3000));
        AppRun.tap(Ui.row(listed, 0));
        // the page opened last (after 单据历史) is the return's detail
        assertTrue(AppRun.runUntil(() -> {
            java.util.List<Fragment> shown = AppRun.mainFragment(main).getChildFragmentManager().getFragments();
            return shown.get(shown.size() - 1) instanceof ThDetailFragment;
        }, 5000));
        // The same last-added fragment the wait found; kept to press its 全部入库 later.
        java.util.List<Fragment> pages = AppRun.mainFragment(main).getChildFragmentManager().getFragments();
        Fragment detail = pages.get(pages.size() - 1);
        // 入库历史 lists it under 待入库 (beside the sample's allot), its row going on with its 单据入库.
        String backId = Ui.sent("/stockback/getstockbacksingle").get("backId").getAsString();
        Fragment inHistory = link.kuaishou.v.order.SalesRun.history(main, 2);
        // The expected text lists this return's number first and the sample's allot after it, each
        // followed by its status icon name.
        link.kuaishou.v.order.SalesRun.historyTab(inHistory, link.kuaishou.v.documents.RkListFragment.class, R.id.tv_select2, number + " ic_drk;DB20240104001 ic_drk;");
        AppRun.tap(Ui.row(inHistory.getView().findViewById(R.id.order_list_recyclerView), 0));
        // Tapping the 待入库 row asks for the return's pending stock-in detail by the same backId.
        assertEquals(backId, Ui.awaitSent("/stockin/getToBeBackStockInDetail", 5000).get("backId").getAsString());
        // Its detail's 全部入库 (confirmed) takes it in by a stock-in of its own: 已入库, the RK on 入库历史's 已入库, its black M in stock.
        AppRun.tap(detail.getView().findViewById(R.id.tv_r2));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        // tv_status is read from the kept detail fragment, which stays attached under the pages
        // opened after it.
        android.widget.TextView status = detail.getView().findViewById(R.id.tv_status);
        assertTrue(status.getText().toString(), AppRun.runUntil(() -> "已入库".contentEquals(status.getText()), 5000));
        // After the 全部入库, the RK number under 已入库 is this return's number with TH replaced by RK.
        link.kuaishou.v.order.SalesRun.historyTab(inHistory, link.kuaishou.v.documents.RkListFragment.class, R.id.tv_select4, number.replace("TH", "RK") + " ic_yrk;");
        assertEquals("11/11 10/9", link.kuaishou.v.order.SalesRun.styleFigures(open("采购", 0), R.id.goods_stock_num, R.id.goods_all_num));
    }

    @Test
    public void aReturnIsCancelledFromItsDetail() throws Exception {
        Bundle id = new Bundle();
        // comm_data names the return the 销售退货详情 page loads; b1 is the sample return.
        id.putString("comm_data", "b1");
        Fragment detail = Ui.openSelectPage(main, "销售退货详情", id);
        // This wait does not assert; it paces the test until the detail shows its number.
        AppRun.runUntil(() -> AppRun.screenText(main).contains("TH202405020001"), 3000);
        AppRun.tap(detail.getView().findViewById(R.id.fl_face));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));

        // The cancel request is only sent after the dialog's confirm, so awaitSent waits up to 3 s
        // for it.
        JsonObject sent = Ui.awaitSent("/stockback/canclestockback", 3000);
        assertEquals("b1", sent.get("backId").getAsString());
        // These two are the flags the detail sends with a cancel.
        assertEquals(0, sent.get("cancelStockIn").getAsInt());
        assertEquals(1, sent.get("effectStock").getAsInt());
    }

    @Test
    public void returnHistorySearchesByNumber() throws Exception {
        Fragment history = open("单据历史", 1);
        // iv_history_search opens the 销售退货历史搜索 page, found by that tag.
        AppRun.tap(history.getView().findViewById(R.id.iv_history_search));
        Fragment search = Ui.shown(main, "销售退货历史搜索");
        assertNotNull(search);
        ((EditText) search.getView().findViewById(R.id.edt_djbh)).setText("TH202405020001");
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));
        // the history asks again, by the number
        AppRun.runUntil(() -> {
            JsonObject asked = Ui.sent("/stockback/getstockbackpage");
            return asked != null && asked.has("backNo") && "TH202405020001".equals(asked.get("backNo").getAsString());
        }, 5000);

        JsonObject sent = Ui.sent("/stockback/getstockbackpage");
        assertEquals("TH202405020001", sent.get("backNo").getAsString());
        // The end date is sent as the end of a day, 23:59:59.
        assertTrue(sent.get("endDate").getAsString().endsWith(" 23:59:59"));
    }
}
