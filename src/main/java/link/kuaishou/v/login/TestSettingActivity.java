/*
 * A debug screen that fills editable pairs of server base URLs, shows the screen's size and
 * density, and gives each pair its own button. Each button writes the first field of its pair
 * through KuaiShouAppHolder.setTestUrl and the second through setTestUrl2. It then finishes the
 * activity and ends the process, so the app has to be launched again after switching.
 */
package link.kuaishou.v.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseActivity;

public class TestSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_setting_activity);

        // The first six fields form three fixed pairs: editText1/editText11, editText2/editText22
        // and editText3/editText33. They are saved by bottom1, bottom2 and bottom3.
        final EditText jiaoben_url_et11 = xFindViewById(R.id.editText1);
        jiaoben_url_et11.setText("http://app1.example:8080/ks/");

        final EditText jiaoben_url_et111 = xFindViewById(R.id.editText11);
        jiaoben_url_et111.setText("http://app1.example:9060/sm/");

        final EditText jiaoben_url_et22 = xFindViewById(R.id.editText2);
        jiaoben_url_et22.setText("http://app1.example:9192/");

        final EditText jiaoben_url_et222 = xFindViewById(R.id.editText22);
        jiaoben_url_et222.setText("http://app1.example:9160/");

        final EditText jiaoben_url_et33 = xFindViewById(R.id.editText3);
        jiaoben_url_et33.setText("https://api.example/ks/");

        final EditText jiaoben_url_et333 = xFindViewById(R.id.editText33);
        jiaoben_url_et333.setText("https://upload.example/sm/");

        final EditText jiaoben_url_et44 = xFindViewById(R.id.editText4);
        // This pair starts from the values stored now, so bottom4 saves them back along with any
        // edits made here.
        jiaoben_url_et44.setText(KuaiShouAppHolder.getTestUrl());

        final EditText jiaoben_url_et444 = xFindViewById(R.id.editText5);
        jiaoben_url_et444.setText(KuaiShouAppHolder.getTestUrl2());

        TextView tv = xFindViewById(R.id.test_setting);

        // The next three pairs are saved by test_tiaoshi_btn, test_zaibei_btn and
        // test_zidingyi_btn respectively.
        final EditText test_tiaoshi_et = xFindViewById(R.id.test_tiaoshi_et);
        test_tiaoshi_et.setText("http://backup.example:8180/");

        final EditText test_tiaoshi_et2 = xFindViewById(R.id.test_tiaoshi2_et);
        test_tiaoshi_et2.setText("http://backup.example:8181/");

        final EditText test_zaibei_et = xFindViewById(R.id.test_zaibei_et);
        test_zaibei_et.setText("http://standby.example:8080/");

        final EditText test_zaibei_et2 = xFindViewById(R.id.test_zaibei2_et);
        test_zaibei_et2.setText("http://standby.example:8081/");

        final EditText test_zidingyi_et = xFindViewById(R.id.test_zidingyi_et);
        test_zidingyi_et.setText("http://backup.example:9888/ks/");

        final EditText test_zidingyi_et2 = xFindViewById(R.id.test_zidingyi2_et);
        test_zidingyi_et2.setText("http://backup.example:9777/sm/");


        // The height shown is screen height plus status bar height, so 2160 and 80 show as 2240;
        // the width and density dpi are shown as returned.
        String bean = "宽：" + SystemManageUtil.getScreenWidth(this)
                + "   高：" + (SystemManageUtil.getScreenHeight(this) + SystemManageUtil.getStatusHeight(this))
                + "  密度：" + SystemManageUtil.getScreenDensityDpi(this);

        tv.setText(bean);

        xFindViewById(R.id.test_zidingyi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field texts are stored untrimmed and unchecked, so whatever is typed, even
                // nothing, becomes the stored value.
                KuaiShouAppHolder.setTestUrl(test_zidingyi_et.getText().toString());
                KuaiShouAppHolder.setTestUrl2(test_zidingyi_et2.getText().toString());
                // The values are stored before the activity finishes and the process is ended;
                // nothing in this process runs after the switch.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        xFindViewById(R.id.test_zaibei_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same store-then-exit sequence as above, using the test_zaibei pair.
                KuaiShouAppHolder.setTestUrl(test_zaibei_et.getText().toString());
                KuaiShouAppHolder.setTestUrl2(test_zaibei_et2.getText().toString());
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        xFindViewById(R.id.test_tiaoshi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same store-then-exit sequence, using the test_tiaoshi pair.
                KuaiShouAppHolder.setTestUrl(test_tiaoshi_et.getText().toString());
                KuaiShouAppHolder.setTestUrl2(test_tiaoshi_et2.getText().toString());
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        xFindViewById(R.id.bottom1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence with the first fixed pair.
                KuaiShouAppHolder.setTestUrl(jiaoben_url_et11.getText().toString());
                KuaiShouAppHolder.setTestUrl2(jiaoben_url_et111.getText().toString());
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        xFindViewById(R.id.bottom2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence with the second fixed pair.
                KuaiShouAppHolder.setTestUrl(jiaoben_url_et22.getText().toString());
                KuaiShouAppHolder.setTestUrl2(jiaoben_url_et222.getText().toString());
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        xFindViewById(R.id.bottom3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence with the third fixed pair.
                KuaiShouAppHolder.setTestUrl(jiaoben_url_et33.getText().toString());
                KuaiShouAppHolder.setTestUrl2(jiaoben_url_et333.getText().toString());
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        xFindViewById(R.id.bottom4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the fields that were prefilled from the stored values, so an unedited pair
                // is written back unchanged before the exit.
                KuaiShouAppHolder.setTestUrl(jiaoben_url_et44.getText().toString());
                KuaiShouAppHolder.setTestUrl2(jiaoben_url_et444.getText().toString());
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

    }
}
