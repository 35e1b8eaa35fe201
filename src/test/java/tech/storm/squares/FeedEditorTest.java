/*
 * Drives the feed editor end to end through the app's own screens under Robolectric, then checks
 * what reached the stub server and the local Realm store. Each test signs in as the admin, starts
 * every next screen from the intent the previous one asked for, and hands screen results back with
 * receiveResult. Failures are armed on the server with failNext just before the action that should
 * meet them. The helpers walk view trees for text, buttons and rows, lay out RecyclerView and
 * ViewPager at a fixed size so their children exist, and answer the dialogs the app shows.
 */
package tech.storm.squares;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MenuItem;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.binding.ActivityFeedRecipientBinding;
import com.galmedor.squares.android.squaresmvp.ui.activity.FeedRecipientActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.FeedRecipientsListActivity;
import com.galmedor.squares.android.squaresmvp.binding.FragmentCreateFeedEntryBinding;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.ui.activity.CreateFeedEntryActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.FeedDetailActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.FilePickerActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.SquaresImagePicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-18: write, edit and delete feed posts, with media, a document, a category and recipients. */
public class FeedEditorTest extends AppTest {
    /** The seed holds feed entries 1-22; the server gives the next post this id. */
    private static final int NEW_ID = 23;

    @Test
    public void createPostWithMediaDocumentAndCategoryReachesServerAndFeed() throws Exception {
        MainActivity main = signInAdmin();
        CreateFeedEntryActivity editor = openEditor(main);
        FragmentCreateFeedEntryBinding form = form(editor);
        // The menu item is taken once, before the form changes, so its enabled state can be read
        // again after each edit.
        MenuItem post = editor.getPresenter().menuItem;

        // A message with a link and a chosen category are not enough: the title alone, left empty
        // here, decides whether Post can be pressed.
        form.titleInput.setText("");
        form.messageInput.setText("See https://acme.example/picnic for the details");
        chooseCategory(editor, "Events");
        assertFalse("an empty title keeps Post disabled", post.isEnabled());

        form.titleInput.setText("Company picnic");
        pickImages(editor, image("picnic1.png"), image("picnic2.png"));
        // The file must exist on disk before the picker lists its folder; its folders match the
        // path that attachDocument walks.
        document("agenda.pdf");
        attachDocument(editor, "Documents", "Work", "agenda.pdf");
        assertTrue(post.isEnabled());
        // The editor closes at once while the upload goes on in the background, so everything
        // after this waits on the server rather than on the screen.
        editor.onOptionsItemSelected(post);
        assertTrue(editor.isFinishing());

        int id = NEW_ID;
        waitFor(() -> server.feedEntry(id) != null);
        JsonObject entry = server.feedEntry(id);
        assertEquals("Company picnic", entry.get("title").getAsString());
        assertEquals(2, entry.get("category").getAsInt());
        // Two pictures plus one document give the three media items.
        assertEquals(3, entry.getAsJsonArray("media").size());
        // The new post reaches the local store only after the server has saved it.
        waitFor(() -> RealmManager.getRealm().where(Post.class).equalTo("id", id).findFirst() != null);
    }

    @Test
    public void editPostReachesServerAndDeletePostLeavesListAndServer() throws Exception {
        MainActivity main = signInAdmin();
        // The feed sync must have stored both posts locally first, as showEntry takes the stored
        // objects.
        waitFor(() -> realmPost(17) != null && realmPost(19) != null);
        main.showEntry(realmPost(19));
        chooseItem("Delete");
        confirm();
        // A delete counts only once both the server entry and the local copy are gone.
        waitFor(() -> server.feedEntry(19) == null && realmPost(19) == null);

        main.showEntry(realmPost(17));
        chooseItem("Edit");
        CreateFeedEntryActivity editor = start(CreateFeedEntryActivity.class, nextStarted());
        // The editor fills its form from the stored post asynchronously, so the old title is
        // awaited before it is overwritten.
        waitFor(() -> "Sports fest results".equals(form(editor).titleInput.getText().toString()));
        form(editor).titleInput.setText("Sports fest final results");
        // Unlike the first test, Post is pressed through the shadow's menu click.
        shadowOf(editor).clickMenuItem(R.id.action_post);
        waitFor(() -> "Sports fest final results".equals(server.feedEntry(17).get("title").getAsString()));
    }

    /** Jobs 13 and 17 from a post's detail: a refused edit shows the failed row there; its retry sends the edit to the same entry. */
    @Test
    public void refusedEditFromDetailIsRetriedThere() throws Exception {
        MainActivity main = signInAdmin();
        waitFor(() -> realmPost(18) != null);
        // The detail screen is opened by id from the feed; its intent is picked up as the next
        // started activity.
        main.openFeedDetailById(18);
        FeedDetailActivity detail = start(FeedDetailActivity.class, nextStarted());
        shadowOf(detail).clickMenuItem(R.id.more_action);
        chooseItem("Edit");
        CreateFeedEntryActivity editor = start(CreateFeedEntryActivity.class, nextStarted());
        waitFor(() -> "Guest article: healthy habits".equals(form(editor).titleInput.getText().toString()));
        form(editor).titleInput.setText("Guest article: stretching");
        // The path pattern accepts any company id but only entry 18, so the 500 answer is met by
        // the update and not by other requests.
        server.failNext("POST", "v1/companies/\\d+/feed/entries/18", 500);
        shadowOf(editor).clickMenuItem(R.id.action_post);
        // The retry row lives on the detail screen the edit was started from, not in the editor,
        // which has closed by now.
        View retry = detail.findViewById(R.id.retry_post);
        waitFor(retry::isShown);
        // The refused edit leaves the server's title as it was.
        assertEquals("Guest article: healthy habits", server.feedEntry(18).get("title").getAsString());

        retry.performClick();
        waitFor(() -> "Guest article: stretching".equals(server.feedEntry(18).get("title").getAsString()));
        // The row hides again and the new title reaches the detail screen's views, which follow
        // the stored post.
        waitFor(() -> !retry.isShown() && hasText(detail.getWindow().getDecorView(), "Guest article: stretching"));
    }

    @Test
    public void chosenBranchesAndGroupsGoWithThePost() throws Exception {
        CreateFeedEntryActivity editor = openEditor(signInAdmin());
        // The recipients row starts the recipient screen; its intent is kept to hand the answer
        // back to the editor.
        form(editor).postContainer.performClick();
        Intent asked = nextStarted();
        FeedRecipientActivity recipients = start(FeedRecipientActivity.class, asked);
        ActivityFeedRecipientBinding screen = recipients.binding;
        // The second option selects chosen branches and groups instead of everyone; its two rows
        // then open the branch list and the group list.
        screen.secondOption.performClick();
        screen.subtitleText.performClick();
        pickFromList(recipients, "Cebu Branch", "Davao Branch");
        screen.labelText.performClick();
        pickFromList(recipients, "Safety Committee");
        // The picked branch names are joined with a comma and a space, in the order they were
        // picked.
        assertEquals("Cebu Branch, Davao Branch", screen.subtitleText.getText().toString());
        shadowOf(recipients).clickMenuItem(R.id.action_select_recipient);
        shadowOf(editor).receiveResult(asked, shadowOf(recipients).getResultCode(), shadowOf(recipients).getResultIntent());
        // The editor shows only a summary once branches and groups are both chosen.
        waitFor(() -> "Selected Branches and Groups".equals(form(editor).counterText.getText().toString()));

        fill(editor, "Branch safety week", "Drills in Cebu and Davao");
        shadowOf(editor).clickMenuItem(R.id.action_post);
        waitFor(() -> server.feedEntry(NEW_ID) != null);
        JsonObject sentTo = server.feedEntry(NEW_ID).getAsJsonObject("recipients");
        assertFalse(sentTo.get("all").getAsBoolean());
        // The picked rows are sent by id, as JSON arrays, not by name.
        assertEquals("[12,13]", sentTo.get("branches").toString());
        assertEquals("[51]", sentTo.get("groups").toString());
    }

    @Test
    public void pickedMediaCanBeRemovedAgain() throws Exception {
        CreateFeedEntryActivity editor = openEditor(signInAdmin());
        pickImages(editor, image("a.png"), image("b.png"));
        // The second picture's file name is kept to prove that the remaining item is that one.
        String second = editor.getPresenter().fragment.getMediaItems().get(1).getFilename();
        ViewPager pager = form(editor).getRoot().findViewById(com.galmedor.squares.android.squaresmvp.R.id.viewpager);
        // Without a layout the pager has neither page views nor positions to search.
        layout(pager);
        // Each page's round button (shown in editors only) takes its picture out again.
        View shown = null;
        // The shown page is the child whose left edge equals the pager's scroll offset; before any
        // swipe that is the first picture.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        find(shown, ImageButton.class).performClick();
        assertEquals(1, editor.getPresenter().fragment.getMediaItems().size());
        assertEquals(second, editor.getPresenter().fragment.getMediaItems().get(0).getFilename());
    }

    @Test
    public void failedUploadStaysPendingThenRetryPostsAndCancelDiscards() throws Exception {
        MainActivity main = signInAdmin();
        CreateFeedEntryActivity editor = openEditor(main);
        fill(editor, "Payroll cut-off", "Submit timesheets by Friday");
        server.failNext("POST", "v1/companies/\\d+/feed/entries", 500);
        shadowOf(editor).clickMenuItem(R.id.action_post);
        // A refused upload leaves the post as a draft in preferences instead of dropping it.
        waitFor(() -> SquaresPreferences.getFeedEntryDraft() != null);
        assertEquals(null, server.feedEntry(NEW_ID));
        // Retry is driven from the home screen's view model, where the pending upload is shown.
        main.getViewModel2().onRetryPost();
        // A successful retry creates the entry and clears the draft.
        waitFor(() -> server.feedEntry(NEW_ID) != null && SquaresPreferences.getFeedEntryDraft() == null);

        editor = openEditor(main);
        fill(editor, "Parking reminder", "Use the basement");
        // Entry 23 now exists, so a second new post would get 24, which is checked as never
        // created.
        server.failNext("POST", "v1/companies/\\d+/feed/entries", 500);
        shadowOf(editor).clickMenuItem(R.id.action_post);
        waitFor(() -> SquaresPreferences.getFeedEntryDraft() != null);
        // Cancel asks first; only after OK is the draft discarded.
        main.getViewModel2().onCancelPost();
        confirm();
        waitFor(() -> SquaresPreferences.getFeedEntryDraft() == null);
        assertEquals(null, server.feedEntry(NEW_ID + 1));
    }

    @Test
    public void leavingEditorWithUnsavedTextAsksFirst() throws Exception {
        MainActivity main = signInAdmin();
        CreateFeedEntryActivity editor = openEditor(main);
        // An empty form closes without asking.
        editor.onBackPressed();
        assertTrue("nothing typed: closes at once", editor.isFinishing());

        editor = openEditor(main);
        form(editor).titleInput.setText("Half-written");
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        // OK on the question closes the editor and keeps no draft.
        confirm();
        assertTrue(editor.isFinishing());
        assertEquals(null, SquaresPreferences.getFeedEntryDraft());
    }

    // ---- helpers: the app's own screens, as a person would use them ----

    private static Post realmPost(int id) {
        // Null until the feed sync has stored the post, which is why callers use it inside
        // waitFor.
        return RealmManager.getRealm().where(Post.class).equalTo("id", id).findFirst();
    }

    /**
     * Fills the form as the first test does, with the Announcements category.
     */
    private void fill(CreateFeedEntryActivity editor, String title, String text) {
        form(editor).titleInput.setText(title);
        form(editor).messageInput.setText(text);
        chooseCategory(editor, "Announcements");
    }

    /** Picks rows by name on the branch or group list the recipient screen opened, then Done. */
    private void pickFromList(FeedRecipientActivity recipients, String... names) throws Exception {
        // The recipient screen has just asked for the list screen; that intent is both the list's
        // start and the key for handing its answer back.
        Intent asked = nextStarted();
        FeedRecipientsListActivity list = start(FeedRecipientsListActivity.class, asked);
        RecyclerView rows = views(list, RecyclerView.class).get(0);
        for (String name : names) {
            // Layout runs inside the wait so rows bound after the data arrives are created; only
            // rows that fit the 1920-pixel height exist as children.
            waitFor(() -> { layout(rows); return row(rows, name) != null; });
            row(rows, name).performClick();
        }
        // Done returns the picks to the recipient screen, which then shows them in its rows.
        shadowOf(list).clickMenuItem(R.id.action_select_recipient);
        shadowOf(recipients).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Searches attached children only, so rows must have been laid out first; returns null when no
     * row shows the name.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (hasText(rows.getChildAt(i), name)) return rows.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first, the view itself included, returning the first match; unlike views() it ignores
     * visibility.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
            T found = find(((ViewGroup) view).getChildAt(j), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Matches a TextView's whole text exactly, anywhere under the view.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
            if (hasText(((ViewGroup) view).getChildAt(j), text)) return true;
        }
        return false;
    }

    /**
     * Measures and lays out at 1080 by 1920 pixels so the view creates and places its children
     * before the test looks for them.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void chooseItem(String label) throws Exception {
        // The app posts its action list as a support AlertDialog, so the wait stops only once that
        // kind of dialog is the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Every item whose label equals the text is clicked; a missing label clicks nothing
            // and raises no error.
            if (label.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
    }

    /** Presses OK on the confirmation the app shows (posted to the main looper). */
    private static void confirm() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        // The app shows the confirmation through the main looper, so the dialog may not be showing
        // until the looper has run.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The app shows confirmations both as support and as platform AlertDialogs, and the two
        // have no common type with getButton.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs what the OK click posted, such as closing a screen or clearing a draft, before the
        // caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private MainActivity signInAdmin() throws Exception {
        Intent home = signIn("admin@acme.example", "Admin#2019");
        // Sign-in returns the home intent, which is started here as the home screen.
        return start(MainActivity.class, home);
    }

    /** The feed's round "+" button opens the editor. */
    private CreateFeedEntryActivity openEditor(MainActivity main) throws Exception {
        main.findViewById(R.id.fab).performClick();
        CreateFeedEntryActivity editor = start(CreateFeedEntryActivity.class, nextStarted());
        // The editor's menu is built after the screen starts; the tests need its Post item, so
        // they wait for it.
        waitFor(() -> editor.getPresenter().menuItem != null);
        return editor;
    }

    private static FragmentCreateFeedEntryBinding form(CreateFeedEntryActivity editor) {
        // The fragment's binding is the create-entry form; its fields are used as the person would
        // type into them.
        return (FragmentCreateFeedEntryBinding) editor.getPresenter().fragment.getBinding();
    }

    /** The category row opens the filter dialog; its answer comes back as the app reads it. */
    private void chooseCategory(CreateFeedEntryActivity editor, String name) {
        // The row opens the filter dialog as an activity for a result; the dialog itself is never
        // started, only its answer given.
        form(editor).attachButton.performClick();
        Intent dialog = nextStarted();
        // The answer carries the category name under the extra the app reads.
        shadowOf(editor).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("selected_filter_text", name));
    }

    /** Add -> gallery -> the picker (stand-in) lists the Pictures folder; the rows are ticked and OK pressed. */
    private void pickImages(CreateFeedEntryActivity editor, File... files) {
        // The first item of the Add dialog is the gallery.
        form(editor).submitButton.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent asked = nextStarted();
        SquaresImagePicker picker = start(SquaresImagePicker.class, asked);
        ListView list = views(picker, ListView.class).get(0);
        for (File f : files) {
            for (int i = 0; i < list.getCount(); i++) {
                // The picker lists file names; each matching row is tapped to tick it.
                if (f.getName().equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
            }
        }
        // The picker's first button is OK; its result carries the ticked files back to the editor.
        views(picker, android.widget.Button.class).get(0).performClick();
        shadowOf(editor).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Add -> document -> the file picker: down into each folder of the path, the file's row tapped; the result climbs back up. */
    private void attachDocument(CreateFeedEntryActivity editor, String... path) {
        form(editor).submitButton.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // The picker reads storage, so the permission is granted before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent asked = nextStarted();
        FilePickerActivity picker = browse(asked, path);
        shadowOf(editor).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the picker level the intent asks for and taps the first name's row; a file's level answers at once. */
    private FilePickerActivity browse(Intent asked, String... names) {
        // With names ["Documents", "Work", "agenda.pdf"] this starts the top level and taps
        // Documents, recurses to tap Work, then agenda.pdf; the last call has no names left and
        // returns the file's level as started, and each level receives the deeper level's result
        // on the way back up.
        FilePickerActivity level = start(FilePickerActivity.class, asked);
        if (names.length == 0) return level;
        RecyclerView rows = views(level, RecyclerView.class).get(0);
        layout(rows);
        row(rows, names[0]).performClick();
        Intent next = nextStarted();
        // Each call consumes one name, so the depth equals the path length plus one.
        FilePickerActivity deeper = browse(next, Arrays.copyOfRange(names, 1, names.length));
        shadowOf(level).receiveResult(next, shadowOf(deeper).getResultCode(), shadowOf(deeper).getResultIntent());
        return level;
    }

    private static File image(String name) throws Exception {
        // The gallery picker lists the public Pictures folder, so the images are written there.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        // A 4 by 4 bitmap is enough to give the picker a real PNG file to list and send.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static File document(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents/Work");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A few bytes of text beginning with a PDF header give the picker a .pdf file with
            // content.
            out.write("%PDF-1.4 agenda".getBytes("UTF-8"));
        }
        return f;
    }
}
