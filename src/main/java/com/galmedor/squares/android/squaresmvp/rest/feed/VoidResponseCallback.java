package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.ErrorResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.content.Post;

import e.b_2;
import e.d_2;
import e.l;

import io.realm.aa;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.c_2;

/**
 * Handles the reply for one post id. On 200 that post is updated locally; anything else reports an
 * ErrorResult.
 */
public final class VoidResponseCallback implements d_2<Void> {

    final int id;

    public VoidResponseCallback(int id) {
        this.id = id;
    }

    @Override
    public void a(b_2<Void> call, l<Void> response) {
        // Any value other than 200 reports GenericError and leaves the local post untouched.
        if (response.a() == 200) {
            // Acquire comes before getRealm. The matching release is StateResetCallback, passed as
            // the last argument below.
            RealmManager.acquire();
            aa openRealm = RealmManager.getRealm();
            // A null realm skips the update without reporting anything.
            if (openRealm != null) {
                openRealm.a(new aa.a_2() {
                    @Override
                    public final void a(aa realm) {
                        // Looks the post up by its id field. A missing post is skipped rather than
                        // treated as an error.
                        final Post uzPost = (Post) realm.b(Post.class).a("id", Integer.valueOf(id)).d();
                        if(uzPost != null) {
                            uzPost.z();
                        }
                    }
                }, SuccessTransaction.INSTANCE, StateResetCallback.INSTANCE);
            }
        }
        else{
            c_2.a().c(new ErrorResult(ResultCode.GenericError));
        }
    }

    @Override
    public void a(b_2<Void> call, Throwable t) {
        // Refused connections and unknown hosts map to NoInternet; every other failure maps to
        // GenericError.
        if(t instanceof ConnectException || t instanceof UnknownHostException) {
            t.printStackTrace();
            c_2.a().c(new ErrorResult(ResultCode.NoInternet));
        }
        else {
            c_2.a().c(new ErrorResult(ResultCode.GenericError));
        }
    }
}
