package link.libcore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentBackTest {

    public static class Tab extends BaseFragment {
        public Tab() {
            isRoot = true;
        }
    }

    public static class Page extends BaseFragment {
    }

    /** The main screen's layout: a host with its tabs, and pages opened on top of them. */
    @Test
    public void backClosesTheTopPageAndLeavesTheTabsToTheActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment host = new BaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "main").commitNow();
        Tab home = new Tab();
        Tab orders = new Tab();
        Page page = new Page();
        Page subPage = new Page();
        host.getChildFragmentManager().beginTransaction()
                .add(home, "home").add(orders, "orders").hide(orders).add(page, "page").commitNow();
        page.getChildFragmentManager().beginTransaction().add(subPage, "sub").commitNow();

        // the deepest page goes first, then the page that opened it
        assertTrue(host.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(subPage.isAdded());
        assertTrue(page.isAdded());
        assertTrue(host.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());

        // only tabs left: nothing is closed, the press goes back to the activity
        assertFalse(host.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, host.getChildFragmentManager().getFragments().size());
        assertTrue(host.isAdded());
    }
}
