/*
 * Layers a profile photo over a round background image, with the padding and an alternate
 * background chosen from XML attributes. The background is added first so that the photo draws
 * above it, and only the photo layer changes after construction.
 */
package kr.co.belrato.waug.goods.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import imageloader.loadImage
import kr.co.belrato.waug.DrawableRes
import kr.co.belrato.waug.StyleableIds

/**
 * The only constructor takes a non-null AttributeSet, so the view must be inflated from XML or
 * given explicit attributes.
 */
class UserProfileView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * This view gets a generated id because the photo's ALIGN_* rules refer to it.
     */
    private val whiteRoundImageView = ImageView(context).apply {
        id = View.generateViewId()
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        setImageResource(DrawableRes.profileRoundBackground)
    }
    private val imgProfile: ImageView

    init {
        imgProfile = ImageView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                addRule(ALIGN_START, whiteRoundImageView.id)
                addRule(ALIGN_END, whiteRoundImageView.id)
                addRule(ALIGN_TOP, whiteRoundImageView.id)
                addRule(ALIGN_BOTTOM, whiteRoundImageView.id)
            }
            adjustViewBounds = true
        }

        context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.UserProfileView,
            0, 0
        ).run {
            try {
                getDimensionPixelSize(
                    StyleableIds.UserProfileView_profilePadding,
                    0
                ).let {
                    // A single profilePadding value, defaulting to 0, insets all four sides so the
                    // background shows around the photo.
                    imgProfile.setPadding(it, it, it, it)
                }
                getBoolean(
                    StyleableIds.UserProfileView_altBackground,
                    false
                ).let {
                    if (it) {
                        whiteRoundImageView.setImageResource(
                            DrawableRes.profileRoundBackgroundAlt
                        )
                    }
                }
            } finally {
                recycle()
            }
        }
        addView(whiteRoundImageView)
        addView(imgProfile)
    }

    fun setProfileImage(url: String?) {
        // A null url returns early and keeps whatever photo was shown before.
        url ?: return
        imgProfile.loadImage(url)
    }

    fun clearProfileImage() {
        // Resource id 0 clears the photo drawable, leaving only the background layer visible.
        imgProfile.setImageResource(0)
    }
}
