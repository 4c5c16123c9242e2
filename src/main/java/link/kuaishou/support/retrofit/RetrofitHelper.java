/*
 * Lazily builds one shared Retrofit instance behind a double-checked lock and hands out service
 * proxies from it. Construction first registers both base URLs with RetrofitUrlManager, whose
 * interceptor goes on the OkHttp builder ahead of the token interceptor, and only then builds
 * Retrofit on the same main URL. Both URLs are read once, at construction, so a changed test URL
 * takes effect only after reInstance followed by getInstance. The token lives in AppHolder: it is
 * read for every outgoing request and overwritten from any reply that carries one.
 */
package link.kuaishou.support.retrofit;

import java.util.concurrent.TimeUnit;

import link.kuaishou.support.retrofit.services.CommonApi;
import link.kuaishou.support.retrofit.services.CustomerApi;
import link.kuaishou.support.retrofit.services.FileApi;
import link.kuaishou.support.retrofit.services.GoodsApi;
import link.kuaishou.support.retrofit.services.HomeApi;
import link.kuaishou.support.retrofit.services.HuiJuPayApi;
import link.kuaishou.support.retrofit.services.KdbApi;
import link.kuaishou.support.retrofit.services.LoginApi;
import link.kuaishou.support.retrofit.services.PayApi;
import link.kuaishou.support.retrofit.services.PreOrderApi;
import link.kuaishou.support.retrofit.services.ProcurementApi;
import link.kuaishou.support.retrofit.services.SaleOrderApi;
import link.kuaishou.support.retrofit.services.ShopsApi;
import link.kuaishou.support.retrofit.services.StaffApi;
import link.kuaishou.support.retrofit.services.StatisApi;
import link.kuaishou.support.retrofit.services.StockBackApi;
import link.kuaishou.support.retrofit.services.StockCheckApi;
import link.kuaishou.support.retrofit.services.StockInApi;
import link.kuaishou.support.retrofit.services.StockOutApi;
import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client every presenter uses: the shop server's base URL (the saved test URL
 * when one is set), Gson from AppHolder's builder, RxJava 2 calls. Services whose requests name
 * the "kuaishou_main" domain go to the second base URL. The session token travels in the "token"
 * header: sent with every request and stored when an answer brings a new one.
 */
public class RetrofitHelper {
    private static final String BASE_URL = "https://api.shop.example/api/";
    private static final String BASE_URL2 = "https://upload.shop.example/sm/";
    private static final String TOKEN_HEADER = "token";
    /**
     * volatile makes the double-checked read in getInstance see a fully constructed helper, not a
     * partly initialised one published by another thread.
     */
    private static volatile RetrofitHelper sInstance;
    private final Retrofit mRetrofit;

    private RetrofitHelper() {
        // Advanced mode must be started with the same base URL that Retrofit gets below, so the
        // manager can tell which part of each request URL to replace.
        RetrofitUrlManager.getInstance().startAdvancedModel(getBaseurl());
        // Requests whose domain name header is Constant.KUAISHOU_MAIN get their host swapped for
        // the second URL; all others keep the main one.
        RetrofitUrlManager.getInstance().putDomain(Constant.KUAISHOU_MAIN, getBaseUrl2());
        OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // header() replaces rather than adds, and the token is read per request, so a
                    // token refreshed by an earlier reply is used at once without rebuilding the
                    // client.
                    Request request = chain.request().newBuilder()
                            .header(TOKEN_HEADER, AppHolder.getAccessToken())
                            .build();
                    Response response = chain.proceed(request);
                    String token = response.header(TOKEN_HEADER);
                    // An absent or empty header keeps the stored token, so only replies that issue
                    // a new one change it.
                    if (StringUtil.isNotEmpty(token)) {
                        AppHolder.setAccessToken(token);
                    }
                    return response;
                })
                .build();
        // Gson is built from AppHolder's builder once, here; later changes to that builder are not
        // seen by this instance.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseurl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(AppHolder.getGsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitHelper getInstance() {
        // The fast path skips the lock once the helper is built; the second null check inside the
        // lock stops two threads that both saw null from building twice.
        if (sInstance == null) {
            synchronized (RetrofitHelper.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the client, so the next getInstance builds one on the base URLs saved now.
     */
    public static void reInstance() {
        synchronized (RetrofitHelper.class) {
            // Callers already holding the old helper, or proxies made from it, keep its URLs; the
            // URL manager is only reconfigured when the next constructor runs.
            sInstance = null;
        }
    }

    public static String getBaseurl() {
        String testUrl = KuaiShouAppHolder.getTestUrl();
        // The saved test URL wins whenever it is non-empty; otherwise the built-in URL is used.
        return StringUtil.isNotEmpty(testUrl) ? testUrl : BASE_URL;
    }

    public static String getBaseUrl2() {
        String testUrl2 = KuaiShouAppHolder.getTestUrl2();
        return StringUtil.isNotEmpty(testUrl2) ? testUrl2 : BASE_URL2;
    }

    public CommonApi getCommonApi() {
        // Every getter builds a new proxy from this instance's Retrofit on each call; none is
        // cached here.
        return mRetrofit.create(CommonApi.class);
    }

    public CustomerApi getCustomerApi() {
        return mRetrofit.create(CustomerApi.class);
    }

    public FileApi getFileApi() {
        return mRetrofit.create(FileApi.class);
    }

    public GoodsApi getGoodsApi() {
        return mRetrofit.create(GoodsApi.class);
    }

    public HomeApi getHomeApi() {
        return mRetrofit.create(HomeApi.class);
    }

    public HuiJuPayApi getHuiJuPayApi() {
        return mRetrofit.create(HuiJuPayApi.class);
    }

    public KdbApi getKdbApi() {
        return mRetrofit.create(KdbApi.class);
    }

    public LoginApi getLoginApi() {
        return mRetrofit.create(LoginApi.class);
    }

    public PayApi getPayApi() {
        return mRetrofit.create(PayApi.class);
    }

    public PreOrderApi getPreOrderApi() {
        return mRetrofit.create(PreOrderApi.class);
    }

    public ProcurementApi getProcurementApi() {
        return mRetrofit.create(ProcurementApi.class);
    }

    public SaleOrderApi getSaleOrderApi() {
        return mRetrofit.create(SaleOrderApi.class);
    }

    public ShopsApi getShopsApi() {
        return mRetrofit.create(ShopsApi.class);
    }

    public StaffApi getStaffApi() {
        return mRetrofit.create(StaffApi.class);
    }

    public StatisApi getStatisApi() {
        return mRetrofit.create(StatisApi.class);
    }

    public StockBackApi getStockBackApi() {
        return mRetrofit.create(StockBackApi.class);
    }

    public StockCheckApi getStockCheckApi() {
        return mRetrofit.create(StockCheckApi.class);
    }

    public StockInApi getStockInApi() {
        return mRetrofit.create(StockInApi.class);
    }

    public StockOutApi getStockOutApi() {
        return mRetrofit.create(StockOutApi.class);
    }
}
