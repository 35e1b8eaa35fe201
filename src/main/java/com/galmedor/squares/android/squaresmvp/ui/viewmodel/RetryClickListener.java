/*
 * Provides the shared click listener for the upload cancel control. A click asks
 * FeedRepository.getInstance() to cancel post creation.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.view.View;

import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;

final class RetryClickListener implements View.OnClickListener {
    public static final RetryClickListener INSTANCE = new RetryClickListener();
    
    RetryClickListener() { super(); }
    
    @Override
    public final void onClick(View view) { FeedRepository.getInstance().cancelCreate(); }
}
