/*
 * Walks the registration flow under Robolectric: from the login screen into the account-kind
 * chooser, then the boss form, where each field is typed, an SMS code is fetched from the local
 * server and the form is submitted. Once the form finishes, the test checks the posted register
 * request, then logs in on the still-open login screen with a fresh code for the same number and
 * checks that the main screen opens with the registered company.
 */
package link.kuaishou.v.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import link.kuaishou.AppRun;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.order.SalesRun;
import shopstub.ShopServer;

/** 注册 from the login screen: a boss account registered with an SMS code, then a login with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    /**
     * One number serves both the registration and the later login, so the login finds the account
     * just made.
     */
    private static final String MOBILE = "13912345678";
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the screen's get-code button and returns the code the stand-in sent to MOBILE. */
    private static String smsCode(Activity screen) throws Exception {
        return AppRun.smsCode(screen.findViewById(R.id.login_get_code_btn), MOBILE);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registersBossAccountAndLogsInWithIt() throws Exception {
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        AppRun.tap(login.findViewById(R.id.ll_register));
        // followStart returns the activity that the given one started.
        Activity choose = AppRun.followStart(login);
        AppRun.tap(choose.findViewById(R.id.ll_boss));
        Activity form = AppRun.followStart(choose);
        assertTrue(form instanceof RegisterDetailActivity);
        type(form, R.id.edt_company, "新星服饰");
        type(form, R.id.edt_company_address, "广州沙河1号");
        type(form, R.id.edt_user_name, "王老板");
        type(form, R.id.edt_user_phone, MOBILE);
        type(form, R.id.edt_sms, smsCode(form));
        AppRun.tap(form.findViewById(R.id.login_agree_cbx));
        AppRun.tap(form.findViewById(R.id.login_login_btn));
        // The form finishing, within 5 s, is what marks the registration as done before its
        // request is read.
        assertTrue(AppRun.runUntil(form::isFinishing, 5000));
        assertEquals("新星服饰", SalesRun.lastData("customerinfo/register").get("shopName").getAsString());

        // back on the login screen: a code login with the new number
        type(login, R.id.login_phone_et, MOBILE);
        // A new code is fetched for the login rather than reusing the registration's.
        type(login, R.id.login_passwd_et, smsCode(login));
        AppRun.tap(login.findViewById(R.id.login_agree_cbx));
        AppRun.tap(login.findViewById(R.id.login_login_btn));
        assertTrue(AppRun.runUntil(login::isFinishing, 5000));
        assertTrue(AppRun.followStart(login) instanceof MainActivity);
        assertEquals("新星服饰", KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCompany());
    }
}
