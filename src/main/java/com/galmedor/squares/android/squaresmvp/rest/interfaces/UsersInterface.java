package com.galmedor.squares.android.squaresmvp.rest.interfaces;

import com.galmedor.squares.android.squaresmvp.model.DeviceToken;

import e.b.a_2;
import e.b.c_2;
import e.b.e_2;
import e.b.o;
import e.b.s;
import e.b_2;

public interface UsersInterface {
    @o(a = "v1/users/{id}/device_tokens")
    b_2<Void> registerDeviceToken(@s(a = "id") int userId, @a_2 DeviceToken deviceToken);

    @e.b.b_2(a = "v1/users/{id}/device_tokens/{token}")
    b_2<Void> unregisterDeviceToken(@s(a = "id") int userId, @s(a = "token") String token);

    @e.b.b_2(a = "v1/users/{id}/device_tokens")
    b_2<Void> unregisterAllDeviceTokens(@s(a = "id") int userId);

    @o(a = "v1/users/password/reset_token")
    @e_2
    b_2<Void> requestForResetToken(@c_2(a = "email") String email);

    @o(a = "v1/users/{id}/badges/{badge_type}/count")
    b_2<Void> clearBadgeCount(@s(a = "id") int userId, @s(a = "badge_type") String badgeType);
}
