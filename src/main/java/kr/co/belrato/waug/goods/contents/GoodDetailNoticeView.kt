/*
 * Shows the notice row. Tapping it opens the notice screen with the translation's notice and point
 * text, and logs an analytics event.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.GoodDetailNoticeBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodNoticeActivity
import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailBaseTranslationModel
import kr.co.belrato.waug.util.clicksDelay

@SuppressLint("ViewConstructor")
class GoodDetailNoticeView(activity: Activity, parent: ViewGroup, data: InGoodDetailBaseTranslationModel) : LinearLayoutCompat(activity) {
    private var binding = GoodDetailNoticeBinding.inflate(LayoutInflater.from(activity), parent, false)

    init {
        // The click subscription is made once at construction and captures data, so later changes
        // to the model are not reflected.
        binding.layoutNotice.clicksDelay().subscribe {
            GoodNoticeActivity.start(activity, data.notice, data.point)
            FBSendEvent.getInstance().sendEvent("good_detail_notice_click")
        }

        addView(binding.root)
    }
}
