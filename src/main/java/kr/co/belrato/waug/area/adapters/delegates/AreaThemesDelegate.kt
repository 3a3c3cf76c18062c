/*
 * Shows an AreaDetailThemeModel entry as a titled block that holds a nested RecyclerView of
 * themes. The nested ThemeListAdapter is created once per holder, together with a click handler
 * that logs "area_theme_click". Each bind then only puts the entry's theme list into that adapter,
 * or hides the block when the list is empty.
 */
package kr.co.belrato.waug.area.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import adapter.ThemeListAdapter
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailThemeModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.RecyclerViewSetup
import databinding.DelegateMainItemBinding

class AreaThemesDelegate(private val activity: Activity, private val areaId: Long) : AdapterDelegate<ArrayList<AreaDetailModel>>() {
    /**
     * The title and the nested adapter are set here, once per holder, so a recycled holder keeps
     * the same adapter and a rebind only replaces its items.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            title.setText(R.string.theme_travel)
            recyclerView.apply {
                // The handler's argument is logged as theme_idx. areaId comes from the
                // constructor, so every theme click from this delegate reports the same area.
                adapter = ThemeListAdapter(activity) {
                    FBSendEvent.getInstance().sendEvent("area_theme_click", bundleOf(
                        "area_idx" to areaId,
                        "theme_idx" to it
                    ))
                }
                RecyclerViewSetup().setup(this)
            }
        })
    }

    override fun isForViewType(items: ArrayList<AreaDetailModel>, position: Int): Boolean {
        return items[position] is AreaDetailThemeModel
    }

    override fun onBindViewHolder(items: ArrayList<AreaDetailModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        ((holder as? BindingViewHolder<*>)?.binding as? DelegateMainItemBinding)?.also { binding ->
            val themeModel: AreaDetailThemeModel = items[holder.adapterPosition] as AreaDetailThemeModel
            // An empty list sets GONE so the row takes no space. The else branch must set VISIBLE
            // again, because a recycled holder may have been hidden by an earlier empty entry. The
            // cast to ThemeListAdapter holds because onCreateViewHolder installs one in every
            // holder.
            if(themeModel.data.isEmpty()) {
                binding.root.visibility = View.GONE
            } else {
                binding.root.visibility = View.VISIBLE
                (binding.recyclerView.adapter as ThemeListAdapter).putItems(themeModel.data)
            }
        }
    }
}
