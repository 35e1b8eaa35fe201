/*
 * Lazy initializer for ProfileActivity's view model. invoke builds a new ProfilePhotoFragment, and
 * the one shared INSTANCE is handed to LazyKt.lazy, which calls it once per activity.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ProfilePhotoFragment;

final class ProfileActivity$b extends Lambda implements Function0 {
    public static final ProfileActivity$b INSTANCE;

    ProfileActivity$b() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ProfilePhotoFragment();
    }

    static {
        final ProfileActivity$b profileActivity$b = new ProfileActivity$b();
        INSTANCE = profileActivity$b;
    }
}
