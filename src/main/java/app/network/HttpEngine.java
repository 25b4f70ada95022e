package app.network;

import com.seltatix.astrology.zodiac.signs.free.MmoApplication;

import i.x;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import l.m;
import l.p.a.g_2;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpEngine {
    /**
     * The companion switches the static base URL that later Retrofit builds will use.
     */
    public static final Companion companion = new Companion();
    /**
     * Both statics are filled from the application instance during class initialization, so the
     * application must already exist when HttpEngine is first touched.
     */
    public static String defaultBaseUrl;
    public static String baseUrl;
    public final PlatformTrustManager trustManager;

    public m retrofit;

    public x okHttpClient;

    public HttpEngine() {
        PlatformTrustManager tmp = new PlatformTrustManager();
        this.trustManager = tmp;
    }

    public final l.e_2.a createConverterFactory() {
        l.e_2.a converterFactory = l.q.a.a.d();
        return converterFactory;
    }

    public final HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(LogcatLogger.instance);
        // BODY level logs full request and response bodies, including form fields such as tokens
        // and secrets.
        interceptor.d(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public static final String  getDefaultBaseUrl() {
        return defaultBaseUrl;
    }

    /**
     * Builds the Retrofit instance lazily, only once per engine. A base URL change after this
     * first build has no effect on this instance.
     */
    public final m  getRetrofit2() {
        if (retrofit == null) {
            m.b_2 builder = new m.b_2();
            String url = baseUrl;
            builder.c(url);
            builder.b(createConverterFactory());
            builder.a(g_2.d());
            builder.g(getOkHttpClient());
            m tmp = builder.e();
            this.retrofit = tmp;
        }
        m tmp2 = retrofit;
        return tmp2;
    }

    /**
     * Changes only the static value, which is read solely when a not-yet-built engine creates its
     * Retrofit instance.
     */
    public static final void setBaseUrl(String url) {
        baseUrl = url;
    }

    public final ApiService createApi() {
        Object tmp = getRetrofit2().d(ApiService.class);
        return (ApiService)tmp;
    }

    static {
        MmoApplication.Companion app = MmoApplication.Companion;
        defaultBaseUrl = app.getInstance().getBaseUrl();
        baseUrl = app.getInstance().getBaseUrl();
    }


    /**
     * If the SSL setup throws, the error is printed and the client keeps the default socket
     * factory, while the hostname verifier remains set either way.
     */
    public final void configureSsl(x.b_2 builder) {
        builder.d(PlatformHostnameVerifier.instance);
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{this.trustManager}, new SecureRandom());
            builder.e(sc.getSocketFactory(), this.trustManager);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final x getOkHttpClient() {
        if (this.okHttpClient == null) {
            x.b_2 clientBuilder = new x.b_2();
            clientBuilder.a(createLoggingInterceptor());
            // Interceptors run in the order they are added, so the logger sees each request before
            // the Connection header is added.
            clientBuilder.a(new app.network.HeaderInterceptor());
            // Sets a 60-second timeout through the builder call.
            clientBuilder.c(60L, TimeUnit.SECONDS);
            // Must run before build, because the client copies the builder's settings when it is
            // built.
            configureSsl(clientBuilder);
            this.okHttpClient = clientBuilder.b();
        }
        x tmp = this.okHttpClient;
        return tmp;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Restores the URL that was captured from the application at class load.
         */
        public final void useDefaultBaseUrl() {
            HttpEngine.setBaseUrl(HttpEngine.getDefaultBaseUrl());
        }

        public final void useBaiduAuthUrl() {
            HttpEngine.setBaseUrl("https://aip.baidubce.com/oauth/2.0/");
        }

        public final void useGeonamesUrl() {
            HttpEngine.setBaseUrl("https://secure.geonames.org/");
        }

        public final void useBaiduImageUrl() {
            HttpEngine.setBaseUrl("https://aip.baidubce.com/rest/2.0/image-classify/v1/");
        }
    }
}
