package link.libcore.util;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

import link.libcore.AppHolder;

/**
 * Base for the presenters' error handlers, which call super.accept first: a request that brought
 * no answer (no network, timeout, server error, unreadable answer) is logged and told to the user
 * in a toast.
 */
public class FailConsumer<T extends Throwable> implements Consumer<T> {
    private static final String TAG = "FailConsumer";

    @Override
    public void accept(T throwable) throws Exception {
        if (throwable == null) {
            return;
        }
        LogUtil.e(TAG, throwable.getClass().getName() + ": " + throwable.getMessage());
        ToastUtils.showShort(message(throwable));
    }

    private static String message(Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            // Remembered for the rest of the run (AppHolder.isDnsError).
            AppHolder.setIsDnsError();
            return "网络连接失败，请检查网络";
        }
        if (throwable instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        }
        if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (throwable instanceof HttpException) {
            return "服务器异常(" + ((HttpException) throwable).code() + ")";
        }
        if (throwable instanceof JsonParseException) {
            return "数据解析错误";
        }
        return "请求失败，请稍后重试";
    }
}
