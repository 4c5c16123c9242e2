/*
 * Drives the 系统设置 page and the 个性化设置 page end to end under Robolectric, against a stub shop server
 * that is started before each test and stopped after it. Each test logs in, opens a page through
 * AppRun.openPage by a menu item's name, and edits rows of the settings RecyclerView, found by
 * adapter position or by settingItem key. It then taps save and checks the body recorded for the
 * update endpoint, that the page closed, and how 送货收货, 新增退货单 or 新增销售单 behave afterwards. The
 * helpers share no state but wait with AppRun.runUntil for asynchronous loads and requests.
 */
package link.kuaishou.v.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingJobTest {
    /**
     * One stub server per test, started in setUp and stopped in tearDown, so saves made by one
     * test never reach the server another test uses.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    /**
     * Waits up to 5 s for the negative-stock label to appear, which shows the settings list has
     * loaded. The result is asserted, so a failed load stops the test here rather than in a later
     * row lookup.
     */
    private Fragment openSettings(MainActivity main) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName("系统设置");
        Fragment page = AppRun.openPage(main, item);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("允许负库存开单"), 5000));
        return page;
    }

    /**
     * Scrolls first because a RecyclerView binds view holders only near the visible range, so an
     * off-screen position has no holder. The wait is not asserted, so a holder that never appears
     * throws on the return line.
     */
    private static View row(Fragment page, int position) throws InterruptedException {
        RecyclerView list = page.getView().findViewById(R.id.rv_system_setting);
        list.scrollToPosition(position);
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** ToastUtils shows its text in a view of its own. */
    private static String text(View view) {
        // Recurses depth-first: a TextView gives its text, a ViewGroup gives its children's texts
        // joined in order, and any other view gives "" because the loop condition fails at once.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A switch of the system settings is turned on and saved; the page reloads the permissions and closes. */
    @Test
    public void switchedSettingIsSaved() throws Exception {
        MainActivity main = AppRun.login();
        Fragment page = openSettings(main);
        // Row 1 is the negativeStock row checked below; tapping its switch turns it on, which is
        // sent as settingValue "1".
        AppRun.tap(row(page, 1).findViewById(R.id.switch_sys));
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));

        // A successful save removes the page, so once isAdded is false the update request has
        // already been recorded and can be read.
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        String sent = AppRun.lastRequest("customermastersetting/updatecustomermastersetting");
        assertNotNull(sent);
        // The body is passed as the failure message so a mismatch prints it; the substring is
        // exact, so field order and spelling in the JSON matter.
        assertTrue(sent, sent.contains("{\"settingItem\":\"negativeStock\",\"settingName\":\"允许负库存开单\",\"settingValue\":\"1\"}"));
    }

    /** With automatic goods numbers on, a number length outside 3..30 refuses the save and sends nothing. */
    @Test
    public void autoNumberLengthOutOfRangeIsRefused() throws Exception {
        MainActivity main = AppRun.login();
        Fragment page = openSettings(main);
        View row = row(page, 4);
        AppRun.tap(row.findViewById(R.id.switch_sys));
        // Turning on automatic numbering at row 4 fills the length field with 6; the test then
        // puts in 2, one below the allowed 3..30.
        assertEquals("6", ((EditText) row.findViewById(R.id.edt_szcd)).getText().toString());
        ((EditText) row.findViewById(R.id.edt_szcd)).setText("2");
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));
        // The condition never holds, so this just runs the looper for the full second, giving a
        // wrongly sent request time to be recorded before the checks.
        AppRun.runUntil(() -> false, 1000);

        // The toast's text is read through text() because the toast carries its own view rather
        // than plain text.
        assertEquals("货号自动生成已打开，数字长度只能3到30", text(ShadowToast.getLatestToast().getView()));
        assertNull(AppRun.lastRequest("customermastersetting/updatecustomermastersetting"));
        // A refused save keeps the page open, unlike the successful saves that wait for !isAdded.
        assertTrue(page.isAdded());
    }

    /**
     * 默认单据备注, 货号自动生成 (on, with its prefix and length) and a 存货位置 are saved; the page opened
     * again shows them, and 送货收货 offers the location to 转放 a bill to and to filter the bills by.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void savedSettingsShowWhenThePageReopens() throws Exception {
        MainActivity main = AppRun.login();
        Fragment page = openSettings(main);
        ((EditText) row(page, 2).findViewById(R.id.edt_sys_input)).setText("款到发货");
        // Row 4 is kept in a variable so its switch and its prefix and length fields are set on
        // the same bound row.
        View auto = row(page, 4);
        AppRun.tap(auto.findViewById(R.id.switch_sys));
        ((EditText) auto.findViewById(R.id.edt_hhqz)).setText("NS");
        ((EditText) auto.findViewById(R.id.edt_szcd)).setText("8");
        // 存货位置 (送货设置) gets the location A区3架
        AppRun.tap(row(page, position(page, "sendLocation")).findViewById(R.id.rl_select_item));
        // The row opens a list of locations; tv_add_more opens a second dialog in which a new
        // location is typed and confirmed.
        android.app.Dialog locations = link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_add_more);
        AppRun.tap(locations.getWindow().findViewById(R.id.tv_add_more));
        android.app.Dialog typed = link.kuaishou.v.returns.Ui.dialogWith(R.id.edt_color);
        ((EditText) typed.getWindow().findViewById(R.id.edt_color)).setText("A区3架");
        AppRun.tap(typed.getWindow().findViewById(R.id.tv_confirm));
        // The list dialog is cancelled only after the typed one is confirmed; the new location
        // stays chosen for the row, as the request checked below shows.
        AppRun.tap(locations.getWindow().findViewById(R.id.tv_dialog_cancel));
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        // The shorter key still matches the update endpoint; the body must hold the location as a
        // value entry.
        assertTrue(AppRun.lastRequest("updatecustomermastersetting"), AppRun.lastRequest("updatecustomermastersetting").contains("{\"value\":\"A区3架\""));

        // A new page loads the settings again from the server, so the values checked below are
        // those the server stored.
        Fragment again = openSettings(main);
        assertEquals("款到发货", ((EditText) row(again, 2).findViewById(R.id.edt_sys_input)).getText().toString());
        View reopened = row(again, 4);
        assertTrue(((Switch) reopened.findViewById(R.id.switch_sys)).isChecked());
        assertEquals("NS", ((EditText) reopened.findViewById(R.id.edt_hhqz)).getText().toString());
        assertEquals("8", ((EditText) reopened.findViewById(R.id.edt_szcd)).getText().toString());

        // 送货收货's filter offers the saved location beside 未设置
        MineItemTest sends = new MineItemTest();
        sends.setName("送货收货");
        Fragment list = AppRun.openPage(main, sends);
        AppRun.tap(list.getView().findViewById(R.id.fl_choose));
        // fl_choose adds the filter as a child fragment under the tag ShSelectFragment; that
        // fragment is later passed to sendsAt so it can wait for a newer one.
        Fragment filter = list.getChildFragmentManager().findFragmentByTag("ShSelectFragment");
        RecyclerView places = filter.getView().findViewById(R.id.rv_location);
        // Two entries are expected: the saved location at index 0 and 未设置 beside it.
        assertTrue(AppRun.runUntil(() -> places.getAdapter().getItemCount() == 2, 5000));
        assertEquals("A区3架", ((TextView) link.kuaishou.v.returns.Ui.inRow(places, 0, R.id.tv_txt)).getText().toString());
        // Writing a screenshot needs the NATIVE graphics mode set on this test.
        AppRun.savePng(main, java.nio.file.Paths.get("target/pictures/send-locations.png"));

        // The bill 转放 to A区3架: its detail then lists the move with that location.
        AppRun.tap(filter.getView().findViewById(R.id.mine_customer_manage_back));
        RecyclerView bills = list.getView().findViewById(R.id.customer_list_recyclerView);
        AppRun.tap(link.kuaishou.v.returns.Ui.inRow(bills, 0, R.id.rl_item));
        Fragment detail = link.kuaishou.v.returns.Ui.shown(main, "销售详情");
        // The detail's send info must arrive before its 转放 label is filled, so the label wait
        // starts after this request.
        link.kuaishou.v.returns.Ui.awaitSent("stockout/getstockoutsendinfo", 5000);
        assertTrue(AppRun.runUntil(() -> "转放".contentEquals(((TextView) detail.getView().findViewById(R.id.tv_zf)).getText()), 3000));
        AppRun.tap(detail.getView().findViewById(R.id.fl_zf));
        // The popup is checked for the location list as well, since an earlier popup could still
        // be the latest one.
        assertTrue(AppRun.runUntil(() -> org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow() != null
                && org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_price) != null, 3000));
        RecyclerView spots = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_price);
        assertEquals("A区3架", ((TextView) link.kuaishou.v.returns.Ui.inRow(spots, 0, R.id.tv_comm)).getText().toString());
        // Picking the location sends the move and closes the detail; the sent body must carry it
        // as sendLocation.
        link.kuaishou.v.returns.Ui.tapRow(spots, 0);
        assertTrue(AppRun.runUntil(() -> !detail.isAdded(), 5000));
        assertEquals("A区3架", link.kuaishou.v.returns.Ui.sent("stockout/sendRecord").get("sendLocation").getAsString());
        // Reopening the same first bill shows exactly one move row, naming the location.
        AppRun.tap(link.kuaishou.v.returns.Ui.inRow(bills, 0, R.id.rl_item));
        Fragment moved = link.kuaishou.v.returns.Ui.shown(main, "销售详情");
        RecyclerView moves = moved.getView().findViewById(R.id.rv_supply_input);
        assertTrue(AppRun.runUntil(() -> moves.getAdapter() != null && moves.getAdapter().getItemCount() == 1, 5000));
        assertEquals("A区3架", ((TextView) link.kuaishou.v.returns.Ui.inRow(moves, 0, R.id.tv_zf)).getText().toString());
        AppRun.tap(moved.getView().findViewById(R.id.mine_goods_manage_back));
        assertTrue(AppRun.runUntil(() -> !moved.isAdded(), 3000));

        // The filter (dates back to the bill's) keeping 未设置 alone leaves it out; keeping A区3架 alone lists it.
        assertEquals(0, sendsAt(list, filter, 1));
        assertTrue(AppRun.lastRequest("stockout/getsendgetpage").contains("\"sendLocationList\":[\"未设置\"]"));
        assertEquals(1, sendsAt(list, filter, 0));
        assertTrue(AppRun.lastRequest("stockout/getsendgetpage").contains("\"sendLocationList\":[\"A区3架\"]"));
    }

    /**
     * 送货收货's filter opened again (not the one given), from 2024-01-01, its location row tapped
     * (which flips it: 0 A区3架, 1 未设置, the other flipped first where both are on) and confirmed;
     * the bills the list then holds.
     */
    private static int sendsAt(Fragment list, Fragment before, int keep) throws Exception {
        // Opening the filter again adds a new fragment, but the old one may still answer to the
        // same tag, so the wait requires one other than before that has a view.
        AppRun.tap(list.getView().findViewById(R.id.fl_choose));
        AppRun.runUntil(() -> {
            Fragment f = list.getChildFragmentManager().findFragmentByTag("ShSelectFragment");
            return f != null && f != before && f.getView() != null;
        }, 3000);
        Fragment filter = list.getChildFragmentManager().findFragmentByTag("ShSelectFragment");
        RecyclerView places = filter.getView().findViewById(R.id.rv_location);
        assertTrue(AppRun.runUntil(() -> places.getAdapter().getItemCount() == 2, 5000));
        ((TextView) filter.getView().findViewById(R.id.tv_begdate)).setText("2024-01-01");
        java.util.List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) places.getAdapter()).getData();
        // Visits the kept row first and taps only rows whose state differs from the wanted one.
        // Example, keep 0 with both on: row 0 is on and wanted, so no tap; row 1 is on but
        // unwanted, so it is tapped. With neither on, only row 0 is tapped.
        for (int i : new int[]{keep, 1 - keep}) {
            boolean on = ((link.kuaishou.m.saleorder.SendLocationBean) shown.get(i)).isSelect();
            if (on != (i == keep)) {
                AppRun.tap(link.kuaishou.v.returns.Ui.inRow(places, i, R.id.tv_txt));
            }
        }
        // The last request and the current data list are captured before confirming, so the waits
        // below can tell a new request and a replaced list from old ones.
        String asked = AppRun.lastRequest("stockout/getsendgetpage");
        RecyclerView bills = list.getView().findViewById(R.id.customer_list_recyclerView);
        java.util.List<?> listed = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) bills.getAdapter()).getData();
        AppRun.tap(filter.getView().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.runUntil(() -> !asked.equals(AppRun.lastRequest("stockout/getsendgetpage")), 5000));
        // the answer's first page takes the list's place (a new list of rows)
        assertTrue(AppRun.runUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) bills.getAdapter()).getData() != listed, 5000));
        // The count is read once the list object has been replaced, so it reflects the filtered
        // answer.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) bills.getAdapter()).getData().size();
    }

    /** Where the settings list shows the setting. */
    private static int position(Fragment page, String item) {
        // Scans the adapter's data in order and returns the first row whose settingItem equals
        // item, or -1 when none does.
        RecyclerView list = page.getView().findViewById(R.id.rv_system_setting);
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (item.equals(((link.kuaishou.m.mine.setting.CustomerMasterSettingDTO) rows.get(i)).getSettingItem())) {
                return i;
            }
        }
        return -1;
    }

    /** 退货直接入库 (a switch row, off in the sample) turned on: a new 新增退货单 no longer asks 退货入库 or 暂不入库. */
    @Test
    public void returnsGoInDirectlyOnceTheSwitchIsOn() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("新增退货单");
        Fragment asks = AppRun.openPage(main, item);
        // Before the switch is turned on, the new return bill shows its choice between going into
        // stock or not.
        assertEquals(View.VISIBLE, asks.getView().findViewById(R.id.ll_in_view).getVisibility());
        Fragment page = openSettings(main);
        View row = row(page, 6);
        assertEquals("退货直接入库", ((TextView) row.findViewById(R.id.tv_sys_label)).getText().toString());
        // Row 6 must be the switch for direct return to stock, and it must start off, so the tap
        // below turns it on.
        assertTrue(!((Switch) row.findViewById(R.id.switch_sys)).isChecked());
        AppRun.tap(row.findViewById(R.id.switch_sys));
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));

        Fragment back = AppRun.openPage(main, item);
        // A different fragment proves the page was built again after the save rather than reused
        // from before.
        assertTrue(back != asks);
        assertEquals(View.GONE, back.getView().findViewById(R.id.ll_in_view).getVisibility());
    }

    /** 个性化设置: 默认提货方式 (an option row) set to 档口收 is what 新增销售单 starts with. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void personalDefaultTakeTypeStartsTheSaleOrder() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("个性化设置");
        android.os.Bundle person = new android.os.Bundle();
        // The item carries comm_data true; the wait below for 默认提货方式 confirms the personal list
        // loaded.
        person.putBoolean("comm_data", true);
        item.setBundle(person);
        Fragment page = AppRun.openPage(main, item);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("默认提货方式"), 5000));
        View row = row(page, 2);
        assertEquals("不指定", ((TextView) row.findViewById(R.id.tv_sys_value)).getText().toString());
        AppRun.tap(row.findViewById(R.id.rl_select_item));
        // Runs the looper half a second so the options dialog is shown before it is looked up.
        AppRun.runUntil(() -> false, 500);
        // Option 1 is 档口收, which the save sends as settingValue "1".
        RecyclerView options = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rv_sys_select);
        AppRun.runUntil(() -> options.findViewHolderForAdapterPosition(1) != null, 3000);
        AppRun.tap(options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_sys));
        // The row shows the picked option at once, before anything is saved.
        assertEquals("档口收", ((TextView) row.findViewById(R.id.tv_sys_value)).getText().toString());
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        assertTrue(AppRun.lastRequest("customerpersonsetting/updatecustomerpersonsetting").contains("{\"settingItem\":\"defaultTakeType\",\"settingName\":\"默认提货方式\",\"settingValue\":\"1\"}"));

        MineItemTest sale = new MineItemTest();
        sale.setName("新增销售单");
        Fragment order = AppRun.openPage(main, sale);
        assertEquals("档口收", ((TextView) order.getView().findViewById(R.id.order_select_delivery_method)).getText().toString());

        // 默认仓库: the shop's row shows 总仓 (the sample's default); 门店仓 picked and saved shows when it opens again
        Fragment again = AppRun.openPage(main, item);
        AppRun.runUntil(() -> AppRun.screenText(main).contains("默认收款账户"), 5000);
        // With a choice, pickDefault answers what the row showed before picking: 总仓 here. Opened
        // again with -1, it answers the saved value 门店仓, sent as deptId d2 for shop s1.
        assertEquals("总仓", pickDefault(main, again, "defaultDept", 1));
        assertEquals("门店仓", pickDefault(main, again, "defaultDept", -1));
        assertTrue(AppRun.lastRequest("saveDefaultShopDeptList").contains("[{\"shopId\":\"s1\",\"deptId\":\"d2\"}]"));
        // 默认收款账户: none at first; 微信 picked and saved shows when it opens again
        assertEquals("", pickDefault(main, again, "defaultShopPay", 1));
        assertEquals("微信", pickDefault(main, again, "defaultShopPay", -1));
    }

    /**
     * Opens the 默认仓库 or 默认收款账户 row of 个性化设置 and answers what its shop's row shows; with a
     * choice (not -1), picks that entry of the shop's list and saves first (the page closes).
     */
    private static String pickDefault(MainActivity main, Fragment settings, String item, int choice) throws Exception {
        // Both the warehouse and the payment rows open a child fragment tagged
        // DefaultDeptFragment, so one helper serves both.
        AppRun.tap(row(settings, position(settings, item)).findViewById(R.id.rl_select_item));
        AppRun.runUntil(() -> settings.getChildFragmentManager().findFragmentByTag("DefaultDeptFragment") != null, 3000);
        Fragment defaults = settings.getChildFragmentManager().findFragmentByTag("DefaultDeptFragment");
        RecyclerView shops = defaults.getView().findViewById(R.id.ware_list_recyclerView);
        assertEquals("示例服装店", ((TextView) link.kuaishou.v.returns.Ui.inRow(shops, 0, R.id.tv_default_shopname)).getText().toString());
        // The file name adds -saved for a read-only visit; for example defaultDept with -1 gives
        // target/pictures/defaultDept-saved.png.
        AppRun.savePng(main, java.nio.file.Paths.get("target/pictures/" + item + (choice < 0 ? "-saved" : "") + ".png"));
        // Read from the row as drawn: a row view taken before the picture may be one the list since replaced.
        String before = ((TextView) link.kuaishou.v.returns.Ui.inRow(shops, 0, R.id.tv_default_deptname)).getText().toString();
        // A negative choice only reads the row and backs out, so nothing is saved.
        if (choice < 0) {
            AppRun.tap(defaults.getView().findViewById(R.id.iv_ware_list_back));
            return before;
        }
        // Tapping the shop row opens a popup whose list holds the choices; choice indexes that
        // list.
        AppRun.tap(link.kuaishou.v.returns.Ui.row(shops, 0));
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        link.kuaishou.v.returns.Ui.tapRow(pop.getContentView().findViewById(R.id.rv_more_price), choice);
        // ware_add_btn saves, and the wait for the fragment's removal shows the save finished.
        AppRun.tap(defaults.getView().findViewById(R.id.ware_add_btn));
        assertTrue(AppRun.runUntil(() -> !defaults.isAdded(), 5000));
        return before;
    }
}
