package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.model.EntryBatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply handler for markEntriesAsRead. The entries are already marked read locally, so the reply
 * is not used; a failure is only logged.
 */
final class MarkAsReadCallback implements Callback<EntryBatch> {

    @Override
    public void onResponse(Call<EntryBatch> call, Response<EntryBatch> response) {
    }

    @Override
    public void onFailure(Call<EntryBatch> call, Throwable t) {
        t.printStackTrace();
    }
}
