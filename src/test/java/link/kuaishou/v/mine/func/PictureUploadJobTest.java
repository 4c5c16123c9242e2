/*
 * Follows a picture from the picker through upload to the feedback request on the 意见反馈 page,
 * logged in through AppRun. The test taps the page's first image cell and catches the picker start
 * with Robolectric's activity shadow. It writes a small file and hands its path back as the
 * picker's result. It then waits for the upload to finish and takes the stored key from the server
 * log. After fetching those bytes again over HTTP, it saves the feedback and expects the request
 * to name the same key.
 */
package link.kuaishou.v.mine.func;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import link.kuaishou.AppRun;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.v.MainActivity;
import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PictureUploadJobTest {
    /**
     * One server per test: setUp makes it and tearDown stops it, which JUnit runs even when the
     * test fails.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * 意见反馈 with a picture: the picker's answer reaches the page through MainActivity, the bytes go
     * to cloud storage (the stand-in) under the token's key, the row stops showing it as uploading,
     * and the feedback carries that key.
     */
    @Test
    public void pickedPictureIsUploadedAndSentWithTheFeedback() throws Exception {
        MainActivity main = AppRun.login();
        MineItemTest item = new MineItemTest();
        item.setName("意见反馈");
        Fragment page = AppRun.openPage(main, item);
        // Permissions are granted before the tap that starts the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = page.getView().findViewById(R.id.rv_remark);
        // Before any picture is added, the list's only row is the add cell.
        AppRun.tap(images.getChildAt(0).findViewById(R.id.iv_img));

        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The page asks for the picture with request code 302; receiveResult below matches the
        // result to this pending request by its intent.
        assertEquals(302, picker.requestCode);
        byte[] picture = "picture bytes".getBytes(StandardCharsets.UTF_8);
        File file = new File(main.getFilesDir(), "shelf.jpg");
        Files.write(file.toPath(), picture);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getAbsolutePath());
        Intent data = new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, data);

        // The picture's row comes first; its loading mark goes once the upload has answered.
        assertTrue(AppRun.runUntil(() -> images.getChildCount() == 2
                && images.getChildAt(0).findViewById(R.id.fl_loading).getVisibility() != View.VISIBLE, 10000));
        // The log lines are joined and searched for a PUT under /oss/ ending in shelf.jpg. \S+
        // stops the key at the first space, and group 1 is the key without the /oss/ prefix.
        Matcher stored = Pattern.compile(" PUT /oss/(\\S+shelf\\.jpg) ").matcher(String.join("\n", AppRun.serverLog()));
        assertTrue(AppRun.serverLog().toString(), stored.find());
        String key = stored.group(1);
        // Fetching the same key from the server shows that it stored exactly the bytes written to
        // the file.
        HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "oss/" + key).openConnection();
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }

        ((EditText) page.getView().findViewById(R.id.edt_remark)).setText("货架照片");
        AppRun.tap(page.getView().findViewById(R.id.btn_save));
        assertTrue(AppRun.runUntil(() -> !page.isAdded(), 5000));
        String sent = AppRun.lastRequest("feedbackinfo/addfeedbackinfo");
        // The key must follow ossBucket "oss" directly, in that order, for the text to match.
        assertTrue(sent, sent.contains("\"ossBucket\":\"oss\",\"ossKey\":\"" + key + "\""));
    }
}
