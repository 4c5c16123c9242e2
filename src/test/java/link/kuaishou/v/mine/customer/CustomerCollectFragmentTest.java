/*
 * Robolectric test of how the collect page turns ticked bills into outgoing bill amounts. A stub
 * shop server runs around each test. The page is built for one customer, added to a bare activity
 * and handed three bills. Then collectCheckBills is called several times: it fills the list passed
 * in, and returns null when the amounts are accepted or a message when one is refused. Last, the
 * 收款/退款 switch is tapped and its dialog confirmed, moving the page's radio choice.
 */
package link.kuaishou.v.mine.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import link.kuaishou.AppRun;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillListDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerCollectFragmentTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh stub server is started before each test and stopped after it, so no request or
        // balance carries over between tests.
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The bill number is derived from the id (B1 gives NO-B1) and the type is fixed at 1. The
     * surplus is what the bill still owes, and a negative surplus is money owed back to the
     * customer.
     */
    private static CheckBillDTO bill(String id, double surplus) {
        CheckBillDTO bill = new CheckBillDTO();
        bill.setBillId(id);
        bill.setBillNo("NO-" + id);
        bill.setBillType(1);
        bill.setSurplusAmount(surplus);
        return bill;
    }

    /** Settling bills while collecting: only ticked bills go out, each within what it still owes. */
    @Test
    public void tickedBillsAreSentWithinWhatTheyOwe() throws Exception {
        FragmentActivity activity = AppRun.launch(FragmentActivity.class, null);
        CustomerItem customer = new CustomerItem();
        customer.setCsrCustomerId("C1");
        customer.setAccountBalance("110");
        customer.setAccountBalanceLabelName("欠款");
        CustomerCollectFragment page = new CustomerCollectFragment(customer);
        Bundle args = new Bundle();
        args.putInt("from_view", 13);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        CheckBillDTO owed = bill("B1", 80);
        CheckBillDTO refund = bill("B2", -30);
        CheckBillDTO untouched = bill("B3", 50);
        page.getCheckListSuccess(new ArrayList<>(Arrays.asList(owed, refund, untouched)));
        // Ticking happens after the list is handed over, and the assertions below expect the page
        // to see it on the same bill objects.
        owed.setCheck(true);
        refund.setCheck(true);

        List<CheckBillListDTO> sent = new ArrayList<>();
        // Null means accepted. With no pay amount typed, each ticked bill goes out at its surplus:
        // B1 as "80.0" and B2 as "-30.0". B3 is unticked, so only two entries are added.
        assertNull(page.collectCheckBills(sent));
        assertEquals(2, sent.size());
        assertEquals("B1", sent.get(0).getBillId());
        assertEquals("80.0", sent.get(0).getAmount());
        assertEquals("-30.0", sent.get(1).getAmount());

        // 90 typed against the 80 that B1 still owes is refused with the over-amount message.
        owed.setPayAmount("90");
        assertEquals("本次单据还款不能大于应收金额", page.collectCheckBills(new ArrayList<>()));
        owed.setPayAmount("80");
        // B1 is set back within its limit, so the only refusal left is the positive 10 typed on
        // the refund bill, whose surplus is negative.
        refund.setPayAmount("10");
        assertEquals("应退金额不能收款", page.collectCheckBills(new ArrayList<>()));

        // 收款/退款切换 confirmed: 退款 is ticked, so the bill goes out as a refund (payType 2).
        AppRun.tap(page.getView().findViewById(link.kuaishou.R.id.tv_change_collect));
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(link.kuaishou.R.id.tv_confirm));
        assertEquals(true, ((android.widget.RadioButton) page.getView().findViewById(link.kuaishou.R.id.rb_2)).isChecked());
    }
}
