/*
 * Backs a privacy-policy screen that shows a bundled HTML page in a WebView. The page counts as
 * read once the bottom-reached callback fires, or, for a page too short to scroll, once loading
 * finishes. Either way, accepted becomes true and bound views are notified. Accept forwards to the
 * listener. Dismiss clears the stored session first and then notifies it. The lifecycle hooks do
 * nothing here.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.ui.utils.EulaWebView;

public final class PrivacyPolicyViewModel extends LifecycleViewModel {

    @Bindable
    public final WebViewClient webViewClient;
    @Bindable
    public final EulaWebView.OnBottomReachedListener scrollListener;
    @Bindable
    public boolean accepted;

    public final View.OnClickListener acceptClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            accept(PrivacyPolicyViewModel.this);
        }
    };

    public final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            dismiss(PrivacyPolicyViewModel.this);
        }
    };
    public final String url = "file:///android_asset/PrivacyPolicy.html";
    public PrivacyPolicyListener listener;

    public PrivacyPolicyViewModel() {
        scrollListener = new EulaWebView.OnBottomReachedListener() {
            public final void onBottomReached(View v) {
                markScrolledToEnd();
            }
        };
        webViewClient = new WebViewClient() {
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // a page too short to scroll counts as read to the end
                if (view != null && !view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
                    markScrolledToEnd();
                }
            }
        };
    }

    /**
     * These are static taking the view model, so the click listeners above can route through them.
     */
    public static final void accept(PrivacyPolicyViewModel viewModel) {
        PrivacyPolicyListener listener = viewModel.listener;
        if (listener != null) {
            listener.onAccept();
        }
    }

    public static final void dismiss(PrivacyPolicyViewModel viewModel) {
        viewModel.onDismissRequested();
    }

    @Override
    public final void initialize() { }

    @Override
    public final void register() {}

    @Override
    public final void unregister() {}

    @Override
    public final void refreshSession() {}

    public final void markScrolledToEnd() {
        accepted = true;
        // The change notification makes bound views re-read accepted. Without it they would keep
        // the stale false.
        notifyPropertyChanged(1);
    }

    public final void onDismissRequested() {
        // The session is cleared even when no listener is set. With a listener, the session is
        // already cleared before onDismiss runs.
        SquaresPreferences.clearSession();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface PrivacyPolicyListener {
        void onAccept();

        void onDismiss();
    }

}
