/*
 * Renders countries as rows: a row that has areas expands to show them in a nested list, and a row
 * without areas opens AreaActivity. putItems replaces the list and marks every index collapsed in
 * openPositionMap. onBindViewHolder reads that flag to choose arrow, margin, background and
 * child-list visibility. A click flips the flag and calls notifyItemChanged, so the row binds
 * again in its new state. Each click also logs an AppsFlyer event: "af_view_country" for expanding
 * rows and "af_view_area" for navigation.
 */
package kr.co.belrato.waug.main.country.adapters

import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import kr.co.belrato.waug.R
import kr.co.belrato.waug.adapter.CountryAreaListAdapter
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.databinding.CountryItemBinding
import kr.co.belrato.waug.model.internal.continents.InCountryModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.clicksDelay

/**
 * The activity is the launch context for AreaActivity, is handed to each nested
 * CountryAreaListAdapter, and is the context for AppsFlyer events.
 */
class CountryListAdapter(private val activity: FragmentActivity) :
    RecyclerView.Adapter<BindingViewHolder<CountryItemBinding>>() {

    private val items = arrayListOf<InCountryModel>()
    /**
     * Expanded flags keyed by adapter position; SparseBooleanArray.get returns false for a missing
     * key, so an absent entry reads as collapsed.
     */
    private val openPositionMap = SparseBooleanArray()

    //============================================================================
    //
    // Public
    //
    //============================================================================

    fun putItems(items: ArrayList<InCountryModel>) {
        // Elements are copied into this adapter's own list, so later changes to the caller's list
        // are not seen.
        this.items.clear()
        this.items.addAll(items)
        // Resets each index of the new list to collapsed, so a fresh list never opens with rows
        // expanded.
        this.items.forEachIndexed { index, _ ->
            openPositionMap.put(index, false)
        }
        notifyDataSetChanged()
    }

    //============================================================================
    //
    // Override
    //
    //============================================================================

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<CountryItemBinding> {
        val binding = CountryItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<CountryItemBinding>, position: Int) {
        val binding = holder.binding
        val context = holder.itemView.context
        // The item and its open flag are both looked up by bindingAdapterPosition, the same key
        // the click handler toggles.
        val model = items[holder.bindingAdapterPosition]

        with(model) {
            binding.nameText.text = name

            // 하위 아이템
            val hasSubItems = this.areas.isNotEmpty()
            // Example: open gives arrow up, a 30dp bottom margin, black_three background and a
            // visible child list; closed gives arrow down, 20dp, white_e5 and a gone child list.
            if (hasSubItems) {
                // 펼침 상태에 따른 화살표
                val isOpen = openPositionMap.get(holder.bindingAdapterPosition)
                binding.arrowImage.setImageResource(
                    if (isOpen) R.drawable.ic_arrow_up
                    else R.drawable.ic_arrow_down
                )
                binding.arrowImage.visibility = View.VISIBLE
                // y-축 여백
                with(binding.nameText.layoutParams as ConstraintLayout.LayoutParams) {
                    // Converts dp to pixels for the current screen; at density 3.0, 30dp becomes
                    // 90px and 20dp becomes 60px, with toInt truncating any fraction.
                    bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (isOpen) 30f else 20f,
                        context.resources.displayMetrics
                    ).toInt()
                    // Reassigning layoutParams is what makes the view take the changed margin on
                    // the next layout pass.
                    binding.nameText.layoutParams = this
                }

                binding.backgroundView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        if (isOpen) R.color.black_three else R.color.white_e5
                    )
                )
                // 하위 아이템
                val areaAdapter = CountryAreaListAdapter(activity, areaId, name)
                // A new nested adapter is built on every bind, carrying this country's areaId and
                // name along with its areas.
                areaAdapter.putItems(areas)
                binding.childList.apply {
                    adapter = areaAdapter
                    visibility = if (isOpen) View.VISIBLE else View.GONE
                }
            } else {
                // 하위 아이템이 없을 때의 기본 선택 효과
                val outValue = TypedValue()
                // resolveRefs is true, so outValue.resourceId names the theme's
                // selectable-background drawable.
                context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue,
                    true
                )
                binding.root.foreground = ContextCompat.getDrawable(context, outValue.resourceId)
                // Both hidden explicitly because a recycled holder may have shown them for an
                // expandable row.
                binding.arrowImage.visibility = View.GONE
                binding.childList.visibility = View.GONE
                binding.backgroundView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.white_e5)
                )
                // Same 20dp margin as a collapsed expandable row, so rows without areas line up
                // with it.
                with(binding.nameText.layoutParams as ConstraintLayout.LayoutParams) {
                    bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        context.resources.displayMetrics
                    ).toInt()
                    binding.nameText.layoutParams = this
                }
            }
        } // with (...)

        // Listener
        binding.root.clicksDelay().subscribe {
            // The model is captured at bind time, while the position to toggle is read when the
            // click happens.
            with(model) {
                // 하위 아이템이 있으면 확장시키고
                if (this.areas.isNotEmpty()) {
                    // Flips the flag, for example false to true, and notifyItemChanged binds only
                    // this row again as expanded.
                    openPositionMap.put(
                        holder.bindingAdapterPosition,
                        !openPositionMap.get(holder.bindingAdapterPosition)
                    )
                    notifyItemChanged(holder.bindingAdapterPosition)

                    // AppsFlyer Event
                    sendAppsFlyerEvent(
                        "af_view_country",
                        areaId,
                        name
                    )
                    // Leaves the lambda early, so an expandable row never navigates to
                    // AreaActivity.
                    return@subscribe
                }

                // 하위 아이템이 없으면 화면 이동
                AreaActivity.start(
                    activity,
                    areaId
                )

                // AppsFlyer Event
                sendAppsFlyerEvent(
                    "af_view_area",
                    areaId,
                    name
                )
            }
        }
    }

    //============================================================================
    //
    // Private
    //
    //============================================================================

    /**
     * AppsFlyer Event
     *
     * @param eventName
     * @param areaId
     * @param name
     */
    private fun sendAppsFlyerEvent(eventName: String, areaId: Long, name: String) {
        // areaId is sent as a string under af_content_id, and the display name goes under
        // af_content.
        AppsFlyerLib.getInstance().logEvent(
            activity,
            eventName,
            mapOf(
                "af_content_id" to "$areaId",
                "af_content" to name
            )
        )
    }
}
