package unnamed;

import com.gartelin.netmodule.basebeans.entity.request.RequestHeader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The pictorial's Retrofit holder: one Retrofit on the API host for every service interface
 * (ApiService, GroupApi, UserApi, AppApiService, PictorialApi, SearchApi, PushApi, LangApiService,
 * Rapi). The host is the system property gartelin.api.url (the API server stand-in on this
 * machine) when it is set, else the production host; Rapi's absolute hosts follow the same
 * setting. A POST whose JSON body is plain fields goes out as {"header": RequestHeader, "body":
 * fields}, signed over the fields sorted by name (MapFormatter); a body that already carries its
 * header (Rapi's, HeaderReq) goes out as it is.
 */
public final class RetrofitManager {

    /** The setting that points the app at another API host. */
    public static final String API_URL_PROPERTY = "gartelin.api.url";
    public static final String HOST = "https://api.service-a.example";
    /** The absolute hosts Rapi names, sent to the same host as the rest when the setting is on. */
    static final Set<String> API_HOSTS = new HashSet<>(Arrays.asList(
            "api.service-a.example", "social.service-b.example", "api.service-c.example"));
    private static final int TIMEOUT_SECONDS = 15;

    private static volatile RetrofitManager instance;
    private Retrofit retrofit;

    private RetrofitManager() {
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /** gartelin.api.url when it is set and not blank, else host. */
    public static String localHostOr(String host) {
        String local = System.getProperty(API_URL_PROPERTY);
        return local == null || local.trim().isEmpty() ? host : local.trim();
    }

    /** The API host, without a trailing slash. */
    public static String getHost() {
        String host = localHostOr(HOST);
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** A new Retrofit on the current host, with a new client. */
    public static Retrofit createRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(RetrofitManager::toLocalHost)
                .addInterceptor(RetrofitManager::sign)
                .build();
        return new Retrofit.Builder()
                .baseUrl(getHost() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** Replaces the Retrofit (after the host could not be resolved); later services use it. */
    public synchronized void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = createRetrofit();
        }
        return retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }

    /** Sends a call to one of Rapi's absolute API hosts to the set host instead. */
    private static Response toLocalHost(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String local = System.getProperty(API_URL_PROPERTY);
        HttpUrl target = local == null || local.trim().isEmpty() ? null : HttpUrl.parse(local.trim());
        if (target == null || !API_HOSTS.contains(request.url().host())) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    /** Wraps a POST of plain JSON fields as {"header": signed RequestHeader, "body": fields}. */
    private static Response sign(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (!"POST".equals(request.method()) || body == null) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        JsonElement sent;
        try {
            sent = JsonParser.parseString(buffer.readString(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return chain.proceed(request);
        }
        if (!sent.isJsonObject() || sent.getAsJsonObject().has("header")) {
            return chain.proceed(request);
        }
        TreeMap<String, Object> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
            fields.put(e.getKey(), e.getValue());
        }
        // The body goes out as the very text the header signed.
        String text = "{\"header\":" + new Gson().toJson(new RequestHeader<Object>(fields))
                + ",\"body\":" + MapFormatter.format(fields) + "}";
        MediaType type = body.contentType() != null ? body.contentType() : MediaType.parse("application/json; charset=UTF-8");
        return chain.proceed(request.newBuilder().post(RequestBody.create(type, text)).build());
    }
}
