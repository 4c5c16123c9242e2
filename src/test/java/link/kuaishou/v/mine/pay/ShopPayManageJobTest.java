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
    public void addPayAccountSendsItAndTheListShowsIt() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("账户管理");
        Fragment page = AppRun.openPage(main, item);
        RecyclerView list = page.getView().findViewById(R.id.shop_pay_list_recyclerView);
        ShopPayAdapter adapter = (ShopPayAdapter) list.getAdapter();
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
    }

    /** 账户对账's header figure (总收入, tv_income_price) once the list, whose header it is, is laid out. */
    private static String income(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        TextView figure = header == null ? null : header.itemView.findViewById(R.id.tv_income_price);
        return figure == null ? null : figure.getText().toString();
    }

    /** 账户对账: today the sample's sale of the day brought 295.00 in through 现金; 昨天 no payment came in. */
    @Test
    public void reconcileCountsThePaymentsOfTheAskedDays() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("账户对账");
        Fragment page = AppRun.openPage(main, item);
        RecyclerView list = page.getView().findViewById(R.id.shop_pay_list_recyclerView);
        assertTrue(String.valueOf(income(list)), AppRun.runUntil(() -> "295.00".equals(income(list)), 5000));

        AppRun.tap(page.getView().findViewById(R.id.tv_day2));
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        assertTrue(String.valueOf(income(list)), AppRun.runUntil(() -> "0.00".equals(income(list)), 5000));
        assertTrue(AppRun.lastRequest("statis/getreconcile").contains("\"endDate\":\"" + yesterday + " 23:59:59\""));
    }
}
