/*
 * Drives the login screen against a stub shop server that is started before and stopped after each
 * test, using AppRun helpers to tap, type and wait. A correct password must finish the login
 * activity, store a non-empty access token and the user's mobile, and hand on to the main
 * activity, whose child fragment tagged 首页 is visible. A wrong password must leave the activity
 * open, start nothing and keep the token empty.
 */
package link.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.HomeFragment;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.login.LoginActivity;
import link.libcore.AppHolder;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns as soon as the login button is tapped, without waiting for the server's answer, so
     * each caller waits in its own way.
     */
    private LoginActivity loginWith(String password) throws InterruptedException {
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        AppRun.tap(login.findViewById(R.id.login_change_tv));
        AppRun.tap(login.findViewById(R.id.login_agree_cbx));
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(AppRun.SAMPLE_MOBILE);
        ((EditText) login.findViewById(R.id.login_passwd_et)).setText(password);
        AppRun.tap(login.findViewById(R.id.login_login_btn));
        return login;
    }

    @Test
    public void passwordLoginReachesTheHomeTab() throws Exception {
        LoginActivity login = loginWith(AppRun.SAMPLE_PASSWORD);
        // Login runs asynchronously; runUntil returns false if the activity has not finished
        // within 10 seconds.
        assertTrue(AppRun.runUntil(login::isFinishing, 10000));
        assertTrue(AppHolder.getAccessToken().length() > 0);
        assertEquals(AppRun.SAMPLE_MOBILE, KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum());

        Activity main = AppRun.followStart(login);
        assertTrue(main instanceof MainActivity);
        MainFragment mainFragment = AppRun.mainFragment((FragmentActivity) main);
        Fragment home = mainFragment.getChildFragmentManager().findFragmentByTag("首页");
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        LoginActivity login = loginWith("wrong-password");
        // The condition never holds, so this only lets queued work and the server's reply run for
        // 1.5 seconds before checking that nothing changed.
        AppRun.runUntil(() -> false, 1500);
        assertTrue(!login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(next == null);
        assertEquals("", AppHolder.getAccessToken());
    }
}
