/*
 * Adds a how-to-use link to a goods detail screen. Tapping it opens GoodHowToUseActivity with the
 * data string and logs an analytics event.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodHowToUseActivity
import kr.co.belrato.waug.util.clicksDelay
import oc.GoodDetailHowToUseBinding

@SuppressLint("ViewConstructor")
class GoodDetailHowToUseView @JvmOverloads constructor(
    activity: Activity,
    parent: ViewGroup,
    data: String
) : LinearLayoutCompat(activity) {

    /**
     * Inflated against parent but not attached, so init can add the root to this layout instead.
     */
    private val binding =
        GoodDetailHowToUseBinding.inflate(
            LayoutInflater.from(activity),
            parent,
            false
        )

    init {

        with(binding) {
            layoutHowToUse.clicksDelay().subscribe {
                GoodHowToUseActivity.start(activity, data)
            FBSendEvent.getInstance().sendEvent("good_detail_how_to_use_click")
            }
        }

        addView(binding.root)
    }
}
