/*
 * Covers the app's start and sign-in flows under Robolectric: launcher routing when signed out and
 * signed in, email and password validation, password reset, the privacy-policy gate and the first
 * password change. Navigation is followed through the intents each screen starts. Messages are
 * read from the alert on top, and sign-in and onboarding state from SquaresPreferences. The test
 * server records reset requests and stored passwords. settle, alertMessage and dismissAlert drive
 * or query the main looper so that bindings and dialogs settle between steps.
 */
package tech.storm.squares;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.service.CleanUpFeedEntriesIntentService;
import com.galmedor.squares.android.squaresmvp.service.RegistrationIntentService;
import com.galmedor.squares.android.squaresmvp.service.SilentPushHandlerIntentService;
import com.galmedor.squares.android.squaresmvp.ui.activity.ChangePasswordActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.ForgotPasswordActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.LauncherActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.LoginActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.PrivacyPolicyActivity;
import com.galmedor.squares.android.squaresmvp.ui.utils.EulaWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-5: start, log in, reset the password, privacy policy and first password on first login. */
public class StartAndLoginTest extends AppTest {

    @Test
    public void startWhenSignedOutOpensLogin() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The launcher's routing is visible only as the intent it starts next.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The second check reads the (cached) token again: a signed-out user must still read as signed out.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Sign-in's own alarm and services are cleared first, so only what the launcher schedules is
     * checked.
     */
    @Test
    public void startWhenSignedInOpensHomeAndSchedulesBackgroundWork() throws Exception {
        signIn("juan.delacruz@acme.example", "Passw0rd!");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Cancelling with the same pending intent removes any cleanup alarm set before the
        // launcher runs.
        alarms.cancel(SquaresUtils.getCleanUpPendingIntent());
        // The empty loop pops every service started during sign-in until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }

        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The launcher schedules a daily repeating alarm aimed at CleanUpFeedEntriesIntentService.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(CleanUpFeedEntriesIntentService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Order matters: the feed sync service is started first, with its endpoint extra set to
        // "feed", and registration second.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SilentPushHandlerIntentService.class.getName(), sync.getComponent().getClassName());
        assertEquals("feed", sync.getStringExtra("com.galmedor.squares.android.squaresmvp.gcm.extra.ENDPOINT"));
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logInWithEmailAndPasswordOpensHome() throws Exception {
        Intent opened = signIn("juan.delacruz@acme.example", "Passw0rd!");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void logInWithBadEmailOrWrongPasswordShowsItsMessageAndStays() throws Exception {
        // An empty email fails validation before any request is made.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<EditText> fields = views(login, EditText.class);
        Button logIn = views(login, Button.class).get(0);
        fields.get(0).setText("");
        fields.get(1).setText("Passw0rd!");
        logIn.performClick();
        waitFor(() -> "Please enter a valid email address.".equals(alertMessage()));
        // Dismissing makes alertMessage return null for the old alert, so the next wait cannot
        // pass on a stale message.
        dismissAlert();
        fields.get(0).setText("juan.delacruz@acme.example");
        fields.get(1).setText("wrong-password");
        logIn.performClick();
        waitFor(() -> "Incorrect email or password.".equals(alertMessage()));
        // A failed login starts no screen, keeps the activity alive and leaves the user signed
        // out.
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
        assertFalse(SquaresPreferences.isSignedIn());
    }

    @Test
    public void resetPasswordByEmailShowsTheSentAlert() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The second button on the login screen opens the reset screen.
        views(login, Button.class).get(1).performClick();
        Intent opened = nextStarted();
        assertEquals(ForgotPasswordActivity.class.getName(), opened.getComponent().getClassName());
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, opened);
        EditText email = views(forgot, EditText.class).get(0);
        Button submit = views(forgot, Button.class).get(0);

        // An address without a domain fails validation, and no request reaches the server.
        email.setText("juan.delacruz");
        submit.performClick();
        waitFor(() -> "Please enter a valid email address.".equals(alertMessage()));
        dismissAlert();
        assertEquals(0, server.passwordResetRequests("juan.delacruz@acme.example"));

        email.setText("juan.delacruz@acme.example");
        submit.performClick();
        waitFor(() -> "We've sent password reset instructions to your email.".equals(alertMessage()));
        // A valid address sends exactly one reset request.
        assertEquals(1, server.passwordResetRequests("juan.delacruz@acme.example"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the sent alert finishes the reset screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void privacyPolicyAcceptsOnlyAfterReadingToTheEndAndDecliningSignsOut() throws Exception {
        // A first-time account is routed to the privacy policy instead of home.
        Intent opened = signIn("new.hire@acme.example", "Welcome1!");
        assertEquals(PrivacyPolicyActivity.class.getName(), opened.getComponent().getClassName());
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class, opened);
        EulaWebView page = views(policy, EulaWebView.class).get(0);
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf(page).getLastLoadedUrl());
        Button decline = views(policy, Button.class).get(0), accept = views(policy, Button.class).get(1);
        // Accept stays disabled until the page has been scrolled to its end.
        assertFalse(accept.isEnabled());
        // The scroll offset is far past any page height, so it reaches the bottom; idling lets the
        // scroll listener enable Accept.
        page.scrollTo(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accept.isEnabled());
        accept.performClick();
        Intent next = nextStarted();
        // After accepting, the first-password step comes next.
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // Leaving the first-password step before onboarding signs out too (the profile is read after the sign-out).
        ActivityController<ChangePasswordActivity> change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup();
        change.get().onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        change.pause().stop().destroy();
        // Tearing down the password screen must not restore the sign-in.
        assertFalse(SquaresPreferences.isSignedIn());

        PrivacyPolicyActivity again = start(PrivacyPolicyActivity.class, signIn("new.hire@acme.example", "Welcome1!"));
        // The first button declines, which signs out and returns to login.
        views(again, Button.class).get(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SquaresPreferences.isSignedIn());
    }

    @Test
    public void changeFirstPasswordShowsMismatchAndWrongOldPasswordThenOpensHome() throws Exception {
        signIn("new.hire@acme.example", "Welcome1!");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent());
        // Fields are found by their hints, not by position.
        EditText current = field(change, "Current password"), fresh = field(change, "New password"),
                confirm = field(change, "Confirm new password");
        Button submit = views(change, Button.class).get(0);
        // Black is the normal text color; a field shown in error has any other color.
        int black = change.getResources().getColor(android.R.color.black);

        current.setText("Welcome1!");
        fresh.setText("Sunrise#7");
        settle();
        confirm.setText("Sunrise#8");
        settle();
        // A mismatch marks only the confirm field, and Submit stays disabled.
        assertNotEquals(black, confirm.getCurrentTextColor());
        assertEquals(black, fresh.getCurrentTextColor());
        assertFalse(submit.isEnabled());

        confirm.setText("Sunrise#7");
        settle();
        assertEquals(black, confirm.getCurrentTextColor());
        // A wrong current password passes the local checks and is caught only by the server's
        // answer.
        current.setText("Welcome2!");
        settle();
        submit.performClick();
        waitFor(() -> "Your current password is incorrect.".equals(alertMessage()));
        settle();
        // After the server's refusal, the current-password field is marked.
        assertNotEquals(black, current.getCurrentTextColor());
        dismissAlert();

        current.setText("Welcome1!");
        settle();
        submit.performClick();
        // The server stores the new password before home is opened.
        waitFor(() -> server.hasPassword("new.hire@acme.example", "Sunrise#7"));
        // Each poll moves the main looper clock on by a second, so a home screen started after a
        // posted delay is found.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = nextStarted();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Finishing the first password change marks the user as onboarded.
        assertTrue(SquaresPreferences.isOnboarded());
    }

    /** Lets the pending data-binding frame run, so each step's bindings show before the next. */
    private static void settle() {
        // 100 ms of looper time is enough for the pending binding frame in these steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static EditText field(android.app.Activity activity, String hint) {
        for (EditText e : views(activity, EditText.class)) {
            if (hint.contentEquals(e.getHint())) return e;
        }
        // A missing field fails the test, and the message names the hint.
        throw new AssertionError("no field " + hint);
    }

    /** The message of the alert on top, or null. */
    static String alertMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is no longer showing.
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static void dismissAlert() {
        ShadowDialog.getLatestDialog().dismiss();
        // Idling after the dismiss lets the dialog's dismiss handling run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
