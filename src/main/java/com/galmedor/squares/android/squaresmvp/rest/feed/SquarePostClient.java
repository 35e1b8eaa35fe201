/*
 * Singleton client for square posts: fetching one post or a square's list, creating and updating
 * posts, cancelling uploads, and confirming a post's agreement. Each public operation hands its
 * work to runInBackground and reports through EventBus. Creates use CountResult, updates use
 * OffsetResult, and fetches and the agreement use OptionalResult. The in-flight create and update
 * calls are kept in uploadCall and pendingCall so they can be cancelled. A failed create or update
 * is saved as a draft in SquaresPreferences, which retryCreateSquarePost or retryUpdateSquarePost
 * resends.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import android.net.Uri;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.CountResult;
import com.galmedor.squares.android.squaresmvp.b.OffsetResult;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.content.EventDraft;
import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.rest.ProgressRequestBody;
import com.galmedor.squares.android.squaresmvp.rest.interfaces.SquaresPostInterface;
import com.galmedor.squares.android.squaresmvp.rest.mapper.AgreementDeserializer;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SquarePostClient extends ApiClient implements ProgressRequestBody.ProgressListener {
  public static final Companion Companion = new Companion((byte) 0);
  /**
   * Created eagerly when the class loads; getInstance returns it.
   */
  private static final SquarePostClient instance = new SquarePostClient();

  /**
   * This initializer runs right after ApiClient's constructor, so retrofit must already be set by
   * the time that constructor finishes.
   */
  public final SquaresPostInterface api =
          retrofit.create(SquaresPostInterface.class);

  /**
   * The create upload in flight. CreatePostRunnable sets it before enqueueing and
   * CreatePostCallback clears it when the request ends. cancelUpload and onProgress read it.
   */
  private Call<SingleResult<AnnouncementRealm>> uploadCall;
  /**
   * The update request in flight. It is set in updateSquarePost and cleared by that method's
   * callback; cancelPendingRequest reads it.
   */
  private Call<SingleResult<AnnouncementRealm>> pendingCall;

  private SquarePostClient() {
  }

  public final Call<SingleResult<AnnouncementRealm>> getUploadCall() {
    return uploadCall;
  }

  public final void setUploadCall(Call<SingleResult<AnnouncementRealm>> call) {
    uploadCall = call;
  }

  // New posts report progress as CountResult, edited posts as OffsetResult
  @Override
  public final void onProgress(int progress) {
    // The choice between CountResult and OffsetResult depends on uploadCall alone: while it is
    // set, progress is reported as CountResult.
    if (uploadCall != null) {
      // Worked case: progress 100 or more posts UploadComplete; progress 99 posts
      // PostCreateStartOrUpdate with 99.
      if (progress >= 100) {
        EventBus.getDefault().post(new CountResult(ResultCode.UploadComplete, progress));
      } else {
        EventBus.getDefault().post(new CountResult(ResultCode.PostCreateStartOrUpdate, progress));
      }
    } else {
      if (progress >= 100) {
        EventBus.getDefault().post(new OffsetResult(ResultCode.UploadComplete, progress));
      } else {
        EventBus.getDefault().post(new OffsetResult(ResultCode.PostCreateStartOrUpdate, progress));
      }
    }
  }

  /**
   * The sticky InProgress is posted on the caller's thread before the job is queued. unreadCount
   * is passed on as FetchPostRunnable's squareId, which is sent to the endpoint and keys the
   * pending-update entry cleared on success.
   */
  public final void fetchSquarePost(final int postId, final int unreadCount) {
    EventBus.getDefault().postSticky(new OptionalResult(postId, ResultCode.InProgress, false));
    runInBackground(new FetchPostRunnable(this, postId, unreadCount));
  }

  /**
   * Runs on a background thread. squareId goes to the create endpoint and is kept in the
   * draft for a retry.
   */
  public final void createSquarePost(final List<? extends Media> items, final String title, final String content,
                                     final boolean published, final Date publishedAt, final int squareId) {
    runInBackground(new CreatePostRunnable(this, publishedAt, title, content, published, items, squareId));
  }

  /**
   * Works like createSquarePost but for an existing post. Progress and results are OffsetResult,
   * the call is kept in pendingCall, and a failed update is saved with saveEditedSquarePostDraft
   * for retryUpdateSquarePost.
   */
  public final void updateSquarePost(final List<? extends Media> items, final String title, final String content,
                                     final boolean published, final Date publishedAt,
                                     final int squareId, final int postId) {
    runInBackground(new Runnable() {
      @Override
      public final void run() {
        EventBus.getDefault().post(new OffsetResult(ResultCode.PostCreateStartOrUpdate, 0));

        SquaresUtils utils = SquaresUtils.INSTANCE;
        String utcDate = utils.formatUtcTimestamp(publishedAt);

        // A positive postId adds _method=PUT to the body.
        RequestBody requestBody = buildRequestBody(title, content,
                published,
                utcDate,
                items,
                postId);

        pendingCall = api.updateSquarePost(SquaresPreferences.instance.getProfileCompanyId(),
                squareId,
                postId,
                requestBody);
        Call<SingleResult<AnnouncementRealm>> call = pendingCall;
        if (call != null) {
          call.enqueue(new Callback<SingleResult<AnnouncementRealm>>() {
            @Override
            public final void onResponse(Call<SingleResult<AnnouncementRealm>> call,
                                         Response<SingleResult<AnnouncementRealm>> response) {

              Intrinsics.checkParameterIsNotNull(call, "call");
              Intrinsics.checkParameterIsNotNull(response, "response");
              // Posted for every response, before the outcome event.
              EventBus.getDefault().post(new OffsetResult(ResultCode.PostCreateFinished));
              switch (response.code()) {
                case 200:
                case 201:
                  // 201 counts as success like 200. A null body reports GenericError through
                  // UpdatePostErrorFunction.
                  JsonHelpers.ifNotNullElse(response.body(), UpdatePostSuccessFunction.INSTANCE,
                          UpdatePostErrorFunction.INSTANCE);
                  break;
                case 400:
                  EventDraft draft = null;

                  // Without items no draft is built and null is saved. postId goes in the fourth
                  // position, and retryUpdateSquarePost and notifyDraftPosted read that value back
                  // from draft.priority.
                  if (items != null) {
                    draft = new EventDraft(
                            squareId,
                            published,
                            publishedAt,
                            postId,
                            items,
                            title,
                            content);
                  }

                  SquaresPreferences.instance.saveEditedSquarePostDraft(draft);

                  EventBus.getDefault().postSticky(new OffsetResult(ResultCode.ServerError));
                  break;
                // 500 repeats the 400 steps and also reports ServerError.
                case 500:
                  EventDraft draft1 = null;

                  if (items != null) {
                    draft1 = new EventDraft(
                            squareId,
                            published,
                            publishedAt,
                            postId,
                            items,
                            title,
                            content);
                  }

                  SquaresPreferences.instance.saveEditedSquarePostDraft(draft1);

                  EventBus.getDefault().postSticky(new OffsetResult(ResultCode.ServerError));
                  break;
                // Any other code saves the draft the same way but reports GenericError.
                default:
                  EventDraft draft2 = null;

                  if (items != null) {
                    draft2 = new EventDraft(
                            squareId,
                            published,
                            publishedAt,
                            postId,
                            items,
                            title,
                            content);
                  }

                  SquaresPreferences.instance.saveEditedSquarePostDraft(draft2);

                  EventBus.getDefault().postSticky(new OffsetResult(ResultCode.GenericError));
                  break;
              }
              pendingCall = null;
            }

            @Override
            public final void onFailure(Call<SingleResult<AnnouncementRealm>> call, Throwable t) {
              Intrinsics.checkParameterIsNotNull(call, "call");
              Intrinsics.checkParameterIsNotNull(t, "t");
              EventBus.getDefault().post(new OffsetResult(ResultCode.PostCreateFinished));
              // A cancelled update saves no draft and only reports UserCanceled.
              if (call.isCanceled()) {
                EventBus.getDefault().postSticky(new OffsetResult(ResultCode.UserCanceled));
                return;
              }

              EventDraft draft = null;

              if (items != null) {
                draft = new EventDraft(
                        squareId,
                        published,
                        publishedAt,
                        postId,
                        items,
                        title,
                        content);
              }

              SquaresPreferences.instance.saveEditedSquarePostDraft(draft);

              // Connection and unknown-host failures report NoInternet; others report
              // GenericError.
              if (t instanceof ConnectException || t instanceof UnknownHostException) {
                t.printStackTrace();
                EventBus.getDefault().postSticky(new OffsetResult(ResultCode.NoInternet));
              } else {
                EventBus.getDefault().postSticky(new OffsetResult(ResultCode.GenericError));
              }
              pendingCall = null;
            }
          });
        }
      }
    });
  }

  /**
   * heightInPixels is passed on as FetchPostsRunnable's squareId. That value selects the square in
   * the request, the pull-date key and the square id in the result events.
   */
  public final void fetchSquaresPosts(final boolean refresh, final int heightInPixels) {
    runInBackground(new FetchPostsRunnable(this, heightInPixels, refresh));
  }

  /**
   * Cancels the stored create call on a background thread. CreatePostCallback.onFailure then sees
   * a cancelled call and reports UserCanceled. Does nothing once the upload has ended and
   * uploadCall has been cleared.
   */
  public final void cancelUpload() {
    Call<SingleResult<AnnouncementRealm>> call = uploadCall;
    if (call != null) {
      runInBackground(new CancelPendingCallRunnable(call));
    }
  }

  /**
   * Posts a sticky InProgress, then sends {"has_agreed": true} as JSON for the post. On 200 the
   * stored post is changed through b(true) and written back asynchronously, and
   * RealmSuccessCallback posts Success once that write commits.
   */
  public final void confirmPolicyAgreement(final int squareId, final int postId) {
    EventBus.getDefault().postSticky(new OptionalResult(ResultCode.InProgress));
    runInBackground(new Runnable() {
      @Override
      public final void run() {
        int userId = SquaresPreferences.instance.getUserInfo().userId;

        HashMap<String, Boolean> jsonMap = new HashMap<>();
        jsonMap.put("has_agreed", true);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                new JSONObject((Map) jsonMap).toString());
        api.confirmPolicyAgreement(userId, squareId, postId, body)
                .enqueue(new Callback<SingleResult<Void>>() {
                  @Override
                  public final void onResponse(Call<SingleResult<Void>> call, Response<SingleResult<Void>> response) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    // Codes other than 200, 404 and 500 report GenericError.
                    switch (response.code()) {
                      case 200:
                        RealmManager.acquire();
                        Realm realm = RealmManager.getRealm();
                        if (realm != null) {
                          realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public final void execute(Realm r) {
                              AnnouncementRealm post =
                                      r.where(AnnouncementRealm.class).equalTo("id", postId).findFirst();
                              post.b(true);
                              r.copyToRealmOrUpdate(post);
                            }
                          }, RealmSuccessCallback.INSTANCE, RealmErrorCallback.INSTANCE);
                        }
                        break;
                      case 404:
                        EventBus.getDefault().postSticky(new OptionalResult(ResultCode.NotFound));
                        break;
                      case 500:
                        EventBus.getDefault().postSticky(new OptionalResult(ResultCode.ServerError));
                        break;
                      default:
                        EventBus.getDefault().postSticky(new OptionalResult(ResultCode.GenericError));
                        break;
                    }

                  }

                  @Override
                  public final void onFailure(Call<SingleResult<Void>> call, Throwable t) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    // Connection and unknown-host failures report NoInternet; others report
                    // GenericError.
                    if (t instanceof ConnectException || t instanceof UnknownHostException) {
                      t.printStackTrace();
                      EventBus.getDefault().postSticky(new OptionalResult(ResultCode.NoInternet));
                    } else {
                      EventBus.getDefault().postSticky(new OptionalResult(ResultCode.GenericError));
                    }
                  }
                });
      }
    });
  }

  /**
   * Passes the update call to CancelCallRunnable on a background thread. Nothing happens when no
   * update is in flight.
   */
  public final void cancelPendingRequest() {
    Call<SingleResult<AnnouncementRealm>> call = pendingCall;
    if (call != null) {
      runInBackground(new CancelCallRunnable(call));
    }
  }

  /**
   * Resends the saved create draft, passing its count as squareId. With no draft saved nothing is
   * sent; each retry builds a new call and a new body.
   */
  public final void retryCreateSquarePost() {
    EventDraft draft = SquaresPreferences.instance.getSquarePostDraft();
    if (draft != null) {
      createSquarePost(
              draft.items, draft.title, draft.content,
              draft.published, draft.publishedAt, draft.count);
    }
  }

  /**
   * Resends the saved edit draft, passing draft.count as squareId and draft.priority as postId.
   * With no draft saved nothing is sent.
   */
  public final void retryUpdateSquarePost() {
    EventDraft draft = SquaresPreferences.instance.getEditedSquarePostDraft();
    if (draft != null) {
      updateSquarePost(draft.items, draft.title, draft.content,
              draft.published, draft.publishedAt, draft.count, draft.priority);
    }
  }

  @Override
  protected final Gson createGson() {
    Gson gson = new GsonBuilder().registerTypeAdapter(AnnouncementRealm.class, new AgreementDeserializer()).create();
    Intrinsics.checkExpressionValueIsNotNull(gson, "GsonBuilder().registerTy\u2026tDeserializer()).create()");
    return gson;
  }

  /**
   * Clears the create draft and posts a plain PostCreateFinished CountResult. It leaves uploadCall
   * untouched.
   */
  public static final void notifyPostCreateFinished() {
    SquaresPreferences.instance.clearSquarePostDraft();
    EventBus.getDefault().post(new CountResult(ResultCode.PostCreateFinished));
  }

  /**
   * Posts PostCreateFinished with the edit draft's priority only when a draft exists, and clears
   * the edit draft in either case.
   */
  public static final void notifyDraftPosted() {
    EventDraft draft = SquaresPreferences.instance.getEditedSquarePostDraft();
    if (draft != null) {
      EventBus.getDefault().post(new OffsetResult(ResultCode.PostCreateFinished, draft.priority));
    }
    SquaresPreferences.instance.clearEditedSquarePostDraft();
  }

  public static final SquarePostClient getInstance() {
    return instance;
  }

  /**
   * Builds the multipart form for both create and update. title and content must be non-null, or
   * the checks throw. has_agreement is 1 or 0 from published, agreement_deadline is sent only when
   * published, and _method=PUT only for a positive postId. The built body is wrapped in
   * ProgressRequestBody with this client as listener, and that is how onProgress receives upload
   * progress.
   */
  public final RequestBody buildRequestBody(String title, String content, boolean published,
                                            String utcDate, List<? extends Media> items, int postId) {
    Intrinsics.checkParameterIsNotNull(title, "title");
    Intrinsics.checkParameterIsNotNull(content, "content");
    MultipartBody.Builder multipartBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("title", title)
            .addFormDataPart("content", content)
            .addFormDataPart("has_agreement", published ? "1" : "0");

    if (postId > 0) {
      multipartBody.addFormDataPart("_method", "PUT");
    }

    if (published) {
      multipartBody.addFormDataPart("agreement_deadline", utcDate);
    }

    if (items != null) {
      int i = 0;
      for (Object itemObjectIn : items) {
        // The index rises for every item, whether URL or file, so media_files[n] matches the
        // item's position. For items [url, file], media_files[0] is sent as text and
        // media_files[1] as a file.
        final int index = i++;
        final Media item = (Media) itemObjectIn;
        // Media that already lives at a URL is sent as a plain form field instead of a file
        if (URLUtil.isValidUrl(item.getThumbnail())) {
          multipartBody.addFormDataPart("media_files[" + index + ']', item.getFilename());
          continue;
        }
        File file = new File(item.getThumbnail());
        // Only items whose isImage is true are compressed. When compressImage returns null or
        // throws, the original file is sent.
        if (Intrinsics.areEqual(item.isImage(), true)) {
          try {
            SquaresUtils utils = SquaresUtils.INSTANCE;
            Uri fileUri = Uri.fromFile(file);
            Intrinsics.checkExpressionValueIsNotNull(fileUri, "Uri.fromFile(file)");
            Uri temp = utils.compressImage(fileUri);
            if (temp != null) {
              file = new File(temp.getPath());
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // The part's filename is the sent file's name, which after compression is the compressed
        // file's name.
        multipartBody.addFormDataPart("media_files[" + index + ']',
                file.getName(), RequestBody.create(MultipartBody.FORM,
                        file));
      }
    }

    MultipartBody multipartBodyObj = multipartBody.build();
    Intrinsics.checkExpressionValueIsNotNull(multipartBodyObj, "multipartBody.build()");
    return new ProgressRequestBody(multipartBodyObj, this);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }
  }
}
