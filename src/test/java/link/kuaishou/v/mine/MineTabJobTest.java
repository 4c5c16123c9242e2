/*
 * Tests the 我的 tab under Robolectric against a local shop server: one test checks the account
 * lines and that a grid entry opens 系统设置, two others check 检查更新. The update tests drive the check
 * by changing the installed package's versionName through the shadow package manager: with the
 * app's own version nothing starts, and with 0.9 the update activity starts, carrying base
 * settings whose Android version is 1.0. The last test starts two update screens in a row and
 * checks that each shows its own dialog.
 */
package link.kuaishou.v.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.BaseSettingDTO;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.common.MineFragmentTest;
import link.kuaishou.v.mine.setting.SystemSettingFragment;
import link.kuaishou.v.update.UpdateActivity;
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
        // Tab index 3 is the one whose page holds the account lines checked below.
        tabs.getTabAt(3).select();
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("王店长  13800000000"), 3000));
        assertTrue(AppRun.screenText(main).contains("示例服装批发"));
        Fragment mine = null;
        // The tab's page is found by type among the main fragment's children; if more than one
        // matched, the last would be kept.
        for (Fragment f : mainFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragmentTest) {
                mine = f;
            }
        }
        assertTrue(mine.isVisible());

        RecyclerView grid = mine.getView().findViewById(R.id.mine_recyclerViewTest);
        // Row 6 is bound only once the grid's data has arrived, so the test waits for its view
        // holder before tapping it.
        AppRun.runUntil(() -> grid.findViewHolderForAdapterPosition(6) != null, 3000);
        AppRun.tap(grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.mine_item_child_background_view));
        assertTrue(AppRun.runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag("系统设置") instanceof SystemSettingFragment, 3000));
    }

    /**
     * 检查更新: the shop's base settings carry the current version (nothing opens); a newer one there than the app's opens the update screen with it.
     * There 立即更新 with the shop's link, which cannot be downloaded, leaves the button to be tapped again.
     */
    @Test
    public void newerVersionOpensTheUpdateScreen() throws Exception {
        MainActivity main = AppRun.login();
        MainFragment mainFragment = AppRun.mainFragment(main);
        ((TabLayout) mainFragment.getView().findViewById(R.id.tablayout)).getTabAt(3).select();
        AppRun.runUntil(() -> main.findViewById(R.id.rl_check_version) != null, 3000);
        AppRun.tap(main.findViewById(R.id.rl_check_version));
        // The idle 1.5 s lets the check's request be answered; no started activity afterwards
        // means no update was offered.
        AppRun.runUntil(() -> false, 1500);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Lowering the installed versionName below the server's 1.0 makes the next check see a
        // newer version.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9";
        AppRun.tap(main.findViewById(R.id.rl_check_version));
        assertTrue(AppRun.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        // The update screen receives the base settings under the extra key comm_data_2.
        assertEquals("1.0", ((BaseSettingDTO) update.getSerializableExtra("comm_data_2")).getAndroidVersion());

        // Storage permissions are granted before the screen is launched, so the download it starts
        // has them.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.launch(UpdateActivity.class, update);
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        TextView sure = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        AppRun.tap(sure);
        // After the tap the download cannot complete, so the test waits for the button to be
        // enabled again with its 立即更新 label.
        assertTrue(AppRun.runUntil(() -> sure.isEnabled() && "立即更新".contentEquals(sure.getText()), 1000));
    }

    /**
     * 检查更新 tapped again before the first update screen has gone (two taps, each answered with a newer version): the second
     * update screen, on top, also offers the update rather than showing nothing.
     */
    @Test
    public void secondUpdateScreenAlsoOffersTheUpdate() throws Exception {
        MainActivity main = AppRun.login();
        MainFragment mainFragment = AppRun.mainFragment(main);
        ((TabLayout) mainFragment.getView().findViewById(R.id.tablayout)).getTabAt(3).select();
        AppRun.runUntil(() -> main.findViewById(R.id.rl_check_version) != null, 3000);
        // The version is lowered once, before both taps, so each check finds a newer version.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9";
        for (int tap = 0; tap < 2; tap++) {
            AppRun.tap(main.findViewById(R.id.rl_check_version));
            assertTrue(AppRun.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
            // The latest dialog is remembered before launching, so the wait below accepts only a
            // dialog the new screen showed.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            // getNextStartedActivity takes the intent off the queue, so the second round's peek
            // sees only the second tap's start.
            AppRun.launch(UpdateActivity.class, shadowOf(main).getNextStartedActivity());
            assertTrue("update screen " + (tap + 1), AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null, 3000));
        }
    }
}
