/*
 * Uploads a new profile photo for the stored user as a multipart form, reporting progress and
 * outcome as CodeResult events. ProfileRepository.uploadProfilePhoto schedules it with a file
 * path. run tries to swap the file for a compressed copy and wraps the multipart body in a
 * ProgressRequestBody whose listener is the repository, whose onProgress posts CodeResult
 * InProgress. It then stores the call in the shared profileCall and enqueues it. On success the
 * returned remoteId and syncStatus are saved to preferences and a sticky Success is posted; every
 * callback clears profileCall.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import android.net.Uri;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.CodeResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Profile;
import com.galmedor.squares.android.squaresmvp.model.User;
import com.galmedor.squares.android.squaresmvp.rest.ProgressRequestBody;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;

final class UploadPhotoRunnable implements Runnable {
    final ProfileRepository repository;

    final String imagePath;

    UploadPhotoRunnable(ProfileRepository repository, String imagePath) {
        this.repository = repository;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        // Starts at 0; later InProgress values reach subscribers through
        // ProfileRepository.onProgress.
        EventBus.getDefault().post(new CodeResult(ResultCode.InProgress, 0));

        File file = new File(imagePath);

        // Upload a compressed copy of the image; on failure the original file is kept
        try {
            // If compressImage throws, or returns null so that new File(null) throws, control
            // jumps to the catch and file still names the original image.
            Uri compressedUri = SquaresUtils.INSTANCE.compressImage(Uri.fromFile(file));
            File compressedImage = new File(compressedUri != null ? compressedUri.getPath() : null);
            file = compressedImage;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The server receives a part named image_file carrying the file's own name. The part
        // content is read from that same path with the form media type.
        RequestBody requestBody = multipartBuilder.addFormDataPart(
                "image_file",
                file.getName(),
                RequestBody.create(MultipartBody.FORM, new File((file.getPath())))
        ).build();

        // repository is the ProgressListener, which ties upload progress to
        // ProfileRepository.onProgress.
        ProgressRequestBody progressBody = new ProgressRequestBody(requestBody, repository);

        User user = SquaresPreferences.INSTANCE.getUserInfo();

        // Stored in profileCall, replacing any profile request already there, so cancelProfileCall
        // now cancels this upload.
        ProfileRepository.setProfileCall(repository, ProfileRepository.getMeApi(repository).updateProfilePhoto(
                String.valueOf(user.userId),
                progressBody
        ));

        JsonHelpers.ifNotNullElse(ProfileRepository.getProfileCall(repository), new Function1<Call<SingleResult<Profile>>, Unit>() {
            @Override
            public Unit invoke(Call<SingleResult<Profile>> uCall) {
                uCall.enqueue(new Callback<SingleResult<Profile>>() {
                    @Override
                    public void onResponse(Call<SingleResult<Profile>> call, Response<SingleResult<Profile>> response) {
                        switch (response.code()) {
                            case 200:
                                JsonHelpers.ifNotNullElse(response.body(), new Function1<SingleResult<Profile>, Unit>() {
                                    @Override
                                    public Unit invoke(SingleResult<Profile> uBody) {
                                        Profile uPhoto = uBody.item;
                                        if (null != uPhoto) {
                                            // Preferences are updated only when both remoteId and
                                            // syncStatus are non-null, and they are passed in that
                                            // order. If either is null, the null fallback skips
                                            // saving, but Success is still posted below.
                                            JsonHelpers.ifBothNotNullElse(uPhoto.remoteId, uPhoto.syncStatus, new Function2<String, String, Unit>() {
                                                @Override
                                                public Unit invoke(String uPhoto, String uName) {
                                                    SquaresPreferences.INSTANCE.saveProfilePhoto(uPhoto, uName);
                                                    return Unit.INSTANCE;
                                                }
                                            }, null);

                                            // Sticky, so a subscriber that registers after the
                                            // upload finishes still receives this Success from
                                            // EventBus.
                                            EventBus.getDefault().postSticky(new CodeResult(ResultCode.Success));

                                            return Unit.INSTANCE;
                                        } else {
                                            // A body with a null item returns here with no event
                                            // posted, though profileCall is still cleared after
                                            // the switch.
                                            return null;
                                        }
                                    }
                                }, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        EventBus.getDefault().post(new CodeResult(ResultCode.GenericError));
                                        return Unit.INSTANCE;
                                    }
                                });
                                break;
                            case 500:
                                EventBus.getDefault().post(new CodeResult(ResultCode.ServerError));
                                break;
                            default:
                                EventBus.getDefault().post(new CodeResult(ResultCode.GenericError));
                                break;
                        }

                        ProfileRepository.setProfileCall(repository, null);
                    }

                    @Override
                    public void onFailure(Call<SingleResult<Profile>> call, Throwable t) {
                        // A call stopped by cancelProfileCall lands here and reports UserCanceled
                        // before the exception type is looked at.
                        if (call.isCanceled()) {
                            EventBus.getDefault().post(new CodeResult(ResultCode.UserCanceled));
                        }
                        else if (t instanceof ConnectException || t instanceof UnknownHostException) {
                            t.printStackTrace();
                            EventBus.getDefault().post(new CodeResult(ResultCode.NoInternet));
                        }
                        else {
                            EventBus.getDefault().post(new CodeResult(ResultCode.GenericError));
                        }

                        ProfileRepository.setProfileCall(repository, null);
                    }
                });
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Reached when the stored call is null; reports GenericError and leaves
                // profileCall alone.
                EventBus.getDefault().post(new CodeResult(ResultCode.GenericError));
                return Unit.INSTANCE;
            }
        });
    }
}
