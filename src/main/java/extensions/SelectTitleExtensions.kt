package extensions

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import databinding.SelectTitleBinding

/**
 * Makes the select field a drop-down: it shows [collapsedIcon], and a tap shows [expandedIcon] and
 * calls [onClick] (which opens the choices). Choosing a value through [setCurrent] folds it again.
 */
fun SelectTitleBinding.setDropDownMenu(
    @DrawableRes expandedIcon: Int,
    @DrawableRes collapsedIcon: Int,
    onClick: () -> Unit
) {
    imgEnd.visibility = View.VISIBLE
    imgEnd.imageTintList = null
    imgEnd.setImageResource(collapsedIcon)
    // The collapsed icon is kept on the view so that setCurrent can fold the menu again.
    imgEnd.tag = collapsedIcon
    root.setOnClickListener {
        imgEnd.setImageResource(expandedIcon)
        onClick()
    }
}

/**
 * Shows [text] as the chosen value and folds the drop-down icon set by [setDropDownMenu].
 */
fun SelectTitleBinding.setCurrent(text: String) {
    tvSelect.text = text
    (imgEnd.tag as? Int)?.let { imgEnd.setImageResource(it) }
}

/**
 * Shows [text] in the select field; an empty text brings back the hint.
 */
fun SelectTitleBinding.setTitleText(text: String) {
    tvSelect.text = text
}

/**
 * Sets the icon at the end of the field (hidden when [endImageOrNull] is null), tinted with
 * [endTintOrNull] when given, and calls [listener] when the field is tapped.
 */
fun SelectTitleBinding.setTitleAction(
    @DrawableRes endImageOrNull: Int? = null,
    @ColorRes endTintOrNull: Int? = null,
    listener: () -> Unit
) {
    if (endImageOrNull == null) {
        imgEnd.visibility = View.GONE
    } else {
        imgEnd.visibility = View.VISIBLE
        imgEnd.setImageResource(endImageOrNull)
    }
    imgEnd.imageTintList = endTintOrNull?.let {
        ColorStateList.valueOf(ContextCompat.getColor(root.context, it))
    }
    root.setOnClickListener { listener() }
}
