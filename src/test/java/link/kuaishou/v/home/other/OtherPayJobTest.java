/*
 * Drives the miscellaneous income and expense page against a stub shop server under Robolectric.
 * It records expense and income entries under categories and checks the request body each save
 * sends. It then follows each change into the record list and its totals, an entry's detail, the
 * list's filters and the account reconciliation page. A new server is started before the test and
 * stopped after it. The one test is a single ordered scenario: later steps rely on the entries,
 * voids, categories and filter ticks made earlier. Views are reached through child-fragment tags,
 * and changes are awaited with AppRun.runUntil, which takes a condition and a timeout in
 * milliseconds and returns whether the condition held.
 */
package link.kuaishou.v.home.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import link.kuaishou.adapter.OtherRecordAdapter;
import link.kuaishou.adapter.ZhdzAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.statis.StatisPayDTO;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.order.SalesRun;
import shopstub.ShopServer;

/** 杂项收支: record an entry (amount, account) under one of the shop's categories. */
@RunWith(RobolectricTestRunner.class)
public class OtherPayJobTest {
    /**
     * Holds the stub started in setUp so tearDown can stop it; the test body reaches the server
     * only through AppRun.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test, so every run begins from the stub's own data rather than
        // entries left by an earlier run.
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when an assertion fails, so the server is stopped either way.
        server.stop();
    }

    @Test
    public void recordAnEntryUnderACategory() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        // openPage is handed only an item carrying this name, so the string must match the menu
        // entry it opens.
        item.setName("杂项收支");
        Fragment page = AppRun.openPage(main, item);
        RecyclerView categories = page.getView().findViewById(R.id.rv_other_pay);
        link.kuaishou.v.order.SalesRun.row(categories, 0); // once listed
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // wait on the line above must come first.
        View row = categories.findViewHolderForAdapterPosition(0).itemView;
        // The first category on the default tab is 房租; its id is the ot1 checked in the saved
        // request below.
        assertTrue(((TextView) row.findViewById(R.id.tv_other_name)).getText().toString().equals("房租"));

        AppRun.tap(row.findViewById(R.id.tv_other_addrecord));
        // Both checks are needed because the fragment can be found by tag before its view has been
        // created.
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("AddOtherFragment") != null
                && page.getChildFragmentManager().findFragmentByTag("AddOtherFragment").getView() != null, 3000));
        Fragment add = page.getChildFragmentManager().findFragmentByTag("AddOtherFragment");
        View v = add.getView();
        assertTrue(((TextView) v.findViewById(R.id.tv_other_type)).getText().toString().equals("房租"));
        assertEquals("保存", ((TextView) v.findViewById(R.id.tv_save)).getText().toString());
        AppRun.tap(v.findViewById(R.id.tv_save));
        // A condition that never holds turns runUntil into a plain 300 ms wait, giving a save time
        // to send before asserting that none was sent.
        AppRun.runUntil(() -> false, 300);
        assertNull("no amount: nothing is sent", AppRun.lastRequest("otherinfo/addotherseq"));

        ((EditText) v.findViewById(R.id.cet_other_price)).setText("1500");
        AppRun.tap(v.findViewById(R.id.rl_other_paytype));
        RecyclerView payList = link.kuaishou.v.order.SalesRun.popupList();
        link.kuaishou.v.order.SalesRun.row(payList, 1); // once listed
        // A real-time pause, separate from the runUntil waits.
        Thread.sleep(600);
        View payRow = payList.findViewHolderForAdapterPosition(1).itemView;
        // Row coordinates are relative to the list, so the touch goes to payList itself; for
        // example, a row with top 100 and height 50 is tapped at y = 125.
        float x = payRow.getLeft() + payRow.getWidth() / 2f;
        float y = payRow.getTop() + payRow.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        payList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 50 ms apart read as a tap rather than a drag.
        payList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.runUntil(() -> false, 300);
        // Popup row 1 is 微信, which is also why the request carries pay2.
        assertTrue(((TextView) v.findViewById(R.id.tv_other_paytype)).getText().toString().equals("微信"));

        AppRun.tap(v.findViewById(R.id.tv_save));
        // A successful save removes the fragment, so isAdded turning false marks the save as done.
        assertTrue(AppRun.runUntil(() -> !add.isAdded(), 3000));
        String sent = AppRun.lastRequest("otherinfo/addotherseq");
        // The body is checked by JSON substrings, so key order does not matter, but the amount
        // must be sent as the string "1500".
        assertTrue(sent, sent.contains("\"otherId\":\"ot1\"") && sent.contains("\"payAmount\":\"1500\"")
                && sent.contains("\"shopPayId\":\"pay2\"") && sent.contains("\"payName\":\"微信\""));

        // 记录 lists the rent as an expense (no "+"), valid, and the total goes down by it
        AppRun.tap(page.getView().findViewById(R.id.other_record));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("OtherRecordFragment") != null
                && page.getChildFragmentManager().findFragmentByTag("OtherRecordFragment").getView() != null, 3000));
        View records = page.getChildFragmentManager().findFragmentByTag("OtherRecordFragment").getView();
        RecyclerView recordRows = records.findViewById(R.id.rv_other_record);
        link.kuaishou.v.order.SalesRun.row(recordRows, 0); // once listed
        View rent = recordRows.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the amount unsigned, grouped by thousands and with two decimals.
        assertEquals("1,500.00", ((TextView) rent.findViewById(R.id.tv_other_price)).getText().toString());
        // the expense's amount is marked, and shows in another colour than an income's would
        TextView amount = rent.findViewById(R.id.tv_other_price);
        // The expense is marked by the selected state, so its current colour differs from the
        // colour list's default.
        assertTrue(amount.isSelected() && amount.getCurrentTextColor() != amount.getTextColors().getDefaultColor());
        // The void stamp stays hidden while the entry is valid; it becomes visible once the entry
        // is voided below.
        assertEquals(View.INVISIBLE, rent.findViewById(R.id.iv_zf).getVisibility());
        // The total is signed: one expense of 1500 gives -1,500.00.
        assertEquals("￥-1,500.00", ((TextView) records.findViewById(R.id.tv_all_price)).getText().toString());

        // 账户对账 then shows the rent gone out of 微信
        MineItemTest report = new MineItemTest();
        report.setName("账户对账");
        Fragment reconcile = AppRun.openPage(main, report);
        RecyclerView rows = reconcile.getView().findViewById(R.id.shop_pay_list_recyclerView);
        // Two account rows are expected, and index 1 is 微信.
        assertTrue(AppRun.runUntil(() -> ((ZhdzAdapter) rows.getAdapter()).getData().size() == 2, 5000));
        StatisPayDTO wechat = ((ZhdzAdapter) rows.getAdapter()).getData().get(1);
        // Money going out is stored as a negative amount on the account.
        assertTrue(wechat.getPayName().equals("微信") && wechat.getPayAmount().doubleValue() == -1500);
        // The outcome field shows the same money unsigned.
        assertEquals("1,500.00", ((TextView) reconcile.getView().findViewById(R.id.tv_outcome_price)).getText().toString());

        // a second rent of 300 through 微信, then the first voided from its detail (更多 -> 作废, confirmed): 记录 marks it and
        // its total leaves it out; reopened, it reads voided (the stamp, no 更多); 筛选 已作废 lists it alone, 未作废 the other;
        // 账户对账 leaves it out
        AppRun.tap(reconcile.getView().findViewById(R.id.mine_pay_manage_back));
        // Both pages are closed so the category list is on screen again for the second entry.
        AppRun.tap(records.findViewById(R.id.mine_other_record_back));
        AppRun.tap(SalesRun.inRow(categories, 0, R.id.tv_other_addrecord));
        Fragment second = SalesRun.child(page, "AddOtherFragment");
        ((EditText) second.getView().findViewById(R.id.cet_other_price)).setText("300");
        AppRun.tap(second.getView().findViewById(R.id.rl_other_paytype));
        SalesRun.tapRow(SalesRun.popupList(), 1);
        AppRun.tap(second.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> !second.isAdded(), 3000));
        AppRun.tap(page.getView().findViewById(R.id.other_record));
        Fragment recordPage = SalesRun.child(page, "OtherRecordFragment");
        RecyclerView entries = recordPage.getView().findViewById(R.id.rv_other_record);
        TextView total = recordPage.getView().findViewById(R.id.tv_all_price);
        // Two expenses, -1500 + -300, give -1,800.00.
        assertTrue(total.getText().toString(), AppRun.runUntil(() -> "￥-1,800.00".contentEquals(total.getText()), 5000));
        // Newest entries list first, so the 300 now sits at row 0 and the 1500 at row 1.
        assertEquals("1,500.00", ((TextView) SalesRun.inRow(entries, 1, R.id.tv_other_price)).getText().toString()); // newest first
        SalesRun.tapRow(entries, 1);
        View detail = SalesRun.child(recordPage, "OtherPayDetailFragment").getView();
        AppRun.tap(detail.findViewById(R.id.other_editor));
        // The 更多 menu is a popup window, found as the application's latest popup through
        // Robolectric's shadow.
        AppRun.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_type));
        // The confirm dialog is located by a view it contains.
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_contents).getWindow().findViewById(R.id.tv_confirm));
        // Once the 1500 is voided it leaves the total, so only the 300 is counted.
        assertTrue(total.getText().toString(), AppRun.runUntil(() -> "￥-300.00".contentEquals(total.getText()), 5000));
        AppRun.tap(detail.findViewById(R.id.mine_other_detail_back));
        assertTrue(AppRun.runUntil(() -> recordPage.getChildFragmentManager().findFragmentByTag("OtherPayDetailFragment") == null, 3000));
        assertEquals(View.VISIBLE, SalesRun.inRow(entries, 1, R.id.iv_zf).getVisibility());
        SalesRun.tapRow(entries, 1);
        View again = SalesRun.child(recordPage, "OtherPayDetailFragment").getView();
        assertTrue(AppRun.runUntil(() -> "1,500.00".contentEquals(((TextView) again.findViewById(R.id.tv_other_detail_price)).getText()), 5000));
        // Both visibilities are joined into one string so a failure shows the two together: the
        // stamp is shown and 更多 is gone.
        assertEquals(View.VISIBLE + " " + View.GONE, again.findViewById(R.id.iv_zf).getVisibility() + " " + again.findViewById(R.id.other_editor).getVisibility());
        AppRun.tap(again.findViewById(R.id.mine_other_detail_back));
        // Status tag 2 is tapped first, then tag 1; the second pass relies on a new tick in a row
        // replacing that row's old one.
        for (int tag : new int[] {2, 1}) {
            AppRun.tap(recordPage.getView().findViewById(R.id.fl_choose));
            AppRun.tap(((android.view.ViewGroup) recordPage.getView().findViewById(R.id.tag_status)).getChildAt(tag).findViewById(R.id.order_goods_color_name));
            AppRun.tap(recordPage.getView().findViewById(R.id.tv_choose_save));
            // Tag 2 sends "seqStatus":0 and lists only the voided 1500; tag 1 sends "seqStatus":1
            // and lists only the 300.
            double listed = tag == 2 ? 1500 : 300;
            assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("otherinfo/getotherseqpage").contains("\"seqStatus\":" + (2 - tag))
                    && ((OtherRecordAdapter) entries.getAdapter()).getData().size() == 1 && ((OtherRecordAdapter) entries.getAdapter()).getData().get(0).getPayAmount() == listed, 5000));
        }
        // The same report item reopens reconciliation, where 微信 now holds only the valid -300.
        Fragment after = AppRun.openPage(main, report);
        RecyclerView accounts = after.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> ((ZhdzAdapter) accounts.getAdapter()).getData().size() == 2
                && ((ZhdzAdapter) accounts.getAdapter()).getData().get(1).getPayAmount().doubleValue() == -300, 5000));
        assertEquals("300.00", ((TextView) after.getView().findViewById(R.id.tv_outcome_price)).getText().toString());

        // a category added through 新增类型 on each tab is that tab's: 支出 lists 房租 and its own, 收入 废品回收 and its own
        // (in any order); a reopened 记录 still offers them all in 筛选, split into its 支出 and 收入 tags
        link.libcore.view.customview.segtab.SegmentTabLayout tabs = page.getView().findViewById(R.id.comm_seg_tl);
        // Each triple is tab index, a category to add (or null) and the names expected on that
        // tab, sorted; the last triple revisits tab 0 to show 卖纸箱 was not added there.
        for (String[] tab : new String[][] {{"0", "水电", "房租,水电"}, {"1", "卖纸箱", "卖纸箱,废品回收"}, {"0", null, "房租,水电"}}) {
            AppRun.tap(tabs.getTitleView(Integer.parseInt(tab[0])));
            if (tab[1] != null) {
                AppRun.tap(page.getView().findViewById(R.id.fl_add_type));
                android.app.Dialog typed = link.kuaishou.v.returns.Ui.dialogWith(R.id.edt_color);
                ((EditText) typed.getWindow().findViewById(R.id.edt_color)).setText(tab[1]);
                AppRun.tap(typed.getWindow().findViewById(R.id.tv_confirm));
            }
            // A Supplier is read afresh on each poll, so it sees the adapter's data after the list
            // reloads.
            java.util.function.Supplier<String> listed = () -> ((link.kuaishou.adapter.OtherPayAdapter) categories.getAdapter()).getData().stream()
                    .map(c -> c.getOtherName()).sorted().collect(java.util.stream.Collectors.joining(","));
            assertTrue(listed.get(), AppRun.runUntil(() -> tab[2].equals(listed.get()), 5000));
        }
        AppRun.tap(recordPage.getView().findViewById(R.id.mine_other_record_back));
        AppRun.tap(page.getView().findViewById(R.id.other_record));
        View filters = SalesRun.child(page, "OtherRecordFragment").getView();
        // Both tag rows are sorted by tags(), so the expected string does not depend on layout
        // order.
        assertTrue(AppRun.runUntil(() -> "房租,水电 卖纸箱,废品回收".equals(tags(filters.findViewById(R.id.tag_zc)) + " " + tags(filters.findViewById(R.id.tag_sr))), 5000));

        // 废品回收 taken in by 记一笔 on 收入, 200 through 现金 and 50 through 微信; a reopened 记录 lists all four entries
        // (the voided 1500 outside the total), and its 筛选 (ticks kept between openings: each row unticks the last row's,
        // applied by 确定) narrows list and total by 房租, 现金, 王店长 (all his), 小李 (none), 废品回收 and 微信 at once,
        // 重置 (all again), 昨天 (none, a preset applies at once) and 今天
        AppRun.tap(filters.findViewById(R.id.mine_other_record_back));
        // Tab 1 is the income tab, which holds 废品回收.
        AppRun.tap(tabs.getTitleView(1));
        for (String[] entry : new String[][] {{"200", "0"}, {"50", "1"}}) {
            // A one-element array lets the lambda store the index it finds; the position is looked
            // up by name because the tab's order is not fixed.
            int[] scrap = {-1};
            assertTrue(AppRun.runUntil(() -> (scrap[0] = ((link.kuaishou.adapter.OtherPayAdapter) categories.getAdapter()).getData().stream()
                    .map(c -> c.getOtherName()).collect(java.util.stream.Collectors.toList()).indexOf("废品回收")) >= 0, 5000));
            AppRun.tap(SalesRun.inRow(categories, scrap[0], R.id.tv_other_addrecord));
            Fragment income = SalesRun.child(page, "AddOtherFragment");
            ((EditText) income.getView().findViewById(R.id.cet_other_price)).setText(entry[0]);
            AppRun.tap(income.getView().findViewById(R.id.rl_other_paytype));
            // Popup row 0 is 现金 for the 200, and row 1 is 微信 for the 50.
            SalesRun.tapRow(SalesRun.popupList(), Integer.parseInt(entry[1]));
            AppRun.tap(income.getView().findViewById(R.id.tv_save));
            assertTrue(AppRun.runUntil(() -> !income.isAdded(), 3000));
        }
        AppRun.tap(page.getView().findViewById(R.id.other_record));
        View log = SalesRun.child(page, "OtherRecordFragment").getView();
        TextView sum = log.findViewById(R.id.tv_all_price);
        // Gives the sorted amounts joined by commas, a space, then the total; an empty list gives
        // " ￥0.00". Worked: incomes 200 + 50 minus the valid expense 300 is -50, and the voided
        // 1500 is listed but not summed.
        java.util.function.Supplier<String> shown = () -> ((OtherRecordAdapter) ((RecyclerView) log.findViewById(R.id.rv_other_record)).getAdapter()).getData().stream()
                .mapToDouble(e -> e.getPayAmount()).sorted().mapToObj(a -> String.valueOf((long) a)).collect(java.util.stream.Collectors.joining(",")) + " " + sum.getText();
        assertTrue(shown.get(), AppRun.runUntil(() -> "50,200,300,1500 ￥-50.00".equals(shown.get())
                && "微信,现金 小李,王店长".equals(tags(log.findViewById(R.id.tag_pay)) + " " + tags(log.findViewById(R.id.tag_customer))), 5000));
        // Each word maps to what is tapped: a tag row, in which the matching tag is then found, or
        // a button.
        java.util.Map<String, Integer> control = java.util.Map.of("房租", R.id.tag_zc, "废品回收", R.id.tag_sr, "现金", R.id.tag_pay, "微信", R.id.tag_pay,
                "王店长", R.id.tag_customer, "小李", R.id.tag_customer, "重置", R.id.tv_choose_reset, "昨天", R.id.tv_day2, "今天", R.id.tv_day1);
        // Ticks persist, so in each step the earlier words re-tap the previous step's tags to
        // clear them. For example, "房租 现金" clears 房租 and ticks 现金, leaving only the 200, which
        // totals 200.00.
        for (String[] step : new String[][] {{"房租", "300,1500 ￥-300.00"}, {"房租 现金", "200 ￥200.00"}, {"现金 王店长", "50,200,300,1500 ￥-50.00"},
                {"王店长 小李", " ￥0.00"}, {"小李 废品回收 微信", "50 ￥50.00"}, {"重置", "50,200,300,1500 ￥-50.00"}, {"昨天", " ￥0.00"},
                {"今天", "50,200,300,1500 ￥-50.00"}}) {
            AppRun.tap(log.findViewById(R.id.fl_choose));
            for (String word : step[0].split(" ")) {
                View tap = log.findViewById(control.get(word)); // a preset or 重置, else the row holding the tag of that word
                // The loop runs only for a tag row; for a button it is skipped and the button
                // itself is tapped.
                for (int i = 0; tap instanceof link.libcore.view.customview.flowlayout.TagFlowLayout && i < ((android.view.ViewGroup) tap).getChildCount(); i++) {
                    TextView tag = ((android.view.ViewGroup) tap).getChildAt(i).findViewById(R.id.order_goods_color_name);
                    // If no tag in the row matches, tap stays as the whole row.
                    if (word.contentEquals(tag.getText())) tap = tag;
                }
                AppRun.tap(tap);
            }
            AppRun.tap(log.findViewById(R.id.tv_choose_save));
            // The message carries the step's words and what is shown, so a failing step can be
            // identified.
            assertTrue(step[0] + ": " + shown.get(), AppRun.runUntil(() -> step[1].equals(shown.get()), 5000));
        }
    }

    /** The words of a 筛选 tag row's tags, sorted. */
    private static String tags(android.view.ViewGroup row) {
        java.util.List<String> words = new java.util.ArrayList<>();
        // Each tag's text is read from the same text view id that the filter taps use.
        for (int i = 0; i < row.getChildCount(); i++) words.add(((TextView) row.getChildAt(i).findViewById(R.id.order_goods_color_name)).getText().toString());
        // Sorting makes the result independent of the order in which tags are laid out.
        java.util.Collections.sort(words);
        return String.join(",", words);
    }
}
