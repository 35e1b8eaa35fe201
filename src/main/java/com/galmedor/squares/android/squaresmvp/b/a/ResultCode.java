/*
 * Enumerates outcome codes for operations, covering progress, success, empty results, and
 * authentication, input, server and network failures.
 */
package com.galmedor.squares.android.squaresmvp.b.a;

public enum ResultCode {
    InProgress, LoadingOlder, Success, NoSearchResults, None, Created, WrongParameters,
    AuthFailure, InvalidEmail, InvalidCredentials, UserCanceled, ServerError,
    GenericError, NotFound, NoInternet, ChangePassword, InvalidUserId, Error,
    PostCreateStartOrUpdate, PostCreateFinished, UploadComplete, OnBoarding;
}
