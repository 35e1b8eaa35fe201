/*
 * Drives the app's home screen under Robolectric against a test server. Each test signs in, or
 * reopens the home activity, and waits until the feed list's adapter holds the first page of
 * posts. It then acts on views and checks the activities that get started. Robolectric only
 * records a started activity, so each test takes the next started intent, checks its target class
 * and starts that activity itself, passing results back to the main activity where needed. Helpers
 * find the feed's RecyclerView, read its adapter's items, collect text from view trees, post
 * entries straight to the server over HTTP and simulate a pull-to-refresh drag.
 */
package tech.storm.squares;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.service.FeedMarkerIntentService;
import com.galmedor.squares.android.squaresmvp.ui.activity.FeedDetailActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.FilterSelectionDialogActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.FullScreenImageActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.FullScreenVideoActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.HelpActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.ProfileActivity;
import com.galmedor.squares.android.squaresmvp.ui.adapter.FeedAdapter;
import com.galmedor.squares.android.squaresmvp.ui.fragment.FeedFragment;
import com.galmedor.squares.android.squaresmvp.ui.fragment.HomeFragment;
import com.galmedor.squares.android.squaresmvp.ui.fragment.StoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import tech.storm.squares.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-11 and 31: home tabs and drawer, the feed, a feed post, its media, attachment and link, error snackbars. */
public class FeedTest extends AppTest {
    /**
     * The regular user's sign-in, used by most tests; the admin signs in with its own credentials.
     */
    private static final String JUAN = "juan.delacruz@acme.example";

    /**
     * Signs in and starts the home activity with the intent signIn returns, then blocks until
     * exactly 15 posts are listed, the first page these tests expect.
     */
    private MainActivity home(String email, String password) throws Exception {
        MainActivity main = start(MainActivity.class, signIn(email, password));
        waitFor(() -> posts(main).size() == 15);
        return main;
    }

    /** The home screen opened again by the signed-in user (a fresh list). */
    private static MainActivity home() throws Exception {
        // Reuses the current session instead of signing in, and waits for at least 15 posts rather
        // than exactly 15, so a larger first load also passes.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> posts(main).size() >= 15);
        return main;
    }

    /**
     * Searches the main activity's fragments for the feed fragment and returns its RecyclerView;
     * with no feed fragment attached it fails the test with an AssertionError.
     */
    private static RecyclerView list(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedFragment) return f.getView().findViewById(R.id.list);
        }
        throw new AssertionError("no feed");
    }

    /**
     * Returns the adapter's own item list, so later calls see posts added by paging or refresh;
     * before the adapter or its items exist it returns a new empty list, which lets waitFor
     * conditions poll from the start.
     */
    private static List<Post> posts(MainActivity main) {
        FeedAdapter adapter = (FeedAdapter) list(main).getAdapter();
        return adapter == null || adapter.items == null ? new ArrayList<>() : adapter.items;
    }

    /**
     * Collects the text of every visible TextView under root in depth-first order, buttons
     * included, since they are TextView subclasses.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden or gone
        // subtrees add nothing.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Like texts but ignores visibility, so drawer rows still yield text from subviews that are
     * hidden or not yet shown.
     */
    private static List<String> allTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(allTexts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The list row (laid out) showing the post with this title. */
    private static View row(MainActivity main, String title) throws Exception {
        // Post i sits at adapter position i + 1 because the adapter has an extra row before the
        // posts, the one applyFilter clicks at position 0; for the third post (i = 2) the list
        // scrolls to and waits for holder 3.
        RecyclerView list = list(main);
        for (int i = 0; i < posts(main).size(); i++) {
            if (posts(main).get(i).getTitle().equals(title)) {
                list.scrollToPosition(i + 1);
                final int position = i + 1;
                waitFor(() -> {
                    // Layout is requested on every poll so the pending scroll gets a layout pass
                    // that binds the holder for that position.
                    list.requestLayout();
                    return list.findViewHolderForAdapterPosition(position) != null;
                });
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        // Reached when no loaded post has exactly this title, for example one on a page not
        // fetched yet.
        throw new AssertionError("no row " + title);
    }

    private static FeedDetailActivity openPost(MainActivity main, String title) throws Exception {
        // Clicking the row only records an intent; the test checks that it targets the detail
        // activity and starts that activity itself with the same intent, so the extras pass
        // through unchanged.
        row(main, title).performClick();
        Intent intent = nextStarted();
        assertEquals(FeedDetailActivity.class.getName(), intent.getComponent().getClassName());
        FeedDetailActivity detail = start(FeedDetailActivity.class, intent);
        try {
            // The detail is ready once its title is among the visible texts; on timeout the
            // visible texts are printed before the error is rethrown.
            waitFor(() -> texts(detail.getWindow().getDecorView()).contains(title));
        } catch (AssertionError e) {
            System.out.println("DETAIL " + texts(detail.getWindow().getDecorView()));
            throw e;
        }
        return detail;
    }

    private static View snackbarText(Activity activity) {
        // Looks up the design library's snackbar text view in the activity's window; findViewById
        // gives null while no snackbar is attached.
        return activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
    }

    @Test
    public void homeTabsDrawerAndFeedBadge() throws Exception {
        // The badge count is stored before the activity starts, so the home screen finds it when
        // it builds its tabs.
        com.galmedor.squares.android.squaresmvp.app.SquaresPreferences.saveBadgeCount("badge_count_feed", 4);
        MainActivity main = home(JUAN, "Passw0rd!");
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, tabs.getTabCount());
        // The home screen opens on the feed tab at index 1, not on the first tab.
        assertEquals(1, pager.getCurrentItem());
        // The feed badge shows on the feed tab, not on the squares tab.
        TextView feedBadge = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_badge);
        assertEquals("4", feedBadge.getText().toString());
        assertFalse(tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_badge).isShown());
        // The expected fragment class for each tab index; the last two tabs both use
        // StoreFragment.
        Class<?>[] pages = {HomeFragment.class, FeedFragment.class, StoreFragment.class, StoreFragment.class};
        // Visits tabs 0, 2 and 3, then 1, so the feed tab is selected again after being left; the
        // empty-badge check after the loop depends on that.
        for (int i : new int[]{0, 2, 3, 1}) {
            tabs.getTabAt(i).select();
            waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
        }
        // After the feed tab has been selected, the badge text is empty rather than showing 0.
        assertEquals("", feedBadge.getText().toString());
        // The drawer: header with the signed-in user, then Profile, Help, App Version, Log Out.
        ListView drawer = main.findViewById(R.id.left_drawer);
        ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        // More than four children means the header row plus the four menu rows have been laid out.
        waitFor(() -> drawer.getChildCount() > 4);
        List<String> items = new ArrayList<>();
        // allTexts merges the header's user name and every item title into one list, whatever
        // their visibility.
        for (int i = 0; i < drawer.getChildCount(); i++) items.addAll(allTexts(drawer.getChildAt(i)));
        assertTrue(items.toString(), items.containsAll(java.util.Arrays.asList("Profile", "Help", "App Version", "Log Out")));
        assertTrue(items.toString(), items.contains("Juan Dela Cruz"));
        // Child 1, the first row after the header, is Profile and child 2 is Help; the position
        // and id passed equal the child index.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void feedPagesOlderToTheEndAndPullsNewer() throws Exception {
        MainActivity main = home(JUAN, "Passw0rd!");
        RecyclerView list = list(main);
        // The newest post comes first.
        assertEquals("Town hall highlights", posts(main).get(0).getTitle());
        // Endless scroll: the older page follows, then the end-of-list marker instead of the spinner.
        list.scrollToPosition(15);
        // Juan sees 21 of the 22 posts (one is for another branch).
        waitFor(() -> posts(main).size() == 21);
        // Index 20 is the oldest post this user sees.
        assertEquals("Welcome to the new intranet", posts(main).get(20).getTitle());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        // Null means no child of the list holds the loading spinner once the last row is on
        // screen.
        assertNull(list.findViewById(R.id.cpv_loading));
        // Pull to refresh fetches what was posted since.
        postEntryAsAdmin("Canteen menu this week");
        // Back to the top first, since SwipeRefreshLayout starts a refresh from a downward drag
        // only when the list cannot scroll up any further.
        list.scrollToPosition(0);
        pullDown(main.findViewById(R.id.list));
        // 22 is the 21 posts already listed plus the new one, which is sent to all branches and so
        // reaches this user.
        waitFor(() -> posts(main).size() == 22);
        assertEquals("Canteen menu this week", posts(main).get(0).getTitle());
    }

    @Test
    public void unreadFilterShowsItsEmptyState() throws Exception {
        MainActivity main = home("admin@acme.example", "Admin#2019");
        // Admin has read every post: Unread is empty and says so.
        applyFilter(main, "Unread");
        waitFor(() -> posts(main).isEmpty());
        // The empty row (not the spinner) with the unread text (the server's system message, if it sent one).
        String caughtUp = com.galmedor.squares.android.squaresmvp.app.SquaresPreferences.getSystemMessage(
                "FEED_EMPTY_STATE_SMALL_MESSAGE", R.string.feed_empty_state_small_text_filter_unread);
        // Waits on rendered row text, not on the adapter, because the empty state is shown as a
        // row while the post list stays empty.
        waitFor(() -> texts(list(main)).contains(caughtUp));
        // Each later choice finishes the dialog too. Read: admin's read posts show again.
        applyFilter(main, "Read");
        // At least 15, because only the first page needs to have arrived.
        waitFor(() -> posts(main).size() >= 15);
        // A category (listed by its description): only its posts. Then All: everything again.
        applyFilter(main, "Events and activities");
        List<String> events = java.util.Arrays.asList("Quarterly sales kickoff", "Blood donation drive",
                "Team building registration", "Summer outing venue", "Employee of the month", "Sports fest results");
        // An empty list or one holding any post outside the category keeps the wait going, so the
        // check cannot pass on a list cleared mid-refresh.
        waitFor(() -> !posts(main).isEmpty() && posts(main).stream().allMatch(p -> events.contains(p.getTitle())));
        applyFilter(main, "All");
        waitFor(() -> posts(main).size() >= 15 && posts(main).get(0).getTitle().equals("Town hall highlights"));
        // Let the refreshes each choice started land here, not in the next test.
        for (int i = 0; i < 5; i++) {
            // Five rounds of 300 ms sleep followed by idling the main looper let background
            // responses arrive and their callbacks run.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the filter dialog from the list's top row, clicks the option whose text equals name,
     * and hands the dialog's result to the main activity, because Robolectric does not deliver
     * activity results by itself.
     */
    private void applyFilter(MainActivity main, String name) throws Exception {
        RecyclerView list = list(main);
        // The filter row is adapter position 0, so the list is scrolled to the top and laid out
        // before the click.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(FilterSelectionDialogActivity.class.getName(), intent.getComponent().getClassName());
        FilterSelectionDialogActivity dialog = start(FilterSelectionDialogActivity.class, intent);
        for (TextView t : views(dialog, TextView.class)) {
            if (t.getText().toString().equals(name)) {
                View item = t;
                while (!(item.getParent() instanceof android.widget.AdapterView)) item = (View) item.getParent();
                android.widget.AdapterView<?> options = (android.widget.AdapterView<?>) item.getParent();
                // performClick returns false when the row has no click listener of its own, and
                // only then is the choice sent as an item click at the row's child index.
                if (!item.performClick()) options.performItemClick(item, options.indexOfChild(item), 0);
                break;
            }
        }
        // Choosing an option finishes the dialog; if no text equalled name, the dialog stays open
        // and the failure message lists what it showed.
        assertTrue(name + " not among " + texts(dialog.getWindow().getDecorView()), dialog.isFinishing());
        // Passes the dialog's result code and intent to the main activity, so its result handling
        // runs just as if the dialog had returned.
        shadowOf(main).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void openPostShowsItAndMarksItRead() throws Exception {
        MainActivity main = home(JUAN, "Passw0rd!");
        FeedDetailActivity detail = openPost(main, "Town hall highlights");
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Posted March 03, 2025 08:00 AM"));
        assertTrue(shown.toString(), shown.toString().contains("Please read the details"));
        ViewPager slider = views(detail, ViewPager.class).get(0);
        // The post's image slider holds two pages.
        assertEquals(2, slider.getAdapter().getCount());
        // Read on the server (through the marker service the app starts) and in the list.
        Intent marker;
        // Started services are taken in order until the marker service's intent turns up; any
        // other service intents are skipped.
        do {
            marker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!FeedMarkerIntentService.class.getName().equals(marker.getComponent().getClassName()));
        // Robolectric does not run started services, so the service is built and driven through
        // create and startCommand here.
        Robolectric.buildIntentService(FeedMarkerIntentService.class, marker).create().startCommand(0, 1);
        // Polls the test server until its list of read entries for this user contains entry 22.
        waitFor(() -> server.readEntryIds(JUAN).contains(22));
        // Index 0 is the post just opened, since it is the newest.
        assertFalse(posts(main).get(0).isUnread());
        detail.finish();
        // Read posts show their category in the list.
        MainActivity again = home();
        assertTrue(texts(row(again, "Town hall highlights")).contains("Announcements"));
    }

    @Test
    public void postImagesFullScreenAndVideoPlays() throws Exception {
        MainActivity main = home(JUAN, "Passw0rd!");
        FeedDetailActivity detail = openPost(main, "Town hall highlights");
        // Clicking the slider's image starts the full-screen image viewer with the post's image
        // URLs in the images extra.
        views(detail, ViewPager.class).get(0).findViewById(R.id.image).performClick();
        Intent images = nextStarted();
        assertEquals(FullScreenImageActivity.class.getName(), images.getComponent().getClassName());
        assertTrue(images.getStringArrayExtra("images")[0].endsWith("townhall-stage.png"));
        FullScreenImageActivity full = start(FullScreenImageActivity.class, images);
        ViewPager pager = views(full, ViewPager.class).get(0);
        // The viewer shows one page for each URL in the images extra.
        assertEquals(images.getStringArrayExtra("images").length, pager.getAdapter().getCount());
        // Calling the view model's pulled-back handler directly, instead of dragging, must finish
        // the viewer.
        full.getViewModel().onPulledBack();
        assertTrue(full.isFinishing());

        // The first detail is finished and the home screen reopened, so the video post is opened
        // from a freshly loaded list.
        detail.finish();
        FeedDetailActivity video = openPost(home(), "Safety drill video");
        views(video, ViewPager.class).get(0).findViewById(R.id.image).performClick();
        Intent play = nextStarted();
        assertEquals(FullScreenVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("video"), play.getStringExtra("video").endsWith("safety-drill.mp4"));
        start(FullScreenVideoActivity.class, play);
    }

    @Test
    public void downloadAttachmentAndOpenIt() throws Exception {
        MainActivity main = home(JUAN, "Passw0rd!");
        FeedDetailActivity detail = openPost(main, "2025 holiday calendar");
        // The icon is clicked first and then its parent row, so whichever of the two has the click
        // listener starts the download.
        detail.findViewById(R.id.img_document_icon).performClick();
        ((View) detail.findViewById(R.id.img_document_icon).getParent()).performClick();
        final Intent[] opened = new Intent[1];
        // Polls nextStarted until an ACTION_VIEW intent appears, skipping any other started
        // intents and keeping the last one in a one-element array because the lambda cannot assign
        // a local variable.
        waitFor(() -> (opened[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(opened[0].getAction()));
        assertEquals(opened[0].toString(), Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/pdf", opened[0].getType());
        // The viewer gets a content URI, not a file path, for the downloaded file.
        assertEquals("content", opened[0].getData().getScheme());
        assertTrue(opened[0].getData().toString(), opened[0].getData().getPath().endsWith("holiday-calendar-2025.pdf"));
        // The downloaded file must exist and be non-empty under downloads in the app's files
        // directory.
        assertTrue(new java.io.File(detail.getFilesDir(), "downloads/holiday-calendar-2025.pdf").length() > 0);
    }

    @Test
    public void feedLinkOpensInTheBrowser() throws Exception {
        MainActivity main = home(JUAN, "Passw0rd!");
        // A link post opens the browser straight from its row, with no detail screen in between.
        row(main, "Benefits portal link").performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/benefits", link.getDataString());
    }

    @Test
    public void serverErrorSnackbarRetriesAndNoInternetSnackbarCloses() throws Exception {
        // The first feed page fails: the error snackbar's Retry asks for it again.
        server.failNext("GET", "v1/users/\\d+/feed/entries", 500);
        // Started directly instead of through home(), since home() would wait for 15 posts while
        // the first page has failed.
        MainActivity main = start(MainActivity.class, signIn(JUAN, "Passw0rd!"));
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("Something went wrong. Please try again later."));
        // The 15 posts still arrive after the failure snackbar has been shown.
        waitFor(() -> posts(main).size() == 15);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // A post created before Retry makes the retried request visible as a change from 15 posts
        // to 16.
        postEntryAsAdmin("Canteen menu this week");
        clickButton(main, "Retry");
        waitFor(() -> posts(main).size() == 16);
        // The server stops listening: paging older gives the no-internet snackbar, which Close closes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        server.pause();
        // resume sits in finally so that a timed-out wait does not leave the server paused for
        // later tests.
        try {
            // Position posts.size() is the last post row after the extra top row, and reaching it
            // asks for the older page.
            list(main).scrollToPosition(posts(main).size());
            waitFor(() -> texts(main.getWindow().getDecorView()).contains("No internet connection. Please check your connection and try again."));
        } finally {
            server.resume();
        }
        clickButton(main, "Close");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After Close and two more seconds of looper time, the snackbar is neither showing nor
        // queued.
        assertFalse(main.getsSnackbar().isShownOrQueued());
    }

    /** A pull-to-refresh drag on the list's SwipeRefreshLayout. */
    private static void pullDown(View list) throws Exception {
        // The events go to the SwipeRefreshLayout that wraps the list, so it sees the whole drag
        // and can start a refresh.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long t = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves from y 20 to 800 in steps of 60 at x 100, which is 14 move events, each timed y
        // milliseconds after the down event, so the gesture reads as a steady downward drag.
        for (int y = 20; y <= 800; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        android.os.SystemClock.sleep(0);
        // Runs main looper tasks due in the next two seconds, so the refresh starts before the
        // caller begins waiting.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The admin posts a new feed entry to everyone (through the server's API, as the admin's editor would). */
    private static void postEntryAsAdmin(String title) throws Exception {
        // Gets an access token for the admin with the password grant, parsing the JSON reply with
        // Gson and reading its access_token field.
        String token = new com.google.gson.JsonParser().parse(post("oauth/access_token", null,
                "grant_type=password&username=admin%40acme.example&password=Admin%232019")).getAsJsonObject().get("access_token").getAsString();
        // Creates the entry under the profile's company id; spaces in the title become + for form
        // encoding and nothing else is escaped, so titles must be plain words.
        post("v1/companies/" + com.galmedor.squares.android.squaresmvp.app.SquaresPreferences.getProfileCompanyId() + "/feed/entries", token, "title=" + title.replace(' ', '+')
                + "&content=%3Cp%3ESee+the+board.%3C%2Fp%3E&category=1&recipients%5Bbranch_id%5D%5B%5D=all");
    }

    private static String post(String path, String token, String form) throws Exception {
        // Sends the form fields by POST to the test server's base URL plus path; a null token
        // sends no Authorization header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status of 300 or above fails the test, with the code in the failure message.
        assertTrue("HTTP " + c.getResponseCode(), c.getResponseCode() < 300);
        // The \A delimiter makes the Scanner return the whole body as a single token, and an empty
        // body gives an empty string.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
