/*
 * Browses the device's files so that the user can pick one, with FilePickerViewModel driving the
 * browsing and calling back through FilePickerActions, which this activity implements and
 * registers as the listener. Each directory opened in onDirectoryChanged starts a new instance of
 * this activity with the "root_file_path" extra under request 711. When a nested instance finishes
 * with result code -1, its intent is passed up through onIntentReceived, so a pick unwinds the
 * whole chain of instances. Browsing starts in onCreate only if read access to external storage is
 * already granted; otherwise it waits for the answer to permission request 512.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.ActivityFilePickerBinding;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FilePickerViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;

import java.util.HashMap;
import java.util.NoSuchElementException;

import tech.storm.squares.R;

public final class FilePickerActivity extends BaseViewModelActivity implements FilePickerViewModel.FilePickerActions {
	static final KProperty[] delegatedProperties = {
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FilePickerActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/FilePickerActivityViewModel;"))};
	/**
	 * Builds the FilePickerViewModel on the first getViewModel call and returns that same instance
	 * afterwards.
	 */
	private final Lazy viewModelDelegate = LazyKt.lazy((Function0) ViewModelFactory.INSTANCE);
	private HashMap viewCache;

	@Override
	public final View findCachedViewById(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		// A miss stores null, which reads back as a miss, so the next call for that id searches
		// the view tree again.
		View view = (View) this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewDataBinding contentBinding = DataBindingUtil.setContentView((Activity) this, R.layout.activity_file_picker);
		Intrinsics.checkExpressionValueIsNotNull(contentBinding, "DataBindingUtil.setConte…out.activity_file_picker)");
		ActivityFilePickerBinding pickerBinding = (ActivityFilePickerBinding) contentBinding;
		pickerBinding.setViewModel(this.getViewModel());
		// The view model reaches the screen only through this listener; until it is set, its null
		// checks skip those calls.
		this.getViewModel().listener = (FilePickerViewModel.FilePickerActions) this;
		// The toolbar is found inside the binding's container view.
		this.setSupportActionBar((Toolbar) ((View) pickerBinding.container).findViewById(R.id.toolbar));
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle((CharSequence) this.getString(R.string.file_picker_select_files_message));
		}

		if (SquaresUtils.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
			// The root path is null when no "root_file_path" extra was passed, as for the first
			// instance; the launching intent is also handed to the view model.
			this.getViewModel().browse(this.getRootFilePath(), this.getIntent());
		}

	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FilePickerViewModel viewModel = this.getViewModel();
		// Request 711 comes from onDirectoryChanged; a confirmed pick in the nested instance is
		// forwarded through the listener, which here calls onIntentReceived to pass it further up.
		if (requestCode == 711 && resultCode == -1) {
			FilePickerViewModel.FilePickerActions listener = viewModel.listener;
			if (listener != null) {
				listener.onIntentReceived(data);
			}
		}

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkParameterIsNotNull(item, "item");
		FilePickerViewModel viewModel = this.getViewModel();
		Intrinsics.checkParameterIsNotNull(item, "item");
		// For this item id the listener's onPermissionDenied is called, which here just performs
		// Back.
		if (item.getItemId() == 16908332) {
			FilePickerViewModel.FilePickerActions listener = viewModel.listener;
			if (listener != null) {
				listener.onPermissionDenied();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Intrinsics.checkParameterIsNotNull(permissions, "permissions");
		Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		FilePickerViewModel viewModel = this.getViewModel();
		String rootFilePath = this.getRootFilePath();
		Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
		// Only request 512 with a non-empty result array is handled. A first result of 0 starts
		// browsing at the root path with no intent; any other value calls onPermissionGranted,
		// which here closes the screen with result 0.
		if (requestCode == 512 && grantResults.length != 0) {
			Intrinsics.checkParameterIsNotNull(grantResults, "$receiver");
			if (grantResults.length == 0) {
				throw new NoSuchElementException("Array is empty.");
			}
			if (grantResults[0] == 0) {
				viewModel.browse(rootFilePath, null);
			} else {
				FilePickerViewModel.FilePickerActions listener = viewModel.listener;
				if (listener != null) {
					listener.onPermissionGranted();
				}
			}
		}

	}

	@Override
	public final void onPermissionGranted() {
		// Closes with result code 0, which the onActivityResult check above does not forward.
		this.setResult(0);
		this.finish();
	}

	@Override
	public final void onPermissionDenied() {
		this.onBackPressed();
	}

	@Override
	public final void onDirectoryChanged(String path) {
		// Each directory step opens a new instance rooted at that path rather than reloading this
		// one.
		Intent intent = new Intent((Context) this, FilePickerActivity.class);
		intent.putExtra("root_file_path", path);
		this.startActivityForResult(intent, 711);
	}

	@Override
	public final void onFileSelected(String title) {
		// The action bar and title are handed to ifBothNotNullElse with ActionBarTitleSetter as
		// the action and null as the alternative.
		JsonHelpers.ifBothNotNullElse((Object) this.getSupportActionBar(), (Object) title, (Function2) ActionBarTitleSetter.INSTANCE, (Function0) null);
	}

	@Override
	public final void onIntentReceived(Intent intent) {
		// Sends the received intent back unchanged with result code -1 and closes, which lets the
		// caller forward it in turn.
		this.setResult(-1, intent);
		this.finish();
	}

	@Override
	public final LifecycleViewModel getPresenter() {
		return this.getViewModel();
	}

	private FilePickerViewModel getViewModel() {
		return (FilePickerViewModel) this.viewModelDelegate.getValue();
	}

	private final String getRootFilePath() {
		// Returns null when the intent has no extras or no "root_file_path" entry.
		Bundle extras = this.getIntent().getExtras();
		return extras != null ? extras.getString("root_file_path") : null;
	}

	static final class ViewModelFactory extends Lambda<FilePickerViewModel> implements Function0<FilePickerViewModel> {
		public static final ViewModelFactory INSTANCE = new ViewModelFactory();

		ViewModelFactory() {
			super(0);
		}

		@Override
		public final FilePickerViewModel invoke() {
			return new FilePickerViewModel();
		}
	}

	/**
	 * Sets the action bar title to the given string; both arguments are checked as non-null and
	 * fail fast otherwise.
	 */
	static final class ActionBarTitleSetter extends Lambda<Unit> implements Function2<ActionBar, String, Unit> {
		public static final ActionBarTitleSetter INSTANCE = new ActionBarTitleSetter();

		ActionBarTitleSetter() {
			super(2);
		}

		@Override
		public final Unit invoke(ActionBar uActionBar, String uTitle) {
			Intrinsics.checkParameterIsNotNull(uActionBar, "uActionBar");
			Intrinsics.checkParameterIsNotNull(uTitle, "uTitle");
			uActionBar.setTitle((CharSequence) uTitle);
			return Unit.INSTANCE;
		}
	}
}
