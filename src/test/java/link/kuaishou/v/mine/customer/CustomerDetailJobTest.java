/*
 * Robolectric tests that drive a customer's own pages end to end against a ShopServer started, and
 * a MainActivity logged in, before each test, with the server stopped after it. Each test opens a
 * page by name through open(), waits with AppRun.runUntil until loaded data shows, then taps
 * through to a sub-page looked up by tag, fills an EditText, saves, and polls the first page until
 * it reflects the change. The runUntil results are wrapped in assertTrue, so a wait that times out
 * fails the test instead of passing on stale data.
 */
package link.kuaishou.v.mine.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.adapter.GradeAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.GradeBean;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

/** A customer's own pages: 客户统计 (数据统计, 客户详情), its addresses, grades and unpaid bills. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailJobTest {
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

    /**
     * Wraps the page name and arguments in a MineItemTest and hands it to AppRun.openPage; args
     * may be null, as gradeIsRenamed passes.
     */
    private Fragment open(String name, Bundle args) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        item.setBundle(args);
        return AppRun.openPage(main, item);
    }

    /**
     * Casts the found view to TextView, so an id that is missing from the page or names another
     * kind of view throws instead of returning text.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** 客户统计: both tabs show the customer; an address added from 客户详情 is listed there, the grade kept. */
    @Test
    public void addedAddressIsListedOnTheDetail() throws Exception {
        Bundle args = new Bundle();
        // "comm_data" carries the customer id cc1, the same one the bill-clearing test opens.
        args.putString("comm_data", "cc1");
        Fragment page = open("客户统计", args);
        // The 欠款 label appears only once the first tab has drawn, which is the signal that the
        // page has loaded.
        assertTrue(AppRun.runUntil(() -> "欠款".equals(text(page, R.id.tv_q_label)), 5000));
        // Relies on the child fragment order: index 1 is taken as the 客户详情 tab that holds the
        // address list and the tv_chuqi_label label.
        Fragment detail = page.getChildFragmentManager().getFragments().get(1);
        assertTrue(AppRun.runUntil(() -> "期初欠款".equals(text(detail, R.id.tv_chuqi_label)), 5000));

        AppRun.tap(detail.getView().findViewById(R.id.tv_add_address));
        // The wait's result is not asserted; the lookup on the next line gives null if the page
        // never opened.
        AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("地址添加") != null, 3000);
        Fragment address = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("地址添加");
        ((EditText) address.getView().findViewById(R.id.mine_add_customer_address)).setText("广州市新港路8号");
        AppRun.tap(address.getView().findViewById(R.id.tv_save));

        RecyclerView list = detail.getView().findViewById(R.id.rv_address);
        // Exactly one address is expected, so a duplicate save would keep this wait from
        // succeeding.
        assertTrue(AppRun.runUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 5000));
        SendAddressBean added = (SendAddressBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("广州市新港路8号", added.getAdressDetail());
        // A non-empty id shows that the saved address came back with an id rather than only the
        // local text.
        assertTrue(!added.getAdressId().isEmpty());
        // The grade shown on the detail still reads 普通客户 after the address list refreshes.
        assertEquals("普通客户", text(detail, R.id.mine_add_customer_categoryId));

        // 期初调整 to a debt of 50: the detail reads it back.
        AppRun.tap(detail.getView().findViewById(R.id.tv_balance));
        AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("期初调整") != null, 3000);
        Fragment balance = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("期初调整");
        ((EditText) balance.getView().findViewById(R.id.mine_add_customer_balance)).setText("50");
        AppRun.tap(balance.getView().findViewById(R.id.btn_save));
        // The entered "50" reads back formatted to two decimals as "50.00" in the
        // mine_add_customer_name111 field.
        assertTrue(AppRun.runUntil(() -> "50.00".equals(text(detail, R.id.mine_add_customer_name111)), 5000));
    }

    /** 客户等级: the shop's grades show under it; one renamed there shows by its new name. */
    @Test
    public void gradeIsRenamed() throws Exception {
        Fragment page = open("客户等级", null);
        RecyclerView list = page.getView().findViewById(R.id.customer_grade_list_recyclerView);
        link.kuaishou.v.order.SalesRun.row(list, 1); // once listed
        // The grade list of the first shop row in the adapter, while the edit button below is
        // tapped in the row at adapter position 1.
        GradeBean shop = ((GradeAdapter) list.getAdapter()).getSelectGoodItemList().get(0);
        assertEquals("示例服装店", shop.getShopName());
        assertEquals("普通客户", shop.getShopCategoryDTOList().get(0).getCategoryName());

        AppRun.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_editor));
        Fragment edit = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("AddGradeFragment");
        ((EditText) edit.getView().findViewById(R.id.edt_name)).setText("批发客户");
        AppRun.tap(edit.getView().findViewById(R.id.mine_pay_confirm_btn));
        // Reads the grade from the adapter again on each poll, so the shop object taken earlier is
        // not relied on.
        assertTrue(AppRun.runUntil(() -> "批发客户".equals(((GradeAdapter) list.getAdapter()).getSelectGoodItemList().get(0)
                .getShopCategoryDTOList().get(0).getCategoryName()), 5000));
    }

    /** 客户批量清账 lists the customer's unpaid bills; cleared by hand, they leave the list. */
    @Test
    public void unpaidBillsAreClearedByHand() throws Exception {
        Bundle args = new Bundle();
        args.putString("comm_data", "cc1");
        // from_view is passed along with the customer id, as the page is opened with both.
        args.putInt("from_view", 3);
        Fragment page = open("客户批量清账", args);
        RecyclerView list = page.getView().findViewById(R.id.rv_check_order);
        // Two unpaid bills are expected for cc1; the first is checked by number and by what
        // remains owed.
        assertTrue(AppRun.runUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2, 5000));
        CheckBillDTO sale = (CheckBillDTO) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("XS202405010001", sale.getBillNo());
        // 177.0 is compared with a tolerance of 0.001, since the amount is a double.
        assertEquals(177.0, sale.getSurplusAmount(), 0.001);

        // Selects every bill, then confirms on the page and once more in the dialog that this
        // opens.
        AppRun.tap(page.getView().findViewById(R.id.tv_all_choose));
        AppRun.tap(page.getView().findViewById(R.id.tv_confirm));
        // ShadowDialog.getLatestDialog gives the dialog shown last; its tv_confirm is a different
        // view from the page's tv_confirm.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty(), 5000));
    }
}
