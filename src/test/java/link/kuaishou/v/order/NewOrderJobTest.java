package link.kuaishou.v.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static link.kuaishou.v.mine.customer.CustomerAccountJobTest.header;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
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
import link.kuaishou.v.returns.Ui;
import shopstub.ShopServer;

/** 新增销售单: a sale order for a customer, with goods picked by colour and size. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderJobTest {
    private ShopServer server;
    private MainActivity main;
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("新增销售单");
        page = AppRun.openPage(main, item);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The customer 李记服饰, typed and picked; the goods 纯棉T恤, black, 2 x M and 1 x L. */
    private void pickCustomerAndGoods() throws Exception {
        SalesRun.pickCustomerAndGoods(page, "李记", 2, 1);
    }

    @Test
    public void createsPaidSaleOrderForCustomerWithGoods() throws Exception {
        View root = page.getView();
        pickCustomerAndGoods();
        // delivery 档口收, a remark, 出库配货 (it goes out as saved)
        AppRun.tap(root.findViewById(R.id.order_select_delivery_method1));
        Fragment delivery = SalesRun.child(page, "SelectDeliveryMethodFragment");
        AppRun.tap(delivery.getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(root.findViewById(R.id.ll_remark));
        Fragment remark = SalesRun.child(page, "RemarkFragment");
        ((EditText) remark.getView().findViewById(R.id.edt_remark)).setText("周五前送到");
        AppRun.tap(remark.getView().findViewById(R.id.tv_save_remark));
        AppRun.tap(root.findViewById(R.id.rb_select));
        // paid: 100 in cash and 77 by WeChat
        AppRun.tap(root.findViewById(R.id.rb_yf));
        AppRun.tap(root.findViewById(R.id.tv_change_pay));
        Fragment pay = SalesRun.child(page, "SelectPaymentFragment");
        RecyclerView accounts = pay.getView().findViewById(R.id.payment_recyclerView);
        assertTrue(SalesRun.rows(accounts, 2));
        ((EditText) SalesRun.inRow(accounts, 0, R.id.order_select_payment_money_edt)).setText("100");
        ((EditText) SalesRun.inRow(accounts, 1, R.id.order_select_payment_money_edt)).setText("65");
        AppRun.tap(pay.getView().findViewById(R.id.order_payment_save));
        AppRun.tap(root.findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));

        JsonObject sent = SalesRun.lastData("customersaleorder/addsaleorder");
        assertEquals("cc1", sent.get("csrCustomerId").getAsString());
        assertEquals("李记服饰", sent.get("csrCustomerName").getAsString());
        assertEquals("档口收", sent.get("sendAdress").getAsString());
        assertEquals("周五前送到", sent.get("remark").getAsString());
        assertEquals(165.0, sent.get("realAmount").getAsDouble(), 0.001);
        assertEquals(0, sent.get("notPay").getAsInt());
        JsonArray pays = sent.getAsJsonArray("payDTOList");
        assertEquals(2, pays.size());
        assertEquals("pay1", pays.get(0).getAsJsonObject().get("shopPayId").getAsString());
        assertEquals(100.0, pays.get(0).getAsJsonObject().get("payAmount").getAsDouble(), 0.001);
        assertEquals("pay2", pays.get(1).getAsJsonObject().get("shopPayId").getAsString());
        assertEquals(65.0, pays.get(1).getAsJsonObject().get("payAmount").getAsDouble(), 0.001);
        JsonArray lines = sent.getAsJsonArray("clothingDTOList");
        assertEquals(2, lines.size());
        JsonObject m = lines.get(0).getAsJsonObject();
        assertEquals("g1", m.get("clothingId").getAsString());
        assertEquals("col1", m.get("colorId").getAsString());
        assertEquals("sz1", m.get("sizeId").getAsString());
        assertEquals("k1", m.get("skuId").getAsString());
        assertEquals(2, m.get("qty").getAsInt());
        assertEquals(55.0, m.get("price").getAsDouble(), 0.001);
        JsonObject l = lines.get(1).getAsJsonObject();
        assertEquals("sz2", l.get("sizeId").getAsString());
        assertEquals(1, l.get("qty").getAsInt());
        // the saved order opens in its detail
        String detail = AppRun.screenText(main);
        assertTrue(detail, detail.contains("客户：李记服饰"));
        assertTrue(detail, detail.contains("A001  纯棉T恤"));
        assertTrue(detail, detail.contains("￥165.00"));
        // the day's second sale order (the sample shop's sale of the day is the first)
        String number = "XS" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0002";
        assertTrue(detail, detail.contains("单据编号：" + number));
        // Saved 出库配货, it went out whole as its stock-out bill: the detail's 出库详情 lists the bill,
        // whose 出库单详情 names the order, the customer and the salesperson.
        assertEquals(1, SalesRun.lastData("customersaleorder/addsaleorder").get("checkOut").getAsInt());
        Fragment saleDetail = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("销售详情");
        AppRun.tap(saleDetail.getView().findViewById(R.id.tv_r3));
        View outPage = SalesRun.child(saleDetail, "OrderOutputListFragment").getView();
        RecyclerView outs = outPage.findViewById(R.id.rv_supply_list);
        // Its tabs say what they list; 未送 asks for the bills not sent yet, as the new one is.
        int[] tabs = {R.id.tv_r1, R.id.tv_r2, R.id.tv_r3, R.id.tv_r4};
        String[] words = {"全部", "未送", "已送", "撤销"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(words[i], ((android.widget.TextView) outPage.findViewById(tabs[i])).getText().toString());
        }
        // 撤销 asks for the cancelled bills (cancelStatus 1): none, as none of the order's was cancelled.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout loading = outPage.findViewById(R.id.goods_list_swiperefreshlayout);
        AppRun.tap(outPage.findViewById(R.id.tv_r4));
        assertTrue(AppRun.runUntil(() -> !loading.isRefreshing(), 3000));
        assertEquals(1, SalesRun.lastData("stockout/getstockoutpage").get("cancelStatus").getAsInt());
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("暂无数据~") && !AppRun.screenText(main).contains("CK" + number.substring(2, 10)), 3000));
        AppRun.tap(outPage.findViewById(R.id.tv_r2));
        assertTrue(AppRun.runUntil(() -> !loading.isRefreshing(), 3000));
        assertEquals("0", SalesRun.lastData("stockout/getstockoutpage").get("sendStatus").getAsString());
        assertTrue(SalesRun.rows(outs, 1));
        AppRun.tap(SalesRun.row(outs, 0));
        String out = "CK" + number.substring(2, 10) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(out), 5000));
        String bill = AppRun.screenText(main);
        assertTrue(bill, bill.contains(number) && bill.contains("李记服饰") && bill.contains("王店长"));
        // Its menu's 撤销单据, confirmed: back on 出库详情, 撤销 lists the bill, 未送 and 全部 no longer do.
        Fragment outBill = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("出库单详情");
        AppRun.tap(outBill.getView().findViewById(R.id.iv_cg_menu));
        RecyclerView menuRows = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more);
        assertEquals("撤销单据", ((android.widget.TextView) SalesRun.inRow(menuRows, 1, R.id.tv_more_text)).getText().toString());
        AppRun.tap(SalesRun.row(menuRows, 1));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> outBill.getView().findViewById(R.id.iv_order_cancel).getVisibility() == View.VISIBLE, 3000));
        // Its mark is drawn: a picture, laid out (not 0x0).
        android.widget.ImageView mark = outBill.getView().findViewById(R.id.iv_order_cancel);
        assertTrue(mark.getDrawable() != null && AppRun.runUntil(() -> mark.getWidth() > 0 && mark.getHeight() > 0, 3000));
        AppRun.tap(outBill.getView().findViewById(R.id.mine_goods_manage_back));
        assertTrue(AppRun.runUntil(() -> !outBill.isAdded() && !loading.isRefreshing() && AppRun.screenText(main).contains("暂无数据~"), 3000));
        AppRun.tap(outPage.findViewById(R.id.tv_r4));
        assertTrue(AppRun.runUntil(() -> !loading.isRefreshing(), 3000));
        assertEquals(out, ((android.widget.TextView) SalesRun.inRow(outs, 0, R.id.tv_order_no)).getText().toString());
        // Opened again from there, it names who cancelled it (撤销人: the account logged in) and when (撤销时间: now).
        AppRun.tap(SalesRun.row(outs, 0));
        assertTrue(AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("出库单详情") != null, 5000));
        Fragment cancelled = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("出库单详情");
        assertTrue(AppRun.runUntil(() -> cancelled.getView().findViewById(R.id.ll_cancel_info).getVisibility() == View.VISIBLE, 5000));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertCancelledNow(cancelled, today);
        AppRun.tap(cancelled.getView().findViewById(R.id.mine_goods_manage_back));
        assertTrue(AppRun.runUntil(() -> !cancelled.isAdded(), 3000));
        AppRun.tap(outPage.findViewById(R.id.tv_r1));
        assertTrue(AppRun.runUntil(() -> !loading.isRefreshing() && AppRun.screenText(main).contains("暂无数据~") && !AppRun.screenText(main).contains(out), 3000));

        // 客户销量 -> the customer's sale orders of today: the new one, not the sample's older order.
        MineItemTest sales = new MineItemTest();
        sales.setName("客户销量");
        Fragment byCustomer = AppRun.openPage(main, sales);
        RecyclerView rows = byCustomer.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(SalesRun.rows(rows, 1));
        AppRun.tap(SalesRun.row(rows, 0));
        Fragment orders = SalesRun.child(AppRun.mainFragment(main), "销售单列表");
        RecyclerView list = orders.getView().findViewById(R.id.order_list_recyclerView);
        assertTrue(SalesRun.rows(list, 1));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("/1款"), 5000));
        String shown = AppRun.screenText(main);
        assertTrue(shown, shown.contains(number) && !shown.contains("XS202405010001") && shown.contains("/1款"));
        assertEquals("cc1", SalesRun.lastData("statis/getorderbackpage").get("csrCustomerId").getAsString());
        // The order's row opens its 销售详情, whose menu's 撤销单据, confirmed, cancels it: it names who and when too.
        AppRun.tap(SalesRun.row(list, 0));
        assertTrue(AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("销售详情") != saleDetail, 5000));
        Fragment again = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("销售详情");
        assertTrue(AppRun.runUntil(() -> number.contentEquals(((android.widget.TextView) again.getView().findViewById(R.id.tv_djbh)).getText()), 5000));
        AppRun.tap(again.getView().findViewById(R.id.iv_cg_menu));
        RecyclerView saleMenu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more);
        assertEquals("撤销单据", ((android.widget.TextView) SalesRun.inRow(saleMenu, 1, R.id.tv_more_text)).getText().toString());
        AppRun.tap(SalesRun.row(saleMenu, 1));
        AppRun.tap(Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> again.getView().findViewById(R.id.ll_cancel_info).getVisibility() == View.VISIBLE, 3000));
        assertCancelledNow(again, today);
        // 欠款客户 -> 李记服饰's 客户对账 (its dates: the last three months): the cancelled sale's row is gone, and
        // with it the 165.00 it asked and was paid (as before the sale: nothing in the dates, 100.00 owed).
        assertNoBillOnStatement(main);

        // The next sale for 李记服饰, on the home tab's 开单 screen: its own 退欠货 (the small menu of the returns
        // button) lists the order still owing (XS202405010001, of 2024-05-01: its black L), not today's, which went out whole.
        AppRun.tap(Ui.child(AppRun.mainFragment(main), link.kuaishou.v.common.HomeFragment.class).getView().findViewById(R.id.ll_home_order));
        Fragment seg = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            seg = f instanceof OrderAddSegFragment ? f : seg;
        }
        Fragment orderScreen = seg;
        NewOrderFragment sale = Ui.child(orderScreen, NewOrderFragment.class);
        assertTrue(AppRun.runUntil(sale::isVisible, 3000));
        Ui.pickCustomer(sale, "李记");
        AppRun.tap(sale.getView().findViewById(R.id.order_back_btn));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        AppRun.tap(menu.getContentView().findViewById(R.id.tv_delete_type));
        AppRun.runUntil(() -> Ui.child(orderScreen, BackDataFragment.class) != null, 3000);
        BackDataFragment owing = Ui.child(orderScreen, BackDataFragment.class);
        assertTrue(SalesRun.toastText(), owing != null);
        RecyclerView owed = owing.getView().findViewById(R.id.goods_list_recyclerView);
        assertTrue(SalesRun.rows(owed, 1));
        assertEquals(1, owed.getAdapter().getItemCount());
        assertTrue(AppRun.screenText(main), AppRun.runUntil(() -> AppRun.screenText(main).contains("2024-05-01 10:00:00")
                && AppRun.screenText(main).contains("黑色-L"), 3000));
    }

    /** 欠款客户 -> 李记服饰 (listed first)'s 客户对账 over its own dates (the last three months): no row, nothing asked or paid, 100.00 owed. */
    public static void assertNoBillOnStatement(MainActivity main) throws InterruptedException {
        MineItemTest debtors = new MineItemTest();
        debtors.setName("欠款客户");
        AppRun.tap(SalesRun.row(AppRun.openPage(main, debtors).getView().findViewById(R.id.statis_reconcile_recyclerView), 0));
        assertTrue(AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户对账") != null, 3000));
        View account = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户对账").getView();
        AppRun.runUntil(() -> header(account).startsWith("期初欠款 "), 5000);
        assertEquals("期初欠款 100.00 0.00 0.00 欠款 100.00 ", header(account));
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) account.findViewById(R.id.customer_list_recyclerView)).getAdapter()).getData().size());
    }

    /** A cancelled document's detail shows its 撤销人 (王店长, logged in) and 撤销时间 (a time of today). */
    private static void assertCancelledNow(Fragment detail, String today) {
        View page = detail.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_cancel_info).getVisibility());
        assertEquals("王店长", ((android.widget.TextView) page.findViewById(R.id.tv_cxr)).getText().toString());
        String when = ((android.widget.TextView) page.findViewById(R.id.tv_cxsj)).getText().toString();
        assertTrue(when, when.matches(today + " \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void heldOrderIsListedAndResumedWithItsCustomer() throws Exception {
        pickCustomerAndGoods();
        // Sold by the staff member 小李 (选择销售员), held by the account logged in (王店长).
        AppRun.tap(page.getView().findViewById(R.id.order_select_saler1));
        RecyclerView salers = SalesRun.child(page, "SelectSalerFragment").getView().findViewById(R.id.order_select_saler_recyclerVeiw);
        assertTrue(SalesRun.rows(salers, 2));
        AppRun.tap(SalesRun.inRow(salers, 1, R.id.ll_item));
        AppRun.tap(page.getView().findViewById(R.id.rl_guadan));
        assertTrue(AppRun.runUntil(() -> "提交成功".equals(SalesRun.toastText()), 5000));
        assertEquals(2, SalesRun.lastData("customersaleorder/addsaleorder").get("saleStatus").getAsInt());
        assertEquals("c2", SalesRun.lastData("customersaleorder/addsaleorder").get("customerId").getAsString());
        android.widget.TextView badge = main.findViewById(R.id.tv_gd_num);
        assertTrue(badge.getText().toString(), AppRun.runUntil(() -> "1".equals(badge.getText().toString()), 3000));
        // 挂单记录 lists the held order only (the sample's order is confirmed).
        MineItemTest item = new MineItemTest();
        item.setName("挂单记录");
        Fragment held = AppRun.openPage(main, item);
        RecyclerView rows = held.getView().findViewById(R.id.customer_grade_list_recyclerView);
        assertTrue(SalesRun.rows(rows, 1));
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        assertEquals(2, SalesRun.lastData("customersaleorder/getsaleorderpagehang").get("saleStatus").getAsInt());
        // Resumed, it keeps its customer (who is active).
        SalesRun.tapRow(rows, 0);
        assertTrue(AppRun.runUntil(() -> {
            Fragment resumed = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("新增销售单");
            return resumed != page && resumed != null && resumed.getView() != null
                    && "李记服饰".equals(((EditText) resumed.getView().findViewById(R.id.order_add__name)).getText().toString());
        }, 5000));
        assertTrue(SalesRun.toastText(), !"客户已停用，请重新选择".equals(SalesRun.toastText()));
        // Confirmed, it is updated (updatealesorder) and opens in its detail with its goods, sold by the salesperson
        // picked now (王店长 for 小李, who held it).
        Fragment resumed = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("新增销售单");
        AppRun.tap(resumed.getView().findViewById(R.id.order_select_saler1));
        RecyclerView staff = SalesRun.child(resumed, "SelectSalerFragment").getView().findViewById(R.id.order_select_saler_recyclerVeiw);
        assertTrue(SalesRun.rows(staff, 2));
        AppRun.tap(SalesRun.inRow(staff, 0, R.id.ll_item));
        SalesRun.saveUnpaidAtStall(resumed);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("修改过"), 5000));
        assertEquals(2, SalesRun.lastData("customersaleorder/updatealesorder").getAsJsonArray("clothingDTOList").size());
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("A001  纯棉T恤\n3 X"), 3000));
        assertEquals("c1", SalesRun.lastData("customersaleorder/updatealesorder").get("customerId").getAsString());
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("销  售  员：王店长"));
        // Confirmed 暂不出库 (checkOut 0), it waits for its goods (待配货, not 已配齐) and owes its 3 pieces in 客户欠货.
        assertEquals(0, SalesRun.lastData("customersaleorder/updatealesorder").get("checkOut").getAsInt());
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("待配货") && !AppRun.screenText(main).contains("已配齐"));
        AppRun.savePng(main, java.nio.file.Paths.get("target/held-sale-not-out.png"));
        String orderId = SalesRun.lastData("customersaleorder/updatealesorder").get("orderId").getAsString();
        android.os.Bundle customer = new android.os.Bundle();
        customer.putString("comm_data_2", "cc1");
        link.kuaishou.m.common.SelectFragmentEvent owing = new link.kuaishou.m.common.SelectFragmentEvent();
        owing.setName("客户欠货");
        owing.setBundle(customer);
        link.libcore.AppHolder.getEventBus().onNext(owing);
        assertTrue(AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户欠货") != null, 3000));
        RecyclerView orders = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户欠货").getView().findViewById(R.id.ph_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().stream()
                .anyMatch(o -> orderId.equals(((link.kuaishou.m.saleorder.DisSaleOrderPageDTO) o).getOrderId())
                        && ((link.kuaishou.m.saleorder.DisSaleOrderPageDTO) o).getDifQty() == 3), 3000));
        // A new sale's style page: black M and L each 库存 10 (as 库存统计 reads it), 可卖 8 (less this order's 2 M and 1 L, the sample's 1 L).
        MineItemTest next = new MineItemTest();
        next.setName("新增销售单");
        assertEquals("10/8 10/8", SalesRun.styleFigures(AppRun.openPage(main, next), R.id.goods_stock_txt, R.id.goods_stock_current));
    }

    @Test
    public void pushBillShowsItsGoodsAndIsListed() throws Exception {
        String number = newPushForLiJi();
        // The push opens in its detail with its goods named, then 批量历史 lists it with 1 款.
        String detail = AppRun.screenText(main);
        assertTrue(detail, detail.contains("A001  纯棉T恤"));
        // Its top buttons read what they open: the menu (撤销单据, 复制推款单) and the copy (复制为新订单).
        View top = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("推款单详情").getView();
        assertEquals("更多菜单 复制单据", ((android.widget.TextView) top.findViewById(R.id.iv_cg_menu)).getText() + " " + ((android.widget.TextView) top.findViewById(R.id.iv_cg_copy)).getText());
        MineItemTest history = new MineItemTest();
        history.setName("批量历史");
        RecyclerView rows = AppRun.openPage(main, history).getView().findViewById(R.id.order_list_recyclerView);
        assertTrue(SalesRun.rows(rows, 1));
        View row = SalesRun.row(rows, 0);
        assertEquals(number, ((android.widget.TextView) row.findViewById(R.id.tv_cus_name)).getText().toString());
        assertEquals("A001", ((android.widget.TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.tv_order_total_qty)).getText().toString());
    }

    /** 批量推款 for 李记 with A001, confirmed: its number, once its detail shows it. */
    private String newPushForLiJi() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("批量推款");
        Fragment push = AppRun.openPage(main, item);
        EditText name = push.getView().findViewById(R.id.order_add__name);
        name.requestFocus();
        name.setText("李记");
        RecyclerView customers = push.getView().findViewById(R.id.rv_cus);
        assertTrue(SalesRun.rows(customers, 1));
        SalesRun.tapRow(customers, 0);
        AppRun.tap(push.getView().findViewById(R.id.order_add_btn));
        Fragment goods = SalesRun.child(push, "PushSelectGoodsFragment");
        RecyclerView goodsList = goods.getView().findViewById(R.id.goods_list_recyclerView);
        assertTrue(SalesRun.rows(goodsList, 1));
        AppRun.tap(SalesRun.inRow(goodsList, 0, R.id.iv_select));
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.tap(push.getView().findViewById(R.id.rl_confirm));
        String number = "TK" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(number), 5000));
        return number;
    }

    /** A push's 复制推款单 opens 批量推款 with it, and that page's menu 打印 prints it. */
    @Test
    public void copiedPushPrintsFromItsMenu() throws Exception {
        newPushForLiJi();
        Fragment detail = Ui.shown(main, "推款单详情");
        AppRun.tap(detail.getView().findViewById(R.id.iv_cg_menu));
        AppRun.tap(Ui.row(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more), 1));
        Fragment copy = Ui.shown(main, "批量推款");
        AppRun.tap(copy.getView().findViewById(R.id.iv_cg_menu));
        String slip = AppRun.printed(AppRun.pairedPrinter(), () -> AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.fl_print)), main, "李记服饰");
        assertTrue(slip, slip.contains("李记服饰"));
    }

    @Test
    public void scannedCodeAddsItsGoodsOnlyAndConfirmNeedsGoods() throws Exception {
        // An unknown code adds nothing, so confirm still refuses.
        SalesRun.scan(main, page.getView().findViewById(R.id.order_scan_btn), "ZZZ999");
        assertTrue(AppRun.runUntil(() -> "没有相关商品".equals(SalesRun.toastText()), 3000));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
        AppRun.runUntil(() -> false, 500);
        assertEquals("请选择商品", SalesRun.toastText());
        assertNull(AppRun.lastRequest("customersaleorder/addsaleorder"));
        // A size's SKU code adds its goods.
        SalesRun.scan(main, page.getView().findViewById(R.id.order_scan_btn), "A003-02-M");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("A003  连衣裙"), 3000));
    }
}
