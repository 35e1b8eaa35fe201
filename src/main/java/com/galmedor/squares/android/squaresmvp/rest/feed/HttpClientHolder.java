package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.Config;

import c.x;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Holds one shared client and one scheduled executor, both built once when the class loads.
 */
public final class HttpClientHolder {
    private static final String TAG = HttpClientHolder.class.getSimpleName();
    private static HttpClientHolder instance = new HttpClientHolder();
    public final ScheduledExecutorService executor;
    /**
     * Package-private so AccessTokenManager can pass it straight into its Retrofit builder.
     */
    x client;

    private HttpClientHolder() {
        x.a_2 safeOkHttpClient = new x.a_2();
        // Only accept the configured API host
        safeOkHttpClient.a(Companion.ClientIdHostnameVerifier.INSTANCE);
        // Timeouts, in seconds
        safeOkHttpClient.a(TimeUnit.SECONDS);
        safeOkHttpClient.b(TimeUnit.SECONDS);
        safeOkHttpClient.c(TimeUnit.SECONDS);
        this.client = safeOkHttpClient.b();

        // With a single thread, scheduled tasks run one at a time, never in parallel.
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static HttpClientHolder getInstance() {
        return instance;
    }

    public static final class Companion {
        private static final class ClientIdHostnameVerifier implements HostnameVerifier {
            public static final ClientIdHostnameVerifier INSTANCE = new ClientIdHostnameVerifier();

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The hostname must equal Config.getBaseHost() exactly and also pass the platform
                // default check. Failing either check rejects the connection; a null hostname
                // matches only a null base host.
                return Objects.equals(hostname, Config.getBaseHost())
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
