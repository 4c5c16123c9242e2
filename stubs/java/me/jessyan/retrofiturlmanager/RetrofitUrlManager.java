// Replacement for the RetrofitUrlManager library, which no registry here serves; written for the
// app's callers (LoginActivity, the "Domain-Name" headers of the services, and RetrofitHelper).
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request to another base URL at run time. A request whose "Domain-Name" header names a
 * domain registered with putDomain goes to that domain's URL; other requests go unchanged. The
 * header itself is not sent.
 *
 * The new URL is the domain URL followed by the request's whole path. In advanced mode
 * (startAdvancedModel) the path segments of the app's base URL are first taken off the request's
 * path, so "base/ks/" + "customerinfo/register" sent to domain "other/sm/" becomes
 * "other/sm/customerinfo/register".
 */
public class RetrofitUrlManager {

    private static final String DOMAIN_NAME = "Domain-Name";

    private static volatile RetrofitUrlManager sInstance;

    private final Map<String, HttpUrl> mDomainNameHub = new ConcurrentHashMap<>();
    private final Interceptor mInterceptor;
    private volatile HttpUrl mBaseUrl;

    private RetrofitUrlManager() {
        mInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(processRequest(chain.request()));
            }
        };
    }

    public static RetrofitUrlManager getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUrlManager.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUrlManager();
                }
            }
        }
        return sInstance;
    }

    /** Adds the redirecting interceptor to the builder and returns it. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    /** Advanced mode: baseUrl is the Retrofit base URL whose path the domains replace. */
    public void startAdvancedModel(String baseUrl) {
        mBaseUrl = HttpUrl.get(baseUrl);
    }

    public void putDomain(String domainName, String domainUrl) {
        mDomainNameHub.put(domainName, HttpUrl.get(domainUrl));
    }

    /** The request as it is to be sent: redirected when its domain is known, without the header. */
    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        HttpUrl domainUrl = null;
        if (domainName != null) {
            domainUrl = mDomainNameHub.get(domainName);
        }
        Request.Builder builder = request.newBuilder();
        if (domainName != null) {
            builder.removeHeader(DOMAIN_NAME);
        }
        if (domainUrl == null) {
            return builder.build();
        }
        return builder.url(redirect(request.url(), domainUrl)).build();
    }

    private HttpUrl redirect(HttpUrl url, HttpUrl domainUrl) {
        List<String> path = new ArrayList<>(url.pathSegments());
        HttpUrl baseUrl = mBaseUrl;
        if (baseUrl != null) {
            List<String> basePath = withoutEmptyLast(baseUrl.pathSegments());
            if (path.size() >= basePath.size() && path.subList(0, basePath.size()).equals(basePath)) {
                path = new ArrayList<>(path.subList(basePath.size(), path.size()));
            }
        }
        HttpUrl.Builder builder = url.newBuilder()
                .scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port())
                .encodedPath("/");
        for (String segment : withoutEmptyLast(domainUrl.pathSegments())) {
            builder.addPathSegment(segment);
        }
        for (String segment : path) {
            builder.addPathSegment(segment);
        }
        return builder.build();
    }

    private static List<String> withoutEmptyLast(List<String> segments) {
        if (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
            return segments.subList(0, segments.size() - 1);
        }
        return segments;
    }
}
