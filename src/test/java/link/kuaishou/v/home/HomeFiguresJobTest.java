package link.kuaishou.v.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.order.SalesRun;
import shopstub.ShopServer;

/** The home tab: the day's sale figures (the sample's sale of today, then a sale made here), and hiding them. */
@RunWith(RobolectricTestRunner.class)
public class HomeFiguresJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view with the id in the totals row (the function tiles above reuse the id). */
    private static TextView inTotals(View home, int id) {
        return home.findViewById(R.id.ll_heji).findViewById(id);
    }

    @Test
    public void homeTabShowsTheDaysFiguresAndHidesThem() throws Exception {
        MainActivity main = AppRun.login();
        View home = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("首页").getView();
        TextView qty = inTotals(home, R.id.tv_num);
        TextView amount = inTotals(home, R.id.tv_price);
        assertTrue(AppRun.runUntil(() -> "5".contentEquals(qty.getText()), 3000));
        assertNotNull(AppRun.lastRequest("clothinginfo/gethomesaleinfo"));
        assertEquals("295.00", amount.getText().toString());
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("王店长"));

        // a sale of 5 pieces (纯棉T恤 black, 3 x M and 2 x L at 59.00) made today moves the day's figures
        MineItemTest item = new MineItemTest();
        item.setName("新增销售单");
        Fragment page = AppRun.openPage(main, item);
        View root = page.getView();
        SalesRun.pickCustomerAndGoods(page, "李记", 3, 2);
        AppRun.tap(root.findViewById(R.id.order_select_delivery_method1));
        Fragment delivery = SalesRun.child(page, "SelectDeliveryMethodFragment");
        AppRun.tap(delivery.getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(root.findViewById(R.id.rb_unselect));
        AppRun.tap(root.findViewById(R.id.rb_wf));
        AppRun.tap(root.findViewById(R.id.rl_confirm));
        assertTrue(AppRun.screenText(main), AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));
        assertTrue(AppRun.runUntil(() -> "10".contentEquals(qty.getText()), 5000));
        assertEquals("590.00", amount.getText().toString());

        AppRun.tap(home.findViewById(R.id.tv_sale_label));
        assertEquals("***", qty.getText().toString());
        assertEquals("***", amount.getText().toString());
    }
}
