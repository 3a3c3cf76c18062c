/*
 * Shows a MainRecommendThemeListModel entry as a titled section with a horizontal
 * ThemeListAdapter. Clicks on themes are logged as analytics events. The click handler is given to
 * the adapter once, when the holder is created. Each bind only supplies theme data, or hides the
 * section when there is none.
 */
package kr.co.belrato.waug.main.main.adapters.delegates

import adapter.ThemeListAdapter
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateMainItemBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.model.internal.main.delegates.MainRecommendThemeListModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.RecyclerViewSetup

class MainRecommendThemesDelegate(
    private val activity: Activity
) : AdapterDelegate<ArrayList<MainModel>>() {

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        // Claims only positions whose entry is a MainRecommendThemeListModel.
        return items[position] is MainRecommendThemeListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.let {
            it.title.setText(R.string.theme_travel)
            it.recyclerView.let { recyclerView ->
                recyclerView.adapter = ThemeListAdapter(activity, ThemeClickHandler)
                RecyclerViewSetup().setup(recyclerView)
            }
        }

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val vh = holder as? BindingViewHolder<*> ?: return
        val binding = vh.binding as? DelegateMainItemBinding ?: return

        // The entry is read at layoutPosition, and the hard cast throws if a different model is at
        // that index.
        val item = items[vh.layoutPosition] as MainRecommendThemeListModel

        binding.let { mainBinding ->
            when {
                // Empty data hides the section. The else branch sets VISIBLE again for holders
                // that an earlier bind left GONE.
                item.data.isEmpty() -> {
                    mainBinding.root.visibility = View.GONE
                }
                else -> {
                    mainBinding.root.visibility = View.VISIBLE
                    val adapter = mainBinding.recyclerView.adapter as ThemeListAdapter
                    adapter.putItems(item.data)
                }
            }
        }
    }

    /**
     * A stateless handler that takes a theme id, not a model, and sends it under the key
     * theme_idx.
     */
    private object ThemeClickHandler : (Long) -> Unit {
        override fun invoke(themeId: Long) {
            FBSendEvent.getInstance().sendEvent("main_home_theme_click", bundleOf("theme_idx" to themeId))
        }
    }
}
