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

/** 欠款客户 -> 客户对账: a customer who owes is listed, and tapping it shows the customer's statement over the dates picked. */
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
        link.kuaishou.v.order.SalesRun.row(list, 0); // once listed
        assertTrue(AppRun.screenText(main).contains("李记服饰"));

        AppRun.tap(list.findViewHolderForAdapterPosition(0).itemView);
        MainFragment mainFragment = AppRun.mainFragment(main);
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != null, 3000));
        Fragment account = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账");
        TextView balance = account.getView().findViewById(R.id.tv_sup_account1);
        assertTrue(AppRun.runUntil(() -> "100.00".equals(balance.getText().toString()), 3000));
        // The balance (getcsrcustomerinfosingle) and the statement (getCsrCustomerAccountSeq) are asked at once and
        // answered in either order: wait for the statement's request to be in the log before reading it.
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("getCsrCustomerAccountSeq") != null, 3000));
        assertTrue(AppRun.lastRequest("getCsrCustomerAccountSeq").contains("\"csrCustomerId\":\"cc1\""));
        assertEquals("现总欠款", ((TextView) account.getView().findViewById(R.id.tv_cus_price_label)).getText().toString());
        assertEquals("李记服饰", ((TextView) account.getView().findViewById(R.id.tv_title)).getText().toString());
        // Over the page's own dates (the last three months) the sample's sale of 2024-05-01 is before them: not
        // listed, its debt the opening balance, nothing asked or paid in them.
        View page = account.getView();
        assertTrue(AppRun.runUntil(() -> header(page).startsWith("期初欠款 "), 5000));
        assertEquals("期初欠款 100.00 0.00 0.00 欠款 100.00 ", header(page));
        assertTrue(AppRun.screenText(main), !AppRun.screenText(main).contains("XS0001"));
        // From 2024-01-01 on the sale is in the dates: listed, and counted as asked (300.00) and paid (200.00).
        pickDate(main, page.findViewById(R.id.rl_start_date), 2024, 1, 1);
        AppRun.runUntil(() -> AppRun.screenText(main).contains("XS0001"), 8000);
        String shown = AppRun.screenText(main);
        assertTrue(shown, shown.contains("XS0001") && shown.contains("销售单") && shown.contains("300.00"));
        assertTrue(AppRun.lastRequest("getCsrCustomerAccountSeq").contains("\"begDate\":\"2024-01-01 00:00:00\""));
        assertEquals("期初欠款 0.00 300.00 200.00 欠款 100.00 ", header(page));
        // A 退款 of 25.00 and a 欠款 of 40.00 from the statement, each listed as its kind: the 退款 paid back (实收 less
        // 25.00), the 欠款 asked (应收 40.00), so 期初 + 应收 - 实收 is the balance (0.00 + 340.00 - 175.00 = 165.00).
        RecyclerView rows = page.findViewById(R.id.customer_list_recyclerView);
        collect(main, account, R.id.rb_2, "25");
        collect(main, account, R.id.rb_3, "40");
        assertTrue(AppRun.runUntil(() -> "期初欠款 0.00 340.00 175.00 欠款 165.00 ".equals(header(page)), 5000));
        StringBuilder kinds = new StringBuilder();
        for (int i = 1; i >= 0; i--) {
            int at = i;
            rows.scrollToPosition(at);
            link.kuaishou.v.order.SalesRun.row(rows, at); // once listed
            View r = rows.findViewHolderForAdapterPosition(at).itemView;
            for (int id : new int[]{R.id.tv_account_type, R.id.tv_r_account_label, R.id.tv_r_account, R.id.tv_free_label, R.id.tv_free}) {
                kinds.append(r.findViewById(id).isShown() ? ((TextView) r.findViewById(id)).getText() + " " : "");
            }
        }
        assertTrue(kinds.toString(), kinds.toString().contains("退款单 实收款 -25.00 ") && kinds.toString().contains("欠款单 应收款 40.00 实收款 0.00 "));
        // The 退款's row opens it (退款单详情), and, back, the 欠款's 欠款单详情: each with its kind's tip once the customer has come.
        int refund = kinds.indexOf("退款单") == 0 ? 1 : 0;
        String[][] opens = {{"退款单详情", "退款金额计入客户欠款"}, {"欠款单详情", "记欠款金额计入客户欠款，填负数可减少欠款"}};
        for (int i = 0; i < opens.length; i++) {
            int at = i == 0 ? refund : 1 - refund;
            String[] shows = opens[i];
            rows.scrollToPosition(at);
            link.kuaishou.v.order.SalesRun.row(rows, at); // once listed
            AppRun.tap(rows.findViewHolderForAdapterPosition(at).itemView);
            assertTrue(AppRun.runUntil(() -> account.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment") != null, 3000));
            Fragment opened = account.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment");
            View detail = opened.getView();
            assertTrue(AppRun.runUntil(() -> shows[0].contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText())
                    && "李记服饰".contentEquals(((TextView) detail.findViewById(R.id.tv_cus_name)).getText()), 5000));
            assertEquals(shows[1], ((TextView) detail.findViewById(R.id.tv_tips)).getText().toString());
            AppRun.tap(detail.findViewById(R.id.mine_customer_manage_back));
            assertTrue(AppRun.runUntil(() -> !opened.isAdded(), 3000));
        }

        // 欠款客户 handles 筛选: it shows, and opens the filter over the list.
        View filter = owing.getView().findViewById(R.id.filter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        AppRun.tap(filter);
        assertTrue(AppRun.runUntil(() -> owing.getChildFragmentManager().findFragmentByTag("KhdzSelectFragment") != null, 3000));
    }

    /** With 分享时选择渠道 turned on in 系统设置, 客户欠货统计分类's 分享 makes the picture and shows the channel popup over the page. */
    @Test
    public void owedGoodsShareShowsTheChannelPopup() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest settings = new MineItemTest();
        settings.setName("系统设置");
        Fragment setting = AppRun.openPage(main, settings);
        RecyclerView rows = setting.getView().findViewById(R.id.rv_system_setting);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("允许负库存开单"), 5000));
        java.util.List<?> items = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        int at = 0;
        while (!"shareMutiChannel".equals(((link.kuaishou.m.mine.setting.CustomerMasterSettingDTO) items.get(at)).getSettingItem())) at++;
        int row = at;
        rows.scrollToPosition(row);
        AppRun.runUntil(() -> rows.findViewHolderForAdapterPosition(row) != null, 5000);
        AppRun.tap(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.switch_sys));
        AppRun.tap(setting.getView().findViewById(R.id.tv_system_save));
        assertTrue(AppRun.runUntil(() -> !setting.isAdded() && "1".equals(link.kuaishou.util.Tools.getSysSetting("shareMutiChannel")), 5000));

        MineItemTest item = new MineItemTest();
        item.setName("客户欠货统计分类");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("csr_id", "cc1");
        bundle.putString("csr_name", "李记服饰");
        item.setBundle(bundle);
        Fragment page = AppRun.openPage(main, item);
        AppRun.runUntil(() -> false, 500);
        AppRun.tap(page.getView().findViewById(R.id.tv_share));
        assertTrue(AppRun.runUntil(() -> org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow()
                instanceof link.kuaishou.v.mine.goods.picture.SharePop
                && org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().isShowing(), 5000));
    }

    /**
     * 客户欠货统计分类's first page of goods, answered with a goods whose SKU list is null beside one owing 2 black M, builds
     * its share picture from both: 欠货数量 counts the 3 pieces of the two.
     */
    @Test
    public void owedGoodsPageWithAGoodsWithoutSizesBuildsTheSharePicture() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("客户欠货统计分类");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("csr_id", "cc1");
        bundle.putString("csr_name", "李记服饰");
        item.setBundle(bundle);
        Fragment page = AppRun.openPage(main, item);
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("csrcustomerinfo/getClothingOwePage") != null, 5000));
        AppRun.runUntil(() -> false, 500);
        String answer = "{\"total\":2,\"hasNextPage\":false,\"list\":["
                + "{\"clothingId\":\"g1\",\"clothingNo\":\"A001\",\"clothingName\":\"纯棉T恤\",\"qty\":2,\"skuDetailDTOList\":[{\"colorName\":\"黑色\",\"sizeName\":\"M\",\"qty\":2}]},"
                + "{\"clothingId\":\"g2\",\"clothingNo\":\"A002\",\"clothingName\":\"牛仔裤\",\"qty\":1}]}";
        link.kuaishou.m.common.PageInfo<link.kuaishou.m.mine.customer.ClothingOwePageDTO> goods = new com.google.gson.Gson().fromJson(answer,
                new com.google.gson.reflect.TypeToken<link.kuaishou.m.common.PageInfo<link.kuaishou.m.mine.customer.ClothingOwePageDTO>>() { }.getType());
        ((KhqhtjFragment) page).getSpDataSuccess(goods);
        assertEquals("3", ((TextView) page.getView().findViewById(R.id.tv_share_hj)).getText().toString());
    }

    /** Makes a 收款 of a kind (rb_1 收款, rb_2 退款, rb_3 欠款) from a statement's 收款 button, no bill ticked: its amount, an account (a 欠款 has none), 确认. */
    public static void collect(android.app.Activity main, Fragment statement, int kind, String money) throws Exception {
        AppRun.tap(statement.getView().findViewById(R.id.textView32));
        assertTrue(AppRun.runUntil(() -> statement.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment") != null, 3000));
        Fragment page = statement.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment");
        AppRun.tap(page.getView().findViewById(kind));
        AppRun.tap(page.getView().findViewById(R.id.rl_collect));
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.edt_price)).setText(money);
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn2));
        if (kind != R.id.rb_3) CustomerCollectJobTest.firstAccount(main, page.getView());
        AppRun.tap(page.getView().findViewById(R.id.btn_confirm));
        if (kind != R.id.rb_3) AppRun.tap(CustomerCollectJobTest.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接收款"));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
    }

    /** A statement's header as shown (客户对账, 供应商对账): the opening balance's label and figure, 应收, 实收, the closing balance's label and figure. */
    public static String header(View account) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_before_label, R.id.tv_before, R.id.tv_r_account, R.id.tv_account, R.id.tv_after_label, R.id.tv_after}) {
            shown.append(((TextView) account.findViewById(id)).getText()).append(' ');
        }
        return shown.toString();
    }

    /** Picks a date as a person does on the date picker that a page's date row opens: its 年, 月 and 日 wheels, then 确定. */
    public static void pickDate(android.app.Activity main, View dateRow, int year, int month, int day) throws InterruptedException {
        AppRun.tap(dateRow);
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        android.view.ViewGroup panel = (android.view.ViewGroup) ((android.view.ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        android.view.ViewGroup wheels = (android.view.ViewGroup) panel.getChildAt(1);
        int[] date = {year, month, day};
        for (int i = 0; i < date.length; i++) ((android.widget.NumberPicker) wheels.getChildAt(i)).setValue(date[i]);
        AppRun.tap(CustomerCollectJobTest.withText(panel, "确定"));
    }

    /**
     * A customer added with an opening debt (期初 236.50), given the first grade (普通客户), and then left owing a sale
     * (165.00: 3 pieces of A001 at that grade's price, 55) is in 欠款客户 with both, and its statement's header adds up:
     * 期初欠款 236.50, 应收 165.00, 实收 0.00, 欠款 401.50.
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
        link.kuaishou.v.order.SalesRun.saveUnpaidAtStall(page);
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
        assertEquals("401.50", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());
        AppRun.tap(row);
        MainFragment mainFragment = AppRun.mainFragment(main);
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != null, 3000));
        View account = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账").getView();
        TextView balance = account.findViewById(R.id.tv_sup_account1);
        assertTrue(AppRun.runUntil(() -> "401.50".equals(balance.getText().toString()), 3000));
        // The header, once the statement has come: 期初欠款, 应收, 实收 and the balance after them.
        AppRun.runUntil(() -> header(account).startsWith("期初欠款 "), 5000);
        assertEquals("期初欠款 236.50 165.00 0.00 欠款 401.50 ", header(account));

        // A tap on the sale's row opens the sale.
        Fragment statement = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账");
        RecyclerView rows = account.findViewById(R.id.customer_list_recyclerView);
        link.kuaishou.v.order.SalesRun.row(rows, 0); // once listed
        String saleNo = ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_account_id)).getText().toString();
        AppRun.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(saleNo, AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + saleNo), 5000));

        // 收款 of 60.00 on that sale (ticked) from the statement: its row opens 收款单详情 with the amount and the sale.
        AppRun.tap(account.findViewById(R.id.textView32));
        assertTrue(AppRun.runUntil(() -> statement.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment") != null, 3000));
        View collect = statement.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment").getView();
        RecyclerView unpaid = collect.findViewById(R.id.rv_wf);
        link.kuaishou.v.order.SalesRun.row(unpaid, 0); // once listed
        AppRun.tap(unpaid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_check));
        ((android.widget.EditText) unpaid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cet_price)).setText("60");
        AppRun.tap(collect.findViewById(R.id.rl_collect));
        android.app.Dialog amount = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) amount.findViewById(R.id.edt_price)).setText("60");
        AppRun.tap(amount.findViewById(R.id.tv_btn2));
        CustomerCollectJobTest.firstAccount(main, collect);
        AppRun.tap(collect.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> "341.50".equals(balance.getText().toString()), 5000));
        assertTrue(AppRun.runUntil(() -> "收款单".contentEquals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_account_type)).getText()), 5000));
        AppRun.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(AppRun.runUntil(() -> statement.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment") != null, 3000));
        Fragment receipt = statement.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment");
        TextView paid = receipt.getView().findViewById(R.id.tv_money);
        assertTrue(AppRun.runUntil(() -> "60".equals(paid.getText().toString()), 5000));
        assertEquals("收款单详情", ((TextView) receipt.getView().findViewById(R.id.tv_title)).getText().toString());
        // Its 编辑单据 reads in the controls' dark words on their light box, as the other controls do.
        assertEquals(main.getColor(R.color.comm_text_color), ((TextView) receipt.getView().findViewById(R.id.ll_cg_menu)).getCurrentTextColor());
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains(saleNo), 3000));
        AppRun.savePng(main, java.nio.file.Paths.get("target/customer-collect-detail.png"));
        // Its 打印: the customer, the amount and the balances before and after it.
        if (link.kuaishou.KuaiShouAppHolder.getPrintAddressBean() == null) {
            link.kuaishou.KuaiShouAppHolder.setSaleOrderPrintBean(new link.kuaishou.m.common.PrintAddressBean());
        }
        String slip = AppRun.printed(AppRun.pairedPrinter(), () -> {
            AppRun.tap(receipt.getView().findViewById(R.id.customer_add_btn));
            AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fl_print));
        }, main, "现总");
        assertTrue(slip, slip.contains("王家店") && slip.contains("本次收款: ￥60.00(现金)")
                && slip.contains("此前欠款: ￥401.50") && slip.contains("现总欠款: ￥341.50"));
        // Its 编辑 opens with the customer, the amount and the sale it paid.
        AppRun.tap(receipt.getView().findViewById(R.id.ll_cg_menu));
        assertTrue(AppRun.runUntil(() -> receipt.getChildFragmentManager().findFragmentByTag("CheckAccountFragment") != null, 3000));
        View edit = receipt.getChildFragmentManager().findFragmentByTag("CheckAccountFragment").getView();
        assertTrue(AppRun.runUntil(() -> "王家店".contentEquals(((TextView) edit.findViewById(R.id.tv_cus_name)).getText()), 5000));
        assertEquals("60.00", ((TextView) edit.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(AppRun.runUntil(() -> ((RecyclerView) edit.findViewById(R.id.rv_wf)).getAdapter().getItemCount() == 1, 3000));

        // 分享图片(按单): the sale, 60.00 of its 165.00 paid by the 收款 naming it, reads 未核完.
        AppRun.installWechat();
        AppRun.tap(account.findViewById(R.id.tv_account_share));
        AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_type));
        RecyclerView shared = account.findViewById(R.id.rv_sc);
        assertTrue(AppRun.runUntil(() -> shared.findViewHolderForAdapterPosition(0) != null
                && saleNo.contentEquals(((TextView) shared.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_no)).getText()), 5000));
        assertEquals("未核完", ((TextView) shared.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_status)).getText().toString());

        // 客户对账 → 打印: the customer, the figures of the dates and a row per bill.
        String printed = AppRun.printed(AppRun.printerAgain(), () -> {
            AppRun.tap(account.findViewById(R.id.iv_print));
            AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_print_num));
        }, main, "累计欠款");
        assertTrue(printed, printed.contains("客户: 王家店") && printed.contains("期初欠款: 236.50") && printed.contains("本期应收: 165.00")
                && printed.contains("本期实收: 60.00") && printed.contains("累计欠款: 341.50"));
        // 打印账户: the bill's goods and the collection.
        String detail = AppRun.printed(AppRun.printerAgain(), () -> {
            AppRun.tap(account.findViewById(R.id.iv_print));
            AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_print_account));
        }, main, "收款与退款明细");
        assertTrue(detail, detail.contains("客户: 王家店") && detail.contains("A001") && detail.contains("合计未收: ") && detail.contains("现金"));
    }
}
