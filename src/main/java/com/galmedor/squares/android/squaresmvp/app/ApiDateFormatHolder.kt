/*
 * Gives each thread its own SimpleDateFormat, which is not thread-safe, for API timestamps.
 */
package com.galmedor.squares.android.squaresmvp.app

import java.text.SimpleDateFormat

class ApiDateFormatHolder: ThreadLocal<SimpleDateFormat>() {
    override fun initialValue() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
}
