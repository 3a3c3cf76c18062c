/*
 * Shows a bottom sheet listing string labels, with the label at the given position drawn in the
 * selected color. Tapping a row reports its index to onSelectedItem and dismisses the sheet. Both
 * companion show helpers write the labels into the arguments bundle as a JSON string, either from
 * a string-array resource or from SortTypeMapper.getSortLabels, along with the selected position.
 * onCreate reads them back into selectedItems and selectedPosition, and the inner adapter renders
 * rows from those two fields. The callback is set as a plain property, not stored in arguments, so
 * only the instance built by show carries it.
 */
package kr.co.belrato.waug.dialogs.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import databinding.ComponentBottomSheetSelectItemBinding
import databinding.FragmentSortBottomSheetBinding
import kotlinx.coroutines.launch
import kr.co.belrato.core.common.utils.BundleUtils
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.bases.BaseBottomSheetDialogFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import app.sortoption.SortOptions as SortTypeMapper
import viewholder.BindingViewHolder

class SortBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    private lateinit var binding: FragmentSortBottomSheetBinding
    /**
     * The labels in display order, filled once in onCreate; the adapter's item count and row text
     * come from this list.
     */
    private val selectedItems = arrayListOf<String>()
    /**
     * Index of the highlighted row; an index outside the list leaves every row in the default
     * color.
     */
    private var selectedPosition = 0
    /**
     * Receives the zero-based index of the tapped row; it is invoked null-safely, so with no
     * callback a tap only dismisses.
     */
    var onSelectedItem: ((Int) -> Unit)? = null

    companion object {
        fun show(
            activity: AppCompatActivity,
            @ArrayRes arrayRes: Int,
            selectedPosition: Int,
            onSelectedItem: (Int) -> Unit,
        ) {
            val bottomSheetDialogFragment = SortBottomSheetDialogFragment().apply {
                // Gson serializes the label array to a single JSON string so it fits in the
                // bundle; onCreate parses it back into a list of String.
                arguments = bundleOf(
                    "selectItems" to Gson().toJson(activity.resources.getStringArray(arrayRes)),
                    "selectedPosition" to selectedPosition,
                )
                this.onSelectedItem = onSelectedItem
            }
            // Shown with a null tag, so the fragment cannot be looked up by tag afterwards.
            bottomSheetDialogFragment.show(activity.supportFragmentManager, null)
        }

        /**
         * Same as the resource overload, except the labels come from SortTypeMapper.getSortLabels.
         */
        fun show(
            activity: AppCompatActivity,
            selectedPosition: Int,
            onSelectedItem: (Int) -> Unit,
        ) {
            val bottomSheetDialogFragment = SortBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    "selectItems" to Gson().toJson(SortTypeMapper.getSortLabels(activity)),
                    "selectedPosition" to selectedPosition,
                )
                this.onSelectedItem = onSelectedItem
            }
            bottomSheetDialogFragment.show(activity.supportFragmentManager, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match the ones written in the two show helpers.
        selectedItems.addAll(BundleUtils.getList(arguments, "selectItems", String::class.java))
        // Bundle.getInt yields 0 when the key is absent, and the elvis covers null arguments, so
        // either case highlights the first row.
        selectedPosition = arguments?.getInt("selectedPosition") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSortBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view lifecycle scope, so the assignment is tied to the view and not
            // to the fragment.
            binding.recyclerView.adapter = SortBottomSheetListAdapter()
        }
    }

    inner class SortBottomSheetListAdapter :
        RecyclerView.Adapter<BindingViewHolder<ComponentBottomSheetSelectItemBinding>>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BindingViewHolder<ComponentBottomSheetSelectItemBinding> {
            return BindingViewHolder(
                ComponentBottomSheetSelectItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return selectedItems.size
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<ComponentBottomSheetSelectItemBinding>,
            position: Int,
        ) {
            holder.binding.let { binding ->
                if (binding is ComponentBottomSheetSelectItemBinding) {
                    binding.textView.apply {
                        // Text and color use bindingAdapterPosition, not the position parameter,
                        // so both follow the holder's current adapter position.
                        text = selectedItems[holder.bindingAdapterPosition]
                        setTextColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                when (holder.bindingAdapterPosition == selectedPosition) {
                                    true -> ColorRes.text_selected
                                    false -> ColorRes.text_default
                                }
                            )
                        )
                    }
                    // The index is read when the click arrives, not when the row is bound, and it
                    // is passed to the callback before the sheet dismisses.
                    binding.root.clicksDelay().subscribe {
                        onSelectedItem?.invoke(holder.bindingAdapterPosition)
                        dismiss()
                    }
                }
            }
        }
    }
}
