/*
 * Exercises push handling end to end: registering and unregistering device tokens, silent pushes
 * that fetch or delete local records, visible pushes with notification and badges, opening a
 * notification, the sync on reconnect and the daily clean-up. runServices plays the system's part
 * by draining every service the app asked to start and running each in turn, while deliver hands a
 * data bundle to SquaresGcmListenerService, with silent and push building the two kinds of bundle.
 * Local records are counted in the default Realm, server state is read from the shared server
 * fixture, and freshEventBus and leaveHome bracket each test so no screen of one test lives on
 * into the next.
 */
package tech.storm.squares;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.LanguageStorage;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.model.Category;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.service.SquaresGcmListenerService;
import com.galmedor.squares.android.squaresmvp.service.SquaresInstanceIDListenerService;
import com.galmedor.squares.android.squaresmvp.ui.activity.LauncherActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32-37: push registration, silent and visible pushes, opening a notification, reconnect sync, daily clean-up. */
public class PushTest extends AppTest {
    private static final String EMAIL = "juan.delacruz@acme.example";
    /**
     * notification() looks the app's notification up under this id; it returns null when nothing
     * is shown under it.
     */
    private static final int NOTIFICATION_ID = 979866;

    @Test
    public void registerForPushOncePerInstallAndUnregisterOnLogout() throws Exception {
        signIn(EMAIL, "Passw0rd!");
        runServices();
        // Registration is done only when the server holds exactly one token and the app has
        // recorded it as sent.
        waitFor(() -> server.deviceTokens(EMAIL).size() == 1 && SquaresPreferences.getDeviceTokenSent());
        String token = server.deviceTokens(EMAIL).iterator().next();

        // A second start keeps the same install token: nothing new is registered.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // A second launch starts the registration service again; the next assertion shows it
        // reuses the token and adds none.
        assertTrue(runServices().contains("RegistrationIntentService"));
        idle();
        assertEquals(Collections.singleton(token), server.deviceTokens(EMAIL));

        // The system resets the instance id: the listener registers the new token.
        InstanceID.getInstance(app()).deleteInstanceID();
        // The listener is started as the system would start it, with flags 0 and start id 1, after
        // the old instance id is deleted.
        Robolectric.buildService(SquaresInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        runServices();
        // Read after the services ran, so this is the id the new registration sent.
        String fresh = InstanceID.getInstance(app()).getId();
        waitFor(() -> server.deviceTokens(EMAIL).contains(fresh) && SquaresPreferences.getDeviceTokenSent());

        // Logging out unregisters the token.
        SquaresUtils.logout();
        runServices();
        waitFor(() -> !server.deviceTokens(EMAIL).contains(fresh));
    }

    @Test
    public void silentPushFetchesOrDeletesLocalRecords() throws Exception {
        // Signing in and opening home loads the feed, announcements and categories into Realm.
        home(signIn(EMAIL, "Passw0rd!"));
        runServices();
        waitFor(() -> count(Post.class, "id", 22) == 1 && count(AnnouncementRealm.class, "id", 204) == 1 && count(Category.class, "id", 3) == 1);
        // Post 1 is not loaded at first; the create push further down fetches it.
        assertEquals(0, count(Post.class, "id", 1));

        // Deleted: gone locally, with the category's entries and the square's posts.
        silent("delete", "feed", 22, null);
        silent("delete", "feed_category", 3, null);
        silent("delete", "grid", 3, null);
        assertEquals(0, count(Post.class, "id", 22));
        // Post 21 goes with category 3 or square 3 while post 19 stays, so a delete only reaches
        // records tied to the deleted one.
        assertEquals(0, count(Post.class, "id", 21));
        assertEquals(1, count(Post.class, "id", 19));
        assertEquals(0, count(Category.class, "id", 3));
        // Deleting grid 3 removes the Session record with id 3 and the announcement 204 that
        // belongs to it.
        assertEquals(0, count(Session.class, "id", 3));
        assertEquals(0, count(AnnouncementRealm.class, "id", 204));

        // Created or updated: each record is fetched once and its pending update dropped.
        silent("create", "feed", 1, null);
        silent("update", "feed_category", 3, null);
        silent("create", "grid", 3, null);
        // grid_post is the one type sent with a square id, here square 3 for announcement 204.
        silent("create", "grid_post", 204, 3);
        waitFor(() -> count(Post.class, "id", 1) == 1 && count(Category.class, "id", 3) == 1
                && count(Session.class, "id", 3) == 1 && count(AnnouncementRealm.class, "id", 204) == 1);
        // Once each record is fetched its id leaves the pending lists; pending treats a missing
        // list as zero.
        waitFor(() -> pending("feed") + pending("feed_category") == 0);
    }

    @Test
    public void visiblePushShowsNotificationSavesBadgesAndRefreshes() throws Exception {
        // signIn returns the intent for home without starting it, so the push arrives before any
        // screen exists.
        Intent home = signIn(EMAIL, "Passw0rd!");
        runServices();
        // With a null field count counts every row of the type; no post is stored yet.
        assertEquals(0, count(Post.class, null, 0));

        // badges is a JSON string of per-module counts; the feed count 4 and store count 2 are
        // checked below.
        push("feed", "New post: Town hall", "{\"feed\":4,\"alert\":1,\"store\":2,\"request\":0}");
        Notification shown = notification();
        assertEquals("New post: Town hall", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(4, SquaresPreferences.INSTANCE.getBadgeCounts().feedCount);
        assertEquals(2, SquaresPreferences.INSTANCE.getBadgeCounts().storeCount);
        // A visible push also starts BackgroundRefreshIntentService, which loads post 22.
        assertTrue(runServices().contains("BackgroundRefreshIntentService"));
        waitFor(() -> count(Post.class, "id", 22) == 1);

        // Home shows the saved count on the feed tab.
        MainActivity main = home(home);
        // Home shows the badge count saved from the push, not one fetched later.
        assertEquals("4", feedBadge(main).getText().toString());
    }

    @Test
    public void tappingTheNotificationOpensTheFeedAndDismissesIt() throws Exception {
        signIn(EMAIL, "Passw0rd!");
        runServices();
        push("feed", "New post: Town hall", "{\"feed\":4}");
        Notification shown = notification();
        // The content PendingIntent's saved intent names the module it opens, here "feed".
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("feed", tapped.getStringExtra("module"));

        MainActivity main = home(tapped);
        // Opening home from the tapped intent cancels the notification.
        assertNull(notification());
        assertTrue(LanguageStorage.getLanguageList("feed", new GsonBuilder().create()).isEmpty());
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // Tab 1 is the feed, so the tap selects it and its badge count drops to 0.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(0, SquaresPreferences.INSTANCE.getBadgeCounts().feedCount);
    }

    @Test
    public void reconnectingSendsReadMarkersBadgesAndPendingUpdates() throws Exception {
        home(signIn(EMAIL, "Passw0rd!"));
        runServices();
        waitFor(() -> count(Post.class, "id", 22) == 1);
        // The server starts with a feed badge of 3, which the reconnect must bring to 0.
        assertEquals(3, server.badgeCount(EMAIL, "feed"));

        // Offline: the read marker can't be sent, the feed badge is seen, a push left an update pending.
        server.failNext("POST", "v1/users/\\d+/feed/markers/read", 503);
        Realm realm = Realm.getDefaultInstance();
        SquaresUtils.markFeedEntryAsRead(realm.where(Post.class).equalTo("id", 22).findFirst());
        runServices();
        idle();
        assertFalse(server.readEntryIds(EMAIL).contains(22));
        // The local feed badge is cleared and saved as 0, a value the reconnect must push to the
        // server.
        SquaresPreferences.INSTANCE.clearBadgeCount("badge_count_feed");
        SquaresPreferences.saveBadgeCount("badge_count_feed", 0);
        // The pending list is written straight to default preferences as the JSON array "[1]", so
        // the reconnect must fetch post 1.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("pending_updates_for_feed", "[1]").commit();

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is set by reflection so the network's getTypeName reports "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The connectivity broadcast, with the Wi-Fi network active, is what starts the three sync
        // services checked below.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        List<String> ran = runServices();
        assertTrue(ran.toString(), ran.containsAll(java.util.Arrays.asList("FeedMarkerIntentService", "BadgeCountIntentService", "SilentPushHandlerIntentService")));
        waitFor(() -> server.readEntryIds(EMAIL).contains(22));
        waitFor(() -> server.badgeCount(EMAIL, "feed") == 0);
        waitFor(() -> count(Post.class, "id", 1) == 1);
        // Closes the instance opened above; count opens and closes its own instance on each call.
        realm.close();
    }

    @Test
    public void dailyCleanUpKeepsThe30NewestAndTheirOldestDate() throws Exception {
        home(signIn(EMAIL, "Passw0rd!"));
        runServices();
        waitFor(() -> count(Post.class, "id", 22) == 1);
        Realm realm = Realm.getDefaultInstance();
        // Topping up with 40 minus loaded old posts leaves exactly 40 in Realm whatever the server
        // loaded.
        int loaded = (int) count(Post.class, null, 0);
        realm.executeTransaction(r -> {
            for (int i = 1; i <= 40 - loaded; i++) {
                Post old = new Post((byte) 0);
                old.setId(1000 + i);
                // Post i is dated i days before 1500000000000 ms, so post 1001 is newest of the
                // added ones and each later id one day older, e.g. i = 1 gives 1499913600000.
                old.setCreatedAt(new Date(1500000000000L - i * 86400000L));
                r.copyToRealmOrUpdate(old);
            }
        });
        assertEquals(40, count(Post.class, null, 0));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The clean-up is scheduled as an alarm; its PendingIntent's saved intent is handed
        // straight to the service.
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildIntentService(com.galmedor.squares.android.squaresmvp.service.CleanUpFeedEntriesIntentService.class, alarm)
                .create().handleIntent();

        RealmResults<Post> kept = realm.where(Post.class).findAllSorted("created", Sort.DESCENDING);
        // Keeping 30 means all loaded posts plus the 30 - loaded newest added ones; with 10
        // loaded, ids 1001 to 1020 stay and 1021 to 1030 are removed.
        assertEquals(30, kept.size());
        assertEquals(22, kept.get(0).getId());
        assertEquals(1000 + (30 - loaded), kept.last().getId());
        // The date of the oldest kept post is saved as the oldest feed date under the default
        // filter's name.
        assertEquals(kept.last().getCreatedAt(), SquaresPreferences.getOldestFeedDate(Filter.getDefaultFilter().name));
        realm.close();
    }

    // ---- helpers ----

    private ActivityController<MainActivity> home;

    /** Screens of earlier tests stay resumed and subscribed on the static default bus: each test gets its own bus. */
    @Before
    public void freshEventBus() throws Exception {
        // EventBus.getDefault builds a new bus when defaultInstance is null, so clearing it gives
        // this test a bus no earlier screen subscribed to.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Leaves home as the system would and lets the calls in flight end before the next test. */
    @After
    public void leaveHome() throws Exception {
        // home is null when a test never opened MainActivity; the calls follow the lifecycle order
        // pause, stop, destroy.
        if (home != null) home.pause().stop().destroy();
        idle();
    }

    private MainActivity home(Intent intent) {
        // The controller is kept in the field so leaveHome can take the activity down after the
        // test.
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return home.get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() throws Exception {
        // The 300 ms sleep lets work on other threads finish, then the main looper runs whatever
        // they posted back.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Notification notification() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NOTIFICATION_ID);
    }

    /** Runs the services the app started, as the system would, until none is left; returns their names. */
    @SuppressWarnings("unchecked")
    private static List<String> runServices() throws Exception {
        List<String> ran = new ArrayList<>();
        Intent next;
        // Looping until the queue is empty also runs services started by other services, in the
        // order they were started.
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
            ran.add(type.getSimpleName());
            // IntentServices run handleIntent on the test thread; other services get
            // onStartCommand with flags 0 and start id 1.
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) type, next).create().handleIntent();
            } else {
                Robolectric.buildService(type, next).create().startCommand(0, 1);
            }
        }
        return ran;
    }

    /** The GCM stand-in delivers a data message to the app's listener. */
    private static void deliver(Bundle data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The caller's bundle is changed in place before it is copied into the intent.
        data.putString("from", "gcm");
        intent.putExtras(data);
        Robolectric.buildService(SquaresGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    private static void silent(String action, String type, int recordId, Integer squareId) throws Exception {
        Bundle data = new Bundle();
        // content-available "1" marks a silent push; push() leaves it out, so its messages are
        // shown.
        data.putString("content-available", "1");
        data.putString("for", type);
        data.putString("action", action);
        data.putString("record_id", String.valueOf(recordId));
        // square_id is added only when given, as for grid_post.
        if (squareId != null) data.putString("square_id", String.valueOf(squareId));
        deliver(data);
        runServices();
    }

    private static void push(String type, String alert, String badges) {
        Bundle data = new Bundle();
        data.putString("for", type);
        data.putString("alert", alert);
        data.putString("badges", badges);
        deliver(data);
    }

    private static long count(Class<? extends io.realm.RealmModel> type, String field, int value) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // With a null field every row of the type is counted and value is ignored.
            return field == null ? realm.where(type).count() : realm.where(type).equalTo(field, value).count();
        } finally {
            realm.close();
        }
    }

    private static int pending(String type) {
        List<Integer> ids = SquaresPreferences.getPendingUpdates(type);
        return ids == null ? 0 : ids.size();
    }

    private static TextView feedBadge(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // Tab 1 is the feed tab; its custom view holds the badge text.
        return tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_badge);
    }
}
