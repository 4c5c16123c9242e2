package link.kuaishou.v.mine.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.util.UUID;

import link.kuaishou.AppRun;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintAddressBean;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.goods.barcode.ClothingFragment;
import link.kuaishou.v.mine.goods.barcode.SkuFragment;
import link.kuaishou.v.order.SalesRun;
import shopstub.ShopServer;

/** The goods pages' jobs, each from the login on, the pages opened by name as the menus do. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
    }

    @After
    public void tearDown() {
        // The pages leave the app's event bus (which outlives the test) when their views go.
        FragmentTransaction close = main.getSupportFragmentManager().beginTransaction();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            close.remove(f);
        }
        close.commitNowAllowingStateLoss();
        server.stop();
    }

    private Fragment open(String name) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        return AppRun.openPage(main, item);
    }

    /** 商品管理 lists the shop's goods under a header of their count, stock, cost and value; typing in the search box narrows both by keyword. */
    @Test
    public void goodsListShowsSampleGoodsAndSearches() throws Exception {
        Fragment page = open("商品管理");
        assertTrue(page instanceof GoodsManageFragment);
        AppRun.runUntil(() -> findText(page.getView(), "纯棉T恤") != null, 5000);
        assertNotNull(findText(page.getView(), "A001"));
        assertNotNull(findText(page.getView(), "销售价 59.00"));
        // The header counts the goods listed with their stock (40 + 20 + 10), at cost and at price.
        assertTrue(AppRun.runUntil(() -> "70".contentEquals(((TextView) page.getView().findViewById(R.id.tv_jrxz)).getText()), 5000));
        assertEquals("3", ((TextView) page.getView().findViewById(R.id.tv_khs)).getText().toString());
        assertEquals("￥3,200.00", ((TextView) page.getView().findViewById(R.id.tv_zqk)).getText().toString());
        assertEquals("￥6,330.00", ((TextView) page.getView().findViewById(R.id.tv_zye)).getText().toString());

        ((EditText) page.getView().findViewById(R.id.edt_search)).setText("牛仔");
        AppRun.runUntil(() -> findText(page.getView(), "牛仔裤") != null && findText(page.getView(), "纯棉T恤") == null, 5000);
        assertNotNull(findText(page.getView(), "牛仔裤"));
        assertTrue(findText(page.getView(), "纯棉T恤") == null);
        assertEquals("牛仔", body("clothinginfo/getclothinginfopagebymasterid").get("keyWord").getAsString());
        assertTrue(AppRun.runUntil(() -> "20".contentEquals(((TextView) page.getView().findViewById(R.id.tv_jrxz)).getText()), 5000));
        assertEquals("1", ((TextView) page.getView().findViewById(R.id.tv_khs)).getText().toString());
        assertEquals("￥1,200.00", ((TextView) page.getView().findViewById(R.id.tv_zqk)).getText().toString());
        assertEquals("￥2,380.00", ((TextView) page.getView().findViewById(R.id.tv_zye)).getText().toString());

        // 牛仔裤 (A002)'s 门店价格 opens at the price it sells at.
        View row = rowWith(page.getView(), "牛仔裤");
        AppRun.tap((View) findText(row, "修改").getParent());
        Fragment edit = child(page, AddGoodsFragment.class);
        AppRun.runUntil(() -> findText(edit.getView(), "￥119") != null, 5000);
        AppRun.tap(edit.getView().findViewById(R.id.mine_add_goods_shops_price1));
        Fragment prices = child(edit, SetShopsPriceFragment.class);
        assertTrue(AppRun.runUntil(() -> prices.getView().findViewById(R.id.mine_goods_default_price) != null
                && "119.00".contentEquals(((EditText) prices.getView().findViewById(R.id.mine_goods_default_price)).getText()), 3000));
    }

    /** The shown TextView under root whose text is the given one, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The child page of the given type that the parent has open (waiting for it a little). */
    static Fragment child(Fragment parent, Class<?> type) throws InterruptedException {
        AppRun.runUntil(() -> find(parent, type) != null, 3000);
        AppRun.runUntil(() -> false, 500);
        return find(parent, type);
    }

    private static Fragment find(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** With a 风格 value's form open from 新增商品, the screen is made again (a rotation): the restored pages come back without a crash. */
    @Test
    public void propertyValueFormSurvivesARecreate() throws Exception {
        Fragment list = open("商品管理");
        AppRun.tap(list.getView().findViewById(R.id.goods_add_btn));
        Fragment add = child(list, AddGoodsFragment.class);
        AppRun.tap(add.getView().findViewById(R.id.ll_style));
        Fragment styles = child(add, GoodsPropertyFragment.class);
        AppRun.tap(styles.getView().findViewById(R.id.property_add_btn));
        assertNotNull(child(styles, AddPropertyFragment.class));
        recreateMain();
    }

    /** With 商品管理's 筛选 open, the screen is made again (a rotation): the restored pages come back without a crash. */
    @Test
    public void goodsFilterSurvivesARecreate() throws Exception {
        Fragment list = open("商品管理");
        AppRun.tap(list.getView().findViewById(R.id.filter));
        assertNotNull(child(list, FilterFragment.class));
        recreateMain();
    }

    private void recreateMain() throws Exception {
        main.recreate();
        AppRun.runUntil(main::isDestroyed, 3000);
        for (android.app.Activity shown : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            if (shown instanceof MainActivity) {
                main = (MainActivity) shown;
            }
        }
        assertTrue(main.isDestroyed() ? "not made again" : "", !main.isDestroyed());
    }

    /** 新增商品: name, number, cost, a cost line, two colours, two sizes and the shop price go out in one request; 修改 reads the cost line back; the goods sells by its colour/size rows and a size's code, is taken in, and is bought on 采购 at its price. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void newGoodsWithColoursSizesAndPriceIsSent() throws Exception {
        Fragment list = open("商品管理");
        AppRun.tap(list.getView().findViewById(R.id.goods_add_btn));
        Fragment add = child(list, AddGoodsFragment.class);
        View form = add.getView();
        // A goods without a name is refused and nothing is sent.
        AppRun.tap(form.findViewById(R.id.tv_save));
        AppRun.runUntil(() -> false, 500);
        assertTrue(AppRun.lastRequest("clothinginfo/addclothinginfo") == null && add.isAdded());
        ((EditText) form.findViewById(R.id.mine_add_goods_name)).setText("新款卫衣");
        ((EditText) form.findViewById(R.id.mine_add_goods_num)).setText("B001");
        ((EditText) form.findViewById(R.id.mine_add_goods_base_price)).setText("40");

        // 风格: a value added there is listed at once and picked for the goods.
        AppRun.tap(form.findViewById(R.id.ll_style));
        Fragment styles = child(add, GoodsPropertyFragment.class);
        AppRun.tap(styles.getView().findViewById(R.id.property_add_btn));
        Fragment adding = child(styles, AddPropertyFragment.class);
        View value = adding.getView();
        ((EditText) value.findViewById(R.id.edt_name)).setText("休闲");
        ((EditText) value.findViewById(R.id.edt_index)).setText("1");
        AppRun.tap(value.findViewById(R.id.tv_save));
        // The form's own field reads 休闲 too, till the form closes.
        assertTrue(AppRun.runUntil(() -> !adding.isAdded() && findText(styles.getView(), "休闲") != null, 5000));
        View picked = rowWith(styles.getView(), "休闲");
        AppRun.tap(picked);
        assertTrue(AppRun.runUntil(() -> !styles.isAdded(), 3000));

        // 成本 -> 选择: a cost group added with its first item (面料: 棉布) is listed with it; picked, the item
        // shows on the cost page, where a new row's picker lists that group's items.
        AppRun.tap(form.findViewById(R.id.tv_to_cost));
        Fragment cost = child(add, link.kuaishou.v.mine.goods.cost.ClothingCostFragment.class);
        AppRun.tap(cost.getView().findViewById(R.id.fl_choose_type));
        Fragment types = child(cost, link.kuaishou.v.mine.goods.cost.CostTypeFragment.class);
        // Its buttons name what they add and search: cost groups and their items.
        assertEquals("新增成本组", ((TextView) types.getView().findViewById(R.id.tv_add_group)).getText().toString());
        assertEquals("搜索成本项目", ((TextView) types.getView().findViewById(R.id.ll_go_search)).getText().toString());
        addGroup(types.getView(), "面料", "棉布");
        assertNotNull(findText(types.getView(), "面料"));
        AppRun.tap(findText(types.getView(), "棉布"));
        AppRun.tap(types.getView().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> !types.isAdded() && findText(cost.getView(), "棉布") != null, 3000));
        AppRun.savePng(main, java.nio.file.Paths.get("target/goods-cost.png"));
        AppRun.tap(cost.getView().findViewById(R.id.tv_add_item));
        AppRun.runUntil(() -> findText(cost.getView(), "请选择") != null, 3000);
        AppRun.tap(((View) findText(cost.getView(), "请选择").getParent()).findViewById(R.id.fl_cost_item_name));
        assertTrue(AppRun.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "棉布") != null, 3000));
        assertTrue(body("clothingcostitem/getclothingcostitem").get("costGpId").getAsString().length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // 棉布 costs 12.5; the cost page saved (不修改: the goods' own cost price stays) hands its lines to the form.
        View cotton = findText(cost.getView(), "棉布");
        while (cotton.findViewById(R.id.cet_cost) == null) {
            cotton = (View) cotton.getParent();
        }
        ((EditText) cotton.findViewById(R.id.cet_cost)).setText("12.5");
        AppRun.tap(cost.getView().findViewById(R.id.other_record));
        AppRun.runUntil(() -> false, 500);
        AppRun.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不修改"));
        assertTrue(AppRun.runUntil(() -> !cost.isAdded(), 3000));

        AppRun.tap(form.findViewById(R.id.mine_add_goods_color1));
        Fragment colors = child(add, SelectColorFragment.class);
        AppRun.runUntil(() -> findText(colors.getView(), "黑色") != null, 3000);
        AppRun.tap(findText(colors.getView(), "黑色"));
        AppRun.tap(findText(colors.getView(), "白色"));
        AppRun.tap(colors.getView().findViewById(R.id.tv_confirm));

        AppRun.tap(form.findViewById(R.id.mine_add_goods_size1));
        Fragment sizes = child(add, SelectSizeFragment.class);
        AppRun.runUntil(() -> findText(sizes.getView(), "M") != null, 3000);
        AppRun.tap(findText(sizes.getView(), "M"));
        AppRun.tap(findText(sizes.getView(), "L"));
        AppRun.tap(sizes.getView().findViewById(R.id.tv_confirm));

        AppRun.tap(form.findViewById(R.id.mine_add_goods_shops_price1));
        Fragment prices = child(add, SetShopsPriceFragment.class);
        AppRun.runUntil(() -> prices.getView().findViewById(R.id.mine_goods_default_price) != null, 3000);
        ((EditText) prices.getView().findViewById(R.id.mine_goods_default_price)).setText("99");
        AppRun.tap(prices.getView().findViewById(R.id.tv_confirm));
        AppRun.runUntil(() -> findText(form, "￥99") != null, 3000);
        // 设置规格条码: 黑色-M, the first of the colour/size rows, gets a code.
        AppRun.tap(form.findViewById(R.id.tv_set_skuqrcode));
        Fragment codes = child(add, SkuQrcodeFragment.class);
        ((EditText) SalesRun.inRow(codes.getView().findViewById(R.id.rv_sku_qrcode), 0, R.id.cet_qrcode)).setText("B001-HS-M");
        AppRun.tap(codes.getView().findViewById(R.id.tv_save_qrcode));

        AppRun.tap(form.findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("clothinginfo/addclothinginfo") != null, 5000));
        JsonObject sent = body("clothinginfo/addclothinginfo");
        assertEquals("新款卫衣", sent.get("clothingName").getAsString());
        assertEquals("B001", sent.get("clothingNo").getAsString());
        assertEquals(40.0, sent.get("costPrice").getAsDouble(), 0.001);
        assertEquals("休闲", sent.get("style").getAsString());
        assertEquals(2, sent.getAsJsonArray("colorList").size());
        assertEquals("col1", sent.getAsJsonArray("colorList").get(0).getAsJsonObject().get("colorId").getAsString());
        assertEquals(2, sent.getAsJsonArray("sizeList").size());
        assertEquals(4, sent.getAsJsonArray("skuCodeDTOList").size());
        assertEquals("B001-HS-M", sent.getAsJsonArray("skuCodeDTOList").get(0).getAsJsonObject().get("skuCode").getAsString());
        JsonObject shop = sent.getAsJsonArray("masterShopCategroyDTOList").get(0).getAsJsonObject();
        assertEquals("99", shop.get("price").getAsString());
        assertEquals(1, shop.get("saleStatus").getAsInt());
        // The list reads the saved goods back with its shop price and colours.
        AppRun.runUntil(() -> !add.isAdded() && findText(list.getView(), "新款卫衣") != null, 5000);
        View row = rowWith(list.getView(), "新款卫衣");
        assertNotNull(findText(row, "销售价 99.00"));
        assertNotNull(findText(row, "黑色,白色"));
        JsonObject cottonLine = sent.getAsJsonArray("clothingCostItemDTOList").get(0).getAsJsonObject();
        assertEquals("棉布", cottonLine.get("itemName").getAsString());
        assertEquals(12.5, cottonLine.get("costPrice").getAsDouble(), 0.001);

        // 修改 reads its cost lines back in their group: 成本 shows 面料 with 棉布, 1项 of 12.50元.
        AppRun.tap((View) findText(row, "修改").getParent());
        Fragment edit = child(list, AddGoodsFragment.class);
        AppRun.runUntil(() -> "新款卫衣".contentEquals(((EditText) edit.getView().findViewById(R.id.mine_add_goods_name)).getText()), 5000);
        AppRun.tap(edit.getView().findViewById(R.id.tv_to_cost));
        Fragment costs = child(edit, link.kuaishou.v.mine.goods.cost.ClothingCostFragment.class);
        assertTrue(AppRun.runUntil(() -> findText(costs.getView(), "12.50元") != null, 5000));
        assertNotNull(findText(costs.getView(), "面料"));
        assertNotNull(findText(costs.getView(), "1项，"));
        assertNotNull(findText(costs.getView(), "棉布"));

        // It sells: 开单 for 李记 lists its colour/size rows (2 x 黑色 M, 1 x 黑色 L), a scan of 黑色 M's code adds one
        // more, and the sale is saved.
        Fragment sale = open("新增销售单");
        SalesRun.pickCustomerAndGoods(sale, "李记", 2, 1);
        SalesRun.scan(main, sale.getView().findViewById(R.id.order_scan_btn), "B001-HS-M");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("销：4"), 5000));
        SalesRun.saveUnpaidAtStall(sale);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));
        assertTrue(AppRun.screenText(main).contains("B001  新款卫衣"));
        JsonObject sold = SalesRun.lastData("customersaleorder/addsaleorder").getAsJsonArray("clothingDTOList").get(0).getAsJsonObject();
        assertEquals(3, sold.get("qty").getAsInt());
        // 商品入库 takes in its first size, the one sold.
        Fragment stockIn = open("商品入库");
        link.kuaishou.v.stock.StockSteps.addFirstGoods(stockIn);
        AppRun.tap(stockIn.getView().findViewById(R.id.rl_confirm));
        assertTrue(AppRun.runUntil(() -> !stockIn.isAdded(), 5000));
        assertEquals(sold.get("skuId").getAsString(), SalesRun.lastData("stockin/addstockin").getAsJsonArray("detailDTOList").get(0).getAsJsonObject().get("skuId").getAsString());
        // 采购 from 示例面料厂 lists it at its price; its style page shows that price and its colour/size rows; one piece is bought.
        Fragment buy = open("采购");
        AppRun.tap(buy.getView().findViewById(R.id.tv_choose_cus));
        Fragment suppliers = child(buy, link.kuaishou.v.procurement.ProcurementManageFragment.class);
        AppRun.tap(SalesRun.row(suppliers.getView().findViewById(R.id.customer_list_recyclerView), 0));
        AppRun.tap(buy.getView().findViewById(R.id.order_add_btn));
        Fragment picker = child(buy, link.kuaishou.v.order.SelectGoodsFragment.class);
        assertTrue(AppRun.runUntil(() -> findText(picker.getView(), "B001") != null, 5000));
        View goods = rowWith(picker.getView(), "B001");
        assertNotNull(findText(goods, "￥99.00"));
        AppRun.tap(goods.findViewById(R.id.order_select_goods_item));
        Fragment style = child(picker, link.kuaishou.v.order.SelectGoodsStyleFragment.class);
        RecyclerView styleSizes = style.getView().findViewById(R.id.order_goods_style_recyclerView);
        assertTrue(AppRun.runUntil(() -> styleSizes.getChildCount() == 2 && findText(style.getView(), "白色") != null, 5000));
        assertNotNull(findText(style.getView(), "￥99.00"));
        AppRun.tap(style.getView().findViewById(R.id.goods_add_btn));
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.tap(picker.getView().findViewById(R.id.tv_goods_confirm));
        AppRun.tap(buy.getView().findViewById(R.id.rb_unselect));
        AppRun.tap(buy.getView().findViewById(R.id.rb_wf));
        AppRun.tap(buy.getView().findViewById(R.id.rl_confirm));
        Fragment bought = link.kuaishou.v.procurement.Steps.shown(main, "采购单详情");
        assertTrue(AppRun.runUntil(() -> findText(bought.getView(), "B001  新款卫衣") != null, 5000));
        assertNotNull(findText(bought.getView(), "￥99.00"));
    }

    /** 修改 on a goods row opens it; a new shop price is saved with the goods; colours and sizes written on its pickers read back there, and it sells in its new colour. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void editingGoodsPriceSendsTheNewPrice() throws Exception {
        Fragment list = open("商品管理");
        AppRun.runUntil(() -> findText(list.getView(), "修改") != null, 5000);
        AppRun.tap((View) findText(list.getView(), "修改").getParent());
        Fragment edit = child(list, AddGoodsFragment.class);
        View form = edit.getView();
        AppRun.runUntil(() -> "纯棉T恤".contentEquals(((EditText) form.findViewById(R.id.mine_add_goods_name)).getText()), 5000);
        assertNotNull(findText(form, "￥59"));

        // 快批宝上架: the shop ticked there is ticked when the page opens again.
        AppRun.tap(form.findViewById(R.id.ll_kdb));
        Fragment kdb = child(edit, KdbShopFragment.class);
        assertTrue(AppRun.runUntil(() -> findText(kdb.getView(), "示例服装店") != null, 3000));
        android.widget.CheckBox online = kdb.getView().findViewById(R.id.cb_dept);
        assertTrue(!online.isChecked());
        AppRun.tap(online);
        AppRun.tap(kdb.getView().findViewById(R.id.ware_add_btn));
        assertTrue(AppRun.runUntil(() -> !kdb.isAdded(), 3000));
        AppRun.tap(form.findViewById(R.id.ll_kdb));
        Fragment kdbAgain = child(edit, KdbShopFragment.class);
        assertTrue(AppRun.runUntil(() -> findText(kdbAgain.getView(), "示例服装店") != null
                && ((android.widget.CheckBox) kdbAgain.getView().findViewById(R.id.cb_dept)).isChecked(), 3000));
        AppRun.tap(kdbAgain.getView().findViewById(R.id.iv_ware_list_back));

        // 图片/视频: a picture added to its group and saved shows there when the page opens again, and
        // saving again keeps it; 库存统计's picture preview opens it.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.tap(form.findViewById(R.id.tv_to_pic));
        Fragment media = child(edit, link.kuaishou.v.mine.goods.picture.PicVideoDataFragment.class);
        RecyclerView groups = child(media, link.kuaishou.v.mine.goods.picture.PictureFragment.class).getView().findViewById(R.id.rv_pic_list);
        assertTrue(AppRun.runUntil(() -> groups.getChildCount() == 1, 3000));
        RecyclerView tiles = groups.getChildAt(0).findViewById(R.id.rv_pic_item);
        pickPicture(main, tiles, "tee.png");
        AppRun.tap(media.getView().findViewById(R.id.customer_add_btn));
        assertTrue(AppRun.runUntil(() -> !media.isAdded(), 5000));
        String key = body("clothinginfo/addclothingmultiimage").getAsJsonArray("groupDTOList").get(0).getAsJsonObject()
                .getAsJsonArray("imageDTOList").get(0).getAsJsonObject().get("ossKey").getAsString();
        AppRun.tap(form.findViewById(R.id.tv_to_pic));
        Fragment mediaAgain = child(edit, link.kuaishou.v.mine.goods.picture.PicVideoDataFragment.class);
        RecyclerView groupsAgain = child(mediaAgain, link.kuaishou.v.mine.goods.picture.PictureFragment.class).getView().findViewById(R.id.rv_pic_list);
        assertTrue(AppRun.runUntil(() -> groupsAgain.getChildCount() == 1
                && ((RecyclerView) groupsAgain.getChildAt(0).findViewById(R.id.rv_pic_item)).getChildCount() == 2, 3000));
        AppRun.savePng(main, java.nio.file.Paths.get("target/goods-pictures.png"));
        AppRun.tap(mediaAgain.getView().findViewById(R.id.customer_add_btn));
        assertTrue(AppRun.runUntil(() -> !mediaAgain.isAdded(), 5000));
        assertEquals(key, body("clothinginfo/addclothingmultiimage").getAsJsonArray("groupDTOList").get(0).getAsJsonObject()
                .getAsJsonArray("imageDTOList").get(0).getAsJsonObject().get("ossKey").getAsString());
        MineItemTest stock = new MineItemTest();
        stock.setName("库存统计");
        Fragment stockPage = AppRun.openPage(main, stock);
        assertTrue(AppRun.runUntil(() -> findText(stockPage.getView(), "A001-纯棉T恤") != null, 5000));
        View stockRow = rowWith(stockPage.getView(), "A001-纯棉T恤");
        // Only the preview this tap starts: an earlier step's picker may still stand in the queue.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        AppRun.tap(stockRow.findViewById(R.id.fl_img));
        assertTrue(AppRun.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringArrayListExtra("comm_data").get(0).endsWith(key));
        AppRun.runUntil(() -> false, 300);
        FragmentTransaction leave = AppRun.mainFragment(main).getChildFragmentManager().beginTransaction();
        leave.remove(stockPage).commitNowAllowingStateLoss();

        AppRun.tap(form.findViewById(R.id.mine_add_goods_shops_price1));
        Fragment prices = child(edit, SetShopsPriceFragment.class);
        AppRun.runUntil(() -> prices.getView().findViewById(R.id.mine_goods_default_price) != null, 3000);
        EditText price = prices.getView().findViewById(R.id.mine_goods_default_price);
        assertEquals("59.00", price.getText().toString());
        // 客户等级 there: a grade added (VIP批发) is listed on the page at once, to be priced.
        AppRun.tap(prices.getView().findViewById(R.id.tv_cus_grade));
        Fragment grades = child(prices, link.kuaishou.v.mine.customer.CustomerGradeFragment.class);
        RecyclerView gradeList = grades.getView().findViewById(R.id.customer_grade_list_recyclerView);
        SalesRun.row(gradeList, 0); // once listed
        AppRun.tap(gradeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add_grade));
        Fragment grade = child(prices, link.kuaishou.v.mine.customer.AddGradeFragment.class);
        ((EditText) grade.getView().findViewById(R.id.edt_name)).setText("VIP批发");
        ((EditText) grade.getView().findViewById(R.id.edt_sort)).setText("2");
        AppRun.tap(grade.getView().findViewById(R.id.mine_pay_confirm_btn));
        assertTrue(AppRun.runUntil(() -> !grade.isAdded(), 5000));
        AppRun.tap(grades.getView().findViewById(R.id.mine_customer_manage_back));
        assertTrue(AppRun.runUntil(() -> findText(prices.getView(), "VIP批发价格") != null, 5000));
        ((EditText) ((View) findText(prices.getView(), "VIP批发价格").getParent()).findViewById(R.id.mine_goods_customer_price)).setText("50");
        AppRun.savePng(main, java.nio.file.Paths.get("target/goods-grade-price.png"));
        price.setText("69");
        AppRun.tap(prices.getView().findViewById(R.id.tv_confirm));
        AppRun.runUntil(() -> findText(form, "￥69") != null, 3000);

        // 颜色: 卡其 and 米色 added to 常用 (listed in that order, after 黑色 and 白色), 米色 edited to 杏色 (its form
        // showing its index, 4; it stays in its place), then deleted, 常用 renamed 基础, a group added, each read back on
        // the picker; 卡其 picked. 尺码: XL added and picked.
        AppRun.tap(form.findViewById(R.id.mine_add_goods_color1));
        Fragment colors = child(edit, SelectColorFragment.class);
        View colorList = colors.getView().findViewById(R.id.mine_color_list_recyclerView);
        for (String name : new String[]{"卡其", "米色"}) {
            AppRun.runUntil(() -> findText(colorList, "新增颜色") != null, 3000);
            AppRun.tap(findText(colorList, "新增颜色"));
            typeInDialog(name);
            assertTrue(AppRun.runUntil(() -> findText(colors.getView(), name) != null, 5000));
        }
        String added = AppRun.screenText(main);
        assertTrue(added.indexOf("\n白色\n") < added.indexOf("\n卡其\n") && added.indexOf("\n卡其\n") < added.indexOf("\n米色\n"));
        findText(colors.getView(), "米色").performLongClick();
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_editor_type));
        Fragment colour = child(colors, EditorColorFragment.class);
        assertEquals("4", ((EditText) colour.getView().findViewById(R.id.edt_color_sort)).getText().toString());
        ((EditText) colour.getView().findViewById(R.id.edt_color_name)).setText("杏色");
        AppRun.tap(colour.getView().findViewById(R.id.btn_save));
        assertTrue(AppRun.runUntil(() -> !colour.isAdded() && findText(colors.getView(), "杏色") != null && findText(colors.getView(), "米色") == null, 5000));
        String edited = AppRun.screenText(main);
        assertTrue(edited.indexOf("\n卡其\n") < edited.indexOf("\n杏色\n"));
        findText(colors.getView(), "杏色").performLongClick();
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_type));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> findText(colors.getView(), "杏色") == null, 5000));
        AppRun.tap(colors.getView().findViewById(R.id.iv_editor_group));
        typeInDialog("基础");
        assertTrue(AppRun.runUntil(() -> findText(colors.getView(), "基础") != null && findText(colors.getView(), "常用") == null, 5000));
        // A new group, 秋冬, made with 藏青 and given 墨绿 by its own 新增颜色: listed after 基础, its colours in that order.
        addGroup(colors.getView(), "秋冬", "藏青");
        AppRun.tap(findText(rowWith(colorList, "秋冬"), "新增颜色"));
        typeInDialog("墨绿");
        assertTrue(AppRun.runUntil(() -> findText(colors.getView(), "墨绿") != null, 5000));
        String listed = AppRun.screenText(main);
        assertTrue(listed, listed.indexOf("\n卡其\n") < listed.indexOf("\n秋冬\n") && listed.indexOf("\n秋冬\n") < listed.indexOf("\n藏青\n")
                && listed.indexOf("\n藏青\n") < listed.indexOf("\n墨绿\n"));
        AppRun.tap(findText(colors.getView(), "卡其"));
        AppRun.tap(colors.getView().findViewById(R.id.tv_confirm));
        AppRun.tap(form.findViewById(R.id.mine_add_goods_size1));
        Fragment sizes = child(edit, SelectSizeFragment.class);
        View sizeList = sizes.getView().findViewById(R.id.mine_size_list_recyclerView);
        AppRun.runUntil(() -> findText(sizeList, "新增尺码") != null, 3000);
        AppRun.tap(findText(sizeList, "新增尺码"));
        typeInDialog("XL");
        assertTrue(AppRun.runUntil(() -> findText(sizes.getView(), "XL") != null, 5000));
        AppRun.tap(findText(sizes.getView(), "XL"));
        AppRun.tap(sizes.getView().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> findText(form, "卡其") != null && findText(form, "XL") != null, 3000));

        // A picture picked on the form itself goes with the goods (imageList).
        pickPicture(main, form.findViewById(R.id.order_select_pic_recyclerView), "front.png");
        AppRun.tap(form.findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("clothinginfo/modifyclothinginfobyid") != null, 5000));
        JsonObject sent = body("clothinginfo/modifyclothinginfobyid");
        assertEquals(1, sent.getAsJsonArray("imageList").size());
        assertEquals("g1", sent.get("clothingId").getAsString());
        assertEquals("纯棉T恤", sent.get("clothingName").getAsString());
        JsonObject shop = sent.getAsJsonArray("masterShopCategroyDTOList").get(0).getAsJsonObject();
        assertEquals("69", shop.get("price").getAsString());
        String vip = null;
        for (com.google.gson.JsonElement g : shop.getAsJsonArray("categroyList")) {
            if ("VIP批发".equals(g.getAsJsonObject().get("csrCustomerCategoryName").getAsString())) vip = g.getAsJsonObject().get("price").getAsString();
        }
        assertEquals("50", vip);

        // A customer of VIP批发 (新增客户, the grade picked) gets 纯棉T恤, pictures and all, at its price on 开单, and the sale saves.
        Fragment customers = open("客户管理");
        AppRun.tap(customers.getView().findViewById(R.id.customer_add_btn));
        AppRun.runUntil(() -> customers.getChildFragmentManager().findFragmentByTag("AddCustomerFragment") != null, 3000);
        Fragment customer = customers.getChildFragmentManager().findFragmentByTag("AddCustomerFragment");
        ((EditText) customer.getView().findViewById(R.id.mine_add_customer_name)).setText("陈记批发");
        AppRun.tap(customer.getView().findViewById(R.id.mine_add_customer_type));
        AppRun.runUntil(() -> findText(main.getWindow().getDecorView(), "确定") != null, 3000);
        AppRun.tap(findText(main.getWindow().getDecorView(), "确定"));
        assertEquals("VIP批发", ((TextView) customer.getView().findViewById(R.id.mine_add_customer_type)).getText().toString());
        AppRun.tap(customer.getView().findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> !customer.isAdded(), 5000));
        Fragment sale = open("新增销售单");
        link.kuaishou.v.order.SalesRun.pickCustomerAndGoods(sale, "陈记", 1);
        RecyclerView lines = sale.getView().findViewById(R.id.order_select_goods_list_recyclerView);
        assertTrue(AppRun.runUntil(() -> lines.getChildCount() > 0
                && "￥50.00".contentEquals(((TextView) lines.getChildAt(0).findViewById(R.id.tv_goods_dj)).getText()), 5000));
        // Its new colour sells: 卡其 XL, picked on the goods' colour tags.
        AppRun.tap(sale.getView().findViewById(R.id.order_add_btn));
        Fragment goods = SalesRun.child(sale, "SelectGoodsFragment");
        AppRun.tap(SalesRun.inRow(goods.getView().findViewById(R.id.goods_list_recyclerView), 0, R.id.order_select_goods_item));
        Fragment style = SalesRun.child(goods, "SelectGoodsStyleFragment");
        assertTrue(AppRun.runUntil(() -> findText(style.getView(), "卡其") != null, 5000));
        AppRun.tap(findText(style.getView(), "卡其"));
        RecyclerView sizeRows = style.getView().findViewById(R.id.order_goods_style_recyclerView);
        assertTrue(AppRun.runUntil(() -> findText(sizeRows, "XL") != null, 5000));
        AppRun.tap(SalesRun.inRow(sizeRows, 2, R.id.goods_add_btn));
        AppRun.tap(style.getView().findViewById(R.id.order_select_goods_ok_btn));
        AppRun.runUntil(() -> !style.isAdded(), 3000);
        AppRun.tap(goods.getView().findViewById(R.id.tv_goods_confirm));
        assertTrue(AppRun.runUntil(() -> findText(lines, "卡其") != null, 5000));
        link.kuaishou.v.order.SalesRun.saveUnpaidAtStall(sale);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("单据编号"), 5000));
    }

    /** The list row (the child of its RecyclerView) holding the view that shows the given text. */
    private static View rowWith(View root, String text) {
        View row = findText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The page's 新增…组 button: the group named with its first item, confirmed, and the item listed. */
    private static void addGroup(View page, String name, String item) throws InterruptedException {
        AppRun.tap(page.findViewById(R.id.tv_add_group));
        View group = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) group.findViewById(R.id.edt_group)).setText(name);
        ((EditText) group.findViewById(R.id.edt_item)).setText(item);
        AppRun.tap(group.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> findText(page, item) != null, 5000));
    }

    /** The text typed in the dialog shown last and confirmed. */
    private static void typeInDialog(String text) throws InterruptedException {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edt_color)).setText(text);
        AppRun.tap(dialog.findViewById(R.id.tv_confirm));
    }

    /** A picture picked from the gallery (an 8x8 PNG by the given name) on the tiles' add tile, waited for till cloud storage has it. */
    public static void pickPicture(MainActivity main, RecyclerView tiles, String name) throws Exception {
        AppRun.runUntil(() -> tiles.getChildCount() > 0, 3000);
        int before = tiles.getChildCount();
        AppRun.tap(tiles.getChildAt(before - 1).findViewById(R.id.iv_img));
        java.io.File file = new java.io.File(main.getFilesDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION_PATH,
                        new java.util.ArrayList<>(java.util.Collections.singletonList(file.getAbsolutePath()))));
        assertTrue(AppRun.runUntil(() -> tiles.getChildCount() == before + 1
                && tiles.getChildAt(before - 1).findViewById(R.id.fl_loading).getVisibility() != View.VISIBLE, 10000));
    }

    /** Shop prices set for several shops at once: 多店同步 picks the shops, 设置门店价格 sets the prices. */
    @Test
    public void shopPricesSetForAllShopsAreSent() throws Exception {
        post("shopinfo/addshopinfo", "{\"data\":{\"shopId\":\"s2\",\"shopName\":\"二号店\"}}");
        post("shopcategory/addshopcategory", "{\"data\":{\"shopId\":\"s2\",\"categoryName\":\"普通客户\",\"categoryIndex\":1,\"categoryStatus\":1}}");
        Fragment list = open("商品管理");
        AppRun.runUntil(() -> findText(list.getView(), "修改") != null, 5000);
        AppRun.tap((View) findText(list.getView(), "修改").getParent());
        Fragment edit = child(list, AddGoodsFragment.class);
        View form = edit.getView();
        AppRun.runUntil(() -> findText(form, "￥59") != null, 5000);
        AppRun.tap(form.findViewById(R.id.mine_add_goods_shops_price1));
        Fragment prices = child(edit, SetShopsPriceFragment.class);
        AppRun.runUntil(() -> findText(prices.getView(), "二号店") != null, 3000);

        AppRun.tap(prices.getView().findViewById(R.id.tv_shop_more));
        Fragment batch = child(prices, ShopPriceBatchFragment.class);
        AppRun.runUntil(() -> findText(batch.getView(), "二号店") != null, 3000);
        AppRun.tap(batch.getView().findViewById(R.id.tv_all_choose));
        AppRun.tap(batch.getView().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("设置门店价格") instanceof SetDefaultPriceFragment, 3000));
        Fragment setPrice = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("设置门店价格");
        assertTrue(setPrice instanceof SetDefaultPriceFragment);
        AppRun.runUntil(() -> findText(setPrice.getView(), "普通客户价") != null, 3000);
        ((EditText) ((View) findText(setPrice.getView(), "默认销售价").getParent()).findViewById(R.id.edt_price)).setText("88");
        ((EditText) ((View) findText(setPrice.getView(), "普通客户价").getParent()).findViewById(R.id.edt_price)).setText("80");
        AppRun.tap(setPrice.getView().findViewById(R.id.tv_confirm));
        AppRun.runUntil(() -> !setPrice.isAdded() && !batch.isAdded(), 3000);

        AppRun.tap(prices.getView().findViewById(R.id.tv_confirm));
        AppRun.runUntil(() -> !prices.isAdded(), 3000);
        AppRun.tap(form.findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("clothinginfo/modifyclothinginfobyid") != null, 5000));
        JsonObject sent = body("clothinginfo/modifyclothinginfobyid");
        assertEquals(2, sent.getAsJsonArray("masterShopCategroyDTOList").size());
        for (com.google.gson.JsonElement e : sent.getAsJsonArray("masterShopCategroyDTOList")) {
            JsonObject shop = e.getAsJsonObject();
            assertEquals(1, shop.get("saleStatus").getAsInt());
            assertEquals("88", shop.get("price").getAsString());
            assertEquals("80", shop.getAsJsonArray("categroyList").get(0).getAsJsonObject().get("price").getAsString());
        }
    }

    /** 商品管理's first goods opened with 修改, and its 门店价格 once 二号店 is listed. */
    private Fragment shopPricesOfFirstGoods() throws InterruptedException {
        Fragment list = open("商品管理");
        AppRun.runUntil(() -> findText(list.getView(), "修改") != null, 5000);
        AppRun.tap((View) findText(list.getView(), "修改").getParent());
        Fragment edit = child(list, AddGoodsFragment.class);
        AppRun.runUntil(() -> findText(edit.getView(), "￥59") != null, 5000);
        AppRun.tap(edit.getView().findViewById(R.id.mine_add_goods_shops_price1));
        Fragment prices = child(edit, SetShopsPriceFragment.class);
        AppRun.runUntil(() -> findText(prices.getView(), "二号店") != null, 3000);
        return prices;
    }

    /** A shop taken off sale and put back on sale shows the price it had. */
    @Test
    public void shopPriceKeptWhenShopGoesOffSaleAndBack() throws Exception {
        post("shopinfo/addshopinfo", "{\"data\":{\"shopId\":\"s2\",\"shopName\":\"二号店\"}}");
        Fragment prices = shopPricesOfFirstGoods();
        View head = (View) findText(prices.getView(), "二号店").getParent().getParent();
        android.widget.Switch onSale = head.findViewById(R.id.switch1);
        EditText price = head.findViewById(R.id.mine_goods_default_price);
        onSale.setChecked(true);
        price.setText("66");
        AppRun.tap(onSale);
        AppRun.tap(onSale);
        assertTrue(onSale.isChecked());
        assertEquals("66", price.getText().toString());
    }

    /** 门店同价格 stays off for shops whose customer grades differ, though they share one of them. */
    @Test
    public void samePriceRefusedForShopsWithOtherGrades() throws Exception {
        post("shopcategory/addshopcategory", "{\"data\":{\"shopId\":\"s1\",\"categoryName\":\"批发客户\",\"categoryIndex\":2,\"categoryStatus\":1}}");
        post("shopinfo/addshopinfo", "{\"data\":{\"shopId\":\"s2\",\"shopName\":\"二号店\"}}");
        for (String grade : new String[]{"批发客户", "VIP客户"}) {
            post("shopcategory/addshopcategory", "{\"data\":{\"shopId\":\"s2\",\"categoryName\":\"" + grade + "\",\"categoryIndex\":1,\"categoryStatus\":1}}");
        }
        Fragment prices = shopPricesOfFirstGoods();
        android.widget.Switch samePrice = prices.getView().findViewById(R.id.switch_all_price);
        AppRun.tap(samePrice);
        assertTrue(!samePrice.isChecked());
    }

    /**
     * 商品统计: tapping a goods in the list opens its statistics with its stock, the pieces sold in all
     * (the sample's orders' 3 + 5 less its return of 2) and the order that still owes it.
     */
    @Test
    public void goodsStatisticsOpenFromTheList() throws Exception {
        Fragment list = open("商品管理");
        AppRun.runUntil(() -> findText(list.getView(), "纯棉T恤") != null, 5000);
        View row = rowWith(list.getView(), "纯棉T恤");
        AppRun.tap(row);
        Fragment data = child(list, GoodsDataFragment.class);
        assertNotNull(data);
        AppRun.runUntil(() -> findText(data.getView(), "A001") != null, 5000);
        View header = data.getView();
        assertEquals("纯棉T恤", ((TextView) header.findViewById(R.id.tv_clothing_name)).getText().toString());
        assertEquals("40", ((TextView) header.findViewById(R.id.tv_clothing_kcall)).getText().toString());
        assertEquals("6", ((TextView) header.findViewById(R.id.tv_clothing_saleall)).getText().toString());
        assertEquals("g1", body("clothinginfo/getclothingstockandowe").get("clothingId").getAsString());
        // its owing orders: the sample's order of 2024-05-01 owes 1 of its 3, its stock-out having taken 2 (its list's model reads billDate as a number)
        AppRun.runUntil(() -> findText(data.getView(), "共1单") != null, 5000);
        assertNotNull(findText(data.getView(), "共1单"));
        RecyclerView owing = data.getView().findViewById(R.id.rv_qh_list);
        ClothingOweSaleOrderDTO order = (ClothingOweSaleOrderDTO) ((BaseQuickAdapter<?, ?>) owing.getAdapter()).getData().get(0);
        assertEquals("XS202405010001", order.getOrderNo());
        assertEquals(1, order.getDifQty());
        assertEquals("g1", body("clothinginfo/getclothingowesaleorderpage").get("clothingId").getAsString());

        // 销售情况: its 30天销量 chart has a bar a day, today's the sample's sale of 5 less a return of 1 black M;
        // its sizes: black M 3 sold, 1 returned, white M 2 (交易总额 5 x 59 less 59); 订货情况: a pre-order of 2
        // black M at 59.00, none of it sold yet.
        post("preorder/addPreOrder", "{\"data\":{\"csrCustomerId\":\"cc1\",\"shopId\":\"s1\",\"clothingDTOList\":[{\"skuId\":\"k1\",\"qty\":2,\"price\":59}]}}");
        post("stockback/addstockback", "{\"data\":{\"csrCustomerId\":\"cc1\",\"shopId\":\"s1\",\"detailDTOList\":[{\"skuId\":\"k1\",\"qty\":1,\"price\":59}]}}");
        com.google.android.material.tabs.TabLayout tabs = data.getView().findViewById(R.id.tab_statis);
        tabs.getTabAt(1).select();
        Fragment sales = child(child(data, GoodsStatisticsFragment.class), GoodsSaleFragment.class);
        com.github.mikephil.charting.charts.BarChart chart = sales.getView().findViewById(R.id.chart);
        assertTrue(AppRun.runUntil(() -> chart.getData() != null && chart.getData().getEntryCount() == 30, 5000));
        assertEquals(4f, chart.getData().getYMax(), 0.001);
        TextView total = sales.getView().findViewById(R.id.tv_all_price);
        assertTrue(AppRun.runUntil(() -> "￥236.00".contentEquals(total.getText()), 5000));
        assertEquals("5", ((TextView) sales.getView().findViewById(R.id.tv_all_sale)).getText().toString());
        assertEquals("1", ((TextView) sales.getView().findViewById(R.id.tv_all_back)).getText().toString());
        assertNotNull(findText(sales.getView(), "黑色"));
        assertNotNull(findText(sales.getView(), "白色"));
        tabs.getTabAt(2).select();
        Fragment pre = child(child(data, GoodsStatisticsFragment.class), PreSaleFragment.class);
        assertTrue(AppRun.runUntil(() -> "2".contentEquals(((TextView) pre.getView().findViewById(R.id.tv_all_sale)).getText()), 5000));
        assertEquals("2", ((TextView) pre.getView().findViewById(R.id.tv_all_back)).getText().toString());
        assertNotNull(findText(pre.getView(), "黑色"));
    }

    /** 商品详情: a picture tapped opens the preview at that picture, though one before it has no link and is left out of the preview. */
    @Test
    public void goodsDetailPictureOpensItsOwnPreview() throws Exception {
        post("clothinginfo/modifyclothinginfobyid", "{\"data\":{\"clothingId\":\"g1\",\"imageList\":[{\"imageUrl\":\"\"},"
                + "{\"imageUrl\":\"http://127.0.0.1/a.png\"},{\"imageUrl\":\"http://127.0.0.1/b.png\"}]}}");
        Fragment list = open("商品管理");
        AppRun.runUntil(() -> findText(list.getView(), "纯棉T恤") != null, 5000);
        AppRun.tap(rowWith(list.getView(), "纯棉T恤"));
        Fragment data = child(list, GoodsDataFragment.class);
        ((com.google.android.material.tabs.TabLayout) data.getView().findViewById(R.id.tab_search)).getTabAt(1).select();
        Fragment detail = child(data, GoodsDetailFragment.class);
        RecyclerView pictures = detail.getView().findViewById(R.id.rv_goods_img);
        assertTrue(AppRun.runUntil(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 3, 5000));
        // Each picture fills the list's width: the third is scrolled to and laid out.
        pictures.scrollToPosition(2);
        pictures.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 720, 400);
        AppRun.tap(pictures.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_detail));
        android.content.Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals("http://127.0.0.1/b.png", preview.getStringArrayListExtra("comm_data").get(preview.getIntExtra("comm_data_2", -1)));
    }

    /** 条码打印: the row with the text on the tab is ticked and printed on the saved Bluetooth label printer; answers the TSPL it got. */
    private String printLabel(Class<?> tab, String rowText) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        PrintAddressBean saved = new PrintAddressBean();
        saved.setBarCodeAddress(printer.getAddress());
        KuaiShouAppHolder.setSaleOrderPrintBean(saved);
        PipedInputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[512];
            try {
                for (int n; (n = sink.read(buffer)) > 0; ) {
                    printed.write(buffer, 0, n);
                }
            } catch (IOException ignored) {
            }
        });
        reader.start();

        Fragment page = open("条码打印");
        if (tab == SkuFragment.class) {
            AppRun.tap(page.getView().findViewById(R.id.tv_video));
        }
        Fragment goods = child(page, tab);
        AppRun.runUntil(() -> findText(goods.getView(), rowText) != null, 5000);
        View row = rowWith(goods.getView(), rowText);
        AppRun.tap(row.findViewById(R.id.iv_arrow));
        AppRun.tap(goods.getView().findViewById(R.id.tv_confirm));
        AppRun.runUntil(() -> false, 500);
        AppRun.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.fl_print));
        AppRun.runUntil(() -> !reader.isAlive(), 10000);
        return new String(printed.toByteArray(), "GBK");
    }

    /** 条码打印: a ticked goods goes to the saved Bluetooth label printer as TSPL, laid out by the shop's label settings. */
    @Test
    public void barcodeLabelIsPrintedOnTheSavedPrinter() throws Exception {
        String tspl = printLabel(ClothingFragment.class, "纯棉T恤");
        // Colour and size rows are left out of a goods-level (not SKU) label.
        assertEquals("GAP 2 mm,0 mm\r\nDIRECTION 0,0\r\nSET RESPONSE ON\r\nREFERENCE 0,0\r\nDENSITY 4\r\nSET TEAR ON\r\nCLS\r\n"
                + "BARCODE 32,10,\"128\",40,1,0,2,2,\"6900000000017\"\r\n"
                + "TEXT 10,90,\"TSS24.BF2\",0,1,1,\"名称:纯棉T恤\"\r\n"
                + "TEXT 10,130,\"TSS24.BF2\",0,1,1,\"货号:A001\"\r\n"
                + "TEXT 10,170,\"TSS24.BF2\",0,1,1,\"售价:59.00\"\r\n"
                + "SIZE 40 mm,30 mm\r\nPRINT 1,1\r\nCLS\r\n", tspl);
    }

    /** 条码打印 of a SKU: its label carries its colour, size and the 售价 of its goods. */
    @Test
    public void skuLabelCarriesItsPrice() throws Exception {
        String tspl = printLabel(SkuFragment.class, "黑色-M");
        assertTrue(tspl, tspl.contains("\"颜色:黑色\"") && tspl.contains("\"尺码:M\"") && tspl.contains("\"售价:59.00\""));
    }

    /** 条码打印设置: a copy count saved there is the one the page shows when opened again. */
    @Test
    public void labelCopyCountSavedIsShownAgain() throws Exception {
        assertTrue(AppRun.runUntil(() -> KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null, 5000));
        Fragment page = open("条码打印设置");
        AppRun.tap(page.getView().findViewById(R.id.rl_print_number));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_color)).setText("3");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        AppRun.tap(page.getView().findViewById(R.id.tv_save_print));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        Fragment again = open("条码打印设置");
        assertEquals("3份", ((TextView) again.getView().findViewById(R.id.tv_print_number)).getText().toString());
    }

    /**
     * 商品管理: a goods saved with a picture; a long press opens its share picker, whose default
     * group counts the picture, and 分享商品 to a friend fetches it (加载中 goes once it has).
     */
    @Test
    public void goodsShareOpensWithItsPictureGroups() throws Exception {
        Fragment page = open("商品管理");
        AppRun.tap(page.getView().findViewById(R.id.goods_add_btn));
        View form = child(page, AddGoodsFragment.class).getView();
        ((EditText) form.findViewById(R.id.mine_add_goods_name)).setText("真丝衬衫");
        ((EditText) form.findViewById(R.id.mine_add_goods_num)).setText("S001");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Its tile stops showing it as uploading once cloud storage has it.
        pickPicture(main, form.findViewById(R.id.order_select_pic_recyclerView), "shirt.png");
        AppRun.tap(form.findViewById(R.id.tv_save));
        AppRun.runUntil(() -> false, 800);
        AppRun.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不上架保存"));
        assertTrue(AppRun.runUntil(() -> form.getParent() == null && findText(page.getView(), "S001") != null, 5000));

        View row = rowWith(page.getView(), "真丝衬衫");
        // WeChat is there to share to (its SDK is registered when the page opens).
        AppRun.installWechat();
        row.performLongClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_clothing_name) != null, 5000));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "S001  真丝衬衫"));
        assertNotNull(findText(dialog, "默认"));
        assertNotNull(findText(dialog, "共1张图"));
        AppRun.tap(dialog.findViewById(R.id.tv_goods_share));
        AppRun.runUntil(() -> false, 500);
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_wx_friend));
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof link.libcore.view.widget.CustomProgressDialog);
        assertTrue(AppRun.runUntil(() -> !loading.isShowing(), 5000));
    }

    private void post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** The "data" object of the last request to the path, as the stand-in logged it. */
    static JsonObject body(String pathEnd) throws Exception {
        String line = AppRun.lastRequest(pathEnd);
        assertNotNull("no request to " + pathEnd, line);
        String json = line.split(" ", 4)[3];
        json = json.substring(0, json.lastIndexOf(" => "));
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
    }
}
