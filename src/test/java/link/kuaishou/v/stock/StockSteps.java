package link.kuaishou.v.stock;


import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowToast;


import link.kuaishou.AppRun;
import link.kuaishou.R;

/** Steps the stock pages' tests share: picking goods in the goods and colour/size pickers, list rows, pop-up lists. */
public final class StockSteps {
    private StockSteps() {
    }

    /** The text of the shown TextViews under a view, " | " between them. */
    public static String text(View v) {
        StringBuilder b = new StringBuilder();
        walk(v, b);
        return b.toString();
    }

    private static void walk(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                b.append(t).append(" | ");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), b);
            }
        }
    }

    /** The text of the toast shown last (ToastUtils shows it in a view of its own), or "". */
    static String lastToast() {
        return ShadowToast.getLatestToast() == null ? "" : text(ShadowToast.getLatestToast().getView()).replaceAll(" \\| $", "");
    }

    /** The data of the last request the stand-in got on a path ending so, or null. */
    static JsonObject sent(String pathEnd) {
        String line = AppRun.lastRequest(pathEnd);
        if (line == null) {
            return null;
        }
        String body = line.split(" ", 4)[3];
        body = body.substring(0, body.lastIndexOf(" => "));
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Lays a list out on a tall screen so its rows exist. */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    /** A finger tap on a list row (for lists that take taps through an item touch listener). */
    static void tapRow(RecyclerView rv, int row) throws InterruptedException {
        // once the list holds the row (not the empty view it shows while its answer is on the way)
        org.junit.Assert.assertTrue("row " + row + " listed", AppRun.runUntil(() -> laidOut(rv).getChildCount() > row
                && rv.getChildViewHolder(rv.getChildAt(row)).getItemViewType() != com.chad.library.adapter.base.BaseQuickAdapter.EMPTY_VIEW, 3000));
        View item = rv.getChildAt(row);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        Thread.sleep(600);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        AppRun.runUntil(() -> false, 300);
    }

    /** Picks a row of the pop-up list shown last, once it shows (a warehouse list opens when its answer is in). */
    static void pickInPopup(int row) throws InterruptedException {
        tapRow(link.kuaishou.v.order.SalesRun.popupList(), row);
    }

    /**
     * On a page with the add-goods button (商品入库, 盘点, 调拨 ...): opens the goods picker, opens the
     * first goods, adds one piece of its first colour and size, confirms both pickers.
     */
    public static void addFirstGoods(Fragment page) throws InterruptedException {
        addFirstGoods(page, 1);
    }

    /** addFirstGoods with the given pieces of the first colour and size. */
    static void addFirstGoods(Fragment page, int pieces) throws InterruptedException {
        AppRun.tap(page.getView().findViewById(R.id.order_add_btn));
        AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("SelectGoodsFragment") != null, 3000);
        Fragment goods = page.getChildFragmentManager().findFragmentByTag("SelectGoodsFragment");
        RecyclerView rv = goods.getView().findViewById(R.id.goods_list_recyclerView);
        AppRun.runUntil(() -> laidOut(rv).getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.order_select_goods_item) != null, 5000);
        AppRun.tap(rv.getChildAt(0).findViewById(R.id.order_select_goods_item));
        AppRun.runUntil(() -> goods.getChildFragmentManager().findFragmentByTag("SelectGoodsStyleFragment") != null, 3000);
        Fragment style = goods.getChildFragmentManager().findFragmentByTag("SelectGoodsStyleFragment");
        AppRun.runUntil(() -> text(style.getView()).contains("M |"), 5000);
        for (int i = 0; i < pieces; i++) AppRun.tap(style.getView().findViewById(R.id.goods_add_btn));
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 300);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 300);
    }
}
