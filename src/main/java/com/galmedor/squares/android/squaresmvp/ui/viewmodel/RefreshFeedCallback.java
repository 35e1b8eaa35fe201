/*
 * No-argument callback that reads the media items, title, subtitle, filter id and categories from
 * the presenter's fragment and its view model, then passes them to FeedRepository.uploadPost. The
 * values are read when it is invoked, not when it is built, so the fragment must be set and filled
 * by then.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import java.util.List;

import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshFeedCallback
        extends Lambda implements Function0 {

    public RefreshFeedCallback(CreateFeedEntryPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        FeedRepository.getInstance()
                .uploadPost((List) presenter.getFragment().getMediaItems(), presenter.getFragment().getTitle(),
                        presenter.getFragment().getSubtitle(), presenter.getFragment().getViewModel().getFilterId(),
                        presenter.getFragment().getViewModel().getCategories());
        return Unit.INSTANCE;
    }

    final CreateFeedEntryPresenter presenter;
}
