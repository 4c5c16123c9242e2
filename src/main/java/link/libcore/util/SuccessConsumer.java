package link.libcore.util;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import link.libcore.AppHolder;
import link.libcore.bean.WebApiResult;

/**
 * Base for the presenters' answer handlers, which call super.accept first and then look at the
 * code themselves (1000 success, the rest shown or passed to the view by each presenter). What
 * is handled here for every request: a code listed in AppHolder.getNoTokenMessageCode() means
 * the session is gone, so the stored token is cleared, the server's message shown and the app
 * restarted from its launcher screen, which opens the login when no token is stored.
 */
public class SuccessConsumer<T extends WebApiResult> implements Consumer<T> {
    private static final String TAG = "SuccessConsumer";

    @Override
    public void accept(T result) throws Exception {
        if (result == null) {
            return;
        }
        if (AppHolder.getNoTokenMessageCode().contains(result.getCode())) {
            onTokenInvalid(result.getMsg());
        }
    }

    /**
     * Runs once per lost session: after the token has been cleared, further such answers (other
     * requests still under way) change nothing.
     */
    private static void onTokenInvalid(String msg) {
        if (StringUtil.isEmpty(AppHolder.getAccessToken())) {
            return;
        }
        LogUtil.w(TAG, "token invalid: " + msg);
        AppHolder.setAccessToken("");
        if (StringUtil.isNotEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        Context context = AppHolder.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
