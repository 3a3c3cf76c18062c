/*
 * Renders a list of BreakdownItem rows in a RecyclerView, each row showing a pair of start and end
 * texts styled by its kind. setItemList replaces the whole list. getItemViewType maps each kind to
 * an integer type, onCreateViewHolder builds the binding for that type, and onBindViewHolder casts
 * the holder's binding back to that class and fills its text. SpacingDecoration reads the same
 * types through the attached adapter to set each row's bottom gap.
 */
package kr.co.belrato.waug.ota.weldaLor.booking.adapter

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.text.toSpannable as toSpannableString
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import databinding.ItemRow2StretchBinding
import databinding.ItemRowSimpleBinding
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.StyleRes2
import kr.co.belrato.waug.extensions.utils.applyBullet
import viewholder.BindingViewHolder

/** The breakdown rows' start and end texts are the stretch row's title and value. */
private val ItemRow2StretchBinding.startText get() = tvTitle
private val ItemRow2StretchBinding.endText get() = tvValue

class BreakdownAdapter : RecyclerView.Adapter<BindingViewHolder<ViewBinding>>() {

    /**
     * Only setItemList changes this list; getItemViewType, onBindViewHolder and SpacingDecoration
     * all index into it by adapter position.
     */
    private val itemList = arrayListOf<BreakdownItem<Pair<String, String>>>()
    /**
     * SpacingDecoration is nested, so it reads these too, and a new type needs handling there as
     * well as in the adapter.
     */
    companion object {
        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_EMPHASIS = 2
        private const val VIEW_TYPE_RESULT = 3
        private const val VIEW_TYPE_EXPLAIN = 4
        private const val VIEW_TYPE_DIVIDER = 5
    }

    /**
     * Start and end texts share one appearance; the end text takes endColorRes when it is given
     * and colorRes otherwise.
     */
    private fun createBinding(
        parent: ViewGroup,
        @StyleRes styleRes: Int,
        @ColorRes colorRes: Int,
        @ColorRes endColorRes: Int? = null
    ): ItemRow2StretchBinding {
        return ItemRow2StretchBinding.inflate(
            LayoutInflater.from(parent.context), parent, false).apply {
            // The appearance is set before the color, because an appearance may carry its own
            // color that would replace one set earlier.
            startText.setTextAppearance(styleRes)
            startText.setTextColor(ContextCompat.getColor(parent.context, colorRes))
            endText.setTextAppearance(styleRes)
            if (endColorRes == null) {
                endText.setTextColor(ContextCompat.getColor(parent.context, colorRes))
            } else {
                endText.setTextColor(ContextCompat.getColor(parent.context, endColorRes))
            }
        }
    }

    // The divider has no layout file; its root is a plain 1dp line built on every access.
    private fun createDivider(context: Context): ViewBinding {
        return object : ViewBinding {
            override fun getRoot(): View {
                return View(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1f.getDpToPixel()
                    )
                    setBackgroundColor(
                        ContextCompat.getColor(context, ColorRes2.divider)
                    )
                }
            }
        }
    }

    /**
     * Explain rows are a single end-aligned line and show only the second half of the item's pair.
     */
    private fun createExplain(parent: ViewGroup): ItemRowSimpleBinding {
        return ItemRowSimpleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false).apply {
            simpleText.setTextAppearance(StyleRes2.explainRow)
            simpleText.setTextColor(ContextCompat.getColor(parent.context, ColorRes2.explainText))
            simpleText.gravity = Gravity.END
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ViewBinding> {
        // Each branch must build the binding class that onBindViewHolder casts to for the same
        // type.
        val binding = when(viewType) {
            VIEW_TYPE_DEFAULT -> {
                createBinding(parent, StyleRes2.defaultRow, colorRes = ColorRes2.defaultText)
            }
            VIEW_TYPE_EMPHASIS -> {
                createBinding(parent, StyleRes2.emphasisRow, colorRes = ColorRes2.emphasisText)
            }
            VIEW_TYPE_RESULT -> {
                createBinding(parent, StyleRes2.emphasisRow, colorRes = ColorRes2.emphasisText, endColorRes = ColorRes2.resultEndText)
            }
            VIEW_TYPE_EXPLAIN -> {
                createExplain(parent)
            }
            VIEW_TYPE_DIVIDER -> {
                createDivider(parent.context)
            }
            else -> {
                ItemRow2StretchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        }
        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int = itemList.size

    override fun getItemViewType(position: Int): Int {
        // This when has no else, so these five kinds cover BreakdownItem, and a new kind will not
        // compile until it gets a type here.
        return when(itemList[position]) {
            is BreakdownItem.Default -> {
                VIEW_TYPE_DEFAULT
            }
            is BreakdownItem.Emphasis -> {
                VIEW_TYPE_EMPHASIS
            }
            is BreakdownItem.Explain -> {
                VIEW_TYPE_EXPLAIN
            }
            is BreakdownItem.Result -> {
                VIEW_TYPE_RESULT
            }
            is BreakdownItem.Divider -> {
                VIEW_TYPE_DIVIDER
            }
        }
    }

    fun setItemList(list: List<BreakdownItem<Pair<String, String>>>) {
        // Copies the items rather than keeping the caller's list, then rebinds every row.
        this.itemList.clear()
        this.itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewBinding>, position: Int) {
        // The casts below hold only because onCreateViewHolder built each binding from the same
        // item's view type.
        when(val item = itemList[holder.bindingAdapterPosition]) {
            is BreakdownItem.Default -> {
                val binding = holder.binding as ItemRow2StretchBinding
                // Only bulleted Default rows pass the start text through applyBullet; other
                // stretch rows set plain strings.
                binding.startText.text = if (item.hasBullet) {
                    item.pair.first.toSpannableString()
                        .applyBullet(binding.root.context, colorRes = ColorRes2.bullet)
                } else item.pair.first
                binding.endText.text = item.pair.second
            }
            is BreakdownItem.Result -> {
                val binding = holder.binding as ItemRow2StretchBinding
                binding.startText.text = item.pair.first
                binding.endText.text = item.pair.second
            }
            is BreakdownItem.Emphasis -> {
                val binding = holder.binding as ItemRow2StretchBinding
                binding.startText.text = item.pair.first
                binding.endText.text = item.pair.second
            }
            is BreakdownItem.Explain -> {
                val binding = holder.binding as ItemRowSimpleBinding
                binding.simpleText.text = item.pair.second
            }
            is BreakdownItem.Divider -> {
            }
        }
    }

    /**
     * Chooses each row's bottom offset in dp from its own view type and the next row's, then
     * converts it with getDpToPixel.
     */
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemCount = state.itemCount
            val pos = parent.getChildAdapterPosition(view)
            // Views without an adapter position keep their offsets unchanged.
            if (pos == RecyclerView.NO_POSITION) return
            val adapter = parent.adapter as? BreakdownAdapter
            val viewType = adapter?.getItemViewType(pos)
            // The bounds check stops the last row from asking for a type past the end, so it gets
            // null here and falls to 12dp.
            val nextViewType = pos.plus(1).let {
                if (it < itemCount)
                    adapter?.getItemViewType(pos.plus(1))
                else null
            }

            // Example for Default, Explain, Divider, Result: the Default gets 4dp because an
            // Explain follows, the Explain gets 0dp, the Divider gets 20dp and the last Result
            // gets 12dp; a text row directly above a Divider gets 20dp.
            outRect.bottom = when {
                viewType?.equals(VIEW_TYPE_DEFAULT) == true || viewType?.equals(
                    VIEW_TYPE_EMPHASIS
                ) == true || viewType?.equals(
                    VIEW_TYPE_RESULT
                ) == true -> {
                    if (nextViewType?.equals(VIEW_TYPE_EXPLAIN) == true) {
                        4f
                    } else if (nextViewType?.equals(VIEW_TYPE_DIVIDER) == true) {
                        20f
                    } else {
                        12f
                    }
                }

                viewType?.equals(VIEW_TYPE_EXPLAIN) == true -> {
                    0f
                }

                viewType?.equals(VIEW_TYPE_DIVIDER) == true -> {
                    20f
                }

                else -> {
                    // Reached only when the adapter is not a BreakdownAdapter, since every type it
                    // returns is handled above.
                    12f
                }
            }.getDpToPixel()
        }
    }
}
