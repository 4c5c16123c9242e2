/*
 * Exercises the 门店管理 page against a stub server. setUp starts the server, logs in, opens the page
 * and waits for the sample shop's name, so each test starts with the shop list loaded, and the
 * shared fields main and page hold that state. Tests reach the shop form or the company name form
 * as the page's first child fragment, or tap the add button, then check the recorded request body
 * or that nothing was sent.
 */
package link.kuaishou.v.mine.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.goods.GoodsJobTest;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * The 门店管理 fragment opened in setUp; tests look up its views and child fragments.
     */
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("门店管理");
        page = AppRun.openPage(main, item);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("示例服装店"), 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A shop of the list is opened, renamed and saved; the list shows the new name. */
    @Test
    public void shopIsEditedAndSaved() throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.shops_list_recyclerView);
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        AppRun.tap(list.findViewHolderForAdapterPosition(0).itemView);
        AppRun.runUntil(() -> !page.getChildFragmentManager().getFragments().isEmpty(), 3000);
        // Tapping a shop adds its edit form as the page's first child fragment.
        Fragment shop = page.getChildFragmentManager().getFragments().get(0);
        // Runs the looper for 800 ms so the form finishes filling its fields before the test
        // overwrites them.
        AppRun.runUntil(() -> false, 800);
        ((EditText) shop.getView().findViewById(R.id.mine_add_shops_name)).setText("示例服装二店");
        ((EditText) shop.getView().findViewById(R.id.mine_add_shops_tel)).setText("13900000009");

        AppRun.tap(shop.getView().findViewById(R.id.mine_add_shops_save_btn));
        // The form leaves the page only after a successful save, so the request is recorded by
        // then.
        assertTrue(AppRun.runUntil(() -> !shop.isAdded(), 5000));
        String sent = AppRun.lastRequest("shopinfo/modifyshopinfo");
        assertNotNull(sent);
        // The body must keep the shop's id s1 alongside the new name and phone number.
        assertTrue(sent, sent.contains("\"shopId\":\"s1\"") && sent.contains("\"shopName\":\"示例服装二店\"")
                && sent.contains("\"shopTel\":\"13900000009\""));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("示例服装二店"), 5000));
    }

    /** The shop's pictures: two picked, the first deleted, another picked; saved, they are numbered 1 and 2 in their order. */
    @Test
    public void picturesPickedAfterADeleteAreSavedInTheirOrder() throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.shops_list_recyclerView);
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        AppRun.tap(list.findViewHolderForAdapterPosition(0).itemView);
        AppRun.runUntil(() -> !page.getChildFragmentManager().getFragments().isEmpty(), 3000);
        android.view.View form = page.getChildFragmentManager().getFragments().get(0).getView();
        // The permissions are granted up front so picking pictures goes ahead without a permission
        // prompt.
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView tiles = form.findViewById(R.id.order_select_pic_recyclerView);
        GoodsJobTest.pickPicture(main, tiles, "a.png");
        GoodsJobTest.pickPicture(main, tiles, "b.png");
        // Deleting tile 0 removes a.png; the wait for two children confirms the list redrew before
        // c.png is picked.
        AppRun.tap(tiles.getChildAt(0).findViewById(R.id.iv_del));
        assertTrue(AppRun.runUntil(() -> tiles.getChildCount() == 2, 3000));
        GoodsJobTest.pickPicture(main, tiles, "c.png");
        ((EditText) form.findViewById(R.id.mine_add_shops_tel)).setText("13900000009");
        AppRun.tap(form.findViewById(R.id.mine_add_shops_save_btn));
        com.google.gson.JsonObject sent = link.kuaishou.v.returns.Ui.awaitSent("shopinfo/modifyshopinfo", 5000);
        assertNotNull(sent);
        com.google.gson.JsonArray images = sent.getAsJsonArray("imageDTOList");
        // Only b.png and c.png are sent, b first, numbered 1 and 2, so the numbers follow the
        // current order rather than the order of picking.
        assertEquals(2, images.size());
        assertTrue(images.get(0).getAsJsonObject().get("ossKey").getAsString().endsWith("b.png"));
        assertEquals("1 2", images.get(0).getAsJsonObject().get("imageIndex") + " " + images.get(1).getAsJsonObject().get("imageIndex"));
    }

    /** New shops are bought: without online payment the add button tells whom to ask, and sends nothing. */
    @Test
    public void addButtonAsksToBuyAShop() throws Exception {
        // Counting the server log before and after proves the add button sent no request at all.
        int before = AppRun.serverLog().size();
        // the dialog names the service WeChat the account's settings brought in
        assertTrue(AppRun.runUntil(() -> !link.kuaishou.KuaiShouAppHolder.getmKfwx().isEmpty(), 3000));
        AppRun.tap(page.getView().findViewById(R.id.shops_add_btn));
        // Runs the looper half a second so the dialog is showing before it is read.
        AppRun.runUntil(() -> false, 500);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView contents = dialog.getWindow().findViewById(R.id.tv_contents);
        assertEquals("请联系客服微信购买门店\n客服微信：shop_service01", contents.getText().toString());
        assertEquals(before, AppRun.serverLog().size());
    }

    /** A blank company name saved from back's prompt is refused as the save button does, and sends nothing. */
    @Test
    public void blankCompanyNameIsNotSavedFromBackPrompt() throws Exception {
        AppRun.tap(page.getView().findViewById(R.id.ll_setting_company));
        assertTrue(AppRun.runUntil(() -> !page.getChildFragmentManager().getFragments().isEmpty(), 3000));
        Fragment name = page.getChildFragmentManager().getFragments().get(0);
        ((EditText) name.getView().findViewById(R.id.edt_name)).setText(" ");
        // Back on an edited name raises a prompt; tv_btn3 saves from it, which must refuse a blank
        // name as the save button does.
        AppRun.tap(name.getView().findViewById(R.id.mine_shop_manage_back));
        AppRun.tap(link.kuaishou.v.returns.Ui.dialogWith(R.id.tv_btn3).getWindow().findViewById(R.id.tv_btn3));
        // Runs the looper for a second so a request, if one were sent, would be recorded before
        // the checks.
        AppRun.runUntil(() -> false, 1000);
        assertEquals(null, AppRun.lastRequest("customerinfo/updateCompany"));
        assertTrue(name.isAdded());
    }
}
