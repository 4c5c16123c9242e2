package link.kuaishou.v.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    private Fragment openSettings(MainActivity main) throws InterruptedException {
        MineItemTest item = new MineItemTest();
        item.setName("系统设置");
        Fragment page = AppRun.openPage(main, item);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("允许负库存开单"), 5000));
        return page;
    }

    private static View row(Fragment page, int position) throws InterruptedException {
        RecyclerView list = page.getView().findViewById(R.id.rv_system_setting);
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** ToastUtils shows its text in a view of its own. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A switch of the system settings is turned on and saved; the page reloads the permissions and closes. */
    @Test
    public void switchedSettingIsSaved() throws Exception {
        MainActivity main = AppRun.login();
        Fragment page = openSettings(main);
        AppRun.tap(row(page, 1).findViewById(R.id.switch_sys));
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));

        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        String sent = AppRun.lastRequest("customermastersetting/updatecustomermastersetting");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("{\"settingItem\":\"negativeStock\",\"settingName\":\"允许负库存开单\",\"settingValue\":\"1\"}"));
    }

    /** With automatic goods numbers on, a number length outside 3..30 refuses the save and sends nothing. */
    @Test
    public void autoNumberLengthOutOfRangeIsRefused() throws Exception {
        MainActivity main = AppRun.login();
        Fragment page = openSettings(main);
        View row = row(page, 4);
        AppRun.tap(row.findViewById(R.id.switch_sys));
        assertEquals("6", ((EditText) row.findViewById(R.id.edt_szcd)).getText().toString());
        ((EditText) row.findViewById(R.id.edt_szcd)).setText("2");
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));
        AppRun.runUntil(() -> false, 1000);

        assertEquals("货号自动生成已打开，数字长度只能3到30", text(ShadowToast.getLatestToast().getView()));
        assertNull(AppRun.lastRequest("customermastersetting/updatecustomermastersetting"));
        assertTrue(page.isAdded());
    }

    /** 默认单据备注 and 货号自动生成 (on, with its prefix and length) are saved; the page opened again shows them. */
    @Test
    public void savedSettingsShowWhenThePageReopens() throws Exception {
        MainActivity main = AppRun.login();
        Fragment page = openSettings(main);
        ((EditText) row(page, 2).findViewById(R.id.edt_sys_input)).setText("款到发货");
        View auto = row(page, 4);
        AppRun.tap(auto.findViewById(R.id.switch_sys));
        ((EditText) auto.findViewById(R.id.edt_hhqz)).setText("NS");
        ((EditText) auto.findViewById(R.id.edt_szcd)).setText("8");
        AppRun.tap(page.getView().findViewById(R.id.tv_system_save));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));

        Fragment again = openSettings(main);
        assertEquals("款到发货", ((EditText) row(again, 2).findViewById(R.id.edt_sys_input)).getText().toString());
        View reopened = row(again, 4);
        assertTrue(((Switch) reopened.findViewById(R.id.switch_sys)).isChecked());
        assertEquals("NS", ((EditText) reopened.findViewById(R.id.edt_hhqz)).getText().toString());
        assertEquals("8", ((EditText) reopened.findViewById(R.id.edt_szcd)).getText().toString());
    }
}
