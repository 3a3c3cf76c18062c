/*
 * show() builds the sheet, puts the title in the arguments and copies the categories into the
 * instance before showing it. onViewCreated then reads the title and attaches an adapter that
 * reads that same list. Each row subscribes to a delayed click stream, looks up its category by
 * its current position, routes it and closes the sheet.
 */
package kr.co.belrato.waug.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.UrlRouter
import databinding.ComponentBottomSheetSelectItemBinding
import databinding.FragmentBottomSheetSelectBinding
import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.waug.bases.BaseBottomSheetDialogFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

/**
 * Bottom sheet with a title over categories (the stays' kinds of the bookings' empty pages): a tap
 * opens the category's app link through the app's router (its web link when it has none) and
 * dismisses.
 */
class CategoryBottomSheetFragment : BaseBottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; reading it any earlier throws.
     */
    private lateinit var binding: FragmentBottomSheetSelectBinding

    /** Set only by show(): a sheet the system recreates lists nothing. */
    private val categories = arrayListOf<MainCategories.MainCategory>()

    companion object {
        fun show(title: String, categories: List<MainCategories.MainCategory>, manager: FragmentManager) {
            CategoryBottomSheetFragment().apply {
                arguments = bundleOf("title" to title)
                this.categories.addAll(categories)
            }.show(manager, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBottomSheetSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or title shows an empty title instead of null.
        binding.tvTitle.text = arguments?.getString("title").orEmpty()
        binding.recyclerView.adapter = CategoryAdapter()
    }

    private inner class CategoryAdapter : RecyclerView.Adapter<BindingViewHolder<ComponentBottomSheetSelectItemBinding>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingViewHolder(ComponentBottomSheetSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = categories.size

        override fun onBindViewHolder(holder: BindingViewHolder<ComponentBottomSheetSelectItemBinding>, position: Int) {
            holder.binding.textView.text = categories[position].name
            holder.binding.root.clicksDelay().subscribe {
                // The category is looked up at click time by bindingAdapterPosition. getOrNull
                // turns NO_POSITION (-1), or an index past the end, into null, and the tap is
                // ignored.
                val category = categories.getOrNull(holder.bindingAdapterPosition) ?: return@subscribe
                // An appLink that is blank, meaning empty or whitespace only, falls back to
                // webLink before routing.
                UrlRouter.routeUrl(requireContext(), category.appLink.ifBlank { category.webLink })
                dismiss()
            }
        }
    }
}
