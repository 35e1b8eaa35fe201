/*
 * Keeps the app's local state in the default SharedPreferences: the signed-in and previous user,
 * profile fields, per-category feed and per-square pull dates, end-of-list flags, unsent drafts,
 * device-token flags, pending update ids, permissions and badge counts. System message texts live
 * in a separate "language" preferences file, and the access token goes through SecureTokenStore.
 * Every accessor reaches preferences through SquaresApplication.appContext, so that context must
 * exist before any call. Dates are kept as epoch milliseconds with 0 as the absent marker, which
 * the getters turn back into null. clearSession wipes nearly all of this plus Realm data, but
 * keeps the previous user, the previous device token and the encrypted Realm key.
 */
package com.galmedor.squares.android.squaresmvp.app

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galmedor.squares.android.squaresmvp.content.ArticleDraft
import com.galmedor.squares.android.squaresmvp.content.EventDraft
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.model.AccessToken
import com.galmedor.squares.android.squaresmvp.model.BadgeCount
import com.galmedor.squares.android.squaresmvp.model.Filter
import com.galmedor.squares.android.squaresmvp.model.Profile
import com.galmedor.squares.android.squaresmvp.model.SystemMessage
import com.galmedor.squares.android.squaresmvp.model.User
import com.galmedor.squares.android.squaresmvp.recipient.RecipientJson
import com.galmedor.squares.android.squaresmvp.rest.response.ResultList
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * SharedPreference Helper Methods
 */
object SquaresPreferences {
    @JvmField val instance: SquaresPreferences = this
    private val tag = SquaresPreferences::class.java.simpleName

    /*
     * Session section
     */
    @JvmStatic
    fun saveLoginDate(loginDate: Long) {
        // commit() writes synchronously and its boolean result is ignored here; the draft savers
        // below use apply() instead, which finishes the write in the background.
        val editor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        editor.putLong("login_date", loginDate).commit()
    }

    @JvmStatic
    fun getLoginDate(): Long {
        // Returns 0 when no login date was ever saved or after clearSession swept it; unlike the
        // Date getters, the raw 0 is not turned into null.
        return PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
                .getLong("login_date", 0)
    }

    @JvmStatic
    fun savePreviousUserInfo(user: User?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // The first block writes the three previous_userinfo keys from the user and the second
        // removes them, so the stored previous account always matches the argument.
        JsonHelpers.ifNotNullElse(user, {
            editor.putInt("previous_userinfo_id", it.userId)
            editor.putString("previous_userinfo_email", it.email)
            editor.putString("previous_userinfo_logo_url", it.logoUrl)
        }, {
            editor.remove("previous_userinfo_id")
            editor.remove("previous_userinfo_email")
            editor.remove("previous_userinfo_logo_url")
        })

        // One commit covers whichever block ran, so the three keys change together.
        editor.commit()
    }

    @JvmStatic
    fun getPreviousUserInfo(): User? {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        // A missing id reads as -1 and a stored 0 also fails the userId > 0 test, so both give
        // null rather than a User with empty strings.
        val userId = sp.getInt("previous_userinfo_id", -1)
        return if (userId > 0) User(userId,
                sp.getString("previous_userinfo_email", ""),
                sp.getString("previous_userinfo_logo_url", "")) else null
    }

    /**
     * Writes the current user under the userinfo_* keys, which clearSession removes on sign-out,
     * unlike the previous_userinfo_* keys.
     */
    fun saveUserInfo(user: User) {
        val editor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        editor.putInt("userinfo_id", user.userId)
                .putString("userinfo_email", user.email)
                .putString("userinfo_logo_url", user.logoUrl)
                .commit()
    }

    @JvmStatic
    val userInfo: User
        get() {
            val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
            // Never returns null: with nothing saved it builds User(-1, "", ""), which isSignedIn
            // rejects through UserIdPredicate.
            val userId = sp.getInt("userinfo_id", -1)
            val email = sp.getString("userinfo_email", "")
            val logoUrl = sp.getString("userinfo_logo_url", "")
            return User(userId, email, logoUrl)
        }

    @JvmStatic
    fun saveAccessToken(accessToken: AccessToken) {
        // Delegated entirely to SecureTokenStore; no preference key is written here.
        SecureTokenStore.saveToken(accessToken)
    }

    /**
     * Loaded through SecureTokenStore on each access; a null result makes isSignedIn false.
     */
    @JvmStatic
    val accessToken: AccessToken?
        get() = SecureTokenStore.loadToken()

    /**
     * True only when both the token and the user are non-null and UserIdPredicate accepts them.
     * Any other case gives false. A missing id reads as -1, which the predicate rejects.
     */
    @JvmStatic
    val isSignedIn: Boolean
        get() = JsonHelpers.ifBothNotNullElse(accessToken, userInfo, UserIdPredicate, null) ?: false

    /**
     * Signs out in a fixed order: removes user, profile and token keys, sweeps the remaining keys,
     * empties Realm, drops the cached token, then rewrites the two device-token values.
     */
    @JvmStatic
    fun clearSession() {
        // Clear the user info data
        val clearUserInfo = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // Only email and id are removed here; the sweep below catches any other userinfo key, such
        // as the logo URL.
        clearUserInfo.remove("userinfo_email")
                .remove("userinfo_id")
                .commit()
        // Clear profile
        val clearProfile = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        clearProfile.remove("profile_first_name")
                .remove("profile_last_name")
                .remove("profile_middle_name")
                .remove("profile_position")
                .remove("profile_philhealth_id_number")
                .remove("profile_sss_number")
                .remove("profile_tin")
                .remove("profile_position")
                .remove("profile_mobile_number")
                .remove("profile_hdmf")
                .remove("profile_umid")
                .remove("profile_email")
                .commit()

        // Clear the access token data
        val clearAccessToken = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // Plain token keys are removed here; the SecureTokenStore cache is cleared separately
        // further down.
        clearAccessToken.remove("access_token")
                .remove("expires_in")
                .remove("token_type")
                .remove("refresh_token")
                .commit()

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val spEditor = sharedPref.edit()
        // Keys dropped from this snapshot map are never seen by the loop, so previous user info
        // and the previous device token survive sign-out and getPreviousUserInfo and
        // getPreviousDeviceToken still return them.
        val map = sharedPref.all
        map.remove("previous_userinfo_email")
        map.remove("previous_userinfo_id")
        map.remove("previous_userinfo_logo_url")
        map.remove("previous_device_token")
        for ((key) in map) {
            // The encrypted_realm_key entry is skipped as well, so it stays in place after
            // sign-out.
            if (key != "encrypted_realm_key") {
                spEditor.remove(key)
            }
        }
        // A single commit applies every removal collected in the loop.
        spEditor.commit()

        //Delete realm data for sign out
        val realm = Realm.getDefaultInstance()
        // Realm only allows deleteAll inside a write transaction; close afterwards releases this
        // thread's instance.
        realm.beginTransaction()
        realm.deleteAll()
        realm.commitTransaction()
        realm.close()

        // The device-token calls below must follow the sweep: placed before it, their keys would
        // be in the snapshot and erased again.
        SecureTokenStore.clearCachedToken()
        //We must set device token send status to false after sign out
        saveDeviceTokenSent(false)
        //Clear registered device token
        saveDeviceTokenRegistered(null)
    }

    /**
     * Missing keys read as empty strings, 0 ids and false. Absent dates read as null.
     */
    @JvmStatic
    var profile: Profile
        get() {
            // Each read builds a fresh Profile from the profile_* keys; nothing is cached between
            // calls.
            val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
            return Profile(0).apply {
                firstName = sp.getString("profile_first_name", "")
                middleName = sp.getString("profile_middle_name", "")
                lastName = sp.getString("profile_last_name", "")
                companyId = sp.getInt("profile_company_id", 0)
                companyName = sp.getString("profile_company_name", "")
                employeeNumber = sp.getString("profile_employee_number", "")
                countryCode = sp.getString("profile_country_code", "")
                mobileNumber = sp.getString("profile_mobile_number", "")
                this.sssNumber = sp.getString("profile_sss_number", "")
                this.philhealthIdNumber = sp.getString("profile_philhealth_id_number", "")
                this.tin = sp.getString("profile_tin", "")
                this.umid = sp.getString("profile_umid", "")
                this.hdmfNumber = sp.getString("profile_hdmf", "")
                this.email = sp.getString("profile_email", "")
                this.roleId = sp.getInt("profile_role_id", 0)
                this.roleName = sp.getString("profile_role_name", "")
                this.branchId = sp.getInt("profile_branch_id", 0)
                this.branchName = sp.getString("profile_branch_name", "")
                this.departmentId = sp.getInt("profile_department_id", 0)
                this.departmentName = sp.getString("profile_department_name", "")
                this.levelId = sp.getInt("profile_level_id", 0)
                this.levelName = sp.getString("profile_level_name", "")
                this.positionId = sp.getInt("profile_position_id", 0)
                this.positionName = sp.getString("profile_position_name", "")
                // Both dates are read with a null default and parsed from the text the setter
                // produced with formatIsoDate.
                this.dateOfBirth = SquaresUtils.parseApiDateStrict(sp.getString("profile_date_of_birth", null))
                this.dateHired = SquaresUtils.parseApiDateStrict(sp.getString("profile_date_hired", null))
                this.civilStatus = sp.getString("profile_civil_status", "")
                this.gender = sp.getString("profile_gender", "")
                this.basicSalary = sp.getString("profile_basic_salary", "")
                this.status = sp.getString("profile_status", "")
                this.onboarded = sp.getBoolean("profile_onboarded", false)
                // remoteId holds the photo URL and syncStatus the photo file name, the same keys
                // saveProfilePhoto writes and clearProfilePhoto removes.
                this.remoteId = sp.getString("profile_photo_url", "")
                this.syncStatus = sp.getString("profile_photo_file_name", "")
            }
        }
        set(profile) {
            if (profile != null) {
                // All fields go into one editor and one commit, so the profile keys are updated as
                // a single batch.
                val edit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
                        .putString("profile_first_name", profile.firstName)
                        .putString("profile_middle_name", profile.middleName)
                        .putString("profile_last_name", profile.lastName)
                        .putInt("profile_company_id", profile.companyId)
                        .putString("profile_company_name", profile.companyName)
                        .putString("profile_employee_number", profile.employeeNumber)
                        .putString("profile_country_code", profile.countryCode)
                        .putString("profile_mobile_number", profile.mobileNumber)

                        .putString("profile_position_name", profile.positionName)
                        .putInt("profile_position_id", profile.positionId)

                        .putString("profile_tin", profile.tin)
                        .putString("profile_philhealth_id_number", profile.philhealthIdNumber)
                        .putString("profile_sss_number", profile.sssNumber)
                        .putString("profile_umid", profile.umid)
                        .putString("profile_hdmf", profile.hdmfNumber)
                        .putString("profile_email", profile.email)

                        .putInt("profile_role_id", profile.roleId)
                        .putString("profile_role_name", profile.roleName)
                        .putInt("profile_branch_id", profile.branchId)
                        .putString("profile_branch_name", profile.branchName)
                        .putInt("profile_department_id", profile.departmentId)
                        .putString("profile_department_name", profile.departmentName)

                        .putInt("profile_level_id", profile.levelId)
                        .putString("profile_level_name", profile.levelName)
                        .putInt("profile_position_id", profile.positionId)
                        .putString("profile_position_name", profile.positionName)
                        .putString("profile_date_of_birth", SquaresUtils.formatIsoDate(profile.dateOfBirth))
                        .putString("profile_date_hired", SquaresUtils.formatIsoDate(profile.dateHired))
                        .putString("profile_civil_status", profile.civilStatus)
                        .putString("profile_gender", profile.gender)
                        .putString("profile_basic_salary", profile.basicSalary)
                        .putString("profile_status", profile.status)
                        .putBoolean("profile_onboarded", profile.onboarded)
                        .putString("profile_photo_url", profile.remoteId)
                        .putString("profile_photo_file_name", profile.syncStatus)
                edit.commit()
            }
        }

    /**
     * Builds the whole profile just to read one flag; the same flag can be written alone by
     * saveProfileOnboarded.
     */
    @JvmStatic
    val isOnboarded: Boolean
        get() = profile.onboarded

    fun saveProfileOnboarded(onboarded: Boolean?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // A null argument throws a NullPointerException at !! before anything is written.
        edit.putBoolean("profile_onboarded", onboarded!!).commit()
    }

    /**
     * Removes only the two photo keys; the rest of the profile stays.
     */
    fun clearProfilePhoto() {
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
                .remove("profile_photo_url")
                .remove("profile_photo_file_name")
                .commit()
    }

    fun saveProfilePhoto(profilePhotoUrl: String, profileName: String) {
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
                .putString("profile_photo_url", profilePhotoUrl)
                .putString("profile_photo_file_name", profileName)
                .commit()
    }

    /**
     * Stored as epoch milliseconds and read back by lastProfilePullDate.
     */
    fun saveLastProfilePullDate(date: Date) {
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
                .putLong("last_profile_pull_date", date.time)
                .commit()
    }

    val lastProfilePullDate: Date?
        get() {
            val mills = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getLong("last_profile_pull_date", 0)
            // 0 is the absent marker, so a date of exactly the epoch start would also read back as
            // null; any other value, e.g. 1500000000000, becomes that Date.
            return if (mills == 0L) null else Date(mills)
        }

    /*
     * Feed Entry section
     */

    @JvmStatic
    fun saveOldestFeedDate(categoryName: String, date: Date?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // Example: categoryName "all" gives the key oldest_feed_date_for_all; a null date stores
        // 0, which getOldestFeedDate reads back as null.
        val key = String.format("oldest_feed_date_for_%s", categoryName)
        edit.putLong(key, if (date != null) date.time else 0).commit()
    }

    @JvmStatic
    fun getOldestFeedDate(categoryName: String): Date? {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val key = String.format("oldest_feed_date_for_%s", categoryName)
        val mills = sp.getLong(key, 0)
        return if (mills == 0L) null else Date(mills)
    }

    @JvmStatic
    val oldestFeedDateOverall: Date?
        get() {
            // Reads the single oldest_feed_date key, not a per-category one; after
            // resetOldestFeedDate stores 0 this returns null.
            val mills = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getLong("oldest_feed_date", 0)
            return if (mills == 0L) null else Date(mills)
        }

    @JvmStatic
    fun resetOldestFeedDate() {
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
                .putLong("oldest_feed_date", 0)
                .commit()
    }

    @JvmStatic
    fun saveNewestFeedDate(categoryName: String, date: Date?) {
        val edit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // Example: categoryName "all" gives newest_feed_date_all, with no _for_ part unlike the
        // oldest and pull-date keys.
        val key = String.format("newest_feed_date_%s", categoryName)
        // A null date throws a NullPointerException at !! and nothing is committed.
        edit.putLong(key, date!!.time).commit()
    }

    @JvmStatic
    fun getNewestFeedDateForCategory(categoryName: String): Date? {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val key = String.format("newest_feed_date_%s", categoryName)
        val mills = sp.getLong(key, 0)
        return if (mills == 0L) null else Date(mills)
    }

    val newestFeedDate: Date?
        get() {
            // Reads the un-suffixed newest_feed_date key, separate from the per-category keys
            // saveNewestFeedDate writes.
            val mills = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getLong("newest_feed_date", 0)
            return if (mills == 0L) null else Date(mills)
        }

    @JvmStatic
    fun saveLastFeedPullDate(date: Date?, categoryName: String) {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val editor = sp.edit()
        // Same _for_ key pattern as getLastFeedPullDateForCategory and clearLastFeedPullDates; a
        // null date stores 0, read back as null.
        val key = String.format("last_feed_pull_date_for_%s", categoryName)
        editor.putLong(key, if (date != null) date.time else 0)
        editor.commit()
    }

    @JvmStatic
    fun getLastFeedPullDateForCategory(categoryName: String): Date? {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val key = String.format("last_feed_pull_date_for_%s", categoryName)
        val mills = sp.getLong(key, 0)
        return if (mills == 0L) null else Date(mills)
    }

    @JvmStatic
    fun clearLastFeedPullDates() {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val editor = sp.edit()
        // Only categories listed by Filter.FilterFactory.getFilterList are cleared, keyed by
        // filter.name; a pull date saved under any other category name is kept.
        for (filter in Filter.FilterFactory.getFilterList()) {
            val key = String.format("last_feed_pull_date_for_%s", filter.name)
            editor.remove(key)
        }
        editor.commit()
    }

    @JvmStatic
    val lastFeedPullDate: Date?
        get() {
            // Un-suffixed key, independent of the per-category pull dates.
            val mills = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getLong("last_feed_pull_date", 0)
            return if (mills == 0L) null else Date(mills)
        }

    @JvmStatic
    fun beginEdit() {
        val editor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        return
    }

    @JvmStatic
    fun markFeedEndOfList(category: String) {
        // Example: category "all" sets feed_end_list_all to true; only clearFeedEndOfList or the
        // clearSession sweep removes it again.
        val key = String.format("feed_end_list_%s", category)
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
                .putBoolean(key, true)
                .commit()
    }

    @JvmStatic
    fun isFeedEndOfList(category: String): Boolean {
        val key = String.format("feed_end_list_%s", category)
        // A category never marked reads false through getBooleanPref's default.
        return getBooleanPref(key)
    }

    /**
     * A missing key returns "" rather than null.
     */
    fun getStringPref(prefKey: String): String {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        return sharedPref.getString(prefKey, "")
    }

    fun saveLongPref(key: String, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit().putLong(key, value).commit()
    }

    /**
     * A missing key returns 0, the same absent marker the date helpers use.
     */
    fun getLongPref(key: String): Long {
        return PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getLong(key, 0)
    }

    @JvmStatic
    fun getBooleanPref(key: String): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getBoolean(key, false)
    }

    /**
     * Takes the full preference key, not a category: to undo markFeedEndOfList("all"), pass
     * feed_end_list_all.
     */
    @JvmStatic
    fun clearFeedEndOfList(endOfListKey: String) {
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit().remove(endOfListKey).commit()
    }

    /**
     * Reads the key the profile setter writes without building a whole Profile; 0 when no profile
     * was saved.
     */
    @JvmStatic
    val profileCompanyId: Int
        get() = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getInt("profile_company_id", 0)

    /**
     * Returns the bundled system messages for the given language (English when missing),
     * but only when the file's version is newer than the last one loaded.
     */
    @JvmStatic @JvmName("loadSystemMessages")
    internal fun getSavedLanguageFile(lang: String): JSONArray? {
        // Example: lang "en" gives SYSTEM-MESSAGES-EN.json.
        val filename = "SYSTEM-MESSAGES-" + lang.toUpperCase() + ".json"
        println("filename = $filename")
        // Falls back to the English asset when no asset of that name is listed at the assets root.
        val assetName = if (!assetExists(filename)) "SYSTEM-MESSAGES-EN.json" else filename
        val `is`: InputStream
        var json: String
        try {
            `is` = SquaresApplication.appContext.assets.open(assetName)
            // The whole asset is read into one buffer sized by available() and decoded with the
            // platform default charset.
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer)
        } catch (ex: IOException) {
            ex.printStackTrace()
            // On a read failure json becomes "[]", which JSONObject rejects, so the JSONException
            // path below returns null.
            json = "[]"
        }

        val obj: JSONObject
        try {
            obj = JSONObject(json)
            // optInt gives 0 when version is missing; against the -1 default below, a fresh
            // install takes any file whose version is 0 or higher.
            val last_version = obj.optInt("version")
            val last_pref_version = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getInt("last_language_file_version", -1)
            // Example: file version 3 with stored 2 saves 3 and returns the messages; the next
            // call compares 3 > 3, fails and returns null, so each version is handed out once.
            if (last_version > last_pref_version) {
                // The version is committed before the messages are returned, so a caller that
                // fails to store them is not offered them again until a newer file arrives.
                PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit().putInt("last_language_file_version", last_version).commit()
                val lang_file = obj.optJSONArray("messages")
                if (lang_file.length() > 0) {
                    //Clear saved messages only when a newer language file version is found
                    val prefs = SquaresApplication.appContext.getSharedPreferences("language", Context.MODE_PRIVATE)
                    // Clearing the separate "language" file drops the texts getSystemMessages
                    // saved, so texts from the older version do not mix with the new ones.
                    prefs.edit().clear().commit()
                }
                // Returned even when empty; in that case the previously saved texts are kept.
                return lang_file
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Lists only the assets root, so files inside subfolders are never found.
     */
    private fun assetExists(filename: String): Boolean {
        val assets = SquaresApplication.appContext.assets
        var ret: List<String>? = null
        try {
            ret = assets.list("").toList()
        } catch (e: IOException) {
        }

        return ret!!.contains(filename)
    }

    @JvmStatic
    fun getSystemMessages(smr: ResultList<SystemMessage>) {
        val locale = SquaresApplication.appContext.resources.configuration.locale
        val prefs = SquaresApplication.appContext.getSharedPreferences("language", Context.MODE_PRIVATE)
        val preferences = prefs.edit()
        val items = smr.items
        // Null items means nothing is written, though commit still runs.
        if (items != null) {
            for (sm in items) {
                preferences.putString(sm.messageId, sm.message)
            }
        }
        preferences.commit()
    }

    @JvmStatic
    fun getSystemMessage(key: String, fallbackResourceId: Int): String {
        // A missing key and a stored empty text both fall back to the string resource.
        var message = SquaresApplication.appContext.getSharedPreferences("language", Context.MODE_PRIVATE).getString(key, "")
        if (message.isEmpty()) {
            message = SquaresApplication.appContext.getString(fallbackResourceId)
        }
        return message
    }

    @JvmStatic
    fun saveFeedEntryDraft(draft: ArticleDraft?) {
        // A null draft leaves any saved draft untouched; the write uses apply(), so it completes
        // in the background.
        if (draft != null) {
            // Media items go in as Gson JSON and recipient tags through RecipientJson, matching
            // the parsers getFeedEntryDraft uses.
            PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
                    .edit()
                    .putString("feed_entry_draft_title", draft.title)
                    .putString("feed_entry_draft_content", draft.content)
                    .putInt("feed_entry_draft_category", draft.position)
                    .putString("feed_entry_media_list", Gson().toJson(draft.items))
                    .putString("feed_entry_recipients", RecipientJson.recipientsToJson(draft.tags))
                    .apply()
        }
    }

    @JvmStatic
    fun getFeedEntryDraft(): ArticleDraft? {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val title = sp.getString("feed_entry_draft_title", "")
        val content = sp.getString("feed_entry_draft_content", "")
        // -1 marks a missing category position.
        val category = sp.getInt("feed_entry_draft_category", -1)
        val mediaListJson = sp.getString("feed_entry_media_list", "")
        val recipientsJson = sp.getString("feed_entry_recipients", "")
        // The anonymous TypeToken subclass keeps the ArrayList<Media> generic type, so Gson builds
        // Media elements instead of untyped maps.
        val mediaListType = object : TypeToken<ArrayList<Media>>() {

        }.type
        val gson = Gson()
        // A missing media list reads as "", which Gson parses to null, so items may be null.
        val mediaList = gson.fromJson<ArrayList<Media>>(mediaListJson, mediaListType)
        // Recipients are parsed from the text RecipientJson wrote in saveFeedEntryDraft; a missing
        // key passes "" here.
        val recipients = RecipientJson.parseRecipients(recipientsJson)
        // The draft is built before the check below, so the checking lambda only has to choose
        // between it and null.
        val articleDraft = ArticleDraft().apply {
            this.title = title
            this.content = content
            position = category
            items = mediaList
            tags = recipients
        }
        // The draft is only returned when both title and content are filled in
        return JsonHelpers.ifBothNotNullElse(title, content, { uTitle, uContent ->
            if (uTitle.isNotEmpty() && uContent.isNotEmpty()) articleDraft else null
        }, NullFeedEntryDraftSupplier)
    }

    @JvmStatic
    fun clearFeedEntryDraft() {
        // Removes the draft fields with apply(), so the removal finishes in the background.
        val spEditor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        spEditor
                .remove("feed_entry_draft_title")
                .remove("feed_entry_draft_content")
                .remove("feed_entry_draft_category")
                .remove("feed_entry_media_list")
                .apply()
    }

    @JvmStatic
    fun saveEditedFeedEntryDraft(draft: ArticleDraft?) {
        // A null draft writes nothing; count carries the id of the feed being edited and is read
        // back into count.
        if (draft != null) {

            PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
                    .edit()
                    .putString("edited_feed_entry_draft_title", draft.title)
                    .putString("edited_feed_entry_draft_content", draft.content)
                    .putInt("edited_feed_entry_draft_category", draft.position)
                    .putInt("edited_feed_entry_draft_id", draft.count)
                    .putString("edited_feed_entry_media_list", Gson().toJson(draft.items))
                    .apply()
        }
    }

    @JvmStatic
    val editedFeedEntryDraft: ArticleDraft?
        get() {
            val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
            val title = sp.getString("edited_feed_entry_draft_title", "")
            val content = sp.getString("edited_feed_entry_draft_content", "")
            val category = sp.getInt("edited_feed_entry_draft_category", -1)
            // -1 means no edited feed id was saved.
            val feedId = sp.getInt("edited_feed_entry_draft_id", -1)
            val mediaListJson = sp.getString("edited_feed_entry_media_list", "")
            val mediaListType = object : TypeToken<ArrayList<Media>>() {

            }.type
            val gson = Gson()
            val mediaList = gson.fromJson<ArrayList<Media>>(mediaListJson, mediaListType)
            val articleDraft = ArticleDraft().apply {
                this.title = title
                this.content = content
                position = category
                count = feedId
                items = mediaList
            }
            // The draft is only returned when both title and content are filled in
            return JsonHelpers.ifBothNotNullElse(title, content, { uTitle, uContent ->
                if (uTitle.isNotEmpty() && uContent.isNotEmpty()) articleDraft else null
            }, NullEditedFeedEntryDraftSupplier)
        }

    @JvmStatic
    fun clearEditedFeedEntryDraft() {
        // Removes every key saveEditedFeedEntryDraft writes, including the feed id.
        val spEditor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        spEditor
                .remove("edited_feed_entry_draft_title")
                .remove("edited_feed_entry_draft_content")
                .remove("edited_feed_entry_draft_category")
                .remove("edited_feed_entry_draft_id")
                .remove("edited_feed_entry_media_list")
                .apply()
    }

    /*
    * Squares Post Section
    * */

    fun saveLastSquaresPostPullDate(date: Date?, squareId: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // Example: square 12 uses last_squares_post_pull_date_12; a null date stores 0, which
        // getLastSquaresPostPullDate reads as null.
        val key = "last_squares_post_pull_date_" + squareId.toString()
        if (date != null) {
            editor.putLong(key, date.time)
        } else {
            editor.putLong(key, 0)
        }
        editor.commit()
    }

    fun getLastSquaresPostPullDate(squareId: Int): Date? {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val mills = sp.getLong("last_squares_post_pull_date_" + squareId.toString(), 0)
        return if (mills == 0L) null else Date(mills)
    }

    fun saveSquarePostDraft(draft: EventDraft?) {

        // count holds the square id and published the agreement flag; the deadline is written only
        // when published, as 0 when publishedAt is null.
        if ( draft != null ) {
            val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
            with(sp.edit()) {
                putString("square_post_draft_title", draft.title)
                putString("square_post_draft_content", draft.content)
                putInt("square_post_draft_square_id", draft.count)
                putString("square_post_media_list", Gson().toJson(draft.items))
                putBoolean("square_post_has_agreement", draft.published)
                if (draft.published)
                    putLong("square_post_agreement_deadline", draft.publishedAt?.time ?: 0)
                apply()
            }

        }
    }

    @JvmStatic
    fun getSquarePostDraft(): EventDraft? {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val title = sp.getString("square_post_draft_title", "")
        val content = sp.getString("square_post_draft_content", "")
        val squareId = sp.getInt("square_post_draft_square_id", -1)
        val hasAgreement = sp.getBoolean("square_post_has_agreement", false)
        val agreementDeadlineTime = sp.getLong("square_post_agreement_deadline", 0)
        // A stored 0 becomes a null deadline.
        val agreementDeadline = if (agreementDeadlineTime == 0L) null else Date(agreementDeadlineTime)

        val mediaListJson = sp.getString("square_post_media_list", "")
        val mediaListType = object : TypeToken<ArrayList<Media>>() {

        }.type
        val gson = Gson()
        val mediaList = gson.fromJson<ArrayList<Media>>(mediaListJson, mediaListType)
        // The fourth argument is 0 here; the edited variant passes the saved post id in that slot,
        // which saveEditedSquarePostDraft reads from priority.
        val eventDraft = EventDraft(squareId, hasAgreement, agreementDeadline, 0,
                mediaList, title, content)
        // The draft is only returned when both title and content are filled in
        return JsonHelpers.ifBothNotNullElse(title, content, { uTitle, uContent ->
            if (uTitle.isNotEmpty() && uContent.isNotEmpty()) eventDraft else null
        }, NullSquarePostDraftSupplier)
    }

    /**
     * Removes all six square post keys with apply().
     */
    fun clearSquarePostDraft() {
        val spEditor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        spEditor
                .remove("square_post_draft_title")
                .remove("square_post_draft_content")
                .remove("square_post_draft_square_id")
                .remove("square_post_media_list")
                .remove("square_post_has_agreement")
                .remove("square_post_agreement_deadline")
                .apply()
    }

    fun saveEditedSquarePostDraft(draft: EventDraft?) {

        if ( draft != null ) {
            val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
            with(sp.edit()) {
                putString("edited_square_post_draft_title", draft.title)
                putString("edited_square_post_draft_content", draft.content)
                putInt("edited_square_post_draft_square_id", draft.count)
                // priority carries the id of the post being edited.
                putInt("edited_square_post_draft_post_id", draft.priority)
                putString("edited_square_post_media_list", Gson().toJson(draft.items))
                putBoolean("edited_square_post_has_agreement", draft.published)
                if (draft.published)
                    putLong("edited_square_post_agreement_deadline", draft.publishedAt?.time ?: 0)
                apply()
            }
        }
    }

    @JvmStatic
    fun getEditedSquarePostDraft(): EventDraft? {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val title = sp.getString("edited_square_post_draft_title", "")
        val content = sp.getString("edited_square_post_draft_content", "")
        val squareId = sp.getInt("edited_square_post_draft_square_id", -1)
        val postId = sp.getInt("edited_square_post_draft_post_id", -1)
        val hasAgreement = sp.getBoolean("edited_square_post_has_agreement", false)

        val agreementDeadlineTime = sp.getLong("edited_square_post_agreement_deadline", 0)
        val agreementDeadline = if (agreementDeadlineTime == 0L) null else Date(agreementDeadlineTime)

        val mediaListJson = sp.getString("edited_square_post_media_list", "")
        val mediaListType = object : TypeToken<ArrayList<Media>>() {

        }.type
        val gson = Gson()
        val mediaList = gson.fromJson<ArrayList<Media>>(mediaListJson, mediaListType)
        val eventDraft = EventDraft(squareId, hasAgreement, agreementDeadline, postId, mediaList, title, content)
        // Stricter than the other draft getters: a missing square id (-1) also yields null, even
        // when title and content are set.
        return if (title.isEmpty() || content.isEmpty() || squareId == -1)
            null
        else
            eventDraft

    }

    /**
     * Removes all seven keys saveEditedSquarePostDraft can write.
     */
    fun clearEditedSquarePostDraft() {
        val spEditor = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        spEditor
                .remove("edited_square_post_draft_title")
                .remove("edited_square_post_draft_content")
                .remove("edited_square_post_draft_square_id")
                .remove("edited_square_post_draft_post_id")
                .remove("edited_square_post_media_list")
                .remove("edited_square_post_has_agreement")
                .remove("edited_square_post_agreement_deadline")
                .apply()
    }

    /*
    * Pending updates
    * */
    fun getPendingSquarePostUpdates(): HashMap<Int, Int>? {
        val result: HashMap<Int, Int>
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        // The key is pending_updated_for_squares_post, distinct from the pending_updates_for_ keys
        // further down.
        val resHashMap = sp.getString("pending_updated_for_squares_post", null)
        if (resHashMap != null) {
            // The TypeToken makes Gson rebuild Int keys and Int values; an absent key gives null
            // rather than an empty map.
            result = Gson().fromJson<HashMap<Int, Int>>(resHashMap, object : TypeToken<HashMap<Int, Int>>() { }.type)
            return result
        } else {
            return null
        }
    }

    /**
     * Saves whether the device token was sent
     */
    @JvmStatic
    fun saveDeviceTokenSent(value: Boolean) {
        val spEdit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val spEditor = spEdit.edit()
        // Stored as a boolean under device_token; clearSession resets it to false.
        spEditor.putBoolean("device_token", value).commit()
    }

    /**
     * Returns whether the device token was sent
     */
    @JvmStatic
    val deviceTokenSent: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getBoolean("device_token", false)

    @JvmStatic
    fun savePreviousDeviceToken(token: String?) {
        val spEdit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        val spEditor = spEdit.edit()
        // Stored through SecureTokenStore.encrypt. clearSession keeps this key.
        spEditor.putString("previous_device_token", SecureTokenStore.encrypt(token)).commit()
    }

    @JvmStatic
    fun getPreviousDeviceToken(): String? {
        val spEdit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
        // A missing key passes "" to SecureTokenStore.decrypt, so the result for an unset token is
        // whatever decrypt gives for "".
        return SecureTokenStore.decrypt(spEdit.getString("previous_device_token", ""))
    }

    @JvmStatic
    fun saveDeviceTokenRegistered(token: String?) {
        // The token is encrypted before storing; clearSession calls this with null.
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit().putString("device_token_registered", SecureTokenStore.encrypt(token)).commit()
    }

    @JvmStatic
    fun getDeviceTokenRegistered(): String? {
        // Same decrypt path as getPreviousDeviceToken, with "" for a missing key.
        return SecureTokenStore.decrypt(PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getString("device_token_registered", ""))
    }

    @JvmStatic
    fun removePendingUpdate(endPoint: String, updateId: Int) {
        // Lower-casing makes callers using any casing of the endpoint share one key.
        val pendingKey = endPoint.toLowerCase();
        val list = getPendingUpdates(pendingKey);

        // With no stored list the call writes nothing.
        if (list != null) {
            // On a MutableList<Int>, remove takes an element, so the first entry equal to updateId
            // goes, not the item at that index; an absent id leaves the list as it was, and it is
            // still written back.
            list.remove(updateId);
            val values = SquaresUtils.toJsonArrayString(list);
            PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit().putString("pending_updates_for_" + pendingKey, values).commit();
        }
    }

    @JvmStatic
    fun getPendingUpdates (endPoint: String): ArrayList<Int>? {
        val pendingKey = endPoint.toLowerCase();
        // Example: endpoint "Requests" reads pending_updates_for_requests; null when that key was
        // never written.
        val jsonArray = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getString("pending_updates_for_" + pendingKey, null);

        return if (jsonArray != null) {
            SquaresUtils.parseIntegerArray(jsonArray);
        } else {
            null;
        }
    }

    fun saveGrantedPermission(permission: String) {
        val permissionEdit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // The permission name is the key itself in the default preferences, so it shares the
        // namespace with every other key here and the clearSession sweep removes it.
        permissionEdit.putBoolean(permission, true)
        permissionEdit.apply()
    }

    fun getPermission(permission: String): Boolean {
        // false for any permission never saved.
        return PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).getBoolean(permission, false)
    }

    @JvmStatic
    fun saveLastDocumentsPullDate() {
        val edit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // The value passed is a null Date, so the second block runs and the key is set to 0 on
        // every call.
        JsonHelpers.ifNotNullElse(null as Date?, {
            edit.putLong("last_documents_pull_date", it.getTime())
        }, {
            edit.putLong("last_documents_pull_date", 0)
        })
        edit.commit()
    }

    @JvmStatic
    fun saveLastRequestsPullDate() {
        val edit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()
        // As in saveLastDocumentsPullDate, the null argument selects the second block, which
        // stores 0.
        JsonHelpers.ifNotNullElse(null as Date?, {
            edit.putLong("last_requests_pull_date", it.getTime())
        }, {
            edit.putLong("last_requests_pull_date", 0)
        })
        edit.commit()
    }

    /**
     * Removes saved preference
     * @param key - preference key
     */
    fun removePref(key: String) {
        // Removes from the default preferences only, not from the "language" file.
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit().remove(key).commit()
    }

    /**
     * Saves the badge count
     * @param badgeKey - badge preference key
     * @param value - badge count
     */
    @JvmStatic
    fun saveBadgeCount(badgeKey: String, value: Int) {
        // badgeKey is used as-is; badgeCounts reads only badge_count_alerts, badge_count_feed and
        // badge_count_store.
        PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit().putInt(badgeKey, value).commit()
    }

    /**
     * Clears the badge count
     */
    fun clearBadgeCount(tab: String) {
        val edit = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext).edit()

        // Any tab other than feed or alerts sets the store flag; the stored counts themselves are
        // left unchanged.
        when (tab) {
            "badge_count_feed" -> edit.putBoolean("clear_badge_count_feed", true)
            "badge_count_alerts" -> edit.putBoolean("clear_badge_count_alerts", true)
            else -> edit.putBoolean("clear_badge_count_store", true)
        }

        edit.commit()
    }

    /**
     * Checks if the badge count is cleared
     */
    @JvmStatic
    fun isBadgeCleared(tab: String): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)

        // Unlike clearBadgeCount, an unknown tab here gives false instead of mapping to store.
        when (tab) {
            "badge_count_feed" -> return sp.getBoolean("clear_badge_count_feed", false)
            "badge_count_alerts" -> return sp.getBoolean("clear_badge_count_alerts", false)
            "badge_count_store" -> return sp.getBoolean("clear_badge_count_store", false)
        }

        return false
    }

    /**
     * Retrieves current badge counts
     */
    val badgeCounts: BadgeCount
        get() {
            // Missing counts read as 0.
            val bcount = BadgeCount(0)
            val sp = PreferenceManager.getDefaultSharedPreferences(SquaresApplication.appContext)
            bcount.alertCount = sp.getInt("badge_count_alerts", 0)
            bcount.feedCount = sp.getInt("badge_count_feed", 0)
            bcount.storeCount = sp.getInt("badge_count_store", 0)

            return bcount
        }
}
