/*
 * Binds Realm query results of NamedItem recipients to SectionAdapter rows, wrapping each in a
 * SelectableCategory that starts selected when the recipient is in the list given at construction.
 * Initializers run top to bottom: selectedRecipients starts empty, the holder factory is set, then
 * the recipients field is captured. The second init then swaps in the selected list when one was
 * passed. Each holder's click reports its current SelectableCategory to the optional
 * OnRecipientClickListener.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galmedor.android.utils.recycler.SectionAdapter
import com.galmedor.squares.android.squaresmvp.binding.RecipientItemBinding
import com.galmedor.squares.android.squaresmvp.recipient.NamedItem as Recipient
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SelectableCategory
import io.realm.RealmResults
import tech.storm.squares.R
import java.util.ArrayList

class RecipientListAdapter(
        recipients: RealmResults<out Recipient>?,
        selectedRecipientList: List<out Recipient>?,
        private val clickListener: OnRecipientClickListener?)
    : SectionAdapter<RecipientListAdapter.RecipientViewHolder, Recipient>((recipients ?: ArrayList<Recipient>()) as List<Recipient>, null) {

    private var selectedRecipients: List<out Recipient> = ArrayList<Recipient>()

    init {
        holderFactory = object : ViewCreator<RecipientViewHolder>() {
            override fun createViewHolder(view: View, i: Int): RecipientViewHolder {
                return RecipientViewHolder(view)
            }
        }
    }

    private val recipients: List<Recipient>? = recipients

    init {
        selectedRecipientList?.let {
            selectedRecipients = it
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.list_item_feed_recipient
    }

    override fun bindDataItem(holder: RecipientViewHolder, position: Int) {
        (holder as RecipientViewHolder).apply {
            val recipients = this@RecipientListAdapter.recipients
            // An empty or null list leaves the row unbound.
            if (recipients != null && recipients.isNotEmpty()) {
                val currRecipient = recipients[position]
                val model = SelectableCategory(currRecipient)
                recipient = model
                // contains compares by equals, so membership depends on the recipient types'
                // equality.
                if (selectedRecipients.contains(currRecipient)) model.setSelected(true)
                // Generated data binding id of the view model variable
                binding.setVariable(118, model)
                binding.executePendingBindings()
            }
        }
    }

    override fun getDataCount(): Int {
        return recipients?.size ?: 0
    }

    inner class RecipientViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var recipient: SelectableCategory? = null
        val binding: RecipientItemBinding = DataBindingUtil.bind(mView)

        init {
            mView.setOnClickListener {
                // The listener reads recipient when tapped, so it reports the model from the
                // latest bind, or null before any bind.
                clickListener?.onRecipientClick(this.recipient)
            }
        }
    }

    interface OnRecipientClickListener {
        fun onRecipientClick(recipient: SelectableCategory?)
    }
}
