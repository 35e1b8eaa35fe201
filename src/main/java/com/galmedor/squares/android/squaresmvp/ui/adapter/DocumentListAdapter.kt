/*
 * Lists a directory's entries through SectionAdapter after the constructor filters and reorders
 * the caller's mutable list in place. Hidden entries are dropped and directories stay. Other files
 * stay only if their extension is among RecipientTypes.Documents.supportedExtensions().
 * Directories then come before files, and each group is sorted by name ignoring case. Each bound
 * row wraps its File in a FileItem, and a tap hands that FileItem to the optional
 * OnDocumentClickListener.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galmedor.android.utils.recycler.SectionAdapter
import com.galmedor.squares.android.squaresmvp.app.RecipientTypes
import com.galmedor.squares.android.squaresmvp.binding.DocumentItemBinding
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FileItem
import tech.storm.squares.R
import java.io.File
import java.util.ArrayList
import java.util.Collections

class DocumentListAdapter(private val files: MutableList<File>?, private val clickListener: OnDocumentClickListener?) : SectionAdapter<DocumentListAdapter.DocumentViewHolder, File>(files, null) {

    init {
        holderFactory = object : ViewCreator<DocumentViewHolder>() {
            override fun createViewHolder(view: View, i: Int): DocumentViewHolder {
                return DocumentViewHolder(view)
            }
        }

        // Create new collections
        val dirs = ArrayList<File>()
        val files1 = ArrayList<File>()
        if (files != null) {
            // Holds the entries that are not hidden.
            val hiddenFiles = files.filter {
                !it.isHidden
            }
            for (file in hiddenFiles) {
                if (file.isDirectory) {
                    dirs.add(file)
                } else {
                    // Do not add to list if file type is not allowed
                    val mime = file.name.substring(file.name.lastIndexOf('.') + 1).toLowerCase()
                    if (RecipientTypes.Documents.supportedExtensions().contains(mime)) {
                        files1.add(file)
                    }
                }
            }
        }

        // Reorder array
        files?.clear()
        Collections.sort(dirs, FileNameComparator)
        Collections.sort(files1, FileNameComparator)
        files?.addAll(dirs)
        files?.addAll(files1)
    }

    override fun itemLayoutId(): Int {
        return R.layout.list_item_document
    }

    override fun bindDataItem(holder: DocumentViewHolder, position: Int) {
        (holder as DocumentViewHolder).apply {
            this.file = this@DocumentListAdapter.files?.get(position)
            file?.let {
                viewModel = FileItem(it)
                binding?.setDocumentModel(viewModel)
                binding?.executePendingBindings()
            }
        }
    }

    override fun getDataCount(): Int {
        return files?.size ?: 0
    }

    internal object FileNameComparator : Comparator<File> {

        override fun compare(lhs: File, rhs: File): Int {
            // Upper-casing both names with the default locale makes the order ignore case, so
            // 'b.txt' follows 'A.txt'.
            val name1Upper = lhs.getName().toUpperCase()
            val name2Upper = rhs.getName().toUpperCase()
            return name1Upper.compareTo(name2Upper)
        }
    }

    inner class DocumentViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var viewModel: FileItem? = null
        var file: File? = null
        var binding: DocumentItemBinding? = DataBindingUtil.bind(mView)

        /**
         * The listener is set once per holder and reads viewModel at tap time, so it reports the
         * last bound FileItem, or null if none was bound.
         */
        init {
            mView.setOnClickListener {
                clickListener?.onDocumentClick(this.viewModel)
            }
        }
    }

    interface OnDocumentClickListener {
        fun onDocumentClick(file: FileItem?)
    }
}
