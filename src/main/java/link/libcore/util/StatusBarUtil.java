/*
 * Paints the window's status bar a solid colour and, from API 23, turns the bar's icons dark when
 * a weighted brightness test finds the colour light.
 */
package link.libcore.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {
    private StatusBarUtil() {
    }

    /**
     * Sets the status bar colour; on a light colour the bar's icons turn dark so they stay
     * readable.
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the status bar is not translucent and the
        // window draws the system bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isLight(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private static boolean isLight(int color) {
        // Red, green and blue are weighted 0.299, 0.587 and 0.114: white gives 1.0 (dark icons),
        // pure red 0.299 (light icons).
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
