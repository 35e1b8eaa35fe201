/*
 * Gathers app-wide helpers and Activity/Context extensions: date formatting and parsing, image
 * compression, media queries, permission and picker flows, dialogs, feed actions and small
 * predicates. Most dialog helpers post to a Handler on the main looper, so they can be called from
 * any thread, but the dialog appears after the call returns. A single ProgressDialog is shared
 * through the progressDialog field: showProgressDialog creates or reuses it for the owning
 * activity and dismissProgressDialog closes it, so the two are used in pairs. The date formatters
 * are shared singletons, and each method decides whether it takes a lock, uses a per-thread copy,
 * or neither.
 */
package com.galmedor.squares.android.squaresmvp.app

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.galmedor.squares.android.squaresmvp.b.ErrorResult
import com.galmedor.squares.android.squaresmvp.b.WriteResult
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode
import com.galmedor.squares.android.squaresmvp.model.Country
import com.galmedor.squares.android.squaresmvp.model.Event
import com.galmedor.squares.android.squaresmvp.model.Profile
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.content.Post
import com.galmedor.squares.android.squaresmvp.rest.feed.DeletePostCallback
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository
import com.galmedor.squares.android.squaresmvp.rest.feed.VoidResponseCallback
import com.galmedor.squares.android.squaresmvp.rest.feed.SquarePostClient
import com.galmedor.squares.android.squaresmvp.service.CleanUpFeedEntriesIntentService
import com.galmedor.squares.android.squaresmvp.service.FeedMarkerIntentService
import com.galmedor.squares.android.squaresmvp.service.LogoutIntentService
import com.galmedor.squares.android.squaresmvp.ui.activity.CreateFeedEntryActivity
import com.galmedor.squares.android.squaresmvp.ui.activity.CreateManualSquarePostActivity
import com.galmedor.squares.android.squaresmvp.ui.activity.FilePickerActivity
import com.galmedor.squares.android.squaresmvp.ui.activity.LauncherActivity
import com.galmedor.squares.android.squaresmvp.ui.activity.SquaresImagePicker
import com.galmedor.squares.android.squaresmvp.ui.adapter.FilterAdapter
import com.galmedor.squares.android.squaresmvp.ui.utils.HtmlTagHandler
import com.wang.avi.AVLoadingIndicatorView
import io.realm.RealmList
import io.realm.RealmResults
import org.greenrobot.eventbus.EventBus
import tech.storm.squares.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.io.StringReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import org.json.JSONArray

object SquaresUtils {
    private val TAG = SquaresUtils::class.java.simpleName

    /**
     * Request code that callers use to match results in onActivityResult; always 9000.
     */
    @JvmStatic
    val requestCode: Int
        get() = REQUEST_CODE_SQUARES

    private const val REQUEST_CODE_SQUARES = 9000
    /**
     * Backing value for mediaRequestCode, which openImagePicker uses as its request code, so
     * picker results arrive with 9999.
     */
    private var MEDIA_REQUEST_CODE = 9999

    /**
     * The device counts as online only when the active network's type name is WIFI or MOBILE and
     * it is connected. Any other type, such as ethernet, or no active network at all, gives false.
     */
    @JvmStatic
    val Context.isNetworkAvailable: Boolean
        get() {
            val connMgr = getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var `is` = false
            val activeNetworkInfo = connMgr.activeNetworkInfo

            if (activeNetworkInfo != null) {
                val isWiFi = activeNetworkInfo.typeName.equals("WIFI", ignoreCase = true) && activeNetworkInfo.isConnected
                val isMobile = activeNetworkInfo.typeName.equals("MOBILE", ignoreCase = true) && activeNetworkInfo.isConnected
                `is` = isWiFi || isMobile
            }
            return `is`
        }

    @JvmStatic
    fun isErrorResult(result: ResultCode): Boolean {
        return result == ResultCode.ServerError || result == ResultCode.NoInternet || result == ResultCode.GenericError
    }


    @JvmStatic
    val mediaRequestCode: Int
        get() = MEDIA_REQUEST_CODE

    /**
     * These formatters are shared and hold mutable state. Only sdfForApiResponse is kept per
     * thread; the API timestamp and ISO 8601 ones, which request threads use too, under a lock.
     */
    private val MONTH_DAY_YEAR_FORMAT = SimpleDateFormat("MMM dd, yyyy")
    /**
     * Display formatters use the device's default locale and time zone, so month and weekday names
     * follow the user's language.
     */
    private val WEEKDAY_DATE_FORMAT = SimpleDateFormat("E, MMM dd, yyyy")
    private val DATE_TIME_FORMAT = SimpleDateFormat("MMMM dd, yyyy hh:mm a")
    private val TIME_FORMAT = SimpleDateFormat("hh:mm a")
    /**
     * The wall-clock form sent to the API. formatUtcTimestamp sets its zone to UTC under its lock
     * before each use.
     */
    private val API_TIMESTAMP_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Each thread that calls parseApiDate or parseIsoDate gets its own formatter, built on its
     * first get().
     */
    private val sdfForApiResponse = ApiDateFormatHolder()
    /**
     * The Z letter makes this formatter read and write offsets in the numeric form, such as +0000.
     */
    private val ISO_8601_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    private val LONG_DATE_FORMAT = SimpleDateFormat("MMMM dd, yyyy")

    /**
     * The one progress dialog shared by all activities. Its owner activity decides whether
     * showProgressDialog reuses it.
     */
    private var progressDialog: ProgressDialog? = null

    @JvmStatic
    fun daysSince(posted: Long): Int {
        val days: Int
        val now = Date().time
        val timelySince = now - posted
        days = (timelySince / (1000 * 60 * 60 * 24)).toInt()
        return days
    }

    /**
     * Milliseconds from start to now. A start of 0 yields the full epoch time.
     */
    fun elapsedSince(start: Long): Long {
        return Date().time - start
    }

    /**
     * Downscales an image from a content Uri and writes it as a JPEG into the app's cache folder,
     * then returns that file's path as a Uri. A file error returns the original Uri, and an image
     * that cannot be decoded returns null.
     */
    fun compressImage(originalImage: Uri): Uri? {
        val context = SquaresApplication.appContext
        var fileOutputStream: OutputStream? = null
        var `is`: InputStream? = null
        try {
            // Decoding and writing block, so a main-thread call throws
            // IllegalThreadStateException. The catch blocks below do not handle that exception.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalThreadStateException("Do not call this method on the main thread.")
            }

            MediaStore.Images.Media.getBitmap(context.contentResolver, originalImage)
            `is` = context.contentResolver.openInputStream(originalImage)
            var options = BitmapFactory.Options()
            // The first pass reads only the dimensions, without allocating pixels, in order to
            // choose a sample size.
            options.inJustDecodeBounds = true
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            BitmapFactory.decodeStream(`is`, null, options)
            if (`is` != null) {
                `is`.close()
                `is` = null
            }

            // An outWidth or outHeight of -1 means the stream could not be decoded, so the method
            // returns null before any file is written.
            val originalSize = when {
                options.outWidth == -1 || options.outHeight == -1 -> return null
                else -> if (options.outWidth > 1024) options.outWidth / 1024.0 else 1.0
            }

            options = BitmapFactory.Options()
            // For a width of 3000, 3000/1024 = 2.93, which floors to 2, so each side is halved.
            // Widths up to 1024 keep a size of 1. BitmapFactory rounds sample sizes down to a
            // power of two, so a width of 4000, which gives 3, also decodes at half size.
            options.inSampleSize = Math.floor(originalSize).toInt()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888

            // The stream is reopened because the bounds pass already consumed it.
            `is` = context.contentResolver.openInputStream(originalImage)
            val resizedBitmap = BitmapFactory.decodeStream(`is`, null, options)
            if (`is` != null) {
                `is`.close()
                `is` = null
            }

            // Defaults to the internal cache and switches to the external cache only when it
            // exists and is writable. The file name is appended straight onto this folder string,
            // so its trailing separator matters.
            var cacheFolder = String.format(Constants.Storage.cacheFolderFormat, context.cacheDir.absolutePath)
            val externalStorageDir = context.externalCacheDir
            if (externalStorageDir != null && externalStorageDir.exists() && externalStorageDir.canWrite()) {
                cacheFolder = String.format(Constants.Storage.cacheFolderFormat, externalStorageDir.absolutePath)
            }
            val squaresFolder = File(cacheFolder)
            if (!squaresFolder.exists()) {
                // mkdir creates only the last folder level. If the folder is still missing, the
                // FileOutputStream below throws FileNotFoundException, and the method returns the
                // original Uri.
                squaresFolder.mkdir()
            }

            // The file is named after the current epoch milliseconds, with a .jpg extension.
            val outputMediaFile = String.format("%s%s.jpg", cacheFolder, java.lang.Long.toString(Date().time))
            fileOutputStream = FileOutputStream(outputMediaFile)
            // Writes a JPEG at quality 70 out of 100.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream)

            fileOutputStream.close()

            // Uri.parse on a plain path gives a Uri without a scheme that holds the absolute file
            // path.
            return Uri.parse(outputMediaFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return originalImage
        } catch (e: IOException) {
            e.printStackTrace()
            return originalImage
        } finally {
            // Closes whatever is still open on every exit path; streams set to null after their
            // decode are skipped here.
            `is`?.close()
            fileOutputStream?.close()
        }
    }


    /**
     * Deserializes the "files" array of the given object into Media items and copies them into a
     * new, unmanaged RealmList.
     */
    fun parseMediaList(media: JsonObject): RealmList<Media> {
        val mediaList = RealmList<Media>()

        val gson = Gson()
        val mediaJson = media.get("files")
        // The anonymous TypeToken subclass keeps the generic List<Media> type that erasure would
        // otherwise drop, so Gson builds Media elements.
        val mediaListType = object : TypeToken<List<Media>>() {}.type
        // JsonTreeReader lets Gson read the already-parsed element tree without turning it back
        // into text.
        val medias = mediaJson?.let { gson.fromJson<List<Media>>(JsonTreeReader(mediaJson), mediaListType) }
        mediaList.addAll(medias as Collection<Media>)
        return mediaList
    }

    /**
     * Matches entries whose mediaType is either "image" or "video", and returns them as
     * RealmResults.
     */
    fun queryImages(mediaRealmList: RealmList<Media>): RealmResults<Media> {
        return mediaRealmList.where().equalTo("mediaType", "image")
                .or().equalTo("mediaType", "video").findAll()
    }

    @JvmStatic
    fun formatCountryCode(country: String, countryCode: String): String {
        // For country "Chile" and code "+56", the result is "(+56) Chile".
        return "($countryCode) $country"
    }

    fun toJsonArrayString(ids: ArrayList<*>): String? {
        // An empty list gives null rather than "[]". Ids 3 and 7 give "[3,7]".
        return if (ids.isNotEmpty()) JSONArray(ids).toString() else null
    }

    @JvmStatic
    fun formatDate(date: Date?): String? {
        return when {
            date != null -> WEEKDAY_DATE_FORMAT.format(date)
            else -> null
        }
    }

    /**
     * Returns the lbl_edited text with the update time only when dateUpdated is strictly later
     * than datePosted. Equal times give "", and EmptyStringSupplier is the fallback. The result is
     * forced non-null and cast to String.
     */
    fun getEditedLabel(datePosted: Date?, dateUpdated: Date?): String {
        return JsonHelpers.ifBothNotNullElse(dateUpdated, datePosted, {uUpdated, uPosted -> when {
            uUpdated.time > uPosted.time -> SquaresApplication.appContext.getString(
                    R.string.lbl_edited, formatFullDate(dateUpdated))
            else -> ""
        } }, EmptyStringSupplier)!! as String
    }


    @JvmStatic
    fun Activity.restartApp() {
        Handler(Looper.getMainLooper()).post {
            val intent = Intent(this, LauncherActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            finish()
            startActivity(intent)
        }
    }

    @JvmStatic
    fun Activity.checkPermission(permission: String): Boolean {
        val isPermissionGranted = ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED

        when {
            isPermissionGranted -> return true
            else -> {
                when {
                    // The system asks for a rationale after an earlier denial, so the permission
                    // is requested again directly.
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> ActivityCompat.requestPermissions(
                            this,
                            arrayOf(permission),
                            512)
                    // With no rationale and a saved record of an earlier request, the system no
                    // longer prompts. The snackbar's OK action therefore sends the user to app
                    // settings. The activity layout must contain R.id.root.
                    SquaresPreferences.getPermission(permission) -> {
                        val snackbar = Snackbar.make(findViewById(R.id.root),
                                R.string.msg_no_read_external_permission,
                                Snackbar.LENGTH_LONG
                        )
                        snackbar.setAction(R.string.ok) { openAppSettings(this) }
                        snackbar.show()
                    }
                    else -> {
                        // On a first request, the permission is recorded before asking, so a later
                        // denied check can be told apart from one that was never asked.
                        SquaresPreferences.saveGrantedPermission(permission)
                        ActivityCompat.requestPermissions(
                                this,
                                arrayOf(permission),
                                512)
                    }
                }
                return false
            }
        }
    }

    @JvmStatic
    fun Activity.pickFiles(limit: Int) {
        when {
            limit > 0 -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, Constants.FilePicker.mimeTypes)

                // Files are picked through FilePickerActivity, not through the GET_CONTENT intent
                startActivityForResult(Intent(this, FilePickerActivity::class.java), 711)
            }
            else -> {
                val title = getString(R.string.media_limit_reached_title)
                val message = getString(R.string.media_limit_reached_message)
                showAlert(title, message, null)
            }
        }
    }

    @JvmStatic
    fun Activity.showEntryOptions(entry: Post) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        val options = ArrayList<String>()

        // Edit, delete and cancel are always listed (expiresAt holds the posted date, which
        // every entry from the server has, and only those entries can be updated).
        options.add(Constants.Entries.Options.edit)

        options.add(Constants.Entries.Options.delete)
        options.add(Constants.Entries.Options.cancel)

        val adapter = FilterAdapter(this, options)
        // which is the tapped row index, in the order the options were added. Picking cancel
        // matches no branch, and a list dialog closes on any tap.
        alertDialogBuilder.setAdapter(adapter) { dialog, which ->
            val selected = options.get(which)
            if (selected == Constants.Entries.Options.edit) {
                // Edit reopens the entry in CreateFeedEntryActivity by id; its result returns with
                // request code 101.
                val intent = Intent(this, CreateFeedEntryActivity::class.java)
                intent.putExtra("id", entry.id)
                startActivityForResult(intent, 101)
            } else if (selected == Constants.Entries.Options.delete) {
                // Delete asks for confirmation first. On yes, it shows the shared progress dialog,
                // posts an in-progress ErrorResult on the EventBus and only then queues the delete
                // call, so subscribers see the in-progress state before the request goes out.
                showConfirmDialog(getString(R.string.delete_feed_post_title),
                        SquaresPreferences.getSystemMessage("FEED_DELETE_POST", R.string.feed_delete_post),
                        getString(R.string.delete),
                        yesAction = {
                    showProgressDialog("", false, null)
                    val feedClient = FeedRepository.getInstance()
                    val entryId = entry.id
                    val call = feedClient.feedInterface.deleteFeedEntry(SquaresPreferences.profileCompanyId, entryId)
                    EventBus.getDefault().post(ErrorResult(ResultCode.InProgress))
                    call.enqueue(VoidResponseCallback(entryId))
                })
            }
        }
        alertDialogBuilder.show()
    }

    /**
     * The same edit/delete/cancel menu for a square post. Edit goes to
     * CreateManualSquarePostActivity with request code 108. Delete posts an in-progress
     * WriteResult and queues deleteSquarePost with DeletePostCallback.
     */
    fun Activity.showPostOptions(squaresPost: AnnouncementRealm) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        val options = ArrayList<String>()

        options.add(Constants.Entries.Options.edit)
        options.add(Constants.Entries.Options.delete)
        options.add(Constants.Entries.Options.cancel)

        val adapter = FilterAdapter(this, options)
        alertDialogBuilder.setAdapter(adapter) { dialog, which ->
            val selected = options[which]
            if (selected == Constants.Entries.Options.edit) {
                val intent = Intent(this, CreateManualSquarePostActivity::class.java)
                // squareId is sent as the post id and v() as the square id. The delete call below
                // uses the same pairing, passing v() as squareId and squareId as postId.
                intent.putExtra("squares_post_id", squaresPost.squareId)
                intent.putExtra("squares_intent_key_square_id", squaresPost.v())
                startActivityForResult(intent, 108)
            } else if (selected == Constants.Entries.Options.delete) {
                showConfirmDialog(getString(R.string.delete_feed_post_title),
                        SquaresPreferences.getSystemMessage("FEED_DELETE_POST", R.string.feed_delete_post),
                        getString(R.string.delete),
                        yesAction = {
                    showProgressDialog("", false, null)
                    val squarePostClient = SquarePostClient.getInstance()
                    val squareId = squaresPost.v()
                    val postId = squaresPost.squareId
                    val call = squarePostClient.api.deleteSquarePost(SquaresPreferences.profileCompanyId, squareId, postId)
                    EventBus.getDefault().post(WriteResult(ResultCode.InProgress))
                    call.enqueue(DeletePostCallback(postId))
                })
            }
        }
        alertDialogBuilder.show()
    }

    @JvmStatic
    fun Activity.openFile(file: File) {
        val map = MimeTypeMap.getSingleton()
        val name = file.name
        // The extension is everything after the last dot. A name without a dot gives lastIndexOf
        // -1, so the whole name is looked up as the extension.
        val type = map.getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1))

        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            if (Build.VERSION.SDK_INT >= 24) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.setDataAndType(FileProvider.getUriForFile(this,
                        packageName + ".provider", file), type)
            } else {
                intent.setDataAndType(Uri.fromFile(file), type)
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this,
                    getString(
                            R.string.error_no_activity_found), Toast.LENGTH_LONG).show()
        }
    }

    fun Activity.restartActivityDelayed(newClass: Class<*>) {
        // Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread. After 2000 ms the activity finishes and newClass starts with no extra flags.
        Handler().postDelayed({
            val intent = Intent(this, newClass)
            finish()
            startActivity(intent)
        }, 2000)
    }

    @JvmStatic
    fun Activity.openImagePicker(mediaType: String, mode: Int, limit: Int, mediaList: List<Media>?) {
        if (limit > 0) {
            val intent = Intent(this, SquaresImagePicker::class.java)
            intent.putExtra("mediaTypes", mediaType)
            intent.putExtra("folderMode", false)
            intent.putExtra("returnAfterPicking", false)
            intent.putExtra("returnAfterCapture", true)
            intent.putExtra("imageTitle", getString(R.string.lbl_gallery))
            intent.putExtra("videoTitle", getString(R.string.title_select_video))
            intent.putExtra("imageDirectory", cacheDir.toString())
            // The camera option is offered only when picking images.
            intent.putExtra("showCamera", (mediaType == "image"))
            intent.putExtra("mode", mode)
            intent.putExtra("limit", limit)
            if (mediaList != null && mediaList.size > 0) {
                // Media already chosen of the same type are passed back under selectedImages and
                // previouslySelectedImages. Each becomes an Image with id 0, the file name taken
                // from the url, and the url as its path.
                val previouslySelectedImages = mediaList.filter({ m -> (mediaType == m.type) }).map{ m -> com.esafirm.imagepicker.model.Image(0, File(m.url).name, m.url) }
                val selectedImagesList = ArrayList(previouslySelectedImages)
                intent.putExtra("selectedImages", selectedImagesList as Serializable)
                intent.putExtra("previouslySelectedImages", selectedImagesList as Serializable)
            }
            // The result arrives with mediaRequestCode, which is 9999.
            startActivityForResult(intent, mediaRequestCode)
        } else {
            val title = getString(R.string.media_limit_reached_title)
            val message = getString(R.string.media_limit_reached_message)
            showAlert(title, message, null)
        }
    }

    @JvmStatic
    fun Activity.showProgressDialog(message: String, isCancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) {
        // All work is posted to the main looper, so the dialog appears after this call returns. A
        // finishing activity gets no dialog.
        Handler(Looper.getMainLooper()).post {
            if (!isFinishing) {
                if (progressDialog != null) {
                    // A dialog is bound to its activity's window, so one owned by a different
                    // activity is replaced rather than reused.
                    if (progressDialog?.ownerActivity != this) {
                        progressDialog = ProgressDialog(this)
                        progressDialog?.isIndeterminate = true
                        progressDialog?.ownerActivity = this
                    }
                } else {
                    progressDialog = ProgressDialog(this)
                    progressDialog?.isIndeterminate = true
                    progressDialog?.ownerActivity = this
                }
                progressDialog?.setCancelable(isCancelable)
                // The cancel listener is set only for cancelable calls, so a reused dialog keeps
                // any listener left by an earlier cancelable call.
                if (isCancelable) {
                    progressDialog?.setOnCancelListener(cancelListener)
                }

                progressDialog?.show()
                // The custom layout is set after show() because the first show runs the dialog's
                // onCreate, which would otherwise install ProgressDialog's own layout over it.
                progressDialog?.setContentView(R.layout.progress_dialog)
                // The message is set after the layout exists, because the text view cannot be
                // found before then.
                progressDialog?.findViewById<TextView>(R.id.txt_progress_dialog)?.text = message

            }
        }
    }

    @JvmStatic
    fun dismissProgressDialog() {
        val dialog = progressDialog
        if (dialog != null) {
            dialog.findViewById<AVLoadingIndicatorView>(R.id.cpv_loading).smoothToHide()
            dialog.dismiss()
        }
    }

    fun getProgressDialog(): ProgressDialog? = progressDialog

    /**
     * Passing null makes the next showProgressDialog build a new dialog.
     */
    fun setProgressDialog(m: ProgressDialog?) {
        progressDialog = m
    }


    @JvmStatic
    fun Context.hideKeyboard(view: View) {
        val  imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun Context.showAlert(title: String, message: String) {
        showAlert(title, message, null)
    }

    @JvmStatic
    fun Context.showAlert(title: String, message: String, okAction: (()->Unit)?) {
        Handler(Looper.getMainLooper()).post {
            AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { _, _ -> okAction?.invoke() }
                    .show()
        }
    }

    @JvmStatic
    fun Context.showConfirmDialog(title: String, message: String, positiveLabel: String = getString(android.R.string.ok),
                          negativeLabel: String = getString(android.R.string.cancel), yesAction: (() -> Unit)? = null) {
        Handler(Looper.getMainLooper()).post(AlertDialogRunnable(this, title, message, positiveLabel, yesAction, negativeLabel))
    }


    @JvmStatic
    fun markFeedEntryAsRead(item: Post) {
        if (item.isUnread) {
            Analytics.trackTimingEvent(Analytics.Category.FEED, Analytics.Action.READ, item.id.toString(),
                    elapsedSince(item.createdAt?.time ?: 0L))
            val v = SquaresUtils.formatUtcTimestamp(item.createdAt)
            // With no Realm available, no marker is stored and the entry stays unread.
            val realm = RealmManager.realm
            realm?.executeTransaction({ transactionRealm ->
                val feedMarker = transactionRealm.createObject(Event::class.java)
                feedMarker.a("entries")
                feedMarker.b(v)
                feedMarker.a(item.id)

                // The entry must already be stored in Realm under this id. Otherwise !! throws
                // inside executeTransaction, which cancels the transaction.
                val feedEntry = transactionRealm.where(Post::class.java).equalTo("id", item.id).findFirst()
                feedEntry!!.isUnread = false

                val intent = Intent(SquaresApplication.appContext,
                        FeedMarkerIntentService::class.java)
                SquaresApplication.appContext.startService(intent)
            })
        }
    }

    @JvmStatic
    fun isValidEmail(email: String): Boolean {
        // Uses Android's built-in email pattern, and the whole string must match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    @JvmStatic
    fun isHttpUrl(url: String?) = !url.isNullOrEmpty() && url?.startsWith("http") ?: false

    /**
     * Parses with the calling thread's formatter. Text that does not match the pattern gives the
     * current time instead of an error.
     */
    fun parseApiDate(string: String?): Date {
        var date: Date

        try {
            date = sdfForApiResponse.get().parse(string)
        } catch (e: ParseException) {
            e.printStackTrace()
            date = Date()
        }

        return date
    }

    @JvmStatic
    fun formatUtcTimestamp(date: Date?): String? {
        return when {
            // The zone is set inside the lock on every call, so no caller formats with another
            // caller's settings on the shared formatter. The output has no zone suffix.
            date != null -> synchronized(API_TIMESTAMP_FORMAT) {
                API_TIMESTAMP_FORMAT.timeZone = TimeZone.getTimeZone("UTC")
                API_TIMESTAMP_FORMAT.format(date)
            }
            else -> null
        }
    }

    @JvmStatic
    fun formatFullDate(date: Date?): String? {
        return when {
            // Unlike formatDate, a null date gives "" rather than null.
            date != null -> DATE_TIME_FORMAT.format(date) ?: ""
            else -> ""
        }
    }

    fun formatIsoDate(date: Date?): String? {
        return when {
            // Formats in the device's default zone, followed by its numeric offset.
            date != null -> synchronized(ISO_8601_FORMAT) { ISO_8601_FORMAT.format(date) }
            else -> null
        }
    }

    @JvmStatic
    fun isInPercentRange(value: Int): Boolean {
        // The range is 0 through 99 inclusive: 99 passes, while 100 and -1 do not.
        return value in 0..99
    }

    /**
     * Unlike parseApiDate, bad or null text gives null rather than the current time, and parsing
     * uses the shared formatter under its lock.
     */
    fun parseApiDateStrict(dateTimeText: String?): Date? {
        return when {
            dateTimeText != null -> try {
                synchronized(ISO_8601_FORMAT) { ISO_8601_FORMAT.parse(dateTimeText) }
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
            else -> null
        }
    }

    /**
     * Uses the same per-thread formatter and the same current-time fallback as parseApiDate.
     */
    fun parseIsoDate(string: String?): Date {
        var date: Date

        try {
            date = sdfForApiResponse.get().parse(string)
        } catch (e: ParseException) {
            e.printStackTrace()
            date = Date()
        }

        return date
    }

    fun isNegativeFlagged(value: Int, isFlagged: Boolean): Boolean {
        // True only when the value is below zero and the flag is set.
        return value < 0 && isFlagged
    }

    fun isNonNegativeUnflagged(value: Int, isFlagged: Boolean): Boolean {
        return value >= 0 && !isFlagged
    }

    @JvmStatic
    fun isNonNullUnflagged(value: String?, isFlagged: Boolean): Boolean {
        return value != null && !isFlagged
    }

    fun isFirstOnly(isFlagged: Boolean, hasAnotherFlag1: Boolean): Boolean {
        // True when isFlagged is set and hasAnotherFlag1 is not.
        return isFlagged && !hasAnotherFlag1
    }

    fun isFirstOnlyBelowZero(isFlagged: Boolean, hasAnotherFlag1: Boolean, value: Int): Boolean {
        return isFlagged && !hasAnotherFlag1 && value < 0
    }

    fun isThirdOnly(hasAnotherFlag: Boolean, hasAnotherFlag1: Boolean, isFlagged: Boolean): Boolean {
        // The flag that must be set is the last parameter; the first two must both be false.
        return !hasAnotherFlag && !hasAnotherFlag1 && isFlagged
    }

    fun isDateReached(date: Date?, isFlagged: Boolean, isForceday: Boolean, allowOverride: Boolean): Boolean {
        // Without override and with the flag set, this needs a non-null date plus either
        // isForceday or a current time at or past the date. For example, a date one hour ahead
        // with isForceday false gives false. Every other case gives true, even with a null date.
        return when {
            !allowOverride && isFlagged -> date != null && (isForceday || Date().time >= date.time)
            else -> true
        }
    }

    fun isNegativeUnflagged(value: Int, isFlagged: Boolean): Boolean {
        return value < 0 && !isFlagged
    }

    fun isNullOrBlank(value: String?): Boolean {
        // Only null and "" count, so "  " returns false.
        return value == null || value.isEmpty()
    }

    fun isDocument(mimeType: String?): Boolean {
        // Matches by substring, so any MIME type containing "document" passes, such as the
        // word-processing openxmlformats type.
        return mimeType != null && mimeType.contains("document")
    }

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean {
        return mimeType != null && mimeType.contains("video")
    }

    @JvmStatic
    fun getMediaKind(mimeType: String?): RecipientTypes.Attachment.MediaType? {
        return when {
            // Any non-null type without "video" maps to Image, so "application/pdf" also gives
            // Image.
            mimeType != null -> if (mimeType.contains("video")) RecipientTypes.Attachment.MediaType.Video else RecipientTypes.Attachment.MediaType.Image
            else -> null
        }
    }

    fun queryDocuments(mediaRealmList: RealmList<Media>): Media? {
        // Returns the first media whose mediaType is "document", or null when there is none.
        return mediaRealmList.where().equalTo("mediaType", "document").findFirst()
    }

    fun getPostTitle(id: Int?): String {
        // A positive id gives the edit title. Null, zero and negative ids give the create title.
        return when {
            id != null && id > 0 -> {
                SquaresApplication.appContext.getString(R.string.post_edit_title)
            }
            else -> {
                SquaresApplication.appContext.getString(R.string.post_create_title)
            }
        }
    }


    @JvmStatic
    fun formatPostedLabel(date: Date?): String {
        return when {
            date != null -> {
                val postedLabel = SquaresApplication.appContext.getString(R.string.lbl_posted)
                // lbl_posted must contain one %s placeholder, which formatFullDate fills.
                String.format(postedLabel, formatFullDate(date))
            }
            else -> ""
        }
    }

    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        // NEW_TASK lets this start from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun reloadCustomFields() {
        // The profile's field list is cleared first and then rebuilt in getFields() order, so
        // repeated calls do not duplicate entries.
        Profile.getPreferences().clear()

        ApiConfig.ProfileFields.ProfileFieldList.getFields().forEach({ field ->
            val value = SquaresPreferences.getStringPref(field.prefKey)
            field.value = value

            // Disabled fields still appear when they have a stored non-empty value.
            if (field.enabled || value.isNotEmpty()) {
                Profile.getPreferences().add(field)
            }
        })

    }

    @JvmStatic
    fun getCleanUpPendingIntent(): PendingIntent {
        val context = SquaresApplication.appContext
        val intent = Intent(context,
                CleanUpFeedEntriesIntentService::class.java)
        // Request code 0 and flags 0 make every call yield an equal PendingIntent, which lets
        // scheduleFeedCleanup cancel the alarm set earlier.
        return PendingIntent.getService(context, 0, intent, 0)
    }

    fun htmlToText(html: String): String {
        // Drops all markup and keeps only the text.
        return Html.fromHtml(html).toString()
    }

    @JvmStatic
    fun fromHtml(text: String?): Spanned {
        val content = text ?: ""
        // Null becomes an empty Spanned. Flag 0 on API 24 and later is the legacy mode, and
        // HtmlTagHandler receives tags that Html does not handle itself.
        return if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(content, 0, null, HtmlTagHandler())
        } else {
            Html.fromHtml(content, null, HtmlTagHandler())
        }
    }

    @JvmStatic
    fun logout() {
        val intent = Intent(SquaresApplication.appContext,
                LogoutIntentService::class.java)
        SquaresApplication.appContext.startService(intent)
    }


    @JvmStatic
    fun loadCountryCodes(): List<Country> {
        var countries: MutableList<Country> = ArrayList()
        val stream = SquaresApplication.appContext.resources.openRawResource(R.raw.country_code)
        val bs = ByteArrayOutputStream()
        try {
            // Copies one byte at a time until -1. A read error is logged, and parsing continues
            // with whatever was read.
            var i = stream.read()
            while (i != -1) {
                bs.write(i)
                i = stream.read()
            }
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        try {
            // toString decodes the bytes with the platform default charset.
            val jsonArray = JSONArray(bs.toString())
            val numberOfItems = jsonArray.length()
            for (i in 0 until numberOfItems) {
                val jsonCountry = jsonArray.getJSONObject(i)
                val name = jsonCountry.getString("name")
                val code = jsonCountry.getString("code")
                val dialCode = jsonCountry.getString("dial_code")
                countries.add(Country(code, name, dialCode))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return countries
    }


    @JvmStatic
    fun scheduleFeedCleanup() {
        val alarm = SquaresApplication.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = SquaresUtils.getCleanUpPendingIntent()
        // Cancelling with the same PendingIntent first drops any earlier schedule, so only one
        // repeating alarm exists. The first run comes about a day later, and because
        // ELAPSED_REALTIME does not wake the device, a run can be delivered late.
        alarm.cancel(alarmIntent)

        // Set daily repeating alarm
        alarm.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, alarmIntent)
    }

    @JvmStatic
    fun isSignedOrderValid(min: Int?, per: Int?): Boolean {
        // Passes per, then min, to ifBothNotNullElse, with DefaultLimitCheck as the two-value
        // check and FalseProvider as the fallback. The result is forced non-null and cast to
        // Boolean.
        return JsonHelpers.ifBothNotNullElse(per, min, DefaultLimitCheck, FalseProvider)!! as Boolean
    }

    @JvmStatic
    fun isWithinLimit(signed_order: Int?): Boolean {
        // Pairs profileCompanyId with signed_order, with FalseSupplier as the fallback.
        // NegativeValueCheck looks only at its second argument, so the result turns on whether
        // that value is below zero.
        return JsonHelpers.ifBothNotNullElse(SquaresPreferences.profileCompanyId, signed_order,
                NegativeValueCheck, FalseSupplier)!! as Boolean
    }

    @JvmStatic
    fun isAdmin(): Boolean {
        val profile = SquaresPreferences.profile
        // The comparison ignores case, so "Admin" and "SUPERADMIN" both count. Any other role,
        // null included, does not.
        return "admin".equals(profile.roleName, ignoreCase = true) || "superadmin".equals(profile.roleName, ignoreCase = true)
    }

    @JvmStatic
    fun isAdminNegative(signed_order: Int?): Boolean {
        // A null signed_order gives false, and isAdmin reads the profile only when signed_order is
        // not null.
        return signed_order != null && isAdmin() && signed_order < 0
    }

    /**
     * Parses a JSON array of integers with Gson, so "[4,9]" gives [4, 9]. Input that is not an
     * array makes asJsonArray throw IllegalStateException.
     */
    fun parseIntegerArray(json: String): ArrayList<Int> {
        val ids = ArrayList<Int>()
        val array = JsonParser().parse(StringReader(json)).asJsonArray

        if (array.size() > 0) {
            for (i in 0 until array.size()) {
                ids.add(array[i].asInt)
            }
        }

        return ids
    }

    @JvmStatic
    fun removeLastTwoChars(str: String): String {
        // Strips a trailing pair of characters such as ", ", so "a, b, " becomes "a, b". An empty
        // string stays empty.
        return if (str.isNotEmpty()) str.substring(0, str.length - 2) else str
    }
    
    @JvmStatic
    fun currentTimeMillisString(): String {
        // The current epoch milliseconds as decimal text.
        return java.lang.Long.toString(Date().time)
    }

    @JvmStatic
    fun formatMobileNumber(mobileNumber: String): String {
        var mobileNo = mobileNumber
        // Only spaces are trimmed for these checks. A blank number, or no country code in the
        // profile, returns the input unchanged; otherwise the result is "(+code) number".
        if (mobileNo.trim { it == ' ' }.isNotEmpty()) {
            val code = SquaresPreferences.profile.countryCode
            if (code != null && !code.trim { it == ' ' }.isEmpty()) {
              mobileNo = "(+${code}) $mobileNo"
            }
        }
        return mobileNo
    }

    // 5 Megabytes
    fun isUnder5Mb(fileSize: Long): Boolean {
        // The integer division to whole KiB happens before the float step. 5,243,904 bytes is 5121
        // KiB, or 5.0009 MiB, so it fails; 5,242,880 bytes gives exactly 5.0 and passes.
        return fileSize / 1024 / 1024F <= 5F
    }

    // 10 Megabytes
    fun isWithin10Mb(fileSize: Long): Boolean {
        // The limit is inclusive, so exactly 10,485,760 bytes (10 MiB) passes.
        return fileSize / 1024 / 1024F <= 10F
    }

    // 10 Megabytes
    fun isUnder10Mb(fileSize: Long): Boolean {
        // Computes the same result as isWithin10Mb, inclusive at 10 MiB.
        return fileSize / 1024 / 1024F <= 10F
    }


}
