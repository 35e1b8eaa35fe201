/*
 * Starts an edit of the feed entry entryId. It posts a sticky PostCreateStartOrUpdate, builds the
 * request body through FeedRepository, creates the update call and stores it in the repository. It
 * then reads that call back and hands it to JsonHelpers.ifNotNullElse with EnqueueUpdateFeedEntry
 * and UpdatePostErrorHandler. UpdateFeedEntryCallback later rebuilds a draft from these fields
 * when the update fails.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import okhttp3.RequestBody;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.StatusResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.FeedInterface;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;

final class UpdateFeedEntryTask implements Runnable {

    final FeedRepository repository;
    final String title;
    final String content;
    final int position;
    /**
     * Raw List that goes to buildBody and, on failure, to ArticleDraft.
     */
    final List tags;
    final int entryId;

    UpdateFeedEntryTask(FeedRepository repository,
                        String title, String content, int position,
                        List tags, int entryId) {

        this.repository = repository;
        this.title = title;
        this.content = content;
        this.position = position;
        this.tags = tags;
        this.entryId = entryId;
    }

    @Override
    public void run() {

        EventBus.getDefault().postSticky(new StatusResult(ResultCode.PostCreateStartOrUpdate, 0));

        FeedInterface feedInterface = repository.retrofit.create(FeedInterface.class);

        RequestBody body = FeedRepository.buildBody(repository, title, content,
                position, tags, entryId, null);

        FeedRepository r = repository;

        final int user = SquaresPreferences.getProfileCompanyId();

        // Stored so UpdateFeedEntryCallback can clear it when the call ends; the profile company
        // id is the first request argument.
        FeedRepository.setUpdateCall(r, feedInterface.updateFeedEntry(user, entryId, body));
        final Call<SingleResult<Post>> call2 = FeedRepository.getUpdateCall(repository);
        JsonHelpers.ifNotNullElse(call2, new EnqueueUpdateFeedEntry(this, call2), UpdatePostErrorHandler.INSTANCE);
    }
}
