/*
 * Contact screen logic that tracks the screen view on initialize and turns taps into Listener
 * calls. A tapped phone list item becomes a tel: Uri for openDialer. The email button passes a
 * fixed address and a localized subject to sendEmail.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import com.galmedor.squares.android.squaresmvp.app.Analytics
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication
import com.galmedor.squares.android.squaresmvp.ui.adapter.InfoAdapter
import tech.storm.squares.R

/**
 * The Contact Fragment.
 */
class ContactFragment : EventBusScreen() {

    companion object {
        private val TAG = ContactFragment::class.java.simpleName
    }

    interface Listener {
        fun openDialer(uri: Uri)
        fun sendEmail(emails: Array<String>, subject: String)
    }

    var listener: Listener? = null
    @JvmField var adapter: InfoAdapter = InfoAdapter()
    private val context: Context = SquaresApplication.appContext
    /**
     * Built from adapter at construction, so it must stay declared after adapter; reassigning
     * adapter later leaves this listener reading the old instance.
     */
    @JvmField var phoneItemClickListener: PhoneItemClickListener = PhoneItemClickListener(adapter)

    @JvmField var emailClickListener: View.OnClickListener = View.OnClickListener {
        val emails = arrayOf("contact@mail.example")
        val subject = context.getString(R.string.email_subject)
        listener?.sendEmail(emails, subject)
    }

    override fun initialize() {
        super.initialize()
        Analytics.trackScreen(Analytics.ScreenNames.ScreenNameValues.contactUs)
    }

    inner class PhoneItemClickListener constructor(private val adapter: InfoAdapter) : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // The item at position must be a String or the cast throws. Only parentheses are
            // stripped, so "(12) 345-678" becomes "tel:12 345-678".
            val item = adapter.getItem(position) as String
            val phoneNumber = "tel:" + item.replace("(", "").replace(")", "")

            listener?.openDialer(Uri.parse(phoneNumber))
        }
    }

}
