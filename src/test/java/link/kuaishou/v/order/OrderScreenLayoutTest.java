/*
 * Robolectric tests start a stub shop server, log in, and drive the order screen through taps and
 * synthetic touches, then check popup windows, view geometry and which view lies under a point.
 * Each test stops the server in a finally block, so a failed assertion still shuts it down. The
 * helpers walk the view tree recursively and skip any view that is not VISIBLE, together with its
 * children. text joins visible TextView text one line each, shownWith counts matches, topmostAt
 * finds the deepest view under a point, and onScreen checks vertical fit. touch sends a down/up
 * pair to a root view so normal hit-testing picks the target.
 */
package link.kuaishou.v.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.util.SPUtil;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.HomeFragment;
import link.kuaishou.v.returns.Ui;
import link.libcore.view.customview.segtab.SegmentTabLayout;
import shopstub.ShopServer;

/**
 * The order screen's layout leaves its own tabs reachable, puts what it opens on top, shows its
 * 更多 menu in a white box as tall as its words, the pickers' goods, sizes and 确定选择 on their
 * first screen, and keeps a touch on the colour/size picker's header from the goods picker beneath;
 * the pages opened by name show their 单据 menu over the page and one customer-grade control.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenLayoutTest {

    /**
     * The test runs in this order: open the order screen from the home tile, check the 更多 popup,
     * touch the 新增退货单 tab, open the goods picker, check its first screen, then touch the style
     * header.
     */
    @Test
    public void returnTabTakesATouchAndTheGoodsPickerLiesOnTop() throws Exception {
        ShopServer server = AppRun.startServer();
        try {
            MainActivity main = AppRun.login();
            // The lookup runs before the home tile is tapped, so the fragment must already be
            // among the activity's top-level fragments; if several match, the last one is kept.
            OrderAddSegFragment orders = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderAddSegFragment) {
                    orders = (OrderAddSegFragment) f;
                }
            }
            AppRun.tap(Ui.child(AppRun.mainFragment(main), HomeFragment.class).getView().findViewById(R.id.ll_home_order));
            OrderAddSegFragment shown = orders;
            assertTrue(AppRun.runUntil(shown::isVisible, 3000));

            // 更多: the window is see-through and reaches the screen's foot; the menu's white box holds just its words
            AppRun.tap(orders.getView().findViewById(R.id.iv_more));
            // Robolectric's shadow application records popups, and the latest one is the window
            // the 更多 tap just opened.
            PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(more.isShowing());
            // text() ends every TextView with a newline, so this substring means the two entries
            // are shown next to each other in this order.
            assertTrue(AppRun.runUntil(() -> text(more.getContentView()).contains("清空数据\n批量改价"), 3000));
            View words = more.getContentView().findViewById(R.id.rv_more);
            View box = (View) words.getParent();
            assertTrue("the 更多 menu has a background of its own", box.getBackground() != null);
            assertTrue("nothing empty is painted below the box", more.getContentView().getBackground() == null);
            assertEquals("the box is as tall as its words", words.getHeight(), box.getHeight());
            // A window taller than the box leaves a see-through strip below the menu; the tap that
            // follows relies on that strip.
            assertTrue(box.getHeight() < more.getHeight());
            AppRun.tap(more.getContentView());
            assertTrue("a tap below the box closes the menu", !more.isShowing());

            // a finger on 新增退货单 where the window shows it
            View tab = ((SegmentTabLayout) orders.getView().findViewById(R.id.comm_seg_tl)).getTitleView(1);
            // This array is reused later for the style header's location.
            int[] at = new int[2];
            tab.getLocationInWindow(at);
            // The touch goes to the decor view at the tab's centre in window coordinates, so a
            // view covering the tab would take it instead; a tab at (360, 200) that is 180×96 is
            // touched at (450, 248).
            touch(main.getWindow().getDecorView(), at[0] + tab.getWidth() / 2f, at[1] + tab.getHeight() / 2f);
            GoodsBackFragment back = Ui.child(orders, GoodsBackFragment.class);
            assertTrue(AppRun.runUntil(back::isVisible, 3000));

            AppRun.tap(back.getView().findViewById(R.id.order_add_btn));
            Fragment picker = SalesRun.child(orders, "SelectGoodsFragment");
            View root = main.getWindow().getDecorView();
            // This wait's result is not asserted; the same parent walk is repeated below and
            // asserted.
            AppRun.runUntil(() -> {
                // The walk climbs from the topmost view at screen centre through its View parents
                // until it reaches the picker's root view or runs out of parents.
                for (View seen = topmostAt(root, root.getWidth() / 2, root.getHeight() / 2); seen != null; seen = seen.getParent() instanceof View ? (View) seen.getParent() : null) {
                    if (seen == picker.getView()) return true;
                }
                return false;
            }, 3000);
            View found = topmostAt(root, root.getWidth() / 2, root.getHeight() / 2);
            while (found != null && found != picker.getView()) {
                found = found.getParent() instanceof View ? (View) found.getParent() : null;
            }
            assertTrue("the middle of the screen shows the goods picker", found != null);

            // the picker's first screen shows goods; the colour/size picker its size rows and 确定选择
            RecyclerView goods = picker.getView().findViewById(R.id.goods_list_recyclerView);
            assertTrue(SalesRun.rows(goods, 1));
            View first = SalesRun.row(goods, 0);
            assertTrue("a goods row on the picker's first screen", onScreen(root, first));
            AppRun.tap(first.findViewById(R.id.order_select_goods_item));
            // The colour/size picker is added under the goods picker's child fragments, not under
            // the order screen's.
            Fragment style = SalesRun.child(picker, "SelectGoodsStyleFragment");
            RecyclerView sizes = style.getView().findViewById(R.id.order_goods_style_recyclerView);
            assertTrue(SalesRun.rows(sizes, 2));
            // This wait lets the list finish layout; the asserts below check the same conditions
            // again.
            AppRun.runUntil(() -> !sizes.isLayoutRequested() && sizes.findViewHolderForAdapterPosition(0) != null && onScreen(root, sizes.findViewHolderForAdapterPosition(0).itemView)
                    && onScreen(root, style.getView().findViewById(R.id.order_select_goods_ok_btn)), 3000);
            assertTrue("the size rows start on the first screen", onScreen(root, SalesRun.row(sizes, 0)));
            assertTrue("确定选择 on the first screen", onScreen(root, style.getView().findViewById(R.id.order_select_goods_ok_btn)));

            // a finger on the colour/size picker's header stays there: the goods picker beneath keeps its list
            SegmentTabLayout listType = picker.getView().findViewById(R.id.comm_seg_tl);
            // The list type starts at tab 0, so if the header touch leaked through to the picker
            // beneath, the tab could change.
            assertEquals(0, listType.getCurrentTab());
            View name = style.getView().findViewById(R.id.goods_name);
            name.getLocationInWindow(at);
            touch(root, at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f);
            // The condition never holds, so this only lets the app run for 300 ms before the
            // checks.
            AppRun.runUntil(() -> false, 300);
            assertEquals("the goods picker's list type", 0, listType.getCurrentTab());
            // The stored goods_list_type flag must also stay false, which is its value when unset.
            assertTrue(!SPUtil.getBoolean("goods_list_type", false));
        } finally {
            server.stop();
        }
    }

    /**
     * Pages opened by name: 新增退货单's menu is a white box of 分享/打印/蓝牙搜索/删除 at the foot of
     * a see-through window (a tap beside the box closes it); 开订货单, 开报价单 and 批量推款 show
     * their customer grade as one control.
     */
    @Test
    public void menuLeavesThePageInSightAndTheGradeIsOneControl() throws Exception {
        ShopServer server = AppRun.startServer();
        // The account status is set before login so the session starts with it.
        server.setAccountStatus(AppRun.SAMPLE_MOBILE, 1);
        try {
            MainActivity main = AppRun.login();
            Fragment back = open(main, "新增退货单");
            AppRun.tap(back.getView().findViewById(R.id.iv_cg_menu));
            PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            View window = menu.getContentView();
            // The window must be laid out with a nonzero height before the geometry checks mean
            // anything.
            assertTrue(AppRun.runUntil(() -> window.getHeight() > 0, 3000));
            assertTrue("the page shows through", window.getBackground() == null);
            // text() visits children depth-first, so this exact string also rules out any other
            // visible text in the window.
            assertEquals("分享\n打印\n蓝牙搜索\n删除\n", text(window));
            assertEquals("each control holds its word", "打印\n", text(window.findViewById(R.id.fl_print)));
            View box = (View) window.findViewById(R.id.fl_share).getParent();
            assertTrue("a white box", box.getBackground() != null);
            // A box bottom equal to the window height puts the box at the foot; under half the
            // height leaves most of the page in sight.
            assertTrue("at the window's foot", box.getBottom() == window.getHeight() && box.getHeight() < window.getHeight() / 2);
            AppRun.tap(window);
            assertTrue("a tap beside the box closes the menu", !menu.isShowing());

            for (String name : new String[]{"开订货单", "开报价单", "批量推款"}) {
                View page = open(main, name).getView();
                CharSequence word = ((TextView) page.findViewById(R.id.tv_csr_cate)).getHint();
                // A count of 1 means only one visible view on the page shows the grade word,
                // whether as its text or as the hint of an empty field.
                assertEquals(name + ": " + word, 1, shownWith(page, word.toString()));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * A MineItemTest named like the menu entry is what AppRun.openPage opens the page from.
     */
    private static Fragment open(MainActivity main, String name) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        return AppRun.openPage(main, item);
    }

    /** How many shown views of the page say the word (as their text or hint). */
    private static int shownWith(View view, String word) {
        // A hidden view counts zero, and its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int n = 0;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // && binds tighter than ||, so a text match counts, and the hint counts only when the
            // text is empty; text "" with a matching hint gives 1, text "A" with a matching hint
            // gives 0.
            n += t.getText().toString().contains(word) || t.getText().length() == 0 && t.getHint() != null && t.getHint().toString().contains(word) ? 1 : 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += shownWith(((ViewGroup) view).getChildAt(i), word);
            }
        }
        return n;
    }

    /** The view is shown and lies wholly inside the window. */
    private static boolean onScreen(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only vertical bounds are checked; with a window 800 tall, a view at y 760 that is 60
        // tall ends at 820 and is not on screen.
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight();
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view yields an empty string, and its subtree is dropped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Subclasses such as Button and EditText also match here and add their text.
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void touch(View window, float x, float y) throws InterruptedException {
        Thread.sleep(600);
        long now = SystemClock.uptimeMillis();
        // Both events share the down time, and the up is stamped 50 ms later, so together they
        // form a short tap at one point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown view drawn last at a window point, as a touch there meets it first. */
    private static View topmostAt(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The bounds are half-open, so a point on the right or bottom edge falls outside the view.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Later children draw over earlier ones, so they are searched first, and the first
            // child containing the point returns its own deepest hit.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = topmostAt(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // No child holds the point, so the view itself is the hit.
        return view;
    }
}
