/*
 * Runs the profile-editing screen around a ProfilePhotoFragment that serves as its view model and
 * calls back into this activity through ProfilePhotoFragment.Listener. onCreate attaches the
 * listener, binds R.layout.activity_profile to the view model and sets up the toolbar and list
 * adapter. It also gives the view model a clipboard action-mode callback. onActivityResult carries
 * a photo change in two steps: a media-request result goes to
 * ProfilePhotoFragment.Companion.cropPickedImage, and a request-203 result, read through
 * CropImage, sets the photo Uri and triggers uploadPhoto. The other callbacks turn view-model
 * events into alerts, snackbars, dialogs or a new screen.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.galmedor.squares.android.squaresmvp.binding.ActivityProfileBinding;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.model.Preference;
import com.galmedor.squares.android.squaresmvp.media.ClipboardActionModeCallback;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ProfilePhotoFragment;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;

import com.theartofdev.edmodo.cropper.CropImage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import java.util.HashMap;

import tech.storm.squares.R;

public final class ProfileActivity extends BaseActivity implements ProfilePhotoFragment.Listener {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfileActivity.class), "viewModel",
            "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/ProfileActivityViewModel;"))};
    public static final Companion Companion = new Companion((byte)0);
    private static final String TAG = ProfileActivity.class.getSimpleName();
    private HashMap _$_findViewCache;
    /**
     * Filled through ProfileActivity$b.INSTANCE on the first getViewModel call; every later call
     * returns the same ProfilePhotoFragment, so all callbacks and the binding share one instance.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy((Function0)ProfileActivity$b.INSTANCE);

    private ProfilePhotoFragment getViewModel() {
        return (ProfilePhotoFragment)viewModel$delegate.getValue();
    }

    /**
     * Same memoizing lookup as in the base class: ids map to views, and a lookup that returned
     * null is repeated on the next call.
     */
    @Override public final View findCachedViewById(final int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View)_$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Depends on onCreate having set the view model's textSelectionCallback. The chosen Preference
     * is written into the callback's selectedField before the support action mode starts with that
     * callback. The ActionMode that comes back is kept on the view model.
     */
    @Override public final void onProfileSelected(final Preference item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        ClipboardActionModeCallback textSelectionCallback = getViewModel().getTextSelectionCallback();
        Intrinsics.checkParameterIsNotNull(item, "field");
        textSelectionCallback.selectedField = item;
        getViewModel().setActionMode(startSupportActionMode((ActionMode.Callback)getViewModel().getTextSelectionCallback()));
    }

    @Override public final void onProfileStateChanged(final EmptyStateViewModel.ProfilePhotoState profilePhotoState) {
        Intrinsics.checkParameterIsNotNull((Object)profilePhotoState, "profilePhotoState");
        // Any photo-state change from the view model becomes the base class snackbar; onConnected
        // removes it again.
        super.showSnackbar((EmptyStateViewModel)profilePhotoState);
    }

    @Override public final void onConnected() {
        super.dismissSnackbar();
    }

    /**
     * getViewModel2 and getPresenter both give the superclass the same lazily created instance,
     * cast to the type each caller expects.
     */
    @Override public final EventBusScreen getViewModel2() {
        return (EventBusScreen)getViewModel();
    }

    @Override public final LifecycleViewModel getPresenter() {
        return (LifecycleViewModel)getViewModel();
    }

    @Override public final LayoutInflater getInflater() {
        LayoutInflater layoutInflater = this.getLayoutInflater();
        Intrinsics.checkExpressionValueIsNotNull(layoutInflater, "layoutInflater");
        return layoutInflater;
    }

    @Override public final void onProfileUpdated() {
        // Both texts come from SquaresPreferences.getSystemMessage by key, each paired with a
        // local string resource; onProfileSaved follows the same pattern with the photo-removed
        // keys.
        SquaresUtils.showAlert(this, SquaresPreferences.getSystemMessage("EMPLOYEE_PHOTO_CHANGE_SUCCESS_HEADER", R.string.employee_photo_change_success_header), SquaresPreferences.getSystemMessage("EMPLOYEE_PHOTO_CHANGE_SUCCESS", R.string.employee_photo_change_success));
    }

    @Override public final void onPhotoTooLarge() {
        // Here only the message comes from the system-message store; the title is the plain
        // R.string.title_error resource.
        String title = getString(R.string.title_error);
        Intrinsics.checkExpressionValueIsNotNull((Object)title, "getString(R.string.title_error)");
        SquaresUtils.showAlert(this, title, SquaresPreferences.getSystemMessage("FEED_MOBILE_POST_PHOTO_ERROR_SIZE", R.string.feed_mobile_post_photo_error_size));
    }

    @Override public final void onProfileSaved() {
        SquaresUtils.showAlert(this, SquaresPreferences.getSystemMessage("EMPLOYEE_PHOTO_REMOVE_SUCCESS_HEADER", R.string.employee_photo_remove_success_header), SquaresPreferences.getSystemMessage("EMPLOYEE_PHOTO_REMOVE_SUCCESS", R.string.employee_photo_remove_success));
    }

    @Override public final void openEditMobileNumber() {
        Context context = (Context)this;
        super.startActivity(new Intent(context, (Class)EditMobileNumberActivity.class));
    }

    @Override public final void onAddPhotoRequested() {
        SquaresUtils.openImagePicker(this, "image", 1, 1, (java.util.List)null);
    }

    @Override public final void onRemovePhotoRequested() {
        SquaresUtils.showProgressDialog(this, "", false, null);
    }

    @Override public final void showPhotoOptions() {
        // The dialog's rows come from the view model's action adapter and taps go to its dialog
        // click listener, so the choice of photo action is handled by the view model.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder((Context)this);
        dialogBuilder.setAdapter((ListAdapter)getViewModel().getActionAdapter(), getViewModel().getDialogClickListener());
        dialogBuilder.show();
    }

    @Override protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Result code -1 is Activity.RESULT_OK. A media-request result with data goes to
        // cropPickedImage with this activity. A 203 result is decoded with
        // CropImage.getActivityResult, and on RESULT_OK with a non-null Uri, setPhotoUri runs
        // before uploadPhoto. A 204 result code logs the error from the crop result, and any other
        // code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        Object obj;
        if (requestCode == SquaresUtils.getMediaRequestCode()) {
            if (resultCode == -1) {
                if (data != null) {
                    // Only forces the lazy view model to exist; the value is discarded, and
                    // cropPickedImage is a companion call.
                    getViewModel();
                    ProfilePhotoFragment.Companion.cropPickedImage(data, (Activity)this);
                }
            }
        }
        else if (requestCode == 203) {
            CropImage.ActivityResult activityResult = CropImage.getActivityResult(data);
            if (resultCode == -1) {
                Uri resultUri = activityResult.getUri();
                obj = resultUri;
                if (obj != null) {
                    getViewModel().setPhotoUri(resultUri);
                    getViewModel().uploadPhoto();
                }
            }
            else if (resultCode == 204) {
                Exception error = activityResult.getError();
                obj = error;
                StringBuilder append = new StringBuilder("error is: ").append(obj);
                Log.e(TAG, append.toString(), error);
            }
        }
    }

    @Override protected final void onCreate(final Bundle savedInstanceState) {
        // The listener is attached before super.onCreate, so anything the superclass onCreate
        // triggers on the view model can already reach this activity.
        getViewModel().setListener((ProfilePhotoFragment.Listener)this);
        super.onCreate(savedInstanceState);
        Activity activity = (Activity)this;
        ViewDataBinding contentView = DataBindingUtil.setContentView(activity, R.layout.activity_profile);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "DataBindingUtil.setConte….layout.activity_profile)");
        ActivityProfileBinding binding = (ActivityProfileBinding)contentView;
        // The toolbar is found through the binding's root view after setContentView; each
        // action-bar step runs only when a support action bar exists.
        super.setSupportActionBar((Toolbar)binding.rootView.findViewById(com.galmedor.squares.android.squaresmvp.R.id.toolbar));
        ActionBar supportActionBar = super.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = super.getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle((CharSequence)getString(R.string.title_activity_edit_profile));
        }
        // The layout's viewModel variable and the RecyclerView adapter come from the same view
        // model instance.
        binding.setViewModel(getViewModel());
        binding.recyclerView.setAdapter((RecyclerView.Adapter)getViewModel().getAdapter());
        final ProfilePhotoFragment viewModel = this.getViewModel();
        Context appContext = super.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "applicationContext");
        // Built from the application context; onProfileSelected relies on this assignment having
        // been made.
        ClipboardActionModeCallback textSelectionCallback = new ClipboardActionModeCallback(appContext);
        Intrinsics.checkParameterIsNotNull((Object)textSelectionCallback, "<set-?>");
        viewModel.textSelectionCallback = textSelectionCallback;
    }

    /**
     * Has no members; the byte constructor only lets the static Companion field be built past the
     * private constructor.
     */
    public static final class Companion
    {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }
}
