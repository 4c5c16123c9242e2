package link.kuaishou;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import link.libcore.AppHolder;

/**
 * The app's Application: sets up AppHolder (context, name, Gson) and the utility library before
 * any screen starts.
 */
public class KuaiShouApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.setApplicationContext(this, getApplicationContext(),
                getApplicationInfo().loadLabel(getPackageManager()).toString());
        Utils.init(this);
    }
}
