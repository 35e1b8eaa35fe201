/*
 * Handles the reply to the update call that EnqueueUpdateFeedEntry enqueues, and every path first
 * posts a sticky PostCreateFinished. A 200 or 201 body goes to UpdateFeedEntryHandler, which
 * stores the Post. Any other reply, and any failure, saves the edit as an ArticleDraft rebuilt
 * from the task's fields and posts a sticky error code. Except when the call was cancelled, the
 * repository's stored update call is then cleared.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.StatusResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.content.ArticleDraft;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateFeedEntryCallback implements Callback<SingleResult<Post>> {

    /**
     * Gives access to the UpdateFeedEntryTask whose fields rebuild the draft and whose repository
     * holds the update call.
     */
    final EnqueueUpdateFeedEntry enqueue;

    UpdateFeedEntryCallback(
            EnqueueUpdateFeedEntry enqueue) {

        this.enqueue = enqueue;
    }

    @Override
    public final void onResponse(Call<SingleResult<Post>> call,
                                 Response<SingleResult<Post>> response) {

        // Posted first on every response, so it always comes before the Success or error
        // StatusResult.
        EventBus.getDefault().postSticky(new StatusResult(ResultCode.PostCreateFinished));

        // Both 201 and 200 count as success here, whereas the fetch and clear callbacks accept
        // only 200.
        if (response.code() == 201 || response.code() == 200) {

            JsonHelpers.ifNotNullElse(response.body(), UpdateFeedEntryHandler.INSTANCE,
                    UpdateFeedEntryErrorHandler.INSTANCE);

        } else {

            List tags = enqueue.task.tags;

            // With null tags no draft is built, and saveEditedFeedEntryDraft receives null.
            ArticleDraft draft = tags != null ? new ArticleDraft(tags, enqueue.task.title,
                    enqueue.task.content, enqueue.task.position, null, 33) : null;

            // count carries the entry id, so an edit of entry 42 is saved with count 42.
            if (draft != null) draft.count = enqueue.task.entryId;
            SquaresPreferences.saveEditedFeedEntryDraft(draft);

            switch (response.code()) {

                case 400 :
                    EventBus.getDefault().postSticky(new StatusResult(ResultCode.ServerError));
                    break;

                case 500 :
                    EventBus.getDefault().postSticky(new StatusResult(ResultCode.ServerError));
                    break;

                default:
                    EventBus.getDefault().postSticky(new StatusResult(ResultCode.GenericError));
                    break;
            }
        }

        // Runs for every HTTP response, success or error, so the repository no longer holds the
        // finished call.
        FeedRepository.setUpdateCall(enqueue.task.repository, null);
    }

    @Override
    public final void onFailure(Call<SingleResult<Post>> call, Throwable t) {

        EventBus.getDefault().postSticky(new StatusResult(ResultCode.PostCreateFinished));

        // Every failure saves the draft before isCanceled() is checked, so cancelled edits are kept too.
        List tags = enqueue.task.tags;

        // As in onResponse, null tags mean null is saved instead of a draft.
        ArticleDraft draft = tags != null ? new ArticleDraft(tags, enqueue.task.title,
                enqueue.task.content, enqueue.task.position, null, 33) : null;

        if (draft != null) draft.count = enqueue.task.entryId;
        SquaresPreferences.saveEditedFeedEntryDraft(draft);

        // When isCanceled() is true, only UserCanceled is posted and the stored update call is left in
        // place. Otherwise the call is cleared after the error event.
        if (call.isCanceled()) {

            EventBus.getDefault().postSticky(new StatusResult(ResultCode.UserCanceled));

        } else {

            // Only these two exception types map to NoInternet.
            if (t instanceof ConnectException || t instanceof UnknownHostException) {

                t.printStackTrace();
                EventBus.getDefault().postSticky(new StatusResult(ResultCode.NoInternet));

            } else {

                EventBus.getDefault().postSticky(new StatusResult(ResultCode.GenericError));
            }

            FeedRepository.setUpdateCall(enqueue.task.repository, null);
        }
    }
}
