/*
 * Tests the two request consumers: `SuccessConsumer` acts on answer codes, and `FailConsumer`
 * turns request errors into toasts. `setUp` gives `AppHolder` the application and `Utils` the
 * context that toasts need. It makes 1008 the lost-session code and sets a token. A lost session
 * clears the token, starts the launch activity on a cleared task and shows a toast, once only.
 * Other codes leave everything as it was. Unknown hosts and HTTP failures each get their own
 * toast.
 */
package link.libcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;

import link.libcore.AppHolder;
import link.libcore.bean.WebApiResult;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ConsumerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHolder.setApplicationContext(app, app, "test");
        Utils.init(app);
        // Clearing the list first makes 1008 its only entry, so the 1002 answer below counts as an
        // ordinary code.
        AppHolder.getNoTokenMessageCode().clear();
        AppHolder.getNoTokenMessageCode().add(1008);
        AppHolder.setAccessToken("t-1");
    }

    /** ToastUtils shows its text in a view of its own. */
    private static String lastToast() {
        // Returns null when no toast has been shown, so an assertion against a message fails
        // rather than matching.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
    }

    /**
     * Joins the texts of the `TextView`s depth first with nothing between them, hidden views
     * included; two labels "a" and "b" give "ab".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    private static WebApiResult<Object> answer(int code, String msg) {
        WebApiResult<Object> result = new WebApiResult<>();
        result.setCode(code);
        result.setMsg(msg);
        return result;
    }

    @Test
    public void lostSessionClearsTokenAndRestartsAtLauncherOnce() throws Exception {
        new SuccessConsumer<WebApiResult<Object>>().accept(answer(1008, "登录已失效"));
        // The consumer's toast and restart are posted to the main looper, so it is idled before
        // checking them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppHolder.getAccessToken());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("link.kuaishou.v.AppLoadActivity", started.getComponent().getClassName());
        // `FLAG_ACTIVITY_CLEAR_TASK` makes the launch activity replace the whole back stack rather
        // than sit on top of it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录已失效", lastToast());

        // a second request failing the same way changes nothing more
        new SuccessConsumer<WebApiResult<Object>>().accept(answer(1008, "登录已失效"));
        // `getNextStartedActivity` removes what it returns, so null here means the second 1008
        // answer started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherCodesAreLeftToThePresenter() throws Exception {
        new SuccessConsumer<WebApiResult<Object>>().accept(answer(1002, "无权限"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t-1", AppHolder.getAccessToken());
        assertNull(shadowOf(app).getNextStartedActivity());
        // No toast is expected, since a code outside the list is left for the caller to show.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void requestErrorsAreToldInAToast() throws Exception {
        // An unknown host gives the network toast and also sets the DNS error flag that
        // `AppHolder` reports.
        new FailConsumer<Throwable>().accept(new UnknownHostException("127.0.0.1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请检查网络", lastToast());
        assertTrue(AppHolder.isDnsError());

        // An HTTP 500 answer gives the server toast with the status code in brackets.
        new FailConsumer<Throwable>().accept(new HttpException(Response.error(500,
                ResponseBody.create(MediaType.get("application/json"), "{}"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务器异常(500)", lastToast());
    }
}
