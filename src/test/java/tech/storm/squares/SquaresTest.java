/*
 * Drives the app's square-post screens end to end under Robolectric. Each test signs in, opens a
 * square from the home grid, then lists, searches, reads, agrees to, creates, edits, retries or
 * deletes posts. openSquare, openPost and openCreateForm tap a tile, a row or the add button, then
 * start the next screen from the intent the tap started. Server failures are armed just before the
 * action they should hit. Assertions read both the visible text views and the posts the test
 * server stores. Many steps idle the main looper because dialogs and bindings appear only after
 * queued work runs.
 */
package tech.storm.squares;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.SquaresPostActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.SquaresPostDetailActivity;
import com.galmedor.squares.android.squaresmvp.ui.fragment.SquaresPostListFragment;

import com.galmedor.squares.android.squaresmvp.ui.activity.CreateManualSquarePostActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.SearchActivity;

import com.esafirm.imagepicker.model.Image;

import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-23: browse, search, read, create/edit and delete square posts. */
public class SquaresTest extends AppTest {

    /** Job 19: the squares grid opens a square's posts; refresh reloads them; a square with none shows the empty state. */
    @Test
    public void browseSquarePosts() throws Exception {
        // signIn yields the intent the home screen is opened with, and start turns it into a
        // running activity.
        MainActivity home = start(MainActivity.class, signIn("juan.delacruz@acme.example", "Passw0rd!"));
        SquaresPostActivity memos = openSquare(home, "Memos");
        assertEquals(SquaresPostActivity.class.getName(), memos.getComponentName().getClassName());
        waitFor(() -> texts(memos).contains("Memo 2025-014: Overtime approval"));
        assertTrue(texts(memos).contains("Memo 2025-009: Clean desk policy"));
        // A square's list holds only its own posts: this title belongs to the Company Policies
        // square, opened further down.
        assertFalse(texts(memos).contains("Code of Conduct 2025"));

        // Pull to refresh asks the server again; a failing server shows the error snackbar over the kept posts.
        server.failNext("GET", ".*/squares/3/posts", 500);
        ((SquaresPostListFragment) memos.getSupportFragmentManager().findFragmentById(R.id.fragment)).getFragmentViewModel().refreshListener.onRefresh();
        // The refresh answer arrives asynchronously, so the test waits for the snackbar view to
        // exist before reading it.
        waitFor(() -> memos.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(memos.getString(R.string.server_error_snackbar), ((TextView) memos.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The failed refresh keeps the rows from the first load on screen instead of clearing the
        // list.
        assertTrue(texts(memos).contains("Memo 2025-014: Overtime approval"));

        // A square with no posts shows the empty-state row only.
        SquaresPostActivity events = openSquare(home, "Events Gallery");
        // Waiting for more than one text view lets the list render before its adapter is counted.
        waitFor(() -> texts(events).size() > 1);
        RecyclerView list = views(events, RecyclerView.class).get(0);
        // A count of one means only the empty-state row is present, with no post rows.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Job 20: search a square's posts; matches are highlighted, a query without match shows no posts. */
    @Test
    public void searchSquarePosts() throws Exception {
        MainActivity home = start(MainActivity.class, signIn("juan.delacruz@acme.example", "Passw0rd!"));
        SquaresPostActivity memos = openSquare(home, "Memos");
        waitFor(() -> texts(memos).contains("Memo 2025-014: Overtime approval"));
        // The search menu item starts SearchActivity; its intent is taken from the started-intent
        // queue.
        shadowOf(memos).clickMenuItem(R.id.search);
        SearchActivity search = start(SearchActivity.class, nextStarted());
        android.support.v7.widget.SearchView field = views(search, android.support.v7.widget.SearchView.class).get(0);
        // Passing false leaves the query unsubmitted, so the results must come from the text
        // change alone.
        field.setQuery("overtime", false);
        waitFor(() -> texts(search).contains("Memo 2025-014: Overtime approval"));
        assertFalse(texts(search).contains("Memo 2025-009: Clean desk policy"));
        TextView match = null;
        // The loop keeps the last title view that starts with the memo number.
        for (TextView t : views(search, TextView.class)) if (t.getText().toString().startsWith("Memo 2025-014")) match = t;
        android.text.Spanned title = (android.text.Spanned) match.getText();
        // Highlights are BackgroundColorSpans on the title; exactly one is expected.
        android.text.style.BackgroundColorSpan[] marks = title.getSpans(0, title.length(), android.text.style.BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        // The lower-case query "overtime" highlights the title's own "Overtime", so matching
        // ignores case and the span keeps the original casing.
        assertEquals("Overtime", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0])).toString());

        field.setQuery("zzzz", false);
        // Idling runs the queued filter pass, so the checks below see the list for the new query
        // and not the old one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(texts(search).contains("Memo 2025-014: Overtime approval"));
        // A query with no match leaves only the empty-state row, as in the browse test.
        assertEquals(1, views(search, RecyclerView.class).get(0).getAdapter().getItemCount());
    }

    /** Job 21: read a square post: subject, content, media and attachment; the deadline where it has one. */
    @Test
    public void readSquarePost() throws Exception {
        MainActivity home = start(MainActivity.class, signIn("juan.delacruz@acme.example", "Passw0rd!"));
        SquaresPostActivity benefits = openSquare(home, "Benefits");
        SquaresPostDetailActivity detail = openPost(benefits, "Health Card Enrollment");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(detail).contains("Health Card Enrollment"));
        android.webkit.WebView web = detail.findViewById(R.id.webviewContent);
        // The post's body is loaded into the WebView as data with a base URL, so the test reads
        // the last loaded data, not a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Enroll your dependents before March 31."));
        // The media pager of this post holds two pages.
        assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        // A visible document area means the post carries an attachment.
        assertEquals(android.view.View.VISIBLE, detail.getViewModel().documentVisibility);
        // Joining all texts into one string lets a substring check prove that no deadline line
        // appears anywhere.
        assertFalse(String.join(" ", texts(detail)).contains("deadline"));

        // A post with an agreement shows its deadline (not its creation or update date).
        SquaresPostActivity policies = openSquare(home, "Company Policies");
        SquaresPostDetailActivity conduct = openPost(policies, "Code of Conduct 2025");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first argument prints every text on the screen when the check fails.
        assertTrue(texts(conduct).toString(), texts(conduct).contains("User agreement deadline on Tue, Dec 31, 2030"));
    }

    /** Job 39: agree to a square post's user agreement; a refused request leaves it not agreed and Submit offered. */
    @Test
    public void agreeToSquarePost() throws Exception {
        // This account has not yet agreed to the memo, so Submit is still offered.
        MainActivity home = start(MainActivity.class, signIn("liza.tan@acme.example", "Cebu#2020"));
        SquaresPostActivity memos = openSquare(home, "Memos");
        SquaresPostDetailActivity detail = openPost(memos, "Memo 2025-009: Clean desk policy");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(detail).contains("User agreement deadline on Sun, Jun 30, 2030"));

        // Only the next confirm_policy PATCH for post 205 is refused; later ones reach the server.
        server.failNext("PATCH", ".*/squares/3/posts/205/confirm_policy", 500);
        Results results = new Results();
        // The subscriber is registered before the click so that the result of the first request is
        // not missed.
        EventBus.getDefault().register(results);
        clickButton(detail, "Submit");
        waitFor(() -> results.seen.contains(ResultCode.ServerError));
        assertTrue(texts(detail).contains("Submit"));
        // The refused request leaves the server's agreed_by array for the post empty.
        assertEquals(0, server.squarePost(205).getAsJsonArray("agreed_by").size());
        assertFalse(detail.getViewModel().post.isAcknowledged());
        // A refusal the code does not name (403) still ends the request.
        server.failNext("PATCH", ".*/squares/3/posts/205/confirm_policy", 403);
        // Nothing on screen names the 403, so the test waits for the result code posted on the
        // EventBus instead.
        clickButton(detail, "Submit");
        // A 403 ends as GenericError, whereas the 500 before it ended as ServerError.
        waitFor(() -> results.seen.contains(ResultCode.GenericError));
        assertTrue(texts(detail).contains("Submit"));

        // No failure is armed this time, so the agreement goes through and Submit disappears.
        clickButton(detail, "Submit");
        waitFor(() -> !texts(detail).contains("Submit"));
        // The server records the signed-in user's id as the first entry of agreed_by.
        assertEquals(server.userId("liza.tan@acme.example"), server.squarePost(205).getAsJsonArray("agreed_by").get(0).getAsInt());
        assertTrue(detail.getViewModel().post.isAcknowledged());
        // After agreeing, the deadline line stays on the detail screen.
        assertTrue(texts(detail).contains("User agreement deadline on Sun, Jun 30, 2030"));
    }

    /** Job 22: create a square post with an image and a deadline; an empty subject keeps Post disabled; edit it. */
    @Test
    public void createAndEditSquarePost() throws Exception {
        // The admin account is used because it can create posts in the square.
        MainActivity home = start(MainActivity.class, signIn("admin@acme.example", "Admin#2019"));
        SquaresPostActivity memos = openSquare(home, "Memos");
        CreateManualSquarePostActivity create = openCreateForm(memos);
        // Field 0 is the subject and field 1 the content, judging by the texts set and asserted
        // below.
        List<EditText> fields = views(create, EditText.class);
        fields.get(1).setText("Bring your badge every day.");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.MenuItem post = create.getPresenter().menuItem;
        // Content alone does not enable Post; the subject is still empty.
        assertFalse(post.isEnabled());
        fields.get(0).setText("Memo 2025-020: Badges");
        // Post is enabled at once after the subject is set, with no idle in between.
        assertTrue(post.isEnabled());
        // The add action opens a list dialog; its first item starts the image picker, whose intent
        // is kept for the result below.
        create.onAddClicked();
        chooseItem(0);
        Intent picker = nextStarted();
        // A real 8 by 8 PNG is written to a temp file so the returned image path points at a
        // readable file.
        java.io.File png = java.io.File.createTempFile("badge", ".png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(png));
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, png.getName(), png.getPath()));
        // The picker result is delivered with the extras the form reads, "selectedImages" and
        // "mediaTypes".
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images)
                .putExtra("mediaTypes", "image"));
        // Turning on the agreement switch opens a DatePickerDialog, which appears only after the
        // looper idles.
        views(create, android.widget.Switch.class).get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 selects the first month of the year.
        date.updateDate(2031, 0, 15);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(create).contains("Wed, Jan 15, 2031"));
        shadowOf(create).clickMenuItem(R.id.action_post);
        // The new post is expected under id 206 on the server.
        waitFor(() -> server.squarePost(206) != null);
        com.google.gson.JsonObject created = server.squarePost(206);
        assertEquals("Memo 2025-020: Badges", created.get("title").getAsString());
        assertEquals("image", created.getAsJsonArray("media").get(0).getAsJsonObject().get("type").getAsString());
        assertTrue(created.get("has_agreement").getAsBoolean());
        // The prefix leaves the last day digit open, so a deadline shifted by a day through a
        // time-zone change still passes.
        assertTrue(created.get("agreement_deadline").getAsString().startsWith("2031-01-1"));
        // After a successful post, the square's list shows the new title.
        waitFor(() -> texts(memos).contains("Memo 2025-020: Badges"));

        // Edit: the form loads the stored post with its deadline; the new subject reaches the server.
        SquaresPostDetailActivity detail = openPost(memos, "Memo 2025-009: Clean desk policy");
        // Item 0 of the detail's options starts the edit form for the open post.
        shadowOf(detail).clickMenuItem(R.id.more_action);
        chooseItem(0);
        CreateManualSquarePostActivity edit = start(CreateManualSquarePostActivity.class, nextStarted());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(edit).contains("Memo 2025-009: Clean desk policy"));
        // The edit form shows the post's stored deadline as well as its subject.
        assertTrue(texts(edit).contains("Sun, Jun 30, 2030"));
        views(edit, EditText.class).get(0).setText("Memo 2025-009: Clean desk rules");
        shadowOf(edit).clickMenuItem(R.id.action_post);
        // Only the subject is changed, and the server's copy of post 205 takes it.
        waitFor(() -> "Memo 2025-009: Clean desk rules".equals(server.squarePost(205).get("title").getAsString()));
    }

    /** Job 22: a refused new post stays as a failed row in the square's list; its cancel asks, and OK discards it. */
    @Test
    public void refusedNewPostIsDiscardedFromItsFailedRow() throws Exception {
        MainActivity home = start(MainActivity.class, signIn("admin@acme.example", "Admin#2019"));
        SquaresPostActivity memos = openSquare(home, "Memos");
        CreateManualSquarePostActivity create = openCreateForm(memos);
        List<EditText> fields = views(create, EditText.class);
        fields.get(0).setText("Memo 2025-021: Parking");
        fields.get(1).setText("Use the east gate.");
        // The create request fails, so the post stays behind as a failed row with a cancel button
        // in the square's list.
        server.failNext("POST", ".*/squares/3/posts", 500);
        shadowOf(create).clickMenuItem(R.id.action_post);
        waitFor(() -> memos.findViewById(R.id.cancel_post) != null && memos.findViewById(R.id.cancel_post).isShown());

        // Cancelling asks first; the positive button of the alert confirms the discard.
        memos.findViewById(R.id.cancel_post).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Discarding clears the saved draft in preferences and removes the failed row.
        waitFor(() -> com.galmedor.squares.android.squaresmvp.app.SquaresPreferences.getSquarePostDraft() == null
                && memos.findViewById(R.id.cancel_post) == null);
        // The refused post never reaches the server.
        assertEquals(null, server.squarePost(206));
    }

    /** Job 22 from a post's detail: a refused edit shows the failed row there; its retry sends the edit, and the detail shows it. */
    @Test
    public void refusedEditFromDetailIsRetriedThere() throws Exception {
        MainActivity home = start(MainActivity.class, signIn("admin@acme.example", "Admin#2019"));
        SquaresPostActivity policies = openSquare(home, "Company Policies");
        SquaresPostDetailActivity detail = openPost(policies, "Work From Home Policy");
        shadowOf(detail).clickMenuItem(R.id.more_action);
        chooseItem(0);
        CreateManualSquarePostActivity edit = start(CreateManualSquarePostActivity.class, nextStarted());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        views(edit, EditText.class).get(0).setText("Remote Work Policy");
        // An edit is sent as a POST to the post's own path, and this one is refused.
        server.failNext("POST", ".*/squares/1/posts/202", 500);
        shadowOf(edit).clickMenuItem(R.id.action_post);
        // The retry view is looked up before it shows, so the same view can be polled and clicked.
        android.view.View retry = detail.findViewById(R.id.retry_post);
        waitFor(retry::isShown);
        // The refused edit left the server's title unchanged.
        assertEquals("Work From Home Policy", server.squarePost(202).get("title").getAsString());

        // No failure is armed for the retry, so the edit goes through and the detail refreshes.
        retry.performClick();
        waitFor(() -> "Remote Work Policy".equals(server.squarePost(202).get("title").getAsString()));
        waitFor(() -> !retry.isShown() && texts(detail).contains("Remote Work Policy"));
    }

    /** Job 23: an admin deletes a square post from its detail options; the list and the server lose it. */
    @Test
    public void deleteSquarePost() throws Exception {
        MainActivity home = start(MainActivity.class, signIn("admin@acme.example", "Admin#2019"));
        SquaresPostActivity memos = openSquare(home, "Memos");
        SquaresPostDetailActivity detail = openPost(memos, "Memo 2025-009: Clean desk policy");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(detail).clickMenuItem(R.id.more_action);
        // Item 1 of the options is delete, and it opens a confirming alert.
        chooseItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.squarePost(205) == null);
        waitFor(() -> !texts(memos).contains("Memo 2025-009: Clean desk policy"));
        // The list loses only the deleted post; the other memo stays.
        assertTrue(texts(memos).contains("Memo 2025-014: Overtime approval"));
    }

    /** Taps an item of the latest list dialog. */
    private static void chooseItem(int position) {
        // Idling first lets the list dialog show before its ListView is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item's view is built from the adapter, and the position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // A second idle runs whatever the item's handler queued, such as starting a screen or
        // opening a dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The square-post results the app posts on its EventBus. */
    public static class Results {
        /**
         * Result codes are kept in arrival order, duplicates included, so a wait can look for any
         * code seen so far.
         */
        final List<ResultCode> seen = new ArrayList<>();

        /**
         * EventBus calls this for every OptionalResult posted while the object is registered.
         */
        @Subscribe
        public void onResult(OptionalResult result) {
            seen.add(result.result);
        }
    }

    /** Taps the list's create button once the list shows its posts. */
    private CreateManualSquarePostActivity openCreateForm(SquaresPostActivity memos) throws Exception {
        // The list must have loaded before the add button is tapped.
        waitFor(() -> texts(memos).contains("Memo 2025-014: Overtime approval"));
        memos.findViewById(R.id.fab).performClick();
        return start(CreateManualSquarePostActivity.class, nextStarted());
    }

    /** Taps the post's row once the list shows it. */
    private SquaresPostDetailActivity openPost(Activity list, String title) throws Exception {
        waitFor(() -> texts(list).contains(title));
        for (TextView t : views(list, TextView.class)) {
            // Titles must match exactly; the click goes to the row container that holds the title
            // view.
            if (title.equals(t.getText().toString())) {
                ((android.view.View) t.getParent()).performClick();
                break;
            }
        }
        return start(SquaresPostDetailActivity.class, nextStarted());
    }

    /** Taps the square's tile once home shows it. */
    private SquaresPostActivity openSquare(MainActivity home, String name) throws Exception {
        // The home grid loads asynchronously, so the tile's name is awaited first.
        waitFor(() -> texts(home).contains(name));
        for (TextView t : views(home, TextView.class)) {
            if (name.equals(t.getText().toString())) {
                ((android.view.View) t.getParent()).performClick();
                break;
            }
        }
        // The tile tap starts SquaresPostActivity; its intent is taken from the started-intent
        // queue.
        Intent opened = nextStarted();
        return start(SquaresPostActivity.class, opened);
    }

    /**
     * Returns a snapshot of every text view's text, so contains on it needs a whole text to be
     * equal, not a substring.
     */
    private static List<String> texts(Activity activity) {
        List<String> found = new ArrayList<>();
        for (TextView t : views(activity, TextView.class)) found.add(t.getText().toString());
        return found;
    }
}
