package link.kuaishou.v.mine;

import static org.junit.Assert.assertTrue;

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
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.common.MineFragmentTest;
import link.kuaishou.v.mine.setting.SystemSettingFragment;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The 我的 tab shows the account, and its grid opens a page by the entry's name. */
    @Test
    public void mineTabShowsTheAccountAndOpensItsEntries() throws Exception {
        MainActivity main = AppRun.login();
        MainFragment mainFragment = AppRun.mainFragment(main);
        TabLayout tabs = mainFragment.getView().findViewById(R.id.tablayout);
        tabs.getTabAt(3).select();
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("王店长  13800000000"), 3000));
        assertTrue(AppRun.screenText(main).contains("示例服装批发"));
        Fragment mine = null;
        for (Fragment f : mainFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragmentTest) {
                mine = f;
            }
        }
        assertTrue(mine.isVisible());

        RecyclerView grid = mine.getView().findViewById(R.id.mine_recyclerViewTest);
        AppRun.runUntil(() -> grid.findViewHolderForAdapterPosition(6) != null, 3000);
        AppRun.tap(grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.mine_item_child_background_view));
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("系统设置") instanceof SystemSettingFragment, 3000));
    }
}
