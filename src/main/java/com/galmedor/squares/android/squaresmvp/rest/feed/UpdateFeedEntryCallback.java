package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.AppPreferences;
import com.galmedor.squares.android.squaresmvp.app.NullUtils;
import com.galmedor.squares.android.squaresmvp.events.UpdatePostEvent;
import com.galmedor.squares.android.squaresmvp.events.status.HttpCallError;
import com.galmedor.squares.android.squaresmvp.content.ArticleDraft;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.ApiResponse;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ends an update request. PostCreateFinished is always posted first. Then the result is either
 * stored or the edit is saved as a draft.
 */
public final class UpdateFeedEntryCallback implements Callback<ApiResponse<Post>> {

    final EnqueueUpdateFeedEntry enqueue;

    UpdateFeedEntryCallback(
            EnqueueUpdateFeedEntry enqueue) {

        this.enqueue = enqueue;
    }

    @Override
    public final void onResponse(Call<ApiResponse<Post>> call,
                                 Response<ApiResponse<Post>> response) {

        EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.PostCreateFinished));

        // Both 201 and 200 count as success. A null body goes to UpdateFeedEntryErrorHandler.
        if (response.a() == 201 || response.a() == 200) {

            NullUtils.ifNotNull(response.c(), UpdateFeedEntryHandler.INSTANCE,
                    UpdateFeedEntryErrorHandler.INSTANCE);

        } else {

            // Any other value saves the edit as a draft so it is not lost. With null tags, null is
            // saved as the draft.
            List tags = enqueue.task.tags;

            ArticleDraft draft = tags != null ? new ArticleDraft(tags, enqueue.task.title,
                    enqueue.task.content, enqueue.task.position, null, 33) : null;

            AppPreferences.saveEditedFeedEntryDraft(draft);

            switch (response.a()) {

                // 400 and 500 both map to ServerError. All other values map to GenericError.
                case 400 :
                    EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.ServerError));
                    break;

                case 500 :
                    EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.ServerError));
                    break;

                default:
                    EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.GenericError));
                    break;
            }
        }

        // The stored update call is cleared after every response, whether it succeeded or not.
        FeedRepository.setUpdateCall(enqueue.task.repository, null);
    }

    @Override
    public final void onFailure(Call<ApiResponse<Post>> call, Throwable t) {

        EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.PostCreateFinished));

        // Every failure saves the draft before c() is checked, so cancelled edits are kept too.
        List tags = enqueue.task.tags;

        ArticleDraft draft = tags != null ? new ArticleDraft(tags, enqueue.task.title,
                enqueue.task.content, enqueue.task.position, null, 33) : null;

        AppPreferences.saveEditedFeedEntryDraft(draft);

        // When c() is true, only UserCanceled is posted and the stored update call is left in
        // place. Otherwise the call is cleared after the error event.
        if (call.c()) {

            EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.UserCanceled));

        } else {

            if (t instanceof ConnectException || t instanceof UnknownHostException) {

                t.printStackTrace();
                EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.NoInternet));

            } else {

                EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.GenericError));
            }

            FeedRepository.setUpdateCall(enqueue.task.repository, null);
        }
    }
}
