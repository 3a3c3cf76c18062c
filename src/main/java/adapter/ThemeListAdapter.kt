package adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemThemeCardBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.themes.ThemeDTO
import kr.co.belrato.waug.main.themes.ThemeDetailActivity
import kr.co.belrato.waug.model.internal.themes.ThemeModel
import viewholder.BindingViewHolder

/**
 * Theme cards of the "theme travel" carousel: image, title and subtitle. A tap passes the theme's
 * id to [onClickTheme]. putItems replaces the whole list.
 */
class ThemeListAdapter(
    private val onClickTheme: (id: Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ListItemThemeCardBinding>>() {
    private val items = arrayListOf<ThemeDTO>()

    /** The older rows' form: a tap opens the theme's page from [activity], then tells [onClickTheme]. */
    constructor(activity: Activity, onClickTheme: (id: Long) -> Unit) : this({ id: Long ->
        ThemeDetailActivity.start(activity, id)
        onClickTheme(id)
    })

    fun putItems(themes: List<ThemeDTO>) {
        items.clear()
        items.addAll(themes)
        notifyDataSetChanged()
    }

    /** The older rows' themes: the same fields as [ThemeDTO]. */
    fun putItems(themes: ArrayList<ThemeModel>) {
        putItems(themes.map {
            ThemeDTO(it.id, it.title, it.subTitle, it.head, it.openType, it.displayType, it.pcMainImage, it.mobileImage,
                it.sortNo, it.buttonColor, it.mobileHtml)
        })
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemThemeCardBinding> =
        BindingViewHolder(ListItemThemeCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemThemeCardBinding>, position: Int) {
        val theme = items[holder.bindingAdapterPosition]
        holder.binding.imgTheme.load(theme.titleImage)
        holder.binding.tvTitle.text = theme.title
        holder.binding.tvSubTitle.text = theme.subTitle
        holder.binding.root.setOnClickListener { onClickTheme(theme.id) }
    }
}
