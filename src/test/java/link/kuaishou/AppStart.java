package link.kuaishou;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;

import link.kuaishou.v.AppLoadActivity;
import shopstub.ShopServer;

/**
 * The README's start command (not part of the test run): the server stand-in up, the app pointed
 * at it, the manifest's launcher activity run until it hands on to the next screen; that screen's
 * text is printed and a picture of it saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShopServer server = AppRun.startServer();
        try {
            Activity screen = Robolectric.buildActivity(AppLoadActivity.class).setup().get();
            final Activity launcher = screen;
            AppRun.runUntil(launcher::isFinishing, 5000);
            Activity next = AppRun.followStart(launcher);
            if (next != null) {
                screen = next;
            }
            AppRun.runUntil(() -> false, 500);
            System.out.println("== " + screen.getClass().getName());
            System.out.println(AppRun.screenText(screen));
            AppRun.savePng(screen, Paths.get("target/start.png"));
            System.out.println("== picture: target/start.png");
        } finally {
            server.stop();
        }
    }
}
