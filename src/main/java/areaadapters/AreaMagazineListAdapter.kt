package areaadapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemAreaMagazineBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.magezines.MagazineDTO
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import kr.co.belrato.waug.model.internal.magazines.InMagazineListModel
import viewholder.BindingViewHolder

/**
 * Magazine cards of an area's magazine row: image, title and editor. A tap passes the magazine's
 * id to [onClickMagazine]. putItems replaces the whole list.
 */
class AreaMagazineListAdapter(
    private val onClickMagazine: (Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ListItemAreaMagazineBinding>>() {
    private val items = arrayListOf<MagazineDTO>()

    /** The older area row's form: a tap opens the magazine from [activity], then tells [onClickMagazine]. */
    constructor(activity: Activity, onClickMagazine: (Long) -> Unit) : this({ id: Long ->
        MagazineDetailActivity.startMagazineDetail(activity, id)
        onClickMagazine(id)
    })

    fun putItems(magazines: List<MagazineDTO>) {
        items.clear()
        items.addAll(magazines)
        notifyDataSetChanged()
    }

    /** The older area row's magazines: the same fields as [MagazineDTO]. */
    fun putItems(magazines: ArrayList<InMagazineListModel>) {
        putItems(magazines.map { MagazineDTO(it.id, it.editorName, it.title, it.titleImg, it.viewCount) })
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
