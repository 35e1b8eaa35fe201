/*
 * Drives the profile, mobile-number and help screens end to end under Robolectric. Each test
 * reaches its screen through openFromDrawer, which signs in, starts home, clicks a drawer row and
 * checks which activity the click started. Screens are read through small view-tree helpers:
 * layout gives a view a fixed 480 by 1600 size so a RecyclerView creates its rows, texts gathers
 * the strings of visible TextViews depth first, rowShowing finds a row by its text and alertText
 * reads the latest dialog if it is showing. Activity results are relayed by hand with
 * receiveResult, so the image picker, cropper and country picker run as separate activities, and
 * each change is then checked on the shared server fixture.
 */
package tech.storm.squares;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.ui.activity.CountryPickerActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.EditMobileNumberActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.HelpActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.ProfileActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.SquaresImagePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.stickyheader.StickyHeaderDecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-27: the profile (fields, copy, photo), the mobile number with the country picker, help. */
public class ProfileTest extends AppTest {
    /**
     * The account every test signs in as; the same address is shown as a profile field and used as
     * the key for server.user lookups.
     */
    private static final String EMAIL = "juan.delacruz@acme.example";

    @Test
    public void profileFromDrawerShowsFieldsUnderSectionsAndCopiesOne() throws Exception {
        // Drawer position 1 must open the profile screen; openFromDrawer fails the test if another
        // activity was started.
        ProfileActivity profile = openFromDrawer(1, ProfileActivity.class);
        RecyclerView list = views(profile, RecyclerView.class).get(0);
        // Without a measure and layout pass the RecyclerView has no child views, so texts would
        // return an empty list.
        layout(list);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Juan Dela Cruz"));
        // contains on the list compares whole strings, so each value must be the complete text of
        // one TextView, not part of a longer label.
        for (String field : new String[]{EMAIL, "EMP-0102", "34-7654321-0", "987-654-321-000", "19-876543210-1", "9876-5432-1098"}) {
            assertTrue(field + " in " + shown, shown.contains(field));
        }
        // The sticky section headers, one per section, built for the rows laid out (the header slot has no title).
        List<String> sections = new ArrayList<>();
        // The cast assumes the sticky header decoration is the first one added to the list, at
        // index 0.
        for (RecyclerView.ViewHolder holder : ((StickyHeaderDecoration) list.getItemDecorationAt(0)).headerViews.values()) {
            sections.addAll(texts(holder.itemView));
        }
        assertTrue(sections.toString(), sections.contains("Personal") && sections.contains("Government"));

        // The long press starts the copy mode; its menu item only exists as an ActionMenuItemView
        // in the view tree once that mode is set up, hence the wait before clicking the first one.
        rowShowing(list, "EMP-0102").performLongClick();
        waitFor(() -> !views(profile, ActionMenuItemView.class).isEmpty());
        views(profile, ActionMenuItemView.class).get(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the field's value alone, with no label around it.
        assertEquals("EMP-0102", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void changeRemoveAndTooLargeProfilePhoto() throws Exception {
        ProfileActivity profile = openFromDrawer(1, ProfileActivity.class);
        // A real JPEG is written to the public Pictures folder so the image picker's file list has
        // an entry at position 0 to select.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // 120 by 80 pixels at JPEG quality 90 stays far below the 5 MB limit tested at the
            // end, so this upload is sent.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Kept as a string so the wait below also notices a change from JSON null, whose toString
        // is "null", to a real value.
        String before = server.user(EMAIL).get("photo").toString();

        // add -> picker -> crop -> upload
        photoOption(profile, 0);
        Intent pick = nextStarted();
        assertEquals(SquaresImagePicker.class.getName(), pick.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(SquaresImagePicker.class, pick).setup().get();
        ListView files = views(picker, ListView.class).get(0);
        // Selecting the first file and then clicking the first Button confirms the pick and sets
        // the picker's result.
        files.performItemClick(files.getChildAt(0), 0, 0);
        views(picker, Button.class).get(0).performClick();
        // The picker's result is delivered against the same pick intent, as the system would do
        // when the picker finishes.
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Receiving the pick result makes the profile start the cropper with the chosen file.
        Intent crop = nextStarted();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload is confirmed first by the server's photo value changing, then by the success
        // alert being shown.
        waitFor(() -> !server.user(EMAIL).get("photo").toString().equals(before));
        waitFor(() -> alertText().contains(profile.getString(R.string.employee_photo_change_success)));
        // the header binds the saved profile's photo url: now the new upload
        String uploaded = server.user(EMAIL).get("photo").getAsString();
        // The saved profile's remoteId must contain the new upload's path segment; remoteId is
        // passed as the failure message so a mismatch shows the stored value.
        assertTrue(SquaresPreferences.getProfile().remoteId, SquaresPreferences.getProfile().remoteId.contains("/uploads/" + uploaded + "/"));

        // remove: a refused delete offers Retry, which deletes again
        ShadowDialog.getLatestDialog().dismiss();
        // The 500 is set up for the next DELETE on the photo path; the retried delete further down
        // is expected to go through.
        server.failNext("DELETE", "v1/users/\\d+/profile/photo", 500);
        photoOption(profile, 1);
        waitFor(() -> {
            // Each poll moves the main looper's clock 600 ms ahead, so anything posted with a
            // delay before the Retry text appears gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return texts(profile.getWindow().getDecorView()).contains("Retry");
        });
        // The refused delete leaves the server photo exactly as uploaded.
        assertEquals(uploaded, server.user(EMAIL).get("photo").getAsString());
        clickButton(profile, "Retry");
        // A successful delete shows on the server as a JSON null photo.
        waitFor(() -> server.user(EMAIL).get("photo").isJsonNull());
        waitFor(() -> alertText().contains(profile.getString(R.string.employee_photo_remove_success)));

        // a crop over 5 MB is not sent: the code's message instead
        ShadowDialog.getLatestDialog().dismiss();
        // setLength makes a file of 6 × 1024 × 1024 = 6,291,456 bytes, over the limit; its content
        // is never read as an image because it must not be sent.
        File big = File.createTempFile("big", ".jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(6L * 1024 * 1024);
        }
        // The write order must match what the ActivityResult CREATOR reads, a Uri followed by a
        // Serializable; setDataPosition(0) rewinds the parcel so reading starts at the Uri.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Uri.fromFile(big), 0);
        parcel.writeSerializable(null);
        parcel.setDataPosition(0);
        Intent result = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult.CREATOR.createFromParcel(parcel));
        // Delivered against the earlier crop intent, so the profile handles it as a crop result
        // and applies its size check.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, result);
        waitFor(() -> alertText().contains(profile.getString(R.string.feed_mobile_post_photo_error_size)));
        // The photo is still null from the removal above, which shows nothing was uploaded.
        assertTrue(server.user(EMAIL).get("photo").isJsonNull());
    }

    @Test
    public void editMobileNumberWithCountryPicker() throws Exception {
        ProfileActivity profile = openFromDrawer(1, ProfileActivity.class);
        RecyclerView list = views(profile, RecyclerView.class).get(0);
        // The edit button lives in the row whose texts include "Edit"; it must be clicked by id
        // because the row holds other views.
        rowShowing(list, "Edit").findViewById(R.id.btn_edit_mobile_number).performClick();
        Intent editIntent = nextStarted();
        assertEquals(EditMobileNumberActivity.class.getName(), editIntent.getComponent().getClassName());
        EditMobileNumberActivity edit = start(EditMobileNumberActivity.class, editIntent);
        List<EditText> fields = views(edit, EditText.class);
        // The first field shows the current country; the account starts with country code 63.
        assertTrue(fields.get(0).getText().toString(), fields.get(0).getText().toString().contains("63"));

        // the country picker: its own toolbar is the action bar (Up), search by name, pick
        fields.get(0).performClick();
        Intent pickIntent = nextStarted();
        CountryPickerActivity picker = start(CountryPickerActivity.class, pickIntent);
        // A navigation icon on the picker's own toolbar shows Up is wired through it.
        assertNotNull(views(picker, Toolbar.class).get(0).getNavigationIcon());
        // false only sets the query text without submitting; the list filters on the text alone.
        views(picker, SearchView.class).get(0).setQuery("japan", false);
        RecyclerView countries = views(picker, RecyclerView.class).get(0);
        layout(countries);
        // Exactly one country must match "japan"; the failure message lists every shown text.
        assertEquals(texts(countries).toString(), 1, countries.getAdapter().getItemCount());
        countries.getChildAt(0).performClick();
        // Choosing a row sets the picker's result and finishes it; the result is then relayed to
        // the edit screen.
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> fields.get(0).getText().toString().contains("(+81) Japan"));

        // too long: the code's message, nothing sent
        Button submit = views(edit, Button.class).get(0);
        // Thirteen digits are refused; the ten-digit number below is accepted, and the server
        // keeps its old number meanwhile.
        fields.get(1).setText("9175550123456");
        submit.performClick();
        waitFor(() -> alertText().contains(edit.getString(R.string.edit_mobile_number_invalid)));
        assertEquals("9181112222", server.user(EMAIL).get("mobile_number").getAsString());

        ShadowDialog.getLatestDialog().dismiss();
        fields.get(1).setText("9175550123");
        submit.performClick();
        waitFor(() -> alertText().contains(edit.getString(R.string.edit_mobile_number_success_message)));
        // The accepted number is stored together with the country code 81 chosen in the picker,
        // not the earlier 63.
        assertEquals("9175550123", server.user(EMAIL).get("mobile_number").getAsString());
        assertEquals("81", server.user(EMAIL).get("country_code").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog finishes the edit screen.
        waitFor(edit::isFinishing);
    }

    @Test
    public void helpDialsANumberAndSendsAnEmail() throws Exception {
        // Drawer position 2 opens the help screen.
        HelpActivity help = openFromDrawer(2, HelpActivity.class);
        ListView numbers = views(help, ListView.class).get(0);
        // The row at position 1 of the numbers list is dialled; the tel URI keeps the number's
        // spaces and dash as written.
        numbers.performItemClick(numbers.getChildAt(1), 1, 1);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0917 555-0123", dial.getData().toString());

        Button email = views(help, Button.class).get(0);
        email.performClick();
        // The email button wraps its send intent in a chooser, so the ACTION_SEND intent is read
        // back from the chooser's EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("contact@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // no app answers: the message instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        email.performClick();
        waitFor(() -> alertText().contains(help.getString(R.string.email_no_install_error_message)));
    }

    /**
     * Signs in, starts MainActivity with the intent signIn returns, clicks the drawer row at
     * position, checks the started class and starts that activity from the same intent.
     */
    private <T extends Activity> T openFromDrawer(int position, Class<T> type) throws Exception {
        MainActivity main = start(MainActivity.class, signIn(EMAIL, "Passw0rd!"));
        ListView drawer = main.findViewById(R.id.left_drawer);
        // getChildAt(position) relies on the drawer having child views by now, so position must be
        // within the rows created.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        Intent opened = nextStarted();
        assertEquals(type.getName(), opened.getComponent().getClassName());
        T activity = start(type, opened);
        waitFor(() -> true);
        return activity;
    }

    /**
     * Opens the photo options dialog from the add-photo view in the list's first row; which picks
     * the dialog item, 0 adding a photo and 1 removing it in these tests.
     */
    private void photoOption(ProfileActivity profile, int which) throws Exception {
        RecyclerView list = views(profile, RecyclerView.class).get(0);
        layout(list);
        list.getChildAt(0).findViewById(R.id.iv_profile_add).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(options.getListView().getChildAt(which), which, 0);
    }

    private static void layout(View view) {
        // Both sizes are EXACTLY, so the view is 480 by 1600 whatever it asks for, enough height
        // for every row these tests look at.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /**
     * Lays the list out again before searching, matches whole strings and throws an AssertionError
     * listing all texts when no row shows text.
     */
    private static View rowShowing(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when no dialog was shown or the latest one is dismissed, so a check
        // against an old dialog fails; otherwise the list's toString, so contains matches a
        // substring of any text in it.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView()).toString();
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A hidden view returns nothing, so none of its children are read even if they are
        // visible.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
