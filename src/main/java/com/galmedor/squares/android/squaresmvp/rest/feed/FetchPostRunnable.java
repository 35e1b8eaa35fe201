/*
 * Background job behind SquarePostClient.fetchSquarePost. It enqueues the single-post request and
 * hands the answer to FetchPostCallback, which reads postId and squareId back from this object.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;

final class FetchPostRunnable implements Runnable {
  final int postId;
  final int squareId;
  final SquarePostClient client;

  FetchPostRunnable(SquarePostClient client, int postId, int squareId) {
    this.client = client;
    this.postId = postId;
    this.squareId = squareId;
  }

  @Override
  public final void run() {
    // The company id argument is filled from the stored user info's userId.
    int companyId = SquaresPreferences.instance.getUserInfo().userId;

    client.api.fetchSquaresPost(companyId, postId, squareId).enqueue(new FetchPostCallback(this));
  }
}
