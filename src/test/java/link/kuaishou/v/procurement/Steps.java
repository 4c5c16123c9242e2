package link.kuaishou.v.procurement;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.v.MainActivity;

/** Steps the purchasing and supplier job tests share: opening pages by name, finding child pages, tapping rows, toasts. */
public final class Steps {
    private Steps() {
    }

    public static Fragment open(MainActivity main, String name) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        return AppRun.openPage(main, item);
    }

    /** The page the app opened by name on the main screen, once shown. */
    public static Fragment shown(MainActivity main, String name) throws InterruptedException {
        AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag(name) != null
                && AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag(name).getView() != null, 3000);
        AppRun.runUntil(() -> false, 1000);
        return AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag(name);
    }

    static Fragment child(Fragment parent, String tag) throws InterruptedException {
        AppRun.runUntil(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null
                && parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null, 3000);
        AppRun.runUntil(() -> false, 500);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** A document's own stock-bill list (its child page of the tag: a purchase's 入库详情列表, a return's 出库详情列表, an allot's 调出验货), once loaded: its bills' numbers. */
    public static String bills(Fragment detail, String list) throws InterruptedException {
        RecyclerView bills = child(detail, list).getView().findViewById(R.id.rv_supply_list);
        java.util.function.Supplier<String> numbers = () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) bills.getAdapter()).getData().stream()
                .map(b -> b instanceof StockInPageDTO ? ((StockInPageDTO) b).getInNo() : ((StockOutPageDTO) b).getOutNo()).collect(java.util.stream.Collectors.toList()).toString();
        AppRun.runUntil(() -> !numbers.get().equals("[]"), 5000);
        return numbers.get();
    }

    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        AppRun.tap(link.kuaishou.v.order.SalesRun.row(list, position));
        AppRun.runUntil(() -> false, 500);
    }

    /** Taps a list row by touch, as lists with item-touch listeners need. */
    public static void touchRow(RecyclerView list, int position) throws InterruptedException {
        View row = link.kuaishou.v.order.SalesRun.row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        Thread.sleep(600);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.runUntil(() -> false, 300);
    }

    /** The text of the last toast (ToastUtils shows it in a view of its own), or "". */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? "" : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** On a purchase (or purchase return) page: picks the sample supplier and one piece of the first goods (A001 黑色 M). */
    public static void pickSupplierAndGoods(Fragment page) throws InterruptedException {
        AppRun.tap(page.getView().findViewById(R.id.tv_choose_cus));
        Fragment pick = child(page, "ProcurementManageFragment");
        tapRow(pick.getView().findViewById(R.id.customer_list_recyclerView), 0);
        AppRun.tap(page.getView().findViewById(R.id.order_add_btn));
        Fragment goods = child(page, "SelectGoodsFragment");
        RecyclerView list = goods.getView().findViewById(R.id.goods_list_recyclerView);
        org.junit.Assert.assertTrue("goods listed", AppRun.runUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.order_select_goods_item) != null, 3000));
        AppRun.tap(list.getChildAt(0).findViewById(R.id.order_select_goods_item));
        Fragment style = child(goods, "SelectGoodsStyleFragment");
        org.junit.Assert.assertTrue("sizes listed", AppRun.runUntil(() -> sizesListed(style), 3000));
        AppRun.tap(style.getView().findViewById(R.id.goods_add_btn));
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> false, 800);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.runUntil(() -> false, 800);
    }

    /** Whether the colour/size picker lists the goods' sizes (its answer is in: its 加 and 全部数量 act on them). */
    static boolean sizesListed(Fragment style) {
        RecyclerView sizes = style.getView().findViewById(R.id.order_goods_style_recyclerView);
        return !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) sizes.getAdapter()).getData().isEmpty();
    }
}
