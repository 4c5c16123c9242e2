/*
 * Checks that the shared Gson from `AppHolder` reads the answer envelope (code, message and typed
 * data) and writes request bodies with the form under `data`.
 */
package link.libcore.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import link.libcore.AppHolder;

@RunWith(RobolectricTestRunner.class)
public class WebApiResultJsonTest {

    static class Form {
        String shopId;
        boolean open;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // `getGson` is used in each test after this, so the application is handed to `AppHolder`
        // first.
        AppHolder.setApplicationContext(app, app, "test");
    }

    @Test
    public void answerEnvelopeReadsCodeMsgAndTypedData() {
        // The `TypeToken` keeps the `List<Form>` argument, so each data element is read as a
        // `Form` and not as a map.
        WebApiResult<List<Form>> result = AppHolder.getGson().fromJson(
                "{\"code\":1002,\"msg\":\"无权限\",\"data\":[{\"shopId\":\"s1\",\"open\":1}]}",
                new TypeToken<WebApiResult<List<Form>>>() {}.getType());
        assertEquals(1002, result.getCode().intValue());
        assertEquals("无权限", result.getMsg());
        assertEquals("s1", result.getData().get(0).shopId);
        // The JSON holds 1 for `open`, so this passes only if the shared Gson reads a number as a
        // boolean.
        assertEquals(true, result.getData().get(0).open);
    }

    @Test
    public void requestBodyWrapsTheFormUnderData() {
        Form form = new Form();
        form.shopId = "s1";
        // The unset boolean is written as false. A body made with no form writes `{}`, so a null
        // `data` is left out.
        assertEquals("{\"data\":{\"shopId\":\"s1\",\"open\":false}}",
                AppHolder.getGson().toJson(BaseHttpBean.create(form)));
        assertEquals("{}", AppHolder.getGson().toJson(BaseHttpBean.create()));
        assertNull(BaseHttpBean.create().getData());
    }
}
