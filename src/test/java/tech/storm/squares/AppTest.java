package tech.storm.squares;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.rest.feed.HttpClientHolder;
import com.galmedor.squares.android.squaresmvp.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/server), started once on 127.0.0.1 with the
 * app's server setting pointed at it. Each test starts signed out, from the server's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("squares.api.url", server.baseUrl());
        // As on a phone: the system's key store, and Retrofit's callbacks on the main thread.
        java.security.Security.addProvider(new keystore.AndroidKeyStoreProvider());
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void signedOutStart() {
        server.reset();
        // The app's own sign-out: session, token cache and local store cleared.
        SquaresPreferences.clearSession();
    }

    /**
     * A request still under way when a test ends would answer into the next test's app (Retrofit hands its callback
     * to the main looper, which the next test runs), for example saving a feed range there that hides every post.
     * The app's background tasks and requests finish here; what they leave on the main looper goes with this test.
     */
    @After
    public void finishRequests() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 100 && System.currentTimeMillis() < end) {
            HttpClientHolder.getInstance().executor.submit(() -> { }).get(10, java.util.concurrent.TimeUnit.SECONDS);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // OkHttp names the thread after the call while it runs one.
                if (t.getName().startsWith("OkHttp http")) quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
        }
    }

    @After
    public void forgetScreens() throws Exception {
        // Screens a test left open stay subscribed to the app's one EventBus; the next test starts
        // with a new one, as a new app process would.
        java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper (and lets background calls finish) until the condition holds, at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The activity the app asked to start next, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown views of a type under the activity's window, in layout order. */
    protected static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** Taps the shown button with this label (case aside). */
    protected static void clickButton(Activity activity, String label) {
        for (Button b : views(activity, Button.class)) {
            if (b.getText().toString().equalsIgnoreCase(label)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Signs in on the login screen as a person would; returns the screen the app opens next (home, or the privacy policy). */
    protected static Intent signIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<EditText> fields = views(login, EditText.class);
        fields.get(0).setText(email);
        fields.get(1).setText(password);
        views(login, Button.class).get(0).performClick();
        final Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted()) != null);
        return opened[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
