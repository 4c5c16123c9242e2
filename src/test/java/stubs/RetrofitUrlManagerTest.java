package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Requests naming a registered domain in "Domain-Name" go to that domain (as LoginApi's do). */
public class RetrofitUrlManagerTest {

    private Request send(String url, String domainName) throws Exception {
        final Request[] sent = new Request[1];
        OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                })
                .build();
        Request.Builder request = new Request.Builder().url(url);
        if (domainName != null) {
            request.header("Domain-Name", domainName);
        }
        client.newCall(request.build()).execute().close();
        return sent[0];
    }

    @Test
    public void namedDomainReplacesTheBaseUrlInAdvancedMode() throws Exception {
        RetrofitUrlManager.getInstance().startAdvancedModel("http://127.0.0.1:8080/ks/");
        RetrofitUrlManager.getInstance().putDomain("kuaishou_main", "http://127.0.0.1:9060/sm/");

        Request sent = send("http://127.0.0.1:8080/ks/customerinfo/register?a=1", "kuaishou_main");

        assertEquals("http://127.0.0.1:9060/sm/customerinfo/register?a=1", sent.url().toString());
        assertNull(sent.header("Domain-Name"));
    }

    @Test
    public void requestsOfUnknownOrNoDomainGoUnchanged() throws Exception {
        assertEquals("http://127.0.0.1:8080/ks/goods/list",
                send("http://127.0.0.1:8080/ks/goods/list", null).url().toString());
        assertEquals("http://127.0.0.1:8080/ks/goods/list",
                send("http://127.0.0.1:8080/ks/goods/list", "no_such_domain").url().toString());
    }
}
