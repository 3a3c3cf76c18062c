/*
 * Fills a header binding from plain arguments. The type constant picks the title text style, the
 * title and info text are set, and each optional icon is shown only when a resource is passed.
 * Views that a call does not touch keep what an earlier call set.
 */
package kr.co.belrato.waug.components.header

import android.view.View
import androidx.annotation.DrawableRes
import databinding.HeaderV2Binding
import kr.co.belrato.waug.R
import textutils.setTextPreservingLineHeight

/**
 * These are the header size types that bindData accepts; any other value leaves the title style as
 * it was.
 */
const val TYPE_SMALL = 1
const val TYPE_MEDIUM = 2
const val TYPE_LARGE = 3

fun HeaderV2Binding.bindData(
    type: Int,
    title: String,
    @DrawableRes startIconRes : Int? = null,
    @DrawableRes endIconRes : Int? = null,
    infoText: String = ""
) {

    when (type) {
        TYPE_SMALL -> {
            tvHeader.run {
                setTextAppearance(R.style.HeaderTitleSmall)
            }
        }

        TYPE_MEDIUM -> {
            tvHeader.run {
                setTextAppearance(R.style.HeaderTitleMedium)
            }
            // Medium and large give the end icon equal padding on all four sides; small leaves its
            // padding unchanged.
            imageEndIcon.run {
                val padding = root.context.resources.getDimension(R.dimen.header_end_icon_padding).toInt()
                setPadding(padding, padding, padding, padding)
            }
        }

        TYPE_LARGE -> {
            tvHeader.run {
                setTextAppearance(R.style.HeaderTitleLarge)
            }
            imageEndIcon.run {
                val padding = root.context.resources.getDimension(R.dimen.header_end_icon_padding).toInt()
                setPadding(padding, padding, padding, padding)
            }
        }
    }
    tvHeader.run {
        text = title
    }

    textInfo.setTextPreservingLineHeight(infoText)

    // A null resource hides the icon with GONE, so it takes no space in the layout.
    imgIcStart.run {
        if (startIconRes != null){
            setImageResource(startIconRes)
            setVisibility(View.VISIBLE)
        }
        else {
            setVisibility(View.GONE)
        }
    }

    imageEndIcon.run {
        if (endIconRes != null) {
            setImageResource(endIconRes)
            setVisibility(View.VISIBLE)
        }
        else {
            setVisibility(View.GONE)
        }
    }
}
