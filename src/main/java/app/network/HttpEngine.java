/*
 * Builds and caches the HTTP stack behind ApiService. It sets up an OkHttp client with body
 * logging, a Connection: close header, a 60-second connect timeout and TLS checked against the
 * platform trust store, then wraps it in a Retrofit that uses Gson and RxJava 2 Observables. Each
 * engine builds its client and its Retrofit on first use and then reuses them. The base URL is a
 * static shared by all engines and switched through Companion, but an engine reads it only when
 * its Retrofit is first built, so a switch affects only Retrofits built afterwards.
 */
package app.network;

import com.seltatix.astrology.zodiac.signs.free.MmoApplication;
import com.seltatix.astrology.zodiac.signs.free.R;

import okhttp3.OkHttpClient;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpEngine {
    public static final Companion companion = new Companion();
    /**
     * Captured once when the class is initialised; useDefaultBaseUrl copies it back into baseUrl.
     */
    public static String defaultBaseUrl;
    public static String baseUrl;
    public final PlatformTrustManager trustManager;

    public Retrofit retrofit;

    public OkHttpClient okHttpClient;

    public HttpEngine() {
        this.trustManager = new PlatformTrustManager();
    }

    public final retrofit2.Converter.Factory createConverterFactory() {
        return retrofit2.converter.gson.GsonConverterFactory.create();
    }

    public final HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(LogcatLogger.instance);
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public static final String  getDefaultBaseUrl() {
        return defaultBaseUrl;
    }

    /**
     * Retrofit rejects a null base URL and one that does not end in "/", so baseUrl must hold such
     * a URL before the first call.
     */
    public final Retrofit  getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(createConverterFactory());
            // create() makes Observables that run the request synchronously on the thread that
            // subscribes.
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.client(getOkHttpClient());
            this.retrofit = builder.build();
        }
        return retrofit;
    }

    public static final void setBaseUrl(String url) {
        baseUrl = url;
    }

    // City search (DialogSelectCity) runs against the GeoNames URL, then the default one is restored.
    public static void useGeonamesUrl() { companion.useGeonamesUrl(); }
    public static void useDefaultBaseUrl() { companion.useDefaultBaseUrl(); }

    public final ApiService createApi() {
        return getRetrofit().create(ApiService.class);
    }

    static {
        // Runs when the class is first used, so the application instance must already exist by
        // then.
        defaultBaseUrl = MmoApplication.Companion.getInstance().getBaseUrl();
        baseUrl = MmoApplication.Companion.getInstance().getBaseUrl();
    }


    /**
     * The hostname verifier is set before the try block, so it stays even if TLS setup fails. On
     * failure the stack trace is printed and the builder keeps OkHttp's default socket factory.
     */
    public final void configureSsl(OkHttpClient.Builder builder) {
        builder.hostnameVerifier(PlatformHostnameVerifier.instance);
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{this.trustManager}, new SecureRandom());
            builder.sslSocketFactory(sc.getSocketFactory(), this.trustManager);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final OkHttpClient getOkHttpClient() {
        if (this.okHttpClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Logging is added before HeaderInterceptor, so logged requests do not show the
            // Connection: close header it adds; read and write timeouts keep OkHttp's defaults.
            clientBuilder.addInterceptor(createLoggingInterceptor());
            clientBuilder.addInterceptor(new app.network.HeaderInterceptor());
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            configureSsl(clientBuilder);
            this.okHttpClient = clientBuilder.build();
        }
        return this.okHttpClient;
    }

    public static final class Companion {
        public Companion() {
        }

        public final void useDefaultBaseUrl() {
            HttpEngine.setBaseUrl(HttpEngine.getDefaultBaseUrl());
        }

        public final void useBaiduAuthUrl() {
            HttpEngine.setBaseUrl(MmoApplication.Companion.getInstance().getString(R.string.baidu_auth_url));
        }

        public final void useGeonamesUrl() {
            HttpEngine.setBaseUrl(MmoApplication.Companion.getInstance().getString(R.string.geonames_url));
        }

        public final void useBaiduImageUrl() {
            HttpEngine.setBaseUrl(MmoApplication.Companion.getInstance().getString(R.string.baidu_image_url));
        }
    }
}
