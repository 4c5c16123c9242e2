package link.kuaishou.v.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.zxing.activity.CaptureActivity;

/**
 * Test support for the sales pages: a real tap on a list row (the lists take item clicks from
 * touch events), and child pages looked up by the tag they are added under.
 */
public final class SalesRun {
    private SalesRun() {
    }

    /** Taps the middle of the row at the given adapter position with a down/up touch pair. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        View row = row(list, position); // once listed, not the list's empty view
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + Math.max(1, row.getHeight() / 2f);
        Thread.sleep(600);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the given adapter position, once the list has laid that row out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        assertTrue("row " + position + " listed", AppRun.runUntil(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null
                && list.getAdapter().getItemViewType(position) != com.chad.library.adapter.base.BaseQuickAdapter.EMPTY_VIEW, 3000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A view of the row at the given adapter position, once the list has laid that row out (not the list's empty view, while its answer is on the way). */
    public static View inRow(RecyclerView list, int position, int id) throws InterruptedException {
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null && list.findViewHolderForAdapterPosition(position).itemView.findViewById(id) != null, 3000);
        return row(list, position).findViewById(id);
    }

    /** The list (rv_more_price) of the pop-up window shown last, once it shows: a pop-up of accounts or warehouses opens when the page holds them. */
    public static RecyclerView popupList() throws InterruptedException {
        RecyclerView[] list = {null};
        assertTrue("pop-up list shown", AppRun.runUntil(() -> {
            android.widget.PopupWindow shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            list[0] = shown != null && shown.isShowing() ? shown.getContentView().findViewById(R.id.rv_more_price) : null;
            return list[0] != null;
        }, 5000));
        return list[0];
    }

    /** The child page added under the given tag, once it is shown (null when it never is). */
    public static <T extends Fragment> T child(Fragment parent, String tag) throws InterruptedException {
        AppRun.runUntil(() -> {
            Fragment f = parent.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        }, 3000);
        @SuppressWarnings("unchecked")
        T f = (T) parent.getChildFragmentManager().findFragmentByTag(tag);
        return f;
    }

    /** Scans a code with the page's scan button: the camera screen it opens sees a QR code of it. */
    public static void scan(MainActivity main, View button, String code) throws Exception {
        AppRun.tap(button);
        assertTrue(AppRun.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
        CaptureActivity camera = (CaptureActivity) AppRun.followStart(main);
        com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode(code, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (qr.get(i % 200, i / 200) ? 0 : 255);
        }
        camera.decodeFrame(frame, 200, 200);
    }

    /** The "data" of the last request the stand-in got on a path ending so, or null. */
    public static JsonObject lastData(String pathEnd) throws IOException {
        String line = AppRun.lastRequest(pathEnd);
        if (line == null) {
            return null;
        }
        String body = line.split(" ", 4)[3];
        body = body.substring(0, body.lastIndexOf(" => "));
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** The text of the last toast (the app's toasts carry it in a view of their own), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = text(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * On a sale page: the customer typed and picked from the names the search brings, then the
     * goods 纯棉T恤, black, added the given number of times per size row (M, L), and confirmed.
     */
    public static void pickCustomerAndGoods(Fragment page, String customer, int... addsPerSize) throws InterruptedException {
        pickCustomer(page, customer);
        pickGoods(page, 0, null, addsPerSize);
    }

    /**
     * On a new sale page: its 退货 button opens the goods picker for returned goods; 纯棉T恤, black,
     * added the given number of times per size row (M, L), goes to its 退货 part (the lines it
     * sends as backClothingDTOList).
     */
    public static void pickReturnedGoods(Fragment page, int... addsPerSize) throws InterruptedException {
        pickGoods(page, R.id.order_back_btn, 0, null, addsPerSize);
    }

    /** On a sale page: saved 暂不出库, 档口收 and unpaid (未付). */
    public static void saveUnpaidAtStall(Fragment page) throws InterruptedException {
        saveUnpaidAtStall(page, R.id.rb_unselect);
    }

    /** On a sale page: saved with the given stock choice (rb_select 出库配货, rb_unselect 暂不出库), 档口收 and unpaid (未付). */
    public static void saveUnpaidAtStall(Fragment page, int stockChoice) throws InterruptedException {
        AppRun.tap(page.getView().findViewById(stockChoice));
        AppRun.tap(page.getView().findViewById(R.id.order_select_delivery_method1));
        AppRun.tap(child(page, "SelectDeliveryMethodFragment").getView().findViewById(R.id.delivery_dangkou_rb));
        AppRun.tap(page.getView().findViewById(R.id.rb_wf));
        AppRun.tap(page.getView().findViewById(R.id.rl_confirm));
    }

    /** A bill list's rows, laid out on a tall screen, each as its number and its mark's drawable ("XS... ic_all_out;"). */
    public static String marks(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView no = list.getChildAt(i).findViewById(R.id.tv_order_no);
            android.widget.ImageView mark = list.getChildAt(i).findViewById(R.id.iv_order_icon);
            if (no != null) rows.append(no.getText()).append(' ').append(list.getResources().getResourceEntryName(
                    org.robolectric.Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId())).append(';');
        }
        return rows.toString();
    }

    /** 单据历史 on one of its lists (2 入库, 3 出库, 4 盘点, 5 调拨), as the documents tab opens it. */
    public static Fragment history(MainActivity main, int list) throws InterruptedException {
        link.kuaishou.m.common.MineItemTest history = new link.kuaishou.m.common.MineItemTest();
        history.setName("单据历史");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("comm_data", list);
        history.setBundle(bundle);
        return AppRun.openPage(main, history);
    }

    /** A 单据历史 list (its page: CkListFragment 出库, RkListFragment 入库) on a tab (tv_select1 全部, 2 待, 3 部分, 4 已, 5 已撤销), once its rows read so (marks). */
    public static void historyTab(Fragment history, Class<? extends Fragment> page, int tab, String rows) throws InterruptedException {
        View shown = link.kuaishou.v.returns.Ui.child(history, page).getView();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout loading = shown.findViewById(R.id.order_list_swiperefreshlayout);
        AppRun.runUntil(() -> !loading.isRefreshing(), 5000); // the list's first answer in, so it can't land over the tab's
        AppRun.tap(shown.findViewById(tab));
        RecyclerView list = history.getView().findViewById(R.id.order_list_recyclerView);
        AppRun.runUntil(() -> !loading.isRefreshing() && rows.equals(marks(list)), 5000);
        org.junit.Assert.assertEquals(rows, marks(list));
    }

    /** Waits until the list shows at least the given number of rows (an empty view, shown while its answer is on the way, is none). */
    public static boolean rows(RecyclerView list, int count) throws InterruptedException {
        return AppRun.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                && list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) != com.chad.library.adapter.base.BaseQuickAdapter.EMPTY_VIEW
                && list.getChildCount() > 0, 5000);
    }

    /** On a sale page: the customer typed and picked from the names the search brings. */
    public static void pickCustomer(Fragment page, String customer) throws InterruptedException {
        EditText name = page.getView().findViewById(R.id.order_add__name);
        name.requestFocus();
        name.setText(customer);
        RecyclerView customers = page.getView().findViewById(R.id.rv_cus);
        assertTrue(rows(customers, 1));
        tapRow(customers, 0);
    }

    /**
     * On a sale page: the goods at the given row of the goods picker, first re-priced (its price
     * control, 一口价) unless the price is null, added the given number of times per size row (a
     * negative number: taken off as many times), and confirmed.
     */
    public static void pickGoods(Fragment page, int goodsRow, String price, int... addsPerSize) throws InterruptedException {
        pickGoods(page, R.id.order_add_btn, goodsRow, price, addsPerSize);
    }

    /** The page's goods picker (its add button) on its first goods: the style page's size rows (black M, L) read by the given views, each row's figures "/" apart, rows space apart. */
    public static String styleFigures(Fragment page, int... ids) throws InterruptedException {
        AppRun.tap(page.getView().findViewById(R.id.order_add_btn));
        Fragment goods = child(page, "SelectGoodsFragment");
        AppRun.tap(inRow(goods.getView().findViewById(R.id.goods_list_recyclerView), 0, R.id.order_select_goods_item));
        RecyclerView sizes = child(goods, "SelectGoodsStyleFragment").getView().findViewById(R.id.order_goods_style_recyclerView);
        StringBuilder read = new StringBuilder();
        for (int row = 0; row < 2; row++) {
            for (int id : ids) read.append(((TextView) inRow(sizes, row, id)).getText()).append(id == ids[ids.length - 1] ? " " : "/");
        }
        return read.toString().trim();
    }

    /** The goods picker opened by the page's button, then as pickGoods. */
    private static void pickGoods(Fragment page, int button, int goodsRow, String price, int... addsPerSize) throws InterruptedException {
        AppRun.tap(page.getView().findViewById(button));
        Fragment goods = child(page, "SelectGoodsFragment");
        RecyclerView goodsList = goods.getView().findViewById(R.id.goods_list_recyclerView);
        assertTrue(rows(goodsList, goodsRow + 1));
        AppRun.tap(inRow(goodsList, goodsRow, R.id.order_select_goods_item));
        Fragment style = child(goods, "SelectGoodsStyleFragment");
        RecyclerView sizes = style.getView().findViewById(R.id.order_goods_style_recyclerView);
        assertTrue(rows(sizes, addsPerSize.length));
        if (price != null) {
            AppRun.tap(style.getView().findViewById(R.id.iv_editor));
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.edt_color)).setText(price);
            AppRun.tap(dialog.findViewById(R.id.tv_confirm));
        }
        for (int row = 0; row < addsPerSize.length; row++) {
            for (int i = 0; i < Math.abs(addsPerSize[row]); i++) {
                AppRun.tap(inRow(sizes, row, addsPerSize[row] < 0 ? R.id.goods_reduce_btn : R.id.goods_add_btn));
            }
        }
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 300);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 300);
    }
}
