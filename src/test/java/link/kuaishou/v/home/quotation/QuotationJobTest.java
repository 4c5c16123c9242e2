package link.kuaishou.v.home.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import link.kuaishou.v.returns.Ui;
import shopstub.ShopServer;

/** Quotations (报价单): a new quotation for a customer and its detail, and the quotation history search. */
@RunWith(RobolectricTestRunner.class)
public class QuotationJobTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // Quotations open only for an activated account.
        server.setAccountStatus(AppRun.SAMPLE_MOBILE, 1);
        main = AppRun.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newQuotationForACustomerIsSavedAndShown() throws Exception {
        JsonObject sent = newQuotationForLiJi();
        assertEquals("cc1", sent.get("csrCustomerId").getAsString());
        assertEquals("李记服饰", sent.get("csrCustomerName").getAsString());
        JsonObject line = sent.getAsJsonArray("clothingDTOList").get(0).getAsJsonObject();
        assertEquals("g1", line.get("clothingId").getAsString());
        assertEquals("49", line.get("price").getAsString());

        // The app goes on to the new quotation's detail.
        assertTrue(Ui.shown(main, "报价单详情") instanceof QuotationOrderDetailFragment);
        AppRun.runUntil(() -> AppRun.screenText(main).contains("￥49.00"), 3000);
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("李记服饰"));
        // 原价 is A001 as the goods list gave it for 李记: its grade (普通客户) price
        assertTrue(screen, screen.contains("(原价: ￥55.00)"));
        // Its tv_r1-tv_r3 row (开销售单, 全部入库), which the page never shows, names or wires to a quotation's job, stays hidden.
        for (int id : new int[]{R.id.tv_r1, R.id.tv_r2, R.id.tv_r3}) assertFalse(Ui.shown(main, "报价单详情").getView().findViewById(id).isShown());
        // Its top buttons read what they open: the menu (蓝牙搜索, 撤销单据, ...) and the copy (复制为新订单).
        android.view.View top = Ui.shown(main, "报价单详情").getView();
        assertEquals("更多菜单 复制单据", ((android.widget.TextView) top.findViewById(R.id.iv_cg_menu)).getText() + " " + ((android.widget.TextView) top.findViewById(R.id.iv_cg_copy)).getText());
    }

    /** 开报价单 for 李记 with A001 at 49, confirmed: what the app sent. */
    private JsonObject newQuotationForLiJi() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("开报价单");
        Fragment page = AppRun.openPage(main, item);
        Ui.pickCustomer(page, "李记");
        AppRun.tap(page.getView().findViewById(R.id.order_add_btn));
        AppRun.runUntil(() -> Ui.child(page, QuoSelectGoodsFragment.class) != null, 3000);
        QuoSelectGoodsFragment goods = Ui.child(page, QuoSelectGoodsFragment.class);
        RecyclerView rows = goods.getView().findViewById(R.id.goods_list_recyclerView);
        AppRun.runUntil(() -> rows.getAdapter().getItemCount() > 0, 3000);
        AppRun.tap(Ui.inRow(rows, 0, R.id.order_select_goods_item));
        // The quoted price is asked in a dialog.
        Dialog price = Ui.dialogWith(R.id.edt_color);
        ((EditText) price.getWindow().findViewById(R.id.edt_color)).setText("49");
        AppRun.tap(price.getWindow().findViewById(R.id.tv_confirm));
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));

        return Ui.awaitSent("/qutationinfo/addQuotation", 5000);
    }

    /** A quotation's 复制报价单 opens 开报价单 with it, and that page's menu 打印 prints it. */
    @Test
    public void copiedQuotationPrintsFromItsMenu() throws Exception {
        newQuotationForLiJi();
        Fragment detail = Ui.shown(main, "报价单详情");
        AppRun.runUntil(() -> AppRun.screenText(main).contains("￥49.00"), 3000);
        AppRun.tap(detail.getView().findViewById(R.id.iv_cg_menu));
        AppRun.tap(Ui.row(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more), 2));
        Fragment copy = Ui.shown(main, "开报价单");
        assertTrue(copy instanceof QuotationOrderFragment);
        AppRun.tap(copy.getView().findViewById(R.id.iv_cg_menu));
        String slip = AppRun.printed(AppRun.pairedPrinter(), () -> AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.fl_print)), main, "李记服饰");
        assertTrue(slip, slip.contains("李记服饰"));
    }

    @Test
    public void quotationHistorySearchesByNumber() throws Exception {
        // The documents tab lists the quotations once "报价单历史" is picked from its title.
        Fragment documents = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("单据");
        AppRun.tap(documents.getView().findViewById(R.id.tv_title_txt));
        RecyclerView kinds = Ui.dialogWith(R.id.rv_order_select).getWindow().findViewById(R.id.rv_order_select);
        AppRun.tap(Ui.row(kinds, 9));
        AppRun.runUntil(() -> false, 1000);
        AppRun.tap(documents.getView().findViewById(R.id.iv_history_search));
        Fragment search = Ui.shown(main, "报价单历史搜索");
        ((EditText) search.getView().findViewById(R.id.edt_djbh)).setText("BJ0001");
        AppRun.tap(search.getView().findViewById(R.id.btn_confirm));
        AppRun.runUntil(() -> String.valueOf(AppRun.lastRequest("/qutationinfo/getQuotationPage")).contains("\"quotationNo\":\"BJ0001\""), 5000);

        JsonObject sent = Ui.sent("/qutationinfo/getQuotationPage");
        assertEquals("BJ0001", sent.get("quotationNo").getAsString());
        assertTrue(sent.get("endDate").getAsString().endsWith(" 23:59:59"));
    }
}
