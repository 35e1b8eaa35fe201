/*
 * Function that UpdateFeedEntryTask hands to JsonHelpers.ifNotNullElse. Invoking it enqueues the
 * stored update call with an UpdateFeedEntryCallback, which reaches the task's fields through this
 * object.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

final class EnqueueUpdateFeedEntry extends Lambda<Unit> implements Function1<Call<SingleResult<Post>>, Unit> {

    final UpdateFeedEntryTask task;
    final Call call;

    EnqueueUpdateFeedEntry(UpdateFeedEntryTask task, Call call) {
        super(1);
        this.task = task;
        this.call = call;
    }

    @Override
    public Unit invoke(Call<SingleResult<Post>> callLambda) {

        // The call captured at construction is the one enqueued; a null call returns null instead
        // of Unit.
        Call localCall = call;

        if (localCall != null) {

            localCall.enqueue(new UpdateFeedEntryCallback(this));

            return Unit.INSTANCE;
        }

        return null;
    }
}
