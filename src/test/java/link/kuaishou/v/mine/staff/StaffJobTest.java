package link.kuaishou.v.mine.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.adapter.StaffPermissionAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.staff.GetRoleListDTO;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StaffJobTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        main = AppRun.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Fragment open(MainActivity main, String name) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName(name);
        return AppRun.openPage(main, item);
    }

    /** The item view of a list row once the list has laid it out. */
    static View row(View root, int listId, int position) throws InterruptedException {
        RecyclerView list = root.findViewById(listId);
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A staff account (bought as a sub-account) gets its name and a role picked from the role list, and is saved. */
    @Test
    public void staffMemberIsSavedWithTheChosenRole() throws Exception {
        Fragment page = open(main, "员工管理");
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("小李"), 5000));

        AppRun.tap(row(page.getView(), R.id.staff_list_recyclerView, 0));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("开销售单"), 5000));
        Fragment staff = page.getChildFragmentManager().getFragments().get(0);
        ((android.widget.EditText) staff.getView().findViewById(R.id.edt_staff_name)).setText("小李子");

        AppRun.tap(staff.getView().findViewById(R.id.ll_role));
        AppRun.runUntil(() -> !staff.getChildFragmentManager().getFragments().isEmpty(), 3000);
        Fragment roles = staff.getChildFragmentManager().getFragments().get(0);
        AppRun.tap(row(roles.getView(), R.id.rv_role, 0));
        assertTrue(AppRun.runUntil(() -> AppRun.lastRequest("role/getRoleDetail") != null, 5000));
        // its answer lays 店员's permissions over the staff's
        RecyclerView permissions = staff.getView().findViewById(R.id.rv_permission);
        assertTrue(AppRun.runUntil(() -> "店员".equals(((StaffPermissionAdapter) permissions.getAdapter()).getData().get(0).getRoleName()), 5000));

        AppRun.tap(staff.getView().findViewById(R.id.tv_save_staff));
        assertTrue(AppRun.runUntil(() -> !staff.isAdded(), 5000));
        String sent = AppRun.lastRequest("customerinfo/modifyChildCustomer");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("\"customerId\":\"c2\"") && sent.contains("\"customerRoleId\":\"r1\"")
                && sent.contains("\"customerName\":\"小李子\"") && sent.contains("\"permissionId\":\"pm1\""));
        // The form has no status control and sends accountStatus 0: the renamed member stays enabled.
        assertTrue(sent, sent.contains("\"accountStatus\":0"));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("小李子"), 5000));
        android.widget.TextView status = row(page.getView(), R.id.staff_list_recyclerView, 0).findViewById(R.id.tv_staff_status);
        assertEquals("已启用", status.getText().toString());

        // The 销售员 picker lists the shop's staff: the master account and the renamed member.
        Fragment picker = open(main, "选择销售员");
        assertTrue(AppRun.runUntil(() -> ((RecyclerView) picker.getView().findViewById(R.id.order_select_saler_recyclerVeiw)).getAdapter().getItemCount() == 2, 5000));
        assertEquals("王店长", ((android.widget.TextView) row(picker.getView(), R.id.order_select_saler_recyclerVeiw, 0).findViewById(R.id.select_saler_name)).getText().toString());
        assertEquals("小李子", ((android.widget.TextView) row(picker.getView(), R.id.order_select_saler_recyclerVeiw, 1).findViewById(R.id.select_saler_name)).getText().toString());
    }

    /** A new role is named and saved from the role list with the permissions it shows; the list then holds it, and picked for the staff member its permissions are laid over the staff's. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void roleIsAddedFromTheRoleList() throws Exception {
        Fragment page = open(main, "员工管理");
        AppRun.tap(row(page.getView(), R.id.staff_list_recyclerView, 0));
        AppRun.runUntil(() -> !page.getChildFragmentManager().getFragments().isEmpty(), 3000);
        Fragment staff = page.getChildFragmentManager().getFragments().get(0);
        AppRun.tap(staff.getView().findViewById(R.id.ll_role));
        AppRun.runUntil(() -> !staff.getChildFragmentManager().getFragments().isEmpty(), 3000);
        Fragment roles = staff.getChildFragmentManager().getFragments().get(0);
        AppRun.runUntil(() -> AppRun.screenText(main).contains("店员"), 3000);

        AppRun.tap(roles.getView().findViewById(R.id.tv_save_staff));
        AppRun.runUntil(() -> !roles.getChildFragmentManager().getFragments().isEmpty(), 3000);
        Fragment role = roles.getChildFragmentManager().getFragments().get(0);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("开销售单"), 3000));
        AppRun.runUntil(() -> false, 500);
        // the role page's own permission list, once its answer has come (the staff page under it lists permissions too)
        RecyclerView groups = role.getView().findViewById(R.id.rv_permission);
        assertTrue(AppRun.runUntil(() -> groups.getAdapter() != null && AppRun.screenText(main).contains("全不选"), 3000));
        // a new role starts blank (no name nor remark, not 店员's), each permission group all on
        android.widget.EditText name = role.getView().findViewById(R.id.edt_role_name);
        assertEquals("", name.getText().toString());
        assertEquals("", ((android.widget.EditText) role.getView().findViewById(R.id.edt_role_remark)).getText().toString());
        String form = AppRun.screenText(main);
        assertTrue(form, form.contains("全不选") && form.contains("查看销售单"));
        AppRun.savePng(main, java.nio.file.Paths.get("target/pictures/new-role.png"));
        name.setText("仓管");
        ((android.widget.EditText) role.getView().findViewById(R.id.edt_role_sort)).setText("2");
        AppRun.tap(role.getView().findViewById(R.id.tv_save_staff));

        assertTrue(AppRun.runUntil(() -> !role.isAdded(), 5000));
        String sent = AppRun.lastRequest("role/saveRoleDetail");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("\"customerRoleName\":\"仓管\"") && sent.contains("\"roleIndex\":\"2\"")
                && sent.contains("{\"templateId\":\"pm1\"}") && !sent.contains("customerRoleId"));
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("仓管"), 5000));

        RecyclerView list = roles.getView().findViewById(R.id.rv_role);
        assertEquals("仓管", ((GetRoleListDTO) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getCustomerRoleName());
        AppRun.tap(row(roles.getView(), R.id.rv_role, 0));
        RecyclerView permissions = staff.getView().findViewById(R.id.rv_permission);
        assertTrue(AppRun.runUntil(() -> "仓管".equals(((StaffPermissionAdapter) permissions.getAdapter()).getData().get(0).getRoleName()), 5000));
    }
}
