package link.kuaishou.v.mine.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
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

/** 客户收款 opened by name: pick the customer, the amount and the account, and collect. */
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
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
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
        Thread.sleep(600);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void collectFromAPickedCustomer() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("客户收款");
        Fragment page = AppRun.openPage(main, item);
        View v = page.getView();

        AppRun.tap(v.findViewById(R.id.tv_choose_cus));
        AppRun.runUntil(() -> false, 300);
        Fragment picker = page.getChildFragmentManager().findFragmentByTag("CustomerManageFragment");
        RecyclerView customers = picker.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> customers.findViewHolderForAdapterPosition(0) != null, 3000));
        AppRun.tap(customers.findViewHolderForAdapterPosition(0).itemView);
        AppRun.runUntil(() -> false, 300);
        assertEquals("李记服饰", ((TextView) v.findViewById(R.id.tv_cus_name)).getText().toString());
        assertEquals("100", ((TextView) v.findViewById(R.id.tv_cus_account)).getText().toString());

        AppRun.tap(v.findViewById(R.id.btn_confirm));
        AppRun.runUntil(() -> false, 300);
        assertNull("no amount: nothing is sent", AppRun.lastRequest("quickCollection"));

        AppRun.tap(v.findViewById(R.id.rl_collect));
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.edt_price)).setText("60");
        AppRun.tap(amount.findViewById(R.id.tv_btn2));
        assertEquals("60", ((TextView) v.findViewById(R.id.tv_money)).getText().toString());

        AppRun.tap(v.findViewById(R.id.ll_cus_pay_type));
        AppRun.runUntil(() -> false, 300);
        PopupWindow accounts = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertNotNull(accounts);
        RecyclerView payList = accounts.getContentView().findViewById(R.id.rv_more_price);
        assertTrue(AppRun.runUntil(() -> payList.findViewHolderForAdapterPosition(0) != null, 3000));
        touchRow(payList, 0);
        AppRun.runUntil(() -> false, 300);
        assertEquals("现金", ((TextView) v.findViewById(R.id.tv_cus_pay_type)).getText().toString());

        AppRun.tap(v.findViewById(R.id.btn_confirm));
        AppRun.runUntil(() -> false, 300);
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接收款"));
        assertTrue(AppRun.runUntil(() -> {
            try {
                return AppRun.lastRequest("clothinginfo/quickCollection") != null;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }, 3000));
        String sent = AppRun.lastRequest("clothinginfo/quickCollection");
        assertTrue(sent, sent.contains("\"csrCustomerId\":\"cc1\"") && sent.contains("\"payAmount\":\"60\"")
                && sent.contains("\"shopPayId\":\"pay1\"") && sent.contains("\"payType\":1"));

        // 查看客户对账: the customer now owes 40, and the statement lists the 收款 of 60.
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账") != null, 3000));
        AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看客户对账"));
        MainFragment mainFragment = AppRun.mainFragment(main);
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("客户对账") != null, 3000));
        Fragment account = mainFragment.getChildFragmentManager().findFragmentByTag("客户对账");
        TextView balance = account.getView().findViewById(R.id.tv_sup_account1);
        assertTrue(AppRun.runUntil(() -> "40.00".equals(balance.getText().toString()), 3000));
        // The row, not the page's own 收款单据 tab: 收款单 with its 60.00.
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("60.00"), 5000));
        assertTrue(AppRun.screenText(main).contains("收款单\n"));

        // A return of 118.00 made in the app, unpaid, is listed in 未付单据 as owed back: -118.00, as the sample's own return.
        link.kuaishou.v.returns.Ui.saveUnpaidReturn(main);
        String number = "TH" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0001";
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号：" + number), 5000));
        View again = AppRun.openPage(main, item).getView();
        AppRun.tap(again.findViewById(R.id.tv_choose_cus));
        AppRun.runUntil(() -> false, 300);
        Fragment picker2 = mainFragment.getChildFragmentManager().findFragmentByTag("客户收款").getChildFragmentManager().findFragmentByTag("CustomerManageFragment");
        RecyclerView customers2 = picker2.getView().findViewById(R.id.customer_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> customers2.findViewHolderForAdapterPosition(0) != null, 3000));
        AppRun.tap(customers2.findViewHolderForAdapterPosition(0).itemView);
        RecyclerView bills = again.findViewById(R.id.rv_wf);
        View[] row = {null};
        assertTrue(AppRun.runUntil(() -> {
            for (int i = 0; i < bills.getChildCount(); i++) {
                if (number.equals(((TextView) bills.getChildAt(i).findViewById(R.id.tv_check_id)).getText().toString())) {
                    row[0] = bills.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 3000));
        assertEquals("-118.00", ((TextView) row[0].findViewById(R.id.tv_check_price)).getText().toString());
    }
}
