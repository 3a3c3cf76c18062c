/*
 * Shows a titled list of strings in a bottom sheet and reports which row was tapped. show packs
 * the title, items and preselected index into the arguments and sets the callback. onCreate copies
 * the items and index into fields, and onCreateView inflates the binding. onViewCreated then sets
 * the title and an inner adapter that reads those fields to draw and colour each row. The binding
 * exists only from onCreateView on, so no earlier callback may touch it.
 */
package kr.co.belrato.waug.dialogs.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ComponentBottomSheetSelectItemBinding
import databinding.FragmentBottomSheetSelectBinding
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.bases.BaseBottomSheetDialogFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

/**
 * Bottom sheet with a title over a list of strings: highlights the preselected row, reports the
 * tapped index and then dismisses.
 */
class BottomSheetSelectFragment : BaseBottomSheetDialogFragment() {
    private lateinit var binding: FragmentBottomSheetSelectBinding
    /**
     * Filled once in onCreate from the arguments; when the arguments hold no items it stays empty
     * and the list shows no rows.
     */
    private val selectItems = arrayListOf<String>()
    /**
     * Index of the highlighted row; -1 matches no adapter position, so no row is highlighted.
     */
    private var selectedPosition = -1

    /**
     * Set only by show() and not stored in arguments, so a fragment the system recreates has this
     * null and a tap only dismisses.
     */
    var onSelectedItem: ((Int) -> Unit)? = null

    companion object {
        /** [selectedIndex] -1 highlights no row. */
        fun show(
            manager: FragmentManager,
            title: String,
            items: List<String>,
            selectedIndex: Int,
            onSelectedItem: (Int) -> Unit,
        ) {
            BottomSheetSelectFragment().apply {
                // Title and items travel in the arguments so they survive recreation.
                arguments = bundleOf(
                    "title" to title,
                    "selectItems" to ArrayList(items),
                    "selectedPosition" to selectedIndex,
                )
                this.onSelectedItem = onSelectedItem
            }.show(manager, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getStringArrayList("selectItems")?.let { selectItems.addAll(it) }
        // A missing key and missing arguments both give -1.
        selectedPosition = arguments?.getInt("selectedPosition", -1) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentBottomSheetSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing title shows as empty text.
        binding.tvTitle.text = arguments?.getString("title").orEmpty()
        binding.recyclerView.adapter = SelectListAdapter()
    }

    inner class SelectListAdapter :
        RecyclerView.Adapter<BindingViewHolder<ComponentBottomSheetSelectItemBinding>>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BindingViewHolder<ComponentBottomSheetSelectItemBinding> =
            BindingViewHolder(
                ComponentBottomSheetSelectItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

        override fun getItemCount(): Int = selectItems.size

        override fun onBindViewHolder(
            holder: BindingViewHolder<ComponentBottomSheetSelectItemBinding>,
            position: Int,
        ) {
            val binding = holder.binding
            binding.textView.text = selectItems[position]
            // Only the row whose position equals selectedPosition gets the selected colour. With
            // SelectAgeBottomSheet's ages and age 5, that is row 5, "5"; an age not in the list
            // makes indexOf return -1, and every row gets the default colour.
            binding.textView.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (position == selectedPosition) ColorRes.text_selected else ColorRes.text_default
                )
            )
            binding.root.clicksDelay().subscribe {
                // bindingAdapterPosition is read on the tap, so the reported index is the row's
                // current position rather than one captured when the row was bound.
                onSelectedItem?.invoke(holder.bindingAdapterPosition)
                // Dismissed after the callback, so the caller receives the index before the sheet
                // closes.
                dismiss()
            }
        }
    }
}
