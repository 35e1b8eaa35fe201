/*
 * Hosts the manual post form, binding its layout to an AgreementDeadlineViewModel and acting as
 * that model's navigator and keyboard listener. The view model is created lazily on first access.
 * onAttach wires it to this fragment, the context and the host activity's media input listener, if
 * the activity implements one. bindLayout must run before getBinding or onKeyboardHidden, since
 * both throw while the binding is unset. Calls from the view model come back here to open the
 * deadline date picker, to push agreement data on the UI thread and to drop input focus once the
 * keyboard hides.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.galmedor.squares.android.squaresmvp.binding.FragmentCreateSquarePostBinding;
import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.BaseViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.AgreementDeadlineViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaInputBase;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tech.storm.squares.R;

public final class CreateManualSquarePostFragment extends MediaPickerFragment<AgreementDeadlineViewModel> implements AgreementDeadlineViewModel.AgreementDeadlineNavigator {

    /**
     * Kotlin reflection metadata naming the lazily delegated fragmentViewModel property and its
     * getter signature.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = {(kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateManualSquarePostFragment.class),
            "fragmentViewModel", "getFragmentViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/AgreementDeadlineViewModel;"))};
    private FragmentCreateSquarePostBinding binding;
    /**
     * The shared factory runs on the first getValue, and every later call returns that same
     * instance for this fragment.
     */
    private final kotlin.Lazy viewModelDelegate = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) CreateManualSquarePostFragment$ViewModelFactory.INSTANCE);
    private HashMap viewCache;

    /**
     * Looks the id up under the current root once, then serves it from the map. Returns null
     * without caching when the fragment has no view. A missing id is stored as null, so the next
     * call searches again.
     */
    public final View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final AgreementDeadlineViewModel getFragmentViewModel() {
        return (AgreementDeadlineViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public final void bindLayout(LayoutInflater inflater, ViewGroup container) {
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_create_square_post, container, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) inflated, "DataBindingUtil.inflate(…e_post, container, false)");
        this.binding = (FragmentCreateSquarePostBinding) inflated;
        FragmentCreateSquarePostBinding fragmentCreateSquarePostBinding = this.binding;
        if (fragmentCreateSquarePostBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fragmentSquarePostBinding");
        }
        // Hands the view model to the layout as its presenter, so bound expressions and click
        // handlers reach it.
        fragmentCreateSquarePostBinding.setPresenter(getFragmentViewModel());
    }

    /**
     * Forwards the agreement fields to the view model on the UI thread, so callers may be on any
     * thread. Title and text must be non-null. The update is silently dropped when no activity is
     * attached.
     */
    @Override
    public final void setAgreementData(String title, String text, List<? extends Media> media, boolean an, Date dt) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(title, "title");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(text, "content");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CreateManualSquarePostFragment.this.getFragmentViewModel().setAgreementData(title, text, media, an, dt);
                }
            });
        }
    }

    @Override
    public final AgreementDeadlineViewModel getViewModel() {
        return getFragmentViewModel();
    }

    @Override
    public final ViewDataBinding getBinding() {
        FragmentCreateSquarePostBinding fragmentCreateSquarePostBinding = this.binding;
        if (fragmentCreateSquarePostBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fragmentSquarePostBinding");
        }
        return fragmentCreateSquarePostBinding;
    }

    @Override
    public final void showDeadlinePicker() {
        DatePickerFragment dialog = new DatePickerFragment();
        // The view model itself must implement DateSelectionListener, or this cast throws
        // ClassCastException. The picker then reports a chosen date or a cancel straight to it.
        DatePickerFragment.DateSelectionListener mListener = (DatePickerFragment.DateSelectionListener) getFragmentViewModel();
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(mListener, "mListener");
        dialog.listener = mListener;
        // The picker passes this index back unchanged to onDateSelected and
        // onDateSelectionCancelled, so the listener can tell which field the date belongs to.
        dialog.calendarDate.selectedIndex = 101;
        // The keyboard is hidden before the dialog opens; this is skipped when there is no view.
        View view = getView();
        if (view != null) {
            ((MediaInputBase) getViewModel()).hideKeyboard(view);
        }
        dialog.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Clears focus from both the message and title inputs once the keyboard has been hidden.
     */
    @Override
    public final void onKeyboardHidden() {
        FragmentCreateSquarePostBinding fragmentCreateSquarePostBinding = this.binding;
        if (fragmentCreateSquarePostBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fragmentSquarePostBinding");
        }
        fragmentCreateSquarePostBinding.messageInput.clearFocus();
        FragmentCreateSquarePostBinding fragmentCreateSquarePostBinding2 = this.binding;
        if (fragmentCreateSquarePostBinding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fragmentSquarePostBinding");
        }
        fragmentCreateSquarePostBinding2.titleInput.clearFocus();
    }

    /**
     * Called from onDestroyView, so views from a destroyed hierarchy are not served after the view
     * is recreated.
     */
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * listener ends up null when the host activity does not implement MediaInputListener.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        getFragmentViewModel().navigator = this;
        getFragmentViewModel().context = context;
        AgreementDeadlineViewModel viewModel = getFragmentViewModel();
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MediaInputBase.MediaInputListener)) {
            activity = null;
        }
        viewModel.listener = (MediaInputBase.MediaInputListener) activity;
        getFragmentViewModel().keyboardListener = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The navigator is assigned here as well as in onAttach, before the superclass builds the
        // view.
        getFragmentViewModel().navigator = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
