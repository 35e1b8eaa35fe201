/*
 * Lists the entries of the contact_numbers_array string resource, one row per entry, using the
 * application context for both resources and inflation. getView reuses recycled rows by keeping a
 * ViewHolder in each row's tag, so view lookups run only when a row is first inflated.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication
import tech.storm.squares.R

class InfoAdapter : BaseAdapter() {

    private val context: Context = SquaresApplication.getAppContext()
    /**
     * Read once when the adapter is built, so the count and the items never change afterwards.
     */
    private val contactNumbers: Array<String> = context.resources.getStringArray(R.array.contact_numbers_array)

    override fun getCount(): Int {
        return contactNumbers.size
    }

    override fun getItem(position: Int): Any {
        return contactNumbers[position]
    }

    override fun getItemId(position: Int): Long {
        // The position itself serves as the id, so ids are stable only while the array stays
        // fixed.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val viewHolder: ViewHolder
        val row: View
        row = convertView ?: inflater.inflate(R.layout.list_item_contact, parent, false)
        // A new row gets a holder stored in its tag; a recycled row must already carry one, or the
        // cast below fails.
        if (convertView == null) {
            viewHolder = ViewHolder(row)
            row.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        viewHolder.title.text = contactNumbers[position]
        return row
    }

    internal class ViewHolder(row: View) {
        val title = row.findViewById<TextView>(R.id.tv_title)
        private val icon = row.findViewById<ImageView>(R.id.iv_icon)
    }
}
