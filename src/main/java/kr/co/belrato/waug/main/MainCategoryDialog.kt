package kr.co.belrato.waug.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.DialogMainCategoryBinding
import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.waug.main.main.adapters.MainCategoryListAdapter

/**
 * The bottom sheet of a home category's children ([genre] is its name): a tap opens the child
 * (its own children in another sheet, else its link) and closes this sheet.
 */
class MainCategoryDialog : BottomSheetDialogFragment() {
    private var genre: String = ""
    private var themes: List<MainCategories.MainCategory> = emptyList()

    companion object {
        fun show(genre: String, themes: List<MainCategories.MainCategory>, fragmentManager: FragmentManager) {
            MainCategoryDialog().apply {
                this.genre = genre
                this.themes = themes
            }.show(fragmentManager, MainCategoryDialog::class.java.simpleName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogMainCategoryBinding.inflate(inflater, container, false)
        binding.titleText.text = genre
        binding.recyclerView.adapter = MainCategoryListAdapter { name, children ->
            MainCategoryDialog.show(name, children, parentFragmentManager)
        }.apply {
            setItems(themes) { dismiss() }
        }
        return binding.root
    }
}
