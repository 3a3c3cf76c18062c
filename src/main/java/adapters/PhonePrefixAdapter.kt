package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import kr.co.belrato.waug.R

/**
 * Spinner adapter for a list of choices (phone prefixes, select options). Position 0 is the
 * empty "nothing chosen" entry, so the item at index i of items is shown at position i + 1.
 * resource is the row layout (a TextView); 0 takes the platform's spinner rows. Without items it
 * lists the mobile phone prefixes (R.array.mobile_phone_prefix).
 */
class PhonePrefixAdapter(
    context: Context,
    private val resource: Int,
    private val items: Array<String>
) : BaseAdapter() {

    constructor(context: Context) :
        this(context, 0, context.resources.getStringArray(R.array.mobile_phone_prefix))

    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int = items.size + 1

    override fun getItem(position: Int): String = if (position == 0) "" else items[position - 1]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(position, convertView, parent, android.R.layout.simple_spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item)

    private fun bindRow(position: Int, convertView: View?, parent: ViewGroup, defaultLayout: Int): View {
        val view = convertView ?: inflater.inflate(if (resource != 0) resource else defaultLayout, parent, false)
        (view as TextView).text = getItem(position)
        return view
    }
}
