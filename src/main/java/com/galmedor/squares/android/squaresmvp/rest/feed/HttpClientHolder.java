/*
 * Holds one process-wide OkHttpClient with 10-second connect, read and write timeouts and a
 * hostname verifier tied to the configured API host. It also holds a single-threaded scheduled
 * executor. The instance is created eagerly when the class initializes and is reached through
 * getInstance(). AccessTokenManager builds its Retrofit client on this client.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.ApiConfig;

import okhttp3.OkHttpClient;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HttpClientHolder {
    private static final String TAG = HttpClientHolder.class.getSimpleName();
    private static HttpClientHolder instance = new HttpClientHolder();
    public static final Companion companion = new Companion((byte) 0);
    public final ScheduledExecutorService executor;
    public OkHttpClient client;

    private HttpClientHolder() {
        OkHttpClient.Builder safeOkHttpClient = new OkHttpClient.Builder();
        // Only accept the configured API host
        safeOkHttpClient.hostnameVerifier(Companion.ClientIdHostnameVerifier.INSTANCE);
        // Timeouts, in seconds
        safeOkHttpClient.connectTimeout(10, TimeUnit.SECONDS);
        safeOkHttpClient.readTimeout(10, TimeUnit.SECONDS);
        safeOkHttpClient.writeTimeout(10, TimeUnit.SECONDS);
        this.client = safeOkHttpClient.build();

        // Has a single worker thread, so submitted tasks run one at a time.
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static HttpClientHolder getInstance() {
        return instance;
    }

    public static final class Companion {
        /**
         * Objects.equals is case-sensitive, so a hostname that differs from the base host only in
         * letter case fails. Because && short-circuits, the platform check never runs in that
         * case.
         */
        private static final class ClientIdHostnameVerifier implements HostnameVerifier {
            public static final ClientIdHostnameVerifier INSTANCE = new ClientIdHostnameVerifier();

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The hostname must equal ApiConfig.getBaseHost() exactly and also pass the platform
                // default check. Failing either check rejects the connection; a null hostname
                // matches only a null base host.
                return Objects.equals(hostname, ApiConfig.getBaseHost())
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }

        private Companion() {
        }

        /**
         * The byte argument is ignored. This constructor delegates to the private one and is the
         * one the companion field uses.
         */
        public Companion(byte b) {
            this();
        }
    }
}
