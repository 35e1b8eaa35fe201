/*
 * Background job behind SquarePostClient.createSquarePost. It announces the start, builds the
 * multipart body through the client, creates the create-post call, stores it as the client's
 * upload call and enqueues it through CreatePostRetryFunction. CreatePostCallback later reads this
 * runnable's fields to save a draft when the upload fails.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.CountResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

final class CreatePostRunnable implements Runnable {

  final Date publishedAt;
  final String title;
  final String content;
  final boolean published;
  /**
   * count holds the squareId passed to createSquarePost. It is sent to the endpoint and
   * stored in the draft.
   */
  final int count;
  /**
   * May be null. The body then carries no media, and a failed upload saves no draft.
   */
  final List items;
  final SquarePostClient client;

  CreatePostRunnable(SquarePostClient client, Date publishedAt, String title, String content, boolean published,
                     List items, int count) {
    this.client = client;
    this.publishedAt = publishedAt;
    this.title = title;
    this.content = content;
    this.published = published;
    this.items = items;
    this.count = count;
  }

  @Override
  public final void run() {
    EventBus.getDefault().post(new CountResult(ResultCode.PostCreateStartOrUpdate, 0));

    SquaresUtils utils = SquaresUtils.INSTANCE;
    String utcDate = utils.formatUtcTimestamp(publishedAt);

    // Post id 0 keeps the _method=PUT field out of the body.
    RequestBody requestBody = client.buildRequestBody(title,
            content,
            published,
            utcDate,
            items,
            0);

    // The call must be stored before it is enqueued. onProgress reports CountResult only while
    // uploadCall is set, and cancelUpload reads the same field.
    client.setUploadCall(client.api.createSquarePost(SquaresPreferences.instance.getProfileCompanyId(),
            count,
            requestBody));
    JsonHelpers.ifNotNullElse(
            client.getUploadCall(),
            new CreatePostRetryFunction(this),
            null);
  }
}
