package link.kuaishou.v.returns;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import link.kuaishou.AppRun;

/** Small helpers for the returns / pre-order / quotation job tests: finding child pages, typing, tapping list rows. */
public final class Ui {
    private Ui() {
    }

    /** The text of the toast shown last (ToastUtils shows it in a view of its own), or "". */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        texts(toast.getView(), out);
        return out.toString().trim();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append(' ');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The body's data of the last request the stand-in got on a path ending so, or null. */
    public static com.google.gson.JsonObject sent(String pathEnd) {
        String line = AppRun.lastRequest(pathEnd);
        if (line == null) {
            return null;
        }
        String body = line.split(" ", 4)[3];
        body = body.substring(0, body.lastIndexOf(" => "));
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Runs the app until the stand-in got a request on a path ending so; its body's data, or null. */
    public static com.google.gson.JsonObject awaitSent(String pathEnd, long timeoutMillis) throws Exception {
        AppRun.runUntil(() -> AppRun.lastRequest(pathEnd) != null, timeoutMillis);
        return sent(pathEnd);
    }

    /** The shown dialog holding a view with the given id, once there is one, or null. */
    public static android.app.Dialog dialogWith(int viewId) throws InterruptedException {
        android.app.Dialog[] found = new android.app.Dialog[1];
        AppRun.runUntil(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow().findViewById(viewId) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    /** The first fragment of the type shown under the given one (any depth), or null. */
    public static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T deeper = child(f, type);
            if (deeper != null) {
                return deeper;
            }
        }
        return null;
    }

    /**
     * Picks goods on the page's goods chooser as a person does: the add button, the first goods
     * row, "+" on its first size row the given times, OK, then confirm.
     */
    public static void pickFirstGoods(Fragment page, int addButtonId, int taps) throws InterruptedException {
        AppRun.tap(page.getView().findViewById(addButtonId));
        AppRun.runUntil(() -> child(page, link.kuaishou.v.order.SelectGoodsFragment.class) != null, 3000);
        link.kuaishou.v.order.SelectGoodsFragment goodsPage = child(page, link.kuaishou.v.order.SelectGoodsFragment.class);
        RecyclerView goods = goodsPage.getView().findViewById(link.kuaishou.R.id.goods_list_recyclerView);
        AppRun.tap(inRow(goods, 0, link.kuaishou.R.id.order_select_goods_item));
        AppRun.runUntil(() -> child(page, link.kuaishou.v.order.SelectGoodsStyleFragment.class) != null, 3000);
        AppRun.runUntil(() -> false, 800);
        link.kuaishou.v.order.SelectGoodsStyleFragment style = child(page, link.kuaishou.v.order.SelectGoodsStyleFragment.class);
        RecyclerView sizes = style.getView().findViewById(link.kuaishou.R.id.order_goods_style_recyclerView);
        for (int i = 0; i < taps; i++) {
            AppRun.tap(inRow(sizes, 0, link.kuaishou.R.id.goods_add_btn));
        }
        AppRun.tap(style.getView().findViewById(link.kuaishou.R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 500);
        AppRun.tap(goodsPage.getView().findViewById(link.kuaishou.R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 500);
    }

    /** Types a customer's name into the page's customer field and taps the first match the app lists. */
    public static void pickCustomer(Fragment page, String name) throws InterruptedException {
        type((EditText) page.getView().findViewById(link.kuaishou.R.id.order_add__name), name);
        RecyclerView found = page.getView().findViewById(link.kuaishou.R.id.rv_cus);
        AppRun.runUntil(() -> found.getAdapter().getItemCount() > 0, 3000);
        tapRow(found, 0);
    }

    /** 新增退货单: two pieces of the first goods returned by 李记, unpaid (未付) and taken in, confirmed. */
    public static void saveUnpaidReturn(link.kuaishou.v.MainActivity main) throws InterruptedException {
        link.kuaishou.m.common.MineItemTest back = new link.kuaishou.m.common.MineItemTest();
        back.setName("新增退货单");
        Fragment page = AppRun.openPage(main, back);
        pickCustomer(page, "李记");
        pickFirstGoods(page, link.kuaishou.R.id.order_add_btn, 2);
        AppRun.tap(page.getView().findViewById(link.kuaishou.R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(link.kuaishou.R.id.rb_in_select));
        AppRun.tap(page.getView().findViewById(link.kuaishou.R.id.rl_confirm));
    }

    /** Opens a page by name as the document lists do (a SelectFragmentEvent) and returns it once shown. */
    public static Fragment openSelectPage(link.kuaishou.v.MainActivity main, String name, android.os.Bundle bundle) throws InterruptedException {
        link.kuaishou.m.common.SelectFragmentEvent event = new link.kuaishou.m.common.SelectFragmentEvent();
        event.setName(name);
        event.setBundle(bundle);
        link.libcore.AppHolder.getEventBus().onNext(event);
        return shown(main, name);
    }

    /** The page the app opened under the given name, once shown, or null. */
    public static Fragment shown(link.kuaishou.v.MainActivity main, String name) throws InterruptedException {
        androidx.fragment.app.FragmentManager pages = AppRun.mainFragment(main).getChildFragmentManager();
        AppRun.runUntil(() -> pages.findFragmentByTag(name) != null && pages.findFragmentByTag(name).getView() != null, 3000);
        AppRun.runUntil(() -> false, 800);
        return pages.findFragmentByTag(name);
    }

    /** Types into a field as a person would: focus first, then the text. */
    public static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    /** The row view at the position, once the list has laid it out (a row of its own, not the empty view it shows while its answer is on the way). */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        org.junit.Assert.assertTrue("row " + position + " listed", AppRun.runUntil(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null || holder.getItemViewType() == com.chad.library.adapter.base.BaseQuickAdapter.EMPTY_VIEW) {
                list.requestLayout();
                return false;
            }
            return true;
        }, 3000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view with the given id in a list row, once the row holding it (not an empty view) is laid out. */
    public static View inRow(RecyclerView list, int position, int id) throws InterruptedException {
        AppRun.runUntil(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null || holder.itemView.findViewById(id) == null) {
                list.requestLayout();
                return false;
            }
            return true;
        }, 3000);
        return row(list, position).findViewById(id);
    }

    /** Taps a list row by touch (the app's row listeners are touch listeners or row clicks). */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        Thread.sleep(600);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        AppRun.runUntil(() -> false, 300);
    }
}
