package com.galmedor.squares.android.squaresmvp.app

import com.galmedor.squares.android.squaresmvp.model.AccessToken
import com.galmedor.squares.android.squaresmvp.model.User

/**
 * Rejects only user id 0. The token argument is never inspected, and the -1 default passes.
 */
internal object UserIdPredicate : (AccessToken, User) -> Boolean {
    override fun invoke(uAccessToken: AccessToken, uUser: User) = uUser.userId != 0
}
