package link.kuaishou.v.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

/** The home tab: the day's sale figures, and hiding them. */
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

        AppRun.tap(home.findViewById(R.id.tv_sale_label));
        assertEquals("***", qty.getText().toString());
        assertEquals("***", amount.getText().toString());
    }
}
