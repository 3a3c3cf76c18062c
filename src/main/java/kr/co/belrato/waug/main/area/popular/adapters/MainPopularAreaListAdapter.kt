/*
 * Renders a mixed list of recently viewed areas, a title and popular area cards in a two-column
 * grid. The init block attaches a GridLayoutManager to the given RecyclerView, so the caller does
 * not set one. The recent-areas row hosts a nested MainRecentlyAreaListAdapter, which is created
 * with its view holder and refilled on each bind. Clicks are passed to the owner through
 * onClickBtnDeleteAll and onClickArea.
 */
package kr.co.belrato.waug.main.area.popular.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.PopularAreaItemBinding
import databinding.PopularAreasTitleBinding
import databinding.RecentlyAreasBinding
import viewholder.BindingViewHolder
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.extensions.utils.clicksDelay
import popularareas.PopularAreaListModel
import popularareas.PopularAreaPopularAreaListModel
import popularareas.PopularAreaRecentlyAreasListModel
import popularareas.PopularAreasTitleModel
import ui.bindArea

class MainPopularAreaListAdapter(
    recyclerView: RecyclerView,
    private val onClickBtnDeleteAll: () -> Unit,
    private val onClickArea: (String, Long) -> Unit
) : ListAdapter<PopularAreaListModel, RecyclerView.ViewHolder>(
    diffUtil
) {
    companion object {
        /**
         * Items count as the same when they share a class, so any two popular-area cards match as
         * items and their changes show up as content changes. Contents compare only area IDs, so a
         * card whose other fields change but whose ID stays the same is not redrawn.
         */
        private val diffUtil = object : DiffUtil.ItemCallback<PopularAreaListModel>() {
            override fun areItemsTheSame(
                oldItem: PopularAreaListModel,
                newItem: PopularAreaListModel
            ): Boolean {
                return oldItem.javaClass.name == newItem.javaClass.name
            }

            override fun areContentsTheSame(
                oldItem: PopularAreaListModel,
                newItem: PopularAreaListModel
            ): Boolean {
                // Models of other classes, such as titles, fall to the final true branch and are
                // never redrawn by a diff.
                if (oldItem.javaClass.name != newItem.javaClass.name) return false

                return if (oldItem is PopularAreaRecentlyAreasListModel &&
                    newItem is PopularAreaRecentlyAreasListModel
                ) {
                    // Compares the ID lists in order, so [3, 5] and [5, 3] differ and cause a
                    // rebind.
                    oldItem.recentlyAreas.map { it.areaId }
                        .toTypedArray() contentDeepEquals
                            newItem.recentlyAreas.map { it.areaId }
                                .toTypedArray()
                } else if (oldItem is PopularAreaPopularAreaListModel &&
                    newItem is PopularAreaPopularAreaListModel
                ) {
                    oldItem.area.areaId == newItem.area.areaId
                } else true
            }

        }

        // recyclerview adapter viewholders types
        const val TYPE_RECENTLY_AREAS = 0
        const val TYPE_POPULAR_AREAS_TITLE = 1
        const val TYPE_POPULAR_AREA = 2
    }

    init {
        val manager = GridLayoutManager(
            recyclerView.context,
            2
        )

        // Each popular card takes one of the two spans and sits next to another card. Every other
        // row spans both columns.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (getItem(position)) {
                    is PopularAreaPopularAreaListModel -> {
                        1
                    }
                    else -> {
                        2
                    }
                }
            }
        }
        recyclerView.layoutManager = manager
    }

    /**
     * Any model outside the three handled kinds throws, so the submitted list may hold only these
     * kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PopularAreaRecentlyAreasListModel -> TYPE_RECENTLY_AREAS
            is PopularAreasTitleModel -> TYPE_POPULAR_AREAS_TITLE
            is PopularAreaPopularAreaListModel -> TYPE_POPULAR_AREA
            else -> throw Exception()
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Reads the holder's bindingAdapterPosition rather than the position parameter when
        // choosing the item.
        when (getItemViewType(holder.bindingAdapterPosition)) {
            TYPE_RECENTLY_AREAS -> {
                val item =
                    getItem(holder.bindingAdapterPosition) as PopularAreaRecentlyAreasListModel
                val binding = RecentlyAreasBinding.bind(holder.itemView)

                binding.btnRemoveAll
                    .clicksDelay()
                    .subscribe {
                        onClickBtnDeleteAll()
                    }

                // Reuses the nested adapter set in onCreateViewHolder and replaces its items with
                // this row's areas.
                val adapter = binding.recyclerView.adapter as MainRecentlyAreaListAdapter
                adapter.putItems(item.recentlyAreas)

            }

            TYPE_POPULAR_AREA -> {
                val item =
                    getItem(holder.bindingAdapterPosition) as PopularAreaPopularAreaListModel
                val binding = PopularAreaItemBinding.bind(holder.itemView)

                // Puts the margin only on the outer edge. With a margin of 16px, a left card gets
                // start 16 and end 0, and a right card gets start 0 and end 16.
                binding.root.layoutParams =
                    (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                        val margin =
                            binding.root.resources.getDimension(DimenRes.popularAreaMargin)
                                .toInt()
                        marginStart = if (item.isLeft) margin else 0
                        marginEnd = if (item.isLeft) 0 else margin
                    }

                // The click callback gets the area title from the item and the id supplied by
                // bindArea.
                binding.bindArea(item.area) { id ->
                    onClickArea(
                        item.area.title,
                        id
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_RECENTLY_AREAS -> {
                val binding = RecentlyAreasBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // Created once per view holder, so recycled rows keep the same nested adapter and
                // onBindViewHolder only swaps its items.
                binding.recyclerView.adapter = MainRecentlyAreaListAdapter(onClickArea)
                BindingViewHolder(binding)
            }

            // The title row binds no data, so onBindViewHolder has no branch for it.
            TYPE_POPULAR_AREAS_TITLE -> {
                BindingViewHolder(
                    PopularAreasTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TYPE_POPULAR_AREA -> {
                BindingViewHolder(
                    PopularAreaItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                throw Exception()
            }
        }
    }
}
