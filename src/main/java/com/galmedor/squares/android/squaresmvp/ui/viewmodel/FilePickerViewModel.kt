/*
 * Lets the user browse storage: browse() turns a path string, or the external storage root when
 * there is none, into file. If that file is a directory, its entries feed a new
 * DocumentListAdapter; otherwise the intent goes to the listener. Clicking an entry reports its
 * absolute path through onDirectoryChanged rather than navigating here, and the listener must be
 * set before browse for any callback to be received.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel

import android.content.Intent
import android.databinding.Bindable
import android.os.Environment
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.ui.adapter.DocumentListAdapter
import java.io.File
import java.util.Arrays

class FilePickerViewModel : EventBusScreen(), DocumentListAdapter.OnDocumentClickListener {
    @JvmField var listener: FilePickerActions? = null
    /**
     * Lateinit, so reading it before the first browse call throws.
     */
    lateinit var file: File
    /**
     * Assigned only when browse lands on a directory; the previous adapter is kept when a plain
     * file is browsed.
     */
    @get:Bindable
    lateinit var adapter: DocumentListAdapter
        internal set

    override fun onDocumentClick(item: FileItem?) {
        this.listener?.onDirectoryChanged(item?.file?.absolutePath)
    }

    fun setListener(listener: FilePickerActions?) {
        this.listener = listener
    }

    fun browse(bundle: String?, intent: Intent?) {
        // onFileSelected reports the name of any non-null path, even one that turns out to be a
        // directory.
        JsonHelpers.ifNotNullElse(bundle, { rFile ->
            file = File(rFile)
            this.listener?.onFileSelected(file.name)
        }, {
            file = Environment.getExternalStorageDirectory().absoluteFile
        })
        if (this.file.isDirectory) {
            // listFiles() returns null when the directory cannot be read
            val items = ArrayList(Arrays.asList(*(this.file.listFiles() ?: emptyArray())))
            adapter = DocumentListAdapter(items, this)
        } else {
            // This branch is also taken for a path that does not exist, because isDirectory is
            // then false.
            listener?.onIntentReceived(intent)
        }
    }

    interface FilePickerActions {
        fun onIntentReceived(data: Intent?)
        fun onFileSelected(name: String)
        fun onDirectoryChanged(directory: String?)
        fun onPermissionGranted()
        fun onPermissionDenied()
    }
}
