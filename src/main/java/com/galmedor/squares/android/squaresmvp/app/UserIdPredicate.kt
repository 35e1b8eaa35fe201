package com.galmedor.squares.android.squaresmvp.app

import com.galmedor.squares.android.squaresmvp.model.AccessToken
import com.galmedor.squares.android.squaresmvp.model.User

/**
 * Accepts only a positive user id. The token argument is never inspected; the -1 default is rejected.
 */
internal object UserIdPredicate : (AccessToken, User) -> Boolean {
    override fun invoke(uAccessToken: AccessToken, uUser: User) = uUser.userId > 0
}
