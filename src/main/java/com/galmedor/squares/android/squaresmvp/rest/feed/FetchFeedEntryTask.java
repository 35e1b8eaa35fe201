/*
 * Fetches one feed entry by entryId and pendingId through the repository's FeedInterface,
 * enqueuing it with a callback that holds this task.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

final class FetchFeedEntryTask implements Runnable {

    final FeedRepository repository;
    final int entryId;
    final int pendingId;
    /**
     * Used with pendingId only after a successful save, to remove the pending update.
     */
    final String key;

    FetchFeedEntryTask(FeedRepository repository, int entryId,
                               int pendingId, String key) {

        this.repository = repository;
        this.entryId = entryId;
        this.pendingId = pendingId;
        this.key = key;
    }

    @Override
    public void run() {

        FeedRepository.getFeedInterface(repository).fetchFeedEntry(entryId, pendingId).enqueue(
                new FetchFeedEntryCallback(this));
    }
}
