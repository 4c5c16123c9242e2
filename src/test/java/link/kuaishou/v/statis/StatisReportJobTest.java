package link.kuaishou.v.statis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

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
import link.kuaishou.v.statis.statisnative.KsStatisFragment;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StatisReportJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static View cell(RecyclerView list, int position) throws InterruptedException {
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * 统计 tab -> 商品销量: the report asks for today's sales and shows the sample's sale of today (5 x
     * A001 at 59.00, cost 30.00) per goods and in total; 昨天 shows that day's own (none). 店员销量 and
     * 客户销量 show the same sale.
     */
    @Test
    public void goodsSalesReportShowsTheServedFigures() throws Exception {
        MainActivity main = AppRun.login();
        MainFragment mainFragment = AppRun.mainFragment(main);
        ((TabLayout) mainFragment.getView().findViewById(R.id.tablayout)).getTabAt(2).select();
        AppRun.runUntil(() -> false, 500);
        Fragment statis = null;
        for (Fragment f : mainFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof KsStatisFragment) {
                statis = f;
            }
        }
        View salesSection = cell(statis.getView().findViewById(R.id.rv_statis), 1);
        View goodsSales = cell(salesSection.findViewById(R.id.rv_statis_item), 2);
        AppRun.tap(goodsSales.findViewById(R.id.mine_item_child_background_view));

        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("A001-纯棉T恤"), 5000));
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("5\n￥295.00\n￥145.00\n49.15%"));
        assertTrue(screen, screen.contains("A001-纯棉T恤\n5\n￥295.00\n￥145.00\n49.15%"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String sent = AppRun.lastRequest("statis/getstatisclothingsale");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("\"begDate\":\"" + today + " 00:00:00\"") && sent.contains("\"endDate\":\"" + today + " 23:59:59\""));
        // 昨天: nothing was sold that day
        Fragment goodsPage = mainFragment.getChildFragmentManager().findFragmentByTag("商品销量");
        AppRun.tap(goodsPage.getView().findViewById(R.id.tv_day2));
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        assertTrue(AppRun.runUntil(() -> !AppRun.screenText(main).contains("A001-纯棉T恤"), 5000));
        assertTrue(AppRun.lastRequest("statis/getstatisclothingsalesum").contains("\"begDate\":\"" + yesterday + " 00:00:00\""));
        assertTrue(AppRun.runUntil(() -> ((TextView) goodsPage.getView().findViewById(R.id.tv_zxse)).getText().toString().equals("￥0.00"), 3000));

        // 店员销量: today's sale of the shop
        MineItemTest staff = new MineItemTest();
        staff.setName("店员销量");
        Fragment page = AppRun.openPage(main, staff);
        assertTrue(AppRun.runUntil(() -> ((TextView) page.getView().findViewById(R.id.tv_zxse)).getText().toString().equals("￥295.00"), 3000));
        assertEquals("1", ((TextView) page.getView().findViewById(R.id.tv_kds)).getText().toString());

        // 客户销量: today's sale of 李记服饰
        MineItemTest customers = new MineItemTest();
        customers.setName("客户销量");
        Fragment byCustomer = AppRun.openPage(main, customers);
        assertTrue(AppRun.runUntil(() -> ((TextView) byCustomer.getView().findViewById(R.id.tv_zxse)).getText().toString().equals("￥295.00"), 3000));
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("李记服饰"));

        // 欠货统计: no order of the last 30 days owes goods, so none is listed.
        MineItemTest owed = new MineItemTest();
        owed.setName("欠货统计");
        Fragment owedPage = AppRun.openPage(main, owed);
        AppRun.runUntil(() -> false, 1500);
        assertNotNull(AppRun.lastRequest("statis/getstatisdifclothing"));
        RecyclerView owedGoods = owedPage.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) owedGoods.getAdapter()).getData().isEmpty());
        assertTrue("0".contentEquals(((TextView) owedPage.getView().findViewById(R.id.tv_xl)).getText()));
    }
}
