/*
 * A search bar built on FrameLayout that inflates ViewMaterialSearchBinding and wires its back,
 * clear and close buttons. Each edit to the text field goes through handleQueryChange. That method
 * shows or hides the clear button and notifies the QueryTextListener only when the text differs
 * from the last text seen. openSearch and closeSearch show or hide the search layout; the
 * searchOpen flag makes repeated calls do nothing. clearFocus raises the clearingFocus flag, so
 * requestFocus refuses focus while focus is being cleared.
 */
package kr.co.belrato.waug.faq.views

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import databinding.ViewMaterialSearchBinding
import kr.co.belrato.waug.util.requestFocusAndScroll

class MaterialSearchView : FrameLayout {
    interface SearchViewListener {
        fun onBackPressed()
    }

    interface QueryTextListener {
        fun onQueryTextChange(newText: String): Boolean
    }

    /**
     * The only constructor needs an AttributeSet, so the view is built through layout inflation.
     */
    constructor(context: Context, attrs: AttributeSet) :
            super(context, attrs)

    private lateinit var binding: ViewMaterialSearchBinding
    private var searchOpen = false
    /**
     * True only inside clearFocus; while it is set, requestFocus returns false so focus cannot
     * land back on the field.
     */
    private var clearingFocus = false
    private var query: CharSequence? = null
    /**
     * Holds the last text passed to handleQueryChange, as a String, so that a repeated identical
     * text does not notify the listener again.
     */
    private var lastQuery: CharSequence? = null

    private var queryTextListener: QueryTextListener? = null
    private var searchViewListener: SearchViewListener? = null

    /**
     * The back button goes to the SearchViewListener when one is set and closes the search only
     * when none is. The clear button empties the field, which runs the text watcher with empty
     * text.
     */
    private val clickListener = OnClickListener { view ->
        if (view == binding.backButton) {
            if (searchViewListener != null) {
                searchViewListener?.onBackPressed()
            } else {
                closeSearch()
            }
        } else if (view == binding.clearButton) {
            binding.searchTextView.text = null
        } else if (view == binding.closeButton) {
            closeSearch()
        }
    }


    init {
        // Inflated with attachToRoot false and added at the end of init with addView.
        binding = ViewMaterialSearchBinding.inflate(
            LayoutInflater.from(context), this, false
        )
        binding.backButton.setOnClickListener(clickListener)
        binding.clearButton.setOnClickListener(clickListener)
        binding.closeButton.setOnClickListener(clickListener)
        binding.searchTextView.setTextSize(14f)

        binding.searchTextView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showKeyboard(v)
            }
        }
        binding.searchTextView.setHintTextColor(Color.LTGRAY)
        binding.searchTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    query = s
                    handleQueryChange(s)
                }
            }
        })
        addView(binding.root)
    }

    private fun closeSearch() {
        // Closing an already closed search does nothing, so the text is not reset twice.
        if (!searchOpen) return

        // Clearing the text runs the watcher, so the listener gets "" if the previous text was not
        // empty.
        binding.searchTextView.setText(null)
        clearFocus()
        binding.searchLayout.visibility = GONE
        searchOpen = false
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun handleQueryChange(newQuery: CharSequence) {
        query = binding.searchTextView.text
        if (!TextUtils.isEmpty(query)) {
            binding.clearButton.visibility = VISIBLE
        } else {
            binding.clearButton.visibility = GONE
        }

        // Example: with lastQuery "a", typing "ab" notifies the listener with "ab"; setting "ab"
        // again notifies nothing. A null lastQuery never equals the new text. The listener's
        // Boolean result is not used.
        if (!TextUtils.equals(newQuery, lastQuery)) {
            queryTextListener?.onQueryTextChange(newQuery.toString())
        }
        // Stored via toString so later edits to the field's Editable do not change this saved
        // value.
        lastQuery = newQuery.toString()
    }

    private fun showKeyboard(view: View) {
        view.requestFocusAndScroll()

        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    /**
     * The flag wraps both super.clearFocus and the field's clearFocus, so any requestFocus
     * reaching this view in between returns false. The flag is reset afterward.
     */
    override fun clearFocus() {
        clearingFocus = true
        hideKeyboard(this)
        super.clearFocus()
        binding.searchTextView.clearFocus()
        clearingFocus = false
    }

    fun openSearch() {
        if (searchOpen) return

        // The text is cleared before the field takes focus, so each opened search starts empty.
        binding.searchTextView.setText(null)
        binding.searchTextView.requestFocusAndScroll()
        binding.searchLayout.visibility = VISIBLE
        searchOpen = true
    }

    /**
     * Passes focus requests on to the text field; returns false while focus is being cleared or
     * when this view is not focusable.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        if (clearingFocus) return false
        return if (!isFocusable) {
            false
        } else binding.searchTextView.requestFocus(direction, previouslyFocusedRect)

    }

    fun setOnQueryTextListener(listener: QueryTextListener) {
        queryTextListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener) {
        searchViewListener = listener
    }
}
