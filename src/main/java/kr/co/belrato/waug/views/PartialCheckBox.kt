/*
 * Image view that shows one of three check states, None, Partial or Checked, by swapping
 * drawables. A tap turns None or Partial into Checked and Checked into None, then passes the new
 * state to the one registered listener. Partial can only be set through setChecked, which changes
 * the image without notifying. The isActiveView setter switches between this tappable mode and an
 * inactive one that drops the click handler and shows inactive drawables.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kr.co.belrato.waug.R
import checkbox.CheckType

class PartialCheckBox(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {
    /** The models name the view's states by the view. */
    typealias CheckState = CheckType

    private var checkedChangeListener: ((CheckType) -> Unit)? = null
    /**
     * Holds the state that is shown. setChecked keeps this value and the image in step.
     */
    var currentCheckType: CheckType = CheckType.None
    var attrNoneResId = R.drawable.ic_partial_check_none
    /**
     * attrNoneResId keeps the None drawable read from XML so that it can be restored.
     * backgroundNoneResId is what setChecked actually shows for None, and isActiveView swaps it.
     */
    var backgroundNoneResId = R.drawable.ic_partial_check_none

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.PartialCheckBox, 0, 0).apply {
            try {
                attrNoneResId = getResourceId(R.styleable.PartialCheckBox_boxNoneSrc, R.drawable.ic_partial_check_none)
                backgroundNoneResId = attrNoneResId
            } finally {
                recycle()
            }
        }

        setChecked(currentCheckType)
        setOnClickListener {
            currentCheckType = when (currentCheckType) {
                CheckType.Partial, CheckType.None -> CheckType.Checked
                CheckType.Checked -> CheckType.None
            }

            setChecked(currentCheckType)
            checkedChangeListener?.invoke(currentCheckType)
        }
    }

    /**
     * Only an assignment runs this setter, because the initial true does not. Setting false swaps
     * the None drawable and sets None, then replaces that image with the inactive check drawable.
     */
    var isActiveView = true
        set(value) {
            field = value
            if (field) {
                backgroundNoneResId = attrNoneResId
                setChecked(currentCheckType)
                setOnClickListener {
                    currentCheckType = when (currentCheckType) {
                        CheckType.Partial, CheckType.None -> CheckType.Checked
                        CheckType.Checked -> CheckType.None
                    }

                    setChecked(currentCheckType)
                    checkedChangeListener?.invoke(currentCheckType)
                }
            } else {
                backgroundNoneResId = R.drawable.ic_partial_check_none_inactive
                setChecked(CheckType.None)
                setOnClickListener(null)
                setImageResource(R.drawable.ic_partial_check_inactive)
            }
        }

    val isChecked get() = currentCheckType == CheckType.Checked

    fun setChecked(checkType: CheckType) {
        currentCheckType = checkType
        setImageResource(
            when (checkType) {
                CheckType.Partial -> R.drawable.ic_partial_check_partial
                CheckType.None -> backgroundNoneResId
                CheckType.Checked -> R.drawable.ic_partial_check_checked
            }
        )
    }

    fun setOnCheckedChangeListener(checkedChangeListener: (CheckType) -> Unit) {
        this.checkedChangeListener = checkedChangeListener
    }
}
