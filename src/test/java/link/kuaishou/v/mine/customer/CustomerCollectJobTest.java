/*
 * End-to-end Robolectric job for collecting money from a customer, run against a stub shop server
 * that is restarted for each test. The single test logs in and opens 客户收款 by its menu name. It
 * then fills the page and confirms, and checks the JSON sent to the server through
 * AppRun.lastRequest. After that it follows the result through the 客户对账 statement, the receipt
 * detail, printing, editing and deleting. Each step builds on the server state the step before
 * left, so the expected balances chain: 100 gives 11.70, then 176.70, 56.20, 26.70 and 6.70.
 * Static helpers find shown views by exact text, tap list rows with touch events, reopen the page
 * with a chosen customer and wait for rows to be bound.
 */
package link.kuaishou.v.mine.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import link.kuaishou.v.common.MainFragment;
import shopstub.ShopServer;

/** 客户收款 opened by name: pick the customer, the amount and the account, and collect; a 收款 on a sale read back, printed and edited. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCollectJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The shown view with exactly this text, or null. */
    public static View withText(View root, String text) {
        // Visibility is checked before the text, so a hidden parent hides every matching child
        // under it. Anything not VISIBLE counts as hidden, INVISIBLE included.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly. An EditText is a TextView, so its content can match
        // too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match found wins when several
            // views show the same text.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap on the middle of a list's row (lists that listen to touches, not clicks). */
    static void touchRow(RecyclerView list, int position) throws InterruptedException {
        // A fixed real-time pause of 600 ms comes before the row lookup. The row must be bound by
        // then, or findViewHolderForAdapterPosition returns null and the next line throws.
        Thread.sleep(600);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's left and top are relative to the list, which is the frame dispatchTouchEvent
        // on the list expects. A row at top 100 with height 80 is touched at y = 140.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, with no meta state: the list sees a
        // single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** On a 收款 page: its account picker opened and its first account (现金) taken. */
    public static void firstAccount(android.app.Activity main, View page) throws InterruptedException {
        // Tapping the account line opens a popup whose list is fetched from SalesRun, so that list
        // is the newest popup's.
        AppRun.tap(page.findViewById(R.id.ll_cus_pay_type));
        RecyclerView payList = link.kuaishou.v.order.SalesRun.popupList();
        link.kuaishou.v.order.SalesRun.row(payList, 0); // once listed
        // The row is touched rather than clicked, since this popup's list reacts to touches.
        touchRow(payList, 0);
    }

    @Test
    public void collectFromAPickedCustomer() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("客户收款");
        Fragment page = AppRun.openPage(main, item);
        View v = page.getView();

        AppRun.tap(v.findViewById(R.id.tv_choose_cus));
        // The customer picker is a child fragment of the page, found by tag. Both the fragment and
        // its view must exist within 3 s before its list can be read.
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("CustomerManageFragment") != null
                && page.getChildFragmentManager().findFragmentByTag("CustomerManageFragment").getView() != null, 3000));
        Fragment picker = page.getChildFragmentManager().findFragmentByTag("CustomerManageFragment");
        RecyclerView customers = picker.getView().findViewById(R.id.customer_list_recyclerView);
        link.kuaishou.v.order.SalesRun.row(customers, 0); // once listed
        AppRun.tap(customers.findViewHolderForAdapterPosition(0).itemView);
        // The wait's result is ignored, and the assertion right after reports the actual name if
        // it never arrived.
        AppRun.runUntil(() -> "李记服饰".contentEquals(((TextView) v.findViewById(R.id.tv_cus_name)).getText()), 3000);
        assertEquals("李记服饰", ((TextView) v.findViewById(R.id.tv_cus_name)).getText().toString());
        // 100 is the picked customer's balance as the stub server holds it before any collection.
        assertEquals("100", ((TextView) v.findViewById(R.id.tv_cus_account)).getText().toString());

        AppRun.tap(v.findViewById(R.id.btn_confirm));
        // The condition never holds, so this only lets the page run the full 300 ms before
        // checking that nothing went out.
        AppRun.runUntil(() -> false, 300);
        assertNull("no amount: nothing is sent", AppRun.lastRequest("quickCollection"));

        AppRun.tap(v.findViewById(R.id.rl_collect));
        // The amount is typed in a dialog, so the newest dialog is the one just opened by the tap.
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.edt_price)).setText("88.30");
        AppRun.tap(amount.findViewById(R.id.tv_btn2));
        // The page shows the amount as typed, "88.30", with no reformatting.
        assertEquals("88.30", ((TextView) v.findViewById(R.id.tv_money)).getText().toString());
        // Its 业务日期 three days back, picked on the page's date picker.
        java.util.Calendar back = java.util.Calendar.getInstance();
        // The business date is today minus three days. Calendar.MONTH counts from 0, so one is
        // added for the picker.
        back.add(java.util.Calendar.DAY_OF_MONTH, -3);
        String backDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(back.getTime());
        CustomerAccountJobTest.pickDate(main, v.findViewById(R.id.ll_date_choose), back.get(java.util.Calendar.YEAR), back.get(java.util.Calendar.MONTH) + 1, back.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(backDate, ((TextView) v.findViewById(R.id.tv_cus_date)).getText().toString());

        firstAccount(main, v);
        AppRun.runUntil(() -> "现金".contentEquals(((TextView) v.findViewById(R.id.tv_cus_pay_type)).getText()), 3000);
        assertEquals("现金", ((TextView) v.findViewById(R.id.tv_cus_pay_type)).getText().toString());

        AppRun.tap(v.findViewById(R.id.btn_confirm));
        // Confirming a plain amount with no ticked bill first asks how to collect. The job waits
        // for that prompt and picks 直接收款 from its window.
        assertTrue(AppRun.runUntil(() -> asking("直接收款"), 3000));
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接收款"));
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("clothinginfo/quickCollection") != null, 3000));
        String sent = AppRun.lastRequest("clothinginfo/quickCollection");
        // billDate is matched without a closing quote, so a time part may follow the date. payType
        // 1 is the plain collection, and pay1 is the account picked as the first in the list.
        assertTrue(sent, sent.contains("\"csrCustomerId\":\"cc1\"") && sent.contains("\"payAmount\":\"88.30\"") && sent.contains("\"billDate\":\"" + backDate)
                && sent.contains("\"shopPayId\":\"pay1\"") && sent.contains("\"payType\":1"));

        // 查看客户对账: the customer now owes 11.70, and the statement lists the 收款 of 88.30 on its own date.
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账") != null, 3000));
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账"));
        MainFragment mainFragment = AppRun.mainFragment(main);
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != null, 3000));
        Fragment account = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账");
        TextView balance = account.getView().findViewById(R.id.tv_sup_account1);
        // 100 - 88.30 = 11.70.
        assertTrue(AppRun.runUntil(() -> "11.70".equals(balance.getText().toString()), 3000));
        // The row, not the page's own 收款单据 tab: 收款单 with its 88.30.
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("88.30"), 5000));
        // The trailing newline pins a line that is exactly 收款单 in the screen text.
        assertTrue(AppRun.screenText(main).contains("收款单\n"));
        RecyclerView firstRows = account.getView().findViewById(R.id.customer_list_recyclerView);
        View first = firstRows.findViewHolderForAdapterPosition(0).itemView;
        // Only the start is compared, because the row's date may carry more after the day.
        assertTrue(((TextView) first.findViewById(R.id.tv_account_date)).getText().toString().startsWith(backDate));
        // Its 收款单详情: the customer's 欠款 to the cent.
        AppRun.tap(first);
        assertTrue(AppRun.runUntil(() -> account.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment") != null, 3000));
        // The detail is another CustomerCollectFragment, nested in the statement by tag. Going
        // back removes it, and the job waits for that before going on.
        View firstReceipt = account.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment").getView();
        TextView left = firstReceipt.findViewById(R.id.tv_cus_account);
        AppRun.runUntil(() -> "11.70".equals(left.getText().toString()), 5000);
        assertEquals("11.70", left.getText().toString());
        AppRun.tap(firstReceipt.findViewById(R.id.mine_customer_manage_back));
        assertTrue(AppRun.runUntil(() -> account.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment") == null, 3000));

        // A return of 110.00 made in the app (2 pieces of A001 at 李记's grade price, 55), unpaid, is listed in 未付单据 as owed back:
        // -110.00, as the sample's own return is.
        link.kuaishou.v.returns.Ui.saveUnpaidReturn(main);
        // The expected return number is TH, today's date and 0001, so this is the first return of
        // the day on the stub server.
        String number = "TH" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + number), 5000));
        // And an unpaid sale of 275.00 (5 pieces at 55) to 李记 of today.
        MineItemTest sale = new MineItemTest();
        sale.setName("新增销售单");
        Fragment salePage = AppRun.openPage(main, sale);
        link.kuaishou.v.order.SalesRun.pickCustomerAndGoods(salePage, "李记", 3, 2);
        link.kuaishou.v.order.SalesRun.saveUnpaidAtStall(salePage);
        // The sale number is read off the screen rather than derived, keeping the XS prefix and
        // its digits.
        java.util.regex.Pattern saleNumber = java.util.regex.Pattern.compile("单据编号：(XS\\d+)");
        assertTrue(AppRun.runUntil(() -> saleNumber.matcher(AppRun.screenText(main)).find(), 5000));
        java.util.regex.Matcher saleMatch = saleNumber.matcher(AppRun.screenText(main));
        assertTrue(saleMatch.find());
        String saleNo = saleMatch.group(1);
        // The page is opened again with 李记服饰 so that its bill list includes the new return and
        // sale.
        View again = withFirstCustomer(main, item);
        RecyclerView bills = again.findViewById(R.id.rv_wf);
        assertEquals("-110.00", ((TextView) billRow(bills, number).findViewById(R.id.tv_check_price)).getText().toString());

        // 收款 of 120.50 on the sale (ticked), the 经手人 left as shown (the person logged in): the app names none.
        View saleRow = billRow(bills, saleNo);
        assertEquals("275.00", ((TextView) saleRow.findViewById(R.id.tv_check_price)).getText().toString());
        // The sale row is ticked and given its own 120.50 before the page total is set to the same
        // amount, so the receipt is tied to that bill.
        AppRun.tap(saleRow.findViewById(R.id.cb_check));
        ((EditText) saleRow.findViewById(R.id.cet_price)).setText("120.50");
        AppRun.tap(again.findViewById(R.id.rl_collect));
        Dialog amount2 = ShadowDialog.getLatestDialog();
        ((EditText) amount2.findViewById(R.id.edt_price)).setText("120.50");
        AppRun.tap(amount2.findViewById(R.id.tv_btn2));
        firstAccount(main, again);
        AppRun.tap(again.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账") != null, 5000));
        String kept = AppRun.lastRequest("clothinginfo/quickCollection");
        // The key is matched with its opening quote, so the csrCustomerId entry does not count as
        // a hit and only a separate customerId key would fail this.
        assertTrue(kept, kept.contains("\"payAmount\":\"120.50\"") && !kept.contains("\"customerId\""));
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账"));
        // 客户对账: 176.70 owed before it (11.70 - 110.00 + 275.00), 56.20 after.
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != account, 3000));
        Fragment statement = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账");
        View sheet = statement.getView();
        TextView owed = sheet.findViewById(R.id.tv_sup_account1);
        // 176.70 - 120.50 = 56.20.
        assertTrue(owed.getText().toString(), AppRun.runUntil(() -> "56.20".equals(owed.getText().toString()), 5000));

        // 打印账户: the sale counts the 收款 naming it (120.50 paid, 154.50 left): with the sample's paid-up sale of the day (295.00)
        // and the return (-110.00), 415.50 paid and 44.50 unpaid in all.
        if (link.kuaishou.KuaiShouAppHolder.getPrintAddressBean() == null) {
            link.kuaishou.KuaiShouAppHolder.setSaleOrderPrintBean(new link.kuaishou.m.common.PrintAddressBean());
        }
        String detail = AppRun.printed(AppRun.pairedPrinter(), () -> {
            AppRun.tap(sheet.findViewById(R.id.iv_print));
            AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_print_account));
        }, main, "合计未收");
        // Paid is 120.50 + 295.00 = 415.50, and unpaid is 154.50 - 110.00 = 44.50. Each value is
        // followed directly by an ESC E sequence, which pins the unpaid figure's whole text.
        assertTrue(detail, detail.contains("合计实收: 415.5 ") && detail.contains("合计未收: 44.5\u001bE"));

        // Its row opens 收款单详情: the amount, and the person logged in as 经手人.
        RecyclerView rows = sheet.findViewById(R.id.customer_list_recyclerView);
        // Once bound, row 0 must be the new receipt, which shows the statement lists the latest
        // 收款单 first.
        assertTrue(AppRun.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "收款单".contentEquals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_account_type)).getText()), 5000));
        AppRun.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(AppRun.runUntil(() -> statement.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment") != null, 3000));
        Fragment receipt = statement.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment");
        TextView paid = receipt.getView().findViewById(R.id.tv_money);
        assertTrue(AppRun.runUntil(() -> "120.50".equals(paid.getText().toString()), 5000));
        // The 经手人 is filled with the logged-in user's name, although the request sent carried no
        // such id.
        assertEquals("王店长", ((TextView) receipt.getView().findViewById(R.id.tv_cus_saler)).getText().toString());
        String slip = AppRun.printed(AppRun.printerAgain(), () -> {
            AppRun.tap(receipt.getView().findViewById(R.id.customer_add_btn));
            AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fl_print));
        }, main, "现总");
        // The receipt slip prints the same name as 收款员.
        assertTrue(slip, slip.contains("收 款 员: 王店长"));

        // Its 编辑: 经手人 as kept; the 收款 changed to 150.00 on the sale, with a remark.
        AppRun.tap(receipt.getView().findViewById(R.id.ll_cg_menu));
        assertTrue(AppRun.runUntil(() -> receipt.getChildFragmentManager().findFragmentByTag("CheckAccountFragment") != null, 3000));
        View edit = receipt.getChildFragmentManager().findFragmentByTag("CheckAccountFragment").getView();
        assertTrue(AppRun.runUntil(() -> "120.50".contentEquals(((TextView) edit.findViewById(R.id.tv_money)).getText()), 5000));
        assertEquals("王店长", ((TextView) edit.findViewById(R.id.tv_cus_saler)).getText().toString());
        RecyclerView editBills = edit.findViewById(R.id.rv_wf);
        ((EditText) billRow(editBills, saleNo).findViewById(R.id.cet_price)).setText("150");
        AppRun.tap(edit.findViewById(R.id.rl_collect));
        Dialog amount3 = ShadowDialog.getLatestDialog();
        ((EditText) amount3.findViewById(R.id.edt_price)).setText("150");
        AppRun.tap(amount3.findViewById(R.id.tv_btn2));
        ((EditText) edit.findViewById(R.id.edt_remark)).setText("改收150");
        AppRun.tap(edit.findViewById(R.id.btn_confirm));
        // After saving, the detail shows "150" as typed, not "150.00", and the remark carries
        // over.
        assertTrue(AppRun.runUntil(() -> "150".equals(paid.getText().toString()), 5000));
        assertEquals("改收150", ((TextView) receipt.getView().findViewById(R.id.edt_remark)).getText().toString());
        // 客户对账 follows: 26.70 owed (176.70 - 150.00), 实收 238.30 over the page's dates (the 88.30 and now 150.00; the sample's 200.00 of 2024 lies before them).
        assertTrue(owed.getText().toString(), AppRun.runUntil(() -> "26.70".equals(owed.getText().toString()), 5000));
        TextView got = sheet.findViewById(R.id.tv_account);
        // 88.30 + 150.00 = 238.30.
        assertTrue(got.getText().toString(), AppRun.runUntil(() -> "238.30".equals(got.getText().toString()), 5000));
        // Back on it, from today on: the 88.30 of three days back is left out, 11.70 owed before, 应收 165.00 (the sale less the return: 275.00 - 110.00), 实收 150.00.
        AppRun.tap(receipt.getView().findViewById(R.id.mine_customer_manage_back));
        java.util.Calendar today = java.util.Calendar.getInstance();
        // The start date is moved to today, so the 88.30 dated three days back drops out of the
        // range.
        CustomerAccountJobTest.pickDate(main, sheet.findViewById(R.id.rl_start_date), today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        // header gives labels and amounts joined with a trailing space each: opening debt, 应收, 实收,
        // then the debt after.
        AppRun.runUntil(() -> "期初欠款 11.70 165.00 150.00 欠款 26.70 ".equals(CustomerAccountJobTest.header(sheet)), 5000);
        assertEquals("期初欠款 11.70 165.00 150.00 欠款 26.70 ", CustomerAccountJobTest.header(sheet));
        assertEquals(3 + 1, rows.getAdapter().getItemCount()); // the return, the sale, the 150.00; the footer
        // 未付单据: the sale leaves 125.00 (275.00 - 150.00).
        View third = withFirstCustomer(main, item);
        // 275.00 - 150.00 = 125.00 still open on the sale.
        assertEquals("125.00", ((TextView) billRow(third.findViewById(R.id.rv_wf), saleNo).findViewById(R.id.tv_check_price)).getText().toString());

        // A 收款 of 20.00 dated two days back, entered after today's rows: 客户对账 lists it below them (6.70 owed now), and each
        // bill row reads the balance after it in the listed order: the sale 156.70, the return -118.30 (26.70 + 20.00 - 150.00 - 275.00 + 110.00).
        AppRun.tap(third.findViewById(R.id.rl_collect));
        Dialog amount4 = ShadowDialog.getLatestDialog();
        ((EditText) amount4.findViewById(R.id.edt_price)).setText("20.00");
        AppRun.tap(amount4.findViewById(R.id.tv_btn2));
        // back was three days back, so adding one day gives two days back.
        back.add(java.util.Calendar.DAY_OF_MONTH, 1);
        CustomerAccountJobTest.pickDate(main, third.findViewById(R.id.ll_date_choose), back.get(java.util.Calendar.YEAR), back.get(java.util.Calendar.MONTH) + 1, back.get(java.util.Calendar.DAY_OF_MONTH));
        firstAccount(main, third);
        AppRun.tap(third.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> asking("直接收款"), 3000));
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接收款"));
        assertTrue(AppRun.runUntil(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账") != null, 5000));
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账"));
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != statement, 3000));
        Fragment fourth = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账");
        RecyclerView listed = fourth.getView().findViewById(R.id.customer_list_recyclerView);
        // Only three rows are read. The first is a receipt and shows no balance, so it reads
        // "收款单," alone.
        AppRun.runUntil(() -> "收款单, 销售单 156.70, 退货单 -118.30, ".equals(listed(listed, 3)), 5000);
        assertEquals("收款单, 销售单 156.70, 退货单 -118.30, ", listed(listed, 3));
        // Its 编辑 to 25.00: the rows follow (1.70 owed): the sale 151.70, the return -123.30.
        listed.scrollToPosition(3);
        link.kuaishou.v.order.SalesRun.row(listed, 3); // once listed
        AppRun.tap(listed.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(AppRun.runUntil(() -> fourth.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment") != null, 3000));
        View late = fourth.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment").getView();
        TextView latePaid = late.findViewById(R.id.tv_money);
        assertTrue(AppRun.runUntil(() -> "20.00".equals(latePaid.getText().toString()), 5000));
        AppRun.tap(late.findViewById(R.id.ll_cg_menu));
        // The same detail fragment is fetched again, so that the edit page nested in it can be
        // found.
        Fragment lateReceipt = fourth.getChildFragmentManager().findFragmentByTag("CustomerCollectFragment");
        assertTrue(AppRun.runUntil(() -> lateReceipt.getChildFragmentManager().findFragmentByTag("CheckAccountFragment") != null, 3000));
        View lateEdit = lateReceipt.getChildFragmentManager().findFragmentByTag("CheckAccountFragment").getView();
        assertTrue(AppRun.runUntil(() -> "20.00".contentEquals(((TextView) lateEdit.findViewById(R.id.tv_money)).getText()), 5000));
        AppRun.tap(lateEdit.findViewById(R.id.rl_collect));
        Dialog amount5 = ShadowDialog.getLatestDialog();
        ((EditText) amount5.findViewById(R.id.edt_price)).setText("25.00");
        AppRun.tap(amount5.findViewById(R.id.tv_btn2));
        AppRun.tap(lateEdit.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> asking("直接收款"), 3000));
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接收款"));
        // The new amount shows as "25.00" here, since it was typed with cents.
        assertTrue(latePaid.getText().toString(), AppRun.runUntil(() -> "25.00".equals(latePaid.getText().toString()), 5000));
        AppRun.runUntil(() -> "收款单, 销售单 151.70, 退货单 -123.30, ".equals(listed(listed, 3)), 5000);
        // 6.70 - 5.00 = 1.70 owed. Each later balance also drops by 5: 156.70 gives 151.70, and
        // -118.30 gives -123.30.
        assertEquals("收款单, 销售单 151.70, 退货单 -123.30, ", listed(listed, 3));
        // Its 删除: the row is gone, 26.70 owed again, and the bill rows read as before it (176.70, -98.30).
        AppRun.tap(late.findViewById(R.id.btn_delete));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        TextView owedNow = fourth.getView().findViewById(R.id.tv_sup_account1);
        assertTrue(owedNow.getText().toString(), AppRun.runUntil(() -> "26.70".equals(owedNow.getText().toString()), 5000));
        AppRun.runUntil(() -> "收款单, 销售单 176.70, 退货单 -98.30, ".equals(listed(listed, 3)), 5000);
        // Adding back the 25.00 gives 151.70 + 25 = 176.70 and -123.30 + 25 = -98.30.
        assertEquals("收款单, 销售单 176.70, 退货单 -98.30, ", listed(listed, 3));
        // The three listed rows, the 88.30 from three days back and a footer make 4 + 1 adapter
        // items.
        assertEquals(4 + 1, listed.getAdapter().getItemCount()); // the 150.00, the sale, the return, the 88.30; the footer

        // 张家店 holds a 余额: with 欠款 ticked, the tip tells how a 欠款 meets it.
        View holder = withCustomer(main, item, 1);
        assertTrue(AppRun.runUntil(() -> "张家店".contentEquals(((TextView) holder.findViewById(R.id.tv_cus_name)).getText()), 3000));
        // rb_3 picks the 欠款 mode, whose tip text is checked word for word.
        AppRun.tap(holder.findViewById(R.id.rb_3));
        assertEquals("记欠款金额先冲减客户余额，多出部分计入客户欠款，填负数可增加余额", ((TextView) holder.findViewById(R.id.tv_tips)).getText().toString());
        // A 欠款 of 12.30 and, from its 客户对账, one of 45.60: nothing before them, 期初欠款 0.00 (not -0.00), 欠款 57.90.
        AppRun.tap(holder.findViewById(R.id.rl_collect));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_price)).setText("12.30");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn2));
        // In 欠款 mode, confirming skips the 直接收款 prompt and goes straight to the dialog offering
        // the statement.
        AppRun.tap(holder.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> asking("查看客户对账"), 5000));
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账"));
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != fourth, 3000));
        Fragment zhang = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账");
        CustomerAccountJobTest.collect(main, zhang, R.id.rb_3, "45.60");
        AppRun.runUntil(() -> CustomerAccountJobTest.header(zhang.getView()).endsWith(" 57.90 "), 5000);
        // 12.30 + 45.60 = 57.90. The opening debt reads 0.00 with no minus sign.
        assertEquals("期初欠款 0.00 57.90 0.00 欠款 57.90 ", CustomerAccountJobTest.header(zhang.getView()));
    }

    /** Whether the dialog on top is shown with a view of exactly this text (a button of it). */
    static boolean asking(String text) {
        Dialog top = ShadowDialog.getLatestDialog();
        // Returns false instead of throwing when no dialog has been shown yet.
        return top != null && top.isShowing() && withText(top.getWindow().getDecorView(), text) != null;
    }

    /** A statement's first rows as listed: each row's kind and, where the row shows it, the balance after it. */
    static String listed(RecyclerView rows, int count) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The row is scrolled to and the main looper idled 100 ms so it can be bound before
            // lookup.
            rows.scrollToPosition(i);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            // An unbound row gives null, so a runUntil comparing this text keeps waiting instead
            // of failing.
            if (row == null) return null;
            shown.append(((TextView) row.itemView.findViewById(R.id.tv_account_type)).getText());
            // The balance is appended only when its block is shown, so receipt rows add none.
            if (row.itemView.findViewById(R.id.ll_sup_account).getVisibility() == View.VISIBLE) shown.append(' ').append(((TextView) row.itemView.findViewById(R.id.tv_sup_account)).getText());
            shown.append(", ");
        }
        return shown.toString();
    }

    /** 客户收款 opened again with the first customer of its picker (李记服饰) chosen: the page. */
    static View withFirstCustomer(MainActivity main, MineItemTest item) throws InterruptedException {
        return withCustomer(main, item, 0);
    }

    /** 客户收款 opened by its name, with the customer at that place of the picker's list picked. */
    static View withCustomer(MainActivity main, MineItemTest item, int at) throws InterruptedException {
        View page = AppRun.openPage(main, item).getView();
        AppRun.tap(page.findViewById(R.id.tv_choose_cus));
        // The supplier looks the picker up again on each call, going through the main fragment's
        // 客户收款 page, because the picker appears only after the tap.
        java.util.function.Supplier<Fragment> opened = () -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("客户收款").getChildFragmentManager().findFragmentByTag("CustomerManageFragment");
        assertTrue(AppRun.runUntil(() -> opened.get() != null && opened.get().getView() != null, 3000));
        Fragment picker = opened.get();
        RecyclerView customers = picker.getView().findViewById(R.id.customer_list_recyclerView);
        // The adapter must hold more than `at` customers before scrolling to that position; with
        // at = 1, at least two are needed.
        assertTrue(AppRun.runUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) customers.getAdapter()).getData().size() > at, 3000));
        customers.scrollToPosition(at);
        // Scrolling alone may not bind the row yet, so the job waits for it before tapping its
        // item view.
        link.kuaishou.v.order.SalesRun.row(customers, at); // once listed
        AppRun.tap(customers.findViewHolderForAdapterPosition(at).itemView);
        return page;
    }

    /** The row of a bill list (未付单据) showing the bill number, once listed. */
    static View billRow(RecyclerView bills, String number) throws InterruptedException {
        // A one-element array lets the lambda set the result, since a local captured in a lambda
        // must be effectively final.
        View[] row = {null};
        assertTrue(number, AppRun.runUntil(() -> {
            // Only rows attached to the list are scanned, so an off-screen bill is not found. If
            // two rows match, the last one wins.
            for (int i = 0; i < bills.getChildCount(); i++) {
                if (number.equals(((TextView) bills.getChildAt(i).findViewById(R.id.tv_check_id)).getText().toString())) {
                    row[0] = bills.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 3000));
        // Non-null here, because the assertion above fails first when no row matched within 3 s.
        return row[0];
    }
}
