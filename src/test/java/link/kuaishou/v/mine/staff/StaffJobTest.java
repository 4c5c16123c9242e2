package link.kuaishou.v.mine.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import link.kuaishou.AppRun;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.StaffPermissionAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.staff.GetRoleListDTO;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.login.LoginActivity;
import link.kuaishou.v.order.SalesRun;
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

    /** A name typed as soon as the 销售员 picker opens is searched for. */
    @Test
    public void salerPickerSearchesANameTypedAtOnce() throws Exception {
        MineItemTest item = new MineItemTest();
        item.setName("选择销售员");
        link.libcore.AppHolder.getEventBus().onNext(item);
        androidx.fragment.app.FragmentManager fm = AppRun.mainFragment(main).getChildFragmentManager();
        AppRun.runUntil(() -> fm.findFragmentByTag("选择销售员") != null && fm.findFragmentByTag("选择销售员").getView() != null, 3000);
        ((EditText) fm.findFragmentByTag("选择销售员").getView().findViewById(R.id.edt_search)).setText("小李");
        assertTrue(AppRun.runUntil(() -> String.valueOf(AppRun.lastRequest("customersaleorder/getsalememberlist")).contains("小李"), 3000));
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

    /**
     * 小李's mobile bound on the bind page by an SMS code (a short number and a wrong code refused): the list
     * shows and finds it, 小李 logs in with it, and 去解绑 takes it off again.
     */
    @Test
    public void staffMobileIsBoundAndUnbound() throws Exception {
        String mobile = "13922223333";
        Fragment page = open(main, "员工管理");
        assertTrue(AppRun.runUntil(() -> "未绑定".equals(rowPhone(page)), 5000));
        Fragment staff = staffForm(page);
        Button bindButton = staff.getView().findViewById(R.id.btn_phone_bind);
        assertTrue(AppRun.runUntil(() -> "去绑定".equals(bindButton.getText().toString()), 5000));
        AppRun.tap(bindButton);
        AppRun.runUntil(() -> !staff.getChildFragmentManager().getFragments().isEmpty(), 3000);
        Fragment bind = staff.getChildFragmentManager().getFragments().get(0);
        View sms = bind.getView().findViewById(R.id.tv_sms);
        assertEquals("获取验证码", ((TextView) sms).getText().toString());
        EditText phone = bind.getView().findViewById(R.id.edt_phone);
        EditText code = bind.getView().findViewById(R.id.edt_sms);
        phone.setText("1392222");
        AppRun.tap(sms);
        assertEquals("请输入正确的手机号", SalesRun.toastText());
        // a number another account logs in with (the master's) is refused whatever the code
        phone.setText("13800000000");
        code.setText("123456");
        AppRun.tap(bind.getView().findViewById(R.id.btn_bind));
        assertTrue(AppRun.runUntil(() -> "该手机号已被其他账号使用".equals(SalesRun.toastText()), 5000));
        phone.setText(mobile);
        String sent = AppRun.smsCode(sms, mobile);
        code.setText(sent.equals("000000") ? "111111" : "000000");
        AppRun.tap(bind.getView().findViewById(R.id.btn_bind));
        assertTrue(AppRun.runUntil(() -> "验证码错误或已失效".equals(SalesRun.toastText()), 5000));
        // refused and nothing kept: the stand-in's answer, the page still open, the form still 去绑定
        assertTrue(AppRun.lastRequest("bindChildCustomerMobile").endsWith("=> 1001 验证码错误或已失效"));
        assertTrue(bind.isAdded() && "去绑定".equals(bindButton.getText().toString()));
        code.setText(sent);
        AppRun.tap(bind.getView().findViewById(R.id.btn_bind));
        assertTrue(AppRun.runUntil(() -> "绑定成功".equals(SalesRun.toastText()) && !bind.isAdded(), 5000));
        assertEquals("解绑", bindButton.getText().toString());
        assertEquals(mobile, ((TextView) staff.getView().findViewById(R.id.tv_staff_phone)).getText().toString());
        assertTrue(AppRun.runUntil(() -> mobile.equals(rowPhone(page)), 5000));
        // the list's search: another number finds no one, the bound one finds 小李
        EditText search = page.getView().findViewById(R.id.edt_search);
        search.setText("13900009999");
        assertTrue(AppRun.runUntil(() -> staffCount(page) == 0, 5000));
        search.setText(mobile);
        assertTrue(AppRun.runUntil(() -> staffCount(page) == 1 && mobile.equals(rowPhone(page))
                && "小李".equals(((TextView) row0(page).findViewById(R.id.tv_staff_name)).getText().toString()), 5000));

        UserInfoBean user = codeLogin(mobile);
        assertTrue(user.getAccountType() == 2 && "c2".equals(user.getCustomerId()));
        // 我的 reads the shop's company, its master's
        assertEquals("示例服装批发", user.getCompany());

        // back as the master: 小李 reopened reads the number and 去解绑; 确定 in the dialog takes it off
        Fragment list = open(AppRun.login(), "员工管理");
        Fragment again = staffForm(list);
        Button unbind = again.getView().findViewById(R.id.btn_phone_bind);
        assertTrue(AppRun.runUntil(() -> "去解绑".equals(unbind.getText().toString()), 5000));
        assertEquals(mobile, ((TextView) again.getView().findViewById(R.id.tv_staff_phone)).getText().toString());
        AppRun.tap(unbind);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(AppRun.runUntil(() -> "解绑成功".equals(SalesRun.toastText()) && "去绑定".equals(unbind.getText().toString()), 5000));
        assertTrue(AppRun.runUntil(() -> "未绑定".equals(rowPhone(list)), 5000));
        // a code login on the number now makes a new shop account, not 小李's
        assertNotEquals("c2", codeLogin(mobile).getCustomerId());
    }

    private static View row0(Fragment page) {
        return ((RecyclerView) page.getView().findViewById(R.id.staff_list_recyclerView)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static int staffCount(Fragment page) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.staff_list_recyclerView)).getAdapter()).getData().size();
    }

    private static String rowPhone(Fragment page) {
        return ((TextView) row0(page).findViewById(R.id.tv_staff_phone)).getText().toString();
    }

    /** 小李's row tapped: the staff form it opens. */
    private static Fragment staffForm(Fragment page) throws InterruptedException {
        AppRun.tap(row(page.getView(), R.id.staff_list_recyclerView, 0));
        AppRun.runUntil(() -> !page.getChildFragmentManager().getFragments().isEmpty(), 3000);
        return page.getChildFragmentManager().getFragments().get(0);
    }

    /** An SMS-code login from the login screen; the account it logged in as. */
    private static UserInfoBean codeLogin(String mobile) throws InterruptedException {
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_passwd_et)).setText(AppRun.smsCode(login.findViewById(R.id.login_get_code_btn), mobile));
        AppRun.tap(login.findViewById(R.id.login_agree_cbx));
        AppRun.tap(login.findViewById(R.id.login_login_btn));
        assertTrue(AppRun.runUntil(login::isFinishing, 5000));
        return KuaiShouAppHolder.getsBaseData().getUserInfoBean();
    }
}
