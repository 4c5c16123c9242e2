package link.kuaishou.v.mine.pay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.adapter.ShopPayAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.order.SalesRun;
import shopstub.ShopServer;

/** 账户管理: the shop's pay accounts, and adding one; 账户对账: the money through them in the asked days. */
@RunWith(RobolectricTestRunner.class)
public class ShopPayManageJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void addPayAccountSendsItAndTheListShowsIt() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("账户管理");
        Fragment page = AppRun.openPage(main, item);
        RecyclerView list = page.getView().findViewById(R.id.shop_pay_list_recyclerView);
        ShopPayAdapter adapter = (ShopPayAdapter) list.getAdapter();
        AppRun.runUntil(() -> AppRun.screenText(main).contains("现金"), 5000);
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("现金"));

        AppRun.tap(page.getView().findViewById(R.id.shop_pay_add_btn));
        Fragment add = page.getChildFragmentManager().findFragmentByTag("AddShopPayFragment");
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        AppRun.runUntil(() -> false, 300);
        assertNull("no name: nothing is sent", AppRun.lastRequest("shoppay/addshoppay"));

        ((EditText) add.getView().findViewById(R.id.mine_add_pay_name)).setText("支付宝");
        AppRun.tap(add.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> {
            for (ShopPayDTO pay : adapter.getData()) {
                if ("支付宝".equals(pay.getPayName())) {
                    return true;
                }
            }
            return false;
        }, 5000));
        String sent = AppRun.lastRequest("shoppay/addshoppay");
        assertTrue(sent, sent.contains("\"payName\":\"支付宝\"") && sent.contains("\"shopId\":\"s1\"")
                && sent.contains("\"payStatus\":1") && sent.contains("\"payIndex\":\"100\""));

        // an account of 门店 公共 (no shop) is listed under the public accounts
        AppRun.tap(page.getView().findViewById(R.id.shop_pay_add_btn));
        AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("AddShopPayFragment") != add, 3000);
        Fragment common = page.getChildFragmentManager().findFragmentByTag("AddShopPayFragment");
        AppRun.tap(common.getView().findViewById(R.id.button));
        AppRun.runUntil(() -> shown(main.getWindow().getDecorView(), "门店选择") != null, 3000);
        AppRun.tap(shown(main.getWindow().getDecorView(), "确定"));
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("公共"));
        ((EditText) common.getView().findViewById(R.id.mine_add_pay_name)).setText("备用金");
        AppRun.tap(common.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> !common.isAdded() && AppRun.screenText(main).contains("备用金"), 5000));
        assertTrue(AppRun.lastRequest("shoppay/addshoppay"), AppRun.lastRequest("shoppay/addshoppay").contains("\"shopId\":\"\""));
        AppRun.savePng(main, java.nio.file.Paths.get("target/pictures/pay-accounts.png"));
    }

    /** With 新增账户 open, the screen is made again (a rotation): the restored pages come back without a crash. */
    @Test
    public void addPayAccountOpenSurvivesARecreate() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("账户管理");
        Fragment page = AppRun.openPage(main, item);
        AppRun.tap(page.getView().findViewById(R.id.shop_pay_add_btn));
        assertTrue(AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("AddShopPayFragment") != null, 3000));
        main.recreate();
        assertTrue(AppRun.runUntil(main::isDestroyed, 3000));
    }

    /** The shown text view (not the picker's wheel) holding exactly the text, or null. */
    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of a view in a list's row at the position (a page's header at 0) once the list is laid out, or null. */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView view = row == null ? null : row.itemView.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** 账户对账's header figures: 总收入 and 总支出. */
    private static String totals(RecyclerView list) {
        return text(list, 0, R.id.tv_income_price) + " " + text(list, 0, R.id.tv_outcome_price);
    }

    /** A 明细's rows below its header: each kind and amount. */
    private static String moves(RecyclerView rows) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; text(rows, i, R.id.tv_order_name) != null; i++) out.append(text(rows, i, R.id.tv_order_name)).append(' ').append(text(rows, i, R.id.tv_order_price)).append(", ");
        return out.toString();
    }

    /** From the sample supplier's 供应商对账 (供应商总对账's first row), its 付款 button: a payment of each kind (rb_2 退款, rb_3 欠款: no account) and amount, through 现金. */
    private static void supplierPays(MainActivity main, int[] kinds, String... money) throws Exception {
        AppRun.tap(SalesRun.row(link.kuaishou.v.procurement.Steps.open(main, "供应商总对账").getView().findViewById(R.id.statis_reconcile_recyclerView), 0));
        Fragment statement = link.kuaishou.v.procurement.Steps.shown(main, "供应商对账");
        for (int i = 0; i < kinds.length; i++) link.kuaishou.v.procurement.SupplierJobTest.pay(statement, kinds[i], money[i]);
    }

    /**
     * 账户对账: today the sample's sale of the day brought 295.00 in through 现金, and a supplier's 退款 of 14.60
     * came back to it (its 欠款 of 20.00 names no account and moves no money); 昨天 no payment came in.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void reconcileCountsThePaymentsOfTheAskedDays() throws Exception {
        MainActivity main = AppRun.login();
        supplierPays(main, new int[]{R.id.rb_2, R.id.rb_3}, "14.60", "20");
        MineItemTest item = new MineItemTest();
        item.setName("账户对账");
        Fragment page = AppRun.openPage(main, item);
        RecyclerView list = page.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(totals(list), AppRun.runUntil(() -> "309.60 0.00".equals(totals(list)), 5000));
        // 打印对账单: a line per account, 现金's and then 微信's
        String slip = AppRun.printed(AppRun.pairedPrinter(), () -> AppRun.tap(page.getView().findViewById(R.id.tv_print_dz)), main, "技术支持");
        assertTrue(slip, slip.matches("(?s).*现金: *309\\.6[^\n]*\n *微信: *0.*"));
        // 总结余's 明细 (全部): the 退款 in, the sale; no 欠款
        AppRun.tap(SalesRun.inRow(list, 0, R.id.tv_all_price));
        Fragment all = SalesRun.child(page, "DzPayCollectFragment");
        RecyclerView allRows = all.getView().findViewById(R.id.rv_pay_collect);
        assertTrue(moves(allRows), AppRun.runUntil(() -> "退款单 +14.60, 销售单 +295.00, ".equals(moves(allRows)), 5000));
        AppRun.tap(all.getView().findViewById(R.id.mine_customer_manage_back));
        assertTrue(AppRun.runUntil(() -> !all.isAdded(), 3000));

        AppRun.tap(page.getView().findViewById(R.id.tv_day2));
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        assertTrue(totals(list), AppRun.runUntil(() -> "0.00 0.00".equals(totals(list)), 5000));
        assertTrue(AppRun.lastRequest("statis/getreconcile").contains("\"endDate\":\"" + yesterday + " 23:59:59\""));

        // 现金's 明细: its 操作人 picker offers 全部 and the shop's staff
        link.kuaishou.v.returns.Ui.tapRow(list, 1);
        AppRun.runUntil(() -> page.getChildFragmentManager().findFragmentByTag("DzPayCollectFragment") != null, 3000);
        Fragment detail = page.getChildFragmentManager().findFragmentByTag("DzPayCollectFragment");
        RecyclerView rows = detail.getView().findViewById(R.id.rv_pay_collect);
        AppRun.tap(link.kuaishou.v.returns.Ui.inRow(rows, 0, R.id.ll_czr));
        assertTrue(AppRun.runUntil(() -> "[全部, 王店长, 小李]".equals(members(main)), 5000));
        AppRun.savePng(main, java.nio.file.Paths.get("target/pictures/pay-operators.png"));
    }

    /** The names the last shown picker (a popup) lists. */
    private static String members(android.app.Activity main) {
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView names = pop == null ? null : pop.getContentView().findViewById(R.id.rv_more_price);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Object m : names == null ? java.util.Collections.emptyList() : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) names.getAdapter()).getData()) {
            out.add(((link.kuaishou.m.statis.MemberListDTO) m).getCustomerName());
        }
        return out.toString();
    }
}
