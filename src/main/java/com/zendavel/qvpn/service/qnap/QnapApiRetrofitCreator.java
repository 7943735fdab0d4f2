/*
 * Builds one shared OkHttp client and one Retrofit instance when the class loads, and hands out
 * service proxies from them. The static fields initialise in order: the Gson converter, then the
 * client, then the Retrofit that wraps both. The client uses HTTP/1.1 only, with 30-second
 * timeouts, and runs two application interceptors in order: a host redirect controlled by a system
 * property, then QnapApiInterceptor for logging and error rewriting. Variants that take a custom
 * converter, Gson type adapter or client build a new Retrofit on every call instead of reusing the
 * shared one.
 */
package com.zendavel.qvpn.service.qnap;

import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;
import com.zendavel.qvpn.service.core.QnapGsonConverterFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class QnapApiRetrofitCreator {
    public static final String SERVICE_NAME_QVPN_SERVICE = "QVPN Service";
    /**
     * System property holding a base URL such as "http://127.0.0.1:8080". When set, requests to the
     * fixed cloud and geo-IP hosts go to its scheme, host and port instead, keeping path and query.
     * It is read on every request, so it may be set after the shared client is built.
     */
    public static final String SERVICES_URL_PROPERTY = "qvpn.services.url";
    /**
     * Shared default Gson with no extra adapters; it also backs the default converter.
     */
    public static final Gson sGson = new GsonBuilder().create();
    public static final int OKHTTP_TIMEOUT_WRITE = 30;
    public static final int OKHTTP_TIMEOUT_READ = 30;
    public static final int OKHTTP_TIMEOUT_CONNECT = 30;
    private static final Converter.Factory sGsonFactory = QnapGsonConverterFactory.create(sGson);
    /**
     * Declared before sRetrofit because getBuild reads this field; with the order swapped,
     * Retrofit would get a null client and class initialisation would fail.
     */
    private static final OkHttpClient sOkHttpClient = getOkHttpClientBuilder().build();
    private static final Retrofit sRetrofit = getBuild();

    @NonNull
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        SSLContext sslContext = null;
        // If any key store or TLS step throws, this becomes false and the builder keeps OkHttp's
        // default socket factory and hostname verifier.
        boolean isSuccessful = true;
        //#lizard forgives
        QnapX509TrustManager qnapX509TrustManager = null;
        try {
            qnapX509TrustManager = new QnapX509TrustManager();
            TrustManager[] trustManagers = new TrustManager[]{qnapX509TrustManager};

            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null input creates an empty key store. It feeds the two factory inits,
            // but sslContext.init receives only the custom trust manager and no key managers.
            keyStore.load(null, null);

            sslContext = SSLContext.getInstance("TLS"); // Only take TLS now
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            String keystorePass = "keystore_pass";
            kmf.init(keyStore, keystorePass.toCharArray());
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (KeyManagementException|IOException|CertificateException|UnrecoverableKeyException|KeyStoreException|NoSuchAlgorithmException e) {
            isSuccessful = false;
        }

        // Application interceptors run in the order added, so the redirect rewrites the URL before
        // QnapApiInterceptor logs it.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(OKHTTP_TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .writeTimeout(OKHTTP_TIMEOUT_WRITE, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_TIMEOUT_READ, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(redirectToServicesUrl(chain.request()));
                    }
                })
                .addInterceptor(new QnapApiInterceptor());

        // sslContext and the trust manager are set only when setup succeeded, which is why the
        // socket factory is applied conditionally.
        if(isSuccessful) {
            okHttpClientBuilder.sslSocketFactory(sslContext.getSocketFactory(), qnapX509TrustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    });
        }
        return okHttpClientBuilder;
    }

    @NonNull
    private static Request redirectToServicesUrl(@NonNull Request request) {
        // A property value that HttpUrl cannot parse gives a null base, and the request is then
        // left unchanged.
        HttpUrl base = HttpUrl.parse(System.getProperty(SERVICES_URL_PROPERTY, ""));
        String host = request.url().host();
        // Only the geo-IP host and subdomains of the cloud API domain are redirected; every other
        // host keeps its URL.
        if (base == null || !(host.equals("freegeoip.net") || host.endsWith(".api.cloud-service.example"))) {
            return request;
        }
        // base.port() returns the explicit port or the scheme's default, so a base without a port
        // sends http traffic to 80.
        return request.newBuilder().url(request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
    }

    @NonNull
    private static Retrofit getBuild() {
        return getBuild(sGsonFactory);
    }

    @NonNull
    private static Retrofit getBuild(final Converter.Factory gsonFactory) {
        return getBuild(gsonFactory, sOkHttpClient);
    }

    @NonNull
    private static Retrofit getBuild(final Converter.Factory gsonFactory, final OkHttpClient okClient) {
        // Every Retrofit built here uses this same base URL; only the converter and the client
        // vary.
        return new Retrofit.Builder()
                .baseUrl("http://www.google.com")
                .client(okClient)
                .addConverterFactory(gsonFactory)
                .build();
    }

    @NonNull
    private static Retrofit getBuild(final TypeAdapterFactory typeAdapterFactory) {
        // Builds a new Gson with the factory registered, wrapped in a new converter, so the shared
        // sGson is left as it is.
        Gson g = new GsonBuilder().registerTypeAdapterFactory(typeAdapterFactory).create();
        QnapGsonConverterFactory qnapGsonF = new QnapGsonConverterFactory(g);
        return getBuild(qnapGsonF, sOkHttpClient);
    }

    private QnapApiRetrofitCreator() {
    }

    private static Retrofit getRetrofitInstance() {
        return sRetrofit;
    }

    /**
     * Reuses the shared Retrofit, so all these services share its client and default Gson
     * converter.
     */
    public static <T> T create(final Class<T> service) {
        return getRetrofitInstance().create(service);
    }

    public static <T> T create(final Class<T> service, final QnapGsonConverterFactory converterFactory){
        // Builds a new Retrofit around the given converter on the shared client each time this is
        // called.
        return getRetrofitInstance(converterFactory).create(service);
    }

    private static <T> T create(final Class<T> service, final SimpleXmlConverterFactory converterFactory){
        return getRetrofitInstance(converterFactory).create(service);
    }

    private static <T> T create(final Class<T> service, final SimpleXmlConverterFactory converterFactory, final OkHttpClient okClient){
        return getRetrofitInstance(converterFactory, okClient).create(service);
    }

    private static Retrofit getRetrofitInstance(final Converter.Factory converterFactory, final OkHttpClient okClient){
        return getBuild(converterFactory, okClient);
    }

    public static <T> T createForXML(final Class<T> service){
        // Non-strict Simple XML conversion, which tolerates elements the model does not map, on
        // the shared client.
        return create(service, SimpleXmlConverterFactory.createNonStrict());
    }

    public static <T> T createForXML(final Class<T> service, final OkHttpClient okClient){
        // The caller's client replaces the shared one, so its own interceptors and TLS setup apply
        // instead of those above.
        return create(service, SimpleXmlConverterFactory.createNonStrict(), okClient);
    }

    public static <T> T create(final Class<T> service, final TypeAdapterFactory typeAdapterFactory) {
        // Builds a new Retrofit on every call, with a converter whose Gson includes the given
        // adapter factory.
        return getRetrofitInstance(typeAdapterFactory).create(service);
    }

    private static Retrofit getRetrofitInstance(final Converter.Factory converterFactory) {
        return getBuild(converterFactory);
    }

    private static Retrofit getRetrofitInstance(final TypeAdapterFactory typeAdapterFactory) {
        return getBuild(typeAdapterFactory);
    }

    public static void clearCookiesAndCache() {
        // Clears only the WebView cookie store: on API 21 and later with the asynchronous
        // removeAllCookies(null), and before that with the older synchronous call.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }
        }
    }

    private static class QnapX509TrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException{
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
