package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import c.ab;

import com.galmedor.squares.android.squaresmvp.model.Profile;
import com.galmedor.squares.android.squaresmvp.model.UserInfo;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import e.b.a_2;
import e.b.f;
import e.b.n;
import e.b.o;
import e.b.s;
import e.b.t;
import e.b_2;

public interface MeInterface {

    @f(a = "v1/me")
    b_2<SingleResult<UserInfo>> getMe();

    @f(a = "v1/users/{id}/profile")
    b_2<SingleResult<Profile>> getProfile(@s(a = "id") String userId);

    @n(a = "v1/users/{id}/profile")
    b_2<SingleResult<Profile>> updateProfileMobileNumber(@s(a = "id") String userId, @t(a = "country_code") String countryCode, @t(a = "mobile_number") String mobileNumber);

    @o(a = "v1/users/{id}/password")
    b_2<Void> changePassword(@s(a = "id") String userId, @t(a = "old_password") String oldPassword, @t(a = "password") String newPassword, @t(a = "password_confirmation") String newPasswordConfirmation);

    @o(a = "v1/users/{id}/profile/photo")
    b_2<SingleResult<Profile>> updateProfilePhoto(@s(a = "id") String userId, @a_2 ab file);

    @e.b.b_2(a = "v1/users/{id}/profile/photo")
    b_2<SingleResult<Profile>> deleteProfilePhoto(@s(a = "id") String userId);
}
