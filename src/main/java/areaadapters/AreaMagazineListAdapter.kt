package areaadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemAreaMagazineBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.magezines.MagazineDTO
import viewholder.BindingViewHolder

/**
 * Magazine cards of an area's magazine row: image, title and editor. A tap passes the magazine's
 * id to [onClickMagazine]. putItems replaces the whole list.
 */
class AreaMagazineListAdapter(
    private val onClickMagazine: (Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ListItemAreaMagazineBinding>>() {
    private val items = arrayListOf<MagazineDTO>()

    fun putItems(magazines: List<MagazineDTO>) {
        items.clear()
        items.addAll(magazines)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemAreaMagazineBinding> =
        BindingViewHolder(ListItemAreaMagazineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAreaMagazineBinding>, position: Int) {
        val magazine = items[holder.bindingAdapterPosition]
        holder.binding.imgMagazine.load(magazine.magazineImageUrl)
        holder.binding.tvTitle.text = magazine.title
        holder.binding.tvEditor.text = magazine.editorName
        holder.binding.root.setOnClickListener { onClickMagazine(magazine.id) }
    }
}
