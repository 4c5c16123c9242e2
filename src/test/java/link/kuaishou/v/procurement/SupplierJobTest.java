package link.kuaishou.v.procurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.customer.CustomerAccountJobTest;
import shopstub.ShopServer;

/** Supplier jobs: add and edit a supplier, the suppliers' reconciliation and one supplier's statement, paying a supplier. */
@RunWith(RobolectricTestRunner.class)
public class SupplierJobTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addSupplier() throws Exception {
        Fragment page = Steps.open(main, "供应商管理");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("示例面料厂"), 3000));
        AppRun.tap(page.getView().findViewById(R.id.customer_add_btn));
        Fragment add = Steps.child(page, "ProcurementAddFragment");
        ((EditText) add.getView().findViewById(R.id.mine_add_customer_name)).setText("新布行");
        ((EditText) add.getView().findViewById(R.id.mine_add_customer_phone)).setText("13711112222");
        ((EditText) add.getView().findViewById(R.id.mine_add_customer_sort)).setText("2");
        ((EditText) add.getView().findViewById(R.id.edt_qk)).setText("80");
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().getFragments().isEmpty(), 3000));
        String sent = AppRun.lastRequest("supply/addsupply");
        assertTrue(sent, sent.contains("\"supplyName\":\"新布行\"") && sent.contains("\"supplyMobile\":\"13711112222\"")
                && sent.contains("\"sortIndex\":\"2\"") && sent.contains("\"supplyStatus\":1"));
        // The list shows it owing its opening balance (newest first).
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("  ￥80.00\n新布行"), 3000));
        Steps.tapRow(page.getView().findViewById(R.id.customer_list_recyclerView), 0);
        TextView title = Steps.child(page, "ProcurementDetailFragment").getView().findViewById(R.id.tv_title);
        assertTrue(AppRun.runUntil(() -> "新布行".equals(title.getText().toString()), 3000));
        // Its statement, with no rows yet, opens empty (the newest supplier heads 供应商总对账).
        Fragment total = Steps.open(main, "供应商总对账");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("新布行"), 3000));
        Steps.tapRow(total.getView().findViewById(R.id.statis_reconcile_recyclerView), 0);
        RecyclerView bills = Steps.shown(main, "供应商对账").getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> bills.getAdapter().getItemCount() == 1, 3000)); // the footer alone
        // Its header is the supplier's own: 期初应付 80.00, owing 80.00.
        android.view.View head = Steps.shown(main, "供应商对账").getView();
        assertTrue(AppRun.runUntil(() -> "80.00".contentEquals(((TextView) head.findViewById(R.id.tv_before)).getText()), 3000));
        assertEquals("期初应付", ((TextView) head.findViewById(R.id.tv_before_label)).getText().toString());
        assertEquals("80.00", ((TextView) head.findViewById(R.id.tv_after)).getText().toString());
    }

    /** 供应商总对账 lists the suppliers with what is owed; a tap opens that supplier's statement (供应商对账). */
    private Fragment openStatement() throws Exception {
        Fragment page = Steps.open(main, "供应商总对账");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("示例面料厂\n200.00"), 3000));
        // The totals above the list: one supplier owed 200.00.
        TextView owed = page.getView().findViewById(R.id.tv_debtAmount);
        assertTrue(AppRun.runUntil(() -> owed.getText().toString().equals("￥200.00"), 3000));
        assertEquals("1", ((TextView) page.getView().findViewById(R.id.tv_debtCount)).getText().toString());
        // The page shares its layout with 欠款客户 but has no 筛选 of its own: it is not shown.
        assertEquals(android.view.View.GONE, page.getView().findViewById(R.id.filter).getVisibility());
        Steps.tapRow(page.getView().findViewById(R.id.statis_reconcile_recyclerView), 0);
        return Steps.shown(main, "供应商对账");
    }

    @Test
    public void supplierStatementShowsItsBills() throws Exception {
        assertNotNull(openStatement());
        String asked = AppRun.lastRequest("supplyaccountseq/getsupplyaccountseq");
        assertTrue(asked, asked.contains("\"supplyId\":\"p1\"") && asked.contains("\"pageNum\":1"));
        // Over the page's own dates (the last three months) the sample's purchase of 2024-01-05 is before them: not
        // listed, what it left owing the opening balance (期初应付 200.00), nothing asked or paid in them.
        android.view.View page = Steps.shown(main, "供应商对账").getView();
        assertTrue(AppRun.runUntil(() -> CustomerAccountJobTest.header(page).startsWith("期初应付 "), 3000));
        assertEquals("期初应付 200.00 0.00 0.00 应付 200.00 ", CustomerAccountJobTest.header(page));
        assertTrue(!AppRun.screenText(main).contains("CG202401050001"));
        // From 2024-01-01 on it is in the dates: listed, and counted as asked (300.00) and paid (100.00).
        CustomerAccountJobTest.pickDate(main, page.findViewById(R.id.rl_start_date), 2024, 1, 1);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("CG202401050001"), 3000));
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("\n采购单\n") && screen.contains("300.00") && screen.contains("200.00"));
        assertTrue(AppRun.lastRequest("supplyaccountseq/getsupplyaccountseq").contains("\"begDate\":\"2024-01-01 00:00:00\""));
        assertEquals("期初应付 0.00 300.00 100.00 应付 200.00 ", CustomerAccountJobTest.header(page));

        // A new purchase of 59.00, unpaid, adds to what the shop owes: on its detail and in the supplier list.
        Fragment purchase = Steps.open(main, "采购");
        Steps.pickSupplierAndGoods(purchase);
        AppRun.tap(purchase.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(purchase.getView().findViewById(R.id.rb_wf));
        AppRun.tap(purchase.getView().findViewById(R.id.rl_confirm));
        Steps.shown(main, "采购单详情");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("欠供应商款\n￥259.00"), 3000));
        Steps.open(main, "供应商管理");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("  ￥259.00\n示例面料厂"), 3000));

        // 供应商对账 → 分享图片(按明细): the supplier, the figures of the dates (the purchase in them) and the purchase's goods.
        AppRun.installWechat();
        // 供应商总对账's row carries the day of its last purchase.
        Fragment total = Steps.open(main, "供应商总对账");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("示例面料厂\n259.00\n" + today + "\n"), 3000));
        Steps.tapRow(total.getView().findViewById(R.id.statis_reconcile_recyclerView), 0);
        android.view.View share = Steps.shown(main, "供应商对账").getView();
        AppRun.tap(share.findViewById(R.id.tv_account_share));
        AppRun.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_type3));
        TextView owed = share.findViewById(R.id.tv_lj);
        assertTrue(AppRun.runUntil(() -> "259.00".contentEquals(owed.getText()), 5000));
        assertEquals("供应商：示例面料厂  13700000001", ((TextView) share.findViewById(R.id.tv_order_cus_name)).getText().toString());
        StringBuilder head = new StringBuilder();
        for (int id : new int[]{R.id.tv_cq_label, R.id.tv_cq, R.id.tv_bqyf_label, R.id.tv_bqyf, R.id.tv_bqsf_label, R.id.tv_bqsf, R.id.tv_lj_label}) {
            head.append(((TextView) share.findViewById(id)).getText()).append(' ');
        }
        assertEquals("期初应付 200.00 本期应付 59.00 本期实付 0.00 累计应付 ", head.toString());
        RecyclerView bills = share.findViewById(R.id.rv_sc2);
        AppRun.runUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) bills.getAdapter()).getData().size() == 1
                && AppRun.screenText(main).contains("A001") && AppRun.screenText(main).contains("59.00"), 5000);
        assertEquals(1, bills.getAdapter().getItemCount());
        String picture = AppRun.screenText(main);
        assertTrue(picture, picture.contains("A001") && picture.contains("59.00"));
        assertEquals("59.00", ((TextView) share.findViewById(R.id.tv_hj_bdys)).getText().toString());
    }

    @Test
    public void paySupplierFromTheStatement() throws Exception {
        // First a purchase and a purchase return of one piece (59.00 each, unpaid): what is owed stays 200.00.
        for (String kind : new String[]{"采购", "采购退货"}) {
            Fragment bill = Steps.open(main, kind);
            Steps.pickSupplierAndGoods(bill);
            for (int id : new int[]{R.id.rb_unselect, R.id.rb_wf, R.id.rl_confirm}) AppRun.tap(bill.getView().findViewById(id));
            Steps.shown(main, kind + "单详情");
        }
        Fragment statement = openStatement();
        AppRun.tap(statement.getView().findViewById(R.id.textView32));
        Fragment pay = Steps.child(statement, "SupplyCollectFragment");
        // Its three kinds, its 优惠/免退 box and its account picker read as what they pick.
        String words = "";
        for (int id : new int[]{R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rl_discount, R.id.ll_cus_pay_type}) words += ((TextView) pay.getView().findViewById(id)).getText() + " ";
        assertEquals("付款 退款 欠款 优惠金额/免退金额 结算账户 ", words);
        // Its amount row reads its kind's word alone; a new payment shows none of a saved one's 打印, 修改 and 删除.
        String rows = "";
        for (int id : new int[]{R.id.rb_2, R.id.rb_3, R.id.rb_1}) {
            AppRun.tap(pay.getView().findViewById(id));
            rows += link.kuaishou.v.stock.StockSteps.text(pay.getView().findViewById(R.id.rl_collect));
        }
        assertEquals("退款金额 | 欠款金额 | 付款金额 | ", rows);
        for (String word : new String[]{"打印", "修改", "删除"}) assertNull(word, link.kuaishou.v.mine.customer.CustomerCollectJobTest.withText(pay.getView(), word));
        // No amount yet: refused, nothing sent.
        AppRun.tap(pay.getView().findViewById(R.id.btn_confirm));
        assertEquals("请输入本次付款金额", Steps.lastToast());

        AppRun.tap(pay.getView().findViewById(R.id.rl_collect));
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.edt_price)).setText("50");
        AppRun.tap(amount.findViewById(R.id.tv_btn2));
        AppRun.tap(pay.getView().findViewById(R.id.btn_confirm));
        assertEquals("请选择结算账户", Steps.lastToast());
        assertNull(AppRun.lastRequest("supplyaccountseq/addsupplyaccountseq"));

        link.kuaishou.v.mine.customer.CustomerCollectJobTest.firstAccount(main, pay.getView());
        AppRun.tap(pay.getView().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> statement.getChildFragmentManager().getFragments().isEmpty(), 3000));
        String sent = AppRun.lastRequest("supplyaccountseq/addsupplyaccountseq");
        assertTrue(sent, sent.contains("\"supplyId\":\"p1\"") && sent.contains("\"payAmount\":\"50\"")
                && sent.contains("\"shopPayId\":\"pay1\"") && sent.contains("\"payType\":1"));
        // The statement reloads and lists the payment, of its dates (the earlier bill, of 2024, is before them).
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("\n付款单\n"), 3000));
        RecyclerView bills = statement.getView().findViewById(R.id.customer_list_recyclerView);
        assertEquals(3 + 1, bills.getAdapter().getItemCount()); // the payment, the return, the purchase, the footer
        // The payment's row, laid out as a payment that opens (jumpType 1): 实付 50.00, 150.00 left owing.
        AppRun.runUntil(() -> bills.findViewHolderForAdapterPosition(0) != null, 3000);
        android.view.View row = bills.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("付款单", ((TextView) row.findViewById(R.id.tv_account_type)).getText().toString());
        assertEquals("实付 50.00", ((TextView) row.findViewById(R.id.tv_free_label)).getText() + " " + ((TextView) row.findViewById(R.id.tv_free)).getText());
        assertTrue(contrast(row.findViewById(R.id.tv_account_type)) > 4.5);
        assertEquals("150.00", ((TextView) row.findViewById(R.id.tv_sup_account)).getText().toString());
        assertEquals("操作人  王店长", ((TextView) row.findViewById(R.id.tv_account_cname)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_account_id)).getText().toString().startsWith("FK"));
        // The header of its dates: 期初应付 200.00 (what the earlier bill left), nothing asked, 50.00 paid, owing 150.00.
        android.view.View head = statement.getView();
        assertTrue(AppRun.runUntil(() -> "150.00".contentEquals(((TextView) head.findViewById(R.id.tv_after)).getText()), 3000));
        assertEquals("期初应付 200.00 0.00 50.00 应付 150.00 ", CustomerAccountJobTest.header(head));
        // Beside it the bills of the dates, newest first: the return (59.00 back) and the purchase, which opens its own detail.
        String[] kinds = {"采购退货单 -59.00", "采购单 59.00"};
        for (int i = 0; i < kinds.length; i++) {
            int at = 1 + i;
            bills.scrollToPosition(at);
            AppRun.runUntil(() -> bills.findViewHolderForAdapterPosition(at) != null, 3000);
            android.view.View bill = bills.findViewHolderForAdapterPosition(at).itemView;
            assertEquals(kinds[i], ((TextView) bill.findViewById(R.id.tv_account_type)).getText() + " " + ((TextView) bill.findViewById(R.id.tv_r_account)).getText());
            assertTrue(kinds[i], contrast(bill.findViewById(R.id.tv_account_type)) > 4.5);
        }
        String purchaseNo = ((TextView) bills.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_account_id)).getText().toString();
        Steps.tapRow(bills, 2);
        java.util.List<Fragment> pages = AppRun.mainFragment(main).getChildFragmentManager().getFragments();
        Fragment opened = pages.get(pages.size() - 1);
        assertEquals("采购单详情", opened.getTag());
        assertTrue(AppRun.runUntil(() -> purchaseNo.contentEquals(((TextView) opened.getView().findViewById(R.id.tv_djbh)).getText()), 3000));
        // The 付款单据 tab lists the payment alone.
        AppRun.tap(((link.libcore.view.customview.segtab.SegmentTabLayout) head.findViewById(R.id.comm_seg_tl)).getTitleView(2));
        assertTrue(AppRun.runUntil(() -> bills.getAdapter().getItemCount() == 1 + 1, 3000));
        AppRun.runUntil(() -> bills.findViewHolderForAdapterPosition(0) != null, 3000);
        assertEquals("付款单", ((TextView) bills.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_account_type)).getText().toString());
        // Its row opens the payment (付款单详情), read by the row's id: the supplier, 50, the account and the day it was paid.
        Steps.tapRow(bills, 0);
        android.view.View paid = Steps.child(statement, "SupplyCollectFragment").getView();
        assertTrue(AppRun.runUntil(() -> "示例面料厂".contentEquals(((TextView) paid.findViewById(R.id.tv_cus_name)).getText()), 3000));
        assertEquals("付款单详情", ((TextView) paid.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("50", ((TextView) paid.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("现金", ((TextView) paid.findViewById(R.id.tv_cus_pay_type)).getText().toString());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), ((TextView) paid.findViewById(R.id.tv_cus_date)).getText().toString());
        for (String word : new String[]{"打印", "修改", "删除"}) assertNotNull(word, link.kuaishou.v.mine.customer.CustomerCollectJobTest.withText(paid, word));
        String id = AppRun.lastRequest("supplyaccountseq/getsupplyaccountseqdetail").replaceAll("(?s).*\"jumpId\":\"([^\"]+)\".*", "$1");
        // Its 编辑: 80 paid instead, saved for this payment; the statement owes 120.00 (200.00 - 80.00).
        AppRun.tap(paid.findViewById(R.id.rl_collect));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt_price)).setText("80");
        AppRun.tap(edit.findViewById(R.id.tv_btn2));
        AppRun.tap(paid.findViewById(R.id.btn_blue));
        assertTrue(AppRun.runUntil(() -> "120.00".contentEquals(((TextView) head.findViewById(R.id.tv_after)).getText()), 3000));
        assertEquals("期初应付 200.00 0.00 80.00 应付 120.00 ", CustomerAccountJobTest.header(head));
        assertTrue(AppRun.lastRequest("supplyaccountseq/updatesupplyaccountseq").contains("\"billId\":\"" + id + "\""));
        assertEquals("80", ((TextView) paid.findViewById(R.id.tv_money)).getText().toString());
        // Its 删除: the payment is gone from the statement, which owes 200.00 again.
        AppRun.tap(paid.findViewById(R.id.btn_delete));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> "200.00".contentEquals(((TextView) head.findViewById(R.id.tv_after)).getText()), 3000));
        assertEquals("期初应付 200.00 0.00 0.00 应付 200.00 ", CustomerAccountJobTest.header(head));
        assertTrue(statement.getChildFragmentManager().getFragments().isEmpty());
        assertTrue(AppRun.screenText(main), !AppRun.screenText(main).contains("\n付款单\n"));

        // A 付款 of 70.00, a 退款 of 12.50 and a 欠款 of 20.00, each kept as its kind: the 退款 paid back (实付 less 12.50),
        // the 欠款 asked (应付 20.00), so 期初 + 应付 - 实付 is what is owed (200.00 + 20.00 - 57.50 = 162.50).
        pay(statement, R.id.rb_1, "70");
        pay(statement, R.id.rb_2, "12.50");
        pay(statement, R.id.rb_3, "20");
        assertTrue(AppRun.runUntil(() -> "期初应付 200.00 20.00 57.50 应付 162.50 ".equals(CustomerAccountJobTest.header(head)), 3000));
        // The 退款单据 and 欠款单据 tabs list each alone, as its kind; the 欠款's row opens it (欠款单详情).
        for (String kind : new String[]{"3 退款单 实付 -12.50", "1 欠款单 应付 20.00"}) {
            AppRun.tap(((link.libcore.view.customview.segtab.SegmentTabLayout) head.findViewById(R.id.comm_seg_tl)).getTitleView(kind.charAt(0) - '0'));
            assertTrue(kind, AppRun.runUntil(() -> bills.getAdapter().getItemCount() == 1 + 1 && bills.findViewHolderForAdapterPosition(0) != null
                    && kind.substring(2, 5).contentEquals(((TextView) bills.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_account_type)).getText()), 3000));
            android.view.View first = bills.findViewHolderForAdapterPosition(0).itemView;
            int[] shown = kind.contains("退款") ? new int[]{R.id.tv_free_label, R.id.tv_free} : new int[]{R.id.tv_r_account_label, R.id.tv_r_account};
            assertEquals(kind.substring(2), "" + ((TextView) first.findViewById(R.id.tv_account_type)).getText() + " " + ((TextView) first.findViewById(shown[0])).getText() + " " + ((TextView) first.findViewById(shown[1])).getText());
        }
        Steps.tapRow(bills, 0);
        android.view.View debt = Steps.child(statement, "SupplyCollectFragment").getView();
        assertTrue(AppRun.runUntil(() -> "欠款单详情".contentEquals(((TextView) debt.findViewById(R.id.tv_title)).getText()), 3000));
    }

    /** Makes a payment of a kind (rb_1 付款, rb_2 退款, rb_3 欠款) from the statement's 付款 button: its amount, an account (a 欠款 has none), 确认. */
    public static void pay(Fragment statement, int kind, String money) throws Exception {
        AppRun.tap(statement.getView().findViewById(R.id.textView32));
        Fragment pay = Steps.child(statement, "SupplyCollectFragment");
        AppRun.tap(pay.getView().findViewById(kind));
        AppRun.tap(pay.getView().findViewById(R.id.rl_collect));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_price)).setText(money);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn2));
        if (kind != R.id.rb_3) link.kuaishou.v.mine.customer.CustomerCollectJobTest.firstAccount(statement.getActivity(), pay.getView());
        AppRun.tap(pay.getView().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> statement.getChildFragmentManager().getFragments().isEmpty(), 3000));
    }

    /** How far a row's label stands out from the colour its adapter paints behind it: the contrast ratio of their luminances (1 to 21). */
    private static double contrast(TextView label) {
        double a = android.graphics.Color.luminance(label.getCurrentTextColor()) + 0.05;
        double b = android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) label.getBackground()).getColor()) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    @Test
    public void editSupplier() throws Exception {
        Fragment page = Steps.open(main, "供应商管理");
        Steps.tapRow(page.getView().findViewById(R.id.customer_list_recyclerView), 0);
        Fragment detail = Steps.child(page, "ProcurementDetailFragment");
        TextView title = detail.getView().findViewById(R.id.tv_title);
        assertTrue(AppRun.runUntil(() -> "示例面料厂".equals(title.getText().toString()), 3000));
        AppRun.tap(detail.getView().findViewById(R.id.tv_change_info));
        Fragment edit = Steps.child(detail, "ProcurementAddFragment");
        ((EditText) edit.getView().findViewById(R.id.mine_add_customer_name)).setText("示例面料二厂");
        AppRun.tap(edit.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> "示例面料二厂".equals(title.getText().toString()), 3000));
        String sent = AppRun.lastRequest("supply/modifysupply");
        assertTrue(sent, sent.contains("\"supplyId\":\"p1\"") && sent.contains("\"supplyName\":\"示例面料二厂\"")
                && sent.contains("\"supplyMobile\":\"13700000001\""));
        assertTrue(detail.getChildFragmentManager().getFragments().isEmpty());
    }
}
