/*
 * Runs the app's start-up headlessly. main sets system properties, runs the nested Driver as a
 * single JUnit test under Robolectric, and exits with 0 or 1 by the outcome. Driver registers a
 * key store provider once before its one test. launch then goes screen by screen: it builds and
 * resumes an activity from an intent, lets the main looper settle, prints the visible view tree,
 * and takes the next intent the app started as the following screen. collect and print walk the
 * same visible views depth first.
 */
package tech.storm.squares.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a phone would: the Application from the manifest, then the activity of the
 * MAIN/LAUNCHER filter (or -Dlaunch.activity=<class>), and each activity that one starts in turn; prints each
 * screen's shown views with their ids and texts. The stand-in server (stubs/server) is started on 127.0.0.1 first
 * and the app's server setting (system property squares.api.url) pointed at it.
 * -Dlaunch.login=email:password types them into the login form and taps its first button.
 * Run: mvn -q test-compile exec:exec@launch
 */
public class Launch {

    public static void main(String[] args) {
        // The server is started only when the property is unset, so a given -Dsquares.api.url
        // points the app elsewhere and starts nothing.
        if (System.getProperty("squares.api.url") == null) {
            System.setProperty("squares.api.url", server.StubServer.start().baseUrl());
        }
        // As on a phone: Retrofit's callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // Running Driver through JUnitCore is what gives it RobolectricTestRunner's sandbox with
        // the app and its manifest loaded; failures are collected rather than thrown, so their
        // traces are printed here.
        Result result = new JUnitCore().run(Driver.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Driver {
        @BeforeClass
        public static void deviceKeyStore() {
            // As on a phone, where the system installs it (loaded here, inside the app's sandbox).
            java.security.Security.addProvider(new keystore.AndroidKeyStoreProvider());
        }

        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            String name = System.getProperty("launch.activity", "");
            if (name.isEmpty()) {
                // setPackage limits the query to this app's activities; if several match, the
                // first returned is taken.
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
                if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
                intent = main.setClassName(app, found.get(0).activityInfo.name);
            } else {
                intent = new Intent().setClassName(app, name);
            }
            // The loop ends when a screen starts no activity, or after five screens even if
            // activities keep starting one another.
            for (int screens = 0; intent != null && screens < 5; screens++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() takes the activity through create, start, post-create, resume and
                // visible, so its views exist before they are printed.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                settle();
                Activity activity = controller.get();
                System.out.println("== " + type.getName() + " (title: " + activity.getTitle() + ")");
                print(activity.getWindow().getDecorView(), "");
                // Pops the oldest intent started since the last call; only one is followed per
                // screen.
                intent = shadowOf(app).getNextStartedActivity();
                String login = System.getProperty("launch.login", "");
                // Typing happens only when the screen started nothing by itself and its class is
                // named LoginActivity.
                if (intent == null && !login.isEmpty() && type.getSimpleName().equals("LoginActivity")) {
                    List<View> fields = new java.util.ArrayList<>(), buttons = new java.util.ArrayList<>();
                    collect(activity.getWindow().getDecorView(), fields, buttons);
                    ((EditText) fields.get(0)).setText(login.substring(0, login.indexOf(':')));
                    ((EditText) fields.get(1)).setText(login.substring(login.indexOf(':') + 1));
                    buttons.get(0).performClick();
                    System.out.println("(typed the e-mail and password, tapped \"" + ((Button) buttons.get(0)).getText() + "\")");
                    // Up to 50 one-second settles, about 50 seconds, wait for the sign-in reply to
                    // start an activity; if none comes, intent stays null and the loop ends.
                    for (int i = 0; i < 50 && intent == null; i++) {
                        settle();
                        intent = shadowOf(app).getNextStartedActivity();
                    }
                }
            }
        }

        /**
         * Idling repeatedly with short sleeps lets callbacks posted to the main looper from other
         * threads, such as network replies, arrive and run within the second.
         */
        private static void settle() throws InterruptedException {
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }

        private static void collect(View view, List<View> fields, List<View> buttons) {
            // A hidden or gone view is skipped together with its whole subtree, as print does.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof EditText) fields.add(view);
            else if (view instanceof Button) buttons.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), fields, buttons);
            }
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    // getResourceEntryName throws for ids that are not resource ids, such as ones
                    // set in code; the bare number is printed then.
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException e) {
                    line.append(" #").append(view.getId());
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Each level adds two spaces, so a grandchild of the decor view is indented by
                // four.
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
