/*
 * One-argument callback that takes a numeric id and stores it in the held Intent under the "id"
 * extra. It then passes the fragment's media items, title, subtitle and filter id, plus that id,
 * to FeedRepository.createPost.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.content.Intent;

import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SaveEntryCallback
        extends Lambda implements Function1 {

    public SaveEntryCallback(CreateFeedEntryPresenter presenter, Intent intent) {
        super(1);
        this.presenter = presenter;
        this.intent = intent;
    }

    @Override
    public final Object invoke(Object obj) {
        // Accepts any Number and narrows it with intValue, so 3.9 becomes 3.
        int id = ((Number) obj).intValue();
        this.intent.putExtra("id", id);
        FeedRepository.getInstance()
                .createPost(presenter.getFragment().getMediaItems(), presenter.getFragment().getTitle(),
                        presenter.getFragment().getSubtitle(), presenter.getFragment().getViewModel().getFilterId(), id);
        return Unit.INSTANCE;
    }

    final CreateFeedEntryPresenter presenter;

    final Intent intent;
}
