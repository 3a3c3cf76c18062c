/*
 * Extension functions that fill four header bindings with a title and, depending on the binding,
 * an optional icon and a button area. The HeaderBinding and HeaderLayoutBinding2 versions behave
 * the same. They show the saved and close icons only for the callbacks that are passed, and route
 * throttled taps on the button area to those callbacks.
 */
package kr.co.belrato.waug.components.header

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.DrawableRes
import databinding.HeaderBinding
import databinding.HeaderBinding2
import databinding.HeaderIconBinding
import databinding.HeaderLayoutBinding2
import kr.co.belrato.waug.extensions.utils.clicksDelay

@SuppressLint("CheckResult")
fun HeaderIconBinding.setView(title: String, @DrawableRes iconResId: Int? = null) {
    // With no resource the icon is hidden and its previous image is left in place.
    imgIcon.visibility = if (iconResId != null) View.VISIBLE else View.GONE
    iconResId?.let { imgIcon.setImageResource(it) }
    tvTitle.text = title
}

@SuppressLint("CheckResult")
fun HeaderBinding.setView(title: String, @DrawableRes iconResId: Int? = null, isVisibleBtn: Boolean, callbackSaved: (() -> Unit)? = null, callbackReset: (() -> Unit)? = null) {
    imgCountry.visibility = if(iconResId != null) View.VISIBLE else View.GONE

    iconResId?.let {
        imgCountry.setImageResource(it)
    }

    tvTitle.text = title

    // The button area's visibility comes only from isVisibleBtn, whichever callbacks are given.
    layoutBtn.visibility = if(isVisibleBtn) View.VISIBLE else View.GONE
    imgSaved.visibility = if (callbackSaved != null) View.VISIBLE else View.GONE
    imgClose.visibility = if (callbackReset != null) View.VISIBLE else View.GONE

    // One tap on the button area calls the saved callback and then the reset callback, so passing
    // both runs both.
    layoutBtn.clicksDelay()
        .subscribe {
            callbackSaved?.invoke()
            callbackReset?.invoke()
        }
}

fun HeaderLayoutBinding2.setView(title: String, @DrawableRes iconResId: Int? = null, isVisibleBtn: Boolean, callbackSaved: (() -> Unit)? = null, callbackReset: (() -> Unit)? = null) {
    imgCountry.visibility = if(iconResId != null) View.VISIBLE else View.GONE

    iconResId?.let {
        imgCountry.setImageResource(it)
    }

    tvTitle.text = title

    layoutBtn.visibility = if(isVisibleBtn) View.VISIBLE else View.GONE
    imgSaved.visibility = if (callbackSaved != null) View.VISIBLE else View.GONE
    imgClose.visibility = if (callbackReset != null) View.VISIBLE else View.GONE

    layoutBtn.clicksDelay()
        .subscribe {
            callbackSaved?.invoke()
            callbackReset?.invoke()
        }
}

fun HeaderBinding2.setView(title: String) {
    tvTitle.text = title
}
