/*
 * Keeps a growing list of magazines for a recycler. clearAdapter empties it and redraws
 * everything, putItems appends each new page, and binding fills each row's image, title and editor
 * and wires its tap.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import imageloader.loadImage
import kr.co.belrato.core.data.model.response.magezines.MagazineDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.databinding.ListItemMagazineBinding
import kr.co.belrato.waug.magazine.MagazineActivity
import viewholder.BindingViewHolder

/** The magazines of an area, a page at a time: tapping one opens it. */
class MagazineListAdapter : RecyclerView.Adapter<BindingViewHolder<ListItemMagazineBinding>>() {

    private val magazines = ArrayList<MagazineDTO>()

    @SuppressLint("NotifyDataSetChanged")
    fun clearAdapter() {
        magazines.clear()
        notifyDataSetChanged()
    }

    /** Appends a page of magazines to the list. */
    fun putItems(items: List<MagazineDTO>) {
        // The old size is where the new page begins. For example, 20 rows plus a page of 10
        // inserts positions 20 to 29, so only those rows are laid out.
        val start = magazines.size
        magazines.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemCount() = magazines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ListItemMagazineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemMagazineBinding>, position: Int) {
        val model = magazines[position]
        with(holder.binding) {
            imageMagazine.loadImage(model.magazineImageUrl, area = true, placeholder = R.drawable.img_magazine_placeholder)
            textTitle.text = model.title
            textEditor.text = model.editorName
            // The listener captures this row's magazine at bind time; rebinding a reused row
            // replaces it, so a recycled row opens its current magazine.
            root.setOnClickListener { MagazineActivity.start(it.context, model.id) }
        }
    }
}
