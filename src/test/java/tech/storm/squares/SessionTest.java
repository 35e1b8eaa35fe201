/*
 * Covers how a session ends: the version and log-out drawer items, the forced logout when the
 * refresh token is refused, the 401 reply a call still receives then, and the bundled system
 * messages stored in preferences. Services are not run automatically here: nextService drains
 * started services until one of the wanted type appears and runService then runs it. Dialog text
 * is read through StartAndLoginTest.alertMessage, and assertRestartsAtLogin follows the restart
 * intent to the launcher and on to login.
 */
package tech.storm.squares;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.rest.feed.ProfileRepository;
import com.galmedor.squares.android.squaresmvp.service.LogoutIntentService;
import com.galmedor.squares.android.squaresmvp.service.RegistrationIntentService;
import com.galmedor.squares.android.squaresmvp.ui.activity.LauncherActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.LoginActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import io.realm.Realm;
import tech.storm.squares.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28-30 and 38: app version and log out from the drawer, forced logout, bundled system messages. */
public class SessionTest extends AppTest {
    private static final String JUAN = "juan.delacruz@acme.example";

    @Test
    public void drawerShowsTheAppVersion() throws Exception {
        MainActivity home = start(MainActivity.class, signIn(JUAN, "Passw0rd!"));
        clickDrawer(home, 3);
        // Drawer row 3 opens a dialog whose message is the version "1.0" and whose title is
        // "Squares".
        waitFor(() -> "1.0".equals(StartAndLoginTest.alertMessage()));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("Squares", title.getText().toString());
    }

    @Test
    public void logOutFromTheDrawerUnregistersClearsAndRestartsAtLogin() throws Exception {
        Intent home = signIn(JUAN, "Passw0rd!");
        // Registration runs first so the server has a token for logout to remove.
        runService(RegistrationIntentService.class, new Intent());
        waitFor(() -> !server.deviceTokens(JUAN).isEmpty());
        MainActivity main = start(MainActivity.class, home);
        waitFor(() -> Realm.getDefaultInstance().where(Session.class).count() > 0);

        // Row 4 asks to log out; only the positive button of the confirm dialog starts
        // LogoutIntentService.
        clickDrawer(main, 4);
        waitFor(() -> getString(R.string.logout_message).equals(StartAndLoginTest.alertMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runService(LogoutIntentService.class, nextService(LogoutIntentService.class));
        // Logout is complete when the server holds no token and the app is signed out; the local
        // sessions are deleted as well.
        waitFor(() -> server.deviceTokens(JUAN).isEmpty() && !SquaresPreferences.isSignedIn());
        assertEquals(0, Realm.getDefaultInstance().where(Session.class).count());
        assertRestartsAtLogin();
    }

    @Test
    public void refusedRefreshTokenEndsTheSessionWithItsMessageAtLogin() throws Exception {
        Intent home = signIn(JUAN, "Passw0rd!");
        // Revoked before home starts, so home's refresh is refused and the app starts
        // LogoutIntentService on its own.
        server.revokeRefreshTokens();
        MainActivity main = start(MainActivity.class, home);
        runService(LogoutIntentService.class, nextService(LogoutIntentService.class));
        waitFor(() -> !SquaresPreferences.isSignedIn());
        waitFor(() -> getString(R.string.refresh_token_error).equals(StartAndLoginTest.alertMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // Confirming the message finishes home and starts LoginActivity as the only activity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(null, nextStarted());
    }

    /** Job 30: when the refresh is refused, the call that met the 401 still gets that reply, body and all. */
    @Test
    public void callMeetingARefusedRefreshGetsItsUnauthorizedReply() throws Exception {
        signIn(JUAN, "Passw0rd!");
        server.revokeRefreshTokens();
        // execute runs the call on the test thread, so the reply is checked directly.
        retrofit2.Response<?> reply = ProfileRepository.getMeApi(ProfileRepository.getInstance())
                .getProfile(String.valueOf(server.userId(JUAN))).execute();
        assertEquals(401, reply.code());
        assertFalse(reply.errorBody().string().isEmpty());
    }

    @Test
    public void bundledSystemMessagesAreLoadedUnderTheirIds() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("SYSTEM-MESSAGES-EN.json");
        // The delimiter "\\A" matches only the start of input, so next returns the whole file as
        // one string.
        JSONArray messages = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("messages");
        // Mode 0 is MODE_PRIVATE; the messages live in the preferences file named "language".
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("language", 0);
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            // Each message must be stored under its id; the id is the failure message.
            assertEquals(m.getString("id"), m.getString("message"), stored.getString(m.getString("id"), null));
        }
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void clickDrawer(MainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        // The row view is taken from the adapter, so the click works even before the drawer has
        // child views; idle then runs what the click posted.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts a service of the type; returns its intent. */
    private static Intent nextService(Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Every started service is drained, and those of other types are dropped; if several
            // match, the last one is returned.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void runService(Class<? extends android.app.IntentService> type, Intent intent) {
        // Unlike a direct handleIntent call, the service here goes through create and
        // onStartCommand with flags 0 and start id 1.
        Robolectric.buildIntentService(type, intent).create().startCommand(0, 1);
    }

    /** The app restarts at the launcher (clearing the task), which routes to login. */
    private static void assertRestartsAtLogin() throws Exception {
        final Intent[] restart = new Intent[1];
        waitFor(() -> {
            // Each poll takes one started activity intent; those before the launcher are skipped.
            Intent i = nextStarted();
            if (i != null && LauncherActivity.class.getName().equals(i.getComponent().getClassName())) restart[0] = i;
            return restart[0] != null;
        });
        assertTrue((restart[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        start(LauncherActivity.class, restart[0]);
        // Starting the launcher while signed out must lead straight to LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SquaresPreferences.isSignedIn());
    }
}
