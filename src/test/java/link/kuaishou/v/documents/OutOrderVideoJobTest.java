package link.kuaishou.v.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import shopstub.ShopServer;

/** 销售单出库: recording the out-order's video asks the camera to write to a file of the app's provider. */
@RunWith(RobolectricTestRunner.class)
public class OutOrderVideoJobTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordVideoAsksTheCamera() throws Exception {
        MainActivity main = AppRun.login();
        SelectFragmentEvent open = new SelectFragmentEvent();
        open.setName("销售单出库");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", "so1");
        open.setBundle(bundle);
        AppHolder.getEventBus().onNext(open);
        assertTrue(AppRun.runUntil(() -> AppRun.screenText(main).contains("黑色-L"), 5000));
        View page = AppRun.mainFragment(main).getChildFragmentManager().findFragmentByTag("销售单出库").getView();
        // the device: camera and storage allowed, shared storage mounted with its public folders
        // in the storage root, as Android lays them out
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

        AppRun.tap(page.findViewById(R.id.iv_add_video));
        AppRun.runUntil(() -> false, 300);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("link.kuaishou.fileprovider", out.getAuthority());
        assertTrue(out.getPath(), out.getPath().contains("/Pictures/ksSendvideo/V"));
    }
}
