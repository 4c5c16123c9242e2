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
import link.kuaishou.adapter.ZhdzAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.statis.StatisPayDTO;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

/** 杂项收支: record an entry (amount, account) under one of the shop's categories. */
@RunWith(RobolectricTestRunner.class)
public class OtherPayJobTest {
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
    public void recordAnEntryUnderACategory() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("杂项收支");
        Fragment page = AppRun.openPage(main, item);
        RecyclerView categories = page.getView().findViewById(R.id.rv_other_pay);
        link.kuaishou.v.order.SalesRun.row(categories, 0); // once listed
        View row = categories.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) row.findViewById(R.id.tv_other_name)).getText().toString().equals("房租"));

        AppRun.tap(row.findViewById(R.id.tv_other_addrecord));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("AddOtherFragment") != null
                && page.getChildFragmentManager().findFragmentByTag("AddOtherFragment").getView() != null, 3000));
        Fragment add = page.getChildFragmentManager().findFragmentByTag("AddOtherFragment");
        View v = add.getView();
        assertTrue(((TextView) v.findViewById(R.id.tv_other_type)).getText().toString().equals("房租"));
        AppRun.tap(v.findViewById(R.id.tv_save));
        AppRun.runUntil(() -> false, 300);
        assertNull("no amount: nothing is sent", AppRun.lastRequest("otherinfo/addotherseq"));

        ((EditText) v.findViewById(R.id.cet_other_price)).setText("1500");
        AppRun.tap(v.findViewById(R.id.rl_other_paytype));
        RecyclerView payList = link.kuaishou.v.order.SalesRun.popupList();
        link.kuaishou.v.order.SalesRun.row(payList, 1); // once listed
        Thread.sleep(600);
        View payRow = payList.findViewHolderForAdapterPosition(1).itemView;
        float x = payRow.getLeft() + payRow.getWidth() / 2f;
        float y = payRow.getTop() + payRow.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        payList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        payList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.runUntil(() -> false, 300);
        assertTrue(((TextView) v.findViewById(R.id.tv_other_paytype)).getText().toString().equals("微信"));

        AppRun.tap(v.findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> !add.isAdded(), 3000));
        String sent = AppRun.lastRequest("otherinfo/addotherseq");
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
        assertEquals("1,500.00", ((TextView) rent.findViewById(R.id.tv_other_price)).getText().toString());
        // the expense's amount is marked, and shows in another colour than an income's would
        TextView amount = rent.findViewById(R.id.tv_other_price);
        assertTrue(amount.isSelected() && amount.getCurrentTextColor() != amount.getTextColors().getDefaultColor());
        assertEquals(View.INVISIBLE, rent.findViewById(R.id.iv_zf).getVisibility());
        assertEquals("￥-1,500.00", ((TextView) records.findViewById(R.id.tv_all_price)).getText().toString());

        // 账户对账 then shows the rent gone out of 微信
        MineItemTest report = new MineItemTest();
        report.setName("账户对账");
        Fragment reconcile = AppRun.openPage(main, report);
        RecyclerView rows = reconcile.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> ((ZhdzAdapter) rows.getAdapter()).getData().size() == 2, 5000));
        StatisPayDTO wechat = ((ZhdzAdapter) rows.getAdapter()).getData().get(1);
        assertTrue(wechat.getPayName().equals("微信") && wechat.getPayAmount().doubleValue() == -1500);
        assertEquals("1,500.00", ((TextView) reconcile.getView().findViewById(R.id.tv_outcome_price)).getText().toString());
    }
}
