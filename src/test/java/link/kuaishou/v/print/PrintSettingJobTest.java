/*
 * Robolectric tests that drive the app's print-settings screens against a stub shop server and
 * check two things after a save: the body sent to updatePrintSetting, and what the app keeps or
 * shows afterwards. setUp starts the server, and each test then logs in and uses openType to reach
 * one print type's settings page through 打印设置. Tests edit fields and tap save, then wait for the
 * page to be removed before reading AppRun.lastRequest and either the base data in
 * KuaiShouAppHolder or a freshly reopened page. Some tests clear the cached print-setting DTO
 * before logging in again, so the settings shown must come back from the server.
 */
package link.kuaishou.v.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PrintSettingJobTest {
    /**
     * One stub server per test: setUp starts it and tearDown stops it.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every login in a test talks to the server started here.
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next setUp can start its own.
        server.stop();
    }

    /** 打印设置, then the settings of the print type at that row of its list. */
    private static Fragment openType(MainActivity main, int position) throws InterruptedException {
        // AppRun.openPage picks the page from this item; only its name is set.
        MineItemTest item = new MineItemTest();
        item.setName("打印设置");
        Fragment page = AppRun.openPage(main, item);
        RecyclerView list = page.getView().findViewById(R.id.rv_print);
        // The list fills after the page opens, so this waits up to 3000 ms for the row's holder.
        // Its result is not checked, so a row that never appears surfaces at the tap below.
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        AppRun.tap(list.findViewHolderForAdapterPosition(position).itemView);
        // Tapping the row adds the type's settings as a child of the 打印设置 page. The first child is
        // returned, so callers rely on it being the only child at that moment.
        AppRun.runUntil(() -> !page.getChildFragmentManager().getFragments().isEmpty(), 3000);
        return page.getChildFragmentManager().getFragments().get(0);
    }

    /** 打印设置 -> 销售单: a new receipt title is saved for the shop's sale-receipt setting and kept for printing. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void saleReceiptTitleIsSaved() throws Exception {
        MainActivity main = AppRun.login();
        // Row 0 is 销售单, the type whose setting is sent with printType 1.
        Fragment detail = openType(main, 0);
        EditText title = detail.getView().findViewById(R.id.edt_store_name);
        // The title starts as the shop name from the stub's data.
        assertEquals("示例服装店", title.getText().toString());
        title.setText("示例服装店销售单");
        AppRun.tap(detail.getView().findViewById(R.id.tv_save_print));

        // The page removes itself once the save is done, so waiting on isAdded (up to 5000 ms)
        // makes the request check below read the sent body.
        assertTrue(AppRun.runUntil(() -> !detail.isAdded(), 5000));
        String sent = AppRun.lastRequest("customerprintsetting/updatePrintSetting");
        assertNotNull(sent);
        // The body is matched as raw JSON text and passed as the message, so a failure prints all
        // of it.
        assertTrue(sent, sent.contains("\"printId\":\"pr1\"") && sent.contains("\"printType\":1")
                && sent.contains("\"billTitle\":\"示例服装店销售单\""));
        // Scans the first shop's kept details for print type 1. If several match, the last one
        // wins; if none does, kept stays null.
        PrintDetailBean kept = null;
        for (PrintDetailBean bean : KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()
                .getPrintSettingShopDTOList().get(0).getPrintSettingDetailDTOList()) {
            if (bean.getPrintType() == 1) {
                kept = bean;
            }
        }
        assertEquals("示例服装店销售单", kept.getBillTitle());

        // 个人设置 for 王店长: the switches turned on and 模板二 chosen there are so in the staff picker and when it opens again.
        for (int round = 0; round < 2; round++) {
            // Two rounds: round 0 turns the person's settings on and saves them, round 1 reopens
            // the page, checks them and stops at the break.
            Fragment bill = openType(main, 0);
            // tv_to_set3 opens the staff picker; 王店长 appearing on screen means its list has
            // loaded.
            AppRun.tap(bill.getView().findViewById(R.id.tv_to_set3));
            AppRun.runUntil(() -> AppRun.screenText(main).contains("王店长"), 3000);
            Fragment staff = bill.getChildFragmentManager().getFragments().get(0);
            if (round == 1) {
                // The picker's row reads 王店长's own switches as saved: 订单模板 and 个人印头印尾 on, 个人二维码 off.
                android.view.View row = link.kuaishou.v.returns.Ui.row(staff.getView().findViewById(R.id.order_select_saler_recyclerVeiw), 0);
                android.widget.TextView[] shown = {row.findViewById(R.id.tv_module), row.findViewById(R.id.tv_hf), row.findViewById(R.id.tv_qrcode)};
                // Rows fill once the answer arrives, so the first column is awaited. The other two
                // are then read together as "是 否", that is on and off.
                assertTrue(AppRun.runUntil(() -> "是".contentEquals(shown[0].getText()), 3000));
                assertEquals("是 否", shown[1].getText() + " " + shown[2].getText());
            }
            // Tapping the row's ll_item opens the 个人设置 page over the bill page. personPage finds
            // it by type because the picker is also a child.
            AppRun.tap(link.kuaishou.v.returns.Ui.inRow(staff.getView().findViewById(R.id.order_select_saler_recyclerVeiw), 0, R.id.ll_item));
            assertTrue(AppRun.runUntil(() -> personPage(bill) != null, 3000));
            Fragment person = personPage(bill);
            android.widget.Switch mould = person.getView().findViewById(R.id.switch_ddmb);
            android.widget.Switch own = person.getView().findViewById(R.id.switch_gryj);
            android.widget.TextView template = person.getView().findViewById(R.id.tv_qrcode_type);
            // its switches and template are the person's once its answer has come (the template's name shows then)
            assertTrue(AppRun.runUntil(() -> template.length() > 0, 3000));
            if (round == 1) {
                // Writes a screenshot under target for inspection; it asserts nothing.
                AppRun.savePng(main, java.nio.file.Paths.get("target/print-person.png"));
                assertTrue(mould.isChecked() && own.isChecked());
                assertEquals("模板二", template.getText().toString());
                break;
            }
            // Round 0 starts with both switches off, so one tap on each turns them on.
            assertTrue(!mould.isChecked() && !own.isChecked());
            AppRun.tap(mould);
            AppRun.tap(own);
            // rl_print_type opens the template chooser. Once 模板二 is on screen, that chooser is the
            // person page's first child.
            AppRun.tap(person.getView().findViewById(R.id.rl_print_type));
            AppRun.runUntil(() -> AppRun.screenText(main).contains("模板二"), 3000);
            Fragment models = person.getChildFragmentManager().getFragments().get(0);
            AppRun.tap(models.getView().findViewById(R.id.fl_model2));
            AppRun.tap(models.getView().findViewById(R.id.tv_save_model));
            // Choosing fl_model2 and saving writes 模板二 back into the person page's template field.
            assertTrue(AppRun.runUntil(() -> "模板二".contentEquals(template.getText()), 3000));
            AppRun.tap(person.getView().findViewById(R.id.tv_save_print));
            assertTrue(AppRun.runUntil(() -> !person.isAdded(), 5000));
            // Leaves the bill page so the next round's openType starts again from the print-type
            // list.
            AppRun.tap(bill.getView().findViewById(R.id.iv_print_detail_back));
            AppRun.runUntil(() -> !bill.isAdded(), 3000);
        }
    }

    /** 打印设置 -> 销售单: the copies (2份) and the QR code added there, once saved, are what the page shows when opened again. */
    @Test
    public void saleReceiptCopiesAndQrCodeShowAgainAfterTheSave() throws Exception {
        MainActivity main = AppRun.login();
        Fragment detail = openType(main, 0);
        // rl_print_number opens a dialog. Its rb2 choice is sent as printNum 2 and shown as 2份.
        AppRun.tap(detail.getView().findViewById(R.id.rl_print_number));
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.rb2).getWindow().findViewById(R.id.rb2));
        // Adds a QR row; the URL is typed into that first row's edit field.
        AppRun.tap(detail.getView().findViewById(R.id.tv_add_qrcode));
        ((EditText) link.kuaishou.v.returns.Ui.inRow(detail.getView().findViewById(R.id.rv_qrcode), 0, R.id.edt_qrcode)).setText("https://shop.example/qr");
        AppRun.tap(detail.getView().findViewById(R.id.tv_save_print));
        assertTrue(AppRun.runUntil(() -> !detail.isAdded(), 5000));
        String sent = AppRun.lastRequest("customerprintsetting/updatePrintSetting");
        assertTrue(sent, sent.contains("\"printNum\":2") && sent.contains("https://shop.example/qr"));

        // The first page was removed on save, so this reopened page can only show what the save
        // kept.
        Fragment again = openType(main, 0);
        assertEquals("2份", ((android.widget.TextView) again.getView().findViewById(R.id.tv_print_number)).getText().toString());
        assertEquals("https://shop.example/qr", ((EditText) link.kuaishou.v.returns.Ui.inRow(again.getView().findViewById(R.id.rv_qrcode), 0, R.id.edt_qrcode)).getText().toString());
    }

    /** 打印设置 -> 出库单外帖纸: the unit (包) set there and 档口地址 turned off, once saved, are so when the page opens again. */
    @Test
    public void stockOutLabelUnitAndSwitchShowAgainAfterTheSave() throws Exception {
        MainActivity main = AppRun.login();
        // Row 3 is 出库单外帖纸, whose setting carries clothingUnit and the show switches.
        Fragment detail = openType(main, 3);
        AppRun.tap(detail.getView().findViewById(R.id.rl_dy));
        // dialogWith finds the dialog that holds edt_color; the unit is typed there and confirmed
        // with tv_confirm.
        android.app.Dialog unit = link.kuaishou.v.returns.Ui.dialogWith(R.id.edt_color);
        ((EditText) unit.getWindow().findViewById(R.id.edt_color)).setText("包");
        AppRun.tap(unit.getWindow().findViewById(R.id.tv_confirm));
        // The 档口地址 switch starts on, so this single tap turns it off and it is sent as showDkdz 0.
        AppRun.tap(detail.getView().findViewById(R.id.switch_dkdz));
        AppRun.tap(detail.getView().findViewById(R.id.tv_save_print));
        assertTrue(AppRun.runUntil(() -> !detail.isAdded(), 5000));
        String sent = AppRun.lastRequest("customerprintsetting/updatePrintSetting");
        assertTrue(sent, sent.contains("\"clothingUnit\":\"包\"") && sent.contains("\"showDkdz\":0"));

        Fragment again = openType(main, 3);
        assertEquals("包", ((android.widget.TextView) again.getView().findViewById(R.id.edt_person_unit)).getText().toString());
        assertTrue(!((android.widget.Switch) again.getView().findViewById(R.id.switch_dkdz)).isChecked());
    }

    /** The 个人设置 page open over a print type's settings, or null. */
    private static Fragment personPage(Fragment bill) {
        // Returns the first child of type PrintSetPersonDetailFragment. Returning null lets
        // runUntil keep waiting until the page is added.
        for (Fragment f : bill.getChildFragmentManager().getFragments()) {
            if (f instanceof PrintSetPersonDetailFragment) {
                return f;
            }
        }
        return null;
    }

    /** 打印设置 -> 出库单明细: the title saved there comes back in the print settings of the next login. */
    @Test
    public void stockOutDetailTitleComesBackAtTheNextLogin() throws Exception {
        // Row 2 is 出库单明细.
        Fragment detail = openType(AppRun.login(), 2);
        ((EditText) detail.getView().findViewById(R.id.edt_store_name)).setText("出库明细单");
        AppRun.tap(detail.getView().findViewById(R.id.tv_save_print));
        assertTrue(AppRun.runUntil(() -> !detail.isAdded(), 5000));

        // Clearing the cached DTO makes the next login fetch it again. The wait that follows
        // ensures the reopened page reads the fetched copy.
        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(null);
        MainActivity next = AppRun.login();
        assertTrue(AppRun.runUntil(() -> KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null, 5000));
        Fragment again = openType(next, 2);
        assertEquals("出库明细单", ((EditText) again.getView().findViewById(R.id.edt_store_name)).getText().toString());
    }

    /**
     * 打印设置 -> 出库单外帖纸: from the first login the shop's own switches are there (配货员, 档口地址 on), as
     * 打印贴包单 reads them; the switches turned there (档口地址 off, 拣货码 on) stay so after the next login.
     */
    @Test
    public void stockOutLabelSwitchesComeBackAtTheNextLogin() throws Exception {
        Fragment detail = openType(AppRun.login(), 3);
        // The shop's own label switches are already present after the first login, as an entry for
        // shop s1.
        assertEquals("s1", KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO().getTbdShowSettingDTOList().get(0).getShopId());
        assertTrue(((android.widget.Switch) detail.getView().findViewById(R.id.switch_phy)).isChecked());
        android.widget.Switch address = detail.getView().findViewById(R.id.switch_dkdz);
        android.widget.Switch pick = detail.getView().findViewById(R.id.switch_jh);
        // Starting state is 档口地址 on and 拣货码 off; the two taps flip both, sent as showDkdz 0 and
        // showJh 1.
        assertTrue(address.isChecked() && !pick.isChecked());
        AppRun.tap(address);
        AppRun.tap(pick);
        AppRun.tap(detail.getView().findViewById(R.id.tv_save_print));
        assertTrue(AppRun.runUntil(() -> !detail.isAdded(), 5000));
        String sent = AppRun.lastRequest("customerprintsetting/updatePrintSetting");
        assertTrue(sent, sent.contains("\"printId\":\"pr4\"") && sent.contains("\"showDkdz\":0") && sent.contains("\"showJh\":1"));

        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(null);
        MainActivity next = AppRun.login();
        assertTrue(AppRun.runUntil(() -> KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null, 5000));
        Fragment again = openType(next, 3);
        assertTrue(!((android.widget.Switch) again.getView().findViewById(R.id.switch_dkdz)).isChecked());
        assertTrue(((android.widget.Switch) again.getView().findViewById(R.id.switch_jh)).isChecked());
        // The save took the place of the shop's first switches: one entry for the shop, still with 配货员 on.
        assertEquals(1, KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO().getTbdShowSettingDTOList().size());
        assertTrue(((android.widget.Switch) again.getView().findViewById(R.id.switch_phy)).isChecked());
    }

    /**
     * 打印设置 -> 报价单 for a shop that holds no 报价单 setting yet: its 二维码设置 opens on one blank row, and 保存 with
     * that row filled sends nothing, as the page has no setting to save it into.
     */
    @Test
    public void qrCodeOfATypeWithoutSettingSendsNothing() throws Exception {
        // Cleared before login so the DTO list is fetched afresh. Print type 15 is then removed
        // from the first shop's details, leaving the shop with no 报价单 setting.
        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(null);
        MainActivity main = AppRun.login();
        assertTrue(AppRun.runUntil(() -> KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null, 5000));
        KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO().getPrintSettingShopDTOList().get(0)
                .getPrintSettingDetailDTOList().removeIf(bean -> bean.getPrintType() == 15);
        // Row 12 of the print-type list is the 报价单 type whose setting was removed above.
        Fragment detail = openType(main, 12);
        AppRun.tap(detail.getView().findViewById(R.id.rl_qrcode_state));
        assertTrue(AppRun.runUntil(() -> !detail.getChildFragmentManager().getFragments().isEmpty(), 3000));
        Fragment qrcode = detail.getChildFragmentManager().getFragments().get(0);
        // With no setting for the type, the QR page is opened without arguments.
        assertEquals(null, qrcode.getArguments());
        RecyclerView rows = qrcode.getView().findViewById(R.id.rv_qrcode);
        assertTrue(AppRun.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 3000));
        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_qrcode)).setText("https://shop.example/qr");

        AppRun.tap(qrcode.getView().findViewById(R.id.tv_save_print_qrcode));
        // After 保存 the QR page stays added, and no update request reaches the server.
        assertTrue(qrcode.isAdded());
        assertEquals(null, AppRun.lastRequest("customerprintsetting/updatePrintSetting"));
    }
}
