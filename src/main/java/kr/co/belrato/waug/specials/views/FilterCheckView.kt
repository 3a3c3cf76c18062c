package kr.co.belrato.waug.specials.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import types.CheckBoxState
import kr.co.belrato.waug.R

/**
 * Shows one check or radio image for a CheckBoxState, and hides itself when the state is None.
 */
class FilterCheckView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /** The models name the view's states by the view. */
    typealias CheckState = CheckBoxState


    private var checkType: CheckBoxState = CheckBoxState.None

    private var checkedChangeListener: ((CheckBoxState) -> Unit)? = null

    private fun setView(checkType: CheckBoxState) {
        this.checkType = checkType
        when (checkType) {
            CheckBoxState.RadioNonSelected -> showImageResource(R.drawable.img_candidate_off)
            CheckBoxState.RadioSelected -> showImageResource(R.drawable.img_candidate_on)
            CheckBoxState.CheckBoxNonChecked -> showImageResource(R.drawable.img_check_off)
            CheckBoxState.CheckBoxPartialChecked -> showImageResource(R.drawable.img_check_partial_on)
            CheckBoxState.CheckBoxChecked -> showImageResource(R.drawable.img_check_on)
            CheckBoxState.None -> visibility = View.GONE
        }
    }

    /**
     * Also installs the click handler, so the view toggles on tap only after this has been called.
     */
    fun setCheckType(checkType: CheckBoxState) {
        setView(checkType)
        setOnClickListener(::onViewClicked)
    }

    private fun onViewClicked(view: View) {
        toggleAndNotify()
    }

    fun toggle() {
        toggleAndNotify()
    }

    /**
     * Once the current type is None, only setCheckType can make the view visible again, because
     * this method ignores every later call.
     */
    fun setChecked(checkType: CheckBoxState) {
        // A view whose current type is None is left unchanged
        if (this.checkType == CheckBoxState.None) {
            return
        }
        setView(checkType)
    }

    /** Same as [setCheckType]: the state a freshly created row starts from. */
    fun initState(checkType: CheckBoxState) = setCheckType(checkType)

    /**
     * A tap on the row that holds this view: a radio becomes the selected one (a selected radio
     * stays selected), a check box toggles; the listener is told the new state.
     */
    fun clearSelection() {
        if (checkType == CheckBoxState.RadioSelected) {
            checkedChangeListener?.invoke(checkType)
        } else {
            toggleAndNotify()
        }
    }

    fun setOnCheckedChangeListener(checkedChangeListener: (CheckBoxState) -> Unit) {
        this.checkedChangeListener = checkedChangeListener
    }

    /**
     * Partial goes to checked, never back to partial. The listener is called even for None, which
     * stays None.
     */
    private fun toggleAndNotify() {
        when (checkType) {
            CheckBoxState.RadioNonSelected -> checkType = CheckBoxState.RadioSelected
            CheckBoxState.RadioSelected -> checkType = CheckBoxState.RadioNonSelected
            CheckBoxState.CheckBoxNonChecked, CheckBoxState.CheckBoxPartialChecked -> checkType = CheckBoxState.CheckBoxChecked
            CheckBoxState.CheckBoxChecked -> checkType = CheckBoxState.CheckBoxNonChecked
            CheckBoxState.None -> checkType = CheckBoxState.None
        }
        setChecked(checkType)
        checkedChangeListener?.invoke(checkType)
    }

    private fun showImageResource(drawableId: Int) {
        visibility = View.VISIBLE
        setImageResource(drawableId)
    }
}
