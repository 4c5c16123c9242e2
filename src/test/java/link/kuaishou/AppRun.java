package link.kuaishou;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.login.LoginActivity;
import link.libcore.AppHolder;
import shopstub.ShopServer;

/**
 * The host's part for the start and the job tests: the server stand-in on 127.0.0.1 with the
 * sample shop, the app pointed at it through its own test-URL setting, activities started as the
 * app asks for them, the main looper run while answers arrive.
 */
public final class AppRun {
    public static final String SAMPLE_MOBILE = "13800000000";
    public static final String SAMPLE_PASSWORD = "shop1234";
    private static final Path SERVER_LOG = Paths.get("target/server.log");
    /** Screens this class started; the next test's start closes them, as a fresh start would. */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private AppRun() {
    }

    /** WeChat is there to share to (the share SDK's stand-in asks the package manager for it, with its signature). */
    public static void installWechat() {
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    public static ShopServer startServer() throws IOException {
        closeScreens();
        forgetFileProviderRoots();
        AppHolder.setAccessToken(null);
        KuaiShouAppHolder.setSaleOrderPrintBean(new link.kuaishou.m.common.PrintAddressBean()); // no printer chosen yet (an earlier test's choice stays in a static)
        ShopServer server = ShopServer.start(0, Paths.get("stubs/server/sample-shop.json"), SERVER_LOG);
        KuaiShouAppHolder.setTestUrl(server.baseUrl());
        KuaiShouAppHolder.setTestUrl2(server.baseUrl());
        RetrofitHelper.reInstance();
        return server;
    }

    /**
     * As in a fresh process, FileProvider reads its roots again (it keeps them in a static cache,
     * which would still name an earlier test's storage folders).
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeScreens() {
        for (ActivityController<? extends Activity> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        STARTED.clear();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper (real time passes, so network answers can arrive) until the condition
     * holds; false after the timeout.
     */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // twice the time asked for, so a slower machine (CI may have two cores) still passes
        long end = System.currentTimeMillis() + 2 * timeoutMillis;
        RuntimeException last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
                last = null;
            } catch (RuntimeException notYet) { // a view the condition reads is not there yet (a list that holds only its footer)
                last = notYet;
            }
            Thread.sleep(20);
        }
        if (last != null) throw last;
        return false;
    }

    /**
     * Taps the view as a person would: over half a second (of real time, which the app's
     * double-tap guard reads) after the last tap.
     */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Starts the activity that the given one asked for last, or null when it asked for none.
     */
    public static Activity followStart(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of every shown TextView (buttons and fields included), one per line.
     */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static void savePng(Activity activity, Path file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.toAbsolutePath().getParent().toFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Logs in with the sample account on the login screen and returns the main screen it opens,
     * with the answers it asked for at start already in.
     */
    public static MainActivity login() throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, null);
        tap(login.findViewById(R.id.login_change_tv));
        tap(login.findViewById(R.id.login_agree_cbx));
        ((android.widget.EditText) login.findViewById(R.id.login_phone_et)).setText(SAMPLE_MOBILE);
        ((android.widget.EditText) login.findViewById(R.id.login_passwd_et)).setText(SAMPLE_PASSWORD);
        tap(login.findViewById(R.id.login_login_btn));
        if (!runUntil(login::isFinishing, 10000)) {
            throw new IllegalStateException("login did not finish:\n" + screenText(login));
        }
        MainActivity main = (MainActivity) followStart(login);
        runUntil(() -> false, 1000);
        return main;
    }

    public static MainFragment mainFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        throw new IllegalStateException("no MainFragment");
    }

    /**
     * Opens a page by its name, as the app's menus do (a MineItemTest on the event bus), and
     * returns it once shown.
     */
    public static Fragment openPage(MainActivity main, MineItemTest item) throws InterruptedException {
        AppHolder.getEventBus().onNext(item);
        MainFragment mainFragment = mainFragment(main);
        runUntil(() -> mainFragment.getChildFragmentManager().findFragmentByTag(item.getName()) != null, 3000);
        runUntil(() -> false, 800);
        return mainFragment.getChildFragmentManager().findFragmentByTag(item.getName());
    }

    /**
     * The server stand-in's log: one line per request, "time METHOD /path body => code".
     */
    public static List<String> serverLog() {
        try {
            return Files.exists(SERVER_LOG) ? Files.readAllLines(SERVER_LOG, StandardCharsets.UTF_8) : new ArrayList<>();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Taps a screen's get-code button and returns the code the stand-in then sent to the mobile. */
    public static String smsCode(View button, String mobile) throws InterruptedException {
        int before = serverLog().size();
        tap(button);
        String mark = "SMS to " + mobile + ": code ";
        if (!runUntil(() -> serverLog().stream().skip(before).anyMatch(l -> l.contains(mark)), 5000)) throw new AssertionError("no code sent to " + mobile);
        String line = serverLog().stream().filter(l -> l.contains(mark)).reduce((x, y) -> y).get();
        return line.split(mark)[1].substring(0, 6);
    }

    /**
     * The last logged request to a path ending in the given text, or null.
     */
    public static String lastRequest(String pathEnd) {
        String found = null;
        for (String line : serverLog()) {
            String[] parts = line.split(" ", 4);
            if (parts.length >= 3 && parts[2].toLowerCase().endsWith(pathEnd.toLowerCase())) {
                found = line;
            }
        }
        return found;
    }

    /**
     * The device's paired Bluetooth printer (permissions granted, the adapter on): what the app
     * prints to it collects in the answer (synchronize on it to read).
     */
    public static ByteArrayOutputStream pairedPrinter() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer58");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                InputStream in = shadowOf(socket).getOutputStreamSink();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    synchronized (printed) {
                        printed.write(buf, 0, n);
                    }
                }
            } catch (Exception ignored) {
                // the printer end closed
            }
        });
        reader.setDaemon(true);
        reader.start();
        return printed;
    }

    /** A step of a test that may wait on the app. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * The paired printer switched off and on (Robolectric hands every connect one socket, which once
     * closed cannot connect again): a fresh printer whose received bytes collect in the answer.
     */
    public static ByteArrayOutputStream printerAgain() throws IOException {
        org.robolectric.shadows.ShadowBluetoothDevice.reset();
        return pairedPrinter();
    }

    /**
     * A print as a person asks for it: the step, then, where the app opens its printer search, the
     * paired printer picked there; what the printer received (GBK) once it holds the mark.
     */
    public static String printed(ByteArrayOutputStream printer, Step ask, Activity from, String mark) throws Exception {
        ask.run();
        runUntil(() -> shadowOf(from).peekNextStartedActivity() != null || gbk(printer).contains(mark), 3000);
        Activity search = followStart(from);
        if (search != null) {
            android.widget.ListView devices = search.findViewById(R.id.paired_devices);
            Thread.sleep(600);
            devices.performItemClick(devices.getChildAt(0), 0, 0);
        }
        runUntil(() -> gbk(printer).contains(mark), 8000);
        runUntil(() -> false, 1000);
        return gbk(printer);
    }

    private static String gbk(ByteArrayOutputStream printer) {
        synchronized (printer) {
            return new String(printer.toByteArray(), java.nio.charset.Charset.forName("GBK"));
        }
    }
}
