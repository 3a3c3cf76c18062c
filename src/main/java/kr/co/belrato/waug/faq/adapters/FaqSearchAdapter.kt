package kr.co.belrato.waug.faq.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import kr.co.belrato.core.data.model.php.FaqDTO

/** The FAQ search's found questions, one title a row; tapping a row hands its question to [onClick]. */
class FaqSearchAdapter(
    context: Context,
    private val onClick: (FaqDTO) -> Unit,
) : ArrayAdapter<FaqDTO>(context, android.R.layout.simple_list_item_1) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { view ->
            val item = getItem(position) ?: return@also
            (view as TextView).text = item.title
            view.setOnClickListener { onClick(item) }
        }
}
