/*
 * Splash screen that shows the logo on a white status bar and, after a fixed delay, opens the main
 * screen when an access token is stored or the login screen otherwise.
 */
package link.kuaishou.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import link.kuaishou.R;
import link.kuaishou.v.login.LoginActivity;
import link.libcore.AppHolder;
import link.libcore.util.StatusBarUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseActivity;

public class AppLoadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, AppHolder.getApplicationContext().getResources().getColor(R.color.white));
        setContentView(R.layout.app_load_activity);
        LinearLayout llLogo = xFindViewById(R.id.ll_logo);
        llLogo.setVisibility(View.VISIBLE);
        // The runnable is posted on the logo view, so it runs on the main thread after 1500 ms.
        llLogo.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // An empty or missing token sends the user to login.
                if (StringUtil.isNotEmpty(AppHolder.getAccessToken())) {
                    intent.setClass(AppLoadActivity.this, MainActivity.class);
                } else {
                    intent.setClass(AppLoadActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back on the next screen
                // does not return here.
                finish();
            }
        }, 1500);
    }
}
