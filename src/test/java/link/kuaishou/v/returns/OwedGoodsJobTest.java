package link.kuaishou.v.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.order.BackOweFragment;
import shopstub.ShopServer;

/**
 * Owed goods: returning what a sale order still owes (from the sale's detail menu, as the app
 * offers it), the returns made against an order, and a customer's orders with goods owed.
 */
@RunWith(RobolectricTestRunner.class)
public class OwedGoodsJobTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // 订货单 opens only for an activated account.
        server.setAccountStatus(AppRun.SAMPLE_MOBILE, 1);
        main = AppRun.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Bundle data(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** 销售详情 -> 更多菜单 -> 退 欠 货: the 退欠货 page it opens. */
    private Fragment returnOwed(Fragment sale) throws Exception {
        AppRun.tap(sale.getView().findViewById(R.id.iv_cg_menu));
        PopupWindow menu = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView entries = menu.getContentView().findViewById(R.id.rv_more);
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            View entry = Ui.row(entries, i);
            if ("退 欠 货".equals(((TextView) entry.findViewById(R.id.tv_more_text)).getText().toString())) {
                AppRun.tap(entry);
                break;
            }
        }
        return Ui.shown(main, "退欠货");
    }

    /**
     * A new sale saved 暂不出库 owes all its goods: its 退欠货 (from its detail) offers them, the
     * customer's 退欠货列表 lists it, and its 全部出库 makes its stock-out bill.
     */
    @Test
    public void aNewSaleNotYetOutOffersItsGoodsToReturn() throws Exception {
        link.kuaishou.m.common.MineItemTest item = new link.kuaishou.m.common.MineItemTest();
        item.setName("新增销售单");
        Fragment sale = AppRun.openPage(main, item);
        link.kuaishou.v.order.SalesRun.pickCustomerAndGoods(sale, "张家", 2, 1);
        AppRun.tap(sale.getView().findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(link.kuaishou.v.order.SalesRun.child(sale, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(sale.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(sale.getView().findViewById(R.id.rb_wf));
        AppRun.tap(sale.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));
        String orderId = Ui.sent("/customersaleorder/getsaleordersingle").get("orderId").getAsString();

        Fragment page = returnOwed(AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("销售详情"));
        assertTrue(page instanceof BackOweFragment);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("欠 2") && AppRun.screenText(main).contains("欠 1"), 3000));
        assertEquals(orderId, Ui.sent("/customersaleorder/getReturnSaleOrder").get("orderId").getAsString());

        // Its 退欠货列表 (the customer's orders still owing, as the sale page's 退欠货 asks too) lists it with its 3 pieces.
        AppRun.tap(page.getView().findViewById(R.id.order_back_btn));
        JsonObject asked = Ui.awaitSent("/customersaleorder/getReturnSaleOrderPage", 3000);
        assertEquals("cc2", asked.get("csrCustomerId").getAsString());
        link.kuaishou.v.order.BackDataFragment owing = null;
        for (int i = 0; i < 30 && owing == null; i++) {
            AppRun.runUntil(() -> false, 100);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                owing = owing != null ? owing : f instanceof link.kuaishou.v.order.BackDataFragment ? (link.kuaishou.v.order.BackDataFragment) f : Ui.child(f, link.kuaishou.v.order.BackDataFragment.class);
            }
        }
        assertTrue(Ui.lastToast(), owing != null);
        RecyclerView orders = owing.getView().findViewById(R.id.goods_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().size() == 1, 3000));
        link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO row = (link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().get(0);
        assertEquals(orderId, row.getOrderId());
        assertEquals(3, row.getOweQty());

        // The sale's 全部出库 sends what it still owes out as its stock-out bill: 已配齐, and 出库详情 lists
        // the bill (and no other order's): the customer, 3 pieces, the salesperson.
        Fragment detail = Ui.openSelectPage(main, "销售详情", data("comm_data", orderId));
        AppRun.runUntil(() -> detail.getView().findViewById(R.id.tv_r2).isShown(), 3000);
        AppRun.tap(detail.getView().findViewById(R.id.tv_r2));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertEquals(orderId, Ui.awaitSent("/customersaleorder/allOut", 3000).get("orderId").getAsString());
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("已配齐"), 3000));
        AppRun.tap(detail.getView().findViewById(R.id.tv_r3));
        AppRun.runUntil(() -> Ui.child(detail, link.kuaishou.v.documents.detail.OrderOutputListFragment.class) != null, 3000);
        RecyclerView outs = Ui.child(detail, link.kuaishou.v.documents.detail.OrderOutputListFragment.class).getView().findViewById(R.id.rv_supply_list);
        assertTrue(AppRun.runUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) outs.getAdapter()).getData().size() == 1, 3000));
        assertEquals("张家店", ((TextView) Ui.inRow(outs, 0, R.id.tv_cus_name)).getText().toString());
        assertEquals("3", ((TextView) Ui.inRow(outs, 0, R.id.tv_order_total_qty)).getText().toString());
        assertEquals("王店长", ((TextView) Ui.inRow(outs, 0, R.id.tv_create_name)).getText().toString());
    }

    @Test
    public void owedGoodsOfASaleAreReturned() throws Exception {
        Fragment sale = Ui.openSelectPage(main, "销售详情", data("comm_data", "so1"));
        AppRun.runUntil(() -> AppRun.screenText(main).contains("XS202405010001"), 3000);
        Fragment page = returnOwed(sale);
        assertTrue(page instanceof BackOweFragment);
        // Of its 3 pieces, the 2 black M went out with CK20240502001: the black L is owed.
        AppRun.runUntil(() -> AppRun.screenText(main).contains("欠 1"), 3000);
        assertFalse(AppRun.screenText(main).contains("欠 2"));
        assertTrue(AppRun.screenText(main).contains("退欠2024-05-01 10:00:00的单"));
        // A new bill offers no saved bill's menu (its 删除 would take the sale's id) and, selling
        // no goods, no 附加费/优惠 bar.
        assertFalse(page.getView().findViewById(R.id.iv_cg_menu).isShown());
        assertFalse(page.getView().findViewById(R.id.tv_set_discount).isShown());

        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        JsonObject sent = Ui.awaitSent("/customersaleorder/addReturnOrder", 5000);
        assertEquals("so1", sent.get("parentId").getAsString());
        assertEquals("cc1", sent.get("csrCustomerId").getAsString());
        assertEquals(0, sent.getAsJsonArray("clothingDTOList").size());
        assertEquals(-59.0, sent.get("realAmount").getAsDouble(), 0.001);
        JsonObject owed = sent.getAsJsonArray("returnQtyDTOList").get(0).getAsJsonObject();
        assertEquals("so1", owed.get("parentId").getAsString());
        JsonArray lines = owed.getAsJsonArray("returnQtyDTOList");
        assertEquals(1, lines.size());
        assertEquals("k2", lines.get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals(1, lines.get(0).getAsJsonObject().get("qty").getAsInt());

        // The order's returns now list the new one, and only it.
        Fragment returns = Ui.openSelectPage(main, "退欠详情列表", data("comm_data", "so1"));
        RecyclerView rows = returns.getView().findViewById(R.id.order_list_recyclerView);
        AppRun.runUntil(() -> rows.getAdapter().getItemCount() == 1 && AppRun.screenText(main).contains("￥-59.00"), 3000);
        // Asked by its parent (the home tab's own reloads of the list may come after it).
        assertTrue(AppRun.serverLog().stream().anyMatch(l -> l.contains("/customersaleorder/getsaleorderpage ") && l.contains("\"parentId\":\"so1\"")));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(AppRun.screenText(main).contains("￥-59.00"));
        assertTrue(AppRun.screenText(main).contains("\n1\n/1款\n"));

        // The return's detail shows the line returned against the order: 1 piece, ￥-59.00.
        Fragment detail = Ui.openSelectPage(main, "销售详情", data("comm_data", Ui.sent("/customersaleorder/getsaleordersingle").get("orderId").getAsString()));
        AppRun.runUntil(() -> "-1".contentEquals(((TextView) detail.getView().findViewById(R.id.tv_hj)).getText()), 3000);
        assertEquals("-1", ((TextView) detail.getView().findViewById(R.id.tv_hj)).getText().toString());
        assertEquals("￥-59.00", ((TextView) detail.getView().findViewById(R.id.tv_hj_price)).getText().toString());
        assertTrue(AppRun.screenText(main).contains("2024-05-01 10:00:00的单"));

        // Nothing is owed now: 客户欠货 lists neither the order nor the 退欠货 bill.
        Fragment owing = Ui.openSelectPage(main, "客户欠货", data("comm_data_2", "cc1"));
        TextView orders = owing.getView().findViewById(R.id.tv_djs);
        assertTrue(AppRun.runUntil(() -> "0".contentEquals(orders.getText()), 3000));
        assertEquals(0, ((RecyclerView) owing.getView().findViewById(R.id.ph_list_recyclerView)).getAdapter().getItemCount());
        assertEquals("0", ((TextView) owing.getView().findViewById(R.id.tv_wps)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void customerOwedGoodsListsOrdersByTab() throws Exception {
        // A 订货单 of 2 pieces saved for 李记, none of them turned into a sale yet.
        link.kuaishou.m.common.MineItemTest item = new link.kuaishou.m.common.MineItemTest();
        item.setName("开订货单");
        Fragment preOrder = AppRun.openPage(main, item);
        Ui.pickCustomer(preOrder, "李记");
        Ui.pickFirstGoods(preOrder, R.id.order_add_btn, 2);
        AppRun.tap(preOrder.getView().findViewById(R.id.order_select_delivery_method1));
        AppRun.runUntil(() -> Ui.child(preOrder, link.kuaishou.v.order.SelectDeliveryMethodFragment.class) != null, 3000);
        AppRun.tap(Ui.child(preOrder, link.kuaishou.v.order.SelectDeliveryMethodFragment.class).getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(preOrder.getView().findViewById(R.id.rb_wf));
        AppRun.tap(preOrder.getView().findViewById(R.id.rl_confirm));
        String preId = Ui.awaitSent("/preorder/getPreOrderSingle", 5000).get("preOrderId").getAsString();
        String preNo = "DH" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";

        Fragment page = Ui.openSelectPage(main, "客户欠货", data("comm_data_2", "cc1"));
        RecyclerView rows = page.getView().findViewById(R.id.ph_list_recyclerView);
        AppRun.runUntil(() -> AppRun.screenText(main).contains("XS202405010001"), 3000);
        assertEquals("cc1", Ui.sent("/customersaleorder/getdissaleorderpage").get("csrCustomerId").getAsString());
        assertTrue(AppRun.screenText(main).contains("李记服饰"));
        assertTrue(AppRun.screenText(main).contains("XS202405010001"));
        // The order's row: 3 pieces ordered, 1 still owed (its stock-out CK20240502001 took 2),
        // coverable from 总仓's stock; the totals above agree.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("3", ((TextView) Ui.inRow(rows, 0, R.id.tv_kds)).getText().toString());
        assertEquals("1", ((TextView) Ui.inRow(rows, 0, R.id.tv_wps)).getText().toString());
        assertEquals("1", ((TextView) Ui.inRow(rows, 0, R.id.tv_kps)).getText().toString());
        assertEquals("1", ((TextView) page.getView().findViewById(R.id.tv_djs)).getText().toString());
        assertEquals("1", ((TextView) page.getView().findViewById(R.id.tv_wps)).getText().toString());
        assertEquals("1", ((TextView) page.getView().findViewById(R.id.tv_kps)).getText().toString());

        // 普通订单 (disType 1) keeps the sale order; 预订单 (disType 2) lists the pre-order alone, which
        // this page's 全部 leaves out (includePreOrder 0).
        TextView plain = page.getView().findViewById(R.id.tv_select2);
        TextView pre = page.getView().findViewById(R.id.tv_select3);
        assertEquals("普通订单", plain.getText().toString());
        assertEquals("预订单", pre.getText().toString());
        AppRun.tap(plain);
        AppRun.runUntil(() -> "1".equals(Ui.sent("/customersaleorder/getdissaleorderpage").get("disType").getAsString()), 3000);
        assertEquals("1", Ui.sent("/customersaleorder/getdissaleorderpage").get("disType").getAsString());
        assertEquals(1, rows.getAdapter().getItemCount());
        AppRun.tap(pre);
        assertTrue(AppRun.runUntil(() -> ordersIn(rows).startsWith(preNo), 3000));
        assertEquals("2", Ui.sent("/customersaleorder/getdissaleorderpage").get("disType").getAsString());
        assertEquals(1, rows.getAdapter().getItemCount());

        // 配货 (home tile): its 全部 and 预订单 list the pre-order as such (未转数 2, 可转数 2 from 总仓's
        // stock), and its row opens the pre-order's 订单详情.
        link.kuaishou.m.common.MineItemTest tile = new link.kuaishou.m.common.MineItemTest();
        tile.setName("配货");
        Fragment dis = AppRun.openPage(main, tile);
        RecyclerView listed = dis.getView().findViewById(R.id.ph_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> ordersIn(listed).contains(preNo) && ordersIn(listed).contains("XS202405010001"), 3000));
        AppRun.tap(dis.getView().findViewById(R.id.tv_select3));
        assertTrue(AppRun.runUntil(() -> listed.getAdapter().getItemCount() == 1 && !AppRun.screenText(main).contains("XS202405010001"), 3000));
        assertEquals(preNo + "[1]", ((TextView) Ui.inRow(listed, 0, R.id.tv_order_no)).getText().toString());
        assertEquals("李记服饰", ((TextView) Ui.inRow(listed, 0, R.id.tv_cus_name)).getText().toString());
        assertEquals("未转数", ((TextView) Ui.inRow(listed, 0, R.id.tv_wps_label)).getText().toString());
        assertEquals("2", ((TextView) Ui.inRow(listed, 0, R.id.tv_wps)).getText().toString());
        assertEquals("可转数", ((TextView) Ui.inRow(listed, 0, R.id.tv_kps_label)).getText().toString());
        assertEquals("2", ((TextView) Ui.inRow(listed, 0, R.id.tv_kps)).getText().toString());
        AppRun.savePng(main, java.nio.file.Paths.get("target/ph-pre-orders.png"));
        AppRun.tap(Ui.inRow(listed, 0, R.id.rl_item));
        assertTrue(Ui.shown(main, "订单详情") instanceof link.kuaishou.v.home.preorder.PreOrderDetailFragment);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("未转销售"), 3000));
        assertEquals(preId, Ui.sent("/preorder/getPreOrderSingle").get("preOrderId").getAsString());
    }

    /** The order numbers the 配货 list holds, a line each (its own rows, not a page left behind it). */
    private static String ordersIn(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (link.kuaishou.m.saleorder.DisSaleOrderPageDTO row : ((link.kuaishou.adapter.PhListAdapter) list.getAdapter()).getData()) out.append(row.getOrderNo()).append('\n');
        return out.toString();
    }
}
