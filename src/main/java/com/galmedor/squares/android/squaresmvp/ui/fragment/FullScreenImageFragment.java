/*
 * Shows one image full screen. The fragment lazily creates its own ImageItemViewModel, binds it
 * into an inflated layout, and gives it the image URL from the "image" argument. It also hands the
 * view model the hosting FullScreenImageActivity's view model as the pull-back callback. The view
 * model reports back through onImageFinished, which waits for the image view's next pre-draw pass
 * and then, on API 21 and above, starts the activity's postponed enter transition.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.galmedor.squares.android.squaresmvp.binding.FragmentFullscreenImageBinding;
import com.galmedor.squares.android.squaresmvp.ui.activity.FullScreenImageActivity;
import com.galmedor.squares.android.squaresmvp.ui.utils.PullBackLayout;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.BaseViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImageItemViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import tech.storm.squares.R;

public final class FullScreenImageFragment extends ViewModelFragment implements ImageItemViewModel.ImageLoadListener {

    /**
     * Kotlin property reference describing the lazily delegated fragmentViewModel property.
     */
    static final KProperty[] viewModelProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FullScreenImageFragment.class), "fragmentViewModel", "getFragmentViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/ImageItemViewModel;"))};
    /**
     * Assigned in onCreateView; onImageFinished and its pre-draw listener dereference it, so they
     * rely on the view having been created.
     */
    public FragmentFullscreenImageBinding binding;
    private HashMap viewCache19;
    /**
     * Calls the provider on the first getValue and keeps that result, so every
     * getFragmentViewModel call on this fragment returns the same ImageItemViewModel even though
     * the provider builds a new one each time it is invoked.
     */
    private final Lazy viewModelDelegate = LazyKt.lazy((Function0) FullScreenImageViewModelProvider.INSTANCE);

    private ImageItemViewModel getFragmentViewModel() {
        return (ImageItemViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * Looks the id up under the fragment's root view once and stores the result in the map. A
     * stored null still triggers a fresh search next time. While there is no root view it returns
     * null and caches nothing.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache19 == null) {
            this.viewCache19 = new HashMap();
        }
        View view = (View)this.viewCache19.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                view = null;
            } else {
                view = view.findViewById(id);
                this.viewCache19.put(id, (Object)view);
            }
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache19;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The super call runs the view model's onCreateView hook; the view it returns is discarded
        // because this method inflates its own layout.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToParent is false: the fragment manager adds the returned root to the container
        // itself.
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_fullscreen_image, viewGroup, false);
        this.binding = (FragmentFullscreenImageBinding) inflated;
        // notifyPropertyChanged takes the data binding id of the changed property
        if (Build.VERSION.SDK_INT >= 21) {
            ImageItemViewModel transitionViewModel = this.getFragmentViewModel();
            transitionViewModel.title = this.getString(R.string.transition_to_fullscreen_image);
            transitionViewModel.notifyPropertyChanged(115);
        }
        this.binding.setViewModel(this.getFragmentViewModel());
        ImageItemViewModel fragmentViewModel = this.getFragmentViewModel();
        FragmentActivity activity = this.getActivity();
        // Any other host activity yields null, which leaves the view model without a pull-back
        // callback.
        FullScreenImageActivity fullScreenActivity = activity instanceof FullScreenImageActivity ? (FullScreenImageActivity) activity : null;
        fragmentViewModel.pullBackListener = (PullBackLayout.PullBackCallback) (fullScreenActivity != null ? fullScreenActivity.getViewModel() : null);
        fragmentViewModel.notifyPropertyChanged(89);
        // Registers this fragment so the view model can call onImageFinished once the image has
        // loaded.
        this.getFragmentViewModel().listener = this;
        ImageItemViewModel imageViewModel = this.getFragmentViewModel();
        // Depends on arguments having been set; a missing "image" key leaves imageUrl null.
        imageViewModel.imageUrl = this.getArguments().getString("image");
        imageViewModel.notifyPropertyChanged(52);
        return this.binding.getRoot();
    }

    /**
     * The super call runs the view model's onDestroyView and clears the base cache. This
     * fragment's own map is then cleared, so views from the destroyed hierarchy are not returned
     * after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    /**
     * Gives the base class's lifecycle forwarding the same lazy instance that the binding uses.
     */
    @Override
    public final BaseViewModel getViewModel() {
        return (BaseViewModel) this.getFragmentViewModel();
    }

    /**
     * Postpones starting the enter transition until the image view is about to draw its next
     * frame, so the transition begins with the loaded image in place.
     */
    @Override
    public void onImageFinished() {
        FragmentFullscreenImageBinding fragmentFullscreenImageBinding = this.binding;
        ViewTreeObserver viewTreeObserver = fragmentFullscreenImageBinding.image.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                FragmentFullscreenImageBinding currentBinding = FullScreenImageFragment.this.binding;
                // Unregisters itself straight away, so the transition is started once rather than
                // on every frame.
                currentBinding.image.getViewTreeObserver().removeOnPreDrawListener(this);
                // startPostponedEnterTransition exists only from API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    FullScreenImageFragment.this.getActivity().startPostponedEnterTransition();
                }
                // Returning true lets the pending frame draw.
                return true;
            }
        });
    }
}
