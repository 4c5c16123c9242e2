package link.kuaishou.v.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

/** The home tab: the day's sale figures (the sample's sale of today, then a sale made here), its data banner, and hiding them; 经营日报 of the day. */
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
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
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
        // the data banner: the day's best sellers, 纯棉T恤 first (it outsells the other two of the shop's three goods)
        View banner = home.findViewById(R.id.home_banner);
        assertTrue(AppRun.runUntil(() -> banner.getVisibility() == View.VISIBLE && AppRun.screenText(main).contains("超过了"), 5000));
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("A001超过了66.67%的同行"));
        android.graphics.Rect shown = new android.graphics.Rect();
        banner.getDrawingRect(shown);
        ((android.view.ViewGroup) home).offsetDescendantRectToMyCoords(banner, shown);
        home.scrollTo(0, shown.top);
        AppRun.runUntil(() -> false, 300);
        AppRun.savePng(main, java.nio.file.Paths.get("target/home-banner.png"));
        home.scrollTo(0, 0);

        // a sale of 5 pieces (纯棉T恤 black, 3 x M and 2 x L) made today for 李记服饰, picked first, so at its
        // grade's (普通客户) price of 55.00, not the goods' own 59.00: 275.00, which moves the day's figures
        MineItemTest item = new MineItemTest();
        item.setName("新增销售单");
        Fragment page = AppRun.openPage(main, item);
        View root = page.getView();
        SalesRun.pickCustomerAndGoods(page, "李记", 3, 2);
        // with a discount of 21.00 off the whole order
        AppRun.tap(root.findViewById(R.id.tv_set_discount));
        Fragment discount = SalesRun.child(page, "DiscountFragment");
        ((TextView) discount.getView().findViewById(R.id.cet_discount_price)).setText("21");
        AppRun.tap(discount.getView().findViewById(R.id.btn_extra));
        AppRun.runUntil(() -> false, 300);
        AppRun.tap(root.findViewById(R.id.order_select_delivery_method1));
        Fragment delivery = SalesRun.child(page, "SelectDeliveryMethodFragment");
        AppRun.tap(delivery.getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(root.findViewById(R.id.rb_unselect));
        AppRun.tap(root.findViewById(R.id.rb_wf));
        AppRun.tap(root.findViewById(R.id.rl_confirm));
        assertTrue(AppRun.screenText(main), AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));
        assertTrue(AppRun.runUntil(() -> "10".contentEquals(qty.getText()), 5000));
        // the sample's 295.00 and this sale's 275.00 (its lines, before the discount)
        assertEquals("570.00", amount.getText().toString());

        AppRun.tap(home.findViewById(R.id.tv_sale_label));
        assertEquals("***", qty.getText().toString());
        assertEquals("***", amount.getText().toString());

        // 经营日报: the day's two sales (10 pieces, 295.00 + 275.00 = 570.00, the discount of 21.00) and stock; 前一天 has no documents
        MineItemTest daily = new MineItemTest();
        daily.setName("经营日报");
        Fragment report = AppRun.openPage(main, daily);
        assertTrue(AppRun.runUntil(() -> "10".equals(tile(report.getView(), "销售件数")), 5000));
        assertEquals("570.00", tile(report.getView(), "销售金额"));
        assertEquals("2", tile(report.getView(), "销售单数"));
        assertEquals("0", tile(report.getView(), "退货件数"));
        assertEquals("21.00", tile(report.getView(), "优惠金额"));
        // 库存概况, set apart below the groups
        androidx.recyclerview.widget.RecyclerView groups = report.getView().findViewById(R.id.rv_daily);
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        assertTrue(AppRun.runUntil(() -> report.getView().findViewById(R.id.rv_only) != null && tile(report.getView().findViewById(R.id.rv_only), "入库件数") != null, 3000));
        assertNull(tile(report.getView().findViewById(R.id.rv_only), "销售件数"));
        groups.scrollToPosition(0);
        assertTrue(AppRun.runUntil(() -> tile(report.getView(), "销售件数") != null, 3000));
        assertNotNull(AppRun.lastRequest("statis/getstatisdaily"));
        AppRun.tap(report.getView().findViewById(R.id.tv_last_day));
        assertTrue(AppRun.runUntil(() -> tile(report.getView(), "销售件数") == null, 5000));
        assertTrue(AppRun.lastRequest("statis/getstatisdaily").contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L)) + " 00:00:00"));
        AppRun.tap(report.getView().findViewById(R.id.tv_next_day));
        assertTrue(AppRun.runUntil(() -> "21.00".equals(tile(report.getView(), "优惠金额")), 5000));

        // its 优惠金额 tile opens 优惠统计: today's one discounted bill of 21.00
        AppRun.tap(tileView(report.getView(), "优惠金额"));
        androidx.fragment.app.FragmentManager pages = AppRun.mainFragment(main).getChildFragmentManager();
        assertTrue(AppRun.runUntil(() -> pages.findFragmentByTag("优惠金额") != null && pages.findFragmentByTag("优惠金额").getView() != null, 3000));
        Fragment free = pages.findFragmentByTag("优惠金额");
        assertTrue(AppRun.runUntil(() -> "21.00".contentEquals(((TextView) free.getView().findViewById(R.id.tv_statis_num)).getText()), 5000));
        assertEquals("1", ((TextView) free.getView().findViewById(R.id.tv_statis_cnum)).getText().toString());
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("李记服饰"));
    }

    /** The value a 经营日报 tile of that name shows, or null when none is shown. */
    public static String tile(View root, String name) {
        View tile = tileView(root, name);
        return tile == null ? null : ((TextView) tile.findViewById(R.id.tv_daily_num)).getText().toString();
    }

    /** The shown 经营日报 tile (fl_item) whose name is the given one, or null. */
    private static View tileView(View view, String name) {
        if (view.getId() == R.id.fl_item && view.isShown() && name.contentEquals(((TextView) view.findViewById(R.id.tv_daily_name)).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = tileView(((android.view.ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
