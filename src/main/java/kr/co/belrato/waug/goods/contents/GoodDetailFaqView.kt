/*
 * Builds the FAQ and Q&A links for a goods detail screen from GoodDetailFaqBinding and wraps them
 * in this layout. Each tap opens the matching screen and sends an analytics event through
 * FBSendEvent. The Q&A link shows only when the goods carry faq content.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import kr.co.belrato.waug.faq.FaqActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.QnaActivity
import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailBaseTranslationModel
import kr.co.belrato.waug.util.clicksDelay
import oc.GoodDetailFaqBinding

@SuppressLint("ViewConstructor")
class GoodDetailFaqView@JvmOverloads constructor(
        activity: Activity,
        parent: ViewGroup,
        data: InGoodDetailBaseTranslationModel
) : LinearLayoutCompat(activity) {

    /**
     * Inflated with parent but not attached to it, so the root is added only once, into this
     * layout, at the end of init.
     */
    private val binding =
            GoodDetailFaqBinding.inflate(LayoutInflater.from(activity),
                    parent,
                    false
            )

    init {
        with(binding) {
            // When isGoneField flags the faq content, the Q&A link is hidden and gets no click
            // subscription.
            if (data.isGoneField(data.faq)) {
                textQna.visibility = View.GONE
            } else {
                textQna.visibility = View.VISIBLE
                textQna.clicksDelay().subscribe {
                    QnaActivity.start(activity, data.goodsName, data.faq)
                    FBSendEvent.getInstance().sendEvent("good_detail_qna_click")
                }
            }
            // The FAQ link is wired whatever the faq field holds, and it opens the FAQ screen by a
            // fixed type string.
            layoutFaq.clicksDelay().subscribe {
                FaqActivity.start(activity, "SHOW_FAQ_TYPE_FRAGMENT")
                FBSendEvent.getInstance().sendEvent("good_detail_faq_click")
            }
        }

        addView(binding.root)
    }

}
